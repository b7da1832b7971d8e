/*
 * Tests the start-up path and the main menu. On a first run, Splash shows the disclaimer and goes
 * on to Guid, and then to ZakerMain, only after agreement. On later runs it waits and then opens
 * ZakerMain. The "disclaimer" flag in AppPreferences is what tells the two runs apart, and Splash
 * writes it once the user agrees. The StandInServer rule starts StubServer before each test and
 * sets "barcode.server", so any request made at start-up reaches that local server. The last tests
 * check where each main menu button leads, the about dialog, and that the first back press only
 * arms the exit.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cmcc.iot.barcode.common.AppPreferences;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit calls the rule's before() ahead of each test and after() once it ends, so every test
     * gets its own server and port.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void firstRunShowsDisclaimerAndAgreeingOpensGuideThenMainMenu() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A fresh run has no "disclaimer" flag, so the disclaimer shows and the splash layout is
        // gone.
        assertEquals(View.VISIBLE, splash.disclaimerScroll.getVisibility());
        assertEquals(View.GONE, splash.splashLayout.getVisibility());

        // Without the box ticked, enter must start nothing.
        splash.enterButton.performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // With agreement given, enter opens Guid, finishes Splash and stores the flag as true.
        splash.agreeCheckBox.setChecked(true);
        splash.enterButton.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Guid.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(new AppPreferences(splash).getBoolean2("disclaimer"));

        // Guid is built from the very intent Splash sent.
        Guid guid = Robolectric.buildActivity(Guid.class, next).setup().get();
        guid.pageViews.get(2).findViewById(R.id.btn_start).performClick();
        assertEquals(ZakerMain.class.getName(),
                shadowOf(guid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartGoesToMainMenuAfterTheSplash() {
        // Written before Splash is built, so onCreate takes the later-run branch.
        new AppPreferences(RuntimeEnvironment.getApplication()).putBoolean("disclaimer", true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.splashLayout.getVisibility());
        assertEquals(View.GONE, splash.agreeLayout.getVisibility());
        // Runs 2000 ms of main looper time, which fires Splash's delayed start; a delay longer
        // than this fails the test.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ZakerMain.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        ZakerMain main = Robolectric.buildActivity(ZakerMain.class).setup().get();
        // Buttons and screens are paired by index, so both arrays must stay the same length and in
        // the same order. Help comes last, so after the loop next holds its intent with the help
        // page url.
        int[] buttons = {R.id.scan, R.id.encode, R.id.code_life, R.id.custom, R.id.usercenter, R.id.login,
                R.id.disclaimer, R.id.recommend, R.id.help};
        Class<?>[] screens = {com.cmcc.iot.barcode.decode.CaptureActivity.class, EncodeMenu.class,
                com.cmcc.iot.barcode.codelife.CodeLifeChannelActivity.class, Preferences.class, UserCenter.class,
                Login.class, Disclaimer.class, AppRecommendationActivity.class, WebActivity.class};
        Intent next = null;
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals("file:///android_asset/help.html", next.getStringExtra("url"));

        // Built directly rather than from the menu's intent; only its title and back button are
        // checked.
        Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class).setup().get();
        assertEquals(main.getString(R.string.about_disclaimer), disclaimer.titleText.getText().toString());
        disclaimer.backButton.performClick();
        assertTrue(disclaimer.isFinishing());

        main.findViewById(R.id.about).performClick();
        android.app.AlertDialog about = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        // The about dialog's message must include the version string that getAppVersion returns.
        assertTrue(shadowOf(about).getMessage().toString().contains(com.cmcc.iot.barcode.common.BarcodeUtils.getAppVersion(main)));
    }

    @Test
    public void firstBackOnMainMenuOnlyArmsTheExit() {
        ZakerMain main = Robolectric.buildActivity(ZakerMain.class).setup().get();
        // The first back press sets exitPending without finishing. After five seconds of looper
        // time the flag must be clear again, so its reset timer must fire within that time.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.exitPending);
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(main.exitPending);
    }
}
