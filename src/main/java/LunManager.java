import com.ibm.cim.CIMException;

/**
 * Maps its volsers to the host of a WWPN, or removes that mapping.
 */
public interface LunManager
{
	void assignLuns( String wwpn )
			throws CIMException, VssException.InvalidValue;

	void deassignLuns( String wwpn )
			throws CIMException, VssException.InvalidValue;
}
