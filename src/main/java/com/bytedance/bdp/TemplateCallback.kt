package com.bytedance.bdp

/** Result of TemplateSource.loadTemplateAsync: the template, or null when the source has none. */
interface TemplateCallback {
    fun onTemplateLoaded(template: ResourcePackage?)
}
