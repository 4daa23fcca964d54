/*
 * Holds an inline image's source and mode, builds its InlineImageLayout in l() and asks the shared
 * ImageLoaderHolder loader for a bitmap. Both setSource and l() start a load, which is skipped
 * until a source is set, w and h are positive and a loader is registered. The callback checks that
 * the source is unchanged before handing the bitmap to the layout. setMode keeps the layout's mode
 * in step once the layout exists.
 */
package com.bytedance.lynx.tasm.ui.imageloader;

import android.graphics.Bitmap;

import com.lynx.tasm.behavior.shadow.f;
import com.lynx.tasm.behavior.shadow.text.AbsInlineImageShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class InlineImageShadowNode extends AbsInlineImageShadowNode {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Resolved form from setSource, not the raw value; finished loads compare against it to drop
   * stale results.
   */
  String imageSource;
  String mode;

  /**
   * Null until l() runs; setMode forwards the mode to it only once it is set.
   */
  InlineImageLayout imageLayout;

  private void loadImage() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13007, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13007, new Class[0], Void.TYPE);
      return;
    }
    final float w = this.b().a();
    final float h = this.b().b();

    // Nothing is requested without a source or with a zero or negative w or h; a later setSource
    // or l() call retries.
    if(imageSource == null || w <= 0 || h <= 0) {
      return;
    }

    ImageLoaderHolder.ImageLoader imageLoader = ImageLoaderHolder.imageLoader;
    if (imageLoader == null) {
      return;
    }

    // With w 100.0, h 50.0 and a null mode the key is "InlineImage_100.0 50.0null".
    String key = "InlineImage_" + w + " " + h + mode;
    // Weak so a pending load does not keep the node alive; if the node is collected the result is
    // dropped.
    final WeakReference<InlineImageShadowNode> nodeRef = new WeakReference<>(this);
    // Captured at request time so the callback can tell whether the source changed meanwhile.
    final String source = imageSource;

    imageLoader.loadImage(g(), key, imageSource, w, h, null, new ImageLoaderHolder.BitmapCallback() {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onBitmapLoaded(final Bitmap bmp, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{bmp, e}, this, changeQuickRedirect, false, 13012, new Class[]{Bitmap.class, Throwable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{bmp, e}, this, changeQuickRedirect, false, 13012, new Class[]{Bitmap.class, Throwable.class}, Void.TYPE);
          return;
        }

        InlineImageShadowNode node = nodeRef.get();
        if (node == null) return;

        // Ignore results for a source that has since been replaced
        if(imageSource == null) {
          if(source != null) {
            return;
          }
        } else {
          if(!imageSource.equals(source)) {
            return;
          }
        }

        node.imageLayout.j.a(bmp);
      }
    });
  }

  @Override
  public com.lynx.tasm.behavior.ui.text.a l() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13010, new Class[0], com.lynx.tasm.behavior.ui.text.a.class)) {
      return (com.lynx.tasm.behavior.ui.text.a) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13010, new Class[0], com.lynx.tasm.behavior.ui.text.a.class);
    }
    float w = this.b().a();
    float h = this.b().b();

    int[] padding = this.b().c();
    // Sizes round up, so 10.2 by 7.0 becomes 11 by 7; a new layout replaces the previous one on
    // each call.
    imageLayout = new InlineImageLayout((int) Math.ceil(w), (int) Math.ceil(h), padding);

    f offset = this.h();
    if(offset != null) {
      imageLayout.a(offset.a, offset.b);
    }

    // The stored mode is applied to the fresh layout before the load starts.
    imageLayout.j.a(mode);
    loadImage();
    return imageLayout;
  }

  @Override
  public void setMode(String mode) {
    if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 13009, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 13009, new Class[]{String.class}, Void.TYPE);
      return;
    }
    this.mode = mode;

    if(imageLayout != null) {
      imageLayout.j.a(mode);
    }
  }

  @Override
  public void setSource(String source) throws IOException {
    if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 13008, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 13008, new Class[]{String.class}, Void.TYPE);
      return;
    }
    // The raw value is resolved with g() before storing; loads still running for the old source
    // will then be ignored.
    this.imageSource = com.lynx.tasm.behavior.ui.image.a.a(this.g(), source);

    loadImage();
  }

}
