/*
 * Describes a device for callers. Implementations supply the brand, model, density, an integer OS
 * version, screen metrics and performance scores. The nested classes are immutable value holders:
 * every field is set once in an init block and is read through getters. Each one defines equals,
 * hashCode and toString over all of its fields, so instances with equal fields compare and hash
 * alike. Where a Robust redirect supports one of these methods, the patch's result is returned in
 * place of the built-in one.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Subclasses decide the sources of these values; getScreenInfo and getDeviceScore may return null,
 * so callers must handle a missing screen or score.
 */
abstract class DeviceInfo {
    abstract fun getBrand(): String?
    abstract fun getModel(): String?
    abstract fun getDensityDpi(): Int
    abstract fun getOsVersion(): Int
    abstract fun getScreenInfo(): ScreenInfo?
    abstract fun getDeviceScore(): DeviceScore?


    class ViewSafeArea(left: Int, right: Int, top: Int, bottom: Int, width: Int, height: Int) {
        // Holds the edges and size of a view's safe area. The fields are private and set only by
        // the init block below, so a ViewSafeArea never changes once built.
        private val left: Int
        private val right: Int
        private val top: Int
        private val bottom: Int
        private val width: Int
        private val height: Int

        fun getBottom(): Int {
            return bottom
        }

        fun getHeight(): Int {
            return height
        }

        fun getLeft(): Int {
            return left
        }

        fun getRight(): Int {
            return right
        }

        fun getTop(): Int {
            return top
        }

        fun getWidth(): Int {
            return width
        }


