package com.hg.video.activity.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.library.config.ImageLoaderConfig;
import com.hg.video.R;
import com.mirono.epg.corelib.model.movie.Film;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页影片网格适配器
 */
public class CategoryAdapter extends BaseAdapter {

	private List<Film> list = new ArrayList<Film>();

	private Context context;

	/** 1: 横版格子 (生活), 其他: 竖版海报 */
	private int type;

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	/** 保留同一个列表对象: 后续分页直接加入其中再刷新 */
	public void setList(List<Film> list) {
		this.list = list == null ? new ArrayList<Film>() : list;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Film getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
		if (holder == null || holder.type != type) {
			holder = new ViewHolder();
			holder.type = type;
			convertView = LayoutInflater.from(context).inflate(
					type == 1 ? R.layout.adapter_category_item_wide : R.layout.adapter_recommand_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.adapter_recommand_item_iv);
			holder.textView = (TextView) convertView.findViewById(R.id.adapter_recommand_item_name_tv);
			convertView.setTag(holder);
		}
		Film film = list.get(position);
		holder.textView.setText(film.getFilmName());
		int placeholder = type == 1 ? R.drawable.load_default_510x260 : R.drawable.load_default_235x345;
		ImageLoader.getInstance().displayImage(film.getImgUrl(), holder.image,
				ImageLoaderConfig.showDisplayImage(placeholder));
		return convertView;
	}

	class ViewHolder {
		int type;
		ImageView image;
		TextView textView;
	}
}
