/*
 * Binds a payout account. The user enters a phone number, requests an SMS code, then submits the
 * name, account and code. The send-code button is locked while a request runs: a sent code starts
 * a 60-second countdown, and a failure makes the button clickable again. A successful bind writes
 * the name and account into the cached user JSON. It then returns RESULT_OK when opened from the
 * withdrawal screen, or otherwise opens the withdrawal records.
 */
package com.belnonix.dispatch.main.tab5.withdraw.addAccount;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab5.withdraw.withdrawRecord.WithdrawRecordActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.widget.TimeCountUtil;

/**
 * 添加账户
 */

public class AddAccountActivity extends BaseMVPActivity<AddAccountPresenter, AddAccountModel> implements AddAccountContract.View, View.OnClickListener {


    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnSendCode;
    private EditText mEtName;
    private EditText mEtAlipay;
    private String phone;
    private TimeCountUtil timeCountUtil;
    private UserEntity userEntity;
    private String name;
    private String ali_account;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_add_account);

    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("绑定支付宝");

        mEtPhone = (EditText) getView(R.id.mEtPhone);
        mEtCode = (EditText) getView(R.id.mEtCode);
        mEtName = (EditText) getView(R.id.mEtName);
        mEtAlipay = (EditText) getView(R.id.mEtAlipay);
        mBtnSendCode = (Button) getView(R.id.mBtnSendCode);
        // Counts down 60000 ms in 1000 ms ticks on the send-code button.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, mBtnSendCode);


    }

    @Override
    public void initListeners() {

        mBtnSendCode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Kept so that bind can update it and save it back without losing the other cached fields.
        userEntity = new Gson().fromJson(PreferencesManager.getInstance().getUser(), UserEntity.class);

    }

    @Override
    public void bind() {
        // Uses the values taken in submit, so this must only run after submit has filled them.
        userEntity.setAli_account(ali_account);
        userEntity.setRealname(name);
        PreferencesManager.getInstance(mContext).setUser(new Gson().toJson(userEntity));

        ToastUtil.showShortToast("您的提现账户已设置成功");

        // True only when WithdrawActivity started this screen to change the account.
        boolean isWithdraw = getIntent().getBooleanExtra("isWithdraw", false);

        if (isWithdraw) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(mContext, WithdrawRecordActivity.class));
        }
        finish();


    }

    @Override
    public void getSMS() {
        timeCountUtil.start();

    }

    @Override
    public void getSMSFailure() {
        mBtnSendCode.setClickable(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack://关闭
                finish();
                break;
            case R.id.mTvSubmit://提交
                submit();
                break;
            case R.id.mBtnSendCode://获取短信
                phone = mEtPhone.getText().toString();

                // A valid number starts with "1" and has exactly 11 characters; for example
                // "13800000000" passes and "2380000000" fails.
                if (!phone.startsWith("1") || phone.length() != 11) {
                    ToastUtil.showShortToast("请输入正确的手机号");

                } else {
                    mPresenter.getSMS(mContext, phone);
                    // Blocks repeated requests until getSMS starts the timer or getSMSFailure
                    // re-enables the button.
                    mBtnSendCode.setClickable(false);
                }

                break;
        }

    }

    /**
     * Checks the fields in order (phone, then code, name, account) and shows only the first
     * problem found.
     */
    private void submit() {

        phone = mEtPhone.getText().toString();
        name = mEtName.getText().toString();
        ali_account = mEtAlipay.getText().toString();
        String verify_code = mEtCode.getText().toString();
        if (!phone.startsWith("1") || phone.length() != 11) {
            ToastUtil.showShortToast("请输入正确的手机号");

        } else {
            if (verify_code.isEmpty()) {
                ToastUtil.showShortToast("请输入手机验证码");

            } else if (name.isEmpty()) {
                ToastUtil.showShortToast("请输入您的姓名");

            } else if (ali_account.isEmpty()) {
                ToastUtil.showShortToast("请输入您的支付宝帐号");

            } else {
                mPresenter.bind(mContext, phone, name, ali_account, verify_code);
            }

        }

    }


}
