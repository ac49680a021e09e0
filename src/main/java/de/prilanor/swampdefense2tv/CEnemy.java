/*
 * One pooled enemy on a waypoint path. init sets it up from an enemy type, and it must run before
 * setPos, update or the draw methods, since those read the position, animation and rectangles that
 * init creates. Each update turns the sprite toward the current path segment and moves it along
 * the path, calling reportDestroyEnemy when it is killed or reaches the last waypoint. Each update
 * also ticks the slow, burn and delayed-blast effects. isThere gates every per-frame method, so
 * after a kill or escape the object sits idle until init is called again.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.CRectangle;
import com.prilanor.engine.Color;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.SpriteSortMode;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

public class CEnemy
{
	/**
	 * currentRotation is the angle drawn this frame. rotation is the target angle it turns toward.
	 */
	public float currentRotation;
	float currentShield;
	/**
	 * Hit box the size of the texture, centred on pos. Intersects tests against it.
	 */
	public CRectangle pointRect;
	public Vector2 origin;
	public float rotation;
	CAnimObject anim;
	public Vector2 pos;
	public int index;
	public float slowTime;
	public float fireTime;
	public float adhesiveTime;
	public float adhesiveDamage;
	public int currentWayPoint;
	float walkSpeed;
	public float currentHealth;
	int health;
	CRectangle healthBarRect;
	CAnimObject speedReducer;
	public int bounty;
	CAnimObject fireAnim;
	public Vector2 slowOrigin;
	public Vector2 fireOrigin;
	public boolean isThere;
	/**
	 * When true, movement is skipped for exactly one update and the flag then clears itself.
	 */
	boolean stopMove = false;
	CRectangle tmpRect = new CRectangle();
	Vector2 tmpVec, tmpVec2;
	SpriteBatch spriteBatch;
	CWaypoints waypoints;
	public float healthBarAlpha;
	public CEnemyType type;
	public Color healthBarColor;
	SwampDefense2Activity mainGame;
	public CEnemy(SwampDefense2Activity mainGame)
	{
		this.mainGame = mainGame;

		spriteBatch = SwampDefense2Activity.spriteBatch;
		isThere = false;
		tmpVec = new Vector2();
		tmpVec2 = new Vector2();
		healthBarAlpha = 0f;
		healthBarColor = new Color(Color.White);
	}
	public void slow(int time)
	{
		// Keeps the longest slow. A shorter one cannot cut an active slow short.
		if (time > slowTime)
			slowTime = time;
	}
	public void adhesive(int damage)
	{
		// Only the first hit starts the 3-unit fuse. Later hits add damage without resetting the
		// timer.
		if (adhesiveTime <= 0)
			adhesiveTime = 3;
		adhesiveDamage = adhesiveDamage + damage;
	}
	public void fire(int time)
	{
		if (time > fireTime)
			fireTime = time;
	}
	public void shield(float damage)
	{
		currentShield -= damage;
		if (currentShield < 0)
			currentShield = 0;

	}
	public void damage(float damage)
	{
		if (!isThere)
			return;
		currentHealth -= damage;
		if (currentHealth <= 0)
		{
			currentHealth = 0;
			mainGame.gameLoopScreen.reportDestroyEnemy(this, false);
			isThere = false;
		}
		// The bar width scales health to 64 pixels. For example, 50 of 200 health gives 16.
		healthBarRect.Width = (int) ((currentHealth / health) * 64);
		healthBarAlpha = 1f;

	}
	public void init(CEnemyType type, int index)
	{
		stopMove = false;
		this.index = index;

		healthBarAlpha = 0f;

		// Each enemy gets the path shifted by its own random offset, so enemies of one type do not
		// walk exactly in line.
		waypoints = type.wayPoints.generateWaypointsWithOffset(
				mainGame.randomNext(0, 30) - 15,
				mainGame.randomNext(0, 30) - 15);

		anim = new CAnimObject(type.anim, mainGame);

		// The random factor gives each enemy a slightly different speed. For example, a draw of
		// 500 gives 0.05 + 0.95 = 1.0 times the type speed.
		walkSpeed = type.walkSpeed * (((SwampDefense2Activity.randomNext(1000) / 10000f) + 0.95f));
		// Health grows linearly with the wave. For example, health 100, healtFactor 0.5, wave 3
		// and levelfactor 1 give 100 + 100*0.5*2*1 = 200.
		health = type.health + (int) (type.health * type.healtFactor * (mainGame.gameLoopScreen.wave - 1) * mainGame.gameLoopScreen.levelfactor);
		if (type == mainGame.gameLoopScreen.boss1Type || type == mainGame.gameLoopScreen.boss2Type || type == mainGame.gameLoopScreen.boss3Type)
		{
			// For the three boss types on level index 29 and up, levelfactor is applied twice.
			if (mainGame.currentLevel.index >= 29)
				health = type.health + (int) (type.health * type.healtFactor * (mainGame.gameLoopScreen.wave - 1) * mainGame.gameLoopScreen.levelfactor * mainGame.gameLoopScreen.levelfactor);
		}

		health *= mainGame.gameLoopScreen.enemyLevelFactor;

		currentHealth = health;
		isThere = true;
		bounty = type.bounty;

		this.type = type;

		pos = new Vector2();
		pos.X = waypoints.getWaypoint(0).X;
		pos.Y = waypoints.getWaypoint(0).Y;
		currentWayPoint = 1;
		Vector2.Sub(waypoints.getWaypoint(currentWayPoint), waypoints.getWaypoint(currentWayPoint - 1), tmpVec);
		tmpVec.Normalize();
		// atan2(X, Y) - PI/2 maps the direction to an angle. Direction (1,0) gives 0, and (0,1)
		// gives -PI/2, which is wrapped to 3PI/2. draw uses the negated angle.
		currentRotation = (float) (Math.atan2(tmpVec.X, tmpVec.Y) - Math.PI / 2);
		if (currentRotation < 0)
			currentRotation += 2 * (float) Math.PI;
		if (currentRotation > 2 * (float) Math.PI)
			currentRotation -= 2 * (float) Math.PI;

		rotation = currentRotation;

		origin = new Vector2();
		origin.X = anim.getTexture().Width / 2f;
		origin.Y = anim.getTexture().Height / 2f;

		pointRect = new CRectangle(
				(int) (pos.X - origin.X),
				(int) (pos.Y - origin.Y),
				anim.getTexture().Width,
				anim.getTexture().Height);

		slowOrigin = new Vector2();
		slowOrigin.X = this.type.speedReducer.getTexture().Width / 2f;
		slowOrigin.Y = this.type.speedReducer.getTexture().Height / 2f;

		fireOrigin = new Vector2();
		fireOrigin.X = mainGame.gameLoopScreen.fireAnim.getTexture().Width / 2f;
		fireOrigin.Y = mainGame.gameLoopScreen.fireAnim.getTexture().Height / 2f;

		fireAnim = new CAnimObject(mainGame.gameLoopScreen.fireAnim, mainGame);

		// The bar is centred horizontally over the texture and is 64 by 4 pixels.
		healthBarRect = new CRectangle((int) pos.X + ((anim.getTexture().Width - 64) / 2), (int) pos.Y, 64, 4);

		slowTime = 0;
		fireTime = 0;
		adhesiveTime = 0;
		adhesiveDamage = 0;
		speedReducer = new CAnimObject(type.speedReducer, mainGame);

	}
	public void setPos(float x, float y)
	{
		pos.X = x;
		pos.Y = y;
		pointRect.X = (int) (pos.X - origin.X);
		pointRect.Y = (int) (pos.Y - origin.Y);
		healthBarRect.X = (int) pos.X + ((anim.getTexture().Width - 64) / 2);
		healthBarRect.Y = (int) pos.Y;
		// Moving the enemy hides its health bar.
		healthBarAlpha = 0f;
	}
	public boolean Intersects(CRectangle rectangle)
	{
		return pointRect.Intersects(rectangle);
	}
	public void setCurrentHealth(float value)
	{
		currentHealth = value;
		healthBarRect.Width = (int) ((currentHealth / health) * 64);
	}
	public void update(float delta)
	{
		if (!isThere)
			return;

		if (healthBarAlpha > 0)
		{
			// The bar fully fades one time unit after the last hit.
			healthBarAlpha -= delta;
			if (healthBarAlpha < 0)
				healthBarAlpha = 0;
		}

		if (!stopMove)
		{
			Vector2.Sub(waypoints.getWaypoint(currentWayPoint), waypoints.getWaypoint(currentWayPoint - 1), tmpVec);
			tmpVec.Normalize();

			if (rotation != currentRotation)
			{
				// Turns at 8 radians per time unit along the shorter way around the circle. If the
				// gap exceeds PI, one angle is shifted by 2PI first so the turn crosses zero
				// instead of going the long way.
				if (rotation > currentRotation)
				{
					if (rotation - currentRotation > (float) Math.PI)
					{
						if (rotation > (float) Math.PI)
							currentRotation += 2 * (float) Math.PI;
						currentRotation -= 8f * delta;
					}
					else
						currentRotation += 8f * delta;
				}
				else if (rotation < currentRotation)
				{
					if (currentRotation - rotation > (float) Math.PI)
					{
						if (currentRotation > (float) Math.PI)
							rotation += 2 * (float) Math.PI;
						currentRotation += 8f * delta;
					}
					else
						currentRotation -= 8f * delta;
				}

				// Snaps to the target within 0.2 radians, so the turn does not oscillate around
				// it.
				if (Math.max(currentRotation, rotation) - Math.min(currentRotation, rotation) < 0.2d)
					currentRotation = rotation;
			}

			Vector2.Sub(pos, waypoints.getWaypoint(currentWayPoint), tmpVec2);
			float l1 = tmpVec2.Length();

			tmpVec.Mul(walkSpeed * delta);
			pos.Add(tmpVec);

			pointRect.X = (int) (pos.X - origin.X);
			pointRect.Y = (int) (pos.Y - origin.Y);

			Vector2.Sub(pos, waypoints.getWaypoint(currentWayPoint), tmpVec);
			float l2 = tmpVec.Length();

			// If this step left the enemy farther from the waypoint than before, it has passed the
			// waypoint. It is snapped onto it and advances to the next segment.
			if (l1 < l2)
			{
				pos.X = waypoints.getWaypoint(currentWayPoint).X;
				pos.Y = waypoints.getWaypoint(currentWayPoint).Y;
				currentWayPoint++;

				if (currentWayPoint == waypoints.count())
				{
					mainGame.gameLoopScreen.reportDestroyEnemy(this, true);
					isThere = false;
					// Lives only drop while still positive, by the type's deciLives.
					if (mainGame.gameLoopScreen.lives > 0)
						mainGame.gameLoopScreen.lives -= type.deciLives;
				}
				else
				{
					Vector2.Sub(waypoints.getWaypoint(currentWayPoint), waypoints.getWaypoint(currentWayPoint - 1), tmpVec);
					tmpVec.Normalize();
					rotation = (float) (Math.atan2(tmpVec.X, tmpVec.Y) - Math.PI / 2);
					while (rotation < 0)
						rotation += 2 * (float) Math.PI;
					while (rotation > 2 * (float) Math.PI)
						rotation -= 2 * (float) Math.PI;
				}
			}
			healthBarRect.X = (int) (pos.X - (origin.X / 2f));
			healthBarRect.Y = (int) (pos.Y - origin.Y);
		}
		else
			stopMove = false;

		anim.update(delta);

		if (slowTime > 0)
		{
			// Slow strength is proportional to the remaining time. For example, slowTime 10 gives
			// half the base speed, and 20 or more stops the enemy. When the slow expires, the
			// type's base speed is restored.
			walkSpeed = type.walkSpeed - (type.walkSpeed * (slowTime / 20f));
			if (walkSpeed < 0)
				walkSpeed = 0;
			slowTime -= delta;
			if (slowTime < 0)
			{
				slowTime = 0;
				walkSpeed = type.walkSpeed;
			}
			speedReducer.update(delta);
		}
		if (adhesiveTime > 0)
		{
			adhesiveTime -= delta;
			if (adhesiveTime <= 0)
			{
				// When the fuse runs out, the blast uses the tower type 9 bullet's splash radius
				// and hits every live enemy in the wave array within that radius.
				float radius = mainGame.gameLoopScreen.TowerType9.bulletType[0].splashRadius;
				mainGame.gameLoopScreen.indicateDestroy((int) radius, pos);
				for (int t = mainGame.gameLoopScreen.currentWaveMaxEnemy - 1; t >= 0; t--)
				{
					if (mainGame.gameLoopScreen.enemy[t].isThere)
					{
						Vector2.Sub(mainGame.gameLoopScreen.enemy[t].pos, pos, tmpVec2);
						float distance = tmpVec2.Length();

						if (distance <= radius)
						{
							// Damage falls off linearly from the centre. For example, radius 100
							// at distance 25 gives factor 0.75 of the stored damage, truncated to
							// an int.
							float factor = MathHelper.Clamp(
									(radius - distance) / radius,
									0, 1);
							mainGame.gameLoopScreen.enemy[t].damage(
									(int) (factor * adhesiveDamage));
						}
					}
				}
				mainGame.gameLoopScreen.realExplosionSnd.play();
				adhesiveTime = 0;
				adhesiveDamage = 0;
			}
		}
		if (fireTime > 0)
		{
			// Burn damage is applied once per update, not per time unit. fireTime 10 deals 0.5
			// each call, shrinking as the timer runs down.
			damage(fireTime / 20f);
			fireTime -= delta;
			if (fireTime < 0)
				fireTime = 0;
			fireAnim.update(delta);
		}
	}
	public void draw(Color color)
	{
		if (!isThere)
			return;

		tmpVec.X = pos.X + mainGame.gameLoopScreen.globalDrawXOffset;
		tmpVec.Y = pos.Y + mainGame.gameLoopScreen.globalDrawYOffset;

		Texture2D texture = anim.getTexture();

		spriteBatch.Draw(
				texture,
				tmpVec,
				null,
				color,
				-currentRotation,
				origin,
				1.0f,
				SpriteEffects.None,
				0);

		if (slowTime > 0)
			if (speedReducer.isBlend)
			{
				// Overlays with their own blend state end the current batch and begin a new one,
				// then restore a default Begin. This assumes the caller has the batch open.
				spriteBatch.End();
				spriteBatch.Begin(SpriteSortMode.Immediate, speedReducer.blend);

				spriteBatch.Draw(
						speedReducer.getTexture(),
						tmpVec,
						null,
						color,
						-currentRotation,
						slowOrigin,
						1.0f,
						SpriteEffects.None,
						0);

				spriteBatch.End();
				spriteBatch.Begin();
			}
			else
				spriteBatch.Draw(
						speedReducer.getTexture(),
						tmpVec,
						null,
						color,
						-currentRotation,
						slowOrigin,
						1.0f,
						SpriteEffects.None,
						0);

		if (fireTime > 0)
		{
			spriteBatch.End();
			spriteBatch.Begin(SpriteSortMode.Immediate, BlendState.Additive);

			spriteBatch.Draw(
					fireAnim.getTexture(),
					tmpVec,
					null,
					color,
					-currentRotation,
					fireOrigin,
					1.0f,
					SpriteEffects.None,
					0);

			spriteBatch.End();
			spriteBatch.Begin();
		}
		if (adhesiveTime > 0)
		{
			spriteBatch.Draw(
					mainGame.gameLoopScreen.TowerType9.bulletType[0].anim.getTexture(),
					tmpVec,
					null,
					color,
					-currentRotation,
					mainGame.gameLoopScreen.TowerType9.bulletType[0].origin,
					1.0f,
					SpriteEffects.None,
					0);

		}
	}
	public void drawHealthBar(Color color)
	{
		if (!isThere)
			return;

		if (healthBarAlpha > 0)
		{
			tmpRect.X = (int) (healthBarRect.X + mainGame.gameLoopScreen.globalDrawXOffset);
			tmpRect.Y = (int) (healthBarRect.Y + mainGame.gameLoopScreen.globalDrawYOffset);
			tmpRect.Width = healthBarRect.Width;
			tmpRect.Height = healthBarRect.Height;

			// Fades the bar colour by healthBarAlpha into the reused healthBarColor.
			MiscHelper.getNewColorFromAlpha(color, healthBarColor, healthBarAlpha);

			spriteBatch.Draw(
					mainGame.gameLoopScreen.healthBarTexture,
					tmpRect,
					healthBarColor);
		}
	}
}
