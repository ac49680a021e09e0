package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CRectangle;
import com.prilanor.engine.GamePadState;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.InputState;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;
import java.util.List;

/**
 * Main gameplay screen: runs wave spawning, enemies, towers, specials and all touch and gamepad
 * input. update is called once per frame.
 */
public class CGameLoopScreen extends GameScreen
{
	//game logic
	public CEnemy[] enemy;
	public int currentWaveMaxEnemy;
	List<CAnimParticle> destroyIndicator;
	List<CAnimParticle> removeDestroyIndicator;
	public int lives;
	public int money;
	public int maxWaves;
	public int wave;
	CTower[] tower;
	int maxTower;
	CLevel currentLevel;
	public boolean levelDone;
	public boolean lowFrame;
	public boolean pause;
	int neededSpawnedEnemies;
	CEnemyType[] enemiesLevelArray;
	int currentLevelArrayIndex;
	float addEnemyTime;
	float addEnemyTimer;
	boolean allEnemydeath;
	boolean startMap;
	float gameTime;
	public int selectedTower;
	SwampDefense2Activity mainGame;
	boolean stampDone;
	
	float newWaveTime;
	float newWaveTimer;
	CRectangle pauseButtonRect;
	
	CRectangle getLivesButton;
	boolean getLivesPanel;
	boolean isMapDrag;
	boolean deaktivateSpecialMove;
	float globalDrawYOffset;
	float globalDrawXOffset;
	CRectangle fastForwardButtonRect;
	int fastForward;//0 normal, 1 faster, 2 fastest
	
	
	
	//ENEMEiES
	CEnemyType EnemyType10;
	
	//Towers
	CTowerType TowerType1;
	CTowerType TowerType2;
	CTowerType TowerType3;
	CTowerType TowerType4;
	CTowerType TowerType5;
	CTowerType TowerType6;
	CTowerType TowerType7;
	CTowerType TowerType8;
	CTowerType TowerType9;
	
	//Support
	CTowerType SupportTowerType1;
	CTowerType SupportTowerType2;
	
	//Blocks
	CTowerType BlockTowerType1;
	CTowerType BlockTowerType2;
	CTowerType BlockTowerType3;
	
	CTowerIcons towerIcons;
	CTowerIcons towerOptionsIcons;
	Texture2D iconNoUpgrade;
	Texture2D iconUpgrade;
	Texture2D iconMaxUpgrade;
	
	
	Texture2D continueButtonTexture;
	CRectangle lifePanel1Life=new CRectangle(659, 603, 730, 131);
	CRectangle lifePanel5Lives=new CRectangle(659, 739, 730, 131);
	
	public CMenu gameOverMenu;
	public CMenu pauseMenu;
	public CMenu victoryMenu;
	
	CTimedSound flakSnd;
	CTimedSound gunSnd;
	CTimedSound artillerySnd;
	CTimedSound fireSnd;
	CTimedSound laserSnd;
	CTimedSound rocketSnd;
	CTimedSound canonSnd;
	CTimedSound atomSnd;
	
	
	CTimedSound explosionSnd[];
	CTimedSound slurpSnd;
	
	float stopAlpha;
	
	public List<CExplosion> removeExplosions;
	public List<CExplosion> explosions;
	CRectangle tmpRect;
	CTower fingerControledTower;
	float fingerTagetTimer;
	Vector2 fingerControlPos;
	float iconHeardIndicatorTime;
	boolean moveSpecial;
	boolean specialButtonsActivated=false;
	int specialButtonsActivatedIndex=0;
	float specialButtonsActivatedAlpha=0;
	float pointerDrawTimer;
	int positionXPos=10;
	int positionYPos=10;
	
	float currentGlobalDrawYOffset;
	
	int lowFrameCount;
	float specialTimer;
	Vector2 specialPositioner;
	Vector2 specialPositionerOrigin;
	Vector2 iconSpecialSplashPos;
	Vector2 iconSpecialAtomPos;
	Vector2 iconSpecialAirPos;
	Vector2 lifePanelContinue=new Vector2(817.0f,935.0f);
	
	List<dropSpecialInterface> dropSpecials;
	List<dropSpecialInterface> removeDropSpecials;
	
	boolean isBossinWave;
	
	int lastMaxWave;

	Vector2 tmpVec;
	Vector2 tmpVec2;
	Vector2 tmpVec3;

