package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.CRectangle;
import com.prilanor.engine.Color;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

/**
 * Reusable tower slot. isThere marks it in use; init and removeTower recycle it. Every per-frame
 * call is made on all slots, so each returns early when the slot is empty.
 *
 * Three kinds, told apart by the type: weapons aim at a target chosen by the locking mode and fire
 * CBullets; blocks (mine, wall, glue; locking mode NONE) lie on the path and act on enemies that
 * touch their tile; supports (range and power enhancer) raise the range or damage of the towers
 * around them. Angles are like CEnemy's: 0 = right, PI/2 = up, drawn with -currentRotation.
 */
public class CTower
{
	public boolean isThere = false;
	public CTowerType type;
	public int level;		// 1 .. type.maxLevel
	public float lifeTime;	// seconds a block still blocks, 0 = permanent
	public Vector2 tilePos = new Vector2();
	public Vector2 pos = new Vector2();	// centre of the tile, map pixels
	public float rotation, currentRotation;	// wanted and drawn angle
	public CRectangle clickRect = new CRectangle();
	public float maxRadius;
	public float radiusFactor = 1;	// from a range support nearby

	SwampDefense2Activity mainGame;
	SpriteBatch spriteBatch;
	Texture2D positionCircle;
	CBullet[] bullets;
	CParticle[] tail;		// smoke behind bullets whose type has a tail (rocket, artillery)
	float tailTimer;
	CAnimObject anim, muzzleAnim;
	int animIndex;
	CEnemy target;
	CLevelTile placedTile;
	float damageBoost = 1;	// from a power support nearby
	float fireTimer;
	float muzzleTime;		// the glue's effect is shown while > 0
	boolean active;			// selected: the range circle is drawn
	Vector2 origin = new Vector2();
	Vector2 muzzlePos = new Vector2();
	Vector2 tmpVec = new Vector2();
	Vector2 tmpOrigin = new Vector2();

	final int maxBullets = 10;
	final int maxTail = 40;
	final float turnSpeed = 10f;		// radians per second
	final float supportFactor = 1.25f;	// boost of a support tower

	public CTower(SwampDefense2Activity mainGame, Texture2D positionCircle)
	{
		this.mainGame = mainGame;
		this.positionCircle = positionCircle;
		spriteBatch = SwampDefense2Activity.spriteBatch;
		bullets = new CBullet[maxBullets];
		for (int i = 0; i < maxBullets; i++)
			bullets[i] = new CBullet(mainGame);
		tail = new CParticle[maxTail];
		for (int i = 0; i < maxTail; i++)
			tail[i] = new CParticle(0, 0);
	}

	public void init(CTowerType type)
	{
		this.type = type;
		isThere = true;
		lifeTime = type.lifeTime;
		rotation = currentRotation = 0;
		radiusFactor = 1;
		damageBoost = 1;
		target = null;
		active = false;
		fireTimer = 0;
		muzzleTime = 0;
		muzzleAnim = type.muzzleAnim != null ? new CAnimObject(type.muzzleAnim[0], mainGame) : null;
		upgrade(1);
	}

	/**
	 * x/y: the tile's top-left in map pixels.
	 */
	public void setPos(float x, float y)
	{
		setTilePos((int) (x / mainGame.TILESIZE.X), (int) (y / mainGame.TILESIZE.Y));
	}

	/**
	 * Places the tower on that tile and marks the tile as taken.
	 */
	public void setTilePos(int x, int y)
	{
		tilePos.X = x;
		tilePos.Y = y;
		clickRect.X = (int) (x * mainGame.TILESIZE.X);
		clickRect.Y = (int) (y * mainGame.TILESIZE.Y);
		clickRect.Width = (int) mainGame.TILESIZE.X;
		clickRect.Height = (int) mainGame.TILESIZE.Y;
		pos.X = clickRect.X + mainGame.TILESIZE.X / 2;
		pos.Y = clickRect.Y + mainGame.TILESIZE.Y / 2;
		placedTile = mainGame.gameLoopScreen.levelArray[x][y];
		placedTile.towerPlaced = true;
	}

	public void upgrade()
	{
		upgrade(level + 1);
	}

	/**
	 * Sets the level (absolute) and what depends on it.
	 */
	public void upgrade(int level)
	{
		this.level = level;
		maxRadius = type.radius * (1 + type.levelRangeFactor * (level - 1)) * type.rangeFactor;
		setAnim(level - 1);
	}

	void setAnim(int index)
	{
		animIndex = index;
		anim = new CAnimObject(type.anim[index], mainGame);
		origin.X = anim.getTexture().halfWidth;
		origin.Y = anim.getTexture().halfHeight;
	}

