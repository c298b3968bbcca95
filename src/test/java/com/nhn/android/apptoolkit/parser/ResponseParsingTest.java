/*
 * Feeds fixed XML bodies through the app's two parsers and checks the values that come out. parse
 * drives HttpParser over an in-memory stream and keeps the result code its callback receives: the
 * tests expect 1 for a parsed body and -1 for a broken one. The recognition result is then
 * normalised and wrapped in MusicSearchResult. The REST test builds the simple-xml converter by
 * hand, without a Retrofit instance, and reads an ArtistListResponse straight from a ResponseBody.
 */
package com.nhn.android.apptoolkit.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nhn.android.music.api.rest.response.ArtistListResponse;
import com.nhn.android.search.music.musicsearch.MusicSearchResult;
import com.nhn.android.search.music.musicsearch.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/** Responses parsed as the app parses them: the recognition result into SongInfo, REST XML with simple-xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParsingTest {
    /**
     * The artist field holds two names joined by a separator and the lyrics hold an escaped br
     * tag; the first test expects these to come out as "A,B" and as a newline.
     */
    private static final String SONG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><songs><song>"
            + "<track_id>123</track_id><title>봄날</title><album>YOU NEVER WALK ALONE</album>"
            + "<artist>A#NHN#B</artist><music_length>274</music_length><lyrics>one&lt;br&gt;two</lyrics>"
            + "</song></songs>";

    /** As MusicSearchRecognitionActivity.parseSearchResult and its handler do it. */
    private static SongInfo parse(int type, String body, AtomicInteger code) {
        HttpParser parser = new HttpParser(type);
        // The request is marked as stream-fed before execute, because the body is handed to
        // execute directly.
        parser.getRequest().fromStream = true;
        // The callback only records the result code; the parsed values are read afterwards through
        // getContext, which the return line casts to SongInfo.
        parser.execute(new ByteArrayInputStream(body.getBytes()), new SongInfo(), (result, p) -> code.set(result));
        return (SongInfo) parser.getContext();
    }

    @Test
    public void recognitionXmlFillsSongInfoAndSearchResult() {
        AtomicInteger code = new AtomicInteger(0);
        SongInfo song = parse(HttpParser.TYPE_XML, SONG, code);
        assertEquals(1, code.get());
        song.normalizeFields();
        MusicSearchResult result = new MusicSearchResult(song);
        assertEquals("123", result.trackId);
        assertEquals("봄날", result.trackName);
        assertEquals("A,B", result.artistName);
        assertEquals(274, result.musicLength);
        assertEquals("one\ntwo", result.lyrics);
    }

    @Test
    public void brokenXmlReportsFailure() {
        AtomicInteger code = new AtomicInteger(0);
        // The title element is never closed before the closing song tag, so the body is not
        // well-formed XML and the callback must report -1.
        parse(HttpParser.TYPE_XML, "<songs><song><title>x</song>", code);
        assertEquals(-1, code.get());
    }

    @Test
    public void restXmlListIsReadByTheSimpleXmlConverter() throws Exception {
        String xml = "<response><result><artistTotalCount>2</artistTotalCount><artists>"
                + "<artist><artistId>7</artistId><artistName>IU</artistName><isGroup>false</isGroup></artist>"
                + "<artist><artistId>8</artistId><artistName>BTS</artistName><isGroup>true</isGroup></artist>"
                + "</artists></result></response>";
        // responseBodyConverter returns a converter of unknown type, hence the cast; no
        // annotations are passed and the Retrofit argument is null.
        ArtistListResponse response = (ArtistListResponse) SimpleXmlConverterFactory.create()
                .responseBodyConverter(ArtistListResponse.class, new java.lang.annotation.Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("text/xml"), xml));
        ArtistListResponse.Result result = response.getTypedResult();
        assertEquals(2, result.getArtistTotalCount());
        assertEquals("BTS", result.getArtists().get(1).getArtistName());
        // The second artist's "true" must reach the isGroup field as boolean true; only the second
        // list entry is checked.
        assertEquals(true, result.getArtists().get(1).isGroup);
    }
}
