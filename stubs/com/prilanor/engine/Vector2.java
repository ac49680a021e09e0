// Stand-in for the maker's engine (com.prilanor.engine): mutable 2D float vector (XNA style).
package com.prilanor.engine;

public class Vector2 {
	public static final Vector2 Zero = new Vector2();
	public float X, Y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		X = x;
		Y = y;
	}

	public void Add(Vector2 v) {
		X += v.X;
		Y += v.Y;
	}

	public void Sub(Vector2 v) {
		X -= v.X;
		Y -= v.Y;
	}

	public void Mul(float f) {
		X *= f;
		Y *= f;
	}

	public float Length() {
		return (float) Math.sqrt(X * X + Y * Y);
	}

	public float LengthSquared() {
		return X * X + Y * Y;
	}

	public void Normalize() {
		float l = Length();
		if (l > 0) Mul(1 / l);
	}

	public void copyFromVector(Vector2 v) {
		X = v.X;
		Y = v.Y;
	}

	public static void Add(Vector2 a, Vector2 b, Vector2 out) {
		out.X = a.X + b.X;
		out.Y = a.Y + b.Y;
	}

	public static void Sub(Vector2 a, Vector2 b, Vector2 out) {
		out.X = a.X - b.X;
		out.Y = a.Y - b.Y;
	}

	public static void Mul(Vector2 a, float f, Vector2 out) {
		out.X = a.X * f;
		out.Y = a.Y * f;
	}
}
