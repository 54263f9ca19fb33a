/*
 * Runs a tutorial screen for a patience card game laid out in seven columns, with a full random
 * deal also available. A press picks a card and copies it and every card below it into dragStack.
 * A drag moves that copy and sets hoverColumn, and a release either handles the top buttons or
 * moves the copied run onto another column after saving a deep snapshot for undo. tick clears
 * cards from column ends onto four suit foundations, one column per frame; while teaching,
 * advanceTutorial drives that clearing step by step instead. update only draws, reading the
 * columns, drag, magnified-view and foundation state that the input methods leave behind.
 */
package app.poker.ui;

import app.core.GameUtil;
import app.framework.GameLoop;
import app.script.ActionListener;
import app.script.Sprite;
import app.script.TextLabel;
import app.graphics.Frame;
import app.graphics.Graphics;
import app.graphics.Image;
import app.input.TouchInput;

import com.torrazo.poker.AssetLoader;
import com.torrazo.poker.Main;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Overrides Frame's update, tick, render, reset and input callbacks; render and reset are empty,
 * so all drawing happens in update.
 */
public final class TutorialTable extends Frame {
	public static TutorialTable instance;
	/**
	 * Face-down images at two sizes, chosen in the constructor from the screen width; they are
	 * static, so each new table replaces them for every instance.
	 */
	static Image hiddenCardImage;
	static Image hiddenCardImageSmall;
	/**
	 * Card size in pixels of the loaded sheet: 71 by 96 on screens at least 480 wide, otherwise 45
	 * by 61.
	 */
	static int cardWidth;
	static int cardHeight;
	private static Image boardImage;

	public TutorialTable() {
		super();
		instance = this;
		screenId = 11;
		// boardX is still 0 here, so each column is a seventh of the design width; a design width
		// of 490 gives 70.
		columnWidth = (GameUtil.designWidth - boardX * 2) / 7;
		scale = 1;
		// 加载牌图
		if (GameUtil.screenWidth >= 480) {
			cardSheet = AssetLoader.loadImage("poker.png");
			cardWidth = 71;
			cardHeight = 96;
			hiddenCardImage = AssetLoader.loadImage("hide1.png");
			hiddenCardImageSmall = AssetLoader.loadImage("hide2.png");
		} else {
			cardSheet = AssetLoader.loadImage("poker2.png");
			cardWidth = 45;
			cardHeight = 61;
			hiddenCardImage = AssetLoader.loadImage("hide1a.png");
			hiddenCardImageSmall = AssetLoader.loadImage("hide2a.png");
			// On small screens cards are scaled so that one fills its column: 70 / 45 gives about
			// 1.56.
			scale = columnWidth / (float) cardWidth;
		}
		boardImage = AssetLoader.loadImage("bg.jpg");
		backButton = new Sprite(AssetLoader.loadImage("back.png"));
		seeButton = new Sprite(AssetLoader.loadImage("see.png"));
		startButton = new Sprite(AssetLoader.loadImage("start.png"));
		columns = new ArrayList();
		dragStack = new ArrayList();
		foundations = new ArrayList[4];
		snapCandidates = new ArrayList();
		for (int i = 0; i < 4; i++)
			foundations[i] = new ArrayList();
		undoHistory = new LinkedList();
		clearedCards = new Vector();
		passImage = AssetLoader.loadImage("pass.png");
	}

