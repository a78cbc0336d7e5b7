/*
 * Shows a white-styled battery widget built from an inflated layout: a battery image, a lightning
 * image and a percent label. Callers push percent, charging and full states separately. The
 * battery colour depends on the order of these calls, because the percent update keeps green once
 * charging has set it.
 */
package com.hg.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hg.highglass_library.R;
import com.hg.library.ui.imageview.BatteryWhite;
import com.hg.library.ui.textview.LanTingHeiText;

public class BatteryViewWhite extends FrameLayout {

    private BatteryWhite battery_img;

    private ImageView lightning_img;

    private LanTingHeiText battery_txt;

    private boolean charging = false;
    private boolean full = false;
    private int percent = 0;

    public BatteryViewWhite(Context context) {
        super(context);
        init(context);
    }

    public BatteryViewWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BatteryViewWhite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates straight into this frame, so the child lookups below find views in this widget's
     * own hierarchy.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.battery_white_view, this);
        battery_img = (BatteryWhite) findViewById(R.id.battery_img);
        lightning_img = (ImageView) findViewById(R.id.lightning_img);
        battery_txt = (LanTingHeiText) findViewById(R.id.battery_txt);

    }

    public void setBatteryPercent(int percent) {
        this.percent = percent;
        battery_txt.setText(percent + "%");
        battery_img.setBatteryPercent(percent);
        // At 20% or less the icon turns red, unless it is already green from charging. For
        // example, 15% while charging stays green.
        if (battery_img.getBatteryPercent() <= 20) {
            if (battery_img.getColor() != Color.GREEN)
                battery_img.setColor(Color.RED);
        }
    }

    public void setBatteryFullState(boolean full) {
        this.full = full;
        // A full battery forces white. The lightning icon is hidden whether or not full is true.
        if (full) {
            battery_img.setColor(Color.WHITE);
        }
        lightning_img.setVisibility(GONE);
    }

    public void setBatteryChargingState(boolean charging) {
        this.charging = charging;
        if (charging) {
            battery_img.setColor(Color.GREEN);
            lightning_img.setVisibility(VISIBLE);
        } else {
            // When unplugged, the colour is picked from the percent already held by the image:
            // above 20 gives white, 20 or less gives red.
            if (battery_img.getBatteryPercent() > 20) {
                battery_img.setColor(Color.WHITE);
            } else {
                battery_img.setColor(Color.RED);
            }
            lightning_img.setVisibility(GONE);
        }
    }

}
