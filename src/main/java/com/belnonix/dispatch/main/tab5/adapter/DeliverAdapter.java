/*
 * Binds each delivery entry into an item_deliver row, filling add time, name, mobile, industry and
 * commission text views.
 */
package com.belnonix.dispatch.main.tab5.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.DeliverEntity;

import java.util.List;

public class DeliverAdapter extends BaseQuickAdapter<DeliverEntity, BaseViewHolder> {

    public DeliverAdapter(List<DeliverEntity> data) {
        super(R.layout.item_deliver, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliverEntity item) {
        // Registering mLayout as a child click target only makes taps on it reach the adapter's
        // item-child click callback; the handling lives with whoever sets that callback.
        helper.setText(R.id.mTvAddTime, item.getAdd_time())
                .setText(R.id.mTvName, item.getName())
                .setText(R.id.mTvPhone, item.getMobile())
                .setText(R.id.mTvIndustry, item.getIndustry())
                .setText(R.id.mTvCommission, item.getCommission())
                .addOnClickListener(R.id.mLayout);
    }
}
