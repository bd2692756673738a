/*
 * Adapts PickerMediaActivity to the Activity Result API. createIntent puts the picker parameter
 * under the "PickerMediaOptions" key. parseResult reads a selection list back from that same key.
 * Every other outcome becomes an unsuccessful result with an empty list, so callers never receive
 * null.
 */
package dimensional.two.code.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import dimensional.two.code.activty.PickerMediaActivity;
import dimensional.two.code.entity.MediaModel;
import dimensional.two.code.entity.PickerMediaParameter;
import dimensional.two.code.entity.PickerMediaResutl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开 PickerMediaActivity 选择媒体；结果码 1000 时，选中的列表放在 "PickerMediaOptions" 中
 */
public class MediaPickerContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    private static final String KEY = "PickerMediaOptions";

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        // Input and output share one extra key.
        intent.putExtra(KEY, input);
        return intent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        // Any other result code, such as a cancel, or a missing intent skips straight to the
        // failure result.
        if (resultCode == 1000 && intent != null) {
            Serializable data = intent.getSerializableExtra(KEY);
            // A missing extra, a value that is not a List, or an empty list all give (false, empty
            // list).
            if (data instanceof List && !((List<?>) data).isEmpty()) {
                // The cast does not check the element type. Elements are only checked when a
                // caller reads them as MediaModel.
                return new PickerMediaResutl(true, (List<MediaModel>) data);
            }
        }
        return new PickerMediaResutl(false, new ArrayList<MediaModel>());
    }
}
