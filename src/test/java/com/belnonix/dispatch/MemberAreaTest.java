/*
 * Robolectric tests of the member tab and the screens it opens: personal info, messages, earnings,
 * invites, delivered resumes, withdrawal and feedback. Each test logs in a fresh user on the
 * StubServer, opens screens by clicking views and building the activity named in the started
 * intent, and checks toasts, shown text and the server's records. Helpers act for the system where
 * Robolectric does not: picking pictures, answering permission requests, choosing dates and
 * waiting for request threads to end.
 */
package com.belnonix.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.HttpPostThread;
import com.belnonix.dispatch.main.tab1.apply.ApplyModel;
import com.belnonix.dispatch.main.tab5.MemberActivity;
import com.belnonix.dispatch.main.tab5.adapter.PhotoSelectAdapter;
import com.belnonix.dispatch.main.tab5.adviceFeedback.AdviceFeedbackActivity;
import com.belnonix.dispatch.main.tab5.changePassword.ChangePassWordActivity;
import com.belnonix.dispatch.main.tab5.deliver.DeliverActivity;
import com.belnonix.dispatch.main.tab5.deliver.deliverdetails.DeliverDetailsActivity;
import com.belnonix.dispatch.main.tab5.message.MessageActivity;
import com.belnonix.dispatch.main.tab5.message.details.MessageDetailsActivity;
import com.belnonix.dispatch.main.tab5.myEarnings.MyEarningsActivity;
import com.belnonix.dispatch.main.tab5.myInvite.MyInviteActivity;
import com.belnonix.dispatch.main.tab5.personal.PersonalActivity;
import com.belnonix.dispatch.main.tab5.withdraw.WithdrawActivity;
import com.belnonix.dispatch.main.tab5.withdraw.addAccount.AddAccountActivity;
import com.belnonix.dispatch.main.tab5.withdraw.withdrawRecord.WithdrawRecordActivity;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.web.MyWebViewActivity;
import com.belnonix.dispatch.widget.photospicker.photoselector.ui.PhotoPreviewActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.webxh.common.camerasdk.PhotoPickActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MemberAreaTest extends DispatchHarness {
    /**
     * Every test logs in this phone; each test has its own server, so the accounts never clash.
     */
    private static final String PHONE = "13800000001";
    /**
     * Granted up front in the head-picture test so no permission request interrupts picking.
     */
    private static final String[] CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so backToMemberTab can pause and resume the same main screen.
     */
    private ActivityController<MainActivity> mainController;

    private MemberActivity memberTab() {
        // Builds a new MainActivity and clicks the fifth tab, then waits for the balance label,
        // which appears once the user data is shown.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) mainController.get().findViewById(R.id.mLayTabs)).getChildAt(4).performClick();
        MemberActivity member = (MemberActivity) mainController.get().getLocalActivityManager().getActivity("tab5");
        waitUntil(() -> shownText(member).contains("我的余额"));
        return member;
    }

    private void backToMemberTab(Activity member, String expected) {
        // Pausing then resuming acts like a return from another screen, so the member tab shows
        // fresh data.
        mainController.pause().resume();
        waitUntil(() -> shownText(member).contains(expected));
    }

    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // Builds whatever activity the click started; the caller's T must match it or a
        // ClassCastException follows at the assignment.
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component name, so the intent must be explicit.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Picks the given rows of the picker's list of pictures and hands the choice back to the caller. */
    private static void pick(Activity from, int... rows) throws Exception {
        // The caller must already have started the picker for a result; this takes that request.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        PhotoPickActivity picker = start(request);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // populateItems lays out the rows so the item clicks land on real rows, clicked in the
        // given order.
        shadowOf(list).populateItems();
        for (int row : rows) {
            shadowOf(list).performItemClick(row);
        }
        // The confirm button is clicked only when a view shows its exact text; with no rows given
        // the picker's result is still handed back.
        View ok = byText(picker.getWindow().getDecorView(), "确定");
        if (ok != null) {
            ok.performClick();
        }
        // Robolectric delivers no result by itself, so the picker's code and data are passed to
        // the caller's onActivityResult here.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Answers the app's last permission request as the system would after the user's choice. */
    private void answer(Activity activity, boolean grant, boolean rationale) {
        // Every permission in the last request gets the same answer.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        for (String permission : request.requestedPermissions) {
            // Sets what shouldShowRequestPermissionRationale reports for each permission from now
            // on.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Calls the callback directly with one result per permission, all granted or all denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void pickDate(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 becomes 4.
        dialog.getDatePicker().updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the date listener posted, such as a toast or a cleared field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null once the latest dialog has been dismissed, so a closed dialog can be told from an
        // open one.
        return dialog.isShowing() ? byText(dialog.getWindow().getDecorView(), text) : null;
    }

    private static void clickDialog(String text) {
        // Throws NullPointerException if the latest dialog is closed or has no view with exactly
        // this text.
        dialogButton(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until no request is in flight and its reply has been handled. */
    private static void settle() {
        // Relies on the app's requests running on HttpPostThread instances: once none is alive,
        // idling the looper runs the reply handlers they posted.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HttpPostThread));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void photo(String name) throws Exception {
        // The picker lists files saved in the public pictures directory, which pick relies on.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A small 8 by 8 PNG is enough to count as a picture.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
    }

    private static View byText(View v, String text) {
        // Matches the whole text exactly, depth first, and returns the first match.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View v, Class<V> type) {
        // The root itself counts; otherwise the first match in depth-first order is returned, or
        // null.
        if (type.isInstance(v)) {
            return (V) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Scrolling makes the RecyclerView bind the row; the wait covers the layout passes run on
        // the looper.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity activity) {
        // Counts adapter items, including ones not laid out.
        return ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void memberTabShowsTheFreshUserAndOpensEachRow() throws Exception {
        loginNewUser(PHONE, "secret1");
        MemberActivity member = memberTab();
        // A fresh account shows a balance and commission of 80.00 and three messages.
        assertTrue(shownText(member).startsWith("张三\n普通会员\n我的余额：80.00元\n累计佣金\n80.00元\n我的消息\n3\n"));
        Object[][] rows = {{R.id.mRlyMessage, MessageActivity.class}, {R.id.mLayHead, PersonalActivity.class},
                {R.id.mLayOne, MyEarningsActivity.class}, {R.id.mLayTwo, MyInviteActivity.class},
                {R.id.mLayThree, DeliverActivity.class}, {R.id.mLayFour, MyWebViewActivity.class},
                {R.id.mLayFive, AdviceFeedbackActivity.class}, {R.id.mLaySix, ChangePassWordActivity.class}};
        for (Object[] row : rows) {
            member.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(member).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // Only the about row passes extras: its title and the about page with id 996.
            if (row[0].equals(R.id.mLayFour)) {
                assertEquals("关于我们", next.getStringExtra("title"));
                assertEquals(server.url() + "/H5/Index/about2.html?id=996", next.getStringExtra("url"));
            }
        }

        // Every message is fetched by id and the user renamed directly on the server; on return
        // the tab hides the message count and the stored user has message_count 0.
        String id = PreferencesManager.getInstance().getUserID();
        JSONArray messages = new JSONObject(post("getTMessageList", "id", id)).getJSONObject("data").getJSONArray("datalist");
        for (int i = 0; i < messages.length(); i++) {
            post("getTMessageByID", "user_id", id, "id", messages.getJSONObject(i).getString("id"));
        }
        post("updateUserInfo", "user_id", id, "name", "王五", "email", "w@example.com", "idcard", "110101199001011234");
        backToMemberTab(member, "王五");
        assertEquals(View.GONE, member.findViewById(R.id.mTvMessageNum).getVisibility());
        assertTrue(PreferencesManager.getInstance().getUser().contains("\"message_count\":\"0\""));
    }

    @Test
    public void personalInfoSavesTheChangedFieldsAndThePickedHeadPicture() throws Exception {
        loginNewUser(PHONE, "secret1");
        photo("me.png");
        // With permissions granted ahead, clicking the head opens the picker at once.
        shadowOf(app).grantPermissions(CAMERA);
        MemberActivity member = memberTab();
        PersonalActivity personal = open(member, R.id.mLayHead);
        // The email is still empty, so no line appears between its label and the ID label.
        waitUntil(() -> shownText(personal).contains(PHONE + "\n姓名\n张三\n邮箱\n身份证号\n110101199001011234\n"));
        personal.findViewById(R.id.mLayHead).performClick();
        pick(personal, 0);
        ImageView head = personal.findViewById(R.id.mIvHead);
        // The head counts as loaded once Glide has set its drawable.
        waitUntil(() -> head.getDrawable() instanceof GlideDrawable);
        type(personal, R.id.mEtName, "李四");
        type(personal, R.id.mEtEmail, "li@example.com");
        personal.findViewById(R.id.mTvSave).performClick();
        waitUntil(personal::isFinishing);
        assertEquals("更新成功", toast());
        JSONObject user = new JSONObject(post("getTUserByID", "user_id", PreferencesManager.getInstance().getUserID())).getJSONObject("data");
        assertEquals("li@example.com", user.getString("email"));
        // The picked picture was uploaded and the server stored its upload URL as the head
        // portrait.
        assertTrue(user.getString("head_portrait").matches(server.url() + "/uploads/\\d+\\.jpg"));
        backToMemberTab(member, "李四\n");
        // Back on the tab the new name shows and the stored user carries the new portrait URL.
        assertTrue(PreferencesManager.getInstance().getUser().contains(user.getString("head_portrait")));
    }

    @Test
    public void personalInfoChecksItsFieldsAndThePermissionsAsTheCodeSays() throws Exception {
        loginNewUser(PHONE, "secret1");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        waitUntil(() -> text(personal, R.id.mTvPhone).equals(PHONE));
        // A 17-character ID number with an empty email: the email toast comes first, and only with
        // email filled is the ID refused.
        type(personal, R.id.mEtIdCard, "11010119900101123");
        personal.findViewById(R.id.mTvSave).performClick();
        assertEquals("请输入邮箱", toast());
        type(personal, R.id.mEtEmail, "z@example.com");
        personal.findViewById(R.id.mTvSave).performClick();
        assertEquals("请输入正确的身份证号", toast());

        View head = personal.findViewById(R.id.mLayHead);
        head.performClick();
        // Denied while the rationale flag is on: a toast says the feature is unavailable.
        answer(personal, false, true);
        assertEquals("你拒绝了权限，该功能不可用", toast());
        // The next click shows the explanation dialog, which cancel closes.
        head.performClick();
        assertNotNull(dialogButton("使用此功能需要打开照相机的权限"));
        clickDialog("取消");
        // The count covers every toast since the test began, not only the one from cancelling.
        assertEquals(4, ShadowToast.shownToastCount());
        head.performClick();
        // Confirming asks again; denying with the rationale flag off leads to the settings dialog,
        // whose button opens this app's details page in system settings.
        clickDialog("确定");
        answer(personal, false, false);
        clickDialog("设置");
        Intent settings = shadowOf(personal).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.belnonix.dispatch", settings.getDataString());
        head.performClick();
        // Once granted, the click starts the picker for a result.
        answer(personal, true, false);
        assertEquals(PhotoPickActivity.class.getName(), shadowOf(personal).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void messageDetailsUploadThePickedPicturesAndShowThemAfterSubmitting() throws Exception {
        loginNewUser(PHONE, "secret1");
        photo("a.png");
        photo("b.png");
        photo("c.png");
        // A fresh user has three messages.
        MessageActivity messages = open(memberTab(), R.id.mRlyMessage);
        waitUntil(() -> rows(messages) == 3);
        row(messages, 0).performClick();
        MessageDetailsActivity plain = start(shadowOf(messages).getNextStartedActivity());
        waitUntil(() -> shownText(plain).contains("提现说明\n"));
        // The first message asks for nothing, so no submit area is shown.
        assertEquals(View.GONE, plain.findViewById(R.id.mLaySubmit).getVisibility());
        View item = row(messages, 1);
        // row() binds the second item, whose title and summary then show in the list.
        assertTrue(shownText(messages).contains("请上传身份证照片\n为完成实名认证，请上传身份证正反面照片。\n"));
        item.performClick();
        MessageDetailsActivity details = start(shadowOf(messages).getNextStartedActivity());
        waitUntil(() -> shownText(details).contains("请上传身份证照片\n"));
        assertTrue(shownText(details).contains("请上传身份证正面、反面照片各一张，字迹清晰。\n提交\n"));
        GridView grid = details.findViewById(R.id.mGvCharter);
        // Clicking the first grid cell requests permissions; granting them starts the picker.
        grid.performItemClick(null, 0, 0);
        answer(details, true, false);
        // Three pictures picked, then the first removed through the delete button of a view the
        // adapter builds for position 0.
        pick(details, 0, 1, 2);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.mIvDelete).performClick();
        // settle waits for the upload requests so mUploadList is complete: 3 picked minus 1
        // deleted leaves 2 URLs.
        settle();
        List<String> uploads = new ArrayList<>(ReflectionHelpers.getField(details, "mUploadList"));
        assertEquals(2, uploads.size());
        assertTrue(uploads.get(0).matches(server.url() + "/uploads/\\d+\\.jpg") && uploads.get(1).matches(server.url() + "/uploads/\\d+\\.jpg"));
        // Clicking the cell after the two pictures and picking nothing leaves the upload list
        // unchanged.
        grid.performItemClick(null, 2, 2);
        pick(details);
        settle();
        assertEquals(uploads, ReflectionHelpers.getField(details, "mUploadList"));
        details.findViewById(R.id.mTvSubmit).performClick();
        // After a successful submit the submit button is hidden.
        waitUntil(() -> details.findViewById(R.id.mTvSubmit).getVisibility() == View.GONE);
        assertEquals("编辑成功", toast());
        String picurl = new JSONObject(post("getTMessageByID", "user_id", PreferencesManager.getInstance().getUserID(),
                "id", details.getIntent().getStringExtra("id"))).getJSONObject("data").getString("picurl");
        // The server stores both URLs joined by semicolons, and the grid's adapter holds exactly
        // that list in that order.
        assertTrue(picurl.matches("(" + server.url() + "/uploads/\\d+\\.jpg;?){2}"));
        assertEquals(Arrays.asList(picurl.split(";")), ((PhotoSelectAdapter) grid.getAdapter()).getPhotos());
        grid.performItemClick(null, 1, 1);
        PhotoPreviewActivity preview = start(shadowOf(details).getNextStartedActivity());
        // The preview's ViewPager holds both pictures.
        assertTrue(shownText(preview).contains("[2 张图片]"));
    }

    @Test
    public void earningsAreFilteredByThePickedDatesAndOfferInviteShareAndWithdraw() throws Exception {
        UserEntity me = loginNewUser(PHONE, "secret1");
        MyEarningsActivity earnings = open(memberTab(), R.id.mLayOne);
        // Three rows totalling 80.00 before any filter.
        waitUntil(() -> rows(earnings) == 3);
        assertEquals("80.00", text(earnings, R.id.mTvTotalMoney));
        // 10 to 31 May 2024 leaves one row of 10.00, and the total follows the filter.
        pickDate(earnings, R.id.mTvStartTime, 2024, 5, 10);
        pickDate(earnings, R.id.mTvStopTime, 2024, 5, 31);
        earnings.findViewById(R.id.mBtnSearch).performClick();
        waitUntil(() -> rows(earnings) == 1);
        // Binds the row so shownText can read it.
        row(earnings, 0);
        assertEquals("10.00", text(earnings, R.id.mTvTotalMoney));
        assertTrue(shownText(earnings).contains("完善资料奖励\n平台奖励\n注册时间：2024-05-15\n10.00\n"));
        // An end date before the start date is refused with a toast and the end field is emptied.
        pickDate(earnings, R.id.mTvStopTime, 2024, 5, 1);
        assertEquals("结束时间不能早于开始时间", toast());
        assertEquals("", text(earnings, R.id.mTvStopTime));

        // With no account bound, withdraw opens the add-account screen.
        earnings.findViewById(R.id.mLayWithdraw).performClick();
        assertEquals(AddAccountActivity.class.getName(), shadowOf(earnings).getNextStartedActivity().getComponent().getClassName());
        earnings.findViewById(R.id.mLayInvite).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals(me.getInvitation_code(), ((TextView) popup.getContentView().findViewById(R.id.mTvId)).getText().toString());
        popup.getContentView().findViewById(R.id.mLayCopy).performClick();
        assertEquals("分享链接已复制到剪切板", toast());
        // Copying puts the user's title, a newline and the link on the clipboard.
        assertEquals(me.getTitle() + "\n" + me.getLink(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        earnings.findViewById(R.id.mLayInvite).performClick();
        // Choosing the chat share closes the popup and shows the failure toast.
        popup.getContentView().findViewById(R.id.mLayWeChat).performClick();
        assertFalse(popup.isShowing());
        assertEquals("分享失败啦", toast());
    }

    @Test
    public void invitesListTheFriendsThisUserInvitedPageByPage() throws Exception {
        // Friends 好友10 to 好友20, eleven in all.
        invite(loginNewUser(PHONE, "secret1"), 10, 21);
        MyInviteActivity invites = open(memberTab(), R.id.mLayTwo);
        // The first load shows at least ten rows, newest friend first.
        waitUntil(() -> rows(invites) >= 10);
        row(invites, 0);
        assertTrue(shownText(invites).contains("好友20\n普通会员\n注册时间："));
        // Scrolling to row 9 loads the rest, 11 rows, with the oldest friend last.
        row(invites, 9);
        waitUntil(() -> rows(invites) == 11);
        row(invites, 10);
        assertTrue(shownText(invites).contains("好友10\n"));
    }

    @Test
    public void invitesReloadInPlaceOnReturn() throws Exception {
        UserEntity me = loginNewUser(PHONE, "secret1");
        invite(me, 10, 12);
        ActivityController<MyInviteActivity> invites = Robolectric.buildActivity(MyInviteActivity.class).setup();
        waitUntil(() -> rows(invites.get()) == 2);
        invite(me, 12, 13);
        // Resuming reloads the list to exactly 3 rows, not 2 + 3 = 5, so the reload replaces the
        // rows rather than appending.
        invites.pause().resume();
        waitUntil(() -> rows(invites.get()) >= 3);
        assertEquals(3, rows(invites.get()));
    }

    @Test
    public void deliveredResumesOpenTheirDetailsWithEveryFieldOfTheApplyForm() throws Exception {
        loginNewUser(PHONE, "secret1");
        boolean[] sent = {false};
        // Submits a resume directly through ApplyModel; the list and details later show the
        // server's text for the coded fields, such as the position and salary asserted below.
        new ApplyModel().addResume(app, "张三", PHONE, "1990", "2", "201", "602", "第一中学", "机械", "天河区一路1号", "020-12345678",
                "440100", "302", "502", "能吃苦", "440000", "1", "电子厂普工", "170", "60", "广东广州", "未婚", "天河区二路2号", "城镇",
                "无", "群众", "良好", new BaseHandler.OnPushDataListener() {
                    public void onPushDataEvent(Object data) {
                    }

                    public void onPushError(String code, String error) {
                        sent[0] = true;
                    }
                });
        // sent flips only in onPushError, and the test waits for that call before opening the
        // list.
        waitUntil(() -> sent[0]);
        DeliverActivity deliver = open(memberTab(), R.id.mLayThree);
        waitUntil(() -> rows(deliver) == 1);
        View item = row(deliver, 0);
        assertTrue(shownText(deliver).contains("姓名：\n张三\n电话：\n" + PHONE + "\n期望职位：\n电子装配\n期望月薪：\n3000-5000\n"));
        item.findViewById(R.id.mLayout).performClick();
        DeliverDetailsActivity details = start(shadowOf(deliver).getNextStartedActivity());
        waitUntil(() -> shownText(details).contains("第一中学"));
        String shown = shownText(details);
        for (String value : new String[]{"张三", PHONE, "女", "1990", "汉族", "高中", "广东省 广州市", "电子装配", "3000-5000", "能吃苦",
                "第一中学", "机械", "170", "60", "广东广州", "未婚", "天河区二路2号", "城镇", "良好", "无", "群众", "天河区一路1号", "020-12345678"}) {
            // Each value must stand on a line of its own, so a value found only inside longer text
            // does not count.
            assertTrue(value, shown.contains("\n" + value + "\n"));
        }
    }

    @Test
    public void withdrawalBindsAlipayThenTakesTheAmountFromTheBalance() throws Exception {
        loginNewUser(PHONE, "secret1");
        AddAccountActivity bind = open(open(memberTab(), R.id.mLayOne), R.id.mLayWithdraw);
        // Each step fills one more field: empty phone, then missing code, name, and account.
        String[][] steps = {{"", "", "", "", "请输入正确的手机号"}, {PHONE, "", "", "", "请输入手机验证码"},
                {PHONE, "000000", "", "", "请输入您的姓名"}, {PHONE, "000000", "张三", "", "请输入您的支付宝帐号"}};
        for (String[] step : steps) {
            type(bind, R.id.mEtPhone, step[0]);
            type(bind, R.id.mEtCode, step[1]);
            type(bind, R.id.mEtName, step[2]);
            type(bind, R.id.mEtAlipay, step[3]);
            bind.findViewById(R.id.mTvSubmit).performClick();
            assertEquals(step[4], toast());
        }
        // A base URL with an extra path makes the code request fail; the server's
        // unknown-interface message shows and the button stays clickable because no countdown
        // began.
        App.HOST = server.url() + "/api/gone";
        bind.findViewById(R.id.mBtnSendCode).performClick();
        waitUntil(() -> "未知接口".equals(toast()));
        assertTrue(bind.findViewById(R.id.mBtnSendCode).isClickable());
        App.HOST = server.url();
        bind.findViewById(R.id.mBtnSendCode).performClick();
        waitUntil(() -> "验证码已发送至您的手机".equals(toast()));
        type(bind, R.id.mEtAlipay, "zs@alipay.com");
        bind.findViewById(R.id.mTvSubmit).performClick();
        waitUntil(() -> "验证码错误".equals(toast()));
        // Code type "3" is the one this screen requests.
        type(bind, R.id.mEtCode, server.smsCode(PHONE, "3"));
        bind.findViewById(R.id.mTvSubmit).performClick();
        waitUntil(bind::isFinishing);
        assertEquals("您的提现账户已设置成功", toast());

        ActivityController<WithdrawRecordActivity> records = Robolectric.buildActivity(WithdrawRecordActivity.class,
                shadowOf(bind).getNextStartedActivity()).setup();
        WithdrawRecordActivity record = records.get();
        // Waits for the first load to end: a new account has no records and the full 80.00
        // balance.
        waitUntil(() -> !((SwipeRefreshLayout) record.findViewById(R.id.mSwipeLayout)).isRefreshing());
        assertEquals(0, rows(record));
        assertEquals("80.00", text(record, R.id.mTvTotalMoney));
        record.findViewById(R.id.mLayWithdraw).performClick();
        Intent request = shadowOf(record).getNextStartedActivityForResult().intent;
        // Records stays paused while withdraw is in front and is resumed after its result is
        // handed back.
        records.pause();
        WithdrawActivity withdraw = start(request);
        assertTrue(shownText(withdraw).contains("80.00\n支付宝账号\nzs@alipay.com\n更换\n真实姓名\n张三\n"));
        withdraw.findViewById(R.id.mTvSubmit).performClick();
        assertEquals("请输入提现金额", toast());
        // 100 exceeds the 80.00 balance, so the field is reset to the balance with a toast.
        type(withdraw, R.id.mEtMoney, "100");
        assertEquals("输入的提现金额不能大于余额！", toast());
        assertEquals("80.00", text(withdraw, R.id.mEtMoney));
        // Input is cut to two decimals: 12.505 becomes 12.50.
        type(withdraw, R.id.mEtMoney, "12.505");
        assertEquals("12.50", text(withdraw, R.id.mEtMoney));
        withdraw.findViewById(R.id.mTvSubmit).performClick();
        clickDialog("确认");
        waitUntil(withdraw::isFinishing);
        assertEquals("提现申请已提交完成", toast());
        // 80.00 - 12.50 = 67.50 is saved in the stored user.
        assertTrue(PreferencesManager.getInstance().getUser().contains("\"amount\":\"67.50\""));
        shadowOf(record).receiveResult(request, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
        records.resume();
        waitUntil(() -> rows(record) == 1);
        row(record, 0);
        assertTrue(shownText(record).contains("67.50\n"));
        assertTrue(shownText(record).contains("12.50元\n审核中\n"));
        // January 2024 holds none of the records, so the filtered list is empty.
        pickDate(record, R.id.mTvStartTime, 2024, 1, 1);
        pickDate(record, R.id.mTvStopTime, 2024, 1, 31);
        record.findViewById(R.id.mBtnSearch).performClick();
        waitUntil(() -> rows(record) == 0);

        // Withdrawing 60 directly on the server leaves it 7.50 while the app still holds 67.50, so
        // 67.50 passes the app's check and the server refuses it.
        post("doWithdraw", "user_id", PreferencesManager.getInstance().getUserID(), "amount", "60");
        WithdrawActivity refused = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        type(refused, R.id.mEtMoney, "67.50");
        refused.findViewById(R.id.mTvSubmit).performClick();
        clickDialog("确认");
        waitUntil(() -> "余额不足".equals(toast()));
        assertFalse(refused.isFinishing());

        MyEarningsActivity earnings = Robolectric.buildActivity(MyEarningsActivity.class).setup().get();
        // With an account bound, withdraw on the earnings screen opens the records screen instead
        // of add-account.
        earnings.findViewById(R.id.mLayWithdraw).performClick();
        assertEquals(WithdrawRecordActivity.class.getName(), shadowOf(earnings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        loginNewUser(PHONE, "secret1");
        AdviceFeedbackActivity feedback = open(memberTab(), R.id.mLayFive);
        feedback.findViewById(R.id.mTvSubmit).performClick();
        assertEquals("请输入反馈内容", toast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.mEtAdvice, "希望多些夜班岗位");
        // The counter shows characters left: the 8-character text leaves 150 - 8 = 142.
        assertEquals("142/150", text(feedback, R.id.mTvTextNum));
        feedback.findViewById(R.id.mTvSubmit).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
    }
}
