package com.Velvazo.main;

import java.awt.Color;

/**
 * A red actor that walks back and forth between erstes_x and letztes_x and ignores wall hits.
 */
public class Geist extends Akteur {
	private final int erstes_x;
	private final int letztes_x;
	
	/**Konstruktor der Klasse "Geist".
	 * @param erstes_x ist die Stelle, an der der Geist seinen Weg nach links beginnt.<br>
	 * @param letztes_x ist die Stelle, an der der Geist seinen Weg nach rechts beendet.<br>
	 * @param y ist die y-Position des Geistes.<br>
	 * @param nummer ist eine Zahl, die jeden Akteur im Spiel eindeutig bestimmt und identifiziert.<br>
	 * @param anfangsgeschwindigkeit ist der x-Betrag der Geschwindigkeit, mit der der Geist startet. Sind "erstes_x" und "letztes_x" gleich, bleibt der Geist stehen.<br>
	 * @param spiel ist das aktuelle Spiel.*/
	public Geist(int erstes_x, int letztes_x, double y, int nummer, double anfangsgeschwindigkeit, Spiel spiel) {
		super(erstes_x, y, nummer, spiel);
		this.setFarbe(Color.RED);
		this.erstes_x = erstes_x;
		this.letztes_x = letztes_x;
		// With equal bounds the velocity is 0, so the reversal in update only flips the sign of
		// zero and the ghost stays put.
		if (erstes_x == letztes_x) {
			this.setX_vel(0.0);
		} else {
			this.setX_vel(anfangsgeschwindigkeit);
		}
	}
	
	/**Diese Funktion legt das Verhalten des Geistes bei der Bewegung fest, welches oben bereits bei "erstes_x" und "letztes_x" beschrieben wurde. */
	public void update() {
		// The range is half-open. At letztes_x or below erstes_x the velocity is reversed before
		// moving back.
		if (this.getX() >= erstes_x && this.getX() < letztes_x) {
			this.bewegen(false);
		} else {
			this.setX_vel(-this.getX_vel(false));
			this.bewegen(false);
		}
		
	}
	
	/**Diese Funktion wird beim Geist nicht verwendet. */
	protected void aufprall(int seite) {
		//wird nicht verwendet
	}
	
	/**Diese Funktion legt fest, was beim Zusammenprall mit anderen Akteuren passieren soll. Ist es der Spieler, stirbt der Geist im "cheat_mode" oder wenn der Spieler von oben kommt; sonst ist das Spiel verloren. */
	protected void zusammenprall(int seite, int nummer_anderer) {
		Akteur akteur_anderer = spiel.akteurFinden(nummer_anderer);
		// This is an exact class comparison, so subclasses of Spieler do not trigger it.
		if (akteur_anderer.getClass() == Spieler.class) {
			if (spiel.cheat_mode == true) {
				spiel.akteurKillen(this.getNummer());
			} else {
				if (seite == 0) {
					spiel.akteurKillen(this.getNummer());
					// The player bounces off: its y velocity is mirrored.
					akteur_anderer.setY_vel(-akteur_anderer.getY_vel(false));
				} else {
					// Switches to state 1, which the method doc describes as the game being lost.
					spiel.setZustands_fokus(1);
				}
			}
			
			
		}
		
	}

}
