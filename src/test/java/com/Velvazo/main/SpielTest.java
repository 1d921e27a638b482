/*
 * Builds Spiel instances from character grids and calls update() directly on the test thread, so
 * each test controls exactly how many steps run. It checks walking, jumping, zoom, ghosts, the
 * turret, winning, losing, pause and cheat mode. The tests read zustands_fokus as -1 while play
 * goes on, 1 after a loss and 2 after reaching the goal. Pause and the level buttons instead go
 * through the running loop of the shared SuperManager.
 */
package com.Velvazo.main;

import static com.Velvazo.main.Testfenster.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class SpielTest {

	/**
	 * The pause screen counts as shown when pixel (1,1) is clearly bluish, with blue more than 50
	 * above red.
	 */
	private static boolean pausiert() {
		Color c = new Color(leinwand().getRGB(1, 1));
		return c.getBlue() > c.getRed() + 50;
	}

	/**
	 * Escape opens the pause menu, S moves to the entry below the first, and Space selects it. The
	 * helper then waits up to five seconds for the main menu.
	 */
	private static void zumHauptmenue() {
		tippen(KeyEvent.VK_ESCAPE);
		tippen(KeyEvent.VK_S);
		tippen(KeyEvent.VK_SPACE);
		warten("Hauptmenü über HAUPTMENUE", Testfenster::hauptmenue);
	}

	/** Nach ESC auf dem End-Bildschirm zeigt der SuperManager das Hauptmenü, frisch zurückgesetzt. */
	private static void escZumHauptmenue(Spiel spiel) {
		// Focus is first moved to button 1, so that a later focus of 0 shows the menu was reset
		// rather than left as it was.
		fokussieren(1);
		tippen(KeyEvent.VK_ESCAPE, spiel);
		warten("Hauptmenü mit Fokus auf LEVEL 1", () -> fokus() == 0);
	}

	@Test
	public void levelKnoepfeLadenIhrLevel() {
		// Button n loads level_standart(n+1).png; for example, button 0 loads level_standart1.png.
		for (int knopf = 0; knopf < 3; knopf++) {
			fokussieren(knopf);
			tippen(KeyEvent.VK_SPACE);
			warten("Spieler auf Boden in der Mitte", () -> {
				BufferedImage bild = leinwand();
				int x = bild.getWidth() / 2, y = bild.getHeight() / 2;
				// The player must be pink at the canvas centre with light grey 30 pixels below,
				// meaning it stands on ground in the middle of the view.
				return bild.getRGB(x, y) == Color.PINK.getRGB() && bild.getRGB(x, y + 30) == Color.LIGHT_GRAY.getRGB();
			});
			// A separate Spiel is built from the same image only to confirm that it holds a green
			// actor.
			assertNotNull(finde(spiel(SM.ladeBild("level_standart" + (knopf + 1) + ".png")), Color.GREEN));
			zumHauptmenue();
		}
	}

	@Test
	public void laufenSpringenUndSchlagen() {
		Spiel spiel = spiel(
				"............",
				"............",
				"............",
				"............",
				"............",
				"............",
				"............",
				"............",
				"............",
				"..B.........",
				"............",
				"............",
				"...........#",
				"############");
		Akteur spieler = spieler(spiel);
		// Starting in row 9, the player falls and rests at y 12 on the floor of row 13. Holding D
		// stops it at x 10, before the wall in column 11.
		laufen(spiel, 60);
		assertEquals(12.0, spieler.getY(), 0);
		halten(KeyEvent.VK_D, spiel, 90);
		assertEquals(10.0, spieler.getX(), 0);
		// Six updates of A move the player from x 10 to x 9.3.
		halten(KeyEvent.VK_A, spiel, 6);
		assertEquals(9.3, spieler.getX(), 1e-9);
		BufferedImage bild = malen(spiel::render);
		assertEquals(Color.PINK.getRGB(), bild.getRGB(bild.getWidth() / 2, bild.getHeight() / 2));

		// A jump sets the vertical velocity to -17, and a second W in the air sets it to -17
		// again. A third W does not, and SHIFT sets it to +17, down. After 60 updates the player
		// is back on the floor with zero velocity.
		tippen(KeyEvent.VK_W, spiel);
		assertEquals(-17.0, spieler.getY_vel(false), 0);
		laufen(spiel, 10);
		tippen(KeyEvent.VK_W, spiel);
		assertEquals(-17.0, spieler.getY_vel(false), 0);
		tippen(KeyEvent.VK_W, spiel);
		assertTrue(spieler.getY_vel(false) > -17.0);
		tippen(KeyEvent.VK_SHIFT, spiel);
		assertEquals(17.0, spieler.getY_vel(false), 0);
		laufen(spiel, 60);
		assertEquals(12.0, spieler.getY(), 0);
		assertEquals(0.0, spieler.getY_vel(false), 0);
	}

	private static int spielerBreite(Spiel spiel) {
		BufferedImage bild = malen(spiel::render);
		int breite = 0;
		for (int x = 0; x < bild.getWidth(); x++) {
			// The number of pink pixels in the middle row gives the drawn width of the player,
			// which grows with zoom.
			if (bild.getRGB(x, bild.getHeight() / 2) == Color.PINK.getRGB()) breite++;
		}
		return breite;
	}

	@Test
	public void plusUndMinusZoomen() {
		Spiel spiel = spiel("B", "#");
		spiel.update();
		int breite = spielerBreite(spiel);
		halten(KeyEvent.VK_PLUS, spiel, 30);
		assertTrue(spielerBreite(spiel) > breite);
		halten(KeyEvent.VK_MINUS, spiel, 60);
		assertTrue(spielerBreite(spiel) < breite);
	}

	@Test
	public void geisterPatrouillierenUndSterbenNurVonOben() {
		Spiel spiel = spiel(
				"..........",
				"..RRRR....",
				"B.........",
				"##########");
		// The ghosts span columns 2 to 5. Over 180 updates the x of the first one must reach just
		// below 2 and just at or above 5, staying within those bounds.
		Akteur geist = finde(spiel, Color.RED);
		double min = geist.getX(), max = geist.getX();
		for (int i = 0; i < 180; i++) {
			spiel.update();
			min = Math.min(min, geist.getX());
			max = Math.max(max, geist.getX());
		}
		assertTrue(min < 2.0 && min > 1.9);
		assertTrue(max >= 5.0 && max < 5.1);

		// Falling onto the ghost removes it, gives the player upward velocity and keeps the game
		// running.
		spiel = spiel(
				"..B.......",
				"..........",
				"..........",
				"..R.......",
				"..........",
				"##########");
		laufenBis(spiel, 60, s -> finde(s, Color.RED) == null);
		assertNull(finde(spiel, Color.RED));
		assertTrue(spieler(spiel).getY_vel(false) < 0);
		assertEquals(-1, spiel.zustands_fokus);

		// Jumping from below into the ghost counts as a loss, and the ghost stays alive.
		spiel = spiel(
				"..........",
				"..R.......",
				"..........",
				"..B......G",
				"##########");
		spiel.update();
		tippen(KeyEvent.VK_W, spiel);
		laufenBis(spiel, 60, s -> s.zustands_fokus != -1);
		assertEquals(1, spiel.zustands_fokus);
		assertNotNull(finde(spiel, Color.RED));
	}

	@Test
	public void turretSchiesstRaketenUndGehtDurchBeruehrungKaputt() {
		Spiel spiel = spiel(
				"B.....M",
				"#######");
		// No rocket exists during the first 120 updates, and the next update creates one. It flies
		// left, passes -5 speed within 30 updates and ends the game by hitting the player.
		laufen(spiel, 120);
		assertNull(finde(spiel, Color.WHITE));
		spiel.update();
		Akteur rakete = finde(spiel, Color.WHITE);
		assertTrue(rakete.getX_vel(false) < 0);
		laufen(spiel, 30);
		assertTrue(rakete.getX_vel(false) < -5.0);
		laufenBis(spiel, 120, s -> s.zustands_fokus != -1);
		assertEquals(1, spiel.zustands_fokus);

		// The wall in column 3 removes the rocket without a loss.
		spiel = spiel(
				"B..#..M",
				"#######");
		laufen(spiel, 121);
		assertNotNull(finde(spiel, Color.WHITE));
		laufen(spiel, 120);
		assertNull(finde(spiel, Color.WHITE));
		assertEquals(-1, spiel.zustands_fokus);

		spiel = spiel(
				"B.M",
				"###");
		// Walking into the turret destroys it, and play goes on.
		halten(KeyEvent.VK_D, spiel, 30);
		assertNull(finde(spiel, Color.MAGENTA));
		assertEquals(-1, spiel.zustands_fokus);
	}

	@Test
	public void zielGewinntUndEscFuehrtZumHauptmenue() {
		Spiel spiel = spiel(
				"B.G",
				"###");
		halten(KeyEvent.VK_D, spiel, 30);
		assertEquals(2, spiel.zustands_fokus);
		escZumHauptmenue(spiel);
	}

	@Test
	public void verlorenUndEscFuehrtZumHauptmenue() {
		Spiel spiel = spiel(
				"BRRR..",
				"######");
		laufenBis(spiel, 120, s -> s.zustands_fokus != -1);
		assertEquals(1, spiel.zustands_fokus);
		escZumHauptmenue(spiel);
	}

	@Test
	public void pauseMitWeiterUndHauptmenue() {
		fokussieren(0);
		tippen(KeyEvent.VK_SPACE);
		warten("LEVEL 1 läuft", () -> !hauptmenue());
		tippen(KeyEvent.VK_ESCAPE);
		assertTrue(pausiert());
		tippen(KeyEvent.VK_SPACE);
		assertFalse(pausiert());
		assertFalse(hauptmenue());
		zumHauptmenue();
	}

	@Test
	public void cheatModusOhneSchwerkraftDurchWaendeUndUnverwundbar() {
		Spiel spiel = spiel(
				"...........",
				"B.#.R.....M",
				"###########");
		Akteur spieler = spieler(spiel);
		// C turns cheat mode on. In it, W lifts the player above y -7, and without input the
		// player stays there, so gravity no longer pulls it down. SHIFT brings it back to y 1.
		tippen(KeyEvent.VK_C, spiel);
		assertTrue(spiel.cheat_mode);
		halten(KeyEvent.VK_W, spiel, 30);
		assertTrue(spieler.getY() < -7);
		laufen(spiel, 30);
		assertTrue(spieler.getY() < -7);
		halten(KeyEvent.VK_SHIFT, spiel, 30);
		assertEquals(1.0, spieler.getY(), 1e-9);
		// Holding D passes through the wall in column 2 and removes the ghost in column 4.
		halten(KeyEvent.VK_D, spiel, 40);
		assertTrue(spieler.getX() > 4);
		assertNull(finde(spiel, Color.RED));

		// Over 120 updates a rocket must come within one unit of the player on both axes without
		// ending the game.
		boolean getroffen = false;
		for (int i = 0; i < 120; i++) {
			spiel.update();
			Akteur rakete = finde(spiel, Color.WHITE);
			getroffen |= rakete != null && Math.abs(rakete.getX() - spieler.getX()) < 1 && Math.abs(rakete.getY() - spieler.getY()) < 1;
		}
		assertTrue(getroffen);
		assertEquals(-1, spiel.zustands_fokus);
		tippen(KeyEvent.VK_C, spiel);
		assertFalse(spiel.cheat_mode);
	}
}
