/*
 * Tapping an item toggles it in selectedMedia, and the order of that list numbers the badges.
 * convert reads the list to show each badge and mask. Items are matched by path rather than by
 * object identity.
 */
package dimensional.two.code.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import dimensional.two.code.R
import dimensional.two.code.entity.MediaModel

/**
 * 媒体选择网格，点击切换选中，超过 max 时回调 onMaxListener
 */
class MediaAdapter(data: ArrayList<MediaModel>, private val max: Int, selected: ArrayList<MediaModel> = ArrayList()) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_media, data) {
    /**
     * Copy of the preselected items; getSelectedMedia hands out this live list.
     */
    private val selectedMedia = ArrayList(selected)
    private var maxListener: (() -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position -> toggle(position) }
    }

    fun onMaxListener(l: () -> Unit) {
        maxListener = l
    }

    fun getSelectedMedia(): ArrayList<MediaModel> {
        return selectedMedia
    }

    private fun indexOfSelected(item: MediaModel): Int {
        return selectedMedia.indexOfFirst { it.path == item.path }
    }

    private fun toggle(position: Int) {
        val item = getItem(position)
        val index = indexOfSelected(item)
        // Removing an item shifts the numbers of later picks. For example, with A, B and C
        // selected, dropping A makes B 1 and C 2, so the whole grid is rebound.
        if (index >= 0) {
            selectedMedia.removeAt(index)
            // 其余已选项的序号随之变化
            notifyDataSetChanged()
            return
        }
        // At the limit nothing is added, and only the listener runs, if one is set.
        if (selectedMedia.size >= max) {
            maxListener?.invoke()
            return
        }
        selectedMedia.add(item)
        // Adapter positions include header rows, so the header count is added.
        notifyItemChanged(position + headerLayoutCount)
    }

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        Glide.with(holder.itemView).load(item.path).centerCrop().into(holder.getView<ImageView>(R.id.ivThumb))
        // 音频没有缩略图，显示文件名
        holder.setText(R.id.tvName, item.name)
        // The name is hidden for types 1 and 2 and shown for every other type.
        holder.setGone(R.id.tvName, item.type == 1 || item.type == 2)
        val index = indexOfSelected(item)
        holder.setText(R.id.tvCheck, (index + 1).toString())
        holder.setGone(R.id.tvCheck, index < 0)
        holder.setGone(R.id.viewMask, index < 0)
    }
}
