/*
 * A cluster bomb special. After a 0.01 s delay it sets off 20 explosions, each at a random offset
 * from the target and separated by more than 0.05 s. Each explosion shows a splash impact, plays
 * one of three sounds, and damages present enemies within 128 px by levelfactor times 4000. Once
 * all 20 have fired, it queues itself for removal.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.Color;
import com.prilanor.engine.Vector2;

public class CSpecialDropSpash implements dropSpecialInterface {
	final float radius = 128;
	final float damage = 4000;
	SwampDefense2Activity mainGame;
	
	Vector2 dropPos = new Vector2();
	float endTimer = 0.01f;
	
	float nextExplosion = 0; 
	
	CSpecialDropSpash(SwampDefense2Activity mainGame,Vector2 pos) {
		this.mainGame = mainGame;
		dropPos.X = pos.X;
		dropPos.Y = pos.Y;
	}

	Vector2 tmpVec = new Vector2();
	Vector2 tmpVec2 = new Vector2();
	int explosions = 20;
	
	@Override
	public void update(float deltaT) {
		// endTimer only gates the start; it keeps decreasing on every update afterwards.
		endTimer-=deltaT;
		if (endTimer <=0) {
			if (explosions>0) {
				nextExplosion+=deltaT;
				// At most one explosion fires per update. With 0.02 s frames, the third frame
				// reaches 0.06 and fires, so all 20 take about 1.2 s.
				if (nextExplosion > 0.05f) {
					explosions--;
					// Each axis is offset by randomNext(500) - 250 around the target.
					tmpVec2.X = this.dropPos.X+SwampDefense2Activity.randomNext(500)-250;
					tmpVec2.Y = this.dropPos.Y+SwampDefense2Activity.randomNext(500)-250;
					
					mainGame.gameLoopScreen.indicateImpact(tmpVec2, radius, mainGame.gameLoopScreen.splashAnim,BlendState.AlphaBlend);
					
					int r = SwampDefense2Activity.randomNext(100);
					// r picks one of three sounds by thirds: above 66, above 33, or the rest.
					if (r>66) {
						mainGame.gameLoopScreen.explosionSnd[0].play();
					} else if (r> 33) {
						mainGame.gameLoopScreen.explosionSnd[1].play();
					} else {
						mainGame.gameLoopScreen.explosionSnd[2].play();
					}
					for (int i = 0;i<mainGame.gameLoopScreen.currentWaveMaxEnemy;i++) {
						if (mainGame.gameLoopScreen.enemy[i].isThere) {
							Vector2.Sub(tmpVec2, mainGame.gameLoopScreen.enemy[i].pos, tmpVec);
							if (tmpVec.Length() <= radius) {
								mainGame.gameLoopScreen.enemy[i].damage( mainGame.gameLoopScreen.levelfactor * damage);
							}
						}
					}
					nextExplosion = 0;
				}
			} else {
				// This runs again on every update until the game loop removes the drop.
				mainGame.gameLoopScreen.removeDropSpecials.add(this);
			}
		}
	}
	
	
	@Override
	public void draw( Color color) {
		
	}

	
}
