/*
 * Lays out, draws and hit-tests a centred dialog with an optional wrapped text block, an optional
 * title, a stack of image buttons and a close sprite. Each draw recomputes position and size from
 * the screen and the content, paints the frame, text, items and close button, then fires a touched
 * item's action one frame later. handleTouch tests the close sprite, then the items, then the box.
 * It uses the positions and height left by the last draw, so draw must run before touches are
 * tested.
 */
package app.script;

import app.core.GameUtil;
import app.core.SceneHolder;
import app.input.TouchInput;
import app.graphics.Graphics;
import com.torrazo.poker.AssetLoader;

/**
 *  @class PopupDialog
 *  Use to create "poppup" from GUI
 */
public final class PopupDialog {

    private int width;
    private int height;
    private int left;
    private int top;
    private short padding;
    private int gap;
       
    private byte state;
    private int selectedIndex;
    private Widget focusedItem;
    
    private ImageButton[] items;
    private TextBlock textBlock;
    private TextLabel titleLabel;

    private ActionListener listener;
    /**
     * Set to 1 when an item is touched. The next draw counts it down to 0 and fires the action,
     * then sets -1 so later draws do not fire again.
     */
    private byte delayTicks; // have delay
    private String title;
    
    /**
     * This is static and each constructor reloads it, so all dialogs share the latest sprite and
     * any scale that draw gives it.
     */
    private static Sprite closeButton;
    
    private int contentWidth;
    private int spacing;
    private boolean showCloseButton;
    private int itemSpacing;
    private boolean closable;

    
    private static byte STATE_IDLE = 1;
    private static byte STATE_OPEN = 2;
    private static byte STATE_CLOSING = 3;


    /**
     *  Constructor 
     */
    public PopupDialog() {
        this.gap = 16;
        this.spacing = 14;
        this.showCloseButton = true;
        // Depends on whatever text size was last set through Graphics.setTextSize.
        this.padding = ((short) (Graphics.textHeight * 4));
        this.closable = true;
        
        SceneHolder.keepScene = true;
        this.state = STATE_OPEN;      
        this.width = 300;
        // Keeps at least 20 pixels on each side; a 320-wide screen gives 280 instead of 300.
        if (this.width > GameUtil.screenWidth - 40) {
            this.width = GameUtil.screenWidth - 40;
        }

        closeButton = new Sprite(AssetLoader.loadImage("close.png"));

    }

    /**
     *  Construct with text
     */
    public PopupDialog(String text) {
        this();

        this.state = STATE_IDLE;

        this.contentWidth = 280;

        // Because title is null, the block below leaves titleLabel null for dialogs built here.
        title = null;

        this.selectedIndex = 1;
        this.itemSpacing = 4;


        if (text != null) {
            // The text wraps 32 pixels narrower than the dialog, for example 268 for a width of
            // 300.
            textBlock = new TextBlock(text, width - 32);
            textBlock.textColor = 0x000000;
        }

        if (title != null) {
            titleLabel = new TextLabel(title);
            titleLabel.fillColor = 0x000000;
            titleLabel.borderColor = 0x717A5D;
            titleLabel.bordered = true;
            titleLabel.textColor = 0xFFFFFF;
            titleLabel.highlightColor = 0xA0B19B;
            titleLabel.fixedWidth = width;
        }

    }

