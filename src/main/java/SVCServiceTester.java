/**
 * Runs the snapshot steps end to end against one SVCService and prints success or failure for
 * each: connect, find targets for sixteen source volsers, move the targets from the free to the
 * reserved initiator, prepare and execute the flash copy, detach from reserved, check one host
 * WWPN, assign the targets to that host, and clean up. A failed step is only printed, and later
 * steps still run.
 */
public class SVCServiceTester
{
	public static void main(String[] args)
	{
                int num_vols = 16;
                String[] src = new String[num_vols];
		String[] tgt = new String[num_vols];
                src[0] = "60050768018500337000000000000627";
                src[1] = "60050768018500337000000000000628";
                src[2] = "60050768018500337000000000000629";
		src[3] = "60050768018500337000000000000636";
		src[4] = "60050768018500337000000000000635";
		src[5] = "60050768018500337000000000000634";
		src[6] = "60050768018500337000000000000633";
		src[7] = "60050768018500337000000000000632";
		src[8] = "60050768018500337000000000000631";
		src[9] = "60050768018500337000000000000630";
		src[10] = "6005076801850033700000000000062F";
		src[11] = "6005076801850033700000000000062E";
		src[12] = "6005076801850033700000000000062D";
		src[13] = "6005076801850033700000000000062C";
		src[14] = "6005076801850033700000000000062B";
		src[15] = "60050768018500337000000000000637";
            
		String free_initiator = "5000000000000000";
		String reserved_initiator = "5000000000000001";
		String fakehost_init = "210000E08B094667";
		try
		{
			SVCService C = new SVCService();
			// Set before init because init is where the background-copy value is handed to the
			// factory.
			C.setBackgroundCopy(43);
			// The host comes from the first argument when one is given; a non-zero return skips
			// every volume step.
			int val = C.init(args.length > 0 ? args[0] : "203.0.113.10", 5999, "superuser", "<password>", 2, "\\root\\ibm", "\\\\203.0.113.10\\c$\\Program Files\\IBM\\svcconsole\\cimom\\truststore", "ibmstore", true, free_initiator, reserved_initiator, "C:\\SVCtest.log");
			if(val != 0)
				System.out.println("Couldnt connect " + val);
			else
			{
				System.out.println("Connection succeeded - ClassicServiceTester.");

				// Fills tgt with one target per source; each later volume call acts on tgt.
				int ret = C.findTarget(src, tgt);

				if(ret==0)
					System.out.println("Classic.findTarget() successful");
				else
					System.out.println("Classic.findTarget() failed");
				// With 2 assignVolS detaches; with 1, as in the next call, it assigns.
				ret = C.assignVolS(free_initiator, tgt, 2);
				if(ret==0)
					System.out.println("detached the target from free initiator");
				else
					System.out.println("failed to detach the target");
				ret = C.assignVolS(reserved_initiator, tgt, 1);
				if(ret==0)
					System.out.println("assigned the target to reserved initiator");
				else
					System.out.println("failed to assign the target to reserved");
				// The returned Vector is not checked; only executeFlashCopy's code is printed.
				C.prepareFlashCopy(null, null);
				ret = C.executeFlashCopy(null);
				
				if(ret==0)
					System.out.println("Classic.executeFlashcopy() successful.");
				else
					System.out.println("Classic.executeFlashcopy() failed.");
				ret = C.assignVolS(reserved_initiator, tgt, 2);
				if(ret==0)
					System.out.println("detach target from reserved.");
				else
					System.out.println("Classic.assignVols() detach failed.");
				String[] WWPNs = new String[1];
				WWPNs[0] = fakehost_init;
				// Must match WWPNs in length, or the call returns E701.
				boolean[] isDefined = new boolean[1];
				ret = C.whichWWPNsAreDefinedOnShark(WWPNs, isDefined);
				if(ret==0)
					System.out.println("Classic.whichWWPNs() successful.");
				else
					System.out.println("Classic.whichWWPNs() failed.");
				ret = C.assignVolS(fakehost_init, tgt, 1);
				if(ret==0)
					System.out.println("assigned target to the fake host.");
				else
					System.out.println("Classic.assignVols() assign failed.");
				ret = C.cleanup(tgt);
				if (ret == 0)
					System.out.println("Classic.cleanup() successful");
				else
					System.out.println("Classic.cleanup() failed");
			} 
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
}
