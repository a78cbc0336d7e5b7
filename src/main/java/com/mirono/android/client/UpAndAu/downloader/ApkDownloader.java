/*
 * Downloads one file over HTTP into a save directory, driven by a timer task that starts the
 * download and, every 10 seconds, restarts it after a stop until it succeeds or the timer is
 * cancelled. startDownload() reads the size from Content-Length, deletes earlier output, splits
 * the length into ranges and starts one ApkDownloadThread per range. It then polls them every 500
 * ms and compares the saved length with that size. Failures pass through responseError() and
 * changeDownUrl(), which alternate between the first and backup URL and stop the workers until a
 * cycle limit, when the listener gets the error.
 */
package com.mirono.android.client.UpAndAu.downloader;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.model.LocalProxyInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.android.client.UpAndAu.util.Logger;
import com.mirono.android.client.UpAndAu.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * File downloader
 */
public class ApkDownloader {
	
	/**
	 * Static, so every ApkDownloader instance serialises append() on this one object; the literal
	 * is interned, so other code locking the same literal shares it too.
	 */
	private final static String lock = "Lock";
    private boolean bFirst = true;
    /**
     * Set by stopDownLoadTask(); it ends the poll loop in startDownload() and lets the timer task
     * restart, which clears it again.
     */
    private boolean bStop = false; //停止标志
    private DataOutputStream output;//
    
    //最大3线程下载
    private int maxThreadCount = 3;
    //默认1线程下载
    private int defaultThreadCount = 1;
    private int downLoadFileSize = -1;
    //本次需要下载文件的长度
    private int nFileLength;
    //本次已下载的文件的长度
    private int downloadingSize = 0;
    //临时缓存文件
    private File tmpFile;
    //是否需要下载
    private boolean needDownLoad = true;
    /**
     * Set only after the size check passes; once true, the timer task no longer restarts the
     * download.
     */
    private boolean downloadSuccess = false;
    /**
     * One worker per range, recreated on every startDownload(); stopDownLoadTask() tolerates it
     * being null before the first start.
     */
    private ApkDownloadThread[] fileSplitterFetch;
    //下载地址
    private String downloadUrl;
    /**
     * The constructor's URL; changeDownUrl() alternates between it and bkeDownLoadUrl, which holds
     * the second entry of the prepared host list when there is one.
     */
    private String firstDownLoadUrl;
    private String bkeDownLoadUrl;
    private ArrayList<String> hostList = new ArrayList<String>();
    //做下载地址预加载的对象
    DoDownLoadUrl doDownLoadUrl = new DoDownLoadUrl();
    //保存路径
    private String fileSaveDirStr;
    //文件名称
    private String fileName;
    //开始位置
    private long[] nStartPos;
    //结束位置
    private long[] nEndPos;
    //下载回调
    private FileDownLoaderListener upgradeListener;
	private String tag = ApkDownloader.class.getSimpleName();
	/**
	 * Counts URL switches; changeDownUrl() and responseError() compare it with totalCycleCount to
	 * choose between switching again and reporting the error.
	 */
	int cycleCount=0;
	int totalCycleCount=3;
	/**
	 * Set when a switch stops the workers, so startDownload() skips the size check for that
	 * aborted run; prepare() clears it.
	 */
	boolean isChangedDownUrl=false;
	 /**
	  * A Timer runs its tasks on one thread, so a later tick cannot start while startDownload() is
	  * still polling inside an earlier one.
	  */
	 Timer timer=new Timer();//创建定时器对象
	 TimerTask task;
	 boolean isFirstTime=true;
	 /**
	  * restartCount and stopCount are only printed by cancelTimerTask().
	  */
	 int restartCount=0;//重启的次数
	 int stopCount=0;
	 /**
	  * Starts at port 5656; isStopDownLoadTask() swaps it with the 5657 address whenever a query
	  * returns null.
	  */
	 private String proxyUrl="http://127.0.0.1:5656/info";
	 private String proxyUrl5657="http://127.0.0.1:5657/info";
	 private String proxyUrl5656="http://127.0.0.1:5656/info";

