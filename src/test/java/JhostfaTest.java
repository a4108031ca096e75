import static org.junit.Assert.assertTrue;

import com.ibm.etools.fa.pdtclient.jhost.ui.fatp.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * jhostfa's job, through its main, against the stand-in server.
 */
public class JhostfaTest {

	@Test
	public void printsTheTraceEchoAndBothHistoryFiles() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		try (StandIn standIn = new StandIn()) {
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			jhostfa.main(new String[] { "localhost", String.valueOf(standIn.port()) });
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text, text.matches("(?s)jhost Start\n.*TRACE \\* FATP/1\\.1\r\nHost: localhost\r\n.*Authorization: Basic dXNlcmlkOnBhc3N3b3Jk\r\n"
				+ ".*<history-file name=\"DA.DCAT\">\n<fault-entry name=\"F00001\"/>\n<fault-entry name=\"F00002\"/>\n</history-file>"
				+ ".*<history-file name=\"TESTUSRN.DCAT\">\n<fault-entry name=\"F00001\"/>\n<fault-entry name=\"F00002\"/>\n</history-file>\n.*jhost End\n"));
	}
}
