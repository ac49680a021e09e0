/*
 * Runs the main menu screen. LoadContent builds the button layout from an XML file, sets hover
 * images and localized textures, picks which sound toggle to show, and hides the rate, facebook
 * and moregames buttons on TV devices. Each frame, update first sets which cloud buttons are
 * visible from the sign-in and game-client state. The reward panel then gets first claim on input,
 * after which gamepad axes move focus between buttons through their isActive flags. A touch
 * release is then hit-tested against the buttons. draw renders the layout and then the reward
 * panel inside one sprite batch.
 */
package de.prilanor.swampdefense2tv;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.prilanor.engine.CLayoutObj;
import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.InputState;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

/**
 * Gamepad focus lives in the isActive flag of each button. The else-if chain in update serves only
 * the first active button in its order, and disableAllButtons runs before each move so that only
 * one flag is set afterwards.
 */
public class CMenuScreen extends GameScreen {

	Texture2D backGround = null;

	/**
	 * Activity that supplies the shared textures, the sound and sign-in flags, mode switching and
	 * the cloud, store and social actions.
	 */
	SwampDefense2Activity mainGame;
	/**
	 * Shared static batch taken from the activity in the constructor; draw brackets every sprite
	 * of this screen with it.
	 */
	SpriteBatch spriteBatch;

	/**
	 * Root of the XML layout; it draws and updates all of its objects, and the label is looked up
	 * from it by name.
	 */
	MenuButtons mainLayout;

	// Main Buttons
	MenuButtons help;
	MenuButtons play;
	MenuButtons shop;
	MenuButtons highscore;
	MenuButtons reward;
	MenuButtons facebook;
	MenuButtons moregames;
	MenuButtons upload;
	MenuButtons download;
	MenuButtons rate;
	MenuButtons connect;
	MenuButtons settings;

	// Sound buttons
	MenuButtons soundfx;
	MenuButtons soundon;
	MenuButtons soundoff;

	CLayoutObj textCloudGamestate;

	/**
	 * Reward panel; it is drawn over the layout and may swallow a frame's input before the menu
	 * handles it.
	 */
	CRewardClass rewardClass;

	/**
	 * Stores references only, so LoadContent must run before update, draw or onResume, because
	 * those use mainLayout and rewardClass.
	 */
	public CMenuScreen(SwampDefense2Activity game) {
		this.mainGame = game;

		this.spriteBatch = SwampDefense2Activity.spriteBatch;
	}

