/*
 * Hosts tabs whose content is either a Fragment or a plain View, keeping its own TabInfo list and
 * current index rather than relying on TabHost's. A caller first runs a setup overload with a
 * FragmentManager, which builds or finds the TabWidget, a zero-size tabcontent frame and the real
 * content FrameLayout; tabs are then added, each inserting a TabInfo into mTabs and an indicator
 * into the TabWidget. Selection flows through setCurrentTabInner, onTabChanged and doTabChanged,
 * which hides the previous content and shows, attaches or creates the new one in a single
 * FragmentTransaction. Fragment transactions run only while attached to a window, where
 * onAttachedToWindow first reconciles fragments the FragmentManager already holds, and SavedState
 * keeps only the current tag.
 */
package com.ss.android.article.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 仿写FragmentTabHost
 * 增加以View作为标签页内容的支持
 */
public class SSTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Passed to the PatchProxy checks at the top of most methods; when PatchProxy.isSupport
     * reports support for a method, PatchProxy.accessDispatch runs instead and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "SSTabHost";
    /**
     * Set by setup and used for every fragment lookup and transaction, so it must be set before a
     * fragment tab is added while attached, selected or removed with its fragment destroyed.
     */
    private FragmentManager mFragmentManager;

    /**
     * Id of the frame that fragments are added into in doTabChanged; it starts from the
     * android:inflatedId attribute (0 when absent) and is overwritten by the three-argument setup.
     */
    private int mContainerId;

    /**
     * External listener, stored here because TabHost's own listener slot is kept pointing at this
     * host; onTabChanged forwards to it after switching content.
     */
    @SuppressWarnings("deprecation")
    private TabHost.OnTabChangeListener mOnTabChangeListener;

    /**
     * Tab whose content is currently shown; doTabChanged hides it before showing the next one and
     * skips all work when the two are the same.
     */
    private TabInfo mLastTab;

    /**
     * Tabs in the same order as the TabWidget's indicator children, so a position in this list is
     * also an indicator index and the value of mCurrentTab.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    
    /**
     * Context from setup, used to instantiate fragments and to build DummyTabFactory views; addTab
     * needs setup to have run first.
     */
    private Context mContext;
    
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; while false, tab changes update
     * only the index and the listener, and fragment addTab does not look for an existing fragment.
     */
    private boolean mAttached;

    /**
     * Frame that holds tab content; built by ensureHierarchy or found by ensureContent, and null
     * before setup.
     */
    private FrameLayout mRealTabContent;
    /**
     * Bottom padding captured in the three-argument setup; updateRealContentPadding restores it
     * for tabs that want it and uses 0 otherwise, and with the two-argument setup it keeps its
     * default 0.
     */
    private int mRealContentBottomPadding;

	/**
	 * Constant indicating that no tab is selected when passed to
	 * {@link #setCurrentTab}.
	 */
	public static final int INVALID_POSITION = -1;

	/**
	 * The current tab that is showing.
	 */
    protected int mCurrentTab = -1;
    
    /**
     * Runs initTabHost and then initFragmentTabHost like the two-argument constructor, but with no
     * attributes, so mContainerId starts at 0 unless the three-argument setup supplies an id.
     */
    @SuppressWarnings("unused")
	public SSTabHost(Context context) {
        super(context, null);
        initTabHost();
        initFragmentTabHost(context, null);
    }

    public SSTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabHost();
        initFragmentTabHost(context, attrs);
    }

    /**
     * Reads android:inflatedId from the XML attributes as the content container id, defaulting to
     * 0, and registers this host as TabHost's own tab change listener.
     */
    private void initFragmentTabHost(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(
                new Object[]{context, attrs}, this, changeQuickRedirect, false, 43254,
                new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs}, this, changeQuickRedirect, false, 43254,
                    new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        // Only one attribute is requested, so index 0 of the TypedArray is android:inflatedId; the
        // array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.inflatedId }, 0, 0);
        mContainerId = a.getResourceId(0, 0);
        a.recycle();

		// Calls the superclass setter directly because the override below would store this host in
		// mOnTabChangeListener, and onTabChanged would then call itself without end.
		super.setOnTabChangedListener(this);
	}

	/**
	 * 建立TabHost.setup()所需的视图层级
	 */
	private void ensureHierarchy(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 43255,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 43255, new Class[]{Context.class}, void.class);
            return;
        }
        // If owner hasn't made its own view hierarchy, then as a convenience we will construct
        // one here that is supposed to contain a TabWidget and a FrameLayout for the tab content.
        // If this assumption fails, the
        // TabHost code will raise an appropriate exception.
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            ll.addView(tw, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));

            FrameLayout tcv = new FrameLayout(context);
            tcv.setId(android.R.id.tabcontent);
            // TabHost.setup requires a view with android.R.id.tabcontent, but content is shown in
            // the real frame below, so this one is kept at zero size.
            ll.addView(tcv, new LinearLayout.LayoutParams(0, 0, 0));

            // Weight 1 with height 0 lets the real content frame take all vertical space left
            // below the tab strip.
            FrameLayout realTabContent = new FrameLayout(context);
            mRealTabContent = realTabContent;
            // With no inflatedId attribute this id is 0 until the three-argument setup assigns the
            // real container id.
            mRealTabContent.setId(mContainerId);
            ll.addView(realTabContent, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	/**
	 * Callers must use an overload with a FragmentManager; those overloads reach TabHost's own
	 * setup through super, so this override never runs for them.
	 */
	@Deprecated
	@Override
	public void setup() {
		throw new IllegalStateException(
				"Must call setup() that takes a Context and FragmentManager");
	}

	/**
	 * Builds or verifies the hierarchy before TabHost's setup, which fails when the tabs or
	 * tabcontent ids are missing, then stores the context and manager and resolves the content
	 * frame; unlike the three-argument form it neither captures bottom padding nor assigns ids.
	 */
	public void setup(Context context, FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{context, fragmentManager}, this, changeQuickRedirect, false, 43256,
                new Class[]{Context.class, FragmentManager.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, fragmentManager}, this, changeQuickRedirect, false, 43256, new Class[]{Context.class, FragmentManager.class}, void.class);
            return;
        }
        ensureHierarchy(context); // Ensure views required by
        // super.setup()
        super.setup();
		mContext = context;
		mFragmentManager = fragmentManager;
		// Throws IllegalStateException when no content frame was built and none is found for
		// mContainerId.
		ensureContent();
	}

	/**
	 * Sets up the tab host with the given context, fragment manager and
	 * content container id.
	 * 
	 * @param context
	 * @param manager
	 * @param containerId
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
        if (PatchProxy.isSupport(new Object[]{context, manager, containerId}, this, changeQuickRedirect, false, 43257,
                new Class[]{Context.class, FragmentManager.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, manager, containerId}, this, changeQuickRedirect, false, 43257,
                    new Class[]{Context.class, FragmentManager.class, int.class}, void.class);
            return;
        }
        ensureHierarchy(context); // Ensure views required by
        // super.setup()
        super.setup();
        mContext = context;
        mFragmentManager = manager;
		// Assigned before ensureContent so that, when the owner built the layout, the frame is
		// looked up by the id just given.
		mContainerId = containerId;
		ensureContent();
		// Overrides whatever id the frame had, for example 0 when it was built without an
		// inflatedId attribute.
		mRealTabContent.setId(containerId);
		mRealContentBottomPadding = mRealTabContent.getPaddingBottom();

		// We must have an ID to be able to save/restore our state. If the owner
		// didn't set one on the fragment tab content area, then we will give it
		// one ourselves. This could potentially be an issue if
		// they have set their own ID and are not saving their state, but in
        // that case they can just set one on the
		// FragmentTabHost itself.
		if (getId() == View.NO_ID) {
			setId(android.R.id.tabhost);
		}
	}

	/**
	 * A frame already known is kept as is; otherwise it is looked up among descendants by
	 * mContainerId and an IllegalStateException is thrown when none exists.
	 */
	private void ensureContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43258, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43258, new Class[0], void.class);
            return;
        }
        if (mRealTabContent == null) {
			mRealTabContent = (FrameLayout) findViewById(mContainerId);
			if (mRealTabContent == null) {
				throw new IllegalStateException(
						"No tab content FrameLayout found for id "
								+ mContainerId);
			}
		}
	}

	@SuppressWarnings("deprecation")
    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

	/**
	 * Null until setup has run; the View-based addTab reads its padding and position, so it must
	 * not be called earlier.
	 */
	public ViewGroup getRealTabContent() {
		return mRealTabContent;
	}

    /**
     * 根据下标获取Fragment
     * 
     * @param pos
     *            标签页实例下标
     * @return 标签页实例
     */
    public Fragment getFragment(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 43259,
                new Class[]{int.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 43259, new Class[]{int.class}, Fragment.class);
        }
        if (pos >= 0 && pos < mTabs.size()) {
            TabInfo tabInfo = mTabs.get(pos);
            return tabInfo.fragment;
        }
        return null;
    }

    /**
     * 通过标签tag获得Fragment
     * @param tag
     *            tab标签名
     * @return Fragment
     */
    public Fragment getFragmentByTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 43260,
                new Class[]{String.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 43260, new Class[]{String.class}, Fragment.class);
        }
        if (tag != null && mTabs.size() > 0) {
            for (TabInfo info : mTabs) {
                if (tag.equals(info.tag)) {
                    return info.fragment;
                }
            }
        }
        return null;
    }

    /**
     * 获取指定tag的位置
     * 
     * @param tag
     *            tab标签名
     * @return Position 如果未找到匹配，返回-1
     */
    public int getPositionByTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 43261,
                new Class[]{String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 43261, new Class[]{String.class}, int.class);
        }
        if (tag != null && mTabs.size() > 0) {
            final int N = mTabs.size();
            for (int i = 0; i < N; i++) {
                if (tag.equals(mTabs.get(i).tag)) {
                    return i;
                }
            }
        }
        return INVALID_POSITION;
    }

	/**
     * 通过标签名获取对应的标签页
     * 
     * @param name
     *            标签名
     * @return 标签页
     */
    private TabInfo findTabByName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 43262,
                new Class[]{String.class}, TabInfo.class)) {
            return (TabInfo) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 43262, new Class[]{String.class}, TabInfo.class);
        }
        if (mTabs.size() > 0) {
            for (int i = 0; i < mTabs.size(); i++) {
                TabInfo tab = mTabs.get(i);
                if (tab.tag.equals(name)) {
                    return tab;
                }
            }
        }
        return null;
    }
    
    /**
     * 当前标签页选中项
     * @return 当前选中标签页下标
     */
    @Override
    public int getCurrentTab() {
        return this.mCurrentTab;
    }
    
    /**
     * 当前标签页选中项对应tag
     * @return 当前选中标签页实例tag
     */
    @Override
    public String getCurrentTabTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43263, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43263, new Class[0], String.class);
        }
        if (mCurrentTab < 0 || mCurrentTab >= mTabs.size()) {
            return null;
        }
        return mTabs.get(this.mCurrentTab).tag;
    }

    /**
     * 当前标签页选中项对应View
     * @return 当前选中标签页的指示View
     */
    @Override
    public View getCurrentTabView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43264, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43264, new Class[0], View.class);
        }
        TabWidget tabWidget = getTabWidget();
        if (tabWidget == null) {
            return null;
        }
        if (mCurrentTab < 0 || mCurrentTab >= mTabs.size()) {
            return null;
        }
        return tabWidget.getChildTabViewAt(this.mCurrentTab);
    }

    @Override
    public View getCurrentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43265, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43265, new Class[0], View.class);
        }
        throw new IllegalArgumentException("nonsense call");
    }

    /**
     * 选中指定tag的标签页
     * @param tag
     */
	@Override
	public void setCurrentTabByTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 43266, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 43266, new Class[]{String.class}, void.class);
            return;
        }
		int i = 0;
		while (i < this.mTabs.size()) {
			if (this.mTabs.get(i).tag.equals(tag)) {
				setCurrentTabInner(i);
				return;
			}
			++i;
		}
	}

    /**
     * Ignores out-of-range indexes, a missing TabWidget and the already-selected index, so
     * reselecting fires no callback. For tabs a, b with index 0 selected, calling with 1 focuses
     * indicator 1, sets mCurrentTab to 1 and then calls onTabChanged("b"); the index must change
     * first so getCurrentTabTag returns the new tag.
     */
    private void setCurrentTabInner(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 43267, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 43267, new Class[]{int.class}, void.class);
            return;
        }
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        if (getTabWidget() == null) {
            return;
        }
        if (index == this.mCurrentTab) {
			return;
		}
		getTabWidget().focusCurrentTab(index);
		this.mCurrentTab = index;
		onTabChanged(getCurrentTabTag());
	}

	@Override
	@Deprecated
	public void setCurrentTab(int index) {
		throw new IllegalStateException("can use setCurrentTab(int)");
	}

    /**
     * Makes the host focusable in touch mode, lets children take focus before the host, and resets
     * the index; used by the constructors and clearAllTabs.
     */
    private void initTabHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43268, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43268, new Class[0], void.class);
            return;
        }
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        mCurrentTab = -1;
    }

	@Override
	public void clearAllTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43269, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43269, new Class[0], void.class);
            return;
        }
        super.clearAllTabs();
        mTabs.clear();
        initTabHost();
    }

	/**
	 * 删除指定下标的tab
	 * 
	 * @param pos
	 *            指定tab下标
	 * @param destoryFragment
	 *            是否销毁对应fragment
	 */
    public void removeTabByPos(int pos, boolean destoryFragment) {
        if (PatchProxy.isSupport(new Object[]{pos, new Byte(destoryFragment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43270,
                new Class[]{int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pos, new Byte(destoryFragment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43270, new Class[]{int.class, boolean.class}, void.class);
            return;
        }
        if (pos >= 0 && pos < mTabs.size()) {
            // When the removed tab is selected, tab 0 is selected first so content is switched
            // before the TabInfo disappears.
            if (pos == getCurrentTab()) {
                setCurrentTabByTag(mTabs.get(0).tag);
            }
            TabInfo tabInfo = mTabs.get(pos);
            if (tabInfo != null) { // 释放mTabs中的Fragment引用
                // Clears the cached fragment so the removed TabInfo no longer holds it.
                tabInfo.fragment = null;
                mTabs.remove(pos);
                // Keeps the index on the same tab when an earlier one goes: with tabs a, b, c and
                // index 2, removing position 0 makes the index 1, still pointing at c.
                if (pos < mCurrentTab) {
                    mCurrentTab--;
                }
                TabWidget tabWidget = getTabWidget();
                if (tabWidget != null) {
                    // Removes the indicator at the same position so TabWidget children stay
                    // aligned with mTabs.
                    tabWidget.removeViewAt(pos);
                }
                if (destoryFragment) {
                    String tag = tabInfo.tag;
                    // The fragment is found through the FragmentManager by tag rather than the
                    // cleared TabInfo field; commitAllowingStateLoss lets this run after state was
                    // saved, at the cost of that change being lost on restore.
                    if (mFragmentManager != null && !TextUtils.isEmpty(tag)) {
                        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                        if (fragment != null) {
                            FragmentTransaction ft = mFragmentManager.beginTransaction();
                            ft.remove(fragment);
                            ft.commitAllowingStateLoss();
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * Creates a new tab specification for use with {@link #addTab}.
	 * 
	 * @param tag
	 *            A tag for the tab.
	 */
    public SSTabSpec newSSTabSpec(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 43271, new Class[]{String.class}, SSTabSpec.class)) {
            return (SSTabSpec) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 43271, new Class[]{String.class}, SSTabSpec.class);
        }
        return new SSTabSpec(tag);
    }

	/**
	 * Add a tab whose content is a view.
	 * 
	 * @param tabSpec
	 *            Specifies how to create the indicator and content.
	 * @param view
	 *            The view shown as the tab content.
	 * @param lastItem
	 *            Whether the view gets the content's bottom padding as margin.
	 */
    public void addTab(SSTabSpec tabSpec, View view, boolean lastItem) {
        if (PatchProxy.isSupport(new Object[]{tabSpec, view, new Byte(lastItem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43272,
                new Class[]{SSTabSpec.class, View.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabSpec, view, new Byte(lastItem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43272, new Class[]{SSTabSpec.class, View.class, boolean.class}, void.class);
            return;
        }
        addTab(tabSpec, view, lastItem, mTabs.size());
    }

    /**
     * The view is placed inside this host rather than the content frame; its margins mirror the
     * frame's padding so it lines up with fragment content. The view is not hidden here;
     * onAttachedToWindow and later tab switches set its visibility.
     */
    public void addTab(SSTabSpec tabSpec, View view, boolean lastItem, int position) {
        if (PatchProxy.isSupport(new Object[]{tabSpec, view, new Byte(lastItem ? (byte) 1 : (byte) 0), position}, this, changeQuickRedirect, false, 43273,
                new Class[]{SSTabSpec.class, View.class, boolean.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabSpec, view, new Byte(lastItem ? (byte) 1 : (byte) 0), position}, this, changeQuickRedirect, false, 43273, new Class[]{SSTabSpec.class, View.class, boolean.class, int.class}, void.class);
            return;
        }
        // The dummy factory satisfies the check in throwExceptionIfCheckFail; the real content is
        // the view passed in.
        tabSpec.setContent(new DummyTabFactory(this.mContext));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, view);
        
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
		View rltc = getRealTabContent();
		((LayoutParams) lp).topMargin = rltc.getPaddingTop();
        if (lastItem) {
            ((LayoutParams) lp).bottomMargin = rltc.getPaddingBottom();
        }
        int index = UIUtils.getIndexInParent(rltc);
        // Uses the index from UIUtils.getIndexInParent for the content frame when it is within
        // this host's child count, otherwise -1, which appends the view.
        addView(view, (index >= 0 && index < getChildCount()) ? index : -1, lp);
        // A negative position appends; otherwise it must not exceed mTabs.size(), or ArrayList.add
        // throws. The TabInfo goes in before ssAddTab so auto-selecting the first tab finds it in
        // range.
        mTabs.add(position < 0 ? mTabs.size() : position, info);
        // The original position is passed on; a negative value appends the indicator, because
        // ViewGroup.addView treats -1 as the end.
        ssAddTab(tabSpec, position);
    }
    
	/**
	 * Appends the fragment tab at the end of the list.
	 */
	public void addTab(SSTabSpec tabSpec, Class<?> clss, Bundle args, boolean lastItem) {
        if (PatchProxy.isSupport(new Object[]{tabSpec, clss, args, new Byte(lastItem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43274,
                new Class[]{SSTabSpec.class, Class.class, Bundle.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabSpec, clss, args, new Byte(lastItem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43274, new Class[]{SSTabSpec.class, Class.class, Bundle.class, boolean.class}, void.class);
            return;
        }
        addTab(tabSpec, clss, args, mTabs.size(), lastItem);
    }

    /**
     * Registers a fragment tab without creating its fragment; doTabChanged instantiates it from
     * clss and args the first time the tab is shown.
     */
    public void addTab(SSTabSpec tabSpec, Class<?> clss, Bundle args, int position, boolean lastItem) {
        if (PatchProxy.isSupport(new Object[]{tabSpec, clss, args, position, new Byte(lastItem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43275,
                new Class[]{SSTabSpec.class, Class.class, Bundle.class, int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabSpec, clss, args, position, new Byte(lastItem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43275, new Class[]{SSTabSpec.class, Class.class, Bundle.class, int.class, boolean.class}, void.class);
            return;
        }
        // Out-of-range positions are clamped to the end: with three tabs, position 7 or -1 becomes
        // 3.
        if (position > mTabs.size() || position < 0) {
            position = mTabs.size();
        }
        tabSpec.setContent(new DummyTabFactory(this.mContext));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args, lastItem);
        if (mAttached) {
            // If we are already attached to the window, then check to make
            // sure this tab's fragment is inactive if it exists. This shouldn't
            // normally happen.
            info.fragment = mFragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.detach(info.fragment);
                ft.commitAllowingStateLoss();
            }
        }

        // Inserted before ssAddTab so auto-selection of the first tab sees it.
        mTabs.add(position, info);
        ssAddTab(tabSpec, position);
    }

    /**
     * 把一个tab加入到TabHost中
     * 
     * @param tabSpec
     * @param position
     */
    private void ssAddTab(SSTabSpec tabSpec, int position) {
        if (PatchProxy.isSupport(new Object[]{tabSpec, position}, this, changeQuickRedirect, false, 43276,
                new Class[]{SSTabSpec.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabSpec, position}, this, changeQuickRedirect, false, 43276, new Class[]{SSTabSpec.class, int.class}, void.class);
            return;
        }
        // Content is always set by the callers, so in practice this throws when no indicator was
        // set.
        tabSpec.throwExceptionIfCheckFail();

        View tabIndicator = tabSpec.indicator;
        if (tabIndicator.getLayoutParams() == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(0, 0, 0, 0);
            tabIndicator.setLayoutParams(params);
        }

        TabWidget tabWidget = getTabWidget();
        if (tabWidget != null) {
            // Strip drawing is turned off on each add.
            tabWidget.setStripEnabled(false);
            tabWidget.addView(tabIndicator, position);
        }

        // mCurrentTab is -1 only with no selection, for example on the first add or after
        // clearAllTabs, so the first tab added becomes selected.
        if (mCurrentTab == -1) {
            setCurrentTabInner(0);
        }
    }

    /**
     * 尝试替换tabIndex位置上的Tab
     * 
     * @param tabIndex
     * @param tabTag
     * @param destoryFragment
     *            是否销毁对应fragment
     * @param tabSpec
     * @param clss
     * @param args
     * @param lastItem
     * @return 是否替换成功
     */
    public boolean tryReplaceTab(int tabIndex, String tabTag, boolean destoryFragment, SSTabSpec tabSpec,
            Class<?> clss, Bundle args, boolean lastItem) {
        if (PatchProxy.isSupport(new Object[]{tabIndex, tabTag, new Byte(destoryFragment ? (byte) 1 : (byte) 0), tabSpec, clss, args, new Byte(lastItem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43277,
                new Class[]{int.class, String.class, boolean.class, SSTabSpec.class, Class.class, Bundle.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{tabIndex, tabTag, new Byte(destoryFragment ? (byte) 1 : (byte) 0), tabSpec, clss, args, new Byte(lastItem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43277, new Class[]{int.class, String.class, boolean.class, SSTabSpec.class, Class.class, Bundle.class, boolean.class}, boolean.class);
        }
        // Returns false for a negative index, or for an index past the end when a spec is given.
        if (tabIndex < 0 || tabIndex >= mTabs.size() && tabSpec != null) {
            return false;
        }
        // When the replaced tab is selected, the tab tagged "tab_stream" is selected first (no
        // change if no such tag); this runs before the tag and class check, so the selection can
        // move even when false is returned.
        if (tabIndex == getCurrentTab()) {
            setCurrentTabByTag("tab_stream");
        }
        // tabSpec and its indicator are read below without checks, so both must be non-null once
        // this check passes.
        if (StringUtils.isEmpty(tabTag) || clss == null) {
            return false;
        }

        TabInfo tabinfo = new TabInfo(tabTag, clss, args, lastItem);
        TabWidget tabWidget = getTabWidget();
        // The old indicator is removed before the new one goes in at the same index, so the
        // TabWidget keeps the same child count and order.
        tabWidget.removeViewAt(tabIndex);
        if (destoryFragment) {
            // Uses the old tab's tag, so the fragment removed is the one being replaced, not one
            // for tabTag.
            String tag = mTabs.get(tabIndex).tag;
            if (mFragmentManager != null && !TextUtils.isEmpty(tag)) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                }
            }
        }

        View tabIndicator = tabSpec.indicator;
        if (tabIndicator.getLayoutParams() == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(0, 0, 0, 0);
            tabIndicator.setLayoutParams(params);
        }
        tabWidget.addView(tabIndicator, tabIndex);
        // 释放对fragment引用
        if (mTabs.get(tabIndex) != null) {
            mTabs.get(tabIndex).fragment = null;
        }
        mTabs.set(tabIndex, tabinfo);
        return true;
    }

	/**
	 * 接受页面界面部分被覆盖时，响应的Fragment也需要收到window失去焦点的回调
	 * 
	 * @param hasFocus
	 *            是否获得焦点
	 */
	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43278,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43278, new Class[]{boolean.class}, void.class);
            return;
        }
        super.dispatchWindowFocusChanged(hasFocus);

		int index = getCurrentTab();
		// Nothing is forwarded while no valid tab is selected.
		if (index < 0 || index >= mTabs.size())
			return;
		TabInfo tab = mTabs.get(index);
		if (tab == null) {
			return;
		}
		View view = null;
		if (tab.use_view) {
			view = tab.view;
		} else if (tab.fragment != null && tab.fragment.isVisible()) {
		    view = tab.fragment.getView();
		}
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.dispatchWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43279, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43279, new Class[0], void.class);
            return;
        }
        super.onAttachedToWindow();
		String currentTab = getCurrentTabTag();

		// Go through all tabs and make sure their fragments match the correct
		// state.
		FragmentTransaction ft = null;
		for (int i = 0; i < mTabs.size(); i++) {
			TabInfo tab = mTabs.get(i);
			if (tab.use_view) {
				if (tab.tag.equals(currentTab)) {
					// Recording the current tab as mLastTab makes doTabChanged skip it, since its
					// content is already in place.
					mLastTab = tab;
				} else {
					UIUtils.setViewVisibility(tab.view, View.INVISIBLE);
					// A view tab without a view is reported as a "main_tab_error" event with its
					// position, tag, list size and current tag; any failure while building or
					// sending it is ignored.
					if (tab.view == null) {
						try {
							JSONObject param = new JSONObject();
							param.put("position", i);
							param.put("tab_name", String.valueOf(tab.tag));
							param.put("size", mTabs.size());
							param.put("currentTab", TextUtils.isEmpty(currentTab) ? "" : currentTab);
							AppLogNewUtils.onEventV3("main_tab_error", param);
						} catch (Throwable t) {
						}
					}
				}
			} else {
				// Refreshes the cached fragment, which may have been recreated by the
				// FragmentManager while this host was detached.
				tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
				if (tab.fragment != null && !tab.fragment.isDetached()) {
				    if (tab.tag.equals(currentTab)) {
						// The fragment for this tab is already there and
						// active, and it is what we really
						// want to have shown.
						mLastTab = tab;
					} else {
						// The fragment for this tab is currently active, but
						// it is not the current tab. We
						// need to remove it.
						if (ft == null) {
							ft = mFragmentManager.beginTransaction();
						}
						ft.detach(tab.fragment);
					}
				}
			}
		}
		// Set before doTabChanged so later selection changes run transactions; with no current tag
		// there is nothing to show.
		mAttached = true;
		if (currentTab == null)
			return;
        // Passing the detach transaction in lets detaching and showing commit together;
        // executePendingTransactions applies them immediately, and an IllegalStateException is
        // printed and otherwise ignored.
        ft = doTabChanged(currentTab, ft);
        if (ft != null) {
            try {
                ft.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43280, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43280, new Class[0], void.class);
            return;
        }
        super.onDetachedFromWindow();
		mAttached = false;
	}

	@Override
    public Parcelable onSaveInstanceState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43281, new Class[0], Parcelable.class)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43281, new Class[0], Parcelable.class);
        }
        Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.curTab = getCurrentTabTag();
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 43282,
                new Class[]{Parcelable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 43282, new Class[]{Parcelable.class}, void.class);
            return;
        }
        SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setCurrentTabByTag(ss.curTab);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTabChanged(String tabId) {
        if (PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, 43283, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabId}, this, changeQuickRedirect, false, 43283, new Class[]{String.class}, void.class);
            return;
        }
        if (mAttached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                try {
                    ft.commitAllowingStateLoss();
                    mFragmentManager.executePendingTransactions();
                } catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 43284,
                new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 43284, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // The listener runs only for layouts flagged as changed, but the stored bottom is updated
        // on every pass.
        if (changed && mLayoutChangeListener != null) {
            mLayoutChangeListener.onLayoutChanged(b - mLastLayoutBottom);
        }
        mLastLayoutBottom = b;
    }

    /**
     * Bottom coordinate from the previous onLayout, the base for the next dy.
     */
    private int mLastLayoutBottom;
    
    /**
     * Builds, but does not commit, the transaction that switches content from mLastTab to the tab
     * with tabId; the caller commits it. Returns the given transaction unchanged, possibly null,
     * when that tab is already shown.
     */
    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        if (PatchProxy.isSupport(new Object[]{tabId, ft}, this, changeQuickRedirect, false, 43285,
                new Class[]{String.class, FragmentTransaction.class}, FragmentTransaction.class)) {
            return (FragmentTransaction) PatchProxy.accessDispatch(new Object[]{tabId, ft}, this, changeQuickRedirect, false, 43285, new Class[]{String.class, FragmentTransaction.class}, FragmentTransaction.class);
        }
        TabInfo newTab = null;
		// The loop does not stop at a match, so with duplicate tags the last one wins.
		for (int i = 0; i < mTabs.size(); i++) {
			TabInfo tab = mTabs.get(i);
		    if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab == null) {
			// An unknown tag throws IllegalStateException; the callers pass tags taken from mTabs.
			throw new IllegalStateException("No tab known for tag " + tabId);
		}
        Logger.d("MainTabHost", "doTabChanged " + tabId + " " + (this.mLastTab != null ? this.mLastTab.tag : "--"));
		if (mLastTab != newTab) {
		    if (ft == null) {
				ft = mFragmentManager.beginTransaction();
		    }
			// 隐藏上一个标签页，之后 show 时再次显示
			if (this.mLastTab != null) {
                if (this.mLastTab.use_view) {
                    this.mLastTab.view.setVisibility(View.INVISIBLE);
                } else {
					if (this.mLastTab.fragment != null) {
                        ft.hide(this.mLastTab.fragment);
                    }
				}
			}
			if (newTab != null) {
                if (newTab.use_view) {
                    newTab.view.setVisibility(View.VISIBLE);
                } else {
                    // Applies the captured bottom padding or 0 to the content frame depending on
                    // the tab's adjustBottomMargin; view tabs keep the frame's padding unchanged.
                    updateRealContentPadding(newTab.adjustBottomMargin);
					if (newTab.fragment == null) {
                        // Created from the class name and current args and added under the tab's
                        // tag, which is how later lookups by tag find it.
                        newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
						ft.add(mContainerId, newTab.fragment, newTab.tag);
					} else {
						// A detached fragment, for example one detached by addTab or
						// onAttachedToWindow, must be attached again, and a hidden one shown
						// again.
						if (newTab.fragment.isDetached()) {
                            ft.attach(newTab.fragment);
                        }
                        if (newTab.fragment.isHidden()) {
                            ft.show(newTab.fragment);
                        }
                    }
				}
			}
            // Updated before the transaction commits, so the caller must commit the returned
            // transaction for the view state to match.
            mLastTab = newTab;
        }
        return ft;
    }

	/**
	 * Receives the bottom edge's change, new bottom minus previous bottom, from onLayout.
	 */
	public interface OnLayoutChangeListener {
        void onLayoutChanged(int dy);
    }

    /**
     * Holds one listener; a later call replaces it and null stops the callbacks.
     */
    public void setOnLayoutChangeListener(OnLayoutChangeListener l) {
        mLayoutChangeListener = l;
    }

    private OnLayoutChangeListener mLayoutChangeListener;

	/**
	 * One tab's record: use_view picks a view tab (view set, clss null) or a fragment tab (clss
	 * and args set, fragment created or found later); fragment is a cache cleared on removal or
	 * replacement.
	 */
	public static final class TabInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String tag;
        public final Class<?> clss;
        public final boolean use_view;
		public Bundle args;
		public Fragment fragment;
		public final View view;
		/**
		 * For fragment tabs it comes from lastItem and controls the content frame's bottom padding
		 * in doTabChanged; view tabs always set it true.
		 */
		public final boolean adjustBottomMargin;

		TabInfo(String _tag, Class<?> _class, Bundle _args, boolean adjustBottomMargin) {
			use_view = false;
			tag = _tag;
			clss = _class;
			args = _args;
			this.view = null;
			this.adjustBottomMargin = adjustBottomMargin;
		}

		TabInfo(String _tag, View _view) {
			use_view = true;
			tag = _tag;
			clss = null;
			args = null;
			view = _view;
			adjustBottomMargin = true;
		}

        /**
         * Args are read only when doTabChanged instantiates the fragment, so a change affects only
         * a fragment not yet created.
         */
        public void setArgs(Bundle args) {
            this.args = args;
        }
    }

	/**
	 * Inner class with a private constructor, so specs come only from newSSTabSpec on a host; it
	 * carries the tag, the indicator view and a content factory.
	 */
	public class SSTabSpec {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final String tag;
        private View indicator;
        private TabHost.TabContentFactory content;

        private SSTabSpec(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Required before addTab; an indicator without layout parameters is given equal-width
         * parameters when added.
         */
        public void setIndicator(View view) {
            indicator = view;
        }

        /**
         * Every addTab overwrites this with a DummyTabFactory.
         */
        public void setContent(TabContentFactory contentFactory) {
            content = contentFactory;
        }

        /**
         * Content is checked before the indicator, and each missing one throws
         * IllegalArgumentException.
         */
        private void throwExceptionIfCheckFail() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43288, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43288, new Class[0], void.class);
                return;
            }
            if (this.content == null)
                throw new IllegalArgumentException("content is null");
            if (this.indicator == null)
                throw new IllegalArgumentException("indicator is null");
        }

    }

    /**
     * Saved state holding only the current tab tag.
     */
    static class SavedState extends BaseSavedState {
        public static ChangeQuickRedirect changeQuickRedirect;

        String curTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: superclass state first, then the tag
         * string.
         */
        private SavedState(Parcel in) {
            super(in);
            curTab = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.isSupport(new Object[]{out, flags}, this, changeQuickRedirect, false, 43289,
                    new Class[]{Parcel.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{out, flags}, this, changeQuickRedirect, false, 43289, new Class[]{Parcel.class, int.class}, void.class);
                return;
            }
            super.writeToParcel(out, flags);
            out.writeString(curTab);
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43290, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43290, new Class[0], String.class);
            }
            return "FragmentTabHost.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " curTab=" + curTab + "}";
        }

        /**
         * Required by Parcelable so the system can rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public SavedState createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 43291,
                        new Class[]{Parcel.class}, SavedState.class)) {
                    return (SavedState) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 43291, new Class[]{Parcel.class}, SavedState.class);
                }
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Gives an empty View with zero minimum size; it is set as every spec's content so the spec
     * check passes while real content lives in the real frame or in view tabs.
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            if (PatchProxy.isSupport(
                    new Object[]{tag}, this, changeQuickRedirect, false, 43287, new Class[]{String.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(
                        new Object[]{tag}, this, changeQuickRedirect, false, 43287, new Class[]{String.class}, View.class);
            }
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Keeps the left, top and right padding and switches only the bottom: with a captured padding
     * of 48, tabs with adjustBottomMargin get 48 and the others 0.
     */
    private void updateRealContentPadding(boolean shouldAdjustBottomMargin) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shouldAdjustBottomMargin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43286, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shouldAdjustBottomMargin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43286, new Class[]{boolean.class}, void.class);
            return;
        }
        if (shouldAdjustBottomMargin) {
            mRealTabContent.setPadding(mRealTabContent.getPaddingLeft(), mRealTabContent.getPaddingTop(),
                    mRealTabContent.getPaddingRight(), mRealContentBottomPadding);
        } else {
            mRealTabContent.setPadding(mRealTabContent.getPaddingLeft(), mRealTabContent.getPaddingTop(),
                    mRealTabContent.getPaddingRight(), 0);
        }
    }
}
