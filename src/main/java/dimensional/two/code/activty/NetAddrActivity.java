/*
 * Lets the user type or compose a web address and hands it to the QR screen. btnClick appends the
 * tapped button's label to the input, and generateClick starts MubanQrcodeActivity with the text
 * and closes this screen, or shows a prompt when the input is empty.
 */
package dimensional.two.code.activty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;
import dimensional.two.code.ViewIds;
import dimensional.two.code.ads.AdBaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class NetAddrActivity extends AdBaseActivity {
	private HashMap viewCache;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_net_addr;
	}

	@Override
	protected void initView() {
		((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).setTitle("网址");
		((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				NetAddrActivity.this.finish();
			}
		});

		showAds((FrameLayout) this.findCachedView(ViewIds.bannerView));
	}

	/**
	 * Looks up a view once and then serves it from viewCache; a null lookup result is stored but
	 * looked up again on the next call.
	 */
	public View findCachedView(int viewId) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View cached = (View) this.viewCache.get(viewId);
		if (cached == null) {
			View found = findViewById(viewId);
			this.viewCache.put(viewId, found);
			return found;
		} else {
			return cached;
		}
	}

	public final void btnClick(View v) {
		Intrinsics.checkNotNullParameter(v, "v");
		String btnText = ((Button) v).getText().toString();
		StringBuilder builder = new StringBuilder();
		EditText etContent = (EditText) this.findCachedView(ViewIds.etContent);
		String newText = builder.append(etContent.getText()).append(btnText).toString();
		etContent.setText(newText);
		etContent.setSelection(newText.length());
	}

	public final void generateClick(View v) {
		Intrinsics.checkNotNullParameter(v, "v");
		EditText etContent = (EditText) this.findCachedView(ViewIds.etContent);
		String content = etContent.getText().toString();
		// Only an empty field is rejected; text that is only spaces still goes through.
		if (content.length() > 0) {
			MubanQrcodeActivity.Launch.start(this.activity, content);
			this.finish();
		} else {
			Toast.makeText(this.activity, "请输入网址信息", Toast.LENGTH_SHORT).show();
		}
	}
}
