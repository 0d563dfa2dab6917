import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMNameSpace;
import com.ibm.cim.CIMObjectPath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import org.junit.Test;

/**
 * SVCServiceTester2's chain from a controller to its WWPN, on a stand-in CIMOM of its own.
 */
public class SVCServiceTester2Test
{
	/** Starts a stand-in CIMOM with the shipped data on a free port, and returns the port. */
	static int startCIMOM() throws Exception
	{
		StandInCIMOM cimom = new StandInCIMOM("stubs/cimom.txt", 0);
		cimom.start();
		return cimom.port();
	}

	static CIMClient connect( int port ) throws Exception
	{
		CIMNameSpace ns = new CIMNameSpace("127.0.0.1", "\\root\\ibm");
		ns.setPort(port);
		return new CIMClient(ns, "superuser", "passw0rd");
	}

	static CIMObjectPath controller( String deviceID ) throws Exception
	{
		return new CIMObjectPath(CIMInstance.parse("IBMTSSVC_Controller *DeviceID=" + deviceID));
	}

	@Test
	public void convertsEachControllerAndReportsABrokenChain() throws Exception
	{
		CIMClient client = connect(startCIMOM());
		SVCServiceTester2._cimClient = client;
		String[][] hosts = { { "cfree", "5000000000000000" }, { "cres", "5000000000000001" }, { "cfake", "210000E08B094667" } };
		for (String[] host : hosts)
			assertEquals(host[1], SVCServiceTester2.convertControllerInstanceToWWPN(controller(host[0])));
		// no AuthorizedTarget: the fixed WWPN; a Privilege that no AuthorizedCollection holds: an error
		assertEquals("210000E08B0AE72E", SVCServiceTester2.convertControllerInstanceToWWPN(controller("cnew")));
		CIMInstance at = CIMInstance.parse("IBMTSSVC_AuthorizedTarget *TargetElement=IBMTSSVC_Controller.DeviceID=cnew *Privilege=IBMTSSVC_Privilege.InstanceID=pnew");
		client.createInstance(new CIMObjectPath(at), at);
		try
		{
			SVCServiceTester2.convertControllerInstanceToWWPN(controller("cnew"));
			fail("no AuthorizedCollection holds pnew");
		}
		catch(VssException.MismatchedState e)
		{
		}
	}
}