	// 牌图
	Image cardSheet;
	// 牌加载时的尺寸放大系数
	float scale;
	/**
	 * Returns null instead of throwing for an index outside the list, so onPress can ask for two
	 * neighbours on each side of the picked card without bounds checks; copyCardTo skips the null.
	 */
	private static Card cardAt(int index, List list) {
		if ((index < 0) || (index >= list.size()))
			return null;
		else
			return (Card) list.get(index);
	}
	// 当前列首张牌x坐标
	private int boardX;
	// 当前列首张牌y坐标
	private int boardY;
	private Image passImage;
	/**
	 * Last card of another column that the picked card can go on; update makes a frame around it
	 * blink, and the next release clears it.
	 */
	private Card highlightCard;
	// 选中的列
	private int selectedColumn;
	// 选中的牌
	private int selectedIndex;
	/**
	 * Column under the pointer while a run is dragged, or -1; only onDrag sets it.
	 */
	private int hoverColumn;
	// 每列尺寸
	private int columnWidth;
	// 牌列
	private ArrayList columns;
	/**
	 * Copies of the picked card and every card below it, in column order; element 0 follows the
	 * pointer and update stacks the rest under it.
	 */
	private List dragStack;
	/**
	 * One pile per suit, indexed by Card.suit, holding cleared cards in ascending rank.
	 */
	private List[] foundations;
	// 拖动开始坐标
	private int dragStartX;
	/**
	 * Start spot of the dragged lead card: the picked card's left edge, and half a card above its
	 * top.
	 */
	private int dragStartY;
	// 放下牌列
	private List snapCandidates;
	/**
	 * Copy of the picked card inside snapCandidates, which update stacks the magnified view
	 * around.
	 */
	private Card anchorCard;
	/**
	 * Starts at 0, which matches none of the three states below, so presses and tick do nothing
	 * until deal sets stateDealing.
	 */
	private byte gameState;
	private byte statePlaying = 2;
	// 清空后状态
	private byte stateCleared = 3;
	private byte stateDealing = 1;
	/**
	 * Deep copies of all columns taken before each move, newest last, at most ten.
	 */
	private LinkedList undoHistory;
	private boolean showPreview;
	/**
	 * Cards just moved to a foundation, kept so they fade out where they left their column.
	 */
	private Vector clearedCards;
	/**
	 * Tutorial position kept by advanceTutorial; onRelease reacts at steps 3, 6, 8 and 10.
	 */
	private int teachStep;
	private String teachMessage;
	/**
	 * Set when the user's drop at step 3 fails, so step 4 sends the tutorial back to try again.
	 */
	private boolean teachPending;
	/**
	 * While true, the top buttons are ignored and tick does no automatic clearing.
	 */
	public boolean teaching;
	private Sprite backButton;
	private Sprite seeButton;
	private Sprite startButton;
	
