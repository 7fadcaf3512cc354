/*
 * Binds message entries into item_message rows, showing a dot for unread items and filling title,
 * contents and time. Tapping a row opens MessageDetailsActivity, passing the message id under the
 * extra key "id".
 */
package com.belnonix.dispatch.main.tab5.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.MessageEntity;
import com.belnonix.dispatch.main.tab5.message.details.MessageDetailsActivity;

import java.util.List;

/**
 * 消息
 */

public class MessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    public MessageAdapter(List<MessageEntity> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageEntity item) {
        TextView mTvDian = helper.getView(R.id.mTvDian);
        // A status of exactly "0" shows the dot and any other value hides it; status must be
        // non-null because equals is called on it.
        mTvDian.setVisibility(item.getStatus().equals("0") ? View.VISIBLE : View.GONE);
        helper.setText(R.id.mTvMessageName, item.getTitle())
                .setText(R.id.mTvContents, item.getContents())
                .setText(R.id.mTvTime, item.getAdd_time());
        // The listener is set again on every bind so a recycled row opens the message it currently
        // shows, not an earlier one.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, MessageDetailsActivity.class)
                        .putExtra("id", item.getId()));
            }
        });

    }
}
