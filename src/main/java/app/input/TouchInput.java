/*
 * Stores the raw screen coordinates of the latest press, drag and release in static fields that
 * every instance shares; GameLoop passes them in unscaled.
 */
package app.input;

import app.core.GameUtil;

public final class TouchInput {
    public static int downX;
    public static int downY;
    public static int lastX;
    public static int lastY;

    private static int releaseX;
    private static int releaseY;
    private static int dragX;


    private static int dragY;
    /**
     * Logging of each event stays off unless this flag is set.
     */
    private boolean logEnabled = false;

    public final void press(int x, int y) {
        downX = x;
        lastX = x;
        downY = y;
        lastY = y;

        if (logEnabled) {
            GameUtil.log("press x=" + x + " y=" + y);
        }
    }

    public final void drag(int x, int y) {
        dragX = x;
        dragY = y;
        if (logEnabled) {
            GameUtil.log("pointerDragged x=" + x + " y=" + y);
        }
    }

    /**
     * Release sets the down, last and drag positions to -1, so -1 means no finger is down.
     */
    public final void release(int x, int y) {
        releaseX = x;
        releaseY = y;
        downX = -1;
        downY = -1;
        lastX = -1;
        lastY = -1;
        dragX = -1;
        dragY = -1;
        if (logEnabled) {
            GameUtil.log("pointerReleased x=" + x + " y=" + y);
        }
    }

}
