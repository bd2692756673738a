/*
 * Shows a QR code for text passed in by intent, over an optional background image, with a
 * single-tab template pager below it, and saves the framed result to the album. initView reads the
 * extras, builds the tab and then the pager, encodes the content into the image view and fills the
 * banner. The Save button only calls startVideoAd; the save itself runs from onAdClosed, which
 * captures the save area on the UI thread and writes the bitmap on a worker thread. Every view
 * lookup goes through findCachedView, so views are located once and reused.
 */
package dimensional.two.code.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import dimensional.two.code.R;
import dimensional.two.code.ViewIds;
import dimensional.two.code.ads.AdBaseActivity;
import dimensional.two.code.helper.qrcode.QrCodeEncoder;
import dimensional.two.code.base.BaseFragment;
import dimensional.two.code.fragment.MubanChooseFragment;
import dimensional.two.code.util.ImageUtils;
import dimensional.two.code.adapter.FragmentListAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class MubanQrcodeActivity extends AdBaseActivity {

    private String qrContent;
    /**
     * Single shared entry point for starting this screen; the private constructor keeps it the
     * only instance.
     */
    public static final Launcher Launch = new Launcher();
    /**
     * Maps a view id to its View, created on first use by findCachedView; the raw type holds
     * Integer keys and View values.
     */
    private HashMap viewCache;

    // 黑色和白色
    private final int blackColor = Color.parseColor("#000000");
    private final int whiteColor = Color.parseColor("#ffffff");

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Adds imgResId so initView sets that resource as the QR background; start omits it, and
         * the -1 default then leaves the layout's background as it is.
         */
        public final void startWithImage(Context context, String content, int imgResId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(content, "content");
            Intent intent = new Intent(context, MubanQrcodeActivity.class);
            intent.putExtra("content", content);
            intent.putExtra("imgResId", imgResId);
            context.startActivity(intent);
        }

        public final void start(Context context, String content) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(content, "content");
            Intent intent = new Intent(context, MubanQrcodeActivity.class);
            intent.putExtra("content", content);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_muban_qrcode;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).setTitle(getString(R.string.app_name));
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MubanQrcodeActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).addRightTextButton("保存", R.id.qmui_dialog_edit_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Saving is not done here; onAdClosed triggers saveToAlbum.
                startVideoAd();
            }
        });
        // A missing "content" extra gives the four-letter text "null", not a null reference,
        // because String.valueOf turns null into that text, and that text is then encoded.
        this.qrContent = String.valueOf(this.getIntent().getStringExtra("content"));
        // -1 is the marker for "no image given" and must match the check in setWhiteBackground.
        int imgResId = this.getIntent().getIntExtra("imgResId", -1);

        if(-1 != imgResId){
            this.setWhiteBackground(imgResId);
        }

        // Tabs are set up before the pager so that setupWithViewPager links the pager to the tab
        // already added.
        this.setupTabs();
        this.setupPager();
        this.showQrCode();
        this.showAds((FrameLayout) this.findCachedView(ViewIds.bannerView));
    }

    @Override
    protected void onAdClosed() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                MubanQrcodeActivity.this.saveToAlbum();
            }
        });
    }

    private final void showQrCode() {
        String content = this.qrContent;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("content");
        }

        // The encoded bitmap replaces whatever the image view showed, so calling this again after
        // qrContent changes redraws the code.
        Bitmap qrcode = QrCodeEncoder.encode(content);
        ((ImageView) this.findCachedView(ViewIds.qrImage)).setImageBitmap(qrcode);
    }

    /**
     * -1 paints a plain white background; any other value is used as a drawable resource id for
     * the QR frame.
     */
    public final void setWhiteBackground(int imgResId) {
        if (imgResId == -1) {
            ((LinearLayout) this.findCachedView(ViewIds.qrBackground)).setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            ((LinearLayout) this.findCachedView(ViewIds.qrBackground)).setBackgroundResource(imgResId);
        }
    }

    /**
     * Builds one tab from the shared builder: its text is grey #828282 when unselected and the
     * caller's color when selected, and icons are swapped between the two drawables rather than
     * tinted.
     */
    private final QMUITab buildTab(QMUITabBuilder builder, int normalIcon, int selectedIcon, String title, String normalColor) {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIcon));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedIcon));
        builder.setText(title);
        builder.setColor(Color.parseColor("#828282"), Color.parseColor(normalColor));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        return builder.build(this);
    }

    private final void setupTabs() {
        ((QMUIViewPager) this.findCachedView(ViewIds.pager)).setSwipeable(false);
        QMUITabBuilder builder = ((QMUITabSegment) this.findCachedView(ViewIds.tabSegment)).tabBuilder();
        builder.setSelectedIconScale(1.0F);
        // The same 13sp size is given for both normal and selected text, so the label does not
        // resize when selected.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        builder.setDynamicChangeIconColor(false);
        ((QMUITabSegment) this.findCachedView(ViewIds.tabSegment))
                .addTab(buildTab(builder, R.mipmap.muban_normal, R.mipmap.muban_select, "模板", "#33AFFE"));

        ((QMUITabSegment) this.findCachedView(ViewIds.tabSegment)).notifyDataChanged();
    }

    private final void setupPager(){

        final ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new MubanChooseFragment());
        QMUIViewPager pager = (QMUIViewPager) this.findCachedView(ViewIds.pager);
        FragmentListAdapter adapter = new FragmentListAdapter(this.getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        ((QMUITabSegment) this.findCachedView(ViewIds.tabSegment)).setupWithViewPager(pager, false);
    }

    private final void saveToAlbum() {
        this.showLoading("正在保存");
        // The view is drawn here on the UI thread; only the file is written on the worker thread.
        final Bitmap bitmap = ImageUtils.captureView(findCachedView(ViewIds.saveArea));
        (new Thread(new Runnable() {
            @Override
            public final void run() {
                // A null capture or a null return from saveBitmap both lead to the failure toast;
                // either way the loading dialog is dismissed on the UI thread.
                if (bitmap != null && ImageUtils.saveBitmap(bitmap) != null) {
                    MubanQrcodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MubanQrcodeActivity.this.dismissLoading();
                            Toast.makeText(MubanQrcodeActivity.this.activity, "保存成功，可在相册中查看", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    MubanQrcodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MubanQrcodeActivity.this.dismissLoading();
                            Toast.makeText(MubanQrcodeActivity.this.activity, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        })).start();
    }

    /**
     * Returns the view for viewId, looking it up only on first request; for example, the first
     * call with topbar runs findViewById and stores it, and later calls return the stored view. A
     * null result is stored too, but a null from the map triggers another lookup on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
