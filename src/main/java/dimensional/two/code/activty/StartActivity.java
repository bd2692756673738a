/*
 * Entry screen that gates the app on privacy consent. When PrivacyDialog.showIfNeeded returns
 * false it opens LauncherActivity right away. Otherwise the callback decides: agree opens
 * LauncherActivity and refuse only closes. In every case this screen finishes itself.
 */
package dimensional.two.code.activty;

import android.content.Intent;

import dimensional.two.code.R;
import dimensional.two.code.base.BaseActivity;
import dimensional.two.code.view.PrivacyDialog;

//我们的欢迎模块
public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        if (!PrivacyDialog.showIfNeeded(StartActivity.this, new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onAgree() {
                startActivity(new Intent(StartActivity.this,LauncherActivity.class));
                finish();
            }

            @Override
            public void onRefuse() {
                finish();
            }
        })) {
            // Reached only when showIfNeeded returned false, so no callback will start
            // LauncherActivity a second time.
            startActivity(new Intent(StartActivity.this,LauncherActivity.class));
            finish();
        }
    }
}
