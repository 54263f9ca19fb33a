package app.poker.ui;

import static com.torrazo.poker.AppTest.field;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.core.GameUtil;
import app.core.SceneHolder;
import app.input.TouchInput;
import app.script.PopupDialog;
import app.script.Sprite;

import com.torrazo.poker.AppTest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The table's jobs, from the menu's taps to moves, buttons, clearing, the win and the tutorial. */
public class TableTest extends AppTest {
    private TutorialTable table;

    /** Starts a game from the menu and, as start() does, lays out the seven columns given. */
    private void newGame(int[]... layout) {
        launch();
        // Screen 11 is the table and 3 the menu.
        tap(215, 560);
        waitFor(() -> screen() == 11);
        table = TutorialTable.instance;
        if (layout.length > 0) {
            // The table's own lists are refilled in place, so it plays the layout given.
            columns().clear();
            for (int[] values : layout) {
                List<Card> column = new ArrayList<>();
                for (int value : values)
                    column.add(new Card(table, value));
                columns().add(column);
            }
        }
        // Card positions are only set by drawing, and the drags below read them.
        frame();
    }

    private List<List<Card>> columns() {
        return (List<List<Card>>) field(table, "columns");
    }

    private List<Integer> values(List<Card> cards) {
        List<Integer> values = new ArrayList<>();
        for (Card card : cards)
            values.add(card.value);
        return values;
    }

    private List<Integer> column(int index) {
        return values(columns().get(index));
    }

    /** The distinct cards in the columns. */
    private Set<Integer> dealt() {
        Set<Integer> dealt = new HashSet<>();
        for (List<Card> column : columns())
            dealt.addAll(values(column));
        return dealt;
    }

    private List<Integer> foundation(int suit) {
        return values(((List<Card>[]) field(table, "foundations"))[suit]);
    }

    /** Presses the card at row of column col, drags it over column to and lifts it there. */
    private void move(int col, int row, int to) {
        frame();
        drag(columns().get(col).get(row), to);
    }

    private void drag(Card card, int to) {
        // Each column is a seventh of the design width; +30 lands inside column to.
        drag(card, GameUtil.designWidth / 7 * to + 30, 400);
    }

