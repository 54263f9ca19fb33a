/*
 * Drives the game on its own thread, which roughly every 80 ms ticks and renders the current Frame
 * and asks Main to schedule a redraw; the UI thread calls drawScreen from MainWindow.onDraw. Touch
 * events arrive from Main on the UI thread. They are recorded in TouchInput and go either to the
 * popup in SceneHolder or, scaled to design coordinates, to the current screen. A screen change
 * requested through switchScreen takes effect only at the end of a loop iteration, after the old
 * screen is reset.
 */
package app.framework;

import android.view.View;

import app.core.GameUtil;
import app.core.SceneHolder;
import app.graphics.Frame;
import app.graphics.Graphics;
import app.input.TouchInput;
import app.poker.ui.SplashScene;

import com.torrazo.poker.Main;

import java.util.HashMap;
import java.util.Map;

public final class GameLoop implements Runnable {
    private volatile Frame currentScreen;
    private TouchInput input;
    /**
     * nextId is -1 when no switch is pending; both ids are volatile because the UI thread writes
     * nextId and the loop thread reads it.
     */
    private volatile int nextId;
    private volatile int currentId;
    private Thread thread;
    /**
     * Screens are keyed by their getScreenId() value, which is also the id used by switchScreen.
     */
    private Map screens = new HashMap();
    public static GameLoop instance;

    private View view;

    public GameLoop(View view) {
        instance = this;
        this.view = view;
        addScreen(new SplashScene());
        this.nextId = -1;
        this.currentId = 1;
        // The screen registered under id 1 becomes current, and this has to happen before the
        // thread starts because run uses currentScreen on its first iteration.
        this.currentScreen = (Frame) screens.get(this.currentId);
        this.thread = new Thread(this);
        thread.start();
        this.input = new TouchInput();

    }

    public final Frame getCurrentScreen() {
        return this.currentScreen;
    }

    public final void switchScreen(int screenId) {
        if (this.currentId != screenId) {
            this.nextId = screenId;
        }
    }

    public final void onPress(int x, int y) {
        this.input.press(x, y);
        if (SceneHolder.hasScene()) {
            if (SceneHolder.scene != null) {
                SceneHolder.scene.handleTouch();
            }
        } else {
            // Dividing by the scale factors gives design coordinates: with scaleX 1.5, a press at
            // x=300 reaches the screen as x=200. While a popup is set, the press goes only to the
            // popup.
            this.currentScreen.onPress((int) (x / GameUtil.scaleX), (int) (y / GameUtil.scaleY));
        }
    }

    public final boolean hasGameScreen() {
        return screens.containsKey(11);

    }

    public final void onDrag(int x, int y) {
        this.input.drag(x, y);
        if (!SceneHolder.hasScene()) {
            this.currentScreen.onDrag((int) (x / GameUtil.scaleX), (int) (y / GameUtil.scaleY));
        }
    }

    public final void drawScreen() {
        Graphics.setTextSize(Graphics.fontSize);
        this.currentScreen.update();
    }

    public final void onRelease(int x, int y) {
        this.input.release(x, y);
        if (!SceneHolder.hasScene()) {
            this.currentScreen.onRelease((int) (x / GameUtil.scaleX), (int) (y / GameUtil.scaleY));
        }
    }

    public final void addScreen(Frame screen) {
        screens.put(screen.getScreenId(), screen);
    }

    public final void wakeUp() {
        thread.interrupt();
    }

    @Override
    public final void run() {
        // The loop ends once the exit dialog clears Main.running, and the process then exits.
        while (Main.running) {
            if (Main.paused) {
                // sleep until wakeUp() interrupts the thread
                try {
                    GameUtil.logInfo("app 线程睡觉");
                    Thread.sleep(Integer.MAX_VALUE);
                } catch (InterruptedException iex) {
                    GameUtil.logInfo("app 线程起床");
                }
            }
            try {
                // An interrupt during this short sleep only cuts the frame short.
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            GameUtil.frameCount++;

            this.currentScreen.tick();
            this.currentScreen.render();
            Main.instance.requestRedraw();

            // Because the switch comes after render, the old screen finishes its frame and is
            // reset before it is replaced.
            if (this.nextId != -1) {
                this.currentId = this.nextId;
                this.nextId = -1;
                this.currentScreen.reset();
                this.currentScreen = (Frame) screens.get(this.currentId);
            }
        }
        System.exit(0);


    }


}
