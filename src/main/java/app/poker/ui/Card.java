/*
 * Models one playing card widget that splits a card value into suit and rank, hit-tests only when
 * face up, and draws either its face from the table's card sheet or a back image. The draw step
 * also finishes a turn-over animation by flipping state 1 to 0 after one frame, so state changes
 * over successive draws.
 */
package app.poker.ui;

import app.core.GameUtil;
import app.graphics.Graphics;
import app.script.Widget;

final class Card extends Widget {
	int value, rank, suit;
	public Card(TutorialTable game, int value) {
		this.game = game;
		this.value = value;
		// Integer division and remainder give 13 ranks per suit: value 27 gives suit 2 and rank 1,
		// so cardName needs value in 0..51 to index its arrays.
		suit = value / 13;
		rank = value % 13;
		width = TutorialTable.cardWidth;
		height = TutorialTable.cardHeight;
		ratio = 1;
		alpha = 1;
	}
	/**
	 * Copies value, state and position, but ratio and alpha reset to 1 and the visible sizes stay
	 * 0 until set.
	 */
	public Card(TutorialTable game, Card original) {
		this(game, original.value);
		state = original.state;
		setPosition(original.left, original.top);
	}

	int visibleWidth, visibleHeight;

	float ratio, alpha;

	public final String cardName() {
		final String[] suitNames = { "梅花", "方块", "红桃", "黑桃" };
		final String[] rankNames = { "A", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "J", "Q", "K" };
		return suitNames[suit] + rankNames[rank];
	}

	/**
	 * Only face-up cards (state 0) are hit-testable; the test uses visibleWidth/visibleHeight, not
	 * width/height.
	 */
	public final boolean contains(int x, int y) {
		return state != 0 ? false : GameUtil.pointInRect(left, top, visibleWidth,
				visibleHeight, x, y);
	}

	/* Card properties */
	int state; // 0 = face up, 1 = turning over (drawn once, then face up), otherwise face down
	private TutorialTable game;

	public final boolean isNextTo(Card c) {
		// Because suits must match, value 12 and value 13 never pair across suits even though they
		// differ by one.
		return state == 0 && suit == c.suit && value == c.value - 1;
	}

	public final void draw() {
		if (state == 0) {
			if (alpha != 1.0f)
				Graphics.drawClippedImageFaded(game.cardSheet, left, top,
						width, height, rank * width, suit * height, game.scale
						- 1 + ratio, alpha);
			else
				Graphics.drawClippedImageScaled(game.cardSheet, left, top, width, height,
						rank * width, suit * height, game.scale - 1 + ratio);
		} else {
			Graphics.clipToScreen();
			if (state == 1) {
				// The smaller back is offset by 10 right and 10 up for this one frame.
				Graphics.drawImageScaled(
						TutorialTable.hiddenCardImageSmall, left + 10, top - 10,
						game.scale - 1 + ratio);
				state = 0;
			} else
				Graphics.drawImageScaled(TutorialTable.hiddenCardImage, left, top, game.scale
						- 1 + ratio);
		}
	}
}
