package de.prilanor.swampdefense2tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.prilanor.engine.GameActivity;

import de.prilanor.swampdefense2tv.SwampDefense2Activity.EGMODE;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The levels as a player meets them (chooser, play, victory, game over, bonus levels, resume), then
 * the rules they rest on: maps and waves, building, upgrading and selling, lives, progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-television-mdpi")
public class LevelsTest {

	GameDriver driver;
	SwampDefense2Activity game;
	CGameLoopScreen loop;

	@Before
	public void start() {
		driver = new GameDriver();
		game = driver.game;
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_MENU, 10));
		loop = game.gameLoopScreen;
	}

	/** Menu Play, the chooser, level dot, the detail panel's Play: the level runs. */
	void playLevel(float dotX, float dotY) {
		driver.tap(964, 838);
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
		driver.waitSeconds(0.5f);
		driver.tap(dotX, dotY);
		driver.tap(1290, 1040);
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_GAME, 5));
		loop = game.gameLoopScreen;
		driver.waitSeconds(0.3f);
	}

	/** Remote: cursor up from the start tile (7,6) of map 1 onto ground, build menu, gun. */
	void buildGunByRemote() {
		driver.key("UP");
		driver.key("CENTER");
		assertTrue(loop.towerIcons.visible);
		driver.key("CENTER");
	}

	@Test
	public void choosingAndStartingALevel() {
		playLevel(176, 300);
		assertSame(game.level[0], game.currentLevel);
		assertEquals(1, loop.wave);
		assertEquals(5, loop.maxWaves);
		assertTrue(driver.waitFor(() -> loop.enemy[0].isThere, 10));
		// pause menu by remote: quit (left of the focused continue); locked level 2 offers no play
		driver.key("BACK");
		driver.key("LEFT");
		driver.key("CENTER");
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
		driver.waitSeconds(0.5f);
		driver.tap(336, 328);
		assertFalse(game.levelChooserScreen.play.visible);
		// a tap on empty map closes the panel, the next one leaves no level chosen; the remote goes on
		driver.tap(1000, 1300);
		driver.tap(1000, 1300);
		assertNull(game.levelChooserScreen.selectedLevel);
		driver.key("RIGHT");
		driver.key("LEFT");
		assertEquals(EGMODE.GMODE_LEVELCHOOSER, game.gameMode);
	}

	@Test
	public void aTowerKillsAnEnemyForMoney() {
		playLevel(176, 300);
		buildGunByRemote();
		assertTrue(loop.tower[0].isThere);
		assertEquals(150, loop.money);
		assertTrue(driver.waitFor(() -> loop.killedEnemy > 0, 30));
		assertTrue(loop.money > 150);
	}

	@Test
	public void winningUnlocksTheNextLevelAndKeepsIt() {
		playLevel(176, 300);
		buildGunByRemote();
		driver.tap(704, 192);
		driver.tap(192, 492);
		assertEquals(0, loop.money);
		// on to the last wave as the game does between waves
		loop.initNewWave(loop.maxWaves);
		int coins = game.shopScreen.gamerScore;
		driver.tap(1180, 60);
		driver.tap(1180, 60);
		assertTrue(driver.waitFor(() -> loop.levelDone, 120));
		assertTrue(loop.lives > 0);
		assertFalse(game.level[1].locked);
		assertTrue(game.level[0].nextLevelUnlocked);
		assertTrue(game.level[0].highscore > 0);
		assertTrue(game.shopScreen.gamerScore >= coins + 100);
		assertTrue(driver.waitFor(() -> loop.stampDone, 30));
		driver.key("CENTER");
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
		int highscore = game.level[0].highscore;
		driver.restart();
		game = driver.game;
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_MENU, 10));
		assertFalse(game.level[1].locked);
		assertTrue(game.level[2].locked);
		assertEquals(highscore, game.level[0].highscore);
		assertEquals(5, game.level[0].maxWave);
	}

	@Test
	public void losingALevel() {
		playLevel(176, 300);
		loop.lives = 1;
		int coins = game.shopScreen.gamerScore;
		driver.tap(1180, 60);
		driver.tap(1180, 60);
		assertTrue(driver.waitFor(() -> loop.levelDone, 60));
		assertEquals(0, loop.lives);
		assertTrue(game.level[1].locked);
		assertFalse(game.level[0].nextLevelUnlocked);
		assertEquals(coins, game.shopScreen.gamerScore);
		driver.key("CENTER");
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
	}

	@Test
	public void aBonusLevelStartsWithItsTowers() {
		game.bonusLevel[1].locked = false;
		driver.tap(964, 838);
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
		driver.waitSeconds(0.5f);
		// remote: level 1 is chosen first; right from level 13 leads into the bonus group
		for (int i = 0; i < 14; i++)
			driver.key("RIGHT");
		assertSame(game.bonusLevel[1], game.levelChooserScreen.selectedLevel);
		driver.key("CENTER");
		driver.key("CENTER");
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_GAME, 5));
		loop = game.gameLoopScreen;
		assertSame(game.bonusLevel[1], game.currentLevel);
		int towers = 0;
		CTower wall = null;
		for (CTower t : loop.tower)
			if (t.isThere) {
				towers++;
				assertTrue(loop.levelArray[(int) t.tilePos.X][(int) t.tilePos.Y].towerPlaced);
				if (t.type == loop.BlockTowerType2)
					wall = t;
			}
		assertTrue(towers > 0);
		// the wall on the path holds the enemies that pass the mines for good
		driver.tap(1180, 60);
		driver.tap(1180, 60);
		driver.waitSeconds(15);
		assertTrue(wall.isThere);
		assertEquals(0, loop.lostEnemy);
	}

	/** Each bonus level with pre-built weapon towers, played from the chooser without building: each of them fires and wave 1 dies to them. */
	@Test
	public void preBuiltTowersOfBonusLevelsReachThePath() {
		driver.tap(964, 838);
		for (int bonus : new int[] { 0, 3, 4, 6, 7 }) {
			assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
			driver.waitSeconds(0.5f);
			game.bonusLevel[bonus].locked = false;
			game.levelChooserScreen.selectBonusLevel(bonus);
			driver.key("CENTER");
			driver.key("CENTER");
			assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_GAME, 5));
			loop = game.gameLoopScreen;
			Set<CTower> weapons = new HashSet<>(), fired = new HashSet<>();
			for (CTower t : loop.tower)
				if (t.isThere && t.type.lockingMode != ELOCKINGMODE.NONE)
					weapons.add(t);
			assertFalse(weapons.isEmpty());
			driver.tap(1180, 60);
			driver.tap(1180, 60);
			assertTrue("bonus level " + (bonus + 1), driver.waitFor(() -> {
				for (CTower t : weapons)
					if (t.target != null)
						fired.add(t);
				return fired.size() == weapons.size() && loop.killedEnemy > 0;
			}, 60));
			assertEquals(1, loop.wave);
			driver.key("BACK");
			driver.key("LEFT");
			driver.key("CENTER");
		}
	}

	@Test
	public void aLevelLeftRunningIsResumedWhereItStopped() {
		playLevel(176, 300);
		buildGunByRemote();
		assertTrue(driver.waitFor(() -> loop.currentLevelArrayIndex >= 3, 20));
		int index = loop.currentLevelArrayIndex, needed = loop.neededSpawnedEnemies, money = loop.money;
		int enemies = 0;
		for (int i = 0; i < loop.currentWaveMaxEnemy; i++)
			if (loop.enemy[i].isThere)
				enemies++;
		driver.restart();
		game = driver.game;
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_GAME, 10));
		loop = game.gameLoopScreen;
		assertTrue(loop.pause);
		assertEquals(1, loop.wave);
		assertEquals(index, loop.currentLevelArrayIndex);
		assertEquals(needed, loop.neededSpawnedEnemies);
		assertEquals(money, loop.money);
		assertTrue(loop.tower[0].isThere);
		int resumed = 0;
		for (int i = 0; i < loop.currentWaveMaxEnemy; i++)
			if (loop.enemy[i].isThere)
				resumed++;
		assertEquals(enemies, resumed);
		// continue: the wave spawns on from where it stopped
		driver.waitSeconds(0.5f);
		driver.key("CENTER");
		assertFalse(loop.pause);
		assertTrue(driver.waitFor(() -> loop.currentLevelArrayIndex == index + 1, 5));
		assertNotNull(loop.enemy[0].type);
	}

	// ---- the rules these rest on

	@Test
	public void mapWavesDropUnknownCodesAndLoopAndMarkPathAndLockedCells() throws Exception {
		// row 1 as Tiled writes empty cells, without gid; a tileset entry for one tile before the layers
		StringBuilder tiles = new StringBuilder();
		for (int i = 0; i < 16 * 12; i++)
			tiles.append(i < 16 ? "<tile gid=\"1\"/>" : i < 32 ? "<tile/>" : "<tile gid=\"0\"/>");
		File dir = new File(Environment.getExternalStorageDirectory(), "rt");
		dir.mkdirs();
		Files.writeString(new File(dir, "waves.tmx").toPath(), "<map width=\"16\" height=\"12\" tilewidth=\"128\" tileheight=\"128\">"
				+ "<properties><property name=\"a\" value=\"1,12,100\"/><property name=\"b\" value=\"0,10,10,7\"/></properties>"
				+ "<tileset firstgid=\"1\" name=\"t\" tilewidth=\"128\" tileheight=\"128\"><image source=\"none.png\"/>"
				+ "<tile id=\"0\"><properties><property name=\"kind\" value=\"path\"/></properties></tile></tileset>"
				+ "<layer name=\"path1\" width=\"16\" height=\"12\"><data>" + tiles + "</data></layer>"
				+ "<objectgroup name=\"Locked\"><object x=\"256\" y=\"256\" width=\"128\" height=\"128\"/></objectgroup>"
				+ "<objectgroup name=\"Waypoints\"><object x=\"0\" y=\"0\"><polyline points=\"-64,64 2112,64\"/></object></objectgroup></map>");
		CLevel level = new CLevel(game, 0, false);
		level.filename = "rt/waves";
		GameActivity.onSDCard = true;
		try {
			level.loadLevel();
		} finally {
			GameActivity.onSDCard = false;
		}
		assertEquals(2, level.maxWaves);
		assertEquals(2, level.getWaveMaxEnemy(1));
		assertEquals(3, level.getWaveMaxEnemy(2));
		// path row 0 runs right (angle 0), the locked object's cell, free ground elsewhere
		assertEquals(2, level.levelArray[5][0].type);
		assertEquals(0f, level.levelArray[5][0].rotate, 1e-4);
		assertEquals(1, level.levelArray[2][2].type);
		assertEquals(0, level.levelArray[5][5].type);

		loop.loadSecondData(game.Content);	// the enemy types, as the loading screen does
		game.currentLevel = level;
		loop.isBossinWave = false;
		loop.initNewWave(3);	// past the last wave: wave 1 again
		assertEquals(2, loop.currentWaveMaxEnemy);
		assertNotNull(loop.EnemyType1);
		assertSame(loop.EnemyType1, loop.enemiesLevelArray[0]);
		assertSame(loop.boss1Type, loop.enemiesLevelArray[1]);
		assertTrue(loop.isBossinWave);
		loop.initNewWave(4);
		assertEquals(3, loop.neededSpawnedEnemies);
		assertSame(loop.EnemyType10, loop.enemiesLevelArray[0]);
		assertSame(loop.EnemyType7, loop.enemiesLevelArray[2]);
	}

	@Test
	public void buildingUpgradingAndSellingByTouch() {
		playLevel(176, 300);
		// a locked cell of map 1 (0,4): no build menu, the stop marker
		driver.tap(64, 576);
		assertFalse(loop.towerIcons.visible);
		assertTrue(loop.stopAlpha > 0);
		// a path cell (5,2): block towers only; the gun stays greyed and cannot be built there
		driver.tap(704, 320);
		assertTrue(loop.towerIcons.visible);
		assertEquals(2, loop.towerIcons.tileType);
		assertSame(loop.TowerType1.iconTexture2, loop.towerIcons.textures[0]);
		driver.tap(192, 256 + 64);
		assertFalse(loop.tower[0].isThere);
		assertEquals(300, loop.money);
		// ground (5,1): the gun
		driver.tap(704, 192);
		assertEquals(0, loop.towerIcons.tileType);
		driver.tap(192, 492);
		CTower gun = loop.tower[0];
		assertTrue(gun.isThere);
		assertEquals(150, loop.money);
		assertTrue(loop.levelArray[5][1].towerPlaced);
		// a built tile opens no build menu
		driver.tap(704, 192);
		assertFalse(loop.towerIcons.visible);
		assertTrue(loop.towerOptionsIcons.visible);

		// upgrade refused while money is short, then paid up to the top level
		driver.tap(704 + 128, 192);
		assertEquals(1, gun.level);
		assertEquals(150, loop.money);
		loop.money = 1000;
		driver.tap(704 + 128, 192);
		assertEquals(2, gun.level);
		assertEquals(800, loop.money);
		driver.tap(704, 192);
		driver.tap(704 + 128, 192);
		assertEquals(3, gun.level);
		assertEquals(550, loop.money);
		driver.tap(704, 192);
		driver.tap(704 + 128, 192);
		assertEquals(3, gun.level);
		assertEquals(550, loop.money);
		assertSame(loop.iconMaxUpgrade, loop.towerOptionsIcons.textures[1]);
		// selling gives back half of all that was paid
		driver.tap(704 - 128, 192);
		assertFalse(gun.isThere);
		assertEquals(550 + (150 + 200 + 250) / 2, loop.money);
		assertFalse(loop.levelArray[5][1].towerPlaced);

		// the lives panel buys a life for 200 coins
		int coins = game.shopScreen.gamerScore;
		driver.tap(1000, 100);
		assertTrue(loop.getLivesPanel);
		driver.tap(1000, 660);
		assertFalse(loop.getLivesPanel);
		assertEquals(11, loop.lives);
		assertEquals(coins - 200, game.shopScreen.gamerScore);

		// quit through the pause menu: the wave reached is kept; the next game starts with nothing spent
		driver.tap(60, 60);
		assertTrue(loop.pause);
		CMenuItem quit = loop.pauseMenu.items[0];
		driver.tap(quit.pos.X + quit.pos.Width / 2f, quit.pos.Y + quit.pos.Height / 2f);
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
		assertEquals(1, game.level[0].maxWave);
		driver.waitSeconds(0.5f);
		driver.tap(176, 300);
		driver.tap(1290, 1040);
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_GAME, 5));
		assertEquals(0, loop.spentMoney);
		assertEquals(300, loop.money);
	}

	@Test
	public void progressUnlocksBonusGroupsAndHardAndKeepsBestScores() throws Exception {
		Method unlock = CGameLoopScreen.class.getDeclaredMethod("unLockNextLevel");
		unlock.setAccessible(true);
		int[][] groups = { { 12, 0 }, { 24, 3 }, { 46, 6 } };
		for (int[] g : groups) {
			game.currentLevel = game.level[g[0]];
			unlock.invoke(loop);
			assertTrue(loop.hardUnlocked);
			assertTrue(loop.nextLevelUnlocked);
			assertFalse(game.level[g[0] + 1].locked);
			for (int i = g[1]; i < g[1] + 3; i++)
				assertFalse(game.bonusLevel[i].locked);
		}
		// won again: nothing new is opened, hard was open already
		game.currentLevel = game.level[12];
		unlock.invoke(loop);
		assertFalse(loop.hardUnlocked);
		assertFalse(loop.nextLevelUnlocked);
		// the last level and bonus levels open nothing
		game.currentLevel = game.level[53];
		unlock.invoke(loop);
		assertFalse(loop.nextLevelUnlocked);
		game.currentLevel = game.bonusLevel[4];
		unlock.invoke(loop);
		assertFalse(loop.nextLevelUnlocked);
		assertFalse(loop.hardUnlocked);

		// level end: a better score is kept, a worse one not; the furthest wave too
		CLevel level = game.level[3];
		game.currentLevel = level;
		loop.loadSecondData(game.Content);
		loop.initGameLoop(level);
		loop.reset();
		loop.wave = 4;
		loop.killedEnemy = 30;
		loop.gameTime = 100;
		loop.setLevelDone();
		int best = level.highscore;
		assertEquals(30 * 20 + 36000 + 4 * 600, best);
		assertEquals(4, level.maxWave);
		loop.reset();
		loop.wave = 2;
		loop.lives = 0;
		loop.setLevelDone();
		assertEquals(best, level.highscore);
		assertEquals(4, level.maxWave);
		driver.restart();
		game = driver.game;
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_MENU, 10));
		assertEquals(best, game.level[3].highscore);
		assertEquals(4, game.level[3].maxWave);
		assertFalse(game.bonusLevel[7].locked);
		assertTrue(game.level[12].nextLevelUnlocked);
	}
}
