/*
 * Collects registration details, requests an SMS code, and submits the form through
 * RegisterPresenter. Field values are copied into the members on each send or submit. register()
 * later reads phone and password from those members and returns them to the caller with RESULT_OK.
 * The SMS countdown starts only in getSMS(), which the presenter calls once the server accepts the
 * code request. The agreement toggle must be on before submission, and a link opens the agreement
 * page in MyWebViewActivity.
 */
package com.belnonix.dispatch.main.user.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.web.MyWebViewActivity;
import com.belnonix.dispatch.widget.TimeCountUtil;

import java.util.List;

public class RegisterActivity extends BaseMVPActivity<RegisterPresenter, RegisterModel> implements RegisterContract.View, View.OnClickListener {

    private EditText mEtPhone, mEtCode, mEtOldPass, mEtName, mEtIdentity, mEtVerifyCode;
    private Button mBtnSendCode;
    private ImageView mIvSelect;

    private String phone, code, password, name, invitationCode, idCard;
    /**
     * Starts true, so the form can be submitted without touching the toggle; each click on
     * mIvSelect flips it.
     */
    private boolean isAgreement = true;

    private TimeCountUtil timeCountUtil;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_register);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("注册");

        mEtPhone = (EditText) getView(R.id.mEtPhone);
        mEtCode = (EditText) getView(R.id.mEtCode);
        mEtOldPass = (EditText) getView(R.id.mEtOldPass);
        mEtVerifyCode = (EditText) getView(R.id.mEtVerifyCode);
        mEtName = (EditText) getView(R.id.mEtName);
        mEtIdentity = (EditText) getView(R.id.mEtIdentity);
        mBtnSendCode = (Button) getView(R.id.mBtnSendCode);
        mIvSelect = (ImageView) getView(R.id.mIvSelect);
        mEtIdentity = (EditText) getView(R.id.mEtIdentity);
        // Built with 60000, 1000 and the send-code button, but not started here; only getSMS()
        // starts it.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, mBtnSendCode);
    }

    @Override
    public void initListeners() {
        mBtnSendCode.setOnClickListener(this);
        mIvSelect.setOnClickListener(this);
        getView(R.id.mTvAgreement).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:

                finish();

                break;
            case R.id.mTvSubmit:
                submit();

                break;
            case R.id.mBtnSendCode:
                // Uses the same phone rule as submit, a leading 1 and exactly 11 characters;
                // anything else stops before any request is made.
                phone = mEtPhone.getText().toString();

                if (phone.startsWith("1") && phone.length() == 11) {
                    mPresenter.getSMS(mContext, phone);
                } else {
                    ToastUtil.showShortToast("请输入正确的手机号");
                }

                break;

            case R.id.mIvSelect:

                // The icon is picked from the old value before the flip: while true, ic_unagree is
                // shown and the flag becomes false.
                mIvSelect.setImageResource(isAgreement ? R.mipmap.ic_unagree : R.mipmap.ic_agree);
                isAgreement = !isAgreement;

                break;

            case R.id.mTvAgreement:
                startActivity(new Intent(mContext,MyWebViewActivity.class)
                        .putExtra("title", "人宝劳务协议")
                        .putExtra("url", App.HOST + "/H5/Index/about2.html?id=997"));

                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The invitation code is never
     * checked, so it may be empty. The ID check only rejects fewer than 18 characters, so an empty
     * field fails but a longer one passes.
     */
    private void submit() {
        phone = mEtPhone.getText().toString();
        code = mEtCode.getText().toString();
        password = mEtOldPass.getText().toString();
        invitationCode = mEtVerifyCode.getText().toString();
        name = mEtName.getText().toString();
        idCard = mEtIdentity.getText().toString();

        if (!(phone.startsWith("1") && phone.length() == 11)) {
            ToastUtil.showShortToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast("请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast("请输入密码");
        } else if (password.length() < 6) {
            ToastUtil.showShortToast("密码不得小于6位");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast("请输入您的真实姓名");
        } else if (idCard.length() < 18) {
            ToastUtil.showShortToast("请输入正确的身份证号");
        } else if (!isAgreement) {
            ToastUtil.showShortToast("您还未同意人宝劳动协议");
        } else {
            mPresenter.register(mContext, phone, password, invitationCode, code, name, idCard);
        }
    }

    @Override
    public void register() {
        ToastUtil.showShortToast("注册成功，请前去登录吧~");

        // hand the credentials back so the login screen can sign in directly
        Intent intent = getIntent();
        // The raw typed password is returned, not a hash, because LoginModel hashes it again when
        // the login screen signs in.
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        // RESULT_OK is what LoginActivity's 1001 case checks before reading these extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getTCategoryList(List<CategotyEntity> mList) {
    }

    @Override
    public void getSMS() {
        timeCountUtil.start();
    }
}
