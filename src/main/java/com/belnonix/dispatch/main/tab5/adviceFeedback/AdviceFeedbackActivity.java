/*
 * Feedback screen: the user types text, a counter shows how many of 150 characters remain, and
 * submit hands the text to the presenter. When the presenter reports success through addTFeedback,
 * the screen thanks the user and closes. Back and submit clicks first hide the soft keyboard.
 */
package com.belnonix.dispatch.main.tab5.adviceFeedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;

/**
 * 意见反馈
 */
public class AdviceFeedbackActivity extends BaseMVPActivity<AdviceFeedbackPresenter, AdviceFeedbackModel>
        implements AdviceFeedbackContract.View, View.OnClickListener {

    private EditText mEtAdvice;
    private TextView mTvTextNum;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_advice_feedback);
    }

    @Override
    public void initViews() {
        ((TextView) (getView(R.id.mTvTitle))).setText("意见反馈");
        mEtAdvice = getView(R.id.mEtAdvice);
        mTvTextNum = getView(R.id.mTvTextNum);

    }

    @Override
    public void initListeners() {
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // stay empty.
        mEtAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows remaining characters, e.g. 20 typed characters give "130/150".
                mTvTextNum.setText((150 - s.length()) + "/150");
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Hiding the keyboard first means it closes for every click, including back and a rejected
        // empty submit.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.mIvTitleBack://返回上一页
                finish();
                break;
            case R.id.mTvSubmit://提交反馈
                String feedback = mEtAdvice.getText().toString();
                // isEmpty only checks length, so whitespace-only feedback still passes and is
                // sent.
                if (TextUtils.isEmpty(feedback)) {
                    ToastUtil.showShortToast("请输入反馈内容");
                    return;
                }
                // The result comes back asynchronously through addTFeedback below, which closes
                // the screen.
                mPresenter.addTFeedback(mContext, feedback);
                break;

            default:
                break;
        }
    }

    /**
     * Called by the presenter once sending counts as successful; finish closes the screen.
     */
    @Override
    public void addTFeedback() {
        ToastUtil.showShortToast("感谢您的反馈");
        finish();
    }
}
