/*
 * Container for a list of artists as parsed by Simple XML. It also carries the overall artist
 * count from artistCount, plus a modified flag and a build-date string. totalCount is stored
 * separately from the list, so it need not equal artistList.size().
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ArtistList {

	public ArtistList() {
	}

	/**
	 * Takes over the page's artist list reference and count instead of building a new list.
	 */
	private ArtistList(ArtistPage page){
		this.artistList = page.artists;
		this.totalCount = page.count;
	}
	
    /**
     * Optional in XML; when absent the empty list created here stays in place, so add works
     * straight away.
     */
    @ElementList(required = false)
    public List<Artist> artistList = new ArrayList<Artist>();

    // 전체 아티스트 카운트
    @Element(name = "artistCount", required = false)
    public int totalCount;
    
    @Element(required = false)
    private boolean isModified;
    
    @Element(required = false)
    private String buildDate;

    /**
     * Appends to whatever list is current, including one set through setArtistList.
     */
    public void add(Artist track) {
        artistList.add(track);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * @return the artistList
     */
    public List<Artist> getArtistList() {
        return artistList;
    }

    /**
     * @param artistList the artistList to set
     */
    public void setArtistList(ArrayList<Artist> artistList) {
        this.artistList = artistList;
    }

    /**
     * @return the totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }
    
    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }
    
    public void setModified(boolean isModified) {
        this.isModified = isModified;
    }
    
    public String getBuildDate() {
        return buildDate;
    }
    
    public boolean isModified() {
        return isModified;
    }
}