	@Override
	public void LoadContent(ContentManager content) {

		// Lade XMLGUI
		mainLayout = new MenuButtons(mainGame);
		// The BlackBerry market gets its own layout file; every other market uses the default one.
		if (mainGame.market == SwampDefense2Activity.EMARKET.EMARKET_BLACKBERRY)
			mainLayout.load("mainMenuBlackberry.xml", 0, 0, 0, 0);
		else
			mainLayout.load("mainMenu.xml", 0, 0, 0, 0);

		// InitRewardClass
		this.rewardClass = new CRewardClass(mainGame);
		// Must exist before the onResume call at the end of LoadContent, which forwards to it.
		this.rewardClass.loadContent(content);

		// Hover images follow button size: play has its own, shop and help use the medium one, and
		// the rest use the small one.
		reward.buttonHover = mainGame.buttonMainSmallActive;
		settings.buttonHover = mainGame.buttonMainSmallActive;
		soundon.buttonHover = mainGame.buttonMainSmallActive;
		soundoff.buttonHover = mainGame.buttonMainSmallActive;
		soundfx.buttonHover = mainGame.buttonMainSmallActive;
		facebook.buttonHover = mainGame.buttonMainSmallActive;

		rate.buttonHover = mainGame.buttonMainSmallActive;
		highscore.buttonHover = mainGame.buttonMainSmallActive;
		moregames.buttonHover = mainGame.buttonMainSmallActive;
		play.buttonHover = mainGame.buttonMainPlayActive;
		shop.buttonHover = mainGame.buttonMainMediumActive;
		help.buttonHover = mainGame.buttonMainMediumActive;

		// Clouddata-Stuff
		connect.buttonHover = mainGame.buttonMainSmallActive;
		download.buttonHover = mainGame.buttonMainSmallActive;
		upload.buttonHover = mainGame.buttonMainSmallActive;

		// These images come from languageGFXPath, so the text on them matches the current
		// language.
		moregames.setImage(content.LoadManagedTexture2D(mainGame.languageGFXPath
				+ "buttonMainMore.png"));
		rate.setImage(content.LoadManagedTexture2D(mainGame.languageGFXPath
				+ "buttonRate.png"));
		connect.setImage(content.LoadManagedTexture2D(mainGame.languageGFXPath
				+ "buttonConnect.png"));

		textCloudGamestate = mainLayout.getObjByName("textCloudGamestate");
		textCloudGamestate.setImage(content
				.LoadManagedTexture2D(mainGame.languageGFXPath
						+ "textCloudGamestate.png"));

		download.setImage(content.LoadManagedTexture2D(mainGame.languageGFXPath
				+ "buttonCloudLoad.png"));
		upload.setImage(content.LoadManagedTexture2D(mainGame.languageGFXPath
				+ "buttonCloudSave.png"));

		// settings is only made visible when a license button is needed; otherwise it keeps the
		// visibility the layout gave it.
		if (mainGame.buttonLicenseNeeded) {
			if (settings != null)
				settings.visible = true;
		}

		// Three sound states: everything on shows soundon, music off shows soundfx, and sound off
		// shows soundoff.
		if (!mainGame.noSound && !mainGame.noMusic) {
			soundfx.visible = false;
			soundon.visible = true;
			soundoff.visible = false;

		} else if (!mainGame.noSound && mainGame.noMusic) {
			soundfx.visible = true;
			soundon.visible = false;
			soundoff.visible = false;
		} else {
			soundfx.visible = false;
			soundon.visible = false;
			soundoff.visible = true;
		}

		// With a controller, focus starts on play so the first axis or button press has a target.
		if (mainGame.isControllerControl)
			play.isActive = true;

		// check if running on a TV device (UI mode type television)
		boolean isTelevision = false;
		// Any exception leaves isTelevision false, so the regular layout is kept.
		try {
			isTelevision = ((UiModeManager) mainGame.getSystemService(Context.UI_MODE_SERVICE))
					.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
		} catch (Exception e) {
		}
		// Navigation fallbacks check visible before moving focus, so on TV focus never lands on
		// these hidden buttons.
		if (isTelevision) {
			rate.visible = false;
			facebook.visible = false;
			moregames.visible = false;
		}

		// Forwards the resume event to the reward panel so it refreshes when the screen is first
		// loaded.
		onResume();
	}

	/**
	 * Clears focus on every navigable button. Callers set exactly one flag right after, so the
	 * chain in update sees a single focused button.
	 */
	void disableAllButtons() {
		reward.isActive = false;
		settings.isActive = false;

		play.isActive = false;
		shop.isActive = false;
		
		highscore.isActive = false;
		help.isActive = false;
		moregames.isActive = false;

		soundon.isActive = false;
		soundoff.isActive = false;
		soundfx.isActive = false;
		facebook.isActive = false;

		rate.isActive = false;
		connect.isActive = false;
		download.isActive = false;
		upload.isActive = false;
	}

	/**
	 * The reward panel is drawn after the layout so it appears on top of the buttons.
	 */
	@Override
	public void draw(Color color) {

		spriteBatch.Begin();
		mainLayout.drawAll(color);
		this.rewardClass.draw(color);

		spriteBatch.End();
	}

