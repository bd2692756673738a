/*
 * Shows recognition result text passed in the intent under the key content. The screen's only
 * action is the back button, which closes it.
 */
package dimensional.two.code.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;
import dimensional.two.code.base.BaseActivity;

/**
 * 拍照识别的结果，文字可选中复制
 */
public class DistinguishActivity extends BaseActivity {
    public static final Launcher launcher = new Launcher();

    /**
     * Shared through the static launcher field; the private constructor keeps it the only
     * instance. start and initView must agree on the content key.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public void start(Context context, String content) {
            Intent intent = new Intent(context, DistinguishActivity.class);
            intent.putExtra("content", content);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_distinguish;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("识别结果");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        ((TextView) findViewById(R.id.tvContent)).setText(getIntent().getStringExtra("content"));
    }

    private void onBackClick(View view) {
        finish();
    }
}
