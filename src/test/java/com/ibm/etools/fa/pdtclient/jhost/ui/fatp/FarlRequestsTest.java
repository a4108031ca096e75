package com.ibm.etools.fa.pdtclient.jhost.ui.fatp;

import static com.ibm.etools.fa.pdtclient.jhost.ui.fatp.StandIn.text;
import static com.ibm.etools.fa.pdtclient.jhost.ui.fatp.StandIn.uri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.fa.pdtclient.jhost.core.Messages;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;

/**
 * Each FARL request sent through FATPJobJhost to the stand-in on a copy of stubs/data.
 */
public class FarlRequestsTest {

	private final StandIn standIn;
	private final Path dcat;

	public FarlRequestsTest() throws Exception {
		standIn = new StandIn();
		dcat = standIn.data.resolve("DA.DCAT");
	}

	@After
	public void stop() throws Exception {
		standIn.close();
	}

	private String file(Path _file) throws Exception {
		return Files.readString(_file);
	}

	@Test
	public void sessionRequests() throws Exception {
		FATP[] responses = standIn.send(FARL.connect(uri("")), FARL.get_server_headers(uri("")), FARL.disconnect(uri("")));
		assertTrue(responses[0].get_header("Allow").contains("COPY"));
		for (FATP response : responses) {
			assertEquals(200, response.get_status_code());
			assertEquals(0, response.get_body_length());
		}
		assertEquals("fastub/1.0", responses[2].get_header("Server"));
	}

	@Test
	public void faultEntryPartsAndInfo() throws Exception {
		FATP[] responses = standIn.send(FARL.get_report(uri("/DA.DCAT(F00001)")), FARL.get_minidump(uri("/DA.DCAT(F00001)")),
				FARL.get_langx(uri("/DA.DCAT(F00001)")), FARL.get_iditrace(uri("/DA.DCAT(F00001)")),
				FARL.get_iditrace(uri("/DA.DCAT(F00002)")), FARL.get_info(uri("/DA.DCAT(F00001)")), FARL.get_report(uri("/DA.DCAT(F00009)")));
		assertEquals(file(dcat.resolve("F00001.report")), text(responses[0]));
		assertEquals(file(dcat.resolve("F00001.minidump")), text(responses[1]));
		assertEquals(file(dcat.resolve("F00001.langx")), text(responses[2]));
		assertEquals(file(dcat.resolve("F00001.iditrace")), text(responses[3]));
		assertEquals(501, responses[4].get_status_code());
		assertEquals("<fault-entry name=\"F00001\">\n<username>TESTUSR2</username>\n<user-title>Payroll S0C7</user-title>\n<lock-flag>N</lock-flag>\n</fault-entry>\n", text(responses[5]));
		assertEquals(404, responses[6].get_status_code());
		assertEquals(1, standIn.told.stream().filter(Messages.FATPJob_Qualified_success::equals).count());
		assertEquals(1, standIn.told.stream().filter(told -> told.startsWith(Messages.FATPJob_Error_resonse_from_server_for)).count());
	}

	@Test
	public void datasetsAndStartCE() throws Exception {
		FATP[] responses = standIn.send(FARL.get_file(uri("/DA.VIEW")), FARL.get_view(uri("/DA.VIEW")), FARL.get_file(uri("/")),
				FARL.start_CE(uri("/DA.DCAT(F00001)")));
		assertEquals(file(standIn.data.resolve("DA.VIEW")), text(responses[0]));
		assertEquals(file(standIn.data.resolve("DA.VIEW")), text(responses[1]));
		assertEquals("DA.DCAT\nDA.VIEW\nTESTUSRN.DCAT\n", text(responses[2]));
		assertEquals(202, responses[3].get_status_code());
		assertEquals("starting /DA.DCAT(F00001)\n", text(responses[3]));
	}

	@Test
	public void copyMoveAndDelete() throws Exception {
		FATP[] responses = standIn.send(FARL.copy_fault_entry(uri("/DA.DCAT(F00002,F00001)"), uri("/TESTUSRN.DCAT")),
				FARL.copy_fault_entry(uri("/DA.DCAT(F00001)"), uri("/NEW.DCAT")),
				FARL.move_fault_entry(uri("/DA.DCAT(F00002)"), uri("/NEW.DCAT")),
				FARL.get_history_file(uri("/DA.DCAT")),
				FARL.delete_fault_entry(uri("/NEW.DCAT(F00001,F00002)")),
				FARL.delete_fault_entry(uri("/NEW.DCAT(F00001)")));
		assertEquals(412, responses[0].get_status_code());
		assertFalse(Files.exists(standIn.data.resolve("TESTUSRN.DCAT/F00001.minidump")));
		assertEquals(200, responses[1].get_status_code());
		assertEquals(200, responses[2].get_status_code());
		assertEquals("<history-file name=\"DA.DCAT\">\n<fault-entry name=\"F00001\"/>\n</history-file>\n", text(responses[3]));
		assertTrue(Files.exists(dcat.resolve("F00001.lock flag")));
		assertEquals(200, responses[4].get_status_code());
		assertEquals(404, responses[5].get_status_code());
		assertEquals(0, Files.list(standIn.data.resolve("NEW.DCAT")).count());
	}

	@Test
	public void propertySettersShowInInfo() throws Exception {
		FATP[] responses = standIn.send(FARL.set_fault_entry_lock_flag(uri("/DA.DCAT(F00001)"), "Y"),
				FARL.set_fault_entry_username(uri("/DA.DCAT(F00001)"), "TESTUSR9"),
				FARL.set_fault_entry_user_title(uri("/DA.DCAT(F00001)"), "Rerun <today>"),
				FARL.get_info(uri("/DA.DCAT(F00001)")));
		assertEquals("<fault-entry name=\"F00001\">\n<username>TESTUSR9</username>\n<user-title>Rerun &lt;today&gt;</user-title>\n<lock-flag>Y</lock-flag>\n</fault-entry>\n", text(responses[3]));
		assertEquals("Rerun <today>", file(dcat.resolve("F00001.user title")));
	}

	@Test
	public void refreshReportWithOptionsDatasetOrOptions() throws Exception {
		FATP[] responses = standIn.send(FARL.refresh_report(uri("/DA.DCAT(F00001)"), "IDIOPTS(MY.OPTS(DEF))"),
				FARL.refresh_report(uri("/DA.DCAT(F00001)"), "DATA(ON)"));
		assertEquals("options=MY.OPTS(DEF)\n" + file(dcat.resolve("F00001.report")), text(responses[0]));
		assertEquals("options=DATA(ON)\n" + file(dcat.resolve("F00001.report")), text(responses[1]));
	}

	@Test
	public void aChunkedBodyIsReadWhole() throws Exception {
		String report = "LINE OF A LONG REPORT\n".repeat(200);
		Files.writeString(dcat.resolve("F00003.report"), report);
		FATP[] responses = standIn.send(FARL.get_report(uri("/DA.DCAT(F00003)")), FARL.get_report(uri("/DA.DCAT(F00002)")));
		assertEquals("chunked", responses[0].get_header("Transfer-Encoding"));
		assertEquals(report, text(responses[0]));
		assertEquals(file(dcat.resolve("F00002.report")), text(responses[1]));
	}
}
