/*
 * Plain data for one menu entry: normal and selected texture arrays, an optional hover texture,
 * its screen rectangle, scale and alpha animation values, and skip flags.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CRectangle;
import com.prilanor.engine.Texture2D;

public class CMenuItem {
	
	public Texture2D[] selectedTexture;
	public Texture2D[] texture;
	public Texture2D selectedHoverTexture = null;
	public CRectangle pos = new CRectangle();
	
	public float currentSelScale;
	public float currentItemScale;
		
	public float selScale;
	public float itemScale;
	public float scaleTime;
	public float alpha;
	
	public int count = 0;
	public int value = 0;
	public boolean skipItem = false;
	public boolean noButtonButton = false;
		
}
