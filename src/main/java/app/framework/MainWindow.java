/*
 * Full-screen view that owns the game loop and an off-screen image at the design size. Each onDraw
 * points Graphics at both canvases and lets the current screen draw into the image. It then scales
 * the image onto the screen and draws any popup directly at screen size.
 */
package app.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.GameUtil;
import app.core.SceneHolder;
import app.graphics.Graphics;
import app.graphics.Image;

public class MainWindow extends View {
    public GameLoop gameLoop;

    private byte drawState;
    private static MainWindow instance;
    private Image backBuffer;

    private Canvas backCanvas;

    public MainWindow(Context context) {
        super(context);
        instance = this;
        gameLoop = new GameLoop(this);
        // The design size must be set before this runs, as Main does in onCreate, because the back
        // buffer is sized from it.
        backBuffer = new Image(GameUtil.designWidth, GameUtil.designHeight);
        backCanvas = new Canvas(backBuffer.getBitmap());
    }

    public MainWindow(Context context, AttributeSet attrs) {
        this(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawState is 0 while a frame is being drawn and 1 afterwards.
        drawState = 0;

        try {
            Graphics.setCanvases(backCanvas, canvas);
            Graphics.clipToScreen();
            gameLoop.drawScreen();
            // scale the design-size back buffer up to the real screen
            canvas.drawBitmap(backBuffer.getBitmap(), new Rect(0, 0, backBuffer.getWidth(), backBuffer.getHeight()), new RectF(0, 0, backBuffer.getWidth() * GameUtil.scaleX, backBuffer.getHeight() * GameUtil.scaleY), Graphics.paint);
            // Later drawing goes straight to the screen canvas, so the popup is drawn over the
            // blit.
            Graphics.selectScreen();

            if (SceneHolder.scene != null) {
                Graphics.setColor(0x00000000);
                Graphics.drawShadow(GameUtil.screenWidth, GameUtil.screenHeight);
                SceneHolder.scene.draw();
                // A popup without keepScene is drawn for one frame only and then dropped.
                if (!SceneHolder.keepScene) {
                    SceneHolder.scene = null;
                }
            }

        } catch (Exception e) {
            // A failing frame is printed here rather than thrown out of onDraw.
            e.printStackTrace();
        }
        drawState = 1;
    }

}
