import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the game the way the phone does: MicroEmulator's headless host loads GameMIDlet, which
 * shows GameCanvas and starts its frame thread. The pom forks one JVM per test class, so every
 * class gets a fresh game (GameCanvas keeps much of its state in statics).
 */
public class GameHarness {

	static GameCanvas canvas;

	static synchronized GameCanvas start() {
		if (canvas == null) {
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
					"GameMIDlet" });
			waitFor("the main menu", new Condition() {
				public boolean holds() {
					return GameMIDlet.instance != null && GameCanvas.screenState == 4;
				}
			}, 10000);
			canvas = GameMIDlet.instance.core;
		}
		return canvas;
	}

	static Graphics screen;

	/**
	 * Starts the game, then sends its frame thread to sleep for good after its current frame, so
	 * that the test runs the frames itself with frames(n): the canvas's own updateGame and paint.
	 */
	static GameCanvas startStepping() {
		start();
		try {
			Field delay = GameCanvas.class.getDeclaredField("frameDelay");
			delay.setAccessible(true);
			delay.setInt(canvas, Integer.MAX_VALUE);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		sleep(300);
		screen = Image.createImage(240, 320).getGraphics();
		return canvas;
	}

	/** Runs n frames as the frame thread does, each followed by a paint. */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.updateGame();
			canvas.paint(screen);
		}
	}

	/** Runs frames until the condition holds; the stage loader's own thread may need real time. */
	static void framesUntil(String what, Condition condition, int maxFrames) {
		for (int i = 0; !condition.holds(); i++) {
			if (i >= maxFrames) {
				throw new AssertionError("no " + what + " after " + maxFrames + " frames");
			}
			frames(1);
			if (GameCanvas.screenState == -10) {
				sleep(20);
			}
		}
	}

	/** Runs frames until the screen state is the one given. */
	static void untilScreen(final int screen, int maxFrames) {
		framesUntil("screen " + screen, new Condition() {
			public boolean holds() {
				return GameCanvas.screenState == screen;
			}
		}, maxFrames);
	}

	/** Starts stage index stage (scene stageOrder[stage]) as the level select does, and waits for play. */
	static GameCanvas enterStage(int stage) {
		startStepping();
		GameCanvas.stage = stage;
		canvas.enterStage(canvas.stageOrder[stage]);
		untilScreen(2, 1000);
		return canvas;
	}

	/** Collects the texts the host shows from now on (Headless shows a platformRequest's URL). */
	static StringBuffer hostMessages() {
		final StringBuffer shown = new StringBuffer();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				shown.append(text);
			}
		});
		return shown;
	}

	/** A private field of the game's own classes, read as the test needs it. */
	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The colour the canvas paints at x, y. */
	static int pixel(int x, int y) {
		Image image = Image.createImage(240, 320);
		canvas.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/** A key press seen by one frame, then its release (with stepping). */
	static void key(int keyCode) {
		canvas.keyPressed(keyCode);
		frames(1);
		canvas.keyReleased(keyCode);
	}

	interface Condition {
		boolean holds();
	}

	static void waitFor(String what, Condition condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
