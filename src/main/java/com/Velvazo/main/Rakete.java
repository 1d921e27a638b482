package com.Velvazo.main;

import java.awt.Color;

public class Rakete extends Akteur {
private double startgeschwindigkeit;
private double beschleunigung;
	
	/**Konstruktor der Klasse "Rakete".
	 * @param x ist die x-Position der Rakete.<br>
	 * @param y ist die y-Position der Rakete.<br>
	 * @param nummer ist eine Zahl, die jeden Akteur im Spiel eindeutig bestimmt und identifiziert.<br>
	 * @param winkel ist der Winkel, in dem die Rakete abgeschossen wird (0 nach links, Π nach rechts).
	 * @param spiel ist das aktuelle Spiel.*/
	public Rakete(double x, double y, int nummer, double winkel, Spiel spiel) {
		super(x, y, nummer, spiel);
		this.setFarbe(Color.WHITE);
		this.startgeschwindigkeit = 5.0;
		this.beschleunigung = 0.6;
		// Angle 0 gives x velocity -5 (left) and π gives +5. The y velocity is sin(winkel)*5.
		this.setX_vel(-Math.cos(winkel)*startgeschwindigkeit);
		this.setY_vel(Math.sin(winkel)*startgeschwindigkeit);
	}
	
	/**Beim Aktualisieren wird die Rakete nur bewegt. Außerdem wird ihre Geschwindigkeit um den Faktor "beschleunigung" erhöht, wenn sie die definierten Grenzen nicht überschreitet. */
	public void update() {
		this.bewegen(false);
		
		// Each frame the speed is multiplied by 1+0.6/60 = 1.01, a 1% increase.
		double neue_x_vel = this.getX_vel(false)*(1+beschleunigung/SuperManager.vorgegebene_updates_pro_sekunde);
		double neue_y_vel = this.getY_vel(false)*(1+beschleunigung/SuperManager.vorgegebene_updates_pro_sekunde);
		// Acceleration happens only while moving and while each per-frame step stays under one
		// tile, which keeps bewegen in its short-step branch. This means at most just under 60
		// tiles per second per axis.
		if (Math.abs(this.getX_vel(true))+Math.abs(this.getY_vel(true)) > 0.0 && Math.abs(neue_x_vel/SuperManager.vorgegebene_updates_pro_sekunde) < 1.0 && Math.abs(neue_y_vel/SuperManager.vorgegebene_updates_pro_sekunde) < 1.0) {
			this.setX_vel(neue_x_vel);
			this.setY_vel(neue_y_vel);
		}
	}
	
	/**Bei Aufprall am Boden, gleich woher, explodiert die Rakete. */
	protected void aufprall(int seite) {
		// Any side removes the rocket, whatever the value of seite.
		spiel.akteurKillen(this.getNummer());
	}
	
	/**Diese Funktion bestimmt, welche Aktion beim Zusammenstoß mit anderen Akteuren folgt: beim Aufprall auf den Spieler wird das Spiel verloren - wenn der "cheat_mode" nicht aktiviert ist. */
	protected void zusammenprall(int seite, int nummer_anderer) {
		Akteur akteur_anderer = spiel.akteurFinden(nummer_anderer);
		// This is an exact class comparison. With cheat_mode on, hitting the player has no effect.
		if (spiel.cheat_mode == false && akteur_anderer.getClass() == Spieler.class) {
			spiel.setZustands_fokus(1);
		}
		
	}

}
