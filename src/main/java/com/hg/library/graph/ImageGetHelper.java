/*
 * Sets a view's background to a blurred crop of a drawable resource, made off the UI thread and
 * cached as a file. setBackGroundDrawable cancels any previous task that is still running, then
 * starts MyAsncTask. The task loads the cached file through ImageLoader if it exists. Otherwise it
 * decodes the resource, crops and blurs it with ImageProcess.Blur, and writes the result to the
 * cache. onPostExecute then applies the bitmap to the view.
 */
package com.hg.library.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 获取图片资源文件，并输出到sdcard
 * 
 */

public class ImageGetHelper {
	private static final String CACHE_PATH="/mnt/internal_sd/Android/data/";//缓存路径
	private static MyAsncTask setDrawableAsncTask=null;//启动的异步图片加载线程
	public static void setBackGroundDrawable(View root, Context context,int resourseID) {

		// Only the latest task is tracked. A cancelled AsyncTask skips onPostExecute, so the
		// newest request sets the background.
		if (setDrawableAsncTask!=null&&setDrawableAsncTask.getStatus()== AsyncTask.Status.RUNNING){
			setDrawableAsncTask.cancel(true);
		}
		setDrawableAsncTask=new MyAsncTask(root,context,resourseID);
		setDrawableAsncTask.execute();
	}


	private static class MyAsncTask extends AsyncTask<String, Integer, Bitmap> {
		private View view;
		private Context context;
		private int resourseID;
		@Override
		protected Bitmap doInBackground(String... params) {

			// The resource id is the file name, so each resource has one cache entry under the
			// app's package directory.
			String path = CACHE_PATH + context.getPackageName() + "/cache/imageCache/"+resourseID+".jpg";//缓存路径
			Bitmap bitmap=null;
			File bitmapFile=new File(path);
			if (bitmapFile!=null&&bitmapFile.exists()){

				// ImageLoader must already be initialized, for example by ImageLoaderConfig.build.
				bitmap=ImageLoader.getInstance().loadImageSync("file:///" + path);

			}
			if (bitmap==null) {
				 bitmap = BitmapFactory.decodeResource(context.getResources(), resourseID);

				// Crops from (20, 20) a region of width-20 by height/2; a 1920x1080 resource gives
				// 1900x540. The resource must be wider than 20 px and at least 40 px tall.
				bitmap=Bitmap.createBitmap(bitmap, 20,20, bitmap.getWidth()-20, bitmap.getHeight()/2);
				Bitmap blurred = ImageProcess.Blur(bitmap, 50);

				File scaleSavePath = new File(CACHE_PATH + context.getPackageName() + "/cache/imageCache/");
				if (!scaleSavePath.exists()) {
					scaleSavePath.mkdirs();
				}

			// A file that exists at this point failed to load above, so it is deleted and
			// rewritten.
			File file = new File(path);
				if (file.exists()) {
					file.delete();
				}

				// Write errors are ignored: the blurred bitmap is still returned, but no cache
				// file is kept.
				OutputStream fos = null;
				try {
					fos = new BufferedOutputStream(new FileOutputStream(
							file));
					blurred.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
				}
				bitmap.recycle();
				bitmap = blurred;
			}
			return bitmap;

		}
		public MyAsncTask(View view,Context context,int resourseID) {
			this.view = view;
			this.context=context;
			this.resourseID=resourseID;

		}
		protected void onPostExecute(Bitmap s) {
			super.onPostExecute(s);
			if (s!=null) {
				view.setBackground(new BitmapDrawable(s));
			}
		}
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
