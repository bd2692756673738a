/*
 * Lists scan records stored through LitePal with the highest id first, and puts a video ad in
 * front of each navigation from this screen. A tap on a record, on scan or on mine only saves the
 * choice in selectedRecord or pendingAction and calls startVideoAd. onAdClosed later acts on
 * whichever field is set and clears both. Scanning first asks for the camera permission, then
 * launches CaptureActivity through resultLauncher and hands the decoded text to
 * ScanResultActivity. The list is reloaded from the database in onResume and after each delete.
 */
package dimensional.two.code.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import dimensional.two.code.R;
import dimensional.two.code.activty.ScanResultActivity;
import dimensional.two.code.activty.SettingActivity;
import dimensional.two.code.adapter.RecordAdapter;
import dimensional.two.code.ads.AdBaseFragment;
import dimensional.two.code.entity.RecordModel;
import dimensional.two.code.util.PermissionHelper;
import dimensional.two.code.zxing.android.CaptureActivity;

import java.util.List;

import org.litepal.LitePal;

public class Tab2Frament extends AdBaseFragment {
    @BindView(R.id.iv_empty)
    ImageView iv_empty;

    @BindView(R.id.list1)
    RecyclerView recordList;

    @BindView(R.id.mine)
    ImageView mine;

    @BindView(R.id.scan)
    ImageView scan;

    private RecordAdapter adapter;
    public List<RecordModel> records;
    /**
     * 1 launches the scanner, 10 opens settings and -1 means nothing is pending; onAdClosed reads
     * it and resets it.
     */
    private int pendingAction = -1;

    /**
     * Set by a record tap and cleared when the next ad closes; it takes precedence over
     * pendingAction.
     */
    private RecordModel selectedRecord;

    private void updateEmptyView() {
        // Shows the empty-state image only when records has no rows, so records must be loaded
        // before this is called.
        iv_empty.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        // Ordering by id descending puts the row with the highest id at the top of the list.
        records = LitePal.order("id desc").find(RecordModel.class);
        updateEmptyView();
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter();
        adapter.setNewInstance(records);
        recordList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        // A long press asks for confirmation before deleting, and returning true marks the long
        // press as handled.
        adapter.setOnItemLongClickListener(new com.chad.library.adapter.base.listener.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
                builder.setTitle("提示信息：");
                builder.setMessage("确定要删除这条记录吗？");
                builder.addAction("取消", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
                builder.addAction(0, "删除", 2,
                        new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // position is captured from the long press, so the delete targets
                                // the row that was pressed. The whole list is then reloaded from
                                // the table rather than patched.
                                LitePal.delete(RecordModel.class, adapter.getItem(position).getId());
                                records = LitePal.order("id desc").find(RecordModel.class);
                                adapter.setList(records);
                                updateEmptyView();
                                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                builder.show();
                return true;
            }
        });

        scan.setOnClickListener(this::onScanClick);

        mine.setOnClickListener(this::onMineClick);
    }

    private void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        // Only the record is saved here; it is opened once the ad closes.
        selectedRecord = adapter.getItem(position);
        startVideoAd();
    }

    @Override
    protected void onAdClosed() {
        recordList.post(new Runnable() {
            @Override
            public void run() {
                // A record tap wins: if both fields are set, only the record is opened, with 2 as
                // the third argument where a fresh scan passes 1.
                if (selectedRecord != null) {
                    ScanResultActivity.Companion.start(requireContext(), selectedRecord.getContent(), 2);
                } else if (pendingAction != -1) {
                    switch (pendingAction) {
                        case 1:
                            launchScanner();
                            break;
                        case 10:
                            startActivity(new Intent(getContext(), SettingActivity.class));
                            break;
                    }

                }
                // Clearing both fields means a later ad close with no new tap does nothing.
                selectedRecord = null;
                pendingAction = -1;
            }
        });
    }

    // Registered while the fragment is being created, as registration later is rejected
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onScanResult(result));

    private void launchScanner() {
        // The scanner's result comes back through resultLauncher to onScanResult.
        resultLauncher.launch(new Intent(getContext(), CaptureActivity.class));
    }

    private void onScanClick(View view) {
        // pendingAction is set only inside onGranted, so no scan is queued unless the camera
        // permission is granted.
        PermissionHelper.requestPermission(requireActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                pendingAction = 1;
                startVideoAd();
            }
        }, android.Manifest.permission.CAMERA);
    }

    private void onMineClick(View view) {
        pendingAction = 10;
        startVideoAd();
    }

    /**
     * 扫描二维码结果
     *
     * @param result 结果
     */
    private void onScanResult(ActivityResult result) {
        // A cancelled scan, or one with no data intent, opens nothing. The text comes from the
        // "codedContent" extra and is null if that extra was not set.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            String content = data.getStringExtra("codedContent");
            ScanResultActivity.Companion.start(requireContext(), content, 1);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up rows that changed while another activity was in front.
        records = LitePal.order("id desc").find(RecordModel.class);
        adapter.setList(records);
        updateEmptyView();
    }
}
