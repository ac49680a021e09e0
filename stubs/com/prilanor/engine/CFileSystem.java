// Stand-in for the maker's engine (com.prilanor.engine): opens private binary files (app-private
// storage of the running activity) as CFile.
package com.prilanor.engine;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CFileSystem {
	/** Throws (FileNotFoundException) when the file does not exist. */
	public static CFile openFileForReading(String name) throws IOException {
		return new CFile(new DataInputStream(GameActivity.listener.openFileInput(name)), null);
	}

	/** Creates or truncates the file. */
	public static CFile openFileForWriting(String name) throws IOException {
		return new CFile(null, new DataOutputStream(GameActivity.listener.openFileOutput(name, Context.MODE_PRIVATE)));
	}
}
