/*
 * Queries the device media store on a new background thread and hands the rows back to a listener
 * on the main thread. Each public entry point passes load a content URI and a type code: 1 for
 * images, 2 for video, 3 for audio. load reads path, display name and size for each row, newest
 * first by date added, and stores them in MediaModel objects. A failed query is only printed, and
 * the listener still receives the rows read so far, which may be none.
 */
package dimensional.two.code.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import dimensional.two.code.entity.MediaModel;

import java.util.ArrayList;

public class MediaLoader {

    public interface OnLoadListener {
        void onLoaded(ArrayList<MediaModel> list);
    }

    public static void loadImage(Context context, OnLoadListener listener) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, listener);
    }

    public static void loadVideo(Context context, OnLoadListener listener) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, listener);
    }

    public static void loadAudio(Context context, OnLoadListener listener) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, listener);
    }

    /**
     * 在子线程查询媒体库（最新的在前），结果回到主线程
     */
    private static void load(Context context, final Uri uri, final int type, final OnLoadListener listener) {
        // The application context is used so the background thread does not hold on to the
        // caller's context.
        final Context appContext = context.getApplicationContext();
        // This handler is bound to the main looper, so onLoaded runs on the UI thread whichever
        // thread called load.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaModel> list = new ArrayList<>();
                // The order of these columns fixes the indexes 0, 1 and 2 that are read below.
                String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
                try (Cursor cursor = appContext.getContentResolver().query(uri, projection, null, null,
                        MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                    // A null cursor skips the loop and leaves the list empty.
                    while (cursor != null && cursor.moveToNext()) {
                        list.add(new MediaModel(cursor.getString(0), cursor.getString(1), cursor.getLong(2), type));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The post comes after the try block, so the listener is called even when the
                // query threw.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(list);
                    }
                });
            }
        }).start();
    }
}
