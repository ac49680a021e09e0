// Stand-in for the maker's engine (com.prilanor.engine): a sound effect (asset <name>.wav) in the activity's SoundPool.
package com.prilanor.engine;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class CSound {
	private final GameActivity activity;
	private int id;

	public CSound(GameActivity activity, String name) {
		this.activity = activity;
		try (AssetFileDescriptor fd = activity.getAssets().openFd(name + ".wav")) {
			id = activity.soundPool().load(fd, 1);
		} catch (IOException e) {
		}
	}

	public void play() {
		if (!activity.noSound) activity.soundPool().play(id, 1, 1, 1, 0, 1);
	}
}
