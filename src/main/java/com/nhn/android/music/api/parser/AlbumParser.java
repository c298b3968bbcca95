/*
 * Turns one album element of a DOM response into an Album. It walks the element's direct children
 * once and passes each recognised tag to a single AlbumBuilder, then builds once after the loop.
 * Several tag spellings feed the same builder field, so when more than one is present the one that
 * comes later in document order wins. Artist elements nested in an artistList are handed to
 * ArtistParser.
 */
package com.nhn.android.music.api.parser;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class AlbumParser {

	public static Album parseAlbum(Node albumNode){
		// Returns null instead of an empty album when the node is missing or has no children, so
		// callers must null-check the result.
		if(albumNode == null || !albumNode.hasChildNodes()) return null;

		AlbumBuilder builder = new AlbumBuilder();
		for (Node node : new NodeListIterator(albumNode.getChildNodes())) {
			String nodeName = node.getNodeName();
			// getTextContent joins all descendant text, so for a leaf tag this is just its value,
			// and for artistList it is unused text.
			String nodeValue = node.getTextContent();
			if ("albumId".equals(nodeName)) {
				// isDigitsOnly rejects signs and spaces, so "-1" or " 12" leave the id unset. A
				// digits-only value beyond Integer.MAX_VALUE, such as "3000000000", still reaches
				// parseInt and throws NumberFormatException.
				if (!TextUtils.isEmpty(nodeValue) && TextUtils.isDigitsOnly(nodeValue)) {
					builder.setAlbumId(Integer.parseInt(nodeValue));
				}
			} else if ("albumid".equals(nodeName)) {
				// Like albumId this tag is only parsed when it is all digits; an empty or
				// malformed value is skipped.
				if (!TextUtils.isEmpty(nodeValue) && TextUtils.isDigitsOnly(nodeValue)) {
					builder.setAlbumId(Integer.parseInt(nodeValue));
				}
			} else if ("albumTitle".equals(nodeName)) {
				builder.setAlbumTitle(nodeValue);
			} else if ("albumImg".equals(nodeName)) {
				// albumImg, albumImageURL and imageurl all write the same image field; with two of
				// them present, the later tag overwrites the earlier one.
				builder.setAlbumImg(nodeValue);
			} else if ("albumImageURL".equals(nodeName)) {
				builder.setAlbumImg(nodeValue);
			} else if ("imageurl".equals(nodeName)) {
				builder.setAlbumImg(nodeValue);
			} else if ("releaseDate".equals(nodeName)) {
				builder.setAlbumReleaseDate(nodeValue);
			} else if ("albumReleaseDate".equals(nodeName)) {
				builder.setAlbumReleaseDate(nodeValue);
			} else if ("artistList".equals(nodeName)) {
				// Only artist children are parsed, and artistCount is matched but ignored.
				// ArtistParser returns null for an empty artist element, and that null is passed
				// to addArtist unchanged.
				for (Node artistListChild : new NodeListIterator(node.getChildNodes())) {
					String artistListChildName = artistListChild.getNodeName();
					String artistListChildValue = artistListChild.getTextContent();
					if ("artist".equals(artistListChildName)) {
						builder.addArtist(ArtistParser.parseArtist(artistListChild));
					} else if ("artistCount".equals(artistListChildName)) {
					}
				}
			} else if ("genreNameList".equals(nodeName)) {
				builder.setGenreNameList(nodeValue);
			} else if ("isRegular".equals(nodeName)) {

			} else if ("isHqs".equals(nodeName)) {
                // True only for exactly "Y"; "y", "true" or a missing tag leave the flag false.
                builder.setHqs("Y".equals(nodeValue));
            } else if ("isPlugAlbum".equals(nodeName)) {
                builder.setPlugAlbum("Y".equals(nodeValue));
			}
		}
        return builder.build();
	}
}
