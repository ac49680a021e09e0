// Stand-in for the maker's engine (com.prilanor.engine): a font of one pixel size in the default typeface.
package com.prilanor.engine;

import android.graphics.Paint;
import android.graphics.Typeface;

public class SpriteFont {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SpriteFont(float pixelSize) {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(pixelSize);
	}

	public Vector2 MeasureString(String s) {
		return new Vector2(paint.measureText(s), paint.descent() - paint.ascent());
	}
}
