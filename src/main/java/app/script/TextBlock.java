package app.script;

import app.core.GameUtil;
import app.graphics.Graphics;

/**
 * display text block
 */
public final class TextBlock extends Widget {

	/**
	 * text color for <code>setColor</code> call for more
	 */
	public int textColor = Graphics.textColor;

	private int lineHeight;
	/**
	 * break columns
	 */
	private String[] lines;

	/**
	 * create new text block
	 * @param text the text to display
	 * @param wrapWidth the wrap width in pixels
	 */
	public TextBlock(String text, int wrapWidth) {
		// With empty or null text, lines stays null and draw reserves one blank line of height
		// without painting.
		if (text == null || text.length() == 0) {
			return;
		}

		lineHeight = 20;
		fillColor = NO_COLOR;
		//set text size from static declared
		if(GameUtil.screenWidth <= 240){
			lineHeight = 18;
		}else{
			lineHeight = Graphics.fontSize;
		}
		// The text size must be set before wrapping, because line breaking measures with the
		// current paint size.
		Graphics.setTextSize(lineHeight);
		
		lines = GameUtil.wrapText(text, wrapWidth);
		// This height is provisional; draw recomputes it from lineHeight, not textHeight.
		height = lines.length * Graphics.textHeight;
		width = wrapWidth;
	}

	/**
	 * draw the text lines
	 */
	public final void draw() {
		// Height is recomputed each draw, adding any border, so getHeight reflects the last draw.
		height = 0;
		if (bordered) {
			height += borderWidth * 2;
		}

		if (lines == null) {
			height += lineHeight;
		} else {
			height += lineHeight * lines.length;

			Graphics.setTextSize(lineHeight);
			paint();
			Graphics.setColor(textColor);
			GameUtil.drawLines(lines, top, lines.length, lineHeight);
		}
	}
}
