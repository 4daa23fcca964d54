/*
 * Builds a Drawee view whose GenericDraweeHierarchy either comes from the caller or is inflated
 * from XML attributes. Each constructor that is given no hierarchy calls inflateHierarchy after
 * the superclass constructor. That method reads the attributes into a builder, applies the
 * builder's desired aspect ratio to the view, then builds and installs the hierarchy.
 */
package com.facebook.drawee.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;

public class TTGenericDraweeView extends DraweeView<GenericDraweeHierarchy>
{
  /**
   * Uses the given hierarchy as is, so no attributes are read and the aspect ratio is left
   * unchanged.
   */
  public TTGenericDraweeView(Context context, GenericDraweeHierarchy hierarchy)
  {
    super(context);
    setHierarchy(hierarchy);
  }

  public TTGenericDraweeView(Context context) {
    super(context);
    // With no attributes, the inflater receives null attrs and the builder keeps its defaults.
    inflateHierarchy(context, null);
  }

  public TTGenericDraweeView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    inflateHierarchy(context, attrs);
  }

  public TTGenericDraweeView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    inflateHierarchy(context, attrs);
  }

  @TargetApi(21)
  public TTGenericDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    inflateHierarchy(context, attrs);
  }

  protected void inflateHierarchy(Context context, @Nullable AttributeSet attrs) {
    GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyInflater.inflateBuilder(context, attrs);
    // The aspect ratio and the hierarchy both come from the same builder.
    setAspectRatio(builder.getDesiredAspectRatio());
    setHierarchy(builder.build());
  }
}
