/*
 * Grid adapter whose items are drawable resource ids, each shown in the image view of item_image.
 */
package dimensional.two.code.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import dimensional.two.code.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码模板列表，每格一张模板图
 */
public class ImageAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ImageAdapter(List<Integer> data) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        super(R.layout.item_image, new ArrayList<>(data));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.image, item);
    }
}
