package app.script;

import app.graphics.Graphics;

/**
 * display text with background
 */
public class TextLabel extends Widget {

  /**
   * text color for <code>setColor</code> call for more
   */
  int textColor = Graphics.textColor;

  /**
   * text size in pixels:
   *
   * @link Graphics#setTextSize
   */
  int fontSize = 30;

  /**
   * display text
   */
  String text;

  /**
   * control width
   */
  int fixedWidth;

  /**
   * create new TextLabel using spefied <code>text</code>
   */
  public TextLabel(String text) {
    this.text = text;
  }

  /**
   * paint
   */
  public void draw() {
    // Height is rebuilt from zero on every draw, so changes to border or font size take effect on
    // the next frame.
    height = 0;
    if (bordered) {
      height += borderWidth * 2;
    }

    // The text size must be set before reading textHeight and measuring, because both depend on
    // the paint's current size.
    Graphics.setTextSize(fontSize);
    height += Graphics.textHeight;
    height += 14;

    width = Graphics.measureText(text);
    
    // A nonzero fixedWidth overrides the measured width; zero means use the measured text
    // width.
    if(fixedWidth != 0){
    	width = fixedWidth;
    }

    paint();
    Graphics.setColor(textColor);
    // Text is centred in the box, so a fixedWidth narrower than the text gives a negative
    // offset and the text spills left.
    Graphics.drawText(text, left + (width - Graphics.measureText(text)) / 2,
        top + (height - Graphics.textHeight) / 2);
  }
}
