/*
 * Downloads one byte range of a file over HTTP on its own thread, writing through FileAccessI and
 * advancing nStartPos until it reaches nEndPos. It reports speed and errors to the FileDownloader
 * that created it. An outer loop reconnects with a Range header from the current position after
 * failures, and stopSelf() sets the flag both loops check.
 */
package com.mirono.android.client.UpAndAu.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownloadThread extends Thread
{
    String sURL = "";									// 下载的网络路径
    long nStartPos = 0;									// 开始位置
    long nEndPos = 0;									// 结束位置
    int nThreadID = 0;									// 线程ID
    /**
     * Set when a read loop ends without an exception, or at once when the range is empty.
     */
    boolean bDownOver = false;							// 下载完成标志
    
    //停止标志
    boolean bStop = false;								
    FileAccessI fileAccessI = null;						
    /**
     * The downloader's total at the last speed report; the difference gives the bytes in that
     * interval.
     */
    private int tmpDownloadSize = 0;					// 上次统计速度时的已下载大小

    private FileDownloader fileDownloader;

    public DownloadThread(String sURL, String sName, long nStart, long nEnd, int id ,FileDownloader fileDownloader) throws IOException
    {
        this.sURL = sURL;
        nStartPos = nStart;
        nEndPos = nEnd;
        nThreadID = id;
        this.fileDownloader=fileDownloader;
        // Created in the constructor with the target name and start offset, so stopSelf() can
        // close it even before run() uses it.
        fileAccessI = new FileAccessI(sName, nStartPos);
    }
    
    public void run()
    {
        // An empty or inverted range (start >= end) finishes at once.
        if (nStartPos < nEndPos && !bStop)
        {
            HttpURLConnection httpConnection = null;
            // Reconnects after a failure, resuming from the current nStartPos, until the range is
            // done or the thread is stopped.
            while(nStartPos < nEndPos && !bStop) {
				try {
					long startTime = System.currentTimeMillis();
					URL url = new URL(sURL);
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(10000);
					httpConnection.setReadTimeout(10000);
					httpConnection.setRequestProperty("User-Agent", "NetFox");
					// Open-ended range from the current position; the read loop, not the server,
					// limits the end.
					String sProperty = "bytes=" + nStartPos + "-";
					httpConnection.setRequestProperty("Range", sProperty);
					Utility.log(sProperty);
					InputStream input = httpConnection.getInputStream();

					byte[] b = new byte[2048];
					int nRead = 0;
					// nStartPos advances by the count write() returns; the loop also ends at end
					// of stream.
					while ((nRead = input.read(b, 0, 2048)) > 0 && nStartPos < nEndPos && !bStop) {
					    nStartPos += fileAccessI.write(b, 0, nRead);

						// Example: if the total rose from 100000 to 202400 since the last report,
						// 102400 / 1024 logs 100 KB/s; the interval is at least a second, so this
						// is approximate.
						if (System.currentTimeMillis() - startTime > 1000) {
							int downloadedSize = fileDownloader.getDownLoadedFileSize();
							int tmpsize = downloadedSize - tmpDownloadSize;
							Utility.log("YP -->> downloadSpeed :" + tmpsize / 1024 + "KB/s");
							tmpDownloadSize = downloadedSize;
							fileDownloader.showDownloadingSize(tmpDownloadSize);
							startTime = System.currentTimeMillis();
						}
						Thread.sleep(2);
					}
					Utility.log("YP -->>Thread " + this.nThreadID + " is over!");
					bDownOver = true;
				} catch (SocketTimeoutException e) {
					//出现超时异常，终止本线程并通知downloader
					stopSelf();
					disConnect(httpConnection);
					fileAccessI.closeRandomAccessFile();
					fileDownloader.responseError("DownloadThread1",getExceptionInfo(e),null,true);
					e.printStackTrace();
				} catch (MalformedURLException e) {
					disConnect(httpConnection);
					fileAccessI.closeRandomAccessFile();
					fileDownloader.responseError("DownloadThread2",getExceptionInfo(e),null,false);
					e.printStackTrace();
				} catch (IOException e) {
					disConnect(httpConnection);
					fileAccessI.closeRandomAccessFile();
					fileDownloader.responseError("DownloadThread3",getExceptionInfo(e),null,false);
					e.printStackTrace();
				} catch (Exception e) {
					disConnect(httpConnection);
					fileAccessI.closeRandomAccessFile();
					fileDownloader.responseError("DownloadThread4",getExceptionInfo(e),null,false);
					e.printStackTrace();
				}
			}
        }
        else
        {
            Utility.log("don't need download");
            bDownOver = true;
        }
    }
    
    private void disConnect(HttpURLConnection httpConnection){
		if(httpConnection!=null){
 			try {
				httpConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
	       }
	}
    
    private void logResponseHead(HttpURLConnection con)
    {
        String sHeader;
        // Header keys start at index 1 and end at the first null key.
        for (int i = 1 ;; i++ )
        {
            sHeader = con.getHeaderFieldKey(i);
            if (sHeader != null)
            {
                Utility.log(sHeader + " : " + con.getHeaderField(sHeader));
            }
            else
                break;
        }
    }
    
    protected void stopSelf()
    {
        // Both loops check this flag; the file is closed through FileAccessI.
        bStop = true;
        fileAccessI.closeRandomAccessFile();
    }
    
    private String getExceptionInfo(Exception e){
    	String result="";
    	try{
    		Writer writer = new StringWriter();
        	PrintWriter printWriter = new PrintWriter(writer);
        	// The exception and then each cause are printed in turn into one string; "" is
        	// returned if that fails.
        	e.printStackTrace(printWriter);
        	Throwable cause = e.getCause();
        	while (cause != null) {
        		cause.printStackTrace(printWriter);
        		cause=cause.getCause();
        	}
        	printWriter.close();
        	result = writer.toString();
        	writer.close();
    	}catch (Exception e1) {
    	}
    	return result;
    } 
}
