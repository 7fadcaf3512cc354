/*
 * Drives a verification-code button through a countdown using CountDownTimer. Each tick disables
 * the button, greys it and shows the remaining seconds. On finish it restores the send-code label,
 * colours and clickability. Callers must call start on the instance to begin.
 */
package com.belnonix.dispatch.widget;

import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.belnonix.dispatch.R;

/**
 * 按钮倒计时
 */
public class TimeCountUtil extends CountDownTimer {
    private Button btn;
    private AppCompatActivity appCompatActivity;

    public TimeCountUtil(AppCompatActivity appCompatActivity, long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.appCompatActivity = appCompatActivity;
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Skips view updates once the activity is finishing, so ticks that arrive while it closes
        // leave the button alone.
        if (!appCompatActivity.isFinishing()) {
            btn.setClickable(false);//设置不能点击
            btn.setTextColor(appCompatActivity.getResources().getColor(R.color.c_666));//设置按钮文字颜色
            btn.setBackgroundResource(R.color.cAAA);
            // Integer division truncates, so 59,999 ms remaining shows as "59s".
            btn.setText(millisUntilFinished / 1000 +"s");//设置倒计时时间
        }
    }

    @Override
    public void onFinish() {
        // The button is re-enabled only if the activity is still alive when the time runs out.
        if (!appCompatActivity.isFinishing()) {
            btn.setText("获取验证码");
            btn.setTextColor(appCompatActivity.getResources().getColor(R.color.title_color));
            btn.setBackgroundResource(R.color.send_code_bg);
            btn.setClickable(true);
        }
    }
}
