package com.Velvazo.main;

import java.awt.image.BufferedImage;

/**
 * A menu button: a title plus one image for the normal state and one for the focused state.
 */
public class Schaltflaeche {
	private String titel;
	private BufferedImage bild_normal;
	private BufferedImage bild_fokusiert;
	
	public Schaltflaeche(String titel, BufferedImage bild_normal, BufferedImage bild_fokusiert) {
		this.titel = titel;
		this.bild_normal = bild_normal;
		this.bild_fokusiert = bild_fokusiert;
	}
	
	public String getTitel() {
		return this.titel;
	}
	
	/**
	 * Menue passes true only for the focused index.
	 */
	public BufferedImage getBild(boolean fokusiert) {
		if (fokusiert) {
			return bild_fokusiert;
		} else {
			return bild_normal;
		}
	}
	
	/**Diese Methode soll bei den Subklassen bestimmten Code bei Auswahl der Schaltfläche ausführen. */
	public void update() {
		
	}

}
