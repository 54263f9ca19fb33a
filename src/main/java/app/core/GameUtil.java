/*
 * Static helpers and shared display state. Main fills in the screen size, design size and scale
 * factors at startup, and the view and game loop read them to convert between screen and design
 * coordinates. The drawing helpers work through Graphics, and wrapText measures with
 * Graphics.measureText, so its result depends on the current text size. The game loop advances
 * frameCount once per iteration.
 */
package app.core;

import app.graphics.Graphics;

public final class GameUtil {
    public static int screenHeight;
    public static int screenWidth;
    public static float scaleY;
    public static float scaleX;
    public static int designWidth;
    public static int designHeight;
    public static int frameCount;
    private static int idleState = 0;
    private static int activeState = 1;

    public static void log(String s) {
        System.out.println(s);
    }

    /**
     * Draws one horizontal line for each of the first values.length - 2*inset entries, coloured
     * values[i], from x+inset to x+width-inset; with five values and inset 1, three lines are
     * drawn at y+1 to y+3 using values[0] to values[2].
     */
    public static void drawBars(int x, int y, int width, int[] values, int inset) {
        for (int i = 0; i < values.length - inset * 2; i++) {
            Graphics.setColor(values[i]);
            Graphics.drawLine(x + inset, y + inset + i, x + width - inset, y + inset + i);
        }
    }

    /**
     * Every bound is exclusive: with x=0 and w=10, both px=0 and px=10 count as outside.
     */
    public static boolean pointInRect(int x, int y, int w, int h, int px, int py) {
        return px > x && px < x + w && py > y && py < y + h;
    }

    public static void logError(String msg) {
        System.out.print("error:" + msg);
    }

    /**
     * Splits on newlines and also breaks wherever the measured width would exceed maxWidth;
     * blank lines are dropped and CR is ignored.
     */
    public static String[] wrapText(String text, int maxWidth) {
        // Returns null, not an empty array, for null text or text that yields no lines. If each
        // char measured 10 and maxWidth were 25, "abcd" would give "ab" then "cd": c raises the
        // width to 30, so "ab" is emitted and c is read again.
        String[] result;
        if (text == null) {
            result = null;
        } else {
            ObjectList list;
            if (text != null) {
                StringBuffer buffer = new StringBuffer();
                list = new ObjectList();
                int length = text.length();
                int i = 0;
                while (i < length) {
                    char c = text.charAt(i++);
                    if (c == '\n') {
                        String str = buffer.toString();
                        if (str.trim().length() > 0) {
                            list.add(str);
                        }
                        buffer = new StringBuffer();
                    } else if (c != '\r') {
                        buffer.append(c);
                        if (Graphics.measureText(buffer.toString()) > maxWidth && buffer.length() > 1) {
                            // line is too wide: emit it without the last char and retry that char
                            buffer.deleteCharAt(buffer.length() - 1);
                            list.add(buffer.toString());
                            buffer = new StringBuffer();
                            // Steps back one so the removed char starts the next line; a single
                            // char wider than the limit stays on a line of its own.
                            i--;
                        }
                    }
                }
                // The trailing piece is kept whenever it is non-empty, even if it is only spaces,
                // unlike pieces ended by a newline.
                if (buffer.length() > 0) {
                    list.add(buffer.toString());
                }
            } else {
                list = null;
            }
            if (list == null || list.size() == 0) {
                result = null;
            } else {
                String[] lines = new String[list.size()];
                list.copyTo(lines);
                result = lines;
            }
        }
        return result;
    }

    /**
     * Draws at most lineCount lines, line i at y + i*lineHeight; a null array draws nothing.
     */
    public static void drawLines(String[] lines, int y, int lineCount, int lineHeight) {
        if (lines != null) {
            if (lineCount > lines.length) {
                lineCount = lines.length;
            }
            for (int i = 0; i < lineCount; i++) {
                Graphics.drawText(lines[i], 999, i * lineHeight + y);
            }
        }
    }
    public static void logInfo(String logstr) {
        System.out.println(logstr);
    }



}