	@Override
	public final void update() {

		// 渲染背景
		Graphics.drawImage(boardImage, 0, 0);
		startButton.setPosition(0, 0);
		startButton.draw();
		if (!undoHistory.isEmpty()) {
			backButton.setPosition((GameUtil.designWidth - backButton.getWidth()) / 2, 0);
			backButton.draw();
		}
		seeButton.setPosition(GameUtil.designWidth - seeButton.getWidth(), 0);
		seeButton.draw();

		// 绘制牌列
		boardX = 0;
		// Columns start 70 pixels down, below the buttons; both values are reset every frame
		// because the foundation preview below moves them.
		boardY = 70;
		int selectLeft = 0;
		for (int col = 0; col < columns.size(); col++) {
			ArrayList column = (ArrayList) columns.get(col);
			// 绘制选框
			if (hoverColumn == col)
				selectLeft = boardX + columnWidth * col;
			// 计算相邻牌Y轴间距
			int cardOffset;
			if (column.size() > 2) {
				int faceDownCount = 0;
				for (Object obj : column) {
					Card faceCard = (Card) obj;
					if (faceCard.state != 0)
						faceDownCount++;
				}
				// Face-up cards (state 0) get the full offset and face-down ones half, so the
				// divisor counts face-down cards as half a step. With 60 pixels to share among 7
				// cards, 4 of them face-down, the divisor is 7-1-2 = 4 and each face-up step is 15
				// pixels. The result is capped at two thirds of a card height.
				cardOffset = (GameUtil.designHeight - boardY - cardHeight) / (column.size() - 1 - faceDownCount / 2);
				if (cardOffset > cardHeight * 2 / 3)
					cardOffset = cardHeight * 2 / 3;
			} else {
				cardOffset = cardHeight * 2 / 3;
			}
			// 绘制列中的牌
			for (int row = 0; row < column.size(); row++) {
				// 正在拖的牌跳过绘制
				if (selectedColumn == col && selectedIndex == row)
					break;
				// The break above stops the column at the picked card, so that card and the ones
				// under it appear only as copies in dragStack or snapCandidates.
				Card card = (Card) column.get(row);
				// 绘制X列,Y坐标
				if (row == 0)
					card.setPosition(boardX + columnWidth * col, boardY);
				else {
					Card prev = (Card) column.get(row - 1);
					// Each card starts where the one above stops showing, so positions add up down
					// the column from the visibleHeight values set this frame.
					card.setPosition(boardX + columnWidth * col, prev.getTop() + prev.visibleHeight);
				}
				// 重新设定宽高
				card.visibleWidth = columnWidth;
				card.visibleHeight = cardOffset;
				if (card.state != 0)
					card.visibleHeight = cardOffset / 2;
				if (row == column.size() - 1)
					card.visibleHeight = cardHeight;
				card.draw();
			}
		}
		if (!clearedCards.isEmpty()) {
			// Only the first four fading cards advance each frame; the bound is read again on each
			// pass, so removals shorten it.
			for (int i = 0; i < (clearedCards.size() > 4 ? 4 : clearedCards.size()); i++) {
				Card card = (Card) clearedCards.elementAt(i);
				if (card.state == 0) {
					card.alpha -= 0.08f;
					if (card.alpha <= 0) {
						// Alpha is reset before removal because the same object stays in its
						// foundation and has to look opaque in the preview.
						card.alpha = 1;
						clearedCards.remove(card);
						// Steps back so the card that shifted into this slot is not skipped.
						i--;
					}
				}
			}
			for (Object obj : clearedCards)
				((Card) obj).draw();
		}
		// 绘制选中列
		if (hoverColumn != -1) {
			Graphics.clipToScreen();
			Graphics.setColor(0xFF0000);
			Graphics.fillRectAlpha(selectLeft, boardY, columnWidth, GameUtil.designHeight - boardY, 0.4f);
		}
		// 显示可拼牌
		if (highlightCard != null) {
			// Drawn on two frames out of three, so the frame blinks.
			if (GameUtil.frameCount % 3 != 0) {
				Graphics.clipToScreen();
				Graphics.setColor(0xFF0000);
				// This local shadows the static height with the scaled one; three rectangles one
				// pixel apart make a border three pixels thick.
				int cardHeight = (int) (TutorialTable.cardHeight * scale);
				Graphics.strokeRect(highlightCard.getLeft() + 1, highlightCard.getTop() + 1, columnWidth - 2,
						cardHeight - 2);
				Graphics.strokeRect(highlightCard.getLeft(), highlightCard.getTop(), columnWidth, cardHeight);
				Graphics.strokeRect(highlightCard.getLeft() - 1, highlightCard.getTop() - 1, columnWidth + 2,
						cardHeight + 2);
			}
		}
		// 绘制拖动
		if (!dragStack.isEmpty()) {
			((Card) dragStack.get(0)).draw();
			for (int i = 1; i < dragStack.size(); i++) {
				Card card = (Card) dragStack.get(i);
				// Each later copy sits 20 pixels below the one before, in the lead card's column,
				// and the second gets an extra half card so the lead card's face shows; with
				// 96-pixel cards it lands 68 below the lead.
				card.setPosition(((Card) dragStack.get(0)).getLeft(), ((Card) dragStack.get(i - 1)).getTop() + 20);
				// 绘制牌间距
				if (i == 1)
					card.setTop(card.getTop() + cardHeight / 2);
				card.draw();
			}
		}
		// 放下列
		if (!snapCandidates.isEmpty()) {
			Graphics.clipToScreen();
			Graphics.setColor(0x444444);
			Graphics.fillRectAlpha(0, boardY, GameUtil.designWidth, GameUtil.designHeight - boardY, 0.5f);
			int index = snapCandidates.indexOf(anchorCard);
			// The magnified cards are restacked outward from the anchor: those above end where the
			// next one starts, and those below start where the previous one ends, using last
			// frame's heights.
			for (int i = index - 1; i >= 0; i--) {
				Card card = (Card) snapCandidates.get(i);
				card.setTop(((Card) snapCandidates.get(i + 1)).getTop() - card.visibleHeight);
			}
			for (int i = index + 1; i < snapCandidates.size(); i++) {
				Card card = (Card) snapCandidates.get(i);
				Card prev = (Card) snapCandidates.get(i - 1);
				card.setTop(prev.getTop() + prev.visibleHeight);
			}
			for (int i = 0; i < snapCandidates.size(); i++) {
				Card card = (Card) snapCandidates.get(i);
				// Each frame adds 0.1 to the ratio until it passes 1.5. Face-up copies show four
				// fifths of a card height and face-down copies one tenth.
				if (card.ratio < 1.5) {
					// At ratio 1.5 a 71 by 96 card grows to 106 wide, and a face-up copy shows 96
					// * 1.5 * 4 / 5 = 115 pixels.
					card.ratio += 0.1f;
					card.visibleWidth = (int) (cardWidth * card.ratio);
					if (card.state == 0) {
						card.visibleHeight = (int) (cardHeight * card.ratio * 4 / 5);
					} else {
						card.visibleHeight = (int) (cardHeight * card.ratio / 10);
					}
				}
				card.draw();
			}
		}
		if (showPreview) {
			Graphics.clipToScreen();
			Graphics.fillRectAlpha(0, boardY, GameUtil.designWidth, GameUtil.designHeight, 0.6f);
			boardY = 100;
			// Lays the four foundations side by side, centred and 4 pixels apart, with each card
			// half a card below the one before.
			boardX = (GameUtil.designWidth - cardWidth * 4 - 12) / 2;
			for (int i = 0; i < foundations.length; i++) {
				List list = foundations[i];
				for (int j = 0; j < list.size(); j++) {
					Card card = (Card) list.get(j);
					card.setPosition(boardX + (cardWidth + 4) * i, boardY + cardHeight * j / 2);
					card.draw();
				}
			}
		}
		if (gameState == stateCleared) {
			Graphics.clipToScreen();
			Graphics.drawImage(passImage, (GameUtil.designWidth - passImage.getWidth()) / 2, (GameUtil.designHeight - passImage.getHeight()) / 2);
		}
	}

