/*
 * Checks, through Card, TutorialTable and GameUtil, the rules the table relies on: which card may
 * sit under which, how a column's last card is cleared onto its suit's foundation, how popup text
 * is wrapped, and where bars are painted. The clearing test reaches the private autoClearColumn
 * and foundations by reflection, so renaming either breaks it.
 */
package app.poker.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.core.GameUtil;
import app.graphics.Graphics;

import com.torrazo.poker.AppTest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules that the moves, the clearing and the popups' text rest on. */
public class RulesTest extends AppTest {
    @Test
    public void aCardIsNextToTheFaceUpCardOfItsSuitOneRankBelow() {
        Card clubs2 = new Card(null, 1);
        assertTrue(clubs2.isNextTo(new Card(null, 2)));
        assertFalse(clubs2.isNextTo(new Card(null, 3)));
        // 12 and 13 differ by one, yet sit in different suits, so isNextTo must check the suit as
        // well as the difference in value.
        assertFalse(new Card(null, 12).isNextTo(new Card(null, 13)));   // 梅花K, 方块A
        // With state set to 2, the same pair that passed above now fails, so isNextTo also depends
        // on the card's state.
        clubs2.state = 2;
        assertFalse(clubs2.isNextTo(new Card(null, 2)));
    }

    @Test
    public void autoClearTakesAnAceOrTheNextRankAndDropsACardAlreadyCleared() throws Exception {
        launch();
        TutorialTable table = new TutorialTable();
        Method autoClear = TutorialTable.class.getDeclaredMethod("autoClearColumn", List.class);
        autoClear.setAccessible(true);
        // Each call takes the column's last card. Here that is 0, which is cleared, then 1, which
        // follows it, then the second 1, which is dropped, then 3, which stays. The card at index
        // 3 starts at state 2, so the first call can show it changing to 1.
        List<Card> column = new ArrayList<>(asList(new Card(table, 21), new Card(table, 3),
                new Card(table, 1), new Card(table, 1), new Card(table, 0)));
        column.get(3).state = 2;
        // One list per suit; index 0 is the clubs pile.
        List<Card> clubs = ((List<Card>[]) field(table, "foundations"))[0];
        autoClear.invoke(table, column);   // 梅花A
        assertEquals(1, clubs.size());
        assertEquals(1, column.get(3).state);   // the card left last turns over
        column.get(3).state = 0;
        autoClear.invoke(table, column);   // 梅花2 follows 梅花A
        assertEquals(2, clubs.size());
        autoClear.invoke(table, column);   // a second 梅花2 is dropped, not cleared again
        assertEquals(2, clubs.size());
        // Dropping the duplicate shrinks the column from three cards to two without adding to the
        // foundation.
        assertEquals(2, column.size());
        autoClear.invoke(table, column);   // 梅花4 waits for 梅花3
        assertEquals(2, column.size());
    }

    @Test
    public void wrapTextBreaksAtNewlinesAndWidthAndDropsBlankLines() {
        // The limit in the second case is measured at this same size, so each line holds exactly
        // two characters.
        Graphics.setTextSize(20);
        // Both \r\n and \n break the text, and the line holding only a space is dropped.
        assertArrayEquals(new String[] {"ab", "cd"}, GameUtil.wrapText("ab\r\n \ncd", 1000));
        assertArrayEquals(new String[] {"一二", "三四", "五"},
                GameUtil.wrapText("一二三四五", Graphics.measureText("一二")));
        assertArrayEquals(new String[] {"一", "二"}, GameUtil.wrapText("一二", 1));   // wider than the limit
        // Text that is blank after splitting, and null text, both give null rather than an empty
        // array.
        assertNull(GameUtil.wrapText(" \n", 1000));
        assertNull(GameUtil.wrapText(null, 1000));
    }

    @Test
    public void barsAreRowsInsideTheirBox() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Graphics.setCanvases(new Canvas(bitmap), null);
        // The bars are drawn into the bitmap's canvas; the second canvas is null. Pixel 22,21 lies
        // within 10 to 10 + 15 across, just below y 20, so it is painted; 12,10 lies above the box
        // and stays 0.
        GameUtil.drawBars(10, 20, 15, new int[] {0xFF0000, 0x00FF00, 0x0000FF}, 1);
        assertTrue(Color.alpha(bitmap.getPixel(22, 21)) > 0);   // the first bar runs to x + width
        assertEquals(0, bitmap.getPixel(12, 10));
    }
}
