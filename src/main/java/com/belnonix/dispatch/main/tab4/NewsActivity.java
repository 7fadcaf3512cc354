/*
 * Shows a paged, pull-to-refresh list of news items and appends later pages as the user scrolls.
 * Refresh and load-more both set pageNo and then call initList, which asks the presenter for that
 * page; the presenter answers through getTNewsList or getListFailure. Whether a reply replaces the
 * list or extends it depends on the swipe layout's refreshing flag, so that flag must be set
 * before a first-page request goes out. pageNo and pageTotal are shared by the request side and
 * the reply side.
 */
package com.belnonix.dispatch.main.tab4;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.NewEntity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;

import java.util.List;

/**
 * 公司新闻
 */
public class NewsActivity extends BaseMVPActivity<NewsPresenter, NewsModel>
        implements NewsContract.View, View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeLayout;
    private NewsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * pageNo is the page last requested, counted from 1; pageTotal is the page count from the
     * latest reply and starts at 1, so load-more ends at once until a reply arrives.
     */
    private int pageNo = 1, pageTotal = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_news);
    }

    @Override
    public void initViews() {
        getView(R.id.mIvTitleBack).setVisibility(View.GONE);
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText("最新资讯");
        mSwipeLayout = getView(R.id.mSwipeLayout);
        mRecyclerView = getView(R.id.mRecyclerView);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.title_color);
        mAdapter = new NewsAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Marks the list as refreshing so that the first reply replaces the list instead of being
        // appended.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        // Setting refreshing before onRefresh makes the reply replace the list, so each return to
        // this screen reloads page 1 from scratch.
        mSwipeLayout.setRefreshing(true);
        this.onRefresh();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (this.checkedWifi()) {
            pageNo = 1;
            this.initList();
        } else {
            mSwipeLayout.setRefreshing(false);
            // If rows are already shown, they stay and a toast is shown; if the list is empty, the
            // RecyclerView is hidden.
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while the next page is being requested.
        mSwipeLayout.setEnabled(false);
        // Example: with pageTotal 3 and pageNo 3, loading ends; with pageNo 2, pageNo becomes 3
        // and page 3 is requested.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageNo++;
            this.initList();
        }
        mSwipeLayout.setEnabled(true);
    }

    private void initList() {
        mPresenter.getTNewsList(mContext, pageNo + "");
    }

    @Override
    public void getTNewsList(List<NewEntity> mList, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        this.stopLoading();
        // Stores the server's page count for onLoadMoreRequested to compare against.
        pageTotal = PageTotal;
        // A refreshing layout means this is page 1 from onRefresh, so the data is replaced;
        // otherwise it is a load-more page and is appended.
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
            // Steps pageNo back so that the same page number is requested again.
            pageNo--;
            mAdapter.loadMoreFail();
            return;
        }
        // A failed first page empties the list and shows the no-data view.
        mAdapter.setNewData(null);
        mSwipeLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        this.showNodata(0);
    }
}
