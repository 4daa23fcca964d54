/*
 * Loads images from the device's external media store and groups them into folders for a picker.
 * onCreateLoader builds a CursorLoader over the image table, newest first; when the cursor
 * arrives, onLoadFinished turns each usable row into a MediaEntity, adds it to a leading
 * all-images folder and to a folder for its parent directory, then hands the whole list to the
 * callback. The parent directory name and the folder lookup come from the superclass.
 */
package com.bytedance.bdp;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapp.entity.Folder;
import com.tt.miniapphost.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;

public class ImageFolderLoader extends FolderPathHelper implements LoaderManager.LoaderCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;
    FolderLoadCallback folderCallback;
    /**
     * Column order here does not matter to onLoadFinished, which looks each column up by name.
     */
    String[] projection = {"_data", "_display_name", "date_added", "mime_type", "_size", "_id"};

    public void onLoaderReset(Loader loader) {
    }

    public ImageFolderLoader(Context context2, FolderLoadCallback folderLoadCallback) {
        this.context = context2;
        this.folderCallback = folderLoadCallback;
    }

    public Loader onCreateLoader(int i, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), bundle}, this, changeQuickRedirect, false, 1823, new Class[]{Integer.TYPE, Bundle.class}, Loader.class)) {
            return (Loader) PatchProxy.accessDispatch(new Object[]{new Integer(i), bundle}, this, changeQuickRedirect, false, 1823, new Class[]{Integer.TYPE, Bundle.class}, Loader.class);
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Sorting by date_added descending makes rows arrive newest first, so media are added to
        // every folder in that order.
        return new CursorLoader(this.context, uri, this.projection, null, null, "date_added DESC");
    }

    // Groups the loaded images into an "all images" folder and one folder per parent directory.
    public void onLoadFinished(Loader loader, Object obj) {
        if (PatchProxy.isSupport(new Object[]{loader, obj}, this, changeQuickRedirect, false, 1824, new Class[]{Loader.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loader, obj}, this, changeQuickRedirect, false, 1824, new Class[]{Loader.class, Object.class}, Void.TYPE);
            return;
        }
        ArrayList<Folder> arrayList = new ArrayList<>();
        // The all-images folder is always at index 0, even when no row qualifies, so the callback
        // always gets at least one folder.
        Folder folder = new Folder(this.context.getResources().getString(R.string.microapp_m_all_image));
        arrayList.add(folder);
        Cursor cursor = (Cursor) obj;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String string2 = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                long j = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                int i = cursor.getInt(cursor.getColumnIndexOrThrow("mime_type"));
                long j2 = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                int i2 = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                // Rows whose size is below 1 byte or whose file no longer exists on disk are
                // skipped and appear in no folder.
                if (j2 >= 1 && new File(string).exists()) {
                    String parentDirName = getParentDirName(string);
                    MediaEntity mediaEntity = new MediaEntity(string, string2, j, i, j2, i2, parentDirName);
                    folder.addMedia(mediaEntity);
                    // Returns -1 when no folder for this directory exists yet, and a new one is
                    // appended. Example: two images in one directory and one in another give the
                    // all-images folder with 3, then folders with 2 and 1 in order of first
                    // appearance.
                    int findFolderIndex = findFolderIndex(arrayList, parentDirName);
                    if (findFolderIndex != -1) {
                        arrayList.get(findFolderIndex).addMedia(mediaEntity);
                    } else {
                        Folder folder2 = new Folder(parentDirName);
                        folder2.addMedia(mediaEntity);
                        arrayList.add(folder2);
                    }
                }
            }
            // Rewinding to before the first row lets the same cursor be iterated again from the
            // start.
            cursor.moveToPosition(-1);
        }
        // Also called with a null cursor, in which case only the empty all-images folder is
        // passed.
        this.folderCallback.onFoldersLoaded(arrayList);
    }
}