	@Override
	public final void onPress(int x, int y) {
		// The first press after a deal switches to play and is then handled as a normal press in
		// the same call.
		if (gameState == stateDealing)
			gameState = statePlaying;
		if (gameState == statePlaying) {
			if (showPreview)
				return;
				// 拼牌时处理向下放列
			if (!snapCandidates.isEmpty()) {
				for (int i = 0; i < snapCandidates.size(); i++) {
					Card card = (Card) snapCandidates.get(i);
					// Only face-up copies can be picked. The pick is matched back to the real
					// column by value, and that card and every card below it are copied into
					// dragStack.
					if (card.state == 0 && GameUtil.pointInRect(card.getLeft(), card.getTop(), card.visibleWidth, card.visibleHeight, x, y)) {
						// Highlights the column end this card could go on.
						findMatchingCard(card, selectedColumn);
						dragStack.clear();
						boolean anchor = false;
						// Matching by value finds the real card, because the magnified copies sit
						// at shifted positions.
						for (int j = 0; j < ((ArrayList) columns.get(selectedColumn)).size(); j++) {
							Card columnCard = (Card) ((ArrayList) columns.get(selectedColumn)).get(j);
							if (anchor)
								dragStack.add(new Card(this, columnCard));
							else if (columnCard.value == card.value) {
								selectedIndex = j;
								dragStack.add(new Card(this, columnCard));
								anchor = true;
							}
						}
						dragStartX = card.getLeft();
						dragStartY = card.getTop() - cardHeight / 2;
						break;
					}
				}
				// Any press in the magnified view closes it, whether or not it hit a card.
				snapCandidates.clear();
				return;
			}
			// Takes the first card, scanning each column from its top card down, whose contains
			// accepts the point.
			for (int i = 0; i < columns.size(); i++) {
				ArrayList column = (ArrayList) columns.get(i);
				for (int j = 0; j < column.size(); j++) {
					Card card = (Card) column.get(j);
					if (card.contains(x, y)) {
						selectedColumn = i;
						findMatchingCard(card, selectedColumn);
						selectedIndex = j;
						Card columnCard = (Card) ((ArrayList) columns.get(selectedColumn)).get(selectedIndex);
						dragStartX = columnCard.getLeft();
						dragStartY = columnCard.getTop() - cardHeight / 2;
						for (int k = selectedIndex; k < ((ArrayList) columns.get(selectedColumn)).size(); k++) {
							columnCard = (Card) ((ArrayList) columns.get(selectedColumn)).get(k);
							Card newCard = new Card(this, columnCard);
							dragStack.add(newCard);
						}
						break;
					}
				}
				// The view holds the picked card and up to two neighbours on each side. If the
				// release comes without a drag, the view stays open and the next press picks from
				// it.
				if (selectedColumn != -1) {
					// 	放列效果
					snapCandidates.clear();
					List list = (List) columns.get(selectedColumn);
					copyCardTo(cardAt(selectedIndex - 2, list), snapCandidates);
					copyCardTo(cardAt(selectedIndex - 1, list), snapCandidates);
					anchorCard = copyCardTo(cardAt(selectedIndex, list), snapCandidates);
					copyCardTo(cardAt(selectedIndex + 1, list), snapCandidates);
					copyCardTo(cardAt(selectedIndex + 2, list), snapCandidates);
				}
			}
		} else if (gameState == stateCleared) {
			// Any press on the cleared board starts a new deal.
			deal();
		}
	}

