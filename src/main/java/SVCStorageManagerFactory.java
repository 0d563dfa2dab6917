/*
 * Builds the SVC managers around one CIMClient and holds the CIM steps they share: class queries,
 * volume and hardware ID lookups, the chain from a WWPN to its host controller, and creating or
 * deleting mapping and FlashCopy instances. Volumes travel as object paths, and paths and names
 * are compared without regard to case. The managers call back into these package-level methods, so
 * all of them see the same client, namespace, log, pool initiators and target table.
 */
import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Makes the SVC managers and holds the CIM calls that they share. A volser recorded in the table
 * of target SVCs is looked up on that cluster alone.
 */
public class SVCStorageManagerFactory implements StorageManagerFactory
{
	private CIMClient _cimClient;
	private String _namespace;
	private VSSVDSLogger _log;
	private String _freeInitiator;
	private String _reservedInitiator;
	/**
	 * Maps volser to cluster name; the key is the volser exactly as given, while the cluster is
	 * compared to SystemName with case.
	 */
	private Hashtable _targetSVCs;

	public SVCStorageManagerFactory( CIMClient cimClient_, String namespace_, VSSVDSLogger log_, String freeInitiator_, String reservedInitiator_, Hashtable targetSVCs_ )
	{
		_cimClient = cimClient_;
		_namespace = namespace_;
		_log = log_;
		_freeInitiator = freeInitiator_;
		_reservedInitiator = reservedInitiator_;
		_targetSVCs = targetSVCs_;
	}
	public String freeInitiator()		{ return _freeInitiator; }
	public String reservedInitiator()	{ return _reservedInitiator; }

	public LunManager createLunManager( String[] volSers, boolean isPooled )
	{
		return new SVCLunManager(this, volSers, isPooled);
	}

	/** timeFunction is the background copy value, the copy rate of the FlashCopy mappings. */
	public SnapshotManager createSnapshotManager( int timeFunction )
	{
		return new SVCSnapshotManager(this, timeFunction);
	}

	public SnapshotManager.Target createSnapshotTargetManager( List CandI ) throws CIMException, VssException.InvalidValue
	{
		return createSnapshotTargetManager(targets(CandI));
	}

	public SnapshotManager.Target createSnapshotTargetManager( List CandI, LunManager dm ) throws CIMException, VssException.InvalidValue
	{
		return createSnapshotTargetManager(targets(CandI), dm);
	}

	public SnapshotManager.Target createSnapshotTargetManager( String[] volSers, LunManager dm ) throws CIMException, VssException.InvalidValue
	{
		return new SVCSnapshotTarget(this, volumes(volSers), dm);
	}

	public SnapshotManager.Target createSnapshotTargetManager( String[] tgtVolSers ) throws CIMException, VssException.InvalidValue
	{
		// A pooled LunManager makes cleanup take each target off every host before mapping it to
		// the free initiator.
		return createSnapshotTargetManager(tgtVolSers, createLunManager(tgtVolSers, true));
	}

	public PoolManager createPoolManager()
	{
		return new SVCPoolManager(this);
	}

	/**
	 * Each list element must be a VolPair; only its target volser is kept, in list order.
	 */
	private static String[] targets( List CandI )
	{
		String[] tgtVolSers = new String[CandI.size()];
		for (int i = 0; i < tgtVolSers.length; ++i)
			tgtVolSers[i] = ((VolPair)CandI.get(i)).target();
		return tgtVolSers;
	}

	String value( CIMInstance ci, String name )	{ return ci.getProperty(name).getValue().toString(); }

	Vector<CIMInstance> query( String className ) throws CIMException
	{
		CIMObjectPath cop = new CIMObjectPath(className, _namespace);
		CIMTimer ct = new CIMTimer(_log);
		ct.start();
		// The enumeration is copied into a Vector so callers can loop over it more than once and
		// remove from it, as findTarget does; the timer logs the query's duration against the
		// class path.
		Vector<CIMInstance> found = new Vector<CIMInstance>(Collections.list(_cimClient.execQuery(cop, "SELECT * FROM " + cop.toString(), 0)));
		ct.finish(cop.toString());
		return found;
	}

	void create( CIMInstance ci ) throws CIMException	{ _cimClient.createInstance(new CIMObjectPath(ci), ci); }
	void change( CIMInstance ci ) throws CIMException	{ _cimClient.setInstance(new CIMObjectPath(ci), ci); }

	/** The volume named volSer among vols, the StorageVolumes of one query. */
	CIMInstance volumeInstance( Vector<CIMInstance> vols, String volSer ) throws VssException.InvalidValue
	{
		// A volser with no recorded cluster matches on any cluster; with one, say svc2, an
		// instance of the same Name on svc1 is passed over.
		Object cluster = _targetSVCs.get(volSer);
		for (CIMInstance ci : vols)
			if (value(ci, "Name").equalsIgnoreCase(volSer) && (cluster == null || cluster.equals(value(ci, "SystemName"))))
				return ci;
		throw new VssException.InvalidValue("no volume " + volSer + (cluster == null ? "" : " on " + cluster));
	}

