/*
 * Opens the game window and drives it. A key listener records the state of ten mapped keys, and a
 * separate loop thread runs 60 fixed updates a second and repaints as often as the render limit
 * allows. Each update first snapshots key input into a two-row history, then ticks the state
 * chosen by zustands_fokus: 0 main menu, 1 Spiel, 2 instructions, 3 controls. Painting draws that
 * same state plus live update and render counts. setZustands_fokus resets the target state first,
 * which is what prepares Spiel before a level is loaded.
 */
package com.Velvazo.main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SuperManager extends JFrame {

	// solange true, läuft die Hauptschleife
	private boolean laufend = true;
	// führt die Hauptschleife aus
	private Thread schleife;
	// mein JPanel, das mit der ganzen Zeichnung/Malerei zusammenhängt
	private JPanel leinwand;
	// aktueller Tastenzustand aus dem KeyListener
	private boolean input_temp[];
	
	// [0] = aktuelles Update, [1] = vorheriges Update
	private boolean input[][];
	
	// Tastencode -> Index in den Input-Arrays
	private HashMap<Integer, Integer> keys = new HashMap<Integer, Integer>();
	
	/**
	 * Indexed by zustands_fokus: 0 main menu, 1 Spiel, 2 instructions, 3 controls.
	 */
	private Zustand zustaende[];
	
	private int zustands_fokus;
	
	// Update jede 60stel Sekunde
	public static final int vorgegebene_updates_pro_sekunde = 60;
	/**
	 * Set to 60 in the constructor; -1 would turn off the wait between frames.
	 */
	private final int vorgegebene_render_pro_sekunde;
	/**
	 * Counts measured over the last whole second and shown on screen.
	 */
	private int updates_pro_sekunde;
	private int render_pro_sekunde;
	
	public static void main(String[] args) {
		new SuperManager();
	}
	
	public SuperManager() {
		
		// Only these ten key codes are tracked, and their values index input_temp and input.
		// getInput with any other code fails when unboxing the null index.
		keys.put(KeyEvent.VK_W, 0);
		keys.put(KeyEvent.VK_A, 1);
		keys.put(KeyEvent.VK_S, 2);
		keys.put(KeyEvent.VK_D, 3);
	
		keys.put(KeyEvent.VK_MINUS, 4);
		keys.put(KeyEvent.VK_PLUS, 5);
		keys.put(KeyEvent.VK_SPACE, 6);
		keys.put(KeyEvent.VK_ESCAPE, 7);
		keys.put(KeyEvent.VK_SHIFT, 8);
		keys.put(KeyEvent.VK_C, 9);
		
		
		// Array sizes follow the map, so adding a key only needs a new put with the next index.
		input_temp = new boolean[keys.size()];
		Arrays.fill(input_temp, false);
		
		input = new boolean[2][input_temp.length]; // Vergangenheit und jetztzeitlich
		for(int y = 0; y < input.length; y++) {
			for(int x = 0; x < input[0].length; x++) {
				input[y][x] = false;	
			}
		}
		// The listener only writes input_temp; the loop copies it once per update.
		addKeyListener(new KeyAdapter() {
			
			@Override
			public void keyPressed(KeyEvent e) {
				setInput(e.getKeyCode(), true);
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				setInput(e.getKeyCode(), false);
			}
			
		});
		
		leinwand = new JPanel() {
			
			@Override
			public void paintComponent(Graphics g) {
				// Clears the panel and then draws the focused state through render.
				g.clearRect(0, 0, getWidth(), getHeight());
				render(g);
			}
		};
		leinwand.setDoubleBuffered(true);
		getContentPane().add(leinwand);
		setTitle("Don Bounce 2018, geistiges Eigentum von Max Mustermann");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(new Dimension(1280, 960));
		
		updates_pro_sekunde = 0;
		render_pro_sekunde = 0;
		vorgegebene_render_pro_sekunde = 60;
		
		
		
		zustaende = new Zustand[] {
			new Menue(this, new Color(244, 226, 66), ladeBild("background_hauptmenu.png"), new Schaltflaeche[] {
					new Schaltflaeche(
							"LEVEL 1",
							ladeBild("button_level1.png"),
							ladeBild("button_level1_d.png")
					) {
						@Override
						public void update() {
							// Focusing first runs Spiel.reset, which sets the actor numbering that
							// ladeLevel relies on.
							setZustands_fokus(1);
							((Spiel)zustaende[1]).ladeLevel(ladeBild("level_standart1.png"));
						}
					},
					new Schaltflaeche(
							"LEVEL 2", 
							ladeBild("button_level2.png"),
							ladeBild("button_level2_d.png")
					) {
						@Override
						public void update() {
							setZustands_fokus(1);
							((Spiel)zustaende[1]).ladeLevel(ladeBild("level_standart2.png"));
						}
					},
					new Schaltflaeche(
							"LEVEL 3", 
							ladeBild("button_level3.png"),
							ladeBild("button_level3_d.png")
					) {
						@Override
						public void update() {
							setZustands_fokus(1);
							((Spiel)zustaende[1]).ladeLevel(ladeBild("level_standart3.png"));
						}
					},
					new Schaltflaeche(
							"LEVEL AUS DATEI", 
							ladeBild("button_level_aus_datei.png"),
							ladeBild("button_level_aus_datei_d.png")
					) {
						// Level aus einer vom Nutzer gewählten Bilddatei laden
						@Override
						public void update() {
							JFileChooser jfc = new JFileChooser();
							// The dialog parent is this frame, since every state was built with it
							// as superM.
							if(jfc.showOpenDialog(zustaende[zustands_fokus].superM) == JFileChooser.APPROVE_OPTION) {
								try {
									// The file is read first, so a file that is no image
									// (null) or can't be read leaves the menu in focus.
									BufferedImage level = ImageIO.read(jfc.getSelectedFile());
									if(level != null) {
										setZustands_fokus(1);
										((Spiel)zustaende[1]).ladeLevel(level);
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					},
					new Schaltflaeche(
							"ANLEITUNG",
							ladeBild("button_anleitung.png"),
							ladeBild("button_anleitung_d.png")
					) {
						@Override
						public void update() {
							setZustands_fokus(2);
						}
					},
					new Schaltflaeche(
							"STEUERUNG",
							ladeBild("button_steuerung.png"),
							ladeBild("button_steuerung_d.png")
					) {
						@Override
						public void update() {
							setZustands_fokus(3);
						}
					},
					new Schaltflaeche(
							"VERLASSEN",
							ladeBild("button_verlassen.png"),
							ladeBild("button_verlassen_d.png")
					) {
						@Override
						public void update() {
							// Ends the loop in schleife, which then calls System.exit.
							laufend = false;
						}
					}
			}),
			new Spiel(this),
			new Menue(this, Color.PINK, ladeBild("background_anleitung.png"), null) {
				@Override
				public void processInput() {
					if(superM.getInput(KeyEvent.VK_SPACE, 0) && !superM.getInput(KeyEvent.VK_SPACE, 1)) {
						zustands_fokus = 0;
					}
					if(superM.getInput(KeyEvent.VK_ESCAPE, 0) && !superM.getInput(KeyEvent.VK_ESCAPE, 1)) {
						zustands_fokus = 0;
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
			new Menue(this, Color.PINK, ladeBild("background_steuerung.png"), null) {
				@Override
				public void processInput() {
					if(superM.getInput(KeyEvent.VK_SPACE, 0) && !superM.getInput(KeyEvent.VK_SPACE, 1)) {
						zustands_fokus = 0;
					}
					if(superM.getInput(KeyEvent.VK_ESCAPE, 0) && !superM.getInput(KeyEvent.VK_ESCAPE, 1)) {
						zustands_fokus = 0;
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
		// Must come after zustaende exists, because it indexes and resets that array.
		setZustands_fokus(0);
		
		// Thread, welcher die schleife ausführt.
		schleife = new Thread() {
			@Override
			public void run() {
				schleife();
			}
		};
		// The loop starts before the window is made visible.
		schleife.start();
		setVisible(true);
	}
	
	public BufferedImage ladeBild(String bildname) {
		try {
			// Reads from the classpath. An IOException is printed and yields null, and a missing
			// resource passes a null URL, which ImageIO.read rejects with
			// IllegalArgumentException.
			return ImageIO.read(getClass().getClassLoader().getResource(bildname));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public JPanel getLeinwand() {
		return leinwand;
	}
	
	public void setZustands_fokus(int zustands_fokus) {
		// Every focus change through here resets the target state first.
		zustaende[zustands_fokus].reset();
		this.zustands_fokus = zustands_fokus;
	}

	// Kommuniziert mit dem Key-Adapter
	private void setInput(int keyCode, boolean val) {
		if(keys.containsKey(keyCode)) {
			// Keys not in the map are ignored.
			if(input_temp[keys.get(keyCode)] != val)
				input_temp[keys.get(keyCode)] = val;
		}
	}

	// Schiebt die Tastenzustände eine Stufe in die Vergangenheit und übernimmt die aktuellen
	private void updateInput() {
		// With two rows this copies current into previous, then row 0 takes the listener's
		// snapshot, so a press counts as new in exactly one update.
		for(int y = input.length-1; y > 0; y--) {
			for(int x = 0; x < input[0].length; x++) {
				input[y][x] = input[y-1][x];
			}
		}
		for(int i = 0; i < input[0].length; i++) {
			input[0][i] = input_temp[i];
		}
	}

	/**
	 * press 0 is the current update and 1 the previous one.
	 */
	public boolean getInput(int keyCode, int press) {
		return input[press][keys.get(keyCode)];
	}

	// Hauptschleife mit fester Updaterate und begrenzter Renderrate
	private void schleife() {
	
		double jetztzeit = System.nanoTime();
		double startzeit = jetztzeit;
		// Integer division: 1000000000 / 60 gives 16666666 ns, the same step the update checks
		// below use.
		double render_geschwindigkeit = 1000000000 / vorgegebene_render_pro_sekunde;
		double letzte_zeit = 0;
		int sekunde = (int)(jetztzeit / 1000000000.0);
		int temp_ups = 0; // zum 'rechnen' der Updates pro sekunde
		int temp_rends = 0;
		while(laufend) {
			double nach = System.nanoTime();
			// Verpasste Updates nachholen, höchstens 5 pro Durchlauf
			int i = 0; // Updates
			// At most five updates catch up per pass. For example, after a 100 ms stall six steps
			// are due, and five run here.
			while(nach - jetztzeit > 1000000000 / vorgegebene_updates_pro_sekunde && i < 5) {
				update();
				jetztzeit += 1000000000 / vorgegebene_updates_pro_sekunde;
				i++;
				temp_ups++;
			}
			// Bei zu großem Rückstand wird der Rest verworfen
			if(nach - jetztzeit > 1000000000 / vorgegebene_updates_pro_sekunde) {
				// Leaves exactly one step due, so the next pass runs one update instead of
				// replaying the backlog.
				jetztzeit = nach -  1000000000 / vorgegebene_updates_pro_sekunde;
			}
			repaint();
			temp_rends++;
			
			letzte_zeit = nach;
			
			double jetztzeit_temp = jetztzeit;
			
			jetztzeit_temp /= 1000000000;
			// Counters are published each time jetztzeit crosses a whole second of nanoTime, and
			// then restart.
			if((int)jetztzeit_temp > sekunde) {
				render_pro_sekunde = temp_rends;
				updates_pro_sekunde = temp_ups;
				temp_rends = 0;
				temp_ups = 0;
				sekunde = (int)jetztzeit_temp;
			}
			
			if(vorgegebene_render_pro_sekunde != -1) {
				// Warten bis zum nächsten Render- oder Updatezeitpunkt
				while(nach - letzte_zeit < render_geschwindigkeit && nach - jetztzeit < 1000000000 / vorgegebene_updates_pro_sekunde) {
					Thread.yield();
					nach = System.nanoTime();
				}
			}
		}
		System.exit(0);
	}

	
	private void update() {
		// Input is snapshotted before the state update, so getInput reads the same values for the
		// whole tick.
		updateInput();
		zustaende[zustands_fokus].update();
	}

	private void render(Graphics g) {
		zustaende[zustands_fokus].render(g);
		g.setColor(Color.WHITE);
		g.drawString("render_pro_sekunde " + render_pro_sekunde + " / " + vorgegebene_render_pro_sekunde, 16, 64);
		g.drawString("updates_pro_sekunde " + updates_pro_sekunde + " / " + vorgegebene_updates_pro_sekunde, 16, 80);
		// Requesting focus on every paint keeps key events going to the frame's listener.
		requestFocus();
	}	
}
