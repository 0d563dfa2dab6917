/*
 * Answers host questions for the cluster by reading CIM instances through the shared factory:
 * which WWPNs match a hardware ID, and which volumes are mapped to a host.
 */
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;

import java.util.Vector;

/**
 * Answers which WWPNs are ports of hosts on the cluster, and lists the volumes of a host.
 */
public class SVCPoolManager implements PoolManager
{
	private SVCStorageManagerFactory _smf;

	public SVCPoolManager( SVCStorageManagerFactory smf_ )	{ _smf = smf_; }

	public boolean[] whichWWPNsAreDefined( String[] WWPNs ) throws CIMException
	{
		// One query serves every WWPN, so all the answers come from the same set of IDs.
		Vector<CIMInstance> ids = _smf.query("IBMTSSVC_HardwareIdCollection");
		boolean[] isDefined = new boolean[WWPNs.length];
		for (int i = 0; i < WWPNs.length; ++i)
			isDefined[i] = _smf.hardwareId(ids, WWPNs[i]) != null;
		return isDefined;
	}

	public void listVols( String initiator ) throws CIMException, VssException.InvalidValue
	{
		for (CIMInstance ci : _smf.hostVolumes(initiator))
			System.out.println(_smf.value(ci, "Name") + " " + _smf.value(ci, "NumberOfBlocks") + " " + _smf.value(ci, "SystemName"));
	}
}
