/*
 * Runs a timed splash: a background thread shows the first logo centred on a filled screen for
 * three seconds, loads a second logo drawn at the origin for three more, then adds the menu scene
 * and switches to screen 3. The update method reads the phase and logo fields that the thread
 * changes.
 */
package app.poker.ui;

import app.core.GameUtil;
import app.framework.GameLoop;
import app.graphics.Frame;
import app.graphics.Graphics;
import app.graphics.Image;
import com.torrazo.poker.AssetLoader;

public final class SplashScene extends Frame implements Runnable {
	private int phase;
	private Image logo;
	private int backgroundColor;

	public SplashScene() {
		screenId = 1;
		logo = AssetLoader.loadImage("logo.jpg");
		backgroundColor = 0;

		// The timing runs on its own thread so the constructor returns at once.
		new Thread(this).start();
	}

	@Override
	public final void update() {
		if (phase == 0) {
			Graphics.setColor(backgroundColor);
			Graphics.fillRect(0, 0, GameUtil.designWidth,
					GameUtil.designHeight);
			Graphics.drawImage(logo,
					(GameUtil.designWidth - logo.getWidth()) / 2,
					(GameUtil.designHeight - logo.getHeight()) / 2);
		} else if (phase == 1) {
			Graphics.drawImage(logo, 0, 0);
		}
	}

	@Override
	public final void render() {
	}

	@Override
	public final void reset() {
		logo = null;
	}

	@Override
	public final void run() {
		phase = 0;
		// An interruption is printed and the sequence moves straight on to the next phase.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		logo = AssetLoader.loadImage("logo2.jpg");
		phase = 1;
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		GameLoop.instance.addScreen(new MenuScene());
		GameLoop.instance.switchScreen(3);
	}
}
