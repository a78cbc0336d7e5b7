package com.belsalio.sdk.core.view.v30;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Confirmation dialog of the TV screens; the negative button (the confirm label) holds the focus. */
public class TVAlertDialog extends AlertDialog {

    protected TVAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mNegative;
        private String mPositive;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegative = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositive = text;
            mPositiveListener = listener;
            return this;
        }

        public TVAlertDialog create() {
            final TVAlertDialog dialog = new TVAlertDialog(mContext);
            dialog.setTitle(mTitle);
            if (mNegative != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegative, mNegativeListener);
            }
            if (mPositive != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositive, mPositiveListener);
            }
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    if (dialog.getButton(BUTTON_NEGATIVE) != null) {
                        dialog.getButton(BUTTON_NEGATIVE).requestFocus();
                    }
                }
            });
            return dialog;
        }
    }
}
