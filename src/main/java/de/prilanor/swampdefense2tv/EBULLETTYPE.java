/*
 * Eight bullet kinds: one plain damage type plus special effect types.
 */
package de.prilanor.swampdefense2tv;

public enum EBULLETTYPE
{
	DAMAGE,
	ADHESIVEBOMB,
	LEADING,
	STOPWALL,
	SPEEDREDUCER,
	SHIELDREDUCER,
	RANGEENHANCER,
	POWERENHANCER
}
