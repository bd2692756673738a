/*
 * Connects HomeFrament to its inflated layout. It looks up seven clickable views by id, stores the
 * ImageView under mine, and sends clicks on every one of them to the same target.onClick. Each
 * lookup fails with the quoted description if the id is absent from source, so the layout must
 * contain all seven ids. Because onClick reads view.getId(), these ids must match the cases in
 * HomeFrament.onAdClosed for a tap to lead anywhere.
 */
package dimensional.two.code.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dimensional.two.code.R;

public class HomeFrament_ViewBinding implements Unbinder {
    public HomeFrament_ViewBinding(final HomeFrament target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.mine, "field 'mine' and method 'onClick'");
        // The view found for the field also gets the listener below, so the settings icon is both
        // bound and clickable.
        target.mine = Utils.castView(view, R.id.mine, "field 'mine'", ImageView.class);
        // The debouncing listener ignores further taps until the main thread has handled the
        // first, so a quick double tap does not start two ads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The views after the first are only wired to the click handler, and no field holds them.
        view = Utils.findRequiredView(source, R.id.card, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.url, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
