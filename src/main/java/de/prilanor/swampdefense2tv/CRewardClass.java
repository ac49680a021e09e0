/*
 * Tracks a daily reward streak for the menu and shows it on a five-slot reward panel. onResume
 * reads the stored count, compares it with CDailyReward.rewardCount and turns on a pulsing star
 * indicator when the count has grown. showPanel opens the panel and, if the indicator is on, picks
 * the slot for the current count and starts a 1.5 s reveal timer. updateRewardButton counts that
 * timer down and, when it drops below 1, lights the slot, plays a coin sound and adds points to
 * the shop score. loadContent must run before the other methods, since they use the layout objects
 * and textures it fills.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CDailyReward;
import com.prilanor.engine.CFile;
import com.prilanor.engine.CFileSystem;
import com.prilanor.engine.CLayoutObj;
import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameActivity;
import com.prilanor.engine.InputState;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

public class CRewardClass  {
	SwampDefense2Activity mainGame;

	public CRewardClass(SwampDefense2Activity mainGame) {
		this.mainGame = mainGame;
	}
	

	/**
	 * Set by onResume when the daily count rose above the stored one; cleared by showPanel once
	 * the reveal has been armed.
	 */
	public boolean bRewardIndicatorActive = false;
	public boolean bRewardPanelActive = false;
	Texture2D rewardIndicator1, rewardIndicator2;
	Vector2 rewardIndicatorOrigin1, rewardIndicatorOrigin2;
	/**
	 * Seconds into the star pulse cycle; it wraps to 0 at 2, and draw fades the second star only
	 * during the first of those seconds.
	 */
	public float fRewardIndicatorActive = 0;
	
	/**
	 * Count kept in the "licencem" file; it selects a slot from 1 to 5, with any count above 5
	 * mapping to slot 5 and 0 selecting none.
	 */
	public int lastRewardCount = 0;
	
	CLayoutObj rewardPanel;
	CLayoutObj rewardPanelReward1, rewardPanelReward2, rewardPanelReward3, rewardPanelReward4, rewardPanelReward5;;
	CButtonContainer rewardPanelButtons;
	CButton rewardPanelContinue;
	
	
	public void loadContent(ContentManager contentManager) {
		rewardPanel = new CLayoutObj(mainGame);
		rewardPanel.load("rewards.xml", 0, 0, 0, 0);
		
		rewardPanelButtons = new CButtonContainer(mainGame);
		rewardPanelContinue = rewardPanelButtons.addButtonFromLayout(rewardPanel, "continue");
		rewardPanelContinue.changeTexture(contentManager.LoadManagedTexture2D( mainGame.languageGFXPath + "buttonContinue.png"));;
		rewardPanelReward1 = rewardPanel.getObjByName("reward1");
		rewardPanelReward2 = rewardPanel.getObjByName("reward2");
		rewardPanelReward3 = rewardPanel.getObjByName("reward3");
		rewardPanelReward4 = rewardPanel.getObjByName("reward4");
		rewardPanelReward5 = rewardPanel.getObjByName("reward5");
		
		
		rewardIndicator1 =  contentManager.LoadManagedTexture2D("gfx/rewardStar1");
		rewardIndicatorOrigin1 = new Vector2(rewardIndicator1.halfWidth, rewardIndicator1.halfHeight);
		rewardIndicator2 =  contentManager.LoadManagedTexture2D("gfx/rewardStar2");
		rewardIndicatorOrigin2 = new Vector2(rewardIndicator2.halfWidth, rewardIndicator2.halfHeight);;
	}
	
	/**
	 * Timers advance on every call. The method returns true only while the panel is open,
	 * including the frame on which Continue, back or gamepad button 2 closes it.
	 */
	public boolean update(float deltaT, InputState inpState) {
		updateRewardButton(deltaT);
		
		if (bRewardPanelActive) {
			CButton pressed = rewardPanelButtons.update(deltaT, inpState);
			if (pressed == rewardPanelContinue || mainGame.isPressedBack()) {
				bRewardPanelActive = false;
			}	
			if (inpState != null && inpState.gamepadButton2) {
				bRewardPanelActive = false;
			}
			return true;
		} else {
			return false;
		}
	}
	
	public void onResume() {
		//check for reward count
		loadRewardCount();
		// Comparing against the stored count means the indicator lights only when the daily count
		// rises past what was saved before. If loading fails, the in-memory value is used instead.
		if (CDailyReward.rewardCount> lastRewardCount) {
			bRewardIndicatorActive = true;
		}
		lastRewardCount = CDailyReward.rewardCount;
		//change panel
		rewardPanelReward1.setAlpha(0.5f);
		rewardPanelReward2.setAlpha(0.5f);
		rewardPanelReward3.setAlpha(0.5f);
		rewardPanelReward4.setAlpha(0.5f);
		rewardPanelReward5.setAlpha(0.5f);
		if (lastRewardCount == 1){
			if (!bRewardIndicatorActive) rewardPanelReward1.setAlpha(1);
		} else if (lastRewardCount == 2){
			rewardPanelReward1.setAlpha(1);
			if (!bRewardIndicatorActive) rewardPanelReward2.setAlpha(1);
		} else if (lastRewardCount == 3){
			rewardPanelReward1.setAlpha(1);
			rewardPanelReward2.setAlpha(1);
			if (!bRewardIndicatorActive) rewardPanelReward3.setAlpha(1);
		} else if (lastRewardCount == 4){
			rewardPanelReward1.setAlpha(1);
			rewardPanelReward2.setAlpha(1);
			rewardPanelReward3.setAlpha(1);
			if (!bRewardIndicatorActive) rewardPanelReward4.setAlpha(1);
		} else if (lastRewardCount >= 5){
			rewardPanelReward1.setAlpha(1);
			rewardPanelReward2.setAlpha(1);
			rewardPanelReward3.setAlpha(1);
			rewardPanelReward4.setAlpha(1);
			if (!bRewardIndicatorActive) rewardPanelReward5.setAlpha(1);
		}
		// Saving at once means a later onResume with an unchanged daily count does not trigger the
		// indicator again.
		saveRewardCount();
	}
	
	
	private void saveRewardCount() {
		try {
			// Open or write errors are swallowed, so the count may simply not be persisted.
			CFile file = CFileSystem.openFileForWriting("licencem"); // persistent storage
			file.writeInt(lastRewardCount);
			file.close();
		} catch (Exception e) {
		}
	}
	
	private void loadRewardCount() {
		try {
			CFile file = CFileSystem.openFileForReading("licencem"); // persistent storage
			// A read error is swallowed and lastRewardCount keeps its previous value, which is 0
			// on first start.
			lastRewardCount=file.readInt();
			file.close();
		} catch (Exception  e) {
		}
	}
	
	private void updateRewardButton(float deltaT) {
		if (bRewardIndicatorActive) {
			fRewardIndicatorActive+=deltaT;
			if (fRewardIndicatorActive >= 2) {
				fRewardIndicatorActive=0;
			}
		}
		
		// indicateAlpha starts at 1.5 in showPanel. centerChanged records whether it was still at
		// least 1 before this frame, so the award runs once, on the frame it crosses below 1 (for
		// example 1.02 to 0.98 with a deltaT of 0.04).
		if (indicateAlpha > 0) {
			boolean centerChanged = (indicateAlpha >= 1);
			indicateAlpha-=deltaT;
			if (indicateAlpha <= 0) {
				// Clearing the layout stops draw from showing the enlarged copy.
				indicateLayout = null;
			}
			if (centerChanged && indicateAlpha < 1) {
				// Slots 1 to 5 give 10, 25, 50, 100 and 150 points, saved immediately. A count of
				// 0 matches no branch and awards nothing.
				if (lastRewardCount == 1){
					rewardPanelReward1.setAlpha(1);
					mainGame.coinsAddSnd.sound.play();
					mainGame.shopScreen.gamerScore += 10;
					mainGame.shopScreen.save();
				} else if (lastRewardCount == 2){
					rewardPanelReward2.setAlpha(1);
					mainGame.coinsAddSnd.sound.play();
					mainGame.shopScreen.gamerScore += 25;
					mainGame.shopScreen.save();
				} else if (lastRewardCount == 3){
					rewardPanelReward3.setAlpha(1);
					mainGame.coinsAddSnd.sound.play();
					mainGame.shopScreen.gamerScore += 50;
					mainGame.shopScreen.save();
				} else if (lastRewardCount == 4){
					rewardPanelReward4.setAlpha(1);
					mainGame.coinsAddSnd.sound.play();
					mainGame.shopScreen.gamerScore += 100;
					mainGame.shopScreen.save();
				} else if (lastRewardCount >= 5){
					rewardPanelReward5.setAlpha(1);
					mainGame.coinsAddSnd.sound.play();
					mainGame.shopScreen.gamerScore += 150;
					mainGame.shopScreen.save();
				}
			}
		}
	}
	
	Color tmpColor = new Color();
	public void draw( Color color) {
		if (bRewardIndicatorActive) {
			GameActivity.spriteBatch.Draw(rewardIndicator1, mainGame.menuScreen.reward.pos, null, color, 0, rewardIndicatorOrigin1, 1, SpriteEffects.None, 0);
			// alphaFADE is 1 minus the cycle time, clamped; at 0.25 s it gives alpha 0.75 and
			// scale 0.75. The scale grows toward 1.5 as the star fades, and from 1 s to 2 s it is
			// invisible.
			float alphaFADE = MathHelper.Clamp(1-fRewardIndicatorActive, 0, 1);
			if (alphaFADE <= 1) {
				MiscHelper.getNewColorFromAlpha(color, tmpColor, alphaFADE);
				GameActivity.spriteBatch.Draw(rewardIndicator2, mainGame.menuScreen.reward.pos, null, tmpColor, 0, rewardIndicatorOrigin2, 1.5f-alphaFADE, SpriteEffects.None, 0);
			}
		}
		
		if (this.bRewardPanelActive) {
			rewardPanel.drawAll( color);
			// The enlarged copy shows only while indicateAlpha is in (0, 1], which is the last
			// second of the reveal. Its scale grows from 1 to 1.3 as it fades, and the center
			// origin with half-size offsets makes it scale about the slot's middle.
			if (indicateLayout != null && indicateAlpha > 0 && indicateAlpha <= 1) {
				MiscHelper.getNewColorFromAlpha(color, tmpColor, indicateAlpha);
				tmpVector.copyFromVector( indicateLayout.pos);
				tmpVector.X+=indicateLayout.image.halfWidth;
				tmpVector.Y+=indicateLayout.image.halfHeight;
				tmpVector2.X = indicateLayout.image.halfWidth;
				tmpVector2.Y = indicateLayout.image.halfHeight;
				GameActivity.spriteBatch.Draw(indicateLayout.image, tmpVector, null, tmpColor, 0, tmpVector2, 1+0.3f*(1-indicateAlpha), SpriteEffects.None, 0);
			}
		}
	}
	
	/**
	 * Scratch vectors reused on every draw to avoid allocation.
	 */
	Vector2 tmpVector = new Vector2();
	Vector2 tmpVector2 = new Vector2();
	CLayoutObj indicateLayout = null;
	float indicateAlpha = 0;
	
	/**
	 * Focuses Continue and opens the panel. When the indicator is on, it arms the reveal and
	 * clears the indicator so the reveal happens once; with a count of 0 no slot is chosen.
	 */
	public void showPanel() {
		rewardPanelButtons.setButtonActive(rewardPanelContinue);
		bRewardPanelActive = true;
		if (bRewardIndicatorActive) {
			indicateAlpha = 1.5f;
			if (lastRewardCount == 1){
				indicateLayout = rewardPanelReward1;
			} else if (lastRewardCount == 2){
				indicateLayout = rewardPanelReward2;
			} else if (lastRewardCount == 3){
				indicateLayout = rewardPanelReward3;
			} else if (lastRewardCount == 4){
				indicateLayout = rewardPanelReward4;
			} else if (lastRewardCount >= 5){
				indicateLayout = rewardPanelReward5;
			}
			bRewardIndicatorActive = false;
		}
	}
}
