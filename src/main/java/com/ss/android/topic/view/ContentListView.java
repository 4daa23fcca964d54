/*
 * Extends ListView so that any number of scroll listeners can observe it. init installs one
 * internal listener on the superclass, and that listener relays each scroll-state change and
 * scroll event to every non-null entry in mScrollListeners. setOnScrollListener and
 * removeOnScrollListener edit that list instead of replacing the single platform listener.
 * Over-scroll calls are reported to mOverScrollListener before the normal ListView handling runs.
 * On attachment, the view registers itself with the nearest ScrollDownLayout ancestor.
 */
package com.ss.android.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.OnOverScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.view.ScrollDownLayout;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ListView that dispatches scroll events to several registered listeners
 * and forwards over-scroll calls to an optional over-scroll listener.
 */
public class ContentListView extends ListView {
    /**
     * Passed with each method's arguments to PatchProxy.isSupport. When that check succeeds, the
     * call goes to PatchProxy.accessDispatch and the method body in the else branch does not run;
     * this holds for every method guarded this way in the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receivers of the relayed scroll callbacks. It is created only in init, so it stays null
     * until a constructor has reached init.
     */
    private List<OnScrollListener> mScrollListeners;
    /**
     * May be null; overScrollBy skips the report in that case.
     */
    protected OnOverScrollListener mOverScrollListener;

    /**
     * Replaces any previous listener, and passing null turns reporting off.
     */
    public void setOverScrollListener(OnOverScrollListener overScrollListener) {
        this.mOverScrollListener = overScrollListener;
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ContentListView(Context context) {
        super(context);
        this.init();
    }

    /**
     * Every constructor calls this after the superclass constructor, so the list exists and the
     * relay is installed before any caller can register a listener.
     */
    private void init() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53813, new Class[0], Void.TYPE);
        } else {
            // A copy-on-write list iterates over a snapshot, so a listener that adds or removes
            // listeners inside its own callback does not disturb the loop in progress.
            this.mScrollListeners = new CopyOnWriteArrayList();
            // Only the superclass slot is set here. The override of setOnScrollListener below adds
            // to the list instead, so this relay stays the one listener the platform calls.
            super.setOnScrollListener(new OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if(PatchProxy.isSupport(new Object[]{view, Integer.valueOf(scrollState)}, this, changeQuickRedirect, false, 53818, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(scrollState)}, this, changeQuickRedirect, false, 53818, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        Iterator iterator = ContentListView.this.mScrollListeners.iterator();

                        while(iterator.hasNext()) {
                            OnScrollListener listener = (OnScrollListener)iterator.next();
                            // setOnScrollListener(null) stores a null entry, so each entry is
                            // checked before it is called.
                            if(listener != null) {
                                listener.onScrollStateChanged(view, scrollState);
                            }
                        }

                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if(PatchProxy.isSupport(new Object[]{view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)}, this, changeQuickRedirect, false, 53819, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)}, this, changeQuickRedirect, false, 53819, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        Iterator iterator = ContentListView.this.mScrollListeners.iterator();

                        while(iterator.hasNext()) {
                            OnScrollListener listener = (OnScrollListener)iterator.next();
                            if(listener != null) {
                                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                            }
                        }

                    }
                }
            });
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 53814, new Class[]{OnScrollListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 53814, new Class[]{OnScrollListener.class}, Void.TYPE);
        } else {
            // Appends rather than replaces. Registering the same listener twice makes it receive
            // each event twice, and one removeOnScrollListener call then removes only one of the
            // two entries.
            this.mScrollListeners.add(listener);
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 53815, new Class[]{OnScrollListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 53815, new Class[]{OnScrollListener.class}, Void.TYPE);
        } else {
            this.mScrollListeners.remove(listener);
        }
    }

    public void onAttachedToWindow() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53816, new Class[0], Void.TYPE);
        } else {
            super.onAttachedToWindow();

            // Walks up the ancestors, and the break means only the nearest ScrollDownLayout is
            // linked to this list. If no ancestor is one, nothing is linked.
            for(ViewParent parent = this.getParent(); parent != null; parent = parent.getParent()) {
                if(parent instanceof ScrollDownLayout) {
                    ((ScrollDownLayout)parent).setAssociatedListView(this);
                    break;
                }
            }

        }
    }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if(PatchProxy.isSupport(new Object[]{deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, Byte.valueOf(isTouchEvent?(byte)1:0)}, this, changeQuickRedirect, false, 53817, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, Byte.valueOf(isTouchEvent?(byte)1:0)}, this, changeQuickRedirect, false, 53817, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            // The listener is only notified. The returned value comes from ListView.overScrollBy
            // alone, so the listener cannot block or change the scroll.
            if(this.mOverScrollListener != null) {
                this.mOverScrollListener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            }

            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }
}
