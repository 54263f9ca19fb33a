package app.graphics;

public abstract class Frame {
	/**
	 * screenId is set by subclasses and only read here.
	 */
	protected int screenId;
	
	public final int getScreenId(){
		return screenId;
	}
	
	public abstract void update();
	public abstract void render();
	public abstract void reset();
	
	/**
	 * Touch hooks do nothing by default; subclasses override the ones they need.
	 */
	public void onPress(int x, int y) {};
	public void onDrag(int x, int y) {};
	public void onRelease(int x, int y) {};
	/**
	 * Called by the game loop once a frame, before render; does nothing by default.
	 */
	public void tick() {};
}
