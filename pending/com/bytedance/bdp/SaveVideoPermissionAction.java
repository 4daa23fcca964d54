/*
 * Runs after the permission request for saving a shared video. On grant it resolves the share's
 * video path to a real file, checks it and hands it to the ShareController to save into the album.
 * On denial or a failed check it reports a numeric error code to that controller.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.permission.PermissionHelper;
import com.tt.miniapp.permission.PermissionsResultAction;
import com.tt.miniapp.streamloader.StreamLoaderUtils;

import java.io.File;

public class SaveVideoPermissionAction extends PermissionsResultAction {
    final ShareController task;

    SaveVideoPermissionAction(ShareController shareController) {
        this.task = shareController;
    }

    @Override
    public void onGranted() {
        boolean handled;
        String videoPath = this.task.getShareInfo().getExtra().getVideoPath();
        if (videoPath == null || TextUtils.isEmpty(videoPath)) {
            handled = false;
        } else {
            FileBase mFileManager = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(FileBase.class);
            String absolutePath = mFileManager.getFilePath(videoPath);
            // When permission 18 is not granted and the path ends with either recorded-video name,
            // the file is deleted (only if a game record manager exists) and error 7 is reported
            // instead of saving.
            if (!PermissionHelper.isGranted(18, true) && (videoPath.endsWith("shareVideo.mp4") || videoPath.endsWith("merged.mp4"))) {
                if (ApiManager.getInst().getGameRecordManager() != null) {
                    File f = new File(absolutePath);
                    if (f.exists()) {
                        FileUtils2.delete(f);
                    }
                }
                this.task.notifyError(7);
                return;
            }
            String path = mFileManager.getTempFilePath(absolutePath);
            // Paths outside the tt file space are mapped to a real path by the stream loader;
            // otherwise the absolute path from getFilePath is kept.
            if (!SandboxPathsKt.isTtFilePath(path)) {
                absolutePath = StreamLoaderUtils.getRealFilePath(path);
            }
            File source = new File(absolutePath);
            if (!source.exists()) {
                this.task.notifyError(3);
                return;
            } else if (mFileManager.deleteFile(source)) {
                handled = this.task.saveVideoToAlbum(absolutePath);
            } else {
                this.task.notifyError(4);
                return;
            }
        }
        // An empty path or a failed save falls back to handleNotSaved, unless the controller has
        // already finished.
        if (!handled && !this.task.isFinished()) {
            this.task.handleNotSaved();
        }
    }

    @Override
    public void onDenied(String permission) {
        this.task.notifyError(6);
    }
}
