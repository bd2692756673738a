/*
 * List adapter for saved scan records that shows each record's date and content text in
 * item_record.
 */
package dimensional.two.code.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import dimensional.two.code.R;
import dimensional.two.code.entity.RecordModel;

/**
 * 扫描记录列表
 */
public class RecordAdapter extends BaseQuickAdapter<RecordModel, BaseViewHolder> {

    public RecordAdapter() {
        // No data list is passed, so the list starts empty.
        super(R.layout.item_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecordModel item) {
        holder.setText(R.id.tvDate, item.getDate());
        holder.setText(R.id.tvContent, item.getContent());
    }
}
