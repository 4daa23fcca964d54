/*
 * Wraps a flat list of raw items, supplied by a subclass, into a ListView adapter that puts one
 * header row before each section and keeps a single shared header view pinned at the top.
 * Subclasses define sections by calling addSection from buildSections. ensureCacheValid runs
 * clearSections, then buildSections, then caches the total row count, and only
 * notifyDataSetChanged marks that cache stale. The position methods convert between virtual
 * positions (header rows included) and raw positions by walking the sections in order, where each
 * section takes its header row plus count item rows. configurePinnedHeaders binds the one pinned
 * view to the section of the first visible row.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * An adapter that can contain sections, the layout hierarchy is like this:
 * ListView
 *   |
 *   |-- Section A
 *   |    |
 *   |    |-- Header View the same as getPinnedHeaderView() while
 *   |        scrolling.
 *   |
 *   |-- Item View A1
 *   |    |
 *   |    |-- Raw Item View 1
 *   |
 *   |-- ...
 *   |
 *   |-- Item View AN
 *   |
 *   |-- Section B
 *   |
 *   |-- ...
 */
public abstract class SectionListAdapter<T> extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter {
    
    /**
     * Header rows always report view type 0, and getItemViewType shifts raw item types up by one
     * so they never collide with it.
     */
    public static final int SECTION_HEADER_TYPE = 0;
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Passed to newHeaderView whenever a header view has to be created.
     */
    protected final Context mContext;
    
    /**
     * The single pinned header view: getPinnedHeaderView creates it on first use, and
     * configurePinnedHeaders rebinds it to whichever section is on top.
     */
    private View mHeaderView;
    /**
     * Number of sections in use. mSections can hold more entries than this, because clearSections
     * keeps old Section objects for addSection to reuse.
     */
    private int mSize = 0;
    private ArrayList<Section<T>> mSections = new ArrayList<Section<T>>();
    /**
     * Stays true until notifyDataSetChanged clears it, so the position methods don't see changes
     * to the raw data or the sections until that call.
     */
    private boolean mCacheValid = false;
    /**
     * mSize header rows plus getRawCount() item rows; for example, sections of 2 and 3 over 5 raw
     * items give 7.
     */
    private int mTotalCount = 0;
    
    public SectionListAdapter(Context context) {
        mContext = context;
    }
    
