/*
 * Robolectric tests for making QR codes: home entries open the input screens, each input screen
 * checks its fields before sending formatted content to MubanQrcodeActivity, and that screen
 * draws, decodes, styles and saves the code. The helpers idle, click and started work through the
 * one main looper and read the next started activity, so each assertion sees work that was posted
 * by a click. Native graphics mode gives the bitmaps real pixels, which ZXing decodes and which
 * the save writes. The static AppConfig.adsDisabled is set before every test; only the QR-screen
 * test turns ads back on, to get a banner.
 */
package dimensional.two.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import dimensional.two.code.activty.*;
import dimensional.two.code.ads.AppConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrGenerateTest {
    @Before
    public void setUp() {
        // The flag is static and shared by all tests, so resetting it here keeps the QR-screen
        // test's change from reaching the tests after it.
        AppConfig.adsDisabled = true;
    }

    static void idle() {
        // Runs every task already queued on the main looper, so starts and toasts posted by a
        // click exist before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        // findViewsWithText matches any view in the window whose text contains the given string,
        // and the first match in traversal order is clicked; with no match, out.get(0) throws.
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        out.get(0).performClick();
        idle();
    }

    static String started(Activity a, Class<?> cls) {
        // Takes the start off the shadow queue, so repeated calls see each start once; if nothing
        // was started, i is null and the next line throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i.getStringExtra("content");
    }

    // Home tab entries (短信, WIFI too) open their screens after the ad gate.
    @Test
    public void homeEntriesOpenScreens() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row pairs a view id on MainActivity with the activity its click must start; one
        // activity instance serves every row, and started() takes each start off the queue in
        // turn.
        Object[][] rows = {{R.id.mine, SettingActivity.class}, {R.id.card, BusinessCardActivity.class},
                {R.id.img, EmailActivity.class}, {R.id.url, NetAddrActivity.class}, {R.id.text, TextActivity.class},
                {R.id.sms, ShortMsgActivity.class}, {R.id.wifi, WifiActivity.class}};
        for (Object[] r : rows) {
            a.findViewById((Integer) r[0]).performClick();
            idle();
            started(a, (Class<?>) r[1]);
        }
    }

    // Input screens: each empty field has its toast; then the formatted content opens the QR screen.
    @Test
    @SuppressWarnings("unchecked")
    public void inputScreensRefuseEmptyThenOpen() {
        // Row layout is class, expected content, then pairs of field id and the toast shown while
        // that field is empty, so one-field rows have 4 entries and two-field rows have 6.
        Object[][] rows = {
                {TextActivity.class, "10086", R.id.etContent, "请输入内容"},
                {NetAddrActivity.class, "10086", R.id.etContent, "请输入网址信息"},
                {ShortMsgActivity.class, "短信号码：10086\n短信内容：你好", R.id.etNumber, "请输入短信号码", R.id.etContent, "请输入短信内容"},
                {WifiActivity.class, "账号：10086\n密码：你好", R.id.etName, "请输入账号", R.id.etPassword, "请输入密码"},
                {BusinessCardActivity.class, "姓名：10086\n电话：你好", R.id.etName, "请输入姓名", R.id.etNumber, "请输入电话"},
                {EmailActivity.class, "邮箱地址：10086\n邮件内容：你好", R.id.etEmail, "请输入邮箱地址", R.id.etContent, "请输入邮件内容"}};
        // The value for field index f is v[f / 2 - 1]: f = 2 gives "10086" and f = 4 gives "你好",
        // which is why every expected content puts 10086 first.
        String[] v = {"10086", "你好"};
        for (Object[] r : rows) {
            Activity a = Robolectric.buildActivity((Class<Activity>) r[0]).setup().get();
            // Each pass presses generate while field f and all later fields are still empty,
            // expects that field's toast and no start, then fills the field. For the short-message
            // row the first toast is "请输入短信号码" and the second is "请输入短信内容".
            for (int f = 2; f < r.length; f += 2) {
                click(a, "生成二维码");
                assertEquals(r[f + 1], ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(a).getNextStartedActivity());
                ((EditText) a.findViewById((Integer) r[f])).setText(v[f / 2 - 1]);
            }
            click(a, "生成二维码");
            assertEquals(r[1], started(a, MubanQrcodeActivity.class));
            assertTrue(a.isFinishing());
        }
    }

    // URL quick buttons append their text and leave the cursor at the end for what is typed next.
    @Test
    public void urlQuickButtonsAppend() {
        Activity a = Robolectric.buildActivity(NetAddrActivity.class).setup().get();
        EditText e = a.findViewById(R.id.etContent);
        click(a, "https://");
        click(a, "www.");
        e.getText().insert(e.getSelectionStart(), "qq");
        click(a, ".com");
        click(a, "生成二维码");
        assertEquals("https://www.qq.com", started(a, MubanQrcodeActivity.class));
    }

    // QR screen: code decodes to the content (Chinese too); 模板 tab with the spaced 4-column grid,
    // a row of it shown above the banner; a template cell sets the code's background, the first brings white back.
    @Test
    public void qrScreenShowsCodeAndTemplates() throws Exception {
        // Ads are turned on and given a banner id so the banner view has a child to count further
        // down.
        AppConfig.adsDisabled = false;
        AppConfig.setBannerCodeId("b");
        String content = "姓名：张三\n电话：10086";
        Activity a = Robolectric.buildActivity(MubanQrcodeActivity.class,
                new Intent().putExtra("content", content)).setup().get();
        // Lets the work that was posted during setup finish before the QR image is read.
        idle();
        Bitmap bm = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        // Every ARGB pixel is copied into px. RGBLuminanceSource turns the pixels into luminance,
        // HybridBinarizer turns that into black and white, and QRCodeReader decodes the result, so
        // equal text shows the Chinese content survived encoding.
        int w = bm.getWidth(), h = bm.getHeight(), px[] = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        assertEquals(content, new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
        QMUITabSegment tabs = a.findViewById(R.id.tabSegment);
        assertEquals("模板", tabs.getTab(0).getText().toString());
        RecyclerView list = a.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getItemCount());
        // s is 14 dp in pixels. Column c gets a left inset of c * s / 4 with integer division, so
        // for s = 14 the four columns get 0, 3, 7 and 10.
        int s = QMUIDisplayHelper.dp2px(a, 14);
        for (int c = 0; c < 4; c++)
            assertEquals(c * s / 4, list.getLayoutManager().getLeftDecorationWidth(list.getChildAt(c)));
        assertTrue(((ViewGroup) a.findViewById(R.id.bannerView)).getChildCount() > 0);
        // If the first cell's bottom sits inside the list's padded height, a full row of templates
        // shows with the banner on screen.
        assertTrue(list.getChildAt(0).getBottom() <= list.getHeight() - list.getPaddingBottom());
        View bg = a.findViewById(R.id.qrBackground);
        // Cells 1 and 3 must give backgrounds with the same pixels as muban1 and muban3; sameAs
        // compares pixels, not drawable objects.
        for (int c : new int[]{1, 3}) {
            list.getChildAt(c).performClick();
            idle();
            int id = c == 1 ? R.mipmap.muban1 : R.mipmap.muban3;
            assertTrue(((BitmapDrawable) bg.getBackground()).getBitmap().sameAs(((BitmapDrawable) a.getDrawable(id)).getBitmap()));
        }
        list.getChildAt(0).performClick();
        idle();
        // The cast also checks that the template background was replaced, because a BitmapDrawable
        // left in place would throw here.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) bg.getBackground()).getColor());
    }

    // 保存 writes a PNG into Pictures; a code area with no size, or a Pictures that can't be written, fails.
    @Test
    public void saveWritesPngOrFails() throws Exception {
        Activity a = Robolectric.buildActivity(MubanQrcodeActivity.class,
                new Intent().putExtra("content", "hello")).setup().get();
        // The public Pictures directory. The count of one below assumes it held no .png before
        // this save.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        save(a, "保存成功，可在相册中查看");
        File[] f = dir.listFiles((d, n) -> n.endsWith(".png"));
        assertTrue(f.length == 1 && f[0].length() > 0);
        View area = a.findViewById(R.id.saveArea);
        // A zero-size save area leaves nothing to draw, so the second save must show the failure
        // toast and add no file.
        area.getLayoutParams().width = area.getLayoutParams().height = 0;
        area.requestLayout();
        idle();
        save(a, "保存失败，请重试");
        assertEquals(1, dir.listFiles((d, n) -> n.endsWith(".png")).length);
        // File.delete removes only an empty directory, so the PNG goes first; the assertion then
        // confirms the directory is gone before the link takes its path.
        f[0].delete();
        assertTrue(dir.delete());
        java.nio.file.Files.createSymbolicLink(dir.toPath(), new File("/proc").toPath()); // no file can be made there
        // A new activity is used because the first one's save area now has zero size, which would
        // fail for another reason.
        save(Robolectric.buildActivity(MubanQrcodeActivity.class, new Intent().putExtra("content", "hello")).setup().get(), "保存失败，请重试");
    }

    static void save(Activity a, String toast) throws Exception {
        // Clearing old toasts keeps a toast from the last save from ending the wait early.
        ShadowToast.reset();
        click(a, "保存");
        // Polls up to 250 times at 20 ms, about 5 s. Sleeping as well as idling lets work off the
        // main thread go on and post its toast.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
