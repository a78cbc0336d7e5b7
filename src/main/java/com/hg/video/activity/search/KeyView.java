package com.hg.video.activity.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * T9 选字框: 盖在 3 x 4 数字键盘上; 按下某个数字键后在该键的位置打开, 显示数字及其字母,
 * 左右键选择, 确认键输入所选字符, 返回键关闭; 关闭后把焦点交还给该数字键
 */
public class KeyView extends View {

	private static final String[] LETTERS = {"", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private KeyInterface keyInterface;
	/** 当前打开的数字, -1 为关闭 */
	private int digit = -1;
	private String chars = "";
	private int selected;
	private boolean consumeKeyUp;

	public KeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(32);
	}

	public void setKeyInterface(KeyInterface keyInterface) {
		this.keyInterface = keyInterface;
	}

	/** 可选的字符: 数字本身, 然后是它的字母 */
	public static String charsOf(int digit) {
		return digit + LETTERS[digit];
	}

	/** 打开数字 digit (2-9 或 0) 的选字框 */
	public void initText(int digit) {
		this.digit = digit;
		chars = charsOf(digit);
		selected = 0;
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		invalidate();
	}

	public boolean isOpen() {
		return digit >= 0;
	}

	public String getChars() {
		return chars;
	}

	public int getSelected() {
		return selected;
	}

	private void close() {
		int d = digit;
		digit = -1;
		chars = "";
		setFocusable(false);
		invalidate();
		if (keyInterface != null) {
			keyInterface.getFocus(d);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!isOpen()) {
			return super.onKeyDown(keyCode, event);
		}
		consumeKeyUp = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			selected = (selected + chars.length() - 1) % chars.length();
			invalidate();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			selected = (selected + 1) % chars.length();
			invalidate();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			String ch = String.valueOf(chars.charAt(selected));
			if (keyInterface != null) {
				keyInterface.setText(ch);
			}
			close();
			break;
		case KeyEvent.KEYCODE_BACK:
			close();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (consumeKeyUp) {
			consumeKeyUp = false;
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isOpen()) {
			return;
		}
		int index = digit == 0 ? 10 : digit - 1;
		float cellW = getWidth() / 3f, cellH = getHeight() / 4f;
		float itemW = cellW / 2;
		float cx = (index % 3) * cellW + cellW / 2, cy = (index / 3) * cellH + cellH / 2;
		float left = Math.max(0, Math.min(cx - itemW * chars.length() / 2, getWidth() - itemW * chars.length()));
		paint.setColor(Color.argb(230, 30, 30, 30));
		canvas.drawRect(left, cy - cellH / 2, left + itemW * chars.length(), cy + cellH / 2, paint);
		for (int i = 0; i < chars.length(); i++) {
			float x = left + itemW * i;
			if (i == selected) {
				paint.setColor(Color.rgb(0, 160, 233));
				canvas.drawRect(x, cy - cellH / 2, x + itemW, cy + cellH / 2, paint);
			}
			paint.setColor(Color.WHITE);
			canvas.drawText(String.valueOf(chars.charAt(i)), x + itemW / 2, cy + paint.getTextSize() / 3, paint);
		}
	}
}
