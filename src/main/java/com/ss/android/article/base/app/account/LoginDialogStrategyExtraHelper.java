/*
 * Page names passed to LoginDialogStrategyConfig; detail selects its project-mode rule for the
 * favor scene.
 */
package com.ss.android.article.base.app.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginDialogStrategyExtraHelper {

    public static final String PAGE_DEFAULT = "";
    public static final String PAGE_ARTICLE_DETAIL = "detail";

    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGIN_PAGE_FORM {
    }
}