	// 复制卡牌并移动初始坐标 最右限制
 	private Card copyCardTo(Card sourceCard, List list) {
		Card card = null;
		if (sourceCard != null) {
			card = new Card(this, sourceCard);
			// The copy is pulled left so that, once update grows it to 1.5 card widths, it still
			// ends 6 pixels inside the screen; on a 480 design width with 71-pixel cards, a card
			// at 400 moves to 480 - 106 - 6 = 368.
			if (card.getLeft() + (int) (cardWidth * 1.5) + 6 > GameUtil.designWidth)
				card.setLeft(GameUtil.designWidth - (int) (cardWidth * 1.5) - 6);
			list.add(card);
		}
		return card;
	}

	@Override
	public final void tick() {
		// With seven columns, each column is checked once every seven frames, and each check
		// clears at most one card.
		if (!teaching && gameState == statePlaying) {
			// 每帧轮流检查一列能否自动清理
			autoClearColumn((List) columns.get(GameUtil.frameCount % columns.size()));
			// Play ends once every column is empty; the foundations are not checked.
			boolean allEmpty = true;
			for (Object obj : columns) {
				if (!((List) obj).isEmpty()) {
					allEmpty = false;
					break;
				}
			}
			// 所有列清空则过关
			if (allEmpty)
				gameState = stateCleared;
		}
	}

	@Override
	public final void render() {

	}

	@Override
	public final void reset() {
	}