	/**
	 * The host list is prepared here, so the backup URL is known before download() runs.
	 */
	public ApkDownloader(String downloadUrl,String fileSaveDirStr,String fileName, FileDownLoaderListener upgradeListener) {
		this.downloadUrl=downloadUrl;
		firstDownLoadUrl=downloadUrl;
		this.fileSaveDirStr=fileSaveDirStr;
		this.fileName=fileName;
		this.upgradeListener=upgradeListener;
		Logger.debug(tag, "YP -->> downloadUrl :"+downloadUrl);
		setHostList(downloadUrl);
	}
	/**
	 * 切换下载的地址
	 */
	public void changeDownUrl(boolean timeout){
		// From the backup, go back to the first URL; from the first, move to the backup, or stay
		// when there is no backup.
		Utility.log("timeout:"+timeout+" start change downurl current url:"+downloadUrl);	
		if(!downloadUrl.equals(firstDownLoadUrl)){
			downloadUrl=firstDownLoadUrl;
		}else{
	    	if(StringUtil.isNotNull(bkeDownLoadUrl)){
	    		downloadUrl=bkeDownLoadUrl;
	    	}else{
	    		downloadUrl=firstDownLoadUrl;
	    	}
	    }
		Utility.log("end change downurl current url:"+downloadUrl);	
		
		//切换下载地址
		cycleCount++;
		// With totalCycleCount 3, the third switch calls responseError("timeout"); 3 is not
		// greater than 3, so that calls back here, cycleCount becomes 4, and the second
		// responseError() reports to the listener and cancels the timer.
		if(cycleCount>=totalCycleCount){
			responseError("timeout");
		}else{
			// Below the limit, stop the workers; bStop then lets the next timer tick restart with
			// the new downloadUrl.
			isChangedDownUrl=true;
			stopDownLoadTask();
		}
	   
	}
	/**
	 * 设置下载地址集合
	 * @param downurl
	 */
	private void setHostList(String downurl) {
		 try {
			// The prepared list replaces the field; on an exception the empty list and a null
			// backup remain.
			hostList=doDownLoadUrl.prepareDownLoadUrl(downurl);
			 if(hostList.size()>1){
		    		bkeDownLoadUrl=hostList.get(1);
		    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	/**
	 * 下载准备工作
	 */
    private void prepare(){
    	// Cleared per run so a switch from an earlier run does not skip this run's size check.
    	isChangedDownUrl=false;
    	if(bFirst){
    		// The thread count is capped at maxThreadCount before the range arrays are sized.
    		if(defaultThreadCount>maxThreadCount){
        		defaultThreadCount=maxThreadCount;
        	}
        	nStartPos =new long[defaultThreadCount];
            nEndPos = new long[defaultThreadCount];
    	}
    }
    /**
     * check whether need downLoad 
     * @return
     */
    private boolean checkWhetherNeedDownLoad() {
    	// Always returns true after fetching the size and asking delFile() to remove the temporary
    	// file and any earlier finished file, so each start begins from byte zero.
    	boolean need=true;
		//从网络获取文件的大小
		nFileLength=getFileSizeFromNetWork();
		//删除已下载缓存文件和已下载成功的文件
		dealReDownLoad();
		return need;
    }
    /**
     * if need ReDownLoad  
     */
    private void dealReDownLoad(){
    	//删除临时缓存区已下载文件
    	delFile(tmpFile);
    	//删除已下载成功的文件
    	delFile(getFileByPath(fileSaveDirStr+File.separator+fileName));
	}
    /**
     *  get location version file content.
     * @param versionFile
     * @return
     */
	private String getLocalVersion(String versionFile) {
		// Returns the first line, "" when the file cannot be opened or read, and null when it is
		// empty.
		BufferedReader br = null;
		String version="";
		try {
			br = new BufferedReader(new FileReader(versionFile));
			version = br.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return version;

	}
	/**
	 * write new version into versionfile.
	 * @param versionFile
	 * @param newVersion
	 */
	private void writeVersionFile(String versionFile,String newVersion){
		BufferedWriter bw = null;
		try {
			// FileWriter without append truncates, so the file ends up holding only newVersion.
			bw = new BufferedWriter(new FileWriter(versionFile));
			bw.write(newVersion);
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * check whether the  network file legality。
	 * @return
	 */
	private boolean checkNetworkFileLegality(){
		boolean isLegal=true;
		// -1 means no Content-Length or a failed request, -2 an HTTP status of 400 or more; both
		// make startDownload() return without starting workers.
		if(nFileLength==-1){
			isLegal=false;
		}else if(nFileLength==-2){
			isLegal=false;
		}
		return isLegal;
	}
	
    /**
     * startDownload 
     */
	public void startDownload() {
        prepare();
        
		long startTime = System.currentTimeMillis();
		try {
			needDownLoad=checkWhetherNeedDownLoad();
            if (!needDownLoad || !checkNetworkFileLegality()) {
                return;
            }

            // 初始化每个线程下载的区间
            if (bFirst) {
                // 每线程下载多少字节
                for (int i = 0; i < nStartPos.length; i++) {
                    // Integer division: for 10 bytes and 3 threads each share is 3, so starts are
                    // 0, 3, 6, ends are the next start, and the last end is 10, giving the
                    // remainder to the last range; with one thread the range is 0 to nFileLength.
                    nStartPos[i] = nFileLength / nStartPos.length * i;
                }
                for (int i = 0; i < nEndPos.length - 1; i++) {
                    nEndPos[i] = nStartPos[i + 1];
                }
                nEndPos[nEndPos.length - 1] = nFileLength;
            }
            upgradeListener.onFileDownLoadBegin(nFileLength);
            // 创建线程并启动
            fileSplitterFetch=new ApkDownloadThread[nStartPos.length];
            
            for (int i = 0; i < nStartPos.length; i++) {
                fileSplitterFetch[i] = new ApkDownloadThread(downloadUrl,fileSaveDirStr+File.separator+fileName,nStartPos[i], nEndPos[i], i,this);
                Utility.log("Thread " + i + " , nStartPos = " + nStartPos[i] + ", nEndPos = " + nEndPos[i]);
                fileSplitterFetch[i].start();
            }
            //每隔500ms检测全部线程是否下载完毕
            int sleepTime=500;
            // Blocks the timer thread until every worker reports bDownOver or a stop sets bStop.
            while (!bStop) {
                Utility.sleep(sleepTime);
                boolean breakWhile = true;
                for (int i = 0; i < nStartPos.length; i++) {
                    if (!fileSplitterFetch[i].bDownOver) {
                        breakWhile = false;
                        break;
                    }
                }
                if (breakWhile) {
                	break;
                }
            }
            // A run aborted by a URL switch skips the check; the next timer tick restarts it.
            if(!isChangedDownUrl){
            //下载完毕 校验文件并清除缓存文件
            long endTime=System.currentTimeMillis();
            long costTime=(endTime-startTime)/1000;
            Utility.log("download over casttime:"+costTime+"s");
            // 校验已下载的数据大小
  			if (getDownLoadedFileSize(fileSaveDirStr+File.separator+fileName) == nFileLength) {
  				// The saved file's length matched Content-Length: report the end, mark success so
  				// no restart happens, and cancel the timer.
  				upgradeListener.onFileDownLoadEnd();
  				//下载成功
                downloadSuccess=true;
  				cancelTimerTask();
  				delFile(tmpFile);
  			} else {
  				// On a length mismatch both files are deleted so the next attempt starts over.
  				responseError("download over but file error!");
  				delFile(tmpFile);
  				delFile(getFileByPath(fileSaveDirStr+File.separator+fileName));
  			}
            }
        } catch (Exception e) {
        	// Any exception in this run goes through the URL-switch and retry path.
        	responseError(getExceptionInfo(e));
            e.printStackTrace();
        }  
	}
	
	/**
	 * get the file size.
	 * @return
	 */
	public int getFileSize(){
		return nFileLength;
	}
	    /**
     * 从网络中获取文件大小
     * @return
     */
    private int getFileSizeFromNetWork() {
        // Shadows the field; startDownload() stores the returned value.
        int nFileLength = -1;
        HttpURLConnection httpConnection=null;
        try {
        	if(downloadUrl.indexOf("http")<0){
        		downloadUrl="http://" + downloadUrl;
        	}
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "NetFox");
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(10000);
            int responseCode=httpConnection.getResponseCode();               
            // An error status switches URL first, then returns -2 so the caller aborts this run.
            if(responseCode>=400){
            	changeDownUrl(false);
            	processErrorCode(responseCode);
                return -2;
            }
         
            String sHeader;
            // Keys are read from index 1 and compared case-sensitively with "Content-Length"; if
            // it is absent the loop ends at the first null key and -1 is returned.
            for (int i = 1;; i++) {
                sHeader=httpConnection.getHeaderFieldKey(i);
                if(sHeader!=null)
                {
                    if(sHeader.equals("Content-Length")) {
                        nFileLength = Integer.parseInt(httpConnection.getHeaderField(sHeader));
                        break;
                    }
                }
                else
                    break;
            }
            disConnect(httpConnection);
        } catch (Exception e) {
        	// Failures go to responseError() and -1 is returned.
        	disConnect(httpConnection);
            responseError(getExceptionInfo(e));
            e.printStackTrace();
        }
        Utility.log(nFileLength);
        return nFileLength;
    }
    /**
     * 断开http链接
     * @param httpConnection
     */
    private void disConnect(HttpURLConnection httpConnection){
    	if(httpConnection!=null){
        try {
        	 httpConnection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	}
    }
    /**
     * 累加已下载大小并回调下载进度
     */
    protected void append(int size,String tmp) {
    	// Workers call this concurrently; the shared lock keeps the sum consistent, and clamping
    	// caps progress at nFileLength, e.g. 1000 + 2048 on a 2500-byte file reports 2500.
    	synchronized (lock) {
    		downloadingSize += size;
			if (downloadingSize > nFileLength) {
				downloadingSize = nFileLength;
			}
			upgradeListener.onFileDownLoadProgress(downloadingSize);
		}
    }

    /**
     * HTTP错误拦截
     * @param nErrorCode
     */
    private void processErrorCode(int nErrorCode) {
        System.err.println("Error Code : " + nErrorCode);
    }
    /**
     * 停止下载
     */
    protected void stopDownLoadTask(){
    	// Stops each existing worker and sets bStop but leaves the timer running, so a later tick
    	// can restart unless the download succeeded.
    	stopCount++;
        if(nStartPos!=null&&fileSplitterFetch!=null){
        for (int i = 0; i < nStartPos.length; i++) {
        	if(fileSplitterFetch[i]!=null){
            fileSplitterFetch[i].stopSelf();
        	}
        }
        }
        bStop=true;
    }
	
	private void delFile(File f) {
		String fileName="";
		try {
			// A null f throws here and is caught, so only a log line results.
			if (f.exists()) {
				fileName=f.getName();
				f.delete();
			}
			Utility.log("delete "+fileName+" file success....");
		} catch (Exception e) {
			Utility.log("delete "+fileName+" file failed....");
			e.printStackTrace();
		}
	}
	private int getDownLoadedFileSize(String filePath) {
		int fileSize = 0;
		try {
			File f = new File(filePath);
			if (f.exists()) {
				// The int cast truncates lengths above Integer.MAX_VALUE.
				fileSize = (int) f.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}
	private File getFileByPath(String filePath) {
		File f = null;
		try {
			f = new File(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
	 protected void responseError(String error) {
		 	Utility.log(">>>>>>>>>>>>>>>>>>>>responseError:"+error);
		 	// Only above totalCycleCount is the error reported and the timer cancelled; otherwise
		 	// the URL is switched, which itself increments cycleCount.
		 	if(cycleCount>totalCycleCount){
		 		  upgradeListener.onFileDownLoadError(error);
		 		  cancelTimerTask();
		 	}else{
		 		  changeDownUrl(false);
		 	}
	    }
	    /**
	     * 判断是否需要回调下载错误
	     * @param error
	     * @return
	     */
	    private boolean checkNeedCallBackDownLoadError(String error){
	    	boolean response=false;
	    	// Matches by substring in stack-trace text, so these names anywhere in the cause chain
	    	// count.
	    	if(error.indexOf("IOException")>-1){
	    		response=true;
	    	}
	    	if(error.indexOf("MalformedURLException")>-1){
	    		response=true;
	    	}
	    	if(error.indexOf("UnknownHostException")>-1){
	    		response=true;
	    	}
	    	if(error.indexOf("ConnectException")>-1){
	    		response=true;
	    	}
	    
	    	return response;
	    	
	    }
		/**
		 * use Timer process the download and reDownload service.
		 */
		public void download() {
			// The first tick starts the download; later ticks restart only after a stop while
			// downloading is still needed and has not succeeded, clearing bStop first so the new
			// poll loop runs.
			task=new TimerTask() {
				@Override
				public void run() {
					if(isFirstTime){
						isFirstTime=false;
						startDownload();
					}
					// Here this is the TimerTask, not the downloader.
					synchronized (this) {
						if(bStop&&needDownLoad&&!downloadSuccess){
							restartCount++;
							bStop=false;
							Utility.log("reDownLoad..........................");
				        	startDownload();
			            }
					}
				}
			};
			// First tick after 1 ms, then every 10 s with fixed delay.
			timer.schedule( task, 1, 10000);
		}
		
		private void cancelTimerTask(){
			 // A cancelled Timer accepts no new schedule, so download() cannot be reused on this
			 // object.
			 timer.cancel();
			 task.cancel();
			 stopDownLoadTask();
			 System.out.println("restart count:"+restartCount);
			 System.out.println("stopDownLoadTask count:"+stopCount);
		}
		
		/**
		 * 检测播放器proxy的下载速度是否大于20kb/s
		 * @return
		 */
		private boolean isStopDownLoadTask(){
			boolean isStopDownLoadTask=false;
			try {
				// A null result flips proxyUrl to the other port for the next call; speed comes
				// from the realtime field, else the average field, else stays 0.
				LocalProxyInfo localProxyInfo = MironoData.getInstance().parserLocalProxyInfo(proxyUrl);
				if(localProxyInfo==null){
					if(proxyUrl.equals(proxyUrl5657)){
					   proxyUrl=proxyUrl5656;
					}else{
						proxyUrl=proxyUrl5657;
					}
				}
				Utility.log("current proxyUrl:"+proxyUrl);
				float downSpeed = 0;
				if (localProxyInfo != null) {
					String realtimeSpeedStr = localProxyInfo.getRealtimeSpeed();
					if (StringUtil.isNotNull(realtimeSpeedStr)) {
						downSpeed = StringUtil.getDownSpeed(realtimeSpeedStr);
					} else {
						String downSpeedStr = localProxyInfo.getDownspeed();
						if (StringUtil.isNotNull(downSpeedStr)) {
							downSpeed = StringUtil.getDownSpeed(downSpeedStr);
						}
					}
				}
				if (downSpeed > 20.0F) {
					isStopDownLoadTask = true;
					Utility.log("isStopDownLoadTask player proxy is working " + downSpeed +"kb >20kb so  stop download......");
				} else {
					Utility.log("isStopDownLoadTask player proxy is notworking " + downSpeed +"kb <20kb so  go download......");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isStopDownLoadTask;
		}
		
		private String getExceptionInfo(Exception e) {
			String result = "";
			try {
				Writer writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				// Prints the exception and then each cause in turn into one string; returns "" if
				// that fails.
				e.printStackTrace(printWriter);
				Throwable cause = e.getCause();
				while (cause != null) {
					cause.printStackTrace(printWriter);
					cause = cause.getCause();
				}
				printWriter.close();
				result = writer.toString();
				writer.close();
			} catch (Exception e1) {
			}
			return result;
		}
		
		 /**
	     * 停止下载
	     */
		public void stopFileDownLoader(){
			cancelTimerTask();
		}
		
		public void setCheckProxySpeed(boolean isCheckProxySpeed) {
			// Writes a static flag, so it affects every reader of AuxiliaryConstants, not only
			// this downloader.
			AuxiliaryConstants.isCheckProxySpeed = isCheckProxySpeed;
		}
		
}
