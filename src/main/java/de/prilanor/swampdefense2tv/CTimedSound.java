/*
 * Throttles a sound: play() is ignored until update() has counted ftime down from minTime, which
 * is 0.1, or 0.5 on the Blackberry market.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CSound;
import com.prilanor.engine.GameActivity;

public class CTimedSound 
{

	float ftime;
	float minTime = 0.1f;
	CSound sound;

	public CTimedSound(CSound sound)
	{
		this.sound = sound;
		
		if(((SwampDefense2Activity)GameActivity.listener).market == SwampDefense2Activity.EMARKET.EMARKET_BLACKBERRY)
		{
			minTime = 0.5f;
		}
	}
	
	void play()
	{
		if(ftime <= 0)
		{
			sound.play();
			ftime = minTime;
		}
	}
	
	void update(float deltaTime)
	{
		
		if(ftime > 0)
			ftime-=deltaTime;
	}
}
