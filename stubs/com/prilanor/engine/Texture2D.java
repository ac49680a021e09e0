// Stand-in for the maker's engine (com.prilanor.engine): a texture wrapping an Android Bitmap.
package com.prilanor.engine;

import android.graphics.Bitmap;

public class Texture2D {
	public int Width, Height;
	public float halfWidth, halfHeight;
	Bitmap bitmap;

	Texture2D(Bitmap b) {
		bitmap = b;
		Width = b.getWidth();
		Height = b.getHeight();
		halfWidth = Width / 2f;
		halfHeight = Height / 2f;
	}
}
