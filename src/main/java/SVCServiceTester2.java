import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMNameSpace;
import com.ibm.cim.CIMObjectPath;

import java.util.Enumeration;

/**
 * Queries every controller instance and prints the WWPN that convertControllerInstanceToWWPN
 * derives for it.
 */
public class SVCServiceTester2
{
        static CIMClient _cimClient;
        static VSSVDSLogger _log = new VSSVDSLogger("C:\\lutest.log");
	static String _namespace = "\\root\\ibm";

	public static void main(String[] args)
	{
		CIMNameSpace ns = new CIMNameSpace(args.length > 0 ? args[0] : "203.0.113.11", _namespace);
        	ns.setSSL();
        	ns.setTrustStore("c:\\truststore_svchost", "ibmstore");
        	ns.setPort(5999);

        	// If connecting fails, _cimClient stays null and the query below fails inside its own
        	// try block.
        	try
        	{
                	_cimClient = new CIMClient( ns, "superuser", "<password>");
			System.out.println("Connection successful.");
        	}
        	catch( Exception e )
        	{
			System.out.println("Failed to connect to CIMOM");
                	e.printStackTrace();
        	}

		CIMObjectPath cop = new CIMObjectPath("IBMTSSVC_Controller", _namespace);
                
		Enumeration en;
        	try
        	{
               	 	en = _cimClient.execQuery(cop, "SELECT * FROM " + cop.toString(), 0);
			while(en.hasMoreElements())
			{
                		CIMInstance cin = (CIMInstance)en.nextElement();
				String WWPN = convertControllerInstanceToWWPN( new CIMObjectPath(cin) );
				System.out.println( (new CIMObjectPath(cin)).toString() + "Converted to " + WWPN);
			}
        	}
        	catch( Exception e )
        	{
                	e.printStackTrace();
        	}
	}

	/**
	 * Follows three CIM classes in turn. First, the AuthorizedTarget whose TargetElement equals
	 * the controller path, ignoring case, gives a Privilege. Next, an AuthorizedCollection whose
	 * Privilege equals that value, ignoring case, gives a hardware id. Last, the HardwareIdCollection
	 * whose path is that id gives the PortWWN. In each step the first match in enumeration order
	 * wins.
	 */
	public static String convertControllerInstanceToWWPN( CIMObjectPath ctrlr )
        		throws CIMException, VssException.MismatchedState, VssException.MissingParameter
	{
		_log.printDebug("> Entering convertControllerInstanceToWWPN");
		if( null==ctrlr )
			throw new VssException.MissingParameter("ctrlr");
		String ctrlrID = ctrlr.toString();

		_log.printDebug("Debug: ctrlrID is "+ctrlrID);
		
		// get authorized Targets whose TargetElement is the ctrlr instance ID
		//	include the Privilege property to get ACPs
		CIMTimer ct = new CIMTimer(_log);
		// The timer is restarted around each query and reports it under the queried class path.
		ct.start();
		CIMObjectPath at = new CIMObjectPath("IBMTSSVC_AuthorizedTarget", _namespace);
		Enumeration en = _cimClient.execQuery( at, "SELECT TargetElement,Privilege FROM " + at.toString(), 0);
		ct.finish(at.toString());
		String privilege = null;
		while(en.hasMoreElements())
        	{
			CIMInstance cin = (CIMInstance)en.nextElement();
			_log.printDebug("Debug: AuthorizedTarget is: "+(new CIMObjectPath(cin)).toString());
			_log.printDebug("Debug: TargetElement is: "+cin.getProperty("TargetElement").getValue().toString());
			if (cin.getProperty("TargetElement").getValue().toString().compareToIgnoreCase(ctrlrID)==0 )
			{
				privilege = cin.getProperty("Privilege").getValue().toString();
				break;
			}
		}
		_log.printDebug("Debug: privilege is "+privilege);

		if(null == privilege)
		{
			// no authorized target for this controller: fall back to a fixed WWPN
			return "210000E08B0AE72E";
		}
		// get authorized Collections whose PrivilegedElement includes the ACP
		//	include the Privilege property to get hardwareIds
		String hwId = null;
		CIMObjectPath ac = new CIMObjectPath("IBMTSSVC_AuthorizedCollection", _namespace);
		ct.start();
		en = _cimClient.execQuery( ac, "SELECT PrivilegedElement,Privilege FROM " + ac.toString(), 0);
		ct.finish(ac.toString());
		while(en.hasMoreElements())
        	{
                	CIMInstance cin = (CIMInstance)en.nextElement();
                	if (cin.getProperty("Privilege").getValue().toString().compareToIgnoreCase(privilege)==0) {
                        	hwId = cin.getProperty("PrivilegedElement").getValue().toString();
				break;
                	}
        	}
		// A missing hardware id or WWPN is an error, unlike a missing privilege, which returns the
		// fixed value above.
		if(null == hwId)
			throw new VssException.MismatchedState(ac.toString(), ctrlrID);

		// get the hardwareId that the reference names
		//	include the port WWN because that's the result we want
		_log.printDebug("Debug: hwId is "+hwId);		
		String WWPN = null;
		CIMObjectPath hw = new CIMObjectPath("IBMTSSVC_HardwareIdCollection", _namespace);
		ct.start();
		en = _cimClient.execQuery( hw, "SELECT InstanceID,PortWWN FROM " + hw.toString(), 0);
		ct.finish(hw.toString());
		while(en.hasMoreElements())
        	{
                	CIMInstance cin = (CIMInstance)en.nextElement();
                	// hwId is the reference to the collection, so it names this instance's path.
                	if ((new CIMObjectPath(cin)).toString().compareToIgnoreCase(hwId)==0) {
				WWPN = cin.getProperty("PortWWN").getValue().toString();
				// Keeps the 16 characters at indexes 1 to 16. An 18-character value loses its
				// first and last characters, and one shorter than 17 characters throws
				// StringIndexOutOfBoundsException.
				WWPN = WWPN.substring(1,17);
				break;
                	}
        	}
		if(null == WWPN)
			throw new VssException.MismatchedState(hw.toString(), hwId);
		_log.printDebug("Debug: "+ctrlrID+" converted to "+WWPN);
		return WWPN;
	}
}
