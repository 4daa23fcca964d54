/*
 * Maps string patterns to values, where a pattern ending in one * matches any key with that prefix
 * and any other pattern matches only the identical key. put appends a rule and get scans rules
 * from the first, returning the earliest match's value.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class WildcardRegistry<T> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Rules keep insertion order with no deduplication, so the earliest matching rule wins: after
   * put("a*", 1) and put("ab", 2), get("ab") returns 1.
   */
  private final ArrayList<Rule> rules = new ArrayList<>();

  public T get(String key) {
    if (PatchProxy.isSupport(new Object[] {key}, this, changeQuickRedirect, false, 4604,
        new Class[] {String.class}, Object.class)) {
      return (T) PatchProxy.accessDispatch(new Object[] {key}, this, changeQuickRedirect, false,
          4604, new Class[] {String.class}, Object.class);
    }
    int size = this.rules.size();
    for (int i = 0; i < size; i++) {
      Rule rule = this.rules.get(i);
      if (rule.matches(key)) {
        return rule.getValue();
      }
    }
    // null means no rule matched, which callers cannot tell apart from a rule stored with a null
    // value.
    return null;
  }

  public void put(String key, T value) {
    if (PatchProxy.isSupport(new Object[] {key, value}, this, changeQuickRedirect, false, 4603,
        new Class[] {String.class, Object.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] {key, value}, this, changeQuickRedirect, false, 4603,
          new Class[] {String.class, Object.class}, Void.TYPE);
      return;
    }
    this.rules.add(new Rule(key, value));
  }


  private class Rule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String prefix;
    private final boolean wildcard;
    private final T value;

    public Rule(String pattern, T value2) {
      // Only a trailing * is stripped; "*" alone leaves an empty prefix that matches every key.
      if (pattern.endsWith("*")) {
        this.wildcard = true;
        this.prefix = pattern.substring(0, pattern.length() - 1);
      } else {
        this.wildcard = false;
        this.prefix = pattern;
      }
      // A * still left in the prefix, as in "a*b" or "a**", is rejected.
      if (this.prefix.contains("*")) {
        throw new IllegalArgumentException(
            "Multiple wildcards present in rule expression " + pattern);
      }
      this.value = value2;
    }

    public boolean matches(String path) {
      if (PatchProxy.isSupport(new Object[] {path}, this, changeQuickRedirect, false, 4605,
          new Class[] {String.class}, Boolean.TYPE)) {
        return ((Boolean) PatchProxy.accessDispatch(new Object[] {path}, this, changeQuickRedirect,
            false, 4605, new Class[] {String.class}, Boolean.TYPE)).booleanValue();
      } else if (!path.startsWith(this.prefix)) {
        return false;
      } else {
        // Exact rules also need equal length: "ab" matches only "ab", while "ab*" matches "ab" and
        // "abc".
        return this.wildcard || path.length() == this.prefix.length();
      }
    }

    public T getValue() {
      return this.value;
    }

  }

}
