package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CLayoutObj;
import com.prilanor.engine.InputState;
import com.prilanor.engine.Vector2;

import java.util.ArrayList;

/**
 * Press handling for a group of layout buttons: a tap released on a visible button, or the
 * confirm button on the active one.
 */
public class CButtonContainer
{
	SwampDefense2Activity mainGame;
	ArrayList<CButton> buttons = new ArrayList<CButton>();
	int activeButton = 0;

	public CButtonContainer(SwampDefense2Activity mainGame)
	{
		this.mainGame = mainGame;
	}

	public CButton addButtonFromLayout(CLayoutObj layout, String name)
	{
		CButton button = new CButton(layout.getObjByName(name));
		buttons.add(button);
		return button;
	}

	public void setButtonActive(CButton button)
	{
		activeButton = buttons.indexOf(button);
	}

	/**
	 * Returns the button pressed in this frame, or null. inputState may be null.
	 */
	public CButton update(float delta, InputState inputState)
	{
		if (inputState != null && inputState.gamepadButton)
			return buttons.get(activeButton);
		// a tap: released now, so the position is the previous frame's
		if (!mainGame.currentToucheState.AnyTouch() && mainGame.previousToucheState.AnyTouch())
		{
			Vector2 p = mainGame.previousToucheState.Position(0);
			for (CButton button : buttons)
			{
				if (button.obj.visible && button.obj.pointInObj(p.X, p.Y))
					return button;
			}
		}
		return null;
	}
}
