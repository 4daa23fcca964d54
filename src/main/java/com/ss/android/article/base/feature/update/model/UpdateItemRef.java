/*
 * Wraps a feed item for list deduplication, keyed by its positive id. It copies the item's
 * listFields scalars (reason, cursor, comment visible count, digg limit, cell type) into its own
 * fields and shares the digg and comment list objects. updateFields copies another ref's values
 * into this one, then writes the scalars back into the wrapped item's listFields, so the ref and
 * the item stay in step.
 */
package com.ss.android.article.base.feature.update.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.app.IDedupItem;

import java.util.List;

public class UpdateItemRef<T extends BaseUpdateItem>  implements IDedupItem {
    private final String key;
    public final T item;
    public final List<UpdateUser> diggList;
    public final List<UpdateComment> commentList;

    public String reason;

    public long cursor;

    //评论拉取参数
    public int commentVisibleCount;

    //赞拉取参数
    public int diggLimit;

    public int cellType = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    public UpdateItemRef(T item) {
        // Every item with an id of 0 or below gets the same empty key.
        this.key = (item.id > 0) ? String.valueOf(item.id) : "";
        this.item = item;

        reason = item.listFields.reason;
        cursor = item.listFields.cursor;
        commentVisibleCount = item.listFields.commentVisibleCount;
        diggLimit = item.listFields.diggLimit;
        cellType = item.listFields.cellType;

        // The same list objects as the item's listFields, so edits through either are visible in
        // both.
        diggList = item.listFields.diggList;
        commentList = item.listFields.commentList;
    }

    @Override
    public String getItemKey() {
        return key;
    }

    @Override
    public boolean skipDedup() {
        return false;
    }

    public void updateFields(UpdateItemRef<T> other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, 40236, new Class[]{UpdateItemRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, 40236, new Class[]{UpdateItemRef.class}, Void.TYPE);
        } else if (other != null && other != this) {
            this.reason = other.reason;

            this.cursor = other.cursor;

            this.commentVisibleCount = other.commentVisibleCount;

            this.diggLimit = other.diggLimit;

            this.cellType = other.cellType;

            // Copying is skipped when both refs hold the same list, since clearing it first would
            // empty both.
            if (diggList != other.diggList) {
                diggList.clear();
                diggList.addAll(other.diggList);
            }

            if (commentList != other.commentList) {
                commentList.clear();
                commentList.addAll(other.commentList);
            }

            this.item.listFields.reason = this.reason;
            this.item.listFields.cursor = this.cursor;
            this.item.listFields.commentVisibleCount = this.commentVisibleCount;
            this.item.listFields.diggLimit = this.diggLimit;
            this.item.listFields.cellType = this.cellType;
        }
    }
}
