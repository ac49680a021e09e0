// Stand-in for the maker's engine (com.prilanor.engine): the expansion-file reader; here it reads the APK assets.
package com.prilanor.engine;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class ZipResourceFile {
	final AssetManager assets;

	ZipResourceFile(AssetManager assets) {
		this.assets = assets;
	}

	public InputStream getInputStream(String path) throws IOException {
		return assets.open(path);
	}
}
