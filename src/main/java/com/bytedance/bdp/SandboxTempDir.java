/*
 * Points at the temp/ folder under TT/sandbox inside the app's external files directory.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.AppbrandContext;

import java.io.File;

/**
 * 沙箱下的 temp/ 目录
 */
public class SandboxTempDir extends AbsAppbrandPath {

  public SandboxTempDir() {
    File externalFilesDir = com.tt.miniapphost.util.StorageUtil.getExternalFilesDir(AppbrandContext.getInst().getApplicationContext());
    // When there is no external files directory, this.file is not assigned, yet isAvailable still
    // returns true.
    if (externalFilesDir != null) {
      File sandBoxDir = new File(externalFilesDir, "TT/sandbox");
      this.file = new File(sandBoxDir, "temp/");
    }
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
