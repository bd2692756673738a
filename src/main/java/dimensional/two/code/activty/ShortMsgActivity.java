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

public final class ShortMsgActivity extends AdBaseActivity {
  private HashMap _$_findViewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_short_msg;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).setTitle("短信");
    ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        ShortMsgActivity.this.finish();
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
    EditText editText = (EditText)this._$_findCachedViewById(ViewIds.etNumber);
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
      message = "请输入短信号码";
      duration = 0;
      Toast.makeText(context, message, duration).show();
    } else {
      editText = (EditText)this._$_findCachedViewById(ViewIds.etContent);
      if (editText.getText().toString().length() == 0) {
        isEmpty = true;
      } else {
        isEmpty = false;
      }

      if (isEmpty) {
        context = this.activity;
        message = "请输入短信内容";
        duration = 0;
        Toast.makeText(context, message, duration).show();
      } else {
        StringBuilder builder = (new StringBuilder()).append("短信号码：");
        editText = (EditText)this._$_findCachedViewById(ViewIds.etNumber);
        String value = String.valueOf(editText.getText());
        builder = builder.append(value).append("\n短信内容：");
        editText = (EditText)this._$_findCachedViewById(ViewIds.etContent);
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
