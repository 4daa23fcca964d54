package com.ss.android.article.browser.search;

/** Callbacks of the search box. */
public class SearchCallbacks {
    /** A view that shows a query chosen elsewhere (a suggestion, history entry or voice input). */
    public interface QueryListener {
        void setQuery(String query);
    }
}
