package com.hg.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;

/**
 * The start (README "Start"): the stand-in servers run, the app starts its launcher activity from the manifest, the
 * main looper runs; the texts on screen are printed and a screenshot is saved as target/start.png. Nothing is clicked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // Restricted to the app's own package, so only its manifest's launcher entries match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The app must declare exactly one launcher activity, or the start screen would be
        // ambiguous.
        assertEquals(1, found.size());
        Class<? extends Activity> main = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // The intent gets an explicit component, as a launcher's does once resolved.
        Activity activity = Robolectric.buildActivity(main, launcher.setClassName(app, main.getName())).setup().get();

        // 200 rounds: 20 s of looper time and about 10 s of real time, so answers from network
        // threads arrive and get handled.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Texts on screen of " + main.getName() + ":\n" + texts);

        // Sized from the laid-out decor view; a size of 0 would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot)); // a first frame starts the image cross-fades, as a screen does
        // The second draw, after 1 s of looper time, captures the cross-fades finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(shot));
        // Relative to the working directory; without a target directory FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first in child order; a view that is not VISIBLE is skipped along with all its
     * children, as are empty texts.
     */
    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
