package com.Velvazo.main;

import java.awt.Color;

/**
 * Base class for all moving actors. Positions are in tiles, and velocities are stored in tiles per
 * second. Every subclass must implement update, aufprall and zusammenprall.
 */
public abstract class Akteur {
	private double x;
	private double y;
	private double x_vel;
	private double y_vel;
	private int nummer;
	private Color farbe;
	protected Spiel spiel;

	/**Konstruktor der abstrakten Klasse "Akteur".
	 * @param x ist die x-Position des Akteurs.<br>
	 * @param y ist die y-Position des Akteurs.<br>
	 * @param nummer ist eine Zahl, die jeden Akteur im Spiel eindeutig bestimmt und identifiziert.<br>
	 * @param spiel ist das aktuelle Spiel. */
	public Akteur(double x, double y, int nummer, Spiel spiel){
		this.setX(x);
		this.setY(y);
		this.nummer = nummer;
		this.spiel = spiel;
		this.setX_vel(0.0);
		this.setY_vel(0.0);
	}

	public int getNummer() {
		return nummer;
	}

	/**@return Gibt die x-Position des Akteurs zurück. */
	public double getX() {
		return x;
	}

	/**@return Gibt die y-Position des Akteurs zurück. */
	public double getY() {
		return y;
	}

	/**@param pro_frame gibt an, ob die Geschwindigkeit in Kacheln pro Frame oder Kacheln pro Sekunde ausgegeben wird.<br>
	 * @return Gibt die ggf. in Kacheln pro Frame umgerechnete x-Geschwindigkeits-Komponente des Akteurs zurück. */
	public double getX_vel(boolean pro_frame) {
		if (pro_frame) {
			// One frame is taken as 1/60 second. For example, 3.0 tiles per second gives 0.05
			// tiles per frame.
			return x_vel/SuperManager.vorgegebene_updates_pro_sekunde;
		} else {
			return x_vel;
		}
	}

	/**@param pro_frame gibt an, ob die Geschwindigkeit in Kacheln pro Frame oder Kacheln pro Sekunde ausgegeben wird.<br>
	 * @return Gibt die ggf. in Kacheln pro Frame umgerechnete y-Geschwindigkeits-Komponente des Akteurs zurück. */
	public double getY_vel(boolean pro_frame) {
		if (pro_frame) {
			return y_vel/SuperManager.vorgegebene_updates_pro_sekunde;
		} else {
			return y_vel;
		}
	}

	/**@return Gibt die Farbe des Akteurs zurück. */
	public Color getFarbe() {
		return farbe;
	}
 
	/**@param x ist die neue x-Position des Akteurs. */
	public void setX(double x) {
		this.x = x;
	}

	/**@param y ist die neue y-Position des Akteurs. */
	public void setY(double y) {
		this.y = y;
	}

	/**@param x_vel dient dem Setzen der Geschwindigkeit des Akteurs in x-Richtung. Eingegeben wird der Wert in Kacheln pro Sekunde. */
	public void setX_vel(double x_vel) {
		this.x_vel = x_vel;
	}

	/**@param y_vel dient dem Setzen der Geschwindigkeit des Akteurs in y-Richtung. Eingegeben wird der Wert in Kacheln pro Sekunde. */
	public void setY_vel(double y_vel) {
		this.y_vel = y_vel;
	}

	/**@param farbe ist die neue Farbe des Akteurs. */
	public void setFarbe(Color farbe) {
		this.farbe = farbe;
	}

	/**Legt die Aktionen während eines Frames fest. Jeder Akteur besitzt seine eigene implementation der Methode "update()". */
	public abstract void update();

	/**Hiermit kann eine Aktion definiert werden, die bei einem Aufprall am Boden stattfindet. Jeder Akteur besitzt seine eigene implementation der Methode "aufprall()". Beispielsweise explodiert die Rakete.<br>
	 * @param seite gibt die Seite an, an der der Akteur auf den Boden geprallt ist.<br>
	 * Möglich ist hier die Wert zwischen 0 und 3:
	 * <ul><li> <b>0:</b> Von oben auf den Boden knallen</li>
	 * <li> <b>1:</b> Von links an den Boden knallen</li>
	 * <li> <b>2:</b> Von unten an den Boden knallen</li>
	 * <li> <b>3:</b> von rechts an den Boden knallen</li></ul> */
	protected abstract void aufprall(int seite);

