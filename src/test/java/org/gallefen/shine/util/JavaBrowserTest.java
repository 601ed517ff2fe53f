/*
 * Serves a fixed page from a local HTTP server and checks that JavaBrowser returns exactly the
 * body found at the given address.
 */
package org.gallefen.shine.util;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class JavaBrowserTest {

    @Test
    public void readsThePageBody() throws Exception {
        // Port 0 lets the system choose a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            // The non-ASCII characters only compare equal if the body is decoded as UTF-8.
            byte[] body = "<html>hello shine \u0633\u0644\u0627\u0645</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        try {
            JavaBrowser browser = new JavaBrowser();
            browser.setContentAddress("http://127.0.0.1:" + server.getAddress().getPort() + "/page");
            assertEquals("<html>hello shine \u0633\u0644\u0627\u0645</html>", browser.getContent());
        } finally {
            // stop(0) shuts the server down at once, and the finally block does so even when the
            // assertion fails.
            server.stop(0);
        }
    }
}
