import com.ibm.cim.CIMException;

/**
 * Maps its volsers to the host of a WWPN, or removes that mapping. A pooled LunManager first takes
 * each volume off every host, so that a pool volume belongs to its pool alone.
 */
public class SVCLunManager implements LunManager
{
	private SVCStorageManagerFactory _smf;
	private String[] _volSers;
	private boolean _isPooled;

	public SVCLunManager( SVCStorageManagerFactory smf_, String[] volSers_, boolean isPooled_ )
	{
		_smf = smf_;
		_volSers = volSers_;
		_isPooled = isPooled_;
	}

	public void assignLuns( String wwpn ) throws CIMException, VssException.InvalidValue
	{
		String ctrl = _smf.controller(wwpn);
		SVCVolume[] vols = _smf.volumes(_volSers);
		if (_isPooled)
			_smf.unmap(null, vols);
		for (SVCVolume vol : vols)
			_smf.map(ctrl, vol);
	}

	public void deassignLuns( String wwpn ) throws CIMException, VssException.InvalidValue
	{
		String ctrl = _smf.controller(wwpn);
		_smf.unmap(ctrl, _smf.volumes(_volSers));
	}
}