	/**
	 * Sets both the wanted and the drawn angle.
	 */
	public void setRotation(float rotation)
	{
		this.rotation = rotation;
		currentRotation = rotation;
	}

	/**
	 * The enemy died or escaped: no tower or bullet may follow it any more.
	 */
	public void clearTarget(CEnemy enemy)
	{
		if (target == enemy)
			target = null;
		for (int i = 0; i < maxBullets; i++)
			bullets[i].clearTarget(enemy);
	}

	public void activate()
	{
		active = true;
	}

	public void disable()
	{
		active = false;
	}

	public boolean checkClick(Vector2 p)
	{
		return isThere && clickRect.Intersects(p);
	}

	/**
	 * Half of what was paid for building and upgrading.
	 */
	public int getSellMoney()
	{
		int paid = 0;
		for (int i = 0; i < level; i++)
			paid += type.cost[i];
		return paid / 2;
	}

	/**
	 * Frees the slot and its tile; harmless on an empty slot.
	 */
	public void removeTower()
	{
		if (placedTile != null)
			placedTile.towerPlaced = false;
		placedTile = null;
		isThere = false;
		target = null;
		active = false;
		for (int i = 0; i < maxBullets; i++)
			bullets[i].isThere = false;
		for (int i = 0; i < maxTail; i++)
			tail[i].reset();
	}

	boolean isSupport()
	{
		EBULLETTYPE kind = type.bulletType[0].bulletType;
		return kind == EBULLETTYPE.RANGEENHANCER || kind == EBULLETTYPE.POWERENHANCER;
	}

	boolean isBlock()
	{
		return type.lockingMode == ELOCKINGMODE.NONE && !isSupport();
	}

	public void update(float delta)
	{
		if (!isThere)
			return;
		anim.update(delta);
		for (int i = 0; i < maxBullets; i++)
			bullets[i].update(delta);
		if (type.bulletType[level - 1].tail != null)
			updateTail(delta);

		if (isBlock())
			updateBlock(delta);
		else if (type.lockingMode != ELOCKINGMODE.NONE)
			updateWeapon(delta);
	}

	/**
	 * Every tailTime a fading puff (for tailLifeTime seconds) where each flying bullet is.
	 */
	void updateTail(float delta)
	{
		for (int i = 0; i < maxTail; i++)
			tail[i].update(delta);
		tailTimer -= delta;
		if (tailTimer > 0)
			return;
		tailTimer = type.tailTime;
		int free = 0;
		for (int i = 0; i < maxBullets; i++)
		{
			if (!bullets[i].isThere)
				continue;
			while (free < maxTail && tail[free].isThere)
				free++;
			if (free < maxTail)
				tail[free].init(bullets[i].pos, type.tailLifeTime);
		}
	}

	/**
	 * Mine, wall or glue: acts on the enemies touching its tile. Wall and glue wear out while they
	 * act (their picture shows it); the mine blows up.
	 */
	void updateBlock(float delta)
	{
		CGameLoopScreen gls = mainGame.gameLoopScreen;
		CBulletType bulletType = type.bulletType[level - 1];
		boolean touched = false;
		for (int i = 0; i < gls.currentWaveMaxEnemy; i++)
		{
			CEnemy enemy = gls.enemy[i];
			if (!enemy.isThere || !enemy.Intersects(clickRect))
				continue;
			touched = true;
			if (bulletType.bulletType == EBULLETTYPE.STOPWALL)
				enemy.stopMove = true;
			else if (bulletType.bulletType == EBULLETTYPE.SPEEDREDUCER)
				enemy.slow(gls.getDamage(enemy, bulletType, getDamage()));
		}
		if (!touched)
		{
			if (muzzleTime > 0)
				muzzleTime -= delta;
			return;
		}

		if (bulletType.bulletType == EBULLETTYPE.DAMAGE)
		{
			explode(bulletType);
			return;
		}
		muzzleTime = 0.2f;
		if (muzzleAnim != null)
			muzzleAnim.update(delta);
		if (lifeTime > 0)
		{
			lifeTime -= delta;
			if (lifeTime <= 0)
			{
				removeTower();
				return;
			}
			// three pictures: new, worn, nearly gone
			int index = Math.min(type.anim.length - 1, (int) ((1 - lifeTime / type.lifeTime) * type.anim.length));
			if (index != animIndex)
				setAnim(index);
		}
	}

