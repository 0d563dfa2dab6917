/*
 * Wraps a StorageService behind the integer return codes of ClassicService. The setters and the
 * long init fill the connection fields, and init hands them to StorageServiceFactory to build the
 * shared _ss. Every operation that uses _ss first returns E001, or null, while _ss is still null,
 * so init must succeed before anything else works. Each operation then forwards to _ss and maps
 * failures to codes: VssException goes through translateException, while CIMException and other
 * exceptions get a fixed code chosen per operation. Setter changes reach _ss only at the next
 * init.
 */
import com.ibm.cim.CIMException;

import java.util.Vector;

public class SVCService implements ClassicService
{
	private String _namespace = "\\root\\ibm";
	private String _host = null;
	private int _port = 5989;
	private String _username = null;
	private String _password = null;
	private String _truststore = null;
	private String _trustpassword = "ibmstore";
	private boolean _usingSSL = true;
        private String _logFile = null;
        /**
         * Initial logger built with no file name; the long init replaces it, while the short init
         * keeps using whichever logger is current.
         */
        private VSSVDSLogger _log = new VSSVDSLogger(null);
	private int _fcVer = 2;
	private String _freeInitiator = "5000000000000000";
	private String _reservedInitiator = "5000000000000001";
        /**
         * Stays 0 unless setBackgroundCopy runs before init, because init is the only place this
         * field is read.
         */
        private int _backgroundCopy;
	private StorageService _ss;
	/**
	 * Return codes handed back to callers; each operation returns 0 on success, and E001 is what
	 * operations return before init has built _ss.
	 */
	static final int E001 = 1;
	static final int E002 = 2;
	static final int E100 = 100;
	static final int E400 = 400;
	static final int E401 = 401;
	static final int E500 = 500;
	static final int E502 = 502;
	static final int E600 = 600;
	static final int E602 = 602;
	static final int E604 = 604;
	static final int E605 = 605;
	static final int E700 = 700;
	static final int E701 = 701;
	static final int E999 = 999;

	/**
	 * Stores the credentials and builds _ss from all current fields. Returns 0 on success, the
	 * number from translateException for an ESS VssException, and E002 for CIM or other failures.
	 * _ss is assigned only after the factory returns, so a failed re-init leaves any earlier
	 * service in place.
	 */
	public int init(String host_, String username_, String password_ )
	{
		_host = host_;
		_username = username_;
		_password = password_;

		try
		{
			// initialize our storage service within this try-catch block
			_ss = new StorageServiceFactory( new CIMAddress( _host, _port, _username, _password, _namespace, _truststore, _trustpassword, _usingSSL ), _logFile, _freeInitiator, _reservedInitiator, _fcVer, null, _backgroundCopy).createStorageService();
                }
                catch(VssException e)
		{
			return translateException(e);
		}
		catch(CIMException e)
		{
			if(_log != null)
				e.printStackTrace(_log);
			return E002;
		}
		catch(Exception e)
		{
			if(_log != null)
				e.printStackTrace(_log);
			return E002;
		}
		return 0;
	}

	/**
	 * Applies each setting through its setter, swaps the logger, then delegates to the short init
	 * so the factory sees the new values. Example: a logFile_ of null gives a logger built with
	 * null, like the initial one, and the next call here will not close it.
	 */
	public int init( String host_, int port_, String username_, String password_, int fcVer_, String namespace_, String truststore_, String trustpassword_, boolean usingSSL_, String freeInitiator_, String reservedInitiator_, String logFile_)
	{
		setCimomPort(port_);
                setFCVer(fcVer_);
		setDEFAULT_NAMESPACE(namespace_);
		setTruststore(truststore_);
		setTrustpassword(trustpassword_);
		setUsingSSL(usingSSL_);
		setVssFreeInitiator( freeInitiator_ );
		setVssReservedInitiator( reservedInitiator_ );
		// a logger on a file is closed before it is replaced; the standard-error one stays open
		if(_logFile != null)
			_log.close();
		_logFile = logFile_;
		_log = new VSSVDSLogger(_logFile);

		return init(host_, username_, password_);
	}

        /**
         * Logs the exception, then returns its own number when isESS is true; any other
         * VssException is wrapped in VssException.Classic and thrown, so the calling operation
         * passes it on instead of returning a code.
         */
        private int translateException(VssException e)throws VssException.Classic
	{
		if(_log != null)
		e.printStackTrace(_log);
		if(e.isESS())
			return e.number();
		else
			throw new VssException.Classic(e);
	}

