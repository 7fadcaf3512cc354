/*
 * Shows one news item: on start it reads the "id" extra, asks the presenter for that item, and
 * fills the title, time and content text views from the reply.
 */
package com.belnonix.dispatch.main.tab4.details;

import android.view.View;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.NewEntity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;

/**
 * 最新资讯详情
 */
public class NewsDetailsActivity extends BaseMVPActivity<NewsDetailsPresenter, NewsDetailsModel>
        implements NewsDetailsContract.View, View.OnClickListener {
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_news_details);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText("最新资讯");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // The id comes from the Intent that started this screen; if the extra is missing,
        // getStringExtra returns null and that null is passed on.
        mPresenter.getTNewsByID(mContext, getIntent().getStringExtra("id"));
    }

    @Override
    public void getTNewsByID(NewEntity mData) {
        // A null reply leaves the screen showing only its header text.
        if (mData != null) {
            //title, contents, addTime
            ((TextView) getView(R.id.mTvTitles)).setText(mData.getTitle());
            ((TextView) getView(R.id.mTvTime)).setText(mData.getAddTime());
            ((TextView) getView(R.id.mTvContent)).setText(mData.getContents());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow closes this screen.
            case R.id.mIvTitleBack:
                finish();
                break;
            default:
                break;
        }
    }
}
