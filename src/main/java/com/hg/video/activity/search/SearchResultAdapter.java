package com.hg.video.activity.search;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果网格适配器
 */
public class SearchResultAdapter extends BaseAdapter {

	private List<ResultBean> list = new ArrayList<ResultBean>();

	private Context context;

	public SearchResultAdapter(Context context) {
		this.context = context;
	}

	/** 保留同一个列表对象: 后续分页直接加入其中再刷新 */
	public void setList(List<ResultBean> list) {
		this.list = list == null ? new ArrayList<ResultBean>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ResultBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_all_result_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.adapter_search_all_result_item_iv);
			holder.textView = (TextView) convertView.findViewById(R.id.adapter_search_all_result_item_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ResultBean bean = list.get(position);
		holder.textView.setText(bean.name);
		ImageLoader.getInstance().displayImage(bean.imageUrl, holder.image,
				ImageLoaderConfig.showDisplayImage(R.drawable.load_default_235x345));
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView textView;
	}
}
