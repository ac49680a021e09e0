// Stand-in for the maker's engine (com.prilanor.engine): XML save files in app-private storage
// (W3C DOM), attribute parsing helpers and colour scaling.
package com.prilanor.engine;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class MiscHelper {

	/** Parses a file from app-private storage; null when it is missing or unreadable. */
	public static xmlDoc openDoc(String fileName) {
		try (InputStream in = GameActivity.listener.openFileInput(fileName)) {
			return parse(in);
		} catch (Exception e) {
			return null;
		}
	}

	/** Parses XML bytes; null when they are not a readable document. */
	public static xmlDoc openDoc(byte[] data) {
		try {
			return parse(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return null;
		}
	}

	static xmlDoc parse(InputStream in) throws Exception {
		return new xmlDoc(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
	}

	public static Element loadDoc(xmlDoc doc) {
		return doc.document.getDocumentElement();
	}

	/** Nothing to release: the file is read completely and closed by openDoc. */
	public static void closeOpenDoc(xmlDoc doc) {
	}

	/** Value of the attribute, "" when the node has no such attribute. */
	static String attribute(Node node, String name) {
		return attribute(node.getAttributes(), name);
	}

	static String attribute(NamedNodeMap attributes, String name) {
		Node a = attributes.getNamedItem(name);
		return a == null ? "" : a.getNodeValue();
	}

	/** 0 when missing or not a number; "12.5" gives 12. */
	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return (int) toFloat(s);
		}
	}

	static float toFloat(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int parseIntegerOfElementAttribute(Element e, String name) {
		return toInt(attribute(e, name));
	}

	public static float parseFloatOfElementAttribute(Element e, String name) {
		return toFloat(attribute(e, name));
	}

	public static boolean parseBooleanOfElementAttribute(Element e, String name) {
		return Boolean.parseBoolean(attribute(e, name).trim());
	}

	public static int parseIntegerOfNamedNodeMapItem(NamedNodeMap attributes, String name) {
		return toInt(attribute(attributes, name));
	}

	public static float parseFloatOfNamedNodeMapItem(NamedNodeMap attributes, String name) {
		return toFloat(attribute(attributes, name));
	}

	public static int parseIntegerOfNodeAttribute(Node node, String name) {
		return toInt(attribute(node, name));
	}

	public static String parseStringOfNodeAttribute(Node node, String name) {
		return attribute(node, name);
	}

	/** Starts a document whose root element is rootTag; attributes written next go onto the root. */
	public static xmlDocWriter startDoc(String fileName, String rootTag) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = d.createElement(rootTag);
			d.appendChild(root);
			return new xmlDocWriter(d, root);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Sets the attribute on the innermost open element; writing a name again replaces its value. */
	public static void writeAttribute(xmlDocWriter w, String name, String value) {
		w.current.setAttribute(name, value);
	}

	public static void startElement(xmlDocWriter w, String tag) {
		Element e = w.document.createElement(tag);
		w.current.appendChild(e);
		w.current = e;
	}

	public static void endElement(xmlDocWriter w, String tag) {
		w.current = (Element) w.current.getParentNode();
	}

	/** Writes the document to fileName in app-private storage (replacing the file). */
	public static void endDoc(xmlDocWriter w, String fileName, String rootTag) {
		try (OutputStream out = GameActivity.listener.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(w.document), new StreamResult(out));
		} catch (Exception e) {
			throw new RuntimeException("cannot write " + fileName, e);
		}
	}

	/** dst = src * alpha on all four channels (premultiplied colour, XNA's color * alpha); src is not changed. */
	public static void getNewColorFromAlpha(Color src, Color dst, float alpha) {
		dst.r = src.r * alpha;
		dst.g = src.g * alpha;
		dst.b = src.b * alpha;
		dst.a = src.a * alpha;
	}
}
