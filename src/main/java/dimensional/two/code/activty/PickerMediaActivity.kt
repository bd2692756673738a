/*
 * Lets the user pick images, videos or audio from device storage and hands the chosen items back
 * to the caller. initView reads the picker options and any preselected items from the intent,
 * derives the title, builds the grid adapter and then asks for storage permission. Only when every
 * requested permission is granted does loadMedia pick a MediaLoader call by type, and its callback
 * fills the adapter and refreshes the empty view. The confirm button checks the selection count
 * against the minimum before returning the selection as the activity result.
 */
package dimensional.two.code.activty

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import dimensional.two.code.R
import dimensional.two.code.adapter.MediaAdapter
import dimensional.two.code.ads.AdBaseActivity
import dimensional.two.code.entity.MediaModel
import dimensional.two.code.entity.PickerMediaParameter
import dimensional.two.code.util.MediaLoader
import lib.permission.request.OnPermissionCallback
import lib.permission.request.PermissionHelper

class PickerMediaActivity : AdBaseActivity() {
    private lateinit var title: String
    private lateinit var adapter: MediaAdapter
    private lateinit var pickerMediaParameter: PickerMediaParameter

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(R.id.picker_media_topbar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.picker_media_topbar).addRightTextButton("确定", R.id.qmui_dialog_edit_right_icon).setOnClickListener { confirmSelection() }
        // A missing extra falls back to a default-constructed parameter, so type, min and max are
        // always readable later.
        pickerMediaParameter = intent.getParcelableExtra<PickerMediaParameter>("PickerMediaOptions") ?: PickerMediaParameter()
        // Computed once here and reused by every tip and empty-view message. The mapping matches
        // loadMedia: type 1 is images, type 2 is videos, and any other value is audio.
        title = when (pickerMediaParameter.type) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        findViewById<QMUITopBarLayout>(R.id.picker_media_topbar).setTitle("选择$title")
        // An empty preselection list is treated the same as a missing one, so the adapter only
        // receives the three-argument form when there are items to preselect.
        adapter = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")?.let {
            return@let if (it.isEmpty()) MediaAdapter(
                ArrayList(), pickerMediaParameter.max
            ) else MediaAdapter(ArrayList(), pickerMediaParameter.max, it)
        } ?: run {
            MediaAdapter(ArrayList(), pickerMediaParameter.max)
        }
        // The tip uses the measure word 张 for images and 个 otherwise, so with max 9 and type 1 it
        // reads 最多9张图片.
        adapter.onMaxListener {
            showTip(findViewById(R.id.picker_media_topbar), "最多${pickerMediaParameter.max}${if (pickerMediaParameter.type == 1) "张" else "个"}${title}")
        }
        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Media is loaded only on a full grant. A partial grant and a denial both end in the same
        // denied view.
        PermissionHelper.with(this).permission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        loadMedia()
                    } else {
                        showPermissionDenied()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, all: Boolean) {
                    showPermissionDenied()
                }
            })

        showAds(findViewById<FrameLayout>(R.id.banner_container_one))
    }

    /**
     * The list is shown only when the adapter holds items. In the empty branch the empty view
     * appears without a detail text or button, and the list's visibility is left unchanged.
     */
    private fun updateEmptyState() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.picker_media_empty_view).hide()
            findViewById<RecyclerView>(R.id.recycler_picker_media).visibility = View.VISIBLE
        } else findViewById<QMUIEmptyView>(R.id.picker_media_empty_view).show(
            false, "暂无$title", null, null, null
        )
    }

    // 1 = images, 2 = videos, anything else = audio
    private fun loadMedia() {
        when (pickerMediaParameter.type) {
            1 -> loadImages()
            2 -> loadVideos()
            else -> loadAudioFiles()
        }
    }

    private fun loadAudioFiles() {
        MediaLoader.loadAudio(this, object : MediaLoader.OnLoadListener {
            override fun onLoaded(list: ArrayList<MediaModel>?) {
                // Each loader callback replaces the adapter's whole list, which may be null, and
                // then re-evaluates the empty view from the new item count.
                adapter.setList(list)
                updateEmptyState()
            }
        })
    }

    private fun loadImages() {
        MediaLoader.loadImage(this, object : MediaLoader.OnLoadListener {
            override fun onLoaded(list: ArrayList<MediaModel>?) {
                adapter.setList(list)
                updateEmptyState()
            }
        })
    }

    private fun loadVideos() {
        MediaLoader.loadVideo(this, object : MediaLoader.OnLoadListener {
            override fun onLoaded(list: ArrayList<MediaModel>?) {
                adapter.setList(list)
                updateEmptyState()
            }
        })
    }

    /**
     * The empty check runs first, so a selection of zero always gets the "please select" tip
     * rather than the minimum tip. For example, with min 3 and two images selected, the second
     * check shows 最少3张图片.
     */
    private fun confirmSelection() {
        if (adapter.getSelectedMedia().isEmpty()) {
            showTip(findViewById(R.id.picker_media_topbar), "请选择$title")
            return
        }
        if (adapter.getSelectedMedia().size < pickerMediaParameter.min) {
            val note = if (pickerMediaParameter.type == 1) "张" else "个"
            showTip(findViewById(R.id.picker_media_topbar), "最少${pickerMediaParameter.min}${note}${title}")
            return
        }
        val data = Intent()
        // The selection is returned under the same key that carried the options in.
        data.putExtra("PickerMediaOptions", adapter.getSelectedMedia())
        // Callers must test for result code 1000, not RESULT_OK.
        setResult(1000, data)
        finish()
    }

    private fun showPermissionDenied() {
        // The empty view's button opens the system settings for the storage permission, so the
        // user can grant it there.
        findViewById<QMUIEmptyView>(R.id.picker_media_empty_view).show(
            false,
            "未授予访问存储权限，无法访问本地${title}！",
            "",
            "去授权",
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PermissionHelper.gotoPermissionSettings(this@PickerMediaActivity, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                }
            }
        )
    }
}
