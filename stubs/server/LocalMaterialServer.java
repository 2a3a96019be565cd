package server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

/**
 * Stands for the material download server (stickers, watermarks, shop items, templates): a local
 * HTTP server on 127.0.0.1 that answers GET <path> with the file <folder>/<path> (404 when there is
 * none). The app reads the server's base URL from its settings; point them at getBaseUrl().
 */
public final class LocalMaterialServer {

    private final HttpServer mServer;

    /**
     * port 0 takes a free port.
     */
    public LocalMaterialServer(final File folder, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public LocalMaterialServer start() {
        mServer.start();
        return this;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }
}