    /**
     * Empties every section slot without shrinking the list, so the next round of addSection calls
     * reuses the objects. Setting value to null drops references to old section values.
     */
    public void clearSections() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45031,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    45031, new Class[0], Void.TYPE);
            return;
        }
        for (Section<T> section : mSections) {
            section.count = 0;
            section.value = null;
        }
        mSize = 0;
    }
    
    /**
     * Appends a section that covers the next count raw items, so sections follow raw order: the
     * first covers raw 0..count-1, the next starts right after it. A count of zero or less throws,
     * because every section needs at least one item row after its header.
     */
    public void addSection(int count, T value) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(count), value}, this,
                changeQuickRedirect, false, 45032, new Class[]{Integer.TYPE, Object.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(count), value}, this,
                    changeQuickRedirect, false, 45032, new Class[]{Integer.TYPE, Object.class},
                    Void.TYPE);
            return;
        }
        if (count <= 0) {
            throw new IllegalArgumentException(
                    "section count must be positive: " + count);
        }
        
        Section<T> section;
        // Reuses the slot at index mSize that clearSections left behind if there is one, and grows
        // the list otherwise.
        if (mSections.size() > mSize) {
            section = mSections.get(mSize);
        } else {
            section = new Section<T>();
            mSections.add(section);
        }
        section.count = count;
        section.value = value;
        
        ++mSize;
    }
    
    /**
     * Added to the section count to give getCount. Raw positions past the last section belong to
     * no section, so getView throws for the virtual rows they would occupy.
     */
    public abstract int getRawCount();
    
    /**
     * Get the raw view.
     *
     * @param itemPos The position in the raw list.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent view.
     * @param first The item is first in the section.
     * @param last The item is last in the section.
     */
    public abstract View getItemView(int itemPos,
            View convertView, ViewGroup parent, boolean first, boolean last);
    
    public abstract Object getRawItem(int itemPos);
    
    public abstract View newHeaderView(Context context, ViewGroup parent);
    
    /**
     * Bind the data section to the section view.
     * 
     * @param isPinned true if this method is called by configurePinnedHeaders()
     *            and the view is always the one returned by
     *            getPinnedHeaderView()
     */
    public abstract void bindHeaderView(boolean isPinned, int section,
            View view, T value);
    
    /**
     * Called by ensureCacheValid right after clearSections. Overriding it to call addSection is
     * how sections get defined; the default adds none, which leaves a plain list with no headers.
     */
    public void buildSections() {
    }
    
    /**
     * Builds or rebinds the header row for the given section. bindHeaderView is called with
     * isPinned false and the section's stored value.
     */
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(section), convertView, parent}, this,
                changeQuickRedirect, false, 45034,
                new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(section),
                    convertView, parent}, this, changeQuickRedirect, false, 45034,
                    new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // ListView recycles views by type and headers have their own type, so a non-null
        // convertView here is taken to be a header view and is reused as is.
        View view = convertView != null ? convertView :
                newHeaderView(mContext, parent);
        bindHeaderView(false, section, view, mSections.get(section).value);
        return view;
    }
    
    @Override
    public View getPinnedHeaderView(int section, View convertView,
            ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(section), convertView, parent}, this,
                changeQuickRedirect, false, 45035,
                new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(section),
                    convertView, parent}, this, changeQuickRedirect, false, 45035,
                    new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // Ignores section and convertView: one view is created once and returned on every call. It
        // is made neither focusable nor enabled, so it takes no focus and no clicks.
        if (mHeaderView == null) {
            mHeaderView = newHeaderView(mContext, parent);
            mHeaderView.setFocusable(false);
            mHeaderView.setEnabled(false);
        }
        return mHeaderView;
    }
    
    @Override
    public int getScrollPositionForHeader(int viewIndex) {
        return -1;
    }
    
    /**
     * Number of raw item view types, 1 by default. getViewTypeCount adds one more for headers.
     */
    public int getItemViewTypeCount() {
        return 1;
    }
    
    @Override
    public final int getViewTypeCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45037,
                new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 45037, new Class[0], Integer.TYPE)).intValue();
        }
        // One extra type for headers. For example, 2 raw types give 3: type 0 for headers and
        // types 1 and 2 for raw rows.
        return getItemViewTypeCount() + 1;
    }
    
    /**
     * Values from here are shifted by one in getItemViewType, so they should run from 0 to
     * getItemViewTypeCount()-1, or be -1.
     */
    public int getRawItemViewType(int itemPos) {
        return 0;
    }
    
    @Override
    public final int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this,
                changeQuickRedirect, false, 45038, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)},
                    this, changeQuickRedirect, false, 45038, new Class[]{Integer.TYPE},
                    Integer.TYPE)).intValue();
        }
        // Rebuilds the sections if the cache is stale, so mSize and the counts below are current.
        ensureCacheValid();
        
        int size = mSize;
        // With no sections there are no header rows, so the position is already raw. Its type is
        // still shifted by one to keep 0 for headers only.
        if (size <= 0) {
            int rawType = getRawItemViewType(position);
            // -1, the Adapter value for a view type to ignore, passes through unshifted.
            return (rawType != -1) ? (rawType + 1) : rawType;
        }
        int offset = 0;
        // Section i spans offset to offset+count, with the header row at offset. For example, with
        // counts 2 and 3, section 0 covers rows 0-2 and section 1 covers rows 3-6. Position 5 lies
        // in section 1 and maps to raw 5-1-1 = 3, because i+1 header rows come before it.
        for (int i = 0; i < size; ++i) {
            int sectionLen = mSections.get(i).count;
            int sectionEnd = offset + sectionLen + 1;
            if (position >= offset && position < sectionEnd) {
                if (position == offset) {
                    return SECTION_HEADER_TYPE;
                }
                int rawType = getRawItemViewType(position - i - 1);
                return (rawType != -1) ? (rawType + 1) : rawType;
            }
            offset = sectionEnd;
        }
        // Reached for negative positions or positions past the last section.
        return -1;
    }
    
    @Override
    public final int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45039,
                new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 45039, new Class[0], Integer.TYPE)).intValue();
        }
        // The total is cached by ensureCacheValid and recomputed only after notifyDataSetChanged.
        ensureCacheValid();
        return mTotalCount;
    }
    
    @Override
    public final boolean areAllItemsEnabled() {
        // Header rows are disabled, so not every row is enabled.
        return false;
    }
    
    @Override
    public final boolean isEnabled(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this,
                changeQuickRedirect, false, 45040, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)},
                    this, changeQuickRedirect, false, 45040, new Class[]{Integer.TYPE},
                    Boolean.TYPE)).booleanValue();
        }
        // getRawPosition returns -1 for header rows and for out-of-range positions, which makes
        // those rows disabled. Every other row defers to isRawEnabled.
        int rawPos = getRawPosition(position);
        return rawPos >= 0 && isRawEnabled(rawPos);
    }
    
    /**
     * By default every raw row is enabled.
     */
    public boolean isRawEnabled(int position) {
        return true;
    }
    
    @Override
    public final Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this,
                changeQuickRedirect, false, 45041, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this,
                    changeQuickRedirect, false, 45041, new Class[]{Integer.TYPE}, Object.class);
        }
        // Header rows and positions past the last section return null. Every other position
        // returns the raw item after its header offset is removed.
        ensureCacheValid();
        // Without sections positions are raw, as in getView.
        if (mSize <= 0) {
            return getRawItem(position);
        }
        int offset = 0;
        for (int i = 0; i < mSize; ++i) {
            int sectionLen = mSections.get(i).count;
            int sectionEnd = offset + sectionLen + 1;
            if (position >= offset && position < sectionEnd) {
                if (position == offset) {
                    return null;
                }
                return getRawItem(position - i - 1);
            }
            offset = sectionEnd;
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        // The id is the virtual position itself, header rows included.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this,
                changeQuickRedirect, false, 45033,
                new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position),
                    convertView, parent}, this, changeQuickRedirect, false, 45033,
                    new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ensureCacheValid();
        // With no sections mTotalCount equals getRawCount(), so first and last refer to the ends
        // of the whole raw list.
        if (mSize <= 0) {
            return getItemView(position, convertView, parent,
                    position == 0, position == mTotalCount - 1);
        }
        int offset = 0;
        for (int i = 0; i < mSize; ++i) {
            int sectionLen = mSections.get(i).count;
            int sectionEnd = offset + sectionLen + 1;
            if (position >= offset && position < sectionEnd) {
                int itemPos = position - i - 1;
                View view;
                if (position == offset) {
                    view = getHeaderView(i, convertView, parent);
                } else {
                    // first marks the row right after the header, and last marks the section's
                    // final row. For example, in a section 0 with count 2, position 1 is first and
                    // position 2 is last.
                    view = getItemView(itemPos, convertView, parent,
                            position == offset + 1, position == sectionEnd - 1);
                }
                
                // A subclass that returns null from getHeaderView or getItemView is reported here,
                // with the section, position and raw position in the message.
                if (view == null) {
                    throw new NullPointerException("View should not be null, " +
                            "section: " + i + " position: " + position +
                            " itemPos: " + itemPos);
                }
                return view;
            }
            offset = sectionEnd;
        }
        // Thrown for negative positions or positions past the last section.
        throw new ArrayIndexOutOfBoundsException(position);
    }
    
    /**
     * Get the position in this adapter for a raw position.
     *
     * @return The position including section headers, or -1 if the raw
     *         position is outside all sections.
     */
    public int getVirtualPosition(int rawPos) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(rawPos)}, this,
                changeQuickRedirect, false, 45042, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(rawPos)},
                    this, changeQuickRedirect, false, 45042, new Class[]{Integer.TYPE},
                    Integer.TYPE)).intValue();
        }
        ensureCacheValid();
        if (mSize <= 0) {
            return rawPos;
        }
        // Here offsets count raw rows only, with no header slot. For example, with counts 2 and 3,
        // raw 3 falls in section 1 (raw 2-4), so the virtual position is 3+1+1 = 5.
        int offset = 0;
        for (int i = 0; i < mSize; ++i) {
            int sectionLen = mSections.get(i).count;
            int sectionEnd = offset + sectionLen;
            if (rawPos >= offset && rawPos < sectionEnd) {
                // skip the headers of this and all preceding sections
                return rawPos + i + 1;
            }
            offset = sectionEnd;
        }
        // Returned for negative raw positions or raw positions past the last section.
        return -1;
    }
    
    /**
     * Get the raw position for a given virtual position.
     *
     * @param position The virtual position in the outer sectioned adapter.
     * @return The position in the inner adapter. Return -1 if the virtual
     *         position represents a separator/header.
     */
    public int getRawPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this,
                changeQuickRedirect, false, 45043, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)},
                    this, changeQuickRedirect, false, 45043, new Class[]{Integer.TYPE},
                    Integer.TYPE)).intValue();
        }
        ensureCacheValid();
        // Positions outside 0..getCount()-1 return -1 before the section walk.
        int count = getCount();
        if (position < 0 || position >= count) {
            return -1;
        }
        // Without sections there are no headers, so virtual and raw positions coincide.
        if (mSize <= 0) {
            return position;
        }
        int offset = 0;
        for (int i = 0; i < mSize; ++i) {
            int sectionLen = mSections.get(i).count;
            int sectionEnd = offset + sectionLen + 1;
            if (position >= offset && position < sectionEnd) {
                if (position == offset) {
                    return -1;
                }
                return position - i - 1;
            }
            offset = sectionEnd;
        }
        return -1;
    }
    
    /**
     * Returns the index of the section that contains a virtual row, header included. It returns -1
     * for positions outside every section, and always when there are no sections, because the loop
     * never runs.
     */
    private int getSectionForPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this,
                changeQuickRedirect, false, 45044, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)},
                    this, changeQuickRedirect, false, 45044, new Class[]{Integer.TYPE},
                    Integer.TYPE)).intValue();
        }
        ensureCacheValid();
        int offset = 0;
        for (int i = 0; i < mSize; ++i) {
            int sectionLen = mSections.get(i).count;
            int sectionEnd = offset + sectionLen + 1;
            if (position >= offset && position < sectionEnd) {
                return i;
            }
            offset = sectionEnd;
        }
        return -1;
    }
    
    /**
     * Returns the virtual position of a section's header row. Negative sections clamp to 0 and
     * sections past the last clamp to getCount(). For example, with counts 2 and 3, section 1
     * gives 3 and section 2 gives 7, which lets configurePinnedHeaders find the last row of the
     * final section.
     */
    private int getPositionForSection(int section) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(section)}, this,
                changeQuickRedirect, false, 45045, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(section)},
                    this, changeQuickRedirect, false, 45045, new Class[]{Integer.TYPE},
                    Integer.TYPE)).intValue();
        }
        ensureCacheValid();
        
        if (section < 0) {
            return 0;
        }
        if (section >= mSize) {
            return getCount();
        }
        int offset = 0;
        for (int i = 0; i < mSize; ++i) {
            if (i == section) {
                return offset;
            }
            offset += mSections.get(i).count + 1;
        }
        return offset;
    }
    
    @Override
    public void configurePinnedHeaders(PinnedHeaderListView listView) {
        if (PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false,
                45046, new Class[]{PinnedHeaderListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false,
                    45046, new Class[]{PinnedHeaderListView.class}, Void.TYPE);
            return;
        }
        ensureCacheValid();
        if (getCount() == 0) {
            listView.setHeaderInvisible(0, false);
            return;
        }
        
        // Removes the ListView's own header views, which sit ahead of this adapter's rows.
        int adjFirstPos = listView.getFirstVisiblePosition() -
                listView.getHeaderViewsCount();
        int section = getSectionForPosition(adjFirstPos);
        // The pinned header is hidden when the first visible row is one of the ListView's header
        // views (a negative position) or when no sections exist.
        if (section == -1) {
            listView.setHeaderInvisible(0, false);
            return;
        }
        // The shared view is rebound on every call, with isPinned true.
        bindHeaderView(true, section, mHeaderView, mSections.get(section).value);
        listView.setHeaderPinnedAtTop(0, 0, false);
        
        // True when the first visible row is the last row of its section, one row before the next
        // header. For example, with counts 2 and 3, row 2 is last because 3-1 = 2. The flag is
        // passed on to setFadingHeader.
        boolean last = adjFirstPos ==
                getPositionForSection(section + 1) - 1;
        listView.setFadingHeader(0, listView.getFirstVisiblePosition(), last);
    }
    
    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45047,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    45047, new Class[0], Void.TYPE);
            return;
        }
        // Marks the cache stale and rebuilds it at once, so the sections and count match the new
        // data before observers are notified.
        mCacheValid = false;
        ensureCacheValid();
        super.notifyDataSetChanged();
    }
    
    private void ensureCacheValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45036,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    45036, new Class[0], Void.TYPE);
            return;
        }
        // The order matters: clearSections resets mSize so buildSections' addSection calls start
        // at slot 0, and the total is computed only after the sections exist.
        if (mCacheValid) {
            return;
        }
        clearSections();
        buildSections();
        mTotalCount = mSize + getRawCount();
        mCacheValid = true;
    }
    
    @Override
    public final int getPinnedHeaderCount() {
        // Only one pinned header is used: the shared mHeaderView.
        return 1;
    }
    
    /**
     * Holds one section's row count and the value passed to bindHeaderView. clearSections resets
     * both, and addSection reuses the object.
     */
    private static class Section<T> {
        
        public int count = 0;
        public T value = null;
    }
}
