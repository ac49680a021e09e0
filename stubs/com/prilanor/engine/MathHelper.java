// Stand-in for the maker's engine (com.prilanor.engine): float helpers and segment/box test.
package com.prilanor.engine;

public class MathHelper {
	public static float Clamp(float v, float min, float max) {
		return v < min ? min : (v > max ? max : v);
	}

	public static float Max(float a, float b) {
		return Math.max(a, b);
	}

	public static float Min(float a, float b) {
		return Math.min(a, b);
	}

	// does the segment p1-p2 touch the box (Liang-Barsky clipping)
	public static boolean Line2BoxIntersect(Vector2 p1, Vector2 p2, CRectangle box) {
		float dx = p2.X - p1.X, dy = p2.Y - p1.Y;
		float[] p = { -dx, dx, -dy, dy };
		float[] q = { p1.X - box.X, box.X + box.Width - p1.X, p1.Y - box.Y, box.Y + box.Height - p1.Y };
		float t0 = 0, t1 = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0) return false;
			} else {
				float t = q[i] / p[i];
				if (p[i] < 0) t0 = Math.max(t0, t);
				else t1 = Math.min(t1, t);
				if (t0 > t1) return false;
			}
		}
		return true;
	}
}
