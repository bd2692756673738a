/*
 * Binds Tab3Frament's layout. The view with id mine is both stored in target.mine and made
 * clickable, while the start, imgText and idCard views only get click listeners. All four
 * listeners call the same target.onClick, which tells them apart by view id. A missing id fails
 * the lookup with the quoted description.
 */
package dimensional.two.code.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dimensional.two.code.R;

public class Tab3Frament_ViewBinding implements Unbinder {
    public Tab3Frament_ViewBinding(final Tab3Frament target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.mine, "field 'mine' and method 'onClick'");
        target.mine = Utils.castView(view, R.id.mine, "field 'mine'", ImageView.class);
        // Debouncing ignores a repeat tap until the first has been handled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the views are wired for clicks only and are not stored.
        view = Utils.findRequiredView(source, R.id.start, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgText, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.idCard, "method 'onClick'");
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
