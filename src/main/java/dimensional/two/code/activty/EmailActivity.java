/*
 * Email form. It requires an address and a message body, joins them into two labelled lines, opens
 * the template QR screen with that text and then closes. The top bar offers back, and a banner ad
 * is shown.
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

public final class EmailActivity extends AdBaseActivity {
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_email;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("邮箱");
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        EmailActivity.this.finish();
      }
    });
    this.showAds((FrameLayout)this.findCachedView(ViewIds.bannerContainer));
  }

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
    // The email field id comes from R.id directly because ViewIds has no entry for it.
    String email = ((EditText)this.findCachedView(R.id.etEmail)).getText().toString();
    String content = ((EditText)this.findCachedView(ViewIds.etContent)).getText().toString();
    // The address is checked before the content, so only one prompt shows at a time. For example,
    // x and hi give 邮箱地址：x followed by 邮件内容：hi.
    if (email.length() == 0) {
      Toast.makeText(this.activity, "请输入邮箱地址", Toast.LENGTH_SHORT).show();
    } else if (content.length() == 0) {
      Toast.makeText(this.activity, "请输入邮件内容", Toast.LENGTH_SHORT).show();
    } else {
      String qrContent = "邮箱地址：" + email + "\n邮件内容：" + content;
      MubanQrcodeActivity.Launch.start(this.activity, qrContent);
      this.finish();
    }
  }
}
