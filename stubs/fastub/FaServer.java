/*
 * Stand-in for the host's FATP server, which can't be had here: it serves a data folder on this
 * machine as ../shared/design.md describes. A history file is a folder named by its dataset name,
 * whose files MEMBER.PART are the parts of its fault entries; a plain dataset is a plain file.
 * Files are kept as UTF-8 text and sent as cp1047. Sign-in is not rebuilt: any Authorization passes.
 *
 * java stubs/fastub/FaServer.java PORT DATA_FOLDER
 */
package fastub;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The stand-in FATP server: one thread per connection, each request answered from the data folder.
 */
public class FaServer {

	private static final Charset EBCDIC = Charset.forName("cp1047");
	private static final String CRLF = "\r\n";
	private static final int CHUNK_SIZE = 1000;
	private static volatile boolean tracing;

	/**
	 * Listens on the loopback address at PORT and serves DATA_FOLDER.
	 */
	public static void main(String[] args) throws IOException {
		serve(new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress()), Paths.get(args[1]));
	}

	/**
	 * Accepts connections until the server socket is closed.
	 */
	public static void serve(ServerSocket server, Path data) {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				new Thread(() -> connection(socket, data)).start();
			} catch (IOException e) {
				// the server socket was closed
			}
		}
	}

	private static void connection(Socket socket, Path data) {
		try (socket) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			Request request;
			while ((request = Request.read(in)) != null) {
				Reply reply = answer(request, data);
				if (tracing)
					System.out.print(request.text);
				reply.write(out, request);
				if ("close".equalsIgnoreCase(request.header("Connection")))
					return;
			}
		} catch (IOException e) {
			System.err.println("fastub: " + e);
		}
	}

	private static Reply answer(Request request, Path data) throws IOException {
		if (request.header("Authorization") == null)
			return fail("401 Unauthorized");
		switch (request.method) {
		case "TRACE":
			tracing = true;
			return new Reply("200 OK", "message/http", request.text, "");
		case "OPTIONS":
			return new Reply("200 OK", null, null, "Allow: TRACE, OPTIONS, HEAD, GET, PUT, POST, COPY, MOVE, DELETE" + CRLF);
		case "HEAD":
			return new Reply("200 OK", null, null, "");
		}
		String name = request.target.substring(1);
		List<String> members = List.of();
		if (name.endsWith(")")) {
			members = List.of(name.substring(name.indexOf('(') + 1, name.length() - 1).split(","));
			name = name.substring(0, name.indexOf('('));
		}
		Path dsn = data.resolve(name);
		String tag = String.valueOf(request.header("If-Match")).replace("\"", "");
		switch (request.method + " " + tag) {
		case "GET history file":
			if (!Files.isDirectory(dsn))
				return fail("404 Not Found");
			StringBuilder xml = new StringBuilder("<history-file name=\"" + name + "\">\n");
			try (Stream<Path> files = Files.list(dsn)) {
				files.map(file -> file.getFileName().toString().split("\\.")[0]).collect(Collectors.toCollection(TreeSet::new))
						.forEach(member -> xml.append("<fault-entry name=\"" + member + "\"/>\n"));
			}
			return ok("text/xml", xml.append("</history-file>\n").toString());
		case "GET report", "GET minidump", "GET langx", "GET iditrace":
			Path part = dsn.resolve(members.get(0) + "." + tag);
			if (!Files.isRegularFile(part))
				return fail(tag.equals("iditrace") ? "501 Not Implemented" : "404 Not Found");
			return ok(tag.equals("minidump") ? "application/minidump" : "text/plain", Files.readString(part));
		case "GET info":
			if (parts(dsn, members.get(0)).isEmpty())
				return fail("404 Not Found");
			return ok("text/xml", "<fault-entry name=\"" + members.get(0) + "\">\n"
					+ "<username>" + property(dsn, members.get(0), "username") + "</username>\n"
					+ "<user-title>" + property(dsn, members.get(0), "user title") + "</user-title>\n"
					+ "<lock-flag>" + property(dsn, members.get(0), "lock flag") + "</lock-flag>\n"
					+ "</fault-entry>\n");
		case "GET file", "GET view":
			if (name.isEmpty()) {
				try (Stream<Path> files = Files.list(data)) {
					return ok("text/plain", files.map(file -> file.getFileName() + "\n").sorted().collect(Collectors.joining()));
				}
			}
			return Files.isRegularFile(dsn) ? ok("text/plain", Files.readString(dsn)) : fail("404 Not Found");
		case "GET CE":
			return new Reply("202 Accepted", "text/plain", "starting " + request.target + "\n", "");
		case "PUT lock flag", "PUT username", "PUT user title":
			Files.writeString(dsn.resolve(members.get(0) + "." + tag), new String(request.body, EBCDIC));
			return ok("text/plain", "stored " + tag + "\n");
		case "POST report":
			Path report = dsn.resolve(members.get(0) + ".report");
			if (!Files.isRegularFile(report))
				return fail("404 Not Found");
			String pragma = request.header("Pragma");
			String options = pragma != null ? pragma : "options=" + new String(request.body, EBCDIC);
			return ok("text/plain", options + "\n" + Files.readString(report));
		case "COPY report", "MOVE report", "DELETE report":
			Path to = request.method.equals("DELETE") ? dsn : data.resolve(request.header("Destination").substring(1));
			for (String member : members) {
				if (parts(dsn, member).isEmpty())
					return fail("404 Not Found");
				if (!request.method.equals("DELETE") && !parts(to, member).isEmpty() && "F".equals(request.header("Overwrite")))
					return fail("412 Precondition Failed");
			}
			Files.createDirectories(to);
			for (String member : members) {
				for (Path file : parts(dsn, member)) {
					if (request.method.equals("COPY"))
						Files.copy(file, to.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
					else if (request.method.equals("MOVE"))
						Files.move(file, to.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
					else
						Files.delete(file);
				}
			}
			return ok("text/plain", request.method + " " + request.target + "\n");
		default:
			return fail("501 Not Implemented");
		}
	}

	private static List<Path> parts(Path dsn, String member) throws IOException {
		if (!Files.isDirectory(dsn))
			return List.of();
		try (Stream<Path> files = Files.list(dsn)) {
			return files.filter(file -> file.getFileName().toString().startsWith(member + ".")).collect(Collectors.toList());
		}
	}

	private static String property(Path dsn, String member, String part) throws IOException {
		Path file = dsn.resolve(member + "." + part);
		String value = Files.isRegularFile(file) ? Files.readString(file).trim() : "";
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Reply ok(String type, String text) {
		return new Reply("200 OK", type, text, "");
	}

	private static Reply fail(String status) {
		return new Reply(status, "text/plain", status + "\n", "");
	}

	/**
	 * A response: its status, and a text body of the given type or none.
	 */
	private record Reply(String status, String type, String text, String headers) {

		void write(OutputStream out, Request request) throws IOException {
			StringBuilder head = new StringBuilder("FATP/1.1 " + status + CRLF + "Server: fastub/1.0" + CRLF + headers);
			byte[] body = text == null ? new byte[0] : text.getBytes(EBCDIC);
			boolean chunked = text != null && String.valueOf(request.header("TE")).contains("chunked");
			if (text != null)
				head.append("Content-Type: " + type + ";charset=cp1047" + CRLF);
			if (chunked)
				head.append("Transfer-Encoding: chunked" + CRLF);
			else if (text != null || !request.method.equals("HEAD"))
				head.append("Content-Length: " + body.length + CRLF);
			out.write(head.append(CRLF).toString().getBytes(StandardCharsets.ISO_8859_1));
			if (!chunked)
				out.write(body);
			else {
				for (int start = 0; start < body.length; start += CHUNK_SIZE) {
					int size = Math.min(CHUNK_SIZE, body.length - start);
					out.write((Integer.toHexString(size) + CRLF).getBytes(StandardCharsets.ISO_8859_1));
					out.write(body, start, size);
					out.write(CRLF.getBytes(StandardCharsets.ISO_8859_1));
				}
				out.write(("0" + CRLF + CRLF).getBytes(StandardCharsets.ISO_8859_1));
			}
			out.flush();
		}
	}

	/**
	 * A request as read: its start line, headers and body, and the whole of it as text.
	 */
	private static class Request {
		String method;
		String target;
		String text;
		final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		byte[] body;

		String header(String name) {
			return headers.get(name);
		}

		static Request read(InputStream in) throws IOException {
			Request request = new Request();
			String line = line(in);
			if (line == null)
				return null;
			String[] words = line.split(" ");
			request.method = words[0];
			request.target = words.length > 1 ? words[1] : "";
			StringBuilder text = new StringBuilder(line + CRLF);
			while ((line = line(in)) != null && !line.isEmpty()) {
				text.append(line + CRLF);
				int colon = line.indexOf(':');
				request.headers.put(line.substring(0, Math.max(colon, 0)).trim(), line.substring(colon + 1).trim());
			}
			String length = request.header("Content-Length");
			request.body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));
			request.text = text.append(CRLF).append(new String(request.body, StandardCharsets.ISO_8859_1)).toString();
			return request;
		}

		private static String line(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != '\n') {
				if (b < 0 && line.size() == 0)
					return null;
				if (b < 0)
					throw new EOFException();
				line.write(b);
			}
			return line.toString(StandardCharsets.ISO_8859_1).replaceFirst("\r$", "");
		}
	}
}
