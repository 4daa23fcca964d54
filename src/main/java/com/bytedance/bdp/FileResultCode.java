/*
 * Lists the outcomes a file operation can report, from SUCCESS through specific failures to a
 * generic FAIL.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum FileResultCode {
  SUCCESS,
  PARAM_ERROR,
  READ_PERMISSION_DENIED,
  WRITE_PERMISSION_DENIED,
  NO_SUCH_FILE,
  PARENT_FILE_NOT_EXIST,
  OVER_SIZE,
  DIR_NOT_EMPTY,
  ALREADY_EXIST,
  NOT_FILE,
  NOT_DIRECTORY,
  FAIL;

  public static ChangeQuickRedirect changeQuickRedirect;
}
