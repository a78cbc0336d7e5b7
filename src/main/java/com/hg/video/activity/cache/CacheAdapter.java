package com.hg.video.activity.cache;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.library.config.ImageLoaderConfig;
import com.hg.video.R;
import com.hg.video.database.DownLoadBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存(下载中/已下载)Adapter: 一格一部影片, 剧集多集时显示集数
 */
public class CacheAdapter extends BaseAdapter {
    private List<DownLoadBeanList> list = new ArrayList<DownLoadBeanList>();
    private Context context;

    public CacheAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<DownLoadBeanList> list) {
        this.list = null == list ? new ArrayList<DownLoadBeanList>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DownLoadBeanList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView textView;
        public TextView state;
        public TextView progress;
        public CacheProgress progress_cp;
        public ImageView state_iv;
        public View series_rl;
        public TextView series_num_tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cache_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.adapter_cache_item_iv);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.progress = (TextView) convertView.findViewById(R.id.progress);
            holder.progress_cp = (CacheProgress) convertView.findViewById(R.id.progress_cp);
            holder.state_iv = (ImageView) convertView.findViewById(R.id.state_iv);
            holder.series_rl = convertView.findViewById(R.id.series_rl);
            holder.series_num_tv = (TextView) convertView.findViewById(R.id.series_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<DownLoadBean> beans = list.get(position).downLoadBeans;
        DownLoadBean bean = beans.get(0);
        if (beans.size() > 1) {
            holder.series_rl.setVisibility(View.VISIBLE);
            holder.series_num_tv.setText(beans.size() + "");
            holder.textView.setText(bean.name);
            holder.state.setText("");
            holder.state_iv.setVisibility(View.GONE);
            holder.progress_cp.setVisibility(View.GONE);
            holder.progress.setText("");
        } else {
            holder.series_rl.setVisibility(View.GONE);
            if (bean.mType != null && (bean.mType.equals("1") || bean.mType.equals("6"))) {
                holder.textView.setText(bean.name + " " + bean.sid);
            } else {
                holder.textView.setText(bean.name);
            }
            holder.state.setText(getString(bean.state));
            switch (bean.state) {
                case 0:
                case 11:
                    holder.state_iv.setVisibility(View.GONE);
                    holder.progress_cp.setVisibility(View.VISIBLE);
                    holder.progress_cp.setFromDegree(bean.progress);
                    holder.progress.setText(bean.progress + "%");
                    break;
                case 1:
                    holder.state_iv.setVisibility(View.GONE);
                    holder.progress_cp.setVisibility(View.VISIBLE);
                    holder.progress_cp.setFromDegree(0);
                    holder.progress.setText("");
                    break;
                default:
                    holder.progress_cp.setVisibility(View.GONE);
                    holder.state_iv.setVisibility(View.VISIBLE);
                    holder.state_iv.setImageResource(getImage(bean.state));
                    holder.progress.setText("");
                    break;
            }
        }
        ImageLoader.getInstance().displayImage(bean.imageURL, holder.image,
                ImageLoaderConfig.showDisplayImage(R.drawable.category_item_pic1, R.drawable.category_item_pic1));
        return convertView;
    }

    /**
     * 下载状态 (VideoLoadService.STATE_*, -1 ~ 16) 的文字
     */
    public String getString(int state) {
        String[] labels = context.getResources().getStringArray(R.array.cache_state_labels);
        int i = state + 1;
        return i >= 0 && i < labels.length ? labels[i] : "";
    }

    /**
     * 下载状态的图标
     */
    public int getImage(int state) {
        switch (state) {
            case 9:
                return R.drawable.cache_series_item_downloaded_icon;
            case 7:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                return R.drawable.cache_series_item_download_error_icon;
            case 3:
            case 4:
                return R.drawable.cache_item_paused_icon;
            default:
                return R.drawable.cache_series_item_downloading_icon;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        ((Activity) context).findViewById(R.id.all_video_page_no_data)
                .setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
