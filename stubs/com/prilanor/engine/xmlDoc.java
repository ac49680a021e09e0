// Stand-in for the maker's engine (com.prilanor.engine): handle of an XML document opened by MiscHelper.openDoc.
package com.prilanor.engine;

import org.w3c.dom.Document;

public class xmlDoc {
	Document document;

	xmlDoc(Document document) {
		this.document = document;
	}
}
