/*
 * An EditText that runs a Filter over its own text as it changes, and hides a suggestion ListView
 * when an item is clicked. The FilterTextWatcher added in init records in beforeTextChanged
 * whether the list was visible. In afterTextChanged it filters unless filtering is suppressed, or
 * the list was visible before and is no longer. Each text callback is also forwarded to an
 * optional external TextWatcher. listView must be set before any text change or item-listener
 * registration, since both dereference it.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.browser.search.SearchCallbacks;

public class SearchEditTextView extends EditText implements SearchCallbacks.QueryListener {

    private boolean suppressFilter = false;
    private boolean wasListVisible = false;
    
    private TextWatcher textWatcher;

    ListView listView;
    // 过滤器
    Filter filter;

    public SearchEditTextView(Context context) {
        super(context);
        this.init();
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public SearchEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    @RequiresApi
    public SearchEditTextView(Context context, AttributeSet attrs,
                              int defStyle, int theme) {
        super(context, attrs, defStyle, theme);
        this.init();
    }

    private void init() {
        // 监听文字改变
        this.addTextChangedListener(new FilterTextWatcher());
    }

    /**
     * 设置文字并过滤
     *
     * @param text 要设置的文字
     * @param filter 是否需要过滤
     */
    public final void setTextWithFilter(CharSequence text, boolean filter) {
        // With filter false, suppressFilter is raised only around setText. The watcher calls made
        // during that call therefore neither sample the list visibility nor run the filter.
        if (filter){
            this.setText(text);

        } else {
            this.suppressFilter = true;

            this.setText(text);

            this.suppressFilter = false;
        }
    }

    /**
     * 文字改变监听器
     */
    final class FilterTextWatcher implements TextWatcher {
        private SearchEditTextView owner = SearchEditTextView.this;

        /**
         * The filter runs when the list was hidden before the edit, or is visible now. For
         * example, a list that was visible and is now hidden skips filtering, and a null filter
         * always skips it.
         */
        public final void afterTextChanged(Editable s) {
            // 未禁止过滤
            if (!this.owner.suppressFilter
                    // 之前的状态为不可见
                    && (!this.owner.wasListVisible
                    // 当前状态为可见
                    || this.owner.listView.getVisibility() == View.VISIBLE)
                    // 过滤器不为空
                    && this.owner.filter != null) {
                // 过滤之
                this.owner.filter.filter(this.owner.getText(), null);
            }
            
            if (this.owner.textWatcher != null) {
                this.owner.textWatcher.afterTextChanged(s);
            }
        }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!this.owner.suppressFilter) {
                // A suppressed edit leaves the previously recorded visibility unchanged.
                this.owner.wasListVisible = this.owner.listView.getVisibility() == View.VISIBLE;
            }
            
            if (this.owner.textWatcher != null) {
                this.owner.textWatcher.beforeTextChanged(s, start, count, after);
            }
        }
        
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (this.owner.textWatcher != null) {
                this.owner.textWatcher.onTextChanged(s, start, before, count);
            }
        }
    }

    @Override
    public final void setQuery(String query) {
        // Queries set through the callback always trigger filtering.
        this.setTextWithFilter(query, true);
    }
    
    final class ItemClickDelegate implements AdapterView.OnItemClickListener {
        private SearchEditTextView owner = SearchEditTextView.this;
        private final AdapterView.OnItemClickListener delegate;

        public ItemClickDelegate (AdapterView.OnItemClickListener delegate) {
            this.delegate = delegate;
        }

        // 点击监听
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With a null delegate, clicks do nothing and the list stays visible.
            if (this.delegate != null) {
                // 隐藏列表
                UIUtils.setViewVisibility(this.owner.listView, View.GONE);
                
                // 转发点击事件
                this.delegate.onItemClick(parent, view, position, id);
            }
        }
    }
    
    public void setOnItemClickListener (AdapterView.OnItemClickListener listener) {
        // Each call wraps the new listener, so clicked items hide the list before the listener
        // runs.
        this.listView.setOnItemClickListener(new ItemClickDelegate(listener));
    }
    
    public void setOnTextChangedListener (TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
