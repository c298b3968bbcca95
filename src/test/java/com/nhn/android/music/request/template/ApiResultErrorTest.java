/*
 * Feeds hand-built error bodies to ApiResult and checks what getError and getKey report. An XML
 * body's apiStatusCode and text become the error code and message beside the HTTP status. A body
 * that is not that XML leaves the HTTP status, as text, as both the key and the error code.
 */
package com.nhn.android.music.request.template;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** An HTTP error body is read for the API's own code and text, else kept as plain text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiResultErrorTest {
    private static ResponseBody body(String text) {
        // Every body is labelled text/xml, so the fallback in the second test is chosen by the
        // content, not by the declared type.
        return ResponseBody.create(MediaType.parse("text/xml"), text);
    }

    @Test
    public void xmlErrorBodyGivesTheApiStatusAndText() {
        RequestError error = new ApiResult<Object>("http://127.0.0.1/x", 400, body(
                "<response><message><apiStatusCode>ER310</apiStatusCode><text>no right</text></message></response>"))
                .getError();
        assertEquals(400, error.getStatusCode());
        assertEquals("ER310", error.getErrorCode());
        assertEquals("no right", error.getErrorMessage());
    }

    @Test
    public void unreadableErrorBodyKeepsTheHttpCode() {
        ApiResult<Object> result = new ApiResult<Object>(null, 502, body("Bad Gateway"));
        assertEquals("502", result.getKey());
        assertEquals("502", result.getError().getErrorCode());
    }
}
