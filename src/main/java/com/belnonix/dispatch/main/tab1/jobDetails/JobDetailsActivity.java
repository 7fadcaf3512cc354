/*
 * Shows one job posting's details, loaded by the id passed in the intent. On each resume the
 * presenter is asked for the posting, and its callback getTRecruitByID keeps the entity and fills
 * the text views. onClick handles every tap: going back, expanding or collapsing the extra
 * section, opening the apply screen, and opening an invite popup whose buttons share or copy the
 * loaded posting's title and link. The loaded entity, the user read from preferences and a popup
 * built only once are shared between these methods, so the popup and its share actions depend on a
 * posting having been loaded.
 */
package com.belnonix.dispatch.main.tab1.jobDetails;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab1.apply.ApplyActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.utils.ShareHelper;
import com.belnonix.dispatch.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description:招聘详情
 */
public class JobDetailsActivity extends BaseMVPActivity<JobDetailsPresenter, JobDetailsModel> implements JobDetailsContract.View, View.OnClickListener {

    /**
     * These views are looked up once in initViews and then written by getTRecruitByID on every
     * successful load.
     */
    private TextView mTvIndustry, mTvCommission, mTvWorkPlace, mTvMore, mTvAge, mTvMale_num, mTvFemale_num, mTvMale_join, mTvFemale_join,
            mTvWorkingAge, mTvEducation, mTvDetails, mTvRemarks,mTvHeight, mTvWeight,mTvVision, mTvHealth;

