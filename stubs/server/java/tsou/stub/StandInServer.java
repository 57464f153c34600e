package tsou.stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers (appserver.example/MobiSoft/, /Weather/, modules.appserver.example/Hiring/
 * and the image hosts), which cannot be reached here. The app reaches it through Java's proxy settings
 * (http.proxyHost/http.proxyPort); every answer is computed from the seed data in stubs/seed.json and
 * from what the app has sent since.
 * Run on its own: java tsou.stub.StandInServer [port]
 */
public class StandInServer {
	private static StandInServer sServer;

	/**
	 * 自己读HTTP请求(而不用com.sun.net.httpserver)：app有的请求不编码参数，请求行里有原样的UTF-8字节、空格或单独的%，
	 * 真实服务器照样接受，这里也要宽松地读
	 */
	private final ServerSocket mServerSocket;
	private final Store mStore;
	private final MobiSoft mMobiSoft;
	private final Hiring mHiring;
	/** 没有上传过的图片回答 stubs/images 中的一张纯色图片(按图片名选，不同的图片多半颜色不同) */
	private final byte[][] mImages;

	private StandInServer(int port) throws IOException {
		File seed = seedFile();
		mStore = new Store(seed);
		mMobiSoft = new MobiSoft(mStore);
		mHiring = new Hiring(mStore);
		File[] images = new File(seed.getParentFile(), "images").listFiles();
		Arrays.sort(images);
		mImages = new byte[images.length][];
		for (int i = 0; i < images.length; i++)
			mImages[i] = Files.readAllBytes(images[i].toPath());
		mServerSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Starts the server once per JVM on a free port and points Java's proxy settings at it. */
	public static synchronized StandInServer start() {
		if (sServer == null) {
			try {
				sServer = new StandInServer(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			Thread thread = new Thread(sServer::accept, "stand-in server");
			thread.setDaemon(true);
			thread.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
		}
		return sServer;
	}

	public int port() {
		return mServerSocket.getLocalPort();
	}

	/** What is stored under a name (e.g. "feedback"), as JSON: for reading back what the app sent. */
	public synchronized String stored(String name) {
		return mStore.all(name).toString();
	}

	/** Forgets what the app has sent: back to the seed data. */
	public synchronized void reset() {
		mStore.reset();
	}

	/** stubs/seed.json 在工作目录或它的上级目录中 */
	private static File seedFile() {
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File seed = new File(dir, "stubs/seed.json");
			if (seed.isFile())
				return seed;
		}
		throw new IllegalStateException("stubs/seed.json not found from " + new File("").getAbsolutePath());
	}

	/** 每个连接一个线程 */
	private void accept() {
		while (true) {
			try {
				Socket socket = mServerSocket.accept();
				Thread thread = new Thread(() -> serve(socket), "stand-in connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** 一个连接上的请求(keep-alive)：请求行、头(只用Host和Content-Length)、表单内容 */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			for (String line; (line = readLine(in)) != null && line.contains(" ");) {
				String host = "";
				int length = 0;
				// Only Host and Content-Length are read here. A body sent with Transfer-Encoding:
				// chunked is not read, unlike a standard HTTP/1.1 server, which must accept it.
				for (String header; (header = readLine(in)) != null && !header.isEmpty();) {
					String name = header.substring(0, Math.max(0, header.indexOf(':'))).trim().toLowerCase();
					if (name.equals("host"))
						host = header.substring(header.indexOf(':') + 1).trim();
					else if (name.equals("content-length"))
						length = Integer.parseInt(header.substring(header.indexOf(':') + 1).trim());
				}
				byte[] body = new byte[length];
				new DataInputStream(in).readFully(body);
				int end = line.lastIndexOf(" HTTP/");
				String target = line.substring(line.indexOf(' ') + 1, end > line.indexOf(' ') ? end : line.length());
				if (target.startsWith("http://")) {
					int slash = target.indexOf('/', 7);
					host = target.substring(7, slash < 0 ? target.length() : slash);
					target = slash < 0 ? "/" : target.substring(slash);
				}
				// The method is passed on but only POST is told apart, so a HEAD request also gets
				// a body written after the headers. Standard HTTP sends no body in reply to HEAD.
				Reply reply = answer(line.substring(0, line.indexOf(' ')), host.replaceAll(":\\d+$", ""), target, new String(body, StandardCharsets.ISO_8859_1));
				// The connection stays open even when the request says "Connection: close", unlike
				// a standard HTTP/1.1 server, which closes it after the reply.
				out.write(("HTTP/1.1 " + reply.mStatus + "\r\nContent-Type: " + reply.mType + "\r\nContent-Length: " + reply.mBody.length + "\r\n\r\n")
						.getBytes(StandardCharsets.ISO_8859_1));
				out.write(reply.mBody);
				out.flush();
			}
		} catch (IOException e) {
		}
	}

	/** 请求行的一行(字节按ISO-8859-1读入)；连接已关闭时为null */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0)
				return null;
			if (c != '\r')
				line.write(c);
		}
		return line.toString("ISO-8859-1");
	}

	/** 按主机和路径分派：图片、招聘、天气、MobiSoft */
	private synchronized Reply answer(String method, String host, String target, String form) {
		String text = "text/plain; charset=utf-8";
		try {
			int mark = target.indexOf('?');
			String path = mark < 0 ? target : target.substring(0, mark);
			String name = decode(path.substring(path.lastIndexOf('/') + 1));
			Map<String, String> q = params(mark < 0 ? null : target.substring(mark + 1));
			if (method.equals("POST"))
				q.putAll(params(form));
			if (path.contains("/upload/"))
				return new Reply("200 OK", "image/png", mStore.upload(name) != null ? mStore.upload(name)
						: mImages[Math.floorMod(name.hashCode(), mImages.length)]);
			String answer = null;
			if (host.startsWith("modules.") && path.startsWith("/Hiring/"))
				answer = mHiring.answer(name, q);
			else if (path.startsWith("/Weather/"))
				answer = weather(q.get("str"));
			else if (path.startsWith("/MobiSoft/"))
				answer = mMobiSoft.answer(name, q);
			if (answer == null)
				return new Reply("404 Not Found", text, ("no such request: " + host + target).getBytes(StandardCharsets.UTF_8));
			return new Reply("200 OK", answer.startsWith("<!DOCTYPE") ? "text/html; charset=utf-8" : text, answer.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			return new Reply("500 Internal Server Error", text, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static class Reply {
		final String mStatus;
		final String mType;
		final byte[] mBody;

		Reply(String status, String type, byte[] body) {
			mStatus = status;
			mType = type;
			mBody = body;
		}
	}

	/** 城市的天气；不知道的城市为"" */
	private String weather(String city) {
		return city != null && mStore.map("weather").has(city) ? Store.GSON.toJson(mStore.map("weather").get(city)) : "";
	}

	/** a=1&b&c= : 没有值的参数(b)为null */
	private static Map<String, String> params(String query) {
		Map<String, String> q = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? null : decode(pair.substring(eq + 1)));
			}
		}
		return q;
	}

	/** 宽松的解码：有的调用方不编码(中文原样以UTF-8字节发出，或值中有单独的%) */
	private static String decode(String s) {
		try {
			s = URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
		} catch (IOException e) {
		}
		// 原样发出的UTF-8字节被当作ISO-8859-1字符读入
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 0xff)
				return s;
		}
		String utf8 = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		return utf8.contains("\ufffd") ? s : utf8;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server on 127.0.0.1:" + server.port());
		server.accept();
	}
}
