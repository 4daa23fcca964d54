/*
 * Draws an icon in a 160x80 dp box, dimmed, and while animating lays a diagonal white gradient
 * band over it that slides sideways, giving a shimmer loading effect. Each dispatchDraw first
 * renders the child into one offscreen bitmap and draws it at alpha 130. It then renders the child
 * into a second bitmap, keeps only the pixels under the gradient mask through DST_IN, and draws
 * that copy at full opacity. A repeating ValueAnimator sets xOffSet and invalidates, so each frame
 * moves the mask. mIsAnimating and mEnablePlayAnim gate starting and stopping, and stopping
 * recycles the bitmaps, which the getters recreate lazily on the next draw.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.android.article.base.R;
import com.ss.android.article.base.utils.ViewBaseUtils;

/**
 * Loading效果：半透明绘制Icon，并在其上循环移动一道渐变高光遮罩
 */

public class TTLoadingView extends FrameLayout {
	
	/**
	 * DST_IN keeps destination pixels only where the mask has alpha, scaled by it, so the gradient
	 * band cuts the bright part out of the icon.
	 */
	private static final PorterDuffXfermode DST_IN = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private ImageView mImageView;

	/**
	 * Bitmap
	 */
	private Paint mAlphaPaint;
	private Paint mMaskPaint;
	private Bitmap mMaskBitmap;
	private Bitmap mRenderMaskBitmap;
	private Bitmap mRenderUnmaskBitmap;

	/**
	 * 动画
	 */
	private ValueAnimator mAnimator;
	private static final  int DURATION = 1200;

	/**
	 * 资源
	 */
	private Resources mRes;
	/**
	 * Transparent, opaque white, transparent at 40%, 60% and 80% of the gradient line; CLAMP
	 * extends the transparent ends, so only a narrow band shows.
	 */
	private int[] colors = new int[]{ 0x0, 0xFFFFFFFF, 0x0};
	private float[] positions = new float[]{ 0.4f, 0.6f, 0.8f};
	/**
	 * Horizontal mask position, set each frame by handOffSetValue; yOffSet stays 0 because nothing
	 * here reassigns it.
	 */
	private float xOffSet = 0;
	private float yOffSet = 0;
	/**
	 * Stays -1 until setMaskSize runs when the mask is first built.
	 */
	private int maskWidth = -1;
	private int maskHeight = -1;

	/**
	 * Starts true, so the highlight pass draws from the first frame; stopAnimation clears it and
	 * startNewAnimation sets it again.
	 */
	boolean mIsAnimating = true;
	private boolean mEnablePlayAnim=true;	//是否启用播放动画效果，默认是启动的，也就是播放
	
	public TTLoadingView(Context context) {
		super(context);
		init();
	}
	
	public TTLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public TTLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init() {
		mRes = getResources();
		
		mAlphaPaint = new Paint();
		// 130 of 255 leaves the base icon about half transparent under the highlight.
		mAlphaPaint.setAlpha(130);
		
		mMaskPaint = new Paint();
		mMaskPaint.setAntiAlias(true);
		mMaskPaint.setDither(true);
		mMaskPaint.setFilterBitmap(true);
		mMaskPaint.setXfermode(DST_IN);
		
		addImageView();
	}

	/**
	 * Icon box in pixels, 160 x 80 dp, e.g. 320 x 160 px at density 2; sizes the child, both
	 * render bitmaps and the mask.
	 */
	private int mWidth;
	private int mHeight;

	public void enablePlayAnim(boolean enable) {
		//当前是播放动画效果情况下，且不再启用播放动画
		if(!enable && mIsAnimating){
			this.stopAnimation();
		}
		mEnablePlayAnim = enable;
	}
	
