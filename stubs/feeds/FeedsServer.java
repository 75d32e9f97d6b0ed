// Stand-in for the feeds API server (wordpress/api/feeds/<type> and the feeds it links to), which can't be had here.
// It serves the files of a folder on 127.0.0.1 by their path, and 404 for a missing one; it holds no feed of its own.
// Start: java stubs/feeds/FeedsServer.java <folder> [port]
package feeds;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedsServer {
    private final HttpServer server;

    /**
     * @param folder Folder whose files are served.
     * @param port   Port to listen on, 0 for any free one.
     */
    public FeedsServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes();
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream outputStream = exchange.getResponseBody()) {
                outputStream.write(body);
            }
        });
        server.start();
    }

    /**
     * @return Address to give the app's Request.server setting.
     */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FeedsServer feedsServer = new FeedsServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + feedsServer.address());
    }
}
