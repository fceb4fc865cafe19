/*
 * Stand-in for the gallery host app.gallery-host.example, which can't be had here. It serves a
 * folder of images on 127.0.0.1 at a free port: /creatures/filecount.php answers how many N.jpg
 * files the folder holds, /creatures/gallery/N.jpg answers that file's bytes, or 404. The app
 * reaches it through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=getPort()).
 */
package example.galleryhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GalleryHost {

	private static final String IMAGE_NAME = "\\d+\\.jpg";

	private final File folder;

	private final HttpServer server;

	public GalleryHost(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/creatures/", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body = null;
		if (path.equals("/creatures/filecount.php")) {
			String[] images = folder.list((dir, file) -> file.matches(IMAGE_NAME));
			body = String.valueOf(images == null ? 0 : images.length).getBytes(StandardCharsets.US_ASCII);
		} else if (path.equals("/creatures/gallery/" + name) && name.matches(IMAGE_NAME)
				&& new File(folder, name).isFile()) {
			body = Files.readAllBytes(new File(folder, name).toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
