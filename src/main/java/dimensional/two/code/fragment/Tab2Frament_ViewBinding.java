/*
 * Fills Tab2Frament's four view fields from the inflated layout by id and checks each one against
 * its expected type. A missing or mistyped view fails here with the quoted field name. Click
 * handling for these views is set up in Tab2Frament.initViews.
 */
package dimensional.two.code.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dimensional.two.code.R;

public class Tab2Frament_ViewBinding implements Unbinder {
    public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
        target.recordList = Utils.findRequiredViewAsType(source, R.id.list1, "field 'recordList'", RecyclerView.class);
        target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
        target.mine = Utils.findRequiredViewAsType(source, R.id.mine, "field 'mine'", ImageView.class);
        target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
