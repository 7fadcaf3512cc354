/*
 * Binds job entries to the same row layout and texts as the job list. Only the whole row is
 * clickable here, and the apply button is hidden.
 */
package com.belnonix.dispatch.main.tab1.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.JobSearchEntity;

import java.util.List;

public class JobSearchAdapter extends BaseQuickAdapter<JobSearchEntity, BaseViewHolder> {

    public JobSearchAdapter(List<JobSearchEntity> data) {
        super(R.layout.item_job_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobSearchEntity item) {
        helper.setText(R.id.mTvPosition, item.getIndustry())
                .setText(R.id.mTvSite, item.getWork_place())
                .setText(R.id.mTvTime, item.getAdd_time())
                .addOnClickListener(R.id.mLayout);

        // GONE, unlike INVISIBLE, also drops the button's space, so the shared layout shows no
        // gap.
        TextView tvApply = helper.getView(R.id.mTvApply);
        tvApply.setVisibility(View.GONE);
    }
}
