/*
 * Binds withdrawal records into rows showing time, the amount with a currency suffix, and a status
 * text whose color comes from the record.
 */
package com.belnonix.dispatch.main.tab5.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.WithdrawRecordEntity;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawRecordEntity, BaseViewHolder> {

    public WithdrawRecordAdapter(List<WithdrawRecordEntity> data) {
        super(R.layout.item_tab5_withdraw_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecordEntity item) {
        // Color.parseColor needs a valid color string such as "#FF0000"; anything unparseable
        // throws IllegalArgumentException and fails the bind.
        helper.setText(R.id.mTvTime, item.getAdd_time_str())
                .setText(R.id.mTvAmount, item.getAmount() + "元")
                .setText(R.id.mTvStatus, item.getStatus())
                .setTextColor(R.id.mTvStatus, Color.parseColor(item.getStatus_color()));
    }
}