	@Override
	public void update(float delta)
	{
		
		
		if(!startMap)
		{
			// A frame whose delta equals mainGame.maxTime counts as slow. Ten such frames in a row
			// set lowFrame. After the count reaches 10 it is never reset, so lowFrame stays true.
			// This check only runs after the map has finished scrolling in.
			if(delta==mainGame.maxTime)
			{
				if(lowFrameCount<10)lowFrameCount++;
			}
			else if(lowFrameCount<10)
			{
				lowFrameCount=0;
			}
			
			if(lowFrameCount>=10)lowFrame=true;

		}
		
		InputState inputState=mainGame.getGamePadInputState(delta);
		// frameDelta keeps the real frame time for the special selection blink. Everything else
		// runs 1.2 times faster, e.g. a 0.05 s frame advances the game by 0.06 s.
		float frameDelta=delta;
		delta*=1.2f;
		//sound updates
		artillerySnd.update(delta);
		canonSnd.update(delta);
		slurpSnd.update(delta);
		fireSnd.update(delta);
		flakSnd.update(delta);
		gunSnd.update(delta);
		laserSnd.update(delta);
		rocketSnd.update(delta);
		atomSnd.update(delta);
		
		for(int i=0;i<3;i++)
		{
			explosionSnd[i].update(delta);
		}
		
		// Only the sound timers advance until the screen has been shown for 0.1 s.
		if(mainGame.globalScreenTimer<0.1  )
		{
			return;
		}
			
			//CHECK LIVE PANEL
			if(getLivesPanel)
			{
				pause=false;
			}
			if(getLivesPanel )
			{
				// Back closes the purchase panel first; a second back closes the lives panel.
				if(mainGame.isPressedBack())
				{
					if(mainGame.shopScreen.purchasePanel.visible)
					{
						mainGame.shopScreen.purchasePanel.visible=false;
					}
					else getLivesPanel = false;
				}
				else if( !mainGame.currentToucheState.AnyTouch() && mainGame.previousToucheState.AnyTouch() )
				{
					// On release the current touch state holds no touch, so the position comes
					// from the previous frame.
					Vector2 pp = mainGame.previousToucheState.Position(0);
					if(!mainGame.shopScreen.purchasePanel.visible )
					{
						tmpRect.X=(int)lifePanelContinue.X;
						tmpRect.Y=(int)lifePanelContinue.Y;
						tmpRect.Width=continueButtonTexture.Width;
						tmpRect.Height=continueButtonTexture.Height;
						if(tmpRect.Intersects(pp))
						{
							getLivesPanel = false;
							
						}
						else if(lifePanel1Life.Intersects(pp))
						{
							// One life costs 200 score and five lives cost 500. The score is saved
							// right after the deduction. If the score is too low and a billing
							// service exists, the purchase panel opens; otherwise nothing happens.
							if(mainGame.shopScreen.gamerScore>=200 )
							{
								mainGame.shopScreen.gamerScore=mainGame.shopScreen.gamerScore-200;
								mainGame.shopScreen.save();
								lives++;
								getLivesPanel = false;
								
							}
							else if(mainGame.mBillingService!=null)
							{
								mainGame.shopScreen.purchasePanel.visible=true;
							}
						}
						else if(lifePanel5Lives.Intersects(pp))
						{
							if(mainGame.shopScreen.gamerScore>=500 )
							{
								mainGame.shopScreen.gamerScore=mainGame.shopScreen.gamerScore-500;
								mainGame.shopScreen.save();
								lives=lives+5;
								getLivesPanel = false;
								
							}
							else if(mainGame.mBillingService!=null)
							{
								mainGame.shopScreen.purchasePanel.visible=true;
							}
						}
					}
					else
					{
						mainGame.shopScreen.checkPurchasePanel(pp);
					}
				}
				return;
			}
			//CHECK BACK BUTTON
			if(mainGame.isPressedBack() && !levelDone)
			{
				if(  !pause)
				{
					pause=true;
				}
				else pause=false;
			}
			//CHECK PAUSE CONDITION
			if(pause)
			{
				//pause menu here
				pauseMenu.update(delta,inputState);
				if(pauseMenu.selectedItem!=-1 && pauseMenu.ready)
				{
					switch(pauseMenu.selectedItem)
					{

						case 0://MAIN MENU
							pauseMenu.reset();
							// Leaving through the menu stores the furthest wave reached in the
							// level's maxWave and keeps the old value in lastMaxWave, before the
							// game state is saved.
							if( wave>mainGame.currentLevel.maxWave)
							{
								lastMaxWave=mainGame.currentLevel.maxWave;
								mainGame.currentLevel.maxWave=wave;
							}
							mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
							mainGame.saveGameState();
							mainGame.statistics.saveStatistics();
							break;
						case 1:
							pauseMenu.reset();
							pause=false;//go further
							break;
					}
				}
				if(inputState!=null && inputState.gamepadButton2)
				{
					//go back
					pause=false;
				}
				return;
			}
			
			//DEC ICON TIME ONLY IF LIVES LOW - BLINK ANIMATION
			if(lives<=2)
			{
				// Heart blink cycle: the timer runs from 2.0 down to -1.0, then wraps, giving a 3
				// s period. It only runs while lives are at 2 or fewer.
				iconHeardIndicatorTime -=delta;
				if(iconHeardIndicatorTime <=-1.0f)iconHeardIndicatorTime=2.0f;
			}
			else iconHeardIndicatorTime=0;
			
			
			//CHECK PAUSE BTN
			if(  !mainGame.currentToucheState.AnyTouch() && mainGame.previousToucheState.AnyTouch() )
			{
				Vector2 pp = mainGame.previousToucheState.Position(0);
				if(pauseButtonRect.Intersects(pp))
				{
					pause=true;
					return;
				}
			}
			//SCROLL THE MAP IN AT LEVEL START
			if(startMap){
				// The map scrolls in at 250 px per scaled second, and only if the safe area has a
				// vertical margin. Gameplay waits until the offset reaches 0.
				if(mainGame.tileSafeArea.Y>0)
				{
					globalDrawYOffset-=250*delta;
					if(globalDrawYOffset<=0){
						startMap=false;
						globalDrawYOffset=0;
						currentGlobalDrawYOffset=0;
					}
					return;
				}
				else startMap=false;
			}
			
			if(levelDone)
			{
				if(lives>0)
				{
					if(!stampDone)
					{
						updateStampCount(delta);
					}
					else
					{
					  //victory screen
						victoryMenu.update(delta,inputState);
						if(victoryMenu.selectedItem!=-1 && victoryMenu.ready)
						{
							switch(victoryMenu.selectedItem)
							{
								case 0://main menu
									victoryMenu.reset();
									mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
									break;
							}
						}
						if(mainGame.isPressedBack() || ( inputState!=null && inputState.gamepadButton2))
						{
							mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
							return;
						}

					}
				}
				else
				{
					gameOverMenu.update(delta,inputState);
					if(gameOverMenu.selectedItem!=-1 && gameOverMenu.ready)
					{
						switch(gameOverMenu.selectedItem)
						{
							case 0:
								gameOverMenu.reset();
								mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
								break;
						}
					}
					if(mainGame.isPressedBack() || ( inputState!=null && inputState.gamepadButton2))
					{
						mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
						
					}
				}
				return;
			}
			
			if(inputState!=null)
			{
				if(specialButtonsActivated)
				{
					if(inputState.gamepadButton2)
					{
						specialButtonsActivated=false;
					}
					if( inputState.xaxis >0)
					{
						specialButtonsActivatedIndex++;
					}
					else if( inputState.xaxis <0)
					{
						specialButtonsActivatedIndex--;
					}
					// The index wraps within 0..2: 0 splash, 1 air, 2 atom.
					if(specialButtonsActivatedIndex<0) specialButtonsActivatedIndex=2;
					if(specialButtonsActivatedIndex>2) specialButtonsActivatedIndex=0;
					if(inputState.gamepadButton)
					{
						// A special can only be fired when none is dropped yet or while a special
						// is being placed (specialTimer above 1).
						if(dropSpecials.size()==0 || specialTimer>1.0f)
						{
							switch(specialButtonsActivatedIndex)
							{
							case 0:
								if(mainGame.shopScreen.specialSplash>0)
								{
									mainGame.shopScreen.specialSplash--;
									setSpecialSplashCount(mainGame.shopScreen.specialSplash);
									activateSpecialSplash();
									mainGame.shopScreen.save();
								}
									break;
							case 1:
								if(mainGame.shopScreen.specialAir>0)
								{
									mainGame.shopScreen.specialAir--;
									setSpecialAirCount(mainGame.shopScreen.specialAir);
									activateSpecialAir();
									mainGame.shopScreen.save();
								}
								break;
							case 2:
								if(mainGame.shopScreen.specialAtom>0)
								{
									mainGame.shopScreen.specialAtom--;
									setSpecialAtomCount(mainGame.shopScreen.specialAtom);
									activateSpecialAtom();
									mainGame.shopScreen.save();
								}
								break;
							}
						}
						specialButtonsActivated=false;
					}
				}
				else
				{
					// The special selection only opens when no special is being placed and none is
					// dropped.
					if(inputState.gamepadButton4 && specialTimer<=1.0f  && dropSpecials.size()==0)
					{
						specialButtonsActivated=true;
						specialButtonsActivatedAlpha=0;
					}
					if(inputState.gamepadButton3)
					{
						fastForward++;
						if( fastForward>2)
						{
							fastForward=0;
						}
					}
					if(fingerControledTower==null)
					{
						if(specialTimer>1.0f && !deaktivateSpecialMove)
						{
							if(inputState.gamepadButton2)
							{
								deaktivateSpecialMove=true;
							}
						}
						else if(towerIcons.visible)
						{
							if(inputState.gamepadButton2)
							{
								towerIcons.hideIcons();
							}
							else if(inputState.gamepadButton )
							{
								towerIcons.hideIcons();
								performeTowerIconClick(towerIcons.checkClick());
								return;
							}
						}
						else if(towerOptionsIcons.visible)
						{
							if(inputState.gamepadButton2)
							{
								performeDisableOptionsIcons();
							}
							else if(inputState.gamepadButton)
							{
								int index=towerOptionsIcons.checkClick();
								if ( index == 0) 
								{
									performeSellSelectedTower();
									return;
								}//sell
								else if( index == 1) 
								{
									performeUpgradeSelectedTower();
									return;
								}//upgrade
							}
						}
						else
						{
							if(inputState.gamepadButton2)
							{
								if(!levelDone)
								{
									if( !pause)
									{
										pause=true;
									}
									else pause=false;
								}
								return;
							}
							else if(inputState.gamepadButton)
							{
								//set new tower
								
								performeTileClick((int)(positionXPos*mainGame.TILESIZE.X),(int)(positionYPos*mainGame.TILESIZE.Y));
								
								
							}
							performeControllerPosition(inputState);
						}
						// Button A also tests for a tower under the cursor tile, even after a tile
						// click has run.
						if(inputState.gamepadButton)
						{
							tmpVec.X=positionXPos*mainGame.TILESIZE.X;
							tmpVec.Y=positionYPos*mainGame.TILESIZE.Y;
							checkTowerClick(tmpVec);
						}
					}
					else if(!mainGame.currentCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A))
					{
						fingerControledTower.disable();
						fingerControledTower=null;
						fingerTagetTimer=0;
					}
				}
			}
			
