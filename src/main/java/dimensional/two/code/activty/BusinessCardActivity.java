/*
 * Business-card form. It reads a name and a phone number, requires both, joins them into a
 * two-line labelled text and hands that text to the template QR screen. The top bar has a back
 * button, and a banner ad is shown below the form.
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

public final class BusinessCardActivity extends AdBaseActivity {
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_business_card;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("名片");
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        BusinessCardActivity.this.finish();
      }
    });
    // showAds comes from AdBaseActivity and fills the banner container.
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

  /**
   * The name is checked first, so with both fields empty only the name prompt appears. For
   * example, name A and number 123 give 姓名：A with 电话：123 on the next line. The form closes after
   * launching the QR screen, so back skips past it.
   */
  public final void generateClick(View v) {
    String name = ((EditText)this.findCachedView(ViewIds.etName)).getText().toString();
    String number = ((EditText)this.findCachedView(ViewIds.etNumber)).getText().toString();
    if (name.length() == 0) {
      Toast.makeText(this.activity, "请输入姓名", Toast.LENGTH_SHORT).show();
    } else if (number.length() == 0) {
      Toast.makeText(this.activity, "请输入电话", Toast.LENGTH_SHORT).show();
    } else {
      String qrContent = "姓名：" + name + "\n电话：" + number;
      MubanQrcodeActivity.Launch.start(this.activity, qrContent);
      this.finish();
    }
  }
}
