/*
 * Returns the JSON config for a key from Logger2's local config. Only when useFallback is set does
 * a null local entry lead to the cached copy.
 */
package com.bytedance.bdp

import org.json.JSONObject

class StorageJsonHandler(context:BaseAppContext) : JsonApiHandler(context) {

    override fun getConfig(key:String?,useFallback:Boolean): JSONObject? {
        if (useFallback){
            val json = Logger2.getLocalJsonConfig(key)
            if (json == null) {
                // A missing entry falls back to the cached config
                return Logger2.getCachedJson(key)
            }
            return json
        }else{
            return Logger2.getLocalJsonConfig(key)
        }
    }
}
