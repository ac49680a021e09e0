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

	public CAnimParticle(CAnimObject anim, float vscale, float vrotation) {
		super(vscale, vrotation);
		this.anim = anim;
	}

	@Override
	public void init(Vector2 pos, float lifetime, int width, int height, float scale) {
		//Reset our parent
		super.init(pos, lifetime, width, height, scale);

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