	/** Looks up every volser before the caller changes any. */
	SVCVolume[] volumes( String[] volSers ) throws CIMException, VssException.InvalidValue
	{
		// One query serves all the volsers; the InvalidValue from volumeInstance ends the call on
		// the first unknown one.
		Vector<CIMInstance> all = query("IBMTSSVC_StorageVolume");
		SVCVolume[] vols = new SVCVolume[volSers.length];
		for (int i = 0; i < vols.length; ++i)
			vols[i] = new SVCVolume(volSers[i], new CIMObjectPath(volumeInstance(all, volSers[i])));
		return vols;
	}

	/** The path of the HardwareIdCollection among ids whose PortWWN, less its wrapping characters, is wwpn. */
	String hardwareId( Vector<CIMInstance> ids, String wwpn )
	{
		for (CIMInstance ci : ids)
		{
			String port = value(ci, "PortWWN");
			// A PortWWN text shorter than two characters makes substring throw; otherwise the
			// comparison ignores case, so a lower-case WWPN matches too.
			if (port.substring(1, port.length() - 1).equalsIgnoreCase(wwpn))
				return new CIMObjectPath(ci).toString();
		}
		return null;
	}

	private String follow( String className, String match, String matchValue, String result ) throws CIMException
	{
		// A null matchValue skips the query and yields null, so a missing link ends the chain in
		// controller without further CIM calls.
		if (matchValue != null)
			for (CIMInstance ci : query(className))
				if (value(ci, match).equalsIgnoreCase(matchValue))
					return value(ci, result);
		return null;
	}

	/** The Controller path of the WWPN's host: SVCServiceTester2's chain run backwards. */
	String controller( String wwpn ) throws CIMException, VssException.InvalidValue
	{
		// The hardware ID path of the WWPN is matched against PrivilegedElement to get the
		// Privilege, and that Privilege is matched on AuthorizedTarget to get TargetElement, the
		// controller path. A null at either step reaches the throw below.
		String privilege = follow("IBMTSSVC_AuthorizedCollection", "PrivilegedElement", hardwareId(query("IBMTSSVC_HardwareIdCollection"), wwpn), "Privilege");
		String ctrl = follow("IBMTSSVC_AuthorizedTarget", "Privilege", privilege, "TargetElement");
		if (ctrl == null)
			throw new VssException.InvalidValue("no host has the WWPN " + wwpn);
		return ctrl;
	}

	/** The volumes mapped to the host of the initiator. */
	Vector<CIMInstance> hostVolumes( String initiator ) throws CIMException, VssException.InvalidValue
	{
		String ctrl = controller(initiator);
		Vector<String> mapped = new Vector<String>();
		// Dependent paths of this controller's associations are upper-cased so the membership test
		// below ignores case.
		for (CIMInstance ci : query("IBMTSSVC_ProtocolControllerForUnit"))
			if (value(ci, "Antecedent").equalsIgnoreCase(ctrl))
				mapped.add(value(ci, "Dependent").toUpperCase());
		Vector<CIMInstance> vols = new Vector<CIMInstance>();
		for (CIMInstance ci : query("IBMTSSVC_StorageVolume"))
			if (mapped.contains(new CIMObjectPath(ci).toString().toUpperCase()))
				vols.add(ci);
		return vols;
	}

	void map( String ctrl, SVCVolume vol ) throws CIMException
	{
		CIMInstance ci = new CIMInstance("IBMTSSVC_ProtocolControllerForUnit");
		ci.setProperty("Antecedent", ctrl, true);
		ci.setProperty("Dependent", vol.cop(), true);
		create(ci);
	}

	private static Vector<String> paths( SVCVolume[] vols )
	{
		Vector<String> paths = new Vector<String>();
		for (SVCVolume vol : vols)
			paths.add(vol.cop().toString().toUpperCase());
		return paths;
	}

	/** Removes the volumes' mappings to the host of ctrl, or to every host when ctrl is null. */
	void unmap( String ctrl, SVCVolume... vols ) throws CIMException
	{
		Vector<String> paths = paths(vols);
		// Each matching association is deleted as it is found; a failing delete throws and leaves
		// the rest of the query unvisited.
		for (CIMInstance ci : query("IBMTSSVC_ProtocolControllerForUnit"))
			if (paths.contains(value(ci, "Dependent").toUpperCase()) && (ctrl == null || value(ci, "Antecedent").equalsIgnoreCase(ctrl)))
				_cimClient.deleteInstance(new CIMObjectPath(ci));
	}

	/** Removes the FlashCopy mappings whose target is one of the volumes. */
	void withdraw( SVCVolume... vols ) throws CIMException
	{
		Vector<String> paths = paths(vols);
		// SyncedElement holds the target path, so a source volume passed here removes no mapping.
		for (CIMInstance ci : query("IBMTSSVC_FlashCopy"))
			if (paths.contains(value(ci, "SyncedElement").toUpperCase()))
				_cimClient.deleteInstance(new CIMObjectPath(ci));
	}
}
