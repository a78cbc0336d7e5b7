/*
 * Shows up to eight ad tiles in two rows of four, each tile a rounded Fresco image with a
 * scrolling caption laid over its lower edge. The constructor builds all eight empty tiles up
 * front. setData later fills them from an AdPos media list, wires their click handlers and reports
 * impressions. When a tile gains focus, its frame rectangle is stored in fields and invalidate()
 * triggers onDraw, which stretches a nine-patch focus frame over that rectangle; losing focus
 * clears it. setReportUrl should be called before setData, because impression reports read the
 * report URL at that moment.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.R;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.util.ArrayList;

/**
 * <p>退出广告, 4*2 排列</p>
 */

public class ExitAdView2 extends LinearLayout {

    /**
     * Kept for the dp conversions made later inside the focus listener and for the media handling
     * done on click.
     */
    private Context mContext;
    private LinearLayout linearLayout;
    private LinearLayout mItemContainerTop;
    private LinearLayout mItemContainerBottom;
    private LinearLayout linearLayoutTop;
    /**
     * The eight tile containers in creation order; index i here matches index i in imageList,
     * textList and the AdPos media list.
     */
    private ArrayList<RelativeLayout> array;
    private int width;
    private String mReportUrl;
    private ReportManager reportManager;
    private OnItemClickListener mListener;

    private ArrayList<SimpleDraweeView> imageList;
    private ArrayList<AlwaysMarqueeTextView> textList;
    /**
     * Set by a tile gaining focus and read by onDraw to decide whether to paint the focus frame.
     */
    private boolean mIsNeedDraw = false;
    private Bitmap mFocusBitmap;
    /**
     * Built from the focus bitmap's nine-patch chunk so the frame stretches to any rectangle while
     * its borders keep their size.
     */
    private NinePatch mFocusPatch;
    /**
     * These four fields are the focus frame rectangle in this view's own coordinates; they are
     * reset to zero when focus is lost.
     */
    private int mLocationLeft;
    private int mLocationTop;
    private int mLocationRight;
    private int mLocationBottom;

