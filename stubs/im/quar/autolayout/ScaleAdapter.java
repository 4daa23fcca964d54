/*
 * Stand-in for the AutoLayout library (not served by any registry), written from the app's
 * callers: lets the app adjust the layout scale for a screen size.
 */
package im.quar.autolayout;

public interface ScaleAdapter {
    float adapt(float scale, int screenWidth, int screenHeight);
}
