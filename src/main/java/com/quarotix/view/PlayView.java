/*
 * Hosts three video surfaces from one inflated layout (a flat display view, a stacked stereo view
 * and a VR GL view) and shows one at a time according to the VR flag and stereo format passed to
 * setMode. At construction it reads projection, field of view, viewport padding, shape geometry
 * and orientation-provider choices from the default shared preferences. It passes these to the VR
 * renderer and the ProjectionFactory singleton. While VR is active, an orientation provider, an
 * accelerometer shake listener and this view's own proximity listener run, and onPause and
 * onResume gate them through hasRegistered. setActivity must be called before setMode enters VR,
 * because openVR reads the media player from the helper.
 */
package com.quarotix.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hg.highglass_library.R;
import com.quarotix.MediaUtil;
import com.quarotix.vr.projections.ProjectionFactory;
import com.quarotix.vr.utils.ShakeEventListener;

import org.hitlabnz.sensor_fusion_demo.orientationProvider.AccelerometerCompassProvider;
import org.hitlabnz.sensor_fusion_demo.orientationProvider.CalibratedGyroscopeProvider;
import org.hitlabnz.sensor_fusion_demo.orientationProvider.GravityCompassProvider;
import org.hitlabnz.sensor_fusion_demo.orientationProvider.ImprovedOrientationSensor1Provider;
import org.hitlabnz.sensor_fusion_demo.orientationProvider.ImprovedOrientationSensor2Provider;
import org.hitlabnz.sensor_fusion_demo.orientationProvider.OrientationProvider;
import org.hitlabnz.sensor_fusion_demo.orientationProvider.RotationVectorProvider;

/**
 * Receives only proximity events itself; accelerometer events go to the shake listener, and
 * orientation comes from the provider.
 */
public class PlayView extends FrameLayout implements   SensorEventListener{

