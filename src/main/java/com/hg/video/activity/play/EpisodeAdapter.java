package com.hg.video.activity.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hg.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页剧集选择适配器: 每格一个集数
 */
public class EpisodeAdapter extends BaseAdapter {

    private List<String> list = new ArrayList<String>();

    private Context context;

    public EpisodeAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_episode_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.adapter_episode_item_tv)).setText(list.get(position));
        return convertView;
    }
}
