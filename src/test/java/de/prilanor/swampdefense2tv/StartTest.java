/*
 * Checks that a fresh start goes from the splash screen to the main menu within the wait limit,
 * with the menu's buttons created, 54 levels of which the first is open, and the remote moving the
 * focus.
 */
package de.prilanor.swampdefense2tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-television-mdpi")
public class StartTest {

	@Test
	public void startReachesMainMenuWithItsButtonsBound() {
		GameDriver driver = new GameDriver();
		SwampDefense2Activity game = driver.game;
		assertTrue(game.currentScreen instanceof CSplashScreen);

		assertTrue(driver.waitFor(() -> game.gameMode == SwampDefense2Activity.EGMODE.GMODE_MENU, 10));
		assertEquals(game.menuScreen, game.currentScreen);
		CMenuScreen menu = game.menuScreen;
		for (MenuButtons b : new MenuButtons[] { menu.play, menu.shop, menu.highscore, menu.help, menu.soundon,
				menu.soundoff, menu.soundfx, menu.reward, menu.settings })
			assertNotNull(b);
		// The other tests rely on level 0 being open on a fresh start and count on this number of
		// entries in level.
		assertEquals(54, game.level.length);
		assertFalse(game.level[0].locked);

		// The remote moves the focus: the first key gives play the focus, right moves it to the shop.
		driver.key("RIGHT");
		driver.key("RIGHT");
		assertTrue(menu.shop.isActive);
		assertFalse(menu.play.isActive);
	}
}