	/**
	 * The mine: damage falling off to 0 at the splash radius, then the slot is free again.
	 */
	void explode(CBulletType bulletType)
	{
		CGameLoopScreen gls = mainGame.gameLoopScreen;
		float radius = bulletType.splashRadius;
		int damage = getDamage();
		for (int i = 0; i < gls.currentWaveMaxEnemy; i++)
		{
			CEnemy enemy = gls.enemy[i];
			if (!enemy.isThere)
				continue;
			Vector2.Sub(enemy.pos, pos, tmpVec);
			float distance = tmpVec.Length();
			if (distance <= radius)
			{
				float factor = MathHelper.Clamp((radius - distance) / radius + bulletType.scaleSplashRadiusDamage, 0, 1);
				enemy.damage(gls.getDamage(enemy, bulletType, (int) (factor * damage)));
			}
		}
		gls.indicateDestroy((int) radius, pos);
		if (type.sound != null)
			type.sound.play();
		removeTower();
	}

	/**
	 * Supports nearby, target, turning and firing.
	 */
	void updateWeapon(float delta)
	{
		CGameLoopScreen gls = mainGame.gameLoopScreen;

		// a support counts when this tower's tile touches its circle
		radiusFactor = 1;
		damageBoost = 1;
		for (int i = 0; i < gls.maxTower; i++)
		{
			CTower support = gls.tower[i];
			if (!support.isThere || !support.isSupport())
				continue;
			float dx = Math.max(Math.abs(support.pos.X - pos.X) - mainGame.TILESIZE.X / 2, 0);
			float dy = Math.max(Math.abs(support.pos.Y - pos.Y) - mainGame.TILESIZE.Y / 2, 0);
			if (dx * dx + dy * dy > support.maxRadius * support.maxRadius)
				continue;
			if (support.type.bulletType[0].bulletType == EBULLETTYPE.RANGEENHANCER)
				radiusFactor = supportFactor;
			else
				damageBoost = supportFactor;
		}
		float range = maxRadius * radiusFactor;

		// the aim: the point the player steers to, or the target
		Vector2 aim = null;
		if (gls.fingerControledTower == this)
		{
			target = null;
			Vector2.Sub(gls.fingerControlPos, pos, tmpVec);
			if (tmpVec.Length() <= range + 1)
				aim = gls.fingerControlPos;
		}
		else
		{
			if (!keepsTarget() || target == null || !target.isThere || !inRange(target, range))
				target = findTarget(range);
			if (target != null)
				aim = target.pos;
		}

		if (fireTimer > 0)
			fireTimer -= delta;
		if (aim == null)
			return;

		rotation = (float) Math.atan2(pos.Y - aim.Y, aim.X - pos.X);
		float diff = rotation - currentRotation;
		while (diff > Math.PI)
			diff -= 2 * (float) Math.PI;
		while (diff < -Math.PI)
			diff += 2 * (float) Math.PI;
		float step = turnSpeed * delta;
		if (Math.abs(diff) <= step)
			currentRotation = rotation;
		else
			currentRotation += Math.signum(diff) * step;

		if (fireTimer <= 0 && Math.abs(diff) < 0.5f)
		{
			fire(aim, range);
			fireTimer = type.fireTime / type.fireRateFactor;
		}
	}

	/**
	 * The *_TILLDEATH modes (and ETERNALLY) keep their target while it lives and is in range.
	 */
	boolean keepsTarget()
	{
		int mode = type.lockingMode.ordinal();
		return mode >= ELOCKINGMODE.NEAREST_TILLDEATH.ordinal() && mode <= ELOCKINGMODE.ETERNALLY.ordinal();
	}

	boolean inRange(CEnemy enemy, float range)
	{
		Vector2.Sub(enemy.pos, pos, tmpVec);
		float distance = tmpVec.Length();
		return distance <= range && distance >= type.minRadius;
	}

	CEnemy findTarget(float range)
	{
		CGameLoopScreen gls = mainGame.gameLoopScreen;
		switch (type.lockingMode)
		{
			case FAREST:
			case FAREST_TILLDEATH:
			case FAREST_TILLDEATH_FLAMER:
				return gls.getFarestEnemy(pos, range);
			case FASTEST:
			case FASTEST_TILLDEATH:
			case FASTEST_TILLDEATH_FLAMER:
				return gls.getFastestEnemy(pos, range * range);
			case SLOWEST:
			case SLOWEST_TILLDEATH:
			case SLOWEST_TILLDEATH_FLAMER:
				return gls.getSlowestEnemy(pos, range * range);
			case NEAREST_NOTFLAME_FLAMER:
				return gls.getNearestNotFlameEnemy(pos, type.minRadius, range, pos);
			case NONE:
				return null;
			default:
				return gls.getNearestEnemy(pos, type.minRadius, range, pos);
		}
	}

