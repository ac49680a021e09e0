// Stand-in for the maker's engine (com.prilanor.engine): base activity with frame loop, view, input, music and sound.
package com.prilanor.engine;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Random;

public class GameActivity extends Activity {
	private static final float VIRTUAL_WIDTH = 2048, VIRTUAL_HEIGHT = 1536;
	public static SpriteBatch spriteBatch;
	public static GameActivity listener;
	public static boolean onSDCard;
	public static String SDCardDirectory = "";
	private static final Random random = new Random();

	public boolean dataIsInZip;
	public ZipResourceFile expansionFile;
	public ContentManager Content;
	public TouchState currentToucheState = new TouchState(), previousToucheState = new TouchState();
	public GamePadState currentCommonGamePadState = new GamePadState(), previousCommonGamePadState = new GamePadState();
	public boolean isControllerControl;
	public boolean noSound, noMusic;
	public float maxTime = 0.1f;
	public float globalScreenTimer;
	public Color defaultSceneColorFadeOut = new Color(0, 0, 0, 0);
	public GameScreen currentScreen;
	public View view; // the full-screen game view; draw(canvas) renders one frame

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public void run() {
			handler.postDelayed(this, 16);
			tick();
		}
	};
	private long lastTime;
	// raw input, gathered between frames
	private boolean touchDown, touchSeen, backPending, backThisFrame;
	private final Vector2 touchPos = new Vector2();
	private final GamePadState pad = new GamePadState();
	private InputState pendingInput, frameInput;
	private final Color tint = new Color(1, 1, 1, 1);
	private SoundPool soundPool;
	private MediaPlayer music;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listener = this;
		spriteBatch = new SpriteBatch();
		Content = new ContentManager(getAssets());
		expansionFile = new ZipResourceFile(getAssets());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // full screen: the manifest's theme
		view = new GameView(this);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		lastTime = SystemClock.uptimeMillis();
		handler.removeCallbacks(frame);
		handler.post(frame);
		playMusic();
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(frame);
		if (music != null && music.isPlaying()) music.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		stopMusic();
		if (soundPool != null) soundPool.release();
		soundPool = null;
		super.onDestroy();
	}

	public void setScreen(GameScreen s) {
		if (currentScreen != null) currentScreen.goSleep();
		currentScreen = s;
		globalScreenTimer = 0;
		defaultSceneColorFadeOut.a = 1;
	}

	private void tick() {
		long now = SystemClock.uptimeMillis();
		float dt = Math.min((now - lastTime) / 1000f, maxTime);
		lastTime = now;
		previousToucheState.set(currentToucheState.down, currentToucheState.pos);
		currentToucheState.set(touchDown || touchSeen, touchPos);
		touchSeen = false;
		previousCommonGamePadState.copyFrom(currentCommonGamePadState);
		currentCommonGamePadState.copyFrom(pad);
		frameInput = pendingInput;
		pendingInput = null;
		backThisFrame = backPending;
		backPending = false;
		update(dt);
		view.invalidate();
	}

	// per-frame work; subclasses call super.update(dt)
	protected void update(float dt) {
		globalScreenTimer += dt;
		defaultSceneColorFadeOut.a = Math.max(0, defaultSceneColorFadeOut.a - dt / 0.3f);
		if (currentScreen != null) currentScreen.update(dt);
	}

	// this frame's remote/gamepad presses, or null when there were none
	public InputState getGamePadInputState(float dt) {
		return frameInput;
	}

	// true once for a Back press in the frame it arrived
	public boolean isPressedBack() {
		boolean b = backThisFrame;
		backThisFrame = false;
		return b;
	}

	public void Exit() {
		finish();
	}

	public void vibrate(int ms) {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
	}

	public static int randomNext(int max) {
		return random.nextInt(max);
	}

	public int randomNext(int min, int max) {
		return min + random.nextInt(max - min);
	}

	// asset music/<name>, ".mp3" added when missing
	public void loadMusic(String name) {
		stopMusic();
		try (AssetFileDescriptor fd = getAssets().openFd("music/" + (name.endsWith(".mp3") ? name : name + ".mp3"))) {
			music = new MediaPlayer();
			music.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			music.setLooping(true);
			music.prepare();
		} catch (IOException e) {
			music = null;
		}
	}

	public void playMusic() {
		if (music != null && !noMusic) music.start();
	}

	public void stopMusic() {
		if (music == null) return;
		music.stop();
		music.release();
		music = null;
	}

	SoundPool soundPool() {
		if (soundPool == null) soundPool = new SoundPool.Builder().setMaxStreams(8).build();
		return soundPool;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		int code = e.getKeyCode();
		boolean down = e.getAction() == KeyEvent.ACTION_DOWN;
		boolean press = down && e.getRepeatCount() == 0;
		if (down) isControllerControl = true;
		switch (code) {
		case KeyEvent.KEYCODE_BACK:
			if (press) backPending = true;
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			axis(0, code == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1, down, press);
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			axis(1, code == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1, down, press);
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_BUTTON_A:
			if (press) input().gamepadButton = true;
			else if (!down) input();	// the frame sees the release (ends a grabbed tower's aim)
			pad.buttonA = down;
			return true;
		case KeyEvent.KEYCODE_BUTTON_B:
		case KeyEvent.KEYCODE_ESCAPE:
			if (press) input().gamepadButton2 = true;
			return true;
		case KeyEvent.KEYCODE_BUTTON_X:
			if (press) input().gamepadButton3 = true;
			return true;
		case KeyEvent.KEYCODE_BUTTON_Y:
			if (press) input().gamepadButton4 = true;
			return true;
		}
		return super.dispatchKeyEvent(e);
	}

	private InputState input() {
		if (pendingInput == null) pendingInput = new InputState();
		return pendingInput;
	}

	private void axis(int i, float v, boolean down, boolean press) {
		if (press) {
			if (i == 0) input().xaxis = v;
			else input().yaxis = v;
		}
		if (down) pad.axes[i] = v;
		else if (pad.axes[i] == v) pad.axes[i] = 0;
	}

	private class GameView extends View {
		GameView(Context c) {
			super(c);
			setFocusable(true);
		}

		// the virtual screen stretched over the view
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(android.graphics.Color.BLACK);
			if (currentScreen == null) return;
			canvas.save();
			canvas.scale(getWidth() / VIRTUAL_WIDTH, getHeight() / VIRTUAL_HEIGHT);
			spriteBatch.canvas = canvas;
			tint.a = 1 - defaultSceneColorFadeOut.a;
			currentScreen.draw(tint);
			canvas.restore();
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int action = e.getActionMasked();
			touchPos.X = e.getX() * VIRTUAL_WIDTH / getWidth();
			touchPos.Y = e.getY() * VIRTUAL_HEIGHT / getHeight();
			if (action == MotionEvent.ACTION_DOWN) {
				touchDown = touchSeen = true;
				isControllerControl = false;
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchDown = false;
			}
			return true;
		}
	}
}
