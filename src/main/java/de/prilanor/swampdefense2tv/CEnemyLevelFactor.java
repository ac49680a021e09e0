/*
 * Pairs a wave number with an enemy scaling factor.
 */
package de.prilanor.swampdefense2tv;

class CEnemyLevelFactor
{
	int wave;
	float factor;
	public CEnemyLevelFactor(int wave, float factor)
	{
		this.wave = wave;
		this.factor = factor;
	}
}
