/*
 * Drives the job screens through Robolectric against the harness server: the home tab, the job
 * list, job details with its invite popup, and the apply form. Most tests start MainActivity, take
 * the "tab1" child activity, wait with waitUntil for its loads to land, and then tap views. They
 * check shownText, the next started intent, the latest toast, or private fields read by
 * reflection. The static helpers do the shared steps: rows counts adapter data, row brings a row
 * into view, pick works a popup picker, next takes the next started intent, open builds its
 * screen, and clickBanner taps a banner page. Tests that apply or invite call loginNewUser first.
 */
package com.belnonix.dispatch.main.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnonix.dispatch.DispatchHarness;
import com.belnonix.dispatch.MainActivity;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab1.apply.ApplyActivity;
import com.belnonix.dispatch.main.tab1.jobDetails.JobDetailsActivity;
import com.belnonix.dispatch.main.tab1.jobList.JobListActivity;
import com.belnonix.dispatch.main.tab5.deliver.DeliverActivity;
import com.belnonix.dispatch.main.user.login.LoginActivity;
import com.belnonix.dispatch.web.MyWebViewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class JobSearchTest extends DispatchHarness {

    /**
     * Counts the adapter's data list, not laid-out views, so rows that are off screen still count.
     */
    static int rows(Activity a) {
        return ((BaseQuickAdapter) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter()).getData().size();
    }

    static View row(Activity a, int index) {
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // On JobSearchActivity one adapter position comes before the data rows, so data index 2 is
        // adapter position 3 there.
        int at = index + (a instanceof JobSearchActivity ? 1 : 0);
        // Scrolling makes the RecyclerView bind the holder. The wait lets layout run, since the
        // holder is null until then. Scrolling to the last row is also how the tests trigger
        // loading of the next page.
        rv.scrollToPosition(at);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(at) != null);
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    static void clickRow(Activity a, int index, int viewId) {
        row(a, index).findViewById(viewId).performClick();
    }

    /** Taps the picker until its list has come and the popup titled so shows, then picks a row. */
    static void pick(Activity a, int pickerId, String title, int position) {
        // The click repeats inside the wait because the picker's list may not have arrived yet. An
        // early click can show no popup, or one with another title, so only the expected title
        // ends the loop.
        waitUntil(() -> {
            a.findViewById(pickerId).performClick();
            return popup() != null && popup().isShowing()
                    && title.equals(((TextView) popup().getContentView().findViewById(R.id.textViewTitle)).getText().toString());
        });
        ListView list = popup().getContentView().findViewById(R.id.lstItem);
        // Passing null as the view and the position as the id is enough for the list's click
        // listener. Picking must close the popup, which the next line checks.
        list.performItemClick(null, position, position);
        assertFalse(popup().isShowing());
    }

    static Intent next(Activity a, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so each call sees the next one. It returns
        // null when nothing was started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // sent before this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the banner's picture at the position and returns the picture's address. */
    static Object clickBanner(Activity home, int position) {
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(position, false);
        // A one-element array, because the lambda can't assign a local variable.
        View[] shown = new View[1];
        waitUntil(() -> {
            // The page whose left edge equals the pager's scrollX is the one in view. The wait
            // covers pages that have not been laid out yet.
            for (int i = 0; i < pager.getChildCount(); i++) {
                shown[0] = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : shown[0];
            }
            return shown[0] != null;
        });
        shown[0].performClick();
        // The tag's model field holds the address the picture was loaded from, as the tests
        // compare it with URLs.
        return ReflectionHelpers.getField(shown[0].getTag(), "model");
    }

    @Test
    public void homeTabShowsBannerHeaderAndLatestJobsAndOpensThem() {
        MainActivity main = startMain();
        Activity home = main.getLocalActivityManager().getActivity("tab1");
        // The header text and the three-picture banner load apart from the first ten rows, so all
        // three are awaited.
        waitUntil(() -> rows(home) == 10 && text(home, R.id.mTv).length() > 0 && shownText(main).startsWith("[3 张图片]"));
        assertTrue(shownText(main).startsWith("[3 张图片]\n正规劳务派遣，岗位真实可靠，入职无中介费。推荐亲友入职还可获得推荐奖励。\n"));
        assertTrue(shownText(main).contains("\n电子厂普工\n深圳市宝安区\n2024-06-12 09:30\n"));
        // Banner 0 opens a web page with its link, while banner 2 starts nothing, so the null
        // check below proves it.
        assertEquals(server.url() + "/static/banner101.png", clickBanner(home, 0));
        Intent web = next(home, MyWebViewActivity.class);
        assertEquals(server.url() + "/H5/Index/job.html?id=1", web.getStringExtra("url"));
        assertEquals("详情", web.getStringExtra("title"));
        assertEquals(server.url() + "/static/banner103.png", clickBanner(home, 2));
        assertNull(shadowOf(home).getNextStartedActivity());
        // Data row 2 (adapter position 3 here) holds the job with id "3".
        clickRow(home, 2, R.id.mLayout);
        assertEquals("3", next(home, JobDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void homeTabWithoutNetworkShowsTheNoNetworkBlockAndPullReloads() {
        // The network is off before the start, so the first load shows the no-network block and no
        // rows. Pulling after it is back on must reload the rows and remove the block.
        network(false);
        MainActivity main = startMain();
        Activity home = main.getLocalActivityManager().getActivity("tab1");
        assertTrue(shownText(main).contains("网络不可用，请检查网络"));
        assertEquals(0, rows(home));
        network(true);
        pull(home.findViewById(R.id.mSwipeLayout));
        waitUntil(() -> rows(home) == 10);
        assertFalse(shownText(main).contains("网络不可用，请检查网络"));
        assertTrue(shownText(main).contains("\n电子厂普工\n深圳市宝安区\n2024-06-12 09:30\n"));
    }

    @Test
    public void provinceAndCityPickersOpenTheJobListWithTheNamesAndIdsPicked() {
        MainActivity main = startMain();
        Activity home = main.getLocalActivityManager().getActivity("tab1");
        waitUntil(() -> rows(home) == 10);
        // Searching with nothing picked leaves p_id and c_id unset.
        home.findViewById(R.id.mBtnSearch).performClick();
        Intent all = next(home, JobListActivity.class);
        assertNull(all.getStringExtra("p_id"));
        assertNull(all.getStringExtra("c_id"));
        JobListActivity list = open(all, JobListActivity.class);
        waitUntil(() -> rows(list) == 10);
        // Tapping the city picker before a province gives a toast instead of a popup.
        home.findViewById(R.id.mTvCid).performClick();
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        pick(home, R.id.mTvPid, "选择省", 0);
        // popup() still returns the popup that was just closed, so its list can be counted: four
        // provinces, then three cities.
        assertEquals(4, ((ListView) popup().getContentView().findViewById(R.id.lstItem)).getCount());
        pick(home, R.id.mTvCid, "选择市", 1);
        assertEquals(3, ((ListView) popup().getContentView().findViewById(R.id.lstItem)).getCount());
        assertEquals("广东省", text(home, R.id.mTvPid));
        assertEquals("深圳市", text(home, R.id.mTvCid));
        home.findViewById(R.id.mBtnSearch).performClick();
        Intent picked = next(home, JobListActivity.class);
        // Province 0 and city 1 are carried as name and id pairs, here 广东省 440000 and 深圳市 440300.
        assertEquals("广东省 440000 深圳市 440300", picked.getStringExtra("p_name") + " " + picked.getStringExtra("p_id")
                + " " + picked.getStringExtra("c_name") + " " + picked.getStringExtra("c_id"));
        JobListActivity shenzhen = open(picked, JobListActivity.class);
        waitUntil(() -> rows(shenzhen) == 2);
        assertTrue(shownText(shenzhen).contains("广东省\n深圳市\n搜索\n电子厂普工\n深圳市宝安区\n2024-06-12 09:30\n申请\n仓库理货员\n"));
        // Searching again inside the list with the same picks keeps the two rows.
        shenzhen.findViewById(R.id.mBtnSearch).performClick();
        waitUntil(() -> !((SwipeRefreshLayout) shenzhen.findViewById(R.id.mSwipeLayout)).isRefreshing());
        assertEquals(2, rows(shenzhen));
        // Picking another province on home clears the city text.
        pick(home, R.id.mTvPid, "选择省", 1);
        assertEquals("", text(home, R.id.mTvCid));
        home.findViewById(R.id.mTvLookMore).performClick();
        Intent province = next(home, JobListActivity.class);
        // With no city, c_name is an empty string and c_id is null, giving two spaces before
        // "null".
        assertEquals("江苏省 320000  null", province.getStringExtra("p_name") + " " + province.getStringExtra("p_id")
                + " " + province.getStringExtra("c_name") + " " + province.getStringExtra("c_id"));
        JobListActivity jiangsu = open(province, JobListActivity.class);
        waitUntil(() -> rows(jiangsu) == 4);
    }

    @Test
    public void jobListPagesToTheServerTotalFiltersByPicksAndOpensDetailsAndApply() throws Exception {
        MainActivity main = startMain();
        Activity home = main.getLocalActivityManager().getActivity("tab1");
        home.findViewById(R.id.mTvLookMore).performClick();
        JobListActivity list = open(next(home, JobListActivity.class), JobListActivity.class);
        waitUntil(() -> rows(list) == 10);
        // The bad host makes the next-page request fail. Loading must stop with the ten rows and
        // pageNo kept at 1.
        App.HOST = server.url() + "/api/gone";
        row(list, 9);
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter();
        waitUntil(() -> !(boolean) ReflectionHelpers.getField(adapter, "mLoading"));
        assertEquals(10, rows(list));
        assertEquals(1, (int) ReflectionHelpers.getField(list, "pageNo"));
        // The host is restored, and the pull restarts from page one.
        App.HOST = server.url();
        ((RecyclerView) list.findViewById(R.id.mRecyclerView)).scrollToPosition(0);
        pull(list.findViewById(R.id.mSwipeLayout));
        waitUntil(() -> rows(list) == 10);
        row(list, 9);
        // The second page adds two rows, for twelve.
        waitUntil(() -> rows(list) == 12);
        row(list, 11);
        // Scrolling to the last of the twelve rows and idling must leave pageNo at 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, (int) ReflectionHelpers.getField(list, "pageNo"));
        assertTrue(shownText(list).contains("酒店保洁\n杭州市西湖区\n2024-06-01 08:30\n"));
        list.findViewById(R.id.mTvCid).performClick();
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        // Province index 2 narrows the list to three rows. City index 0 then narrows it to two.
        pick(list, R.id.mTvPid, "选择省", 2);
        list.findViewById(R.id.mBtnSearch).performClick();
        waitUntil(() -> rows(list) == 3);
        pick(list, R.id.mTvCid, "选择市", 0);
        list.findViewById(R.id.mBtnSearch).performClick();
        waitUntil(() -> rows(list) == 2);
        assertTrue(shownText(list).contains("浙江省\n杭州市\n搜索\n电商客服\n杭州市余杭区\n2024-06-03 09:00\n申请\n酒店保洁\n"));
        // The row tap and the apply tap go to different screens. Without a user, apply opens
        // login. After logging in, the same tap opens ApplyActivity with the job's id as rid.
        clickRow(list, 1, R.id.mLayout);
        assertEquals("12", next(list, JobDetailsActivity.class).getStringExtra("id"));
        clickRow(list, 1, R.id.mTvApply);
        next(list, LoginActivity.class);
        loginNewUser("13800000004", "123456");
        clickRow(list, 1, R.id.mTvApply);
        assertEquals("12", next(list, ApplyActivity.class).getStringExtra("rid"));
    }

    static JobDetailsActivity details(String id) {
        JobDetailsActivity details = open(new Intent().putExtra("id", id), JobDetailsActivity.class);
        // The industry text is filled only after the job has loaded, so the helper waits on it.
        waitUntil(() -> text(details, R.id.mTvIndustry).length() > 0);
        return details;
    }

    @Test
    public void jobDetailsShowsEveryFieldWithItsUnitTogglesMoreAndOpensTheApplyForm() throws Exception {
        loginNewUser("13800000004", "123456");
        JobDetailsActivity details = details("1");
        String fields = "岗位\n电子厂普工\n佣金\n5500-7000元/月\n工作年限\n0年\n工作地点\n深圳市宝安区\n学历要求\n初中\n年龄要求\n18-40岁\n"
                + "职位详情\n长白班，包吃包住，流水线组装。\n备注\n入职满一个月发放推荐奖励\n";
        String more = "男性人数\n30人\n女性人数\n20人\n男性已报名\n0人\n女性已报名\n0人\n男性未报满\n30人\n女性未报满\n20人\n"
                + "身高要求\n不限\n体重要求\n不限\n视力要求\n无色盲色弱\n健康要求\n身体健康\n";
        // The extra block stays hidden until mTvMore is tapped. Each tap switches both the block
        // and the label, so two taps restore the first text.
        assertTrue(shownText(details).contains(fields + "查看更多\n推荐给好友"));
        details.findViewById(R.id.mTvMore).performClick();
        assertTrue(shownText(details).contains(fields + "点击收起\n" + more + "推荐给好友"));
        details.findViewById(R.id.mTvMore).performClick();
        assertTrue(shownText(details).contains(fields + "查看更多\n推荐给好友"));
        details.findViewById(R.id.mTvJobSearch).performClick();
        Intent apply = next(details, ApplyActivity.class);
        assertEquals("1 电子厂普工", apply.getStringExtra("rid") + " " + apply.getStringExtra("recruit_name"));
    }

    @Test
    public void invitePopupShowsTheCodeAndQrAndSharesOrCopiesTheJob() throws Exception {
        UserEntity user = loginNewUser("13800000004", "123456");
        // Job 999 never loads, so tapping invite shows no popup.
        JobDetailsActivity missing = open(new Intent().putExtra("id", "999"), JobDetailsActivity.class);
        missing.findViewById(R.id.mTvInvite).performClick();
        assertNull(popup());
        JobDetailsActivity details = details("1");
        // The shared link is the job page with the user's invitation code added.
        String link = server.url() + "/H5/Index/job.html?id=1&invitation_code=" + user.getInvitation_code();
        // Each pair names a share view in the popup and the platform that the logged share line
        // names.
        String[][] rows = {{"mLaySina", "SINA"}, {"mLayWeChat", "WEIXIN"}, {"mLayWeChatS", "WEIXIN_CIRCLE"}, {"mLayQQSpace", "QZONE"}};
        for (String[] row : rows) {
            details.findViewById(R.id.mTvInvite).performClick();
            View content = popup().getContentView();
            assertTrue(popup().isShowing());
            assertEquals(user.getInvitation_code(), ((TextView) content.findViewById(R.id.mTvId)).getText().toString());
            Object qr = ((ImageView) content.findViewById(R.id.mTvShareQrCode)).getTag();
            assertEquals(server.url() + "/qrcode?text=" + URLEncoder.encode(link, "UTF-8"), ReflectionHelpers.getField(qr, "model"));
            // The log is cleared so that get(0) is this tap's share line.
            ShadowLog.clear();
            content.findViewById(ReflectionHelpers.getStaticField(R.id.class, row[0])).performClick();
            assertFalse(popup().isShowing());
            assertEquals("JobDetailsActivity shares to " + row[1] + ": url=" + link + ", title=诚聘电子厂普工, description=深圳市宝安区 5500-7000元/月, thumb="
                    + server.url() + "/static/job1.png", ShadowLog.getLogsForTag("ShareAction").get(0).msg);
            assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        }
        details.findViewById(R.id.mTvInvite).performClick();
        // Copying puts the job title, a newline and the link on the clipboard.
        popup().getContentView().findViewById(R.id.mLayCopy).performClick();
        assertFalse(popup().isShowing());
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("诚聘电子厂普工\n" + link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("分享链接已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    static void submitShows(Activity a, String toast) {
        // Taps submit and checks the latest toast. This is how the form's required-field order is
        // stepped through.
        a.findViewById(R.id.mTvSubmit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static boolean selected(Activity a, int id) {
        // Compares the image's source resource with ic_select rather than any view state.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.ic_select;
    }

    @Test
    public void applyFormChecksRequiredFieldsStoresTheResumeAndListsItDelivered() throws Exception {
        UserEntity user = loginNewUser("13800000004", "123456");
        ApplyActivity apply = open(new Intent().putExtra("rid", "1").putExtra("recruit_name", "电子厂普工"), ApplyActivity.class);
        // Name and phone come filled in from the logged-in user.
        assertEquals("张三 13800000004", text(apply, R.id.mEtName) + " " + text(apply, R.id.mEtPhone));
        // Each submit names the first field still missing, in a fixed order: name, phone, age,
        // ethnicity, education, height, origin, medical history, health.
        type(apply, R.id.mEtName, "");
        submitShows(apply, "请输入您的姓名");
        type(apply, R.id.mEtName, "李四");
        type(apply, R.id.mEtPhone, "");
        submitShows(apply, "请输入您的电话");
        type(apply, R.id.mEtPhone, "13900000009");
        submitShows(apply, "请输入您的年龄");
        type(apply, R.id.mEtAge, "25");
        submitShows(apply, "请选择您的民族");
        pick(apply, R.id.mTvAtionality, "请选择您的民族", 1);
        submitShows(apply, "请选择您的学历");
        pick(apply, R.id.mTvEducation, "请选择您的学历", 1);
        submitShows(apply, "请输入您的身高");
        type(apply, R.id.mEtHeight, "170");
        submitShows(apply, "请输入您的籍贯");
        type(apply, R.id.mEtOrigin, "河南郑州");
        submitShows(apply, "请输入您有无病史");
        type(apply, R.id.mEtMedical_history, "无");
        submitShows(apply, "请选择您的健康状态");
        type(apply, R.id.mEtHealth, "良好");
        apply.findViewById(R.id.mTvCity).performClick();
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        pick(apply, R.id.mTvProvince, "请选择省份", 1);
        pick(apply, R.id.mTvCity, "请选择城市", 0);
        // Picking the province again clears the city chosen before.
        pick(apply, R.id.mTvProvince, "请选择省份", 0);
        assertEquals("", text(apply, R.id.mTvCity));
        pick(apply, R.id.mTvCity, "请选择城市", 1);
        pick(apply, R.id.mTvIndustry, "请选择期望职位", 0);
        pick(apply, R.id.mTvMoney, "请选择期望月薪", 2);
        pick(apply, R.id.mTvPolitics, "请选择政治面貌", 1);
        assertEquals("回族 高中 广东省 深圳市 普工 5000-8000 团员", text(apply, R.id.mTvAtionality) + " " + text(apply, R.id.mTvEducation) + " "
                + text(apply, R.id.mTvProvince) + " " + text(apply, R.id.mTvCity) + " " + text(apply, R.id.mTvIndustry) + " "
                + text(apply, R.id.mTvMoney) + " " + text(apply, R.id.mTvPolitics));
        // Man, yes and city start selected. Tapping the other half of each pair moves the
        // selection there.
        assertTrue(selected(apply, R.id.mIvMan) && selected(apply, R.id.mIvYes) && selected(apply, R.id.mIvCity));
        apply.findViewById(R.id.mLayWoman).performClick();
        apply.findViewById(R.id.mLayNo).performClick();
        apply.findViewById(R.id.mLayUnCity).performClick();
        assertTrue(selected(apply, R.id.mIvWoman) && selected(apply, R.id.mIvNo) && selected(apply, R.id.mIvUnCity));
        assertFalse(selected(apply, R.id.mIvMan) || selected(apply, R.id.mIvYes) || selected(apply, R.id.mIvCity));
        type(apply, R.id.mEtSchool, "郑州一中");
        type(apply, R.id.mEtMajor, "机电");
        type(apply, R.id.mEtAddress, "深圳市宝安区");
        type(apply, R.id.mEtHome_tel, "0371-1234567");
        type(apply, R.id.mEtWeight, "60");
        type(apply, R.id.mEtCard_Address, "郑州市金水区");
        type(apply, R.id.mEtRemark, "能吃苦");
        apply.findViewById(R.id.mTvSubmit).performClick();
        // A good submit finishes the form, shows the success toast and starts DeliverActivity.
        waitUntil(apply::isFinishing);
        assertEquals("投递成功", ShadowToast.getTextOfLatestToast());
        DeliverActivity delivered = open(next(apply, DeliverActivity.class), DeliverActivity.class);
        waitUntil(() -> rows(delivered) == 1);
        assertTrue(shownText(delivered).contains("姓名：\n李四\n电话：\n13900000009\n期望职位：\n普工\n期望月薪：\n5000-8000\n"));
        // The stored resume is read back from the server. The flipped choices show as 女, 否 and
        // 非城镇, and city is province and city joined by a space.
        JSONObject resume = new JSONObject(post("getTResumeList", "user_id", user.getId())).getJSONObject("data").getJSONArray("datalist").getJSONObject(0);
        String[] expected = {"user_id", user.getId(), "name", "李四", "mobile", "13900000009", "year", "25", "sex", "女", "ationality", "回族",
                "education", "高中", "school", "郑州一中", "major", "机电", "address", "深圳市宝安区", "home_tel", "0371-1234567", "city", "广东省 深圳市",
                "industry", "普工", "commission", "5000-8000", "comment", "能吃苦", "rid", "1", "recruit_name", "电子厂普工", "height", "170",
                "weight", "60", "origin", "河南郑州", "married", "否", "card_address", "郑州市金水区", "register_type", "非城镇",
                "medical_history", "无", "politics", "团员", "health", "良好"};
        // Keys and values alternate, so the step is 2 and the key labels any failure.
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], resume.getString(expected[i]));
        }
    }
}
