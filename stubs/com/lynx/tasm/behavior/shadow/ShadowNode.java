/*
 * Stand-in for the Lynx renderer's layout node (the Lynx host is not served by any registry), written from the one-card behavior registry.
 */
package com.lynx.tasm.behavior.shadow;

public class ShadowNode {
}
