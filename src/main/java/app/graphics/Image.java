/*
 * Holds one Android Bitmap and reports its size. The width-and-height constructor creates a blank
 * RGB_565 bitmap, which has no alpha channel.
 */
package app.graphics;

import android.graphics.Bitmap;

public final class Image {
    private Bitmap bitmap;
    

    public Image(int width, int height){
    	bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    }

    public Image(Bitmap img) {
        bitmap = img;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final int getHeight() {
        return bitmap.getHeight();
    }

    public final int getWidth() {
        return bitmap.getWidth();
    }
}
