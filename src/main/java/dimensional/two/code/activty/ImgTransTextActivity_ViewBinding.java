/*
 * Connects ImgTransTextActivity's annotated fields and its click handler to views found under
 * source. It looks up the six fields by id and casts each to its type, and it makes both the copy
 * and the scan views forward their clicks to onViewClick.
 */
package dimensional.two.code.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;

public class ImgTransTextActivity_ViewBinding implements Unbinder {
	public ImgTransTextActivity_ViewBinding(final ImgTransTextActivity target, View source) {
		// findRequiredViewAsType throws an exception naming the field when a view is absent, so
		// the layout must contain every one of these ids.
		target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
		target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
		target.tvShibie = Utils.findRequiredViewAsType(source, R.id.tvShibie, "field 'tvShibie'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
		target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
		// DebouncingOnClickListener drops a click that follows another too closely, so quick
		// repeat taps reach onViewClick once.
		Utils.findRequiredView(source, R.id.copy, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClick(v);
			}
		});
		Utils.findRequiredView(source, R.id.scan, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClick(v);
			}
		});
	}

	public void unbind() {
	}
}
