/*
 * Runs the withdrawal screen: it shows the balance, payee account and name from the user JSON
 * cached in preferences, limits the typed amount, asks for confirmation, and sends the amount
 * through the presenter. The text watcher reshapes input on each edit and caps it at the cached
 * balance. On success doWithdraw writes the balance the server returns back into the cached user
 * and closes with RESULT_OK. Changing the account opens AddAccountActivity with request 1001; on
 * return the cached user is read again, because that screen writes the new account into it.
 */
package com.belnonix.dispatch.main.tab5.withdraw;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab5.withdraw.addAccount.AddAccountActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.widget.InfoDialog;

/**
 * 提现
 */

public class WithdrawActivity extends BaseMVPActivity<WithdrawPresenter, WithdrawModel> implements WithdrawContract.View, View.OnClickListener {


    private TextView mTvTotalMoney;
    private TextView mTvAlipay;
    private TextView mTvName;
    private EditText mEtMoney;
    /**
     * Starts at "0" so the cap check has a number before initData replaces it with the cached
     * amount.
     */
    private String balance = "0";
    private UserEntity userEntity;
    /**
     * Holds the text taken when submit is tapped; the confirm button sends this value, not
     * whatever the field holds later.
     */
    private String amount = "0";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_withdraw);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("提现");
        mTvTotalMoney = (TextView) getView(R.id.mTvTotalMoney);
        mTvAlipay = (TextView) getView(R.id.mTvAlipay);
        mTvName = (TextView) getView(R.id.mTvName);
        mEtMoney = (EditText) getView(R.id.mEtMoney);

    }

    @Override
    public void initListeners() {
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断小数点后一位的数字的长度
                if (s.toString().contains(".")) {
                    // Counts the digits after the point; for "12.345" that is 6 - 1 - 2 = 3, so
                    // the text is cut to "12.34" and the cursor moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mEtMoney.setText(s);
                        mEtMoney.setSelection(s.length());
                    }
                }
                // 判断小数点的位数
                if (s.toString().trim().equals(".")) {
                    // A lone "." becomes "0.", and the cursor goes after the point at index 2.
                    s = "0" + s;
                    mEtMoney.setText(s);
                    mEtMoney.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is reset to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtMoney.setText(s.subSequence(0, 1));
                        mEtMoney.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, including those made by setText above, so reshaped text
                // is checked too. For example, with a balance of "100", typing "150" replaces the
                // field with "100".
                if (!balance.isEmpty()) {
                    String amountText = mEtMoney.getText().toString();
                    if (!amountText.isEmpty()) {
                        if (Double.valueOf(amountText) > Double.valueOf(balance)) {
                            ToastUtil.showShortToast("输入的提现金额不能大于余额！");
                            mEtMoney.setText(balance);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The cached user JSON is the single source for the balance, the account and the name
        // shown here.
        userEntity = new Gson().fromJson(PreferencesManager.getInstance().getUser(), UserEntity.class);
        balance = userEntity.getAmount();
        mTvTotalMoney.setText(balance);
        mTvAlipay.setText(userEntity.getAli_account());
        mTvName.setText(userEntity.getRealname());
    }

    @Override
    public void doWithdraw(String balance) {
        // Stores the balance the server returned so that other screens reading the cached user see
        // the reduced amount.
        userEntity.setAmount(balance);
        PreferencesManager.getInstance(mContext).setUser(new Gson().toJson(userEntity));
        ToastUtil.showShortToast("提现申请已提交完成");
        // Lets the caller know a withdrawal went through so it can refresh.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mIvTitleBack://关闭
                finish();
                break;
            case R.id.mTvSubmit://提现
                // An empty field is rejected here; any other text goes to the confirmation dialog.
                amount = mEtMoney.getText().toString();
                if (amount.isEmpty()) {
                    ToastUtil.showShortToast("请输入提现金额");
                } else {
                    showDialog();
                }
                break;
            case R.id.mTvChange://切换
                // The isWithdraw flag makes AddAccountActivity return RESULT_OK to this screen
                // instead of opening the withdrawal records.
                startActivityForResult(new Intent(mContext, AddAccountActivity.class).putExtra("isWithdraw", true), 1001);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // Re-reads the cached user because AddAccountActivity saved the new account
                    // and name there before finishing.
                    userEntity = new Gson().fromJson(PreferencesManager.getInstance().getUser(), UserEntity.class);
                    balance = userEntity.getAmount();
                    mTvTotalMoney.setText(balance);
                    mTvAlipay.setText(userEntity.getAli_account());
                    mTvName.setText(userEntity.getRealname());
                }
                break;


        }
    }

    private void showDialog() {
        InfoDialog dialog = new InfoDialog(mContext, "", "确认提现到支付宝？");
        dialog.setContent("确认提现到支付宝？");
        dialog.setTitleViible(false);
        dialog.setCancelButtonText("取消");
        dialog.setConfirmButtonText("确认");
        dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog closes before the request, so the confirm button cannot be pressed
                // twice on the same dialog.
                mPresenter.doWithdraw(mContext, amount);
            }
        });
        dialog.show();
    }

}
