/*
 * Shows messages in a toast built from a custom layout, with one static Toast instance shared by
 * every showMessage call. Each overload gets the toast through getToast, fills text views by id
 * and then shows it. The countdown overload also starts a worker thread that updates the seconds
 * view and calls the listener when it finishes.
 */
package com.hg.library.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.highglass_library.R;

public class HiToast extends Toast{
	/**
	 * Created once, from the first context passed in, and reused after that.
	 */
	private static Toast toast;
	public HiToast(Context context) {
		super(context);
	}

	public static final Toast showMessage(Context context,CharSequence message,int duration){
		Toast toast=getToast(context, duration);
		View view=toast.getView();
		TextView mess=(TextView) view.findViewById(R.id.message);
		mess.setText(message);
		toast.show();
		return toast;
	}
	
	/**
	 * The seconds text is shown as given, with no countdown.
	 */
	public static final Toast showMessage(Context context,CharSequence title,CharSequence message,CharSequence seconds,int duration){
		Toast toast=getToast(context, duration);
		View view=toast.getView();
		TextView t=(TextView) view.findViewById(R.id.title);
		t.setText(title);
		TextView mess=(TextView) view.findViewById(R.id.message1);
		mess.setText(message);
		TextView secon=(TextView) view.findViewById(R.id.seconds);
		secon.setText(seconds);
		toast.show();
		return toast;
	}

	/**
	 * Duration is fixed at LENGTH_LONG, and the countdown only runs when listener is non-null.
	 */
	public static final Toast showMessage(Context context,CharSequence title,CharSequence message,int second,final OnHiToastDisplayListener listener){
		Toast toast=getToast(context, Toast.LENGTH_LONG);
		View view=toast.getView();
		TextView t=(TextView) view.findViewById(R.id.title);
		t.setText(title);
		TextView mess=(TextView) view.findViewById(R.id.message1);
		mess.setText(message);
		final TextView secon=(TextView) view.findViewById(R.id.seconds);
		toast.show();
		//倒计时显示秒数,结束后回调
		if(listener!=null){
			new Thread(new Runnable() {
				public void run() {
					// Posting through the view makes the text changes run on the UI thread.
					secon.post(new Runnable() {

							public void run() {
								secon.setText("3s");
							}
						});
					// Runs four one-second sleeps, and each one posts 3 minus the step count, so
					// after the first second the view shows "2s".
					for (int j = 0; j < 3+1; j++) {
						SystemClock.sleep(1000);
						final int finalJ = j+1;
						secon.post(new Runnable() {

								public void run() {
									secon.setText((3-finalJ)+"s");
								}
							});
					}
					// Called on the worker thread, about four seconds after show.
					listener.onFinish();
				}
			}).start();;
		}
		
		return toast;
	}
    
    /**
     * A new layout is inflated on every call, so no text from an earlier message carries over.
     */
    private static final Toast getToast(Context context,int duration){
        if (toast==null) {
        	toast=new Toast(context);
		}
        
        View view = View.inflate(context, R.layout.toast_layout, null);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
    
    
    
    public interface OnHiToastDisplayListener{
		public void onFinish();
	}
}
