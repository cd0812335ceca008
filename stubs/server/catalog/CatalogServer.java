// Stand-in for the maker's server, which cannot be had here: a file server on 127.0.0.1 for the
// folder stubs/catalog (what the server holds), and the route, set once in the JVM, that sends
// https://catalog.example/<path> to it. Other hosts are not reached. The app's URLs stay as they are.
package catalog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public final class CatalogServer {
    static final String HOST = "catalog.example";
    // Kept in a JVM property, since each Robolectric sandbox loads this class anew.
    static final String PORT_PROPERTY = "catalog.port";
    // The folder served, stubs/catalog unless a test names another.
    public static final String ROOT_PROPERTY = "catalog.root";

    private CatalogServer() {}

    /** Starts the server and installs the route, once per JVM. */
    public static synchronized void start() throws IOException {
        if (System.getProperty(PORT_PROPERTY) != null) return;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File root = new File(System.getProperty(ROOT_PROPERTY, "stubs/catalog")).getAbsoluteFile();
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!url.getHost().equals(HOST)) throw new IOException("no route to " + url.getHost());
                return new URL("http://127.0.0.1:" + System.getProperty(PORT_PROPERTY) + url.getFile()).openConnection();
            }
        });
        System.setProperty(PORT_PROPERTY, Integer.toString(server.getAddress().getPort()));
    }
}
