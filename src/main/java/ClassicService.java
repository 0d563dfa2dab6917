/*
 * Lists the int-coded storage calls that a snapshot service offers: setup through init, volume
 * lookup and mapping, FlashCopy prepare, start and withdraw, target cleanup, and host queries.
 * Results other than the code come back through array arguments or return values, such as target
 * volsers or defined flags.
 */
import java.util.Vector;

/**
 * The storage operations a snapshot service calls, each answering with an int code where 0 means
 * success.
 */
public interface ClassicService
{
	int init( String host_, String username_, String password_ );
	int init( String host_, int port_, String username_, String password_, int fcVer_, String namespace_, String truststore_, String trustpassword_, boolean usingSSL_, String freeInitiator_, String reservedInitiator_, String logFile_ );
	String[] queryCIMClient( String className, String[] pKeys_and_Values, String[] propNames );
	int cimLunOperations( String[] actionParms, int actionNum );
	String[] getPropsAndValues( String className, String[] props );
	int findTarget( String[] srcVolsers, String[] tgtVolsers );
	int assignVolS( String controllerWWPN, String[] volsers, int attachOrDetach );
	Vector prepareFlashCopy( String[] srcVolsers, String[] tgtVolsers );
	int executeFlashCopy( Vector inParam );
	int withdrawFlashCopy( String[] tgtVolser );
	int cleanup( String[] tgtVolSers );
	int ibmvssconfig_cleanup( String[] tgtVolSers );
	/**
	 * isDefinedOnShark is filled index for index with WWPNs.
	 */
	int whichWWPNsAreDefinedOnShark( String[] WWPNs, boolean[] isDefinedOnShark );
	int listVols( String HostInitiator, int FCVer );
	int setTargetSVC( String[] volSers, String targetSVC );
}