    /**
     *  render the popup
     */
    public final void draw() {
        left = (GameUtil.screenWidth - width) / 2;
        height = 200;
        contentWidth = this.width;
        // Height is at least 200 and grows to fit the text plus 50, so 180 pixels of text give
        // 230.
        if (textBlock != null && height < textBlock.getHeight() + 50) {
            height = textBlock.getHeight() + 50;
        }

        // Adding the sprite's scaled height before centring moves the box up, leaving room below
        // it; the height is removed again afterwards. scale stays 0 until the sprite is first
        // shrunk, so nothing is added before then.
        if (closable) {
            height += (int) (closeButton.scale * closeButton.getHeight());
        }
        top = (GameUtil.screenHeight - height) / 2;
        
        //TOP           
        int titleY = top;
        
        if (closable) {
            height -= (int) (closeButton.scale * closeButton.getHeight());
        }

        Graphics.setColor(0x948A71);
        // An outer frame is drawn with a 10 pixel inset inner panel, which needs width and height
        // of at least 20.
        Graphics.fillRect(left, top, width, height);
        Graphics.setColor(0xF7EBD1);
        Graphics.fillRect(left + 10, top + 10, width - 20, height - 20);

        int contentY = 0;
        //draw title
        if (titleLabel != null) {
            titleLabel.setPosition(left, titleY);
            titleLabel.setWidth(width);
            titleLabel.draw();
            titleY += titleLabel.height;
            contentY = titleY;
        } else {
            // Without a title, content starts 24 pixels below the top.
            titleY += 14;
            contentY = titleY + 10;
        }

        //draw text block
        if (textBlock != null) {
            // The text is centred in the box, nudged up by half a line. This is independent of
            // contentY, which only adds up heights.
            textBlock.setPosition(left, top + (height - textBlock.height - Graphics.textHeight) / 2);
            textBlock.draw();
            contentY += textBlock.height;
            contentY += 16;
        }

        //draw items
        if (items != null) {
            // Null entries are skipped. Each item sits 30 pixels in from the left, takes the
            // dialog width and is stacked 4 pixels below the previous one.
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    items[i].setPosition(left + 30, contentY);
                    items[i].setWidth(width);
                    items[i].draw();
                    contentY += items[i].height;
                    contentY += 4;
                }
            }
        }

        //draw close button
        if (closable) {
            // The sprite straddles the box corner: it is centred on the bottom edge vertically and
            // on the right edge horizontally, and clamped to the top of the screen.
            int buttonTop = top + height - closeButton.getHeight() / 2;
            if (buttonTop < 0) {
                buttonTop = 0;
            }
            int buttonLeft = left + contentWidth - closeButton.getWidth() / 2;
            // If the sprite would run off the right of the screen, it is shrunk to 0.6 and pulled
            // in. For example, with screen 320, left 20, width 280 and sprite 48: 276 + 48 > 320,
            // so left becomes 320 - 28 - 10 = 282. The shared sprite keeps scale 0.6 afterwards.
            if (buttonLeft + closeButton.getWidth() > GameUtil.screenWidth) {
                closeButton.scale = 0.6f;
                buttonLeft = GameUtil.screenWidth - (int) (closeButton.getWidth() * closeButton.scale) - 10;
                buttonTop = top + height - 20;
            }

            closeButton.setPosition(buttonLeft, buttonTop);

            closeButton.draw();
        }

        // After drawing, height becomes the drawn box or the stacked content extent, whichever is
        // taller, which the next touch test uses until draw resets it.
        height = Math.max(height, (contentY - top) - 2);

        //dispatch the action
        if (delayTicks > 0) {
            delayTicks--;
        }

        if (delayTicks == 0 && focusedItem != null) {
            focusedItem.dispatchAction();
            delayTicks = -1;
        }
    }

    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * handle touch event
     */
    public final boolean handleTouch() {

        // The hit area uses the sprite's unscaled width and height at its last drawn position.
        if (closable && GameUtil.pointInRect(closeButton.getLeft(), closeButton.getTop(),
                closeButton.getWidth(), closeButton.getHeight(),
                TouchInput.downX, TouchInput.downY)) {

            SceneHolder.keepScene = false;

            if (this.listener != null) {
                this.listener.onAction();
            }
            return true;
        }

        //check if any item was selected
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // The first item that contains the touch gets focus and arms the one-frame delay;
                // its action runs from draw, not here.
                if (GameUtil.pointInRect(items[i].getLeft(), items[i].getTop(),
                        items[i].width, items[i].height,
                        TouchInput.downX, TouchInput.downY)) {

                    this.focusedItem = items[i];
                    this.focusedItem.focused = true;

                    this.delayTicks = 1; //delay default value click
                    break;
                }
            }
        }

        //check if it was inside our rectangle, otherwise do NOT handle
        return GameUtil.pointInRect(left, top, width, height, TouchInput.downX, TouchInput.downY);

    }
}
