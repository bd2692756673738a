package dimensional.two.code.activty;

import android.app.Activity;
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
  private HashMap _$_findViewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_text;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).setTitle("文本");
    ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        TextActivity.this.finish();
      }
    });
    this.showAds((FrameLayout)this._$_findCachedViewById(ViewIds.bannerContainer));
  }

  public View _$_findCachedViewById(int id) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View)this._$_findViewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return view;
  }

  public final void generateClick(View v) {
    EditText editText = (EditText)this._$_findCachedViewById(ViewIds.etContent);
    String content = editText.getText().toString();
    boolean notEmpty;
    if (content.length() > 0) {
      notEmpty = true;
    } else {
      notEmpty = false;
    }

    if (notEmpty) {
      MubanQrcodeActivity.Launcher launcher = MubanQrcodeActivity.Launch;
      Activity context = this.activity;
      launcher.start(context, content);
      this.finish();
    } else {
      int duration = 0;
      Toast.makeText(this.activity, "请输入内容", duration).show();
    }

  }
}
