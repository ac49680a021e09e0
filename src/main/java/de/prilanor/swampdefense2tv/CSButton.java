/*
 * A layout element that draws a hover highlight over the active button. The listener set in the
 * constructor does this after the normal draw. It places the hover texture either centered on the
 * button image or at its top-left corner, adds buttonOffset, and can pulse its alpha from the
 * static buttonAlpha timer. The sprite batch is switched to additive blending around that one
 * draw. updateButtons must be called each frame for the pulse to move, and because the timer is
 * static, every button pulses in step. getNewInstance lets layout loading create CSButton objects.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.CLayOutObjListener;
import com.prilanor.engine.CLayoutObj;
import com.prilanor.engine.Color;
import com.prilanor.engine.GameActivity;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteSortMode;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

import org.w3c.dom.Node;

public class CSButton extends CLayoutObj {
	
	boolean isActive = false; 
	Vector2 buttonOffset = new Vector2(0,0);
	Texture2D buttonHover = null;
	boolean isAdditiveBlending = true;
	boolean isFading = true;
	boolean isCentered = true;
	
	SwampDefense2Activity mainActivity;
	
	public CSButton(GameActivity mainActivity) {
		super(mainActivity);
		this.setListener(listener);
		this.mainActivity= (SwampDefense2Activity) mainActivity;
	}

	/**
	 * The shared timer runs from 0 to 2 and then wraps to 0.
	 */
	public static void updateButtons(float elapsed) {
		buttonAlpha+=elapsed;
		if (buttonAlpha > 2) buttonAlpha = 0;
	}
	
	static float buttonAlpha = 0;
	
	CLayOutObjListener listener = new CLayOutObjListener() {
		
		@Override
		public void onLoadElement(String layoutName, CLayoutObj lo, Node xmlNode) {
	
			
		}
		
		@Override
		public void onInitElement(CLayoutObj layoutElement) {
		
			
		}
		
		@Override
		public void onDrawElement(CLayoutObj layoutElement, Color color) {
		
		
		}
		
		@Override
		public void onAfterDrawElement(CLayoutObj layoutElement, Color color) {
	
			CSButton sbt = (CSButton)layoutElement;
			if (sbt !=null && sbt.isActive) {
				if (sbt.buttonHover == null) return;  
				if (sbt.isFading) {
					float alpha2 = buttonAlpha;
					// Folds the 0–2 timer into a triangle wave from 0 up to 1 and back down to 0;
					// for example, 1.4 becomes 0.6.
					if (alpha2  > 1) alpha2 = 1-(alpha2-1);
					MiscHelper.getNewColorFromAlpha(color, sbt.mainActivity.tmpColor, alpha2);
				}
				
				if (sbt.isCentered) {
					// Centering shifts the hover by the difference of the half sizes; an image 200
					// wide with a hover 240 wide gives -20.
					sbt.mainActivity.tmpVector.X = sbt.Left+sbt.XOffset+(sbt.image.halfWidth-sbt.buttonHover.halfWidth);
					sbt.mainActivity.tmpVector.Y = sbt.Top+sbt.YOffset+(sbt.image.halfHeight-sbt.buttonHover.halfHeight);
				} else {
					sbt.mainActivity.tmpVector.X = sbt.Left+sbt.XOffset;
					sbt.mainActivity.tmpVector.Y = sbt.Top+sbt.YOffset;
				}
				
				
				// Ending and restarting the batch limits additive blending to the hover draw. The
				// plain Begin() afterwards resumes default drawing for the other elements.
				if (isAdditiveBlending) {
					SwampDefense2Activity.spriteBatch.End();
					SwampDefense2Activity.spriteBatch.Begin(SpriteSortMode.Deferred, BlendState.Additive);
				}
				sbt.mainActivity.tmpVector.X+=sbt.buttonOffset.X;
				sbt.mainActivity.tmpVector.Y+=sbt.buttonOffset.Y;
				// tmpVector and tmpColor are scratch objects on the activity, shared by every
				// button.
				SwampDefense2Activity.spriteBatch.Draw(sbt.buttonHover, sbt.mainActivity.tmpVector,sbt.isFading?sbt.mainActivity.tmpColor: color);
				
				if (isAdditiveBlending) {
					SwampDefense2Activity.spriteBatch.End();
					SwampDefense2Activity.spriteBatch.Begin();
				}
			}
			
		}
		
		@Override
		public void dispose(CLayoutObj layoutElement) {
		
			
		}
		@Override
		public CLayoutObj getNewInstance(GameActivity mainActivity) {
			return new CSButton( mainActivity);
		}
			
	}; 
}
