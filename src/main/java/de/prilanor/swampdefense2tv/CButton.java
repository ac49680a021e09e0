package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CLayoutObj;
import com.prilanor.engine.Texture2D;

/**
 * A layout object used as a button of a CButtonContainer. The layout still draws it.
 */
public class CButton
{
	CLayoutObj obj;

	public CButton(CLayoutObj obj)
	{
		this.obj = obj;
	}

	public void changeTexture(Texture2D texture)
	{
		obj.setImage(texture);
	}
}
