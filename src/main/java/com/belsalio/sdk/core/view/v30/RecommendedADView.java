/*
 * Builds a horizontal strip of four equal-width tiles, each holding one rounded image, and fills
 * them from a map of ad positions. The constructor creates all four tiles hidden; setData then
 * walks four fixed keys in order and puts each entry that has an image source into the next free
 * tile, makes that tile visible, reports it and attaches a click handler. A shared cursor,
 * mCurrentPosition, decides which tile is next and keeps its value between setData calls.
 * setReportUrl should be called before setData, because the report calls and the click handlers
 * read mReportUrl at the time they run.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.R;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.controller.v30.AdController;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.util.HashMap;

/**
 * 推荐列表
 */

public class RecommendedADView extends LinearLayout {

    /**
     * Tiles 1 to 4 each hold one of these image views; they are filled in the order the cursor
     * reaches them, not by map key.
     */
    private SimpleDraweeView imageView1;//推荐列表 图片
    private SimpleDraweeView imageView2;//推荐列表 图片
    private SimpleDraweeView imageView3;//推荐列表 图片
    private SimpleDraweeView imageView4;//推荐列表 图片

    /**
     * Clickable containers for the image views; each starts INVISIBLE and turns VISIBLE only once
     * an image is set into it.
     */
    private LinearLayout itmelinearLayout1;
    private LinearLayout itmelinearLayout2;
    private LinearLayout itmelinearLayout3;
    private LinearLayout itmelinearLayout4;
    /**
     * setClick compares against this to skip re-registering a listener on the layout it handled
     * just before.
     */
    private LinearLayout oulitmelinearLayout;//最近一次设置了点击事件的布局
    /**
     * Taken from ReportManager.getInstance() in initView and used for both display and click
     * reports.
     */
    private ReportManager reportManager;
    private Context mContext;
    /**
     * Stays null until setReportUrl is called; it is passed to every report as it is at call time.
     */
    private String mReportUrl;

    /**
     * Layout is built at once, so the four tiles exist, but stay hidden, before any data arrives.
     */
    public RecommendedADView(Context context) {
        super(context);

        mContext = context;

        initView(context);
    }

    /**
     * 生成推荐列表
     */
    private void initView(Context context) {
        Lg.d("RecommendedADView , initView()");

        reportManager = ReportManager.getInstance();

        // Horizontal, so the four weighted tiles sit side by side.
        setOrientation(HORIZONTAL);
        //设定自己本身的参数
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        itmelinearLayout1 = new LinearLayout(context);
        itmelinearLayout2 = new LinearLayout(context);
        itmelinearLayout3 = new LinearLayout(context);
        itmelinearLayout4 = new LinearLayout(context);

        // Hidden tiles still take up their weighted width, because INVISIBLE keeps layout space;
        // empty slots leave gaps rather than letting the others stretch.
        itmelinearLayout1.setVisibility(INVISIBLE);
        itmelinearLayout2.setVisibility(INVISIBLE);
        itmelinearLayout3.setVisibility(INVISIBLE);
        itmelinearLayout4.setVisibility(INVISIBLE);

        //定义它底下的view的参数
        LayoutParams itmelayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        // Width 0 with weight 1 splits the parent's width evenly, four tiles each getting a
        // quarter minus the 1-pixel margin on each side. All four tiles share this one
        // LayoutParams object, so changing it changes every tile.
        itmelayoutParams.setMargins(1, 1, 1, 1);

        itmelinearLayout1.setPadding(0, 0, 0, 0);

        itmelinearLayout1.setLayoutParams(itmelayoutParams);
        itmelinearLayout2.setLayoutParams(itmelayoutParams);
        itmelinearLayout3.setLayoutParams(itmelayoutParams);
        itmelinearLayout4.setLayoutParams(itmelayoutParams);
        //设置他底下的view的背景
        Drawable drawable = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout1.setBackgroundDrawable(drawable);
        // Clickable and focusable in touch mode so the selector background can show pressed and
        // focused states.
        itmelinearLayout1.setClickable(true);
        itmelinearLayout1.setFocusable(true);
        itmelinearLayout1.setFocusableInTouchMode(true);
        Drawable dra = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout2.setBackgroundDrawable(dra);
        itmelinearLayout2.setClickable(true);
        itmelinearLayout2.setFocusable(true);
        itmelinearLayout2.setFocusableInTouchMode(true);
        Drawable dra3 = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout3.setBackgroundDrawable(dra3);
        itmelinearLayout3.setClickable(true);
        itmelinearLayout3.setFocusable(true);
        itmelinearLayout3.setFocusableInTouchMode(true);

        Drawable dra4 = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout4.setBackgroundDrawable(dra4);
        itmelinearLayout4.setClickable(true);
        itmelinearLayout4.setFocusable(true);
        itmelinearLayout4.setFocusableInTouchMode(true);

        // Centers the image view inside its tile.
        itmelinearLayout1.setGravity(Gravity.CENTER);
        itmelinearLayout2.setGravity(Gravity.CENTER);
        itmelinearLayout3.setGravity(Gravity.CENTER);
        itmelinearLayout4.setGravity(Gravity.CENTER);

        //初始化图片控件
        imageView1 = new SimpleDraweeView(context);
        imageView2 = new SimpleDraweeView(context);
        imageView3 = new SimpleDraweeView(context);
        imageView4 = new SimpleDraweeView(context);

        // One params object is shared by the four image views, each filling its whole tile.
        LinearLayout.LayoutParams imag_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView1.setLayoutParams(imag_params);
        imageView2.setLayoutParams(imag_params);
        imageView3.setLayoutParams(imag_params);
        imageView4.setLayoutParams(imag_params);

        //定义圆角
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(13.4f);

        // Focus point (0.5, 0.5) is the image center, so FOCUS_CROP trims equally from both sides.
        PointF pointF = new PointF(0.5f, 0.5f);
        //选取图片裁剪位置,这里选择中间
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        // Only the first tile uses FOCUS_CROP through its hierarchy; tiles 2 to 4 use a hierarchy
        // with fade and rounding only, plus ImageView FIT_XY set on the view.
        GenericDraweeHierarchy hierarchy = builder.setFadeDuration(500)
                .setActualImageFocusPoint(pointF)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setRoundingParams(roundingParams)
                .build();

        imageView1.setHierarchy(hierarchy);

        //设置圆角
        GenericDraweeHierarchyBuilder builder2 = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy2 = builder2.setFadeDuration(500)
                .setRoundingParams(roundingParams)
                .build();
        imageView2.setHierarchy(hierarchy2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);

        //设置圆角
        GenericDraweeHierarchyBuilder builder3 = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy3 = builder3.setFadeDuration(500)
                .setRoundingParams(roundingParams)
                .build();
        imageView3.setHierarchy(hierarchy3);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);

