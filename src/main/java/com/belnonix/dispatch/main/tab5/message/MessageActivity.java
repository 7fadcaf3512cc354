/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. pageNo and
 * pageTotal hold the paging state: onRefresh resets to page 1, and onLoadMoreRequested advances by
 * one. Both go through initList to the presenter. Replies arrive in getTMessageList, which uses
 * the swipe spinner's state to decide between replacing and appending. getListFailure rolls pageNo
 * back when a later page fails.
 */
package com.belnonix.dispatch.main.tab5.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.MessageEntity;
import com.belnonix.dispatch.main.tab5.adapter.MessageAdapter;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;

import java.util.List;

/**
 * 我的消息
 */

public class MessageActivity extends BaseMVPActivity<MessagePresenter, MessageModel> implements MessageContract.View,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    //刷新控件
    private SwipeRefreshLayout mSwipeLayout;
    //显示控件
    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    /**
     * Last page requested, starting at 1. It is decremented again when a later page fails, so the
     * same page is asked for next time.
     */
    private int pageNo = 1;//第几页
    /**
     * Taken from each reply. Before the first reply it is 1, so a load-more at that point ends
     * immediately.
     */
    private int pageTotal = 1;//总页数

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_message);
    }

    @Override
    public void initViews() {
        TextView mTvTitle=(TextView) getView(R.id.mTvTitle);
        mTvTitle.setText("我的消息");

        mSwipeLayout = (SwipeRefreshLayout) getView(R.id.mSwipeLayout);
        mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);

        mSwipeLayout.setOnRefreshListener(this);
        //设置刷新时动画的颜色，可以设置4个
        mSwipeLayout.setColorSchemeResources(R.color.title_color);
        // Starts with null data; the first successful reply fills it through setNewData.
        mAdapter = new MessageAdapter(null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//启用加载动画
        // The spinner must be on before the first response arrives, because getTMessageList uses it
        // to choose between replacing and appending.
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
        // The spinner is turned on before onRefresh so the reply is treated as a replacement, not
        // an append.
        mSwipeLayout.setRefreshing(true);
        onRefresh();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        //如果网络良好
        if (checkedWifi()) {
            // Going back to page 1 makes the reply replace the whole list.
            pageNo = 1;
            initList();
        } else {
            // When offline, the spinner stops; with rows present a toast is shown, and with an
            // empty list the list view is hidden instead.
            mSwipeLayout.setRefreshing(false);
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while this decides, then re-enabled at the end of the
        // method.
        mSwipeLayout.setEnabled(false);
        // Example: with pageTotal 3 and pageNo 3 the adapter is told the end is reached. With
        // pageNo 2 it becomes 3 and page 3 is requested.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageNo++;
            initList();
        }
        mSwipeLayout.setEnabled(true);
    }

    /**
     * 数据请求
     */
    private void initList() {
        // The page number is sent as a decimal string.
        mPresenter.getTMessageList(mContext, pageNo + "");
    }

    /**
     * 设置显示数据
     * @param PageTotal，总页数
     */
    @Override
    public void getTMessageList(List<MessageEntity> mList, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        //关闭所有加载动画效果（下拉刷新与加载更多）
        stopLoading();
        // Every reply overwrites the total, so the load-more limit follows the latest reply.
        pageTotal = PageTotal;
        // A spinning refresh means page 1 was requested, so the rows are replaced. Otherwise the
        // reply is a later page and is appended.
        if (mSwipeLayout.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeLayout.setRefreshing(false);
            // Load-more is re-enabled after a refresh so paging can resume from page 1.
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 请求数据失败
     */
    @Override
    public void getListFailure() {
        // A failed later page keeps the rows already shown and is asked for again by the next
        // load-more.
        if (pageNo > 1) {
            // Example: page 3 fails, pageNo returns to 2, and the next load-more asks for page 3
            // again.
            pageNo--;
            mAdapter.loadMoreFail();
            return;
        }
        // A failed first page clears the loaded items and shows the empty state.
        mAdapter.setNewData(null);
        mSwipeLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }
}
