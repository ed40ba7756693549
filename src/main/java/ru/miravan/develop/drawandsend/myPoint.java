/*
 * Holds one immutable point: position, colour, width and an action code, all set by the
 * constructor and only read through getters.
 */
package ru.miravan.develop.drawandsend;

public class myPoint {

	
	public myPoint(float x1, float y1, int col, int wid, int act) {
		x = x1;
		y = y1;
		color = col;
		width = wid;
		action = act;
	}
	private float x, y;
	private int color;
	private int width;
	private int action;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getColor() {
		return color;
	}

	public int getWidth() {
		return width;
	}

	public int getAction() {
		return action;
	}


	}
