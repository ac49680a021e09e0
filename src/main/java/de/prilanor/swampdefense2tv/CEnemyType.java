package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CAnimObject;

/**
 * Shared description of an enemy kind; CEnemy.init copies from it. The bosses are told apart by
 * identity, so each kind is one object.
 */
public class CEnemyType
{
	int deciLives;		// lives lost when it escapes
	int health;
	float healtFactor;	// health growth per wave
	float walkSpeed;	// px per second
	CAnimObject anim;
	CAnimObject speedReducer;	// overlay while slowed
	int bounty;
	CBulletType[] bulletResistend;	// bullet kinds doing half damage, may be null
	CWaypoints wayPoints;

	public CEnemyType(int deciLives, int health, float healtFactor, float walkSpeed, CAnimObject anim,
			CAnimObject speedReducer, int bounty, CBulletType[] bulletResistend)
	{
		this.deciLives = deciLives;
		this.health = health;
		this.healtFactor = healtFactor;
		this.walkSpeed = walkSpeed;
		this.anim = anim;
		this.speedReducer = speedReducer;
		this.bounty = bounty;
		this.bulletResistend = bulletResistend;
	}

	/**
	 * The level's path for this kind; every enemy gets its own offset copy at init.
	 */
	public void setWaypoints(CWaypoints wayPoints)
	{
		this.wayPoints = wayPoints;
	}
}
