package com.Velvazo.main;

import java.awt.Color;

public class Turret extends Akteur {

	// Zeit, nach welcher der Turret ein neues mal schießt.
	private float schussverzoegerung; // in sekunden
	private int stoppuhr; // in ups
	
	public Turret(double x, double y, int nummer, float schussverzoegerung, Spiel spiel) {
		super(x, y, nummer, spiel);
		setFarbe(Color.MAGENTA);
		this.schussverzoegerung = schussverzoegerung;
		this.stoppuhr = 0;
	}

	@Override
	public void update() {
		// 2.0 s × 60 = 120, so a rocket is fired every 121 updates.
		if(stoppuhr < (schussverzoegerung * SuperManager.vorgegebene_updates_pro_sekunde)) {
			stoppuhr++;
		} else {
			// Needs a player in the level, otherwise this is null.
			Akteur spieler = spiel.akteurFinden(spiel.getSpieler_nummer());
			// Winkelberechnung mit der Gegenkathete dividiert durch die Hypothenuse.
			// Spieler.getY() ist gerade über Turret.getY() (negative ziel_min_winkel).
			double ziel_min_winkel = Math.asin((spieler.getY() - this.getY())
					/ Math.sqrt(Math.pow(spieler.getX() - this.getX(), 2.0) + Math.pow(spieler.getY() - this.getY(), 2.0)));
			// asin covers -π/2..π/2 and is mirrored when the player is to the right: straight
			// right gives π, straight left 0.
			double ziel_winkel = spieler.getX() - this.getX() > 0 ? (Math.PI - ziel_min_winkel) : ziel_min_winkel;
			
			spiel.akteurHinzufuegen(new Rakete(this.getX(), this.getY(), spiel.getNummer(), ziel_winkel, spiel));
			stoppuhr = 0;
		}
		kollisionVerwerten();
	}

	@Override
	protected void aufprall(int richtung) {
	}

	@Override
	protected void zusammenprall(int richtung, int ander_akteur_nummer) {
		// Berührt der Spieler den Turret, geht der Turret kaputt.
		if(spiel.akteurFinden(ander_akteur_nummer).getClass() == Spieler.class) {
			spiel.akteurKillen(getNummer());
		}
	}

}
