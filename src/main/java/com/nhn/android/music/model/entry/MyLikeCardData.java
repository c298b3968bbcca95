/*
 * Represents one liked card parsed from a "card" XML element, exposing its title, link, share URL
 * and image, and taking part in likes and track containers under its numeric id.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.data.LikeActionable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "card")
public class MyLikeCardData implements LikeActionable, TrackContainer {

	@Element(required = false)
	private int id;

	@Element(required = false, name = "title")
	private String title;

    @Element(required = false, name = "shareWebURL")
	private String shareWebUrl;

	@Element(required = false, name = "linkURL")
    private String linkUrl;

    @Element(required = false, name = "imageURL")
    private String imageUrl;

	@ElementList(required = false, name = "compilationImageURLList")
	private List<String> compilationImageUrlList;

	public MyLikeCardData() {
	}
	
	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

    public String getShareUrl() { return shareWebUrl; }

    /**
     * Prefers the first compilation image, and falls back to imageURL when that list is missing or
     * empty.
     */
    public String getImageUrl() {
		if (compilationImageUrlList != null && !compilationImageUrlList.isEmpty()) {
			return compilationImageUrlList.get(0);
		}
		return imageUrl;
	}

	public String getLinkUrl() {
        return linkUrl;
    }

	/**
	 * Returns the same id as getLikeId, as text.
	 */
	public String getItemId() {
		return String.valueOf(id);
	}

	@Override
	public int getLikeId() {
		return id;
	}

	@Override
	public LikeActionType getLikeActionType() {
		// Likes on cards are sent under the Card action type.
		return LikeActionType.Card;
	}

	public boolean canLike() {
		return true;
	}
}
