// Stand-in for the maker's engine (com.prilanor.engine): the remote/gamepad events of one frame (one per press).
package com.prilanor.engine;

public class InputState {
	public boolean gamepadButton, gamepadButton2, gamepadButton3, gamepadButton4;
	public float xaxis, yaxis;
}
