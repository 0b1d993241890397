/*
 * Checks HttpGetRequest against a local HTTPS server that uses a self-signed certificate. The
 * server echoes the raw query and the X-Token header inside a UTF-8 body with Vietnamese text,
 * answering 404 when the query has no "q=". That TLS context becomes the process-wide default
 * socket factory for HttpsURLConnection for the length of the test. The finally block puts the
 * earlier factory back and stops the server, so later tests keep the usual trust.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An HTTPS GET with the encoded query and the headers given; the body comes back as UTF-8, an
 * error status throws.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpGetRequestTest {

    /**
     * Holds the generated keystore, which is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A TLS context with a fresh self-signed certificate for localhost, trusted by itself. */
    private SSLContext localTls() throws Exception {
        // Runs the JDK's own keytool to make an RSA key pair, valid for one day, in a PKCS12
        // store. The SAN entry dns:localhost lets hostname checks pass for the "localhost" URL.
        File store = new File(folder.getRoot(), "local.p12");
        char[] password = "secret".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "local",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "1")
                .inheritIO().start();
        // A non-zero exit fails here, before loading a store that may not exist.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as the trust store, so clients using this context accept exactly
        // this server's certificate.
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return tls;
    }

    @Test
    public void getsTheBodyWithQueryAndHeaders() throws Exception {
        SSLContext tls = localTls();
        // Port 0 takes a free loopback port, which is read back through getAddress().getPort()
        // when building the URL.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/search", exchange -> {
            String reply = exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("X-Token");
            byte[] body = ("Kết quả: " + reply).getBytes(StandardCharsets.UTF_8);
            // getQuery() is the decoded query, so "q=" still matches after decoding. For the
            // request with no params the query is only page=2, which gets a 404.
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().contains("q=") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SSLSocketFactory previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Any connection opened through HttpsURLConnection's default factory now trusts the local
        // certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            String base = "https://localhost:" + server.getAddress().getPort() + "/search?page=2";
            Map<String, String> params = new LinkedHashMap<>();
            // The expected reply below shows the encoding: UTF-8 percent-escapes, '+' for spaces,
            // a null value sent as "type=", and the LinkedHashMap order kept. These are appended
            // after the base's page=2 with '&'.
            params.put("q", "bão số 3");
            params.put("type", null);
            HttpResponse response = new HttpGetRequest(base, params).addHeader("X-Token", "abc").execute();

            assertEquals(200, response.getStatus());
            // "Kết quả" comes back whole only if the body is read as UTF-8.
            assertEquals("Kết quả: page=2&q=b%C3%A3o+s%E1%BB%91+3&type= abc", response.getContent());
            // An empty map sends only page=2, so the server answers 404, which execute() turns
            // into an IOException.
            assertThrows(IOException.class, () -> new HttpGetRequest(base, Map.of()).execute());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(previous);
            server.stop(0);
        }
    }
}
