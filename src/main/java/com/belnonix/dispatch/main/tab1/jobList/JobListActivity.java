/*
 * Shows a paged list of job postings filtered by a province id and a city id, with pull-to-refresh
 * and load-more. Filter ids come from the intent and are kept both in the pid and cid fields and
 * as tags on the two picker TextViews; pressing search copies the tags into the fields. Every
 * request goes through the presenter, which answers with getTRecruitList or getListFailure.
 * Whether the swipe spinner is showing decides if a page replaces the list or extends it. Province
 * and city lists are fetched by parent id, where "0" means provinces.
 */
package com.belnonix.dispatch.main.tab1.jobList;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.main.tab1.adapter.JobListAdapter;
import com.belnonix.dispatch.main.tab1.apply.ApplyActivity;
import com.belnonix.dispatch.main.tab1.jobDetails.JobDetailsActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.widget.ListSelectDialog;

import java.util.List;

/**
 * 作用：最新招聘列表界面
 */

public class JobListActivity extends BaseMVPActivity<JobListPresenter, JobListModel> implements JobListContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private JobListAdapter mAdapter;

    private TextView mTvPid, mTvCid;

    /**
     * pageNo is the page last asked for, starting at 1. pageTotal is the count the server last
     * reported, and load-more stops once pageNo reaches it.
     */
    private int pageNo = 1;
    private int pageTotal = 1;

    /**
     * These are the filter ids sent with each list request. initData can set them to null when an
     * extra is missing, and initList turns null into "".
     */
    private String pid = "";
    private String cid = "";

    /**
     * mPidList holds the provinces fetched with id "0". mCidList holds the cities of the last
     * province fetched and stays null until one arrives, which the city picker checks.
     */
    private List<CategotyEntity> mPidList, mCidList;
    /**
     * This is "1" while the province picker is open and "0" for the city picker. The dialog's item
     * listener reads it to decide whether a pick should load cities.
     */
    private String is_select_p = "1";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_job_list);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("最新招聘");

        mTvPid = (TextView) getView(R.id.mTvPid);
        mTvCid = (TextView) getView(R.id.mTvCid);
        mSwipeLayout = (SwipeRefreshLayout) getView(R.id.mSwipeLayout);
        mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.title_color);

        mAdapter = new JobListAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The spinner is set here so that the first response, requested from initData, counts as a
        // refresh and replaces the adapter data instead of being appended.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both children open a screen for the tapped row's id. Applying also needs
                // App.checkLogin to pass; otherwise nothing starts from here.
                JobSearchEntity entity = (JobSearchEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout://进入招聘详情界面
                        startActivity(new Intent(mContext, JobDetailsActivity.class)
                                .putExtra("id", entity.getId()));
                        break;

                    case R.id.mTvApply://进入申请职位界面
                        if (App.checkLogin(mContext)) {
                            startActivity(new Intent(mContext, ApplyActivity.class)
                                    .putExtra("rid", entity.getId()));
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        String p_name = getIntent().getStringExtra("p_name");
        // getStringExtra returns null when the extra is missing, so pid and cid can be null at
        // this point.
        pid = getIntent().getStringExtra("p_id");
        String c_name = getIntent().getStringExtra("c_name");
        cid = getIntent().getStringExtra("c_id");


        // The tag carries the id to the search button, so a preset province is used without the
        // user opening the picker.
        if (p_name != null) {
            mTvPid.setText(p_name);
            mTvPid.setTag(pid);
        }
        if (c_name != null) {
            mTvCid.setText(c_name);
            mTvCid.setTag(cid);
        }

        // Provinces are always loaded. Cities are also loaded when a province came in the intent,
        // so the city picker works without a new province pick.
        mPresenter.getCityList(mContext, "0");
        if (!TextUtils.isEmpty(pid))
            mPresenter.getCityList(mContext, pid);


        onRefresh();
    }

    /**
     * 方法描述：点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack://返回
                finish();
                break;

            case R.id.mTvPid://选择省份
                is_select_p = "1";
                // Picking a new province clears the chosen city, because its id belongs to the old
                // province.
                if (mPidList != null && mPidList.size() > 0) {
                    mTvCid.setText("");
                    mTvCid.setTag(null);
                    cid = "";
                    selectType(v, "选择省", mPidList, mTvPid);
                } else {
                    // With no province list yet, another request is sent and the user is asked to
                    // retry.
                    mPresenter.getCityList(mContext, "0");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;

            case R.id.mTvCid://选择城市

                // mCidList fills only after the cities of some province have been fetched.
                if (mCidList == null) {
                    ToastUtil.showShortToast("请先选择省份");
                    return;
                }
                is_select_p = "0";
                selectType(v, "选择市", mCidList, mTvCid);
                break;

            case R.id.mBtnSearch://搜索
                // Tags hold the ids given in the intent or picked since. A null tag is turned into
                // "" by initList.
                pid = (String) mTvPid.getTag();
                cid = (String) mTvCid.getTag();

                mSwipeLayout.setRefreshing(true);
                onRefresh();
                break;

        }
    }

    private void selectType(View view, String title, final List<CategotyEntity> list, final TextView textview) {

        // The dialog height grows with the list: 10 entries give 10*40+50 = 450.
        final ListSelectDialog categoryPopup = new ListSelectDialog(this, view, title, list, list.size() * 40 + 50, true);
        categoryPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textview.setText(list.get(position).getCity_name());
                // The tag stores the id that search later copies into pid or cid.
                textview.setTag(list.get(position).getId());
                categoryPopup.dismiss();

                // 选中省份后加载该省的城市列表
                if (is_select_p.equals("1")) {
                    mPresenter.getCityList(mContext, list.get(position).getId());
                }

            }
        });
    }

    @Override
    public void getTRecruitList(List<JobSearchEntity> mList, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        stopLoading();
        pageTotal = PageTotal;
        if (mSwipeLayout.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 重写 添加省市数据的方法
     */
    @Override
    public void getCityList(List<CategotyEntity> mList, String id) {

        // Responses are told apart by the id they were requested with: "0" fills the province list
        // and any other id fills the city list. A later province pick therefore overwrites the
        // earlier cities.
        if (id.equals("0")) {
            mPidList = mList;
        } else {
            mCidList = mList;
        }

    }

    @Override
    public void getListFailure() {
        // A failed later page keeps the rows already shown and is asked for again by the next
        // load-more.
        if (pageNo > 1) {
            // Stepping back undoes the increment from onLoadMoreRequested. For example, if page 3
            // fails, pageNo returns to 2, and the retry increments it to 3 again.
            pageNo--;
            mAdapter.loadMoreFail();
            return;
        }
        // A failed first page empties the list and shows the no-data view.
        mAdapter.setNewData(null);
        mSwipeLayout.setRefreshing(false);
        mAdapter.loadMoreFail();

        showNodata(0);
    }

    /**
     * 　方法描述：手动刷新
     */
    @Override
    public void onRefresh() {
        // A refresh resets to page 1 and sends a request only when checkedWifi passes. Offline,
        // the spinner stops; a filled list stays with a toast, while an empty one is hidden.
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

    /**
     * 方法描述：加载列表，默认第一页
     */
    private void initList() {
        // Null ids become "" so that the request always carries both parameters.
        if (pid == null)
            pid = "";
        if (cid == null)
            cid = "";
        // pageNo is sent as a string; page 2 goes as "2".
        mPresenter.getTRecruitList(mContext, pid, cid, "" + pageNo);

    }

    /**
     * Adapter接口事件
     */
    @Override
    public void onLoadMoreRequested() {
        mSwipeLayout.setEnabled(false);
        // With pageTotal 3, a request at pageNo 3 ends load-more, while at pageNo 2 it moves to
        // page 3 and fetches it. Swipe is disabled only for the length of this call.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageNo++;
            initList();
        }
        mSwipeLayout.setEnabled(true);
    }


}
