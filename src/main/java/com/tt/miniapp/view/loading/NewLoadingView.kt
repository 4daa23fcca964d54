package com.tt.miniapp.view.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Three dots in a row that show a load in progress: each dot has its resting colour, and while
 * loading steps through its animation colours, one dot after the other; the animation factor scales
 * the speed (1.0 is one round a second).
 */
class NewLoadingView(context: Context) : View(context) {
    private val orgColors = IntArray(3)
    private val animColors = arrayOfNulls<IntArray>(3)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var factor = 1.0
    private var animator: ValueAnimator? = null
    private var phase = -1f

    fun setLoadingPoint1OrgColor(color: Int) = setOrgColor(0, color)
    fun setLoadingPoint2OrgColor(color: Int) = setOrgColor(1, color)
    fun setLoadingPoint3OrgColor(color: Int) = setOrgColor(2, color)
    fun setLoadingPoint1AnimColor(colors: IntArray) = setAnimColors(0, colors)
    fun setLoadingPoint2AnimColor(colors: IntArray) = setAnimColors(1, colors)
    fun setLoadingPoint3AnimColor(colors: IntArray) = setAnimColors(2, colors)

    fun setAnimationFactor(factor: Double) {
        this.factor = factor
    }

    fun startLoading() {
        stopLoading()
        animator = ValueAnimator.ofFloat(0f, 3f).apply {
            duration = (1000 / factor).toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopLoading() {
        animator?.cancel()
        animator = null
        phase = -1f
        invalidate()
    }


    private fun setOrgColor(index: Int, color: Int) {
        orgColors[index] = color
        invalidate()
    }

    private fun setAnimColors(index: Int, colors: IntArray) {
        animColors[index] = colors
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(height / 2f, width / 10f)
        for (i in 0 until 3) {
            val colors = animColors[i]
            // The dot whose turn it is shows its animation colours in order; the others rest.
            paint.color = if (phase >= i && phase < i + 1 && colors != null && colors.isNotEmpty()) {
                colors[((phase - i) * colors.size).toInt().coerceIn(0, colors.size - 1)]
            } else {
                orgColors[i]
            }
            canvas.drawCircle(width * (1 + 2 * i) / 6f, height / 2f, radius, paint)
        }
    }
}
