// Stand-in for the maker's engine (com.prilanor.engine): a frame animation. init(base, fps, loops) loads
// the textures base_1, base_2, ... (until one is missing). loops: -1 = repeat forever, 0 = stopped on
// frame 0 until play(n), n > 0 = play n times, then isEnd().
package com.prilanor.engine;

import java.util.ArrayList;

public class CAnimObject {
	public boolean isBlend = false;
	public BlendState blend = BlendState.AlphaBlend;

	GameActivity mainGame;
	Texture2D[] frames;
	int frameCount, loops;
	float frameTime;

	// playback state, own to every copy
	int frame, remaining;
	float timer;
	boolean ended;

	public CAnimObject(GameActivity activity) {
		mainGame = activity;
	}

	/** Shares the template's frames and settings; starts its own playback from frame 0. */
	public CAnimObject(CAnimObject template, GameActivity activity) {
		mainGame = activity;
		frames = template.frames;
		frameCount = template.frameCount;
		frameTime = template.frameTime;
		loops = template.loops;
		isBlend = template.isBlend;
		blend = template.blend;
		reset();
	}

	public void init(String basePath, int fps, int loops) {
		ArrayList<Texture2D> list = new ArrayList<>();
		Texture2D t;
		while ((t = mainGame.Content.LoadTexture2D(basePath + "_" + (list.size() + 1))) != null) list.add(t);
		init(list.toArray(new Texture2D[0]), list.size(), fps, loops);
	}

	public void init(Texture2D[] frames, int frameCount, int fps, int loops) {
		this.frames = frames;
		this.frameCount = frameCount;
		this.frameTime = 1f / fps;
		this.loops = loops;
		reset();
	}

	public Texture2D getTexture() {
		return frames[frame];
	}

	public void update(float dt) {
		if (remaining == 0) return;
		timer += dt;
		while (timer >= frameTime) {
			timer -= frameTime;
			if (++frame < frameCount) continue;
			frame = 0;
			if (remaining > 0 && --remaining == 0) {
				ended = true;
				timer = 0;
				return;
			}
		}
	}

	/** Restarts from frame 0 and plays the animation the given number of times. */
	public void play(int times) {
		frame = 0;
		timer = 0;
		remaining = times;
		ended = false;
	}

	public boolean isEnd() {
		return ended;
	}

	/** Back to frame 0 with the play count given to init. */
	public void reset() {
		play(loops);
	}
}
