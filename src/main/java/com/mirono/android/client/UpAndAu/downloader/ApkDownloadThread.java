package com.mirono.android.client.UpAndAu.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/** Downloads one byte range of the APK into its file for an {@link ApkDownloader}. */
public class ApkDownloadThread extends Thread {
	private final String sURL;
	private final String filePath;
	private long nStartPos;
	private final long nEndPos;
	private final int nThreadID;
	private final ApkDownloader owner;
	private final FileAccessI fileAccessI;
	boolean bDownOver = false;
	private boolean bStop = false;

	public ApkDownloadThread(String url, String filePath, long start, long end, int id, ApkDownloader owner)
			throws IOException {
		this.sURL = url;
		this.filePath = filePath;
		this.nStartPos = start;
		this.nEndPos = end;
		this.nThreadID = id;
		this.owner = owner;
		fileAccessI = new FileAccessI(filePath, start);
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			if (nStartPos < nEndPos && !bStop) {
				conn = (HttpURLConnection) new URL(sURL).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setRequestProperty("User-Agent", "NetFox");
				conn.setRequestProperty("Range", "bytes=" + nStartPos + "-");
				InputStream input = conn.getInputStream();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && nStartPos > 0) {
					input.skip(nStartPos);
				}
				byte[] b = new byte[2048];
				int nRead;
				while (nStartPos < nEndPos && !bStop && (nRead = input.read(b, 0, 2048)) > 0) {
					nStartPos += fileAccessI.write(b, 0, nRead);
					owner.append(nRead, filePath);
				}
				input.close();
				Utility.log("Thread " + nThreadID + " is over!");
			}
			fileAccessI.closeRandomAccessFile();
			bDownOver = true;
		} catch (SocketTimeoutException e) {
			stopSelf();
			owner.changeDownUrl(true);
		} catch (Exception e) {
			stopSelf();
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			owner.responseError(writer.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public void stopSelf() {
		bStop = true;
		fileAccessI.closeRandomAccessFile();
	}
}
