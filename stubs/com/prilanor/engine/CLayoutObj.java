// Stand-in for the maker's engine (com.prilanor.engine): a tree of screen objects loaded from a layout
// XML file in the assets. Format: a root element (any tag) for the object load() is called on, with
// nested <obj> elements, each created through the loading object's listener (getNewInstance).
// Attributes: name; image (texture path); x, y (absolute top-left in the 2048x1536 virtual screen);
// visible (default true); text with size (font pixel size, default 48);
// scroll (default true; "false" keeps the object and its children out of setOffsetIgnoreSpeedAll).
package com.prilanor.engine;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class CLayoutObj {
	public String name;
	public GameActivity mainGame;
	public int Left, Top;
	public float XOffset, YOffset;
	public int Width, Height;
	public Texture2D image;
	public Vector2 pos = new Vector2();
	public boolean visible = true;
	public String text;
	public boolean dontScaleOrigin;

	CLayOutObjListener listener;
	final ArrayList<CLayoutObj> children = new ArrayList<>();
	boolean scroll = true;
	float alpha = 1;
	float fontSize = 48;
	SpriteFont font;
	final Color drawColor = new Color();
	final Vector2 drawPos = new Vector2();

	public CLayoutObj(GameActivity activity) {
		mainGame = activity;
	}

	public void setListener(CLayOutObjListener l) {
		listener = l;
	}

	/** Builds this object's subtree from the layout file in the assets; the four ints are unused. */
	public void load(String file, int a, int b, int c, int d) {
		try (InputStream in = mainGame.getAssets().open(file)) {
			read(file, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement(), listener);
		} catch (Exception e) {
			throw new RuntimeException("cannot load layout " + file, e);
		}
	}

	void read(String file, Element e, CLayOutObjListener owner) {
		name = e.getAttribute("name");
		if (e.hasAttribute("image")) setImage(mainGame.Content.LoadManagedTexture2D(e.getAttribute("image")));
		Left = MiscHelper.parseIntegerOfElementAttribute(e, "x");
		Top = MiscHelper.parseIntegerOfElementAttribute(e, "y");
		pos.X = Left;
		pos.Y = Top;
		visible = !"false".equals(e.getAttribute("visible"));
		scroll = !"false".equals(e.getAttribute("scroll"));
		if (e.hasAttribute("size")) fontSize = MiscHelper.parseFloatOfElementAttribute(e, "size");
		if (e.hasAttribute("text")) setText(e.getAttribute("text"));
		if (owner != null) owner.onLoadElement(file, this, e);
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE || !"obj".equals(n.getNodeName())) continue;
			CLayoutObj child = owner != null ? owner.getNewInstance(mainGame) : new CLayoutObj(mainGame);
			children.add(child);
			child.read(file, (Element) n, owner);
		}
		if (owner != null) owner.onInitElement(this);
	}

	/** First object of this subtree (itself included, depth first) with that name, or null. */
	public CLayoutObj getObjByName(String n) {
		if (n.equals(name)) return this;
		for (int i = 0; i < children.size(); i++) {
			CLayoutObj found = children.get(i).getObjByName(n);
			if (found != null) return found;
		}
		return null;
	}

	/** Draws this object and its children (skipping invisible objects with their subtrees) into the open batch. */
	public void drawAll(Color color) {
		if (!visible) return;
		if (listener != null) listener.onDrawElement(this, color);
		MiscHelper.getNewColorFromAlpha(color, drawColor, alpha);
		drawPos.X = Left + XOffset;
		drawPos.Y = Top + YOffset;
		if (image != null) GameActivity.spriteBatch.Draw(image, drawPos, drawColor);
		if (text != null) GameActivity.spriteBatch.DrawString(font(), text, drawPos, drawColor);
		if (listener != null) listener.onAfterDrawElement(this, color);
		for (int i = 0; i < children.size(); i++) children.get(i).drawAll(color);
	}

	public void update(float dt) {
	}

	/** null allowed (nothing drawn); Width/Height follow a non-null image. */
	public void setImage(Texture2D t) {
		image = t;
		if (t != null) {
			Width = t.Width;
			Height = t.Height;
		}
	}

	public void setPos(Vector2 p) {
		Left = (int) p.X;
		Top = (int) p.Y;
		pos.X = Left;
		pos.Y = Top;
	}

	public void setAlpha(float a) {
		alpha = a;
	}

	/** Sets the text and measures it into Width/Height. */
	public void setText(String s) {
		text = s;
		Vector2 size = font().MeasureString(s);
		Width = (int) size.X;
		Height = (int) size.Y;
	}

	SpriteFont font() {
		if (font == null) font = new SpriteFont(fontSize);
		return font;
	}

	/** Whether the point lies in the drawn rectangle; ignores visible. */
	public boolean pointInObj(float x, float y) {
		float l = Left + XOffset, t = Top + YOffset;
		return x >= l && x < l + Width && y >= t && y < t + Height;
	}

	/** Whether the rectangle (x, y, w, h) overlaps the drawn rectangle. */
	public boolean quadInObj(float x, float y, int w, int h) {
		float l = Left + XOffset, t = Top + YOffset;
		return x < l + Width && x + w > l && y < t + Height && y + h > t;
	}

	/** Sets XOffset/YOffset at once on root and its subtree, leaving out objects marked scroll="false" with their children. */
	public void setOffsetIgnoreSpeedAll(CLayoutObj root, float x, float y) {
		if (!root.scroll) return;
		root.XOffset = x;
		root.YOffset = y;
		for (int i = 0; i < root.children.size(); i++) setOffsetIgnoreSpeedAll(root.children.get(i), x, y);
	}
}
