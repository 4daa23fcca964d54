package com.bytedance.bdp;

import com.tt.miniapp.game.health.ui.AntiAddictionDialogHelper;

/**
 * One kind of anti-addiction dialog, shown for the dialog helper that owns it.
 */
public abstract class AbsDialogHandler {
    final AntiAddictionDialogHelper dialogHelper;

    AbsDialogHandler(AntiAddictionDialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
}
