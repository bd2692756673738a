/*
 * Shows a consent dialog for the user agreement and privacy policy until the user agrees once. The
 * agreement is stored as a boolean in the "privacy" preferences file. The two titles in the
 * message are clickable spans that open PrivacyActivity with type 1 or type 0. Agreeing saves the
 * flag and calls onAgree. Refusing calls onRefuse and saves nothing, so the next call shows the
 * dialog again. The return value tells the caller whether a dialog is now waiting for an answer.
 */
package dimensional.two.code.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import dimensional.two.code.R;
import dimensional.two.code.activty.PrivacyActivity;

public class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface PrivacyCallback {
        void onAgree();

        void onRefuse();
    }

    /**
     * 用户已同意过时返回 false；否则弹出隐私协议对话框并返回 true
     */
    public static boolean showIfNeeded(final Activity activity, final PrivacyCallback callback) {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Once the flag is true, no dialog is built and the caller can go on directly.
        if (preferences.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        String agreement = "《用户协议》";
        String policy = "《隐私政策》";
        String text = "欢迎使用" + activity.getString(R.string.app_name) + "！我们非常重视您的个人信息和隐私保护。"
                + "在使用我们的服务前，请您仔细阅读" + agreement + "和" + policy
                + "，您同意并接受全部条款后再开始使用我们的服务。";
        SpannableString message = new SpannableString(text);
        // indexOf finds the first occurrence of each bracketed title. Type 1 opens the agreement
        // and type 0 opens the policy.
        setLink(message, text.indexOf(agreement), agreement.length(), activity, 1);
        setLink(message, text.indexOf(policy), policy.length(), activity, 0);

        // Because the dialog cannot be cancelled, Back and outside taps do not close it, and one
        // of the two buttons must be chosen.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply writes the flag in the background, and the in-memory value is
                        // updated at once for later reads.
                        preferences.edit().putBoolean(KEY_AGREED, true).apply();
                        dialog.dismiss();
                        callback.onAgree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onRefuse();
                    }
                })
                .show();
        // The message view exists only after show(). Without LinkMovementMethod the ClickableSpans
        // would not receive taps.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return true;
    }

    private static void setLink(SpannableString message, int start, int length, final Activity activity, final int type) {
        // With exclusive bounds, text inserted at either edge of a span is not made part of the
        // link.
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
