/**
 * Keys of the story tests, as MicroEmulator sends them, and a player's way through a
 * chapter (StageController): select advances each dialog text, and a tutorial button gets the key
 * its hint names.
 */
class StoryPlay {

	static final int UP = -1, RIGHT = -4, SELECT = -5, RIGHT_SOFT = -7, FIRE = '5';

	/**
	 * The key a tutorial button (TeachButton.kind) waits for: 0 jump right '3', 1 walk '6', 2 and 4
	 * fire '5', 3 up '2', 5 weapon skill '#', 6 ultimate '0'.
	 */
	static int tutorialKey(int kind) {
		switch (kind) {
		case 0:
			return '3';
		case 1:
			return '6';
		case 3:
			return '2';
		case 5:
			return '#';
		case 6:
			return '0';
		default:
			return FIRE;
		}
	}

	/** Plays the running chapter (screen 5 or 18) to its end. */
	static void playChapter() {
		GameCanvas canvas = GameHarness.canvas;
		for (int i = 0; GameCanvas.screenState == 5 || GameCanvas.screenState == 18; i++) {
			if (i > 3000) {
				throw new AssertionError("chapter " + canvas.session.chapter + " does not end");
			}
			if (StageController.opcode == 3) {
				GameHarness.key(SELECT);
			} else if (StageController.opcode == 14 && canvas.session.effect != null) {
				GameHarness.key(tutorialKey(canvas.session.effect.kind));
			} else {
				GameHarness.frames(1);
			}
		}
	}
}
