/*
 * Receives the HTTP result and parses the XML stream with a SAX reader into the manager through
 * NoticeXmlHandler, then posts finishRequest to the main looper. A parse, I/O or other failure
 * instead posts a reset of the requesting flag, so no notices are shown for that request. The
 * sender is stopped after success and after every failure.
 */
package com.nhn.android.music.notice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.Logger2;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

class RequestResponseHandler implements ResponseListener {

    final NoticeRequester owner;

    RequestResponseHandler(NoticeRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String url, InputStream in) {
        try {
            // createXMLReader uses the driver named by the org.xml.sax.driver property set when
            // the manager was created.
            final XMLReader reader = XMLReaderFactory.createXMLReader();
            final NoticeXmlHandler handler = new NoticeXmlHandler(this.owner.manager);

            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);

            reader.parse(new InputSource(in));
            // Without an app context neither finishRequest nor the reset is posted.
            final Context context = MusicApplication.getAppContext();
            if (context != null) {
                final Handler mainHandler = new Handler(context.getMainLooper());
                mainHandler.post(new ResponseFinishRunnable(this));
            }
        } catch (final SAXException e) {
            this.owner.resetOnMainThread();
            Logger2.error(NoticeRequester.TAG, Log.getStackTraceString(e));
        } catch (final IOException e) {
            this.owner.resetOnMainThread();
            Logger2.error(NoticeRequester.TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            this.owner.resetOnMainThread();
            Logger2.error(NoticeRequester.TAG, Log.getStackTraceString(e));
        } finally {
            this.owner.stopRequestThread();
        }
    }

    @Override
    public void onFailure(String url) {
        // On HTTP failure the parser never runs; only the flag reset is posted and the sender is
        // stopped.
        this.owner.resetOnMainThread();
        this.owner.stopRequestThread();
    }
}
