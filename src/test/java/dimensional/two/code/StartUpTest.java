/*
 * Robolectric tests for start-up: StartActivity's consent dialog, PrivacyActivity's legal pages,
 * LauncherActivity's remote configuration and its effect on the static ad settings in AppConfig,
 * the splash ad, and MainActivity's tabs. A MockWebServer rule serves queued replies, and RxHttp's
 * base URL points at it. launch sets the version, queues bodies, builds LauncherActivity and polls
 * until a screen starts or the splash container gets a child. state() puts four AppConfig fields
 * into one string, so a whole result is checked with one assertion.
 */
package dimensional.two.code;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.*;
import androidx.viewpager.widget.ViewPager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.commonsdk.UMConfigure;
import dimensional.two.code.activty.*;
import java.time.Duration;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import rxhttp.wrapper.param.RxHttp;

import static dimensional.two.code.ads.AppConfig.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	@Rule
	public final MockWebServer server = new MockWebServer();
	/**
	 * Given to setVersion on every launch; configByVersionKey sets it to "2" to change the request
	 * key.
	 */
	private String version = "1";

	@Before
	public void setUp() {
		RxHttp.setBaseUrl(server.url("/").toString());
		// The AppConfig fields are static, so the feed id and ad flag are reset for each test.
		setFeedCodeId("");
		adsDisabled = false;
	}

	private static void idle(long ms) {
		// idleFor moves the looper clock forward and runs delayed tasks, which the splash timeout
		// needs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void opened(Class<?> c, Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Compares class names with null allowed: passing null asserts that nothing was started.
		assertEquals(c == null ? null : c.getName(), i == null ? null : i.getComponent().getClassName());
	}

	// null: HTTP 500; runs until a splash shows or a screen opens
	private LauncherActivity launch(String... bodies) throws Exception {
		setVersion(version);
		for (String b : bodies) server.enqueue(b == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(b));
		var a = buildActivity(LauncherActivity.class).setup().get();
		FrameLayout c = a.findViewById(R.id.splash_container);
		// Starts made during setup are dropped, so only the outcome of the configuration request
		// ends the wait.
		shadowOf(a).clearNextStartedActivities();
		// Ends once an activity is started or the splash container gets a child, or after 250
		// rounds of 100 ms looper time plus 20 ms real time.
		for (int i = 0; i < 250 && shadowOf(a).peekNextStartedActivity() == null && c.getChildCount() == 0; i++) {
			idle(100);
			Thread.sleep(20);
		}
		return a;
	}

	private static String state() {
		// For example "true 1 4 3": adsDisabled, downloadMode, fullScreenVideoCycle,
		// interstitialCycle.
		return adsDisabled + " " + downloadMode + " " + fullScreenVideoCycle + " " + interstitialCycle;
	}

	// issue 2, job 1: dialog; 不同意 closes; links; 同意 remembered
	@Test
	public void firstStartAsksConsent() {
		var a = buildActivity(StartActivity.class).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(a.isFinishing());
		opened(null, a);
		a = buildActivity(StartActivity.class).setup().get();
		var d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		TextView m = d.findViewById(android.R.id.message);
		var t = (Spanned) m.getText();
		var links = "";
		// Each link starts PrivacyActivity; the loop reads the link text and the type extra with
		// peek, then opened() takes that start off the queue.
		for (var s : t.getSpans(0, t.length(), ClickableSpan.class)) {
			s.onClick(m);
			links += t.subSequence(t.getSpanStart(s), t.getSpanEnd(s)) + "" + shadowOf(a).peekNextStartedActivity().getIntExtra("type", -1);
			opened(PrivacyActivity.class, a);
		}
		assertEquals("《用户协议》1《隐私政策》0", links);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		opened(LauncherActivity.class, a);
		assertTrue(a.isFinishing());
		a = buildActivity(StartActivity.class).setup().get();
		// Once consent is given, no new dialog appears: the latest is still d and LauncherActivity
		// opens straight away.
		assertSame(d, ShadowDialog.getLatestDialog());
		opened(LauncherActivity.class, a);
	}

	@Test
	public void legalPagesShowTheirAssetsAndGoBack() throws Exception {
		String[] files = {"privacy_policy", "user_agreement", "vip"}, titles = {"隐私政策", "用户协议", "购买须知"};
		for (int i = 0; i < 3; i++) {
			var a = buildActivity(PrivacyActivity.class, new Intent().putExtra("type", i)).setup().get();
			WebView w = a.findViewById(R.id.webView);
			assertEquals("file:///android_asset/" + files[i] + ".html", shadowOf(w).getLastLoadedUrl());
			assertTrue(new String(a.getAssets().open(files[i] + ".html").readAllBytes()).contains("<script src=\"legal.js\">"));
			assertTrue(new String(a.getAssets().open("legal.js").readAllBytes()).contains("function textModify("));
			assertEquals(titles[i], ((QMUITopBarLayout) a.findViewById(R.id.topbar)).getTitleView().getText().toString());
			shadowOf(w).getWebViewClient().onPageFinished(w, null);
			// When the page finishes, textModify runs with the app name, the function the assets
			// load from legal.js.
			assertEquals("textModify('" + a.getString(R.string.app_name) + "')", shadowOf(w).getLastEvaluatedJavascript());
			a.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
			assertTrue(a.isFinishing());
		}
	}

	// job 3: code 200 with obj: ids, closeAd/1.1, vacation/status, meizu/baidu, wandoujia
	@Test
	public void configWithObjSetsIdsAdsAndCycles() throws Exception {
		launch("{code:200,closeAd:1,vacation:1,obj:{appName:'9',huawei:'f',vivo:'v',xiaomi:'x',oppo:'o'}}");
		// With version "1" and no feed id, the request sends the package name as key.
		assertEquals("key=dimensional.two.code", server.takeRequest().getBody().readUtf8());
		// appName '9' gives the version, so version plus feed id reads "9f". vivo, xiaomi and oppo
		// fill the full-screen, interstitial and banner ids, and closeAd 1 with vacation 1 gives
		// state "true 1 4 3".
		assertEquals("9f v x o true 1 4 3", getVersion() + getFeedCodeId() + " " + getFullScreenCodeId()
				+ " " + getInterstitialCodeId() + " " + getBannerCodeId() + " " + state());
		launch("{code:200,closeAd:-1,vacation:2,obj:{huawei:'1.1',status:'0',meizu:'7',baidu:'5'}}");
		assertEquals("true 0 7 5", state());
		launch("{code:200,closeAd:-1,vacation:0,obj:{huawei:'f',meizu:'x',wandoujia:'2'}}");
		assertEquals("false 2 1 1", state());
	}

	// job 3: 3 tries, no feed id: ads off; other code or no obj: closeAd
	@Test
	public void configFailureAndFallbacks() throws Exception {
		// Three HTTP 500 replies give three requests; with no feed id, ads end up off and
		// MainActivity opens.
		var a = launch(null, null, null);
		assertEquals(3, server.getRequestCount());
		assertTrue(adsDisabled);
		opened(MainActivity.class, a);
		setFeedCodeId("f");
		launch("{code:404,closeAd:0,obj:{huawei:'g'}}");
		assertFalse(adsDisabled);
		launch("{code:200,closeAd:1}");
		assertTrue(adsDisabled);
		// A reply without obj leaves the feed id as it was.
		assertEquals("f", getFeedCodeId());
	}

	// job 4: SDK error: main; else splash until time-over or skip
	@Test
	public void splashAdShowsThenMainOpens() throws Exception {
		// Reflection clears the SDK's static init flag, so the next launch starts it again; with
		// an empty appId that start fails, ads are turned off and MainActivity opens.
		var f = TTAdSdk.class.getDeclaredField("initSuccess");
		f.setAccessible(true);
		f.set(null, false);
		var ok = "{code:200,closeAd:0,obj:{huawei:'887'}}";
		appId = "";
		var a = launch(ok);
		appId = "YOUR_APP_ID";
		assertTrue(adsDisabled);
		opened(MainActivity.class, a);
		// Cleared so the next assertion shows that this launch set the crash options.
		CrashApi.customInfo = null;
		a = launch(ok);
		assertEquals(1, ((FrameLayout) a.findViewById(R.id.splash_container)).getChildCount());
		assertSame(a, UMConfigure.context);
		assertTrue(CrashApi.customInfo.getBoolean("mCallNativeDefaultHandler"));
		opened(null, a);
		// Nothing opens while the splash shows; after 3000 ms of looper time MainActivity opens.
		idle(3000);
		opened(MainActivity.class, a);
		a = launch(ok);
		((FrameLayout) ((FrameLayout) a.findViewById(R.id.splash_container)).getChildAt(0)).getChildAt(1).performClick();
		opened(MainActivity.class, a);
	}

	// job 3: version "2" with a feed id asks by key "2": vacation 1 gives 3/3; status 0 with "1.1": ads off
	@Test
	public void configByVersionKey() throws Exception {
		version = "2";
		setFeedCodeId("f");
		launch("{code:200,closeAd:1,vacation:1,obj:{huawei:'f'}}");
		// Version "2" with a feed id asks with key "2", and vacation 1 now gives cycles 3 and 3.
		assertEquals("key=2", server.takeRequest().getBody().readUtf8());
		assertEquals("true 1 3 3", state());
		launch("{code:200,closeAd:0,vacation:1,obj:{huawei:'1.1',status:'0'}}");
		// status '0' with huawei '1.1' turns ads off, and the cycles come out as 10 and 8.
		assertEquals("true 0 10 8", state());
	}

	@Test
	public void mainScreenHasThreeTabsThatSwitch() {
		adsDisabled = true;
		var m = buildActivity(MainActivity.class).setup().get();
		QMUITabSegment s = m.findViewById(R.id.tabSegment);
		ViewPager p = m.findViewById(R.id.pager);
		assertEquals(3, s.getTabCount());
		for (int i : new int[]{2, 1, 0}) {
			// Tab i is the two characters at 2i: 0 is "生成", 1 is "扫描", 2 is "识别". Going in reverse
			// order makes every select change the page.
			assertEquals("生成扫描识别".substring(2 * i, 2 * i + 2), s.getTab(i).getText().toString());
			s.selectTab(i);
			idle(0);
			assertEquals(i, p.getCurrentItem());
		}
	}
}
