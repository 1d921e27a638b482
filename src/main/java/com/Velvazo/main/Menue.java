/*
 * Draws and drives a menu state made of a background and a vertical column of image buttons.
 * processInput moves a focus index with W and S and, on SPACE, runs the focused button's update,
 * which is where any action lives. render fills the background colour, stretches the optional
 * image over the canvas, then centres the scaled buttons, drawing the focused one with its focused
 * image.
 */
package com.Velvazo.main;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

public class Menue extends Zustand {
	protected Color hintergrund;
	protected BufferedImage hintergrund_bild;
	private Schaltflaeche[] schaltflaechen;
	/**
	 * Index of the highlighted button; the wraparound in processInput keeps it between 0 and
	 * length-1.
	 */
	private int schaltflaechen_fokus;

	public Menue(SuperManager superM, Color hintergrund, BufferedImage hintergrund_bild, Schaltflaeche[] schaltflaechen) {
		super(superM);
		this.hintergrund = hintergrund;
		this.hintergrund_bild = hintergrund_bild;
		this.schaltflaechen = schaltflaechen;
	}
	
	public void reset() {
		schaltflaechen_fokus = 0;
	}
	
	public void processInput() {
		// Each key acts only when getInput reports it for index 0 but not for index 1; W steps up
		// and wraps from the first button to the last.
		if (superM.getInput(KeyEvent.VK_W, 0) && !superM.getInput(KeyEvent.VK_W, 1)) {
			if (schaltflaechen_fokus == 0) {
				schaltflaechen_fokus = schaltflaechen.length-1;
			} else {
				schaltflaechen_fokus = schaltflaechen_fokus-1;
			}
		}
		if (superM.getInput(KeyEvent.VK_S, 0) && !superM.getInput(KeyEvent.VK_S, 1)) {
			if (schaltflaechen_fokus == schaltflaechen.length-1) {
				schaltflaechen_fokus = 0;
			} else {
				schaltflaechen_fokus = schaltflaechen_fokus+1;
			}
		}
		if (superM.getInput(KeyEvent.VK_SPACE, 0) && !superM.getInput(KeyEvent.VK_SPACE, 1)) {
			schaltflaechen[schaltflaechen_fokus].update();
		}
	}
	
	public void update() {
		this.processInput();
	}
	
	public void render(Graphics g) {
		g.setColor(hintergrund);
		g.fillRect(0, 0, superM.getLeinwand().getWidth(), superM.getLeinwand().getHeight());
		if (hintergrund_bild != null) {
			g.drawImage(hintergrund_bild, 0, 0, superM.getLeinwand().getWidth(), superM.getLeinwand().getHeight(), superM);
		}
		
		float vergroesserungsfaktor = 2.0F;
		int abstand = 8;
		
		int max_breite = 0;
		// The height starts with the n-1 gaps, then adds each unscaled image height.
		int gesamt_höhe = (schaltflaechen.length-1)*abstand;
		for (int i = 0; i < schaltflaechen.length; i++) {
			BufferedImage bild = schaltflaechen[i].getBild(false);
			
			if (max_breite < bild.getWidth()) {
				max_breite = bild.getWidth();
			}
			gesamt_höhe = gesamt_höhe+bild.getHeight();
		}
		
		// With two 40x10 buttons, the height is 8+10+10=28, or 56 once doubled; on a 200-pixel
		// canvas startY is (200-56)/2=72.
		int startX = (superM.getLeinwand().getWidth()-(int)(max_breite*vergroesserungsfaktor))/2;
		int startY = (superM.getLeinwand().getHeight()-(int)(gesamt_höhe*vergroesserungsfaktor))/2;
		
		for (int i = 0; i < schaltflaechen.length; i++) {
			BufferedImage button_bild = schaltflaechen[i].getBild(i==schaltflaechen_fokus);
			Rectangle button = new Rectangle(startX, startY, (int)(button_bild.getWidth()*vergroesserungsfaktor), (int)(button_bild.getHeight()*vergroesserungsfaktor));
			int offset;
			if (i == schaltflaechen_fokus) {
				// The focused button is shifted 8 pixels right and down, since 8/2*2.0 gives 8.
				offset = (int)(abstand/2*vergroesserungsfaktor);
			} else {
				offset = 0;
			}
			g.drawImage(button_bild, button.x+offset, button.y+offset, button.width, button.height, superM);
			startY = startY+button.height+(int)(abstand*vergroesserungsfaktor);
		}
		
		g.setColor(Color.GREEN);
		// The array must not be empty, because the focused entry is read here.
		g.drawString("schaltflaechen_fokus "+schaltflaechen[schaltflaechen_fokus].getTitel(), 16, 112);
	}
	

}
