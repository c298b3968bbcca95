/*
 * Reads the server's reply on its own thread for FpSender. It reads a key and a result code, then,
 * only for 200, a second key and the body into response. Any read failure yields 400. Each reply
 * clears running, so the loop ends after one reply, reports it through onResult and calls
 * disconnect, which FpSender.finish relies on when the reader is still alive.
 */
package com.nhn.android.search.music.recognition;

import com.nhn.android.log.NLog;

class ResultReader implements Runnable {

    final FpSender sender;

    ResultReader(FpSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {

        while (this.sender.running) {
            if (this.sender.input != null) {
                int result = 400;
                try {
                    // get result code
                    NLog.debug("FP", "key: " + sender.readString(this.sender.input));
                    result = sender.readResultCode(this.sender.input);
                    NLog.debug("FP", String.format("Val: %d", result));
                } catch (Exception e) {
                    e.printStackTrace();
                    this.sender.running = false;
                    result = 400;
                }
                if (result == 200) {
                    try {
                        // get result
                        NLog.debug("FP", "key: " + sender.readString(this.sender.input));
                        this.sender.response = sender.readBody(this.sender.input);
                        NLog.debug("FP", "val: " + this.sender.response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = 400;
                    }
                    this.sender.running = false;
                } else {
                    this.sender.running = false;
                }
                // The result is reported whatever its code, with response still empty unless a
                // body was read.
                this.sender.onResult(result, this.sender.response);
            }

            this.sender.disconnect();
        }
    }
}
