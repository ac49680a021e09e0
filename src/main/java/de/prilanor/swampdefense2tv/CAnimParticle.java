package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.Vector2;

/**
 * Particle that also ends early once its animation finishes. Without an animation, only the
 * lifetime handled by CParticle applies.
 */
public class CAnimParticle extends CParticle {

	CAnimObject anim;		//The particle's texture object
	int userData = 0;		//User data

	public CAnimParticle(CAnimObject anim, float lifetime, float speed) {
		super(lifetime, speed);
		this.anim = anim;
	}

	@Override
	public void init(Vector2 pos, float scale, int type, int id, float rotation) {
		//Reset our parent
		super.init(pos, scale, type, id, rotation);

		//Reset our animation
		if(anim!= null)
			anim.reset();

		//Reset our user data
		userData = 0;
	}

	/**
	 * The parent update runs first, so lifetime expiry still applies when the animation has not
	 * ended.
	 */
	@Override
	public void update(float elapsedTime) {
		//Update our particle
		super.update(elapsedTime);

		//Reset the particle once its animation has ended
		if(anim != null && anim.isEnd())
			reset();
	}
}
