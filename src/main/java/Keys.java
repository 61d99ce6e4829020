public class Keys
{

    /**
     * Every STATE_ constant equals 1 and every MODE_ constant equals 2. Comparisons cannot tell
     * them apart, and two of them cannot share one switch.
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
        // These are the character codes of '0' to '9'. keySharp is the code of '#'.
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
        switch (model)
        {
            case 1:
                firstCode = 1;
                secondCode = 2;
                thirdCode = 3;
                fourthCode = 4;
                fifthCode = 5;
                sixthCode = 6;
                seventhCode = 7;
                return;
            case 2:
                firstCode = 1;
                secondCode = 6;
                thirdCode = 2;
                fourthCode = 5;
                fifthCode = 20;
                sixthCode = 21;
                seventhCode = 22;
                return;
            case LEVEL_THREE:
                firstCode = 1;
                secondCode = 2;
                thirdCode = 3;
                fourthCode = 4;
                fifthCode = 5;
                sixthCode = 21;
                seventhCode = 22;
                return;
            // Model 4 leaves sixthCode and seventhCode at whatever an earlier construction set.
            case LEVEL_FOUR:
                firstCode = 15;
                secondCode = 16;
                thirdCode = 17;
                fourthCode = 18;
                fifthCode = 24;
                return;
            case LEVEL_FIVE:
                firstCode = 1;
                secondCode = 2;
                thirdCode = 3;
                fourthCode = 4;
                fifthCode = 5;
                sixthCode = 6;
                seventhCode = 7;
                return;
            case LEVEL_SIX:
                firstCode = 1;
                secondCode = 2;
                thirdCode = 3;
                fourthCode = 4;
                fifthCode = 5;
                sixthCode = 21;
                seventhCode = 22;
                return;
            // Model 7 sets every code to -100.
            case 7:
                firstCode = -100;
                secondCode = -100;
                thirdCode = -100;
                fourthCode = -100;
                fifthCode = -100;
                sixthCode = -100;
                seventhCode = -100;
                return;
            case 8:
                firstCode = 59;
                secondCode = 60;
                thirdCode = 61;
                fourthCode = 62;
                fifthCode = 26;
                sixthCode = 1;
                seventhCode = 4;
                return;
        }
    }

    public static int firstCode;
    public static int secondCode;
    public static int thirdCode;
    public static int fourthCode;
    public static int fifthCode;
    public static int sixthCode;
    public static int seventhCode;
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
     * These are compile-time constants, so the switch above can use them as case labels.
     */
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_SIX = 6;
    public static final int LEVEL_SEVEN = 7;
    public static final int LEVEL_EIGHT = 8;
    public static final int LEVEL_THREE = 3;

}
