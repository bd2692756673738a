/*
 * Dislike dialog for banner ads. onCreate builds a white vertical list with one text row per
 * filter word from the DislikeInfo given at construction. Tapping a row reports that word to the
 * filter listener, if one is set, and closes the dialog.
 */
package dimensional.two.code.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

/**
 * banner 广告的不感兴趣弹框，列出原因，点击后回调并关闭
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private final DislikeInfo dislikeInfo;
    private FilterClickListener filterClickListener;
    private ShowListener showListener;

    public interface FilterClickListener {
        void onFilterSelected(FilterWord filterWord);
    }

    public interface ShowListener {
    }

    public DislikeDialog(Activity activity, DislikeInfo dislikeInfo) {
        super(activity);
        this.dislikeInfo = dislikeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels, for example 32 px at density 2.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        // With no filter words, the dialog shows only an empty white panel.
        for (FilterWord word : dislikeInfo.getFilterWords()) {
            TextView item = new TextView(getContext());
            item.setText(word.getName());
            item.setTextColor(Color.BLACK);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it can be set any time before a row is
                    // tapped. Without a listener the dialog still closes.
                    if (filterClickListener != null) {
                        filterClickListener.onFilterSelected(word);
                    }
                    dismiss();
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setFilterClickListener(FilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }
}
