package appserver;

/*
 * Stands in for the "more apps" list server that com.calderia.mydata.MainMoreApps posts to
 * (http://appserver.example/datasever2/jsontable.php?table=tblistapp). Tests point the host name
 * at 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts and start this server on port 80.
 *
 * Data: a folder holding one JSON file per table, NAME.json, each a JSON array of row objects
 * with the keys nameapp, decription, logoapp, download, other, url (see tables/tblistapp.json).
 * Logo images are served from the folder "logos" beside that folder.
 *
 *   POST (or GET) .../jsontable.php?table=NAME  -> 200 with the text of NAME.json, 404 if none
 *   GET /logos/FILE                             -> 200 with the PNG, 404 if none
 *
 * Run on its own: java appserver.AppServer [port [tablesFolder]]
 * (defaults: 80 and stubs/server/appserver/tables). From tests: AppServer.start(port, folder),
 * then stop().
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppServer {
	private final HttpServer server;
	private final File tablesDir;
	private final File logosDir;

	private AppServer(HttpServer server, File tablesDir) {
		this.server = server;
		this.tablesDir = tablesDir;
		this.logosDir = new File(tablesDir.getAbsoluteFile().getParentFile(), "logos");
	}

	/** Starts answering on 127.0.0.1:port with the tables in tablesDir. */
	public static AppServer start(int port, File tablesDir) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		AppServer app = new AppServer(http, tablesDir);
		http.createContext("/", app::handle);
		http.start();
		return app;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath();
		File file = null;
		String type = null;
		if (path.endsWith("jsontable.php")) {
			String table = queryValue(exchange.getRequestURI().getRawQuery(), "table");
			if (table != null && table.matches("\\w+")) {
				file = new File(tablesDir, table + ".json");
				type = "application/json; charset=utf-8";
			}
		} else if (path.startsWith("/logos/") && path.substring(7).matches("[\\w-]+\\.png")) {
			file = new File(logosDir, path.substring(7));
			type = "image/png";
		}
		if (file == null || !file.isFile()) {
			send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
		} else {
			send(exchange, 200, type, Files.readAllBytes(file.toPath()));
		}
	}

	private static String queryValue(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File tables = new File(args.length > 1 ? args[1] : "stubs/server/appserver/tables");
		start(port, tables);
		System.out.println("AppServer on 127.0.0.1:" + port + " serving " + tables.getAbsolutePath());
	}
}
