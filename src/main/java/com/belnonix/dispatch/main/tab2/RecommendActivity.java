/*
 * Shows a list of recommended friends below a header. The header holds an image banner and a text
 * block, and a share popup lets the user invite others. onResume starts a refresh, which resets
 * paging to page one and asks the presenter for the banner entries and the first friend page. The
 * presenter answers through the View callbacks in this class. pageNo and pageTotal hold the paging
 * state, and whether the swipe spinner is showing decides if a friend page replaces the list or
 * extends it. The share actions read the user stored in preferences.
 */
package com.belnonix.dispatch.main.tab2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.RecommendEntity;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab1.adapter.CustomStaggeredGridLayoutManager;
import com.belnonix.dispatch.main.tab2.adapter.RecommendAdapter;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.GlideImageLoader;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.utils.ShareHelper;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.web.MyWebViewActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseMVPActivity<RecommendPresenter,RecommendModel> implements RecommendContract.View,View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,OnBannerListener {


    /**
     * Both views sit in the footer. layNoWifi shows when a refresh finds no network and the list
     * is empty; layNoData shows when the first page fails to load.
     */
    private LinearLayout layNoWifi,layNoData;

    private RecommendAdapter mAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvcountstr,mTv;

    /**
     * pageNo is the last page asked for, and pageTotal is the page count from the last friend-list
     * reply. Both start at 1, so a load-more before the first reply just ends the list (1 >= 1).
     */
    private int pageNo=1,pageTotal=1;

    private PopupWindow mPopupwindow;
    private RelativeLayout popupLayout;

    private RelativeLayout mRlyBanner;
    private Banner banner;
    /**
     * Kept so that a banner click at position n can find the link of the entry whose picture sits
     * at n.
     */
    private List<CategotyEntity> mBannerList;
    /**
     * Filled in onResume from the stored user JSON; the share, copy and popup code all read it.
     */
    private UserEntity userEntity;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab2_recommend);
    }

    @Override
    public void initViews() {
        mSwipeLayout = (SwipeRefreshLayout) getView(R.id.mSwipeLayout);
        mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.title_color);

        // Starts with no data; rows arrive later through setNewData or addData in getFriendList.
        mAdapter = new RecommendAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // Shows the spinner before any data. getFriendList tests isRefreshing to tell a fresh
        // first page from a page to append.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {

        // Uses mAdapter, so initViews must have run first. The header holds the banner and the two
        // text views that later callbacks fill.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.recommend_head, null);
        mTv = (TextView) headView.findViewById(R.id.mTv);
        mTvcountstr = (TextView) headView.findViewById(R.id.mTvcountstr);

        View footView = LayoutInflater.from(mContext).inflate(R.layout.layout_public_nodata_small, null);
        layNoData = (LinearLayout) footView.findViewById(R.id.layNoData);
        layNoWifi = (LinearLayout) footView.findViewById(R.id.layNoWifi);


        mRlyBanner = (RelativeLayout) headView.findViewById(R.id.mRlyBanner);
        ViewGroup.LayoutParams param = mRlyBanner.getLayoutParams();
        // Half the screen width gives the banner area a 2:1 shape; for example, a 1080 px wide
        // screen makes it 540 px tall.
        param.height= ScreenUtils.getScreenWidth(mContext)/2;
        mRlyBanner.setLayoutParams(param);


        banner = (Banner) headView.findViewById(R.id.banner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height= ScreenUtils.getScreenWidth(mContext)/2;
        banner.setLayoutParams(params);

        mAdapter.addHeaderView(headView);
        mAdapter.addFooterView(footView);

        CustomStaggeredGridLayoutManager layoutManager = new CustomStaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);


        // A count of zero stands until the first friend-list reply replaces this text with the
        // server's count string.
        mTvcountstr.setText("已推荐亲友（"+0+"）人");
    }

    @Override
    public void initData() {
        // Only the header text is loaded here; each refresh loads the banner and the friend list.
        mPresenter.getTCategoryByID(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mIvShare:
                // Opens the invite popup only when App.checkLogin approves; otherwise this tap
                // does nothing here.
                if (App.checkLogin(mContext))
                    invitePopupwindow(v);
                break;

            case R.id.mLaySina:
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.SINA);
                break;

            case R.id.mLayWeChat:
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.mLayWeChatS:
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.mLayCopy:
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the share title and link as plain text, separated by a newline.
                ClipData mClipData = ClipData.newPlainText("Label", userEntity.getTitle()+"\n"+userEntity.getLink());
                cm.setPrimaryClip(mClipData);
                ToastUtil.showShortToast("分享链接已复制到剪切板");
                mPopupwindow.dismiss();
                break;

            case R.id.mLayQQSpace:
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.QZONE);
                break;

            case R.id.mLayQQWeibo:
                mPopupwindow.dismiss();
                break;
        }
    }

    /**
     * Hands the user's share title, link, description and cover to ShareHelper for the chosen
     * platform.
     */
    private void toShare(SHARE_MEDIA type) {

        ShareHelper.openShare(mContext, type,userEntity.getTitle(),userEntity.getLink(),userEntity.getDesc(),userEntity.getCover());

    }

    private void invitePopupwindow(View v) {
        // The popup is built once and reused. Tapping the dimmed backdrop or the close icon
        // dismisses it.
        if (mPopupwindow == null) {
            popupLayout= (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.invite_popupwindow_layout, null, false);
            RelativeLayout popupwindow= (RelativeLayout) popupLayout.findViewById(R.id.popupwindow);
            popupwindow.setBackgroundResource(R.color.translucent_50_color);
            popupwindow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopupwindow.dismiss();
                }
            });

            popupLayout.findViewById(R.id.mIvClose).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopupwindow.dismiss();
                }
            });

            // Sized to the full screen and focusable (the last argument is true).
            mPopupwindow = new PopupWindow(popupLayout, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext),true);
            mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        }

        if (mPopupwindow != null) {

            // Runs on every opening, so the invitation code and QR image follow the current
            // userEntity, which onResume may have replaced.
            ImageView mTvShareQrCode= (ImageView) popupLayout.findViewById(R.id.mTvShareQrCode);
            TextView mTvId= (TextView) popupLayout.findViewById(R.id.mTvId);
            mTvId.setText(userEntity.getInvitation_code());
            Glide.with(mContext).load(userEntity.getQrcode()).
                    placeholder(R.mipmap.ic_head).
                    dontAnimate().
                    into(mTvShareQrCode);
        }

        // Placed at the bottom of the window that holds the tapped view, with no offset.
        mPopupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mPopupwindow.update();
    }

    @Override
    public void onRefresh() {
        // With a connection, the footers are hidden and paging restarts from page 1 before
        // fetching. Without one, the spinner stops, and the message depends on whether rows are
        // already shown.
        if (checkedWifi()) {
            layNoWifi.setVisibility(View.GONE);
            layNoData.setVisibility(View.GONE);
            pageNo=1;
            initList();
        } else {
            mSwipeLayout.setRefreshing(false);
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            } else {
                layNoWifi.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeLayout.setEnabled(false);
        // Example: with pageTotal 3, pageNo 2 becomes 3 and page 3 is fetched. On the next request
        // 3 >= 3, so the adapter marks the end instead.
        if (pageNo>=pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageNo++;
            initList();
        }
        mSwipeLayout.setEnabled(true);
    }
    /**
     * Each call also fetches the banner entries again, so loading another page reloads the banner
     * too. The page number is sent as a string.
     */
    private void initList() {
        mPresenter.getTCategoryList(mContext);
        mPresenter.getFriendList(mContext,pageNo+"");

    }


    @Override
    public void getFriendList(List<RecommendEntity.DatalistBean> mList, int PageTotal, String countstr) {
        mTvcountstr.setText(countstr);

        mRecyclerView.setVisibility(View.VISIBLE);
        stopLoading();
        // pageTotal follows each reply, so the end of the list moves if the server's page count
        // changes.
        pageTotal=PageTotal;
        // The spinner is on only after onResume or a pull, both of which reset to page 1; then the
        // rows are replaced and load-more is turned back on. Otherwise the page is appended to the
        // rows already shown.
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
        // A failed first page empties the list and shows the no-data footer.
        mAdapter.setNewData(null);
        mSwipeLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        layNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void getTCategoryList(List<CategotyEntity> mList) {
        // A null list leaves the banner and its entries as they were.
        if(mList!=null){
            mBannerList=mList;
            List<String> mPicList=new ArrayList<>();
            // Pictures are collected in list order, so banner position n matches entry n of
            // mBannerList.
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
        // A null item leaves the header text unchanged.
        if(data!=null){
            mTv.setText(data.getContents());
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Opens the in-app web page with the entry's link only when that link is neither null nor
        // empty.
        if (!(mBannerList.get(position).getLinkUrl() == null || mBannerList.get(position).getLinkUrl().equals(""))){
            startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url",mBannerList.get(position).getLinkUrl()).putExtra("title","详情"));
        }
    }

    @Override
    protected void onResume() {
        // Turning the spinner on first makes the reply take the replace branch of getFriendList
        // instead of appending.
        mSwipeLayout.setRefreshing(true);
        onRefresh();
        // The stored user JSON supplies the title, link, description, cover, invitation code and
        // QR image used by the share actions and the popup. It is re-read so a login made
        // meanwhile is seen.
        userEntity=new Gson().fromJson(PreferencesManager.getInstance().getUser(), UserEntity.class);
        super.onResume();
    }
}
