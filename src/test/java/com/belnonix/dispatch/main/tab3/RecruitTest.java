/*
 * Fills in and submits the recruitment form on tab index 2 against the test server. The helpers
 * type into fields, read them back, and pick a category from a field's popup list, retrying the
 * field's click until a new popup appears. Plain submissions are checked against the record the
 * server stored, and entrusted ones pass through a payment dialog. Other tests check the order of
 * the required-field prompts, pickers whose lists failed to load, and the banner.
 */
package com.belnonix.dispatch.main.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.DispatchHarness;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.widget.InfoDialog;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RecruitTest extends DispatchHarness {

    /**
     * The form screen under test; fill or the test sets it before any helper runs.
     */
    private RecruitActivity tab;

    private void type(int id, String text) {
        ((TextView) tab.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest popup differs from the one seen before, clicking the field again on
     * each poll, so a field whose list has not loaded yet is retried; a click returning false ends
     * the wait. Every row whose category name equals name is clicked, and the popup's title view
     * is returned.
     */
    private TextView pick(int id, String name) {
        PopupWindow before = popup();
        waitUntil(() -> popup() != before || !tab.findViewById(id).performClick());
        ListView list = popup().getContentView().findViewById(R.id.lstItem);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CategotyEntity) list.getAdapter().getItem(i)).getCategoryName().equals(name)) {
                list.performItemClick(null, i, 0);
            }
        }
        return popup().getContentView().findViewById(R.id.textViewTitle);
    }

    /**
     * Logs in, opens the form and waits for its one-image banner, then fills the company name,
     * unit type, post and the given nature, leaving the other fields to each test.
     */
    private void fill(String nature) throws Exception {
        loginNewUser("13800000001", "123456");
        tab = openTab(2);
        waitUntil(() -> shownText(tab).contains("[1 张图片]"));
        type(R.id.mEtUnitName, "东莞市宏达电子有限公司");
        pick(R.id.mTvUnitType, "民营企业");
        type(R.id.mEtIndustry, "普工");
        pick(R.id.mTvNature, nature);
    }

    @Test
    public void aPlainRecruitmentIsStoredAndTheFormCleared() throws Exception {
        fill("劳务派遣");
        // Phone and contact are expected to be prefilled from the logged-in user.
        assertEquals("13800000001", text(R.id.mEtPhone));
        assertEquals("张三", text(R.id.mEtLinkman));
        pick(R.id.mTvNum, "10-50人");
        pick(R.id.mTvEducation, "高中");
        pick(R.id.mTvWorkingAge, "1-3年");
        tab.findViewById(R.id.mTvTime).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 6 is shown as 07.
        date.updateDate(2024, 6, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date callback before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-07-01", text(R.id.mTvTime));

        tab.findViewById(R.id.mBtnSubmit).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's stored maps are read by reflection. Picked fields arrive as numeric codes,
        // not the names shown on screen, while typed fields keep their text.
        List<Map<String, String>> stored = ReflectionHelpers.getField(server, "mRecruits");
        Map<String, String> r = stored.get(0);
        assertEquals("东莞市宏达电子有限公司|901|13800000001|张三|普工|802|602|703|1026|2024-07-01",
                String.join("|", r.get("company_name"), r.get("flat_type"), r.get("phone"), r.get("contact"), r.get("industry"),
                        r.get("employ"), r.get("education"), r.get("working_age"), r.get("job_category"), r.get("working_time")));
        // After a successful submit these fields, the prefilled phone included, are expected to be
        // empty.
        assertEquals("", text(R.id.mEtUnitName) + text(R.id.mTvUnitType) + text(R.id.mEtPhone) + text(R.id.mTvNature) + text(R.id.mTvTime));
    }

    /**
     * Returns the first view in the dialog showing text and asserts it is visible; if none
     * matches, get(0) throws and the test fails.
     */
    private static View find(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(View.VISIBLE, found.get(0).getVisibility());
        return found.get(0);
    }

    /**
     * The entrusted nature makes submit show an InfoDialog asking to pay the service fee instead
     * of submitting straight away.
     */
    private void submitEntrusted() throws Exception {
        fill("委托招聘");
        tab.findViewById(R.id.mBtnSubmit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        find(ShadowDialog.getLatestDialog(), "委托招聘需支付服务费100.00元，是否支付？");
    }

    @Test
    public void entrustedRecruitmentAsksToPayAndKeepsTheFormWhenUnpaid() throws Exception {
        submitEntrusted();
        // Confirming closes the dialog and payment fails under the test runtime, yet the form
        // keeps its values.
        find(ShadowDialog.getLatestDialog(), "确认").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("东莞市宏达电子有限公司委托招聘", text(R.id.mEtUnitName) + text(R.id.mTvNature));
    }

    /** Robolectric can't instrument the SDK's PayTask, so the SDK's paid answer is handed to the screen as PayTask's caller does. */
    @Test
    public void aPaidEntrustedRecruitmentClearsTheForm() throws Exception {
        submitEntrusted();
        Handler payResult = ReflectionHelpers.getField(tab, "mHandler");
        // Message what 1 carries the status map the screen reads; the wait for the success toast
        // confirms that this status counts as paid.
        payResult.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")).sendToTarget();
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.mEtUnitName) + text(R.id.mTvNature));
    }

    @Test
    public void theSixRequiredFieldsAreAskedForInTheCodesOrder() throws Exception {
        loginNewUser("13800000001", "123456");
        tab = openTab(2);
        // Clearing the prefilled phone and contact leaves all six fields missing, so each submit
        // reports the first field still missing.
        type(R.id.mEtPhone, "");
        type(R.id.mEtLinkman, "");
        String[] asks = {"请输入您的单位名称", "请选择单位类型", "请输入您的电话号码", "请输入联系人姓名", "请选择用工性质", "请输入招聘岗位"};
        Runnable[] answers = {() -> type(R.id.mEtUnitName, "宏达电子"), () -> pick(R.id.mTvUnitType, "国有企业"),
                () -> type(R.id.mEtPhone, "0769-88888888"), () -> type(R.id.mEtLinkman, "王经理"),
                () -> pick(R.id.mTvNature, "自主招聘"), () -> type(R.id.mEtIndustry, "仓管")};
        // asks[i] is the prompt expected once fields 0 to i-1 are answered, so the array pins the
        // order of the screen's checks.
        for (int i = 0; i < asks.length; i++) {
            tab.findViewById(R.id.mBtnSubmit).performClick();
            assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
            answers[i].run();
        }
        tab.findViewById(R.id.mBtnSubmit).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachPickerAsksToRetryAndAsksForItsListAgainWhileTheListHasNotCome() {
        // Pointing HOST at an unknown path makes every category list request fail.
        App.HOST = server.url() + "/api/gone";
        tab = openTab(2);
        int[] pickers = {R.id.mTvUnitType, R.id.mTvNum, R.id.mTvEducation, R.id.mTvWorkingAge, R.id.mTvNature};
        for (int id : pickers) {
            // The reset makes each assertion see this picker's own toast, not one left over from
            // the picker before it.
            ShadowToast.reset();
            tab.findViewById(id).performClick();
            assertEquals("暂未获取到列表，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
        assertNull(popup());
        // With HOST restored, pick keeps clicking until a popup appears, which shows that a picker
        // asks for its list again on click.
        App.HOST = server.url();
        String[] titles = {"请选择单位类型", "请选择用工人数", "请选择要求学历", "请选择工作年限", "请选择用工性质"};
        String[] names = {"外资企业", "50-100人", "大专", "3-5年", "委托招聘"};
        for (int i = 0; i < pickers.length; i++) {
            assertEquals(titles[i], pick(pickers[i], names[i]).getText().toString());
            assertEquals(names[i], text(pickers[i]));
        }
    }

    @Test
    public void theBannerOpensItsLinkAndIsHiddenWhenItsListIsEmpty() {
        tab = openTab(2);
        waitUntil(() -> shownText(tab).contains("[1 张图片]"));
        ((ViewGroup) ((Banner) tab.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        Intent web = shadowOf(tab).getNextStartedActivity();
        assertEquals(server.url() + "/H5/Index/news.html?id=3", web.getStringExtra("url"));
        assertEquals("详情", web.getStringExtra("title"));

        // Emptying the seed's categories under "1031" and building a fresh screen checks that an
        // empty banner list hides the banner area.
        Map<String, List<?>> categories = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "mSeed"), "categories");
        categories.get("1031").clear();
        RecruitActivity empty = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        waitUntil(() -> empty.findViewById(R.id.mRlyBanner).getVisibility() == View.GONE);
    }
}