        public String[] queryCIMClient(String className, String[] pKeys_and_Values, String[] propNames)
	{
		return null;
	}
	public int cimLunOperations(String[] actionParms, int actionNum)
	{
		return E001;
	}
	public String[] getPropsAndValues(String className, String[] props)
	{
		return null;
	}
	/**
	 * Fills the caller's tgtVolsers in place, index for index, with the targets _ss finds. Unequal
	 * lengths give E100 with tgtVolsers untouched. If _ss returns fewer targets than needed, the
	 * index fault is caught by the general handler and becomes E106, with the earlier slots
	 * already overwritten.
	 */
	public int findTarget(String[] srcVolsers, String[] tgtVolsers)
	{
   
		if(_ss == null)
		{
			return E001;
		}
		if (srcVolsers.length != tgtVolsers.length)
		{
			return E100;
		}
		try
		{
			
			String[] targets = _ss.findTarget(srcVolsers);
			for (int i=0; i != tgtVolsers.length; ++i)
			{
				tgtVolsers[i] = targets[i];
			}
		}
			// catch known exceptions; if they can be handled internally
		catch(VssException e)
		{
			return translateException(e);
		}
			// catch unknown exceptions thrown by cim client or java
		catch(CIMException e)
		{
			e.printStackTrace(_log);
			return VssException.E106;
		}
		catch(Exception e)
		{
			e.printStackTrace(_log);
			return VssException.E106;
		}
		_log.printDebug("> SVCService.findTarget() completed successfully.");
		return 0;
	}

        /**
         * attachOrDetach picks the direction: 1 assigns the volsers to controllerWWPN, 2 removes
         * them, and any other value returns E202 without calling _ss.
         */
        public int assignVolS(String controllerWWPN, String[] volsers, int attachOrDetach)
	{
		if(_ss == null)
                {
			return E001;
                }
		try
                {
			switch(attachOrDetach)
			{
				case 1:
                                	_ss.assignLuns(controllerWWPN, volsers);
					break;

				case 2:
                                	_ss.deassignLuns(controllerWWPN, volsers);
					break;

				default:
					// since the attachOrDetach variable can have only two appropriate values 1 or 2
					// here we handle what happens if it is some other number
					return VssException.E202;
			}
		}
		catch(VssException.InvalidValue iv)
                {
			return E605;
                }
		// catch known exceptions; if they can be handled internally
		catch(VssException e)
                {
			return translateException(e);
                }
		// catch unknown exceptions thrown by cim client or java
		catch(CIMException e)
                {
			e.printStackTrace(_log);
			return VssException.E203;
                }
		catch(Exception e)
                {
			e.printStackTrace(_log);
			return VssException.E203;
                }

		_log.printDebug("> SVCService.assignVols() completed successfully.");
		return 0;
	}

	/**
	 * Returns null when _ss is missing or any failure occurs and an empty Vector on success, so
	 * null, not the Vector's contents, marks failure.
	 */
	public Vector prepareFlashCopy(String[] srcVolsers, String[] tgtVolsers)
	{
		if(_ss == null)
		{
			return null;
		}

		try
		{
			_ss.prepareFlashCopy();
		}
                catch(CIMException e)
                {
			e.printStackTrace(_log);
			return null;
                }
		catch(VssException e)
		{
                	e.printStackTrace(_log);
			return null;
		}
                catch(Exception e)
                {
			e.printStackTrace(_log);
			return null;
                }

		_log.printDebug("> SVCService.prepareFlashCopy() completed successfully.");
		return new Vector<String>();
        }

	/**
	 * Starts the copy on _ss; CIM and other failures return E401, ESS ones their own number.
	 */
	public int executeFlashCopy(Vector inParam)
	{
		if(_ss == null)
                {
			return E001;
                }

		try
                {
                	_ss.executeFlashCopy();
		}
		// catch known exceptions; if they can be handled internally
		catch(VssException e)
                {
			return translateException(e);
                }
		// catch unknown exceptions thrown by cim client or java
		catch(CIMException e)
                {
			e.printStackTrace(_log);
			return E401;
                }
		catch(Exception e)
                {
			e.printStackTrace(_log);
                        return E401;
                }

                return 0;
        }

	/**
	 * A null array returns E500 before _ss is called; CIM and other failures give E502.
	 */
	public int withdrawFlashCopy(String[] tgtVolser)
	{
		if(_ss == null)
		{
			return E001;
		}
		if (tgtVolser == null)
		{
			return E500;
		}

		try
		{
			_ss.withdrawFlashCopy(tgtVolser);
		}
		// catch known exceptions; if they can be handled internally
		catch(VssException e)
		{
			return translateException(e);
		}
                // catch unknown exceptions thrown by cim client or java
                catch(CIMException e)
		{
			e.printStackTrace(_log);
			return E502;
		}
                catch(Exception e)
		{
			e.printStackTrace(_log);
			return E502;
		}

		_log.printDebug("> SVCService.withdrawFlashCopy() completed successfully.");
		return 0;
	}

