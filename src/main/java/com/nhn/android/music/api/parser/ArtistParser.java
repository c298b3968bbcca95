/*
 * Builds an Artist from one artist element by mapping each direct child tag onto an ArtistBuilder.
 * Both camel-case and lower-case spellings are accepted for the id and the name, and the later tag
 * wins if both appear. AlbumParser calls it once per artist inside an artistList.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class ArtistParser {

	public static Artist parseArtist(Node node){
		// An absent or childless node yields null rather than an empty artist.
		if (node == null || node.hasChildNodes() == false) {
			return null;
		}

		ArtistBuilder artist = new ArtistBuilder();
		for (Node artistChildNode : new NodeListIterator(node.getChildNodes())) {
			String artistChildNodeName = artistChildNode.getNodeName();
			String artistChildNodeValue = artistChildNode.getTextContent();
			if ("artistId".equals(artistChildNodeName)) {
				// Numeric tags go straight to Integer.parseInt with no digit check. An empty or
				// non-numeric value, for example "", throws NumberFormatException out of this
				// method and, through it, out of AlbumParser.parseAlbum.
				artist.setArtistId(Integer.parseInt(artistChildNodeValue));
			} else if ("artistid".equals(artistChildNodeName)) {
				artist.setArtistId(Integer.parseInt(artistChildNodeValue));
			} else if ("artistName".equals(artistChildNodeName)) {
				artist.setArtistName(artistChildNodeValue);
			} else if ("artistname".equals(artistChildNodeName)) {
				artist.setArtistName(artistChildNodeValue);
			} else if ("artistTrackCount".equals(artistChildNodeName)) {
				// Track, album and relation counts are parsed the same way, so each one needs a
				// well-formed integer.
				artist.setArtistTrackCount(Integer.parseInt(artistChildNodeValue));
			} else if ("artistAlbumCount".equals(artistChildNodeName)) {
				artist.setArtistAlbumCount(Integer.parseInt(artistChildNodeValue));
			} else if ("artistRelationCount".equals(artistChildNodeName)) {
				artist.setArtistRelationCount(Integer.parseInt(artistChildNodeValue));
			} else if ("artistDebutDate".equals(artistChildNodeName)) {
				artist.setArtistDebutDate(artistChildNodeValue);
			} else if ("artistNationality".equals(artistChildNodeName)) {
				artist.setArtistNationality(artistChildNodeValue);
			} else if ("artistGender".equals(artistChildNodeName)) {
				artist.setArtistGender(artistChildNodeValue);
			} else if ("isGroup".equals(artistChildNodeName)) {
				// Boolean.valueOf gives true only for "true" in any letter case, so "Y" or "1"
				// become false, unlike the "Y" flags in AlbumParser.
				artist.setGroup(Boolean.valueOf(artistChildNodeValue));
			} else if ("artistGenres".equals(artistChildNodeName)) {
				artist.setArtistGenres(artistChildNodeValue);
			} else if ("artistImg".equals(artistChildNodeName)) {
				artist.setArtistImg(artistChildNodeValue);
			}
		}
		Artist build = artist.build();
		return build;
	}
}
