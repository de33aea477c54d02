// Part of the backend stand-in (see Server): the front of the stand-in's port. The app's https:// calls reach it
// through the JVM's https proxy setting as an HTTP CONNECT: the front accepts it and ends TLS with a certificate made
// for the run (keytool, for the app's backend hosts), then relays the decrypted stream to the stand-in's HTTP server.
// Any other request (plain http through the proxy setting) is relayed as it is.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsFront {
    public static final String PASSWORD = "standin";
    private final ServerSocket socket;
    private final int backend;
    private final SSLSocketFactory tls;

    TlsFront(int port, int backend) throws IOException {
        this.backend = backend;
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore())) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            // the JVM's first TLS provider (under Robolectric that is Conscrypt, whose EC parameters SunJSSE can't use)
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /**
     * The run's keystore (PKCS12, password PASSWORD): a self-signed certificate for the app's backend hosts, made
     * with keytool once a JVM; its path is kept in the system property standin.keystore. A client trusts it as its
     * trust store.
     */
    public static synchronized String keystore() throws IOException {
        String path = System.getProperty("standin.keystore");
        if (path == null) {
            File file = File.createTempFile("standin", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=api.example", "-ext", "SAN=dns:api.example,dns:api.service.example,"
                    + "dns:mission-server.example,dns:mission.example,dns:patrol.example,dns:precaution-api.example,"
                    + "dns:report-server.example,dns:server.example,dns:service.example", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(Server.readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            path = file.getPath();
            System.setProperty("standin.keystore", path);
        }
        return path;
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String line = readLine(in);
            if (line.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // the CONNECT's headers
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket secure = (SSLSocket) tls.createSocket(client, null, client.getPort(), true);
                secure.setUseClientMode(false);
                relay(secure, secure.getInputStream(), new byte[0]);
            } else {
                relay(client, in, (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (IOException e) {
            close(client);
        }
    }

    /** Sends head and then the client's stream to the HTTP server, and its answers back, until either side ends. */
    private void relay(Socket client, InputStream in, byte[] head) throws IOException {
        Socket back = new Socket(InetAddress.getLoopbackAddress(), backend);
        OutputStream toBack = back.getOutputStream();
        toBack.write(head);
        daemon(() -> pump(in, toBack, back));
        pump(back.getInputStream(), client.getOutputStream(), client);
    }

    private static void pump(InputStream in, OutputStream out, Socket closeAfter) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side ended
        }
        close(closeAfter);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            line.write(b);
        }
        if (b < 0 && line.size() == 0) {
            throw new IOException("closed");
        }
        return line.toString("ISO-8859-1").trim();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "standin-front");
        thread.setDaemon(true);
        thread.start();
    }
}
