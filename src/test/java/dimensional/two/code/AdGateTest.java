/*
 * Robolectric tests of the ad gate placed in front of actions on the settings, feedback and main
 * screens. setUp clears the AdManager and default EventBus singletons by reflection, resets
 * AppConfig statics and builds a SettingActivity, so each test starts with both counters at 0,
 * both cycles at 2 and non-empty code ids. Tests click views, answer the ad prompt through ask and
 * run posted work with idle. They then check the activities started, consuming intents with next.
 * They cover the mode 0 prompt, the video cycle in other modes, ads disabled, failed loads,
 * per-requester delivery, the banner and interstitials, and the feedback screen.
 */
package dimensional.two.code;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dimensional.two.code.activty.*;
import dimensional.two.code.ads.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    /**
     * The settings screen built in setUp, where click(int) looks up ids.
     */
    SettingActivity s;
    /**
     * Counts AdDialogCloseEvent posts, but only while the test is registered on the default
     * EventBus.
     */
    int skips;

    @Subscribe
    public void skipped(AdDialogCloseEvent e) {
        skips++;
    }

    @Before
    public void setUp() throws Exception {
        // Nulling the static instances makes the next getInstance or getDefault build fresh
        // objects. This stops subscribers and state from leaking between tests.
        for (Field f : new Field[]{AdManager.class.getDeclaredField("instance"), EventBus.class.getDeclaredField("defaultInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        AdBaseActivity.currentActivityName = null;
        AppConfig.adsDisabled = false;
        AppConfig.downloadMode = 0;
        // With cycle 2 and counter 0, the first gated action is the one that involves an ad.
        AppConfig.fullScreenVideoCounter = AppConfig.interstitialCounter = 0;
        AppConfig.fullScreenVideoCycle = AppConfig.interstitialCycle = 2;
        // Tests set a code id to "" to make that ad's load fail.
        AppConfig.setFullScreenCodeId("f");
        AppConfig.setBannerCodeId("b");
        AppConfig.setInterstitialCodeId("i");
        s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Runs the tasks posted to the paused main looper, such as the ad's close being delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        // Each call removes the intent it returns, and gives null when none is queued. A second
        // call therefore sees only newer starts.
        return shadowOf(a).getNextStartedActivity();
    }

    static String cls(Activity a) {
        return next(a).getComponent().getClassName();
    }

    @After
    public void tearDown() {
        idle();
    }

    static View kid(View v, int i) {
        return ((ViewGroup) v).getChildAt(i);
    }

    static void click(View v) {
        // Flushes pending work before clicking, so the click sees settled state.
        idle();
        v.performClick();
    }

    void click(int id) {
        click(s.findViewById(id));
    }

    /**
     * Checks that the latest alert is the ad prompt, then presses the button with the given label.
     * "观看广告" is positive and any other label is negative, and the label is asserted.
     */
    static void ask(String button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("观看广告可以解锁所有功能哦！", shadowOf(d).getMessage().toString());
        android.widget.Button b = d.getButton(button.equals("观看广告") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        assertEquals(button, b.getText().toString());
        b.performClick();
    }

    @Test // mode 0, counter 0: dialog; 取消 does nothing, 观看广告 plays the video and the action follows its close
    public void modeZeroAsksFirst() {
        click(R.id.feedback);
        ask("取消");
        idle();
        // Cancelling starts nothing.
        assertNull(next(s));
        click(R.id.feedback);
        ask("观看广告");
        // Right after choosing to watch, nothing has started yet. FeedbackActivity appears only
        // after idle delivers the video close.
        assertNull(next(s));
        idle();
        assertEquals(FeedbackActivity.class.getName(), cls(s));
        // No prompt is answered in between. The policy click starts an activity at once, with type
        // extra 1.
        click(R.id.policy);
        assertEquals(1, next(s).getIntExtra("type", -1));
    }

    @Test // other modes: video at once at counter 0, then through fullScreenVideoCycle without one, then again
    public void otherModesFollowCycle() {
        AppConfig.downloadMode = 1;
        // Trace with cycle 2: clicks 0 and 3 play a video, so nothing starts until idle, then type
        // 0 is found. Clicks 1 and 2 start at once.
        for (int i = 0; i < 4; i++) {
            click(R.id.layoutPrivacy);
            boolean video = i % 3 == 0;
            // In the non-video case this call already consumes the started intent.
            assertEquals(video, next(s) == null);
            idle();
            if (video) assertEquals(0, next(s).getIntExtra("type", -1));
        }
        // Mode 1 never shows the prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test // ads off: at once; a failed video load lets the action through
    public void adsOffAndFailedLoad() {
        // With ads disabled, the action starts with no prompt and no video.
        AppConfig.adsDisabled = true;
        click(R.id.feedback);
        assertNotNull(next(s));
        AppConfig.adsDisabled = false;
        // An empty full-screen id makes the video load fail, yet the action still starts after
        // idle.
        AppConfig.setFullScreenCodeId("");
        click(R.id.feedback);
        ask("观看广告");
        idle();
        assertNotNull(next(s));
    }

    @Test // the close reaches only the fragment that asked, not a screen or fragment with a pending request
    public void onlyTheAskerActs() {
        // Leaves a feedback request pending on the settings screen, never answered.
        click(R.id.feedback);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        List<androidx.fragment.app.Fragment> tabs = m.getSupportFragmentManager().getFragments();
        // Two requests on the main screen: the card on tab 0, then the mine view on tab 2. Only
        // the latest prompt is answered.
        click(tabs.get(0).requireView().findViewById(R.id.card));
        click(tabs.get(2).requireView().findViewById(R.id.mine));
        ask("观看广告");
        idle();
        // Only the tab 2 request starts SettingActivity. The tab 0 card and the pending feedback
        // start nothing.
        assertEquals(SettingActivity.class.getName(), cls(m));
        assertNull(next(m));
        assertNull(next(s));
    }

    @Test // banner goes into the container, its dislike word removes it; interstitial counts through its cycle outside mode 0, a failed load also ends it
    public void bannerAndInterstitial() {
        ViewGroup banner = s.findViewById(R.id.bannerView);
        assertEquals(1, banner.getChildCount());
        // Child 1 of the banner's view opens the dislike dialog. Clicking its first word removes
        // the banner and closes the dialog.
        click(kid(kid(banner, 0), 1));
        Dialog dislike = ShadowDialog.getLatestDialog();
        click(kid(kid(dislike.findViewById(android.R.id.content), 0), 0));
        assertEquals(0, banner.getChildCount());
        assertFalse(dislike.isShowing());
        // Opening settings in mode 0 leaves interstitialCounter at 0.
        assertEquals(0, AppConfig.interstitialCounter);
        AppConfig.downloadMode = 1;
        EventBus.getDefault().register(this);
        // In mode 1, each new settings screen moves the counter through 1, 2, 0, 1 with cycle 2. A
        // close event is posted when the counter is 2 or 0, and not when it is 1.
        for (int c : new int[]{1, 2, 0, 1}) {
            int before = skips;
            Robolectric.buildActivity(SettingActivity.class).setup();
            assertEquals(c, AppConfig.interstitialCounter);
            assertEquals(c != 1, skips > before);
        }
        // An empty interstitial id at counter 0: the failed load posts exactly one close event
        // once idle runs.
        AppConfig.interstitialCounter = 0;
        AppConfig.setInterstitialCodeId("");
        int before = skips;
        Robolectric.buildActivity(SettingActivity.class).setup();
        idle();
        assertEquals(before + 1, skips);
    }

    @Test // settings back closes it; feedback refuses empty text, else hands it to ACTION_SEND and closes
    public void settingsBackAndFeedback() {
        // The top bar back button finishes the settings screen.
        click(R.id.qmui_topbar_item_left_back);
        assertTrue(s.isFinishing());
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Empty content shows a toast and keeps the screen open.
        click(f.findViewById(R.id.submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        ((EditText) f.findViewById(R.id.etContent)).setText("好用");
        click(f.findViewById(R.id.submit));
        // The send intent arrives nested under EXTRA_INTENT, as a chooser carries it.
        Intent send = next(f).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(f.getString(R.string.app_name) + "反馈", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("好用", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(f.isFinishing());
    }
}
