/*
 * Robolectric tests that drive the account screens (Login, Reg, Account, UserCenter, ZakerMain and
 * Splash) against the server the @Rule sets up, and check their toasts, activity results, the
 * GlobalData session and stored preferences. Static helpers chain the common steps: register asks
 * for a verify code, types the one StubServer gives for the number and submits; login fills the
 * form and waits for the answering toast. Several tests register a fresh number and clear the
 * session, so a later login shows the server kept the change.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.database.BarcodeHistoryDao;
import com.cmcc.iot.barcode.database.HistoryDao;
import com.cmcc.iot.barcode.database.PersonalCardDao;
import com.cmcc.iot.barcode.model.ExtendedItem;
import com.cmcc.iot.barcode.data.BarcodeLog;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * Polls up to 500 times, about five seconds, running queued main-looper work between 10 ms
     * sleeps, then idles once more so work posted on the last round also runs; it never fails by
     * itself, so callers assert afterwards.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the next toast the screens show and gives its text. */
    static String shown;

    /**
     * Only a toast shown after the last reset counts: the reset after reading makes the next call
     * wait for a new toast, and the text is kept in shown for tests whose helper already consumed
     * it.
     */
    static String toast() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        ShadowToast.reset();
        return shown = ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /**
     * The test application is the GlobalData instance that holds the login session.
     */
    static GlobalData cache() {
        return (GlobalData) RuntimeEnvironment.getApplication();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Toasts are reset before the click so a stale toast is not taken as the answer; the method
     * returns on failure as well, so callers decide by isFinishing whether the login went through.
     */
    static Login login(String mobile, String pwd) throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.phoneInput.setText(mobile);
        login.passwordInput.setText(pwd);
        ShadowToast.reset();
        login.loginButton.performClick();
        toast();
        return login;
    }

    static void getVerifyCode(View button) throws InterruptedException {
        ShadowToast.reset();
        button.performClick();
        // The verify-code request is expected to end with the text of R.string.login_error.
        assertEquals(text(R.string.login_error), toast());
    }

    static Reg register(String mobile, String pwd) throws InterruptedException {
        Reg reg = Robolectric.buildActivity(Reg.class).setup().get();
        reg.phoneInput.setText(mobile);
        getVerifyCode(reg.verifyButton);
        // Comes after getVerifyCode, so a code for this number has been requested before
        // StubServer.verifyCode is asked for it.
        reg.captchaInput.setText(StubServer.verifyCode(mobile));
        reg.passwordInput.setText(pwd);
        reg.confirmPasswordInput.setText(pwd);
        reg.submitButton.performClick();
        assertEquals(text(R.string.register_successed), toast());
        return reg;
    }

    @Test
    public void mainMenuLoginOpensLoginAndLogsIn() throws Exception {
        ZakerMain main = Robolectric.buildActivity(ZakerMain.class).setup().get();
        main.loginButton.performClick();
        // Only the intent's target is checked; the Login used below is built on its own.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        Login login = login("13800138000", "123456");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(cache().isLoggedIn());
        assertEquals("13800138000", cache().getMobile());
        assertEquals("13800138000", new AppPreferences(login).getUser());
        // onResume is called by hand so the menu reads the new session; the login button is then
        // hidden.
        main.onResume();
        assertEquals(View.INVISIBLE, main.loginButton.getVisibility());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Login login = login("13800138000", "badpass");
        // shown still holds the toast text that login read.
        assertEquals("Wrong mobile number or password", shown);
        assertFalse(login.isFinishing());
        assertFalse(cache().isLoggedIn());
    }

    @Test
    public void registerWithTheIssuedVerifyCode() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.registerButton.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Reg.class.getName(), next.getComponent().getClassName());
        Reg empty = Robolectric.buildActivity(Reg.class, next).setup().get();
        empty.verifyButton.performClick();
        // With no phone number typed, asking for a code only shows the AI3008_focus_phone message.
        assertEquals(text(R.string.AI3008_focus_phone), toast());

        Reg reg = register("13900000001", "abc123");
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("13900000001", cache().getMobile());
        // Clearing the session makes the next login go to the server with the new account.
        cache().clearSession();
        assertTrue(login("13900000001", "abc123").isFinishing());
    }

    @Test
    public void resetPasswordWithAVerifyCode() throws Exception {
        register("13900000002", "abc123");
        cache().clearSession();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.forgotPwdButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        BaseActivity form = login; // the dialog's fields, which Login's own fields hide
        // The form is expected to be prefilled with the registered number.
        assertEquals("13900000002", form.phoneInput.getText().toString());
        getVerifyCode(form.verifyButton);
        form.captchaInput.setText(StubServer.verifyCode("13900000002"));
        form.passwordInput.setText("xyz789");
        form.confirmPasswordInput.setText("xyz789");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reset success is told with the regist_exist string; afterwards the old password is
        // refused and the new one accepted.
        assertEquals(text(R.string.regist_exist), toast());
        assertFalse(login("13900000002", "abc123").isFinishing());
        assertTrue(login("13900000002", "xyz789").isFinishing());
    }

    @Test
    public void changePasswordOnTheAccountScreen() throws Exception {
        register("13900000003", "abc123");
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        account.modifyPwdButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        account.oldPwdInput.setText("abc123");
        account.newPwdInput.setText("def456");
        account.confirmPwdInput.setText("def456");
        // A matching old password and two equal new ones succeed with toast_register_success; the
        // login after clearing the session shows the new password took effect.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(text(R.string.toast_register_success), toast());
        cache().clearSession();
        assertTrue(login("13900000003", "def456").isFinishing());
    }

    @Test
    public void accountSettingsFormInTheUserCentreChangesThePassword() throws Exception {
        register("13900000004", "abc123");
        ZakerMain main = Robolectric.buildActivity(ZakerMain.class).setup().get();
        main.findViewById(R.id.usercenter).performClick();
        UserCenter centre = Robolectric.buildActivity(UserCenter.class, shadowOf(main).getNextStartedActivity()).setup().get();
        centre.changePasswordButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Submitting the empty form gives msg_usernull and leaves the dialog open for another try.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(text(R.string.msg_usernull), toast());
        assertTrue(dialog.isShowing());
        // accountField takes the old password here.
        centre.accountField.setText("wrong1");
        centre.passwordField.setText("def456");
        centre.confirmField.setText("def456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Wrong password", toast());
        // The form is opened again and the newest dialog is used, not the one from the failed try.
        centre.changePasswordButton.performClick();
        centre.accountField.setText("abc123");
        centre.passwordField.setText("def456");
        centre.confirmField.setText("def456");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(text(R.string.toast_register_success), toast());
        cache().clearSession();
        assertFalse(login("13900000004", "abc123").isFinishing());
        assertTrue(login("13900000004", "def456").isFinishing());
    }

    @Test
    public void logoutOnTheAccountScreen() throws Exception {
        login("13800138000", "123456");
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        assertEquals(View.VISIBLE, account.logoutButton.getVisibility());
        account.logoutButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout is waited for rather than checked right after the click, then both buttons
        // must have swapped.
        waitFor(() -> !cache().isLoggedIn());
        assertFalse(cache().isLoggedIn());
        assertEquals(View.VISIBLE, account.loginButton.getVisibility());
        assertEquals(View.GONE, account.logoutButton.getVisibility());
    }

    @Test
    public void splashLogsInWhenRememberedAndRunsItsTasks() throws Exception {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Disclaimer accepted plus a remembered number, password and auto-login flag set Splash up
        // to log in on its own.
        prefs.putBoolean("disclaimer", true);
        prefs.setUser("13800138000");
        prefs.setPwd("123456");
        prefs.setAutoLogin(true);
        BarcodeHistoryDao pending = new BarcodeHistoryDao(RuntimeEnvironment.getApplication());
        BarcodeLog scan = new BarcodeLog();
        // One queued scan log waits in BarcodeHistoryDao; the test expects Splash to send it and
        // leave the queue empty, which queryAll reports as null.
        scan.mobile = "";
        scan.barcode = "http://www.example.com/";
        scan.time = "2024-05-01 10:00:00";
        pending.insert(scan);

        Robolectric.buildActivity(Splash.class).setup();
        // waitFor does not fail on timeout, so the asserts below name whichever effect is missing.
        waitFor(() -> cache().isLoggedIn() && prefs.getBoolean2("firstrun") && pending.queryAll() == null);
        assertEquals("13800138000", cache().getMobile());
        assertTrue(prefs.getBoolean2("firstrun"));
        assertTrue(pending.queryAll() == null);
    }

    @Test
    public void userCentreShowsTheAccountAndItsCounts() throws Exception {
        login("13800138000", "123456");
        // One history row and one personal card, so both counts below read (1).
        new HistoryDao(RuntimeEnvironment.getApplication()).insertHistory("2024-05-01 10:00:00", "Example", "http://www.example.com/", 0);
        new PersonalCardDao(RuntimeEnvironment.getApplication()).insert(new ExtendedItem());
        UserCenter centre = Robolectric.buildActivity(UserCenter.class).setup().get();
        // The counts are read only once isFirstSaveFile turns false.
        waitFor(() -> !new AppPreferences(centre).isFirstSaveFile());
        assertEquals("13800138000", centre.accountNameView.getText().toString());
        assertEquals(View.VISIBLE, centre.loggedInLayout.getVisibility());
        assertEquals(View.GONE, centre.loggedOutLayout.getVisibility());
        assertEquals("(1)", centre.totalCountView.getText().toString());
        assertEquals("(1)", centre.historyCountView.getText().toString());

        // Logging out from the user centre swaps back to the logged-out layout.
        centre.logoutButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !cache().isLoggedIn());
        assertEquals(View.VISIBLE, centre.loggedOutLayout.getVisibility());
    }
}
