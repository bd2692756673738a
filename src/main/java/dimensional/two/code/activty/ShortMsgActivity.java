/*
 * Screen where the user enters a phone number and a message, then opens the QR template screen
 * with a two-line text built from them. initView sets up the top bar title, a back button that
 * finishes the screen, and the ads. generateClick requires both fields to be non-empty and shows a
 * toast for the first empty one. Views are fetched through findCachedView, which stores each found
 * view in a per-instance map so later lookups skip findViewById.
 */
package dimensional.two.code.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;
import dimensional.two.code.ViewIds;
import dimensional.two.code.ads.AdBaseActivity;

import java.util.HashMap;

public final class ShortMsgActivity extends AdBaseActivity {
  /**
   * Maps view id to view; created lazily on the first findCachedView call.
   */
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_short_msg;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("短信");
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        ShortMsgActivity.this.finish();
      }
    });
    // Requests an interstitial and loads a banner into this container (see
    // AdBaseActivity.showAds).
    this.showAds((FrameLayout)this.findCachedView(ViewIds.bannerContainer));
  }

  /**
   * Looks the id up in viewCache first and falls back to findViewById, storing the result under
   * the autoboxed id so later calls reuse it.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  public final void generateClick(View v) {
    EditText editText = (EditText)this.findCachedView(ViewIds.etNumber);
    // The number is checked before the content, so with both fields empty only the number toast is
    // shown.
    if (editText.getText().toString().length() == 0) {
      Toast.makeText(this.activity, "请输入短信号码", Toast.LENGTH_SHORT).show();
    } else {
      editText = (EditText)this.findCachedView(ViewIds.etContent);
      if (editText.getText().toString().length() == 0) {
        Toast.makeText(this.activity, "请输入短信内容", Toast.LENGTH_SHORT).show();
      } else {
        StringBuilder builder = (new StringBuilder()).append("短信号码：");
        editText = (EditText)this.findCachedView(ViewIds.etNumber);
        String value = String.valueOf(editText.getText());
        builder = builder.append(value).append("\n短信内容：");
        editText = (EditText)this.findCachedView(ViewIds.etContent);
        value = String.valueOf(editText.getText());
        // For example, number 10086 and content hi give "短信号码：10086" and "短信内容：hi" joined by a
        // newline.
        String qrContent = builder.append(value).toString();
        MubanQrcodeActivity.Launch.start(this.activity, qrContent);
        // Finishing after the launch means going back from the QR screen skips this form.
        this.finish();
      }
    }
  }
}
