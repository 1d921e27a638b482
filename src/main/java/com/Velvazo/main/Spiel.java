/*
 * Runs one level. ladeLevel turns an image's pixel colors into a ground grid, a gray mask image
 * for drawing, and a list of numbered actors. On each tick, update centers the camera on the
 * player. It then either reads game keys and updates every actor, or, when zustands_fokus is not
 * -1, passes the tick to one of three overlays (pause, lost, won). render draws the scaled mask,
 * then each actor as a cell-sized square, then any overlay on top. reset must run before
 * ladeLevel, because it sets the actor numbering that ladeLevel hands out.
 */
package com.Velvazo.main;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class Spiel extends Zustand {
	
	/**
	 * Sentinel number that belongs to no actor; nummerAnderer returns it when nothing overlaps.
	 */
	private int null_nummer;
	private int spieler_nummer;
	/**
	 * Next free actor number; akteurHinzufuegen advances it after each add, so a new actor is
	 * built with getNummer() before the add.
	 */
	private int nummer;
	private ArrayList<Akteur> akteure;
	/**
	 * Indexed [x][y]; true marks a solid cell.
	 */
	private boolean boden[][];
	public final double gravitation = 30.0;
	/**
	 * Relative zoom change per second while plus or minus is held.
	 */
	private final double zoom_geschwindigkeit = 0.4;
	private int x_off;
	private int y_off;
	/**
	 * Screen pixels per level cell, and the side length of each drawn actor square.
	 */
	private float skalierungsfaktor;
	private float standart_skalierungsfaktor = 30.0f;
	private BufferedImage maske;
	/**
	 * Overlays by index: 0 pause menu, 1 lost screen, 2 won screen.
	 */
	private Zustand zustaende[];
	/**
	 * -1 means play is running and no overlay is shown.
	 */
	public int zustands_fokus;
	public boolean cheat_mode;
	
	public Spiel(SuperManager superM) {
		super(superM);
		this.zustaende = new Zustand[] {
				new Menue(superM, new Color(0, 0, 255, 150), null,	new Schaltflaeche[] {
																new Schaltflaeche(
																		"WEITER",
																		superM.ladeBild("button_weiter.png"),
																		superM.ladeBild("button_weiter_d.png")
																) {
																	@Override
																	public void update() {
																		// -1 hides the pause overlay and resumes play.
																		setZustands_fokus(-1);
																	}
																},
																new Schaltflaeche(
																		"HAUPTMENUE",
																		superM.ladeBild("button_hauptmenu.png"),
																		superM.ladeBild("button_hauptmenu_d.png")
																) {
																	@Override
																	public void update() {
																		// Index 0 of the frame's states is its main menu.
																		superM.setZustands_fokus(0);
																	}
																}
					
				}),
				new Menue(superM, new Color(255, 0, 0, 150), superM.ladeBild("end_bildschirm_verloren.png"), null) {
					@Override
					public void processInput() {
						// Checked without a previous-update test, so Escape that is still held
						// also leaves this screen.
						if(superM.getInput(KeyEvent.VK_ESCAPE, 0)) {
							superM.setZustands_fokus(0);
						}
					}
					@Override
					public void render(Graphics g) {
						// Hintergrundbild setzen
						g.setColor(hintergrund);
						g.fillRect(0, 0, superM.getLeinwand().getWidth(), superM.getLeinwand().getHeight());
						g.drawImage(hintergrund_bild, 0, 0, superM.getLeinwand().getWidth(), superM.getLeinwand().getHeight(), superM);
					}
				},
				new Menue(superM, new Color(0, 255, 0, 150), superM.ladeBild("end_bildschirm_gewonnen.png"), null) {
					@Override
					public void processInput() {
						// Edge test: reacts only in the update where the key goes from up to down.
						if(superM.getInput(KeyEvent.VK_SPACE, 0) && !superM.getInput(KeyEvent.VK_SPACE, 1)) {
							superM.setZustands_fokus(0);
						}
						if(superM.getInput(KeyEvent.VK_ESCAPE, 0) && !superM.getInput(KeyEvent.VK_ESCAPE, 1)) {
							superM.setZustands_fokus(0);
						}
					}
					@Override
					public void render(Graphics g) {
						// Hintergrundbild setzen
						g.setColor(hintergrund);
						g.fillRect(0, 0, superM.getLeinwand().getWidth(), superM.getLeinwand().getHeight());
						g.drawImage(hintergrund_bild, 0, 0, superM.getLeinwand().getWidth(), superM.getLeinwand().getHeight(), superM);
					}
				}
		};
	}
	
	public void setZustands_fokus(int zustands_fokus) {
		// Only real overlay indices are reset before being shown; -1 has no state to reset.
		if(zustands_fokus != -1)
			zustaende[zustands_fokus].reset();
		this.zustands_fokus = zustands_fokus;
	}
	
	/**
	 * Scans row by row: black becomes ground, magenta a Turret, the first blue pixel the player,
	 * green a Ziel, and each horizontal run of red a Geist; any other color is empty. Colors are
	 * compared as exact ARGB values, so a partly transparent pixel matches none of them.
	 */
	public void ladeLevel(BufferedImage level) {
		// Hier können die Geschwindigkeitswerte der Geister und deren Schussverzögerung
		// der Turrets geändert werden.
		double geist_geschwindigkeit = 4.0;
		float turret_schussverzoegerung = 2.0f;
		
		akteure = new ArrayList<Akteur>();
		boden = new boolean[level.getWidth()][level.getHeight()];
		// Cells left unset stay fully transparent in the ARGB mask, so only ground shows when it
		// is drawn.
		maske = new BufferedImage(level.getWidth(), level.getHeight(),	BufferedImage.TYPE_INT_ARGB);

		for(int y = 0; y <level.getHeight(); y++) {
			// Column bounds of the open red run in this row, -1 while no run is open.
			int geist_start = -1;
			int geist_stopp = -1;
			for(int x = 0; x < level.getWidth(); x++) {
				int farbe = level.getRGB(x, y);
				// Red cells are never marked as ground; they keep the array's default false.
				if(farbe == Color.RED.getRGB()) {
					if(geist_start == -1)
						geist_start = x;
					// Example: red at x=3..6 followed by white at x=7 on row y=2 gives Geist(3, 6,
					// 2).
					geist_stopp = x;
				} else {
					// The red run is closed by the first non-red pixel after it, or by the row's
					// end below, and the Geist gets the row it lies in.
					if(geist_start != -1 && geist_stopp != -1) {
						akteurHinzufuegen(new Geist(geist_start, geist_stopp, y,
								getNummer(), geist_geschwindigkeit, this));
						geist_start = -1;
						geist_stopp = -1;
					}
					if(farbe == Color.BLACK.getRGB()) {
						boden[x][y] = true; // Boden wird gesetzt
						maske.setRGB(x, y, Color.LIGHT_GRAY.getRGB()); // Und angezeigt
					} else {
						boden[x][y] = false; // kein Boden
						if(farbe == Color.MAGENTA.getRGB()) {
							akteurHinzufuegen(new Turret(x, y,
									getNummer(), turret_schussverzoegerung, this));
						} else if(farbe == Color.BLUE.getRGB()) {
							// Only the first blue pixel in row-major order places the player;
							// later ones find it already under spieler_nummer.
							if(akteurFinden(spieler_nummer) == null) {
								akteurHinzufuegen(new Spieler(x, y,
										getSpieler_nummer(), this));
							}
						} else if(farbe == Color.GREEN.getRGB()) {
							akteurHinzufuegen(new Ziel(x, y, getNummer(),
									this));
						}	
					}
				}
			}
			// Closes a red run that reaches the right edge of the row.
			if(geist_start != -1)
				akteurHinzufuegen(new Geist(geist_start, geist_stopp, y,
						getNummer(), geist_geschwindigkeit, this));
		}
	}

	/**
	 * Goal square; touching it with the player switches to the won overlay.
	 */
	private class Ziel extends Akteur {

		public Ziel(double x, double y, int nummer, Spiel spielzustand) {
			super(x, y, nummer, spielzustand);
			setFarbe(Color.GREEN);
		}
		@Override
		public void update() {
			bewegen(false);
		}
		@Override
		protected void aufprall(int richtung) {
		}
		@Override
		protected void zusammenprall(int richtung, int ander_akteur_nummer) {
			// Exact class comparison, so only a Spieler itself, not a subclass, triggers the win.
			if(spiel.akteurFinden(ander_akteur_nummer).getClass() == Spieler.class) {
				spiel.setZustands_fokus(2);
			}
		}
	}

	/**
	 * Linear search that returns the first actor with that number, or null if none has it.
	 */
	public Akteur akteurFinden(int nummer) {
		for(int i = 0; i < akteure.size(); i++) {
			if(akteure.get(i).getNummer() == nummer) {
				return akteure.get(i);
			}
		}
		return null;
	}
	
	public void akteurHinzufuegen(Akteur akteur) {
		akteure.add(akteur);
		// At the top of the int range, numbering restarts at null_nummer plus the list size.
		if(nummer < Integer.MAX_VALUE)
			nummer++;
		else
			nummer = getNull_nummer() + akteure.size();
	}

	/**
	 * Removes only the first match; an unknown number changes nothing.
	 */
	public void akteurKillen(int nummer) {
		for(int i = 0; i < akteure.size(); i++) {
			if(akteure.get(i).getNummer() == nummer) {
				akteure.remove(i);
				break;
			}
		}
	}
	
	public int getNull_nummer() {
		return null_nummer;
	}

	public int getSpieler_nummer() {
		return spieler_nummer;
	}

	public int getNummer() {
		return nummer;
	}
	
	@Override
	public void reset() {
		zustands_fokus = -1;
		cheat_mode = false;
		skalierungsfaktor = standart_skalierungsfaktor;
		// Player gets MIN_VALUE+1 and other actors start at MIN_VALUE+2, so no actor shares the
		// sentinel.
		null_nummer = Integer.MIN_VALUE;
		spieler_nummer = getNull_nummer() + 1;
		nummer = getSpieler_nummer() + 1;
	}

	/**
	 * Escape and C act only on the press edge, while plus and minus zoom continuously. For
	 * example, holding plus for one second at 60 updates multiplies the scale by (1+0.4/60)^60,
	 * about 1.49.
	 */
	@Override
	public void processInput() {
		//Kontroller zum Pausieren
		if(superM.getInput(KeyEvent.VK_ESCAPE, 0) && !superM.getInput(KeyEvent.VK_ESCAPE, 1))
			setZustands_fokus(0);
		// Zoom und Rauszoom
		if(superM.getInput(KeyEvent.VK_PLUS, 0)) {
			// Zoomgeschwindigkeit pro Sekunde, auf die Updates verteilt
			skalierungsfaktor *= (1 + (zoom_geschwindigkeit / superM.vorgegebene_updates_pro_sekunde));
		}
		// Minus uses 1 - 0.4/60, so a held second shrinks the scale to about 0.67 rather than
		// undoing plus exactly.
		if(superM.getInput(KeyEvent.VK_MINUS, 0)) {
			skalierungsfaktor *= (1 - (zoom_geschwindigkeit / superM.vorgegebene_updates_pro_sekunde));
		}
		// Cheat Mode
		if(superM.getInput(KeyEvent.VK_C, 0) && !superM.getInput(KeyEvent.VK_C, 1)) {
			cheat_mode = !cheat_mode;
		}
	}
	
	/**
	 * The camera is computed before the focus check, so the scene stays framed behind an overlay.
	 */
	@Override
	public void update() {
		// Kamera zentriert sich auf den Spieler in der Mitter des Bildschirms.
		x_off = superM.getLeinwand().getWidth()/2 - (int)((akteurFinden(getSpieler_nummer()).getX() + 0.5) * skalierungsfaktor);
		y_off = superM.getLeinwand().getHeight()/2 - (int)((akteurFinden(getSpieler_nummer()).getY() + 0.5) * skalierungsfaktor);
		
		if(zustands_fokus == -1) {
			processInput();
			// size() is read on every pass, so actors appended during this loop, such as shots,
			// are updated in the same tick.
			for(int i = 0; i < akteure.size(); i++) {
				akteure.get(i).update();
			}
		} else {
			zustaende[zustands_fokus].update();
		}
	}
	
	@Override
	public void render(Graphics g) {
		// Hintergund swartz anzeigen
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, superM.getLeinwand().getWidth(), superM.getLeinwand().getHeight());
		// Maske vergrößert an der Kameraposition plazieren und zeichnen
		// DIE Maske ist das gesamte Level an einem Bild
		g.drawImage(maske, x_off, y_off, Math.round(maske.getWidth()*skalierungsfaktor), Math.round(maske.getHeight()*skalierungsfaktor), superM);
		// Jeden Akteur mit Farbe als Quadrat an seiner Position zeichnen
		for(int i = 0; i < akteure.size(); i++) {
			Akteur akteur = akteure.get(i);
			// Actors with no color are not drawn.
			if(akteur.getFarbe() != null) {
				g.setColor(akteur.getFarbe());
				g.fillRect((int)Math.round(akteur.getX() * skalierungsfaktor) + x_off,
						(int)Math.round(akteur.getY() * skalierungsfaktor) + y_off,
						Math.round(skalierungsfaktor), Math.round(skalierungsfaktor));
			}
		}
		// Wenn _Nicht_ weitergespielt wird, wird das dazu gehörende Menu angezeigt
		if(zustands_fokus != -1) {
			zustaende[zustands_fokus].render(g);
		}
	}
	// Für die Detektion von Kollisionen mit dem Boden
	public boolean istBodenRelativ(double x, double y) {
		// Treats the actor as a unit square at (x, y) and reports ground if any cell it overlaps
		// is solid; any position outside the grid counts as ground. For example, x=2.5, y=3 checks
		// cells (2,3) and (3,3), while integer coordinates check one cell.
		if(x < 0 || x > boden.length-1 || y < 0 || y > boden[0].length-1) return true;
		// `Eckenkritierium` trifft grundsätzlich zu
		boolean oben_links = boden[(int)x][(int)y];
		boolean oben_rechts = false;
		boolean unten_links = false;
		boolean unten_rechts = false;
		if(x % 1 != 0) { // Keine ganze Zahl
			oben_rechts = boden[(int)x + 1][(int)y];
			if(y % 1 != 0) { // Hier sowohl als  auch
				unten_links = boden[(int)x][(int)y + 1];
				// Diagonaller Block nur noch zu berücksichtigen, wenn x und y keine ganzen Zahlen sind
				// Sonst kollidiert das Programm nicht, wenn zwei Blöcke exakt diagonal sind
				unten_rechts = boden[(int)x + 1][(int)y + 1];
			}
		} else if(y % 1 != 0) {
			unten_links = boden[(int)x][(int)y+1];
		}
		if(oben_links || oben_rechts || unten_links || unten_rechts) return true;
		else return false;
	}
	
	/**
	 * Integer cell lookup with the same rule that anything outside the grid is ground.
	 */
	public boolean istBoden(int x, int y) {
		return (x < 0 || x > boden.length-1 || y < 0 || y > boden[0].length-1)	? true : boden[x][y];
	}

	/**
	 * Returns the number of the first other actor whose unit square overlaps this one. Comparisons
	 * are strict, so squares that only touch, such as x=1.0 and x=2.0, do not collide.
	 */
	public int nummerAnderer(Akteur akteur) {
		for(int i = 0; i < akteure.size(); i++) {
			Akteur b = akteure.get(i);
			if(b.getNummer() != akteur.getNummer()) {
				// Kollisionsabfrage der Form
				if(akteur.getX() < (b.getX() + 1) && (akteur.getX() + 1) > b.getX() && akteur.getY() < (b.getY() + 1) && (akteur.getY() + 1) > b.getY()) {
					return akteure.get(i).getNummer();
				}
			}
		}
		// Keine Kollision mit einem anderen Akteur: Null_nummer
		return getNull_nummer();
	}
	
}
