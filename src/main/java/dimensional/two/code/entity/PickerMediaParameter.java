/*
 * Picker settings passed between screens as a Parcelable. The defaults are pictures, at most 9 and
 * at least 1.
 */
package dimensional.two.code.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 媒体选择参数
 */
public class PickerMediaParameter implements Parcelable {
    /**
     * 1 图片，2 视频，其它 音频
     */
    public int type = 1;
    /**
     * 最多选择数量
     */
    public int max = 9;
    /**
     * 最少选择数量
     */
    public int min = 1;

    public PickerMediaParameter() {
    }

    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        max = in.readInt();
        min = in.readInt();
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    /**
     * Returns this for chaining; for example, new PickerMediaParameter().picture().max(3) gives
     * type 1, max 3 and min 1.
     */
    public PickerMediaParameter picture() {
        this.type = 1;
        return this;
    }

    /**
     * There is no bounds check; any int is stored as given.
     */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of type, max and min must match the read order of the Parcel
        // constructor.
        dest.writeInt(type);
        dest.writeInt(max);
        dest.writeInt(min);
    }
}
