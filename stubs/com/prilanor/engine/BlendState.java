// Stand-in for the maker's engine (com.prilanor.engine): blend states, compared by identity.
package com.prilanor.engine;

public class BlendState {
	public static final BlendState AlphaBlend = new BlendState(), Additive = new BlendState();
}
