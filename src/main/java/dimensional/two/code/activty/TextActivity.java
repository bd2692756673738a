/*
 * Screen that turns free text into QR content. initView sets the title, a back button that
 * finishes the screen, and the ads. generateClick passes the field text unchanged to the QR
 * template screen, or shows a toast when it is empty. findCachedView keeps found views in a
 * per-instance map.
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

public final class TextActivity extends AdBaseActivity {
  /**
   * Maps view id to view; created lazily on the first lookup.
   */
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_text;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("文本");
    ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        TextActivity.this.finish();
      }
    });
    this.showAds((FrameLayout)this.findCachedView(ViewIds.bannerContainer));
  }

  /**
   * Returns the cached view for the id, or calls findViewById and stores the result.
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
    EditText editText = (EditText)this.findCachedView(ViewIds.etContent);
    String content = editText.getText().toString();
    // Only the length is tested, so text made only of spaces counts as content.
    if (content.length() > 0) {
      MubanQrcodeActivity.Launch.start(this.activity, content);
      // Closing here means back from the QR screen does not return to this input.
      this.finish();
    } else {
      Toast.makeText(this.activity, "请输入内容", Toast.LENGTH_SHORT).show();
    }

  }
}