    /** Presses card, drags it to x, y and lifts it there. */
    private void drag(Card card, int x, int y) {
        // +10 presses inside the card rather than on its edge.
        touch(MotionEvent.ACTION_DOWN, card.getLeft() + 10, card.getTop() + 10);
        // The move comes before the lift, so the drop is at x, y.
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Draws the popup, which places its close button, and touches that button. */
    private void closePopup() {
        frame();
        // The close button is static and only placed once a frame is drawn.
        Sprite close = (Sprite) field(PopupDialog.class, "closeButton");
        float x = close.getLeft() + close.getWidth() / 2f;
        float y = close.getTop() + close.getHeight() / 2f;
        // Its bounds are used as screen pixels, so they are sent unscaled.
        screenTouch(MotionEvent.ACTION_DOWN, x, y);
        screenTouch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void startGameDealsAllTheCardsInSevenColumns() {
        newGame();
        assertEquals(7, columns().size());
        assertEquals(52, dealt().size());
        assertEquals("触摸屏幕开始游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardMovesUnderTheNextOfItsSuitOrOntoAnEmptyColumnOnly() {
        newGame(new int[] {51}, new int[] {21, 50, 30}, new int[] {}, new int[] {2},
                new int[] {}, new int[] {}, new int[] {});
        // 方块9 lies face down under 黑桃Q.
        columns().get(1).get(0).state = 2;
        move(1, 1, 0);   // 黑桃Q, with 红桃5 under it, onto 黑桃K
        assertEquals(asList(51, 50, 30), column(0));
        assertEquals(asList(21), column(1));
        assertEquals(1, columns().get(1).get(0).state);   // the card left last turns over
        // 梅花3 would need 梅花4 last in column 0, but 红桃5 is there.
        move(3, 0, 0);   // 梅花3 onto 红桃5 is refused
        assertEquals(asList(51, 50, 30), column(0));
        assertEquals(asList(2), column(3));
        // A press shows the magnified strip; a press on the card in it picks that card up.
        Card card = columns().get(3).get(0);
        tap(card.getLeft() + 10, card.getTop() + 10);
        frame();
        // snapCandidates holds the strip's cards; the first is dragged to the empty column 2.
        drag(((List<Card>) field(table, "snapCandidates")).get(0), 2);
        assertEquals(asList(2), column(2));
        assertTrue(column(3).isEmpty());
    }

    @Test
    public void clearingEveryColumnWinsAndAPressDealsAgain() {
        newGame(new int[] {1, 0}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
                new int[] {}, new int[] {});
        tap(240, 750);   // the first press starts play; the game loop clears 梅花A, then 梅花2
        // The game is won once every column is empty, and gameState is then 3.
        waitFor(() -> (Byte) field(table, "gameState") == 3);
        assertEquals(asList(0, 1), foundation(0));
        assertColour(0xFFD600, frame().getPixel(130, 345));   // pass.png
        tap(240, 750);
        assertEquals(52, dealt().size());
    }

    @Test
    public void startButtonDealsAFreshTable() {
        newGame(new int[] {51}, new int[] {50}, new int[] {}, new int[] {}, new int[] {},
                new int[] {}, new int[] {});
        move(1, 0, 0);
        assertEquals(asList(51, 50), column(0));
        tap(20, 20);
        assertEquals(52, dealt().size());
        assertTrue(((List) field(table, "undoHistory")).isEmpty());
        // A card let go over the button deals too, and is not carried into the next move.
        pause();
        frame();
        drag(columns().get(0).get(0), 20, 20);
        // If the dropped card were carried on, this move would not take exactly these cards.
        List<Integer> moved = column(0);
        columns().get(6).clear();
        move(0, 0, 6);
        assertEquals(moved, column(6));
    }

    @Test
    public void undoRestoresTheColumnsAndTakesTheirCardsOffTheFoundation() {
        newGame(new int[] {2, 34}, new int[] {35}, new int[] {1}, new int[] {0}, new int[] {},
                new int[] {}, new int[] {});
        tap(240, 750);
        waitFor(() -> foundation(0).size() == 2);
        // Column 0 is 梅花3 under 红桃9, column 1 is 红桃10, and 梅花A and 梅花2 are already cleared.
        move(0, 1, 1);   // 红桃9 onto 红桃10 leaves 梅花3 last, and it is cleared too
        waitFor(() -> foundation(0).size() == 3);
        frame();
        // Undo puts back only the latest move's columns and its cleared cards.
        tap(240, 30);    // back.png, shown once there is a move to undo
        assertEquals(asList(2, 34), column(0));
        assertEquals(asList(35), column(1));
        assertEquals(asList(0, 1), foundation(0));   // only 梅花3 is back in a column
        pause();         // no clearing from here: eleven moves between empty columns keep ten
        move(0, 1, 4);
        // Even i moves column 4 to 5 and odd i moves it back, making eleven moves in all.
        for (int i = 0; i < 10; i++)
            move(4 + i % 2, 0, 5 - i % 2);
        assertEquals(10, ((List) field(table, "undoHistory")).size());
    }

    @Test
    public void seeButtonShowsTheClearedCardsUntilPressedAgain() {
        newGame(new int[] {0}, new int[] {51}, new int[] {}, new int[] {}, new int[] {},
                new int[] {}, new int[] {});
        tap(240, 750);
        waitFor(() -> foundation(0).size() == 1);
        // Drawing frames lets the clearing finish before the see button is tried.
        waitFor(() -> {
            frame();
            return ((List) field(table, "clearedCards")).isEmpty();
        });
        tap(430, 30);
        assertColour(0x283593, frame().getPixel(127, 160));   // 梅花A laid out over the table
        Card king = columns().get(1).get(0);
        // While the cleared cards are shown, no strip is opened.
        tap(king.getLeft() + 10, king.getTop() + 10);          // presses on the table do nothing
        assertTrue(((List) field(table, "snapCandidates")).isEmpty());
        tap(430, 30);
        assertColour(0x212121, frame().getPixel(127, 160));   // 黑桃K again
    }

    @Test
    public void tutorialWalksItsStepsBackToTheMenu() {
        launch();
        tap(325, 530);
        waitFor(() -> screen() == 11);
        table = TutorialTable.instance;
        frame();        // a touch low in the box, below its text, is the popup's
        PopupDialog popup = SceneHolder.scene;
        // The popup is touched directly through handleTouch and TouchInput, not through dispatch.
        TouchInput.downX = (Integer) field(popup, "left") + 20;
        TouchInput.downY = (Integer) field(popup, "top") + 190;
        assertTrue(popup.handleTouch());
        closePopup();   // welcome
        closePopup();   // the goal
        closePopup();   // the move rule: now a try
        // The wrong move is refused and 方块7 stays in column 2.
        move(2, 0, 0);  // 方块7 onto 梅花3
        assertEquals("没拼对,方块7应该拼在方块8下面", field(table, "teachMessage"));
        assertEquals(asList(19), column(2));
        closePopup();   // and try again
        move(1, 0, 0);  // 梅花2 onto 梅花3
        assertEquals("恭喜您拼对了", field(table, "teachMessage"));
        closePopup();
        closePopup();   // the clearing rule, and its demo clears 梅花A
        assertEquals(asList(0), foundation(0));
        tap(240, 750);
        closePopup();   // the demo goes on with 梅花2 and 梅花3
        assertEquals(asList(0, 1, 2), foundation(0));
        tap(240, 750);
        closePopup();   // the empty-column rule: now a try
        move(2, 0, 0);
        assertEquals(asList(19), column(0));
        closePopup();   // the buttons
        closePopup();   // and the last popup
        // After the last popup the tutorial returns to the menu on its own.
        waitFor(() -> screen() == 3);
    }
}
