package dimensional.two.code;

import android.app.*;
import android.content.*;
import android.hardware.camera2.*;
import android.view.*;
import android.widget.*;
import dimensional.two.code.activty.*;
import dimensional.two.code.ads.AppConfig;
import dimensional.two.code.entity.*;
import java.io.*;
import java.util.*;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import static android.hardware.camera2.CameraCharacteristics.*;
import static android.provider.MediaStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class RecognizeTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own server, started in up
	 * and shut down in down.
	 */
	MockWebServer ocr = new MockWebServer();
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * FAIL is sent unchanged and carries the error text "sign error"; KEY is the extra that holds
	 * picker options going in and the picked list coming back.
	 */
	static final String FAIL = "{\"code\":10001,\"msg\":\"sign error\"}", KEY = "PickerMediaOptions";

	@Before public void up() throws Exception {
		AppConfig.adsDisabled = true;
		ShadowEnvironment.addExternalDir("sdcard");
		// Binds a fixed address and port, and the app's OCR requests read back by takeRequest
		// arrive here; the bind fails if the port is already in use.
		ocr.start(java.net.InetAddress.getByName("127.0.0.1"), 18081);
	}
	@After public void down() throws Exception { ocr.shutdown(); }

	void idle() { shadowOf(android.os.Looper.getMainLooper()).idle(); }
	void await(java.util.function.BooleanSupplier c) throws Exception {
		// Up to 250 rounds of idling plus a 20 ms sleep, about 5 s, then a final assertion, so a
		// condition that never holds fails the test instead of hanging it.
		for (int i = 0; i < 250 && !c.getAsBoolean(); i++) { idle(); Thread.sleep(20); }
		assertTrue(c.getAsBoolean());
	}
	/**
	 * Collects all text under the latest dialog's decor view; if no dialog was ever shown,
	 * getLatestDialog returns null and this throws.
	 */
	boolean tip(String s) { return ShadowView.innerText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(s); }
	/**
	 * The == check is meant to compare references: only the FAIL constant itself goes out raw. Any
	 * other string becomes the resultData array, so "{\"text\":\"hi\"}" is sent as
	 * {"code":10000,"result":{"code":0,"resultData":[{"text":"hi"}]}} and "" as an empty array.
	 */
	void answer(String... b) { for (String s : b) ocr.enqueue(new MockResponse().setBody(s == FAIL ? s : "{\"code\":10000,\"result\":{\"code\":0,\"resultData\":[" + s + "]}}")); }
	/**
	 * The file is empty because only its path and extension matter; the recognized text comes from
	 * the queued reply.
	 */
	String file(String n) throws Exception { File f = new File(app.getCacheDir(), n); new FileOutputStream(f).close(); return f.getPath(); }
	/**
	 * The picker's result shape: a serializable ArrayList under KEY holding one MediaModel for
	 * path p.
	 */
	Intent picked(String p) { return new Intent().putExtra(KEY, new ArrayList<>(List.of(new MediaModel(p, "x", 1, 1)))); }
	<T extends Activity> T start(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i.setClass(app, c)).setup().get(); }
	String text(Activity a) { return ((TextView) a.findViewById(R.id.tvContent)).getText().toString(); }

	@Test public void photoToText() throws Exception {
		shadowOf(app).grantPermissions("android.permission.CAMERA");
		var c = ShadowCameraCharacteristics.newCameraCharacteristics();
		var sc = shadowOf(c);
		// Registers one back-facing camera with an output size of 640x320, the same size later
		// given to the surface listener.
		sc.set(LENS_FACING, LENS_FACING_BACK);
		sc.set(SENSOR_ORIENTATION, 90);
		sc.set(SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, new android.util.Size(640, 320)).build());
		shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", c);
		var a = start(PhotographActivity.class, new Intent());
		var tv = (TextureView) ((ViewGroup) a.findViewById(R.id.previewContainer)).getChildAt(0);
		var st = new android.graphics.SurfaceTexture(0);
		tv.setSurfaceTexture(st);
		// Calls the listener by hand, as a real surface becoming available would, so the
		// controller starts opening the camera.
		tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, 640, 320);
		Object cam = getField(a, "camera");
		// The capture session is created asynchronously, so the test polls the controller's
		// private field through reflection.
		await(() -> getField(cam, "captureSession") != null);
		ImageView f = a.findViewById(R.id.qib_flash);
		f.performClick();
		assertEquals(R.mipmap.ic_photograph_flash_t, shadowOf(f.getDrawable()).getCreatedFromResId());
		CaptureRequest.Builder preview = getField(cam, "captureRequestBuilder");
		// After the flash click the preview request asks for torch mode with auto-exposure on.
		assertEquals(FLASH_MODE_TORCH, (int) preview.get(CaptureRequest.FLASH_MODE));
		assertEquals(CONTROL_AE_MODE_ON, (int) preview.get(CaptureRequest.CONTROL_AE_MODE));
		a.findViewById(R.id.qibTakePhoto).performClick();
		idle();
		assertTrue(tip("图像保存中..."));
		// Robolectric's ImageReader gets no JPEG: the saved photo enters at the listener
		answer("{\"text\":\"hi\"},{\"text\":\"yo\"}", "", FAIL);
		dimensional.two.code.camera.CameraController.CaptureCallback l = getField(cam, "listener");
		l.onPhotoSaved(file("p.jpg"));
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The started intent is passed to DistinguishActivity, which is where the recognized text
		// is shown.
		assertEquals("hi\nyo", text(start(DistinguishActivity.class, shadowOf(a).getNextStartedActivity())));
		for (String t : new String[]{"未识别到内容！", "识别失败"}) {
			l.onPhotoSaved(file("p.jpg"));
			await(() -> t.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test public void tab3Entries() {
		var m = start(MainActivity.class, new Intent());
		var s = shadowOf(m);
		for (int t = 0; t < 2; t++) {
			// t = 0 uses imgText and t = 1 uses idCard. The expected string joins path and type,
			// giving "/x.jpg0" and then "/x.jpg1".
			m.findViewById(t == 0 ? R.id.imgText : R.id.idCard).performClick();
			idle();
			// Result code 1000 is the one PickerMediaActivity returns on confirm, as the picker
			// test checks.
			s.receiveResult(s.getNextStartedActivity(), 1000, picked("/x.jpg"));
			Intent open = s.getNextStartedActivity();
			assertEquals("/x.jpg" + t, open.getStringExtra("imgPath") + open.getIntExtra("type", -1));
		}
		m.findViewById(R.id.start).performClick();
		idle();
		assertEquals(PhotographActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
	}

	@Test public void pictureToTextAndIdCard() throws Exception {
		// Four replies used in order: text lines, FAIL for the re-picked PNG, an ID-card front for
		// the first type-1 screen, and FAIL for the second.
		answer("{\"text\":\"l1\"},{\"text\":\"l2\"}", FAIL, "{\"side\":\"front\",\"name\":\"Zh\"}", FAIL);
		var a = start(ImgTransTextActivity.class, new Intent().putExtra("imgPath", file("a.JPG")));
		// On this screen each line is followed by a newline, including the last.
		await(() -> text(a).equals("l1\nl2\n"));
		var r = ocr.takeRequest();
		var u = r.getRequestUrl();
		assertEquals("/jdai/ocr_universal", u.encodedPath());
		assertEquals("YOUR_APP_KEY", u.queryParameter("appkey"));
		// sign is the hex MD5 of the secret followed by the same timestamp sent in the query, so
		// it is recomputed from the request itself.
		assertEquals(okio.ByteString.encodeUtf8("YOUR_APP_SECRET" + u.queryParameter("timestamp")).md5().hex(), u.queryParameter("sign"));
		// The content type follows the file extension regardless of case: a.JPG gives image/jpg,
		// and b.png further down gives image/png.
		assertEquals("image/jpg", r.getHeader("Content-Type"));
		a.findViewById(R.id.copy).performClick();
		assertEquals(text(a), a.getSystemService(ClipboardManager.class).getText().toString());
		idle();
		a.findViewById(R.id.scan).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1000, picked(file("b.png")));
		await(() -> tip("识别失败"));
		assertEquals("image/png", ocr.takeRequest().getHeader("Content-Type"));
		// Both ID-card screens post to /jdai/ocr_idcard. The first shows "姓名：Zh" in its text and
		// the second shows FAIL's message, which may appear in the text or in a dialog.
		for (String t : new String[]{"姓名：Zh\n", "sign error"}) {
			var b = start(ImgTransTextActivity.class, new Intent().putExtra("imgPath", file("c.jpg")).putExtra("type", 1));
			await(() -> text(b).contains(t) || tip(t));
			assertEquals("/jdai/ocr_idcard", ocr.takeRequest().getRequestUrl().encodedPath());
		}
		for (String body : new String[]{"", "<html>"}) { // an empty or non-JSON answer, to text and ID card
			// Remembering the current dialog makes the wait below need a new failure dialog, not
			// the one left by the last run.
			var last = ShadowDialog.getLatestDialog();
			ocr.enqueue(new MockResponse().setBody(body));
			// The empty body goes to the text path (type 0) and "<html>" to the ID-card path (type
			// 1), so each path gets a reply that cannot be parsed.
			start(ImgTransTextActivity.class, new Intent().putExtra("imgPath", file("d.jpg")).putExtra("type", body.isEmpty() ? 0 : 1));
			await(() -> ShadowDialog.getLatestDialog() != last && tip("识别失败"));
		}
	}

	@Test public void picker() throws Exception {
		// Three empty media rows, so the picker's grid has exactly three cells.
		for (int i = 0; i < 3; i++) app.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		var p = new PickerMediaParameter().max(2);
		p.min = 2;
		var a = start(PickerMediaActivity.class, new Intent().putExtra(KEY, p));
		ViewGroup rv = a.findViewById(R.id.recycler_picker_media);
		await(() -> rv.getChildCount() == 3);
		View ok = a.findViewById(R.id.qmui_dialog_edit_right_icon);
		ok.performClick();
		// Confirming with nothing selected gives "请选择图片"; one cell gives the minimum message, and
		// a third selection gives the maximum message.
		assertTrue(tip("请选择图片"));
		rv.getChildAt(0).performClick(); ok.performClick();
		assertTrue(tip("最少2张图片"));
		rv.getChildAt(1).performClick(); rv.getChildAt(2).performClick();
		assertTrue(tip("最多2张图片"));
		ok.performClick();
		assertEquals(1000, shadowOf(a).getResultCode());
		// The third selection was refused, so exactly two items come back.
		assertEquals(2, ((List<?>) shadowOf(a).getResultIntent().getSerializableExtra(KEY)).size());
		// Denying all-files access makes the picker show its empty view, whose button must open
		// the system all-files permission settings.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
		var d = start(PickerMediaActivity.class, new Intent());
		d.findViewById(R.id.empty_view_button).performClick();
		assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", shadowOf(d).getNextStartedActivity().getAction());
	}
}
