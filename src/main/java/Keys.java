/**
 * Holds the device key codes as static fields: building a Keys with a model number sets the digit
 * keys to fixed codes, then picks one of eight code sets for the direction, fire and two soft
 * keys. Because every code is static, callers read them from the class once at least one Keys has
 * been built, and until then each holds 0. Some models share a set: 1 and 5 match, as do 3 and 6.
 */
public class Keys
{

    /**
     * The STATE_ constants all hold 1 and the MODE_ constants all hold 2, so a switch cannot list
     * two of the same group as separate case labels.
     */
    public static final int STATE_MENU = 1;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_OVER = 1;
    public static final int STATE_WIN = 1;
    public static final int STATE_LOAD = 1;
    public static final int STATE_INTRO = 1;
    public static final int STATE_SCORE = 1;
    public static final int STATE_HELP = 1;
    public static final int STATE_OPTIONS = 1;
    public static final int STATE_SETUP = 1;
    public static final int STATE_EXIT = 1;
    public static final int STATE_ENTER = 1;
    public static final int STATE_RESUME = 1;
    public static final int STATE_IDLE = 1;
    public static final int STATE_HOLD = 1;
    public static final int STATE_MOVE = 1;
    public static final int STATE_FALL = 1;
    public static final int STATE_CHAR = 1;
    public static final int MODE_ALT = 2;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_DUAL = 2;
    public static final int MODE_PAIR = 2;
    public static final int MODE_TWIN = 2;
    public static final int MODE_SPLIT = 2;

    /**
     * All fields set here are static, so each new Keys overwrites the values for every user.
     * Models outside 1 to 8 leave the codes as they were.
     */
    public Keys(int model)
    {
        // The digit and sharp codes are written before the switch, so even a model outside 1 to 8
        // gets them. The digits run 48 to 57 in order, so key0 + n equals keyn for n from 0 to 9.
        key0 = 48;
        key1 = 49;
        key2 = 50;
        key3 = 51;
        key4 = 52;
        key5 = 53;
        key6 = 54;
        key7 = 55;
        key8 = 56;
        key9 = 57;
        keySharp = 35;
        // Case labels mix literals with MODEL_ constants; both are compile-time constants, so the
        // switch accepts them. Every case ends in return, so no case falls through into the next.
        switch (model)
        {
            case 1:
                upCode = 1;
                downCode = 2;
                leftCode = 3;
                rightCode = 4;
                fireCode = 5;
                leftSoftCode = 6;
                rightSoftCode = 7;
                return;
            case 2:
                upCode = 1;
                downCode = 6;
                leftCode = 2;
                rightCode = 5;
                fireCode = 20;
                leftSoftCode = 21;
                rightSoftCode = 22;
                return;
            case MODEL_THREE:
                upCode = 1;
                downCode = 2;
                leftCode = 3;
                rightCode = 4;
                fireCode = 5;
                leftSoftCode = 21;
                rightSoftCode = 22;
                return;
            // Model 4 leaves leftSoftCode and rightSoftCode at whatever an earlier construction set.
            case MODEL_FOUR:
                upCode = 15;
                downCode = 16;
                leftCode = 17;
                rightCode = 18;
                fireCode = 24;
                return;
            case MODEL_FIVE:
                upCode = 1;
                downCode = 2;
                leftCode = 3;
                rightCode = 4;
                fireCode = 5;
                leftSoftCode = 6;
                rightSoftCode = 7;
                return;
            case MODEL_SIX:
                upCode = 1;
                downCode = 2;
                leftCode = 3;
                rightCode = 4;
                fireCode = 5;
                leftSoftCode = 21;
                rightSoftCode = 22;
                return;
            // Model 7 sets every code to -100.
            case 7:
                upCode = -100;
                downCode = -100;
                leftCode = -100;
                rightCode = -100;
                fireCode = -100;
                leftSoftCode = -100;
                rightSoftCode = -100;
                return;
            case 8:
                upCode = 59;
                downCode = 60;
                leftCode = 61;
                rightCode = 62;
                fireCode = 26;
                leftSoftCode = 1;
                rightSoftCode = 4;
                return;
        }
    }

    /**
     * These fields are plain static ints, so anything that runs before the first construction
     * reads 0 for every key.
     */
    public static int upCode;
    public static int downCode;
    public static int leftCode;
    public static int rightCode;
    public static int fireCode;
    public static int leftSoftCode;
    public static int rightSoftCode;
    public static int key0;
    public static int key1;
    public static int key2;
    public static int key3;
    public static int key4;
    public static int key5;
    public static int key6;
    public static int key7;
    public static int key8;
    public static int key9;
    public static int keySharp;
    /**
     * These static final ints have constant initializers, which is what lets the switch use them
     * as case labels. MODEL_SEVEN and MODEL_EIGHT hold the same values as the literal 7 and 8
     * labels.
     */
    public static final int MODEL_FOUR = 4;
    public static final int MODEL_FIVE = 5;
    public static final int MODEL_SIX = 6;
    public static final int MODEL_SEVEN = 7;
    public static final int MODEL_EIGHT = 8;
    public static final int MODEL_THREE = 3;

}
