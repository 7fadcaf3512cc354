/*
 * Change-password screen: it reads three password fields, checks them locally and only then asks
 * the presenter to send the change. On submit, the old and new fields must be non-empty, the new
 * one at least six characters, and it must equal the repeat; each failed check shows a toast and
 * stops. When the change succeeds, the presenter calls updatePassWord, which confirms with a toast
 * and closes the screen.
 */
package com.belnonix.dispatch.main.tab5.changePassword;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;

/**
 * 修改密码
 */

public class ChangePassWordActivity extends BaseMVPActivity<ChangePassWordPresenter, ChangePassWordModel> implements ChangePassWordContract.View, View.OnClickListener {

    private EditText mEtOldPass;
    private EditText mEtNewPass;
    private EditText mEtReNewPass;
    private String oldPassword;
    private String password;
    private String reNewPass;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_change_password);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("修改密码");
        mEtOldPass = getView(R.id.mEtOldPass);
        mEtNewPass = getView(R.id.mEtNewPass);
        mEtReNewPass = getView(R.id.mEtReNewPass);

    }

    @Override
    public void initListeners() {


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the switch, so it also closes on back and after a failed
        // check.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mBtnSubmit:
                oldPassword = mEtOldPass.getText().toString();
                password = mEtNewPass.getText().toString();
                reNewPass = mEtReNewPass.getText().toString();
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtil.showShortToast("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShortToast("请输入新密码");
                    return;
                }
                // Length counts chars, so "12345" fails and "123456" passes; only the new password
                // gets this check.
                if (password.length() < 6) {
                    ToastUtil.showShortToast("密码不能小于6位");
                    return;
                }
                // An empty repeat is not checked separately; it fails here because it cannot equal
                // a non-empty new password.
                if (!password.equals(reNewPass)) {
                    ToastUtil.showShortToast("两次输入的密码不一致");
                    return;
                }
                mPresenter.updatePassWord(mContext,oldPassword,password);
                break;
        }
    }

    @Override
    public void updatePassWord() {
        ToastUtil.showShortToast("密码修改成功");
        finish();
    }


}
