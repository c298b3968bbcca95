/*
 * Builds a list of notice records from a SAX parse and hands it to the notice manager when the
 * document ends. Each "notice" element starts a new record. At the end of each known child
 * element, the text gathered since the previous end tag is trimmed and copied into that record;
 * unknown tags are ignored. One shared buffer collects the text and is cleared at every end tag.
 */
package com.nhn.android.music.notice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NoticeXmlHandler extends DefaultHandler {

	private NaverNoticeData current;
	private List<NaverNoticeData> noticeList;
	private StringBuilder builder;
	private final NaverNoticeManager noticeManager;

	public NoticeXmlHandler(NaverNoticeManager noticeManager) {
		super();
		this.noticeManager = noticeManager;
	}

	@Override
	public void startDocument() {
		// The buffer and list are created here, so startDocument must come before any other
		// callback.
		builder = new StringBuilder();
		noticeList = new ArrayList<NaverNoticeData>();
	}

	@Override
	public void endDocument() {
		// Without a manager the parsed list is dropped.
		if(noticeManager == null) return;
		
		noticeManager.setNotices(noticeList);
	}

	@Override
	public void startElement(String uri, String tag, String qName, Attributes atts) throws SAXException {
		super.startElement(uri, tag, qName, atts);
		if (tag.equalsIgnoreCase("notice")) {
			current = new NaverNoticeData();
			noticeList.add(current);
		}
	}

	@Override
	public void endElement(String uri, String tag, String qName) throws SAXException {
		// Elements before the first notice are skipped; current is never cleared, so fields after
		// a notice closes still go to the last record.
		if (current != null) {
			if (tag.equalsIgnoreCase("seq")) {
				current.setSeq(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("type")) {
				current.setType(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("title")) {
				current.setTitle(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("content")) {
				// Only content and body turn the two characters backslash and n into a real
				// newline.
				String content = builder.toString().trim().replace("\\n", "\n");
				current.setContent(content);
			} else if (tag.equalsIgnoreCase("body")) {
				String body = builder.toString().trim().replace("\\n", "\n");
				current.setBody(body);
			} else if (tag.equalsIgnoreCase("linkURL")) {
				current.setLinkURL(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("updateVersion")) {
				current.setUpdateVersion(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("updateVersionName")) {
				current.setUpdateVersionName(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("osVersion")) {
				current.setOsVersion(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("expsStartDate")) {
				current.setExpsStartDate(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("expsEndDate")) {
				current.setExpsEndDate(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("expsStartTime")) {
				current.setExpsStartTime(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("expsEndTime")) {
				current.setExpsEndTime(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("closedOPT")) {
				current.setCloseOp(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("provide")) {
				current.setProvide(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("required")) {
				current.setRequired(builder.toString().trim());
			}
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char ch[], int start, int length) {
		// One element's text may arrive over several calls, so chunks are appended.
		for (int i = start; i < start + length; i++) {
			builder.append(ch[i]);
		}
	}

}
