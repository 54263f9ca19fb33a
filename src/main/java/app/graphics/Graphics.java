/*
 * Provides static drawing calls that all share one Android Paint and draw to a switchable target
 * canvas. setCanvases stores a back canvas and a screen canvas and points drawing at the back one;
 * selectScreen switches drawing to the screen canvas. Colour, alpha, style and text size stay on
 * the shared paint, so a setting made by one call carries into the next until something resets it.
 * Clipped draws replace the canvas clip and leave it in place, and clipToScreen widens it again.
 */
package app.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import app.core.GameUtil;

/**
 * Contains all functions that interact with the Graphic subsystem
 */
public final class Graphics {

    public static Paint paint;
    
    public static int textHeight;
    public static int fontSize;
    
    public static int textColor;
    
    /**
     * Every draw goes to this canvas. It is null until setCanvases runs, so any draw before that
     * throws a NullPointerException.
     */
    private static Canvas activeCanvas;
    private static Canvas backCanvas;
    private static Canvas screenCanvas;
    
    private static int defaultTextSize;
    
    static{
    	paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        
       
        defaultTextSize = 40;
        fontSize = 25;
        textColor = 0x440000;
    }

    public static int measureText(String string) {
        return string == null ? 0 : (int)paint.measureText(string);
    }

    public static void selectScreen() {
        activeCanvas = screenCanvas;
    }

    public static void setColor(int color) {
        // Forces alpha to 255, which overwrites any earlier setAlpha, so alpha must be set after
        // the colour.
        paint.setColor(0xFF000000 | color);
    }
    
    public static void drawShadow(int width, int height){
    	 fillRectAlpha(0, 0, width, height, 0.4f);
    }
    
    public static void strokeRect(int x, int y, int w, int h){
        paint.setStyle(Paint.Style.STROKE);
        activeCanvas.drawRect(x, y, x + w, y + h, paint);
    }

    public static void fillRectAlpha(int x, int y, int w, int h, float alpha) {

        // Alpha goes from the 0.0-1.0 range to 0-255, so 0.4 becomes 102. Afterwards it returns to
        // fully opaque, not to its previous value.
        paint.setAlpha((int) (alpha * 255));
        fillRect(x, y, w, h);
        paint.setAlpha(255);
    }

    /**
     * Drawing goes to the back canvas until selectScreen is called.
     */
    public static void setCanvases(Canvas useBackCanvas, Canvas useScreenCanvas) {
        backCanvas = useBackCanvas;
        screenCanvas = useScreenCanvas;
        activeCanvas = backCanvas;
    }

    public static void drawImage(Image image, int x, int y) {
        if (image != null) {
            activeCanvas.drawBitmap(image.getBitmap(), x, y, paint);
        } else {
            GameUtil.log("null img");
        }
    }

    /**
     * draw image with scale
     */
    public static void drawImageScaled(Image image, int x, int y, float scale) {

        // Scale 1 and a null image take the plain drawImage path, which logs a null image.
        if (scale == 1.0f || image == null) {
            drawImage(image, x, y);
        } else {
            // The source is the whole bitmap and the destination is stretched by scale, so a
            // 100x50 image at 0.8 fills 80x40 starting at (x, y).
            activeCanvas.drawBitmap(image.getBitmap(), new Rect(0, 0, image.getWidth(), image.getHeight()),
                    new RectF(x, y, x + scale * image.getWidth(), y + scale * image.getHeight()), paint);
        }
    }

    public static void drawClippedImage(Image image, int x, int y, int w, int h, int offX, int offY) {
        // Only a w-by-h window at (x, y) is drawn. Shifting the image back by the offset shows the
        // source region that starts at (offX, offY).
        clipRect(x, y, w, h);
        drawImage(image, x - offX, y - offY);
    }

    public static void drawClippedImageScaled(Image image, int x, int y, int w, int h, int offX, int offY, float scale) {
        // Both the window and the offset are scaled: a 40-wide region at offset 40 with scale 0.5
        // becomes a 20-wide window with the image shifted 20 left.
        clipRect(x, y, (int) (w * scale), (int) (h * scale));
        drawImageScaled(image, x - (int) (offX * scale), y - (int) (offY * scale), scale);
    }

    /**
     * @param alpha      0.0 - 1.0
     */
    public static void drawClippedImageFaded(Image image, int x, int y, int w, int h, int offX, int offY, float scale, float alpha) {
        clipRect(x, y, (int) (w * scale), (int) (h * scale));
        // Unlike fillRectAlpha, this saves the previous alpha and restores it.
        int paintAlpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * 255));
        drawImageScaled(image, x - (int) (offX * scale), y - (int) (offY * scale), scale);
        paint.setAlpha(paintAlpha);
    }
    
    public static void drawText(String string, int x, int y){
        int drawX = x;
        int drawY = y;

        // 999 acts as a centring flag. For x, the measured text is centred across screenWidth. For
        // y, textHeight is centred within designHeight.
        if (x == 999) {
            drawX = (GameUtil.screenWidth - measureText(string)) / 2;
        }
        if (y == 999) {
            drawY = (GameUtil.designHeight - textHeight) / 2;
        }
        
        // Canvas places text by its baseline. Subtracting the negative ascent makes y the top of
        // the text.
        activeCanvas.drawText(string, drawX, drawY - paint.getFontMetrics().ascent, paint);
    }

    public static void clipToScreen() {
        // Takes the larger of design and screen size on each axis, so the clip covers both areas
        // and undoes an earlier clipped draw.
        int w = GameUtil.designWidth > GameUtil.screenWidth ? GameUtil.designWidth : GameUtil.screenWidth;
        int h = GameUtil.designHeight > GameUtil.screenHeight ? GameUtil.designHeight : GameUtil.screenHeight;
        clipRect(0, 0, w, h);
    }

    public static void setTextSize(int height) {
        paint.setTextSize(height);

        // recommended line spacing for the current text size
        textHeight = paint.getFontMetricsInt(paint.getFontMetricsInt());
    }

    /**
     * Draw bar with solid color
     */
    public static void fillRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.FILL);
        activeCanvas.drawRect(x, y, x + w, y + h, paint);
    }
    
    public static void drawLine(int x1, int y1, int x2, int y2) {
        activeCanvas.drawLine(x1, y1, x2, y2, paint);
    }

    private static void clipRect(int x, int y, int w, int h) {
        // REPLACE discards the earlier clip instead of intersecting with it, so each clipped draw
        // sets its own window.
        activeCanvas.clipRect(x, y, x + w, y + h, Region.Op.REPLACE);
    }


}
