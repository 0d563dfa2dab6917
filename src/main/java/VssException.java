/**
 * A storage failure with its number. The ESS subtypes carry a number that SVCService returns as its
 * code; the others have number 0 and leave SVCService wrapped in Classic.
 */
public class VssException extends Exception
{
	public static final int E_001 = -1;
	public static final int E106 = 106;
	public static final int E202 = 202;
	public static final int E203 = 203;
	public static final int E703 = 703;
	private int _number;

	public VssException( String message_, int number_ )
	{
		super(message_);
		_number = number_;
	}
	public int number()	{ return _number; }
	public boolean isESS()	{ return _number != 0; }

	public static class Authorization extends VssException	{ public Authorization( String message_ )	{ super(message_, 2); } }
	public static class Broke extends VssException
	{
		public Broke( String message_ )			{ super(message_, 999); }
		protected Broke( String message_, int number_ )	{ super(message_, number_); }
	}
	public static class Broke603 extends Broke		{ public Broke603( String message_ )	{ super(message_, 603); } }
	public static class InvalidValue extends VssException	{ public InvalidValue( String message_ )	{ super(message_, 605); } }
	public static class PartialSkip extends VssException	{ public PartialSkip( String message_ )		{ super(message_, 604); } }
	public static class InferredState extends VssException	{ public InferredState( String message_ )	{ super(message_, 0); } }
	public static class MismatchedState extends VssException
	{
		public MismatchedState( String where_, String what_ )	{ super(what_ + " has no match in " + where_, 0); }
	}
	public static class MissingParameter extends VssException	{ public MissingParameter( String name_ )	{ super("missing " + name_, 0); } }
	public static class NullElement extends VssException	{ public NullElement( String message_ )		{ super(message_, 0); } }
	public static class UnsupportedValue extends VssException	{ public UnsupportedValue( String message_ )	{ super(message_, 0); } }

	/** Carries a VssException that has no code of its own out of an int-returning method. */
	public static class Classic extends RuntimeException	{ public Classic( VssException e_ )	{ super(e_); } }
}
