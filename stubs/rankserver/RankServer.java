/*
 * Stand-in for the game's ranking server, which can't be had here. It keeps the records it is
 * sent in memory. GET /list answers the best ten, best first, one "name TAB score" line each with
 * the name URL-encoded; POST /record takes a form body "name=...&score=...".
 * Start: java stubs/rankserver/RankServer.java PORT
 */
package rankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankServer {

	private final List<String> names = new ArrayList<>();
	private final List<Integer> scores = new ArrayList<>();

	/** Starts a server on the port (0 takes a free one) on localhost. */
	public static HttpServer start(int port) throws IOException {
		RankServer rank = new RankServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/list", rank::list);
		server.createContext("/record", rank::record);
		server.start();
		return server;
	}

	private synchronized void list(HttpExchange ex) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.size() && i < 10; i++)
			sb.append(URLEncoder.encode(names.get(i), StandardCharsets.UTF_8)).append('\t').append(scores.get(i)).append('\n');
		answer(ex, 200, sb.toString());
	}

	private synchronized void record(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		int score;
		try {
			score = Integer.parseInt(form.get("score"));
		} catch (NumberFormatException e) {
			answer(ex, 400, "bad score\n");
			return;
		}
		// Kept sorted, best first; an equal score goes after the earlier ones.
		int at = 0;
		while (at < scores.size() && scores.get(at) >= score) at++;
		names.add(at, form.get("name"));
		scores.add(at, score);
		System.out.println("record " + form.get("name") + " " + score);
		answer(ex, 200, "ok\n");
	}

	private static void answer(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		start(port);
		System.out.println("ranking stand-in on http://localhost:" + port);
	}
}
