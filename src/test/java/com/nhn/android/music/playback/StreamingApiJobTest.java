/*
 * Tests the streaming play-URL request against the servers AppHarness starts before each test. A
 * known catalogue id returns track info whose URL serves WAV audio over HTTP ranges. An unknown id
 * still returns a request, with the error result code and no play URL.
 */
package com.nhn.android.music.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.nhn.android.music.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A catalogue track's play URL, asked the way PlaybackService.playStreaming asks it (https, parsed
 * by PlayTrackParser), then its audio fetched from that URL; an id the catalogue lacks gets the
 * error form, which the parser hands on as the result code.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingApiJobTest {
    @Before
    public void start() throws Exception {
        // Each test sends real HTTP requests, so the servers must be up before it runs.
        AppHarness.startServers();
    }

    private static PlaybackRequest askPlayUrl(String trackId) {
        // The platform is "ANDROID", the bitrate is undefined and the last argument is null.
        // requestApi returns the PlaybackRequest that carries both the parsed response and the
        // result code.
        return StreamingApiRequests.requestApi(
                StreamingApiRequests.createStreamingPlayRequest("ANDROID", trackId, StreamingBitrate.BITRATE_UNDEFINED, null));
    }

    @Test
    public void catalogueTrackStreamsFromItsPlayUrl() throws Exception {
        PlaybackRequest request = askPlayUrl("304");
        StreamingTrackInfo info = (StreamingTrackInfo) request.getResponse();
        assertEquals("304", String.valueOf(info.getTrack().getId()));
        assertEquals("Paper Moon", info.getTrack().getTitle());
        // These two fields come back holding the values the server returns for this track, not the
        // catalogue id.
        assertEquals("PRE_PLAY", info.getTrackId());
        assertEquals("AAC_096", info.getPlayId());

        HttpURLConnection audio = (HttpURLConnection) new URL(info.getTrackPlayUrl()).openConnection();
        // Asking for bytes 0-3 only makes the server answer 206 Partial Content, with the four
        // bytes "RIFF" of a WAV file.
        audio.setRequestProperty("Range", "bytes=0-3");
        try (InputStream in = audio.getInputStream()) {
            assertEquals(206, audio.getResponseCode());
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertArrayEquals("RIFF".getBytes("US-ASCII"), head);
        }
    }

    @Test
    public void unknownTrackGetsTheErrorCodeAndNoPlayUrl() {
        PlaybackRequest request = askPlayUrl("999999");
        assertNotNull(request);
        assertEquals("ER404", request.resultCode);
        StreamingTrackInfo info = (StreamingTrackInfo) request.getResponse();
        // The response may be absent for an error, so a null info also counts as having no play
        // URL.
        assertNull(info == null ? null : info.getTrackPlayUrl());
    }
}
