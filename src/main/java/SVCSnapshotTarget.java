import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;

import java.util.Vector;

/**
 * A set of target volumes: withdraws their FlashCopy mappings and, through its LunManager, takes
 * them off every host and back into the free pool.
 */
public class SVCSnapshotTarget implements SnapshotManager.Target
{
	private SVCStorageManagerFactory _smf;
	private SVCVolume[] _targets;
	private LunManager _dm;

	public SVCSnapshotTarget( SVCStorageManagerFactory smf_, SVCVolume[] targets_, LunManager dm_ )
	{
		_smf = smf_;
		_targets = targets_;
		_dm = dm_;
	}

	public void withdrawFlashCopy() throws CIMException
	{
		_smf.withdraw(_targets);
	}

	public void cleanup() throws CIMException, VssException.InvalidValue
	{
		withdrawFlashCopy();
		_dm.assignLuns(_smf.freeInitiator());
	}

	/**
	 * Cleans up the targets that are in the reserved pool. The others are left alone and, once the
	 * rest are done, reported as PartialSkip.
	 */
	public void ibmvssconfig_cleanup() throws CIMException, VssException.InvalidValue, VssException.PartialSkip
	{
		Vector<String> reserved = new Vector<String>();
		for (CIMInstance ci : _smf.hostVolumes(_smf.reservedInitiator()))
			reserved.add(new CIMObjectPath(ci).toString());
		Vector<SVCVolume> inPool = new Vector<SVCVolume>();
		Vector<String> inPoolSers = new Vector<String>();
		for (SVCVolume vol : _targets)
			if (reserved.contains(vol.cop().toString()))
			{
				inPool.add(vol);
				inPoolSers.add(vol.serial());
			}
		_smf.withdraw(inPool.toArray(new SVCVolume[0]));
		_smf.createLunManager(inPoolSers.toArray(new String[0]), true).assignLuns(_smf.freeInitiator());
		if (inPool.size() < _targets.length)
			throw new VssException.PartialSkip((_targets.length - inPool.size()) + " targets are not in the reserved pool");
	}
}
