package com.Velvazo.main;

import java.awt.Color;
import java.awt.event.KeyEvent;

/**
 * Player actor. Velocities are tiles per second, changed once per update.
 */
public class Spieler extends Akteur {

	// Horizontale Geschwindigkeit und vertikale Sprungkraft
	private double geschwindigkeitspotential;
	private double sprungkraft;
	private boolean geerdet;
	private boolean zweit_sprung; // zum Doppelt Springen

	public Spieler(double x, double y, int nummer, Spiel spiel) {
		super(x, y, nummer, spiel);
		setFarbe(Color.PINK);
		geschwindigkeitspotential = 7.0;
		sprungkraft = 17.0;
		geerdet = false;
		zweit_sprung = false;
	}
	
	public void processInput() {
		// In cheat mode W and Shift set the vertical speed directly while held, and update cancels
		// gravity.
		if(spiel.cheat_mode) { // Steuerung im Cheat_mode
			if(spiel.superM.getInput(KeyEvent.VK_W, 0)) {
				setY_vel(-sprungkraft);
			}
			if(spiel.superM.getInput(KeyEvent.VK_A, 0)) {
				setX_vel(-geschwindigkeitspotential);
			}
			if(spiel.superM.getInput(KeyEvent.VK_SHIFT, 0)) {
				setY_vel(sprungkraft);
			}
			if(spiel.superM.getInput(KeyEvent.VK_D, 0)) {
				setX_vel(geschwindigkeitspotential);
			}
		} else { // Normale Steuerung
			// Acts only on a new W press. On the ground it jumps; in the air it jumps once more.
			// Only landing (aufprall 2) gives back zweit_sprung.
			if(spiel.superM.getInput(KeyEvent.VK_W, 0) && !spiel.superM.getInput(KeyEvent.VK_W, 1)) {
				if(geerdet) setY_vel(-sprungkraft);
				else if(zweit_sprung) {
					setY_vel(-sprungkraft);
					zweit_sprung = false;
				}
			}
			if(spiel.superM.getInput(KeyEvent.VK_A, 0)) {
				setX_vel(-geschwindigkeitspotential);
			}
			// Shift in der Luft: mit voller Sprungkraft nach unten
			if(spiel.superM.getInput(KeyEvent.VK_SHIFT, 0) && !spiel.superM.getInput(KeyEvent.VK_SHIFT, 1)) {
				// Never slows a fall that is already faster than sprungkraft.
				if(!geerdet && getY_vel(false) < sprungkraft) {		
					setY_vel(sprungkraft);
				}
			}
			if(spiel.superM.getInput(KeyEvent.VK_D, 0)) {
				setX_vel(geschwindigkeitspotential);
			}
		}
	}

	@Override
	public void update() {
		// Gravitation auf die vertikale Geschwindigkeit anwenden
		if(spiel.cheat_mode) setY_vel(0);
		else setY_vel(getY_vel(false) + (spiel.gravitation / SuperManager.vorgegebene_updates_pro_sekunde));
		setX_vel(0); // Vertikal muss ich die Geschwindigkeit nicht zurücksetzen
		processInput();
		// geerdet is cleared here, so only an aufprall with richtung 2 after this point counts as
		// standing.
		geerdet = false;
		// Wenn Cheat Mode aktiviert ist, der Bodencheck übersprungen,
		// da durch die Wände gerannt werden kann
		bewegen(spiel.cheat_mode == true ? false : true);
	}

	@Override
	protected void aufprall(int richtung) {
		// Aufprall am Boden
		if(richtung == 2) {
			setY_vel(0);
			geerdet = true;
			// Doppelsprung-Drücken-Fähigkeit
			zweit_sprung = true;
		}
	}
	
	@Override
	protected void zusammenprall(int richtung, int ander_akteur_nummer) {
	}
}
