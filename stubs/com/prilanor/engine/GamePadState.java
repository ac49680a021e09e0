// Stand-in for the maker's engine (com.prilanor.engine): held buttons and axes of the remote/gamepad.
package com.prilanor.engine;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class GamePadState {
	public static final int BUTTON_A = KeyEvent.KEYCODE_BUTTON_A;
	public static final int AXIS_STICK_LEFT_X = MotionEvent.AXIS_X, AXIS_STICK_LEFT_Y = MotionEvent.AXIS_Y;

	boolean buttonA; // the only button the game asks for
	final float[] axes = new float[2];

	public boolean isButtonPressed(int button) {
		return buttonA;
	}

	public float getAxisValue(int axis) {
		return axes[axis];
	}

	public void vibrate(int ms) {
		GameActivity.listener.vibrate(ms);
	}

	void copyFrom(GamePadState s) {
		buttonA = s.buttonA;
		axes[0] = s.axes[0];
		axes[1] = s.axes[1];
	}
}
