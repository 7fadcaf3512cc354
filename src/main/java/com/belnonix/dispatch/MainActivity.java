package com.belnonix.dispatch;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.main.tab1.JobSearchActivity;
import com.belnonix.dispatch.main.tab2.RecommendActivity;
import com.belnonix.dispatch.main.tab3.RecruitActivity;
import com.belnonix.dispatch.main.tab4.NewsActivity;
import com.belnonix.dispatch.main.tab5.MemberActivity;

/**
 * Launcher: hosts the five tab screens above a bottom tab bar. Tab i runs under the id "tab" + (i + 1).
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {
    /**
     * The live instance, or null when there is none.
     */
    public static MainActivity instence;

    private static final Class<?>[] TABS = {JobSearchActivity.class, RecommendActivity.class,
            RecruitActivity.class, NewsActivity.class, MemberActivity.class};

    private FrameLayout mLayContent;
    private LinearLayout mLayTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instence = this;
        setContentView(R.layout.activity_main);
        mLayContent = (FrameLayout) findViewById(R.id.mLayContent);
        mLayTabs = (LinearLayout) findViewById(R.id.mLayTabs);
        for (int i = 0; i < mLayTabs.getChildCount(); i++) {
            mLayTabs.getChildAt(i).setOnClickListener(this);
        }
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < mLayTabs.getChildCount(); i++) {
            mLayTabs.getChildAt(i).setSelected(i == index);
        }
        View page = getLocalActivityManager().startActivity("tab" + (index + 1), new Intent(this, TABS[index])).getDecorView();
        mLayContent.removeAllViews();
        mLayContent.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        int index = mLayTabs.indexOfChild(v);
        // 我的 is for a logged-in user; with nobody logged in the login screen opens instead.
        if (TABS[index] != MemberActivity.class || App.checkLogin(this)) {
            select(index);
        }
    }

    /**
     * Goes back to the first tab.
     */
    public void setSelect() {
        select(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instence = null;
    }
}
