/*
 * A status-bar widget that inflates one of three layouts chosen by a style code, finds its icons
 * and text views, and updates them as device-state callbacks arrive. Each callback records its
 * value in a field, so setStyle can inflate a fresh layout and replay the stored states onto it.
 * The style code comes from the StatusBarStyle type attribute at construction, defaulting to 0,
 * and later from setStyle. Battery colour depends on the order of the charging, full and percent
 * callbacks, because each reads or overwrites the colour the others set.
 */
package com.hg.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hg.highglass_library.R;
import com.hg.library.Interface.SystemDevStateListener;
import com.hg.library.ui.imageview.BatteryView;
import com.hg.library.ui.textview.LanTingHeiText;

public class StatusBarView extends FrameLayout implements SystemDevStateListener {

    private ImageView bluetooth_img, headset_img, usd_img;
    private BatteryView battery_img;
    private ImageView wifi_img, airplane_img, lightning_img;

    private LanTingHeiText battery_txt, time_txt;

    /**
     * Last values received from the callbacks; setStyle reads them to rebuild the icons after a
     * new layout replaces the old one.
     */
    private boolean charging = false,
            full = false,
            isLinked = false,
            isHeadDevInsert = false,
            isSDCardInsert = false,
            isUsbStorageInsert = false,
            isUsbHandleInsert = false,
            isWifiEnable = false,
            isOn = false;
    private int percent = 0;
    private String time;
    private int wifiLevel;

    private Context context;
    /**
     * Style code: 0, 1 and 2 each select a layout, and onWifiLevel switches to the launcher wifi
     * drawables when it is 1.
     */
    private int type;

    /**
     * Root of the current layout; for a style code other than 0, 1 or 2, changeStyle leaves it as
     * it was.
     */
    private View view;

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * The TypedArray is recycled as soon as the type is read. Inflation must come before the child
     * lookups, because those search the newly inflated view.
     */
    private void initView(AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatusBarStyle);
        type = ta.getInt(R.styleable.StatusBarStyle_type, 0);
        ta.recycle();

