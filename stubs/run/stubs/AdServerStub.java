// Stand-in for the ad server and the report servers: a small HTTP server on 127.0.0.1 that serves a folder.
// An ad request (POST) gets the folder's ad_<at>_<page>.json, with {server} replaced by this server's
// address, or 404 where there is none; a GET of a file in the folder gets the file with its length,
// any other GET gets 200. Every request is kept in order and printed.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AdServerStub {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final File folder;
	private final HttpServer server;

	public AdServerStub(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
		byte[] body = new byte[0];
		int status = 200;
		if (exchange.getRequestMethod().equals("POST")) {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			line += " " + form;
			Map<String, String> params = new HashMap<String, String>();
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			File json = new File(folder, "ad_" + params.get("at") + "_" + params.get("page") + ".json");
			if (json.isFile()) {
				body = Files.readString(json.toPath()).replace("{server}", url()).getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
			}
		} else {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		requests.add(line);
		System.out.println("[ad server] " + line + " -> " + status);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
