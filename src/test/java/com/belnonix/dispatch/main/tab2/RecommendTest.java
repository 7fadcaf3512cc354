/*
 * Drives the referral tab (tab index 1) through the harness: it logs a user in, seeds invited
 * friends on the test server, opens the tab and checks what the screen shows and what it starts.
 * The tests cover the header and banner, paging of the invited-friend list, a missing network, the
 * login gate on the share button, and the share popup's platform rows and copy row. Every check
 * waits with waitUntil because the list, banner and QR image arrive asynchronously.
 */
package com.belnonix.dispatch.main.tab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.DispatchHarness;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.user.login.LoginActivity;
import com.belnonix.dispatch.main.tab2.adapter.RecommendAdapter;
import com.belnonix.dispatch.web.MyWebViewActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RecommendTest extends DispatchHarness {

    /**
     * Set by the tests that log in, so assertions can compare the screen with this user's
     * invitation code, link, title, description and cover.
     */
    private UserEntity me;

    @Test
    public void showsHeaderBannerAndInvitedFriends() throws Exception {
        me = loginNewUser("13800000001", "123456");
        invite(me, 1, 2);
        RecommendActivity tab = openTab(1);
        // Waiting on the first friend's name means the text below is read only after the friend
        // list has loaded.
        waitUntil(() -> shownText(tab).contains("好友1"));
        String text = shownText(tab);
        assertTrue(text, text.contains("正规劳务派遣，岗位真实可靠") && text.contains("[2 张图片]")
                && text.contains("已推荐亲友（1）人") && text.contains("普通会员") && text.contains("注册时间："));

        // The banner's first child is its pager. Clicking page child 1 must start nothing, which
        // also leaves no pending intent to be mistaken for the one child 0 starts.
        ViewGroup pager = (ViewGroup) ((Banner) tab.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(1).performClick();
        assertNull(shadowOf(tab).getNextStartedActivity());
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(tab).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/H5/Index/news.html?id=2", web.getStringExtra("url"));
        assertEquals("详情", web.getStringExtra("title"));
    }

    @Test
    public void loadsMoreByPageAndRefreshRestartsAtPageOne() throws Exception {
        me = loginNewUser("13800000001", "123456");
        // The assertions expect eleven friends here, one more than the ten-row first page, so
        // exactly one extra row arrives at the end.
        invite(me, 1, 12);
        RecommendActivity tab = openTab(1);
        RecyclerView list = tab.findViewById(R.id.mRecyclerView);
        RecommendAdapter adapter = (RecommendAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 10);
        assertTrue(shownText(tab).contains("已推荐亲友（11）人"));
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> adapter.getData().size() == 11);
        // Friend 1 lands last, so the list is newest first.
        assertEquals("好友1", adapter.getData().get(10).getName());

        list.scrollToPosition(0);
        // The pull happens at the top. Waiting for ten rows and a stopped spinner shows that the
        // refresh replaced the eleven rows with page one rather than appending to them.
        pull(tab.findViewById(R.id.mSwipeLayout));
        waitUntil(() -> adapter.getData().size() == 10 && !((SwipeRefreshLayout) tab.findViewById(R.id.mSwipeLayout)).isRefreshing());
        assertEquals("好友11", adapter.getData().get(0).getName());
    }

    @Test
    public void withoutNetworkTheFooterShowsAndShownRowsStay() throws Exception {
        me = loginNewUser("13800000001", "123456");
        invite(me, 1, 2);
        // The network is off before the tab opens, so the very first load fails and the footer
        // shows the network text.
        network(false);
        RecommendActivity tab = openTab(1);
        waitUntil(() -> shownText(tab).contains("网络不可用，请检查网络"));

        network(true);
        pull(tab.findViewById(R.id.mSwipeLayout));
        waitUntil(() -> shownText(tab).contains("好友1"));
        assertFalse(shownText(tab).contains("网络不可用"));

        // A failed refresh over a filled list only toasts, and the earlier rows are kept.
        network(false);
        pull(tab.findViewById(R.id.mSwipeLayout));
        assertEquals("您的网络不太畅通，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertTrue(shownText(tab).contains("好友1"));
    }

    @Test
    public void shareAsksForLoginThenShowsTheUserWhoLoggedInSinceTheTabOpened() throws Exception {
        // With nobody logged in, the share button must start the login screen and show no popup.
        RecommendActivity tab = openTab(1);
        tab.findViewById(R.id.mIvShare).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertNull(popup());

        // Logging in after the first click and reopening the tab checks that the popup shows the
        // new user's code.
        openTab(0);
        me = loginNewUser("13800000001", "123456");
        openTab(1).findViewById(R.id.mIvShare).performClick();
        assertEquals(me.getInvitation_code(), ((TextView) popup().getContentView().findViewById(R.id.mTvId)).getText().toString());
    }

    @Test
    public void invitePopupSharesTheUsersLinkAndCopiesIt() throws Exception {
        me = loginNewUser("13800000001", "123456");
        RecommendActivity tab = openTab(1);
        tab.findViewById(R.id.mIvShare).performClick();
        // This window and its content view are kept for every later click, so the share icon is
        // expected to reshow the same popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals(me.getInvitation_code(), ((TextView) content.findViewById(R.id.mTvId)).getText().toString());
        waitUntil(() -> ((ImageView) content.findViewById(R.id.mTvShareQrCode)).getDrawable() instanceof GlideDrawable);

        // rows and platforms are parallel arrays: row i must share to platform i.
        int[] rows = {R.id.mLaySina, R.id.mLayWeChat, R.id.mLayWeChatS, R.id.mLayQQSpace};
        String[] platforms = {"SINA", "WEIXIN", "WEIXIN_CIRCLE", "QZONE"};
        for (int i = 0; i < rows.length; i++) {
            // Each share row closes the popup, so from the second row on the share icon is clicked
            // again first.
            if (i > 0) {
                tab.findViewById(R.id.mIvShare).performClick();
            }
            content.findViewById(rows[i]).performClick();
            assertFalse(popup.isShowing());
            // Sharing fails under the test runtime, so every row gives the failure toast.
            // ShareAction log entry i records what row i tried to send.
            assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
            assertEquals(tab.getClass().getSimpleName() + " shares to " + platforms[i] + ": url=" + me.getLink() + ", title=" + me.getTitle()
                    + ", description=" + me.getDesc() + ", thumb=" + me.getCover(), ShadowLog.getLogsForTag("ShareAction").get(i).msg);
        }

        tab.findViewById(R.id.mIvShare).performClick();
        // The copy row puts the title and the link on two lines in the clipboard.
        content.findViewById(R.id.mLayCopy).performClick();
        ClipboardManager cm = (ClipboardManager) tab.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.getTitle() + "\n" + me.getLink(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("分享链接已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }
}
