// Stand-in for the maker's engine (com.prilanor.engine): a private binary file of ints opened by CFileSystem.
package com.prilanor.engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CFile {
	private final DataInputStream in;
	private final DataOutputStream out;

	CFile(DataInputStream in, DataOutputStream out) {
		this.in = in;
		this.out = out;
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public void writeInt(int v) throws IOException {
		out.writeInt(v);
	}

	public void close() throws IOException {
		if (in != null) in.close();
		if (out != null) out.close();
	}
}
