/*
 * Shows a pause-time image ad over the host view group, using the first entry of the ad position's
 * media list. showPauseAd builds an invisible full-size container holding a centered image frame.
 * When an inner source is present, it adds a smaller embedded image and text caption through
 * embedded. It then loads the main image with Fresco, and the container becomes visible and an
 * impression report is sent only when the final image is set. If the first entry has no source, no
 * view is built and the report goes out at once; stop and reset detach the container, with isView
 * tracking whether it is attached.
 */
package com.belsalio.sdk.core.model.v30;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.CustomProgressBar;

/**
 * 代表暂停广告，有动作行为
 */
public class AdPosPauseListener extends AdPosBaseListener {

    /**
     * Center-crop hierarchy for the embedded image, built on the first call to embedded and reused
     * afterwards.
     */
    private GenericDraweeHierarchy embeddedhierarchy;
    /**
     * Built on the first showPauseAd call with a 500 ms fade and a custom progress bar, then
     * reused on later calls.
     */
    private GenericDraweeHierarchy hierarchy;
    private GenericDraweeHierarchyBuilder builder;
    /**
     * Created only when null, so later showPauseAd calls reuse the first call's image request and
     * listener.
     */
    private DraweeController draweeController;

    private ReportManager reportManager;

    private GenericDraweeHierarchyBuilder embeddedbuilder;
    /**
     * Caption position code kept as a string; embedded sets it to "0" when the media entry leaves
     * it empty.
     */
    private String innernamepos;
    /**
     * Frame holding the main image, the embedded image and the caption; embedded adds into it, so
     * it must be created before embedded runs.
     */
    private RelativeLayout relativeLayout2;

    /**
     * True from the moment the container is added to mViewGroup until stop or reset removes it.
     */
    boolean isView;

    private RelativeLayout mContainerLayout;

