/*
 * Shows the menu background and maps presses in fixed screen regions to starting a normal game,
 * showing about or help text, exiting, or starting the tutorial. Both start buttons share one path
 * that adds the table screen once, switches to it and deals.
 */
package app.poker.ui;

import app.core.GameUtil;
import app.framework.GameLoop;
import app.graphics.Frame;
import app.graphics.Graphics;
import app.graphics.Image;
import app.graphics.Rectangle;
import com.torrazo.poker.AssetLoader;
import com.torrazo.poker.Main;

public final class MenuScene extends Frame {
	private String copyright = "Copyright 2011-2021@ Sample Studio 示例工作室 版权所有\n"
			+ "Sample Studio示例工作室是集创意、策划、开发于一体的动漫新媒体企业，是国内最大的手机动漫制作、发行、运营的龙头企业，是中国大陆最早从事手机动漫原创的企业之一，也是中国移动、中国电信各大产品基地的动漫核心合作公司，动漫产业发展的重点扶持企业。\n"
			+ "TEL：800 555 0100\n" + "EMAIL：info@studio.example";
	private Image background;
	private Rectangle startGameRect, aboutRect, helpRect, unusedRect, exitRect,
			tutorialRect;

	public MenuScene() {
		// Screen 3 is the id the splash scene switches to after adding this menu.
		screenId = 3;
		background = AssetLoader.loadImage("xxx.jpg");
		startGameRect = new Rectangle(184, 440, 62, 240);
		aboutRect = new Rectangle(80, 460, 65, 160);
		helpRect = new Rectangle(0, 500, 65, 160);
		unusedRect = new Rectangle(183, 542, 1, 1);
		exitRect = new Rectangle(410, 460, 68, 140);
		tutorialRect = new Rectangle(284, 420, 82, 220);
	}

	private static void startGame(boolean tutorial) {
		// The table screen is added only when none exists, so later starts reuse it.
		if (!GameLoop.instance.hasGameScreen()) {
			TutorialTable game = new TutorialTable();
			GameLoop.instance.addScreen(game);
		}
		// The teaching flag is set before switching to screen 11 and dealing, and start runs only
		// in tutorial mode after the deal.
		TutorialTable.instance.teaching = tutorial;
		GameLoop.instance.switchScreen(11);
		TutorialTable.instance.deal();
		if (tutorial)
			TutorialTable.instance.start();
		Main.wasPaused = false;
	}

	@Override
	public final void update() {
		Graphics.drawImage(background, 0, 0);
	}

	@Override
	public final void onPress(int x, int y) {
		// Regions are tested in order and the first hit wins; a press outside every region does
		// nothing.
		if (GameUtil.pointInRect(startGameRect.left, startGameRect.top,
				startGameRect.width, startGameRect.height, x, y)) {
			startGame(false);
		} else if (GameUtil.pointInRect(aboutRect.left, aboutRect.top,
				aboutRect.width, aboutRect.height, x, y)) {
			AssetLoader.showMessage("关于", copyright);
		} else if (GameUtil.pointInRect(helpRect.left, helpRect.top,
				helpRect.width, helpRect.height, x, y)) {
			// The help text is read from its file again on each press.
			AssetLoader.showMessage("帮助", AssetLoader.readText("help.txt"));
		} else if (GameUtil.pointInRect(exitRect.left, exitRect.top,
				exitRect.width, exitRect.height, x, y)) {
			Main.instance.exit();
		} else if (GameUtil.pointInRect(tutorialRect.left, tutorialRect.top,
				tutorialRect.width, tutorialRect.height, x, y)) {
			startGame(true);
		}
	}

	@Override
	public final void render() {
	}

	@Override
	public final void reset() {
	}
}
