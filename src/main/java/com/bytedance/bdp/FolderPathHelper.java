/*
 * Helpers for a list of folders. One takes the parent directory name from a slash-separated path.
 * The other finds the position of a folder by its exact name, using a linear scan.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.entity.Folder;

import java.util.ArrayList;

public class FolderPathHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getParentDirName(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 2925, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 2925, new Class[]{String.class}, String.class);
        }
        // For "a/b/c.jpg" the split gives [a, b, c.jpg] and parts[1] is "b". For "a/b/" the
        // trailing empty string is dropped, giving [a, b], so the result is "a". A path with no
        // slash yields one element and index -1 throws.
        String[] parts = path.split("/");
        return parts[parts.length - 2];
    }

    public int findFolderIndex(ArrayList<Folder> folders, String name) {
        if (PatchProxy.isSupport(new Object[]{folders, name}, this, changeQuickRedirect, false, 2926, new Class[]{ArrayList.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{folders, name}, this, changeQuickRedirect, false, 2926, new Class[]{ArrayList.class, String.class}, Integer.TYPE)).intValue();
        }
        int i = 0;
        // Returns the first index whose name equals the target, case-sensitively; an empty list or
        // no match gives -1.
        while (i < folders.size()) {
            if (!folders.get(i).name.equals(name)) {
                i++;
            } else {
                return i;
            }
        }
        return -1;
    }
}
