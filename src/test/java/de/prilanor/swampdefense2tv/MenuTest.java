/*
 * Drives the main menu under Robolectric through GameDriver: each test gets a driver, waits in
 * menu() until the mode is GMODE_MENU, then moves the focus with named keys or taps a button's
 * centre and checks the activity's fields, dialogs, toasts and started intents. menu() stores the
 * driver that keys(), tap() and lastStart() use, so it must run before them and again after each
 * driver.restart(), which brings up a new activity. The daily-reward rules are pinned down by
 * writing the reward file directly and pausing and resuming the game.
 */
package de.prilanor.swampdefense2tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;

import com.prilanor.engine.CDailyReward;
import com.prilanor.engine.GameActivity;

import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.prilanor.swampdefense2tv.SwampDefense2Activity.EGMODE;

/** The main menu: daily reward, sound, help, sign-in and board, cloud saves, licence, rate and back, driven with the remote and taps as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-television-mdpi")
public class MenuTest {

	/**
	 * Set by menu() and read by the helpers, so it is null until a test's first menu() call.
	 */
	GameDriver driver;

	SwampDefense2Activity menu(GameDriver d) {
		driver = d;
		// The game starts on another screen (StartTest sees a CSplashScreen first), so nothing is
		// touched until waitFor sees the menu mode within its limit of 10.
		assertTrue(d.waitFor(() -> d.game.gameMode == EGMODE.GMODE_MENU, 10));
		return d.game;
	}

	/** Presses the keys one after another (the first key of a start only gives play the focus). */
	void keys(String... names) {
		for (String n : names)
			driver.key(n);
	}

	void tap(MenuButtons b) {
		// Taps the middle of the button's rectangle: with Left 100 and Width 200 the x is 200; the
		// values go to driver.tap as they are, in its virtual screen coordinates.
		driver.tap(b.Left + b.Width / 2f, b.Top + b.Height / 2f);
	}

	/** The menu music of the engine's activity, or null when none is loaded. */
	static MediaPlayer music(SwampDefense2Activity game) throws Exception {
		// Looked up on GameActivity, the class that declares it, since getDeclaredField on the
		// subclass does not see inherited fields; setAccessible lets it be read whatever its
		// access.
		Field f = GameActivity.class.getDeclaredField("music");
		f.setAccessible(true);
		return (MediaPlayer) f.get(game);
	}

	@Test
	public void soundCycleIsKeptAfterARestart() throws Exception {
		SwampDefense2Activity game = menu(new GameDriver());
		// The first UP only gives play the focus and the second reaches the sound button; the
		// first centre turns only the music off, the next turns the effects off too.
		keys("UP", "UP", "CENTER");
		assertTrue(game.noMusic);
		assertFalse(game.noSound);
		keys("CENTER");
		assertTrue(game.noMusic && game.noSound);

		// After the restart both flags are still set, so they are persisted: no MediaPlayer is
		// loaded and the off icon shows, and one more press wraps the cycle back to both on and
		// starts the music.
		driver.restart();
		game = menu(driver);
		assertTrue(game.noMusic && game.noSound);
		assertNull(music(game));
		assertTrue(game.menuScreen.soundoff.visible);
		keys("UP", "UP", "CENTER");
		assertFalse(game.noMusic || game.noSound);
		assertTrue(music(game).isPlaying());
		assertTrue(game.menuScreen.soundon.visible);
		assertFalse(game.menuScreen.soundoff.visible);
	}

	@Test
	public void dailyRewardIsCreditedOnce() {
		SwampDefense2Activity game = menu(new GameDriver());
		CRewardClass reward = game.menuScreen.rewardClass;
		int coins = game.shopScreen.gamerScore;
		// A fresh start has the indicator lit; the coins are credited a moment after the panel
		// opens, hence the one-second wait before the score is checked.
		assertTrue(reward.bRewardIndicatorActive);
		keys("UP", "UP", "LEFT", "CENTER");
		assertTrue(reward.bRewardPanelActive);
		driver.waitSeconds(1);
		assertEquals(coins + 10, game.shopScreen.gamerScore);
		keys("CENTER");
		assertFalse(reward.bRewardPanelActive);

		// Restarted on the same day the indicator is off, and opening the panel by touch adds
		// nothing, so the score stays at coins + 10.
		driver.restart();
		game = menu(driver);
		reward = game.menuScreen.rewardClass;
		assertEquals(coins + 10, game.shopScreen.gamerScore);
		assertFalse(reward.bRewardIndicatorActive);
		tap(game.menuScreen.reward);
		assertTrue(reward.bRewardPanelActive);
		driver.waitSeconds(1);
		assertEquals(coins + 10, game.shopScreen.gamerScore);
	}

	@Test
	public void helpIsOpenedAndClosed() {
		SwampDefense2Activity game = menu(new GameDriver());
		// The second LEFT reaches help; two centres then bring currentHelpPage to 2 and one more
		// leaves, the half-second wait letting the return to the menu finish.
		keys("LEFT", "LEFT", "CENTER");
		assertEquals(EGMODE.GMODE_HOWTOPLAY, game.gameMode);
		assertTrue(game.tutorialPanel.bshow);
		keys("CENTER", "CENTER");
		assertEquals(2, game.tutorialPanel.currentHelpPage);
		keys("CENTER");
		driver.waitSeconds(0.5f);
		assertEquals(EGMODE.GMODE_MENU, game.gameMode);
		assertEquals(game.menuScreen, game.currentScreen);
	}

	@Test
	public void signInThenTheBoard() {
		SwampDefense2Activity game = menu(new GameDriver());
		assertTrue(game.menuScreen.connect.visible);
		// Sign-in completes at once here and raises no dialog; connect hides only on the next
		// frame, so driver.frame() comes before the visibility checks, and a centre with the focus
		// unchanged opens the Highscores dialog.
		keys("UP", "UP", "RIGHT", "CENTER");
		assertTrue(game.signedIn);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		driver.frame();
		assertFalse(game.menuScreen.connect.visible);
		assertTrue(game.menuScreen.upload.visible && game.menuScreen.download.visible);
		keys("CENTER");
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(board.isShowing());
		assertEquals("Highscores", shadowOf(board).getTitle().toString());
	}

	@Test
	public void cloudSaveThenLoadRestoresCoins() {
		SwampDefense2Activity game = menu(new GameDriver());
		// Coins and an unlock are changed between save and load so that only a real restore can
		// bring back 4321 and the open level; the download button is one step left of upload.
		game.signIn(false);
		game.shopScreen.gamerScore = 4321;
		game.level[1].locked = false;
		keys("DOWN", "DOWN", "CENTER");
		assertEquals("Game saved to the cloud", ShadowToast.getTextOfLatestToast());
		game.shopScreen.gamerScore = 7;
		game.level[1].locked = true;
		keys("LEFT", "CENTER");
		assertEquals("Game loaded from the cloud", ShadowToast.getTextOfLatestToast());
		assertEquals(4321, game.shopScreen.gamerScore);
		assertFalse(game.level[1].locked);
	}

	@Test
	public void licenceRefusalShowsSettings() {
		SwampDefense2Activity game = menu(new GameDriver());
		// In this setup buttonLicenseNeeded is set, so settings replaces rate, facebook and more
		// games; confirming the not-licensed dialog starts a view of storeLink one frame later.
		assertTrue(game.buttonLicenseNeeded);
		assertTrue(game.menuScreen.settings.visible);
		assertFalse(game.menuScreen.rate.visible || game.menuScreen.facebook.visible || game.menuScreen.moregames.visible);
		keys("UP", "UP", "LEFT", "LEFT", "CENTER");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("not licensed"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.frame();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(game.storeLink, store.getDataString());
	}

	@Test
	public void rateOpensTheStoreLinkOffTv() {
		// With the driver built with false the three link buttons are visible, unlike in the
		// licence test.
		SwampDefense2Activity game = menu(new GameDriver(false));
		CMenuScreen m = game.menuScreen;
		assertTrue(m.rate.visible && m.facebook.visible && m.moregames.visible);
		tap(m.rate);
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(game.storeLink, store.getDataString());
		// Facebook and more games open their pages the same way
		for (MenuButtons b : new MenuButtons[] { m.facebook, m.moregames }) {
			tap(b);
			assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
		}
	}

	// ---- the rules these rest on

	long today() {
		// Local day number: epoch milliseconds plus the zone offset, divided by 86400000 ms a day;
		// now = 90000000 at an offset of 3600000 gives 93600000 / 86400000 = 1.
		long now = System.currentTimeMillis();
		return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
	}

	/** Sets the day of the last start and the count kept so far, then lets Android resume the game. */
	void lastStart(long day, int count) throws Exception {
		// Writes a long day then an int count to the dailyreward file; the pause and resume makes
		// the game read it again and recompute rewardCount and the indicator.
		try (DataOutputStream out = new DataOutputStream(driver.game.openFileOutput("dailyreward", Context.MODE_PRIVATE))) {
			out.writeLong(day);
			out.writeInt(count);
		}
		driver.controller.pause().resume();
	}

	@Test
	public void dailyRewardCountsDaysInARowAndPaysPerCount() throws Exception {
		SwampDefense2Activity game = menu(new GameDriver());
		CRewardClass reward = game.menuScreen.rewardClass;
		// Each pass after the first writes yesterday with count n-1, so the resume counts a day in
		// a row and rewardCount becomes n; day n pays pay[n-1], and day 6 pays the same 150 as day
		// 5. B closes the panel before the next pass.
		int[] pay = { 10, 25, 50, 100, 150, 150 };
		for (int n = 1; n <= pay.length; n++) {
			if (n > 1)
				lastStart(today() - 1, n - 1);
			assertEquals(n, CDailyReward.rewardCount);
			assertTrue(reward.bRewardIndicatorActive);
			int coins = game.shopScreen.gamerScore;
			tap(game.menuScreen.reward);
			driver.waitSeconds(1);
			assertEquals(coins + pay[n - 1], game.shopScreen.gamerScore);
			keys("B");
		}
		// Same day with count 6 keeps the count and gives no reward; two days back breaks the run,
		// so the count restarts at 1, while the indicator stays off.
		lastStart(today(), 6);
		assertEquals(6, CDailyReward.rewardCount);
		assertFalse(reward.bRewardIndicatorActive);
		lastStart(today() - 2, 6);
		assertEquals(1, CDailyReward.rewardCount);
		assertFalse(reward.bRewardIndicatorActive);
	}

	@Test
	public void backClosesPanelsAndLeavesTheMenu() {
		SwampDefense2Activity game = menu(new GameDriver());
		// BACK and B both close the reward panel and leave help; only with nothing open does BACK,
		// and after a restart B, finish the activity.
		for (String back : new String[] { "BACK", "B" }) {
			tap(game.menuScreen.reward);
			assertTrue(game.menuScreen.rewardClass.bRewardPanelActive);
			keys(back);
			assertFalse(game.menuScreen.rewardClass.bRewardPanelActive);
			tap(game.menuScreen.help);
			assertEquals(EGMODE.GMODE_HOWTOPLAY, game.gameMode);
			keys(back);
			driver.waitSeconds(0.5f);
			assertEquals(EGMODE.GMODE_MENU, game.gameMode);
		}
		assertFalse(game.isFinishing());
		keys("BACK");
		assertTrue(game.isFinishing());
		driver.restart();
		game = menu(driver);
		keys("B");
		assertTrue(game.isFinishing());
	}

	@Test
	public void levelResultsReachTheBoardOnlyWhenSignedIn() throws Exception {
		SwampDefense2Activity game = menu(new GameDriver());
		// a level is set up as the loading screen does it, then ends as the game loop ends it
		CGameLoopScreen loop = game.gameLoopScreen;
		// loadSecondData, reset and initGameLoop run in that order before wave and time are set;
		// signed out, setLevelDone reports no score.
		loop.loadSecondData(game.Content);
		loop.reset();
		loop.initGameLoop(game.currentLevel);
		loop.wave = 3;
		loop.gameTime = 100;
		loop.setLevelDone();
		assertTrue(game.gameServices.getScores().isEmpty());

		game.signIn(false);
		// With level 0 open from the start and levels 1 to 4 unlocked, five levels are open:
		// enough for achievement.levels5 but not for levels10.
		for (int i = 1; i < 5; i++)
			game.level[i].locked = false;
		loop.nextLevelUnlocked = true;
		loop.setLevelDone();
		// The score under "Level 01" is level 0's highscore, so board names count from 1;
		// achievements are kept in the gameservices properties file.
		assertEquals(game.level[0].highscore, (long) game.gameServices.getScores().get("Level 01"));
		java.util.Properties state = new java.util.Properties();
		state.load(game.openFileInput("gameservices"));
		assertTrue(state.containsKey("achievement.levels5"));
		assertFalse(state.containsKey("achievement.levels10"));
		game.showHigscore();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Level 01: "));
	}
}
