// Stand-in for the maker's engine (com.prilanor.engine): sprite flip bit flags.
package com.prilanor.engine;

public class SpriteEffects {
	public static final int None = 0, FlipHorizontally = 1, FlipVertically = 2;
}
