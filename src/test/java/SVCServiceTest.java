/*
 * Runs the SVCService jobs end to end against a CIMOM started before each test, then checks what
 * each call left behind by counting instances through a separate CIMClient. Return codes are
 * checked against the SVCService and VssException constants, and the counts of mapping and
 * FlashCopy instances show which associations each job created or removed.
 */
import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The SVCService jobs, run as a caller would against a stand-in CIMOM of each test's own.
 */
public class SVCServiceTest
{
	static final String FREE = "5000000000000000";
	static final String RESERVED = "5000000000000001";
	static final String FAKE = "210000E08B094667";
	static final String VOL = "60050768018500337000000000000";
	static final String PCFU = "IBMTSSVC_ProtocolControllerForUnit";
	static final String FC = "IBMTSSVC_FlashCopy";
	String[] _src = { VOL + "627", VOL + "62F" };
	CIMClient _client;
	SVCService _service = new SVCService();
	int _port;

	@Before
	public void start() throws Exception
	{
		_port = SVCServiceTester2Test.startCIMOM();
		_client = SVCServiceTester2Test.connect(_port);
		_service.setBackgroundCopy(43);
		assertEquals(0, _service.init("127.0.0.1", _port, "superuser", "passw0rd", 2, "\\root\\ibm", null, "ibmstore", true, FREE, RESERVED, "target/SVCServiceTest.log"));
	}

	/** How many instances of the class hold every part in their text form. */
	int count( String className, String... parts ) throws Exception
	{
		// Matches on the whole text form of each instance; the trailing space in parts such as
		// =cfree stops a longer value with the same start from counting.
		int n = 0;
		for (Enumeration en = _client.execQuery(null, "SELECT * FROM " + className, 0); en.hasMoreElements(); )
		{
			String text = en.nextElement().toString();
			if (Arrays.stream(parts).allMatch(text::contains))
				++n;
		}
		return n;
	}

	void create( String instance ) throws Exception
	{
		CIMInstance ci = CIMInstance.parse(instance);
		_client.createInstance(new CIMObjectPath(ci), ci);
	}

	@Test
	public void snapshotSequence() throws Exception
	{
		String[] tgt = new String[2];
		// tgt is filled in source order, one free volume per source.
		assertEquals(0, _service.findTarget(_src, tgt));
		// the svc2 volume heads the free pool, but the sources are on svc1
		assertArrayEquals(new String[] { VOL + "700", VOL + "701" }, tgt);
		// The counts show that code 2 with the free initiator takes both targets off it, down to
		// 15 free mappings, and code 1 with the reserved initiator maps them there.
		assertEquals(0, _service.assignVolS(FREE, tgt, 2));
		assertEquals(15, count(PCFU, "=cfree "));
		assertEquals(0, _service.assignVolS(RESERVED, tgt, 1));
		assertEquals(2, count(PCFU, "=cres "));
		assertNotNull(_service.prepareFlashCopy(null, null));
		// Both pairs get Prepared mappings carrying the copy rate 43 set in start, and 627 is
		// joined to 700.
		assertEquals(2, count(FC, "CopyState=Prepared", "CopyRate=43"));
		assertEquals(1, count(FC, "DeviceID=627", "DeviceID=700"));
		assertEquals(0, _service.executeFlashCopy(null));
		assertEquals(2, count(FC, "CopyState=Copying"));
		assertEquals(0, _service.withdrawFlashCopy(new String[] { tgt[0] }));
		assertEquals(1, count(FC, "DeviceID=701"));
		assertEquals(1, count(FC));
		// the fake host is not a pool: the targets stay in the reserved pool too
		assertEquals(0, _service.assignVolS(FAKE, tgt, 1));
		assertEquals(2, count(PCFU, "=cres "));
		// cleanup withdraws the last mapping and returns both targets to the free pool, taking
		// them off the reserved and the other host too, so the free count is back to 17.
		assertEquals(0, _service.cleanup(tgt));
		assertEquals(0, count(FC));
		assertEquals(0, count(PCFU, "=cres "));
		assertEquals(0, count(PCFU, "=cfake "));
		assertEquals(17, count(PCFU, "=cfree "));
	}

