/*
 * Shows the login screen, checks the typed phone and password, and passes valid input to
 * LoginPresenter, which calls login() back on success. Clicks can also toggle password masking,
 * open registration for a result, or open password recovery. When registration returns RESULT_OK,
 * its phone and password are logged in at once, skipping the checks in onLogin.
 */
package com.belnonix.dispatch.main.user.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnonix.dispatch.MainActivity;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.main.user.findpass.FindpassActivity;
import com.belnonix.dispatch.main.user.register.RegisterActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;

public class LoginActivity extends BaseMVPActivity<LoginPresenter,LoginModel> implements LoginContract.View, View.OnClickListener {

	private ImageView mIvShowCode;

	private EditText mEtPhone, mEtPassword;

	/**
	 * Starts true, meaning masked. Each eye click flips it together with the transformation method
	 * and the icon, so the three stay in step.
	 */
	private boolean isHidden = true;

	private String phone, password;


	@Override
	public void setContentView() {
		setContentView(R.layout.activity_user_login);
	}

	@Override
	public void initViews() {
		((TextView) getView(R.id.mTvTitle)).setText("登录");
		
		mIvShowCode = (ImageView) getView(R.id.mIvShowCode);
		mEtPhone = (EditText) getView(R.id.mEtPhone);
		mEtPassword = (EditText) getView(R.id.mEtPassword);
		
	}
	@Override
	public void initListeners() {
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
			case R.id.mIvShowCode:

				if (isHidden) {
					mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mIvShowCode.setImageResource(R.mipmap.ic_open_eye);
					isHidden = false;
				} else {
					mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mIvShowCode.setImageResource(R.mipmap.ic_close_eye);
					isHidden = true;
				}

				break;
			case R.id.mTvLogin:

				onLogin();

				break;
			case R.id.mTvRegister:

				// Request code 1001 ties the registration result to the matching case in
				// onActivityResult.
				startActivityForResult(new Intent(mContext, RegisterActivity.class), 1001);

				break;
			case R.id.mTvFindpass:

				startActivity(new Intent(mContext, FindpassActivity.class));

				break;
		}
	}

	/**
	 * Copies both fields into the members, then stops at the first failing check with a toast, so
	 * only input that passes all three checks reaches the presenter. The phone check looks only at
	 * the first character and the length: 13800000000 passes, while 1380000000 (ten characters)
	 * and 23800000000 fail. The empty check comes before the length check so an empty password
	 * gets its own message.
	 */
	private void onLogin() {
		phone = mEtPhone.getText().toString();
		password = mEtPassword.getText().toString();

		if(!(phone.startsWith("1") && phone.length() == 11)){
			ToastUtil.showShortToast("请输入正确的手机号");
		}else if(TextUtils.isEmpty(password)){
			ToastUtil.showShortToast("请输入密码");
		}else if(password.length()<6){
			ToastUtil.showShortToast("密码不能小于6位");
		}else {
			mPresenter.login(mContext,phone,password);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 1001:

				// log in right away with the credentials returned from registration
				if (resultCode == RESULT_OK) {
					mPresenter.login(mContext,data.getStringExtra("phone"), data.getStringExtra("password"));
				}

				break;
			default:
				break;
		}

	}

	@Override
	public void login() {
		ToastUtil.showShortToast("登录成功");

		// MainActivity is started only when MainActivity.instence is null; otherwise this screen
		// just finishes.
		if(MainActivity.instence == null){
			startActivity(new Intent(mContext,MainActivity.class));
		}

		finish();
	}
}
