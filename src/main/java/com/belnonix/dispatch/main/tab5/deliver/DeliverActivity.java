/*
 * Paged delivery-record list with pull-to-refresh and load-more. Each page request goes through
 * the presenter with the current pageNo, and the answer comes back in getTResumeList or
 * getListFailure. Whether an answer replaces or extends the list depends on whether the swipe
 * layout is showing its refresh spinner, so refresh paths turn the spinner on before asking. The
 * list reloads from page one every time the screen resumes, which includes returning from the
 * details screen.
 */
package com.belnonix.dispatch.main.tab5.deliver;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.DeliverEntity;
import com.belnonix.dispatch.main.tab5.adapter.DeliverAdapter;
import com.belnonix.dispatch.main.tab5.deliver.deliverdetails.DeliverDetailsActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;

import java.util.List;

/**
 * 投递记录
 */

public class DeliverActivity extends BaseMVPActivity<DeliverPresenter, DeliverModel> implements DeliverContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private DeliverAdapter mAdapter;
    /**
     * pageNo is the last page asked for, starting at 1; pageTotal is taken from each successful
     * answer and bounds load-more.
     */
    private int pageNo = 1;
    private int pageTotal = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_deliver);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("投递记录");
        mSwipeLayout = getView(R.id.mSwipeLayout);
        mRecyclerView = getView(R.id.mRecyclerView);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.title_color);
        mAdapter = new DeliverAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DeliverEntity entity = (DeliverEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout:
                        // The row's id goes to the details screen as the "id" extra.
                        startActivity(new Intent(mContext, DeliverDetailsActivity.class).putExtra("id", entity.getId()));
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Turning the spinner on first makes the coming answer replace the rows instead of
        // appending them.
        mSwipeLayout.setRefreshing(true);
        onRefresh();
        super.onResume();
    }


    @Override
    public void onRefresh() {
        if (checkedWifi()) {
            pageNo = 1;
            initList();
        } else {
            mSwipeLayout.setRefreshing(false);
            // Offline with rows shown keeps them and only warns; offline with no rows hides the
            // list.
            if (mAdapter.getData().size() > 0)
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            else mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeLayout.setEnabled(false);
        // With pageTotal 3, a request while pageNo is 3 ends paging; at pageNo 2 it moves to 3 and
        // fetches.
        if (pageNo >= pageTotal) mAdapter.loadMoreEnd();
        else {
            pageNo++;
            initList();
        }
        mSwipeLayout.setEnabled(true);
    }

    private void initList() {
        mPresenter.getTResumeList(mContext, pageNo + "");
    }


    @Override
    public void getTResumeList(List<DeliverEntity> mList, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        stopLoading();
        pageTotal = PageTotal;
        // A refresh answer replaces the data and re-enables load-more; any other answer is a
        // load-more page and is appended.
        if (mSwipeLayout.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getListFailure() {
        // A failed later page keeps the rows already shown and is asked for again by the next
        // load-more.
        if (pageNo > 1) {
            pageNo--;
            mAdapter.loadMoreFail();
            return;
        }
        // A failed first page clears the rows, stops the spinner and shows the no-data view.
        mAdapter.setNewData(null);
        mSwipeLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }
}
