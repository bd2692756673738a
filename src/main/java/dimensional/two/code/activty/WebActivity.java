/*
 * Shows a web page in a ProgressWebView. It reads the "url" and "title" extras from the launching
 * Intent and closes at once when url is missing or empty. A missing title becomes "详情". topBar and
 * webView are filled by the Butter Knife binding in WebActivity_ViewBinding.
 */
package dimensional.two.code.activty;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;
import dimensional.two.code.base.BaseActivity;
import dimensional.two.code.view.ProgressWebView;

public class WebActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // finish() does not stop this method, so the return keeps an empty url from reaching
        // loadUrl.
        if (TextUtils.isEmpty(url)){
            finish();
            return;
        }
        if (TextUtils.isEmpty(title)){
            title = "详情";
        }
        topBar.setTitle(title);
        // The method reference fits OnClickListener because onBackClick takes a single View.
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(this::onBackClick);

        webView.loadUrl(url);

    }
}
