/*
 * Streams recorded audio to a recognition server over a TCP socket and reports the server's reply.
 * start runs connect on a background thread, which sends a handshake of key/value fields and then
 * starts a ResultReader thread on the same streams. execute sends each audio buffer as PCM frames,
 * but only while state is 1 and running is true. The reader parses the reply and calls onResult,
 * which forwards it to the listener. Setting state to 3 makes connect stop between its blocking
 * steps.
 */
package com.nhn.android.search.music.recognition;

import android.os.Build;

import com.nhn.android.log.NLog;
import com.nhn.android.task.DataBuffer;
import com.nhn.android.task.PriorityTask;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class FpSender extends PriorityTask {

    /**
     * When left empty, the USERID field is omitted from the handshake.
     */
    public String userId = "";

    /**
     * Filled in by ResultReader only after a 200 result; otherwise it stays empty when passed to
     * onResult.
     */
    public String response = "";
    Thread sendThread = null;
    Socket socket = null;
    DataInputStream input = null;
    Thread receiveThread = null;
    DataOutputStream output = null;

    Slot sendSlot = null;
    Slot recvSlot = null;
    int state2 = 0;

    /**
     * Shared with ResultReader. The reader loops while this is true, and execute stops sending
     * once it is cleared.
     */
    public boolean running = true;

    public boolean start(final String host, final int port) {
        // state is inherited and reset here before connecting; execute sends nothing until it
        // equals 1.
        state = 0;
        this.sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                connect(host, port);
                // Cleared after connect returns, whether it succeeded or failed.
                sendThread = null;
            }
        });
        this.sendThread.start();
        return true;
    }

    @Override
    public int execute(DataBuffer buffer, Object extra) {
        NLog.info("FpSender", "Send!!");
        if (state != 1 || !running)
            return 0;
        try {
            byte[] buf = buffer.getArray();
            // Splits the buffer into frames of at most 1024 bytes. For example, 2500 bytes gives
            // r=2 and m=452, so two 1024-byte frames and then one 452-byte frame, each preceded by
            // a PCM header carrying its size.
            int r = buf.length / 1024;
            int m = buf.length % 1024;
            for (int index = 0; index < r; index++) {
                sendKeyInt(this.output, "PCM", 1024);
                this.output.write(buf, index * 1024, 1024);
            }
            if (m > 0) {
                sendKeyInt(this.output, "PCM", m);
                this.output.write(buf, r * 1024, m);
            }
            this.output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean finish() {
        super.finish();
        if (sendThread != null)
            try {
                // Waits at most 3 seconds for connect, so finish does not block on a slow
                // connection.
                sendThread.join(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        // While the reader is alive, only the flag is cleared, because the reader calls disconnect
        // itself at the end of its loop pass.
        if (receiveThread != null && receiveThread.isAlive()) {
            this.running = false;
        } else {
            disconnect();
        }
        return true;
    }

    void sendKeyValue(DataOutputStream out, String key, String value) throws Exception {
        NLog.info("FP", key);

        // Frame layout: a 4-byte big-endian key length, the key with one byte per char, then the
        // value length and the value in the same form.
        out.writeInt(key.length());
        out.writeBytes(key);
        out.writeInt(value.length());
        out.writeBytes(value);
        out.flush();
    }

    void sendKeyInt(DataOutputStream out, String key, int value) throws Exception {
        NLog.info("FP", key);

        out.writeInt(key.length());
        out.writeBytes(key);
        // Unlike sendKeyValue, the value is a bare 4-byte int with no length prefix.
        out.writeInt(value);
        out.flush();
    }

    boolean connect(String host, int port) {
        try {
            socket = new Socket(host, port);

            // state is checked after each blocking step, so a cancel made during the connection
            // returns early.
            if (state == 3)
                return false;

            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());

            if (state == 3) {
                return false;
            }
            try {
                sendKeyValue(output, "MSEARCH_VER", "1.0");
                if (userId.length() > 0) {
                    sendKeyValue(output, "USERID", this.userId);
                }
                String osver = Build.VERSION.RELEASE;
                sendKeyValue(output, "DEVICE_INFO", "Android," + osver);
                sendKeyValue(output, "SAMPLE_RATE", "16000");
                sendKeyValue(output, "BIT_PER_CH", "16");

                if (state == 3) {
                    return false;
                }

                this.receiveThread = new Thread(new ResultReader(this));
                this.receiveThread.start();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                NeloLog.error(e, "MUSIC_RECOG", "CONNECT");
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            NeloLog.error(e, "MUSIC_RECOG", "UnknownHostException");
            onResult(-1, e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            NeloLog.error(e, "MUSIC_RECOG", "IOException");
            onResult(-1, e.toString());
        }
        return false;
    }

    void disconnect() {
        if (this.input != null) {
            try {
                this.input.close();
                this.input = null;
                if (this.output != null) {
                    this.output.close();
                    this.output = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.socket != null && this.socket.isConnected()) {
            try {
                this.socket.close();
                this.socket = null;
                NLog.debug("MUSIC", "Socket Close!!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void onResult(int code, String body) {
        NLog.info("FP : result", code + "\n" + body);
        if (listener != null) {
            // The first argument is always 0, and code travels as the result code.
            listener.handle(0, code, body);
        }
        // Every code except 200 is logged as a warning, including -1 from connect and 400 from the
        // reader.
        if (code != 200) {
            MessageBuilder builder = MessageBuilder.create();
            builder.appendKeyValue("resultCode", code);
            builder.appendKeyValue("result", body);
            NeloLog.warn("MUSIC_RECOG", builder.toString());
        }
    }

    String readString(DataInputStream in) throws Exception {
        if (in == null)
            return "";
        int length = in.readInt();
        byte[] buf = readBytes(in, length);
        return new String(buf);
    }

    private byte[] readBytes(DataInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        // The read buffer is capped at 8192 bytes, so a large declared length is not allocated all
        // at once. Reading stops early at end of stream, so the returned array can be shorter than
        // length.
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int total = 0;
        while (length > total) {
            int count = in.read(chunk, 0, Math.min(chunk.length, length - total));
            if (count == -1)
                break;
            out.write(chunk, 0, count);
            total += count;
        }
        return out.toByteArray();
    }

    int readResultCode(DataInputStream in) throws Exception {
        // The first int is read and discarded; the second is returned as the code.
        in.readInt();
        return in.readInt();
    }

    String readBody(DataInputStream in) throws Exception {
        int length = in.readInt();
        byte[] buf = readBytes(in, length);

        // Logging both sizes shows when the stream ended before the declared length.
        NLog.info("Read Result", String.format("buf size = %d, read size= %d", length, buf.length));

        return new String(buf);
    }

}
