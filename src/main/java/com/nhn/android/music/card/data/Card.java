/*
 * Holds one home card as read by Simple XML, plus a few fields the client sets itself. Every
 * parsed field is optional and may stay at its default. The card's content sits in the nested
 * CardCollection, and the collection getters give null when it is missing. Links open through
 * UrlNavigator, either the card's endUrl or an entry of linkMap, which only the client fills.
 */
package com.nhn.android.music.card.data;

import com.nhn.android.music.genre.GenreInfo;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.utils.UrlNavigator;

import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One home card. The content of the card (tracks, albums, genres, banners or a tag) comes in its
 * cardCollection element; the card view picked by the type shows it.
 */
@Root(strict = false)
public class Card {
    /**
     * A missing id element leaves 0.
     */
    @Element(required = false)
    private int id;
    /**
     * Kept as the raw string; getType converts it through CardType on every call.
     */
    @Element(required = false)
    private String type;
    @Element(required = false)
    private String detailedType;
    @Element(required = false)
    private String title;
    @Element(required = false)
    private String subTitle;
    @Element(required = false)
    private String imgLink;
    @Element(required = false)
    private String endUrl;
    @Element(required = false)
    private Sticker sticker;
    @Element(required = false)
    private Article article;
    @Element(required = false)
    private Artist artist;
    @Element(required = false)
    private String emptyViewType;
    /**
     * Null when the reply has no cardCollection element; only the genre setter creates one.
     */
    @Element(required = false)
    private CardCollection cardCollection;

    // Filled on the client when the domestic and oversea album cards are merged into one.
    private List<Album> domesticAlbums;
    private List<Album> overSeaAlbums;
    /**
     * Has no Simple XML annotation, so only setLinkMap fills it.
     */
    private Map<String, String> linkMap;

    /**
     * Client-side flags, unannotated and so not read from XML; both start false.
     */
    private boolean notifyDataChanged;
    private boolean clearData;

    @Root(strict = false)
    public static class CardCollection {
        @ElementList(required = false)
        private List<Track> tracks;
        @ElementList(required = false)
        private List<Album> albums;
        @ElementList(required = false)
        private List<GenreInfo> genreInfos;
        @ElementList(required = false)
        private List<Banner> banners;
        @Element(required = false)
        private Tag tag;
    }

    public int getId() {
        return id;
    }

    public CardType getType() {
        return CardType.getType(type);
    }

    public void setType(CardType cardType) {
        // Stores the enum name, which getType later reads back through CardType.getType.
        this.type = cardType.name();
    }

    public String getDetailedType() {
        return detailedType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImgLink() {
        return imgLink;
    }

    public String getEndUrl() {
        return endUrl;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public Article getArticle() {
        return article;
    }

    public Artist getArtist() {
        return artist;
    }

    /**
     * Unknown or missing names give NETWORK_UNAVAILABLE.
     */
    public EmptyViewType getEmptyViewType() {
        try {
            // valueOf needs an exact constant name, and a null name throws; the catch turns both
            // cases into the fallback.
            return EmptyViewType.valueOf(emptyViewType);
        } catch (Exception e) {
            return EmptyViewType.NETWORK_UNAVAILABLE;
        }
    }

    public List<Track> getCardCollectionTrackList() {
        return cardCollection != null ? cardCollection.tracks : null;
    }

    public List<Album> getCardCollectionAlbumList() {
        return cardCollection != null ? cardCollection.albums : null;
    }

    public List<Banner> getCardCollectionBannerList() {
        return cardCollection != null ? cardCollection.banners : null;
    }

    public Tag getCardCollectionTag() {
        return cardCollection != null ? cardCollection.tag : null;
    }

    public List<GenreInfo> getCardCollectionGenreInfoList() {
        return cardCollection != null ? cardCollection.genreInfos : null;
    }

    /**
     * With sortByMenu the genres come in the order of the user's genre menu.
     */
    public List<GenreInfo> getCardCollectionGenreInfoList(boolean sortByMenu) {
        List<GenreInfo> genres = getCardCollectionGenreInfoList();
        if (sortByMenu && genres != null) {
            // Sorting is left to GenreMenuStore; an unsorted request or a null list comes back
            // unchanged.
            return GenreMenuStore.sortGenresByMenu(genres);
        }
        return genres;
    }

    public void setCardCollectionGenreInfoList(List<GenreInfo> genreInfos) {
        // Creates the collection on demand, so genres can be set on a card that was parsed without
        // one.
        if (cardCollection == null) {
            cardCollection = new CardCollection();
        }
        cardCollection.genreInfos = genreInfos;
    }

    public List<Album> getDomesticAlbums() {
        return domesticAlbums;
    }

    public void setDomesticAlbums(List<Album> domesticAlbums) {
        this.domesticAlbums = domesticAlbums;
    }

    public List<Album> getOverSeaAlbums() {
        return overSeaAlbums;
    }

    public void setOverSeaAlbums(List<Album> overSeaAlbums) {
        this.overSeaAlbums = overSeaAlbums;
    }

    public void setLinkMap(Map<String, String> linkMap) {
        this.linkMap = linkMap;
    }

    public boolean isNotifyDataChanged() {
        return notifyDataChanged;
    }

    public void setNotifyDataChanged(boolean notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public boolean isClearData() {
        return clearData;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    /**
     * Opens the card's end page.
     */
    public void startLink() {
        startLinkUrl(endUrl);
    }

    /**
     * Opens the link kept under the key (a merged card keeps one link per part).
     */
    public void startLink(String linkKey) {
        // Without a linkMap nothing opens; a key missing from the map passes null on to
        // startLinkUrl.
        if (linkMap != null) {
            startLinkUrl(linkMap.get(linkKey));
        }
    }

    public void startLinkUrl(String url) {
        // Every link, including endUrl and map entries, ends here, so UrlNavigator decides how a
        // null or empty url is handled.
        UrlNavigator.openUrl(url);
    }
}
