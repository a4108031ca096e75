package com.ibm.etools.fa.pdtclient.jhost.ui.fatp;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One <b>FATP</b> message: a request that is written to the host, or a response read from it.
 * Start lines and headers are ISO-8859-1; the body is kept as bytes.
 */
public class FATP {

	private static final String VERSION = "FATP/1.1"; //$NON-NLS-1$
	private static final String CRLF = "\r\n"; //$NON-NLS-1$
	private static final Pattern STATUS_LINE = Pattern.compile("FATP/\\d\\.\\d (\\d{3})( .*)?"); //$NON-NLS-1$

	private String method;
	private String start_line;
	private int status_code;
	private String request_description;
	private final Map<String, String> general_headers = new LinkedHashMap<>();
	private final Map<String, String> request_headers = new LinkedHashMap<>();
	private final Map<String, String> entity_headers = new LinkedHashMap<>();
	private final Map<String, String> response_headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	private FATP() {}

	/**
	 * Creates a request.
	 * @param _method the request method, such as <code>GET</code>
	 * @param _target the request target: a path, or <code>*</code> for the server itself
	 */
	public static FATP create_request(String _method, String _target) {
		FATP fatp = new FATP();
		fatp.method = _method;
		fatp.start_line = _method + " " + _target + " " + VERSION; //$NON-NLS-1$ //$NON-NLS-2$
		return fatp;
	}

	/**
	 * Sets a general header, replacing its value.
	 */
	public void set_general_header(String _name, String _value) {
		general_headers.put(_name, _value);
	}

	/**
	 * Sets a request header, replacing its value.
	 */
	public void set_request_header(String _name, String _value) {
		request_headers.put(_name, _value);
	}

	/**
	 * Sets an entity header, replacing its value.
	 */
	public void set_entity_header(String _name, String _value) {
		entity_headers.put(_name, _value);
	}

	/**
	 * Adds <code>, value</code> to a request header, or sets it when it has no value.
	 */
	public void append_to_request_header(String _name, String _value) {
		request_headers.merge(_name, _value, (old, value) -> old + ", " + value); //$NON-NLS-1$
	}

	/**
	 * Sets the text that progress reports name this request by.
	 */
	public void set_request_description(String _description) {
		request_description = _description;
	}

	/**
	 * @return the text that progress reports name this request by
	 */
	public String get_request_description() {
		return request_description;
	}

	/**
	 * Adds bytes to the end of the body.
	 */
	public void append_body(byte[] _bytes) {
		body.writeBytes(_bytes);
	}

	/**
	 * @return a copy of the body
	 */
	public byte[] get_body() {
		return body.toByteArray();
	}

	/**
	 * @return the number of bytes in the body
	 */
	public int get_body_length() {
		return body.size();
	}

	/**
	 * @return the request line of a request, or the status line of a response
	 */
	public String get_start_line() {
		return start_line;
	}

	/**
	 * @return the status code of a response
	 */
	public int get_status_code() {
		return status_code;
	}

	/**
	 * @return the value of a header of a request or a response, or <code>null</code>
	 */
	public String get_header(String _name) {
		for (Map<String, String> headers : List.of(general_headers, request_headers, entity_headers, response_headers)) {
			if (headers.containsKey(_name))
				return headers.get(_name);
		}
		return null;
	}

	/**
	 * Writes this request: the request line, the general, request and entity headers, an empty
	 * line and the body.
	 */
	public void write(OutputStream _out) throws IOException {
		StringBuilder head = new StringBuilder(start_line).append(CRLF);
		for (Map<String, String> headers : List.of(general_headers, request_headers, entity_headers)) {
			headers.forEach((name, value) -> head.append(name).append(": ").append(value).append(CRLF)); //$NON-NLS-1$
		}
		_out.write(head.append(CRLF).toString().getBytes(StandardCharsets.ISO_8859_1));
		body.writeTo(_out);
		_out.flush();
	}

	/**
	 * Reads one response. Its body is read by chunked transfer coding, else by Content-Length.
	 * @param _request the request this response answers; a response to HEAD has no body
	 * @throws ProtocolException when the start line is not a FATP status line
	 */
	public static FATP read_response(InputStream _in, FATP _request) throws IOException {
		FATP fatp = new FATP();
		fatp.start_line = read_line(_in);
		Matcher matcher = STATUS_LINE.matcher(fatp.start_line);
		if (!matcher.matches())
			throw new ProtocolException(fatp.start_line);
		fatp.status_code = Integer.parseInt(matcher.group(1));
		fatp.read_headers(_in);
		String transfer_encoding = fatp.get_header("Transfer-Encoding"); //$NON-NLS-1$
		String content_length = fatp.get_header("Content-Length"); //$NON-NLS-1$
		if ("HEAD".equals(_request.method)) { //$NON-NLS-1$
			return fatp;
		} else if (transfer_encoding != null && transfer_encoding.contains(FARL.TRANSFER_CODING_CHUNKED)) {
			int size;
			while ((size = parse_number(read_line(_in).split(";")[0].trim(), 16)) > 0) { //$NON-NLS-1$
				fatp.append_body(read_bytes(_in, size));
				if (!read_line(_in).isEmpty())
					throw new ProtocolException(fatp.start_line);
			}
			fatp.read_headers(_in);
		} else if (content_length != null) {
			fatp.append_body(read_bytes(_in, parse_number(content_length.trim(), 10)));
		}
		return fatp;
	}

	private void read_headers(InputStream _in) throws IOException {
		String line;
		while (!(line = read_line(_in)).isEmpty()) {
			int colon = line.indexOf(':');
			if (colon <= 0)
				throw new ProtocolException(line);
			response_headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
		}
	}

	private static byte[] read_bytes(InputStream _in, int _size) throws IOException {
		byte[] bytes = _in.readNBytes(_size);
		if (bytes.length < _size)
			throw new EOFException();
		return bytes;
	}

	private static int parse_number(String _text, int _radix) throws ProtocolException {
		try {
			return Integer.parseInt(_text, _radix);
		} catch (NumberFormatException e) {
			throw new ProtocolException(_text);
		}
	}

	private static String read_line(InputStream _in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = _in.read()) != '\n') {
			if (b < 0)
				throw new EOFException();
			line.write(b);
		}
		String text = line.toString(StandardCharsets.ISO_8859_1);
		return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text; //$NON-NLS-1$
	}
}
