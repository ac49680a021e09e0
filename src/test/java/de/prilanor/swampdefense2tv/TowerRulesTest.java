package de.prilanor.swampdefense2tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.engine.Vector2;

import de.prilanor.swampdefense2tv.SwampDefense2Activity.EGMODE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules a tower's kill rests on, on map 1 with all towers owned in the shop and the stronger
 * enemies of wave 4: weapons by kind, blocks on the path, supports, manual aim.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-television-mdpi")
public class TowerRulesTest {

	// x of the build bar's icons: 9 weapons, 3 blocks, 2 supports
	static final int[] ICON_X = { 192, 320, 448, 576, 704, 832, 960, 1088, 1216, 1364, 1492, 1620, 1768, 1896 };
	static final int EMP = 3, FIRE = 2, FLAK = 6, ARTILLERY = 7, BOMB = 8, MINE = 9, WALL = 10, GLUE = 11, RANGE = 12, POWER = 13, GUN = 0;

	GameDriver driver;
	SwampDefense2Activity game;
	CGameLoopScreen loop;

	@Before
	public void start() {
		driver = new GameDriver();
		game = driver.game;
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_MENU, 10));
		CShopScreen shop = game.shopScreen;	// owned as after buying in the shop
		shop.activateFireIcon(true);
		shop.activateFlakIcon(true);
		shop.activateArtilleryIcon(true);
		shop.activateBombIcon(true);
		shop.activateMineIcon(true);
		shop.activateWallIcon(true);
		shop.activateEfieldIcon(true);
		shop.activateSupportRangeIcon(true);
		shop.activateSupportDamageIcon(true);
		driver.tap(964, 838);
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_LEVELCHOOSER, 5));
		driver.waitSeconds(0.5f);
		driver.tap(176, 300);
		driver.tap(1290, 1040);
		assertTrue(driver.waitFor(() -> game.gameMode == EGMODE.GMODE_GAME, 5));
		loop = game.gameLoopScreen;
		driver.waitSeconds(0.3f);
		loop.money = 10000;
		loop.initNewWave(4);
	}

	/** Touch: the tile, then the icon of the build bar (above the tile, or below it near the top). */
	CTower build(int tx, int ty, int icon) {
		int y = ty * 128 + 64;
		driver.tap(tx * 128 + 64, y);
		driver.tap(ICON_X[icon], y - 300 < 224 ? y + 300 : y - 300);
		for (CTower t : loop.tower)
			if (t.isThere && t.tilePos.X == tx && t.tilePos.Y == ty)
				return t;
		throw new AssertionError("not built: " + icon);
	}

	float distance(CTower t, CEnemy e) {
		Vector2 d = new Vector2();
		Vector2.Sub(e.pos, t.pos, d);
		return d.Length();
	}

	void touch(int action, float x, float y) {
		View v = game.view;
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * v.getWidth() / 2048f, y * v.getHeight() / 1536f, 0));
	}

	@Test
	public void weaponsTargetByTheirModeAndHitWithTheirBullets() {
		CTower emp = build(5, 1, EMP);
		build(8, 1, FIRE);
		build(11, 1, BOMB);
		CTower artillery = build(2, 3, ARTILLERY);
		boolean slowed = false, burning = false, stuck = false, shelled = false;
		for (int f = 0; f < 60 * 30 && !(slowed && burning && stuck && shelled); f++) {
			driver.frame();
			// the artillery keeps out of its inner circle; the EMP takes the farthest in its range
			if (artillery.target != null)
				assertTrue(distance(artillery, artillery.target) >= artillery.type.minRadius);
			for (CEnemy e : loop.enemy) {
				if (!e.isThere)
					continue;
				if (emp.target != null && distance(emp, e) <= emp.maxRadius)
					assertTrue(distance(emp, e) <= distance(emp, emp.target) + 1);
				slowed |= e.slowTime > 0;
				burning |= e.fireTime > 0;
				stuck |= e.adhesiveTime > 0;
			}
			for (CBullet b : artillery.bullets)
				shelled |= b.isThere && b.type == artillery.type.bulletType[0];
		}
		assertTrue(slowed);
		assertTrue(burning);
		assertTrue(stuck);
		assertTrue(shelled);
		assertTrue(driver.waitFor(() -> loop.killedEnemy > 0, 20));
	}

	@Test
	public void blocksOnThePathGlueWallAndMine() {
		CTower glue = build(12, 3, GLUE), wall = build(10, 6, WALL), mine = build(5, 6, MINE);
		assertEquals(10000 - 150, loop.money);
		// glue: enemies crossing it are slowed, and it wears out while it works
		assertTrue(driver.waitFor(() -> { for (CEnemy e : loop.enemy) if (e.isThere && e.slowTime > 0) return true; return false; }, 30));
		assertTrue(driver.waitFor(() -> !glue.isThere, 15));
		assertFalse(loop.levelArray[12][3].towerPlaced);
		// wall: an enemy touching it stands still until the wall is worn out
		assertTrue(driver.waitFor(() -> wall.lifeTime < 4, 30));
		CEnemy blocked = null;
		for (CEnemy e : loop.enemy)
			if (e.isThere && e.Intersects(wall.clickRect))
				blocked = e;
		float x = blocked.pos.X;
		driver.waitSeconds(1);
		assertEquals(x, blocked.pos.X, 0.01f);
		assertTrue(driver.waitFor(() -> !wall.isThere, 6));
		assertFalse(loop.levelArray[10][6].towerPlaced);
		// mine: blows up on the first touch, hurting the enemies around it
		assertTrue(driver.waitFor(() -> !mine.isThere, 30));
		assertTrue(loop.killedEnemy > 0);
		assertFalse(loop.levelArray[5][6].towerPlaced);
	}

	@Test
	public void supportsBoostOnlyTheirNeighboursAndUpgradesRaiseRangeAndDamage() {
		CTower flak = build(2, 4, FLAK), gun = build(8, 1, GUN);
		CTower range = build(3, 4, RANGE), power = build(7, 1, POWER);
		driver.waitSeconds(0.2f);
		assertEquals(1.25f, flak.radiusFactor, 1e-4);
		assertEquals(1f, gun.radiusFactor, 1e-4);
		int boosted = gun.getDamage();
		assertEquals(1f, flak.damageBoost, 1e-4);
		// sold by touch: the boost is gone
		driver.tap(7 * 128 + 64, 192);
		driver.tap(7 * 128 + 64 - 128, 192);
		assertFalse(power.isThere);
		driver.waitSeconds(0.2f);
		assertTrue(gun.getDamage() < boosted);
		assertTrue(range.isThere);
		// an upgrade reaches further and hits harder
		float reach = flak.maxRadius;
		int damage = flak.getDamage();
		driver.tap(2 * 128 + 64, 4 * 128 + 64);
		driver.tap(2 * 128 + 64 + 128, 4 * 128 + 64);
		assertEquals(2, flak.level);
		assertTrue(flak.maxRadius > reach);
		assertTrue(flak.getDamage() > damage);
	}

	@Test
	public void aTowerGrabbedByTouchOrRemoteFiresWhereItIsAimed() {
		CTower gun = build(5, 1, GUN);
		assertTrue(driver.waitFor(() -> gun.target != null, 20));
		// touch: hold the tower, then drag the aim far off; it stays on the range circle
		touch(MotionEvent.ACTION_DOWN, 704, 192);
		for (int i = 0; i < 20; i++) {
			driver.frame();
			touch(MotionEvent.ACTION_MOVE, 704, 192);
		}
		assertSame(gun, loop.fingerControledTower);
		Vector2 aim = loop.fingerControlPos;
		boolean aimed = false;
		for (int i = 0; i < 60 && !aimed; i++) {
			driver.frame();
			touch(MotionEvent.ACTION_MOVE, 1500, 600);
			for (CBullet b : gun.bullets)
				aimed |= i > 10 && b.isThere && b.targetPos.X == aim.X && b.targetPos.Y == aim.Y;
		}
		assertTrue(aimed);
		assertNull(gun.target);
		Vector2 d = new Vector2();
		Vector2.Sub(aim, gun.pos, d);
		assertEquals(gun.maxRadius, d.Length(), 1);
		touch(MotionEvent.ACTION_UP, 1500, 600);
		driver.waitSeconds(0.1f);
		assertNull(loop.fingerControledTower);

		// remote: cursor onto the tower (start tile (7,6) -> (5,1)), hold A
		for (String k : new String[] { "LEFT", "LEFT", "UP", "UP", "UP", "UP", "UP" })
			driver.key(k);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		driver.waitSeconds(0.5f);
		assertSame(gun, loop.fingerControledTower);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
		driver.waitSeconds(0.2f);
		assertNull(loop.fingerControledTower);
	}
}
