package com.torrazo.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The command that starts the app: the splash's two logos, then the menu. */
public class StartTest extends AppTest {
    @Test
    public void launchShowsBothLogosThenTheMenu() {
        long start = System.currentTimeMillis();
        // launch() is not used because it waits for the menu, and the splash would already be
        // gone.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        assertEquals(1, screen());
        Bitmap splash = frame();
        assertColour(0x000000, splash.getPixel(5, 5));
        assertColour(0x1565C0, splash.getPixel(240, 400));   // logo.jpg, centred
        // The corner turns from black once the second logo covers the screen.
        waitFor(() -> frame().getPixel(5, 5) != splash.getPixel(5, 5));
        assertColour(0xFFB300, frame().getPixel(5, 5));      // logo2.jpg, over the whole screen
        waitFor(() -> screen() == 3);
        // Both logos together take over five seconds.
        assertTrue(System.currentTimeMillis() - start > 5000);
        assertColour(0x2E7D32, frame().getPixel(215, 460));   // the menu's 开始游戏
    }
}