	/**Hiermit kann eine Aktion definiert werden, die beim Aufprall auf einen anderen Akteur stattfindet. Jeder Akteur besitzt seine eigene implementation der Methode "zusammenprall()".<br>
	 * @param seite ist eine Richtungs-indikator, der mit Hilfe von Abfragen in der "zusammenprall()"-Funktion Verwendung findet. Besondere Bedeutung hat er, wenn eine Reaktion der Akteure Abhängig von ihrer Zusammenstoß-Seite ist, beispielsweise beim Erhalten von Schaden.<br>
	 * Möglich ist hier die Wert zwischen 0 und 3:
	 * <ul><li> <b>0:</b> Von oben auf den Boden knallen</li>
	 * <li> <b>1:</b> Von links an den Boden knallen</li>
	 * <li> <b>2:</b> Von unten an den Boden knallen</li>
	 * <li> <b>3:</b> von rechts an den Boden knallen</li></ul>
	 * @param nummer_anderer ist die Nummer des Akteurs, mit dem man zusammengestoßen ist. */
	protected abstract void zusammenprall(int seite, int nummer_anderer);

	/**Diese Funktion dient der Bewegung jedes Akteurs, indem sie notwendige Kollisions-Überprüfungen durchführt und die Position des Akteurs anpasst.<br>
	 * @param auf_ganze_punkte_runden gibt an, ob die Position nach einer Fast-Kollision gerundet werden soll. */
	protected void bewegen(boolean auf_ganze_punkte_runden) {
		// A standing actor skips the wall search, but kollisionVerwerten below still runs every
		// frame.
		if (Math.abs(this.getX_vel(true))+Math.abs(this.getY_vel(true)) > 0.0) {
			double neuer_x = this.getX();
			double neuer_y = this.getY();
			// Both per-frame steps are under one tile, so checking the target position is enough.
			// Faster actors take the else branch, which walks across tile boundaries so that no
			// wall is skipped.
			if (Math.abs(this.getX_vel(true)) < 1 && Math.abs(this.getY_vel(true)) < 1) {
				neuer_x = this.getX()+this.getX_vel(true); //bei weniger als einer Kachel pro Frame genügt die Prüfung der Zielposition
				neuer_y = this.getY()+this.getY_vel(true);
				if (spiel.istBodenRelativ(this.getX()+this.getX_vel(true), this.getY())) {
					if (this.getX_vel(false) > 0) {
						if (auf_ganze_punkte_runden) {
							// The int cast truncates toward zero. For example, 4.7 becomes 4, so
							// the actor stops on the tile boundary.
							neuer_x = (int)(this.getX()+this.getX_vel(true));
						}
						aufprall(1);
					} else {
						if (auf_ganze_punkte_runden) {
							neuer_x = (int)this.getX();
						}
						aufprall(3);
					}
				}
				// The vertical test uses neuer_x, which the horizontal test above may already have
				// corrected.
				if (spiel.istBodenRelativ(neuer_x, this.getY()+this.getY_vel(true)) && auf_ganze_punkte_runden) {
					if (this.getY_vel(false) > 0) {
						if (auf_ganze_punkte_runden) {
							neuer_y = (int)(this.getY()+this.getY_vel(true));
						}
						aufprall(2);
					} else {
						if (auf_ganze_punkte_runden) {
							neuer_y = (int)this.getY();
						}
						aufprall(0);
					}
					if (auf_ganze_punkte_runden) {
						this.setY_vel(0.0);
					}
				}
				// This runs only when x was corrected above; it repeats the horizontal test at the
				// corrected height neuer_y. Otherwise x takes the full step.
				if (neuer_x != this.getX()+this.getX_vel(true) && spiel.istBodenRelativ(this.getX()+this.getX_vel(true), neuer_y) && auf_ganze_punkte_runden) {
					if (this.getX_vel(false) > 0) {
						if (auf_ganze_punkte_runden) {
							neuer_x = (int)(this.getX()+this.getX_vel(true));
						}
						aufprall(1);
					} else {
						if (auf_ganze_punkte_runden) {
							neuer_x = (int)this.getX();
						}
						aufprall(3);
					}
				} else {
					neuer_x = this.getX()+this.getX_vel(true);
				}
			} else {
				boolean nach_prüfung = true;
				int senkrecht_index;
				if (this.getY_vel(false) < 0) {
					// floor for upward (negative) velocity and ceil otherwise, so the index is the
					// grid line at or past y in the direction of travel.
					senkrecht_index = (int)Math.floor(this.getY());
				} else {
					senkrecht_index = (int)Math.ceil(this.getY());
				}
				int senkrecht_richtung = (int)Math.signum(this.getY_vel(false)); //ob der Akteur nach oben oder nach unten läuft
				
				if (this.getX_vel(false) == 0) {
					do {
						int block_knalle = 0;
						// The actor can straddle two columns, so both floor(x) and ceil(x) are
						// tested in the next row.
						if (spiel.istBoden((int)Math.floor(this.getX()), senkrecht_index+senkrecht_richtung) || spiel.istBoden((int)Math.ceil(this.getX()), senkrecht_index+senkrecht_richtung)) {
							block_knalle = 1;
							neuer_y = senkrecht_index;
							neuer_x = this.getX();
						}
						if (block_knalle == 1) {
							nach_prüfung = false;
							if (senkrecht_richtung < 0) {
								aufprall(0);
							} else {
								aufprall(2);
							}
						} else {
							senkrecht_index = senkrecht_index+senkrecht_richtung;
							// Scanning stops once it has covered one frame's step, and the actor
							// then moves the full step.
							if (Math.abs(senkrecht_index-this.getY()) >= Math.abs(this.getY_vel(true))) {
								nach_prüfung = false;
								neuer_y = this.getY()+this.getY_vel(true);
							}
						}
					} while (nach_prüfung);
				} else {
					// The x velocity is nonzero in this branch, so the division is defined. The
					// path is treated as a straight line through the current position.
					double steigung = this.getY_vel(false)/this.getX_vel(false); //Bewegung entlang der Geraden y = steigung*x + achsenabschnitt
					double achsenabschnitt = this.getY()-steigung*this.getX();
					int waagerecht_index;
					if (this.getX_vel(false) < 0) {
						waagerecht_index = (int)Math.floor(this.getX());
					} else {
						waagerecht_index = (int)Math.ceil(this.getX());
					}
					int waagerecht_richtung = (int)Math.signum(this.getX_vel(false)); //ob der Akteur nach rechts oder nach links läuft
					
					do {
						if (waagerecht_index%1 == 0 && senkrecht_index%1 == 0) {
							// Three neighbouring tiles are checked: beside, diagonally ahead, and
							// above or below.
							if (spiel.istBoden(waagerecht_index+waagerecht_richtung, senkrecht_index) || spiel.istBoden(waagerecht_index+waagerecht_richtung, senkrecht_index+senkrecht_richtung) || spiel.istBoden(waagerecht_index, senkrecht_index+senkrecht_richtung)) {
								nach_prüfung = false;
								neuer_x = waagerecht_index;
								// y is taken on the line of motion at the blocking grid column.
								neuer_y = steigung*neuer_x+achsenabschnitt;
								if (waagerecht_richtung < 0) {
									aufprall(3);
								} else {
									aufprall(1);
								}
								if (senkrecht_richtung < 0) {
									aufprall(0);
								} else {
									aufprall(2);
								}
							} else {
								waagerecht_index = waagerecht_index+waagerecht_richtung;
								senkrecht_index = senkrecht_index+senkrecht_richtung;
							}
						} else {
							if (Math.abs(waagerecht_index-this.getX()) < Math.abs((senkrecht_index-achsenabschnitt)/steigung-this.getX())) {
								if (spiel.istBoden(waagerecht_index+waagerecht_richtung, (int)Math.floor(steigung*waagerecht_index+achsenabschnitt)) || spiel.istBoden(waagerecht_index+waagerecht_richtung, (int)Math.ceil(steigung*waagerecht_index+achsenabschnitt))) {
									nach_prüfung = false;
									neuer_x = waagerecht_index;
									neuer_y = steigung*neuer_x+achsenabschnitt;
									if (waagerecht_richtung < 0) {
										aufprall(3);
									} else {
										aufprall(1);
									}
								} else {
									waagerecht_index = waagerecht_index+waagerecht_richtung;
								}
							} else {
								if (spiel.istBoden((int)Math.floor((senkrecht_index-achsenabschnitt)/steigung), senkrecht_index+senkrecht_richtung) || spiel.istBoden((int)Math.ceil((senkrecht_index-achsenabschnitt)/steigung), senkrecht_index+senkrecht_richtung)) {
									nach_prüfung = false;
									neuer_y = senkrecht_index;
									neuer_x = (neuer_y-achsenabschnitt)/steigung;
									if (senkrecht_richtung < 0) {
										aufprall(0);
									} else {
										aufprall(2);
									}
								} else {
									senkrecht_index = senkrecht_index+senkrecht_richtung;
								}
							}
						}
						
						// The loop ends as soon as either index is one frame's step away from the
						// start; then the full step is taken.
						if (Math.abs(waagerecht_index-this.getX()) >= Math.abs(this.getX_vel(true)) || Math.abs(senkrecht_index-this.getY()) >= Math.abs(this.getY_vel(true))) {
							nach_prüfung = false;
							neuer_x = this.getX()+this.getX_vel(true);
							neuer_y = this.getY()+this.getY_vel(true);
						}
					} while (nach_prüfung);
				}
			}
			
			// The position is written only once, after the search, so aufprall sees the old
			// position.
			this.setX(neuer_x);
			this.setY(neuer_y);
		}
		
		this.kollisionVerwerten();
	}

