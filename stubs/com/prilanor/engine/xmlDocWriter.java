// Stand-in for the maker's engine (com.prilanor.engine): handle of an XML document being written through
// MiscHelper.startDoc / writeAttribute / startElement / endElement / endDoc (built as a DOM, so an
// attribute written twice keeps one value).
package com.prilanor.engine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class xmlDocWriter {
	Document document;
	Element current;

	xmlDocWriter(Document document, Element current) {
		this.document = document;
		this.current = current;
	}
}
