/*
 * A single-blast special. On the first update whose deltaT reaches the 0.01 s timer, it plays the
 * atom impact and damages every present enemy within 512 px by levelfactor times 30000. It then
 * queues itself for removal and draws nothing itself.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.Color;
import com.prilanor.engine.Vector2;

public class CSpecialDropAtom implements dropSpecialInterface {
	final float radius = 512;
	final float damage = 30000;
	SwampDefense2Activity mainGame;
	
	Vector2 dropPos = new Vector2();
	float endTimer = 0.01f;
	
	CSpecialDropAtom(SwampDefense2Activity mainGame,Vector2 pos) {
		this.mainGame = mainGame;
		dropPos.X = pos.X;
		dropPos.Y = pos.Y;
	}

	Vector2 tmpVec = new Vector2();
	@Override
	public void update(float deltaT) {
		// After the timer passes zero this branch is skipped, so the blast applies once even if
		// removal happens later.
		if (endTimer > 0) {
			endTimer-=deltaT;
			if (endTimer <=0) {
				mainGame.gameLoopScreen.indicateImpact(dropPos, radius, mainGame.gameLoopScreen.atomAnim,BlendState.AlphaBlend);
				mainGame.gameLoopScreen.atomSnd.play();
				for (int i = 0;i<mainGame.gameLoopScreen.currentWaveMaxEnemy;i++) {
					if (mainGame.gameLoopScreen.enemy[i].isThere) {
						Vector2.Sub(dropPos, mainGame.gameLoopScreen.enemy[i].pos, tmpVec);
						if (tmpVec.Length() <= radius) {
							mainGame.gameLoopScreen.enemy[i].damage( mainGame.gameLoopScreen.levelfactor * damage);
						}
					}
				}
				
				mainGame.gameLoopScreen.removeDropSpecials.add(this);
			}
		}
	}
	
	
	@Override
	public void draw( Color color) {
		
	}

	
}
