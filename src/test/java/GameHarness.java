import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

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

	/** Presses and releases a key as the host does; the frame thread sees it on its next frames. */
	static void press(int keyCode) {
		canvas.keyPressed(keyCode);
		sleep(250);
		canvas.keyReleased(keyCode);
		sleep(150);
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
