/*
 * Base class for windows managed by a ViewWindowRoot. attachToRoot checks this window's class
 * against the root's generic argument, stores the root, and wires swipe-right drag results to
 * navigateBack or to root callbacks. showView and hideView track visibility and fire onShow or
 * onHide only on a real change, while subclasses override the empty lifecycle hooks.
 */
package com.tt.miniapp.base.ui.viewwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tt.miniapp.page.AppbrandViewWindowBase
import com.tt.miniapp.page.AppbrandViewWindowRoot
import java.lang.reflect.ParameterizedType

/**
 * ViewWindow基类
 */
abstract class ViewWindow(context: Context) : ViewWindowDragRightLayout(context) {
    var root: ViewWindowRoot<*>? = null //关联的容器
        protected set
    var params //创建参数
            : Bundle? = null
    protected var shown = false //是否可见

    /**
     * Throws a NullPointerException if read before a root is attached.
     */
    val isResumed: Boolean
        get() = root!!.activityLifecycleState == 3

    open fun onCreate() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onDestroy() {}

    /**
     * 当前ViewWindow可见时
     */
    open fun onShow(stackSize: Int) {}

    open fun onHide(stackSize: Int) {}
    open fun onRootAttached() {}
    fun isShowing(): Boolean {
        return shown
    }

    /**
     * Casts the root to AppbrandViewWindowRoot and this window to AppbrandViewWindowBase. The root
     * removes this window first, and then the new top window, if any, gets onViewShow with
     * navigateBack.
     */
    protected open fun navigateBack() {
        val viewWindowRoot = (root as AppbrandViewWindowRoot?)!!
        viewWindowRoot.onNavigateBack(this as AppbrandViewWindowBase)
        (viewWindowRoot.getTopView() as AppbrandViewWindowBase?)?.onViewShow("navigateBack")
    }

    /**
     * 当前ViewWindow不可见时
     */
    protected fun hideView(stackSize: Int) {
        // Guarded so that repeated calls fire onHide once per change; showView fires onShow the
        // same way.
        if (shown) {
            shown = false
            onHide(stackSize)
        }
    }

    protected fun showView(stackSize: Int) {
        if (!shown) {
            shown = true
            onShow(stackSize)
        }
    }

    /**
     * 与root建立绑定关系
     * @param root  如果不为空，泛型param应该与root的泛型param一致
     */
    protected fun attachToRoot(root: ViewWindowRoot<*>?) {
        //校验参数合法性
        if (root != null) {
            //泛型参数要求一致
            val superclassType = root.javaClass.genericSuperclass
            // Reads the first type argument of the root class's direct superclass: a root
            // extending ViewWindowRoot<MyWindow> accepts MyWindow and its subclasses and throws
            // for anything else. A non-parameterized superclass makes the cast throw
            // ClassCastException.
            if (superclassType != null) {
                val p = superclassType as ParameterizedType
                val pc = p.actualTypeArguments
                if (pc.isNotEmpty()) {
                    val needClass = pc[0] as Class<*>
                    val sourceClass = javaClass
                    if (!needClass.isAssignableFrom(sourceClass)) {
                        throw RuntimeException("Type mismatch，rootThe desired generic parameter type is：$needClass，But it is.：$sourceClass")
                    }
                }
            }
            // Reached only for a non-null root; with null, the root stays unchanged and no hook
            // runs.
            this.root = root
            isClickable = true
            // A successful drag navigates back; a failed drag and the pre-finish step notify the
            // root instead.
            dragFinishListener = object : ViewWindowDragRightLayout.DragFinishListener {
                override fun onDragFinish(success: Boolean) {
                    if (success) {
                        navigateBack()
                    } else {
                        this@ViewWindow.root!!.onNotExitViewWindow(this@ViewWindow)
                    }
                }

                override fun onPreFinish() {
                    this@ViewWindow.root!!.onPreExitViewWindow(this@ViewWindow)
                }
            }
            // Called last, once the root and the drag listener are in place.
            onRootAttached()
        }
    }

    val activity: Activity?
        get() = if (root != null) root!!.activity else null

    val intent: Intent?
        get() {
            val activity = activity
            return activity?.intent
        }
}
