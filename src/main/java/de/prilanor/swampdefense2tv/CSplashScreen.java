/*
 * Shows a single splash texture at the screen origin, then hands control to a new loading screen
 * once accumulated update time passes one second. LoadContent must run before draw or goSleep,
 * since it stores the texture and content manager they use.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

public class CSplashScreen extends GameScreen
{
	ContentManager contentManager;
	Texture2D splash;

	SpriteBatch spriteBatch;

	/**
	 * Running sum of the elapsed time passed to update, compared against the one-second threshold.
	 */
	float loadCounter = 0.0f;
	SwampDefense2Activity mainGame;

	public CSplashScreen(SwampDefense2Activity game)
	{
		mainGame = game;
		spriteBatch = SwampDefense2Activity.spriteBatch;
	}

	public void draw(Color clearColor)
	{
		spriteBatch.Begin();
		{
			// The passed color is used as the draw tint, not to clear the screen.
			spriteBatch.Draw(splash, Vector2.Zero,clearColor);
		}
		spriteBatch.End();
	}

	public void LoadContent(ContentManager Content)
	{
		contentManager = Content;
		splash = Content.LoadTexture2D("gfx/splashScreen");
	}

	public void update(float elapsedTime)
	{
		loadCounter += elapsedTime;

		// show the splash for about one second, then move on to the loading screen
		if (loadCounter > 1.0f)
		{
			mainGame.loadingScreen = new CLoadingScreen(mainGame);
			// The loading screen gets its content and its target start mode before the switch
			// makes it active.
			mainGame.loadingScreen.LoadContent(mainGame.Content);
			mainGame.loadingScreen.setGameMode(SwampDefense2Activity.EGMODE.GMODE_START);
			mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LOADINGSCREEN);
		}
	}

	public void goSleep()
	{
		contentManager.deleteTexture(splash);
	}

	public void makeReady() {
	}
}
