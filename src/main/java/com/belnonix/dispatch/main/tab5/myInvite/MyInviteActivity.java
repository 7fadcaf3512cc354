/*
 * Shows the user's recommended-friends list page by page, with pull-to-refresh and load-more. A
 * refresh sets pageNo back to 1 and asks the presenter for that page, and load-more moves pageNo
 * up until it reaches pageTotal. Results come back through getFriendList, which replaces the rows
 * while the refresh spinner is on and appends them otherwise, so the spinner state decides which
 * kind of response it is. getListFailure undoes a failed page step so that page can be asked for
 * again.
 */
package com.belnonix.dispatch.main.tab5.myInvite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.RecommendEntity;
import com.belnonix.dispatch.main.tab2.adapter.RecommendAdapter;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;

import java.util.List;

public class MyInviteActivity extends BaseMVPActivity<MyInvitePresenter, MyInviteModel> implements MyInviteContract.View, View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;

    /**
     * One-based page last requested. It is sent to the presenter as a decimal string.
     */
    private int pageNo = 1;
    /**
     * Page count from the last response. Because it starts at 1, load-more ends at once until a
     * response reports more pages.
     */
    private int pageTotal = 1;
    private RecommendAdapter mAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_my_invite);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("我的推荐");
        mSwipeLayout = getView(R.id.mSwipeLayout);
        mRecyclerView = getView(R.id.mRecyclerView);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.title_color);

        mAdapter = new RecommendAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // The spinner starts on so that the first response, requested from onResume, goes down the
        // replace path in getFriendList.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // The spinner is turned on here before onRefresh runs, so the result of this reload
        // replaces the rows in getFriendList.
        mSwipeLayout.setRefreshing(true);
        onRefresh();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // When checkedWifi returns false, no request is sent and the spinner stops. If rows are
        // already shown a toast appears; otherwise the list is hidden.
        if (checkedWifi()) {
            pageNo = 1;
            initList();
        } else {
            mSwipeLayout.setRefreshing(false);
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getFriendList(List<RecommendEntity.DatalistBean> mList, int totalPage) {
        mRecyclerView.setVisibility(View.VISIBLE);
        stopLoading();
        pageTotal = totalPage;
        // A spinner that is still on marks a first-page load from onRefresh or onResume, so the
        // rows are replaced and load-more is switched back on for the new list. Otherwise this
        // page is appended and the load-more state is completed.
        if (mSwipeLayout.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
    }

    private void initList() {
        mPresenter.getFriendList(mContext, pageNo + "");
    }

    @Override
    public void getListFailure() {
        // A failed later page keeps the rows already shown and is asked for again by the next
        // load-more.
        if (pageNo > 1) {
            // For example, a failure on page 3 sets pageNo back to 2, so the next load-more
            // increments it and asks for page 3 again.
            pageNo--;
            mAdapter.loadMoreFail();
            return;
        }
        // A failed first page clears every row and shows the no-data view.
        mAdapter.setNewData(null);
        mSwipeLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeLayout.setEnabled(false);
        // With pageTotal 3, pages 2 and 3 are requested in turn. Once pageNo is 3, loadMoreEnd
        // stops further requests.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageNo++;
            initList();
        }
        mSwipeLayout.setEnabled(true);
    }
}
