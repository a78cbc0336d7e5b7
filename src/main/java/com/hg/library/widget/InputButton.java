/*
 * Button that accepts soft-keyboard input and reports each committed piece of text to a listener.
 * onCreateInputConnection gives the input method a CustomCon, whose commitText first passes this
 * button and the text to the OnInputTextListener, if set, and then lets BaseInputConnection handle
 * the commit as usual.
 */
package com.hg.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;

/**
 * 完成输入的button
 * 能监听输入内容的按钮
 * 
 *
 */
public class InputButton extends Button {
    private static final String TAG = "InputButton";

	private OnInputTextListener inputTextListener;
	public InputButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnInputTextListener(
			OnInputTextListener inputTextListener) {
		this.inputTextListener = inputTextListener;
	}
	public interface OnInputTextListener{
		public void onInputText(View v,CharSequence text);
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// fullEditor is false, so BaseInputConnection treats this view as a minimal editor;
		// outAttrs is left unchanged.
		CustomCon con=new CustomCon(this, false);
		return con;
	}
	
	/**
	 * 自定义输入连接,如果想获得输入的内容,就需要设置OnInputTextListener
	 *
	 */
	class CustomCon extends BaseInputConnection{

		public CustomCon(View targetView, boolean fullEditor) {
			super(targetView, fullEditor);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			// Without a listener the text is still committed by the base class, just not reported.
			if (inputTextListener!=null) {
				inputTextListener.onInputText(InputButton.this, text);
			}
			return super.commitText(text, newCursorPosition);
		}
		
		
	}
}
