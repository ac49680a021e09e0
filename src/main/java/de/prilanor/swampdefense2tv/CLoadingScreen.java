/*
 * Splash screen shown while content loads. setGameMode picks a target mode, and update then waits
 * half a second before running that mode's setup once, guarded by loaded. Game and level-chooser
 * setup end by calling switchGameMode on the activity; start mode only loads content, music and
 * levels.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

public class CLoadingScreen extends GameScreen {

	Texture2D backGround;
	SwampDefense2Activity mainGame;
	SwampDefense2Activity.EGMODE gameMode = SwampDefense2Activity.EGMODE.GMODE_START;
	float loadingTimer = 0;
	boolean loadNextFrame = false;
	boolean loaded = false;

	public CLoadingScreen(SwampDefense2Activity m_mainGame) {
		mainGame = m_mainGame;
	}
	
	void setGameMode(SwampDefense2Activity.EGMODE mode) {
		loadingTimer = 0;
		gameMode = mode;
		loaded = false;
	}
	
	@Override
	public void draw(Color color) {
		SwampDefense2Activity.spriteBatch.Begin();
		SwampDefense2Activity.spriteBatch.Draw(backGround, Vector2.Zero, color);
		SwampDefense2Activity.spriteBatch.End();
	}

	@Override
	public void update(float elapsed) {
		
		loadingTimer += elapsed;
		// delay container loading some time
		if (loadingTimer <= 0.5f) return;
		
		switch (gameMode) {
		
			case GMODE_START: {
				// Start setup runs only after LoadCnt reports true, so update keeps calling
				// LoadCnt on later frames until the content is ready.
				if (mainGame.LoadCnt(mainGame.Content) && loaded == false) {
					if (!mainGame.noMusic) {
						mainGame.loadMusic("menu.mp3");
						mainGame.playMusic();
					}
					mainGame.loadLevels(mainGame.Content);
					
					loaded = true;
				}
			} break;

			case GMODE_GAME: {
				
				// Second data is loaded only once. The loop is reset before initGameLoop binds the
				// current level, then wave 1 is prepared, bonus setup runs on top, and the state
				// is saved after the switch.
				if (!loaded) {
					if (!mainGame.gameLoopScreen.secondDataLoaded)
						mainGame.gameLoopScreen.loadSecondData(mainGame.Content);
					mainGame.gameLoopScreen.reset();
					mainGame.gameLoopScreen.initGameLoop(mainGame.currentLevel);
					mainGame.gameLoopScreen.initNewWave(1);
					if (mainGame.currentLevel.isBonusLevel) {
						mainGame.gameLoopScreen.initBonusLevel(mainGame.currentLevel.index);
					}								
					mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_GAME);
					mainGame.saveGameState();
					loaded = true;
				}


			}
				break;
		case GMODE_LEVELCHOOSER:				
			if (!loaded) {						
				mainGame.levelChooserScreen.initInfos();						
				mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
				loaded = true;
			}
			break;
			default:
				break;
		}
		

	}

	@Override
	public void LoadContent(ContentManager Content) {
		backGround = Content.LoadTexture2D("gfx/splashController");
	}

}
