/*
 * Runs once a plugin factory is available: builds the inner banner view from values held by the
 * enclosing BannerView$1, sets an ADListenerAdapter as its listener and adds its view to the outer
 * BannerView. Values already stored in outer fields are passed to their setters only when
 * non-null, then each counted loadAD request is replayed. Any throwable is logged and passed to
 * autoRollbackPlugin, and the finally block calls access$4300(true) on every path, including a
 * null factory.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

public class BannerView$1$1
  implements Runnable
{
  private BannerView$1 b;
  private POFactory val$a;
  
  BannerView$1$1(BannerView$1 param1, POFactory paramPOFactory)
  {
    this.b = param1;
    this.val$a = paramPOFactory;
  }
  
  public void run()
  {
    try
    {
      if (this.val$a != null)
      {
        this.b.this$0.a = this.val$a.getBannerView(this.b.val$a, this.b.val$c, this.b.val$b, this.b.val$d);
        this.b.this$0.a.setAdListener(this.b.this$0.new ADListenerAdapter((byte) 0));
        this.b.this$0.addView(this.b.this$0.a.getView());
        BannerView.access$4300(this.b.this$0, true);
        if (this.b.this$0.h != null) {
          this.b.this$0.setDownConfirmPilicy(this.b.this$0.h);
        }
        if (this.b.this$0.f != null) {
          this.b.this$0.setRefresh(this.b.this$0.f);
        }
        if (this.b.this$0.g != null) {
          this.b.this$0.setRollAnimation(this.b.this$0.g);
        }
        if (this.b.this$0.i != null) {
          this.b.this$0.setShowClose(this.b.this$0.i);
        }
        // replay the pending loadAD calls
        while (this.b.this$0.j-- > 0) {
          // Post-decrement: a count of 2 calls loadAD twice and leaves the field at -1.
          this.b.this$0.loadAD();
        }
      }
    }
    catch (Throwable localThrowable)
    {
      GDTLogger.e("Exception while init Banner Core", localThrowable);
      GDTADManager.getInstance().getPM().autoRollbackPlugin(localThrowable.toString());
      return;
    }
    finally
    {
      BannerView.access$4300(this.b.this$0, true);
    }
  }
}