			if(mainGame.isControllerControl)
			{
				// Holding A on a steerable tower for more than 0.2 scaled seconds takes manual
				// control of it. Any selected tower and its icons are cleared first.
				if(fingerControledTower==null && mainGame.currentCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A) && mainGame.previousCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A))
				{
					tmpVec.X=positionXPos*mainGame.TILESIZE.X;
					tmpVec.Y=positionYPos*mainGame.TILESIZE.Y;
					CTower selectedTower=checkTowerLongPress(tmpVec);
					if( selectedTower != null)
					{
						fingerTagetTimer+=delta;
						if(fingerTagetTimer>0.2f )
						{
							if(this.selectedTower!=-1)
							{
								tower[this.selectedTower].disable();
								if(!towerOptionsIcons.isHidden)towerOptionsIcons.hideIcons();
								this.selectedTower=-1;
							}
							if(!towerIcons.isHidden)towerIcons.hideIcons();
							fingerControledTower=selectedTower;
							fingerControlPos.X=selectedTower.pos.X;
							// The aim starts minRadius above the tower. With minRadius 0 it would
							// sit on the tower, so it is moved 1 px up.
							fingerControlPos.Y=selectedTower.pos.Y-fingerControledTower.type.minRadius;
							if( fingerControlPos.X==fingerControledTower.pos.X && fingerControlPos.Y==fingerControledTower.pos.Y)//avoid twofing  error
							{
								fingerControlPos.Y=fingerControledTower.pos.Y-1;// minimun move
							}
							selectedTower.activate();
							mainGame.currentCommonGamePadState.vibrate(30);
						}
					}
					else
					{
						fingerTagetTimer=0;
					}
				}
				
				else if(fingerControledTower!=null && mainGame.currentCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A) && mainGame.previousCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A))
				{
					//apply controll
					float xAxis=mainGame.currentCommonGamePadState.getAxisValue(GamePadState.AXIS_STICK_LEFT_X);
					float yAxis=mainGame.currentCommonGamePadState.getAxisValue(GamePadState.AXIS_STICK_LEFT_Y);
					// Stick dead zone: values between -0.3 and 0.3 are ignored.
					if(xAxis>-0.3f && xAxis<0.3f)xAxis=0.0f;
					if(yAxis>-0.3f && yAxis<0.3f)yAxis=0.0f;
					
					// The aim moves at most 15 px per frame on each axis.
					tmpVec.X=fingerControlPos.X+xAxis*15.0f;
					tmpVec.Y=fingerControlPos.Y+yAxis*15.0f;

					Vector2.Sub(tmpVec, fingerControledTower.pos,tmpVec3);
					
					
						// The aim is kept between minRadius and maxRadius*radiusFactor from the
						// tower. Both checks use the length measured before clamping.
						float maxRadius=fingerControledTower.maxRadius*fingerControledTower.radiusFactor;
						float currentRadius=tmpVec3.Length();
						
						if( currentRadius>maxRadius)
						{
							tmpVec3.Normalize();
							tmpVec3.Mul(maxRadius);
						}
						if(  fingerControledTower.type.minRadius>0 && currentRadius<fingerControledTower.type.minRadius)
						{
							tmpVec3.Normalize();
							tmpVec3.Mul(fingerControledTower.type.minRadius);
						}	
					tmpVec3.Add(fingerControledTower.pos);
					
					fingerControlPos.X=tmpVec3.X;
					fingerControlPos.Y=tmpVec3.Y;
					
					if( fingerControlPos.X==fingerControledTower.pos.X && fingerControlPos.Y==fingerControledTower.pos.Y)//avoid twofing affect;
					{
						fingerControlPos.Y=fingerControledTower.pos.Y-1;// minimun move
					}
					// The camera follows the aim: offset = 768 - aimY + half a tile, clamped to
					// ±tileSafeArea.Y. With a 64 px tile and aimY 600: 768 - 600 + 32 = 200.
					globalDrawYOffset=768.0f-fingerControlPos.Y+mainGame.TILESIZE.Y/2.0f;
					if(globalDrawYOffset>mainGame.tileSafeArea.Y)
					{
						globalDrawYOffset=mainGame.tileSafeArea.Y;
					}
					else if(globalDrawYOffset<-mainGame.tileSafeArea.Y)
					{
						globalDrawYOffset=-mainGame.tileSafeArea.Y;
					}
				}
				//nothing touched or pressed
				
				else
				{
					fingerTagetTimer=0;
				}
				
				///Special move
				if(specialTimer>1.0f && !deaktivateSpecialMove)
				{
					float xAxis=mainGame.currentCommonGamePadState.getAxisValue(GamePadState.AXIS_STICK_LEFT_X);
					float yAxis=mainGame.currentCommonGamePadState.getAxisValue(GamePadState.AXIS_STICK_LEFT_Y);
					if(xAxis>-0.3f && xAxis<0.3f)xAxis=0.0f;
					if(yAxis>-0.3f && yAxis<0.3f)yAxis=0.0f;
					// The special marker moves 10 px per frame per stick axis, and the camera
					// follows it with the same formula and clamp.
					specialPositioner.X+=xAxis*10.0f;
					specialPositioner.Y+=yAxis*10.0f;
					globalDrawYOffset=768.0f-specialPositioner.Y+mainGame.TILESIZE.Y/2.0f;
					if(globalDrawYOffset>mainGame.tileSafeArea.Y)
					{
						globalDrawYOffset=mainGame.tileSafeArea.Y;
					}
					else if(globalDrawYOffset<-mainGame.tileSafeArea.Y)
					{
						globalDrawYOffset=-mainGame.tileSafeArea.Y;
					}
				}
				else if(fingerControledTower==null && currentGlobalDrawYOffset>globalDrawYOffset)
				{
					globalDrawYOffset+=300.0f*delta;
					if( currentGlobalDrawYOffset<globalDrawYOffset )
					{
						globalDrawYOffset=currentGlobalDrawYOffset;
					}
				}
				else if(fingerControledTower==null && currentGlobalDrawYOffset<globalDrawYOffset)
				{
					globalDrawYOffset-=300.0f*delta;
					if( currentGlobalDrawYOffset>globalDrawYOffset )
					{
						globalDrawYOffset=currentGlobalDrawYOffset;
					}
				}
				
			}
			
			//SPECIAL WEAPON SELECTION BY CONTROLLER
			if( specialButtonsActivated)
			{
				if(mainGame.isControllerControl)
				{
					specialButtonsActivatedAlpha+=frameDelta;
					if(specialButtonsActivatedAlpha>2.0f)
					{
						specialButtonsActivatedAlpha=0.0f;
					}
					return;
				}
				else
				{
					specialButtonsActivated=false;
				}
			}
			mainGame.statistics.addgameTime(delta);
			gameTime+=delta;
		
			for(CExplosion explosion:explosions)
			{
				explosion.update(delta);
			}
			// Finished explosions are collected in a separate list and removed afterwards.
			// Removing from a standard list during a for-each over it throws
			// ConcurrentModificationException.
			for(CExplosion explosion:removeExplosions)
			{
				explosion.reset();
				explosions.remove(explosion);
			}
			
			removeExplosions.clear();
			
			towerOptionsIcons.update(delta,inputState);
			towerIcons.update(delta,inputState);
			if( towerOptionsIcons.visible)
			{
				// While the options icons are visible, selectedTower must index a valid tower.
				towerOptionsIcons.setText(0,Integer.toString((tower[selectedTower].getSellMoney())));
							
				if( tower[selectedTower].level < tower[selectedTower].type.maxLevel)
				{
					// cost[level] is the price of the next upgrade. The text is only set while the
					// tower is below maxLevel.
					towerOptionsIcons.setText(1,Integer.toString(tower[selectedTower].type.cost[tower[selectedTower].level]));
				}
				
				// The upgrade icon shows max level, too expensive, or available, checked in that
				// order.
				if( tower[selectedTower].level == tower[selectedTower].type.maxLevel)
				{
					towerOptionsIcons.textures[1]=iconMaxUpgrade;
				}
				else if( money < tower[selectedTower].type.cost[tower[selectedTower].level])
				{
					towerOptionsIcons.textures[1]=iconNoUpgrade;
				}
				else towerOptionsIcons.textures[1]=iconUpgrade;
			}
			
			    // fastForwardTime is the start index of the simulation loop below. 3 gives 1 pass
			    // per frame, 2 gives 2 passes, 0 gives 4 passes.
			    int fastForwardTime=3;
			if( towerIcons.visible)
			{
				if( towerIcons.tileType == 0)
				{
					// An icon is only swapped to its real texture if it is unlocked in the shop
					// and affordable. Slots 0..8 are towers and 12..13 are support towers. Slots
					// 9..11 are the block towers for tile type 2. Nothing here switches an icon
					// back.
					if(TowerType1.cost[0]<=money)towerIcons.textures[0]=TowerType1.iconTexture;
					if(mainGame.shopScreen.laser.visible)
					{
						if(TowerType2.cost[0]<=money)towerIcons.textures[1]=TowerType2.iconTexture;
					}
					if(mainGame.shopScreen.fire.visible)
					{
						if(TowerType3.cost[0]<=money)towerIcons.textures[2]=TowerType3.iconTexture;
					}
					if(TowerType4.cost[0]<=money)towerIcons.textures[3]=TowerType4.iconTexture;
					if(TowerType5.cost[0]<=money)towerIcons.textures[4]=TowerType5.iconTexture;
					if(mainGame.shopScreen.rocket.visible)
					{
						if(TowerType6.cost[0]<=money)towerIcons.textures[5]=TowerType6.iconTexture;
					}
					if(mainGame.shopScreen.flak.visible)
					{
						if(TowerType7.cost[0]<=money)towerIcons.textures[6]=TowerType7.iconTexture;
					}
					if(mainGame.shopScreen.artillery.visible)
					{
						if( TowerType8.cost[0]<=money) towerIcons.textures[7]=TowerType8.iconTexture;
					}
					if(  mainGame.shopScreen.bomb.visible)
					{
						if(TowerType9.cost[0]<=money)towerIcons.textures[8]=TowerType9.iconTexture;
					}
					if(mainGame.shopScreen.supportrange.visible)
					{
						if(SupportTowerType1.cost[0]<=money)towerIcons.textures[12]=SupportTowerType1.iconTexture;
					}
					if(mainGame.shopScreen.supportdamage.visible)
					{
						if(SupportTowerType2.cost[0]<=money)towerIcons.textures[13]=SupportTowerType2.iconTexture;
					}
						
				}
				else if( towerIcons.tileType == 2)
				{
					if( mainGame.shopScreen.mine.visible)
					{
						if( BlockTowerType1.cost[0]<=money)
						{
							towerIcons.textures[9]=BlockTowerType1.iconTexture;
						}
					}
					if( mainGame.shopScreen.wall.visible)
					{
						if( BlockTowerType2.cost[0]<=money)
						{
							towerIcons.textures[10]=BlockTowerType2.iconTexture;
						}
					}
					if( mainGame.shopScreen.efield.visible)
					{
						if( BlockTowerType3.cost[0]<=money)
						{
							towerIcons.textures[11]=BlockTowerType3.iconTexture;
						}
					}
				}
			}
			if(specialTimer>1.0f)
			{
				// A new touch inside the 256x256 box around the special marker starts dragging it.
				// The drag ends once the previous frame had no touch.
				if(!mainGame.previousToucheState.AnyTouch() && mainGame.currentToucheState.AnyTouch())
				{
					
					tmpRect.X=(int) (specialPositioner.X-specialPositionerOrigin.X+globalDrawXOffset);
					tmpRect.Y=(int) (specialPositioner.Y-specialPositionerOrigin.Y+globalDrawYOffset);
					
					tmpRect.Width=256;
					tmpRect.Height=256;
					if(tmpRect.Intersects(mainGame.currentToucheState.Position(0)))
					{
						moveSpecial=true;
					}
					
				}
				else if(!mainGame.previousToucheState.AnyTouch())
				{
					moveSpecial=false;
				}
					
				updateSpecialTimer(delta);
				
			}
			else
			{
				moveSpecial=false;
			}
			
			
			for(dropSpecialInterface dsi:dropSpecials)
			{
				dsi.update(delta);
			}
			for(dropSpecialInterface dsi:removeDropSpecials)
			{
				dropSpecials.remove(dsi);
			}
			removeDropSpecials.clear();
			
			boolean touchedTower=false;
			
			if(isMapDrag)
			{
				if(mainGame.currentToucheState.AnyTouch())
				{
					// The map follows the finger's vertical movement and is clamped to
					// ±tileSafeArea.Y. Lifting the finger ends the drag and skips the rest of this
					// frame.
					globalDrawYOffset += mainGame.currentToucheState.Position(0).Y - mainGame.previousToucheState.Position(0).Y;
				}
				else
				{
					isMapDrag=false;
					return;
				}
				
				
				if(globalDrawYOffset>mainGame.tileSafeArea.Y)
				{
					globalDrawYOffset=mainGame.tileSafeArea.Y;
				}
				else if(globalDrawYOffset<-mainGame.tileSafeArea.Y)
				{
					globalDrawYOffset=-mainGame.tileSafeArea.Y;
				}
			}
			else if(moveSpecial)
			{
				// Screen to map coordinates: the draw offsets are subtracted.
				specialPositioner.X=mainGame.currentToucheState.Position(0).X-globalDrawXOffset;
				specialPositioner.Y=mainGame.currentToucheState.Position(0).Y-globalDrawYOffset;
				
			}
			else if( mainGame.previousToucheState.AnyTouch() && !mainGame.currentToucheState.AnyTouch() )
			{
				if( fingerControledTower!=null)
				{
					//disable tower
					fingerControledTower.disable();
					fingerControledTower=null;
					fingerTagetTimer=0;
					return;
				}
				else if(fastForwardButtonRect.Intersects(mainGame.currentToucheState.Position(0)))
				{
					fastForward++;
					if( fastForward>2)
					{
						fastForward=0;
					}
					return;
				}
				else if(getLivesButton.Intersects(mainGame.currentToucheState.Position(0)))
				{
					getLivesPanel=true;
					return;
				}
				else
				{
					int x=(int) (mainGame.previousToucheState.Position(0).X);
					// Only y is shifted by the scroll offset, to map coordinates.
					int y=(int) (mainGame.previousToucheState.Position(0).Y-globalDrawYOffset);
					
					if( dropSpecials.size()==0 || specialTimer>1.0f)
					{
						tmpRect.X=(int) iconSpecialAirPos.X;
						tmpRect.Y=(int) iconSpecialAirPos.Y;
						tmpRect.Width=128;
						tmpRect.Height=128;
						
						// The special icons are hit-tested in screen coordinates, without the
						// scroll offset.
						if(tmpRect.Intersects(mainGame.previousToucheState.Position(0)))
						{
							if(mainGame.shopScreen.specialAir>0)
							{
								mainGame.shopScreen.specialAir--;
								setSpecialAirCount(mainGame.shopScreen.specialAir);
								activateSpecialAir();
								mainGame.shopScreen.save();
							}
							return;
						}
						tmpRect.X=(int) iconSpecialAtomPos.X;
						tmpRect.Y=(int) iconSpecialAtomPos.Y;
						if(tmpRect.Intersects(mainGame.previousToucheState.Position(0)))
						{
							if(mainGame.shopScreen.specialAtom>0)
							{
								mainGame.shopScreen.specialAtom--;
								setSpecialAtomCount(mainGame.shopScreen.specialAtom);
								activateSpecialAtom();
								mainGame.shopScreen.save();
							}
							return;
						}
						tmpRect.X=(int) iconSpecialSplashPos.X;
						tmpRect.Y=(int) iconSpecialSplashPos.Y;
						if(tmpRect.Intersects(mainGame.previousToucheState.Position(0)))
						{
							if(mainGame.shopScreen.specialSplash>0)
							{
								mainGame.shopScreen.specialSplash--;
								setSpecialSplashCount(mainGame.shopScreen.specialSplash);
								activateSpecialSplash();
								mainGame.shopScreen.save();
							}
							return;
						}
					}
					
					if( towerOptionsIcons.visible )
					{
						tmpVec.X=mainGame.previousToucheState.Position(0).X;
						tmpVec.Y= mainGame.previousToucheState.Position(0).Y;
						
						tmpVec.Y -= globalDrawYOffset;
						int id=towerOptionsIcons.checkClick(tmpVec);
						switch(id)
						{
						case 0://SELL
							performeSellSelectedTower();
						    return;
						case 1:
							performeUpgradeSelectedTower();
						return;
						default:
							performeDisableOptionsIcons();
						break;
						}
					}
					else
					{
						if( towerIcons.visible)
						{
							towerIcons.hideIcons();
							tmpVec.X=mainGame.previousToucheState.Position(0).X;
							tmpVec.Y= mainGame.previousToucheState.Position(0).Y;
							
							int counter=towerIcons.checkClick(tmpVec);
							if(counter != -1)
							{
								performeTowerIconClick(counter);
								return;
							}
						}
						else
						{
							// Snaps to the tile grid, e.g. with a 64 px tile x = 150 becomes 128.
							performeTileClick(x-x%(int)mainGame.TILESIZE.X,y-y%(int)mainGame.TILESIZE.Y);
						}
					}
					
					tmpVec.X=mainGame.previousToucheState.Position(0).X;
					tmpVec.Y= mainGame.previousToucheState.Position(0).Y;
					tmpVec.Y -= globalDrawYOffset;
					checkTowerClick(tmpVec);
				}
			}
			else
			{
				if(mainGame.currentToucheState.AnyTouch()  && mainGame.previousToucheState.AnyTouch())
				{
					float distance=100;
					if(fingerControledTower==null)
					{
						tmpVec.X=mainGame.currentToucheState.Position(0).X;
						tmpVec.Y=mainGame.currentToucheState.Position(0).Y;
						tmpVec2.X=mainGame.previousToucheState.Position(0).X;
						tmpVec2.Y=mainGame.previousToucheState.Position(0).Y;
						
						tmpVec.Y-=globalDrawYOffset;
						tmpVec2.Y-=globalDrawYOffset;
						for(int i=0;i<maxTower;i++)
						{
							
							if(tower[i].isThere && tower[i].clickRect.Intersects(tmpVec))
							{
								touchedTower=true;
							}
						}
						
						if( !touchedTower)
						{
							if( towerIcons.visible )
							{
								if( towerIcons.checkClick(tmpVec) !=-1)
								{
									touchedTower=true;
								}
							}
							if( towerOptionsIcons.visible )
							{
								if( towerOptionsIcons.checkClick(tmpVec) !=-1)
								{
									touchedTower=true;
								}
							}
						}
					}
					
					// A finger that is not on a tower or an icon turns into a map drag once it
					// moves more than 10 px vertically between two frames.
					if(!touchedTower && fingerControledTower ==null)//move map
					{
						//test if distance greater than
						distance  =tmpVec.Y-tmpVec2.Y;
						float absDist=distance;
						if(distance<0)
							absDist=-distance;
						if(absDist>10)
						{
							isMapDrag=true;
						}
					}
					else if( fingerTagetTimer>=0.2f)
					{
					
						if ( fingerControledTower==null )
						{
							tmpVec.X=mainGame.currentToucheState.Position(0).X-globalDrawXOffset;
							tmpVec.Y=mainGame.currentToucheState.Position(0).Y-globalDrawYOffset;
							//check if new tower targeted
								for(int i=0;i<maxTower;i++)
								{
									// Only towers whose locking mode is neither NONE nor ETERNALLY
									// can be steered by finger.
									if(tower[i].clickRect.Intersects(tmpVec) && tower[i].isThere && (tower[i].type.lockingMode!= ELOCKINGMODE.NONE && tower[i].type.lockingMode!= ELOCKINGMODE.ETERNALLY ))
									{
										if(selectedTower != -1) 
										{
											tower[selectedTower].disable();
											if(!towerOptionsIcons.isHidden)towerOptionsIcons.hideIcons();
											selectedTower=-1;
										}
										if(!towerIcons.isHidden)towerIcons.hideIcons();
										fingerControledTower=tower[i];
										// The aim starts far off. On the next held frame it is
										// replaced by the clamped finger position.
										fingerControlPos.X=4000;
										fingerControlPos.Y=4000;
										tower[i].activate();
										mainGame.vibrate(30);
										return;
									}
								}
						}
						
						if (  fingerControledTower!=null)
						{
							tmpVec.X=mainGame.currentToucheState.Position(0).X-globalDrawXOffset;
							tmpVec.Y=mainGame.currentToucheState.Position(0).Y-globalDrawYOffset;

							Vector2.Sub(tmpVec, fingerControledTower.pos,tmpVec3);
							
							
								float maxRadius=fingerControledTower.maxRadius*fingerControledTower.radiusFactor;
								float currentRadius=tmpVec3.Length();
								
								if( currentRadius>maxRadius)
								{
									tmpVec3.Normalize();
									tmpVec3.Mul(maxRadius);
								}
								if(  fingerControledTower.type.minRadius>0 && currentRadius<fingerControledTower.type.minRadius)
								{
									tmpVec3.Normalize();
									tmpVec3.Mul(fingerControledTower.type.minRadius);
								}
							tmpVec3.Add(fingerControledTower.pos);
							
							fingerControlPos.X=tmpVec3.X;
							fingerControlPos.Y=tmpVec3.Y;
							if( fingerControlPos.X==fingerControledTower.pos.X && fingerControlPos.Y==fingerControledTower.pos.Y)//avoid twofing affect;
							{
								fingerControlPos.Y=fingerControledTower.pos.Y-1;// minimun move
							}
						}
						
					}
					else
					{
						// Counts how long the finger has been held. Steering starts at 0.2 scaled
						// seconds.
						fingerTagetTimer+=delta;
					}
				
				
				}
				else if(!mainGame.isControllerControl)
				{
					fingerTagetTimer=0;
				}
			}
			
			// more loop passes mean a faster game
			if(fastForward==1)
			{
				fastForwardTime=2;
			}
			else if(fastForward==2)
			{
				fastForwardTime=0;//set fastest
			}
			// Each pass runs one simulation step with the same delta, so fast forward multiplies
			// the game speed.
			for(int ffz=fastForwardTime;ffz<4;ffz++)
			{
			for(CAnimParticle particle:destroyIndicator)
			{
				particle.update(delta);
				// Particles with userData 1 move but do not advance their animation.
				if(particle.userData!=1) particle.anim.update(delta);
				if( !particle.isThere )
				{
					removeDestroyIndicator.add(particle);
				}
			}
			for(CAnimParticle particle:removeDestroyIndicator)
			{
				destroyIndicator.remove(particle);
			}
			removeDestroyIndicator.clear();
			
			if(stopAlpha>0)
			{
				stopAlpha-=delta*2.0f;
				if(stopAlpha<0) stopAlpha=0;
			}
			
			
			//NEW WAVE MSG
				//ADD ENEMYS TO WAVE
				if(newWaveTimer>0)
				{
					// Pause between waves. A boss flag is cleared when it ends, and the pointer
					// blinks with a 1 s cycle.
					newWaveTimer-=delta;
					if(newWaveTimer<=0)
					{
						newWaveTimer=0;
						if(isBossinWave)
						{
							isBossinWave=false;
						}
					}
					if(pointerDrawTimer<0)pointerDrawTimer=1;
					pointerDrawTimer-=delta;
				}
				else
				{
					
					// allEnemydeath comes from the previous pass. A wave ends only when no enemy
					// is active and none is left to spawn. After the last wave the next level is
					// unlocked and this one finishes.
					if( allEnemydeath && neededSpawnedEnemies==0)
					{
						if( wave==maxWaves)
						{
							unLockNextLevel();
							setLevelDone();
						}
						else
						{
							wave++;
							newWaveTimer=newWaveTime;
							initNewWave(wave);
						}
						mainGame.statistics.addWavesCompleted();
						return;
					}
					if(neededSpawnedEnemies>0)
					{
						if(addEnemyTimer<=0)
						{
							// Each time the timer expires, one enemy goes into the first free
							// slot. If no slot is free, nothing spawns, and the timer stays at or
							// below 0, so it retries on the next pass.
							for(int i=0;i<currentWaveMaxEnemy;i++)
							{
								if(!enemy[i].isThere)
								{
									
									enemy[i].init(enemiesLevelArray[currentLevelArrayIndex],currentLevelArrayIndex);
									// On bonus level 1, the first enemy of wave 1 gets five times
									// its health.
									if(currentLevel.isBonusLevel && currentLevel.index==1 && (wave==1 && currentLevelArrayIndex==0))
									{
										enemy[i].currentHealth=enemy[i].health=enemy[i].health*5;
									}
									// This enemy type is followed by a fixed 0.5 s spawn gap
									// instead of addEnemyTime.
									if(enemiesLevelArray[currentLevelArrayIndex]==EnemyType10)
									{
										addEnemyTimer=0.5f;
									}
									else addEnemyTimer=addEnemyTime;
									
									currentLevelArrayIndex++;
									neededSpawnedEnemies--;
									break;
								}
							}
						}
						else
						{
							addEnemyTimer-=delta;
						}
					}
					allEnemydeath=true;
					for( int i=0;i<currentWaveMaxEnemy;i++)
					{
						if(enemy[i].isThere )
						{
							allEnemydeath=false;
							enemy[i].update(delta);
						}
					}
				}
			
			//UPDATE TOWERS
			
			if(lives<=0)
			{
				lives=0;
				mainGame.statistics.addLevelLosed();
				setLevelDone();
				return;
			}
			for(int i=0;i<maxTower;i++)
			{
				tower[i].update(delta);
			}
			
			}
	}

}
