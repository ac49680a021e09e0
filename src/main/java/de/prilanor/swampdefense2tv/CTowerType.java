package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.Texture2D;

/**
 * Shared description of a tower kind, like CBulletType for bullets. CTower reads its values at
 * init and upgrade; the shop and initGameLoop write the shop levels and the factors.
 */
public class CTowerType
{
	ELOCKINGMODE lockingMode;
	int maxLevel;
	int[] cost;					// [0] build price, [level] price of the next upgrade
	CBulletType[] bulletType;	// one per level
	Texture2D iconTexture, iconTexture2;	// build icon: available / greyed
	CAnimObject[] anim;			// tower sprite per level (blocks: per stage of wear)
	CAnimObject[] muzzleAnim;	// may be null
	CTimedSound sound;			// may be null

	int muzzleOffset;		// distance of the barrel end from the tower centre
	int damage;				// base damage (slow time for EMP and glue)
	float fireTime;			// seconds between shots
	float levelDamageFactor;	// damage multiplier per level above 1
	float levelRangeFactor;	// range growth per level above 1
	float radius;			// range in px (mine: blast radius, supports: reach)

	float minRadius = 0;
	float lifeTime = 0;		// seconds of blocking a block tower lasts, 0 = permanent
	float tailTime = 0.05f;		// seconds between the puffs of a bullet's tail
	float tailLifeTime = 0.5f;	// seconds a puff lasts

	int startDamage, shopDamage, endDamage;
	int startFireRate, shopFireRate, endFireRate;
	int startRange, shopRange, endRange;

	// Shop bonuses, set by initGameLoop for the weapon towers only.
	float rangeFactor = 1, damageFactor = 1, fireRateFactor = 1;

	/**
	 * aimDelay and background are not used by this version.
	 */
	public CTowerType(ELOCKINGMODE lockingMode, int muzzleOffset, int maxLevel, int damage, float fireTime, float aimDelay,
			float levelDamageFactor, float levelRangeFactor, CAnimObject[] anim, CAnimObject[] muzzleAnim, CTimedSound sound,
			int radius, int[] cost, CBulletType[] bulletType, Texture2D iconTexture, Texture2D iconTexture2, Texture2D background)
	{
		this.lockingMode = lockingMode;
		this.muzzleOffset = muzzleOffset;
		this.maxLevel = maxLevel;
		this.damage = damage;
		this.fireTime = fireTime;
		this.levelDamageFactor = levelDamageFactor;
		this.levelRangeFactor = levelRangeFactor;
		this.anim = anim;
		this.muzzleAnim = muzzleAnim;
		this.sound = sound;
		this.radius = radius;
		this.cost = cost;
		this.bulletType = bulletType;
		this.iconTexture = iconTexture;
		this.iconTexture2 = iconTexture2;
	}
}