	/**In dieser Funktion wird auf die Kollision mit anderen Akteuren reagiert. Hierbei die Objekte so behandelt, als wären sie Punkte mit Geschwindigkeit. Eine Fehlerquelle wäre dann, wenn Akteure aus anderen Richtung als ihrer Breiten- oder Höhen-Richung an einander geraten. Dieser Fall wird jedoch nicht berücksichtigt. */
	protected void kollisionVerwerten() {
		// getNull_nummer is the value meaning that no other actor was hit.
		int nummer_anderer = spiel.nummerAnderer(this);
		if (nummer_anderer != spiel.getNull_nummer()) {
			Akteur akteur_anderer = spiel.akteurFinden(nummer_anderer);
			
			// With equal x velocities the side is 2 if this actor moves down relative to the other
			// or y also matches, otherwise 0.
			if (this.getX_vel(false) == akteur_anderer.getX_vel(false)) {
				if (this.getY_vel(false) >= akteur_anderer.getY_vel(false)) {
					zusammenprall(2, nummer_anderer);
				} else {
					zusammenprall(0, nummer_anderer);
				}
			} else {
				if (this.getY_vel(false) == akteur_anderer.getY_vel(false)) {
					if (this.getX_vel(false) > akteur_anderer.getX_vel(false)) {
						zusammenprall(1, nummer_anderer);
					} else {
						zusammenprall(3, nummer_anderer);
					}
				} else {
					// The x velocities differ here, so the denominator is nonzero. This is the
					// slope of the relative motion.
					double relative_steigung = (this.getY_vel(true)-akteur_anderer.getY_vel(true))/(this.getX_vel(true)-akteur_anderer.getX_vel(true));
					double relativ_x = this.getX()-akteur_anderer.getX();
					double relativ_y = this.getY()-akteur_anderer.getY();
					// This is the intercept of the relative path through the relative position.
					// For example, slope 0.5, relativ_x 2 and relativ_y 1 give an offset of 0.
					double relativer_offset = relativ_y - relative_steigung*relativ_x;
					
					if (this.getX_vel(false) > akteur_anderer.getX_vel(false)) {
						if (this.getY_vel(false) > akteur_anderer.getY_vel(false)) {
							// -slope+offset is the relative path at x = -1. A value within ±1
							// counts as a side hit, otherwise as a top or bottom hit.
							if (-relative_steigung+relativer_offset <= 1 && -relative_steigung+relativer_offset >= -1) {
								zusammenprall(1, nummer_anderer);
							} else {
								zusammenprall(2, nummer_anderer);
							}
						} else {
							if (-relative_steigung+relativer_offset <= 1 && -relative_steigung+relativer_offset >= -1) {
								zusammenprall(1, nummer_anderer);
							} else {
								zusammenprall(0, nummer_anderer);
							}
						}
					} else {
						if (this.getY_vel(false) > akteur_anderer.getY_vel(false)) {
							// slope+offset is the relative path at x = +1, the mirror image of the
							// case above.
							if (relative_steigung+relativer_offset <= 1 && relative_steigung+relativer_offset >= -1) {
								zusammenprall(3, nummer_anderer);
							} else {
								zusammenprall(2, nummer_anderer);
							}
						} else {
							if (relative_steigung+relativer_offset <= 1 && relative_steigung+relativer_offset >= -1) {
								zusammenprall(3, nummer_anderer);
							} else {
								zusammenprall(0, nummer_anderer);
							}
						}
					}
					
					
				}
			}
		}
	}
	
}
