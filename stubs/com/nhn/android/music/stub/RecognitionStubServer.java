package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the music recognition server (not part of this build), serving on loopback only. It
 * speaks the protocol of the app's FpSender and ResultReader: the app sends frames of [int key
 * length, key, int value length, value] (MSEARCH_VER, USERID, DEVICE_INFO, SAMPLE_RATE, BIT_PER_CH),
 * then "PCM" frames of 16-bit little-endian mono samples. Once two seconds of audio are in, the
 * server looks for the catalogue track whose stand-in tone (catalogue.json's "tone", hertz) the
 * recording carries: the Goertzel power of each track's tone against the recording's energy; the
 * strongest tone wins when it holds at least half of that energy. It answers [string "RESULT_CODE",
 * int 4, int code]; for 200 (a track found) then [string "RESULT", int length, the /songs/song XML
 * that SongInfo parses]; else code 404, which the app shows as no result. Point the app at it with
 * the system properties "recog.server.host" and "recog.server.port".
 */
public class RecognitionStubServer {
    static final int NO_RESULT = 404;
    private static final int SECONDS = 2;
    private final Catalogue catalogue;
    private final ServerSocket serverSocket;

    /** port 0 takes a free one. */
    public RecognitionStubServer(int port) throws Exception {
        catalogue = Catalogue.load();
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Accepts connections on a daemon thread, each served on a thread of its own. */
    public void start() {
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread session = new Thread(() -> serve(socket), "recognition-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "recognition-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(20000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            int rate = 16000;
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            while (pcm.size() < rate * 2 * SECONDS) {
                String key = new String(read(in, in.readInt()), StandardCharsets.ISO_8859_1);
                byte[] value = read(in, in.readInt());
                if (key.equals("PCM")) {
                    pcm.write(value);
                } else if (key.equals("SAMPLE_RATE")) {
                    rate = Integer.parseInt(new String(value, StandardCharsets.ISO_8859_1).trim());
                }
            }
            JsonObject track = match(pcm.toByteArray(), rate);
            writeString(out, "RESULT_CODE");
            out.writeInt(4);
            out.writeInt(track == null ? NO_RESULT : 200);
            if (track != null) {
                writeString(out, "RESULT");
                byte[] body = song(track).getBytes(StandardCharsets.UTF_8);
                out.writeInt(body.length);
                out.write(body);
            }
            out.flush();
            socket.shutdownOutput();
            // The app may still be sending audio: read it away until it closes, so that closing
            // here does not reset the connection before the app has read the answer.
            byte[] rest = new byte[8192];
            while (in.read(rest) >= 0) {
                // drained
            }
        } catch (IOException | RuntimeException e) {
            // The app closed the session before an answer (cancelled or timed out).
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** The track whose tone holds at least half of the recording's energy, the strongest first; or null. */
    JsonObject match(byte[] pcm, int rate) {
        int n = pcm.length / 2;
        double[] x = new double[n];
        double energy = 0;
        for (int i = 0; i < n; i++) {
            x[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            energy += x[i] * x[i];
        }
        JsonObject best = null;
        double bestShare = 0.5;
        for (JsonObject track : catalogue.items("tracks")) {
            int hertz = Catalogue.num(track, "tone");
            if (hertz <= 0 || energy == 0) {
                continue;
            }
            double coefficient = 2 * Math.cos(2 * Math.PI * hertz / rate);
            double s1 = 0;
            double s2 = 0;
            for (int i = 0; i < n; i++) {
                double s0 = x[i] + coefficient * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - coefficient * s1 * s2;
            // A full sine of the tone gives about 1: its power is (A n / 2)^2, the energy A^2 n / 2.
            double share = power / (energy * n / 2);
            if (share >= bestShare) {
                best = track;
                bestShare = share;
            }
        }
        return best;
    }

    /** The /songs/song XML of a track, as SongInfo reads it ("#NHN#" between artists, "<br>" in lyrics). */
    String song(JsonObject track) {
        JsonObject album = catalogue.byId("albums", Catalogue.str(track, "albumId"));
        List<String> artists = new ArrayList<String>();
        for (JsonObject artist : catalogue.refs(track, "artistIds", "artists")) {
            artists.add(Catalogue.str(artist, "name"));
        }
        JsonObject genre = album == null ? null : catalogue.byId("genres", Catalogue.str(album, "genreId"));
        String lyric = Catalogue.str(track, "lyric");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><songs><song>"
                + Xml.el("track_id", Catalogue.str(track, "id")) + Xml.el("title", Catalogue.str(track, "title"))
                + Xml.el("album_id", Catalogue.str(track, "albumId"))
                + Xml.el("album", album == null ? null : Catalogue.str(album, "title"))
                + Xml.el("artist", String.join("#NHN#", artists))
                + Xml.el("genre", genre == null ? null : Catalogue.str(genre, "name"))
                + Xml.el("music_length", Catalogue.num(track, "playTime"))
                + Xml.el("rel_date", album == null ? null : Catalogue.str(album, "releaseDate"))
                + Xml.el("lyrics", lyric == null ? null : lyric.replace("\n", "<br>")) + "</song></songs>";
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] read(DataInputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }
}