    /**
     * Every constructor ends in init, so the three child views exist before any public method can
     * run.
     */
    public PlayView(Context context) {
        super(context);
        init();
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private VrSurfaceView mVrView;
    private VideoDisplayView mVideoDisplayView;
    private VideoDisplayLeftRightView mUpAndDownView;
    /**
     * Last VR state applied by setMode; the XOR in setMode compares the requested state against
     * it.
     */
    private boolean isInVrMode=false;
    private int screenSizeMode=0;
    /**
     * Action code read from "shakePref" with default 3; executeAction acts only on 1, so the
     * default shake does nothing.
     */
    private int mShakeAction;
    /**
     * Width over height for the plane projection; with auto ratio on, it stays 0 until the first
     * video-size callback sets it.
     */
    private float mAspectRatio;
    private int mProjectionMode= 1;
    private int mFormatMode= VIDEO_MODE_2D;
    /**
     * Becomes 1 for mono formats and 0 for stereo formats in setMode; a value of 3 from
     * preferences makes onSensorChanged drive the renderer from the proximity sensor.
     */
    private int mScreenMode = 1;
    private SensorManager mSensorManager;

    private boolean mPassThrough;
    private boolean mAutoRatio;
    private ShakeEventListener mSensorListener;
    private OrientationProvider mOrientationProvider;

    /**
     * Format codes shared by setMode, the VR projection and the stacked view's setMode.
     */
    public static final int VIDEO_MODE_2D = 0;
    public static final int VIDEO_MODE_LR = 1;
    public static final int VIDEO_MODE_UD = 2;
    public static final int VIDEO_MODE_RL = 3;
    public static final int VIDEO_MODE_RL_UD = 4;
    public static final int VIDEO_MODE_4K=5;

    /**
     * True while the VR view has been resumed and sensors started; it stops onPause and onResume
     * from repeating their work. switchOrientationProvider also sets it.
     */
    private boolean hasRegistered = false;
    private PlayViewInterface playViewInterface;
    private MediaUtil mediaHelper;
    private boolean inSmallSize=true;
    /**
     * Last screen size mode, reapplied after setFullSize or setSmallSize resizes the flat view.
     */
    private int curScreenMode = 1 ;

    /**
     * Views are looked up after inflation and before loadConfig, which configures mVrView's
     * renderer and also creates and starts the orientation provider.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.play_view_layout,this);
        mVideoDisplayView= (VideoDisplayView) findViewById(R.id.surface_view);
        mVrView= (VrSurfaceView) findViewById(R.id.vr_surface_view);
        mUpAndDownView = (VideoDisplayLeftRightView)findViewById(R.id.up_down_view);
        initSensor();
        loadConfig();

    }

    public void setSmallWh(){
        mVideoDisplayView.setSmallWh();
    }
    /**
     * The GL view is paused only if it is visible and was registered; sensors are stopped in every
     * case, which stopSensor tolerates repeating.
     */
    public void onPause(){
        if(mVrView.getVisibility()== VISIBLE && hasRegistered){
            hasRegistered = false;
            mVrView.onPause();
        }
        stopSensor();
    }
    /**
     * Sensors start only together with resuming a visible VR view, so a hidden VR view leaves them
     * off.
     */
    public void onResume(){
        if(mVrView.getVisibility()== VISIBLE && !hasRegistered) {
            hasRegistered = true;
            mVrView.onResume();
            startSensor();
        }
    }
    /**
     * The provider starts first; then the accelerometer feeds the shake detector at UI rate, and
     * the proximity sensor feeds onSensorChanged at normal rate.
     */
    private void startSensor(){
        mOrientationProvider.start();
        mSensorManager.registerListener(mSensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL);
    }
    /**
     * Each stop has its own try, so a failure in one step still lets the others run; all
     * exceptions are ignored.
     */
    private void stopSensor() {
        try {
            mOrientationProvider.stop();
        }catch (Exception e){}
        try {
            mSensorManager.unregisterListener(mSensorListener);
        }catch (Exception e){}
        try{
            mSensorManager.unregisterListener(this);
        }catch (Exception e){}
    }

    /**
     * All three child views share the one MediaUtil, and openVR later takes its MediaPlayer.
     */
    public void setActivity(PlayViewInterface playViewInterface, MediaUtil mediaHelper){
        this.playViewInterface=playViewInterface;
        this.mediaHelper=mediaHelper;
        mUpAndDownView.setMediaHelper(mediaHelper);
        mVrView.setMediaHelper(mediaHelper);
        mVideoDisplayView.setMediaHelper(mediaHelper);
    }

    /**
     * Callback told whether the view is now in small or full size.
     */
    public interface PlayViewInterface {
        public void setInSmallSize(boolean inSmallSize);
    }

    /**
     * Screen mode is derived from the format first: LR, RL, UD and RL_UD give 0, and 2D and 4K
     * give 1. An unknown mode keeps the previous screen mode.
     */
    public void setMode(boolean inVr,int mode){
        switch (mode) {
            case VIDEO_MODE_2D:
            case VIDEO_MODE_4K:
                mScreenMode = 1;
                break;
            case VIDEO_MODE_LR:
            case VIDEO_MODE_RL:
            case VIDEO_MODE_UD:
            case VIDEO_MODE_RL_UD:
                mScreenMode = 0;
                break;
            default:
                break;
        }
        // True only when the requested VR state differs from the current one.
        if(isInVrMode^inVr){
            if(inVr){
                 // The format is stored before openVR, because openVR builds the projection from
                 // mFormatMode.
                 mFormatMode = mode;
                 openVR();
                 startSensor();
             }else{
                // Hiding the GL view first makes onPause's visibility check fail, so onPause here
                // only stops the sensors and leaves hasRegistered unchanged.
                mVrView.setVisibility(GONE);
                onPause();
                 // 2D and LR use the flat view; every other format goes to the stacked view with
                 // that mode.
                 if(mode==VIDEO_MODE_2D||mode==VIDEO_MODE_LR){
                    if(mUpAndDownView.getVisibility()==VISIBLE){
                        mUpAndDownView.setVisibility(GONE);
                    }
                    openCommon();
                 }else{
                    if(mVideoDisplayView.getVisibility()==VISIBLE){
                        mVideoDisplayView.setVisibility(GONE);
                    }
                    openUD();
                    mUpAndDownView.setMode(mode);
                 }
                mFormatMode = mode;
             }
            isInVrMode = inVr;
        }else{


        // In VR the projection and screen mode are reapplied even when the format is unchanged.
        // Outside VR, views switch only when the format actually differs.
        if(isInVrMode) {
            mVrView.setProjection(mProjectionMode, mode, mAspectRatio, false);
            mVrView.getRenderer().setScreenMode(mScreenMode);
        }else if(mFormatMode!=mode){
            if(mode==VIDEO_MODE_2D||mode==VIDEO_MODE_LR){
                if(mUpAndDownView.getVisibility()==VISIBLE){
                    mUpAndDownView.setVisibility(GONE);
                }
                openCommon();
            }else{
                if(mVideoDisplayView.getVisibility()==VISIBLE){
                    mVideoDisplayView.setVisibility(GONE);
                }
                openUD();
                mUpAndDownView.setMode(mode);
            }
        }
            mFormatMode = mode;
        }
    }
    /**
     * Sticky flag: once set, openCommon sends the flat case to the 4K stacked view instead.
     */
    boolean is4k =false;
    /**
     * true to set 4K
     * @param is4k
     */
    public void open4K(boolean is4k){
        // Passing false only clears the flag; it changes no visibility.
        this.is4k = is4k;
        if(is4k){
            mVideoDisplayView.setVisibility(GONE);
            mUpAndDownView.setVisibility(GONE);
            mUpAndDownView.setMode(VIDEO_MODE_4K);
            openUD();
        }
    }

    /**
     * Numeric preferences are stored as strings and parsed by the helpers. Any exception skips
     * every remaining step silently, leaving later fields at their initial values.
     */
    private void loadConfig() {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

            mProjectionMode = getIntFromSharedPrefs(sharedPref, "projectionPref", 1);
            mFormatMode = getIntFromSharedPrefs(sharedPref, "formatPref", 0);

            final boolean trackOrientation = sharedPref.getBoolean("orientationPref", true);
            mVrView.getRenderer().setTrackOrientation(trackOrientation);

            final boolean ambilightEffectEnabled = sharedPref.getBoolean("ambilightPref", false);
            ProjectionFactory.getInstance().setAmbilight(ambilightEffectEnabled);

            final int panoFovDegrees = getIntFromSharedPrefs(sharedPref, "fovPref", 60);
            // Only 1 to 179 degrees is applied; for example, 180 or 0 leaves the renderer's own
            // field of view.
            if(panoFovDegrees > 0 && panoFovDegrees < 180){
                mVrView.getRenderer().setFov(panoFovDegrees);
            }

            mScreenMode = getIntFromSharedPrefs(sharedPref, "screenModePref", 1);
            mVrView.getRenderer().setScreenMode(mScreenMode);
            final int viewportHorizontalPadding = getIntFromSharedPrefs(sharedPref, "viewportHorizontalPadding", 0);
            final int viewportVerticalPadding = getIntFromSharedPrefs(sharedPref, "viewportVerticalPadding", 0);
            final int viewportCenterPadding = getIntFromSharedPrefs(sharedPref, "viewportCenterPadding", 0);
            mVrView.getRenderer().setViewportsPadding(viewportHorizontalPadding, viewportVerticalPadding, viewportCenterPadding);


            mShakeAction = getIntFromSharedPrefs(sharedPref, "shakePref", 3);


            // With auto ratio, mAspectRatio comes later from the video size in updateAspectRatio.
            mAutoRatio = sharedPref.getBoolean("planeAutoRatio", true);
            if (!mAutoRatio) {
                mAspectRatio = getFloatFromSharedPrefs(sharedPref, "planeRatio", 1.33f);
            }

            ProjectionFactory.getInstance().setSphereSettings(getFloatFromSharedPrefs(sharedPref,"sphereWidth",1.0f),
                    getFloatFromSharedPrefs(sharedPref,"sphereHeight",1.0f),
                    getFloatFromSharedPrefs(sharedPref,"sphereDepth",1.0f),
                    getIntFromSharedPrefs(sharedPref,"sphereSlices", 32),
                    getIntFromSharedPrefs(sharedPref,"sphereStacks", 32) );

            ProjectionFactory.getInstance().setDomeSettings(getFloatFromSharedPrefs(sharedPref,"domeHorizontalCoverage",0.5f),
                    getFloatFromSharedPrefs(sharedPref,"domeVerticalCoverage",0.6f),
                    getIntFromSharedPrefs(sharedPref,"domeSlices", 32),
                    getIntFromSharedPrefs(sharedPref,"domeStacks", 32) );

            ProjectionFactory.getInstance().setFullDomeSettings(getFloatFromSharedPrefs(sharedPref,"fullDomeCoverage",180.0f),
                    getFloatFromSharedPrefs(sharedPref,"fullDomeTilt",90.0f),
                    getFloatFromSharedPrefs(sharedPref,"fullDomeHeading",0.0f),
                    getIntFromSharedPrefs(sharedPref,"fullDomeSlices",32),
                    getIntFromSharedPrefs(sharedPref,"fullDomeStacks",32));

            ProjectionFactory.getInstance().setCylinderSettings(getFloatFromSharedPrefs(sharedPref, "cylinderScale", 1.0f),
                    getFloatFromSharedPrefs(sharedPref, "cylinderAngle", 360.0f),
                    getIntFromSharedPrefs(sharedPref, "cylinderSlices", 32),
                    getIntFromSharedPrefs(sharedPref, "cylinderStacks", 16) );

            // Runs after all factory settings, so the projection is built with them.
            updateProjection();


            // 0 or any unknown id selects ImprovedOrientationSensor2Provider in
            // switchOrientationProvider.
            final int orientationProviderId = getIntFromSharedPrefs(sharedPref, "orientationProviderPref", 0);
            switchOrientationProvider(orientationProviderId);

            if(mOrientationProvider!=null) {
                mOrientationProvider.setFlipX(sharedPref.getBoolean("mirrorModePref",false));
            }
        }catch(Exception e){
        }



    }
    /**
     * Only code 1 (calibrate) does anything; other codes are ignored.
     */
    private void executeAction(int action){
        switch(action){
            case 1:
                calibrate();
                break;
            default:
                break;
        }

    }

