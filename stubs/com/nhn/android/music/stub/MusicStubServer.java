package com.nhn.android.music.stub;

import com.nhn.android.login.stub.NidLoginStubServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the music API servers (not part of this build), serving on loopback only. It
 * answers the requests listed in shared/api-inventory.md from the catalogue (catalogue.json) and
 * per-user state kept in memory (StubState); the user is the one the sign-in stand-in knows by the
 * NID_AUT cookie. One port takes both http and https (TLS is told apart by its first byte), since
 * the app reaches one host string with both schemes; the TLS key comes from the key store named by
 * the system property "music.stub.keystore" (password "music.stub.keystore.password"). Each group
 * of requests registers its routes from its own XxxRoutes class.
 */
public class MusicStubServer extends NanoHTTPD {
    /** One route: a method, a path pattern with {name} parts, and its handler. */
    public interface Handler {
        Response handle(StubRequest request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<String>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            StringBuffer regex = new StringBuffer();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final List<Route> routes = new ArrayList<Route>();
    private final Catalogue catalogue;
    private final StubState state = new StubState();

    public MusicStubServer(int port) throws Exception {
        super("127.0.0.1", port);
        catalogue = Catalogue.load();
        String keyStore = System.getProperty("music.stub.keystore");
        if (keyStore != null) {
            setServerSocketFactory(new SniffingSocketFactory(tlsFactory(keyStore,
                    System.getProperty("music.stub.keystore.password", "changeit").toCharArray())));
        }
        HomeRoutes.register(this);
        ChartRoutes.register(this);
        SearchRoutes.register(this);
        AlbumRoutes.register(this);
        ArtistRoutes.register(this);
        LeagueRoutes.register(this);
        VideoRoutes.register(this);
        TagRoutes.register(this);
        RadioRoutes.register(this);
        PlayRoutes.register(this);
        LyricRoutes.register(this);
        LikeRoutes.register(this);
        MyAlbumRoutes.register(this);
        CartRoutes.register(this);
        CloudRoutes.register(this);
        HistoryRoutes.register(this);
        PushRoutes.register(this);
        DeviceRoutes.register(this);
        VoiceRoutes.register(this);
        ShareRoutes.register(this);
        WebPageRoutes.register(this);
        LogRoutes.register(this);
    }

    public Catalogue getCatalogue() {
        return catalogue;
    }

    public StubState getState() {
        return state;
    }

    /** http://127.0.0.1:PORT, the base for URLs the server hands out (streams, images). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** Adds a route; the method is GET, POST, PUT or DELETE, the template a path such as /album/{id}. */
    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    @Override
    protected boolean useGzipWhenAccepted(Response r) {
        return false;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(session.getMethod().name())) {
                continue;
            }
            try {
                StubRequest request = new StubRequest(this, session,
                        NidLoginStubServer.userOf(session.getCookies().read("NID_AUT")));
                for (int i = 0; i < route.names.size(); i++) {
                    request.pathParams.put(route.names.get(i), m.group(i + 1));
                }
                return route.handler.handle(request);
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
            }
        }
        return newFixedLengthResponse(pathKnown ? Response.Status.METHOD_NOT_ALLOWED : Response.Status.NOT_FOUND,
                "text/plain", "no route for " + session.getMethod() + " " + path);
    }

    private static SSLSocketFactory tlsFactory(String keyStorePath, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStorePath);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    /** A server socket that reads each connection's first byte: 0x16 opens a TLS handshake. */
    private static final class SniffingSocketFactory implements ServerSocketFactory {
        private final SSLSocketFactory tls;

        SniffingSocketFactory(SSLSocketFactory tls) {
            this.tls = tls;
        }

        @Override
        public ServerSocket create() throws IOException {
            return new ServerSocket() {
                @Override
                public Socket accept() throws IOException {
                    while (true) {
                        Socket socket = super.accept();
                        try {
                            socket.setSoTimeout(5000);
                            int first = socket.getInputStream().read();
                            if (first < 0) {
                                socket.close();
                                continue;
                            }
                            Socket plain = new PlainSocket(socket, new ByteArrayInputStream(new byte[] { (byte) first }));
                            if (first != 0x16) {
                                return plain;
                            }
                            // Layered over the socket that gives the first byte back, in server mode.
                            SSLSocket tlsSocket = (SSLSocket) tls.createSocket(plain, "127.0.0.1", socket.getPort(), true);
                            tlsSocket.setUseClientMode(false);
                            return tlsSocket;
                        } catch (IOException e) {
                            socket.close();
                        }
                    }
                }
            };
        }
    }

    /** A plain connection whose first byte was already read. */
    private static final class PlainSocket extends Socket {
        private final Socket socket;
        private final InputStream in;

        PlainSocket(Socket socket, InputStream consumed) throws IOException {
            this.socket = socket;
            this.in = new SequenceInputStream(consumed, socket.getInputStream());
        }

        @Override
        public InputStream getInputStream() {
            return in;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        @Override
        public InetAddress getInetAddress() {
            return socket.getInetAddress();
        }

        @Override
        public int getPort() {
            return socket.getPort();
        }

        @Override
        public SocketAddress getRemoteSocketAddress() {
            return socket.getRemoteSocketAddress();
        }

        @Override
        public InetAddress getLocalAddress() {
            return socket.getLocalAddress();
        }

        @Override
        public int getLocalPort() {
            return socket.getLocalPort();
        }

        @Override
        public SocketAddress getLocalSocketAddress() {
            return socket.getLocalSocketAddress();
        }

        @Override
        public boolean isConnected() {
            return socket.isConnected();
        }

        @Override
        public int getSoTimeout() throws SocketException {
            return socket.getSoTimeout();
        }

        @Override
        public void shutdownInput() throws IOException {
            socket.shutdownInput();
        }

        @Override
        public void shutdownOutput() throws IOException {
            socket.shutdownOutput();
        }

        @Override
        public boolean isInputShutdown() {
            return socket.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return socket.isOutputShutdown();
        }

        @Override
        public void setSoTimeout(int timeout) throws SocketException {
            socket.setSoTimeout(timeout);
        }

        @Override
        public boolean isClosed() {
            return socket.isClosed();
        }

        @Override
        public synchronized void close() throws IOException {
            socket.close();
        }
    }
}
