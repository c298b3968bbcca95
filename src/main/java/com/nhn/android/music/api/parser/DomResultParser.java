/*
 * Base class for responses wrapped in a message element that holds either a result or an error.
 * parse buffers the whole stream, builds a DOM, finds the first message element, and then either
 * hands its result child to the subclass's parseNode or records the error code and text. A bare
 * error_code element anywhere in the document is a fallback. Subclasses supply parseNode and
 * getResult, while getTag and getContentType expose the captured error code and message. The
 * boolean returned says whether a result or error element was handled, not whether the server
 * reported success.
 */
package com.nhn.android.music.api.parser;

import android.util.Log;

import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NodeListIterator;
import com.nhn.android.music.utils.StreamUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

abstract public class DomResultParser extends ResultParser {

	@Override
	public final boolean parse(URL url, InputStream inputStream) {
		if (inputStream == null) {
			Logger2.error("MusicResultDomParser", "stream is null");
			return false;
		}

        // Reading every byte first lets the same data feed both the DOM parser and the UTF-8 copy
        // that is used only in the failure log. readBytes also closes the caller's stream.
        byte[] readBytes = readBytes(inputStream);

        ByteArrayInputStream byteArrayInputStream = null;
        String result = null;
        if (readBytes != null) {
            byteArrayInputStream = new ByteArrayInputStream(readBytes);
            try {
                result = new String(readBytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("MusicResultDomParser", Log.getStackTraceString(e));
            }
        }

		// Only reached when readBytes returned null.
		if (byteArrayInputStream == null) {
			Logger2.error("MusicResultDomParser", "stream is null");
			return false;
		}

		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setValidating(false);
			documentBuilderFactory.setNamespaceAware(false);
			try {
				// With this feature on, a document that contains a DOCTYPE declaration throws
				// during parse and ends in the catch below, which returns false.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// 지원하지 않는 파서는 기본 설정으로 사용한다.
			}

			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

			Document document = documentBuilder.parse(byteArrayInputStream);

			// Create an XPath object
			XPathFactory xPathfactory = XPathFactory.newInstance();
			XPath xpath = xPathfactory.newXPath();
            Node messageNode = null;

            // //message selects the first message element in document order at any depth; any
            // later message elements are ignored.
            messageNode = (Node) xpath.evaluate("//message", document, XPathConstants.NODE);
            if (messageNode == null) {
				return false;
			}

            // Children are checked in order. The first error element, or the first result element
            // that parseNode accepts, ends the method; text nodes and other tags are skipped.
            for (Node messageChild : new NodeListIterator(messageNode.getChildNodes())) {
                String messageChildName = messageChild.getNodeName();
                if ("result".equals(messageChildName)) {
                    if (messageChild == null || !messageChild.hasChildNodes()) {
                        return false;
                    }

                    for (Node resultChild : new NodeListIterator(messageChild.getChildNodes())) {
						// Records success as soon as a success child exists, whatever its content.
						if ("success".equals(resultChild.getNodeName())) {
							success = true;
							break;
						}
                    }
					// When parseNode returns false the loop moves on to later siblings, so an
					// error element after a rejected result can still be handled.
					if (parseNode(messageChild)) {
						return true;
					}
                } else if ("error".equals(messageChildName)) {
                    for (Node errorChild : new NodeListIterator(messageChild.getChildNodes())) {
                        String errorChildName = errorChild.getNodeName();
                        String errorChildValue = errorChild.getTextContent();
                        if ("code".equals(errorChildName)) {
                            errorCode = errorChildValue;
                        } else if ("msg".equals(errorChildName)) {
                            errorMessage = errorChildValue;
                        }
                    }
                    // Returns true even for an error response; callers tell the two apart through
                    // getTag and getContentType.
                    return true;
                }
            }

            // Fallback for documents where message holds no usable result or error. A found
            // error_code is recorded, but the method still ends by returning false.
            Node errorCodeNode = (Node) xpath.evaluate("//error_code", document, XPathConstants.NODE);
            if (errorCodeNode == null) {
                return false;
            }
            errorCode = errorCodeNode.getTextContent();
		} catch (Exception e) {
			// This local errorMessage hides the field of the same name. The log combines the URL,
			// the stack trace and the decoded body, and the body is null if decoding failed.
			String errorMessage = url + "\n" + Log.getStackTraceString(e) + "\n" + result;
			Logger2.error("MusicResultDomParser", errorMessage);
			NeloLog.warn("PARSING_DOM_XML_ERROR", errorMessage);
			return false;
		} finally {
			// The original stream was already closed in readBytes; this closes only the in-memory
			// copy.
			IoUtils.closeQuietly(byteArrayInputStream);
		}
		return false;
	}

    /**
     * The finally block closes the input stream whether reading succeeds or throws.
     */
    private byte[] readBytes(InputStream inputStream) {
        try {
            return StreamUtils.readAllBytes(inputStream);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

	/**
	 * Receives the result element. Return true when its content was recognised, or false to let
	 * parse keep scanning the message children.
	 */
	abstract protected boolean parseNode(Node rootNode);

	/**
	 * Filled from error/code or from error_code and never reset, so a reused instance keeps the
	 * value from its previous parse. getTag returns it.
	 */
	private String errorCode;
	/**
	 * Holds error/msg text and is returned by getContentType; it stays null when the error element
	 * has no msg child.
	 */
	private String errorMessage;
	private boolean success;

	@Override
	public String getTag() {
		return errorCode;
	}

	@Override
	public String getContentType() {
		return errorMessage;
	}

}
