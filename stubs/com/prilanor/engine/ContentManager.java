// Stand-in for the maker's engine (com.prilanor.engine): loads textures (PNG) from the assets.
package com.prilanor.engine;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ContentManager {
	final AssetManager assets;

	ContentManager(AssetManager assets) {
		this.assets = assets;
	}

	// "name" or "name.png"; null when the file is missing
	public Texture2D LoadTexture2D(String name) {
		try (InputStream in = assets.open(name.endsWith(".png") ? name : name + ".png")) {
			return new Texture2D(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			return null;
		}
	}

	public Texture2D LoadManagedTexture2D(String name) {
		return LoadTexture2D(name);
	}

	public void deleteTexture(Texture2D t) {
		t.bitmap.recycle();
	}
}
