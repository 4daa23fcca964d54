package com.bytedance.bdp

import android.app.Activity
import android.view.ViewGroup

/** Where a card opens (OneCardApp's "key_app_container"): the host activity and the view to render into. */
class ContainerInfo(val hostActivity: Activity?, val lynxView: ViewGroup?)
