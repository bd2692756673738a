/*
 * Robolectric tests for scanning and history: MainActivity's scan entry through CaptureActivity to
 * ScanResultActivity, the result screen's copy, rescan and save, the LitePal-backed history list,
 * and WebActivity. setUp deletes every RecordModel row so each test starts with an empty history,
 * and rows() reads the table newest first. next idles the main looper before taking a start, so
 * starts that clicks post are seen.
 */
package dimensional.two.code;

import android.app.*;
import android.content.*;
import android.hardware.Camera;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import dimensional.two.code.activty.*;
import dimensional.two.code.ads.AppConfig;
import dimensional.two.code.entity.RecordModel;
import dimensional.two.code.zxing.android.CaptureActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanHistoryTest {
    @Before
    public void setUp() {
        AppConfig.adsDisabled = true;
        // Deletes every stored record one id at a time, so later counts and checks on the newest
        // record see only rows this test saves.
        for (RecordModel r : rows()) LitePal.delete(RecordModel.class, r.getId());
    }

    static List<RecordModel> rows() {
        // Highest id first, so rows().get(0) is the record saved last.
        return LitePal.order("id desc").find(RecordModel.class);
    }

    static Intent next(Activity a, boolean forResult) {
        shadowOf(Looper.getMainLooper()).idle();
        // forResult picks the kind of start to take; if no start of that kind exists, the
        // for-result branch throws on .intent while the other returns null.
        return forResult ? shadowOf(a).getNextStartedActivityForResult().intent : shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static ScanResultActivity result(String content, int type) {
        return start(ScanResultActivity.class, new Intent().putExtra("content", content).putExtra("type", type));
    }

    static String text(Activity a) {
        return ((TextView) a.findViewById(R.id.tvContent)).getText().toString();
    }

    static View byText(View v, String text) {
        ArrayList<View> l = new ArrayList<>();
        v.findViewsWithText(l, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the last view whose text contains the string; with no match l.get(-1) throws, so a
        // call also asserts the text is present.
        return l.get(l.size() - 1);
    }

    @Test // job 1: scan -> camera permission -> CaptureActivity decodes a QR preview frame -> result type 1
    public void scanDecodesCameraFrame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // A null intent lets Robolectric build the activity with its default intent.
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.scan).performClick();
        Intent capture = next(main, true);
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        CaptureActivity cap = start(CaptureActivity.class, capture);
        BitMatrix m = new QRCodeWriter().encode("SCAN-123", BarcodeFormat.QR_CODE, 640, 480);
        // 640 * 480 * 3 / 2 = 460800 bytes: the first 307200 bytes are the luminance plane, and
        // the chroma bytes after them stay zero.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Pixel i sits at column i % 640 and row i / 640; dark QR modules become 0 and light ones
        // 255.
        for (int i = 0; i < 640 * 480; i++) frame[i] = (byte) (m.get(i % 640, i / 640) ? 0 : 255);
        // Hands the frame to CaptureActivity's preview callback as the camera would; the decode
        // must finish at once, because the result code is checked on the next line.
        shadowOf((Camera) ReflectionHelpers.getField(cap, "camera")).invokePreviewCallback(frame);
        assertEquals(Activity.RESULT_OK, shadowOf(cap).getResultCode());
        // Returns the capture's result to MainActivity's for-result handling, which opens the
        // result screen with type 1.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, shadowOf(cap).getResultIntent());
        Intent shown = next(main, false);
        assertEquals(1, shown.getIntExtra("type", 0));
        assertEquals("SCAN-123", text(start(ScanResultActivity.class, shown)));
    }

    @Test // job 2: 复制 copies, 重新扫描 shows the new text, 保存 stores it with the date; type 2 hides 保存
    public void scanResult() {
        ScanResultActivity r = result("旧内容", 1);
        View root = r.getWindow().getDecorView();
        byText(root, "复制").performClick();
        assertEquals("旧内容", ((ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        byText(root, "重新扫描").performClick();
        // Rescan returns the new text under "codedContent", and the screen must replace its
        // content with it.
        shadowOf(r).receiveResult(next(r, true), Activity.RESULT_OK, new Intent().putExtra("codedContent", "新内容"));
        assertEquals("新内容", text(r));
        r.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals("新内容", rows().get(0).getContent());
        // The date must be ten digits-or-dots characters, then " - ", then two digits, a colon and
        // two digits.
        assertTrue(rows().get(0).getDate().matches("[\\d.]{10} - \\d\\d:\\d\\d"));
        assertTrue(r.isFinishing());
        // Type 2 is the type history opens with, and it has no save button.
        assertEquals(View.GONE, result("x", 2).findViewById(R.id.topbar_right_btn).getVisibility());
    }

    @Test // job 3: empty image, list re-read on resume newest first, tap opens type 2, long press deletes
    public void history() {
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_empty).getVisibility());
        for (String s : new String[]{"第一条", "第二条"}) {
            RecordModel m = new RecordModel();
            m.setContent(s);
            m.save();
        }
        // Saving the records alone does not refresh the list; the pause and resume make the page
        // read the table again.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.iv_empty).getVisibility());
        RecyclerView list = main.findViewById(R.id.list1);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 holds the newest record, "第二条", which the click must open with type 2.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        Intent shown = next(main, false);
        assertEquals("第二条", shown.getStringExtra("content"));
        assertEquals(2, shown.getIntExtra("type", 0));
        first.performLongClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Only checks that the confirmation text is in the dialog; byText throws if it is missing.
        byText(d, "确定要删除这条记录吗？");
        byText(d, "删除").performClick();
        // The newest row was deleted, so "第一条" is left and the adapter shrinks to one item.
        assertEquals("第一条", rows().get(0).getContent());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test // job 4: a web address opens WebActivity with url/title, other text doesn't; empty url and back close it
    public void webPages() {
        ScanResultActivity p = result("不是网址", 2);
        p.findViewById(R.id.tvContent).performClick();
        // Text that is not a web address starts nothing when tapped.
        assertNull(next(p, false));
        String u = "https://example.com/a";
        ScanResultActivity r = result(u, 2);
        r.findViewById(R.id.tvContent).performClick();
        Intent web = next(r, false);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(u, web.getStringExtra("title"));
        WebActivity w = start(WebActivity.class, web);
        assertEquals(u, shadowOf((android.webkit.WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        w.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(w.isFinishing());
        // Without a url extra the page finishes straight away.
        assertTrue(start(WebActivity.class, new Intent()).isFinishing());
    }
}
