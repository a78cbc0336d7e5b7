/*
 * Supplies poster-and-name items to a gallery as an endless loop over one list of VR entries. Each
 * adapter position is folded onto the list with a modulo, so scrolling in either direction keeps
 * repeating the same entries. Images load through the shared image loader, with a default
 * landscape drawable shown while loading and on failure.
 */
package com.hg.video.activity.play.vr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.library.config.ImageLoaderConfig;
import com.hg.video.R;
import com.hg.video.activity.category.landscape.VRBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VrRecommendAdapter extends BaseAdapter {

    /**
     * Starts empty so the count methods work before setList is called.
     */
    private List<VRBean> beans = new ArrayList<>();
    private Context context;

    public VrRecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list becomes a new empty list; any other list is stored as given, so later changes to
     * it show through here.
     */
    public void setList(List<VRBean> list) {
        this.beans = list == null ? new ArrayList<VRBean>() : list;
    }

    /**
     * A non-empty list reports Integer.MAX_VALUE rows, so the gallery never reaches an end; an
     * empty list reports none.
     */
    @Override
    public int getCount() {
        return beans.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Wraps the position onto the list, e.g. with 3 beans position 7 maps to 7 % 3 = 1.
     */
    @Override
    public VRBean getItem(int i) {
        return beans.get(i % (beans.size() == 0 ? 1 : beans.size()));
    }

    /**
     * The id is the wrapped list index, so every repeat of one entry shares the same id.
     */
    @Override
    public long getItemId(int i) {
        return i % (beans.size() == 0 ? 1 : beans.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the item's own root layout params are not applied
            // from a parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_vr_recommand_item, null);
            holder.image = convertView.findViewById(R.id.adapter_vr_recommand_item_iv);
            holder.textView = convertView.findViewById(R.id.adapter_vr_recommand_item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Same modulo wrap as getItem, so each of the many positions reuses one of the list's
        // beans.
        VRBean vrBean = beans.get(position % beans.size());
        holder.textView.setText(vrBean.name);
        ImageLoader.getInstance().displayImage(vrBean.post_url, holder.image, ImageLoaderConfig.showDisplayImage(R.drawable.landscape_default_img, R.drawable.landscape_default_img));

        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView textView;
    }
}
