/*
 * Compresses and decompresses data in three forms. gzip works on strings whose compressed bytes
 * are carried as ISO-8859-1 text. Deflate and inflate use the zlib format on byte arrays. The
 * stream methods wrap a caller's streams. On failure the deflate and inflate methods hand back
 * their input and the stream methods keep what they already had, while the gzip methods throw
 * IOException.
 */
package com.lorvatec.monitor.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class CompressUtil {

	public static String gzipCompress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes());
		// close() writes the gzip trailer, so it must come before the bytes are read out of out.
		gzip.close();
		// ISO-8859-1 maps each byte 0 to 255 to one character, so gzipDecompress can get back the
		// exact bytes by encoding with the same charset.
		str = out.toString("ISO-8859-1");
		return str;
	}

	public static void deflateToStream(byte[] data, OutputStream stream) {
		DeflaterOutputStream d = new DeflaterOutputStream(stream);
		try {
			d.write(data, 0, data.length);
			// finish() writes the end of the compressed data without closing the caller's stream,
			// which the caller still owns.
			d.finish();
			d.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static byte[] inflateFromStream(InputStream stream) {
		InflaterInputStream inflater = new InflaterInputStream(stream);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		try {
			byte[] buf = new byte[1024];
			// each read asks for at most as many bytes as the previous read returned
			int len = 1024;
			while ((len = inflater.read(buf, 0, len)) > 0) {
				baos.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Bytes inflated before an IOException are still returned.
		return baos.toByteArray();
	}

	public static byte[] deflate(byte[] input) {
		byte[] output = null;
		Deflater compresser = new Deflater();
		compresser.reset();
		compresser.setInput(input);
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
		try {
			byte[] buf = new byte[1024];
			// Reads the compressed output in 1024-byte chunks until the Deflater reports it has
			// written all of it.
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			output = input;
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// end() frees the Deflater's native memory, which is not done for it by garbage collection
		// in good time.
		compresser.end();
		return output;
	}

	public static String gzipDecompress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		// read returns -1 at the end of the data. The text is then rebuilt with the default
		// charset, the same one gzipCompress used to encode it.
		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		return out.toString();
	}

	public static byte[] inflate(byte[] input) {
		byte[] output = null;
		if (input == null) {
			return new byte[] {};
		} else {
			Inflater decompresser = new Inflater();
			decompresser.reset();
			decompresser.setInput(input);
			ByteArrayOutputStream o = new ByteArrayOutputStream(input.length);
			try {
				byte[] buf = new byte[1024];
				while (!decompresser.finished()) {
					int i = decompresser.inflate(buf);
					// A zero-byte inflate that needs more input or a dictionary means the data is
					// cut short or needs a preset dictionary. Without this check the loop would
					// never end.
					if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
						throw new DataFormatException("incomplete compressed data");
					}
					o.write(buf, 0, i);
				}
				output = o.toByteArray();
			} catch (Exception e) {
				// On any failure the caller gets its input back unchanged, so the result cannot
				// show whether inflating worked.
				output = input;
				e.printStackTrace();
			} finally {
				try {
					o.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			decompresser.end();
			return output;
		}
	}

}
