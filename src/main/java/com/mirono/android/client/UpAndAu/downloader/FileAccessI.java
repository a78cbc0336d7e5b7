package com.mirono.android.client.UpAndAu.downloader;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Writes a download into its file from a given position. */
public class FileAccessI {
	private final RandomAccessFile file;

	public FileAccessI(String name, long pos) throws IOException {
		file = new RandomAccessFile(name, "rw");
		// Writing starts at pos, so bytes already before that position are kept.
		file.seek(pos);
	}

	/**
	 * Synchronized so one write finishes before another starts on the shared file position.
	 */
	public synchronized int write(byte[] b, int start, int length) {
		try {
			file.write(b, start, length);
			return length;
		} catch (IOException e) {
			// The IOException is rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException("write failed", e);
		}
	}

	public void closeRandomAccessFile() {
		try {
			file.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
