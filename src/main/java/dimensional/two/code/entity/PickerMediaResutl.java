/*
 * Two final fields from the media picker: a picker flag and the chosen MediaModel list, stored by
 * reference as given.
 */
package dimensional.two.code.entity;

import java.util.List;

/**
 * 媒体选择结果
 */
public class PickerMediaResutl {
    private final boolean picker;
    private final List<MediaModel> resultData;

    public PickerMediaResutl(boolean picker, List<MediaModel> resultData) {
        this.picker = picker;
        this.resultData = resultData;
    }

    public boolean isPicker() {
        return picker;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
