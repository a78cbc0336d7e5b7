package com.hg.video.activity.category.landscape;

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
 * VR 分类页视频网格适配器
 */
public class LandScapeVrAdapter extends BaseAdapter {

	private List<VRBean> list = new ArrayList<VRBean>();

	private Context context;

	public LandScapeVrAdapter(Context context) {
		this.context = context;
	}

	/** 保留同一个列表对象: 后续分页直接加入其中再刷新 */
	public void setList(List<VRBean> list) {
		this.list = list == null ? new ArrayList<VRBean>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VRBean getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_landscape_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.adapter_landscape_item_iv);
			holder.textView = (TextView) convertView.findViewById(R.id.adapter_landscape_item_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VRBean bean = list.get(position);
		holder.textView.setText(bean.name);
		ImageLoader.getInstance().displayImage(bean.post_url, holder.image,
				ImageLoaderConfig.showDisplayImage(R.drawable.landscape_default_img));
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView textView;
	}
}
