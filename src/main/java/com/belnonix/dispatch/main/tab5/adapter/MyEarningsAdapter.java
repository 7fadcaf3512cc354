/*
 * Binds earnings entries into item_my_earnings rows: the avatar URL is loaded by Glide into
 * mIvHead, and name, level text, registration time and amount go into text views.
 */
package com.belnonix.dispatch.main.tab5.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.MyEarningsEntity;

import java.util.List;

/**
 * 我的收益
 */

public class MyEarningsAdapter extends BaseQuickAdapter<MyEarningsEntity.DatalistBean, BaseViewHolder> {

    public MyEarningsAdapter(List<MyEarningsEntity.DatalistBean> data) {
        super(R.layout.item_my_earnings, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyEarningsEntity.DatalistBean item) {
        ImageView mIvHead = helper.getView(R.id.mIvHead);

        // Glide.with ties the load to mContext, and into() on a reused row's ImageView replaces
        // any earlier request for it, so scrolling does not leave the wrong avatar.
        Glide.with(mContext)
                .load(item.getHead_portrait())
                .placeholder(R.mipmap.ic_head)//设置占位图可以在加载中显示
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .crossFade()//展示动画
                .into(mIvHead);

        helper.setText(R.id.mTvName, item.getName())
                .setText(R.id.mTvLever, item.getLevel_str())
                .setText(R.id.mTvTime, "注册时间：" + item.getAdd_time_str())
                .setText(R.id.mTvMoney, item.getAmount());

    }
}
