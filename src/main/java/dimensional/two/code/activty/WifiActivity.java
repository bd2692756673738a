/*
 * Screen for Wi-Fi QR content: the user enters an account and a password, and both must be
 * non-empty. They are joined into a two-line text and passed to the QR template screen, and this
 * screen then finishes. An empty field produces a toast, checked account first. Views come from
 * findCachedView, which memoises findViewById results per id.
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

public final class WifiActivity extends AdBaseActivity {
  /**
   * Maps view id to view; created lazily on the first findCachedView call.
   */
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_wifi;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("无线WIFI");
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        WifiActivity.this.finish();
      }
    });
    // Requests an interstitial and loads a banner into this container (see
    // AdBaseActivity.showAds).
    this.showAds((FrameLayout)this.findCachedView(ViewIds.bannerContainer));
  }

  /**
   * Checks viewCache first, then calls findViewById and stores the result under the autoboxed id.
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
    EditText editText = (EditText)this.findCachedView(ViewIds.etName);
    // The account is checked before the password, so with both fields empty only the account toast
    // appears.
    if (editText.getText().toString().length() == 0) {
      Toast.makeText(this.activity, "请输入账号", Toast.LENGTH_SHORT).show();
    } else {
      editText = (EditText)this.findCachedView(ViewIds.etPassword);
      if (editText.getText().toString().length() == 0) {
        Toast.makeText(this.activity, "请输入密码", Toast.LENGTH_SHORT).show();
      } else {
        StringBuilder builder = (new StringBuilder()).append("账号：");
        editText = (EditText)this.findCachedView(ViewIds.etName);
        String value = String.valueOf(editText.getText());
        builder = builder.append(value).append("\n密码：");
        editText = (EditText)this.findCachedView(ViewIds.etPassword);
        value = String.valueOf(editText.getText());
        // For example, account home and password 1234 give "账号：home" and "密码：1234" joined by a
        // newline.
        String qrContent = builder.append(value).toString();
        MubanQrcodeActivity.Launch.start(this.activity, qrContent);
        // Finishing after the launch keeps the filled form off the back stack.
        this.finish();
      }
    }
  }
}
