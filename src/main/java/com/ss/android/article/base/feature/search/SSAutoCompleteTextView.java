package com.ss.android.article.base.feature.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The search input: an AutoCompleteTextView whose history drop-down can be held open (while the
 * clear-history dialog is up) and which hides its suggestions while a search is loading.
 */
public class SSAutoCompleteTextView extends AutoCompleteTextView {
    private boolean mDropDownAlwaysVisible;
    private boolean mIsLoading;

    public SSAutoCompleteTextView(Context context) {
        super(context);
    }

    public SSAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropDownAlwaysVisiable(boolean alwaysVisible) {
        mDropDownAlwaysVisible = alwaysVisible;
    }

    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
        if (isLoading && !mDropDownAlwaysVisible) {
            dismissDropDown();
        }
    }

    @Override
    public boolean enoughToFilter() {
        return mDropDownAlwaysVisible || (!mIsLoading && super.enoughToFilter());
    }

    @Override
    public void dismissDropDown() {
        if (!mDropDownAlwaysVisible) {
            super.dismissDropDown();
        }
    }
}