	@Override
	public final void onRelease(int x, int y) {
		highlightCard = null;
		if (teaching) {
			// At steps 6 and 8, advanceTutorial has just run a clearing demo, and any release
			// moves on to the next message.
			if (teachStep == 6) {
				advanceTutorial();
			} else if (teachStep == 8) {
				advanceTutorial();
			}
		}
		if (!teaching && GameUtil.pointInRect(startButton.getLeft(), startButton.getTop(),
						startButton.getWidth(), startButton.getHeight(), x, y)) {
			deal();
		} else if (!teaching && GameUtil
				.pointInRect(seeButton.getLeft(), seeButton.getTop(), seeButton.getWidth(), seeButton.getHeight(), x, y)) {
			showPreview = !showPreview;
		} else if (!teaching && GameUtil
				.pointInRect(backButton.getLeft(), backButton.getTop(), backButton.getWidth(), backButton.getHeight(), x, y)) {
			if (!undoHistory.isEmpty()) {
				// Restores the saved columns, then peels off foundation cards that are back in a
				// column. Each pile is walked from its top and stops at the first card not found
				// in any column.
				columns = (ArrayList) undoHistory.removeLast();
				for (int i = 0; i < foundations.length; i++) {
					for (int j = foundations[i].size() - 1; j >= 0; j--) {
						// Reading the top is the same as reading index j, because each removal
						// shrinks the pile by one as j drops by one.
						Card card = (Card) foundations[i].get(foundations[i].size() - 1);
						boolean remove = false;
						for (Object columnObj : columns) {
							List column = (List) columnObj;
							if (containsCard(card, column)) {
								foundations[i].remove(j);
								remove = true;
								break;
							}
						}
						if (remove)
							continue;
						else
							break;
					}
				}
			}
		} else {
			// The release does the drop work: it ends the gesture and carries the button taps.
			// The move is made only when the pointer hovers over a column other than the source
			// column.
			if (selectedColumn != -1 && hoverColumn != -1 && hoverColumn != selectedColumn) {
				List targetColumn = (List) columns.get(hoverColumn);
				List sourceColumn = (List) columns.get(selectedColumn);
				boolean valid = false;
				Card top = (Card) dragStack.get(0);
				Card under;
				if (!targetColumn.isEmpty()) {
					under = (Card) targetColumn.get(targetColumn.size() - 1);
					// isNextTo decides whether the lead card fits under the target's last card; an
					// empty target takes any run.
					if (top.isNextTo(under))
						valid = true;
				}
				if (targetColumn.isEmpty()) {
					valid = true;
					if (teaching && teachStep == 10)
						advanceTutorial();
				}
				if (valid) {
					// The snapshot is taken before the move and holds new Card objects, so later
					// changes to live cards do not reach it.
					ArrayList snapshot = new ArrayList();
					for (int i = 0; i < columns.size(); i++) {
						ArrayList column = (ArrayList) columns.get(i);
						ArrayList copy = new ArrayList();
						for (Object o : column)
							copy.add(new Card(this, (Card) o));
						snapshot.add(copy);
					}
					undoHistory.add(snapshot);
					// Keeps at most ten undo steps by dropping the oldest.
					if (undoHistory.size() > 10)
						undoHistory.removeFirst();
					for (Object o : dragStack)
						targetColumn.add(o);
					for (int i = sourceColumn.size() - 1; i >= selectedIndex; i--)
						sourceColumn.remove(i);
					if (sourceColumn.size() != 0) {
						top = (Card) sourceColumn.get(sourceColumn.size() - 1);
						// The card now at the end of the source changes from state 2 to state 1.
						if (top.state == 2)
							top.state = 1;
					}
				}
				// Step 3 has no case in advanceTutorial, so the tutorial waits there for this
				// drop; a wrong drop names the card and the card whose value is one higher.
				if (teaching && teachStep == 3) {
					if (valid) {
						teachMessage = "恭喜您拼对了";
					} else {
						teachMessage = "没拼对," + anchorCard.cardName() + "应该拼在" + new Card(this, anchorCard.value + 1).cardName() + "下面";
						teachPending = true;
					}
					advanceTutorial();
				}
			}
		}
		// The gesture ends here after a button tap too, so no dragged copy is left for the next
		// press to add to.
		dragStack.clear();
		// If the magnified view is still open after a tap, the selection is kept so the next press
		// can pick from it.
		if (snapCandidates.isEmpty()) {
			selectedIndex = -1;
			selectedColumn = -1;
		}
		dragStartX = -1;
		dragStartY = -1;
		hoverColumn = -1;
	}

