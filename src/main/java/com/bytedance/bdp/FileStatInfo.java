/*
 * Captures a file's stat result and renders it as JSON. fromPath calls Os.stat once and keeps the
 * StructStat with the path, and toJson reads mode, size and access and modification times from
 * that snapshot. For a directory, though, the size is computed again on each toJson call.
 */
package com.bytedance.bdp;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.util.Log;

import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;

import org.json.JSONObject;

public class FileStatInfo {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final StructStat stat;
  private String path;

  private FileStatInfo(StructStat stat, String path) {
    this.stat = stat;
    this.path = path;
  }

  public static FileStatInfo fromPath(String path) {
    if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 7241, new Class[]{String.class}, FileStatInfo.class)) {
      return (FileStatInfo)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 7241, new Class[]{String.class}, FileStatInfo.class);
    }
    StructStat stat;
    try {
      stat = Os.stat(path);
    } catch (ErrnoException e) {
      // Any stat failure, such as a missing file or denied access, makes fromPath return null, so
      // callers must check for it.
      return null;
    }
    return new FileStatInfo(stat, path);
  }

  public JSONObject toJson() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7242, new Class[0], JSONObject.class)) {
      return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7242, new Class[0], JSONObject.class);
    }
    try {
      JSONObject result = new JSONObject();
      result.put("mode", stat.st_mode);
      // Masking st_mode with S_IFMT keeps only the file type bits; a directory reports the size
      // computed by FileUtils2.getFolderSize instead of st_size.
      boolean isDir = (stat.st_mode & OsConstants.S_IFMT) == OsConstants.S_IFDIR;
      long size = isDir ? FileUtils2.getFolderSize(new File(path)) : stat.st_size;
      result.put("size", size);
      result.put("lastAccessedTime", stat.st_atime);
      result.put("lastModifiedTime", stat.st_mtime);
      return result;
    } catch (Exception e) {
      AppBrandLogger.stacktrace(Log.ERROR, "Stats", e.getStackTrace());
      return null;
    }
  }
}
