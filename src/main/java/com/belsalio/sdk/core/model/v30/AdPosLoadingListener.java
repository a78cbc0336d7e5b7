/*
 * Shows a timed ad view inside mViewGroup, built from the first media entry of mAdPos, which comes
 * from AdPosBaseListener. If that entry has no source, show() reports at once and ends the ad;
 * otherwise it signals start, builds an EpgExitView from the entry's fields and attaches it. The
 * view's timer callbacks report on success, then detach the view and end the ad. stop() and
 * reset() halt the view's task and detach it.
 */
package com.belsalio.sdk.core.model.v30;

import android.text.TextUtils;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;

public class AdPosLoadingListener extends AdPosBaseListener{

	private ReportManager reportManager;
	private EpgExitView mEpgExitView;
	/**
	 * Set true when show() attaches the view, false when stop() or reset() detaches it.
	 */
	boolean isView;
	
	public void show(){
		Lg.d("AdPosLoadingListener , show()");
		reportManager = ReportManager.getInstance();

		// Only index 0 is read, so mediaInfoList needs one entry or get(0) throws. An empty source
		// skips onAdStart and goes straight to report and onAdEnd.
		if(TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
			// The last argument is the first two characters of id; a shorter id makes substring
			// throw.
			reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
			mAdPosStatusListener.onAdEnd();
		}else{
			mAdPosStatusListener.onAdStart();

			Lg.i("AdPosLoadingListener , show() , mViewGroup width = " + mViewGroup.getWidth() + ", height = " + mViewGroup.getHeight());
			Lg.i("AdPosLoadingListener , show() , width = " + DisplayManagers.getInstance().getScreenWidth() + ", height = " + DisplayManagers.getInstance().getScreenHeight());

			mEpgExitView = new EpgExitView(mViewGroup, mViewGroup.getContext(), 10);

			String innerText = mAdPos.mediaInfoList.get(0).getInnercontent();

			String source = mAdPos.mediaInfoList.get(0).getSource();
			String Length = mAdPos.mediaInfoList.get(0).getLength();
			int innerMediaPos = 0;
			if(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnermediapos()))
				innerMediaPos = Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnermediapos());
			// A blank length means 5 seconds; "12" gives 12, and a non-numeric value throws
			// NumberFormatException.
			mEpgExitView.setData(innerText, source, Integer.parseInt(TextUtils.isEmpty(Length) ? "5" : Length), innerMediaPos,
					mAdPos.mediaInfoList.get(0).getInnersource(), mAdPos.mediaInfoList.get(0).getInnernamepos(), mAdPos);
			mEpgExitView.setOnTimerTextListener(new EpgExitView.TimerText() {
				@Override
				public void success() {
					Lg.d("AdPosLoadingListener , show()#TimerText.success()-->成功后汇报");
					reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
				}
				@Override
				public void removeView() {
					Lg.d("AdPosLoadingListener , show()#TimerText.RemoverView()==>mAdPosStatusListener.onAdEnd()");
					mViewGroup.removeView(mEpgExitView);
					mAdPosStatusListener.onAdEnd();
				}

				@Override
				public void getCurrentTime(int time) {
					Lg.d("AdPosLoadingListener , show()#TimerText.getCurrentTime() , second = " + time);
				}
			});
			mViewGroup.addView(mEpgExitView);
			isView = true;
		}
	}
	
	public void stop(){
		Lg.e("AdPosLoadingListener , stop()");
		// Without this check, stop() before show(), or after an empty-source show(), would
		// dereference null.
		if(mEpgExitView != null){
			mEpgExitView.StopTask();
			mViewGroup.removeView(mEpgExitView);
			isView = false;
		}
	}

	/**
	 * Does the same as stop().
	 */
	public void reset() {
		Lg.e("AdPosLoadingListener , reset()");
		if(mEpgExitView != null){
			mEpgExitView.StopTask();
			mViewGroup.removeView(mEpgExitView);
			isView = false;
		}
	}
}
