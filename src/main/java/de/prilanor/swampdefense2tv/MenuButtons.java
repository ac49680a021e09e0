/*
 * A menu button element for layouts, driven by its listener. When the layout loads, each button
 * registers itself under its name in a field of the menu screen. When drawn while active, it adds
 * an additive hover glow over its image. All buttons share one pulsing alpha, which updateButtons
 * advances each frame.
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

public class MenuButtons extends CLayoutObj
{
	/**
	 * Shared by every button so all glows pulse in step; it stays within 0 to 2 because
	 * updateButtons resets it.
	 */
	static float buttonAlpha = 0;
	boolean isActive = false;
	Vector2 buttonOffset = new Vector2(0f,0f);
	Texture2D buttonHover = null;

	CLayOutObjListener listener = new CLayOutObjListener() {

		@Override
		public void onAfterDrawElement(CLayoutObj current, Color BlendVal) {
			MenuButtons obj = (MenuButtons) current;
			if( obj == null )
				return;			
			if( obj.isActive == false )
				return;
			if( obj.buttonHover == null )
				return;
			// The alpha rises then falls: 0 to 1 maps directly, and above 1 it mirrors, so 1.5
			// gives 1 - 0.5 = 0.5.
			MiscHelper.getNewColorFromAlpha(BlendVal, obj.mainActivity.tmpColor,(buttonAlpha>1)?1 - (buttonAlpha - 1):buttonAlpha);
			// Centres the hover texture on the image: a 100-wide image with a 120-wide hover
			// shifts left by 50 - 60 = -10.
			obj.mainActivity.tmpVector.X = obj.Left+obj.XOffset+(obj.image.halfWidth-obj.buttonHover.halfWidth);
			obj.mainActivity.tmpVector.Y = obj.Top+obj.YOffset+(obj.image.halfHeight-obj.buttonHover.halfHeight);
			// The batch is restarted in Additive mode so the glow brightens what lies beneath it.
			SwampDefense2Activity.spriteBatch.End();
			SwampDefense2Activity.spriteBatch.Begin(SpriteSortMode.Deferred, BlendState.Additive);
			obj.mainActivity.tmpVector.X += obj.buttonOffset.X;
			obj.mainActivity.tmpVector.Y += obj.buttonOffset.Y;
			SwampDefense2Activity.spriteBatch.Draw(obj.buttonHover, obj.mainActivity.tmpVector, obj.mainActivity.tmpColor);
			
			// Restarts the batch with default settings so later elements draw normally.
			SwampDefense2Activity.spriteBatch.End();
			SwampDefense2Activity.spriteBatch.Begin();
			
		}

		@Override
		public void onDrawElement(CLayoutObj current, Color BlendVal) { }

		@Override
		public CLayoutObj getNewInstance(GameActivity activity) {
			return new MenuButtons(activity);
		}

		@Override
		public void onInitElement(CLayoutObj current) { }

		@Override
		public void onLoadElement(String layoutName, CLayoutObj current,Node objXML) {
			String sObjName = current.name;			
			MenuButtons obj = (MenuButtons)current;	
			CMenuScreen cref = ((SwampDefense2Activity)current.mainGame).menuScreen;
			// Unnamed elements are tied to no menu field.
			if(( sObjName == null )||( sObjName.length()<=0 ))
				return;
			// Names must match exactly; an unmatched name changes nothing, and a repeated name
			// replaces the earlier reference.
			if( sObjName.compareTo("play") == 0)			
				cref.play = obj;			
			if( sObjName.compareTo("shop") == 0)
				cref.shop = obj;
			if( sObjName.compareTo("highscore") == 0)
				cref.highscore = obj;
			if( sObjName.compareTo("help") == 0)
				cref.help = obj;	
			if( sObjName.compareTo("moregames") == 0)
				cref.moregames = obj;
			if( sObjName.compareTo("soundon") == 0)
				cref.soundon = obj;
			if( sObjName.compareTo("soundoff") == 0)
				cref.soundoff = obj;
			if( sObjName.compareTo("soundfx") == 0)
				cref.soundfx = obj;
			if( sObjName.compareTo("facebook") == 0)
				cref.facebook = obj;
			if( sObjName.compareTo("rate") == 0)
				cref.rate = obj;
			// Layout names and field names differ for the three cloud buttons.
			if( sObjName.compareTo("cloudconnect") == 0)
				cref.connect = obj;

			if( sObjName.compareTo("cloudload") == 0)
				cref.download = obj;

			if( sObjName.compareTo("cloudsave") == 0)
				cref.upload = obj;
			if( sObjName.compareTo("reward") == 0)
				cref.reward = obj;

			if( sObjName.compareTo("settings") == 0)
				cref.settings = obj;
		}

		@Override
		public void dispose(CLayoutObj current) { }
		
	};
	
	public MenuButtons(GameActivity activity)
	{
		super(activity);		
		this.setListener(listener);
		// The activity must be a SwampDefense2Activity, or this cast throws.
		this.mainActivity = (SwampDefense2Activity)activity;
		
	}
	SwampDefense2Activity mainActivity;
	public static void updateButtons(float elapsedTime)
	{
		buttonAlpha+=elapsedTime;
		// Resets to 0 instead of subtracting 2, so time past 2 is dropped.
		if( buttonAlpha > 2 )
			buttonAlpha = 0;		
	}
	
}