        changeStyle(type);
        addView(view);
        initView();
    }

    /**
     * The new layout is inflated before the old views are removed. Percent is replayed after
     * charging and full so its low-battery check sees the colour they set. For example, not
     * charging at 15 percent: charging sets white because 15 > 10, then percent sets red because
     * 15 <= 20 and the colour is not green.
     */
    public void setStyle(int type) {
        changeStyle(type);
        removeAllViewsInLayout();
        addView(view);
        initView();
        onAirplaneMode(isOn);
        onUsbHandleState(isUsbHandleInsert);
        onUsbStorageState(isUsbStorageInsert);
        onBatteryChargingState(charging);
        onBatteryFullState(full);
        onBatteryPercent(percent);
        onBluetoothState(isLinked);
        onHeadDevState(isHeadDevInsert);
        onSDCardState(isSDCardInsert);
        onTimeState(time);
        if (isWifiEnable)
            onWifiEnable();
        else
            onWifiDisable();
    }

    /**
     * Inflated with a null parent, so the view gets this FrameLayout's default layout params when
     * addView attaches it.
     */
    private void changeStyle(int type) {
        this.type = type;
        if (type == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.status_bar_view, null);
        } else if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.status_bar_view1, null);
        } else if (type == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.status_bar_view2, null);
        }
    }

    /**
     * Every layout must contain all these ids with matching view types, because each callback uses
     * these fields without null checks.
     */
    private void initView() {
        bluetooth_img = (ImageView) view.findViewById(R.id.bluetooth_img);
        headset_img = (ImageView) view.findViewById(R.id.headset_img);
        usd_img = (ImageView) view.findViewById(R.id.usd_img);
        battery_img = (BatteryView) view.findViewById(R.id.battery_img);
        wifi_img = (ImageView) view.findViewById(R.id.wifi_img);

        battery_txt = (LanTingHeiText) view.findViewById(R.id.battery_txt);
        time_txt = (LanTingHeiText) view.findViewById(R.id.time_txt);
        airplane_img = (ImageView) view.findViewById(R.id.airplane_img);
        lightning_img = (ImageView) view.findViewById(R.id.lightning_img);

    }

    private static final String TAG = "StatusBarView";

    /**
     * INVISIBLE keeps the icon's space, so the neighbouring icons do not shift; the other on/off
     * icons do the same.
     */
    @Override
    public void onBluetoothState(boolean isLinked) {
        this.isLinked = isLinked;
        if (isLinked) {
            bluetooth_img.setVisibility(View.VISIBLE);
        } else {
            bluetooth_img.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSDCardState(boolean isInsert) {
        this.isSDCardInsert = isInsert;

    }

    /**
     * The USB handle and USB storage callbacks drive the same icon, so the later call wins. In
     * setStyle the storage state is replayed second and decides it.
     */
    @Override
    public void onUsbHandleState(boolean isInsert) {
        this.isUsbHandleInsert = isInsert;
        if (isInsert) {
            usd_img.setVisibility(View.VISIBLE);
        } else {
            usd_img.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUsbStorageState(boolean isInsert) {
        this.isUsbStorageInsert = isInsert;
        if (isInsert) {
            usd_img.setVisibility(View.VISIBLE);
        } else {
            usd_img.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When not charging, the colour is white above 10 percent and red at 10 or below.
     */
    @Override
    public void onBatteryChargingState(boolean charging) {
        this.charging = charging;
        if (charging) {
            battery_img.setColor(Color.GREEN);
            lightning_img.setVisibility(VISIBLE);
        } else {
            if (percent > 10) {
                battery_img.setColor(Color.WHITE);
            } else {
                battery_img.setColor(Color.RED);
            }
            lightning_img.setVisibility(GONE);
        }
    }

    /**
     * The lightning icon is hidden even when full is false; the colour changes only when full is
     * true.
     */
    @Override
    public void onBatteryFullState(boolean full) {
        this.full = full;
        if (full) {
            battery_img.setColor(Color.WHITE);
        }
        lightning_img.setVisibility(GONE);
    }

    /**
     * The threshold here is 20, not the 10 used in onBatteryChargingState, so 11 to 20 percent
     * ends up red unless charging has already made the battery green. For example, 18 percent
     * while charging stays green.
     */
    @Override
    public void onBatteryPercent(int percent) {
        this.percent = percent;
        battery_txt.setText(percent + "%");
        battery_img.setBatteryPercent(percent);
        if (battery_img.getBatteryPercent() <= 20) {
            if (battery_img.getColor() != Color.GREEN)
                battery_img.setColor(Color.RED);
        }
    }

    @Override
    public void onTimeState(String time) {
        this.time = time;
        time_txt.setText(time);
    }

    /**
     * Levels 1–2 map to the first icon, 3–4 to the second, and 5 or more to the third; 0 or a
     * negative level hides the icon.
     */
    @Override
    public void onWifiLevel(int Level) {

        wifiLevel = Level;

        if (Level > 0) {
            wifi_img.setVisibility(View.VISIBLE);

            int wifi_1 = R.drawable.wifi_1;
            int wifi_2 = R.drawable.wifi_2;
            int wifi_3 = R.drawable.wifi_3;

            if (type == 1) {
                wifi_1 = R.drawable.launcher_wifi_01;
                wifi_2 = R.drawable.launcher_wifi_02;
                wifi_3 = R.drawable.launcher_wifi_03;
            }

            switch (Level) {
                case 1:
                case 2:
                    wifi_img.setImageResource(wifi_1);
                    break;
                case 3:
                case 4:
                    wifi_img.setImageResource(wifi_2);
                    break;
                default:
                    wifi_img.setImageResource(wifi_3);
                    break;
            }
        } else {
            wifi_img.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only INVISIBLE becomes VISIBLE; a GONE icon stays hidden.
     */
    @Override
    public void onWifiEnable() {
        isWifiEnable = true;
        if (wifi_img.getVisibility() == View.INVISIBLE)
            wifi_img.setVisibility(View.VISIBLE);
    }

    /**
     * Only a VISIBLE icon is hidden, and it keeps its space.
     */
    @Override
    public void onWifiDisable() {
        isWifiEnable = false;
        if (wifi_img.getVisibility() == View.VISIBLE)
            wifi_img.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAirplaneMode(boolean isOn) {
        this.isOn = isOn;
        if (isOn) {
            airplane_img.setVisibility(View.VISIBLE);
        } else {
            airplane_img.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onHeadDevState(boolean isInsert) {
        this.isHeadDevInsert = isInsert;
        if (isInsert) {
            headset_img.setVisibility(View.VISIBLE);
        } else {
            headset_img.setVisibility(View.INVISIBLE);
        }
    }


}
