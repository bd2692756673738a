/*
 * Butter Knife binder that fills WebActivity's topBar and webView by id from the source view.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind does nothing,
 * so the fields keep their references.
 */
package dimensional.two.code.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;
import dimensional.two.code.view.ProgressWebView;

public class WebActivity_ViewBinding implements Unbinder {
  public WebActivity_ViewBinding(WebActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
  }

}
