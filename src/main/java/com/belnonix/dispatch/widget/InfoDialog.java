/*
 * Builds its layout in code: a vertical column holding a title, a message and a row of two
 * equal-width buttons, all padded by 16dp converted to pixels. Each button forwards its click to
 * the DialogInterface.OnClickListener set for it, as BUTTON_NEGATIVE or BUTTON_POSITIVE. Set both
 * listeners before the dialog is shown, because the click handlers call them directly.
 */
package com.belnonix.dispatch.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title, message and two buttons. The buttons call their listeners with this dialog and leave
 * dismissing to them.
 */
public class InfoDialog extends Dialog {
    private TextView mTvTitle, mTvContent;
    private Button mBtnCancel, mBtnConfirm;
    private DialogInterface.OnClickListener mCancelListener, mConfirmListener;

    public InfoDialog(Context context, String title, String content) {
        super(context);
        // Must come before setContentView, because Dialog requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 is in dp; on a density 3.0 screen pad is 48 pixels, and any fraction is dropped by
        // the int cast.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        mTvTitle = new TextView(context);
        mTvTitle.setText(title);
        // A bare number passed to setTextSize is in sp, so the title scales with the user's font
        // setting.
        mTvTitle.setTextSize(18);
        mTvTitle.setGravity(Gravity.CENTER);
        root.addView(mTvTitle);

        mTvContent = new TextView(context);
        mTvContent.setText(content);
        mTvContent.setTextSize(16);
        mTvContent.setGravity(Gravity.CENTER);
        // The vertical padding separates the message from the title above and the buttons below by
        // the same pad.
        mTvContent.setPadding(0, pad, 0, pad);
        root.addView(mTvContent);

        LinearLayout buttons = new LinearLayout(context);
        mBtnCancel = new Button(context);
        mBtnConfirm = new Button(context);
        // Width 0 with weight 1 on each button splits the row evenly, whatever the label lengths.
        buttons.addView(mBtnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mBtnConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives this dialog, so it can call dismiss() itself; the dialog
                // stays open otherwise.
                mCancelListener.onClick(InfoDialog.this, BUTTON_NEGATIVE);
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the cancel button: the listener must be set, and closing the dialog
                // is up to it.
                mConfirmListener.onClick(InfoDialog.this, BUTTON_POSITIVE);
            }
        });
        setContentView(root);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    /**
     * GONE removes the title from the layout, so the message moves up into its space.
     */
    public void setTitleViible(boolean visible) {
        mTvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The buttons start with no text, so callers set both labels before showing the dialog.
     */
    public void setCancelButtonText(String text) {
        mBtnCancel.setText(text);
    }

    public void setConfirmButtonText(String text) {
        mBtnConfirm.setText(text);
    }

    /**
     * Replacing a listener takes effect on the next tap, because the click handlers read the field
     * each time.
     */
    public void setCancelButtonClickListener(DialogInterface.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void setConfirmButtonClickListener(DialogInterface.OnClickListener listener) {
        mConfirmListener = listener;
    }
}
