/*
 * List-backed adapter: getItemCount and getItemData read the list, onCreateView inflates layoutId
 * with no parent, and onHolderView passes the view to the subclass's convert and returns it
 * unchanged.
 */
package com.hg.library.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class CuteCommonAdapter<S> extends CuteAdapter<S>{
    protected Context mContext;
    protected final String TAG = getClass().getSimpleName();
    private List<S> list;
    private int layoutId;
    private View view;

    public CuteCommonAdapter(Context context, List<S> list, int layoutId) {
        // A null list becomes an empty ArrayList, so getItemCount returns 0 instead of failing.
        if (list==null){
            list = new ArrayList<S>();
        }
        this.mContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void convert(View convertView, int position, S s);

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public S getItemData(int position) {
        // Throws for positions outside 0 to getItemCount() - 1, as List.get does.
        return list.get(position);
    }

    @Override
    public View onHolderView(View convertView, int position, S s) {
            convert(convertView, position, s);
        return convertView;
    }

    @Override
    public View onCreateView(int position, S s) {
        View convertView = View.inflate(mContext,layoutId,null);
        return convertView;
    }
}
