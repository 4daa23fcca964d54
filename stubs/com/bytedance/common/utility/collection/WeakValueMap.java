/*
 * The maker's utility SDK name (not served by any registry) for the app's own weak-value map
 * (com.bytedance.article.common.impression.WeakValueMap). Callers that use the SDK name get the
 * app's class.
 */
package com.bytedance.common.utility.collection;

public class WeakValueMap<K, V> extends com.bytedance.article.common.impression.WeakValueMap<K, V> {
}
