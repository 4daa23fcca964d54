/*
 * A background task that records one app's grant or denial of a permission type by asking another
 * process, through CrossProcessHelper, to run savePermissionGrant.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.process.data.CrossProcessDataEntity;

/** 跨进程保存小程序权限的授予状态 */
public final class PermissionGrantTask implements AsyncTask2 {
    final int permissionType;

    final boolean granted;

    final String appId;

    PermissionGrantTask(String appId, int permissionType, boolean granted) {
        this.appId = appId;
        this.permissionType = permissionType;
        this.granted = granted;
    }

    @Override
    public void run() {
        // The last argument is null, so nothing here learns whether the save succeeded.
        CrossProcessHelper.callProcessAsync(appId, "savePermissionGrant",
            new CrossProcessDataEntity.Builder()
                .put("appbrandPermissionType", permissionType)
                .put("isGranted", granted)
                .build(), null);
    }
}
