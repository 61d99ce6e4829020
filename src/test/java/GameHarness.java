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
