package com.torrazo.poker;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.core.GameUtil;
import app.core.SceneHolder;
import app.framework.GameLoop;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts Main as the phone does and plays it as a player would: touches, keys and drawn frames.
 * The game thread runs in real time, and a launch's splash thread outlives its test, so every
 * launch waits for the menu before its test goes on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public abstract class AppTest {
    protected ActivityController<Main> controller;
    protected Main main;

    /**
     * Starts Main as a new process would, with no popup left from another test, and waits for
     * its menu.
     */
    protected void launch() {
        // SceneHolder.scene is static, so a popup from an earlier test in this JVM would still be
        // showing.
        SceneHolder.scene = null;
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // Screen 3 is the menu, reached only after the splash.
        waitFor(() -> screen() == 3);
    }

    protected static int screen() {
        return GameLoop.instance.getCurrentScreen().getScreenId();
    }

    /** Runs the UI thread's messages until done holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // Messages already posted run before the first check.
        ShadowLooper.idleMainLooper();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(40);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Pauses the activity and waits until every game thread sleeps. */
    protected void pause() {
        controller.pause();
        // 300 ms is allowed for every game thread to reach its sleep.
        sleep(300);
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws one frame as the phone would, onto a bitmap of the screen's size. */
    protected Bitmap frame() {
        // The bitmap is sized in screen pixels, not design units.
        Bitmap screen = Bitmap.createBitmap(GameUtil.screenWidth, GameUtil.screenHeight,
                Bitmap.Config.ARGB_8888);
        main.mainWindow.draw(new Canvas(screen));
        return screen;
    }

    /** A touch at design coordinates, sent in screen pixels. */
    protected void touch(int action, int x, int y) {
        // Design coordinates are scaled to screen pixels, as a real touch arrives.
        screenTouch(action, x * GameUtil.scaleX, y * GameUtil.scaleY);
    }

    protected void screenTouch(int action, float x, float y) {
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Handlers posted by the touch run before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** Draws the screen, as the phone has before a player touches it, then taps it. */
    protected void tap(int x, int y) {
        frame();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected boolean key(int keyCode) {
        boolean consumed = main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ShadowLooper.idleMainLooper();
        return consumed;
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Each channel within the loss of a JPEG and of the RGB_565 back buffer. */
    protected static void assertColour(int expected, int pixel) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is ignored. For example, 0xF8D808
        // passes for 0xFFD600, with differences 8, 2 and 7.
        for (int shift = 0; shift < 24; shift += 8) {
            int difference = ((expected >> shift) & 0xFF) - ((pixel >> shift) & 0xFF);
            assertTrue(Integer.toHexString(pixel) + " is not " + Integer.toHexString(expected),
                    Math.abs(difference) <= 12);
        }
    }

    /** A private field of owner, or a static one when owner is a Class. */
    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared on that exact class, not inherited ones.
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A wrong name fails the test as an assertion.
            throw new AssertionError(e);
        }
    }
}
