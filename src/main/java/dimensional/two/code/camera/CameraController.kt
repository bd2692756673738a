/*
 * Runs the device's back camera through Camera2, showing a live preview on the given TextureView
 * and saving stills as JPEG files. initBackCamera picks the camera, starts a background handler
 * thread and chooses an output size, which creates the ImageReader and all callbacks; once the
 * texture reports it is available the camera opens, onOpened builds the preview request and
 * session, and onConfigured starts the repeating preview. takePhoto freezes the preview and sends
 * one still request into the ImageReader, whose listener writes the file, restarts the preview and
 * notifies the listener on the UI thread. Camera callbacks and file writing all run on
 * backgroundHandler, so initBackCamera must come before any other public call, and releaseCamera
 * tears everything down and quits that thread.
 */
package dimensional.two.code.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.OrientationEventListener.ORIENTATION_UNKNOWN
import android.view.Surface
import android.view.TextureView
import android.widget.Toast
import dimensional.two.code.App
import dimensional.two.code.base.BaseActivity
import java.io.FileOutputStream
import kotlin.math.abs

@Suppress("DEPRECATION")
class CameraController(private val activity: BaseActivity, private val textureView: TextureView) {
    /**
     * 相机管理器
     */
    private var cameraManager: CameraManager? = null
    /**
     * Assigned only in initBackCamera after a back camera is found; any use before that throws,
     * which the surrounding try blocks catch and print.
     */
    private lateinit var backgroundHandler: Handler

    /**
     * 摄像头ID
     */
    private var cameraId: String? = null

    /**
     * 预览图尺寸
     */
    private var previewSize: Size? = null

    /**
     * 图片载入器
     */
    private var imageReader: ImageReader? = null

    /**
     * 摄像头设备
     */
    private var cameraDevice: CameraDevice? = null

    /**
     * 预览图显示的Surface
     */
    private var previewSurface: Surface? = null

    /**
     * 预览请求生成器
     */
    private var captureRequestBuilder: CaptureRequest.Builder? = null

    /**
     * CameraCaptureSession
     */
    private var captureSession: CameraCaptureSession? = null

    /**
     * 摄像头连接状态监听器
     */
    private var deviceStateCallback: CameraDevice.StateCallback? = null

    /**
     * 摄像头会话状态监听器
     */
    private var sessionStateCallback: CameraCaptureSession.StateCallback? = null

    /**
     * 拍照状态监听器
     */
    private var captureCallback: CameraCaptureSession.CaptureCallback? = null
    /**
     * Called on the UI thread after each successful save; while null, photos are still saved but
     * nobody is told.
     */
    private var listener: CaptureCallback? = null

