/*
 * One page's favor strategy: its action type and the tap counts that show a dialog.
 */
package com.ss.android.article.base.app.account;

public class LoginDialogStrategyItem {
    public int actionType;
    public int[] actionTick;
}
