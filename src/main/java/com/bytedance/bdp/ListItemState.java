/*
 * Holds per-row list state: the row position, its ShortcutEntity, a visible flag and an expanded
 * flag. Only expanded can change after construction; position, holder and visible are fixed by the
 * constructor.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class ListItemState {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean expanded;
    private ShortcutEntity holder;
    private int position;
    private boolean visible;

    public ListItemState(int i, ShortcutEntity holder) {
        this.expanded = false;
        this.visible = true;
        this.position = i;
        this.holder = holder;
    }

    /**
     * Same as the two-argument form, except visibleState replaces the default visible value of
     * true; expanded still starts false.
     */
    public ListItemState(int i, ShortcutEntity holder, boolean visibleState) {
        this.expanded = false;
        this.visible = true;
        this.position = i;
        this.holder = holder;
        this.visible = visibleState;
    }

    public int getPosition() {
        return this.position;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ShortcutEntity getHolder() {
        return this.holder;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isExpanded() {
        return this.expanded;
    }
}
