/*
 * Shows one delivered resume as read-only text fields. initData reads the record id from the
 * intent extra "id", and each onResume asks the presenter to fetch that record. The presenter
 * calls back getTResumeByID with a DeliverEntity, whose getters fill the TextViews one to one. The
 * views bound in initViews must exist before that callback arrives.
 */
package com.belnonix.dispatch.main.tab5.deliver.deliverdetails;

import android.view.View;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.DeliverEntity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;

/**
 * 投递详情
 */

public class DeliverDetailsActivity extends BaseMVPActivity<DeliverDetailsPresenter, DeliverDetailsModel> implements DeliverDetailsContract.View, View.OnClickListener {
    //姓名
    private TextView mTvName;
    //联系电话
    private TextView mTvPhone;
    //性别
    private TextView mTvSex;
    //年龄
    private TextView mTvAge;
    //民族
    private TextView mTvAtionality;
    //学历
    private TextView mTvEducation;
    //期望工作地点
    private TextView mTvCity;
    //期望行业
    private TextView mTvIndustry;
    //期望工作岗位
    private TextView mTvCommission;
    //详细说明
    private TextView mTvComment;
    //毕业学校
    private TextView mTvSchool;
    //所学专业
    private TextView mTvMajor;
    //身高
    private TextView mTvHeight;
    //体重
    private TextView mTvWeight;
    //籍贯
    private TextView mTvOrigin;
    //婚姻状况
    private TextView mTvMarried;
    /**
     * Bound in initViews and filled from getCard_address, like the commented fields above it.
     */
    private TextView mTvCard_address;
    //户籍类型
    private TextView mTvRegister_type;
    //健康状况
    private TextView mTvHealth;
    //病史
    private TextView mTvMedical_history;
    //政治面貌
    private TextView mTvPolitics;
    //现住址
    private TextView mTvAddress;
    //家庭电话
    private TextView mTvHome_tel;

    /**
     * Record id taken from the intent extra "id" and sent with every fetch. It stays null if the
     * extra is absent, and null is then what onResume sends.
     */
    private String id;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_deliver_details);
    }

    @Override
    public void initViews() {
        // Kept local because the title is set once and never touched again.
        TextView mTvTitle=(TextView) getView(R.id.mTvTitle);
        mTvTitle.setText("投递详情");

        mTvName=(TextView) getView(R.id.mTvName);
        mTvPhone=(TextView) getView(R.id.mTvPhone);
        mTvSex=(TextView) getView(R.id.mTvSex);
        mTvAge=(TextView) getView(R.id.mTvAge);
        mTvAtionality=(TextView) getView(R.id.mTvAtionality);
        mTvEducation=(TextView) getView(R.id.mTvEducation);
        mTvCity=(TextView) getView(R.id.mTvCity);
        mTvIndustry=(TextView) getView(R.id.mTvIndustry);
        mTvCommission=(TextView) getView(R.id.mTvCommission);
        mTvComment=(TextView) getView(R.id.mTvComment);
        mTvSchool=(TextView) getView(R.id.mTvSchool);
        mTvMajor=(TextView) getView(R.id.mTvMajor);
        mTvHeight=(TextView) getView(R.id.mTvHeight);
        mTvWeight=(TextView) getView(R.id.mTvWeight);
        mTvOrigin=(TextView) getView(R.id.mTvOrigin);
        mTvMarried=(TextView) getView(R.id.mTvMarried);
        mTvCard_address=(TextView) getView(R.id.mTvCard_address);
        mTvRegister_type=(TextView) getView(R.id.mTvRegister_type);
        mTvHealth=(TextView) getView(R.id.mTvHealth);
        mTvMedical_history=(TextView) getView(R.id.mTvMedical_history);
        mTvPolitics=(TextView) getView(R.id.mTvPolitics);
        mTvAddress=(TextView) getView(R.id.mTvAddress);
        mTvHome_tel=(TextView) getView(R.id.mTvHome_tel);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // getStringExtra returns null when the intent lacks "id", so the later fetch would carry a
        // null id.
        id=getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        // Only the title back arrow is handled: it closes the screen. Any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Fetching on every resume, not only on creation, reloads the record each time the user
        // returns to this screen. The request is issued before super.onResume().
        mPresenter.getTResumeByID(mContext,id);
        super.onResume();
    }

    @Override
    public void getTResumeByID(DeliverEntity mData) {
        // A null entity is ignored, so the fields keep whatever text they already show, either the
        // layout defaults or the previous load.
        if(mData!=null){
            mTvName.setText(mData.getName());
            mTvPhone.setText(mData.getMobile());
            mTvSex.setText(mData.getSex());
            // The age field is filled from getYear.
            mTvAge.setText(mData.getYear());
            mTvAtionality.setText(mData.getAtionality());
            mTvEducation.setText(mData.getEducation());
            mTvCity.setText(mData.getCity());
            mTvIndustry.setText(mData.getIndustry());
            mTvCommission.setText(mData.getCommission());
            mTvComment.setText(mData.getComment());
            mTvSchool.setText(mData.getSchool());
            mTvMajor.setText(mData.getMajor());
            mTvHeight.setText(mData.getHeight());
            mTvWeight.setText(mData.getWeight());
            mTvOrigin.setText(mData.getOrigin());
            mTvMarried.setText(mData.getMarried());
            mTvCard_address.setText(mData.getCard_address());
            mTvRegister_type.setText(mData.getRegister_type());
            mTvHealth.setText(mData.getHealth());
            mTvMedical_history.setText(mData.getMedical_history());
            mTvPolitics.setText(mData.getPolitics());
            mTvAddress.setText(mData.getAddress());
            mTvHome_tel.setText(mData.getHome_tel());
        }
    }
}
