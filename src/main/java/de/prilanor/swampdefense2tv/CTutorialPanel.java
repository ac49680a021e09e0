/*
 * Shows a three-page help overlay that grows out of startPos into a centred page and shrinks back
 * when done. showPanel() starts it, update() moves the shared scale between 0 and 1 and turns a
 * page on each touch release, and draw() uses that scale for the backdrop alpha and for the page
 * and button position and size. LoadContent must run before draw, and startPos must be set before
 * LoadContent.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CRectangle;
import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameActivity;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

public class CTutorialPanel
{

	SwampDefense2Activity mainGame;

	Texture2D blackTexture;
	Texture2D[] pages;
	Texture2D buttonContinue;
	CRectangle pagesRect, buttonContinuePos;
	Vector2 startPos, velocity, velocityButton;
	int currentHelpPage = 0;
	final int maxPages = 3;
	CRectangle tmpRect = new CRectangle();
	CRectangle screenSize;
	SpriteBatch spriteBatch;

	boolean bshow;
	float scale = 1;
	boolean fadeOut = false;
	Color tmpColor = new Color();

	public CTutorialPanel(SwampDefense2Activity mainGame)
	{
		this.mainGame = mainGame;
		this.spriteBatch = GameActivity.spriteBatch;
	}

	void LoadContent(ContentManager contentManager)
	{
		screenSize = new CRectangle(0, 0, mainGame.screenSize.X, mainGame.screenSize.Y);
		blackTexture = contentManager.LoadManagedTexture2D("gfx/black");
		pages = new Texture2D[maxPages];
		pages[0] = contentManager.LoadManagedTexture2D("gfx/help1");
		pages[1] = contentManager.LoadManagedTexture2D("gfx/help2");
		pages[2] = contentManager.LoadManagedTexture2D("gfx/help3");
		buttonContinue = contentManager.LoadManagedTexture2D(mainGame.languageGFXPath + "buttonContinue");
		// Centres the page using the first page's size, and every page is drawn into this
		// rectangle.
		pagesRect = new CRectangle((mainGame.screenSize.X - pages[0].Width) / 2.0f, (mainGame.screenSize.Y - pages[0].Height) / 2.0f, pages[0].Width, pages[0].Height);
		// The button is centred horizontally and sits on the page's bottom edge, half of it below.
		buttonContinuePos = new CRectangle(pagesRect.X + (pagesRect.Width - buttonContinue.Width) / 2.0f, pagesRect.Y + pagesRect.Height - buttonContinue.halfHeight, buttonContinue.Width, buttonContinue.Height);
		// Offset from startPos to the target, so startPos + velocity * scale reaches pagesRect at
		// scale 1; start (0,0), target (100,50) and scale 0.5 give (50,25).
		velocity = new Vector2(pagesRect.X - startPos.X, pagesRect.Y - startPos.Y);
		velocityButton = new Vector2(buttonContinuePos.X - startPos.X, buttonContinuePos.Y - startPos.Y);
	}

	/*
	 * Funktion zeigt Hilfeanimation an
	 */
	void showPanel()
	{
		bshow = true;
		currentHelpPage = 0;
		scale = 0.0f;
		fadeOut = false;
	}

	/**
	 * Funktion aktualisiert die Hilfe: 1. Touch-Input 2. Alpha Fade-In, Alpha
	 * Fade-Out.
	 */
	void update(float deltaTime)
	{
		if(!bshow)
			return;

		if(fadeOut)
		{
			// At 5 per unit of deltaTime, shrinking from 1 to 0 takes 0.2.
			scale -= deltaTime * 5.0f;

			if(scale <= 0.0f)
			{
				scale = 0;
				bshow = false;
			}

			// Touches are ignored while fading out.
			return;
		} else if(scale < 1)
		{
			scale += deltaTime * 5.0f;

			if(scale >= 1.0f)
				scale = 1.0f;
		}

		// Counts a release, touched last frame and not now, and is checked while the panel is
		// still growing as well.
		if(!mainGame.currentToucheState.AnyTouch() && mainGame.previousToucheState.AnyTouch())
		{
			currentHelpPage++;

			if(currentHelpPage >= maxPages)
			{
				// Stays on the last page during fade-out so draw still indexes a valid page.
				currentHelpPage--;
				fadeOut = true;
			}
		}

	}

	/**
	 * Funktion zeichnet Hilfeanimation
	 */
	void draw(Color colorWhite)
	{
		if(!bshow)
			return;
		
		MiscHelper.getNewColorFromAlpha(colorWhite, tmpColor, scale);
		spriteBatch.Draw(blackTexture, screenSize, tmpColor);
		tmpRect.X = (int) (startPos.X + velocity.X * scale);
		tmpRect.Y = (int) (startPos.Y + velocity.Y * scale);
		tmpRect.Width = (int) (pagesRect.Width * scale);
		tmpRect.Height = (int) (pagesRect.Height * scale);
		spriteBatch.Draw(pages[currentHelpPage], tmpRect, tmpColor);
		tmpRect.X = (int) (startPos.X + velocityButton.X * scale);
		tmpRect.Y = (int) (startPos.Y + velocityButton.Y * scale);
		tmpRect.Width = (int) (buttonContinue.Width * scale);
		tmpRect.Height = (int) (buttonContinue.Height * scale);
		spriteBatch.Draw(buttonContinue, tmpRect, tmpColor);
	}
}
