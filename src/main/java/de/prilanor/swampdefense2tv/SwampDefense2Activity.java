package de.prilanor.swampdefense2tv;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.prilanor.engine.CDailyReward;
import com.prilanor.engine.CRectangle;
import com.prilanor.engine.CSound;
import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameActivity;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.InputState;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteFont;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;
import com.prilanor.engine.xmlDoc;
import com.prilanor.engine.xmlDocWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

import standin.BillingService;
import standin.GameServices;
import standin.LicenseChecker;
import standin.RewardedAds;

/**
 * The game's activity: owns the screens, the levels and their saved progress, the shared textures,
 * and the outside services (billing, licence, game services, rewarded ads).
 */
public class SwampDefense2Activity extends GameActivity {

	public enum EGMODE {
		GMODE_START, GMODE_LOADINGSCREEN, GMODE_MENU, GMODE_LEVELCHOOSER, GMODE_SHOP, GMODE_GAME, GMODE_HOWTOPLAY
	}

	public enum EMARKET {
		EMARKET_GOOGLE, EMARKET_BLACKBERRY
	}

	public EMARKET market = EMARKET.EMARKET_GOOGLE;

	// screens
	public CGameLoopScreen gameLoopScreen;
	public CShopScreen shopScreen;
	public CMenuScreen menuScreen;
	public CLevelChooserScreen levelChooserScreen;
	public CLoadingScreen loadingScreen;
	CTutorialPanel tutorialPanel;

	EGMODE gameMode = EGMODE.GMODE_START;
	public EGMODE lastGameMode = EGMODE.GMODE_START;

	// levels
	public final int MAX_LEVEL = 54;
	public final int MAX_BONUS_LEVEL = 9;
	public CLevel[] level;
	public CLevel[] bonusLevel;
	public CLevel currentLevel;

	// layout metrics of the virtual screen
	public Vector2 screenSize = new Vector2(2048, 1536);
	public Vector2 TILESIZE = new Vector2(128, 128);
	public Vector2 MAXTILES = new Vector2(16, 12);
	public CRectangle tileSafeArea = new CRectangle(0, 0, 2048, 1536);
	public String languageGFXPath = "gfx/en/";

	// shared content, loaded by LoadCnt
	public Texture2D buttonMainSmallActive, buttonMainPlayActive, buttonMainMediumActive, buttonLevelChooserActive,
			buttonDifficultyActive, buttonShopBuyActive, buttonShopHomeActive, buttonShopInfoActive, buttonShopPlayActive,
			buttonShopUpgradeActive, purchaseCoinsActive, towerIconActive, upgradeSellActive;
	public SpriteFont Font;
	public CTimedSound coinsAddSnd;
	public Color tmpColor = new Color();
	public Vector2 tmpVector = new Vector2();
	public CStatistics statistics;

	// saved files (app-private)
	public final String FILENAME_GAMEFILE = "lastgame.xml";
	final String FILENAME_LEVELS = "levels.xml";
	final String FILENAME_CONFIG = "config.xml";

	// billing
	public BillingService mBillingService;
	public String coins400_SKU = "coins400", coins800_SKU = "coins800", coins2400_SKU = "coins2400",
			coins8000_SKU = "coins8000", coins24000_SKU = "coins24000", specialMoneySKU = "doublecoins";
	public String coins400_SKU_Cost, coins800_SKU_Cost, coins2400_SKU_Cost, coins8000_SKU_Cost, coins24000_SKU_Cost,
			specialMoneySKU_Cost;
	public boolean specialMoney = false;

	// game services
	GameServices gameServices;
	public boolean signedIn = false;
	public boolean notifyCloudSave = false, notifyCloudLoad = false;
	final int[] ACHIEVEMENT_LEVELS = { 5, 10, 25, MAX_LEVEL };

	// rewarded ads: coins for a watched video
	RewardedAds rewardedAds;
	final int REWARD_VIDEO_COINS = 50;

	// licence and links
	public boolean buttonLicenseNeeded = false;
	public String storeLink = "market://details?id=de.prilanor.swampdefense2tv";
	String moreGamesLink = "market://search?q=tower%20defense";
	String facebookLink = "https://www.facebook.com/";

	int loadStep = 0;
	int shownCoins = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// sound settings first: nothing may play music before they are known
		loadConfig();

		buttonLicenseNeeded = !new LicenseChecker().check();

