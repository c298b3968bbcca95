/*
 * Reads an XML reply into memory, parses it into a DOM and takes the code and message children of
 * its first result element. When the message is anything other than OK, both values are copied
 * into errorCode and errorMessage. Callers read those back through getTag and getContentType,
 * while getResult is always null. parse returns true whenever a result element exists, even for an
 * error reply. It returns false for an unreadable body, a parse failure or a missing result
 * element.
 */
package com.nhn.android.music.api.parser;

import android.text.TextUtils;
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

public class VideoInfraResultXmlParser extends ResultParser {

    private static final String LOG_TAG = "VideoInfraResultXmlParser";

    /**
     * These fields are never reset, so a reused parser keeps values from an earlier parse unless
     * the new reply overwrites them.
     */
    private String code;
    private String message;
    private String errorCode;
    private String errorMessage;

    @Override
    public boolean parse(URL url, InputStream stream) {
        if (stream == null) {
            Logger2.error(LOG_TAG, "stream is null");
            return false;
        }

        String strBody = null;
        ByteArrayInputStream input = null;
        // The stream is fully buffered and then closed before parsing, so the same bytes can feed
        // both the DOM parser and the failure log.
        byte[] bodyBuf = readStreamBytes(stream);
        if (bodyBuf != null) {
            input = new ByteArrayInputStream(bodyBuf);

            try {
                // This UTF-8 copy is used only in the failure log; if decoding fails, strBody
                // stays null and parsing still goes ahead.
                strBody = new String(bodyBuf, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error(LOG_TAG, Log.getStackTraceString(e));
            }

        }

        if (input == null) {
            Logger2.error(LOG_TAG, "stream is null");
            return false;
        }

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false); // this is default value.
            factory.setNamespaceAware(false);
            // reject DOCTYPE declarations so no external entities are resolved
            try {
                // With this feature set, any DOCTYPE makes builder.parse throw, which the catch
                // below turns into false. Parsers that lack the feature simply skip the setting.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser implementation
            }

            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(input);
            XPathFactory xpathFactory = XPathFactory.newInstance();
            XPath xPath = xpathFactory.newXPath();

            // //result matches at any depth; when there are several, the first one in document
            // order is used.
            Node result = (Node) xPath.evaluate("//result", document, XPathConstants.NODE);
            if (result == null)
                return false;

            // Only direct children are examined; a repeated code or message child overwrites the
            // earlier one.
            for (Node node : new NodeListIterator(result.getChildNodes())) {
                String nodeName = node.getNodeName();
                if ("code".equals(nodeName)) {
                    code = node.getTextContent();
                } else if ("message".equals(nodeName)) {
                    message = node.getTextContent();
                }
            }

            // TextUtils.equals is null-safe, so a missing message also counts as an error.
            // Example: code 500 with message FAIL gives errorCode 500 and errorMessage FAIL.
            if (!TextUtils.equals(this.message, "OK")) {
                this.errorCode = code;
                this.errorMessage = message;
            }

            return true;
        } catch (Exception e) {
            // strBody may be null here when the body could not be decoded.
            String errorLog = "" + url + "\n"
                    + Log.getStackTraceString(e) + "\n"
                    + strBody;

            Logger2.error(LOG_TAG, errorLog);
            NeloLog.warn("PARSING_DOM_XML_ERROR", errorLog);
            return false;
        } finally {
            IoUtils.closeQuietly(input);
        }

    }

    @Override
    public Object getResult() {
        return null;
    }

    @Override
    public String getTag() {
        return errorCode;
    }

    @Override
    public String getContentType() {
        return errorMessage;
    }

    private byte[] readStreamBytes(InputStream stream) {
        try {
            return StreamUtils.readAllBytes(stream);
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }

}//end of class
