// Stand-in for the maker's engine (com.prilanor.engine): one frame's touch snapshot (virtual coordinates).
package com.prilanor.engine;

public class TouchState {
	boolean down;
	final Vector2 pos = new Vector2();

	public boolean AnyTouch() {
		return down;
	}

	public Vector2 Position(int index) {
		return pos;
	}

	void set(boolean d, Vector2 p) {
		down = d;
		pos.copyFromVector(p);
	}
}
