/*
 * Stand-in for the Lynx renderer's text layout node (the Lynx host is not served by any registry), written from the one-card behavior registry.
 */
package com.lynx.tasm.behavior.shadow.text;

import com.lynx.tasm.behavior.shadow.ShadowNode;

public class TextShadowNode extends ShadowNode {
}