	/**
	 * Order matters: visibility is set first, so focus fallbacks and hit tests in the same frame
	 * see the current cloud state.
	 */
	@Override
	public void update(float deltaTime) {

		MenuButtons.updateButtons(deltaTime);


		// Updaten der Cloud Buttons
		if (!mainGame.signedIn) {
			download.visible = false;
			upload.visible = false;
			connect.visible = true;
			textCloudGamestate.visible = true;

			if (!mainGame.gameClientIsActive()) {
				textCloudGamestate.visible = false;
				highscore.visible = false;
				connect.visible = false;
			}

		} else {
			textCloudGamestate.visible = true;
			if (!mainGame.gameClientIsActive()) {
				download.visible = false;
				upload.visible = false;

			} else {
				download.visible = true;
				upload.visible = true;
			}
			connect.visible = false;
		}

		// Hides connect whenever the game client is inactive, whatever the sign-in state.
		if (!mainGame.gameClientIsActive())
			connect.visible = false;

		// Update Der Buttons
		mainLayout.update(deltaTime);

		// Handle inputs
		InputState inputState = mainGame.getGamePadInputState(deltaTime);

		// rewardPanel
		if (this.rewardClass.update(deltaTime, inputState))
			return;

		// Back exits, but there is no return, so the rest of this frame's input is still
		// processed.
		if (mainGame.isPressedBack()) {
			mainGame.Exit();
		}


			// Only gamepad handling needs inputState; the touch handling below runs even when it
			// is null.
			if (inputState != null) {
				if (inputState.gamepadButton2)
					mainGame.finish();
				
				
				// Each focus block acts on gamepadButton and then still reads the axes in the same
				// frame. A non-zero xaxis or yaxis moves focus, and fallbacks take the first
				// visible candidate. Example: with play focused and yaxis > 0, if the user is
				// signed out and the client is active, connect gets focus; if signed in, connect
				// is hidden and upload gets it.
				if (this.play.isActive) {
					if (inputState.gamepadButton) {
						mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						this.help.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						this.shop.isActive = true;
					}
					// A negative yaxis jumps from the main row to the sound toggle; a positive one
					// goes to the cloud or rate buttons.
					if (inputState.yaxis < 0) {
						disableAllButtons();
						this.soundon.isActive = true;
					} else if (inputState.yaxis > 0) {
						disableAllButtons();
						if (this.connect.visible)
							this.connect.isActive = true;
						else if (this.upload.visible)
							this.upload.isActive = true;
						else if (this.download.visible)
							this.download.isActive = true;
						else if (this.rate.visible)
							this.rate.isActive = true;
						else
							this.play.isActive = true;
					}
				} else if (this.help.isActive) {
					if (inputState.gamepadButton) {
						mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_HOWTOPLAY);
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						if (this.connect.visible)
							this.connect.isActive = true;
						else if (this.download.visible)
							this.download.isActive = true;
						else if (this.upload.visible)
							this.upload.isActive = true;
						else if (this.rate.visible)
							this.rate.isActive = true;
						else
							this.shop.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						this.play.isActive = true;
					}
					if (inputState.yaxis < 0) {
						disableAllButtons();
						this.soundon.isActive = true;
					} else if (inputState.yaxis > 0) {
						disableAllButtons();
						if (this.connect.visible)
							this.connect.isActive = true;
						else if (this.download.visible)
							this.download.isActive = true;
						else if (this.upload.visible)
							this.upload.isActive = true;
						else if (this.rate.visible)
							this.rate.isActive = true;
						else
							this.help.isActive = true;
					}
				} else if (this.shop.isActive) {
					if (inputState.gamepadButton) {
						mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_SHOP);
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						this.play.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						if (this.rate.visible)
							this.rate.isActive = true;
						else if (this.upload.visible)
							this.upload.isActive = true;
						else if (this.download.visible)
							this.download.isActive = true;
						else if (this.connect.visible)
							this.connect.isActive = true;
						else
							this.help.isActive = true;
					}
					if (inputState.yaxis < 0) {
						disableAllButtons();
						this.soundon.isActive = true;
					} else if (inputState.yaxis > 0) {
						disableAllButtons();
						if (this.upload.visible)
							this.upload.isActive = true;
						else if (this.download.visible)
							this.download.isActive = true;
						else if (this.connect.visible)
							this.connect.isActive = true;
						else if (this.rate.visible)
							this.rate.isActive = true;
						else
							this.shop.isActive = true;
					}
				} else if (this.rate.isActive) {
					// Only a negative yaxis moves focus away from rate; a positive yaxis leaves it
					// in place.
					if (inputState.gamepadButton) {
						performeButtonRate();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						if (this.connect.visible)
							this.connect.isActive = true;
						else if (this.upload.visible)
							this.upload.isActive = true;
						else if (this.download.visible)
							this.download.isActive = true;
						else
							this.shop.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						if (this.connect.visible)
							this.connect.isActive = true;
						else if (this.download.visible)
							this.download.isActive = true;
						else if (this.upload.visible)
							this.upload.isActive = true;
						else
							this.help.isActive = true;

					}
					if (inputState.yaxis < 0) {
						disableAllButtons();
						this.shop.isActive = true;
					}
				} else if (this.connect.isActive) {
					// Activating connect signs in, and only while the game client is active.
					if (inputState.gamepadButton) {
						performeButtonConnect();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						if (this.rate.visible)
							this.rate.isActive = true;
						else
							this.shop.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						this.shop.isActive = true;
					}
					if (inputState.yaxis < 0) {
						disableAllButtons();
						this.shop.isActive = true;
					}
				} else if (this.download.isActive) {
					if (inputState.gamepadButton) {
						performeButtonDownload();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						if (this.rate.visible)
							this.rate.isActive = true;
						else
							this.shop.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						if (this.upload.visible)
							this.upload.isActive = true;
						else
							this.shop.isActive = true;
					}
					if (inputState.yaxis < 0) {
						disableAllButtons();
						this.help.isActive = true;
					}
				} else if (this.upload.isActive) {
					if (inputState.gamepadButton) {
						performeButtonUpload();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						if (this.download.visible)
							this.download.isActive = true;
						else if (this.rate.visible)
							this.rate.isActive = true;
						else
							this.shop.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						if (this.rate.visible)
							this.rate.isActive = true;
						else if (this.download.visible)
							this.download.isActive = true;
						else
							this.upload.isActive = true;
					}
					if (inputState.yaxis < 0) {
						disableAllButtons();
						this.play.isActive = true;
					}
				} else if (this.reward.isActive) {
					// Opens the reward panel, which then takes input through rewardClass.update in
					// later frames.
					if (inputState.gamepadButton) {
						this.rewardClass.showPanel();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						// settings is null-checked here before use as a target, as in LoadContent
						// and the touch handling.
						if (this.settings != null && this.settings.visible)
							this.settings.isActive = true;
						else if (this.moregames.visible)
							this.moregames.isActive = true;
						else if (this.highscore.visible)
							this.highscore.isActive = true;
						else if (this.facebook.visible)
							this.facebook.isActive = true;
						else
							this.soundon.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						this.soundon.isActive = true;
					}
					if (inputState.yaxis > 0) {
						disableAllButtons();
						this.shop.isActive = true;
					}
				} else if (this.settings.isActive) {
					if (inputState.gamepadButton) {
						performeButtonSettings();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						if (this.moregames.visible)
							this.moregames.isActive = true;
						else if (this.highscore.visible)
							this.highscore.isActive = true;
						else if (this.facebook.visible)
							this.facebook.isActive = true;
						else
							this.soundon.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						this.reward.isActive = true;
					}
					if (inputState.yaxis > 0) {
						disableAllButtons();
						this.help.isActive = true;
					}
				} else if (this.soundon.isActive) {
					// One press steps the sound cycle and changes which of the three toggle
					// buttons is visible; focus stays on soundon.
					if (inputState.gamepadButton) {
						performeButtonSound();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						this.reward.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						// From soundon, a positive xaxis tries facebook, highscore, moregames and
						// settings in turn, and if none is visible it stays on soundon.
						if (this.facebook.visible)
							this.facebook.isActive = true;
						else if (this.highscore.visible)
							this.highscore.isActive = true;
						else if (this.moregames.visible)
							this.moregames.isActive = true;
						else if (this.settings.visible)
							this.settings.isActive = true;
						else
							this.soundon.isActive = true;
					}
					if (inputState.yaxis > 0) {
						disableAllButtons();
						this.shop.isActive = true;
					}
				} else if (this.facebook.isActive) {
					if (inputState.gamepadButton) {
						mainGame.showFaceBookSite();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						this.soundon.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						if (this.highscore.visible)
							this.highscore.isActive = true;
						else if (this.moregames.visible)
							this.moregames.isActive = true;
						else if (this.settings.visible)
							this.settings.isActive = true;
						else
							this.reward.isActive = true;
					}
					if (inputState.yaxis > 0) {
						disableAllButtons();
						this.shop.isActive = true;
					}
				} else if (this.highscore.isActive) {
					if (inputState.gamepadButton) {
						performeButtonHighscore();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						if (this.facebook.visible)
							this.facebook.isActive = true;
						else
							this.soundon.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						if (this.moregames.visible)
							this.moregames.isActive = true;
						else if (this.settings.visible)
							this.settings.isActive = true;
						else
							this.reward.isActive = true;
					}
					if (inputState.yaxis > 0) {
						disableAllButtons();
						this.shop.isActive = true;
					}
				} else if (this.moregames.isActive) {
					if (inputState.gamepadButton) {
						mainGame.showMoreGames();
					}

					if (inputState.xaxis < 0) {
						disableAllButtons();
						if (this.highscore.visible)
							this.highscore.isActive = true;
						else if (this.facebook.visible)
							this.facebook.isActive = true;
						else
							this.soundon.isActive = true;
					} else if (inputState.xaxis > 0) {
						disableAllButtons();
						if (this.settings.visible)
							this.settings.isActive = true;
						else
							this.reward.isActive = true;
					}
					if (inputState.yaxis > 0) {
						disableAllButtons();
						this.shop.isActive = true;
					}
				} else
					this.play.isActive = true;
			}

			// Fires on a touch release: no touch this frame but one last frame. It uses the first
			// touch position from the previous state, because the current state has none.
			if (!mainGame.currentToucheState.AnyTouch()
					&& mainGame.previousToucheState.AnyTouch()) {
				Vector2 point = mainGame.previousToucheState.Position(0);
	
				// The first match wins. Play, shop, help, moregames, soundon, facebook, download and
				// upload are hit-tested without a visible check.
				if (this.play.pointInObj(point.X, point.Y)) {
					 mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
				} else if (shop.pointInObj(point.X, point.Y))
					mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_SHOP);
				else if (this.help.pointInObj(point.X, point.Y))
					this.mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_HOWTOPLAY);
				else if (this.moregames.pointInObj(point.X, point.Y)) {
					mainGame.showMoreGames();
				} else if (this.soundon.pointInObj(point.X, point.Y)) {
					performeButtonSound();
				} else if (this.facebook.pointInObj(point.X, point.Y)) {
					mainGame.showFaceBookSite();
		
				} else if (this.rate.visible
						&& this.rate.pointInObj(point.X, point.Y)) {
					performeButtonRate();
				} else if (this.reward.visible
						&& this.reward.pointInObj(point.X, point.Y)) {
					this.rewardClass.showPanel();
				} else if (this.settings != null && this.settings.visible
						&& this.settings.pointInObj(point.X, point.Y)) {
					performeButtonSettings();
				} else if (this.connect.visible
						&& this.connect.pointInObj(point.X, point.Y)
						&& !mainGame.signedIn) {
					performeButtonConnect();
				} else if (this.highscore.visible
						&& this.highscore.pointInObj(point.X, point.Y)) {
					performeButtonHighscore();
				} else if (this.download.pointInObj(point.X, point.Y)
						&& mainGame.signedIn) {
					performeButtonDownload();
				} else if (this.upload.pointInObj(point.X, point.Y)
						&& mainGame.signedIn) {
					performeButtonUpload();
				}
			}

	}

	/**
	 * The settings button opens the license screen.
	 */
	public void performeButtonSettings() {
		mainGame.showLicenseScreen();
	}

	/**
	 * Sets notifyCloudSave before starting the cloud save.
	 */
	private void performeButtonUpload() {
		mainGame.notifyCloudSave = true;
		mainGame.saveGameDataToCloud();
	}

	/**
	 * Sets notifyCloudLoad before starting the cloud load.
	 */
	private void performeButtonDownload() {
		mainGame.notifyCloudLoad = true;
		mainGame.loadGameDataFromCloud();
	}

	/**
	 * Does nothing while the game client is inactive. The first press while signed out starts
	 * sign-in; once signed in, it shows the highscores.
	 */
	private void performeButtonHighscore() {
		if (mainGame.gameClientIsActive()) {
			if (!mainGame.signedIn) {
				mainGame.signIn(false);
			} else {
				mainGame.showHigscore();
			}
		}
	}

	private void performeButtonConnect() {
		if (mainGame.gameClientIsActive()) {
			mainGame.signIn(false);
		}
	}

	/**
	 * Opens storeLink with an ACTION_VIEW intent. Any exception, such as no activity being able to
	 * handle the link, is swallowed so the menu keeps running.
	 */
	private void performeButtonRate() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(mainGame.storeLink));
			mainGame.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Cycles the sound state: all on → music off with effects on → all off → all on. The last step
	 * reloads and plays the menu music. Visibility matches the mapping in LoadContent, and the
	 * config is saved after every step.
	 */
	private void performeButtonSound() {
		if (!mainGame.noSound && !mainGame.noMusic) {
			mainGame.noMusic = true;
			mainGame.stopMusic();
			soundfx.visible = true;
			soundon.visible = false;
			soundoff.visible = false;

		} else if (!mainGame.noSound && mainGame.noMusic) {
			mainGame.noMusic = true;
			mainGame.noSound = true;
			soundfx.visible = false;
			soundon.visible = false;
			soundoff.visible = true;
		} else {
			mainGame.noMusic = false;
			mainGame.noSound = false;
			mainGame.loadMusic("menu");
			mainGame.playMusic();
			soundfx.visible = false;
			soundon.visible = true;
			soundoff.visible = false;
		}
		mainGame.saveConfig();
	}



	/**
	 * Called at the end of LoadContent and can be called again later; it only forwards to the
	 * reward panel.
	 */
	public void onResume() {

		this.rewardClass.onResume();
	}

}
