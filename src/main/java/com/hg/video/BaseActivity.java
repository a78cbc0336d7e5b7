package com.hg.video;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hg.library.widget.HiToast;

/** The app's activities: key dispatch to the screens' hooks, toasts from any thread, the fade transition. */
public class BaseActivity extends Activity {

	/** BACK goes to the screen's hook before the focused view, which may consume every key. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && onKeyBack(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeyDown(event)) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU && onKeyMenu(event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Every key first; true when the screen has consumed it. */
	protected boolean onKeyDown(KeyEvent event) {
		return false;
	}

	protected boolean onKeyBack(KeyEvent event) {
		return false;
	}

	protected boolean onKeyMenu(KeyEvent event) {
		return false;
	}

	/** Shows a short toast; callable from network threads. */
	protected void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HiToast.showMessage(BaseActivity.this, msg, Toast.LENGTH_SHORT);
			}
		});
	}

	protected void overridePendingTransitionForAlpha() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
