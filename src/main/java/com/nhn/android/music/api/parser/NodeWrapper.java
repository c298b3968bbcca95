/*
 * Wraps a DOM Node and forwards every Node call to it unchanged, except getTextContent, which
 * trims leading and trailing whitespace from the result. Because the wrapper implements Node
 * itself, it can be passed to any code that takes a Node, so text such as "  true\n" arrives as
 * "true". Navigation calls return the wrapped node's own parent, siblings and children, which are
 * not wrapped. Trimming therefore applies only to text read through this object.
 */
package com.nhn.android.music.api.parser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

public class NodeWrapper implements Node {

	/**
	 * The delegate is never null-checked, so a wrapper built on null throws NullPointerException
	 * on its first call.
	 */
	private Node node;

	public NodeWrapper(Node node) {
		super();
		this.node = node;
	}

	public String getNodeName() {
		return node.getNodeName();
	}

	public String getNodeValue() throws DOMException {
		return node.getNodeValue();
	}

	public void setNodeValue(String nodeValue) throws DOMException {
		node.setNodeValue(nodeValue);
	}

	public short getNodeType() {
		return node.getNodeType();
	}

	public Node getParentNode() {
		return node.getParentNode();
	}

	public NodeList getChildNodes() {
		// Children come back as the wrapped node's own NodeList, so their getTextContent is not
		// trimmed.
		return node.getChildNodes();
	}

	public Node getFirstChild() {
		return node.getFirstChild();
	}

	public Node getLastChild() {
		return node.getLastChild();
	}

	public Node getPreviousSibling() {
		return node.getPreviousSibling();
	}

	public Node getNextSibling() {
		return node.getNextSibling();
	}

	public NamedNodeMap getAttributes() {
		return node.getAttributes();
	}

	public Document getOwnerDocument() {
		return node.getOwnerDocument();
	}

	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		return node.insertBefore(newChild, refChild);
	}

	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		return node.replaceChild(newChild, oldChild);
	}

	public Node removeChild(Node oldChild) throws DOMException {
		return node.removeChild(oldChild);
	}

	public Node appendChild(Node newChild) throws DOMException {
		return node.appendChild(newChild);
	}

	public boolean hasChildNodes() {
		return node.hasChildNodes();
	}

	public Node cloneNode(boolean deep) {
		// The clone is made from the wrapped node and is returned unwrapped.
		return node.cloneNode(deep);
	}

	public void normalize() {
		node.normalize();
	}

	public boolean isSupported(String feature, String version) {
		return node.isSupported(feature, version);
	}

	public String getNamespaceURI() {
		return node.getNamespaceURI();
	}

	public String getPrefix() {
		return node.getPrefix();
	}

	public void setPrefix(String prefix) throws DOMException {
		node.setPrefix(prefix);
	}

	public String getLocalName() {
		return node.getLocalName();
	}

	public boolean hasAttributes() {
		return node.hasAttributes();
	}

	public String getBaseURI() {
		return node.getBaseURI();
	}

	public short compareDocumentPosition(Node other) throws DOMException {
		return node.compareDocumentPosition(other);
	}

	public String getTextContent() throws DOMException {
		// String.trim removes characters up to U+0020 at both ends; a null result, which DOM gives
		// for document and doctype nodes, passes through as null.
		String contentString = node.getTextContent();
		return ((contentString != null) ? contentString.trim() : contentString);
	}

	public void setTextContent(String textContent) throws DOMException {
		// Text is stored as given, without trimming, so a later getTextContent can return a
		// shorter string than was set.
		node.setTextContent(textContent);
	}

	public boolean isSameNode(Node other) {
		return node.isSameNode(other);
	}

	public String lookupPrefix(String namespaceURI) {
		return node.lookupPrefix(namespaceURI);
	}

	public boolean isDefaultNamespace(String namespaceURI) {
		return node.isDefaultNamespace(namespaceURI);
	}

	public String lookupNamespaceURI(String prefix) {
		return node.lookupNamespaceURI(prefix);
	}

	public boolean isEqualNode(Node arg) {
		return node.isEqualNode(arg);
	}

	public Object getFeature(String feature, String version) {
		return node.getFeature(feature, version);
	}

	public Object setUserData(String key, Object data, UserDataHandler handler) {
		return node.setUserData(key, data, handler);
	}

	public Object getUserData(String key) {
		return node.getUserData(key);
	}
}
