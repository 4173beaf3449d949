/*
 * Queries the media store's external images for their file path column only, sorted by date added
 * with the newest first, and copies every row into a new list.
 */
package net.ralnotia.live.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class PhotoUtils {
    /**
     * Paths of the device's images, newest first.
     */
    public static ArrayList<String> loadPhotos(Context context) {
        ArrayList<String> photos = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // When the query returns null, the list comes back empty. The cursor is closed only after
        // all of its rows have been read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }
        return photos;
    }
}