        // Returns true at once for the same instance, false for a non-ViewSafeArea, and otherwise
        // compares the six fields in order, stopping at the first difference.
        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other !is ViewSafeArea) {
                    return false
                }
                if (left != other.left) {
                    return false
                }
                if (right != other.right) {
                    return false
                }
                if (top != other.top) {
                    return false
                }
                if (bottom != other.bottom) {
                    return false
                }
                if (width != other.width) {
                    return false
                }
                if (height != other.height) {
                    return false
                }
            }
            return true
        }


        override fun hashCode(): Int {
            // Folds the fields with multiplier 31 in declaration order. For example, left=1,
            // right=2 and all others 0 gives 33*31^4 = 30476193. Large values wrap silently in Int
            // arithmetic.
            return ((((left * 31 + right) * 31 + top) * 31 + bottom) * 31 + width) * 31 +
                    height
        }


        override fun toString(): String {
            // A supporting patch supplies the string and the format below is skipped.
            if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 6024, arrayOfNulls<Class<*>>(0), String::class.java)) {
                return PatchProxy.accessDispatch(emptyArray<Any>(), this, changeQuickRedirect, false, 6024, arrayOfNulls<Class<*>>(0), String::class.java) as String
            }
            return "ViewSafeArea(left=" + left + ", right=" + right + ", top=" + top + ", bottom=" + bottom + ", width=" + width + ", height=" + height + ")"
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        // Copies each constructor argument into its matching private val; these are the only
        // writes the fields ever get.
        init {
            this.left = left
            this.right = right
            this.top = top
            this.bottom = bottom
            this.width = width
            this.height = height
        }
    }

    /**
     * Screen and window sizes, status bar height, safe area, pixel ratio and font size setting,
     * stored as immutable values.
     */
    class ScreenInfo(screenWidth: Int, screenHeight: Int, windowWidth: Int, windowHeight: Int, statusBarHeight: Int, safeArea: ViewSafeArea, pixelRatio: Float, fontSizeSetting: Float) {
        private val screenWidth: Int
        private val screenHeight: Int
        private val windowWidth: Int
        private val windowHeight: Int
        private val statusBarHeight: Int
        private val safeArea: ViewSafeArea
        fun getPixelRatio(): Float {
            return pixelRatio
        }

        private val pixelRatio: Float
        fun getFontSizeSetting(): Float {
            return fontSizeSetting
        }

        private val fontSizeSetting: Float

        fun getScreenWidth(): Int {
            return screenWidth
        }

        fun getScreenHeight(): Int {
            return screenHeight
        }

        fun getWindowWidth(): Int {
            return windowWidth
        }

        fun getWindowHeight(): Int {
            return windowHeight
        }

        fun getStatusBarHeight(): Int {
            return statusBarHeight
        }

        fun getSafeArea(): ViewSafeArea {
            return safeArea
        }

        override fun equals(other: Any?): Boolean {
            // Only equals, hashCode and toString carry patch guards here; the getters always
            // return the stored fields.
            if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, false, 6023, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType)) {
                return PatchProxy.accessDispatch(arrayOf(other), this, changeQuickRedirect, false, 6023, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType) as Boolean
            }
            if (this !== other) {
                if (other !is ScreenInfo) {
                    return false
                }
                if (screenWidth != other.screenWidth) {
                    return false
                }
                if (screenHeight != other.screenHeight) {
                    return false
                }
                if (windowWidth != other.windowWidth) {
                    return false
                }
                if (windowHeight != other.windowHeight) {
                    return false
                }
                if (statusBarHeight != other.statusBarHeight) {
                    return false
                }
                // Compared with ViewSafeArea.equals, so two distinct safe-area objects with the
                // same six values still match.
                if (safeArea != other.safeArea) {
                    return false
                }
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
                // agrees with the floatToIntBits values used in hashCode, so equal objects hash
                // alike.
                if (java.lang.Float.compare(
                        pixelRatio,
                        other.pixelRatio
                    ) != 0
                ) {
                    return false
                }
                if (java.lang.Float.compare(
                        fontSizeSetting,
                        other.fontSizeSetting
                    ) != 0
                ) {
                    return false
                }
            }
            return true
        }


        override fun hashCode(): Int {
            if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 6022, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType)) {
                return PatchProxy.accessDispatch(emptyArray<Any>(), this, changeQuickRedirect, false, 6022, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType) as Int
            }
            // Same 31-multiplier fold as ViewSafeArea, with safeArea's own hash and the raw float
            // bits of the two ratios mixed in after the integer fields.
            return ((((((screenWidth * 31 +
                    screenHeight) * 31 +
                    windowWidth) * 31 +
                    windowHeight) * 31 +
                    statusBarHeight) * 31 +
                    safeArea.hashCode()) * 31 +
                    java.lang.Float.floatToIntBits(pixelRatio)) * 31 +
                    java.lang.Float.floatToIntBits(fontSizeSetting)
        }


        override fun toString(): String {
            if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 6021, arrayOfNulls<Class<*>>(0), String::class.java)) {
                return PatchProxy.accessDispatch(emptyArray<Any>(), this, changeQuickRedirect, false, 6021, arrayOfNulls<Class<*>>(0), String::class.java) as String
            }
            return "ScreenInfo(screenWidth=" + screenWidth + ", screenHeight=" + screenHeight + ", windowWidth=" + windowWidth + ", windowHeight=" + windowHeight + ", statusBarHeight=" + statusBarHeight + ", safeArea=" + safeArea + ", pixelRatio=" + pixelRatio + ", fontSizeSetting=" + fontSizeSetting + ")"
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        init {
            this.screenWidth = screenWidth
            this.screenHeight = screenHeight
            this.windowWidth = windowWidth
            this.windowHeight = windowHeight
            this.statusBarHeight = statusBarHeight
            this.safeArea = safeArea
            this.pixelRatio = pixelRatio
            this.fontSizeSetting = fontSizeSetting
        }
    }

    /**
     * Four performance scores as doubles. Their range and scale come from whatever builds the
     * object; this class does no checking.
     */
    class DeviceScore(cpu: Double, gpu: Double, memory: Double, overall: Double) {
        private val cpu: Double
        private val gpu: Double
        private val memory: Double
        private val overall: Double

        fun getCpuScore(): Double {
            return cpu
        }

        fun getGpuScore(): Double {
            return gpu
        }

        fun getMemoryScore(): Double {
            return memory
        }

        fun getOverallScore(): Double {
            return overall
        }


        override fun equals(other: Any?): Boolean {
            if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, false, 6020, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType)) {
                return PatchProxy.accessDispatch(arrayOf(other), this, changeQuickRedirect, false, 6020, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType) as Boolean
            }
            if (this !== other) {
                if (other !is DeviceScore) {
                    return false
                }
                // Double.compare makes NaN equal to itself and tells 0.0 apart from -0.0, matching
                // the doubleToLongBits values used in hashCode.
                if (java.lang.Double.compare(
                        cpu,
                        other.cpu
                    ) != 0
                ) {
                    return false
                }
                if (java.lang.Double.compare(
                        gpu,
                        other.gpu
                    ) != 0
                ) {
                    return false
                }
                if (java.lang.Double.compare(
                        memory,
                        other.memory
                    ) != 0
                ) {
                    return false
                }
                if (java.lang.Double.compare(
                        overall,
                        other.overall
                    ) != 0
                ) {
                    return false
                }
            }
            return true
        }


        override fun hashCode(): Int {
            if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 6019, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType)) {
                return PatchProxy.accessDispatch(emptyArray<Any>(), this, changeQuickRedirect, false, 6019, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType) as Int
            }
            // Each double is turned into its 64 bits and folded by XORing the high half into the
            // low half, then truncated to Int. For 1.0 the bits are 0x3FF0000000000000, which
            // folds to 0x3FF00000 = 1072693248. The four folded values are then combined with
            // multiplier 31.
            val cpuBits = java.lang.Double.doubleToLongBits(cpu)
            val gpuBits = java.lang.Double.doubleToLongBits(gpu)
            val memoryBits = java.lang.Double.doubleToLongBits(memory)
            val overallBits = java.lang.Double.doubleToLongBits(overall)
            return (((cpuBits xor (cpuBits ushr 32)).toInt() * 31 +
                    (gpuBits xor (gpuBits ushr 32)).toInt()) * 31 +
                    (memoryBits xor (memoryBits ushr 32)).toInt()) * 31 +
                    (overallBits xor (overallBits ushr 32)).toInt()
        }


        override fun toString(): String {
            if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 6018, arrayOfNulls<Class<*>>(0), String::class.java)) {
                return PatchProxy.accessDispatch(emptyArray<Any>(), this, changeQuickRedirect, false, 6018, arrayOfNulls<Class<*>>(0), String::class.java) as String
            }
            return "DeviceScore(cpu=" + cpu + ", gpu=" + gpu + ", memory=" + memory + ", overall=" + overall + ")"
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        init {
            this.cpu = cpu
            this.gpu = gpu
            this.memory = memory
            this.overall = overall
        }
    }

    /**
     * Redirect for members of DeviceInfo itself; each nested class keeps its own separate field.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
