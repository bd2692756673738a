package dimensional.two.code.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import dimensional.two.code.R;
import dimensional.two.code.activty.PhotographActivity;
import dimensional.two.code.activty.SettingActivity;
import dimensional.two.code.ads.AdBaseFragment;

public class Tab3Frament extends AdBaseFragment {
    @BindView
    ImageView mine;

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
                    }
                }
                selectedId = -1;
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        selectedId = view.getId();
        startVideoAd();
    }
}