	@Override
	public final void onDrag(int x, int y) {
		if (gameState == statePlaying && !showPreview) {
			// Dragging closes the magnified view, so the drop uses the run picked so far.
			if (!snapCandidates.isEmpty())
				snapCandidates.clear();
			// The lead copy moves from its start spot by the pointer's offset from
			// TouchInput.lastX and lastY, which is divided by the screen scale to get design
			// units.
			if (!dragStack.isEmpty()) {
				((Card) dragStack.get(0)).setPosition(dragStartX + x - (int) (TouchInput.lastX / GameUtil.scaleX),
						dragStartY + y - (int) (TouchInput.lastY / GameUtil.scaleY));
				// hoverColumn follows the pointer's x, not the card's: with boardX 0 and
				// columnWidth 70, x = 150 gives column 2.
				if (x > boardX && x < boardX + columnWidth * 7)
					hoverColumn = (x - boardX) / columnWidth;
				else
					hoverColumn = -1;
			}
		}
	}

	/**
	 * Scans the other columns left to right and keeps the first one whose last card this card
	 * isNextTo, or null if none fits.
	 */
	private void findMatchingCard(Card card, int column) {
		highlightCard = null;
		for (int i = 0; i < columns.size(); i++) {
			if (i != column) {
				List list = (List) columns.get(i);
				if (!list.isEmpty()) {
					Card top = (Card) list.get(list.size() - 1);
					if (card.isNextTo(top)) {
						highlightCard = top;
						break;
					}
				}
			}
		}
	}

	public final void start() {
		teachStep = 0;
		// The labels and the callback are created once and reused on later starts.
		if (nextLabel == null)
			nextLabel = new TextLabel("下一步");
		if (restartLabel == null)
			restartLabel = new TextLabel("重来");
		for (List list : foundations)
			list.clear();
		// Each existing column is cleared and given one card built from these indexes in order;
		// the loop runs only over columns that already exist, so a deal must have built them.
		int[] initial = {2, 1, 19, 34, 22, 42, 0};
		for (int i = 0; i < columns.size(); i++) {
			List column = (List) columns.get(i);
			column.clear();
			int index = initial[i];
			column.add(new Card(this, index));
		}
		if (callback == null)
			callback = new GameCallback(this);
		AssetLoader.loadScene("欢迎来到教学演示", callback);

	}

	private ActionListener callback;
	private TextLabel nextLabel;
	private TextLabel restartLabel;

	/**
	 * Compares values, not identity; returns false for a null or empty pile.
	 */
	private static boolean containsCard(Card card, List pile) {
		if (pile == null || pile.isEmpty())
			return false;
		Iterator iterator = pile.iterator();
		while (iterator.hasNext()) {
			Card c = (Card) iterator.next();
			if (c.value == card.value)
				return true;
		}
		return false;
	}
	
	/**
	 * Looks only at the column's last card. A rank-0 card, or one ranked one above its suit's
	 * foundation top, moves to that foundation and to clearedCards; a card whose value is already
	 * in that foundation is simply removed. With the foundation topped at rank 2, a last card of
	 * rank 3 clears and one of rank 5 stays.
	 */
	private void autoClearColumn(List column) {
		if (!column.isEmpty()) {
			Card card = (Card) column.get(column.size() - 1);
			boolean completes = false;
			// 尝试与基础牌堆匹配
			if (card.rank == 0)
				completes = true;
			else if (!foundations[card.suit].isEmpty()
					&& card.rank == ((Card) foundations[card.suit].get(foundations[card.suit].size() - 1)).rank + 1)
				completes = true;
			else if (containsCard(card, foundations[card.suit]))
				column.remove(column.size() - 1);
			if (completes) {
				Card moved = (Card) column.remove(column.size() - 1);
				clearedCards.add(moved);
				foundations[card.suit].add(moved);
				// The new last card changes from state 2 to state 1.
				if (!column.isEmpty()) {
					moved = (Card) column.get(column.size() - 1);
					if (moved.state == 2)
						moved.state = 1;
				}
			}
		}
	}

