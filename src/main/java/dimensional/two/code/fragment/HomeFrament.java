/*
 * Home screen that sends each tap on one of seven tiles through a video ad before opening the
 * matching activity. onClick stores the tapped view's id in selectedId and starts the ad. When the
 * base class reports the ad closed, onAdClosed maps that id to an activity. The id must be stored
 * before startVideoAd is called, because the ad reports back later and selectedId is the only
 * thing that carries the choice across.
 */
package dimensional.two.code.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import dimensional.two.code.R;
import dimensional.two.code.activty.BusinessCardActivity;
import dimensional.two.code.activty.EmailActivity;
import dimensional.two.code.activty.NetAddrActivity;
import dimensional.two.code.activty.SettingActivity;
import dimensional.two.code.activty.ShortMsgActivity;
import dimensional.two.code.activty.TextActivity;
import dimensional.two.code.activty.WifiActivity;
import dimensional.two.code.ads.AdBaseFragment;

public class HomeFrament extends AdBaseFragment {
    @BindView(R.id.mine)
    ImageView mine;
    /**
     * -1 means no tile has been tapped yet, so an ad that closes without a prior tap opens
     * nothing.
     */
    private int selectedId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onAdClosed() {
        // Posting to the view's queue defers the activity start until the current callback has
        // returned, and runs it on the UI thread.
        mine.post(new Runnable() {
            @Override
            public void run() {
                if (selectedId == -1) {
                    return;
                }
                // Ids with no case here match nothing and open no screen.
                switch (selectedId) {
                    case R.id.mine:
                        startActivity(new Intent(getContext(), SettingActivity.class));
                        break;
                    case R.id.card:
                        startActivity(new Intent(getContext(), BusinessCardActivity.class));
                        break;
                    case R.id.img:
                        startActivity(new Intent(getContext(), EmailActivity.class));
                        break;
                    case R.id.url:
                        startActivity(new Intent(getContext(), NetAddrActivity.class));
                        break;
                    case R.id.text:
                        startActivity(new Intent(getContext(), TextActivity.class));
                        break;
                    case R.id.sms:
                        startActivity(new Intent(getContext(), ShortMsgActivity.class));
                        break;
                    case R.id.wifi:
                        startActivity(new Intent(getContext(), WifiActivity.class));
                        break;
                }
            }
        });
    }

    @OnClick({R.id.mine, R.id.card, R.id.img, R.id.url, R.id.text, R.id.sms, R.id.wifi})
    public void onClick(View view) {
        selectedId = view.getId();
        startVideoAd();
    }


}
