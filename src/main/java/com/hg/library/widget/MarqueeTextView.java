/*
 * TextView that scrolls its text as a marquee from construction, without waiting for focus. Both
 * constructors make it single-line with an effectively endless repeat limit, then by reflection
 * set TextView's private mMarqueeFadeMode to 0 and call its private startMarquee.
 */
package com.hg.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 跑马灯效果的textView<br>
 * 通过反射关闭渐隐并直接启动跑马灯
 */
public class MarqueeTextView extends TextView{

	public MarqueeTextView(Context context) {
		super(context);
		makeMarquee();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		makeMarquee();
	}
	
	private void makeMarquee(){
		setSingleLine();
		setMarqueeRepeatLimit(Integer.MAX_VALUE);
		try {
			Field declaredField = this.getClass().getSuperclass().getDeclaredField("mMarqueeFadeMode");
			declaredField.setAccessible(true);
			declaredField.set(this, 0);
			Method declaredMethod = this.getClass().getSuperclass().getDeclaredMethod("startMarquee");
			declaredMethod.setAccessible(true);
			// Any failure in these steps is printed and the view stays single-line.
			declaredMethod.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	@Override
	public boolean isSelected() {
		// Always reporting selected lets TextView keep the marquee running without focus.
		return true;
	}
}
