/*
 * Adds URI loading on top of the generic Drawee view, using a controller builder taken from a
 * static supplier that every instance shares. initialize must set that supplier before views are
 * constructed. Otherwise init blocks on the image SDK's latch and then requires the supplier to be
 * set. Each view takes one builder at construction, after the hierarchy exists, and reuses it for
 * every setImageURI call. Each call builds a new controller from that builder, with the current
 * controller passed as the old one.
 */
package com.facebook.drawee.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.ss.android.article.calendar.R;
import com.ss.android.image.ImageSdkInitializer;

public class TTSimpleDraweeView extends TTGenericDraweeView
{
  /**
   * Shared by every instance; set by initialize, cleared by shutDown, and read once per view in
   * init.
   */
  private static Supplier<? extends SimpleDraweeControllerBuilder> sDraweeControllerBuilderSupplier;
  private SimpleDraweeControllerBuilder mSimpleDraweeControllerBuilder;

  public static void initialize(Supplier<? extends SimpleDraweeControllerBuilder> supplier)
  {
    sDraweeControllerBuilderSupplier = supplier;
  }

  public static void shutDown() {
    sDraweeControllerBuilderSupplier = null;
  }

  public TTSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy)
  {
    super(context, hierarchy);
    init(context, null);
  }

  public TTSimpleDraweeView(Context context)
  {
    super(context);
    init(context, null);
  }

  public TTSimpleDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public TTSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  @TargetApi(21)
  public TTSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }

  /**
   * Returns early in edit mode, leaving the builder unset and skipping the URI attribute.
   */
  private void init(Context context, @Nullable AttributeSet attrs) {
    if (isInEditMode()) {
      return;
    }
    // If the supplier is not set yet, waits on the image SDK latch. If the wait is interrupted,
    // the stack trace is printed and the null check below throws with its message.
    if (sDraweeControllerBuilderSupplier == null) {
      // Block until the image pipeline has finished initializing.
      try {
        ImageSdkInitializer.initLatch.await();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      Preconditions.checkNotNull(sDraweeControllerBuilderSupplier, "SimpleDraweeView was not initialized!");
    }
    this.mSimpleDraweeControllerBuilder = sDraweeControllerBuilderSupplier.get();
    if (attrs != null) {
      // The superclass constructor has already read the hierarchy attributes; here only the actual
      // image URI is taken and loaded with no caller context.
      TypedArray gdAttrs = context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeView);
      try {
        if (gdAttrs.hasValue(R.styleable.SimpleDraweeView_actualImageUri)) {
          Uri uri = Uri.parse(gdAttrs.getString(R.styleable.SimpleDraweeView_actualImageUri));
          setImageURI(uri, null);
        }
      }
      finally
      {
        // Recycled in finally, so the TypedArray is returned even when parsing or loading throws.
        gdAttrs.recycle();
      }
    }
  }

  protected SimpleDraweeControllerBuilder getControllerBuilder()
  {
    return this.mSimpleDraweeControllerBuilder;
  }

  @Override
  public void setImageURI(Uri uri) {
    setImageURI(uri, null);
  }

  public void setImageURI(@Nullable String uriString)
  {
    setImageURI(uriString, null);
  }

  /**
   * Sets the caller context, the URI and the current controller as the old one on this view's
   * single builder. Auto-play is enabled when the builder is an AbstractDraweeControllerBuilder.
   * The builder then builds the new controller and installs it. Because the builder is shared
   * across calls, every setting made here is overwritten on the next call.
   */
  public void setImageURI(Uri uri, @Nullable Object callerContext)
  {
    SimpleDraweeControllerBuilder builder = this.mSimpleDraweeControllerBuilder.setCallerContext(callerContext).setUri(uri).setOldController(getController());
    if ((builder instanceof AbstractDraweeControllerBuilder)) {
      ((AbstractDraweeControllerBuilder)builder).setAutoPlayAnimations(true);
    }
    setController(builder.build());
  }

  public void setImageURI(@Nullable String uriString, @Nullable Object callerContext)
  {
    // A null string becomes a null Uri instead of going through Uri.parse.
    if (uriString != null) {
      this.setImageURI(Uri.parse(uriString), callerContext);
      return;
    } else {
      this.setImageURI((Uri)null, callerContext);
    }
  }
}
