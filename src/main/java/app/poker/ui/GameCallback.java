/*
 * Lets the tutorial table act as the target of a fired action by advancing the tutorial each time.
 */
package app.poker.ui;

import app.script.ActionListener;

final class GameCallback implements ActionListener {
	private TutorialTable tutorial;

	GameCallback(TutorialTable tutorial) {
		this.tutorial = tutorial;
	}

	@Override
	public final void onAction() {
		tutorial.advanceTutorial();
	}
}