	/**
	 * Base damage, grown per level, times the shop bonus and a power support's boost.
	 */
	int getDamage()
	{
		return Math.round((float) (type.damage * Math.pow(type.levelDamageFactor, level - 1) * type.damageFactor * damageBoost));
	}

	/**
	 * One bullet from the barrel's end (a free one of this tower's, else no shot). A steered
	 * homing bullet needs an enemy near the aim point.
	 */
	void fire(Vector2 aim, float range)
	{
		CBullet bullet = null;
		for (int i = 0; i < maxBullets && bullet == null; i++)
		{
			if (!bullets[i].isThere)
				bullet = bullets[i];
		}
		if (bullet == null)
			return;

		CBulletType bulletType = type.bulletType[level - 1];
		CEnemy enemy = target;
		Vector2 vTarget = null;
		if (target == null)
		{
			if (bulletType.homing)
			{
				enemy = mainGame.gameLoopScreen.getNearestEnemy(aim, 0, mainGame.TILESIZE.X, aim);
				if (enemy == null)
					return;
			}
			else
				vTarget = aim;
		}

		muzzlePos.X = pos.X + (float) Math.cos(currentRotation) * type.muzzleOffset;
		muzzlePos.Y = pos.Y - (float) Math.sin(currentRotation) * type.muzzleOffset;
		// bullets point up at 0 and turn clockwise
		float bulletRotation = (float) (Math.atan2(aim.Y - muzzlePos.Y, aim.X - muzzlePos.X) + Math.PI / 2);
		bullet.init(this, muzzlePos, bulletRotation, enemy, getDamage(), range, bulletType, vTarget);
		anim.play(1);
		if (type.sound != null)
			type.sound.play();
	}

	/**
	 * The range circle (and the inner one of a minimum range) of a selected tower.
	 */
	public void drawcircle(Color color)
	{
		if (!isThere || !active)
			return;
		Vector2 at = onScreen(pos);
		drawCentred(positionCircle, at, color, maxRadius * radiusFactor * 2 / positionCircle.Width);
		Texture2D minCircle = mainGame.gameLoopScreen.minPositionCircleTexture;
		if (type.minRadius > 0)
			drawCentred(minCircle, at, color, type.minRadius * 2 / minCircle.Width);
	}

	/**
	 * A map point moved by the map's scroll offset, in tmpVec.
	 */
	Vector2 onScreen(Vector2 p)
	{
		tmpVec.X = p.X + mainGame.gameLoopScreen.globalDrawXOffset;
		tmpVec.Y = p.Y + mainGame.gameLoopScreen.globalDrawYOffset;
		return tmpVec;
	}

	void drawCentred(Texture2D texture, Vector2 at, Color color, float scale)
	{
		tmpOrigin.X = texture.halfWidth;
		tmpOrigin.Y = texture.halfHeight;
		spriteBatch.Draw(texture, at, null, color, 0, tmpOrigin, scale, SpriteEffects.None, 0);
	}

	/**
	 * Blocks lie on the path, under the enemies.
	 */
	public void drawBeforeEnemy(Color color)
	{
		if (isThere && isBlock())
			drawTower(color);
	}

	/**
	 * Weapons and supports; over a block only its effect while it acts.
	 */
	public void draw(Color color)
	{
		if (!isThere)
			return;
		if (!isBlock())
			drawTower(color);
		else if (muzzleTime > 0 && muzzleAnim != null)
			drawCentred(muzzleAnim.getTexture(), onScreen(pos), color, 1);
	}

	void drawTower(Color color)
	{
		// 360 marks a path tile without a direction; a weapon's barrel points up in its picture,
		// like the bullets
		float angle = currentRotation == 360f ? 0 : currentRotation;
		if (type.lockingMode != ELOCKINGMODE.NONE)
			angle -= (float) Math.PI / 2;
		spriteBatch.Draw(anim.getTexture(), onScreen(pos), null, color, -angle, origin, 1.0f, SpriteEffects.None, 0);
	}

	public void drawBullets(Color color)
	{
		CAnimObject tailAnim = type.bulletType[level - 1].tail;
		for (int i = 0; tailAnim != null && i < maxTail; i++)
		{
			if (!tail[i].isThere)
				continue;
			drawCentred(tailAnim.getTexture(), onScreen(tail[i].pos), tail[i].alpha, 1);
		}
		for (int i = 0; i < maxBullets; i++)
			bullets[i].draw(color);
	}
}
