/*
 * Marks each XML content element as streamable regardless of the parsed data.
 */
package com.nhn.android.music.league;

import com.nhn.android.music.model.entry.MusicianLeagueContent;

import org.simpleframework.xml.Root;

@Root(name = "content")
public class SchemeContent extends MusicianLeagueContent {
    @Override
    public boolean isStreaming() {
        return true;
    }
}
