/*
 * Builds a full-screen white layout shown while a package loads, with a title bar on top and a
 * content area that switches between a loading state and a failure state. The constructor builds
 * everything: initTitleBar runs first and sets mTitleBar, which both show methods bind, and then
 * initContainerView adds the text, animation and error views. showLoading shows the title text and
 * starts the animation. showFailed hides them, stops the animation, and shows an error image with
 * a message whose trailing restart link reports back. Title bar home and back presses and the
 * retry link all go through the single Callback2 field.
 */
package com.tt.miniapp.base.ui.viewwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.bdp.ErrorCode
import com.bytedance.bdp.PkgTitleBar
import com.tt.miniapp.R
import com.bytedance.bdp.bdpbase.util.NetUtil
import com.tt.miniapp.view.loading.NewLoadingView
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.host.HostDependManager
import com.tt.miniapphost.util.AppLogger
import com.tt.miniapphost.util.ResourceUtils

class PkgLoadingView(val mContext: Context) : RelativeLayout(mContext) {

    private val container: RelativeLayout
    private val loadingView: NewLoadingView
    /**
     * Set in initTitleBar during construction, and both show methods dereference it, so it is
     * assigned before either can run.
     */
    private lateinit var mTitleBar: PkgTitleBar
    private val titleText: TextView
    private val errorImage: ImageView
    private val messageText: TextView
    /**
     * Receives retry, home and back actions; while it is null, those clicks do nothing.
     */
    var callback: Callback2? = null

    /**
     * onRetry comes from the restart link in the failure message; onHome and onBack come from the
     * title bar listener.
     */
    interface Callback2 {
        fun onRetry()
        fun onHome()
        fun onBack()
    }

