/*
 * Mutable value object for one camera's size, zoom range, offsets, preview width, orientation,
 * frame rate, scale, name and timestamps, read and written through plain getters and setters. The
 * copy constructor duplicates a whole instance, and no setter checks its value against any other.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class CameraParams implements Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createTime and updateTime are plain longs set only through setters; this class never stamps
     * them itself.
     */
    private long createTime;
    private float maxZoom;
    private float minZoom;
    private int offsetX;
    private int offsetY;
    private int quality;
    private int frameRate;
    private int height;
    private int orientation;
    private int previewWidth;
    private String name;
    private float scale;
    private long updateTime;
    private int width;
    private float zoom;

    /**
     * Truncates toward zero instead of rounding: a zoom of 2.9 gives 2, and 0.99 gives 0.
     */
    public int getZoomLevel() {
        return (int) this.zoom;
    }

    public void setZoom(float f) {
        this.zoom = f;
    }

    public void setWidth(int i) {
        this.width = i;
    }

    public void setUpdateTime(long j) {
        this.updateTime = j;
    }

    public void setName(String str) {
        this.name = str;
    }

    public float getScale() {
        return this.scale;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Leaves every number at zero and name null until setters fill them in.
     */
    public CameraParams() {
    }

    /**
     * Copies all fifteen instance fields one by one, so later changes to either object do not
     * affect the other; name is a shared immutable String. A null argument throws
     * NullPointerException on the first read.
     */
    public CameraParams(CameraParams cameraParams) {
        this.name = cameraParams.name;
        this.createTime = cameraParams.createTime;
        this.updateTime = cameraParams.updateTime;
        this.width = cameraParams.width;
        this.height = cameraParams.height;
        this.zoom = cameraParams.zoom;
        this.minZoom = cameraParams.minZoom;
        this.maxZoom = cameraParams.maxZoom;
        this.scale = cameraParams.scale;
        this.offsetX = cameraParams.offsetX;
        this.offsetY = cameraParams.offsetY;
        this.previewWidth = cameraParams.previewWidth;
        this.orientation = cameraParams.orientation;
        this.frameRate = cameraParams.frameRate;
        this.quality = cameraParams.quality;
    }

    /**
     * Writes the same field as setZoom, so getZoom and getZoomLevel report whichever of the two
     * ran last.
     */
    public void setZoomRatio(float f) {
        this.zoom = f;
    }

    public void setCreateTime(long j) {
        this.createTime = j;
    }

    public void setPreviewWidth(int i) {
        this.previewWidth = i;
    }

    public void setOrientation(int i) {
        this.orientation = i;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Nothing keeps minZoom at or below maxZoom, or zoom between them; callers that need that
     * range must enforce it themselves.
     */
    public void setMaxZoom(float f) {
        this.maxZoom = f;
    }

    public void setOffsetY(int i) {
        this.offsetY = i;
    }

    public void setMinZoom(float f) {
        this.minZoom = f;
    }

    public void setFrameRate(int i) {
        this.frameRate = i;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetX(int i) {
        this.offsetX = i;
    }

    public String getName() {
        return this.name;
    }

    public float getZoom() {
        return this.zoom;
    }

    public void setHeight(int i) {
        this.height = i;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public float getMinZoom() {
        return this.minZoom;
    }

    public int getWidth() {
        return this.width;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getPreviewWidth() {
        return this.previewWidth;
    }

    public int getHeight() {
        return this.height;
    }

    public float getMaxZoom() {
        return this.maxZoom;
    }
}