    /**
     * 更新预览图
     */
    private fun updatePreview() {
        try {
            // The session exists only after onConfigured, so calls made earlier, such as
            // setFlashEnabled, change the builder but start nothing.
            if (captureSession == null) {
                return
            }
            // The request is rebuilt from the shared builder every time, so changes made by
            // setFlashEnabled reach the camera, and setRepeatingRequest replaces any earlier
            // repeating request.
            val previewRequest = captureRequestBuilder!!.build()
            captureSession?.setRepeatingRequest(
                previewRequest,
                captureCallback,
                backgroundHandler
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 暂停预览
     */
    private fun stopPreview() {
        try {
            // The session stays open; the preview stays frozen until updatePreview runs again,
            // which after a photo happens only from the image listener.
            captureSession?.stopRepeating()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Builds a one-off still request whose only target is the ImageReader surface, so the frame
     * goes straight to the image listener and no capture callback is passed.
     */
    private fun captureStillPicture() {
        try {
            val captureBuilder =
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            captureBuilder[CaptureRequest.CONTROL_AF_MODE] =
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            captureBuilder[CaptureRequest.CONTROL_AE_MODE] = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            // The display rotation (0-3, counter-clockwise) becomes the device orientation in
            // degrees, clockwise as getJpegOrientation takes it.
            val rotation = (360 - activity.windowManager.defaultDisplay.rotation * 90) % 360
            val characteristics = cameraManager!!.getCameraCharacteristics(cameraId!!)
            // Example: display rotation 1 gives (360 - 90) % 360 = 270; with a back sensor mounted
            // at 90 degrees, getJpegOrientation returns (90 + 270 + 360) % 360 = 0.
            captureBuilder[CaptureRequest.JPEG_ORIENTATION] =
                getJpegOrientation(characteristics, rotation)
            captureBuilder.addTarget(imageReader!!.surface)
            val request = captureBuilder.build()
            captureSession?.capture(request, null, backgroundHandler)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Combines the sensor mounting angle with the device orientation so the saved JPEG is marked
     * upright; an ORIENTATION_UNKNOWN input (-1) returns 0 without reading the sensor.
     */
    private fun getJpegOrientation(characteristics: CameraCharacteristics, deviceOrientation: Int): Int {
        if (deviceOrientation == ORIENTATION_UNKNOWN) return 0
        val sensorOrientation = characteristics[CameraCharacteristics.SENSOR_ORIENTATION] as Int

        // Round device orientation to a multiple of 90
        var orientation = deviceOrientation
        // Rounds to the nearest quarter turn: 44 gives 89 / 90 * 90 = 0, 46 gives 90, and 350
        // gives 360, which the final % 360 turns into 0.
        orientation = (orientation + 45) / 90 * 90

        // Reverse device orientation for front-facing cameras
        val facingFront = characteristics[CameraCharacteristics.LENS_FACING] == CameraCharacteristics.LENS_FACING_FRONT
        // Example: a front sensor at 270 with device orientation 90 gives (270 - 90 + 360) % 360 =
        // 180; the added 360 keeps the sum from going negative.
        if (facingFront) {
            orientation = -orientation
        }

        // Calculate desired JPEG orientation relative to camera orientation to make
        // the image upright relative to the device orientation
        return (sensorOrientation + orientation + 360) % 360
    }

    /**
     * 设置预览图宽、高
     */
    private fun chooseOutputSize() {
        // Picks a JPEG size whose height lies strictly within 5 * m pixels of the screen width,
        // widening the window from 5 up to 400 pixels, and keeps whichever candidate's width is
        // closest to the screen height. A size replaces the current pick only when strictly
        // closer, so ties go to the first one found. Example: on a 1080 x 2340 screen a 1920 x
        // 1080 size qualifies at m = 1 with distance 420, and only a qualifying size with distance
        // under 420 can replace it.
        try {
            val characteristics = cameraManager!!.getCameraCharacteristics(
                cameraId!!
            )
            val map = characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]
            val sizes = map!!.getOutputSizes(ImageFormat.JPEG)
            val metrics = activity.resources.displayMetrics
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            for (m in 1..80) {
                for (option in sizes) {
                    if (option.height < width + 5 * m && option.height > width - 5 * m) {
                        if (previewSize == null || abs(height - option.width) < abs(height - previewSize!!.width)) {
                            previewSize = option
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // A null size means nothing fitted or the lookup threw; the activity is closed and the
        // reader and callbacks are never set up, so the camera is never opened.
        if (previewSize == null) {
            Toast.makeText(activity, "打开相机失败！", Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            setupImageReader()
        }
    }

    /**
     * 设置图片载入器
     */
    private fun setupImageReader() {
        // The reader holds at most two images at a time, and the listener takes only the newest
        // one.
        imageReader = ImageReader.newInstance(
            previewSize!!.width,
            previewSize!!.height,
            ImageFormat.JPEG,
            2
        )
        // Runs on backgroundHandler, so the file write below does not block the UI thread.
        imageReader!!.setOnImageAvailableListener({ reader ->
            val image = reader.acquireLatestImage()
            // A JPEG image carries its compressed bytes in a single plane.
            val buffer = image.planes[0].buffer
            val data = ByteArray(buffer.remaining())
            buffer[data]
            // The bytes are copied, so the image goes back to the reader whatever the save does.
            image.close()
            var path: String? = null
            try {
                // The file is named img_ plus NameUtils.uniqueName() plus .jpg, inside the app's
                // imageDir.
                path = App.getContext()
                    .imageDir + "/img_" + NameUtils.uniqueName() + ".jpg"
                FileOutputStream(path).use { output ->
                    output.write(data)
                    output.flush()
                }
                // The preview is restarted after the file is written; a failed save restarts it in
                // the catch below and hides the loading indicator.
                updatePreview()
                PhotoUtils.handleSavedPhoto(activity, path!!)
                // Copied into a val so the UI-thread lambda captures a non-null String.
                val finalPath = path
                activity.runOnUiThread {
                    activity.dismissLoading()
                    listener?.onPhotoSaved(finalPath)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                updatePreview()
                activity.runOnUiThread { activity.dismissLoading() }
                Toast.makeText(activity, "图片保存失败！", Toast.LENGTH_SHORT).show()
            }
        }, backgroundHandler)
        // 配置回调
        setupCallbacks()
    }

    /**
     * 配置回调
     */
    private fun setupCallbacks() {
        // The camera opens from onSurfaceTextureAvailable; returning true from
        // onSurfaceTextureDestroyed lets the TextureView release its SurfaceTexture itself.
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                openCamera()
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
        deviceStateCallback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                cameraDevice = camera
                try {
                    val texture = textureView.surfaceTexture
                    // The texture's buffer is sized to the chosen output size so preview frames
                    // match the still size.
                    texture?.setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
                    previewSurface = Surface(texture)
                    captureRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    captureRequestBuilder!![CaptureRequest.CONTROL_AF_MODE] = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                    captureRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] =
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                    captureRequestBuilder!!.addTarget(previewSurface!!)
                    // The session is configured with both the preview surface and the reader
                    // surface, because Camera2 accepts capture targets only from a session's
                    // configured outputs.
                    cameraDevice!!.createCaptureSession(
                        listOf(previewSurface, imageReader!!.surface),
                        sessionStateCallback!!,
                        backgroundHandler
                    )
                } catch (exception: CameraAccessException) {
                    exception.printStackTrace()
                }
            }

            override fun onDisconnected(camera: CameraDevice) {
            }

            // Any device error closes the activity.
            override fun onError(camera: CameraDevice, error: Int) {
                Toast.makeText(activity, "打开相机失败！", Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
        sessionStateCallback = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                // Stored before updatePreview, which returns early while the session is null.
                captureSession = session
                updatePreview()
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                Toast.makeText(activity, "打开相机失败！", Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
        // An empty callback; preview frames need no per-frame handling.
        captureCallback = object : CameraCaptureSession.CaptureCallback() {}
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        try {
            // Opening is asynchronous; the result arrives on deviceStateCallback through
            // backgroundHandler, so this must run after setupCallbacks.
            cameraManager!!.openCamera(cameraId!!, deviceStateCallback!!, backgroundHandler)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 释放摄像头
     */
    fun releaseCamera() {
        // Tears down in dependency order: reader, then session (stop, abort, close), then the
        // preview target and surface, then callbacks, device and finally the handler thread. Any
        // exception ends the sequence early, and only the stack trace is printed.
        try {
            if (imageReader != null) {
                imageReader!!.close()
                imageReader = null
            }
            if (captureSession != null) {
                stopPreview()
                captureSession?.abortCaptures()
                captureSession?.close()
                captureSession = null
            }
            if (captureRequestBuilder != null) {
                if (previewSurface != null) {
                    captureRequestBuilder!!.removeTarget(previewSurface!!)
                    captureRequestBuilder = null
                    previewSurface!!.release()
                    previewSurface = null
                }
            }
            textureView.surfaceTextureListener?.onSurfaceTextureDestroyed(textureView.surfaceTexture!!)
            if (deviceStateCallback != null) {
                deviceStateCallback = null
            }
            if (sessionStateCallback != null) {
                sessionStateCallback = null
            }
            if (captureCallback != null) {
                captureCallback = null
            }
            cameraDevice?.close()
            // Pending messages are dropped first; quitSafely then lets the looper finish messages
            // already due before it stops.
            backgroundHandler.removeCallbacksAndMessages(null)
            backgroundHandler.looper.quitSafely()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 设置是否开启相机闪光灯
     * @param enabled 是否开启相机闪光灯
     */
    fun setFlashEnabled(enabled: Boolean) {
        // Torch mode keeps the flash lit during the preview. The still request in
        // captureStillPicture is built separately with auto-flash, so this setting does not carry
        // over to it.
        if (captureRequestBuilder != null) {
            // FLASH_MODE is only honoured while AE mode is plain ON, not auto-flash.
            captureRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] =
                if (enabled) CaptureRequest.CONTROL_AE_MODE_ON else CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            captureRequestBuilder!![CaptureRequest.FLASH_MODE] =
                if (enabled) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF
        }
        updatePreview()
    }

    /**
     * 初始化相机
     */
    fun initBackCamera() {
        // The first camera reporting a back-facing lens is used; others are ignored.
        cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            for (id in cameraManager!!.cameraIdList) {
                val properties = cameraManager!!.getCameraCharacteristics(id)
                val facing = properties[CameraCharacteristics.LENS_FACING]
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id
                    break
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // With no back camera, or if listing cameras threw, the activity is closed before any
        // thread is started.
        if (cameraId.isNullOrEmpty()) {
            Toast.makeText(activity, "此设备不支持前摄像头！", Toast.LENGTH_SHORT).show()
            activity.finish()
            return
        }
        // This thread carries all camera callbacks and the JPEG write.
        val thread = HandlerThread("Photograph")
        thread.start()
        backgroundHandler = Handler(thread.looper)
        chooseOutputSize()
    }

    /**
     * 拍照
     */
    fun takePhoto() {
        // The loading indicator is dismissed by the image listener after the save succeeds or
        // fails.
        activity.showLoading("图像保存中...")
        stopPreview()
        captureStillPicture()
    }

    /**
     * 图片保存完成的回调，参数为图片路径
     */
    interface CaptureCallback {
        /**
         * Called on the UI thread with the path of the file just written.
         */
        fun onPhotoSaved(path: String)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setListener(listener: CaptureCallback) {
        this.listener = listener
    }
}