		mBillingService = new BillingService(this::onPurchase);
		String[] prices = mBillingService.listPrices(coins400_SKU, coins800_SKU, coins2400_SKU, coins8000_SKU,
				coins24000_SKU, specialMoneySKU);
		coins400_SKU_Cost = prices[0];
		coins800_SKU_Cost = prices[1];
		coins2400_SKU_Cost = prices[2];
		coins8000_SKU_Cost = prices[3];
		coins24000_SKU_Cost = prices[4];
		specialMoneySKU_Cost = prices[5];

		gameServices = new GameServices(this);
		signedIn = gameServices.isSignedIn();
		rewardedAds = new RewardedAds();

		// the splash creates the loading screen, whose GMODE_START runs LoadCnt and loadLevels
		CSplashScreen splashScreen = new CSplashScreen(this);
		splashScreen.LoadContent(Content);
		setScreen(splashScreen);
	}

	@Override
	protected void onResume() {
		CDailyReward.update(this);
		super.onResume();
		// the menu's reward star follows the daily count
		if (menuScreen != null)
			menuScreen.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// a level being played is kept and resumed at the next start (loadLevels)
		if (gameMode == EGMODE.GMODE_GAME) {
			if (gameLoopScreen.levelDone) {
				deleteFile(FILENAME_GAMEFILE);
			} else {
				gameLoopScreen.pause = true;
				gameLoopScreen.saveGameWave(FILENAME_GAMEFILE);
			}
		}
		if (statistics != null)
			statistics.saveStatistics();
	}

	/**
	 * Per frame, before the current screen: the shared button glow and the coin labels of shop and
	 * level chooser, which no screen refreshes after its LoadContent.
	 */
	@Override
	protected void update(float dt) {
		CSButton.updateButtons(dt);
		if (shopScreen != null && shopScreen.coins != null && shopScreen.gamerScore != shownCoins) {
			shownCoins = shopScreen.gamerScore;
			shopScreen.coins.setText(Integer.toString(shownCoins));
			if (levelChooserScreen != null)
				levelChooserScreen.coins.setText(Integer.toString(shownCoins));
		}
		super.update(dt);
	}

	/**
	 * Loads the shared content and the game, shop and menu screens, one part per call. Each screen is
	 * assigned before its LoadContent, as their loaders reach back through the activity. Returns true
	 * once everything is loaded, and stays cheap afterwards.
	 */
	public boolean LoadCnt(ContentManager content) {
		switch (loadStep) {
			case 0:
				buttonMainSmallActive = content.LoadTexture2D("gfx/active/buttonMainSmallActive");
				buttonMainPlayActive = content.LoadTexture2D("gfx/active/buttonMainPlayActive");
				buttonMainMediumActive = content.LoadTexture2D("gfx/active/buttonMainMediumActive");
				buttonLevelChooserActive = content.LoadTexture2D("gfx/active/buttonLevelChooserActive");
				buttonDifficultyActive = content.LoadTexture2D("gfx/active/buttonDifficultyActive");
				buttonShopBuyActive = content.LoadTexture2D("gfx/active/buttonShopBuyActive");
				buttonShopHomeActive = content.LoadTexture2D("gfx/active/buttonShopHomeActive");
				buttonShopInfoActive = content.LoadTexture2D("gfx/active/buttonShopInfoActive");
				buttonShopPlayActive = content.LoadTexture2D("gfx/active/buttonShopPlayActive");
				buttonShopUpgradeActive = content.LoadTexture2D("gfx/active/buttonShopUpgradeActive");
				purchaseCoinsActive = content.LoadTexture2D("gfx/active/purchaseCoinsActive");
				towerIconActive = content.LoadTexture2D("gfx/active/towerIconActive");
				upgradeSellActive = content.LoadTexture2D("gfx/active/upgradeSellActive");
				Font = new SpriteFont(48);
				coinsAddSnd = new CTimedSound(new CSound(this, "snd/coinsAdd"));
				statistics = new CStatistics();
				break;
			case 1:
				gameLoopScreen = new CGameLoopScreen(this);
				gameLoopScreen.LoadContent(content);
				break;
			case 2:
				// needs the tower types and the Font
				shopScreen = new CShopScreen(this);
				shopScreen.LoadContent(content);
				shopScreen.setSKUCost();
				break;
			case 3:
				menuScreen = new CMenuScreen(this);
				menuScreen.LoadContent(content);
				// the help pages zoom out of the menu's help button
				tutorialPanel = new CTutorialPanel(this);
				tutorialPanel.startPos = new Vector2(menuScreen.help.Left + menuScreen.help.Width / 2f,
						menuScreen.help.Top + menuScreen.help.Height / 2f);
				tutorialPanel.LoadContent(content);
				break;
			default:
				return true;
		}
		loadStep++;
		return false;
	}

	/**
	 * Builds the levels, restores their saved progress and the current level, loads the level chooser
	 * and ends the start: a level left running is resumed, otherwise the menu comes.
	 */
	public void loadLevels(ContentManager content) {
		level = new CLevel[MAX_LEVEL];
		for (int i = 0; i < MAX_LEVEL; i++)
			level[i] = new CLevel(this, i, false);
		bonusLevel = new CLevel[MAX_BONUS_LEVEL];
		for (int i = 0; i < MAX_BONUS_LEVEL; i++) {
			bonusLevel[i] = new CLevel(this, i, true);
			bonusLevel[i].isBonusLevel = true;
		}
		level[0].locked = false;
		currentLevel = level[0];
		loadLevelProgress(MiscHelper.openDoc(FILENAME_LEVELS));

		levelChooserScreen = new CLevelChooserScreen(this);
		levelChooserScreen.LoadContent(content);
		levelChooserScreen.setLevelDots();

		if (getFileStreamPath(FILENAME_GAMEFILE).exists()) {
			gameLoopScreen.loadSecondData(content);	// loads only once
			gameLoopScreen.reset();
			if (gameLoopScreen.loadGameWave(FILENAME_GAMEFILE)) {
				gameLoopScreen.pause = true;
				switchGameMode(EGMODE.GMODE_GAME);
				return;
			}
		}
		switchGameMode(EGMODE.GMODE_MENU);
	}

	/**
	 * Makes the mode's screen current and prepares it. The level chooser is reached through the
	 * loading screen, which runs its initInfos and then switches here again.
	 */
	public void switchGameMode(EGMODE mode) {
		// a level that is left has ended: its saved wave must not be resumed
		if (gameMode == EGMODE.GMODE_GAME && mode != EGMODE.GMODE_GAME)
			deleteFile(FILENAME_GAMEFILE);
		lastGameMode = gameMode;
		gameMode = mode;
		switch (mode) {
			case GMODE_LOADINGSCREEN:
				setScreen(loadingScreen);
				break;
			case GMODE_MENU:
				setScreen(menuScreen);
				break;
			case GMODE_LEVELCHOOSER:
				if (lastGameMode == EGMODE.GMODE_LOADINGSCREEN) {
					setScreen(levelChooserScreen);
				} else {
					loadingScreen.setGameMode(EGMODE.GMODE_LEVELCHOOSER);
					gameMode = EGMODE.GMODE_LOADINGSCREEN;
					setScreen(loadingScreen);
				}
				break;
			case GMODE_SHOP:
				shopScreen.initInfos();
				setScreen(shopScreen);
				break;
			case GMODE_GAME:
				setScreen(gameLoopScreen);
				break;
			case GMODE_HOWTOPLAY:
				tutorialPanel.showPanel();
				setScreen(helpScreen);
				break;
			default:
				break;
		}
	}

	/**
	 * The help pages over the menu. The remote turns the pages as a tap does; back closes them.
	 */
	GameScreen helpScreen = new GameScreen() {
		@Override
		public void LoadContent(ContentManager content) {
		}

		@Override
		public void update(float dt) {
			InputState input = getGamePadInputState(dt);
			if (isPressedBack() || (input != null && input.gamepadButton2)) {
				tutorialPanel.fadeOut = true;
			} else if (input != null && input.gamepadButton && !tutorialPanel.fadeOut) {
				tutorialPanel.currentHelpPage++;
				if (tutorialPanel.currentHelpPage >= tutorialPanel.maxPages) {
					tutorialPanel.currentHelpPage--;
					tutorialPanel.fadeOut = true;
				}
			}
			tutorialPanel.update(dt);
			if (!tutorialPanel.bshow)
				switchGameMode(EGMODE.GMODE_MENU);
		}

		@Override
		public void draw(Color tint) {
			menuScreen.draw(tint);
			spriteBatch.Begin();
			tutorialPanel.draw(tint);
			spriteBatch.End();
		}
	};

	/**
	 * Level progress: per level locked, nextLevelUnlocked, highscore, maxWave; and the current level.
	 */
	public void saveGameState() {
		xmlDocWriter w = MiscHelper.startDoc(FILENAME_LEVELS, "levels");
		MiscHelper.writeAttribute(w, "currentLevel", Integer.toString(currentLevel.index));
		MiscHelper.writeAttribute(w, "currentIsBonus", Boolean.toString(currentLevel.isBonusLevel));
		MiscHelper.writeAttribute(w, "hard", Boolean.toString(currentLevel.hard));
		writeLevels(w, "level", level);
		writeLevels(w, "bonusLevel", bonusLevel);
		MiscHelper.endDoc(w, FILENAME_LEVELS, "levels");
	}

	void writeLevels(xmlDocWriter w, String tag, CLevel[] levels) {
		for (CLevel l : levels) {
			MiscHelper.startElement(w, tag);
			MiscHelper.writeAttribute(w, "locked", Boolean.toString(l.locked));
			MiscHelper.writeAttribute(w, "nextLevelUnlocked", Boolean.toString(l.nextLevelUnlocked));
			MiscHelper.writeAttribute(w, "highscore", Integer.toString(l.highscore));
			MiscHelper.writeAttribute(w, "maxWave", Integer.toString(l.maxWave));
			MiscHelper.endElement(w, tag);
		}
	}

	/** Reads what saveGameState wrote (from the file or a cloud snapshot); null leaves the levels as they are. */
	void loadLevelProgress(xmlDoc doc) {
		if (doc == null)
			return;
		Element root = MiscHelper.loadDoc(doc);
		readLevels(root.getElementsByTagName("level"), level);
		readLevels(root.getElementsByTagName("bonusLevel"), bonusLevel);
		CLevel[] levels = MiscHelper.parseBooleanOfElementAttribute(root, "currentIsBonus") ? bonusLevel : level;
		currentLevel = levels[MiscHelper.parseIntegerOfElementAttribute(root, "currentLevel")];
		currentLevel.hard = MiscHelper.parseBooleanOfElementAttribute(root, "hard");
		MiscHelper.closeOpenDoc(doc);
	}

	void readLevels(NodeList list, CLevel[] levels) {
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			levels[i].locked = MiscHelper.parseBooleanOfElementAttribute(e, "locked");
			levels[i].nextLevelUnlocked = MiscHelper.parseBooleanOfElementAttribute(e, "nextLevelUnlocked");
			levels[i].highscore = MiscHelper.parseIntegerOfElementAttribute(e, "highscore");
			levels[i].maxWave = MiscHelper.parseIntegerOfElementAttribute(e, "maxWave");
		}
	}

	/** The sound settings (and the bought double coins), read back by loadConfig at the next start. */
	public void saveConfig() {
		xmlDocWriter w = MiscHelper.startDoc(FILENAME_CONFIG, "config");
		MiscHelper.writeAttribute(w, "noMusic", Boolean.toString(noMusic));
		MiscHelper.writeAttribute(w, "noSound", Boolean.toString(noSound));
		MiscHelper.writeAttribute(w, "specialMoney", Boolean.toString(specialMoney));
		MiscHelper.endDoc(w, FILENAME_CONFIG, "config");
	}

	void loadConfig() {
		xmlDoc doc = MiscHelper.openDoc(FILENAME_CONFIG);
		if (doc == null)
			return;
		Element root = MiscHelper.loadDoc(doc);
		noMusic = MiscHelper.parseBooleanOfElementAttribute(root, "noMusic");
		noSound = MiscHelper.parseBooleanOfElementAttribute(root, "noSound");
		specialMoney = MiscHelper.parseBooleanOfElementAttribute(root, "specialMoney");
		MiscHelper.closeOpenDoc(doc);
	}

	// ---- billing

	public void buyItem(String sku) {
		mBillingService.purchase(sku);
	}

	void onPurchase(String sku, boolean paid) {
		if (!paid) {
			Toast.makeText(this, "Purchase not completed", Toast.LENGTH_SHORT).show();
			return;
		}
		if (sku.equals(specialMoneySKU)) {
			specialMoney = true;
			saveConfig();
		} else {
			if (sku.equals(coins400_SKU))
				shopScreen.gamerScore += 400;
			else if (sku.equals(coins800_SKU))
				shopScreen.gamerScore += 800;
			else if (sku.equals(coins2400_SKU))
				shopScreen.gamerScore += 2400;
			else if (sku.equals(coins8000_SKU))
				shopScreen.gamerScore += 8000;
			else if (sku.equals(coins24000_SKU))
				shopScreen.gamerScore += 24000;
			shopScreen.save();
		}
		coinsAddSnd.sound.play();
	}

	// ---- rewarded ads

	public boolean isRewardAdLoaded() {
		return rewardedAds.isLoaded();
	}

	public void showRewardAd() {
		rewardedAds.show(() -> {
			shopScreen.gamerScore += REWARD_VIDEO_COINS;
			shopScreen.save();
			coinsAddSnd.sound.play();
		});
	}

	// ---- game services

	public boolean gameClientIsActive() {
		return gameServices != null;
	}

	public void signIn(boolean silent) {
		gameServices.signIn();
		signedIn = gameServices.isSignedIn();
	}

	/** Shows the leaderboards with this player's best scores. */
	public void showHigscore() {
		StringBuilder board = new StringBuilder();
		for (Map.Entry<String, Long> e : gameServices.getScores().entrySet())
			board.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
		new AlertDialog.Builder(this).setTitle("Highscores")
				.setMessage(board.length() > 0 ? board.toString().trim() : "No scores yet.")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Submits every level's highscore and their total. */
	public void sendAllScore() {
		if (!signedIn)
			return;
		long total = 0;
		for (CLevel l : level) {
			total += l.highscore;
			if (l.highscore > 0)
				gameServices.submitScore(String.format(Locale.ROOT, "Level %02d", l.index + 1), l.highscore);
		}
		for (CLevel l : bonusLevel) {
			total += l.highscore;
			if (l.highscore > 0)
				gameServices.submitScore("Bonus level " + (l.index + 1), l.highscore);
		}
		gameServices.submitScore("Total", total);
	}

	/** Achievements for the number of levels opened. */
	public void setUnlockAchievements() {
		if (!signedIn)
			return;
		int unlocked = 0;
		for (CLevel l : level)
			if (!l.locked)
				unlocked++;
		for (int n : ACHIEVEMENT_LEVELS)
			if (unlocked >= n)
				gameServices.unlockAchievement("levels" + n);
	}

	/** Uploads the shop's data and the level progress. */
	public void saveGameDataToCloud() {
		if (!signedIn)
			return;
		shopScreen.save();
		saveGameState();
		gameServices.saveSnapshot("shop", readPrivateFile(shopScreen.saveDataFilename));
		gameServices.saveSnapshot("levels", readPrivateFile(FILENAME_LEVELS));
		if (notifyCloudSave)
			Toast.makeText(this, "Game saved to the cloud", Toast.LENGTH_SHORT).show();
		notifyCloudSave = false;
	}

	/** Restores the shop's data and the level progress from the cloud, and keeps them. */
	public void loadGameDataFromCloud() {
		if (!signedIn)
			return;
		byte[] shop = gameServices.loadSnapshot("shop");
		byte[] levels = gameServices.loadSnapshot("levels");
		boolean found = shop != null && levels != null;
		if (found) {
			shopScreen.load(shop);
			shopScreen.initInfos();
			shopScreen.save();
			loadLevelProgress(MiscHelper.openDoc(levels));
			saveGameState();
			levelChooserScreen.setLevelDots();
		}
		if (notifyCloudLoad)
			Toast.makeText(this, found ? "Game loaded from the cloud" : "No saved game in the cloud",
					Toast.LENGTH_SHORT).show();
		notifyCloudLoad = false;
	}

	byte[] readPrivateFile(String name) {
		try {
			return Files.readAllBytes(getFileStreamPath(name).toPath());
		} catch (IOException e) {
			return new byte[0];
		}
	}

	// ---- licence and links

	/** The licence server refused this copy: say so and offer the store page. */
	public void showLicenseScreen() {
		new AlertDialog.Builder(this).setTitle("Licence")
				.setMessage("This copy of the game is not licensed. Please get the game from the store.")
				.setPositiveButton("Store", (dialog, which) -> openLink(storeLink))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public void showMoreGames() {
		openLink(moreGamesLink);
	}

	public void showFaceBookSite() {
		openLink(facebookLink);
	}

	void openLink(String uri) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (Exception e) {
		}
	}
}
