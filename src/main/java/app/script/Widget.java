package app.script;

import app.core.GameUtil;
import app.graphics.Graphics;

/**
 * The special control for game GUI
 */
public abstract class Widget {

	/**
	 * internal value that no set fill color
	 */
	public static int NO_COLOR = -99999;

	/**
	 * set/get the width of control
	 */
	protected int width;
	public final void setWidth(int width) {
		this.width = width;
	}
	public final void setLeft(int left) {
		this.left = left;
	}
	public final int getWidth() {
		return width;
	}
	public final void setPosition(int left, int top) {
		this.left = left;
		this.top = top;
	}

	/**
	 * set/get the top of control
	 */
	protected int top;
	public final void setTop(int top){
		this.top = top;
	}
	public final int getHeight(){
		return height;
	}
	public final int getLeft(){
		return left;
	}
	public final int getTop(){
		return top;
	}

	/**
	 * set/get the control is focused or not
	 */
	public boolean focused;

	/*
	 * internal data
	 */
	protected int left;       
	protected int height;

	/**
	 * color for drwing border
	 */
	int borderColor = 0x00FF00;

	/**
	 * use when in kind of 'css background'
	 */
	int fillColor = 0xFFFFFF;

	/**
	 * highlight color
	 */
	int highlightColor = 0xFFCE4B;

	/**
	 * show/hide the control
	 */
	private boolean visible = true;

	/**
	 * control have one line border?
	 */
	boolean bordered;

	/**
	 * having border, draw the width of border
	 */
	int borderWidth = 1;

	private ActionListener listener;

	/**
	 * bar pixels drawn as background instead of the fill color
	 */
	private int[] pixels;

	/**
	 * Bar pixels take priority over fillColor. With a border, the bars are inset by borderWidth.
	 * Nothing draws while invisible.
	 */
	protected final void paint(){
		if(visible){
			if (pixels != null) {
				if (bordered) {
					GameUtil.drawBars(left, top, width, pixels, borderWidth);
				} else {
					GameUtil.drawBars(left, top, width, pixels, 0);
				}
			} else if (fillColor != NO_COLOR) {
				Graphics.setColor(fillColor);
				Graphics.fillRect(left, top, width, height);
			}

			if(bordered){
				Graphics.setColor(borderColor);
				// Each border ring is stroked one pixel further in; the minus one keeps the stroke
				// inside width by height.
				for(int i = 0; i < borderWidth; i++){
					Graphics.strokeRect(left + i, top + i, width - (i * 2 ) - 1, height - (i * 2) - 1);
				}
			}

		}
	}
	
	/**
	 * 
	 * @return true when a listener is set and was notified
	 */
	public final boolean dispatchAction(){
		// Without a listener, the action is ignored and false is returned.
		if(listener != null){
			listener.onAction();
			return true;
		}else{
			return false;
		}
	}
}
