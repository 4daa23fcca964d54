package lib.core.common.style;

/**
 * The runtime's UI scale of game-list icons: their corner radius as a share of their height (0.5
 * draws a circle). The host gives no style of its own, so icons get a quarter-height radius.
 */
public final class ScaleUtils {
    private static final ScaleUtils INSTANCE = new ScaleUtils();

    private ScaleUtils() {
    }

    public static ScaleUtils getInst() {
        return INSTANCE;
    }

    public double getIconRadiusRatio() {
        return 0.25;
    }
}
