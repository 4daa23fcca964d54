/*
 * Base presenter that drives paged loading for a view it holds only weakly. queryData checks the
 * network, paging and loading flags before calling the subclass's loadData. Results sent to
 * mHandler come back through handleMsg, which clears the loading flag and records whether the
 * request failed, meaning msg.obj is an Exception. Only successful messages are passed to
 * resolveMessage. After onDestroyView drops the view, both entry points return without acting.
 */
package com.ss.android.ugc.detail;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.NetworkUtils;

import java.lang.ref.WeakReference;

public abstract class Present implements WeakHandler.IHandler {
  protected static final String SUCCESS = "success";
  protected long mId;
  protected WeakHandler mHandler;

  protected WeakReference<AbsView> mAbsViewRef;
  public static ChangeQuickRedirect changeQuickRedirect;

  public void onDestroyView() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53835, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53835, new Class[0], Void.TYPE);
      return;
    }
    // Swaps in an empty reference rather than null, so later get() calls return null and queryData
    // and handleMsg stop early instead of throwing.
    mAbsViewRef = new WeakReference<>(null);
  }

  public void queryData(boolean isRefresh) {
    if (PatchProxy.isSupport(new Object[] {new Byte(isRefresh ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 53836, new Class[] {Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] {new Byte(isRefresh ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 53836, new Class[] {Boolean.TYPE}, Void.TYPE);
      return;
    }
    AbsView absView = this.mAbsViewRef.get();
    if (absView == null) {
      return;
    }
    // Without a network, only the no-network state shows. Otherwise "no more data" takes
    // precedence over an in-flight load. mIsLoading is set before loadData, so repeat calls during
    // a load only re-show the spinner.
    if (NetworkUtils.isNetworkAvailable(AbsApplication.getInst())) {
      if (!hasMore()) {
        absView.showNoMoreData();
        return;
      } else if (isLoading()) {
        absView.showLoading();
        return;
      } else {
        this.mIsLoading = true;
        absView.showLoading();
        loadData(isRefresh);
        return;
      }
    }
    absView.showNoNetwork();
  }

  private boolean isLoading() {
    return this.mIsLoading;
  }

  public boolean hasMore() {
    return this.isHasMore;
  }

  /**
   * False only after the most recently handled message carried an Exception; it starts true.
   */
  public boolean canAutoLoadMore() {
    return this.isLastRqstSuccess;
  }

  public abstract void loadData(boolean paramBoolean);

  @Override
  public void handleMsg(Message msg) {
    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 53837, new Class[]{Message.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 53837, new Class[]{Message.class}, Void.TYPE);
      return;
    }
    AbsView absView = this.mAbsViewRef.get();
    if (absView == null) {
      return;
    }
    // Cleared for both errors and successes so the next queryData can start a new load.
    this.mIsLoading = false;
    if ((msg.obj instanceof Exception)) {
      this.isLastRqstSuccess = false;
      absView.showLoadError();
      return;
    }
    this.isLastRqstSuccess = true;
    resolveMessage(msg);
  }

  public abstract void resolveMessage(Message paramMessage);

  protected boolean mIsLoading = false;
  protected boolean mIsRefresh = false;
  /**
   * Nothing in this class sets isHasMore to false; until a subclass does, queryData keeps calling
   * loadData.
   */
  protected boolean isHasMore = true;
  protected int total = 0;
  protected boolean isLastRqstSuccess = true;

  /**
   * Passes this presenter to WeakHandler as its IHandler, so messages sent to mHandler arrive at
   * handleMsg.
   */
  public Present(AbsView view, long groupId) {
    this.mAbsViewRef = new WeakReference<>(view);
    this.mId = groupId;
    this.mHandler = new WeakHandler(this);
  }
}