    /**
     * id comes from the intent and is used both for the fetch and as the "rid" extra for
     * ApplyActivity. recruit_name holds the posting's industry and stays null until the first
     * load.
     */
    private String recruit_name,id;
    private TextView mTvFemale_no_join;
    private TextView mTvMale_no_join;
    private LinearLayout mLayMore;
    /**
     * Starts true, so the first tap on mTvMore shows mLayMore and changes the label to the
     * collapse text.
     */
    private boolean isCollapsed = true;
    /**
     * Null until a non-null posting arrives. The invite button checks it, and the share and copy
     * buttons can only be reached through that popup.
     */
    private JobSearchEntity mEntity;
    /**
     * Built on the first invite and reused afterwards. popupLayout is kept so each later invite
     * can rebind the QR code and invitation code.
     */
    private PopupWindow mPopupwindow;
    private RelativeLayout popupLayout;
    /**
     * Parsed again from preferences on every onResume, so the popup shows the current user's
     * invitation code.
     */
    private UserEntity userEntity;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_job_details);
    }


    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("职位详情");
        // These lookups must run before any load result arrives, because getTRecruitByID writes
        // straight into these fields.
        mTvIndustry = (TextView) getView(R.id.mTvIndustry);
        mTvCommission = (TextView) getView(R.id.mTvCommission);
        mTvWorkingAge = (TextView) getView(R.id.mTvWorkingAge);
        mTvWorkPlace = (TextView) getView(R.id.mTvWorkPlace);
        mTvEducation = (TextView) getView(R.id.mTvEducation);
        mTvDetails = (TextView) getView(R.id.mTvDetails);
        mTvRemarks = (TextView) getView(R.id.mTvRemarks);
        mTvAge = (TextView) getView(R.id.mTvAge);
        mTvMale_num = (TextView) getView(R.id.mTvMale_num);
        mTvFemale_num = (TextView) getView(R.id.mTvFemale_num);
        mTvMale_join = (TextView) getView(R.id.mTvMale_join);
        mTvFemale_join = (TextView) getView(R.id.mTvFemale_join);
        mTvMale_no_join = (TextView) getView(R.id.mTvMale_no_join);
        mTvFemale_no_join = (TextView) getView(R.id.mTvFemale_no_join);
        mTvMore = (TextView) getView(R.id.mTvMore);
        mTvHeight = (TextView) getView(R.id.mTvHeight);
        mTvWeight = (TextView) getView(R.id.mTvWeight);
        mTvVision = (TextView) getView(R.id.mTvVision);
        mTvHealth = (TextView) getView(R.id.mTvHealth);
        mLayMore = (LinearLayout) getView(R.id.mLayMore);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // Read from the "id" extra. If the extra is missing, null is passed to the fetch and to
        // ApplyActivity.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvMore:
                // Flips the section each tap and swaps the label, so isCollapsed must always match
                // what is shown.
                if (isCollapsed) {
                    mLayMore.setVisibility(View.VISIBLE);
                    mTvMore.setText("点击收起");
                    isCollapsed = false;
                } else {
                    mLayMore.setVisibility(View.GONE);
                    mTvMore.setText("查看更多");
                    isCollapsed = true;
                }
                break;
            case R.id.mTvJobSearch:
                // Opens the apply screen only when App.checkLogin passes. It sends the posting id
                // and its industry as the recruit name.
                if (App.checkLogin(mContext))
                    startActivity(new Intent(mContext, ApplyActivity.class)
                            .putExtra("rid", id)
                            .putExtra("recruit_name", recruit_name));
                break;
            case R.id.mTvInvite:
                // The popup shows the loaded detail's QR code, so it waits for the detail.
                if (App.checkLogin(mContext) && mEntity != null)
                    invitePopupwindow(view);
                break;
            // Each share button first closes the popup and then shares the loaded posting through
            // ShareHelper on the chosen platform.
            case R.id.mLaySina:
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.SINA);
                break;
            case R.id.mLayWeChat:
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.mLayWeChatS:
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.mLayCopy:
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is the title and link joined by a newline; a title "Driver" with link L
                // gives "Driver" on one line and L on the next.
                ClipData mClipData = ClipData.newPlainText("Label", mEntity.getTitle()+"\n"+mEntity.getLink());
                cm.setPrimaryClip(mClipData);
                ToastUtil.showShortToast("分享链接已复制到剪切板");
                mPopupwindow.dismiss();

                break;
            case R.id.mLayQQSpace:
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.QZONE);
                break;
            // This button only closes the popup and shares nothing.
            case R.id.mLayQQWeibo:
                mPopupwindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The posting is fetched on every resume, so the joined and not-joined counts refresh when
        // the user returns, for example from ApplyActivity.
        mPresenter.getTRecruitByID(mContext, id);
        userEntity = new Gson().fromJson(PreferencesManager.getInstance().getUser(), UserEntity.class);
        super.onResume();
    }

    /**
     * 分享
     */
    private void toShare(SHARE_MEDIA type) {
        // Sends the loaded posting's title, link, description and cover image to the chosen
        // platform.
        ShareHelper.openShare(mContext, type,mEntity.getTitle(),mEntity.getLink(),mEntity.getDesc(),mEntity.getCover());
    }

    @Override
    public void getTRecruitByID(JobSearchEntity mData) {
        if (mData != null) {
            mEntity = mData;
            recruit_name = mData.getIndustry();
            mTvIndustry.setText(recruit_name);
            mTvCommission.setText(mData.getCommission());
            mTvWorkingAge.setText(mData.getWorking_age() + "年");
            mTvWorkPlace.setText(mData.getWork_place());
            mTvEducation.setText(mData.getEducation());
            mTvAge.setText(mData.getNeed_age());
            mTvMale_num.setText(mData.getMale_num() + "人");
            mTvFemale_num.setText(mData.getFemale_num() + "人");
            mTvMale_join.setText(mData.getMale_join() + "人");
            mTvFemale_join.setText(mData.getFemale_join() + "人");
            mTvMale_no_join.setText(mData.getMale_no_join() + "人");
            mTvFemale_no_join.setText(mData.getFemale_no_join() + "人");
            mTvDetails.setText(mData.getDescription());
            mTvHeight.setText(mData.getHeight());
            mTvWeight.setText(mData.getWeight());
            mTvVision.setText(mData.getVision());
            mTvHealth.setText(mData.getHealth());
            mTvRemarks.setText(mData.getRemarks());
        }
    }


    /**
     * The first call inflates the layout and creates a focusable popup the size of the screen.
     * Every call then rebinds the invitation code and QR image from the current user and posting,
     * and shows the popup at the bottom.
     */
    private void invitePopupwindow(View view) {

        if (mPopupwindow == null) {
            popupLayout = (RelativeLayout) LayoutInflater.from(JobDetailsActivity.this).inflate(R.layout.invite_popupwindow_layout, null, false);
            RelativeLayout popupwindow = (RelativeLayout) popupLayout.findViewById(R.id.popupwindow);
            popupwindow.setBackgroundResource(R.color.translucent_50_color);
            // 点击反面,关闭分享布局
            popupwindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupwindow.dismiss();
                }
            });
            // 点击关闭,关闭分享布局
            popupLayout.findViewById(R.id.mIvClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupwindow.dismiss();
                }
            });

            // Using the full screen width and height lets the translucent backdrop cover the whole
            // screen, so a tap on the backdrop reaches its dismiss listener.
            mPopupwindow = new PopupWindow(popupLayout, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext), true);
            // 必须要设置PopupWindow的大小
            // 设置PopupWindow背景为空,可以点击PopupWindow反面时,回调PopupWindow中onTouchEvent方法
            mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // The code and image are bound again on every show, because a reload on resume can change
        // the posting and the user.
        if (mPopupwindow != null) {
            ImageView mTvShareQrCode = (ImageView) popupLayout.findViewById(R.id.mTvShareQrCode);
            ((TextView) popupLayout.findViewById(R.id.mTvId)).setText(userEntity.getInvitation_code());
            // Loads the posting's QR image URL, showing ic_head until it arrives, with no fade-in
            // animation.
            Glide.with(mContext).load(mEntity.getQrcode()).placeholder(R.mipmap.ic_head).dontAnimate().into(mTvShareQrCode);
        }
            mPopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            mPopupwindow.update();
    }

}
