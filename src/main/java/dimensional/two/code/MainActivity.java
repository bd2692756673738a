/*
 * Home screen with three pages under a bottom tab bar. initView builds the tabs first, then the
 * fragment pager, and then links the two. Tab order and fragment order must match: position 0 is
 * 生成, 1 is 扫描 and 2 is 识别. Views are looked up once through findCachedView and kept in viewCache.
 */
package dimensional.two.code;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import dimensional.two.code.adapter.FragmentListAdapter;
import dimensional.two.code.ads.AdBaseActivity;
import dimensional.two.code.base.BaseFragment;
import dimensional.two.code.fragment.HomeFrament;
import dimensional.two.code.fragment.Tab2Frament;
import dimensional.two.code.fragment.Tab3Frament;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainActivity extends AdBaseActivity {
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        this.setupTabs();
        this.setupPager();
    }

    /**
     * Builds one tab from the shared builder with its own icons and title. The text is grey when
     * idle and blue when selected, and the icons are drawn as supplied rather than tinted.
     */
    private QMUITab buildTab(QMUITabBuilder builder, int normalIcon, int selectedIcon, String title) {
        return builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIcon))
                .setSelectedDrawable(ContextCompat.getDrawable(this, selectedIcon))
                .setText(title)
                .setColor(Color.parseColor("#828282"), Color.parseColor("#33AFFE"))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
    }

    /**
     * Swiping is turned off, so pages change only through the tabs. Text and icon sizes are set
     * once on the builder and reused by every buildTab call.
     */
    private void setupTabs() {
        ((QMUIViewPager) this.findCachedView(ViewIds.pager)).setSwipeable(false);
        QMUITabSegment tabSegment = (QMUITabSegment) this.findCachedView(ViewIds.tabSegment);
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setSelectedIconScale(1.0F);
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 12), QMUIDisplayHelper.sp2px(this, 12));
        builder.setNormalIconSizeInfo(QMUIDisplayHelper.dp2px(this, 24), QMUIDisplayHelper.dp2px(this, 24));
        builder.setDynamicChangeIconColor(false);
        tabSegment.addTab(buildTab(builder, R.mipmap.tab_home_normal, R.mipmap.tab_home_select, "生成"));
        tabSegment.addTab(buildTab(builder, R.mipmap.tab_scan_normal, R.mipmap.tab_scan_select, "扫描"));
        tabSegment.addTab(buildTab(builder, R.mipmap.tab_ocr_normal, R.mipmap.tab_ocr_select, "识别"));
        tabSegment.notifyDataChanged();
    }

    private void setupPager() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new Tab3Frament());
        QMUIViewPager pager = (QMUIViewPager) this.findCachedView(ViewIds.pager);
        // With three pages, a limit of three keeps every fragment alive while switching tabs.
        pager.setOffscreenPageLimit(fragments.size());
        // The next call links tab bar and pager with false, so the tabs built in setupTabs are
        // kept rather than rebuilt from adapter titles.
        pager.setAdapter(new FragmentListAdapter(this.getSupportFragmentManager(), fragments));
        ((QMUITabSegment) this.findCachedView(ViewIds.tabSegment)).setupWithViewPager(pager, false);
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(viewId);
        // A view that findViewById cannot find is stored as null, which reads as a miss, so it is
        // looked up again on the next call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
