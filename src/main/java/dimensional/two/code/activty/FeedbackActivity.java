/*
 * Feedback screen. It passes the typed text to a share chooser as plain text, with the app name
 * plus 反馈 as the subject.
 */
package dimensional.two.code.activty;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;
import dimensional.two.code.base.BaseActivity;

/**
 * 意见反馈：把填写的内容交给系统的邮件或分享应用发出
 */
public class FeedbackActivity extends BaseActivity {
    private EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        etContent = findViewById(R.id.etContent);
        findViewById(R.id.submit).setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        // The text is trimmed first, so input of only spaces counts as empty and shows the prompt.
        String text = etContent.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "反馈");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "发送反馈"));
        // The form closes right after the chooser starts, so returning from the chosen app does
        // not land on it again.
        finish();
    }
}
