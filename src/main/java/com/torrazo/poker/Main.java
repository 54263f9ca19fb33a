/*
 * Entry activity. It measures the display against a 480x800 design size, holds a partial wake
 * lock, and creates MainWindow, whose GameLoop starts the game thread. Touches and keys are
 * forwarded to the loop, and the static flags running and paused let the loop thread stop or
 * sleep. Work that other threads need done on the UI thread, such as redraws, toasts and dialogs,
 * is posted to handler as a message code. The confirm dialogs report back through onClick.
 */
package com.torrazo.poker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.core.GameUtil;
import app.core.SceneHolder;
import app.framework.GameLoop;
import app.framework.MainWindow;
import app.poker.ui.TutorialTable;

public class Main extends Activity implements View.OnClickListener {
    /**
     * Created while the activity is constructed, so its messages are handled on the UI thread.
     */
    public Handler handler = new MessageHandler(this);
    public static Main instance;

    private static final int EXIT_DIALOG = 1;
    private static final int MENU_DIALOG = 2;

    /**
     * These are the message codes that MessageHandler reads; MSG_ALERT (2) opens dialog id 3, the
     * plain alert.
     */
    public static byte MSG_TOAST = 1;
    public static byte MSG_EXIT_CONFIRM = 3;
    public static byte MSG_REDRAW = 4;
    public static byte MSG_PROGRESS = 5;
    public static byte MSG_MENU_CONFIRM = 6;
    public static byte MSG_ALERT = 2;

    /**
     * onPause sets paused and onResume clears it, and the loop thread reads it each iteration;
     * wasPaused stays true after the first pause.
     */
    public static boolean paused;
    public static boolean wasPaused;
    public static boolean running = true;
    private static boolean initialized = false;
    public MainWindow mainWindow;
    private PowerManager.WakeLock lock;

    private Dialog currentDialog;
    public String alertTitle;
    public String alertText;
    private int dialogId;

    /**
     * Screen id 11 gets the return-to-menu confirmation and any other screen gets the quit
     * confirmation; the handler shows the dialog.
     */
    public final void exit() {
        if (GameLoop.instance.getCurrentScreen().getScreenId() == 11) {
            handler.sendEmptyMessage(MSG_MENU_CONFIRM);
        } else {
            handler.sendEmptyMessage(MSG_EXIT_CONFIRM);
        }
    }

    /**
     * Called from the game thread. mainWindow is checked because that thread starts inside
     * MainWindow's constructor, before onCreate assigns the field.
     */
    public final void requestRedraw() {
        if (mainWindow != null) {
            handler.sendEmptyMessage(MSG_REDRAW);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to onTouchEvent and is reported as consumed, so child views never
        // receive it.
        onTouchEvent(event);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the left confirm button acts. In the exit dialog it clears running, which ends the
        // game loop, and finishes the activity. In the menu dialog it clears keepScene, so the
        // popup is dropped after its next draw, and switches to screen 3. Either button then
        // dismisses the dialog.
        if (v.getId() == R.id.btn_dialog_left) {
            switch (dialogId) {
                case EXIT_DIALOG:
                    running = false;
                    finish();
                    break;
                case MENU_DIALOG:
                    SceneHolder.keepScene = false;
                    GameLoop.instance.switchScreen(3);
                    break;
            }
        }
        currentDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        GameUtil.logInfo("onCreate");
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        GameUtil.screenHeight = display.getHeight();
        GameUtil.screenWidth = display.getWidth();
        // The design size must be set before MainWindow is built, since its back buffer takes that
        // size; with a 720x1280 display, scaleX is 1.5 and scaleY 1.6.
        GameUtil.designWidth = 480;
        GameUtil.designHeight = 800;
        GameUtil.scaleX = (float) GameUtil.screenWidth / GameUtil.designWidth;
        GameUtil.scaleY = (float) GameUtil.screenHeight / GameUtil.designHeight;
        GameUtil.log("width2" + GameUtil.screenWidth + " " + GameUtil.screenHeight);
        // A partial wake lock keeps the CPU running while the game is in front: it is taken here and
        // in onResume and released in onPause and onDestroy. Not being counted, it is held once.
        lock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "XXX");
        lock.setReferenceCounted(false);
        lock.acquire();
        // instance is assigned before the window is created because the game thread the window
        // starts calls Main.instance.requestRedraw.
        instance = this;
        mainWindow = new MainWindow(this);
        setContentView(mainWindow);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // MessageHandler calls this directly, so each request builds a new dialog; dialogId
        // records which dialog onClick is answering.
        dialogId = id;
        Dialog dialog;
        switch (id) {
            case EXIT_DIALOG:
            case MENU_DIALOG:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);

                View v = getLayoutInflater().inflate(R.layout.confirm, null);
                Button btnLeft = v.findViewById(R.id.btn_dialog_left);
                Button btnRight = v.findViewById(R.id.btn_dialog_right);
                btnLeft.setOnClickListener(this);
                btnRight.setOnClickListener(this);
                String str = null;

                if (id == EXIT_DIALOG) {
                    str = "退出?";
                } else if (id == MENU_DIALOG) {
                    // The menu title depends on whether the tutorial table is in teaching mode.
                    if (TutorialTable.instance.teaching) {
                        str = "结束教学演示,返回主菜单?";
                    } else {
                        str = "结束游戏,返回主菜单?";
                    }
                }
                builder.setTitle(str);

                TextView textView = v.findViewById(R.id.dialog_msg);
                textView.setVisibility(View.GONE);
                btnLeft.setText("确定");
                btnRight.setText("取消");
                btnLeft.setOnClickListener(this);
                btnRight.setOnClickListener(this);
                builder.setView(v);
                currentDialog = builder.create();
                dialog = currentDialog;
                break;
            // A plain alert built from alertTitle and alertText, which AssetLoader.showMessage
            // sets; it has no buttons wired to onClick.
            case 3:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(alertTitle);
                builder.setMessage(alertText);
                currentDialog = builder.create();
                dialog = currentDialog;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameUtil.logInfo("onDestroy");
        lock.release();
        // Killing the process also ends the game thread if its loop is still running.
        Process.killProcess(Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            // The volume keys change the music stream; Back asks before leaving.
            case KeyEvent.KEYCODE_VOLUME_UP:
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                consumed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                consumed = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                exit();
                // Consuming Back stops the default finish of the activity, so leaving happens only
                // through the confirm dialog.
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        // The loop thread sees paused at its next iteration and sleeps until onResume interrupts
        // it.
        paused = true;
        lock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        lock.acquire();
        // The interrupt is what ends the long sleep in GameLoop.run; the first start has none to
        // end, and an interrupt then would only break a frame's sleep.
        if (wasPaused) {
            GameLoop.instance.wakeUp();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GameUtil.logInfo("onSaveInstanceState");
    }

    private float pressX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressX = event.getX();
            GameUtil.logInfo("touch pressed" + pressX);
            // Coordinates are passed as raw screen pixels, and GameLoop scales them to the design
            // size.
            mainWindow.gameLoop.onPress((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            GameUtil.logInfo("touch release");
            mainWindow.gameLoop.onRelease((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move is forwarded only when it is at least 1 pixel from the press horizontally.
            // After a press at x=100, a move to 100.5 is dropped and one to 101 is forwarded, so a
            // purely vertical move never reaches the loop.
            float offsetX = event.getX() - pressX;
            if (!(offsetX > -1 && offsetX < 1)) {
                GameUtil.logInfo("touch move offset=" + offsetX);
                mainWindow.gameLoop.onDrag((int) event.getX(), (int) event.getY());
            }
        }
        return super.onTouchEvent(event);
    }


}
