/*
 * Reads files from the app's assets through Main.instance and offers UI helpers that hand work to
 * the popup holder or to Main's handler. Images are decoded from the asset's full byte contents.
 * Text is read as UTF-16 bytes, with CR LF pairs collapsed, and decoded through the "unicode"
 * charset. Failures are logged or printed and come back as null or a single space instead of being
 * thrown.
 */
package com.torrazo.poker;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.GameUtil;
import app.core.SceneHolder;
import app.graphics.Image;
import app.script.ActionListener;
import app.script.PopupDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader {
    /**
     * Set by MessageHandler when it shows a progress dialog.
     */
    static ProgressDialog progressDialog;

    public static Image loadImage(String assetPath) {
        byte[] data = readAsset(assetPath);
        Image image;
        if (data == null) {

            GameUtil.logError("loadImage" + assetPath + " null");
            image = null;
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            image = new Image(bitmap);
        }
        return image;

    }


    /**
     * Replaces any current popup; MainWindow draws it on the next redraw.
     */
    public static void loadScene(String text, ActionListener callback) {
        SceneHolder.scene = new PopupDialog(text);
        SceneHolder.scene.setListener(callback);

    }

    /**
     * The strings are stored on Main before the message is sent, because the handler builds the
     * dialog later on the UI thread from those fields.
     */
    public static void showMessage(String title, String text) {
        Main.instance.alertTitle = title;
        Main.instance.alertText = text;
        Main.instance.handler.sendEmptyMessage(Main.MSG_ALERT);
    }


    public static String readText(String assetPath) {
        int counter = 0;
        // A single space is returned if the asset cannot be opened or read.
        String result = " ";
        try {
            InputStream inputStream = Main.instance.getAssets().open(assetPath);
            int totalBytes = inputStream.available();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(totalBytes);

            while (counter < totalBytes) {
                int currentByte = inputStream.read();
                counter++;

                // Byte 13 starts a check for the sequence 13 0 10 0, which is written as 10 0; a
                // 13 within the last three bytes is skipped without being written.
                if (currentByte == 13) {
                    if (counter > totalBytes - 3) {
                        continue;
                    }
                    int nextByte = inputStream.read();
                    counter++;
                    int thirdByte = inputStream.read();
                    int fourthByte = inputStream.read();
                    counter += 2;

                    // a UTF-16 CR LF pair becomes a single LF
                    if (nextByte == 0 && thirdByte == 10 && fourthByte == 0) {
                        byteArrayOutputStream.write(10);
                        byteArrayOutputStream.write(0);
                    } else {
                        byteArrayOutputStream.write(currentByte & 0xff);
                        byteArrayOutputStream.write(nextByte & 0xff);
                        byteArrayOutputStream.write(thirdByte & 0xff);
                        byteArrayOutputStream.write(fourthByte & 0xff);
                    }
                } else {
                    byteArrayOutputStream.write(currentByte & 0xff);
                }
            }

            inputStream.close();
            // Java's "unicode" charset decodes UTF-16, and a leading byte-order mark sets the byte
            // order.
            result = new String(byteArrayOutputStream.toByteArray(), "unicode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] readAsset(String assetPath) {
        byte[] result = null;
        try {
            InputStream inputStream = Main.instance.getAssets().open(assetPath);
            // The array is sized from available() and filled by a single read.
            result = new byte[inputStream.available()];
            inputStream.read(result);
            inputStream.close();
        } catch (IOException e) {
            GameUtil.logError("getDataFromAsset " + assetPath + " faild");
            result = null;

        }
        return result;
    }
}
