/*
 * Runs the forgot-password screen: the user enters a phone number to request an SMS code, then
 * enters the code and a new password twice. The presenter calls back getSMS or resetPassword on
 * success. The send-code button starts its 60-second countdown only after the presenter reports
 * that the code was sent, and a successful reset shows a prompt and closes the screen.
 */
package com.belnonix.dispatch.main.user.findpass;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.widget.TimeCountUtil;

/**
 * 找回密码
 */
public class FindpassActivity extends BaseMVPActivity<FindpassPresenter, FindpassModel> implements FindpassContract.View, View.OnClickListener {

    private EditText mEtPhone, mEtCode, mEtOldPass, mEtRePass;
    private Button mBtnSendCode;

    private TimeCountUtil timeCountUtil;

    private String phone, code, password, repass;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_findpass);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("找回密码");

        mEtPhone = (EditText) getView(R.id.mEtPhone);
        mEtCode = (EditText) getView(R.id.mEtCode);
        mEtOldPass = (EditText) getView(R.id.mEtOldPass);
        mEtRePass = (EditText) getView(R.id.mEtRePass);
        mBtnSendCode = (Button) getView(R.id.mBtnSendCode);

        // Counts down 60000 ms in 1000 ms ticks on the send-code button; it is started from
        // getSMS, not from the tap.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, mBtnSendCode);
    }

    @Override
    public void initListeners() {
        mBtnSendCode.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    // ------------------------- Listener -------------------------

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack://返回

                finish();
                break;
            case R.id.mTvSubmit://提交

                submit();
                break;
            case R.id.mBtnSendCode://获取验证码

                phone = mEtPhone.getText().toString();
                // The phone check accepts exactly 11 characters beginning with 1; a 10-character
                // value fails, and characters after the first are not checked to be digits.
                if (!phone.startsWith("1") || phone.length() != 11) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                }
                mPresenter.getSMS(mContext, phone);
                break;
        }
    }

    private void submit() {
        phone = mEtPhone.getText().toString();
        code = mEtCode.getText().toString();
        password = mEtOldPass.getText().toString();
        repass = mEtRePass.getText().toString();

        // The checks run in order and stop at the first failure, so each tap shows at most one
        // toast.
        if (!phone.startsWith("1") || phone.length() != 11) {
            ToastUtil.showShortToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast("请输入密码");
            return;
        }
        // Length is checked before the match, so a 5-character password reports the length error
        // even when the two fields differ.
        if (password.length() < 6) {
            ToastUtil.showShortToast("密码不能小于6位");
            return;
        }
        if (TextUtils.isEmpty(repass)) {
            ToastUtil.showShortToast("请再次输入密码");
            return;
        }
        if (!password.equals(repass)) {
            ToastUtil.showShortToast("两次输入的密码不一样");
            return;
        }
        // Only the first password is sent; the repeat field is used only for the equality check.
        mPresenter.resetPassword(mContext, phone, code, password);
    }

    @Override
    public void resetPassword() {
        ToastUtil.showShortToast("找回密码成功，请前去登录");
        finish();
    }

    @Override
    public void getSMS() {
        timeCountUtil.start();
    }

}