        //设置圆角
        GenericDraweeHierarchyBuilder builder4 = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy4 = builder4.setFadeDuration(500)
                .setRoundingParams(roundingParams)
                .build();
        imageView4.setHierarchy(hierarchy4);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);

        // Each image view goes into its own tile, then the tiles go into this strip in order 1 to
        // 4, which sets their left-to-right position.
        itmelinearLayout1.addView(imageView1);
        itmelinearLayout2.addView(imageView2);
        itmelinearLayout3.addView(imageView3);
        itmelinearLayout4.addView(imageView4);

        addView(itmelinearLayout1);
        addView(itmelinearLayout2);
        addView(itmelinearLayout3);
        addView(itmelinearLayout4);
    }

    /**
     * Index of the next tile to fill, 0 to 3; it only moves forward and nothing in this class
     * resets it, so a later setData call continues from where the last one stopped.
     */
    private int mCurrentPosition = 0;

    /**
     * 装载数据
     */
    public synchronized void setData(HashMap<String, AdPos> hashMap) {

        // The whole body runs only when the map holds exactly four entries; any other size,
        // including an empty map, leaves the view unchanged.
        Lg.d("RecommendedADView , setData()");

        //填入数据
        if (hashMap.size() == 4) {
            // Fixed lookup keys, visited in this order; the map's own ordering is not used, and a
            // key that is absent simply yields null and is skipped.
            String[] idStr = new String[]{"13161810", "13161811", "13161812", "13161813"};
            for (int j = 0; j < hashMap.size(); j++) {
                // Example: if the first key's entry has no source, it is only reported and the
                // cursor stays at 0; the next three entries then fill tiles 1, 2 and 3, and tile 4
                // stays hidden.
                final AdPos adInfos = hashMap.get(idStr[j]);
                if (adInfos != null) {
                    // The four branches differ only in which image view and tile they write to;
                    // the cursor picks the branch, so one entry fills at most one tile per pass.
                    if (mCurrentPosition == 0) {
                        // An entry is shown only when its list is non-null and non-empty, its
                        // first item is non-null and that item's source string is non-empty.
                        if (adInfos.mediaInfoList != null && !adInfos.mediaInfoList.isEmpty()
                                && adInfos.mediaInfoList.get(0) != null
                                && !TextUtils.isEmpty(adInfos
                                .mediaInfoList.get(0).getSource())) {
                            Uri uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            // Decoding all frames together with setAutoPlayAnimations(true) lets
                            // an animated image play in the tile instead of showing only its first
                            // frame.
                            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions).build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
                            imageView1.setController(controller);
                            itmelinearLayout1.setVisibility(VISIBLE);
                            // Reports the display with type 0; the substring call needs an id of
                            // at least two characters and throws otherwise.
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0",
                                    mReportUrl, adInfos.id.substring(0, 2));
                            // The click handler is bound to the entry shown in this tile, captured
                            // as a final reference.
                            setClick(itmelinearLayout1, adInfos);
                            //只有成功展示后才移到下一个位置
                            mCurrentPosition++;
                        } else if (adInfos.mediaInfoList != null && !adInfos.mediaInfoList.isEmpty()
                                && adInfos.mediaInfoList.get(0) != null) {
                            // When the first media item exists but has no source, the entry is
                            // still reported with type 0, but no tile is filled and the cursor
                            // does not move.
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0",
                                    mReportUrl, adInfos.id.substring(0, 2));
                        }
                    } else if (mCurrentPosition == 1) {
                        // Same flow as the first tile, writing to imageView2 and tile 2.
                        if (adInfos.mediaInfoList != null && !adInfos.mediaInfoList.isEmpty()
                                && adInfos.mediaInfoList.get(0) != null
                                && !TextUtils.isEmpty(adInfos
                                .mediaInfoList.get(0).getSource())) {
                            Uri uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions).build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
                            imageView2.setController(controller);
                            itmelinearLayout2.setVisibility(VISIBLE);
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0",
                                    mReportUrl, adInfos.id.substring(0, 2));
                            setClick(itmelinearLayout2, adInfos);
                            mCurrentPosition++;
                        } else if (adInfos.mediaInfoList != null && !adInfos.mediaInfoList.isEmpty()
                                && adInfos.mediaInfoList.get(0) != null) {
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0",
                                    mReportUrl, adInfos.id.substring(0, 2));
                        }
                    } else if (mCurrentPosition == 2) {
                        // Same flow as the first tile, writing to imageView3 and tile 3.
                        if (adInfos.mediaInfoList != null && !adInfos.mediaInfoList.isEmpty()
                                && adInfos.mediaInfoList.get(0) != null
                                && !TextUtils.isEmpty(adInfos
                                .mediaInfoList.get(0).getSource())) {
                            Uri uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions).build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
                            imageView3.setController(controller);
                            itmelinearLayout3.setVisibility(VISIBLE);
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0",
                                    mReportUrl, adInfos.id.substring(0, 2));
                            setClick(itmelinearLayout3, adInfos);
                            mCurrentPosition++;
                        } else if (adInfos.mediaInfoList != null && !adInfos.mediaInfoList.isEmpty()
                                && adInfos.mediaInfoList.get(0) != null) {
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0",
                                    mReportUrl, adInfos.id.substring(0, 2));
                        }
                    } else if (mCurrentPosition == 3) {
                        // Same flow as the first tile, writing to imageView4 and tile 4; after
                        // this the cursor is 4, so any further entries match no branch and are
                        // neither shown nor reported.
                        if (adInfos.mediaInfoList != null && !adInfos.mediaInfoList.isEmpty()
                                && adInfos.mediaInfoList.get(0) != null
                                && !TextUtils.isEmpty(adInfos
                                .mediaInfoList.get(0).getSource())) {
                            Uri uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions).build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
                            imageView4.setController(controller);
                            itmelinearLayout4.setVisibility(VISIBLE);
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0",
                                    mReportUrl, adInfos.id.substring(0, 2));
                            setClick(itmelinearLayout4, adInfos);
                            mCurrentPosition++;
                        } else if (adInfos.mediaInfoList != null && !adInfos.mediaInfoList.isEmpty()
                                && adInfos.mediaInfoList.get(0) != null) {
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0",
                                    mReportUrl, adInfos.id.substring(0, 2));
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置点击事件
     */
    private void setClick(final LinearLayout layout, final AdPos adInfos) {
        // A null layout, or the same layout as the previous call, is skipped; otherwise the new
        // listener replaces any earlier one on that layout.
        if (layout != null && oulitmelinearLayout != layout) {
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check reads the first item of the list without checking that the list
                    // is non-empty; setData only calls setClick after confirming that it is.
                    if (adInfos != null && adInfos.mediaInfoList != null
                            && adInfos.mediaInfoList.get(0) != null) {
                        MediaInfo mediaInfo = adInfos.mediaInfoList.get(0);
                        // The skip type comes from the media item and is passed to MediaHandler
                        // unchanged.
                        String skipType = mediaInfo.getSkiptype();

                        Lg.d("AdController , open() , skipType = " + skipType);
                        // A new MediaHandler is created for each click, using this view's context
                        // and the entry's first media item.
                        MediaHandler mediaHandler = new MediaHandler();
                        mediaHandler.handlerMediaInfoSkip(AdController.class.getSimpleName()
                                , mContext, mediaInfo, skipType, true);
                    } else {
                        //二级跳转汇报
                        Lg.d("二级跳转汇报");
                        // Reports with type 1 instead of the 0 used for display reports.
                        reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(),
                                1, "0", mReportUrl,
                                adInfos.id.substring(0, 2));
                    }
                }
            });
            // Records this layout so that a second setClick call with it right away is ignored.
            oulitmelinearLayout = layout;
        }
    }

    /**
     * Separate from the map passed to setData; that method does not read this field.
     */
    private HashMap<String, AdPos> hashMap;

    /**
     * Creates the map on the first call, so callers never get null, and returns that same instance
     * on every later call.
     */
    public HashMap<String, AdPos> getHashMap() {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        return hashMap;
    }

    /**
     * Store this before setData, since each display report and each click report reads the URL
     * when it runs.
     */
    public void setReportUrl(String reportUrl) {
        mReportUrl = reportUrl;
    }
}
