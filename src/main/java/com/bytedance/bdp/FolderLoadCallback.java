package com.bytedance.bdp;

import com.tt.miniapp.entity.Folder;

import java.util.ArrayList;

/** Receives the image folders an ImageFolderLoader grouped from the device's media store. */
public interface FolderLoadCallback {
    void onFoldersLoaded(ArrayList<Folder> folders);
}
