/*
 * Runs on the UI thread and turns Main's message codes into UI actions. These are a toast with
 * msg.obj as text, the quit or menu confirmation, a view invalidation, a progress dialog, or the
 * alert built from Main's stored strings.
 */
package com.torrazo.poker;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MessageHandler extends Handler {
    private Main activity;

    MessageHandler(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == Main.MSG_TOAST) {
            Toast.makeText(Main.instance, (String) msg.obj, 1000).show();
        } else if (msg.what == Main.MSG_EXIT_CONFIRM) {
            // Dialog ids 1, 2 and 3 match the exit, menu and alert cases in Main.onCreateDialog.
            activity.onCreateDialog(1).show();
        } else if (msg.what == Main.MSG_REDRAW) {
            this.activity.mainWindow.postInvalidate();
        } else if (msg.what == Main.MSG_PROGRESS) {
            // The progress dialog cannot be cancelled by the user, and it is kept in
            // AssetLoader.progressDialog.
            AssetLoader.progressDialog = new ProgressDialog(activity);
            AssetLoader.progressDialog.setMessage((String) msg.obj);
            AssetLoader.progressDialog.setIndeterminate(true);
            AssetLoader.progressDialog.setCancelable(false);
            AssetLoader.progressDialog.show();
        } else if (msg.what == Main.MSG_MENU_CONFIRM) {
            activity.onCreateDialog(2).show();
        } else if (msg.what == Main.MSG_ALERT) {
            this.activity.onCreateDialog(3).show();
        }
    }
}
