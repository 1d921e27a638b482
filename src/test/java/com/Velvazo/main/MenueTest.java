/*
 * Checks the main menu of the shared SuperManager by reading pixels of its canvas and sending keys
 * through Testfenster. It expects seven buttons, read top to bottom in the middle column, with
 * exactly one of them focused. W and S move the focus with wraparound, and buttons 4 and 5 open a
 * pink screen that Space or Escape leaves again. All tests share one window, so each one depends
 * on the menu being shown when it starts.
 */
package com.Velvazo.main;

import static com.Velvazo.main.Testfenster.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

public class MenueTest {

	/**
	 * Scans the rows top to bottom and each row left to right, so it returns the x of the first
	 * matching pixel in the topmost row that holds this exact RGB. It returns -1 if the colour
	 * never appears.
	 */
	private static int linkerRand(BufferedImage bild, int farbe) {
		for (int y = 0; y < bild.getHeight(); y++) {
			for (int x = 0; x < bild.getWidth(); x++) {
				if (bild.getRGB(x, y) == farbe) return x;
			}
		}
		return -1;
	}

	private static boolean farbeIn(BufferedImage bild, Color farbe, int x0, int y0, int x1, int y1) {
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				if (bild.getRGB(x, y) == farbe.getRGB()) return true;
			}
		}
		return false;
	}

	@Test
	public void startZeigtHauptmenueMitSiebenKnoepfen() {
		warten("Hauptmenü", Testfenster::hauptmenue);
		assertTrue(SM.isVisible());
		BufferedImage bild = leinwand();
		List<Integer> farben = knopfFarben(bild);
		assertEquals(7, farben.size());
		assertEquals(1, farben.stream().filter(f -> f == FOKUS).count());
		// The first focused pixel found must lie exactly 8 columns to the right of the first
		// unfocused one.
		assertEquals(linkerRand(bild, NORMAL) + 8, linkerRand(bild, FOKUS));
		// Both bands have exclusive upper bounds: x runs from 16 to 399, with y from 100 to 115
		// for green and from 52 to 83 for white.
		assertTrue("Titel in Grün", farbeIn(bild, Color.GREEN, 16, 100, 400, 116));
		assertTrue("Zähler in Weiß", farbeIn(bild, Color.WHITE, 16, 52, 400, 84));
	}

	@Test
	public void wUndSBewegenDenFokusRundherum() {
		// From button 0, S goes to 1. Two W presses go 1 → 0 → 6, wrapping to the last button, and
		// S from 6 wraps back to 0.
		fokussieren(0);
		tippen(KeyEvent.VK_S);
		assertEquals(1, fokus());
		tippen(KeyEvent.VK_W);
		tippen(KeyEvent.VK_W);
		assertEquals(6, fokus());
		tippen(KeyEvent.VK_S);
		assertEquals(0, fokus());
	}

	/**
	 * Space always opens the screen, which is recognised by a pink pixel at (1,1). Then the key
	 * under test leaves it, and the menu must come back with the same button still focused.
	 */
	private static void zeigenUndVerlassen(int knopf) {
		fokussieren(knopf);
		for (int taste : new int[] {KeyEvent.VK_SPACE, KeyEvent.VK_ESCAPE}) {
			tippen(KeyEvent.VK_SPACE);
			assertEquals(Color.PINK.getRGB(), leinwand().getRGB(1, 1));
			tippen(taste);
			assertTrue(hauptmenue());
			assertEquals(knopf, fokus());
		}
	}

	@Test
	public void anleitungZeigenUndMitSpaceOderEscVerlassen() {
		zeigenUndVerlassen(4);
	}

	@Test
	public void steuerungZeigenUndMitSpaceOderEscVerlassen() {
		zeigenUndVerlassen(5);
	}
}
