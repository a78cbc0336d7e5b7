/*
 * Shows a gallery of items passed as a JSON string in the "specials" intent extra, with a blurred
 * background image and two title lines that follow the selected item. After a one-second
 * background wait, the list is parsed and bound to the gallery, and listeners are attached.
 * Selection changes reload the background and texts, and a click starts playback through
 * startVideoPlay. The parsed list is shared by the adapter and both listeners, so the positions
 * they receive index straight into it.
 */
package com.hg.video.activity.special;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.hg.library.Interface.ImageLoadingListener;
import com.hg.library.config.ImageLoaderConfig;
import com.hg.library.graph.ImageProcess;
import com.hg.library.model.SpecialModel;
import com.hg.library.ui.textview.LanTingHeiText;
import com.hg.library.widget.CuteCommonAdapter;
import com.hg.video.BaseActivity;
import com.hg.video.R;
import com.hg.video.activity.play.VideoPlayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专题
 */
public class SpecialActivity extends BaseActivity {

    private static final String TAG = SpecialActivity.class.getSimpleName();
    /**
     * Background view, set to a blurred copy of the current item's image once that image has
     * loaded.
     */
    private ImageView bg;
    private SpecialGallery special_gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        initView();
    }

    private void initView() {
        bg = (ImageView) findViewById(R.id.bg);
        special_gallery = (SpecialGallery) findViewById(R.id.special_gallery);
        final LanTingHeiText title = (LanTingHeiText) findViewById(R.id.title);
        final LanTingHeiText title1 = (LanTingHeiText) findViewById(R.id.title1);
        // doInBackground only sleeps about one second off the UI thread; all view work happens in
        // onPostExecute, which runs on the UI thread after the wait.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(1000);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Parsed once here; the adapter, the click listener and the selection listener all
                // close over this same list.
                final List<SpecialModel> models = JSONArray.parseArray(getIntent().getStringExtra("specials"), SpecialModel.class);
                special_gallery.setAdapter(new CuteCommonAdapter<SpecialModel>(SpecialActivity.this, models, R.layout.special_item) {
                    @Override
                    public void convert(View view, int position, final SpecialModel film) {
                        ImageView icon = (ImageView) view.findViewById(R.id.icon);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(film.imgUrl,
                                icon, ImageLoaderConfig.showDisplayImage(R.drawable.main_default));
                        title.setText(film.filmName);
                    }
                });
                // Gives focus to the gallery's selected entry so key navigation starts from it.
                special_gallery.getSelectedView().requestFocus();
                // Picks the item shown first in the background and titles: index 3, or the last
                // index when there are fewer than four items. For example, 10 items give 3 and 2
                // items give 1.
                final int first = Math.min(3, models.size() - 1);
                // The image loads asynchronously and the blurred bitmap is set only when loading
                // completes, while the titles below change at once.
                ImageLoader.getInstance().loadImage(models.get(first).imgUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        bg.setImageBitmap(ImageProcess.Blur(loadedImage, 8, 8.0F));
                    }
                });
                title.setText(models.get(first).filmName);
                title1.setText(models.get(first).description);
                special_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        startVideoPlay(models.get(position));
                    }
                });
                // Keeps the background and both titles in step with the focused item, repeating
                // the initial setup for the new position.
                special_gallery.setOnSelectItemListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ImageLoader.getInstance().loadImage(models.get(position).imgUrl, new ImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                bg.setImageBitmap(ImageProcess.Blur(loadedImage, 8, 8.0F));
                            }
                        });
                        title.setText(models.get(position).filmName);
                        title1.setText(models.get(position).description);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }.execute();
    }

    /**
     * Opens VideoPlayActivity with the item's id, type, image URL and name. Items without an image
     * URL are skipped, so clicking them does nothing.
     */
    private void startVideoPlay(SpecialModel film) {
        if (film.imgUrl != null) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("mid", film.mid);
            intent.putExtra("mType", film.mType);
            intent.putExtra("imageUrl", film.imgUrl);
            intent.putExtra("name", film.filmName);
            startActivity(intent);
        }
    }

    /**
     * The back key closes this screen, and the method returns true.
     */
    @Override
    protected boolean onKeyBack(KeyEvent event) {
        finish();
        return true;
    }
}
