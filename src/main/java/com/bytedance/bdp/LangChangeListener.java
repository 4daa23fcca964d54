package com.bytedance.bdp;

/**
 * A party that LocaleManager keeps (weakly) to hear of language changes.
 */
public interface LangChangeListener {
}
