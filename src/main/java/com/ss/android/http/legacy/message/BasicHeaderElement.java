/*
 * Immutable element of a header value, made of a required name, an optional value and an ordered
 * list of name-value parameters. The constructor swaps a null parameter array for an empty one, so
 * every other method can read parameters.length and loop without null checks. Lookup by name
 * ignores case, while equals compares names exactly; hashCode and toString both walk the
 * parameters in stored order.
 */
package com.ss.android.http.legacy.message;

import com.bytedance.frameworks.baselib.network.http.util.CharArrayBuffer;
import com.bytedance.frameworks.baselib.network.http.util.LangUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.http.legacy.HeaderElement;
import com.ss.android.http.legacy.NameValuePair;

public class BasicHeaderElement implements HeaderElement, Cloneable {
   public static ChangeQuickRedirect changeQuickRedirect;
   private final String name;
   private final NameValuePair[] parameters;
   private final String value;

   public BasicHeaderElement(String name, String value, NameValuePair[] parameters) {
      if(name == null) {
         throw new IllegalArgumentException("Name may not be null");
      } else {
         this.name = name;
         this.value = value;
         // Keeps the caller's array itself, not a copy, so later changes the caller makes to that
         // array show through this element.
         if(parameters != null) {
            this.parameters = parameters;
         } else {
            this.parameters = new NameValuePair[0];
         }

      }
   }

   public BasicHeaderElement(String name, String value) {
      this(name, value, null);
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public String getValue() {
      return this.value;
   }

   @Override
   public NameValuePair[] getParameters() {
      // Array clone is shallow: callers may reorder or replace entries in the returned array
      // without touching this element, but the pair objects themselves are shared.
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47472, new Class[0], NameValuePair[].class)?(NameValuePair[])PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47472, new Class[0], NameValuePair[].class):this.parameters.clone();
   }

   @Override
   public int getParameterCount() {
      return this.parameters.length;
   }

   @Override
   public NameValuePair getParameter(int index) {
      // No bounds check here; an index below 0 or not less than getParameterCount() throws
      // ArrayIndexOutOfBoundsException.
      return this.parameters[index];
   }

   @Override
   public NameValuePair getParameterByName(String name) {
      if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 47473, new Class[]{String.class}, NameValuePair.class)) {
         return (NameValuePair)PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 47473, new Class[]{String.class}, NameValuePair.class);
      } else if(name == null) {
         throw new IllegalArgumentException("Name may not be null");
      } else {
         // Linear search that returns the first parameter whose name matches ignoring case, or
         // null if none does. result is reset to null at the top of each pass and is kept only
         // when the loop breaks on a match. For parameters charset=utf-8 and q=1, asking for
         // "CHARSET" returns the charset pair at index 0.
         Object noMatch = null;
         NameValuePair[] params = this.parameters;
         int count = params.length;
         int index = 0;

         NameValuePair result;
         while(true) {
            result = (NameValuePair)noMatch;
            if(index >= count) {
               break;
            }

            NameValuePair pair = params[index];
            if(pair.getName().equalsIgnoreCase(name)) {
               result = pair;
               break;
            }

            ++index;
         }

         return result;
      }
   }

   @Override
   public boolean equals(Object other) {
      boolean isEqual = true;
      if(PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, 47474, new Class[]{Object.class}, boolean.class)) {
         return ((Boolean)PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, 47474, new Class[]{Object.class}, boolean.class)).booleanValue();
      } else if(other == null) {
         return false;
      } else if(this == other) {
         return true;
      } else if(other instanceof BasicHeaderElement) {
         BasicHeaderElement element = (BasicHeaderElement)other;
         // The name must match exactly, including case, unlike in getParameterByName; the value
         // and the parameter array are compared through LangUtils.equals.
         if(!this.name.equals(element.name) || !LangUtils.equals(this.value, element.value) || !LangUtils.equals(this.parameters, element.parameters)) {
            isEqual = false;
         }

         return isEqual;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47475, new Class[0], int.class)) {
         return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47475, new Class[0], int.class)).intValue();
      } else {
         // Starts from seed 17 and folds in the name, then the value, then each parameter in
         // stored order.
         int nameHash = LangUtils.hashCode(17, this.name);
         int hash = LangUtils.hashCode(nameHash, this.value);
         NameValuePair[] params = this.parameters;
         int count = params.length;

         int next;
         // The loop's update step assigns next back to hash, so each pass feeds the previous
         // result into the next LangUtils.hashCode call; with no parameters the name-and-value
         // hash is returned unchanged.
         for(int index = 0; index < count; hash = next) {
            NameValuePair pair = params[index];
            next = LangUtils.hashCode(hash, pair);
            ++index;
         }

         return hash;
      }
   }

   @Override
   public String toString() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47476, new Class[0], String.class)) {
         return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47476, new Class[0], String.class);
      } else {
         CharArrayBuffer buffer = new CharArrayBuffer(64);
         buffer.append(this.name);
         // Builds the name, then "=value" only when a value is present, then "; " before each
         // parameter's own text; name "text/html" with no value and one parameter gives
         // "text/html; " followed by that parameter.
         if(this.value != null) {
            buffer.append("=");
            buffer.append(this.value);
         }

         NameValuePair[] params = this.parameters;
         int count = params.length;

         for(int index = 0; index < count; ++index) {
            NameValuePair pair = params[index];
            buffer.append("; ");
            buffer.append(pair);
         }

         return buffer.toString();
      }
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // The copy shares the same parameters array as the original, since Object.clone does not
      // copy referenced arrays.
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47477, new Class[0], Object.class)?PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47477, new Class[0], Object.class):super.clone();
   }
}
