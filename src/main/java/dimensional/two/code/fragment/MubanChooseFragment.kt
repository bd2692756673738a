/*
 * Shows a four-column grid of template images and reports the tapped one to the hosting
 * MubanQrcodeActivity as its new background. Views are looked up through a per-fragment cache that
 * fills on first lookup and is emptied when the view is destroyed.
 */
package dimensional.two.code.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dimensional.two.code.R
import dimensional.two.code.activty.MubanQrcodeActivity
import dimensional.two.code.adapter.ImageAdapter
import dimensional.two.code.base.BaseFragment
import dimensional.two.code.grid.GridSpacingItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import java.util.HashMap

class MubanChooseFragment : BaseFragment() {
    /**
     * Assigned in initViews, so the click listener and any other access must come after that call.
     */
    private lateinit var adapter: ImageAdapter
    
    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_muban
    }

    override fun initViews() {
        super.initViews()
        // List order sets the positions, so the clear logo must stay at index 0 for the click
        // handler.
        adapter = ImageAdapter(
            listOf(
                R.mipmap.clear_logo, R.mipmap.muban1, R.mipmap.muban2, R.mipmap.muban3, R.mipmap.muban4,
                R.mipmap.muban5, R.mipmap.muban7, R.mipmap.muban9
            )
        )

        (getCachedView(R.id.list) as RecyclerView).layoutManager = GridLayoutManager(activity, 4)
        (getCachedView(R.id.list) as RecyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                QMUIDisplayHelper.dp2px(activity, 14),
                QMUIDisplayHelper.dp2px(activity, 14)
            )
        )
        (getCachedView(R.id.list) as RecyclerView).adapter = adapter
        // Requires the fragment to be hosted by MubanQrcodeActivity, since the activity is cast
        // without a check.
        adapter.setOnItemClickListener { _, _, position ->
            // The first item is the clear entry, which passes -1 instead of a template resource
            (activity as MubanQrcodeActivity).setWhiteBackground(if (position == 0) -1 else adapter.getItem(position))
        }

    }
    private var viewCache: HashMap<Int, View>? = null
    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // On a miss, the fragment's root view is searched and only a found view is stored; before
        // the view exists this returns null.
        return viewCache?.get(id) ?: getView()?.findViewById<View>(id)?.also {
            viewCache?.put(id, it)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops views from the old hierarchy being returned after the view is
        // recreated.
        clearViewCache()
    }
}
