import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The log: appends to the named file, or writes to standard error when the name is null.
 */
public class VSSVDSLogger extends PrintStream
{
	public VSSVDSLogger( String logFile_ )
	{
		super(open(logFile_), true);
	}

	private static OutputStream open( String logFile_ )
	{
		if (logFile_ == null)
			return System.err;
		try
		{
			return new FileOutputStream(logFile_, true);
		}
		catch(FileNotFoundException e)
		{
			throw new IllegalArgumentException("cannot open log " + logFile_, e);
		}
	}

	public void printDebug( String message_ )	{ println(message_); }
}
