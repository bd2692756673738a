/*
 * Tool screen whose four buttons each wait for a video ad to close before acting. onClick stores
 * the tapped id in selectedId and starts the ad. onAdClosed then opens settings or the photograph
 * screen, or launches a one-picture picker through one of two launchers, and resets selectedId.
 * Both launchers lead to onPickResult, and they differ only in the type number passed to
 * ImgTransTextActivity along with the picked image's path.
 */
package dimensional.two.code.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import dimensional.two.code.R;
import dimensional.two.code.activty.ImgTransTextActivity;
import dimensional.two.code.activty.PhotographActivity;
import dimensional.two.code.activty.SettingActivity;
import dimensional.two.code.ads.AdBaseFragment;
import dimensional.two.code.entity.PickerMediaParameter;
import dimensional.two.code.entity.PickerMediaResutl;
import dimensional.two.code.view.MediaPickerContract;

public class Tab3Frament extends AdBaseFragment {
    @BindView(R.id.mine)
    ImageView mine;

    /**
     * -1 means no tap is pending; it is reset after each ad close so an old choice is not
     * replayed.
     */
    private int selectedId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initViews() {
    }


    @Override
    protected void onAdClosed() {
        mine.post(new Runnable() {
            @Override
            public void run() {
                if (selectedId != -1) {
                    switch (selectedId) {
                        case R.id.mine:
                            startActivity(new Intent(getContext(), SettingActivity.class));
                            break;
                        case R.id.start:
                            startActivity(new Intent(getContext(), PhotographActivity.class));
                            break;
                        case R.id.imgText:
                            // max(1) limits the picker to one image, and onPickResult relies on
                            // this by reading only index 0.
                            imgTextLauncher.launch(new PickerMediaParameter().picture().max(1));
                            break;
                        case R.id.idCard:
                            idCardLauncher.launch(new PickerMediaParameter().picture().max(1));
                            break;
                    }
                }
                // Cleared even when no case matched.
                selectedId = -1;
            }
        });
    }

    @OnClick({R.id.mine, R.id.start, R.id.imgText, R.id.idCard})
    public void onClick(View view) {
        selectedId = view.getId();
        startVideoAd();
    }

    // Registered while the fragment is being created, as registration later is rejected
    private final ActivityResultLauncher<PickerMediaParameter> imgTextLauncher =
            registerForActivityResult(new MediaPickerContract(), result -> onPickResult(result, 0));
    /**
     * Uses the same contract as imgTextLauncher; having a separate launcher lets onPickResult tell
     * the two sources apart by type 1 instead of 0.
     */
    private final ActivityResultLauncher<PickerMediaParameter> idCardLauncher =
            registerForActivityResult(new MediaPickerContract(), result -> onPickResult(result, 1));

    private void onPickResult(PickerMediaResutl result, int type) {
        // Nothing happens when the picker returns without a selection.
        if (result.isPicker()) {
            Intent intent = new Intent(getContext(), ImgTransTextActivity.class);
            intent.putExtra("imgPath", result.getResultData().get(0).getPath());
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }
}
