// Stand-in for the maker's engine (com.prilanor.engine): base class of the game's screens.
package com.prilanor.engine;

public abstract class GameScreen {
	public abstract void LoadContent(ContentManager content);

	public abstract void update(float elapsedSeconds);

	public abstract void draw(Color tint);

	// hook: GameActivity.setScreen calls it on the screen it leaves
	public void goSleep() {
	}
}
