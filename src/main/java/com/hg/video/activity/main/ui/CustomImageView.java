/*
 * Scales an incoming bitmap to 386 by 571 and draws it 55 pixels from the left on a 495 by 571
 * canvas. The main_shadow resource is drawn first, 20 pixels down. setImageBitmap keeps the scaled
 * copy so that setCornerBitmap can redraw it later with 13-pixel rounded corners instead of square
 * ones.
 */
package com.hg.video.activity.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hg.library.graph.ImageProcess;
import com.hg.video.R;

public class CustomImageView extends ImageView {
	private static final String TAG = "CustomImageView";
	private Bitmap bitmap;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// A null bitmap is ignored, which leaves both the shown image and the stored copy
		// unchanged.
		if (bm != null) {
			bitmap = Bitmap.createScaledBitmap(bm, 386,571,true);
		super.setImageBitmap(toHalfReflectedCorner(bitmap, 0.0f));
		}

	}

	public void setCornerBitmap() {
		if (bitmap != null) {
			super.setImageBitmap(toHalfReflectedCorner(bitmap, 13.0f));
		}
	}

	public Bitmap getImageBitmap() {
		return bitmap;
	}

	private Bitmap toHalfReflectedCorner(Bitmap bitmap, float round) {

		Bitmap composition = Bitmap.createBitmap(495, 571, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(composition);
		 bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		Bitmap mask = BitmapFactory.decodeResource(getContext().getResources(), 
				R.drawable.main_shadow);
		
		Paint p1 = new Paint();
		p1.setAlpha(20);
		// The shadow is painted before the picture, so the picture covers it wherever they
		// overlap.
		canvas.drawBitmap(mask, 0, 20, null);
		canvas.drawBitmap(ImageProcess.toRoundCorner(bitmap, (int)round), 55,0, null);
	 
		return composition;
	}
	 
}
