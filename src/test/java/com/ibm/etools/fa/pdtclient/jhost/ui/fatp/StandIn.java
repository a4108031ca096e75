package com.ibm.etools.fa.pdtclient.jhost.ui.fatp;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.core.model.PDHostJhost;
import com.ibm.pdtools.common.component.jhost.util.HowIsGoing;

import fastub.FaServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The stand-in server run in-process on a copy of stubs/data, and a job that sends to it.
 */
public class StandIn implements AutoCloseable {

	/** The copy of stubs/data that the server serves. */
	public final Path data = Files.createTempDirectory("fastub");
	/** What the job's monitor was told, step by step. */
	public final List<String> told = new ArrayList<>();
	/** Whether the job's monitor answers that it is cancelled. */
	public boolean canceled;
	private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

	/** Copies the data and starts serving it. */
	public StandIn() throws IOException {
		Path stubs = Paths.get("stubs/data");
		try (Stream<Path> files = Files.walk(stubs)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(file))
					Files.copy(file, Files.createDirectories(data.resolve(stubs.relativize(file)).getParent()).resolve(file.getFileName()));
			}
		}
		Thread thread = new Thread(() -> FaServer.serve(server, data));
		thread.setDaemon(true);
		thread.start();
	}

	/** @return the port the server listens on */
	public int port() {
		return server.getLocalPort();
	}

	/** @return the FARL of a path on the server */
	public static URI uri(String _path) {
		return URI.create(FARL.getFATP_URI("localhost") + _path); //$NON-NLS-1$
	}

	/** Sends the requests to the given port through FATPJobJhost and returns the responses. */
	public FATP[] send(int _port, FATP... _requests) throws Exception {
		FATPJobJhost job = new FATPJobJhost(new PDHostJhost("test", "localhost", _port), new AuthDetails("TESTUSR2", "userid", "password"), new HowIsGoing()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		job.sendAndGetResponse(_requests, new HowIsGoing() {
			@Override
			public void subTask(String _name) {
				told.add(_name);
			}

			@Override
			public boolean isCanceled() {
				return canceled;
			}
		});
		return job.responses.get(0);
	}

	/** Sends the requests to the stand-in. */
	public FATP[] send(FATP... _requests) throws Exception {
		return send(port(), _requests);
	}

	/** @return a response body decoded as cp1047 */
	public static String text(FATP _response) throws IOException {
		return new String(_response.get_body(), FARL.CHARSET_ENGLISH);
	}

	/** Stops the server. */
	@Override
	public void close() throws IOException {
		server.close();
	}
}
