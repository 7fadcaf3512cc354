/*
 * Binds each job entry to a row of the shared job search layout, showing its industry, work place
 * and add time.
 */
package com.belnonix.dispatch.main.tab1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.JobSearchEntity;

import java.util.List;

public class JobListAdapter extends BaseQuickAdapter<JobSearchEntity, BaseViewHolder> {

    public JobListAdapter(List<JobSearchEntity> data) {
        super(R.layout.item_job_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobSearchEntity item) {
        // Registers the whole row and the apply button as child click targets, so a listener set
        // on the adapter gets the tapped view's id.
        helper.setText(R.id.mTvPosition, item.getIndustry())
                .setText(R.id.mTvSite, item.getWork_place())
                .setText(R.id.mTvTime, item.getAdd_time())
                .addOnClickListener(R.id.mLayout)
                .addOnClickListener(R.id.mTvApply);
    }
}
