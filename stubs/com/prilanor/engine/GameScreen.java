// Stand-in for the maker's engine (com.prilanor.engine): base class of the game's screens.
package com.prilanor.engine;

public abstract class GameScreen {
	public abstract void LoadContent(ContentManager content);

	public abstract void update(float elapsedSeconds);

	public abstract void draw(Color tint);

	// hooks: GameActivity.setScreen calls goSleep on the screen it leaves and makeReady on the new one;
	// onResume runs on the current screen when the activity resumes
	public void goSleep() {
	}

	public void makeReady() {
	}

	public void onResume() {
	}
}
