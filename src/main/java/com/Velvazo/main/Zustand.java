/*
 * Base for every screen: holds the frame, and subclasses supply reset, input handling, per-tick
 * update and drawing.
 */
package com.Velvazo.main;

import java.awt.Graphics;

public abstract class Zustand {
	
	protected SuperManager superM;
	
	public Zustand(SuperManager superM) {
		this.superM = superM;
	}
	
	public abstract void reset();
	
	public abstract void processInput();
	public abstract void update();
	public abstract void render(Graphics g);
	
}
