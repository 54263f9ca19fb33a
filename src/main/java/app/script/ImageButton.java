/*
 * Draws a label over a picture. When focused, the selected image is drawn at the left edge;
 * otherwise the normal image is centred across the button width. The text is then centred in the
 * box, in black or in the label's own colour.
 */
package app.script;

import app.graphics.Graphics;
import app.graphics.Image;

/**
 * button using images
 */
public final class ImageButton extends TextLabel {
    /**
     * These are static, so every button shares both images.
     */
    private static Image selectedImage;
    private static Image normalImage;
    @Override
    public final void draw() {
        if (focused) {
            Graphics.drawImage(selectedImage, left, top);
            Graphics.setColor(0x000000);
        } else {
            // A missing image centres as width 0, and drawImage logs it instead of drawing.
            Graphics.drawImage(normalImage, left
                    + (width - (normalImage == null ? 0 : normalImage.getWidth())) / 2, top);
            Graphics.setColor(textColor);
        }

        Graphics.setTextSize(fontSize);
        Graphics.drawText(text, left + (width - Graphics.measureText(text)) / 2,
                top + (height - Graphics.textHeight) / 2);
    }

	protected ImageButton() {
		super(null);
	}
}
