// Stand-in for the maker's engine (com.prilanor.engine): RGBA colour, floats 0..1.
package com.prilanor.engine;

public class Color {
	public static final Color White = new Color(1, 1, 1, 1);
	public float r, g, b, a;

	public Color() {
	}

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public Color(Color c) {
		this(c.r, c.g, c.b, c.a);
	}
}