	@Test
	public void configCleanupTakesOnlyReservedTargets() throws Exception
	{
		String[] tgt = { VOL + "701", VOL + "702" };
		assertEquals(0, _service.assignVolS(RESERVED, new String[] { tgt[0] }, 1));
		assertEquals(0, count(PCFU, "=cfree ", "DeviceID=701"));
		// 702 is not in the reserved pool, so the call reports PartialSkip as E604 after still
		// returning 701 to the free pool, as the next two counts show.
		assertEquals(SVCService.E604, _service.ibmvssconfig_cleanup(tgt));
		assertEquals(0, count(PCFU, "=cres "));
		assertEquals(17, count(PCFU, "=cfree "));
		assertEquals(0, _service.assignVolS(RESERVED, tgt, 1));
		assertEquals(0, _service.ibmvssconfig_cleanup(tgt));
		// An unknown volser fails the lookup before anything is withdrawn, giving E605.
		assertEquals(SVCService.E605, _service.ibmvssconfig_cleanup(new String[] { VOL + "999" }));
	}

	@Test
	public void findTargetErrors() throws Exception
	{
		assertEquals(SVCService.E100, _service.findTarget(_src, new String[1]));
		assertEquals(SVCService.E605, _service.findTarget(new String[] { VOL + "999" }, new String[1]));
		// each free volume is used once: 16 on svc1 for 17 sources
		String[] many = new String[17];
		Arrays.fill(many, _src[0]);
		// Running out of matching free volumes throws Broke, code 999.
		assertEquals(SVCService.E999, _service.findTarget(many, new String[17]));
		// no free volume of this size
		create("IBMTSSVC_StorageVolume *DeviceID=900 Name=" + VOL + "900 NumberOfBlocks=1 SystemName=svc1");
		assertEquals(SVCService.E999, _service.findTarget(new String[] { VOL + "900" }, new String[1]));
	}

	@Test
	public void assignAndFlashCopyErrors() throws Exception
	{
		// 3 is not an accepted action and gives E202.
		assertEquals(VssException.E202, _service.assignVolS(FREE, _src, 3));
		assertEquals(SVCService.E605, _service.assignVolS("5000000000000009", _src, 1));
		// The unknown second volser fails the lookup before any volume is mapped, so the host gets
		// no mapping at all.
		assertEquals(SVCService.E605, _service.assignVolS(FAKE, new String[] { _src[0], VOL + "999" }, 1));
		assertEquals(0, count(PCFU, "=cfake "));
		// Without findTarget, prepareFlashCopy gives null rather than a code, and executeFlashCopy
		// lets VssException.Classic escape, since both failures carry number 0.
		assertNull(_service.prepareFlashCopy(null, null));
		try
		{
			_service.executeFlashCopy(null);
			fail("no findTarget has run");
		}
		catch(VssException.Classic e)
		{
		}
		assertEquals(SVCService.E500, _service.withdrawFlashCopy(null));
		assertEquals(SVCService.E600, _service.cleanup(null));
	}

