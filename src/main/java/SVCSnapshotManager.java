/*
 * Chooses FlashCopy targets and drives their mappings through the shared factory. findTarget must
 * run first: it records source and target pairs, which prepareFlashCopy creates as Prepared
 * mappings, executeFlashCopy then sets to Copying, and cleanup withdraws by target.
 * withdrawFlashCopy works from volsers alone and does not touch the pairs.
 */
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;

import java.util.Vector;

/**
 * Pairs each source with a free-pool volume of its size on its own cluster, then prepares and
 * starts one FlashCopy mapping per pair at the copy rate it was made with.
 */
public class SVCSnapshotManager implements SnapshotManager
{
	private SVCStorageManagerFactory _smf;
	private int _copyRate;
	/**
	 * Pairs from every findTarget call on this manager accumulate here, source at index 0 and
	 * target at index 1.
	 */
	private Vector<SVCVolume[]> _pairs = new Vector<SVCVolume[]>();

	public SVCSnapshotManager( SVCStorageManagerFactory smf_, int copyRate_ )
	{
		_smf = smf_;
		_copyRate = copyRate_;
	}

	public String[] findTarget( String[] srcVolSers ) throws CIMException, VssException.Broke, VssException.InvalidValue
	{
		Vector<CIMInstance> free = _smf.hostVolumes(_smf.freeInitiator());
		Vector<CIMInstance> vols = _smf.query("IBMTSSVC_StorageVolume");
		String[] tgtVolSers = new String[srcVolSers.length];
		for (int i = 0; i < srcVolSers.length; ++i)
		{
			CIMInstance src = _smf.volumeInstance(vols, srcVolSers[i]);
			CIMInstance tgt = null;
			// The first free volume in query order with the same NumberOfBlocks and SystemName
			// text wins; a source of 2097152 blocks on svc1 takes the first free volume of 2097152
			// blocks on svc1.
			for (CIMInstance ci : free)
				if (tgt == null && _smf.value(ci, "NumberOfBlocks").equals(_smf.value(src, "NumberOfBlocks"))
						&& _smf.value(ci, "SystemName").equals(_smf.value(src, "SystemName")))
					tgt = ci;
			if (tgt == null)
				throw new VssException.Broke("no free volume for " + srcVolSers[i]);
			// Removing the chosen volume keeps it from being given to a later source in the same
			// call.
			free.remove(tgt);
			tgtVolSers[i] = _smf.value(tgt, "Name");
			_pairs.add(new SVCVolume[] { new SVCVolume(srcVolSers[i], new CIMObjectPath(src)), new SVCVolume(tgtVolSers[i], new CIMObjectPath(tgt)) });
		}
		return tgtVolSers;
	}

	private CIMInstance flashCopy( SVCVolume[] pair, String copyState )
	{
		CIMInstance ci = new CIMInstance("IBMTSSVC_FlashCopy");
		ci.setProperty("SystemElement", pair[0].cop(), true);
		ci.setProperty("SyncedElement", pair[1].cop(), true);
		ci.setProperty("CopyState", copyState, false);
		ci.setProperty("CopyRate", _copyRate, false);
		return ci;
	}

	public void prepareFlashCopy() throws CIMException
	{
		for (SVCVolume[] pair : _pairs)
			_smf.create(flashCopy(pair, "Prepared"));
	}

	public void executeFlashCopy() throws CIMException
	{
		for (SVCVolume[] pair : _pairs)
			_smf.change(flashCopy(pair, "Copying"));
	}

	public void withdrawFlashCopy( String[] tgtVolSers ) throws CIMException, VssException.InvalidValue
	{
		_smf.withdraw(_smf.volumes(tgtVolSers));
	}

	/** Withdraws the FlashCopy mappings of this manager's own pairs. */
	public void cleanup() throws CIMException
	{
		SVCVolume[] targets = new SVCVolume[_pairs.size()];
		for (int i = 0; i < targets.length; ++i)
			targets[i] = _pairs.get(i)[1];
		_smf.withdraw(targets);
	}
}
