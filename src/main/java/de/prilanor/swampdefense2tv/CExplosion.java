/*
 * A pooled one-shot explosion effect. init copies the position, clones the given animation,
 * centres the origin and plays it once. Each update advances the animation. When it ends, update
 * queues the explosion on gameLoopScreen.removeExplosions and drops the animation. reset clears
 * scale and isThere for reuse.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.Vector2;

public class CExplosion
{
	public boolean isThere = false;
	public CAnimObject anim;
	BlendState blend = BlendState.AlphaBlend;
	public Vector2 pos = new Vector2();
	public Vector2 origin;
	public float scale = 0f;
	SwampDefense2Activity mainGame;
	public CExplosion(SwampDefense2Activity mainGame)
	{
		this.mainGame = mainGame;
		this.isThere = false;
		origin = new Vector2();
	}

	public void reset()
	{
		scale = 0;
		isThere = false;
	}

	public void init(Vector2 pos, float scale, CAnimObject anim, BlendState blend)
	{
		this.pos.X = pos.X;
		this.pos.Y = pos.Y;
		this.blend = blend;
		// A fresh CAnimObject per explosion keeps playback state separate from the shared
		// template.
		this.anim = new CAnimObject(anim, mainGame);

		origin.X = this.anim.getTexture().halfWidth;
		origin.Y = this.anim.getTexture().halfHeight;

		this.scale = scale;

		this.anim.play(1);
		isThere = true;
	}

	public void update(float delta)
	{
		anim.update(delta);
		if (anim.isEnd())
		{
			mainGame.gameLoopScreen.removeExplosions.add(this);
			anim = null;
		}
	}

}
