/*
 * Settings screen with three entries: feedback, user agreement and privacy policy. A tap stores
 * the clicked view and calls startVideoAd; onAdClosed then opens the matching screen and clears
 * the stored view.
 */
package dimensional.two.code.activty;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;
import dimensional.two.code.ads.AdBaseActivity;

public class SettingActivity extends AdBaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * The entry tapped before the ad; null when no navigation is waiting.
     */
    private View pendingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        showAds(bannerView);
    }

    private void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        this.pendingView = view;
        startVideoAd();
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        // Without a stored tap, such as a close after a previous one was handled, nothing is
        // opened.
        if(pendingView != null){
            switch (pendingView.getId()){
                case R.id.feedback:
                    startActivity(new Intent(activity, FeedbackActivity.class));
                    break;
                case R.id.policy:
                    // Type 1 makes PrivacyActivity show the user agreement.
                    PrivacyActivity.start(activity,1);
                    break;
                case R.id.layoutPrivacy:
                    // Type 0 makes PrivacyActivity show the privacy policy.
                    PrivacyActivity.start(activity,0);
                    break;
            }
            pendingView = null;
        }
    }
}
