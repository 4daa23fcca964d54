/*
 * Does the same deferred setup for an interstitial: once the plugin factory is available it builds
 * the inner view from values held by the enclosing InterstitialAD$1 and attaches an
 * ADListenerAdapter. Failures are logged and passed to autoRollbackPlugin, and the finally block
 * calls access$4300(true) whatever happens.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

public class InterstitialAD$1$1
  implements Runnable
{
  private InterstitialAD$1 b;
  private POFactory val$a;
  
  InterstitialAD$1$1(InterstitialAD$1 param1, POFactory paramPOFactory)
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
        this.b.this$0.a = this.val$a.getIADView(this.b.val$a, this.b.val$b, this.b.val$c);
        this.b.this$0.a.setAdListener(this.b.this$0.new ADListenerAdapter((byte) 0));
        InterstitialAD.access$4300(this.b.this$0, true);
        // replay the pending loadAD calls
        while (this.b.this$0.f.getAndDecrement() > 0) {
          // getAndDecrement returns the old count, so a count of 2 replays loadAD twice and leaves
          // -1.
          this.b.this$0.loadAD();
        }
      }
    }
    catch (Throwable localThrowable)
    {
      GDTLogger.e("Exception while init IAD Core", localThrowable);
      GDTADManager.getInstance().getPM().autoRollbackPlugin(localThrowable.toString());
      return;
    }
    finally
    {
      InterstitialAD.access$4300(this.b.this$0, true);
    }
  }
}
