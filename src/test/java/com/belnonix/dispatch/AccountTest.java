/*
 * Robolectric tests that walk through the account screens as a user would: registering, logging
 * in, recovering and changing the password, logging out, and the screens that send a logged-out
 * user to login. Each test creates accounts on the StubServer through the harness, then builds
 * activities, types into fields, clicks, and reads toasts, started intents and the
 * PreferencesManager singleton, which is the only record of who is logged in. Robolectric does not
 * launch started intents, so tests take them from the application's queue with next() and build
 * the target activity themselves.
 */
package com.belnonix.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab1.apply.ApplyActivity;
import com.belnonix.dispatch.main.tab1.jobDetails.JobDetailsActivity;
import com.belnonix.dispatch.main.tab1.jobList.JobListActivity;
import com.belnonix.dispatch.main.tab5.changePassword.ChangePassWordActivity;
import com.belnonix.dispatch.main.user.findpass.FindpassActivity;
import com.belnonix.dispatch.main.user.login.LoginActivity;
import com.belnonix.dispatch.main.user.register.RegisterActivity;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.web.MyWebViewActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends DispatchHarness {
    /**
     * Process-wide singleton: loginNewUser fills it and registered() clears it, so its user id is
     * the test's view of the login state.
     */
    private final PreferencesManager prefs = PreferencesManager.getInstance();

    @Before
    public void noMainRunning() {
        // While a MainActivity instance is recorded, a successful login finishes without starting
        // MainActivity, as the last part of the login-checks test shows; clearing it lets the
        // other tests see MainActivity started.
        MainActivity.instence = null;
    }

    @Test
    public void registersFromTheLoginScreenAndIsLoggedInAtOnce() throws Exception {
        // The inviter exists on the server but is logged out; its invitation code goes into the
        // new account's form below.
        UserEntity inviter = registered("13900000001", "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.mTvRegister);
        // Register is started for a result, so the login screen can act once registration
        // finishes.
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, opened.intent).setup().get();
        type(reg, R.id.mEtPhone, "13800000002");
        click(reg, R.id.mBtnSendCode);
        Button send = reg.findViewById(R.id.mBtnSendCode);
        // After the code request succeeds the button shows a 60-second countdown and stops taking
        // clicks; waitUntil lets the reply thread and main looper run first.
        waitUntil(() -> send.getText().toString().equals("60s"));
        assertFalse(send.isClickable());
        // The code is read back from what the server recorded for this phone and code type "1",
        // the type register uses.
        type(reg, R.id.mEtCode, server.smsCode("13800000002", "1"));
        type(reg, R.id.mEtOldPass, "secret1");
        type(reg, R.id.mEtName, "李四");
        type(reg, R.id.mEtIdentity, "110101199202023456");
        type(reg, R.id.mEtVerifyCode, inviter.getInvitation_code());
        click(reg, R.id.mTvSubmit);
        waitUntil(reg::isFinishing);
        assertEquals("注册成功，请前去登录吧~", ShadowToast.getTextOfLatestToast());
        // Handing Register's result back to Login is what triggers the automatic login;
        // Robolectric does not deliver it by itself.
        shadowOf(login).receiveResult(opened.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("李四", new Gson().fromJson(prefs.getUser(), UserEntity.class).getName());
        // Registering with the inviter's code puts the new user in the inviter's friend list on
        // the server.
        assertTrue(post("getFriendList", "user_id", inviter.getId()).contains(prefs.getUserID()));
    }

    @Test
    public void registerChecksEachFieldInOrderAndTheAgreement() throws Exception {
        // An existing account, so the third code request below hits the already-registered check.
        registered("13800000009", "abc123");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button send = reg.findViewById(R.id.mBtnSendCode);
        // A ten-digit number and an eleven-digit one starting with 2 are both refused on the
        // device, and the server records no code for either.
        for (String phone : new String[]{"1380000000", "23800000003"}) {
            type(reg, R.id.mEtPhone, phone);
            click(reg, R.id.mBtnSendCode);
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            assertNull(server.smsCode(phone, "1"));
        }
        type(reg, R.id.mEtPhone, "13800000009");
        click(reg, R.id.mBtnSendCode);
        // This refusal comes from the server, so it is awaited; the button keeps its label because
        // no countdown started.
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", send.getText().toString());

        // Before the i-th submit fields[i - 1] gets input[i - 1], so each step fixes one more
        // field: i = 0 submits an empty phone, i = 3 has a five-character password, i = 6 a
        // 17-character ID number, and i = 7, with every field valid, reaches the agreement check.
        int[] fields = {R.id.mEtPhone, R.id.mEtCode, R.id.mEtOldPass, R.id.mEtOldPass, R.id.mEtName, R.id.mEtIdentity, R.id.mEtIdentity};
        String[] input = {"13800000003", "123456", "12345", "123456", "王五", "11010119900101123", "110101199001011234"};
        String[] toasts = {"请输入正确的手机号", "请输入验证码", "请输入密码", "密码不得小于6位", "请输入您的真实姓名",
                "请输入正确的身份证号", "请输入正确的身份证号", "您还未同意人宝劳动协议"};
        type(reg, R.id.mEtPhone, "");
        // This first click on the agreement box leaves it unaccepted, as the last expected toast
        // shows; the second click below accepts it.
        click(reg, R.id.mIvSelect);
        for (int i = 0; i < toasts.length; i++) {
            if (i > 0) {
                type(reg, fields[i - 1], input[i - 1]);
            }
            // Clearing toasts first keeps a toast from an earlier step from satisfying the
            // assertion.
            ShadowToast.reset();
            click(reg, R.id.mTvSubmit);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        click(reg, R.id.mIvSelect);
        click(reg, R.id.mTvSubmit);
        // With all local checks passing, the request goes out and the server rejects 123456 as a
        // wrong code, leaving the screen open.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        // The agreement link opens the web view on the about page with id 997, whose loaded text
        // is checked through shownText.
        click(reg, R.id.mTvAgreement);
        MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, next()).setup().get();
        assertEquals(App.HOST + "/H5/Index/about2.html?id=997", shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(shownText(web).startsWith("人宝劳务协议"));
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        UserEntity user = registered("13800000010", "abc123");
        // loginScreen only clicks; the reply arrives on another thread, so the test waits for the
        // screen to finish.
        LoginActivity login = loginScreen("13800000010", "abc123");
        waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.getId(), prefs.getUserID());
        assertEquals(user.getName(), new Gson().fromJson(prefs.getUser(), UserEntity.class).getName());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loginChecksInputShowsServerErrorsAndTogglesThePassword() throws Exception {
        registered("13800000011", "abc123");
        // Each case fails a local check before any request: a ten-digit phone, an empty password,
        // a five-character password.
        String[][] cases = {{"1380000001", "abc123", "请输入正确的手机号"}, {"13800000011", "", "请输入密码"},
                {"13800000011", "abc12", "密码不能小于6位"}};
        for (String[] c : cases) {
            loginScreen(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The next two logins pass the local checks and are refused by the server: a wrong
        // password, then an unregistered phone.
        LoginActivity login = loginScreen("13800000011", "abc124");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        loginScreen("13800000012", "abc123");
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // login still refers to the wrong-password screen, which must stay open, and no user id
        // was saved.
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getUserID());

        EditText password = login.findViewById(R.id.mEtPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each click on mIvShowCode flips the password field between masked and plain text.
        click(login, R.id.mIvShowCode);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.mIvShowCode);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // startMain records a MainActivity instance; drain discards the intents it started, so
        // next() below sees only what the login starts.
        startMain();
        drain();
        login = loginScreen("13800000011", "abc123");
        waitUntil(login::isFinishing);
        // With MainActivity already running, a successful login just finishes and starts nothing.
        assertNull(next());
    }

    @Test
    public void findsPasswordFromTheLoginScreen() throws Exception {
        registered("13800000020", "old123");
        // The find-password link starts FindpassActivity with a plain startActivity, taken here
        // from the queue.
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.mTvFindpass);
        FindpassActivity find = Robolectric.buildActivity(FindpassActivity.class, next()).setup().get();
        type(find, R.id.mEtPhone, "13800000020");
        click(find, R.id.mBtnSendCode);
        waitUntil(() -> ((Button) find.findViewById(R.id.mBtnSendCode)).getText().toString().equals("60s"));
        // Code type "2" is the one the find-password screen requests.
        type(find, R.id.mEtCode, server.smsCode("13800000020", "2"));
        type(find, R.id.mEtOldPass, "new123");
        type(find, R.id.mEtRePass, "new123");
        click(find, R.id.mTvSubmit);
        waitUntil(find::isFinishing);
        assertEquals("找回密码成功，请前去登录", ShadowToast.getTextOfLatestToast());
        // Afterwards the old password is refused and the new one logs in.
        assertOnlyPasswordLogsIn("13800000020", "old123", "new123");
    }

    @Test
    public void findPasswordChecksTheNewPasswordAndTheServersRefusals() throws Exception {
        registered("13800000021", "old123");
        FindpassActivity find = Robolectric.buildActivity(FindpassActivity.class).setup().get();
        // An unregistered phone is refused when the code is requested.
        type(find, R.id.mEtPhone, "13800000022");
        click(find, R.id.mBtnSendCode);
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.mEtPhone, "13800000021");
        // A code that was never issued; the local checks below run before any request is sent.
        type(find, R.id.mEtCode, "000000");
        // Cases: a five-character password, an empty repeat, a mismatched repeat.
        String[][] cases = {{"new12", "new12", "密码不能小于6位"}, {"new123", "", "请再次输入密码"}, {"new123", "new124", "两次输入的密码不一样"}};
        for (String[] c : cases) {
            type(find, R.id.mEtOldPass, c[0]);
            type(find, R.id.mEtRePass, c[1]);
            click(find, R.id.mTvSubmit);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // With the repeat fixed the local checks pass, and the server rejects the code.
        type(find, R.id.mEtRePass, "new123");
        click(find, R.id.mTvSubmit);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
    }

    @Test
    public void changesPasswordFromTheMemberTab() throws Exception {
        loginNewUser("13800000030", "old123");
        // Index 4 is the fifth tab, the member area; its mLaySix row opens the change-password
        // screen.
        Activity member = openTab(4);
        click(member, R.id.mLaySix);
        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class, next()).setup().get();
        type(change, R.id.mEtOldPass, "old123");
        type(change, R.id.mEtNewPass, "new123");
        type(change, R.id.mEtReNewPass, "new123");
        click(change, R.id.mBtnSubmit);
        waitUntil(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertOnlyPasswordLogsIn("13800000030", "old123", "new123");
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() throws Exception {
        loginNewUser("13800000031", "old123");
        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        // Each row holds old, new and repeated password plus the expected toast: empty old
        // password, empty new one, five-character new one, then a mismatched repeat.
        String[][] cases = {{"", "new123", "new123", "请输入原密码"}, {"old123", "", "", "请输入新密码"},
                {"old123", "new12", "new12", "密码不能小于6位"}, {"old123", "new123", "new124", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            type(change, R.id.mEtOldPass, c[0]);
            type(change, R.id.mEtNewPass, c[1]);
            type(change, R.id.mEtReNewPass, c[2]);
            click(change, R.id.mBtnSubmit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The new-password field still holds new123 from the last case; with the repeat matching
        // it, only the wrong old password is left, and the server reports it.
        type(change, R.id.mEtOldPass, "old124");
        type(change, R.id.mEtReNewPass, "new123");
        click(change, R.id.mBtnSubmit);
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
    }

    @Test
    public void logsOutFromTheMemberTabAfterConfirmingAndItThenAsksForLogin() throws Exception {
        UserEntity user = loginNewUser("13800000040", "abc123");
        Activity member = openTab(4);
        click(member, R.id.mBtnExit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // shownText lists the dialog's message and both buttons, one per line.
        assertEquals("是否退出登录？\n取消\n确认\n", shownText(dialog.getWindow().getDecorView()));
        // Cancelling closes the dialog, keeps the user id and starts no screen.
        clickText(dialog, "取消");
        assertFalse(dialog.isShowing());
        assertEquals(user.getId(), prefs.getUserID());
        assertNull(next());

        click(member, R.id.mBtnExit);
        dialog = ShadowDialog.getLatestDialog();
        // Confirming clears both stored values, starts login and switches the main screen back to
        // its first tab.
        clickText(dialog, "确认");
        assertFalse(dialog.isShowing());
        assertEquals("", prefs.getUserID());
        assertEquals("", prefs.getUser());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("tab1", main.getLocalActivityManager().getCurrentId());

        // Opening the member tab while logged out starts login again and leaves the main screen on
        // tab1.
        openTab(4);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("tab1", main.getLocalActivityManager().getCurrentId());
    }

    @Test
    public void applyAndInviteOpenTheLoginScreenUntilLoggedIn() throws Exception {
        // The account exists but the app is logged out, so every gate below should send the user
        // to login.
        registered("13800000050", "abc123");
        Activity home = startMain().getLocalActivityManager().getActivity("tab1");
        ActivityController<JobListActivity> list = Robolectric.buildActivity(JobListActivity.class,
                new Intent().putExtra("p_id", "").putExtra("c_id", "")).setup();
        // The job id is cut out of the raw list reply: the text after the first "id":" up to the
        // next quote.
        ActivityController<JobDetailsActivity> details = Robolectric.buildActivity(JobDetailsActivity.class,
                new Intent().putExtra("id", post("getTRecruitList").split("\"id\":\"")[1].split("\"")[0])).setup();
        RecyclerView rows = list.get().findViewById(R.id.mRecyclerView);
        // Waits until the list has rows, the home tab has its search view and details has filled
        // its industry field, so every gate's view is ready.
        waitUntil(() -> rows.getChildCount() > 0 && home.findViewById(R.id.mTvJobSearch) != null
                && !((TextView) details.get().findViewById(R.id.mTvIndustry)).getText().toString().isEmpty());
        // Discards intents started during setup, so each next() below belongs to a gate.
        drain();
        // Four entry points: home search, a list row's apply button, the details search button and
        // the details invite button.
        Runnable[] gates = {() -> click(home, R.id.mTvJobSearch), () -> rows.getChildAt(0).findViewById(R.id.mTvApply).performClick(),
                () -> click(details.get(), R.id.mTvJobSearch), () -> click(details.get(), R.id.mTvInvite)};
        for (Runnable gate : gates) {
            gate.run();
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
        // While logged out the invite button starts login instead of showing the share popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        LoginActivity login = loginScreen("13800000050", "abc123");
        waitUntil(login::isFinishing);
        // Pausing and resuming details lets it take in the new login state before the gates are
        // tried again.
        details.pause().resume();
        // Once logged in, the first three gates open ApplyActivity.
        for (int i = 0; i < 3; i++) {
            gates[i].run();
            assertEquals(ApplyActivity.class.getName(), next().getComponent().getClassName());
        }
        // The invite gate now shows a popup with the user's invitation code and starts nothing.
        gates[3].run();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(new Gson().fromJson(prefs.getUser(), UserEntity.class).getInvitation_code(),
                ((TextView) popup.getContentView().findViewById(R.id.mTvId)).getText().toString());
        assertNull(next());
    }

    /**
     * Creates the account and logs it in, then clears preferences, so the account exists while the
     * app is logged out.
     */
    private UserEntity registered(String phone, String password) throws Exception {
        UserEntity user = loginNewUser(phone, password);
        prefs.clear();
        return user;
    }

    /**
     * The old password must be refused with login left open, then the new one must log in.
     */
    private void assertOnlyPasswordLogsIn(String phone, String oldPassword, String newPassword) {
        LoginActivity login = loginScreen(phone, oldPassword);
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        login = loginScreen(phone, newPassword);
        waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a fresh login screen, fills phone and password and clicks login without waiting, so
     * callers check local-check toasts at once and await server replies.
     */
    private LoginActivity loginScreen(String phone, String password) {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEtPhone, phone);
        type(login, R.id.mEtPassword, password);
        click(login, R.id.mTvLogin);
        return login;
    }

    /**
     * Removes and returns the oldest queued intent started anywhere in the app, or null once the
     * queue is empty.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads and discards every queued intent.
     */
    private static void drain() {
        while (next() != null) {
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Clicks the first view that View.findViewsWithText matches, by case-insensitive containment;
     * throws IndexOutOfBoundsException when none matches.
     */
    private static void clickText(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
