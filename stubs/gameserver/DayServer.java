// Stand-in for the game server's date service, http://www.game-server.example/com/day.html.
// The game server is not rebuilt: this answers the one request the game sends, a POST with
// action=timeStampCheck, with today's date as yyyy/MM/dd, and anything else with 404.
// A hosts file given to the JVM (-Djdk.net.hosts.file=src/test/resources/hosts) maps
// www.game-server.example to 127.0.0.1, where this listens on port 80.
// Run alone: java -cp target/classes gameserver.DayServer [port]
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DayServer {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", DayServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] answer = new byte[0];
		int status = 404;
		if ("POST".equals(exchange.getRequestMethod()) && "/com/day.html".equals(exchange.getRequestURI().getPath())
				&& body.contains("action=timeStampCheck")) {
			answer = new SimpleDateFormat("yyyy/MM/dd").format(new Date()).getBytes(StandardCharsets.UTF_8);
			status = 200;
		}
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("DayServer listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "80"));
	}
}
