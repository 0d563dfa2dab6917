/**
 * Logs how long a CIM call took.
 */
public class CIMTimer
{
	private VSSVDSLogger _log;
	private long _start;

	public CIMTimer( VSSVDSLogger log_ )	{ _log = log_; }
	public void start()			{ _start = System.currentTimeMillis(); }
	public void finish( String what_ )
	{
		_log.printDebug("Timer: " + what_ + " took " + (System.currentTimeMillis() - _start) + " ms");
	}
}
