/*
 * Builds the list that getBehaviors returns: four named subclasses that each construct one fixed
 * UI class, followed by whatever LynxImageLoader.imageBehaviorBundle().create() yields. The same
 * call also passes BitmapImageLoader to LynxImageLoader.a. BitmapImageLoader fetches images
 * through the host's ImageProvider service, obtained from BdpManager, and uses an unattached
 * ImageView as the load target. Its callback reads the bitmap back from that view's drawable and
 * forwards it, or an exception, to the handler it was given.
 */
package com.bytedance.bdp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpplatform.provider.ImageProvider as ImageLoadService
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpBitmapLoadCallback
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions
import com.bytedance.ies.xelement.LynxScrollView
import com.bytedance.ies.xelement.overlay.LynxOverlayViewProxy
import com.bytedance.lynx.tasm.ui.imageloader.LynxImageLoader
import com.lynx.tasm.behavior.a
import com.lynx.tasm.behavior.k
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.shadow.text.TextShadowNode
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.behavior.ui.text.UIText
import com.lynx.tasm.behavior.ui.view.UIView

class LynxBehaviorRegistry {

  /**
   * The four fixed entries always come first and the bundle's entries follow them in the order
   * create() returns.
   */
  fun getBehaviors(): List<a> {
    val result = mutableListOf(
      ViewBehavior("view"),
      ScrollViewBehavior("scroll-view"),
      OverlayBehavior("overlay"),
      TextBehavior("text")
    )
    result.addAll(LynxImageLoader.imageBehaviorBundle().create())
    // This runs again on every getBehaviors call, so calling it twice repeats the registration.
    LynxImageLoader.a(BitmapImageLoader)
    return result
  }

  class ViewBehavior(name: String) : a(name) {

    override fun b(context: k?): LynxUI<*> {
      return UIView(context)
    }

  }

  class ScrollViewBehavior(name: String) : a(name) {

    override fun b(context: k): LynxUI<*> {
      return LynxScrollView(context)
    }

  }

  class OverlayBehavior(name: String) : a(name) {
    override fun b(context: k): LynxUI<*> {
      return LynxOverlayViewProxy(context)
    }
  }

  class TextBehavior(name: String) : a(name) {
    /**
     * Only the text entry overrides a(), supplying a TextShadowNode alongside its UIText.
     */
    override fun a(): ShadowNode {
      return TextShadowNode()
    }

    override fun b(context: k?): LynxUI<*> {
      return UIText(context)
    }
  }

  object BitmapImageLoader : LynxImageLoader.c_2 {
    override fun a(
      context: Context,
      cacheKey: String,
      src: String,
      width: Float,
      height: Float,
      params: LynxImageLoader.d?,
      handler: LynxImageLoader.b
    ) {
      val options = BdpLoadImageOptions(src)
      // toInt truncates toward zero, so a 99.7 by 50.2 request asks for 99 by 50 pixels.
      options.targetWidth = width.toInt(); options.targetHeight = height.toInt()
      // ARGB_8888 uses four bytes per pixel, so a 100 by 100 target decodes to about 40,000 bytes.
      options.config = Bitmap.Config.ARGB_8888
      // Off-screen view that receives the loaded image; its drawable supplies the bitmap
      val view = ImageView(context)
      options.targetView = view
      // The callback keeps the same view, because the loaded bitmap is read back from that view's
      // drawable.
      options.bitmapLoadCallBack = ImageViewBitmapCallback(view, handler)
      BdpManager.getInst().getService(ImageLoadService::class.java).loadImage(context, options)
    }

    class ImageViewBitmapCallback(
      private val view: ImageView,
      private val callback: LynxImageLoader.b
    ) : BdpBitmapLoadCallback {
      override fun onSuccess() {
        // A drawable that is missing or is not a BitmapDrawable yields null here, and that case is
        // reported as an error instead of a bitmap.
        val bitmap = (view.drawable as? BitmapDrawable)?.bitmap
        if (bitmap != null) {
          callback.a(bitmap, null)
        } else {
          callback.a(
            null,
            IllegalArgumentException("bitmap is null")
          )
        }
      }

      override fun onFail(e: Exception?) {
        // The exception is forwarded as received, so the handler may get null for both the bitmap
        // and the error.
        callback.a(null, e)
      }

    }

  }

}
