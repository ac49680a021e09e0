package de.prilanor.swampdefense2tv;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the host's part for the launcher and the tests: builds the activity as Android would,
 * runs its frame loop by advancing the main looper, and feeds it keys and taps.
 */
public class GameDriver {

	public ActivityController<SwampDefense2Activity> controller;
	public SwampDefense2Activity game;

	/** Starts the game on a TV. */
	public GameDriver() {
		this(true);
	}

	public GameDriver(boolean television) {
		// Robolectric's MediaPlayer only plays data sources it has media info for. An hour long, so
		// the looping menu music does not pile up completion messages in a long run.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
		Shadows.shadowOf(uiMode).setCurrentModeType(television ? Configuration.UI_MODE_TYPE_TELEVISION : Configuration.UI_MODE_TYPE_NORMAL);
		controller = Robolectric.buildActivity(SwampDefense2Activity.class).setup();
		game = controller.get();
	}

	/** Closes the game as Android does and starts it again; its private files stay. */
	public void restart() {
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(SwampDefense2Activity.class).setup();
		game = controller.get();
	}

	/** Runs the game for the given number of seconds of frames. */
	public void waitSeconds(float seconds) {
		int frames = Math.max(1, Math.round(seconds * 60));
		for (int i = 0; i < frames; i++)
			frame();
	}

	public void frame() {
		ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Runs frames until the condition holds, for at most the given seconds. */
	public boolean waitFor(java.util.function.BooleanSupplier condition, float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			if (condition.getAsBoolean())
				return true;
			frame();
		}
		return condition.getAsBoolean();
	}

	public static int keyCode(String name) {
		switch (name.toUpperCase()) {
			case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
			case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
			case "UP": return KeyEvent.KEYCODE_DPAD_UP;
			case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
			case "CENTER": return KeyEvent.KEYCODE_DPAD_CENTER;
			case "ENTER": return KeyEvent.KEYCODE_ENTER;
			case "BACK": return KeyEvent.KEYCODE_BACK;
			case "A": return KeyEvent.KEYCODE_BUTTON_A;
			case "B": return KeyEvent.KEYCODE_BUTTON_B;
			case "X": return KeyEvent.KEYCODE_BUTTON_X;
			case "Y": return KeyEvent.KEYCODE_BUTTON_Y;
			default: throw new IllegalArgumentException("unknown key " + name);
		}
	}

	/** Presses and releases a key, a few frames apart. */
	public void key(String name) {
		int code = keyCode(name);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		waitSeconds(0.1f);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitSeconds(0.1f);
	}

	/** Taps at a point of the 2048x1536 virtual screen. */
	public void tap(float x, float y) {
		View v = game.view;
		float vx = x * v.getWidth() / 2048f, vy = y * v.getHeight() / 1536f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		waitSeconds(0.1f);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, vx, vy, 0));
		waitSeconds(0.1f);
	}

	/** Draws the current frame into a PNG file. */
	public File shot(File dir, String name) throws IOException {
		View v = game.view;
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
