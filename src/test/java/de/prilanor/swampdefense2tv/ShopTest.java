package de.prilanor.swampdefense2tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.prilanor.swampdefense2tv.SwampDefense2Activity.EGMODE;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-television-mdpi")
public class ShopTest {

	// touch points (virtual screen) of the shop's buttons in shop.xml
	static final float[] GUN = { 130, 270 }, LASER = { 335, 270 }, FIRE = { 540, 270 }, AIR = { 1155, 840 },
			ATOM = { 950, 840 }, BUY = { 1797, 445 }, VIDEO = { 711, 1165 }, BUY_COINS = { 257, 1165 },
			SKU1 = { 1310, 376 }, SKU3 = { 1310, 676 }, SKU6 = { 1310, 1126 }, DAMAGE = { 1940, 785 },
			RANGE = { 1940, 1025 }, HOME = { 1450, 1440 }, LEVELS = { 1850, 1440 }, CHOOSER_SHOP = { 1840, 100 };

	GameDriver driver;
	SwampDefense2Activity game;
	CShopScreen shop;

	/** Starts the game and waits for the menu. */
	void start() {
		driver = new GameDriver();
		game = driver.game;
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_MENU, 10));
		shop = game.shopScreen;
	}

	/** Opens the shop from the menu by the remote: focus moves to the shop button, centre opens it. */
	void openShop() {
		start();
		driver.key("RIGHT");
		driver.key("RIGHT");
		driver.key("CENTER");
		driver.waitSeconds(0.3f);
		assertEquals(shop, game.currentScreen);
	}

	void tap(float[] p) {
		driver.tap(p[0], p[1]);
	}

	String saved() throws Exception {
		return new String(Files.readAllBytes(game.getFileStreamPath("stlock.bin").toPath()));
	}

	@Test
	public void buyTowerWithCoinsByRemote() throws Exception {
		openShop();
		assertFalse(shop.laser.visible);
		driver.key("RIGHT"); // gun -> laser
		driver.key("CENTER"); // its panel: price 400
		driver.key("LEFT");
		driver.key("LEFT"); // -> buy
		driver.key("CENTER");
		assertTrue(shop.laser.visible);
		assertEquals(600, shop.gamerScore);
		driver.frame();
		assertEquals("600", shop.coins.text);
		assertTrue(saved().contains("laser=\"true\""));
	}

	@Test
	public void upgradeByTouch() throws Exception {
		openShop();
		tap(GUN);
		tap(DAMAGE);
		assertEquals(3, game.gameLoopScreen.TowerType1.shopDamage);
		assertEquals(500, shop.gamerScore);
		assertTrue(saved().contains("gundamage=\"3\""));
	}

	@Test
	public void specialChargeByTouch() throws Exception {
		openShop();
		tap(AIR);
		tap(BUY);
		assertEquals(3, shop.specialAir);
		assertEquals(850, shop.gamerScore);
		assertEquals("3", game.gameLoopScreen.iconSpecialAirText); // the level's count follows
		assertTrue(saved().contains("specialAir=\"3\""));
	}

	@Test
	public void coinPurchaseRefusedByStandIn() {
		openShop();
		tap(BUY_COINS);
		assertTrue(shop.purchasePanel.visible);
		assertEquals("0.99 $", shop.sku1Cost.text);
		tap(SKU1);
		assertEquals(1000, shop.gamerScore);
		assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
		assertTrue(shop.purchasePanel.visible);
	}

	@Test
	public void paidPurchaseCreditsCoinsAndDoubleCoinsKeptAfterRestart() {
		openShop();
		standin.BillingService.testPaid = true;
		try {
			tap(BUY_COINS);
			tap(SKU3);
			assertEquals(3400, shop.gamerScore);
			tap(SKU6);
			assertTrue(game.specialMoney);
		} finally {
			standin.BillingService.testPaid = false;
		}
		driver.restart();
		assertTrue(driver.waitFor(() -> game != driver.game && driver.game.gameMode == EGMODE.GMODE_MENU, 10));
		assertTrue(driver.game.specialMoney);
		assertEquals(3400, driver.game.shopScreen.gamerScore);
	}

	@Test
	public void rewardVideoCreditsCoinsAndSavesThem() throws Exception {
		openShop();
		assertTrue(shop.buttonVideo.visible);
		tap(VIDEO);
		assertEquals(1050, shop.gamerScore);
		assertTrue(saved().contains("gamerScore=\"1050\""));
	}

	/** Prices, the buy gate at exactly enough and one coin short, upgrade cost and the caps. */
	@Test
	public void costsCapsAndShortCoins() {
		openShop();
		shop.gamerScore = 399; // one coin short of the laser
		tap(LASER);
		tap(BUY);
		assertFalse(shop.laser.visible);
		assertEquals(399, shop.gamerScore);
		shop.gamerScore = 400;
		tap(LASER);
		tap(BUY);
		assertTrue(shop.laser.visible);
		assertEquals(0, shop.gamerScore);

		tap(GUN);
		tap(DAMAGE); // 0 coins: no upgrade
		assertEquals(2, game.gameLoopScreen.TowerType1.shopDamage);
		shop.gamerScore = 2000;
		for (int i = 0; i < 4; i++)
			tap(DAMAGE); // 2 -> 5, the fourth press meets the hidden button
		assertEquals(5, game.gameLoopScreen.TowerType1.shopDamage);
		assertFalse(shop.powerupdamage.visible);
		assertEquals(500, shop.gamerScore);

		tap(ATOM);
		assertEquals("450", shop.cost.text);
		tap(BUY); // 500 coins: one atom, then 50 left
		tap(BUY);
		assertEquals(3, shop.specialAtom);
		assertEquals(50, shop.gamerScore);
	}

	/** What is bought is in stlock.bin and there after a restart; what is not stays locked. */
	@Test
	public void boughtItemsRestoredAfterRestart() {
		openShop();
		shop.gamerScore = 2000;
		tap(LASER);
		tap(BUY);
		tap(RANGE);
		tap(ATOM);
		tap(BUY);
		driver.restart();
		assertTrue(driver.waitFor(() -> game != driver.game && driver.game.gameMode == EGMODE.GMODE_MENU, 10));
		game = driver.game;
		shop = game.shopScreen;
		assertEquals(2000 - 400 - 500 - 450, shop.gamerScore);
		assertTrue(shop.laser.visible);
		assertFalse(shop.fire.visible);
		assertTrue(shop.gun.visible && shop.emp.visible && shop.canon.visible);
		assertEquals(4, game.gameLoopScreen.TowerType2.shopRange);
		assertEquals(3, shop.specialAtom);
		assertEquals("3", game.gameLoopScreen.iconSpecialAtomText);
	}

	/** Back and B return where the shop was opened from; home leads to the menu, play to the chooser. */
	@Test
	public void shopReturnsWhereItWasOpenedFrom() {
		openShop();
		driver.key("BACK");
		assertEquals(EGMODE.GMODE_MENU, game.gameMode);

		game.switchGameMode(EGMODE.GMODE_SHOP);
		driver.waitSeconds(0.3f);
		tap(LEVELS);
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
		driver.waitSeconds(0.5f);
		tap(CHOOSER_SHOP);
		assertEquals(EGMODE.GMODE_SHOP, game.gameMode);
		driver.key("B");
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
		driver.waitSeconds(0.5f);
		tap(CHOOSER_SHOP);
		tap(HOME);
		assertEquals(EGMODE.GMODE_MENU, game.gameMode);
	}
}
