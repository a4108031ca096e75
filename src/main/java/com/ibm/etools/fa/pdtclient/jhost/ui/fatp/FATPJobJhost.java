package com.ibm.etools.fa.pdtclient.jhost.ui.fatp;

import com.ibm.etools.fa.pdtclient.jhost.core.Messages;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Sends <b>FATP</b> requests to a host on one connection and keeps the responses.
 */
public class FATPJobJhost {

	/**
	 * The responses of each call of sendAndGetResponse, in request order.
	 */
	protected final List<FATP[]> responses = new ArrayList<>();

	private final IPDHost host;
	private final AuthDetails auth_details;
	private final IHowIsGoing how_is_going;

	/**
	 * @param _host the host to connect to
	 * @param _auth_details the credentials every request carries
	 * @param _how_is_going the job's own monitor, told of its connection
	 */
	public FATPJobJhost(IPDHost _host, AuthDetails _auth_details, IHowIsGoing _how_is_going) {
		host = _host;
		auth_details = _auth_details;
		how_is_going = _how_is_going;
	}

	/**
	 * Connects to the host, sends the requests in order and reads the response to each, then
	 * keeps the responses and calls finalize_responses.
	 * @throws CommunicationException when the host cannot be reached or answers wrongly
	 * @throws InterruptedException when the monitor is cancelled
	 */
	public void sendAndGetResponse(FATP[] _requests, IHowIsGoing _monitor) throws CommunicationException, InterruptedException {
		String address = host.getHostName() + ":" + host.getPort(); //$NON-NLS-1$
		String credentials = auth_details.getUserid() + ":" + auth_details.getPassword(); //$NON-NLS-1$
		String authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.ISO_8859_1)); //$NON-NLS-1$
		FATP[] received = new FATP[_requests.length];
		how_is_going.setTaskName(address);
		try (Socket socket = new Socket(host.getHostName(), host.getPort())) {
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			InputStream in = new BufferedInputStream(socket.getInputStream());
			try {
				for (int i = 0; i < _requests.length; i++) {
					if (_monitor.isCanceled())
						throw new InterruptedException(Messages.FATPJob_User_cancelled);
					_requests[i].set_request_header("Authorization", authorization); //$NON-NLS-1$
					_monitor.setTaskName(_requests[i].get_request_description());
					long start = System.currentTimeMillis();
					_requests[i].write(out);
					received[i] = read_response(in, _requests[i], _monitor);
					String total = received[i].get_header("Content-Length"); //$NON-NLS-1$
					_monitor.subTask(Messages.FATPJob_Downloading + " " + received[i].get_body_length() + " " + Messages.FATPJob_bytes + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ Messages.FATPJob_of + " " + (total == null ? received[i].get_body_length() : total) + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ Messages.FATPJob_after + " " + (System.currentTimeMillis() - start) + " " + Messages.FATPJob_milliseconds); //$NON-NLS-1$ //$NON-NLS-2$
					report_status(_requests[i], received[i], _monitor);
				}
			} finally {
				how_is_going.subTask(Messages.FATPJob_Closing_connections);
			}
		} catch (IOException e) {
			throw new CommunicationException(Messages.FATPJob_Connection_error + " " + address, e); //$NON-NLS-1$
		}
		responses.add(received);
		finalize_responses(_monitor);
	}

	private static FATP read_response(InputStream _in, FATP _request, IHowIsGoing _monitor) throws CommunicationException {
		_monitor.subTask(Messages.FATPJob_Reading_response_from_server);
		try {
			return FATP.read_response(_in, _request);
		} catch (ProtocolException e) {
			throw new CommunicationException(Messages.FATPJob_Incorrect_response_from_server_for + " " + _request.get_request_description(), e); //$NON-NLS-1$
		} catch (IOException e) {
			throw new CommunicationException(Messages.FATPJob_Error_reading_from_socket, e);
		}
	}

	private static void report_status(FATP _request, FATP _response, IHowIsGoing _monitor) {
		String code = String.valueOf(_response.get_status_code());
		String suppressed = _request.get_header("Suppress-Status-Code-Error"); //$NON-NLS-1$
		if (code.startsWith("2")) //$NON-NLS-1$
			return;
		if (suppressed != null && Arrays.asList(suppressed.split(",\\s*")).contains(code)) //$NON-NLS-1$
			_monitor.subTask(Messages.FATPJob_Qualified_success);
		else
			_monitor.subTask(Messages.FATPJob_Error_resonse_from_server_for + " " + _request.get_request_description() + ": " + _response.get_start_line()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Called after each sendAndGetResponse with the responses kept; subclasses override it to use
	 * them.
	 */
	protected void finalize_responses(IHowIsGoing _monitor) {
	}
}
