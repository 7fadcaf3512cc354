/*
 * Shows the signed-in user's withdrawal records as a paged list that can be filtered by a start
 * and end date, with pull-to-refresh and load-more. onRefresh resets to page 1, and initList asks
 * the presenter for a page. The reply comes back through getDrawList or getListFailure, which use
 * whether the swipe layout is still refreshing to choose between replacing and appending rows.
 * pageNo and pageTotal are shared by the refresh, load-more and failure paths. The total amount is
 * read from the cached user on every resume, and a successful return from the withdraw screen
 * starts a fresh refresh.
 */
package com.belnonix.dispatch.main.tab5.withdraw.withdrawRecord;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.entity.WithdrawRecordEntity;
import com.belnonix.dispatch.main.tab5.adapter.WithdrawRecordAdapter;
import com.belnonix.dispatch.main.tab5.withdraw.WithdrawActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WithdrawRecordActivity extends BaseMVPActivity<WithdrawRecordPresenter, WithdrawRecordModel> implements WithdrawRecordContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 初始加载第一页，加载更多数据强制+1页
     */
    private int pageNo = 1, pageTotal = 1;

    private RecyclerView mRecyclerView;
    private WithdrawRecordAdapter mAdapter;
    private TextView mTvTotalMoney, mTvStartTime, mTvStopTime;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Filter strings sent with every request; they stay empty until a date is picked, and both the
     * text watcher and the search button copy the fields into them.
     */
    private String startTime = "", endTime = "";
    /**
     * Millisecond values parsed from the two date fields, used only to compare their order.
     */
    private long startDate, stopDate;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_withdraw_record);
    }

    @Override
    public void initViews() {
        mTvTotalMoney = (TextView) getView(R.id.mTvTotalMoney);
        mTvStartTime = (TextView) getView(R.id.mTvStartTime);
        mTvStopTime = (TextView) getView(R.id.mTvStopTime);

        mSwipeLayout = (SwipeRefreshLayout) getView(R.id.mSwipeLayout);
        mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.title_color);

        // Created with no data; rows arrive later through setNewData or addData in getDrawList.
        mAdapter = new WithdrawRecordAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // The spinner is switched on before the first request because getDrawList takes an active
        // refresh to mean the reply is page 1 and must replace the list rather than be appended.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to either date field, including clearing it, runs the order check
                // again.
                detectionTime();
            }
        };

        mTvStartTime.addTextChangedListener(textWatcher);
        mTvStopTime.addTextChangedListener(textWatcher);


        mTvStartTime.setOnClickListener(this);
        mTvStopTime.setOnClickListener(this);
    }

    @Override
    public void initData() {
        onRefresh();
    }

    // ------------------------- Listener -------------------------

    @Override
    public void onRefresh() {
        if (checkedWifi()) {
            // Going back to 1 lets the reply replace old rows, since getDrawList sees the
            // refreshing state and calls setNewData.
            pageNo = 1;
            initList();
        } else {
            mSwipeLayout.setRefreshing(false);
            //若已有数据，只弹Toast；否则，隐藏列表
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void initList() {
        // The page number is sent as a string, and the date strings are passed as they are, empty
        // when no date has been picked.
        mPresenter.getDrawList(mContext, "" + pageNo, startTime, endTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack://返回
                finish();
                break;
            case R.id.mBtnSearch://搜索

                // The dates on screen become the filter, and the spinner is switched on so the
                // reply replaces the list instead of being appended.
                startTime = mTvStartTime.getText().toString();
                endTime = mTvStopTime.getText().toString();

                mSwipeLayout.setRefreshing(true);
                onRefresh();
                break;
            case R.id.mLayWithdraw://提现

                // Request code 1001 is matched in onActivityResult to reload after the withdraw
                // screen closes.
                startActivityForResult(new Intent(mContext, WithdrawActivity.class), 1001);
                break;
            case R.id.mTvStartTime://开始时间

                selectTime(mTvStartTime, "开始时间");
                break;
            case R.id.mTvStopTime://结束时间

                selectTime(mTvStopTime, "结束时间");
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeLayout.setEnabled(false);
        // Example: with pageTotal 3 and pageNo 3 the footer shows the end; with pageNo 2 it
        // becomes 3 and page 3 is requested.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageNo++;
            initList();
        }
        mSwipeLayout.setEnabled(true);
    }

    // ------------------------- Method -------------------------

    private void detectionTime() {
        startTime = mTvStartTime.getText().toString();
        endTime = mTvStopTime.getText().toString();
        // The order is checked only when both fields hold a date.
        if (!"".equals(startTime) && !"".equals(endTime)) {
            // Same yyyy-MM-dd pattern that selectTime writes, so dates chosen in the picker parse
            // back.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                startDate = sdf.parse(startTime).getTime();
                stopDate = sdf.parse(endTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An end date earlier than the start is rejected by clearing the end field; the clear
            // fires the watcher again, which then finds an empty end date and stops.
            if (stopDate < startDate) {
                ToastUtil.showShortToast("结束时间不能早于开始时间");
                mTvStopTime.setText("");
            }
        }
    }

    /**
     * Opens a date picker that starts at today and writes the chosen day into the given field as
     * yyyy-MM-dd; that text change then triggers the order check.
     */
    private void selectTime(final TextView textView, String title) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(sdf.format(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(title)
                .setTitleBgColor(0xff2087c9)
                .setTitleColor(Color.WHITE)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTextColorOut(0xff999999)
                .setTextColorCenter(Color.BLACK)
                .setOutSideCancelable(true)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    public void getDrawList(List<WithdrawRecordEntity> list, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        stopLoading();
        pageTotal = PageTotal;//总页数

        if (mSwipeLayout.isRefreshing()) {
            mAdapter.setNewData(list);
            mSwipeLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(list);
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
        // A failed first page empties the list and shows the no-data view, leaving pageNo at 1.
        mAdapter.setNewData(null);
        mSwipeLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }

    /**
     * 从缓存加载账户总额，并在Resume中重新赋值
     */
    @Override
    protected void onResume() {
        // The user JSON cached in preferences is parsed again on each resume, so the amount shown
        // follows whatever is stored at that moment.
        UserEntity userEntity = new Gson().fromJson(PreferencesManager.getInstance().getUser(), UserEntity.class);

        mTvTotalMoney.setText(userEntity.getAmount());
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001://提现界面
                // Only RESULT_OK from the withdraw screen reloads the list from page 1; any other
                // result leaves it as it was.
                if (resultCode == RESULT_OK) {
                    mSwipeLayout.setRefreshing(true);
                    onRefresh();
                }
                break;
        }
    }
}