    /**
     * The contains check returns the default for an absent key without parsing. A non-string
     * stored value makes getString throw, and bad text makes Float.valueOf throw; for example,
     * "1.5" gives 1.5f, and a null gives 0.
     */
    private float getFloatFromSharedPrefs(SharedPreferences sharedPref,String key,float defaultValue){
        if(sharedPref.contains(key)){
            String value = sharedPref.getString(key,Float.toString(defaultValue));
            return value == null?0:Float.valueOf(value);
        }
        return defaultValue;
    }

    /**
     * Same scheme for integers: "32" gives 32, while "32.0" throws NumberFormatException and
     * aborts loadConfig.
     */
    private int getIntFromSharedPrefs(SharedPreferences sharedPref,String key,int defaultValue){
        if(sharedPref.contains(key)){
            String value = sharedPref.getString(key,Integer.toString(defaultValue));
            return value == null?0:Integer.valueOf(value);
        }
        return defaultValue;
    }
    /**
     * Rebuilds the projection from the current fields; the video-size listener calls it after
     * updating the ratio.
     */
    private void updateProjection(){
        mVrView.setProjection(mProjectionMode, mFormatMode, mAspectRatio,
                false);
    }



    public void calibrate(){
        mVrView.getRenderer().calibrate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // screen mode 3 follows the proximity sensor
        if(mScreenMode==3&&sensorEvent.sensor.getType()== Sensor.TYPE_PROXIMITY){
            // A reading of 0 (object near) selects renderer mode 0 and any other distance selects
            // 1; mScreenMode stays 3, so later events keep switching.
            if(sensorEvent.values[0]==0) {
                mVrView.getRenderer().setScreenMode(0);
            }else {
                mVrView.getRenderer().setScreenMode(1);
            }
        }
    }

