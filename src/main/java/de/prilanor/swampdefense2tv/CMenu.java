package de.prilanor.swampdefense2tv;

import com.prilanor.engine.Color;
import com.prilanor.engine.InputState;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

/**
 * A row of buttons (pause, victory, game over). A tap on an item or the confirm button on the
 * focused one chooses it: selectedItem is set at once, and ready after the item has zoomed to its
 * selScale. The caller then acts and calls reset().
 */
public class CMenu
{
	public int selectedItem = -1;
	public boolean ready = false;

	CMenuItem[] items;
	int focusedItem;
	SwampDefense2Activity mainGame;
	SpriteBatch spriteBatch;
	Vector2 tmpVec = new Vector2();
	Vector2 tmpOrigin = new Vector2();
	Color tmpColor = new Color();

	final float zoomTime = 0.15f;	// seconds the chosen item needs to zoom

	public CMenu(SwampDefense2Activity mainGame, int count)
	{
		this.mainGame = mainGame;
		spriteBatch = SwampDefense2Activity.spriteBatch;
		items = new CMenuItem[count];
		for (int i = 0; i < count; i++)
			items[i] = new CMenuItem();
		reset();
	}

	/**
	 * pos is the item's top-left; hover is the glow drawn over the focused item.
	 */
	public void setMenuItem(int index, Vector2 pos, Texture2D texture, float selScale, Texture2D hover)
	{
		CMenuItem item = items[index];
		item.texture = new Texture2D[] { texture };
		item.selectedHoverTexture = hover;
		item.pos.X = (int) pos.X;
		item.pos.Y = (int) pos.Y;
		item.pos.Width = texture.Width;
		item.pos.Height = texture.Height;
		item.selScale = selScale;
		item.itemScale = 1;
		item.currentItemScale = 1;
	}

	/**
	 * selectedItem -1, not ready, all items back to their size, focus on the last item (the
	 * harmless "continue" of the pause menu).
	 */
	public void reset()
	{
		selectedItem = -1;
		ready = false;
		focusedItem = items.length - 1;
		for (CMenuItem item : items)
		{
			item.currentItemScale = item.itemScale;
			item.scaleTime = 0;
		}
	}

	/**
	 * inputState may be null.
	 */
	public void update(float delta, InputState inputState)
	{
		if (selectedItem != -1)
		{
			CMenuItem item = items[selectedItem];
			item.scaleTime += delta;
			float f = Math.min(item.scaleTime / zoomTime, 1);
			item.currentItemScale = item.itemScale + (item.selScale - item.itemScale) * f;
			if (f >= 1)
				ready = true;
			return;
		}

		if (inputState != null)
		{
			if (inputState.xaxis > 0 && focusedItem < items.length - 1)
				focusedItem++;
			else if (inputState.xaxis < 0 && focusedItem > 0)
				focusedItem--;
			if (inputState.gamepadButton)
			{
				selectedItem = focusedItem;
				return;
			}
		}

		// a tap: released now, so the position is the previous frame's
		if (!mainGame.currentToucheState.AnyTouch() && mainGame.previousToucheState.AnyTouch())
		{
			Vector2 p = mainGame.previousToucheState.Position(0);
			for (int i = 0; i < items.length; i++)
			{
				if (items[i].pos.Intersects(p))
				{
					selectedItem = i;
					focusedItem = i;
					return;
				}
			}
		}
	}

	/**
	 * Inside an open batch. Items are scaled about their centre; the focus glow pulses (in step with
	 * the buttons' glow) while a controller is used.
	 */
	public void draw(Color color)
	{
		for (int i = 0; i < items.length; i++)
		{
			CMenuItem item = items[i];
			tmpVec.X = item.pos.X + item.pos.Width / 2f;
			tmpVec.Y = item.pos.Y + item.pos.Height / 2f;
			tmpOrigin.X = item.texture[0].halfWidth;
			tmpOrigin.Y = item.texture[0].halfHeight;
			spriteBatch.Draw(item.texture[0], tmpVec, null, color, 0, tmpOrigin, item.currentItemScale, SpriteEffects.None, 0);

			if (i == focusedItem && mainGame.isControllerControl)
			{
				MiscHelper.getNewColorFromAlpha(color, tmpColor, CSButton.buttonAlpha > 1 ? 2 - CSButton.buttonAlpha : CSButton.buttonAlpha);
				tmpOrigin.X = item.selectedHoverTexture.halfWidth;
				tmpOrigin.Y = item.selectedHoverTexture.halfHeight;
				spriteBatch.Draw(item.selectedHoverTexture, tmpVec, null, tmpColor, 0, tmpOrigin, item.currentItemScale, SpriteEffects.None, 0);
			}
		}
	}
}
