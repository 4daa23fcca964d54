/*
 * Routes a named property to one setter of InlineImageShadowNode: the name becomes an index, then
 * the string read under that name goes to setMode, setSource or setVerticalAlign.
 */
package com.bytedance.lynx.tasm.ui.imageloader;

import com.lynx.tasm.behavior.s;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.utils.ShadowNodeSetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InlineImageShadowNode$$PropsSetter implements ShadowNodeSetter {

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void a(ShadowNode node, String name, s value) {
    // When the patch check accepts this call, the dispatched version runs and none of the code
    // below does.
    if (PatchProxy.isSupport(new Object[]{node, name, value}, this, changeQuickRedirect, false, 13011, new Class[]{ShadowNode.class, String.class, s.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{node, name, value}, this, changeQuickRedirect, false, 13011, new Class[]{ShadowNode.class, String.class, s.class}, Void.TYPE);
    } else {
      // The cast sits outside the try, so a node of another type fails with an unwrapped
      // ClassCastException.
      InlineImageShadowNode shadowNode = (InlineImageShadowNode)node;

      try {
        // Stays -1 for any other name, so unknown properties are ignored without error.
        byte propIndex = -1;
        // Case labels are hash codes of the names; equals guards against another name sharing a
        // hash.
        switch(name.hashCode()) {
          case -1559879186:
            if (name.equals("vertical-align")) {
              propIndex = 2;
            }
            break;
          case 114148:
            if (name.equals("src")) {
              propIndex = 1;
            }
            break;
          case 3357091:
            if (name.equals("mode")) {
              propIndex = 0;
            }
        }

        switch(propIndex) {
          case 0:
            shadowNode.setMode(value.a.getString(name));
            break;
          case 1:
            shadowNode.setSource(value.a.getString(name));
            break;
          case 2:
            shadowNode.setVerticalAlign(value.a.getString(name));
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Any setter failure, including the IOException setSource may throw, is rethrown unchecked
        // with the property name.
        throw new RuntimeException("setProperty error: " + name + "\n" + e.toString());
      }
    }
  }
}
