/*
 * Launches the app, then drives the menu's about, help and quit entries, the Back key on the menu
 * and on both table screens, the volume keys, and pause and resume. It checks the dialogs, the
 * activity state and the device state that each action leaves. Taps are in design coordinates,
 * which AppTest scales to screen pixels.
 */
package com.torrazo.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.view.KeyEvent;

import app.core.GameUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

/** The menu's about, help and quit, the Back key, and what the activity does for the device. */
public class MenuTest extends AppTest {
    @Test
    public void aboutShowsTheCopyright() {
        launch();
        tap(112, 540);
        AlertDialog about = dialog();
        assertTrue(about.isShowing());
        assertEquals("关于", shadowOf(about).getTitle().toString());
        // Only the prefix is checked, so the text after it can change without breaking the test.
        assertTrue(shadowOf(about).getMessage().toString().startsWith("Copyright 2011-2021@"));
    }

    @Test
    public void helpShowsHelpTxtWithItsLineBreaks() {
        launch();
        tap(32, 580);
        AlertDialog help = dialog();
        assertEquals("帮助", shadowOf(help).getTitle().toString());
        String text = shadowOf(help).getMessage().toString();
        assertTrue(text.startsWith("趣味接龙的胜利条件"));
        // The message must hold no \r, and after trimming it must split on \n into exactly five
        // lines, so editing the help text means updating this count.
        assertFalse(text.contains("\r"));
        assertEquals(5, text.trim().split("\n").length);
        // An asset that cannot be read gives a single space, not null or an empty string.
        assertEquals(" ", AssetLoader.readText("missing.txt"));   // what an unreadable asset gives
    }

    @Test
    public void quitAsksFirstAndOnlyConfirmEndsTheApp() {
        launch();
        // On the menu, Back is consumed and opens the quit confirmation instead of closing the
        // activity.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = dialog();
        assertEquals("退出?", shadowOf(confirm).getTitle().toString());
        // The right button only dismisses the dialog; the activity keeps running.
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(main.isFinishing());
        // Ending the loop ends the JVM, so every game thread sleeps before 确定.
        pause();
        // The menu's quit entry raises the same confirmation as Back.
        tap(444, 530);
        confirm = dialog();
        assertEquals("退出?", shadowOf(confirm).getTitle().toString());
        // The left button confirms: it clears Main.running and finishes the activity.
        confirm.findViewById(R.id.btn_dialog_left).performClick();
        try {
            assertFalse(Main.running);
            assertTrue(main.isFinishing());
        } finally {
            // Main.running is static and outlives this test. It is set back even when an assertion
            // fails, or later launches in the same process would see it false.
            Main.running = true;
        }
    }

    @Test
    public void backOnTheTableAsksThenReturnsToTheMenu() {
        launch();
        tap(215, 560);
        waitFor(() -> screen() == 11);
        // On the game table, Back asks before ending the game; its left button returns to the
        // menu, screen 3.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertEquals("结束游戏,返回主菜单?", shadowOf(dialog()).getTitle().toString());
        dialog().findViewById(R.id.btn_dialog_left).performClick();
        waitFor(() -> screen() == 3);
        // The tutorial entry opens the same table screen, 11, but the question Back asks there
        // names the tutorial.
        tap(325, 530);
        waitFor(() -> screen() == 11);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals("结束教学演示,返回主菜单?", shadowOf(dialog()).getTitle().toString());
        dialog().findViewById(R.id.btn_dialog_left).performClick();
        waitFor(() -> screen() == 3);
    }

    @Test
    public void volumeKeysRaiseThenLowerTheMusic() {
        launch();
        AudioManager audio = main.getSystemService(AudioManager.class);
        // A middle value leaves room to step up and back down without reaching either end of the
        // range.
        int volume = 5;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // Each volume key is consumed and moves the music stream by exactly one step.
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void pauseStopsTheFramesAndTheWakeLockUntilResume() {
        launch();
        // pause() waits for the game threads to sleep, so frameCount must not change during the
        // next 400 ms.
        pause();
        int frames = GameUtil.frameCount;
        sleep(400);
        assertEquals(frames, GameUtil.frameCount);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.resume();
        // More than two new frames show that the loop keeps drawing after resume.
        waitFor(() -> GameUtil.frameCount > frames + 2);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