	/**
	 * A null array gives E600 before _ss is called; CIM and other failures give E602.
	 */
	public int cleanup(String[] tgtVolSers)
	{
		if(_ss == null)
		{
			return E001;
		}
		if(tgtVolSers == null)
		{
			return E600;
		}

		try
                {
                	_ss.cleanup(tgtVolSers);
		}
		// catch known exceptions; if they can be handled internally
		catch(VssException e)
		{
			return translateException(e);
		}
                // catch unknown exceptions thrown by cim client or java
                catch(CIMException e)
		{
			e.printStackTrace(_log);
			return E602;
		}
                catch(Exception e)
		{
			e.printStackTrace(_log);
			return E602;
		}

		_log.printDebug("> SVCService.cleanup() completed successfully.");
                return 0;
	}

        /**
         * Unlike cleanup, a null array is passed on to _ss. Three VssException kinds get fixed
         * codes ahead of the general catch: Broke603 gives E602, PartialSkip gives E604 and
         * InvalidValue gives E605.
         */
        public int ibmvssconfig_cleanup(String[] tgtVolSers)
	{
		if(_ss == null)
		{
			return E001;
		}

		try
		{
			_ss.ibmvssconfig_cleanup( tgtVolSers);
                }
		catch(VssException.Broke603 b )
                {
			return E602;
                }
		catch(VssException.PartialSkip ps)
                {
			return E604;
                }
		catch(VssException.InvalidValue iv)
		{
                        return E605;
		}
		// catch known exceptions; if they can be handled internally
		catch(VssException e)
		{
			return translateException(e);
		}
                // catch unknown exceptions thrown by cim client or java
                catch(CIMException e)
		{
			e.printStackTrace(_log);
			return E602;
		}
                catch(Exception e)
		{
			e.printStackTrace(_log);
			return E602;
		}

		_log.printDebug("ibmvssconfig_cleanup() completed successfully.");
                return 0;
	}

	/**
	 * Each setter only stores a field; the value reaches _ss when init next runs.
	 */
	public void setCimomPort( int port_ )		{ _port = port_; }
	public void setDEFAULT_NAMESPACE( String namespace_ )	{ _namespace = namespace_; }
        public void setFCVer( int fcVer_ )		{ _fcVer = fcVer_; }
	public void setVssFreeInitiator( String freeInitiator_ ) { _freeInitiator = freeInitiator_; }
	public void setVssReservedInitiator( String reservedInitiator_ ) { _reservedInitiator = reservedInitiator_; }
	public void setUsingSSL( boolean usingSSL_ )		{ _usingSSL = usingSSL_; }
	public void setTrustpassword( String trustpassword_ )	{ _trustpassword = trustpassword_; }
	public void setTruststore( String truststore_ )		{ _truststore = truststore_; }
        public void setBackgroundCopy( int backgroundCopy_ )	{ _backgroundCopy = backgroundCopy_; }

	/**
	 * Copies one flag per WWPN from _ss into the caller's isDefinedOnShark. Null arrays give E700,
	 * unequal lengths E701, and CIM or other failures, including a result array shorter than the
	 * input, E703.
	 */
	public int whichWWPNsAreDefinedOnShark(String[] WWPNs, boolean[] isDefinedOnShark)
	{
		if(_ss == null)
		{
			return E001;
		}

		if (WWPNs == null || isDefinedOnShark == null)
        	{
			return E700;
        	}
		if (WWPNs.length != isDefinedOnShark.length)
		{
			return E701;
		}

		try
		{
			boolean[] isDefined = _ss.whichWWPNsAreDefined(WWPNs);
			for (int i = 0; i != isDefinedOnShark.length; ++i)
				isDefinedOnShark[i] = isDefined[i];
		}
		catch(VssException e)
		{
			return translateException(e);
		}
		catch(CIMException e)
		{
			e.printStackTrace(_log);
			return VssException.E703;
		}
		catch(Exception e)
		{
			e.printStackTrace(_log);
			return VssException.E703;
		}
        return 0;
	}

	/**
	 * Only the outcome of _ss.listVols is reported, as 0 or an error code; nothing it produces is
	 * passed back.
	 */
	public int listVols(String HostInitiator, int FCVer)
	{
                if(_ss == null)
                {
                        return E001;
                }

		try
		{
			_ss.listVols(HostInitiator);
		}
		// catch known exceptions; if they can be handled internally
		catch(VssException e)
		{
			return translateException(e);
		}
		// catch unknown exceptions thrown by cim client or java
		catch(CIMException e)
		{
			e.printStackTrace(_log);
			return VssException.E_001;
		}
		catch(Exception e)
		{
			e.printStackTrace(_log);
			return VssException.E_001;
		}

		return 0;
	}

	/**
	 * Only VssException is caught here, so unlike the other operations there is no fixed fallback
	 * code for other failures.
	 */
	public int setTargetSVC(String[] volSers, String targetSVC)
	{
		if(_ss == null)
                {
                        return E001;
                }

                try
                {
                        _ss.setTargetSVC(volSers, targetSVC);
                }
                catch(VssException e)
                {
                        return translateException(e);
                }
		return 0;
	}
}