	@Test
	public void hostJobs() throws Exception
	{
		boolean[] isDefined = new boolean[2];
		// The lower-case WWPN still counts as defined because the hardware ID match ignores case.
		assertEquals(0, _service.whichWWPNsAreDefinedOnShark(new String[] { FAKE.toLowerCase(), "5000000000000009" }, isDefined));
		assertArrayEquals(new boolean[] { true, false }, isDefined);
		assertEquals(SVCService.E700, _service.whichWWPNsAreDefinedOnShark(null, isDefined));
		// A null array gives E700 and an array holding a null gives E701.
		assertEquals(SVCService.E701, _service.whichWWPNsAreDefinedOnShark(new String[1], isDefined));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// listVols prints to System.out, so the output is captured here and the stream restored in
		// finally even if the call fails.
		System.setOut(new PrintStream(printed, true));
		try
		{
			assertEquals(0, _service.listVols(FREE, 2));
		}
		finally
		{
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\n");
		// One line per volume of the free host, 17 in all, the first being the svc2 volume 800
		// with 2097152 blocks.
		assertEquals(17, lines.length);
		assertEquals(VOL + "800 2097152 svc2", lines[0]);
		assertEquals(SVCService.E605, _service.listVols("5000000000000009", 2));
	}

	@Test
	public void setTargetSVCLimitsLookupsToThatCluster() throws Exception
	{
		create("IBMTSSVC_StorageVolume *DeviceID=927 Name=" + VOL + "627 NumberOfBlocks=2097152 SystemName=svc2");
		assertEquals(0, _service.setTargetSVC(_src, "svc2"));
		assertEquals(0, _service.assignVolS(RESERVED, new String[] { _src[0] }, 1));
		// With the cluster recorded, the lookup picks the svc2 copy of 627, not the svc1 one.
		assertEquals(1, count(PCFU, "=cres ", "DeviceID=927"));
		// no 62F on svc2
		assertEquals(SVCService.E605, _service.findTarget(_src, new String[2]));
	}

	@Test
	public void threeArgumentInitAlone() throws Exception
	{
		SVCService service = new SVCService();
		service.setCimomPort(1);
		// Port 1 gives E002; once the CIMOM's port is set, the same init succeeds.
		assertEquals(SVCService.E002, service.init("127.0.0.1", "superuser", "passw0rd"));
		service.setCimomPort(_port);
		assertEquals(0, service.init("127.0.0.1", "superuser", "passw0rd"));
		assertEquals(0, service.findTarget(_src, new String[2]));
		// no FlashCopy was prepared: the CIMOM refuses the change, and the failure is logged
		assertEquals(SVCService.E401, service.executeFlashCopy(null));
	}

	@Test
	public void storageManagerFactoryUsedDirectly() throws Exception
	{
		StorageManagerFactory smf = new SVCStorageManagerFactory(_client, "\\root\\ibm", new VSSVDSLogger("target/SVCServiceTest.log"), FREE, RESERVED, new Hashtable());
		SnapshotManager sm = smf.createSnapshotManager(7);
		String[] tgt = sm.findTarget(_src);
		LunManager dm = smf.createLunManager(tgt, true);
		List pair = Arrays.asList(new VolPair(_src[0], tgt[0]));
		sm.prepareFlashCopy();
		assertEquals(2, count(FC, "CopyRate=7"));
		// The target manager for the single pair withdraws only the mapping of tgt[0]; sm.cleanup
		// then withdraws the one left from its own pairs.
		smf.createSnapshotTargetManager(pair, dm).withdrawFlashCopy();
		assertEquals(1, count(FC));
		sm.cleanup();
		assertEquals(0, count(FC));
		// The pooled LunManager first takes both targets off every host, free included, so the
		// free count falls to 15 before they are mapped to the other host.
		dm.assignLuns(FAKE);
		assertEquals(15, count(PCFU, "=cfree "));
		// Cleaning up the pair returns tgt[0] alone, making 16 free; the volser form with dm
		// returns the rest, leaving none on the other host.
		smf.createSnapshotTargetManager(pair).cleanup();
		assertEquals(16, count(PCFU, "=cfree "));
		smf.createSnapshotTargetManager(tgt, dm).cleanup();
		assertEquals(17, count(PCFU, "=cfree "));
		assertEquals(0, count(PCFU, "=cfake "));
		assertTrue(smf.createPoolManager().whichWWPNsAreDefined(new String[] { RESERVED })[0]);
	}
}