	void advanceTutorial() {
		GameUtil.logInfo("teachStep=" + teachStep);
		teachStep++;
		// teachStep is incremented before the switch, so each case runs on arrival at that step;
		// steps 3 and 10 do nothing and wait for a drop in onRelease.
		switch (teachStep) {
			case 1:
				AssetLoader.loadScene("趣味接龙的胜利条件就是通过移动拼接扑克牌，最后将所有的扑克牌都清理光。", callback);
				break;
			case 2:
				AssetLoader.loadScene("首先介绍移动拼接扑克牌的规则，只有同种花色，" +
						"并且被移动列比被拼接列数值小1时候，拼接才能成功。" +
						"现在可以尝试下。", callback);
				break;
			case 4: {
				AssetLoader.loadScene(teachMessage, callback);
				// After a failed try, teachStep drops to 2, so the next advance returns to the
				// waiting step 3.
				if (teachPending)
					teachStep = 2;
			}
			break;
			case 5:
				AssetLoader.loadScene("接下来介绍清理规则，" +
						"当每一列的最后一张牌是该花色中遗留下来最小的一张牌，则会自动清理。" +
						"例如梅花A就是梅花中最小的一张牌，" +
						"并且在这列的最下方，所以自动会被清除。", callback);
				break;
			case 6:
				//demo auto clear
				autoClearColumn((List) columns.get(1));
				autoClearColumn((List) columns.get(6));
				break;
			case 7:
				AssetLoader.loadScene("当梅花A消除后，梅花2就为梅花中最小的牌，当消除后，梅花3也可以" +
						"同理消除。其他花色同理，当所有牌清理光则视为胜利。", callback);
				//演示多牌清理
				break;
			case 8:
				//执行多个清理
				autoClearColumn((List) columns.get(0));
				autoClearColumn((List) columns.get(1));
				autoClearColumn((List) columns.get(0));
				autoClearColumn((List) columns.get(1));
				break;
			case 9:
				AssetLoader.loadScene("可以将任意牌移动到空列中。", callback);
				break;
			case 10:
				//移动任意牌到空列 demo
				break;
			case 11:
				AssetLoader.loadScene("左上角为重新发牌按钮，中间是撤销按钮，" +
						"右边可以查看已经消除的牌。", callback);
				break;
			case 12:
				AssetLoader.loadScene("快点开始游戏吧。", callback);
				break;
			case 13:
				// The last step leaves the tutorial for screen 3.
				GameLoop.instance.switchScreen(3);
				break;
		}
		teachPending = false;
	}

	/**
	 * Deals a fresh 52-card deck into seven columns, resets all piles, history and selection, and
	 * leaves the table in stateDealing until the next press.
	 */
	public final void deal() {
		List deckList = new ArrayList();
		// 先关闭手势触发
		gameState = stateDealing;
		// 生成初始牌序
		for (int i = 0; i < 52; i++) {
			Card card = new Card(this, i);
			deckList.add(card);
		}
		columns.clear();
		undoHistory.clear();
		snapCandidates.clear();
		clearedCards.clear();
		for (int i = 0; i < 4; i++)
			foundations[i].clear();
		
		// 开始发牌
		for (int i = 0; i < 7; i++) {
			ArrayList column = new ArrayList();
			for (int j = 0; j < 7; j++) {
				// 随机选取
				Card card = (Card) deckList.remove(Math.abs(new Random(System.currentTimeMillis()).nextInt())
						% deckList.size());
				column.add(card);
				try {
					Thread.sleep(2L);
				}catch(InterruptedException e) {
					e.printStackTrace();
				}
				// State 2 goes on alternate rows, from row 1 in even columns and from row 0 in odd
				// ones.
				if (i % 2 == 0) {
					if (j % 2 == 1)
						card.state = 2;
				} else if (j % 2 == 0)
					card.state = 2;
				// Only odd columns reach size 8, so each of them ends on a card forced to state 0.
				if (column.size() == 8)
					card.state = 0;
				// 奇数列多发一张牌
				if (i % 2 == 1 && column.size() == 7)
					j--;
			}
			columns.add(column);
		}
		selectedColumn = -1;
		selectedIndex = -1;
		hoverColumn = -1;
		// Outside the tutorial, the platform handler shows a toast asking for a touch to start.
		if (!teaching)
			Main.instance.handler.obtainMessage(Main.MSG_TOAST, "触摸屏幕开始游戏").sendToTarget();
		showPreview = false;
	}

}
