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

public final class WifiActivity extends AdBaseActivity {
  private HashMap _$_findViewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_wifi;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).setTitle("无线WIFI");
    ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        WifiActivity.this.finish();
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
    EditText editText = (EditText)this._$_findCachedViewById(ViewIds.etName);
    int duration;
    Activity context;
    String message;
    boolean isEmpty;
    if (editText.getText().toString().length() == 0) {
      isEmpty = true;
    } else {
      isEmpty = false;
    }

    if (isEmpty) {
      context = this.activity;
      message = "请输入账号";
      duration = 0;
      Toast.makeText(context, message, duration).show();
    } else {
      editText = (EditText)this._$_findCachedViewById(ViewIds.etPassword);
      if (editText.getText().toString().length() == 0) {
        isEmpty = true;
      } else {
        isEmpty = false;
      }

      if (isEmpty) {
        context = this.activity;
        message = "请输入密码";
        duration = 0;
        Toast.makeText(context, message, duration).show();
      } else {
        StringBuilder builder = (new StringBuilder()).append("账号：");
        editText = (EditText)this._$_findCachedViewById(ViewIds.etName);
        String value = String.valueOf(editText.getText());
        builder = builder.append(value).append("\n密码：");
        editText = (EditText)this._$_findCachedViewById(ViewIds.etPassword);
        value = String.valueOf(editText.getText());
        String qrContent = builder.append(value).toString();
        MubanQrcodeActivity.Launcher launcher = MubanQrcodeActivity.Launch;
        context = this.activity;
        launcher.start(context, qrContent);
        this.finish();
      }
    }
  }
}
