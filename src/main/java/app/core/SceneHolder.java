/*
 * Holds the single popup drawn over the game and whether it stays after drawing.
 */
package app.core;

import app.script.PopupDialog;

public final class SceneHolder {
    public static boolean keepScene;
    public static PopupDialog scene;
    public static boolean hasScene() {
        return scene != null;
    }
}
