/*
 * Feeds film entries to an adapter view as an endlessly repeating list. When at least one film is
 * present, the reported count is Integer.MAX_VALUE and each position is mapped back into the real
 * list with a modulo, so scrolling wraps around. Each row shows the film name and loads the film
 * image through the shared ImageLoader, with one drawable used as both placeholder and failure
 * image.
 */
package com.hg.video.activity.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.library.config.ImageLoaderConfig;
import com.hg.video.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页面推荐影片列表适配器
 */
public class RecommendAdapter extends BaseAdapter {

	private List<Film> list;

	private Context context;

	public RecommendAdapter(Context context) {
		this.context = context;
		list = new ArrayList<Film>();
	}

	/**
	 * 设置播放列表数据
	 * 
	 * @param list
	 */
	public void setList(List<Film> list) {
		// A null list is replaced by an empty one, so the size checks in the other methods never
		// see null.
		this.list = list == null ? new ArrayList<Film>() : list;
	}

	@Override
	public int getCount() {
		// Zero for an empty list, so the view asks for no rows; otherwise the count is effectively
		// unbounded and positions wrap through the films.
		return list.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Film getItem(int position) {
		// The divisor falls back to 1 for an empty list to avoid division by zero. With three
		// films, position 7 maps to index 7 % 3 = 1.
		return list.get(position % (list.size() == 0 ? 1 : list.size()));

	}

	@Override
	public long getItemId(int position) {
		return position % (list.size() == 0 ? 1 : list.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in the tag, so inflation and view lookups
		// happen only for new rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recommand_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.adapter_recommand_item_iv);
			holder.textView = (TextView) convertView.findViewById(R.id.adapter_recommand_item_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getCount reports no rows for an empty list, so list.size() is nonzero by the time rows
		// are bound.
		Film film = list.get((position % list.size()));
		holder.textView.setText(film.getFilmName());

		ImageLoader.getInstance().displayImage(film.getImgUrl(), holder.image,
				ImageLoaderConfig.showDisplayImage(R.drawable.category_item_pic1, R.drawable.category_item_pic1));

		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView textView;
	}

}
