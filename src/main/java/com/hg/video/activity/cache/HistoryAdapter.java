/*
 * Backs a watch-history list: each row shows a HistoryBean's name, title and playback progress
 * bar, with the row layout chosen by bean.state. Posters come from bean.imageURL. A row without
 * movieID may have its image URL looked up over HTTP by name and saved back to the bean and
 * HistoryDB. notifyDataSetChanged also toggles a no-data view, so context must be an Activity
 * whose layout contains that view.
 */
package com.hg.video.activity.cache;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hg.library.config.ImageLoaderConfig;
import com.hg.library.http.HttpClient;
import com.hg.library.http.RequestHandle;
import com.hg.video.R;
import com.hg.video.database.HistoryBean;
import com.hg.video.database.HistoryDB;
import com.hg.video.speech.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 观看历史Adapter
 */
public class HistoryAdapter extends BaseAdapter {
	private List<HistoryBean> list;
	private Context context;

	public HistoryAdapter(Context concontext) {
		this.context = concontext;
		list = new ArrayList<HistoryBean>();
	}

	public List<HistoryBean> getList() {
		return list;
	}

	public void setList(List<HistoryBean> list) {
		// Null becomes an empty list; otherwise the given list is kept by reference.
		this.list = null == list ? new ArrayList<HistoryBean>() : list;
	}

	public void removiePos(int position) {
		// Positions at or past the end are ignored without a refresh.
		if (list != null && list.size() > position) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HistoryBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		ImageView image;
		TextView title;
		TextView textView;
		LinearLayout main_ll;
		ProgressBar progressBar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The ViewHolder stored in the row's tag saves repeated view lookups when rows are
		// recycled.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_history_record_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.adapter_history_record_item_iv);
			holder.textView = (TextView) convertView.findViewById(R.id.adapter_history_record_item_name_tv);
			holder.title = (TextView) convertView.findViewById(R.id.adapter_history_record_item_title_tv);
			holder.main_ll = (LinearLayout) convertView.findViewById(R.id.adapter_history_record_item_main_ll);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.adapter_history_record_item_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HistoryBean bean = list.get(position);

		// State 0 shows the title, 1 keeps its space but hides it, 2 collapses it, and 3 hides the
		// whole row and returns before binding; other values bind with whatever visibility the
		// recycled view had.
		switch (bean.state) {
		case 0:
			holder.main_ll.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.main_ll.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.INVISIBLE);
			break;
		case 2:
			holder.main_ll.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.GONE);
			break;
		case 3:
			holder.main_ll.setVisibility(View.GONE);
			return convertView;
		}
		holder.title.setText(bean.title);
		holder.textView.setText(bean.name);
		int playTime = bean.historyTime;
		int duration = bean.mDuration;
		if (duration > 0) {
			// Progress is per mille: 300 played of 1200 gives 250. A duration of zero or less sets
			// 0 and avoids the division.
			int progress = (int) ((float) playTime / (float) duration * 1000);
			holder.progressBar.setProgress(progress);
		} else {
			holder.progressBar.setProgress(0);
		}

		// The tag records which bean this view shows, so the async callback can tell whether the
		// row has since been recycled.
		holder.image.setTag(bean);
		// Rows without movieID take the lookup path; for other rows a null imageURL leaves the
		// image unchanged.
		if (bean.movieID == null || bean.movieID.equals("")) {
			requestImage(holder.image, bean);
		} else {
			if (bean.imageURL != null) {
				ImageLoader.getInstance().displayImage(bean.imageURL, holder.image,
						ImageLoaderConfig.showDisplayImage(R.drawable.category_item_pic1, R.drawable.category_item_pic1));
			}
		}
		return convertView;
	}

	/**
	 * 直接网络请求去图片地址
	 * 
	 * @param imageView
	 * @param bean
	 */
	private void requestImage(final ImageView imageView, final HistoryBean bean) {

		// A lookup happens only when the URL is null, empty or "none".
		if (null == bean.imageURL || bean.imageURL.equals("") || bean.imageURL.equals("none")) {
			if (null == bean.name || bean.name.equals("")) {
				// With no name, the name is derived from the file name of mPath; if that file is
				// gone, only the placeholder is shown.
				File file = new File(bean.mPath);
				if (!file.exists()) {
					imageView.setImageResource(R.drawable.category_item_pic1);
					return;
				}
				bean.name = Util.filterMovieStr(file.getName());
			}
			imageView.setImageResource(R.drawable.category_item_pic1);
			// The name is URL-encoded as the keyword parameter.
			String url = "http://video-lookup.example:2501/find?keyword=" + Uri.encode(bean.name);
			HttpClient.get(url, new RequestHandle() {

				@Override
				protected void onSuccess(Call call, Response response) {
					try {
						String result = response.body().string();
						JSONObject josnObject = new JSONObject(result);
						final String path = josnObject.getString("image");
						// Saving the found URL to the bean and database lets later binds skip the
						// lookup.
						bean.imageURL = path;
						HistoryDB.getinstance(context).insertToDB(bean);

						// post runs the display on the view's UI thread.
						imageView.post(new Runnable() {
							@Override
							public void run() {
								// Skip if the view now shows a different bean.
								if (imageView.getTag() != bean) {
									return;
								}
								ImageLoader
										.getInstance()
										.displayImage(
												path,
												imageView,
												ImageLoaderConfig.showDisplayImage(R.drawable.category_item_pic1,
														R.drawable.category_item_pic1));
							}
						});
					} catch (Exception e) {

					}
				}

				// On failure the placeholder stays.
				@Override
				protected void onFailure(String error, Call call, IOException e) {

				}
			});
		} else {
			ImageLoader.getInstance().displayImage(bean.imageURL, imageView,
					ImageLoaderConfig.showDisplayImage(R.drawable.category_item_pic1, R.drawable.category_item_pic1));
		}
	};

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Each refresh also shows the no-data view when the list is empty and hides it otherwise.
		if (list.size() == 0) {
			((Activity) context).findViewById(R.id.all_video_page_no_data).setVisibility(View.VISIBLE);
		} else {
			((Activity) context).findViewById(R.id.all_video_page_no_data).setVisibility(View.GONE);
		}
	}
}
