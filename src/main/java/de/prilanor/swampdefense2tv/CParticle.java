/*
 * Holds the state of one reusable particle, with isThere marking it as live. init places it and
 * restores full opacity, lifetime and start values, and reStart replays it from the stored start
 * values. update fades the color by the fraction of life left, spins and scales it by its rates,
 * and turns it off when the lifetime runs out.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.Color;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.Vector2;

public class CParticle {
	
	
	public boolean isThere;
	//Die Lebensdauer
	public float maxLifeTime;
	public float lifetime;
	
	//Die Skalierung
	public float scale;
	public float startScale;
	public float vscale;
	
	//Die Rotation
	public float rotation;
	public float startRotation;
	public float vrotation;
	
	public Vector2 pos;
	public Color alpha;
	
	public Vector2 origin;
	
	public CParticle(float vscale,float vrotation){
		isThere = false;
		
		this.scale = 1f;
		this.startScale = 1f;
		
		this.vscale = vscale;
		this.vrotation = vrotation;
		
		this.rotation = 0f;
		this.startRotation = 0f;
		
		this.pos = new Vector2();
		this.alpha = new Color(1f,1f,1f,1f);
		
		this.origin = new Vector2();
	}
	
	public void init(Vector2 pos,float lifetime,int width,int height,float scale){
		this.maxLifeTime = lifetime;
		
		// Integer division rounds the pivot down: a width of 5 gives an origin X of 2.
		this.origin.X = width/2;
		this.origin.Y = height/2;
		
		this.pos.X = pos.X;
		this.pos.Y = pos.Y;
		
		this.isThere = true;
		this.lifetime = this.maxLifeTime;
		
		this.scale = scale;
		this.startScale = scale;
		
		this.rotation = 0f;
		this.startRotation = 0f;
		
		this.alpha.a = 1f;
		this.alpha.b = 1f;
		this.alpha.g = 1f;
		this.alpha.r = 1f;
	}
	
	public void init(Vector2 pos,float lifeTime){
		this.maxLifeTime = lifeTime;
		
		this.pos.X = pos.X;
		this.pos.Y = pos.Y;
		
		this.isThere = true;
		this.lifetime = this.maxLifeTime;
		
		this.scale = 1f;
		this.startScale = 1f;
		
		this.rotation = 0f;
		this.startRotation = 0f;
		
		this.alpha.a = 1f;
		this.alpha.b = 1f;
		this.alpha.g = 1f;
		this.alpha.r = 1f;
	}
	
	public void reStart(){
		this.isThere = true;
		this.alpha.a = 1f;
		this.alpha.b = 1f;
		this.alpha.g = 1f;
		this.alpha.r = 1f;
		
		this.lifetime = this.maxLifeTime;
		this.rotation = this.startRotation;
		this.scale = this.startScale;
		
	}
	
	public void reset(){
		this.isThere =  false;
	}
	
	/**
	 * Example: 0.5 s left of 2 s passes a fraction of 0.25 to the color helper.
	 */
	public void update(float deltaTime){
		if (!isThere)
			return;
		
		//Alpha
		MiscHelper.getNewColorFromAlpha(Color.White, this.alpha, 
				this.lifetime/this.maxLifeTime);
		
		//Rotation
		if (this.vrotation != 0){
			this.rotation += this.vrotation*deltaTime;
	
			// Rotation resets to 0 instead of subtracting a full turn, so any overshoot past 2π is
			// dropped.
			if (this.rotation >= (float) (Math.PI*2))
				this.rotation = 0f;
		}
		
		if (this.vscale != 0){
			this.scale += this.vscale*deltaTime;
		}
		
		//Lebensdauer
		if (this.maxLifeTime != -1f){
			this.lifetime -= deltaTime;
			if (this.lifetime <= 0f){
				this.reset();
			}
		}
		
		
	}
	
}
