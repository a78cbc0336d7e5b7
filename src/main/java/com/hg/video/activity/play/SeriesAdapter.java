package com.hg.video.activity.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hg.video.R;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页系列影片适配器: 每行一部同系列影片; 保留同一个列表对象, 后台加载后直接刷新
 */
public class SeriesAdapter extends BaseAdapter {

    private List<Film> list = new ArrayList<Film>();

    private Context context;

    public SeriesAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Film> list) {
        this.list = list == null ? new ArrayList<Film>() : list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_series_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.adapter_series_item_tv)).setText(list.get(position).getFilmName());
        return convertView;
    }
}
