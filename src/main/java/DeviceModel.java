/**
 * Sets the key codes (KEY_0 to KEY_9 as the character codes of '0' to '9', KEY_POUND as '#') and
 * layout sizes for a device model. All fields are static, so each construction overwrites the
 * values that every reader shares. Only models 2 and 5 set layout fields; any other value leaves
 * them at their previous values, which start at 0.
 */
public class DeviceModel {
	public static final int MODEL_SMALL = 2;
	public static final int MODEL_LARGE = 5;
	public static int layoutMode;
	public static int lineHeight;
	public static int rowGap;
	public static int tileSize;
	public static int buttonSpacing;
	public static int buttonWidth;
	public static int buttonHeight;
	public static int KEY_0;
	public static int KEY_1;
	public static int KEY_2;
	public static int KEY_3;
	public static int KEY_4;
	public static int KEY_5;
	public static int KEY_6;
	public static int KEY_7;
	public static int KEY_8;
	public static int KEY_9;
	public static int KEY_POUND;

	public DeviceModel(int model) {
		System.out.println("model = " + model);
		KEY_0 = 48;
		KEY_1 = 49;
		KEY_2 = 50;
		KEY_3 = 51;
		KEY_4 = 52;
		KEY_5 = 53;
		KEY_6 = 54;
		KEY_7 = 55;
		KEY_8 = 56;
		KEY_9 = 57;
		KEY_POUND = 35;
		switch (model) {
		case 2:
			layoutMode = 1;
			lineHeight = 6;
			rowGap = 2;
			tileSize = 5;
			buttonSpacing = 20;
			buttonWidth = 21;
			buttonHeight = 22;
			break;
		case 5:
			layoutMode = 1;
			lineHeight = 2;
			rowGap = 3;
			tileSize = 4;
			buttonSpacing = 5;
			buttonWidth = 6;
			buttonHeight = 7;
		}

	}
}
