/*
 * Immutable header holding a required name and an optional raw value. getElements hands the value
 * to BasicHeaderValueParser to split it into elements, and toString formats the header through the
 * default BasicLineFormatter.
 */
package com.ss.android.http.legacy.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.HeaderElement;
import com.ss.android.http.legacy.ParseException;

public class BasicHeader implements Header, Cloneable {
   public static ChangeQuickRedirect changeQuickRedirect;
   private final String name;
   private final String value;

   public BasicHeader(String name, String value) {
      // A null name is rejected up front, while a null value is accepted and later treated as
      // having no elements.
      if(name == null) {
         throw new IllegalArgumentException("Name may not be null");
      } else {
         this.name = name;
         this.value = value;
      }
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
   public String toString() {
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47469, new Class[0], String.class)?(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47469, new Class[0], String.class):BasicLineFormatter.DEFAULT.formatHeader(null, this).toString();
   }

   @Override
   public HeaderElement[] getElements() throws ParseException {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47470, new Class[0], HeaderElement[].class)) {
         return (HeaderElement[])PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47470, new Class[0], HeaderElement[].class);
      } else {
         // With a null value an empty array is returned instead of calling the parser, so callers
         // can loop over the result without a null check.
         return this.value != null?BasicHeaderValueParser.parseElements(this.value, null):new HeaderElement[0];
      }
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // Object.clone copies the two references, so the copy shares the same name and value
      // strings, which are immutable.
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47471, new Class[0], Object.class)?PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47471, new Class[0], Object.class):super.clone();
   }
}
