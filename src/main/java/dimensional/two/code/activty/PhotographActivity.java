/*
 * Shows a camera preview, takes a photo on request and runs text recognition on it, passing any
 * result to DistinguishActivity. The camera opens only after the permission callback reports a
 * grant, and openCamera attaches a new TextureView preview to a CameraController. The shutter
 * button records pendingAction and calls startVideoAd; the photo itself is taken from onAdClosed,
 * and the saved file's path flows through onPhotoSaved into recognizeImage. onDestroy releases and
 * drops the controller.
 */
package dimensional.two.code.activty;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;
import dimensional.two.code.ViewIds;
import dimensional.two.code.ads.AdBaseActivity;
import dimensional.two.code.camera.CameraController;
import dimensional.two.code.util.PermissionHelper;
import dimensional.two.code.util.ocr.RecognizeCallback;
import dimensional.two.code.util.ocr.TextRecognizer;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PhotographActivity extends AdBaseActivity {
    private HashMap viewCache;
    /**
     * Picks the recognizer in recognizeImage; it starts at 0, which means general text
     * recognition.
     */
    private int mode;
    /**
     * Null until openCamera runs and again after onDestroy; every use checks for null first.
     */
    private CameraController camera;
    /**
     * 1 means a photo was requested before the ad; -1 means nothing is pending.
     */
    private int pendingAction = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.photographTopBar)).setTitle("拍照");
        ((QMUITopBarLayout) this.findCachedView(ViewIds.photographTopBar)).addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        PhotographActivity.this.finish();
                    }
                });

        PermissionHelper.requestPermissions(this.activity, new PermissionHelper.PermissionCallback() {
            @Override
            public final void onGranted() {
                System.out.println("setUserVisibleHint");
                PhotographActivity.this.openCamera();
            }
        }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");

        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_flash)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The button's selected state holds the flash setting; with no camera yet, only
                // the icon changes.
                ImageButton flashButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash);
                flashButton.setSelected(!flashButton.isSelected());
                if (flashButton.isSelected()) {
                    flashButton.setImageResource(R.mipmap.ic_photograph_flash_t);
                    if (camera != null) {
                        camera.setFlashEnabled(true);
                    }
                } else {
                    flashButton.setImageResource(R.mipmap.ic_photograph_flash_f);
                    if (camera != null) {
                        camera.setFlashEnabled(false);
                    }
                }

            }
        });


        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qibTakePhoto)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Records the request so that onAdClosed knows to take the photo.
                pendingAction = 1;
                startVideoAd();
            }
        });
    }

    @Override
    protected void onAdClosed() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.photographTopBar)).post(new Runnable() {
            @Override
            public final void run() {
                if (pendingAction == 1) {
                    if (camera != null) {
                        camera.takePhoto();
                    }
                }
                // Reset on every close, so a later ad close without a new shutter tap takes no
                // photo.
                pendingAction = -1;
            }
        });
    }

    /**
     * Looks up a view once and then serves it from viewCache; a null lookup result is stored but
     * looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(viewId);
        if (cached == null) {
            View found = findViewById(viewId);
            this.viewCache.put(viewId, found);
            return found;
        } else {
            return cached;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.camera != null) {
            this.camera.releaseCamera();
        }

        // Clearing the field lets a later openCamera build a new controller instead of returning
        // early.
        this.camera = null;
    }

    private final void openCamera() {
        // Returns early once a controller exists, so a repeated grant callback does not open a
        // second camera.
        if (this.camera != null) {
            return;
        }
        TextureView textureView = new TextureView(this);

        ((FrameLayout) this.findCachedView(ViewIds.previewContainer)).removeAllViews();
        ((FrameLayout) this.findCachedView(ViewIds.previewContainer)).addView(textureView);

        this.camera = new CameraController(this, textureView);
        // The listener is set before initBackCamera so a saved photo always has a receiver.
        this.camera.setListener(new CameraController.CaptureCallback() {
            @Override
            public void onPhotoSaved(String picturePath) {
                Intrinsics.checkNotNullParameter(picturePath, "picturePath");
                PhotographActivity.this.recognizeImage(picturePath);
            }
        });

        // 启动预览
        this.camera.initBackCamera();
    }

    private final void recognizeImage(String imagePath) {
        // Both onError and onSuccess dismiss this loading indicator before showing their result.
        this.showLoading("正在识别...");
        RecognizeCallback callBack = new RecognizeCallback() {
            @Override
            public void onError(String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                PhotographActivity.this.dismissLoading();
                Toast.makeText(PhotographActivity.this.activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                Intrinsics.checkNotNullParameter(result, "result");
                PhotographActivity.this.dismissLoading();
                // An empty result shows a toast and opens nothing; any other text is passed to
                // DistinguishActivity.
                if (result.length() == 0) {
                    Toast.makeText(PhotographActivity.this.activity, "未识别到内容！", Toast.LENGTH_SHORT).show();
                } else {
                    DistinguishActivity.launcher.start(PhotographActivity.this.activity, result);
                }

            }
        };
        // Values 0 to 3 pick general, QR code, document or ID-card recognition; any other value
        // starts no recognition.
        switch (this.mode) {
            case 0:
                TextRecognizer.recognizeGeneral(this, imagePath, callBack);
                break;
            case 1:
                TextRecognizer.recognizeQrCode(this, imagePath, callBack);
                break;
            case 2:
                TextRecognizer.recognizeDocument(this, imagePath, callBack);
                break;
            case 3:
                TextRecognizer.recognizeIdCard(this, imagePath, callBack);
                break;
        }
    }
}
