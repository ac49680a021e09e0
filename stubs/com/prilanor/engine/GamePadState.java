// Stand-in for the maker's engine (com.prilanor.engine): held buttons and axes of the remote/gamepad.
package com.prilanor.engine;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashSet;

public class GamePadState {
	public static final int BUTTON_A = KeyEvent.KEYCODE_BUTTON_A;
	public static final int AXIS_STICK_LEFT_X = MotionEvent.AXIS_X, AXIS_STICK_LEFT_Y = MotionEvent.AXIS_Y;

	final HashSet<Integer> buttons = new HashSet<>();
	final float[] axes = new float[2];

	public boolean isButtonPressed(int button) {
		return buttons.contains(button);
	}

	public float getAxisValue(int axis) {
		return axes[axis];
	}

	public void vibrate(int ms) {
		GameActivity.listener.vibrate(ms);
	}

	void copyFrom(GamePadState s) {
		buttons.clear();
		buttons.addAll(s.buttons);
		axes[0] = s.axes[0];
		axes[1] = s.axes[1];
	}
}