    public ExitAdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // DisplayManagers is initialised before initView because initItem and the focus listener
        // query its screen density.
        DisplayManagers.getInstance().init(mContext);
        initView(context);
    }

    public ExitAdView2(Context context) {
        super(context);
        mContext = context;
        DisplayManagers.getInstance().init(mContext);
        initView(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Lg.d("ExitAdView2 , onDraw()");
        // A ViewGroup draws its children after onDraw, so the frame is painted behind the tiles
        // and shows only where it extends past them.
        super.onDraw(canvas);
        if (mIsNeedDraw) {
            Lg.d("ExitAdView2 , onDraw() , go to draw bitmap");
            Rect bitmapRect = new Rect(mLocationLeft, mLocationTop, mLocationRight, mLocationBottom);
            mFocusPatch.draw(canvas, bitmapRect);
        }
    }

    private void initView(Context context) {
        // This 10dp left padding shifts both rows right, which is why the focus listener adds 10dp
        // to the tile's left and right edges.
        setPadding(DisplayManagers.dip2px(context, 10), 0, 0, 0);
        setWillNotDraw(false); // 告诉父类执行ondraw()方法

        // 初始化源图片
        mFocusBitmap = Utils.drawableToBitamp(context, R.drawable.focus);
        mFocusPatch = new NinePatch(mFocusBitmap, mFocusBitmap.getNinePatchChunk(), null);
        reportManager = ReportManager.getInstance();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(VERTICAL);

        // 初始化2个item容器, 用于4*2的排列方式
        mItemContainerTop = new LinearLayout(context);
        mItemContainerBottom = new LinearLayout(context);
        // A height of 0 with weight 1 splits this view's height evenly between the two rows; both
        // rows share the same params object.
        LayoutParams itmelayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        mItemContainerTop.setLayoutParams(itmelayoutParams);
        mItemContainerBottom.setLayoutParams(itmelayoutParams);
        mItemContainerTop.setOrientation(LinearLayout.HORIZONTAL);
        mItemContainerBottom.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItemContainerTop);
        addView(mItemContainerBottom);

        initItem(context, mItemContainerTop, mItemContainerBottom);
    }

    /**
     * Creates the eight tiles and their image and caption children, keeping them in index-aligned
     * lists for setData.
     */
    private void initItem(Context context, LinearLayout containerTop, LinearLayout containerBottom) {
        array = new ArrayList<RelativeLayout>();

        // 初始化8个item, 前4个放入上排, 后4个放入下排
        for (int i = 0; i < 8; i++) {
            final RelativeLayout Layout = new RelativeLayout(context);
            Layout.setGravity(Gravity.CENTER);
            Layout.setClickable(true);
            Layout.setFocusable(true);
            Layout.setFocusableInTouchMode(true);
            // WRAP_CONTENT with weight 1 makes the four tiles in a row share its width evenly.
            LinearLayout.LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            Layout.setLayoutParams(lp);
            array.add(Layout);
            if (i > 3) {
                containerBottom.addView(Layout);
            } else {
                containerTop.addView(Layout);
            }
        }

        imageList = new ArrayList<SimpleDraweeView>();
        textList = new ArrayList<AlwaysMarqueeTextView>();
        final RoundingParams roundingParams = RoundingParams
                .fromCornersRadius(20);

        // 因为array.size()=8, 所以此处for循环执行8次
        for (int index = 0; index < array.size(); index++) {
            final RelativeLayout containLayout = array.get(index);
            final SimpleDraweeView imageView = new SimpleDraweeView(context);
            RelativeLayout.LayoutParams imag_params = null;
            // At 320 dpi each image is 150x200 dp; at every other density it is 210x280 dp.
            if (DisplayManagers.getInstance().getScreenDpi() == 320) {
                imag_params = new RelativeLayout.LayoutParams(DisplayManagers.dip2px(context, 150), DisplayManagers.dip2px(context, 200));
            } else {
                imag_params = new RelativeLayout.LayoutParams(DisplayManagers.dip2px(context, 210), DisplayManagers.dip2px(context, 280));
            }
            imageView.setLayoutParams(imag_params);
            GenericDraweeHierarchyBuilder builder2 =
                    new GenericDraweeHierarchyBuilder(getResources());
            builder2.setFadeDuration(500);
            builder2.setRoundingParams(roundingParams);
            GenericDraweeHierarchy hierarchy2 = builder2.build();
            imageView.setHierarchy(hierarchy2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each image sits alone in its own RelativeLayout, so id 1 only has to be unique
            // within a tile; the caption rules below refer to it.
            imageView.setId(1);

            final AlwaysMarqueeTextView textView = new AlwaysMarqueeTextView(context);
            RelativeLayout.LayoutParams text_Parames = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // These rules pin the caption to the image's bottom, left and right edges, so the
            // caption covers the image's lower strip rather than sitting below it.
            text_Parames.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            text_Parames.addRule(RelativeLayout.ALIGN_LEFT, 1);
            text_Parames.addRule(RelativeLayout.ALIGN_RIGHT, 1);
            textView.setTextSize(DisplayManagers.getInstance().changeTextSize(24));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            textView.setPadding(0, 0, 0, DisplayManagers.dip2px(mContext, 10));
            textView.setTextColor(Color.WHITE);
            textView.setTag("itme_text");

            textView.setBackgroundResource(R.drawable.ad_image_exit);
            containLayout.addView(imageView);
            containLayout.addView(textView, text_Parames);

            // 处理焦点变化, 计算并绘制焦点框
            containLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mIsNeedDraw = true;
                        // The tile's parent is its row container. Tile left and right are relative
                        // to the row, while the row's top and bottom are relative to this view.
                        // The tile fills the row's height, so the row's top and bottom bound the
                        // tile vertically.
                        LinearLayout topOrBotton = (LinearLayout) v.getParent();
                        Lg.e("left = " + v.getLeft() + " , parent top = " + topOrBotton.getTop() +
                                " , right = " + v.getRight() + " , parent bottom = " + topOrBotton.getBottom());

                        int tmpLeft = 0;
                        int tmpTop = 0;
                        int tmpRight = 0;
                        int tmpBottom = 0;

                        Lg.e("screenDpi = " + DisplayManagers.getInstance().getScreenDpi());

                        // These per-density outsets push the frame outside the tile's edges. At
                        // 240 dpi and at any density not listed, the outsets are 15, 4, 15 and 6
                        // dp.
                        if (DisplayManagers.getInstance().getScreenDpi() == 240) {
                            tmpLeft = DisplayManagers.dip2px(mContext, 15);
                            tmpTop = DisplayManagers.dip2px(mContext, 4);
                            tmpRight = DisplayManagers.dip2px(mContext, 15);
                            tmpBottom = DisplayManagers.dip2px(mContext, 6);
                        } else if (DisplayManagers.getInstance().getScreenDpi() == 160) {
                            tmpLeft = DisplayManagers.dip2px(mContext, 25.5f);
                            tmpTop = DisplayManagers.dip2px(mContext, 15);
                            tmpRight = DisplayManagers.dip2px(mContext, 25.5f);
                            tmpBottom = DisplayManagers.dip2px(mContext, 15.5f);
                        } else if (DisplayManagers.getInstance().getScreenDpi() == 320) {
                            tmpLeft = DisplayManagers.dip2px(mContext, 8);
                            tmpTop = DisplayManagers.dip2px(mContext, 2);
                            tmpRight = DisplayManagers.dip2px(mContext, 8);
                            tmpBottom = DisplayManagers.dip2px(mContext, 2);
                        } else {
                            tmpLeft = DisplayManagers.dip2px(mContext, 15);
                            tmpTop = DisplayManagers.dip2px(mContext, 4);
                            tmpRight = DisplayManagers.dip2px(mContext, 15);
                            tmpBottom = DisplayManagers.dip2px(mContext, 6);
                        }
                        Lg.e("tmpLeft = " + tmpLeft + " , tmpTop = " + tmpTop + " , tmpRight = " + tmpRight +
                                " , tmpBottom = " + tmpBottom);

                        // Example in dp at the default outsets: a tile spanning 0 to 200 in its
                        // row gives a frame from 0-15+10 = -5 to 200+15+10 = 225.
                        mLocationLeft = v.getLeft() - tmpLeft + DisplayManagers.dip2px(mContext, 10);
                        mLocationTop = topOrBotton.getTop() - tmpTop;
                        mLocationRight = v.getRight() + tmpRight + DisplayManagers.dip2px(mContext, 10);
                        mLocationBottom = topOrBotton.getBottom() + tmpBottom;
                        // Requests a redraw so onDraw paints the frame at the new rectangle; the
                        // caption starts scrolling only while its tile has focus.
                        invalidate();
                        textView.setMarquee(true);
                    } else {
                        // The redraw happens later, so the flag cleared just after this call is
                        // the value onDraw sees.
                        invalidate();
                        mIsNeedDraw = false;
                        textView.setMarquee(false);
                        mLocationLeft = 0;
                        mLocationTop = 0;
                        mLocationRight = 0;
                        mLocationBottom = 0;
                    }
                }
            });
            // Added in loop order, so each list stays index-aligned with array.
            imageList.add(imageView);
            textList.add(textView);
        }
    }

    /**
     * set data , let data into imageview.
     *
     * @param parse 广告位数据
     * @param listener item 点击监听
     */
    public void setData(final AdPos parse, OnItemClickListener listener) {
        // Replaces any listener set earlier through setOnItemClickListener.
        mListener = listener;
        Lg.d("ExitAdView2 , setData()");
        // Tiles are filled only when the first entry has a source. Otherwise, if the list is
        // non-empty, only one impression for entry 0 is reported and no tile changes. Every report
        // call takes the first two characters of parse.id, so an id shorter than two characters
        // throws.
        if (parse.mediaInfoList.size() >= 1 && !TextUtils.isEmpty(parse.mediaInfoList.get(0).getSource())) {
            // At most eight entries are used; extra entries are ignored, and tiles past the list's
            // end keep whatever they showed before.
            for (int i = 0; i < parse.mediaInfoList.size() && i < 8; i++) {

                // An entry with an empty source leaves its tile untouched: no image, caption,
                // click handler or impression report.
                if (!TextUtils.isEmpty(parse.mediaInfoList.get(i).getSource())) {
                    SimpleDraweeView simpleDraweeView = imageList.get(i);
                    Uri uri = Uri.parse(parse.mediaInfoList.get(i).getSource());

                    // Decoding all frames and auto-playing lets animated images run in the tile.
                    ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions).build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                    simpleDraweeView.setController(draweeController);
                    // A final copy of the index for the click handler, which reads
                    // parse.mediaInfoList again at click time rather than capturing the entry.
                    final int j = i;
                    RelativeLayout itemContainLayout = array.get(j);
                    // A click passes the entry to MediaHandler with its skip type, then notifies
                    // the listener if one is set, then reports a click with code 1; impressions
                    // below use code 0.
                    itemContainLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MediaInfo mediaInfo = parse.mediaInfoList.get(j);
                            MediaHandler mediaHandler = new MediaHandler();
                            mediaHandler.handlerMediaInfoSkip(ExitAdView2.class.getSimpleName(), mContext, mediaInfo, mediaInfo.getSkiptype(), true);
                            if (null != mListener) {
                                mListener.onItemClick(j, mediaInfo);
                            }

                            // 统计点击
                            reportManager.report(parse.mediaInfoList.get(j).getReportvalue(), 1, "0",
                                    mReportUrl, parse.id.substring(0, 2));
                        }
                    });

                    // The caption is set only for entries with a source, matching the image set
                    // just above. One impression is then reported per filled tile.
                    AlwaysMarqueeTextView alwaysMarqueeTextView = textList.get(i);
                    alwaysMarqueeTextView.setText(parse.mediaInfoList.get(i).getName());
                    // 统计展示
                    reportManager.report(parse.mediaInfoList.get(j).getReportvalue(), 0, "0",
                            mReportUrl, parse.id.substring(0, 2));
                }
            }
        } else if (!parse.mediaInfoList.isEmpty()) {
            // 统计展示
            reportManager.report(parse.mediaInfoList.get(0).getReportvalue(), 0, "0",
                    mReportUrl, parse.id.substring(0, 2));
        }
    }

    /**
     * item view 的点击打开内容监听
     */
    public interface OnItemClickListener {
        /**
         * 打开点击的内容，
         *
         * @param position 第几个Item,
         * @param mediaInfo 点击对应的bean
         */
        void onItemClick(int position, MediaInfo mediaInfo);
    }

    /**
     * Read at each report call, so a URL set after setData applies to later clicks but not to the
     * impressions already reported.
     */
    public void setReportUrl(String reportUrl) {
        mReportUrl = reportUrl;
    }

}
