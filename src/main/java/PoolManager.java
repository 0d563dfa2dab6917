import com.ibm.cim.CIMException;

/**
 * Answers which WWPNs the cluster knows and which volumes a host has.
 */
public interface PoolManager
{
	boolean[] whichWWPNsAreDefined( String[] WWPNs )
			throws CIMException;

	/**
	 * Prints one line per volume mapped to the host of the initiator: volser, NumberOfBlocks and
	 * cluster.
	 */
	void listVols( String initiator )
			throws CIMException, VssException.InvalidValue;
}
