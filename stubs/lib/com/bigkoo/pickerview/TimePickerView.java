// Stand-in for Android-PickerView 3.2.x (com.bigkoo.pickerview): the year-month-day time picker,
// shown as the platform's DatePickerDialog with the builder's title bar and button texts.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private final Builder mBuilder;
    private Calendar mDate = Calendar.getInstance();

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setDate(Calendar date) {
        mDate = date;
    }

    public void show() {
        final DatePickerDialog dialog = new DatePickerDialog(mBuilder.mContext, null,
                mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        TextView title = new TextView(mBuilder.mContext);
        title.setText(mBuilder.mTitleText);
        title.setTextColor(mBuilder.mTitleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.mTitleSize);
        title.setBackgroundColor(mBuilder.mTitleBgColor);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        dialog.setCustomTitle(title);
        // A null submit or cancel text leaves that button out, because an AlertDialog hides
        // buttons whose text is empty; the library instead shows its own default labels.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mBuilder.mSubmitText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                DatePicker picker = dialog.getDatePicker();
                Calendar selected = (Calendar) mDate.clone();
                selected.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                mBuilder.mListener.onTimeSelect(selected.getTime(), picker);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mBuilder.mCancelText, (DialogInterface.OnClickListener) null);
        dialog.setCanceledOnTouchOutside(mBuilder.mOutSideCancelable);
        dialog.show();
    }

    // The platform picker always shows year, month and day (the only type the app asks for) and
    // keeps its own wheel and button colours.
    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private String mTitleText;
        private int mTitleBgColor;
        private int mTitleColor;
        private String mCancelText;
        private String mSubmitText;
        /**
         * This stays 0 unless set, so the title text gets size 0 sp, whereas the library's title
         * defaults to 18 sp.
         */
        private int mTitleSize;
        /**
         * This defaults to false, so a tap outside the dialog does not cancel it unless set; in
         * the library it defaults to true.
         */
        private boolean mOutSideCancelable;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setTitleText(String text) {
            mTitleText = text;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            mTitleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            mTitleColor = color;
            return this;
        }

        public Builder setCancelText(String text) {
            mCancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            mSubmitText = text;
            return this;
        }

        public Builder setTitleSize(int size) {
            mTitleSize = size;
            return this;
        }

        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
