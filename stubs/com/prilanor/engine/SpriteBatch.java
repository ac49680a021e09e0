// Stand-in for the maker's engine (com.prilanor.engine): draws sprites and text straight onto an Android Canvas.
package com.prilanor.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class SpriteBatch {
	private static final PorterDuffXfermode ADD = new PorterDuffXfermode(PorterDuff.Mode.ADD);
	Canvas canvas; // set by GameActivity's view for each frame
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect srcRect = new Rect();
	private final RectF dstRect = new RectF();
	private int lastRgb = -1; // colour of the paint's multiply filter; opaque white = no filter

	public void Begin() {
		Begin(SpriteSortMode.Deferred, BlendState.AlphaBlend);
	}

	// sprites are drawn at once, so the sort mode changes nothing
	public void Begin(SpriteSortMode mode, BlendState blend) {
		paint.setXfermode(blend == BlendState.Additive ? ADD : null);
	}

	public void End() {
		paint.setXfermode(null);
	}

	public void Draw(Texture2D t, Vector2 pos, Color c) {
		if (tint(c)) canvas.drawBitmap(t.bitmap, pos.X, pos.Y, paint);
	}

	public void Draw(Texture2D t, CRectangle dest, Color c) {
		if (!tint(c)) return;
		dstRect.set(dest.X, dest.Y, dest.X + dest.Width, dest.Y + dest.Height);
		canvas.drawBitmap(t.bitmap, null, dstRect, paint);
	}

	// pos is where origin lands; rotation in radians, clockwise on screen
	public void Draw(Texture2D t, Vector2 pos, CRectangle src, Color c, float rotation, Vector2 origin, float scale,
			int effects, float depth) {
		drawTransformed(t, pos.X, pos.Y, src, c, rotation, origin, scale, effects,
				src == null ? t.Width : src.Width, src == null ? t.Height : src.Height);
	}

	// src drawn into dest, turned about origin (relative to dest's top-left)
	public void Draw(Texture2D t, CRectangle dest, CRectangle src, Color c, float rotation, Vector2 origin, float scale,
			int effects, float depth) {
		drawTransformed(t, dest.X, dest.Y, src, c, rotation, origin, scale, effects, dest.Width, dest.Height);
	}

	// text top-left at pos
	public void DrawString(SpriteFont font, String text, Vector2 pos, Color c) {
		if (c.a <= 0) return;
		font.paint.setColor(argb(c));
		font.paint.setXfermode(paint.getXfermode());
		canvas.drawText(text, pos.X, pos.Y - font.paint.ascent(), font.paint);
	}

	private void drawTransformed(Texture2D t, float x, float y, CRectangle src, Color c, float rotation,
			Vector2 origin, float scale, int effects, float w, float h) {
		if (!tint(c)) return;
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate((float) Math.toDegrees(rotation));
		canvas.scale(scale, scale);
		canvas.translate(-origin.X, -origin.Y);
		if ((effects & SpriteEffects.FlipHorizontally) != 0) canvas.scale(-1, 1, w / 2, 0);
		if ((effects & SpriteEffects.FlipVertically) != 0) canvas.scale(1, -1, 0, h / 2);
		if (src != null) srcRect.set(src.X, src.Y, src.X + src.Width, src.Y + src.Height);
		dstRect.set(0, 0, w, h);
		canvas.drawBitmap(t.bitmap, src == null ? null : srcRect, dstRect, paint);
		canvas.restore();
	}

	// tint colours may come premultiplied (XNA "White * alpha"); the alpha goes to the paint, the colour
	// to a multiply filter, made anew only when the colour changes; false when fully transparent
	private boolean tint(Color c) {
		if (c.a <= 0) return false;
		int argb = argb(c);
		paint.setAlpha(argb >>> 24);
		int rgb = argb | 0xff000000;
		if (rgb != lastRgb) {
			lastRgb = rgb;
			paint.setColorFilter(rgb == -1 ? null : new PorterDuffColorFilter(rgb, PorterDuff.Mode.MULTIPLY));
		}
		return true;
	}

	private static int argb(Color c) {
		float a = Math.min(1, c.a);
		return android.graphics.Color.argb(Math.round(a * 255), channel(c.r, a), channel(c.g, a), channel(c.b, a));
	}

	private static int channel(float v, float a) {
		return Math.round(Math.max(0, Math.min(1, v / a)) * 255);
	}
}
