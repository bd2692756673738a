/*
 * A WebView with a 3 dp horizontal progress bar fixed at its top edge. JavaScript is enabled, and
 * a plain WebViewClient keeps link navigation inside the view. The WebChromeClient shows and
 * updates the bar below 100 and hides it at 100.
 */
package dimensional.two.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 顶部带细进度条的 WebView，进度由 WebChromeClient 更新，加载完成后隐藏；链接在本控件内打开
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView is an AbsoluteLayout, so this LayoutParams takes width, height, x and y.
        // Position 0,0 puts the bar at the top, full width.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(context, 3), 0, 0));

        getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, clicked links would be handed to an external browser.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value under 100 makes the bar visible again, so each new page load shows it
                // anew.
                if (newProgress >= 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
