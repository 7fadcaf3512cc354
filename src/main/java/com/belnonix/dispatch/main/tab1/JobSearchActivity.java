/*
 * Runs a job search screen: a RecyclerView of jobs whose header holds a half-screen banner, a text
 * blurb, province and city pickers and a search button, and whose footer holds the no-network and
 * no-data layouts. initData asks the presenter for the blurb and the top-level region list, then
 * refreshes. A refresh requests the banner entries and the first page of jobs. Results come back
 * through the JobSearchContract.View methods below. The chosen province and city live only as text
 * and tag on mTvPid and mTvCid, and the search button passes both on to JobListActivity.
 */
package com.belnonix.dispatch.main.tab1;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.main.tab1.adapter.CustomStaggeredGridLayoutManager;
import com.belnonix.dispatch.main.tab1.adapter.JobSearchAdapter;
import com.belnonix.dispatch.main.tab1.apply.ApplyActivity;
import com.belnonix.dispatch.main.tab1.jobDetails.JobDetailsActivity;
import com.belnonix.dispatch.main.tab1.jobList.JobListActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.GlideImageLoader;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.web.MyWebViewActivity;
import com.belnonix.dispatch.widget.ListSelectDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class JobSearchActivity extends BaseMVPActivity<JobSearchPresenter, JobSearchModel> implements JobSearchContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OnBannerListener {
    private TextView mTv;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private JobSearchAdapter mAdapter;
    private TextView mTvPid;
    private TextView mTvCid;
    private RelativeLayout mRlyBanner;
    private Banner banner;
    private Button mBtnSearch;
    private LinearLayout layNoWifi;
    private LinearLayout layNoData;
    /**
     * Entries behind the banner images, kept in the same order so OnBannerClick can index them by
     * banner position.
     */
    private List<CategotyEntity> mBannerList;
    /**
     * Top-level region list, fetched with parent "0"; null until getCityList delivers it.
     */
    private List<CategotyEntity> mPidList;
    /**
     * Cities of the last province picked; null until a province is chosen and its list arrives,
     * which is why the city picker refuses to open before that.
     */
    private List<CategotyEntity> mCidList;
    /**
     * Reset to 1 on each refresh and sent as the page number by initList.
     */
    private int pageNo = 1;
    private int pageTotal = 1;
    /**
     * Read by selectType's click handler: only a pick made while this is "1" fetches a new city
     * list.
     */
    private String pid ="",cid="",is_select_p="1";//是否选着省份，0为选着市

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_job_search);
    }

    @Override
    public void initViews() {
        mSwipeLayout = getView(R.id.mSwipeLayout);
        mRecyclerView = getView(R.id.mRecyclerView);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.title_color);
        // Starts with no data; the first getTRecruitList fills it.
        mAdapter = new JobSearchAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Marking the layout as refreshing makes the first getTRecruitList result take the replace
        // branch rather than the append branch.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        // Needs mAdapter from initViews, so initViews must run before this method.
        View headView= LayoutInflater.from(mContext).inflate(R.layout.job_search_head, null);
        mTv=headView.findViewById(R.id.mTv);
        mTvPid=headView.findViewById(R.id.mTvPid);
        mTvCid=headView.findViewById(R.id.mTvCid);
        mBtnSearch=headView.findViewById(R.id.mBtnSearch);
        mTvPid.setOnClickListener(this);
        mTvCid.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);

        View footView=LayoutInflater.from(mContext).inflate(R.layout.layout_public_nodata_small, null);
        layNoData=footView.findViewById(R.id.layNoData);
        layNoWifi=footView.findViewById(R.id.layNoWifi);

        mRlyBanner=headView.findViewById(R.id.mRlyBanner);
        // Banner container and banner are both set to half the screen width in height, a 2:1
        // ratio; on a 1080 px wide screen each is 540 px tall.
        ViewGroup.LayoutParams param=mRlyBanner.getLayoutParams();
        param.height=ScreenUtils.getScreenWidth(mContext)/2;
        mRlyBanner.setLayoutParams(param);
        banner=headView.findViewById(R.id.banner);
        ViewGroup.LayoutParams params=banner.getLayoutParams();
        params.height=ScreenUtils.getScreenWidth(mContext)/2;
        banner.setLayoutParams(params);

        // Header and footer go into the adapter rather than the layout, so they scroll with the
        // list and stay when setNewData replaces the items.
        mAdapter.addHeaderView(headView);
        mAdapter.addFooterView(footView);
        CustomStaggeredGridLayoutManager layoutManager = new CustomStaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                JobSearchEntity data=(JobSearchEntity)adapter.getItem(position);
                switch (view.getId()){
                    case R.id.mLayout:
                        // Opens the detail screen for the tapped job, passing its id under "id".
                        startActivity(new Intent(mContext, JobDetailsActivity.class).putExtra("id",data.getId()));
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        // Requests the header text first, then the top-level region list with parent "0", then
        // starts the first list load.
        mPresenter.getTCategoryByID(mContext);
        mPresenter.getCityList(mContext,"0");
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.mTvJobSearch:
                if (App.checkLogin(mContext))startActivity(new Intent(mContext,ApplyActivity.class));
                break;
            case R.id.mTvPid://选择省份
                is_select_p="1";
                // The province list may not have arrived yet; in that case it is requested again
                // and the user is asked to retry.
                if (mPidList!=null&&mPidList.size()>0){
                    // Picking a new province clears the city text, tag and cid so that no city
                    // from the previous province is carried over.
                    mTvCid.setText("");
                    mTvCid.setTag(null);
                    cid="";
                    selectType(v,"选择省",mPidList,mTvPid);
                }else {
                    mPresenter.getCityList(mContext,"0");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvCid://市
                if (mCidList==null){
                    ToastUtil.showShortToast("请先选择省份");
                    return;
                }
                is_select_p="0";
                selectType(v,"选择市",mCidList,mTvCid);
                break;
            case R.id.mBtnSearch:
                // Names come from the view text and ids from the view tags; an unpicked field
                // sends an empty name and a null id.
                startActivity(new Intent(mContext, JobListActivity.class).putExtra("p_name",mTvPid.getText().toString())
                        .putExtra("p_id",(String) mTvPid.getTag()).putExtra("c_name",mTvCid.getText().toString()).putExtra("c_id",(String) mTvCid.getTag()));
                break;
            case R.id.mTvLookMore://更多
                startActivity(new Intent(mContext, JobListActivity.class).putExtra("p_name",mTvPid.getText().toString())
                        .putExtra("p_id",(String) mTvPid.getTag()).putExtra("c_name",mTvCid.getText().toString()).putExtra("c_id",(String) mTvCid.getTag()));
                break;
        }
    }

    private void selectType(View v, String title, List<CategotyEntity> list, TextView textview) {
        // Popup height grows with the list: 5 entries give 5*40+50 = 250.
        final ListSelectDialog categoryPopup=new ListSelectDialog(this,v,title,list,list.size()*40+50,true);
        categoryPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shown name goes in the text and the id in the tag; onClick reads both back
                // when searching.
                textview.setText(list.get(position).getCity_name());
                textview.setTag(list.get(position).getId());
                categoryPopup.dismiss();
                // A province pick fetches that province's cities, using its id as the parent; a
                // city pick fetches nothing.
                if (is_select_p.equals("1")){
                    mPresenter.getCityList(mContext,list.get(position).getId());
                }
            }
        });
    }

    /***************************************************recylerview*************************************/

    @Override
    public void onRefresh() {
        // With a connection both footer states are hidden and the list reloads from page 1.
        if (checkedWifi()){
            layNoWifi.setVisibility(View.GONE);
            layNoData.setVisibility(View.GONE);
            pageNo=1;
            initList();
        }else {
            mSwipeLayout.setRefreshing(false);
            // Without a connection, a list that already shows data just gets a toast, while an
            // empty list shows the no-network footer.
            if (mAdapter.getData().size()>0){
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            }else {
                layNoWifi.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeLayout.setEnabled(false);
        mAdapter.loadMoreEnd();
        mSwipeLayout.setEnabled(true);
    }

    /**
     * 加载列表
     */
    private void initList(){
        // Banner entries are refetched with every page request, and jobs are asked for with empty
        // pid and cid; page 1 is sent as "1".
        mPresenter.getTCategoryList(mContext);
        mPresenter.getTRecruitList(mContext,"","",pageNo+"");
    }

    @Override
    public void getTRecruitList(List<JobSearchEntity> mList, int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        stopLoading();
        pageTotal=PageTotal;
        // A pending swipe refresh means the result replaces the list and load-more is switched
        // back on; otherwise the page is appended and the load-more footer is settled.
        if (mSwipeLayout.isRefreshing()){
            mAdapter.setNewData(mList);
            mSwipeLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        }else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getCityList(List<CategotyEntity> mList, String id) {
        // The id echoes the parent that was asked for: "0" fills the province list, and any other
        // id fills the city list.
        if (id.equals("0")){
            mPidList=mList;
        }else {
            mCidList=mList;
        }
    }

    @Override
    public void getListFailure() {
        // Clears the list, stops both loading indicators, and shows the no-data footer.
        mAdapter.setNewData(null);
        mSwipeLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        layNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void getTCategoryList(List<CategotyEntity> mList) {
        // A null list only skips the banner setup and keeps the entries it shows.
        if(mList!=null){
            mBannerList=mList;
            // Image URLs are collected in list order so banner position i maps to mBannerList
            // entry i; each slide stays 3000 ms.
            List<String> mPicList=new ArrayList<>();
            for(int i=0;i<mList.size();i++){
                mPicList.add(mList.get(i).getPicUrl());
            }
            banner.setImages(mPicList)
                    .setBannerStyle(BannerConfig.NOT_INDICATOR)
                    .setImageLoader(new GlideImageLoader())
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .setDelayTime(3000)
                    .setOnBannerListener(this)
                    .start();
            banner.startAutoPlay();
        }
    }

    @Override
    public void getTCategoryByID(CategotyEntity data) {
        // A null entity leaves the header text unchanged.
        if (data!=null){
            mTv.setText(data.getContents());
        }
    }


    @Override
    public void OnBannerClick(int position) {
        // Only entries with a non-null, non-empty link open the web view; other slides do nothing
        // when tapped.
        if(mBannerList.get(position).getLinkUrl()!=null&&!mBannerList.get(position).getLinkUrl().equals("")){
            startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url",mBannerList.get(position).getLinkUrl()).putExtra("title","详情"));
        }
    }
}
