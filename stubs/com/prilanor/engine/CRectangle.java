// Stand-in for the maker's engine (com.prilanor.engine): integer rectangle, top-left + size.
package com.prilanor.engine;

public class CRectangle {
	public int X, Y, Width, Height;

	public CRectangle() {
	}

	public CRectangle(float x, float y, float w, float h) {
		X = (int) x;
		Y = (int) y;
		Width = (int) w;
		Height = (int) h;
	}

	// XNA rule: touching edges do not intersect
	public boolean Intersects(CRectangle r) {
		return r.X < X + Width && X < r.X + r.Width && r.Y < Y + Height && Y < r.Y + r.Height;
	}

	public boolean Intersects(Vector2 p) {
		return p.X >= X && p.X < X + Width && p.Y >= Y && p.Y < Y + Height;
	}
}