	public void setLoadingImageRes(int res) {
		if (mImageView != null) {
			try {
				mImageView.setImageDrawable(ViewBaseUtils.getDrawable(mRes, res));
				
				// Drop the cached render bitmaps; the getters recreate them on the draw that
				// invalidate triggers.
				if (mRenderMaskBitmap != null) {
					if (!mRenderMaskBitmap.isRecycled()) {
						mRenderMaskBitmap.recycle();
					}
					mRenderMaskBitmap = null;
				}
				if (mRenderUnmaskBitmap != null) {
					if (!mRenderUnmaskBitmap.isRecycled()) {
						mRenderUnmaskBitmap.recycle();
					}
					mRenderUnmaskBitmap = null;
				}
				invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 动态添加Icon
	 */
	private void addImageView() {
		ImageView imageView = new ImageView(getContext());
		imageView.setImageDrawable(mRes.getDrawable(R.drawable.loading_flash));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		DisplayMetrics dm = mRes.getDisplayMetrics();
		mWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, dm);
		mHeight= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
		
		LayoutParams lp = new LayoutParams(mWidth, mHeight);
		
		addView(imageView, lp);
		mImageView = imageView;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Starts the shimmer once the view is inflated from XML.
		startAnimation();
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Children draw at 0,0 into the offscreen bitmaps, so the canvas is shifted to centre the
		// icon box; e.g. measured 400x300 with a 320x160 icon gives an offset of (40, 70).
		canvas.translate((getMeasuredWidth() - mWidth)/2, (getMeasuredHeight() - mHeight)/2);
		dispatchDrawUsingBitmap(canvas);
		
		canvas.restore();
	}
	
	private void dispatchDrawUsingBitmap(Canvas canvas) {
		Bitmap renderUnmaskBitmap = getRenderUnmaskBitmap();
		Bitmap renderMaskBitmap = getRenderMaskBitmap();
		// The dimmed icon is drawn whenever its bitmap exists, even when not animating.
		if (renderUnmaskBitmap != null && !renderUnmaskBitmap.isRecycled()) {
			drawUnmaskBitmap(new Canvas(renderUnmaskBitmap));
			canvas.drawBitmap(renderUnmaskBitmap, 0, 0, mAlphaPaint);
		}
		// The highlight copy is drawn only while animating, at full opacity over the dimmed one.
		if (renderMaskBitmap != null && !renderMaskBitmap.isRecycled() && mIsAnimating) {
			drawMaskBitmap(new Canvas(renderMaskBitmap));
			canvas.drawBitmap(renderMaskBitmap, 0, 0, null);
		}
	}
	
	private void drawMaskBitmap(Canvas canvas) {
		Bitmap maskBitmap = getMaskBitmap();
		if (maskBitmap == null) {
			return;
		}
		
		// Clear the reused bitmap so the previous frame's pixels don't build up.
		canvas.drawColor(0x0, PorterDuff.Mode.CLEAR);

		super.dispatchDraw(canvas);
		
		// The mask at xOffSet trims the freshly drawn icon down to the gradient band.
		canvas.drawBitmap(maskBitmap, xOffSet, yOffSet , mMaskPaint);
	}

	private void drawUnmaskBitmap(Canvas canvas) {
		canvas.drawColor(0x0, PorterDuff.Mode.CLEAR);
		super.dispatchDraw(canvas);
	}

	private Bitmap getRenderMaskBitmap() {
		if (mRenderMaskBitmap == null || mRenderMaskBitmap.isRecycled()) {
			// Stays null if allocation fails; the caller checks for that.
			mRenderMaskBitmap = createBitmap(mWidth, mHeight);
		}
		return mRenderMaskBitmap;
	}

	private Bitmap getRenderUnmaskBitmap() {
		if (mRenderUnmaskBitmap == null || mRenderUnmaskBitmap.isRecycled()) {
			mRenderUnmaskBitmap = createBitmap(mWidth, mHeight);
		}
		return mRenderUnmaskBitmap;
	}

	private Bitmap getMaskBitmap() {
		if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
			return mMaskBitmap;
		}
		
		// The size must be set first because createShader reads maskWidth and maskHeight.
		setMaskSize();
		try {
			Shader shader = createShader();
			
			mMaskBitmap = createBitmap(maskWidth, maskHeight);
			if (mMaskBitmap != null) {
				Canvas c = new Canvas(mMaskBitmap);
				Paint paint = new Paint();
				paint.setShader(shader);
				c.drawRect(0, 0, maskWidth, maskHeight, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mMaskBitmap;
	}

	private void setMaskSize() {
		// The mask is 2.5 icon widths, e.g. 800 x 160 for a 320 x 160 icon, so shifted anywhere
		// from -1.5 widths to 0 it still covers the icon.
		maskWidth = (int)(mWidth*2.5f);
		maskHeight = mHeight;
	}

	/**
	 * 创建Shader
	 */
	private Shader createShader() {
		// The gradient runs diagonally from (0.35w, bottom) to (0.65w, top); for an 800-wide mask
		// that is (280, h) to (520, 0), which tilts the band.
		return new LinearGradient((float) maskWidth * (0.35f), (float) maskHeight * 1.0f, (float) maskWidth * (0.65f), (float) maskHeight * 0.0f,
				colors, positions, Shader.TileMode.CLAMP);
	}

	/**
	 * 创建BitMap
	 */
	private Bitmap createBitmap(int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (Throwable e) {
			// After a failed allocation there is one collection and one retry; if both fail, null
			// is returned.
			System.gc();
			try {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * Icon Shining Animator
	 */
	@SuppressLint("NewApi")
	private Animator getShiningAnimator() {
		if (mAnimator != null) {
			return mAnimator;
		}

		mAnimator = ValueAnimator.ofFloat(0.0f, 1.5f);
		mAnimator.setDuration(DURATION);
		mAnimator.setFloatValues();
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setRepeatMode(ValueAnimator.RESTART);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				handOffSetValue(value);
				invalidate();
			}
		});
		return mAnimator;
	}
	
	private void handOffSetValue(float value) {
		// Maps the animated value v to xOffSet = mWidth*(v-1.5); with mWidth 320, v 0 gives -480
		// and v 1.5 gives 0, moving the mask rightward.
		value = value - 1.5f;
		xOffSet = (float)mWidth * value;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the animator that was cancelled on detach; mIsAnimating stays true across
		// detach, so the shimmer resumes after reattach.
		if (mEnablePlayAnim && mIsAnimating && mAnimator != null && !mAnimator.isStarted()) {
			mAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int newVisibility) {
		super.setVisibility(newVisibility);
		// Any non-visible state stops the shimmer and frees the bitmaps; becoming visible restarts
		// it from the beginning.
		if(getVisibility() != View.VISIBLE){
			stopAnimation();
		}else{
			startAnimation();
		}
	}
	
	public void stopAnimation() {
		// While playback is disabled, stopping and starting are both ignored.
		if(!mEnablePlayAnim){
			return;
		}
		if (mIsAnimating) {
			// getShiningAnimator builds an animator if none exists, so cancel always has a target.
			getShiningAnimator().cancel();
			mIsAnimating = false;
			// Frees memory while idle; the dimmed render bitmap is recreated on the next draw.
			recycleBitmaps();
		}
		invalidate();
	}
	
	public void ensureAnimation() {
		if(!mEnablePlayAnim){
			return;
		}
		// Unlike startAnimation, does nothing while already animating, so a running shimmer is not
		// reset.
		if (!mIsAnimating) {
			startNewAnimation();
		}
	}

	@Deprecated
	public void startAnimation() {
		startNewAnimation();
	}

	@SuppressLint("NewApi")
	private void startNewAnimation() {
		if(!mEnablePlayAnim){
			return;
		}
		mIsAnimating = true;
		if (mAnimator != null) {
			// Discard the old animator so the new run starts from the beginning with a fresh
			// listener.
			mAnimator.cancel();
			mAnimator = null;
		}

		getShiningAnimator();
		mAnimator.start();
	}

	private void recycleBitmaps() {
		if (mMaskBitmap != null) {
			mMaskBitmap.recycle();
			mMaskBitmap = null;
		}
		
		if (mRenderMaskBitmap != null) {
			mRenderMaskBitmap.recycle();
			mRenderMaskBitmap = null;
		}
		
		if (mRenderUnmaskBitmap != null) {
			mRenderUnmaskBitmap.recycle();
			mRenderUnmaskBitmap = null;
		}
	}
}
