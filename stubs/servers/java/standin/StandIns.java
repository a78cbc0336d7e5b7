/*
 * Runs the stand-in servers (stubs/servers) on 127.0.0.1: one HTTP(S) server per port, each request handed to the
 * stand-in whose host() the Host header names. The https ports use target/standin.p12, the certificate the build
 * makes for every name in stubs/servers/hosts (the JVM trusts it through javax.net.ssl.trustStore).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {

    private StandIns() {
    }

    /** Every stand-in server; each issue that needs a server adds it here. */
    static List<StandIn> all() {
        List<StandIn> list = new ArrayList<>();
        list.add(new VrSdkStandIn());
        list.add(new EutheniaStandIn());
        list.add(new MobileAuthStandIn());
        list.add(new CardAuthStandIn());
        list.add(new PayStandIn());
        list.add(new FeedbackStandIn());
        list.add(new IpLookupStandIn());
        list.add(new VideoCenterStandIn("data.videocenter.example"));
        list.add(new VideoCenterStandIn("resource.videocenter.example"));
        list.add(new VendorStandIn());
        list.add(new RecordStandIn());
        list.add(new PosterLookupStandIn());
        list.add(new FilmListStandIn("filmlist.upotv.cn"));
        list.add(new FilmListStandIn("filmlist.mirono.com"));
        list.add(new UserAuthStandIn());
        list.add(new AdInfStandIn());
        return list;
    }

    /** stubs/servers, from -Dstandin.root or the working directory (the project root under Maven). */
    static File root() {
        return new File(System.getProperty("standin.root", "stubs/servers"));
    }

    /**
     * Starts every stand-in once per JVM (Robolectric may load this class in several sandboxes: the flag is a
     * system property so the ports are bound only once).
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("standin.started") != null) return;
        Map<Integer, Map<String, StandIn>> ports = new LinkedHashMap<>();
        Map<Integer, Boolean> secure = new LinkedHashMap<>();
        for (StandIn s : all()) {
            ports.computeIfAbsent(s.port(), p -> new LinkedHashMap<>()).put(s.host(), s);
            secure.put(s.port(), s.https());
        }
        for (Map.Entry<Integer, Map<String, StandIn>> e : ports.entrySet()) {
            InetSocketAddress addr = new InetSocketAddress(InetAddress.getLoopbackAddress(), e.getKey());
            HttpServer server;
            if (secure.get(e.getKey())) {
                HttpsServer https = HttpsServer.create(addr, 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                server = https;
            } else {
                server = HttpServer.create(addr, 50);
            }
            Map<String, StandIn> hosts = e.getValue();
            server.createContext("/", ex -> dispatch(hosts, ex));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-" + addr.getPort());
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.setProperty("standin.started", "true");
    }

    private static void dispatch(Map<String, StandIn> hosts, HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
            StandIn s = host == null ? null : hosts.get(host.toLowerCase());
            if (s == null) {
                StandIn.send(ex, 404, "text/plain", "no stand-in for host " + host);
            } else {
                s.handle(ex);
            }
        } catch (IOException | RuntimeException e) {
            StandIn.send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "standin".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
