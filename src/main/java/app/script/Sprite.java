/*
 * Draws one image at the widget position after the widget background and border, optionally
 * clipped to a source region and scaled.
 */
package app.script;

import app.core.GameUtil;
import app.graphics.Graphics;
import app.graphics.Image;
import app.graphics.Rectangle;

/**
 * use for display image
 */
public final class Sprite extends Widget {

  private Image image;
  private Rectangle sourceRect;

  /**
   * draw scale
   */
  float scale;

  /**
   * draw the control
   */
  public final void draw() {
    paint();

    if (image != null) {
      if (sourceRect == null) {
        // Without a source region, scale is ignored. Only a 320-pixel-wide screen shrinks the
        // image, to 0.8.
        if(GameUtil.screenWidth == 320){
          Graphics.drawImageScaled(image, left, top, 0.8f);
        }else{
          Graphics.drawImage(image, left, top);
        }
      } else {
        if (scale != 0 && scale != 1) {
          Graphics
          .drawClippedImageScaled(image, left, top, sourceRect.width, sourceRect.height, 
              sourceRect.left, sourceRect.top, scale);
        } else {
          Graphics
          .drawClippedImage(image, left, top, sourceRect.width, sourceRect.height, 
              sourceRect.left, sourceRect.top);
        }
      }
    }

  }

  /**
   * create the sprite manager using <code>Image</code>
   */
  public Sprite(Image image) {
    // NO_COLOR stops paint from filling a background. The size comes from the image and stays 0
    // when the image is null.
    fillColor = NO_COLOR;
    this.image = image;

    if (this.image != null) {
      width = image.getWidth();
      height = image.getHeight();
    }
  }
}
