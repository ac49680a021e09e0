// Stand-in for the maker's engine (com.prilanor.engine): callbacks of a layout tree (CLayoutObj).
package com.prilanor.engine;

import org.w3c.dom.Node;

public interface CLayOutObjListener {
	/** Called once per element while loading, after its name and attributes are set. */
	void onLoadElement(String layoutFileName, CLayoutObj obj, Node xmlNode);

	/** Called once per element after it and its children are loaded. */
	void onInitElement(CLayoutObj obj);

	/** Called before the element's own image/text is drawn. */
	void onDrawElement(CLayoutObj obj, Color color);

	/** Called after the element's own image/text is drawn, before its children. */
	void onAfterDrawElement(CLayoutObj obj, Color color);

	void dispose(CLayoutObj obj);

	/** Creates the object for each child element of a layout loaded by this listener's owner. */
	CLayoutObj getNewInstance(GameActivity activity);
}
