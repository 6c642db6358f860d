package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Paths;

import stubs.SiteServer;

/**
 * Test helper: runs the site's stand-in on this machine and points the app's settings at it. Call
 * start() from @BeforeClass, before anything reads Constants. The first start takes the port of an
 * address already set (e.g. by the build) if it is free. Robolectric may load this class in several
 * sandbox class loaders: each runs its own server (on another port when that one is taken) and
 * sets the properties to it, while the servers of the others keep running, so the address that
 * Constants read in any sandbox stays reachable.
 */
public final class SiteStub {
    private static SiteServer server;
    private static int port;

    /** Starts the stand-in once per class loader; after stop(), again on the same port. */
    public static synchronized SiteServer start() {
        if (server == null) {
            String site = System.getProperty("fecatolica.sitio");
            if (port == 0 && site != null) {
                port = Math.max(0, URI.create(site).getPort());
            }
            try {
                try {
                    server = SiteServer.start(port, Paths.get("stubs", "site"));
                } catch (BindException e) {
                    server = SiteServer.start(0, Paths.get("stubs", "site"));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            port = server.port();
            System.setProperty("fecatolica.sitio", "http://localhost:" + port + "/");
            System.setProperty("fecatolica.instalaciones", "http://localhost:" + port + "/api/v1/instalacion");
        }
        return server;
    }

    /** Stops the stand-in, for offline cases. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
