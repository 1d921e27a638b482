package com.Velvazo.main;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

/**
 * Ein SuperManager für die ganze Test-JVM, wie main ihn erzeugt, dazu Tasten über seinen eigenen
 * KeyListener und Pixel seiner Leinwand.
 */
final class Testfenster {

	static final SuperManager SM = new SuperManager();
	static final int GELB = new Color(244, 226, 66).getRGB();
	static final int NORMAL = SM.ladeBild("button_level1.png").getRGB(0, 0);
	static final int FOKUS = SM.ladeBild("button_level1_d.png").getRGB(0, 0);
	private static final Color[] FARBEN = {Color.BLACK, Color.WHITE, Color.BLUE, Color.GREEN, Color.RED, Color.MAGENTA};

	static void warten(String was, BooleanSupplier bedingung) {
		long ende = System.currentTimeMillis() + 5000;
		while (true) {
			try {
				if (bedingung.getAsBoolean()) return;
			} catch (RuntimeException e) {
				// gemalt, während die Schleife den Bildschirm wechselt
			}
			if (System.currentTimeMillis() > ende) fail(was);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void druecken(int taste, boolean gedrueckt) {
		KeyEvent e = new KeyEvent(SM, gedrueckt ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, taste, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : SM.getKeyListeners()) {
			if (gedrueckt) l.keyPressed(e);
			else l.keyReleased(e);
		}
	}

	/** Ein Tastendruck für den Bildschirm, den die Schleife gerade aktualisiert. */
	static void tippen(int taste) {
		tippen(taste, null);
	}

	/** Ein Tastendruck; ist spiel nicht null, sieht genau ein update() dieses Spiels die neue Taste. */
	static void tippen(int taste, Spiel spiel) {
		druecken(taste, true);
		if (spiel != null) {
			warten("Taste " + taste + " neu", () -> SM.getInput(taste, 0) && !SM.getInput(taste, 1));
			spiel.update();
		}
		warten("Taste " + taste + " gesehen", () -> SM.getInput(taste, 1));
		loslassen(taste);
	}

	/** Hält die Taste über updates Aufrufe von spiel.update(), ohne dass einer sie als neu sieht. */
	static void halten(int taste, Spiel spiel, int updates) {
		druecken(taste, true);
		warten("Taste " + taste + " gehalten", () -> SM.getInput(taste, 1));
		laufen(spiel, updates);
		loslassen(taste);
	}

	private static void loslassen(int taste) {
		druecken(taste, false);
		warten("Taste " + taste + " los", () -> !SM.getInput(taste, 0) && !SM.getInput(taste, 1));
	}

	static void laufen(Spiel spiel, int updates) {
		for (int i = 0; i < updates; i++) spiel.update();
	}

	/** Höchstens updates Aufrufe von spiel.update(), bis die Bedingung gilt. */
	static void laufenBis(Spiel spiel, int updates, Predicate<Spiel> bedingung) {
		for (int i = 0; i < updates && !bedingung.test(spiel); i++) spiel.update();
	}

	static BufferedImage malen(Consumer<Graphics> maler) {
		BufferedImage bild = new BufferedImage(SM.getLeinwand().getWidth(), SM.getLeinwand().getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = bild.getGraphics();
		maler.accept(g);
		g.dispose();
		return bild;
	}

	/** Was die Leinwand gerade zeigt, auf dem Swing-Thread gemalt. */
	static BufferedImage leinwand() {
		BufferedImage[] bild = new BufferedImage[1];
		try {
			SwingUtilities.invokeAndWait(() -> bild[0] = malen(SM.getLeinwand()::paint));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return bild[0];
	}

	static boolean hauptmenue() {
		return leinwand().getRGB(1, 1) == GELB;
	}

	/** Die Farben der Knöpfe, von oben nach unten in der mittleren Spalte gelesen. */
	static List<Integer> knopfFarben(BufferedImage bild) {
		List<Integer> farben = new ArrayList<Integer>();
		int vorher = 0;
		for (int y = 0; y < bild.getHeight(); y++) {
			int farbe = bild.getRGB(bild.getWidth() / 2, y);
			if ((farbe == NORMAL || farbe == FOKUS) && farbe != vorher) farben.add(farbe);
			vorher = farbe;
		}
		return farben;
	}

	static int fokus() {
		return knopfFarben(leinwand()).indexOf(FOKUS);
	}

	/** Geht mit S im Hauptmenü zum Knopf mit diesem Index. */
	static void fokussieren(int knopf) {
		warten("Hauptmenü", Testfenster::hauptmenue);
		for (int i = 0; fokus() != knopf; i++) {
			assertTrue("Knopf " + knopf + " nicht erreicht", i < 7);
			tippen(KeyEvent.VK_S);
		}
	}

	/** Ein Level aus Zeilen: # Boden, . Luft, B Spieler, G Ziel, R Geist, M Turret. */
	static Spiel spiel(String... zeilen) {
		BufferedImage level = new BufferedImage(zeilen[0].length(), zeilen.length, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < zeilen.length; y++) {
			for (int x = 0; x < zeilen[y].length(); x++) {
				level.setRGB(x, y, FARBEN["#.BGRM".indexOf(zeilen[y].charAt(x))].getRGB());
			}
		}
		return spiel(level);
	}

	/** Wie SuperManager.setZustands_fokus(1): reset() vor ladeLevel. */
	static Spiel spiel(BufferedImage level) {
		Spiel spiel = new Spiel(SM);
		spiel.reset();
		spiel.ladeLevel(level);
		return spiel;
	}

	static Akteur spieler(Spiel spiel) {
		return spiel.akteurFinden(spiel.getSpieler_nummer());
	}

	/** Der erste lebende Akteur dieser Farbe, oder null. */
	static Akteur finde(Spiel spiel, Color farbe) {
		for (int nummer = spiel.getSpieler_nummer() + 1; nummer < spiel.getNummer(); nummer++) {
			Akteur akteur = spiel.akteurFinden(nummer);
			if (akteur != null && farbe.equals(akteur.getFarbe())) return akteur;
		}
		return null;
	}
}
