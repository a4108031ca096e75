package com.ibm.etools.fa.pdtclient.jhost.ui.fatp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.etools.fa.pdtclient.jhost.core.Messages;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The job's error paths.
 */
public class FATPJobJhostTest {

	@Test
	public void nothingListeningIsAConnectionErrorNamingHostAndPort() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		try (StandIn standIn = new StandIn()) {
			standIn.send(port, FARL.trace_on(StandIn.uri("")));
			fail();
		} catch (CommunicationException e) {
			assertEquals(Messages.FATPJob_Connection_error + " localhost:" + port, e.getMessage());
		}
	}

	@Test
	public void anErrorStatusIsKeptAndReportedAndTheJobGoesOn() throws Exception {
		try (StandIn standIn = new StandIn()) {
			FATP[] responses = standIn.send(FARL.get_history_file(StandIn.uri("/NO.SUCH")), FARL.get_history_file(StandIn.uri("/DA.DCAT")));
			assertEquals(404, responses[0].get_status_code());
			assertEquals("404 Not Found\n", StandIn.text(responses[0]));
			assertTrue(standIn.told.toString(), standIn.told.contains(Messages.FATPJob_Error_resonse_from_server_for + " "
					+ Messages.RefreshHistoryFileHandler_Open_history_file + ": FATP/1.1 404 Not Found"));
			assertEquals(200, responses[1].get_status_code());
		}
	}

	@Test
	public void aCancelledMonitorSendsNothing() throws Exception {
		try (StandIn standIn = new StandIn(); ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			standIn.canceled = true;
			Thread job = new Thread(() -> {
				try {
					standIn.send(server.getLocalPort(), FARL.trace_on(StandIn.uri("")));
				} catch (InterruptedException e) {
					standIn.told.add(e.getMessage());
				} catch (Exception e) {
					standIn.told.add(e.toString());
				}
			});
			job.start();
			try (Socket socket = server.accept()) {
				assertEquals(-1, socket.getInputStream().read());
			}
			job.join();
			assertEquals(Messages.FATPJob_User_cancelled, standIn.told.get(0));
		}
	}

	@Test
	public void aStartLineThatIsNotAStatusLineIsAnIncorrectResponse() throws Exception {
		try (StandIn standIn = new StandIn(); ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread host = new Thread(() -> {
				try (Socket socket = server.accept()) {
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					socket.getInputStream().read();
				} catch (IOException e) {
					// the job hung up
				}
			});
			host.start();
			standIn.send(server.getLocalPort(), FARL.trace_on(StandIn.uri("")));
			fail();
		} catch (CommunicationException e) {
			assertEquals(Messages.FATPJob_Incorrect_response_from_server_for + " " + Messages.Preferences_Trace_on, e.getMessage());
		}
	}
}
