// Stand-in for the maker's engine (com.prilanor.engine): sprite batch sort modes.
package com.prilanor.engine;

public enum SpriteSortMode {
	Deferred, Immediate
}
