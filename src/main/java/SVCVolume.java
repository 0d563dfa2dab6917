/*
 * Holds a volume serial together with its CIM object path, both fixed at construction.
 */
import com.ibm.cim.CIMObjectPath;

public class SVCVolume
{
	private String _serial;
	private CIMObjectPath _cop;

	public SVCVolume( String serial_, CIMObjectPath cop_ )
	{
		_serial = serial_;
		_cop = cop_;
	}
	public String serial()		{ return _serial; }
	public CIMObjectPath cop()	{ return _cop; }
}
