/*
 * Runs the member profile tab. Each time it resumes, it asks the presenter for the current user,
 * caches the reply as JSON in preferences, and fills the avatar, name, balance, grade, commission
 * and unread-message badge. Taps either open sub-screens or load the about page in the web view.
 * The exit button opens a confirmation dialog that clears stored preferences, opens the login
 * screen, and tells the main activity to change its selected tab. The member view fields are
 * written only by initViews and getTUserByID.
 */
package com.belnonix.dispatch.main.tab5;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belnonix.dispatch.MainActivity;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab5.adviceFeedback.AdviceFeedbackActivity;
import com.belnonix.dispatch.main.tab5.changePassword.ChangePassWordActivity;
import com.belnonix.dispatch.main.tab5.deliver.DeliverActivity;
import com.belnonix.dispatch.main.tab5.message.MessageActivity;
import com.belnonix.dispatch.main.tab5.myEarnings.MyEarningsActivity;
import com.belnonix.dispatch.main.tab5.myInvite.MyInviteActivity;
import com.belnonix.dispatch.main.tab5.personal.PersonalActivity;
import com.belnonix.dispatch.main.user.login.LoginActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.web.MyWebViewActivity;
import com.belnonix.dispatch.widget.InfoDialog;
import com.webxh.common.view.CircleImageView;

/**
 * 我的
 */
public class MemberActivity extends BaseMVPActivity<MemberPresenter, MemberModel>
        implements MemberContract.View, View.OnClickListener {
    private CircleImageView mIvHead;
    /**
     * Text views for the name, balance, grade, total commission and unread-message count,
     * refreshed on each user reply.
     */
    private TextView mTvName, mTvBalance, mTvMember, mTvMoney, mTvMessageNum;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_member);
    }

    @Override
    public void initViews() {
        mIvHead = getView(R.id.mIvHead);
        mTvName = getView(R.id.mTvName);
        mTvBalance = getView(R.id.mTvBalance);
        mTvMember = getView(R.id.mTvMember);
        mTvMoney = getView(R.id.mTvMoney);
        mTvMessageNum = getView(R.id.mTvMessageNum);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Every case except the exit button starts another screen; the exit button opens the
        // logout dialog, and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.mRlyMessage://消息
                startActivity(new Intent(mContext, MessageActivity.class));
                break;
            case R.id.mLayHead://头像
                startActivity(new Intent(mContext, PersonalActivity.class));
                break;
            case R.id.mLayOne://我的收益
                startActivity(new Intent(mContext, MyEarningsActivity.class));
                break;
            case R.id.mLayTwo://邀请好友
                startActivity(new Intent(mContext, MyInviteActivity.class));
                break;
            case R.id.mLayThree://物流快递类型
                startActivity(new Intent(mContext, DeliverActivity.class));
                break;
            case R.id.mLayFour://关于我们
                // The about page is a web page on App.HOST, opened in the in-app web view with a
                // fixed query id.
                startActivity(new Intent(mContext, MyWebViewActivity.class)
                        .putExtra("title", "关于我们")
                        .putExtra("url", App.HOST + "/H5/Index/about2.html?id=996"));
                break;
            case R.id.mLayFive://意见反馈
                startActivity(new Intent(mContext, AdviceFeedbackActivity.class));
                break;
            case R.id.mLaySix://修改密码
                startActivity(new Intent(mContext, ChangePassWordActivity.class));
                break;
            case R.id.mBtnExit://退出登录
                showDiaLog();
                break;
            default:
                break;
        }
    }

    private void showDiaLog() {
        // The title is empty and then hidden; the question text is passed to the constructor and
        // set again through setContent.
        InfoDialog dialog = new InfoDialog(mContext, "", "是否退出登录？");
        dialog.setContent("是否退出登录？");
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
                // Logout runs in this order: dismiss the dialog, clear stored preferences (the
                // source of the user id that requests send), open login, then reset the main tab.
                dialog.dismiss();
                PreferencesManager.getInstance().clear();
                startActivity(new Intent(mContext, LoginActivity.class));
                // The static main-activity instance may be null, and in that case the tab reset is
                // skipped.
                if (MainActivity.instence != null) {
                    MainActivity.instence.setSelect();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // The user is requested on every resume, so coming back from the profile or message
        // screens shows up-to-date figures and badge.
        mPresenter.getTUserByID(mContext);
        super.onResume();
    }

    @Override
    public void getTUserByID(UserEntity data) {
        if (data != null) {
            // Caches the whole user as Gson JSON in preferences before the views are filled.
            PreferencesManager.getInstance().setUser(new Gson().toJson(data));
            // Glide shows the ic_head placeholder until the avatar loads, and dontAnimate turns
            // off its load animation.
            Glide.with(mContext).load(data.getHead_portrait()).placeholder(R.mipmap.ic_head).dontAnimate().into(mIvHead);
            mTvName.setText(data.getName());
            // Example: an amount of 12.5 is shown as the balance label followed by 12.5 and 元.
            mTvBalance.setText("我的余额：" + data.getAmount() + "元");
            mTvMember.setText(data.getGrade());
            mTvMoney.setText(data.getTotal_commission() + "元");
            // A count of exactly "0" hides the badge; any other string is shown as it is.
            if (data.getMessage_count().equals("0")) {
                mTvMessageNum.setVisibility(View.GONE);
            } else {
                mTvMessageNum.setVisibility(View.VISIBLE);
                mTvMessageNum.setText(data.getMessage_count());
            }

        }
    }
}
