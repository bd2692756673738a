package dimensional.two.code.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

import dimensional.two.code.R;

public class Tab2Frament_ViewBinding implements Unbinder {
    public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
        target.list1 = c.c(source, R.id.list1, "field 'list1'", RecyclerView.class);
        target.iv_empty = c.c(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
        target.mine = c.c(source, R.id.mine, "field 'mine'", ImageView.class);
        target.scan = c.c(source, R.id.scan, "field 'scan'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
