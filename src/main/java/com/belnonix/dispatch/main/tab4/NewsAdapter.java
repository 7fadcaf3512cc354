/*
 * Binds each news entity to an item_news row and opens the entity's link in the in-app web view
 * when the row is tapped.
 */
package com.belnonix.dispatch.main.tab4;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.NewEntity;
import com.belnonix.dispatch.web.MyWebViewActivity;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewEntity, BaseViewHolder> {
    public NewsAdapter(List<NewEntity> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewEntity item) {
        //title,content,addTime
        helper.setText(R.id.mTvTitle, item.getTitle())
                .setText(R.id.mTvContent, item.getContents())
                .setText(R.id.mTvTime, item.getAddTime());

        // Because item is final, the listener captures this row's entity; the listener is set
        // again on every bind, since rows are recycled.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed title text and the entity's link URL as the "title" and "url"
                // extras.
                mContext.startActivity(new Intent(mContext, MyWebViewActivity.class)
                        .putExtra("title", "资讯详情")
                        .putExtra("url", item.getlinkUrl()));
            }
        });
    }
}
