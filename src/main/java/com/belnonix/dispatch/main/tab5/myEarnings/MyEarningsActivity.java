/*
 * Shows the user's earnings as a paged list with a total amount, filtered by a start and end day
 * picked in two text fields, and offers an invite popup for sharing or copying the user's invite
 * link. A refresh (from onResume, pull-to-refresh or the search button) resets pageNo to 1 and
 * asks the presenter for that page; the answer comes back through getIncomeList or getListFailure.
 * Refresh and load-more share pageNo, pageTotal and the startTime/endTime filter. The two are told
 * apart only by whether the swipe layout is still refreshing when the answer arrives. userEntity
 * is re-read from preferences on every onResume and feeds the withdraw, share, copy and popup
 * actions.
 */
package com.belnonix.dispatch.main.tab5.myEarnings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.MyEarningsEntity;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab5.adapter.MyEarningsAdapter;
import com.belnonix.dispatch.main.tab5.withdraw.addAccount.AddAccountActivity;
import com.belnonix.dispatch.main.tab5.withdraw.withdrawRecord.WithdrawRecordActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.utils.ShareHelper;
import com.belnonix.dispatch.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyEarningsActivity extends BaseMVPActivity<MyEarningsPresenter, MyEarningsModel> implements MyEarningsContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView mTvTotalMoney, mTvStartTime, mTvStopTime;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private MyEarningsAdapter mAdapter;
    /**
     * pageNo is the last page asked for and pageTotal comes from the last answer; both start at 1,
     * so a load-more before the first answer ends at once.
     */
    private int pageNo = 1, pageTotal = 1;
    /**
     * Empty strings are sent as-is when no day is chosen, so the request then carries empty
     * start_time and end_time values.
     */
    private String startTime = "", endTime = "";
    /**
     * Epoch milliseconds of the parsed days; they keep their last values between checks.
     */
    private long startDate, stopDate;

    // 弹出窗口分享
    private PopupWindow mPopupwindow;
    /**
     * Inflated once along with the popup and reused each time it is shown.
     */
    private RelativeLayout popupLayout;
    /**
     * Parsed from the stored user JSON in onResume.
     */
    private UserEntity userEntity;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_my_earnings);
    }

    @Override
    public void initViews() {
        mTvTotalMoney = getView(R.id.mTvTotalMoney);
        mTvStartTime = getView(R.id.mTvStartTime);
        mTvStopTime = getView(R.id.mTvStopTime);
        mSwipeLayout = getView(R.id.mSwipeLayout);
        mRecyclerView = getView(R.id.mRecyclerView);


        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.title_color);

        // Starts with no rows; rows arrive through getIncomeList.
        mAdapter = new MyEarningsAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the list end
        // is reached.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Keeps the spinner on, so the first answer takes the replace branch in getIncomeList.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        // One watcher serves both fields, so any text change, whether from the picker or from
        // clearing the end field, reruns detectionTime.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                detectionTime();
            }
        };
        mTvStartTime.addTextChangedListener(mTextWatcher);
        mTvStopTime.addTextChangedListener(mTextWatcher);
        mTvStartTime.setOnClickListener(this);
        mTvStopTime.setOnClickListener(this);
    }

    // 检测时间
    private void detectionTime() {
        // These writes also update the query filter, so later refreshes use the fields even
        // without pressing search.
        startTime = mTvStartTime.getText().toString();
        endTime = mTvStopTime.getText().toString();
        // The check runs only when both fields hold text; the format matches what selectTime
        // writes.
        if (!"".equals(startTime) && !"".equals(endTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                startDate = sdf.parse(startTime).getTime();
                stopDate = sdf.parse(endTime).getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An equal start and end day passes. Clearing the end field fires the watcher again,
            // and that run skips the check because the end is now empty.
            if (stopDate < startDate) {
                ToastUtil.showShortToast("结束时间不能早于开始时间");
                mTvStopTime.setText("");
            }
        }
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
            case R.id.mBtnSearch:
                // Search copies both fields and turns the spinner on before refreshing, so the
                // answer replaces the list instead of appending.
                startTime = mTvStartTime.getText().toString();
                endTime = mTvStopTime.getText().toString();
                mSwipeLayout.setRefreshing(true);
                onRefresh();
                break;
            case R.id.mLayWithdraw:
                // When getAli_account is null or empty the user is sent to AddAccountActivity;
                // otherwise WithdrawRecordActivity opens.
                if (userEntity.getAli_account() == null || userEntity.getAli_account().isEmpty()) {
                    startActivity(new Intent(mContext, AddAccountActivity.class));
                } else {
                    startActivity(new Intent(mContext, WithdrawRecordActivity.class));
                }
                break;
            case R.id.mTvStartTime:
                selectTime(mTvStartTime, "开始时间");
                break;
            case R.id.mTvStopTime:
                selectTime(mTvStopTime, "结束时间");
                break;
            case R.id.mLayInvite:
                invitePopupwindow(v);
                break;
            case R.id.mLaySina:    // 新浪微博
                // Each share option closes the popup first and then opens sharing for its
                // platform.
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.SINA);
                break;
            case R.id.mLayWeChat:    // 微信好友
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.mLayWeChatS:   // 微信朋友圈
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            // The clipboard gets the title and the link on two lines.
            case R.id.mLayCopy:       // 复制链接
                // 得到剪贴板管理器
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", userEntity.getTitle() + "\n" + userEntity.getLink());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtil.showShortToast("分享链接已复制到剪切板");
                mPopupwindow.dismiss();
                break;
            case R.id.mLayQQSpace:  // QQ空间
                mPopupwindow.dismiss();
                toShare(SHARE_MEDIA.QZONE);
                break;
            case R.id.mLayQQWeibo:
                mPopupwindow.dismiss();
                break;
            default:
                break;
        }
    }

    // 分享
    private void toShare(SHARE_MEDIA media) {
        // Passes the title, link, description and cover of the current user to ShareHelper for the
        // chosen platform.
        ShareHelper.openShare(mContext, media,
                userEntity.getTitle(),
                userEntity.getLink(),
                userEntity.getDesc(),
                userEntity.getCover());
    }

    /**
     * 赚酬劳界面的邀请好友弹窗
     */
    private void invitePopupwindow(View v) {
        // The popup is built lazily on the first call; later calls reuse the same window and
        // layout.
        if (mPopupwindow == null) {
            popupLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.invite_popupwindow_layout, null, false);
            RelativeLayout popupwindow = (RelativeLayout) popupLayout.findViewById(R.id.popupwindow);
            // Tapping the translucent background or the close icon dismisses the popup.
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

            // 创建PopupWindow对象，指定宽度和高度
            mPopupwindow = new PopupWindow(popupLayout, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext), true);
            // 设置背景
            mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        }

        if (mPopupwindow != null) {
            // The invite code and QR image are set on every showing, so they follow the userEntity
            // loaded by the latest onResume.
            ImageView mTvShareQrCode = (ImageView) popupLayout.findViewById(R.id.mTvShareQrCode);
            TextView mTvId = (TextView) popupLayout.findViewById(R.id.mTvId);
            mTvId.setText(userEntity.getInvitation_code());
            // 显示自己的二维码
            Glide.with(mContext).load(userEntity.getQrcode()).placeholder(R.mipmap.ic_head).dontAnimate().into(mTvShareQrCode);
        }

        // 在底部显示
        mPopupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mPopupwindow.update();

    }

    /**
     * 时间选择
     */
    private void selectTime(final TextView textView, String title) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the same yyyy-MM-dd pattern that detectionTime parses; setText fires the
                // shared watcher.
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setTitleText(title)
                .setTitleBgColor(0xff2087c9)//标题背景颜色
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTextColorOut(0xff999999)
                .setTextColorCenter(Color.BLACK)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .build();

        //设置默认时间
        Calendar calendar = Calendar.getInstance();
        // The picker always opens on today's date, not on the day already in the field.
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Override
    protected void onResume() {
        // Refreshes every time the screen comes back, for example after the withdraw screens; the
        // refresh does not read userEntity.
        mSwipeLayout.setRefreshing(true);
        onRefresh();
        String user = PreferencesManager.getInstance().getUser();
        userEntity = new Gson().fromJson(user, UserEntity.class);
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // When checkedWifi() is false the spinner stops; with rows already shown a toast appears,
        // otherwise the list is hidden.
        if (checkedWifi()) {
            // Resetting to 1 makes later load-mores count from the first page again.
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

    // 初始化数据
    private void initList() {
        // startTime and endTime here are the values last copied from the fields.
        mPresenter.getIncomeList(mContext, "" + pageNo, startTime, endTime);
    }

    @Override
    public void getIncomeList(List<MyEarningsEntity.DatalistBean> mList, int PageTotal, String total_commission) {
        mTvTotalMoney.setText(total_commission);

        // Undoes the GONE set by an offline refresh on an empty list.
        mRecyclerView.setVisibility(View.VISIBLE);
        stopLoading();
        // pageTotal is updated from every answer, not only from the first page.
        pageTotal = PageTotal;
        if (mSwipeLayout.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeLayout.setRefreshing(false);
            // Load-more is switched on again after each fresh first page.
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
        mTvTotalMoney.setText("0.00");

        // A failed first page empties the list and the total shows 0.00.
        mAdapter.setNewData(null);
        mSwipeLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while the page step runs and switched on again before
        // returning.
        mSwipeLayout.setEnabled(false);
        // Example: with pageTotal 3, pageNo 3 ends loading; pageNo 2 becomes 3 and page 3 is
        // requested.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageNo++;
            initList();
        }
        mSwipeLayout.setEnabled(true);
    }
}