    /**
     * 显示暂停广告
     */
    public void showPauseAd() {
        Lg.e("AdPosPauseListener , showPauseAd()");
        reportManager = ReportManager.getInstance();
        // Only the first media entry is read; an empty list makes get(0) throw before anything is
        // built.
        if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
            mAdPos.mediaInfoList.get(0).getName();
            String source = mAdPos.mediaInfoList.get(0).getSource();

            Lg.i("AdPosPauseListener , showPauseAd() , source = " + source);

            mContainerLayout = new RelativeLayout(mViewGroup.getContext());
            // Stays invisible so nothing shows until onFinalImageSet reveals it.
            mContainerLayout.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainerLayout.setLayoutParams(rlp);

            SimpleDraweeView imageView = new SimpleDraweeView(mViewGroup.getContext());
            // Id 1 keeps the main image apart from the embedded image's id 4, which the caption
            // rules refer to.
            imageView.setId(1);
            // rate is never changed, so the sizes below are the 950 by 530 design size passed
            // straight to DisplayManagers for scaling.
            float rate = 1;
            if (mViewGroup != null) {
                // DisplayManagers is initialised with the context here, before changeWidthSize and
                // changeHeightSize use it below.
                DisplayManagers.getInstance().init(mViewGroup.getContext());
                Lg.e("________rate = "+rate);
            }

            //上边是处理比例，下边是宽和高
            int showImageWidth = DisplayManagers.getInstance().changeWidthSize((int) (950 * rate));
            int showImageHeight = DisplayManagers.getInstance().changeHeightSize((int) (530 * rate));
            Lg.e("width = " + showImageWidth + " , height = " + showImageHeight + " , rate = " + rate);

            // The main image takes the scaled 950 by 530 size and is centered within its frame.
            RelativeLayout.LayoutParams imagParams = new RelativeLayout.LayoutParams(showImageWidth, showImageHeight);
            imagParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(imagParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag("item_image");
            if (builder == null) {
                builder = new GenericDraweeHierarchyBuilder(mViewGroup.getContext().getResources());
                hierarchy = builder.setFadeDuration(500)
                        .setProgressBarImage(new CustomProgressBar())
                        .build();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }
            imageView.setHierarchy(hierarchy);

            relativeLayout2 = new RelativeLayout(mViewGroup.getContext());
            // These params, sized like the image, are used when relativeLayout2 is added to the
            // container, replacing the wrap-content params set just after, so the frame ends up
            // exactly image-sized and centered.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(showImageWidth, showImageHeight);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayout2.setLayoutParams(layoutParams2);

            relativeLayout2.addView(imageView);


            SimpleDraweeView innerImgView;

            // Inner image settings default to position 9 and 180 by 180; a non-numeric string
            // makes Integer.valueOf throw NumberFormatException.
            if (mAdPos.mediaInfoList.get(0).getInnersource()!=null) {
                int innermediapos = 9;
                if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnermediapos())) {
                    innermediapos = Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnermediapos());
                }
                else {
                    innermediapos = Integer.valueOf("9");
                }
                int width = 180;
                if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnerwidth())) {
                    width = Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnerwidth());
                }
                else {
                    width = Integer.valueOf("180");
                }
                int height = 180;
                if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnerheight())) {
                    height = Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnerheight());
                }
                else {
                    height = Integer.valueOf("180");
                }

                // embedded adds the caption and the embedded image to relativeLayout2 and returns
                // that image so its controller can be set here.
                innerImgView = (SimpleDraweeView) embedded(innermediapos, width, height);
                Uri uri1 = Uri.parse(mAdPos.mediaInfoList.get(0).getInnersource());

                // Decoding all frames and auto-playing lets animated inner images run instead of
                // showing only their first frame.
                ImageDecodeOptions options1 = ImageDecodeOptions.newBuilder()
                        .setDecodeAllFrames(true)
                        .build();

                ImageRequest request1 = ImageRequestBuilder.newBuilderWithSource(uri1)
                        .setImageDecodeOptions(options1)
                        .build();
                DraweeController draweeController1 = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request1)
                        .setAutoPlayAnimations(true)
                        .build();
                innerImgView.setController(draweeController1);

            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            mContainerLayout.addView(relativeLayout2, layoutParams);
            // Brings the container to the front on any focus change, whether focus is gained or
            // lost.
            mContainerLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mContainerLayout.bringToFront();
                }
            });

            Uri uri = Uri.parse(source);
            ImageDecodeOptions options = ImageDecodeOptions.newBuilder()
                    .setDecodeAllFrames(true)
                    .build();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(options)
                    .build();
            // Only the first call builds the controller and its listener; the request built above
            // is used only on that call.
            if (draweeController == null) {
                draweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                                // substring(0, 2) passes the first two characters of the ad id to
                                // the report, so an id shorter than two characters throws
                                // StringIndexOutOfBoundsException.
                                mContainerLayout.setVisibility(View.VISIBLE);
                                reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
                                Lg.e("AdPosPauseListener , showPauseAd()#onFinalImageSet , 暂停广告显示 , id = " + id + " , imageInfo = " + imageInfo);
                                Lg.e("AdPosPauseListener , showPauseAd(), success to report");
                            }

                            @Override
                            public void onFailure(String id, Throwable t) {
                                super.onFailure(id, t);
                                // On failure the container stays invisible but remains attached
                                // with isView true, so stop or reset still removes it.
                                Lg.d("AdPosPauseListener , showPauseAd()#onFailure , 暂停广告展示失败 messsage = " + t.getMessage());
                            }

                            @Override
                            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                                super.onIntermediateImageSet(id, imageInfo);
                                Lg.e("AdPosPauseListener , showPauseAd()#onIntermediateImageSet");
                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable t) {
                                super.onIntermediateImageFailed(id, t);
                                Lg.e("AdPosPauseListener , showPauseAd()#onIntermediateImageFailed , message = " + t.getMessage());
                            }
                        })
                        .build();
            }

            // The container is attached before the controller is set, so the image loads into a
            // view that is already in the hierarchy.
            mViewGroup.addView(mContainerLayout);

            imageView.setController(draweeController);

            isView = true;
        } else {
            // With no source, nothing is attached and isView is left unchanged, but the report is
            // still sent.
            Lg.e("AdPosBaseListener , showPauseAd(), no ad to report");
            reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
        }
    }

    /**
     * Removal happens only while isView is true, so repeated calls, or a call before any ad was
     * shown, do nothing.
     */
    public void stop() {
        if(isView){
            mViewGroup.removeView(mContainerLayout);
            isView = false;
        }
    }

    /**
     * Same steps as stop: removes the container once and clears isView.
     */
    public void reset() {
        if(isView){
            mViewGroup.removeView(mContainerLayout);
            isView = false;
        }
    }

    /**
     * Builds the embedded image at grid position n with size w by h plus a text caption placed by
     * innernamepos, adds both to relativeLayout2 and returns the image.
     */
    @SuppressLint("NewApi")
    private View embedded(int n , int w, int h){

        TextView textView;
        RelativeLayout.LayoutParams embeddedlayoutParams = new RelativeLayout.LayoutParams(w,h);

        // Positions 1 to 9 pick an edge or corner; for example 9 aligns the image to the frame's
        // right and bottom edges. Cases 2, 4, 6 and 8 pair an edge with CENTER_IN_PARENT, and any
        // value outside 1 to 9 adds no rule, which leaves the image at the frame's top-left.
        switch (n){
            case 1:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 4:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 5:
                DisplayManagers.getInstance().init(mViewGroup.getContext());
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 6:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 7:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 8:
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 9:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;

        }

        SimpleDraweeView embeddedimageView = new SimpleDraweeView(mViewGroup.getContext());
        embeddedimageView.setId(4);
        embeddedimageView.setLayoutParams(embeddedlayoutParams);

        // The hierarchy is built only once; unlike the main image it crops to fill instead of
        // stretching.
        if (embeddedbuilder == null) {
            embeddedbuilder = new GenericDraweeHierarchyBuilder(mViewGroup.getContext().getResources());
            embeddedhierarchy = embeddedbuilder.setFadeDuration(500)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
        }
        embeddedimageView.setHierarchy(embeddedhierarchy);

        if (TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnernamepos())) {
            innernamepos = "0";
        }
        else {
            innernamepos = mAdPos.mediaInfoList.get(0).getInnernamepos();
        }
        textView = new TextView(mViewGroup.getContext());
        // Even codes give a vertical caption, one character per line because of setEms(1),
        // spanning the image's height. Odd codes give a horizontal caption spanning its width.
        if (Integer.valueOf(innernamepos) % 2 == 0) {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_TOP, embeddedimageView.getId());
            layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, embeddedimageView.getId());
            textView.setEms(1);
            textView.setSingleLine(false);
            // 10 places the caption left of the image and 12 to its right; any other even code,
            // such as the default "0", adds no side rule, so the caption sits at the frame's left
            // edge, aligned to the image's top and bottom.
            if ("10".equals(innernamepos)) {
                layoutParams1.addRule(RelativeLayout.LEFT_OF, embeddedimageView.getId());
            } else if ("12".equals(innernamepos)) {
                layoutParams1.addRule(RelativeLayout.RIGHT_OF, embeddedimageView.getId());
            }
            textView.setLayoutParams(layoutParams1);
        } else {
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.addRule(RelativeLayout.ALIGN_RIGHT, embeddedimageView.getId());
            layoutParams3.addRule(RelativeLayout.ALIGN_LEFT, embeddedimageView.getId());
            // 11 places the caption above the image and 13 below; any other odd code leaves it
            // overlapping the image, aligned to its left and right edges.
            if ("11".equals(innernamepos)) {
                layoutParams3.addRule(RelativeLayout.ABOVE, embeddedimageView.getId());
            } else if ("13".equals(innernamepos)) {
                layoutParams3.addRule(RelativeLayout.BELOW, embeddedimageView.getId());
            }
            textView.setLayoutParams(layoutParams3);
        }
        textView.setText(mAdPos.mediaInfoList.get(0).getInnercontent());
        textView.setTextColor(Color.WHITE);
        // The caption is added before the image, but its rules name id 4, which RelativeLayout
        // resolves among siblings whatever order they are added in.
        relativeLayout2.addView(textView);
        relativeLayout2.addView(embeddedimageView);

        return embeddedimageView;
    }
}
