/*
 * Binds each recommended item to one item_recommend row. It loads the item's head portrait into
 * mIvHead with Glide, then fills the name, grade and registration-time text views.
 */
package com.belnonix.dispatch.main.tab2.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.RecommendEntity;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendEntity.DatalistBean, BaseViewHolder> {

    public RecommendAdapter(List<RecommendEntity.DatalistBean> data) {
        super(R.layout.item_recommend, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity.DatalistBean item) {
        ImageView mIvHead = helper.getView(R.id.mIvHead);
        // The same ic_head image serves as both the placeholder and the error image, so a row
        // whose portrait is missing or fails to load still shows a head icon.
        // DiskCacheStrategy.ALL keeps downloaded images on disk for reuse when rows are recycled.
        Glide.with(mContext).load(item.getHead_portrait())
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(mIvHead);
        // mTvUser shows the grade, not a user name, and the registration time is prefixed with the
        // literal label 注册时间：.
        helper.setText(R.id.mTvName, item.getName())
                .setText(R.id.mTvUser, item.getGrade())
                .setText(R.id.mTvTime, "注册时间："+item.getAdd_time());
    }
}
