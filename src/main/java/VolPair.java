/**
 * Pairs a source volser with its target volser. Neither can be changed after construction.
 */
public class VolPair
{
	private String _source;
	private String _target;

	public VolPair( String source_, String target_ )
	{
		_source = source_;
		_target = target_;
	}
	public String target()	{ return _target; }
}
