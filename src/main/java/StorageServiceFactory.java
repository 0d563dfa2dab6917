import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMException;

import java.util.Hashtable;

/**
 * Connects to the CIMOM and builds the StorageService on the SVC managers. A null table of target
 * SVCs becomes an empty one, shared by the service and the managers.
 */
public class StorageServiceFactory
{
	private CIMAddress _address;
	private String _logFile;
	private String _freeInitiator;
	private String _reservedInitiator;
	private int _fcVer;
	private Hashtable _targetSVCs;
	private int _backgroundCopy;

	public StorageServiceFactory( CIMAddress address_, String logFile_, String freeInitiator_, String reservedInitiator_, int fcVer_, Hashtable targetSVCs_, int backgroundCopy_ )
	{
		_address = address_;
		_logFile = logFile_;
		_freeInitiator = freeInitiator_;
		_reservedInitiator = reservedInitiator_;
		_fcVer = fcVer_;
		_targetSVCs = targetSVCs_ == null ? new Hashtable() : targetSVCs_;
		_backgroundCopy = backgroundCopy_;
	}

	public StorageService createStorageService() throws CIMException, VssException
	{
		CIMClient cimClient = _address.connect();
		VSSVDSLogger log = new VSSVDSLogger(_logFile);
		// SVC has a single FlashCopy version, so fcVer selects nothing.
		log.printDebug("> Connected to the CIMOM at " + _address.host() + ", FlashCopy version " + _fcVer);
		StorageManagerFactory smf = new SVCStorageManagerFactory(cimClient, _address.namespace(), log, _freeInitiator, _reservedInitiator, _targetSVCs);
		return new StorageService(smf, _freeInitiator, _reservedInitiator, _targetSVCs, _backgroundCopy);
	}
}
