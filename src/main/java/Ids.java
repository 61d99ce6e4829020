/**
 * Holds fixed state numbers and handset key codes as statics. The constructor takes a model
 * number, prints it, sets the numeric keys, then fills in the direction, fire and soft keys for
 * that model, so it must run before any code reads them. Because the values are static, the last
 * instance built decides them for the whole program.
 */
public class Ids {
    /**
     * Many of these share a value, so they cannot be told apart by value: 01 to 19 are all 1, and
     * 20 to 25 are all 2.
     */
    public static final int STATE_01 = 1;
    public static final int STATE_02 = 1;
    public static final int STATE_03 = 1;
    public static final int STATE_04 = 1;
    public static final int STATE_05 = 1;
    public static final int STATE_06 = 1;
    public static final int STATE_07 = 1;
    public static final int STATE_08 = 1;
    public static final int STATE_09 = 1;
    public static final int STATE_10 = 1;
    public static final int STATE_11 = 1;
    public static final int STATE_12 = 1;
    public static final int STATE_13 = 1;
    public static final int STATE_14 = 1;
    public static final int STATE_15 = 1;
    public static final int STATE_16 = 1;
    public static final int STATE_17 = 1;
    public static final int STATE_18 = 1;
    public static final int STATE_19 = 1;
    public static final int STATE_20 = 2;
    public static final int STATE_21 = 2;
    public static final int STATE_22 = 2;
    public static final int STATE_23 = 2;
    public static final int STATE_24 = 2;
    public static final int STATE_25 = 2;
    public static final int STATE_26 = 4;
    public static final int STATE_27 = 5;
    public static final int STATE_28 = 6;
    public static final int STATE_29 = 7;
    public static final int STATE_30 = 8;
    public static final int STATE_31 = 3;
    /**
     * These stay zero until the constructor sets them, and a model with no case leaves them as
     * they were.
     */
    public static int keyUp;
    public static int keyDown;
    public static int keyLeft;
    public static int keyRight;
    public static int keyFire;
    public static int keySoftLeft;
    public static int keySoftRight;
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
    
    public Ids(final int model) {
        System.out.println(new StringBuffer().append("model = ")
				.append(model).toString());
        // These are the character codes of '0' to '9' and '#', the same values MIDP Canvas uses
        // for KEY_NUM0 to KEY_NUM9 and KEY_POUND, and they are set the same way for every model.
        Ids.KEY_0 = 48;
        Ids.KEY_1 = 49;
        Ids.KEY_2 = 50;
        Ids.KEY_3 = 51;
        Ids.KEY_4 = 52;
        Ids.KEY_5 = 53;
        Ids.KEY_6 = 54;
        Ids.KEY_7 = 55;
        Ids.KEY_8 = 56;
        Ids.KEY_9 = 57;
        Ids.KEY_POUND = 35;
        // key codes depend on the handset model
        switch (model) {
            // Models 1, 3, 5 and 6 share direction codes 1 to 4 and differ only in their fire and
            // soft keys.
            case 1: {
                Ids.keyUp = 1;
                Ids.keyDown = 2;
                Ids.keyLeft = 3;
                Ids.keyRight = 4;
                Ids.keyFire = 5;
                Ids.keySoftLeft = 6;
                Ids.keySoftRight = 7;
                break;
            }
            case 2: {
                Ids.keyUp = 1;
                Ids.keyDown = 6;
                Ids.keyLeft = 2;
                Ids.keyRight = 5;
                Ids.keyFire = 20;
                Ids.keySoftLeft = 21;
                Ids.keySoftRight = 22;
                break;
            }
            case 3: {
                Ids.keyUp = 1;
                Ids.keyDown = 2;
                Ids.keyLeft = 3;
                Ids.keyRight = 4;
                Ids.keyFire = 5;
                Ids.keySoftLeft = 21;
                Ids.keySoftRight = 22;
                break;
            }
            // Model 4 sets no soft keys, so they keep their earlier values, or zero.
            case 4: {
                Ids.keyUp = 15;
                Ids.keyDown = 16;
                Ids.keyLeft = 17;
                Ids.keyRight = 18;
                Ids.keyFire = 24;
                break;
            }
            case 5: {
                Ids.keyUp = 1;
                Ids.keyDown = 2;
                Ids.keyLeft = 3;
                Ids.keyRight = 4;
                Ids.keyFire = 5;
                Ids.keySoftLeft = 6;
                Ids.keySoftRight = 7;
                break;
            }
            case 6: {
                Ids.keyUp = 1;
                Ids.keyDown = 2;
                Ids.keyLeft = 3;
                Ids.keyRight = 4;
                Ids.keyFire = 5;
                Ids.keySoftLeft = 21;
                Ids.keySoftRight = 22;
                break;
            }
            // Every key gets the same code, so no key can be told apart from another by its code.
            case 7: {
                Ids.keyUp = -100;
                Ids.keyDown = -100;
                Ids.keyLeft = -100;
                Ids.keyRight = -100;
                Ids.keyFire = -100;
                Ids.keySoftLeft = -100;
                Ids.keySoftRight = -100;
                break;
            }
            case 8: {
                Ids.keyUp = 59;
                Ids.keyDown = 60;
                Ids.keyLeft = 61;
                Ids.keyRight = 62;
                Ids.keyFire = 26;
                Ids.keySoftLeft = 1;
                Ids.keySoftRight = 4;
                break;
            }
        }
    }
}
