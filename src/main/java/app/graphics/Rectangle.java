/*
 * A plain mutable box of left, top, width and height; the empty constructor sets all four to zero.
 */
package app.graphics;

public final class Rectangle {
	public int left, top;
	public int width, height;
	
	public Rectangle(){
		this(0, 0, 0, 0);
	}
	
	public Rectangle(int left, int top, int width, int height){
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
