import com.ibm.cim.CIMException;

import java.util.Hashtable;

/**
 * The storage calls behind SVCService, each done by a manager that the StorageManagerFactory
 * makes. The SnapshotManager of the last successful findTarget serves prepareFlashCopy and
 * executeFlashCopy.
 */
public class StorageService
{
	private StorageManagerFactory _smf;
	private String _freeInitiator;
	private String _reservedInitiator;
	private Hashtable _targetSVCs;
	private int _backgroundCopy;
	private SnapshotManager _sm = null;

	public StorageService( StorageManagerFactory smf_, String freeInitiator_, String reservedInitiator_, Hashtable targetSVCs_, int backgroundCopy_ )
	{
		_smf = smf_;
		_freeInitiator = freeInitiator_;
		_reservedInitiator = reservedInitiator_;
		_targetSVCs = targetSVCs_;
		_backgroundCopy = backgroundCopy_;
	}

	public String[] findTarget( String[] srcVolSers ) throws CIMException, VssException
	{
		// The background copy value is the copy rate of the FlashCopy mappings to come.
		SnapshotManager sm = _smf.createSnapshotManager(_backgroundCopy);
		String[] tgtVolSers = sm.findTarget(srcVolSers);
		_sm = sm;
		return tgtVolSers;
	}

	/** The free and reserved initiators are the pools' hosts. */
	private boolean isPooled( String wwpn )
	{
		return _freeInitiator.equalsIgnoreCase(wwpn) || _reservedInitiator.equalsIgnoreCase(wwpn);
	}

	public void assignLuns( String wwpn, String[] volSers ) throws CIMException, VssException
	{
		_smf.createLunManager(volSers, isPooled(wwpn)).assignLuns(wwpn);
	}

	public void deassignLuns( String wwpn, String[] volSers ) throws CIMException, VssException
	{
		_smf.createLunManager(volSers, isPooled(wwpn)).deassignLuns(wwpn);
	}

	public void prepareFlashCopy() throws CIMException, VssException
	{
		if (_sm == null)
			throw new VssException.MissingParameter("the targets of findTarget");
		_sm.prepareFlashCopy();
	}

	public void executeFlashCopy() throws CIMException, VssException
	{
		if (_sm == null)
			throw new VssException.InferredState("no FlashCopy to execute: findTarget has not run");
		_sm.executeFlashCopy();
	}

	public void withdrawFlashCopy( String[] tgtVolSers ) throws CIMException, VssException
	{
		_smf.createSnapshotTargetManager(tgtVolSers).withdrawFlashCopy();
	}

	public void cleanup( String[] tgtVolSers ) throws CIMException, VssException
	{
		_smf.createSnapshotTargetManager(tgtVolSers).cleanup();
	}

	public void ibmvssconfig_cleanup( String[] tgtVolSers ) throws CIMException, VssException
	{
		_smf.createSnapshotTargetManager(tgtVolSers).ibmvssconfig_cleanup();
	}

	public boolean[] whichWWPNsAreDefined( String[] WWPNs ) throws CIMException, VssException
	{
		return _smf.createPoolManager().whichWWPNsAreDefined(WWPNs);
	}

	public void listVols( String initiator ) throws CIMException, VssException
	{
		_smf.createPoolManager().listVols(initiator);
	}

	/** Records the cluster of each volser; no CIM call is made. */
	public void setTargetSVC( String[] volSers, String targetSVC ) throws VssException
	{
		for (String volSer : volSers)
			_targetSVCs.put(volSer, targetSVC);
	}
}
