/*
 * Base screen that fixes the start-up order for its subclasses and drives a shared loading /
 * no-network / no-data overlay. onCreate pushes the activity onto ActivityStack, then calls the
 * subclass hooks setContentView, initViews, initListeners and initData in that order, and
 * onDestroy pops it again. checkedWifi, startLoading, stopLoading and showNodata each work on the
 * optional layLoadingInfo container and toggle its three child panels. They share mWaitView, so
 * stopLoading acts only on a container found by an earlier call.
 */
package com.belnonix.dispatch.mvp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.mvp.utils.ActivityStack;
import com.webxh.common.tool.UtilHelper;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 输入法管理器
     */
    public InputMethodManager inputMethodManager;

    /**
     * Written only by checkedWifi, and only when the layLoadingInfo container exists; otherwise it
     * keeps its last value, which starts as false.
     */
    public boolean isHaveIntnet;
    protected Context mContext;

    /**
     * Cached overlay container. It stays null until an overlay method finds layLoadingInfo, and
     * stays null on layouts without it.
     */
    View mWaitView;
    protected static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 入栈
        ActivityStack.addActivity(this);
        // 初始化内容界面
        setContentView();
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs after the subclass has set its layout, so getView lookups here can resolve. If the
        // hooks ran before setContentView, the lookups would return null views.
        initViews();
        initListeners();
        initData();
    }

    /**
     * 初始化内容
     */
    public abstract void setContentView();

    /**
     * 初始化组建
     */
    public abstract void initViews();

    /**
     * 初始化点击事件
     */
    public abstract void initListeners();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 出栈
        ActivityStack.popActivity(this);
    }

    /**
     * 根据id获得控件
     */
    protected <T extends View> T getView(int id) {
        // Unchecked cast: T is inferred from the assignment, so a mismatched view type fails with
        // ClassCastException at the caller, and an unknown id gives null.
        return (T) findViewById(id);
    }

    public boolean checkedWifi() {
        boolean isHave = UtilHelper.IsHaveInternet(getApplicationContext());
        // The container is looked up again on each call, so mWaitView follows the current content
        // view.
        mWaitView = (LinearLayout) findViewById(R.id.layLoadingInfo);
        if (mWaitView != null) {
            if (!isHave) {
                mWaitView.setVisibility(View.VISIBLE);
                ((LinearLayout) mWaitView.findViewById(R.id.layLoading)).setVisibility(View.GONE);
                ((LinearLayout) mWaitView.findViewById(R.id.layNoWifi)).setVisibility(View.VISIBLE);
                ((LinearLayout) mWaitView.findViewById(R.id.layNoData)).setVisibility(View.GONE);
                isHaveIntnet = false;
            } else {
                ((LinearLayout) mWaitView.findViewById(R.id.layLoading)).setVisibility(View.GONE);
                ((LinearLayout) mWaitView.findViewById(R.id.layNoWifi)).setVisibility(View.GONE);
                ((LinearLayout) mWaitView.findViewById(R.id.layNoData)).setVisibility(View.GONE);
                isHaveIntnet = true;
            }
        }
        // Connectivity is returned even when the overlay is absent, so callers can still branch on
        // it.
        return isHave;
    }

    protected void startLoading() {
        mWaitView = (LinearLayout) findViewById(R.id.layLoadingInfo);
        if (mWaitView != null) {
            // Shows only the spinner panel and starts the imgLoading drawable, which must be
            // Animatable or the cast fails.
            mWaitView.setVisibility(View.VISIBLE);
            ((LinearLayout) mWaitView.findViewById(R.id.layLoading)).setVisibility(View.VISIBLE);
            ((LinearLayout) mWaitView.findViewById(R.id.layNoWifi)).setVisibility(View.GONE);
            ((LinearLayout) mWaitView.findViewById(R.id.layNoData)).setVisibility(View.GONE);
            ((Animatable) ((ImageView) mWaitView.findViewById(R.id.imgLoading)).getDrawable()).start();
        }
    }

    protected void stopLoading() {
        // No fresh lookup here, so this does nothing unless startLoading, checkedWifi or
        // showNodata has already found the container.
        if (mWaitView != null) {
            ((Animatable) ((ImageView) mWaitView.findViewById(R.id.imgLoading)).getDrawable()).stop();
            mWaitView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示结果 0 无数据 1 无网络 其它 隐藏
     */
    protected void showNodata(int state) {
        mWaitView = (LinearLayout) (findViewById(R.id.layLoadingInfo));
        if (mWaitView != null) {
            if (state == 0) {
                mWaitView.setVisibility(View.VISIBLE);
                ((LinearLayout) mWaitView.findViewById(R.id.layLoading)).setVisibility(View.GONE);
                ((LinearLayout) mWaitView.findViewById(R.id.layNoWifi)).setVisibility(View.GONE);
                ((LinearLayout) mWaitView.findViewById(R.id.layNoData)).setVisibility(View.VISIBLE);
            } else if (state == 1) {
                mWaitView.setVisibility(View.VISIBLE);
                ((LinearLayout) mWaitView.findViewById(R.id.layLoading)).setVisibility(View.GONE);
                ((LinearLayout) mWaitView.findViewById(R.id.layNoWifi)).setVisibility(View.VISIBLE);
                ((LinearLayout) mWaitView.findViewById(R.id.layNoData)).setVisibility(View.GONE);
            } else {
                // Any other state, for example 2, hides the whole container; the child panels keep
                // whatever visibility they had.
                mWaitView.setVisibility(View.GONE);
            }
        }
    }
}
