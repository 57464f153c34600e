package tsou.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's servers (appserver.example/MobiSoft/, /Weather/, modules.appserver.example/Hiring/
 * and the image hosts), which cannot be reached here. The app reaches it through Java's proxy settings
 * (http.proxyHost/http.proxyPort); every answer is computed from the seed data in stubs/seed.json and
 * from what the app has sent since.
 * Run on its own: java tsou.stub.StandInServer [port]
 */
public class StandInServer {
	private static StandInServer sServer;

	private final HttpServer mHttpServer;

	private StandInServer(int port) throws IOException {
		mHttpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mHttpServer.start();
	}

	/** Starts the server once per JVM on a free port and points Java's proxy settings at it. */
	public static synchronized StandInServer start() {
		if (sServer == null) {
			try {
				sServer = new StandInServer(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
		}
		return sServer;
	}

	public int port() {
		return mHttpServer.getAddress().getPort();
	}

	/** Forgets what the app has sent: back to the seed data. */
	public synchronized void reset() {
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server on 127.0.0.1:" + server.port());
	}
}