    /**
     * The SensorManager is obtained here on first use, and startSensor and stopSensor rely on it.
     * The old provider is stopped before it is replaced, and the new one is started and handed to
     * the VR view. An exception leaves the fields as far as they got.
     */
    private void switchOrientationProvider(int id) {
        try {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            }
            if (mOrientationProvider != null) {
                mOrientationProvider.stop();
            }

            switch (id) {
                case 1:
                    mOrientationProvider = new ImprovedOrientationSensor1Provider(mSensorManager);
                    break;
                case 2:
                    mOrientationProvider = new RotationVectorProvider(mSensorManager);
                    break;
                case 3:
                    mOrientationProvider = new CalibratedGyroscopeProvider(mSensorManager);
                    break;
                case 4:
                    mOrientationProvider = new GravityCompassProvider(mSensorManager);
                    break;
                case 5:
                    mOrientationProvider = new AccelerometerCompassProvider(mSensorManager);
                    break;
                default:

                    mOrientationProvider = new ImprovedOrientationSensor2Provider(mSensorManager);
                    break;

            }

            mOrientationProvider.start();

            mVrView.setOrientationProvider(mOrientationProvider);
            hasRegistered = true;
        }catch(Exception e){}
    }
    /**
     * Only with auto ratio on: a 1920x1080 video gives 1920/1080 ≈ 1.778, and a zero dimension
     * falls back to 1.33.
     */
    private void updateAspectRatio(int videoWidth,int videoHeight){
        if (mAutoRatio) {
            if (videoWidth != 0 && videoHeight != 0) {
                mAspectRatio = (float) videoWidth / videoHeight;
            } else {
                mAspectRatio = 1.33f;
            }
        }
    }

    /**
     * The callback reads mShakeAction each time a shake fires rather than capturing it at setup.
     */
    private void initSensor() {
        mSensorListener= new ShakeEventListener();
        mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
            @Override
            public void onShake() {
                executeAction(mShakeAction);
            }
        });

    }

    /**
     * The mode is forwarded only when the flat view is visible; otherwise curScreenMode keeps it
     * for the next resize.
     */
    public void setScreenSizeMode(int screenSizeMode){
        this.screenSizeMode=screenSizeMode;
        curScreenMode=screenSizeMode;
        if(mVideoDisplayView.getVisibility()==VISIBLE)
        mVideoDisplayView.setScreenSizeMode(screenSizeMode);
    }


    /**
     * A MediaPlayer holds one size-changed listener, so this replaces any earlier one; each later
     * size change recomputes the ratio and projection. The view is made visible before it is
     * attached to the player and resumed, and onResume then starts the sensors if not yet
     * registered.
     */
    private void openVR(){
            mVideoDisplayView.setVisibility(GONE);
            mUpAndDownView.setVisibility(GONE);
            MediaPlayer mediaPlayer=mediaHelper.getmMediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    updateAspectRatio(width, height);
                    updateProjection();
                }
            });

            mVrView.setProjection(mProjectionMode, mFormatMode, mAspectRatio, false);
            mVrView.getRenderer().setScreenMode(mScreenMode);
            mVrView.setVisibility(VISIBLE);
            mVrView.setMediaPlayer();
            mVrView.onResume();
            onResume();

    }
    /**
     * The player is attached only when the view becomes visible, so repeated calls do not attach
     * it again.
     */
    private void openUD(){
        if(mUpAndDownView.getVisibility()!=VISIBLE) {
            mUpAndDownView.setMediaPlayer();
            mUpAndDownView.setVisibility(VISIBLE);
        }
    }
    /**
     * Reports whether the visible flat or stacked view has its surface ready; when neither is
     * visible (VR or nothing), it returns true.
     */
    public boolean canPlay(){
        if(mVideoDisplayView.getVisibility()==VISIBLE){
            return mVideoDisplayView.hasCreated();
        }else if(mUpAndDownView.getVisibility()==VISIBLE){
            return mUpAndDownView.hasCreated;
        }else{
            return true;
        }

    }
    /**
     * When 4K is set, this goes through open4K, which hides both non-VR views and shows the
     * stacked one in 4K mode.
     */
    private void openCommon(){
        if(is4k){
            open4K(true);
        }else {
            if (mVideoDisplayView.getVisibility() != VISIBLE) {
                mVideoDisplayView.setMediaPlayer();
                mVideoDisplayView.setVisibility(VISIBLE);
            }
        }

    }
    /**
     * The callback is told before resizing, and the stored screen size mode is reapplied after the
     * flat view changes size.
     */
    public void setFullSize(){
        inSmallSize = false;
        if(playViewInterface!=null) {
            playViewInterface.setInSmallSize(false);
        }
        mVideoDisplayView.setFullSize();
        setScreenSizeMode(curScreenMode);

    }
    /**
     * With finish true, only the flag and callback change, and the view keeps its current size.
     */
    public void setSmallSize(boolean finish){
        inSmallSize = true;
        if(playViewInterface!=null) {
            playViewInterface.setInSmallSize(true);
        }
        if(!finish) {
            mVideoDisplayView.setSmallSize();
            setScreenSizeMode(curScreenMode);
        }
    }

}