    init {
        container = RelativeLayout(mContext)
        loadingView = NewLoadingView(mContext)
        titleText = TextView(mContext)
        errorImage = ImageView(mContext)
        messageText = TextView(mContext)
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.WHITE)
        id = R.id.microapp_m_custom_titlebar_container
        // Order matters here: the title bar views are added first, so the container added next can
        // be placed below the title bar content.
        initTitleBar()
        initContainerView()
    }

    private fun initContainerView() {
        AppBrandLogger.i(TAG, "initContainerView")
        val containerParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // RelativeLayout applies this BELOW rule only if a sibling with that id exists; otherwise
        // the container starts at the top.
        containerParams.addRule(BELOW, R.id.microapp_m_titleBar_content)
        addView(container, containerParams)

        container.apply {
            titleText.apply {
                // Generated ids let loadingView and errorImage anchor themselves ABOVE these text
                // views.
                this.id = View.generateViewId()
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                params.topMargin = dpToPx(15)
                // titleText and messageText share the same centred spot; after either show method
                // runs, only one of the two is visible.
                params.addRule(CENTER_VERTICAL)
                params.addRule(CENTER_HORIZONTAL)
                this.text = mContext.getText(R.string.microapp_m_page_loading)
                this.textSize = 14f
                this.setTextColor(mContext.resources.getColor(R.color.microapp_m_text_normal))
                container.addView(this, params)
            }

            loadingView.apply {
                this.id = View.generateViewId()
                setLoadingPoint1OrgColor(Color.parseColor("#1a000000"))
                setLoadingPoint2OrgColor(Color.parseColor("#1a000000"))
                setLoadingPoint3OrgColor(Color.parseColor("#1a000000"))
                setLoadingPoint1AnimColor(intArrayOf(Color.parseColor("#33000000"), Color.parseColor("#1a000000")))
                setLoadingPoint2AnimColor(intArrayOf(Color.parseColor("#33000000"), Color.parseColor("#1a000000")))
                setLoadingPoint3AnimColor(intArrayOf(Color.parseColor("#33000000"), Color.parseColor("#1a000000")))
                // The 34 by 8 dp size is converted by dpToPx, and the view is anchored directly
                // above titleText, so it stays just above the centred loading title.
                val loadingViewParams = LayoutParams(dpToPx(34), dpToPx(8))
                loadingViewParams.addRule(CENTER_HORIZONTAL)
                loadingViewParams.addRule(ABOVE, titleText.id)
                container.addView(this, loadingViewParams)
            }

            messageText.apply {
                this.id = View.generateViewId()
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                params.topMargin = dpToPx(15)
                params.addRule(CENTER_VERTICAL)
                params.addRule(CENTER_HORIZONTAL)
                this.textSize = 14f
                this.setTextColor(mContext.resources.getColor(R.color.microapp_m_text_normal))
                container.addView(this, params)
            }

            errorImage.apply {
                this.id = View.generateViewId()
                val params = LayoutParams(dpToPx(60), dpToPx(60))
                params.addRule(CENTER_HORIZONTAL)
                // Anchored above messageText, so the error image and the message form one centred
                // block.
                params.addRule(ABOVE, messageText.id)
                val drawable = GradientDrawable()
                drawable.setColor(Color.parseColor("#FFF4F5F6"))
                this.setImageDrawable(drawable)
                this.scaleType = ImageView.ScaleType.CENTER_CROP
                // Hidden until showFailed, which replaces this drawable with a network-error or
                // load-failed image.
                this.visibility = View.GONE

                container.addView(this, params)
            }
        }
    }

    companion object {
        private const val TAG = "PkgLoadingView"
    }

    /**
     * Switches to the failure state and rebinds the title bar, then builds the message as hint, a
     * space and the restart text, with only the restart text clickable.
     */
    fun showFailed(pageUrl: String, isGame: Boolean, errorCode: ErrorCode) {
        AppBrandLogger.i(TAG, "showFailed", pageUrl, isGame, errorCode.getCode())
        this.errorImage.visibility = View.VISIBLE
        this.messageText.visibility = View.VISIBLE
        this.titleText.visibility = View.GONE
        this.loadingView.visibility = View.GONE
        // The animation is stopped as well as hidden, so it does not keep running behind the
        // error.
        this.loadingView.stopLoading()
        mTitleBar.bindPage(pageUrl, isGame)

        fun string(resId: Int): String {
            return ResourceUtils.getString(resId)
        }

        // Network availability is checked here and again for the hint, so the image and text can
        // disagree only if connectivity changes between the two calls.
        errorImage.setImageResource(
            if (!NetUtil.isNetworkAvailable(mContext)) {
                R.drawable.microapp_m_sub_net_error
            } else {
                R.drawable.microapp_m_sub_load_failed
            }
        )
        val replay = mContext.getText(R.string.microapp_m_click_restart)
        val hintBuilder = StringBuilder()
        // The subject comes from AppbrandContext's isGame flag, not the isGame argument; a
        // non-empty custom app name replaces it, but only for non-games.
        var subject: String? = string(if (AppbrandContext.getInst().isGame) R.string.microapp_m_microgame else R.string.microapp_m_microapp)
        val customAppName = HostDependManager.getInst().getCustomAppName()
        if (!AppbrandContext.getInst().isGame && !TextUtils.isEmpty(customAppName)) {
            subject = customAppName.toString()
        }
        // Offline, only the network error text is appended. Online, the else branch first appends
        // the subject as a side effect and then yields the load-failed text, so the hint reads
        // subject followed by that text.
        hintBuilder.append(
                if (!NetUtil.isNetworkAvailable(mContext)) {
                    R.string.microapp_m_network_error
                } else {
                    hintBuilder.append(subject)
                    R.string.microapp_m_load_failed
                }
                        .let { string(it) }
        )
        // Only when AppLogger reports debug is the error code appended in parentheses right after
        // the hint.
        if (AppLogger.isDebug()) {
            hintBuilder.append("(")
            hintBuilder.append(errorCode.getCode())
            hintBuilder.append(")")
        }
        // The span below covers only the last replay.length characters: a 10-character hint and a
        // 4-character replay give 15 characters, with the span running from 11 to 15.
        val messageStr = "$hintBuilder $replay"
        SpannableString(messageStr).apply {
            messageText.movementMethod = LinkMovementMethod.getInstance() //在spannable中使用makelinkmovementmethod方式一定要设置textview的movement
            // A transparent highlight keeps the link area from being tinted when it is pressed.
            messageText.highlightColor = Color.TRANSPARENT
            this.setSpan(
                    object : ClickableSpan() {
                        // Tapping the restart text asks the callback to retry.
                        override fun onClick(widget: View) {
                            callback?.onRetry()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#3c88ff")
                            ds.isUnderlineText = false
                        }
                    },
                    messageStr.length - replay.length,
                    messageStr.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            messageText.text = this
        }
    }

    /**
     * Converts dp to pixels through ResourceUtils and truncates with toInt, so at density 2.5, 34
     * dp gives 85 px and 15 dp gives 37.
     */
    private fun dpToPx(dp: Number) = ResourceUtils.dip2Px(
            mContext,
            dp.toFloat()
    ).toInt()

    private fun initTitleBar() {
        AppBrandLogger.i(TAG, "initTitleBar")
        (LayoutInflater.from(mContext).inflate(R.layout.microapp_m_game_titlebar, null) as ViewGroup).let {
            val width = LayoutParams.MATCH_PARENT
            val height = ResourceUtils.getTitleBarHeight(mContext, false)
            addView(it, LayoutParams(width, height))
        }

        // This empty wrap-content RelativeLayout is added before PkgTitleBar is built from this
        // layout, so both title bar children already exist when it is created.
        RelativeLayout(mContext).let {
            it.id = R.id.microapp_m_custom_titlebar_container
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }

        mTitleBar = PkgTitleBar(
                mContext,
                this
        )
        // Home and back presses are logged along with whether a callback is set, then passed on to
        // it.
        mTitleBar.setListener(object : PkgTitleBar.Listener {
            override fun onHome() {
                AppBrandLogger.i(TAG, "onClickBackHome", (callback != null))
                callback?.onHome()
            }

            override fun onBack() {
                AppBrandLogger.i(TAG, "onClickBack", (callback != null))
                callback?.onBack()
            }
        })
    }

    /**
     * The reverse of showFailed: hides the error image and message, shows the title text and
     * animation, rebinds the title bar, and only then starts the animation.
     */
    fun showLoading(pageUrl: String, isGame: Boolean) {
        AppBrandLogger.i(TAG, "showLoading", pageUrl, isGame)
        this.errorImage.visibility = View.GONE
        this.messageText.visibility = View.GONE
        this.titleText.visibility = View.VISIBLE
        this.loadingView.visibility = View.VISIBLE
        this.mTitleBar.bindPage(pageUrl, isGame)
        this.loadingView.setAnimationFactor(1.0)
        this.loadingView.startLoading()
    }

    /**
     * Stops the animation whenever the view leaves the window, since showLoading may have left it
     * running.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadingView.stopLoading()
    }

}
