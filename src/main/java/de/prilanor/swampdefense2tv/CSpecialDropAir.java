/*
 * An air strike special. An aircraft starts 512 px outside the screen, on the side opposite the
 * target on each axis, and flies straight through the target at 1000 px/s. On the first frame its
 * distance to the target stops shrinking, it damages enemies within 200 px once. The game loop
 * calls update and draw every frame, and the strike queues itself in removeDropSpecials once the
 * aircraft leaves the 512 px margin.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.Color;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

public class CSpecialDropAir implements dropSpecialInterface {
	final float radius = 200;
	final float damage = 4000;
	final float aircraftSpeed = 1000;
	SwampDefense2Activity mainGame;
	
	Vector2 dropPos = new Vector2();
	Vector2 aircraftPos = new Vector2();
	Vector2 aircraftOrigin = new Vector2();  
	
	Vector2 startPos = new Vector2();
	Vector2 velocity = new Vector2();
	float aircraftRotation;
	
	boolean isDropped = false;
	
	
	CSpecialDropAir(SwampDefense2Activity mainGame,Vector2 pos, Texture2D texture) {
		this.mainGame = mainGame;
		dropPos.X = pos.X;
		dropPos.Y = pos.Y;
		// A target in the right half gives a start x of -512, and a target in the left half starts
		// it past the right edge.
		if (dropPos.X > mainGame.screenSize.X/2) {
			startPos.X = 0-512;
		} else {
			startPos.X = mainGame.screenSize.X+512;
		}
		if (dropPos.Y > mainGame.screenSize.Y/2) {
			startPos.Y = 0-512;
		} else {
			startPos.Y = mainGame.screenSize.Y+512;
		}
		
		aircraftPos.X= startPos.X;
		aircraftPos.Y= startPos.Y;
		
		aircraftTexture = texture;
		aircraftOrigin.X = aircraftTexture.Width/2;
		aircraftOrigin.Y = aircraftTexture.Height/2;
		
		
		
		//calculate rotation
		Vector2.Sub(dropPos, startPos, velocity);
		velocity.Normalize();
		
		// Heading is atan2(x, y) - π/2, wrapped into [0, 2π]; a velocity of (1, 0) gives π/2 - π/2
		// = 0. draw negates this angle.
		this.aircraftRotation = (float)(Math.atan2 (velocity.X , velocity.Y)-Math.PI/2);
		
		while (aircraftRotation < 0) {
			aircraftRotation+=2*(float)Math.PI;
		}
		while (aircraftRotation > 2*(float)Math.PI) {
			aircraftRotation-=2*(float)Math.PI;
		}
		
		// The direction was normalized first, so the speed is exactly aircraftSpeed whatever the
		// distance.
		velocity.Mul(aircraftSpeed);
	}

	Vector2 tmpVec = new Vector2();
	Vector2 tmpVec2 = new Vector2();
	@Override
	public void update(float deltaT) {
		if (aircraftPos.X < 0-512 ||
			  aircraftPos.X > mainGame.screenSize.X+512 ||
			  aircraftPos.Y < 0-512 ||
			  aircraftPos.Y > mainGame.screenSize.Y+512) {
			mainGame.gameLoopScreen.removeDropSpecials.add(this);
		} else {
			// tmpVec holds the distance before the move and tmpVec2 the distance after it. Since
			// the path passes through the target, the drop fires on the first frame that is no
			// closer than the previous one.
			if (!isDropped) Vector2.Sub(aircraftPos, dropPos, tmpVec);
			aircraftPos.X+=velocity.X*deltaT;
			aircraftPos.Y+=velocity.Y*deltaT;
			
			if (!isDropped) {
				Vector2.Sub(dropPos, aircraftPos, tmpVec2);
				if (tmpVec.LengthSquared() <= tmpVec2.LengthSquared()) {
					mainGame.gameLoopScreen.indicateImpact(dropPos, radius, mainGame.gameLoopScreen.splashAnim, BlendState.AlphaBlend);
					mainGame.gameLoopScreen.atomSnd.play();
					// Damage is scaled by levelfactor and hits only present enemies among the
					// first currentWaveMaxEnemy.
					for (int i = 0;i<mainGame.gameLoopScreen.currentWaveMaxEnemy;i++) {
						if (mainGame.gameLoopScreen.enemy[i].isThere) {
							Vector2.Sub(dropPos, mainGame.gameLoopScreen.enemy[i].pos, tmpVec);
							if (tmpVec.Length() <= radius) {
								mainGame.gameLoopScreen.enemy[i].damage( mainGame.gameLoopScreen.levelfactor * damage);
							}
						}
					}
					// After this, the aircraft keeps flying but never drops again.
					isDropped = true;
				}
			}
		}
	}
	
	Texture2D aircraftTexture;
	
	@Override
	public void draw( Color color) {
		SwampDefense2Activity.spriteBatch.Draw(aircraftTexture, aircraftPos, null, color, -aircraftRotation, aircraftOrigin,1, SpriteEffects.None, 0);  
	}

	
}
