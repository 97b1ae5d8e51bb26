/*
 * Stand-in for the site's API, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that serves one folder. GET /api/getAppOfTheDay/<dd-MM-yyyy>/ answers
 * the JSON array in <folder>/<dd-MM-yyyy>.json, or [] when the folder has no file for that day;
 * any other path answers that file from the folder (the images), or 404.
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

	private static final Pattern APP_OF_THE_DAY = Pattern
			.compile("/api/getAppOfTheDay/(\\d{2}-\\d{2}-\\d{4})/?");

	/** Starts serving folder on localhost at port; stop it with stop(0). */
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> answer(exchange, folder));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, File folder) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher day = APP_OF_THE_DAY.matcher(path);
		byte[] body;
		int status = 200;
		if (day.matches()) {
			File file = new File(folder, day.group(1) + ".json");
			body = file.isFile() ? Files.readAllBytes(file.toPath())
					: "[]".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else {
			File file = new File(folder, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type",
						String.valueOf(URLConnection.guessContentTypeFromName(file.getName())));
			} else {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
