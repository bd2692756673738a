/*
 * Shows scanned text and lets the user copy it, rescan it, open it as a web page or, in one mode,
 * save it as a dated record. The content field is the shared state. It starts from the launching
 * intent, a successful rescan replaces it, and the save button and link tap read it. The copy
 * action reads the displayed text instead. start builds the intent, and a type of 1 enables
 * saving.
 */
package dimensional.two.code.activty

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import dimensional.two.code.R
import dimensional.two.code.ads.AdBaseActivity
import dimensional.two.code.entity.RecordModel
import dimensional.two.code.zxing.android.CaptureActivity
import java.text.SimpleDateFormat

class ScanResultActivity : AdBaseActivity() {
    private var content: String? = null
    /**
     * Replaced in initView, where a missing extra gives 0, not -1.
     */
    private var type: Int = -1

    // Receives the scanned content from CaptureActivity
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val data = result.data
        // A cancelled result or one without data is ignored silently. An OK result without
        // "codedContent" shows the cancel toast.
        if (data != null && result.resultCode == RESULT_OK) {
            val contents: String? = data.getStringExtra("codedContent")
            if (contents == null)
                Toast.makeText(activity, "取消扫描", Toast.LENGTH_LONG).show()
            else {
                content = contents
                findViewById<TextView>(R.id.tvContent).text = contents
                Toast.makeText(activity, "扫描成功", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_result
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(R.id.scan_result_topbar).addLeftBackImageButton().setOnClickListener { finish() }
        // The button is always created, and only its visibility depends on type.
        val button = findViewById<QMUITopBarLayout>(R.id.scan_result_topbar).addRightTextButton("保存", R.id.topbar_right_btn)
        findViewById<QMUITopBarLayout>(R.id.scan_result_topbar).setTitle("扫描结果")
        this.content = intent.getStringExtra("content")
        this.type = intent.getIntExtra("type", 0)
        if (type == 1) {
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                // The timestamp has the form year.month.day - hour:minute, on a 24-hour clock in
                // the device's default time zone.
                val date = SimpleDateFormat("yyyy.MM.dd - HH:mm").format(System.currentTimeMillis())
                val recordModel = RecordModel().apply {
                    this.date = date
                    // Inside apply, the bare content names the record's property. The qualified
                    // this copies the activity's current content, which may come from a rescan.
                    content = this@ScanResultActivity.content
                }

                recordModel.save()
                Toast.makeText(activity, "保存完成", Toast.LENGTH_SHORT).show()
                finish()
            }
        }else button.visibility = View.GONE
        findViewById<TextView>(R.id.tvContent).text = content
        // Reads content on each tap, so a rescanned web address opens too
        findViewById<TextView>(R.id.tvContent).setOnClickListener {
            val url = content
            if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
                startActivity(Intent(this, WebActivity::class.java).putExtra("url", url).putExtra("title", url))
        }

        showAds(findViewById<FrameLayout>(R.id.banner_container_one))
    }

    /**
     * The text is taken from the view rather than the content field. An empty view copies nothing
     * and shows no toast.
     */
    fun copy(v: View) {
        val content = findViewById<TextView>(R.id.tvContent).text.toString()
        if (content.isNotEmpty()) {
            val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.text = content
            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

    fun rescan(v: View) {
        scanLauncher.launch(Intent(this, CaptureActivity::class.java))
    }

    companion object {
        /**
         * Passing type 1 shows the save button. Any other value hides it.
         */
        fun start(context: Context, content: String, type: Int) {
            val intent = Intent(context, ScanResultActivity::class.java).apply {
                putExtra("content", content)
                putExtra("type", type)
            }

            context.startActivity(intent)
        }
    }

}
