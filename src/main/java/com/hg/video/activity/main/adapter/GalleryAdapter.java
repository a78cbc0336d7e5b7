/*
 * Recycler adapter for film posters. Each cell shows the film image, a placeholder hint for a film
 * without a name, or a "view all" label. In type 0, one extra cell is added after the films;
 * getItemData returns null for it, and convert renders a null film as the "view all" cell. A
 * shared focus listener switches the poster between a cornered bitmap when focused and its plain
 * bitmap when not.
 */
package com.hg.video.activity.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.hg.library.ui.textview.LanTingHeiText;
import com.hg.library.widget.CuteCommonAdapter;
import com.hg.video.R;
import com.hg.video.activity.main.ui.CustomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.List;

public class GalleryAdapter extends CuteCommonAdapter<Film> {

    /**
     * Only 0 adds the extra cell. Any other value shows exactly the films.
     */
    private int type = 0;

    public GalleryAdapter(Context mContext, List<Film> datas, int layoutID) {
        super(mContext, datas, layoutID);
    }

    public GalleryAdapter(Context mContext, List<Film> datas, int layoutID, int tp) {
        super(mContext, datas, layoutID);
        this.type = tp;
    }

    public void setType(int type) {
        this.type = type;
    }

    // type 0 adds a trailing "view all" item
    @Override
    public int getItemCount() {
        // For example, 5 films give a count of 6, and position 5 is the extra cell.
        if (type == 0) return super.getItemCount() + 1;
        return super.getItemCount();
    }

    @Override
    public Film getItemData(int position) {
        // Positions past the real data return null instead of reaching the underlying list.
        if (position >= super.getItemCount()) return null;
        return super.getItemData(position);
    }

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Every cell layout must contain a CustomImageView with id background, or this cast or
            // lookup fails.
            CustomImageView imageView = (CustomImageView) v.findViewById(R.id.background);
            Bitmap bitmap = imageView.getImageBitmap();
            if (bitmap != null) {
                if (hasFocus) {
                    imageView.setCornerBitmap();
                } else {
                    // Resetting the bitmap it already holds restores the plain image after the
                    // cornered one.
                    imageView.setImageBitmap(imageView.getImageBitmap());
                }
            }
        }
    };

    @Override
    public void convert(View view, int position, Film s) {
        CustomImageView myBackground = (CustomImageView) view.findViewById(R.id.background);
        LanTingHeiText myHint = (LanTingHeiText) view.findViewById(R.id.hint);
        LanTingHeiText viewAll = (LanTingHeiText) view.findViewById(R.id.view_all);
        view.setOnFocusChangeListener(focusChangeListener);
        // Cells are recycled, so the hint and view-all text are cleared or set on every bind.
        myHint.setText("");
        if (s == null) {
            myBackground.setTag(null);
            viewAll.setText("查看全部 >>");

        } else {
            viewAll.setText("");
            if (s.getFilmName() == null) {
                myBackground.setTag(null);
                // A film whose name is null gets the "nothing" string, and no image is requested.
                myHint.setText(mContext.getResources().getString(R.string.nothing));
            } else {
                ImageLoader.getInstance().displayImage(s.getImgUrl(), myBackground);
            }
        }


    }

    /**
     * Loads an image synchronously off the UI thread. It posts the bitmap only if the view's tag
     * still equals this url, so a recycled view is not given another cell's image.
     */
    class LoadImageThread extends Thread {
        ImageView imageView;
        String url;

        public LoadImageThread(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        public void run() {
            final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
            if (imageView.getTag() == null || !imageView.getTag().equals(url)) return;
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });

        }
    }

}
