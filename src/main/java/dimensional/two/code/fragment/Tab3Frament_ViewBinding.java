package dimensional.two.code.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import dimensional.two.code.R;

public class Tab3Frament_ViewBinding implements Unbinder {
    public Tab3Frament_ViewBinding(final Tab3Frament target, View source) {
        View view;
        view = c.b(source, R.id.mine, "field 'mine' and method 'onClick'");
        target.mine = c.a(view, R.id.mine, "field 'mine'", ImageView.class);
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = c.b(source, R.id.start, "method 'onClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
