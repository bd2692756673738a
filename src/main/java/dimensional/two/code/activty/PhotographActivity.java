package dimensional.two.code.activty;

import android.content.Context;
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
    private int mode;
    private CameraController camera;
    private int pendingAction = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.photographTopBar)).setTitle("拍照");
        ((QMUITopBarLayout) this.findCachedView(ViewIds.photographTopBar)).addLeftBackImageButton()
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        PhotographActivity.this.finish();
                    }
                }));

        PermissionHelper.requestPermissions(this.activity, new PermissionHelper.PermissionCallback() {
            @Override
            public final void onGranted() {
                System.out.println("setUserVisibleHint");
                PhotographActivity.this.openCamera();
            }
        }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");

        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_flash)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageButton flashButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash);
                Intrinsics.checkNotNullExpressionValue(flashButton, "qib_flash");
                ImageButton current = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash);
                Intrinsics.checkNotNullExpressionValue(current, "qib_flash");
                flashButton.setSelected(!current.isSelected());
                flashButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash);
                Intrinsics.checkNotNullExpressionValue(flashButton, "qib_flash");
                if (flashButton.isSelected()) {
                    ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash))
                            .setImageResource(R.mipmap.ic_photograph_flash_t);
                    CameraController controller = camera;
                    if (controller != null) {
                        controller.setFlashEnabled(true);
                    }
                } else {
                    ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash))
                            .setImageResource(R.mipmap.ic_photograph_flash_f);
                    CameraController controller = camera;
                    if (controller != null) {
                        controller.setFlashEnabled(false);
                    }
                }

            }
        }));


        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qibTakePhoto)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                pendingAction = 1;
                startVideoAd();
            }
        }));
    }

    @Override
    protected void onAdClosed() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.photographTopBar)).post(new Runnable() {
            @Override
            public final void run() {
                if (pendingAction != -1 && pendingAction == 1) {
                    CameraController controller = camera;
                    if (controller != null) {
                        controller.takePhoto();
                    }
                }
                pendingAction = -1;
            }
        });
    }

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
        CameraController controller = this.camera;
        if (controller != null) {
            controller.releaseCamera();
        }

        this.camera = (CameraController) null;
    }

    private final void openCamera() {
        if (this.camera != null) {
            return;
        }
        TextureView textureView = new TextureView((Context) this);

        ((FrameLayout) this.findCachedView(ViewIds.previewContainer)).removeAllViews();
        ((FrameLayout) this.findCachedView(ViewIds.previewContainer)).addView((View) textureView);

        this.camera = new CameraController(this, textureView);
        CameraController created = this.camera;
        if (created != null) {
            created.setListener((CameraController.CaptureCallback) (new CameraController
            .CaptureCallback() {
                @Override
                public void onPhotoSaved(String picturePath) {
                    Intrinsics.checkNotNullParameter(picturePath, "picturePath");
                    PhotographActivity.this.recognizeImage(picturePath);
                }
            }));
        }

        // 启动预览
        CameraController mCamera = this.camera;
        if (mCamera != null){
            mCamera.initFrontCamera();
        }
    }

    private final void recognizeImage(String imagePath) {
        this.showLoading("正在识别...");
        RecognizeCallback callBack = new RecognizeCallback() {
            @Override
            public void onError(String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                PhotographActivity.this.dismissLoading();
                Toast.makeText((Context) PhotographActivity.this.activity, (CharSequence) msg, 0).show();
            }

            @Override
            public void onSuccess(String result) {
                Intrinsics.checkNotNullParameter(result, "result");
                PhotographActivity.this.dismissLoading();
                if (result.length() == 0) {
                    Toast.makeText((Context) PhotographActivity.this.activity, (CharSequence) "未识别到内容！", 0).show();
                } else {
                    DistinguishActivity.launcher.start(PhotographActivity.this.activity, result);
                }

            }
        };
        switch (this.mode) {
            case 0:
                TextRecognizer.recognizeGeneral((Context)this, imagePath, callBack);
                break;
            case 1:
                TextRecognizer.recognizeQrCode((Context)this, imagePath, callBack);
                break;
            case 2:
                TextRecognizer.recognizeDocument((Context)this, imagePath, callBack);
                break;
            case 3:
                TextRecognizer.recognizeIdCard((Context)this, imagePath, callBack);
                break;
        }
    }
}
