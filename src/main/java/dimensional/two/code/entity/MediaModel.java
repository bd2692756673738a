/*
 * Value object for one local media file. It can travel in intents as a Parcelable or be stored as
 * a Serializable. Its fields never change after construction.
 */
package dimensional.two.code.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 本地媒体文件（图片 / 视频 / 音频）
 */
public class MediaModel implements Parcelable, Serializable {
    private String path;
    private String name;
    private long size;
    /**
     * 1 图片，2 视频，其它 音频
     */
    private int type;

    public MediaModel(String path, String name, long size, int type) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.type = type;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: path, name, size, type.
     * Changing one side alone breaks the other.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        size = in.readLong();
        type = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeInt(type);
    }
}
