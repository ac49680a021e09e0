package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CRectangle;
import com.prilanor.engine.Color;
import com.prilanor.engine.InputState;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

/**
 * A row of icons opened for a tile or a tower: the build menu and the sell/upgrade menu.
 * showIcons keeps the caller's texture array, so the caller can swap icons while it is open.
 *
 * As a bar (build menu) the row is centred on the screen, iconDistance above the tile's centre,
 * or below it when it would cover the HUD; it then lies in screen coordinates. Otherwise the
 * icons sit left and right of the anchor, 2 * iconDistance apart, in map coordinates.
 */
public class CTowerIcons
{
	Texture2D[] textures;
	public boolean visible = false;
	public boolean isHidden = true;
	int tileType;
	Vector2 pos = new Vector2();	// anchor given to showIcons, in map pixels
	float towerRoation;

	SwampDefense2Activity mainGame;
	SpriteBatch spriteBatch;
	int iconSize, iconDistance;
	boolean bar;
	Texture2D marker;		// drawn on the tile the menu belongs to, may be null
	Texture2D background;	// drawn behind every icon, may be null
	Texture2D activeTexture;	// glow over the focused icon
	int count;
	CRectangle[] rects = new CRectangle[0];
	String[] texts = new String[0];
	int focusedIcon;
	Vector2 tmpVec = new Vector2();
	Color tmpColor = new Color();

	final int hudHeight = 160;	// the HUD row at the top of the safe area

	public CTowerIcons(SwampDefense2Activity mainGame, int iconSize, int iconDistance, Texture2D activeTexture)
	{
		this(mainGame, iconSize, iconDistance, null, null, false, activeTexture);
	}

	public CTowerIcons(SwampDefense2Activity mainGame, int iconSize, int iconDistance, Texture2D marker, Texture2D background,
			boolean bar, Texture2D activeTexture)
	{
		this.mainGame = mainGame;
		this.spriteBatch = SwampDefense2Activity.spriteBatch;
		this.iconSize = iconSize;
		this.iconDistance = iconDistance;
		this.marker = marker;
		this.background = background;
		this.bar = bar;
		this.activeTexture = activeTexture;
	}

	/**
	 * x/y: the tile's top-left (build menu) or the tower's centre (options), in map pixels.
	 * Labels are cleared.
	 */
	public void showIcons(int tileType, Texture2D[] textures, int count, int x, int y, float rotation)
	{
		this.tileType = tileType;
		this.textures = textures;
		this.count = count;
		pos.X = x;
		pos.Y = y;
		towerRoation = rotation;
		if (rects.length < count)
		{
			rects = new CRectangle[count];
			for (int i = 0; i < count; i++)
				rects[i] = new CRectangle();
		}
		texts = new String[count];

		float safeTop = mainGame.tileSafeArea.Y;
		float safeBottom = mainGame.tileSafeArea.Y + mainGame.tileSafeArea.Height;
		float left, centreY;
		int step;
		if (bar)
		{
			step = iconSize;
			left = (mainGame.screenSize.X - count * iconSize) / 2f;
			// the tile's centre on screen
			float tileY = y + mainGame.TILESIZE.Y / 2f + mainGame.gameLoopScreen.globalDrawYOffset;
			centreY = tileY - iconDistance;
			if (centreY - iconSize / 2f < safeTop + hudHeight)
				centreY = tileY + iconDistance;
			// path tiles offer the blocks (9..11), the others start at the first tower
			focusedIcon = tileType == 2 ? 9 : 0;
		}
		else
		{
			step = 2 * iconDistance;
			left = x - ((count - 1) * step + iconSize) / 2f;
			left = MathHelper.Clamp(left, 0, mainGame.screenSize.X - ((count - 1) * step + iconSize));
			centreY = y;
			// upgrade rather than sell
			focusedIcon = count - 1;
		}
		centreY = MathHelper.Clamp(centreY, safeTop + iconSize / 2f, safeBottom - iconSize / 2f);
		for (int i = 0; i < count; i++)
		{
			rects[i].X = (int) (left + i * step);
			rects[i].Y = (int) (centreY - iconSize / 2f);
			rects[i].Width = iconSize;
			rects[i].Height = iconSize;
		}
		visible = true;
		isHidden = false;
	}

	/**
	 * The icon rectangles and the focus stay, so checkClick still answers after this.
	 */
	public void hideIcons()
	{
		visible = false;
		isHidden = true;
	}

	public void translateIconsFromIndex(int fromIndex, int dx, int dy)
	{
		for (int i = fromIndex; i < count; i++)
		{
			rects[i].X += dx;
			rects[i].Y += dy;
		}
	}

	/**
	 * Label under icon index; null removes it.
	 */
	public void setText(int index, String text)
	{
		if (index < texts.length)
			texts[index] = text;
	}

	/**
	 * The icon with controller focus.
	 */
	public int checkClick()
	{
		return focusedIcon;
	}

	/**
	 * The icon under p, or -1.
	 */
	public int checkClick(Vector2 p)
	{
		for (int i = 0; i < count; i++)
		{
			if (rects[i].Intersects(p))
				return i;
		}
		return -1;
	}

	/**
	 * inputState may be null. Left/right move the focus while the icons are shown.
	 */
	public void update(float delta, InputState inputState)
	{
		if (!visible || inputState == null)
			return;
		if (inputState.xaxis > 0 && focusedIcon < count - 1)
			focusedIcon++;
		else if (inputState.xaxis < 0 && focusedIcon > 0)
			focusedIcon--;
	}

	/**
	 * Inside an open batch; nothing while hidden.
	 */
	public void draw(Color color)
	{
		if (!visible)
			return;
		float xOffset = mainGame.gameLoopScreen.globalDrawXOffset;
		float yOffset = mainGame.gameLoopScreen.globalDrawYOffset;
		if (marker != null)
		{
			tmpVec.X = pos.X + xOffset;
			tmpVec.Y = pos.Y + yOffset;
			spriteBatch.Draw(marker, tmpVec, color);
		}
		// bar icons are placed on the screen, the others on the map
		if (bar)
		{
			xOffset = 0;
			yOffset = 0;
		}
		for (int i = 0; i < count; i++)
		{
			tmpVec.X = rects[i].X + xOffset;
			tmpVec.Y = rects[i].Y + yOffset;
			if (background != null)
				spriteBatch.Draw(background, tmpVec, color);
			if (textures[i] != null)
				spriteBatch.Draw(textures[i], tmpVec, color);
			if (texts[i] != null)
			{
				tmpVec.X += (iconSize - mainGame.Font.MeasureString(texts[i]).X) / 2f;
				tmpVec.Y += iconSize;
				spriteBatch.DrawString(mainGame.Font, texts[i], tmpVec, color);
			}
			if (i == focusedIcon && mainGame.isControllerControl && activeTexture != null)
			{
				MiscHelper.getNewColorFromAlpha(color, tmpColor, CSButton.buttonAlpha > 1 ? 2 - CSButton.buttonAlpha : CSButton.buttonAlpha);
				tmpVec.X = rects[i].X + xOffset + iconSize / 2f - activeTexture.halfWidth;
				tmpVec.Y = rects[i].Y + yOffset + iconSize / 2f - activeTexture.halfHeight;
				spriteBatch.Draw(activeTexture, tmpVec, tmpColor);
			}
		}
	}
}
