/*
 * Base for parsers that read an image URL from an XML response. parse reads the stream into a DOM,
 * takes the text of the first node matching the subclass's XPath, and lets the subclass
 * post-process a non-empty result.
 */
package com.nhn.android.music.glide.imageloader;

import android.text.TextUtils;

import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.Logger2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 응답메시지를 파싱하는 parser
 */
abstract class ImageRequest {

    public final String parse(InputStream inputStream) {
        String parsed = extractValue(inputStream);

        // Null or empty values skip postProcess, so an empty string comes back unchanged.
        if (!TextUtils.isEmpty(parsed)) {
            return postProcess(parsed);
        }

        return parsed;
    }

    private String extractValue(InputStream inputStream) {
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

            builderFactory.setValidating(false);
            builderFactory.setNamespaceAware(false);
            builderFactory.setExpandEntityReferences(false);

            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document doc = builder.parse(inputStream);

            XPathFactory xFactory = XPathFactory.newInstance();
            XPath xPath = xFactory.newXPath();

            Node node = (Node) xPath.evaluate(getXPath(), doc, XPathConstants.NODE);

            if (node == null) {
                return null;
            }

            // getTextContent joins the text of the node and all its descendants.
            return node.getTextContent();

        } catch (Exception e) {
            // Parse and XPath failures are logged here and turn into a null result.
            Logger2.error(ThumbnailUrlParser.class.getName(), e.getLocalizedMessage());
        } finally {
            // The stream is handed to IoUtils.closeQuietly on every path, so callers must not read
            // it afterwards.
            IoUtils.closeQuietly(inputStream);
        }

        return null;
    }

    abstract String getXPath();

    String postProcess(String imageUrl) {
        return imageUrl;
    }
}
