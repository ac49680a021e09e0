/*
 * A per-frame contract: update by elapsed seconds, draw with a blend colour.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.Color;

public interface dropSpecialInterface
{
	void update(float elapsedSeconds);
	void draw(Color BlendVal);
}
