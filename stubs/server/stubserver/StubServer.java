// Stand-in replacement of the app's server, written from the app's own calls (core/network,
// refactoring/feature/**/data/remote, securium.sdk.account). It is not the maker's server: a
// small HTTPS server on the JDK's com.sun.net.httpserver that keeps users, folders, keys,
// attachments and tokens in memory, loaded from stubs/server/data. See Api for the routes.
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start: {@code java -cp <classes>:<gson.jar> stubserver.StubServer [--port 443]
 * [--keystore target/stub-server.p12] [--password changeit] [--data stubs/server/data]}, or the
 * system properties stub.port, stub.keystore, stub.password, stub.data. In-process:
 * {@link #start(int, File, String)} and {@link #stop()}.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 443;
    public static final String DEFAULT_KEYSTORE = "target/stub-server.p12";
    public static final String DEFAULT_PASSWORD = "changeit";
    public static final String DEFAULT_DATA = "stubs/server/data";

    private static HttpsServer server;
    private static ExecutorService pool;
    private static Store store;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>(Map.of("--port", System.getProperty("stub.port", String.valueOf(DEFAULT_PORT)),
                "--keystore", System.getProperty("stub.keystore", DEFAULT_KEYSTORE),
                "--password", System.getProperty("stub.password", DEFAULT_PASSWORD),
                "--data", System.getProperty("stub.data", DEFAULT_DATA)));
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (o.put(args[i], args[i + 1]) == null) throw new IllegalArgumentException("Unknown option " + args[i]);
        }
        String port = o.get("--port"), keystore = o.get("--keystore"), password = o.get("--password"), data = o.get("--data");
        start(Integer.parseInt(port), new File(keystore), password, new File(data));
        System.out.println("[stub-server] listening on https://127.0.0.1:" + port() + " with data from " + data);
    }

    /** Starts on 127.0.0.1 with the data directory of the stub.data property (default stubs/server/data). */
    public static synchronized void start(int port, File keystore, String password) throws IOException {
        start(port, keystore, password, new File(System.getProperty("stub.data", DEFAULT_DATA)));
    }

    /** Port 0 picks a free port; see {@link #port()}. Fresh state is loaded from dataDir. */
    public static synchronized void start(int port, File keystore, String password, File dataDir) throws IOException {
        if (server != null) {
            throw new IllegalStateException("The stub server is already running on port " + port());
        }
        store = new Store(dataDir);
        Api api = new Api(store);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, password.toCharArray())));
        s.createContext("/", exchange -> {
            Http.Res res;
            try {
                res = api.handle(new Http.Req(exchange));
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = Http.json(500, Map.of("code", 500, "title", "internal_error", "detail", Map.of("messages", java.util.List.of(String.valueOf(e)))));
            }
            Http.send(exchange, res);
        });
        pool = Executors.newCachedThreadPool();
        s.setExecutor(pool);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            pool = null;
            store = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The running server's state, e.g. for the verification code a test must "read from mail". */
    public static synchronized Store store() {
        return store;
    }

    private static SSLContext sslContext(File keystore, char[] password) throws IOException {
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot use the keystore " + keystore, e);
        }
    }
}
