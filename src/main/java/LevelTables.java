/*
 * Holds fixed per-stage data and builds game objects from it. getSpawnTable returns rows whose
 * first three entries are a kind and an x, y position. createLevelObject turns a kind and a
 * position into a sprite, giving it a newly built stat array and hitbox array and then applying
 * the direction and turn values. setupStage writes a stage's bounds and trigger tables directly
 * into Camera's static fields and resets Camera.currentIndex, so it changes state that Camera
 * holds. Stage numbers with no case get null from the table getters, and setupStage leaves
 * Camera's tables as they were for them.
 */
import javax.microedition.lcdui.Font;

// Static stage data: spawn tables, camera bounds, trigger ranges, and enemy factory.
public class LevelTables {
    /**
     * Screen size in pixels, 240 wide by 320 tall. Many camera bounds and trigger rectangles below
     * also use 320 as their vertical extent.
     */
    public static final short screenWidth = 240;
    public static final short screenHeight = 320;
    public static Font font = Font.getFont(0, 0, 8);  // system face, plain style, small size
    /**
     * This is computed once, when the class loads, from the font held at that moment. font is
     * public and not final, so assigning a new font later does not change fontHeight.
     */
    public static final byte fontHeight = (byte)font.getHeight();

    /**
     * Each constant here is named after its own value. The switch statements below write kind
     * numbers such as 20, 21 and 22 as literals and do not use these names.
     */
    static final short idNone = -1;
    static final short typeTwo = 2;
    static final short typeThree = 3;
    static final short typeFour = 4;
    static final short typeFive = 5;
    static final short typeSix = 6;
    static final short typeFourteen = 14;
    static final short typeFifteen = 15;
    static final short typeSixteen = 16;
    static final short typeEighteen = 18;
    static final short typeTwenty = 20;
    static final short typeTwentyOne = 21;
    static final short idMinusTen = -10;
    static final short typeTwentyTwo = 22;

    /**
     * The values 16, 15, -15, -16 and -1 defined here also appear as literals in the spawn rows
     * and in the fifth column of the camera bounds below. Changing these constants does not change
     * those tables.
     */
    public static final short offsetMinusSixteen    = -16;
    public static final short offsetSixteen    = 16;
    public static final short offsetFifteen    = 15;
    public static final short offsetMinusFifteen     = -15;
    public static final short flagMinusOne             = -1;
    public static final short kindZero           = 0;
    public static final short kindOne            = 1;
    public static final short kindTwo            = 2;
    public static final short kindThree             = 3;
    public static final short kindFour             = 4;

    public static final short kindFive             = 5;
    public static final short kindSix             = 6;
    public static final short kindSeven             = 7;
    public static final short kindEight           = 8;
    public static final short kindNine            = 9;
    public static final short kindTen            = 10;
    public static final short kindEleven             = 11;
    public static final short kindTwelve             = 12;
    public static final short kindThirteen             = 13;

    public static final short kindFourteen             = 14;

    public static final short kindFifteen             = 15;
    public static final short kindSixteen             =         16;

    public static final short kindSeventeen             = 17;

    public static final short kindEighteen        = 18;
    public static final short kindNineteen        = 19;
    public static final short kindTwenty        = 20;
    public static final short kindTwentyOne        = 21;
    public static final short kindTwentyTwo        = 22;
    public static final short kindTwentyThree        = 23;
    public static final short kindTwentyFour        = 24;
    public static final short kindTwentyFive        = 25;
    public static final short kindTwentySix        = 26;
    public static final short kindTwentySeven        = 27;
    public static final short kindTwentyEight        = 28;
    public static final short kindTwentyNine        = 29;
    public static final short kindThirty         = 30;
    public static final short kindThirtyOne         = 31;
    public static final short kindThirtyTwo         = 32;
    public static final short kindThirtyThree         = 33;
    public static final short kindThirtyFour         = 34;
    public static final short kindThirtyFive         = 35;
    public static final short kindThirtySix         = 36;
    public static final short kindThirtySeven         = 37;
    public static final short kindThirtyEight         = 38;
    public static final short kindThirtyNine         = 39;

    // Held movement keys, then level state flags
    public static boolean leftHeld = false;
    public static boolean rightHeld = false;
    public static boolean upHeld = false;
    public static boolean levelFlagX = false;
    public static boolean levelFlagF = false;
    public static boolean levelFlagM = false;
    public static boolean levelFlagSet = false;
    /**
     * Every constant from here to byteOneZ is named by its value. byteOne and byteOneAlt both hold
     * 1, and byteZero and byteZeroAlt both hold 0.
     */
    public static final byte byteTwelve = 12;
    /**
     * This is a single zero-length array shared by every user. It has no elements, so no caller
     * can change its contents.
     */
    public static final short[] emptyShortArray = new short[0];

    /**
     * Several of these equal kind numbers that createLevelObject handles, such as 20, 30, 50 and
     * 80. That method switches on literals, though, so these names do not feed into it.
     */
    public static final short valueTwenty        = 20;
    public static final short valueTwentyOne        = 21;
    public static final short valueTwentyTwo        = 22;
    public static final short valueTwentyThree        = 23;
    public static final short valueThirty        = 30;
    public static final short valueThirtyOne        = 31;
    public static final short valueThirtyThree        = 33;
    public static final short valueThirtyFour        = 34;
    public static final short valueFifty        = 50;
    public static final short valueFiftyOne        = 51;
    public static final short valueEighty        = 80;

    public static final byte byteOne             = 1;
    public static final byte byteThirty          = 30;
    public static final byte byteFive           = 5;
    public static final byte byteMinusOne           = -1;
    public static final byte byteZero            = 0;
    public static final byte byteOneAlt            = 1;
    public static final byte byteTwo            = 2;
    public static final byte byteThree            = 3;
    public static final byte byteFour            = 4;
    public static final int intFour             = 4;
    public static final int intFive             = 5;
    public static final byte byteZeroAlt         = 0;
    public static final byte byteOneZ          = 1;


    /**
     * The result comes entirely from GameUtil.randomInRange with bounds 2 and 3. Whether 3 itself
     * can be returned depends on that method.
     */
    public static int randomSeed() {
        return GameUtil.randomInRange(2, 3);
    }

    // Maps a level value to a tier from 0 to 4
    public static final int levelTier(int level) {
        // Only an exact 0 gives tier 0. Any negative level passes the next test and lands in tier
        // 1. For example, -5 returns 1, 99 returns 1, 100 returns 2 and 150 returns 3.
        if (level == 0) return 0;
        if (level < 100) return 1;
        if (level < 150) return 2;
        if (level < 200) return 3;
        // Every level reaching this line is at least 200, so this line returns 4.
        return level >= 200 ? 4 : -1;
    }

    public static final boolean isHighLevel(int level) {
        // This uses the same cutoff as tier 4 in levelTier. A level of 200 is high, and 199 is
        // not.
        return level >= 200;
    }

    // Factory method: creates enemy sprites by type ID
    public static Sprite createLevelObject(int kind, int x, int y, short initialState, short dir, short turn, int sub) {
        // This stays null when kind matches no case, so a caller passing an unlisted kind receives
        // null and must check for it.
        Actor sprite = null;
        int[] stats = null;
        int[][] hitboxes = null;
        switch (kind) {
            case 20:
                // Each call builds new stat and hitbox arrays, so two sprites of the same kind do
                // not share an array instance created here. Most kinds use nine stat entries and
                // one five-value hitbox row.
                stats = new int[] {100, 50, 3, 80, 15, 45, 8, 45, 2};
                hitboxes = new int[][] {{1, -4, -27, 38, 15}};
                sprite = new EnemySprite(SpriteResource.getSprite(20), 20, x, y, 0, 0, 1, stats, hitboxes, initialState);
                sprite.setDirection(dir, turn);
                break;
            case 21:
                stats = new int[] {150, 0, 0, 90, 27, 60, 18, 60, 5};
                hitboxes = new int[][] {{5, -13, -102, 77, 79}};
                sprite = new EnemySprite(SpriteResource.getSprite(21), 21, x, y, 0, 0, 1, stats, hitboxes, initialState);
                sprite.setDirection(dir, turn);
                break;
            case 22:
                stats = new int[] {100, 0, 3, 120, 25, 19, 25, 19, 3};
                hitboxes = new int[][] {{20, -25, -19, 50, 19}};
                sprite = new EnemySprite(SpriteResource.getSprite(22), 22, x, y, 0, 0, 1, stats, hitboxes, initialState);
                sprite.setDirection(dir, turn);
                break;
            case 30:
                // For kind 30, sub picks between two variants and is also stored as a tenth stat
                // entry. With sub 5 the first entry is 50 and the ninth is 3. Any other sub, such
                // as 4, gives 80 and 6.
                stats = new int[] {sub == 5 ? 50 : 80, 50, 3, 180, 15, 45, 8, 45, sub == 5 ? 3 : 6, sub};
                hitboxes = new int[][] {{4, -4, -60, 100, 60}};
                sprite = new EnemySprite(SpriteResource.getSprite(30), 30, x, y, 0, 0, 1, stats, hitboxes, initialState);
                sprite.setDirection(dir, turn);
                break;
            case 31:
                stats = new int[] {80, 50, 3, 100, 20, -45, 20, 40, 2};
                hitboxes = new int[][] {{2, -20, 0, 40, 50}};
                sprite = new EnemySprite(SpriteResource.getSprite(31), 31, x, y, 0, 0, 1, stats, hitboxes, initialState);
                sprite.setDirection(dir, turn);
                break;
            case 40:
                // Kinds 40 and 41 also append sub as a tenth entry, but unlike kind 30 their other
                // values do not depend on it.
                stats = new int[] {150, 50, 3, 180, 10, 40, 8, 40, 2, sub};
                hitboxes = new int[][] {{4, 0, -50, 30, 50}};
                sprite = new EnemySprite(SpriteResource.getSprite(40), 40, x, y, 0, 0, 1, stats, hitboxes, initialState);
                sprite.setDirection(dir, turn);
                break;
            case 41:
                stats = new int[] {180, 50, 3, 180, 20, 30, 20, 30, 1, sub};
                hitboxes = new int[][] {{4, 0, -60, 36, 60}};
                sprite = new EnemySprite(SpriteResource.getSprite(41), 41, x, y, 0, 0, 1, stats, hitboxes, initialState);
                sprite.setDirection(dir, turn);
                break;
            case 50:
                stats = new int[] {700, 0, 5, 200, 15, 50, 10, 60, 4};
                // Kind 50 carries three hitbox rows, and kinds 52 and 53 to 55 carry two each. All
                // other kinds have one.
                hitboxes = new int[][] {{30, 0, -50, 44, 14}, {20, 0, -50, 80, 14}, {80, 0, -71, 62, 71}};
                // Kinds 50 and 52 use their own classes whose constructors take no initialState, so
                // that argument is not used for them.
                sprite = new Fighter(SpriteResource.getSprite(50), 50, x, y, 0, 0, 1, stats, hitboxes);
                // Every branch calls setDirection immediately after construction, so a new case
                // should do the same to receive the dir and turn arguments.
                sprite.setDirection(dir, turn);
                break;
            case 51:
                stats = new int[] {300, 0, 10, 120, 0, 0, 0, 0, 6};
                hitboxes = new int[][] {{50, -11, -71, 22, 25}};
                sprite = new EnemySprite(SpriteResource.getSprite(51), 51, x, y, 0, 0, 1, stats, hitboxes, initialState);
                sprite.setDirection(dir, turn);
                break;
            case 52:
                stats = new int[] {600, 50, 5, 180, 20, 45, 15, 60, 4};
                hitboxes = new int[][] {{8, 0, -60, 50, 60}, {12, 0, -60, 50, 60}};
                sprite = new Walker(SpriteResource.getSprite(52), 52, x, y, 0, 0, 1, stats, hitboxes);
                sprite.setDirection(dir, turn);
                break;
            case 53:
            case 54:
            case 55:
                // Kinds 53, 54 and 55 share identical stats and hitboxes. They differ only in the
                // sprite resource and the kind stored, both of which come from kind itself.
                stats = new int[] {600, 50, 5, 180, 20, 45, 15, 40, 8};
                hitboxes = new int[][] {{8, -4, -40, 24, 40}, {10, 20, -40, 50, 40}};
                sprite = new Settings(SpriteResource.getSprite(kind), kind, x, y, 0, 0, 1, stats, hitboxes);
                sprite.setDirection(dir, turn);
                break;
            case 80:
                stats = new int[] {30, 0, 0, 240, 20, 20, 20, 20, 5};
                hitboxes = new int[][] {{5, -10, -26, 20, 26}};
                sprite = new EnemySprite(SpriteResource.getSprite(80), 80, x, y, 0, 0, 1, stats, hitboxes, initialState);
                sprite.setDirection(dir, turn);
                break;
        }
        // This is declared as Actor but returned as Sprite, which compiles only because Actor is
        // assignable to Sprite.
        return sprite;
    }

    // Per-stage spawn data: each row begins with the object type and its position
    public static final int[][] getSpawnTable(int stage) {
        // Only stages 2 to 8 have rows. Any other stage returns null rather than an empty array.
        int[][] result = null;
        switch (stage) {
            case 2:
                // Every row has nine entries, and most end in 0, 0, 1, 1, -16, -1. The kind 80 row
                // at x 200 has 16 in place of -16. The last row places kind 50 at x 2560.
                result = new int[][] {{20, 638, 451, 0, 0, 1, 1, -16, -1}, {21, 423, 451, 0, 0, 1, 1, -16, -1}, {21, 521, 451, 0, 0, 1, 1, -16, -1}, {20, 700, 451, 0, 0, 1, 1, -16, -1}, {20, 800, 451, 0, 0, 1, 1, -16, -1}, {22, 1157, 451, 0, 0, 1, 1, -16, -1}, {20, 1261, 451, 0, 0, 1, 1, -16, -1}, {22, 1317, 451, 0, 0, 1, 1, -16, -1}, {20, 1380, 451, 0, 0, 1, 1, -16, -1}, {20, 1443, 451, 0, 0, 1, 1, -16, -1}, {20, 1489, 451, 0, 0, 1, 1, -16, -1}, {20, 1517, 451, 0, 0, 1, 1, -16, -1}, {80, 200, 380, 0, 0, 1, 1, 16, -1}, {21, 1950, 163, 0, 0, 1, 1, -16, -1}, {21, 2044, 163, 0, 0, 1, 1, -16, -1}, {50, 2560, 240, 0, 0, 1, 1, -16, -1}};
                break;
            case 3:
                result = new int[][] {{51, 1280, 0, 0, 0, 1, 1, -16, -1}};
                break;
            case 4:
                // Kind 30 rows have a tenth entry of 4 or 5. These are the two sub values that
                // createLevelObject distinguishes for kind 30. Kind 31 rows have nine entries.
                result = new int[][] {{30, 300, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 350, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 400, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 600, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 620, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 700, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 720, 225, 0, 0, 1, 1, -16, -1, 5}, {31, 1040, 180, 0, 0, 1, 1, -16, -1}, {30, 1000, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1080, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1090, 225, 0, 0, 1, 1, -16, -1, 5}, {30, 1140, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1180, 225, 0, 0, 1, 1, -16, -1, 5}, {31, 1275, 180, 0, 0, 1, 1, -16, -1}, {30, 1300, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1320, 225, 0, 0, 1, 1, -16, -1, 5}};
                break;
            case 5:
                result = new int[][] {{20, 500, 225, 0, 0, 1, 1, -16, -1}};
                break;
            case 6:
                // Rows are not sorted by x. Here 700 comes before 650, and a kind 31 row at 1400
                // comes last.
                result = new int[][] {{30, 300, 225, 0, 0, 1, 1, -16, -1, 4}, {31, 350, 180, 0, 0, 1, 1, -16, -1}, {30, 700, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 650, 225, 0, 0, 1, 1, -16, -1, 4}, {31, 600, 180, 0, 0, 1, 1, -16, -1}, {31, 1050, 180, 0, 0, 1, 1, -16, -1}, {30, 1000, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1100, 225, 0, 0, 1, 1, -16, -1, 5}, {31, 1100, 180, 0, 0, 1, 1, -16, -1}, {31, 1450, 180, 0, 0, 1, 1, -16, -1}, {30, 1450, 225, 0, 0, 1, 1, -16, -1, 5}, {30, 1500, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1530, 225, 0, 0, 1, 1, -16, -1, 5}, {31, 1400, 180, 0, 0, 1, 1, -16, -1}};
                break;
            case 7:
                result = new int[][] {{30, 1550, 231, 0, 0, 1, 1, -16, -1, 5}, {30, 1500, 231, 0, 0, 1, 1, -16, -1, 4}, {30, 1450, 231, 0, 0, 1, 1, -16, -1, 4}, {31, 1400, 180, 0, 0, 1, 1, -16, -1}, {52, 1900, 231, 0, 0, 1, 1, -16, -1}};
                break;
            case 8:
                // Stage 8 mixes kinds 40 and 41, again out of x order (1050 before 1040), and ends
                // with one row each of kinds 53, 54 and 55.
                result = new int[][] {{40, 250, 260, 0, 0, 1, 1, -16, -1}, {41, 290, 260, 0, 0, 1, 1, -16, -1}, {40, 350, 260, 0, 0, 1, 1, -16, -1}, {41, 390, 260, 0, 0, 1, 1, -16, -1}, {40, 650, 260, 0, 0, 1, 1, -16, -1}, {41, 670, 260, 0, 0, 1, 1, -16, -1}, {40, 700, 260, 0, 0, 1, 1, -16, -1}, {41, 730, 260, 0, 0, 1, 1, -16, -1}, {40, 750, 260, 0, 0, 1, 1, -16, -1}, {40, 1050, 260, 0, 0, 1, 1, -16, -1}, {41, 1040, 260, 0, 0, 1, 1, -16, -1}, {40, 1150, 260, 0, 0, 1, 1, -16, -1}, {41, 1160, 260, 0, 0, 1, 1, -16, -1}, {40, 1100, 260, 0, 0, 1, 1, -16, -1}, {41, 1120, 260, 0, 0, 1, 1, -16, -1}, {53, 1450, 260, 0, 0, 1, 1, -16, -1}, {54, 1430, 263, 0, 0, 1, 1, -16, -1}, {55, 1460, 266, 0, 0, 1, 1, -16, -1}};
                break;
        }
        return result;
    }

    public static void setupStage(int stage, Camera cam) {
        // The index is reset before the switch, so it returns to 0 even for a stage with no case,
        // while Camera's bounds and triggers keep whatever the previous call set.
        Camera.currentIndex = 0;
        switch(stage) {
            case 2:
                // Stage 2 bounds rows hold four coordinates plus a fifth value of 16, 15, -15 or
                // -1. The later rows start at x 1758 and then 2709.
                Camera.bounds = new int[][] {{0, 0, 1800, 522, 16}, {0, 0, 2800, 522, 15}, {0, 0, 2800, 522, 16}, {1758, 4, 2100, 324, 16}, {1758, 4, 2745, 324, 16}, {1758, 4, 2900, 324, 16}, {1758, 4, 3500, 324, -15}, {2709, 4, 5000, 522, -1}};
                // Trigger rows come in two shapes, told apart by the first entry. A row starting
                // with 1 carries four rectangle coordinates, and a row starting with 0 carries a
                // single number.
                Camera.triggers = new int[][] {{1, 1600, 0, 1800, 522}, {1, 1600, 0, 1800, 200}, {1, 1850, 0, 1900, 320}, {0, 2}, {0, 1}, {1, 2745, 0, 3000, 320}, {1, 2760, 245, 3000, 320}};
                break;
            case 3:
                // Stage 3 has one bounds row of only four values and explicitly clears the
                // triggers, unlike stages with no case, which leave the old triggers in place.
                Camera.bounds = new int[][] {{0, -200, 320, 1200}};
                Camera.triggers = null;
                break;
            case 4:
                // Stages 4, 6 and 8 alternate bounds rows ending in -1 and 16, and their triggers
                // alternate 0-rows and 1-rows in the same way. Here the 0-rows carry 3, 4, 6 and
                // 3.
                Camera.bounds = new int[][] {{0, 0, 400, 320, -1}, {0, 0, 800, 320, 16}, {400, 0, 800, 320, -1}, {400, 0, 1200, 320, 16}, {800, 0, 1200, 320, -1}, {800, 0, 1380, 320, 16}, {1000, 0, 1380, 320, -1}, {1000, 0, 1380, 320, 16}};
                Camera.triggers = new int[][] {{0, 3}, {1, 400, 0, 450, 320}, {0, 4}, {1, 800, 0, 850, 320}, {0, 6}, {1, 1000, 0, 1250, 320}, {0, 3}, {1, 1600, 0, 1650, 320}};
                break;
            case 5:
                // Stage 5 bounds rows also have only four values. The middle row narrows x to the
                // range 264 to 624.
                Camera.bounds = new int[][] {{0, 0, 2700, 320}, {264, 0, 624, 320}, {0, 0, 2700, 320}};
                Camera.triggers = new int[][] {{1, 450, 0, 470, 320}, {0, 1}};
                break;
            case 6:
                Camera.bounds = new int[][] {{0, 0, 400, 320, -1}, {0, 0, 800, 320, 16}, {400, 0, 800, 320, -1}, {400, 0, 1200, 320, 16}, {800, 0, 1200, 320, -1}, {800, 0, 1600, 320, 16}, {1200, 0, 1600, 320, -1}, {1200, 0, 1800, 320, 16}, {1600, 0, 1800, 320, -1}};
                Camera.triggers = new int[][] {{0, 2}, {1, 400, 0, 450, 320}, {0, 3}, {1, 800, 0, 850, 320}, {0, 4}, {1, 1200, 0, 1250, 320}, {0, 5}, {1, 1600, 0, 1650, 320}};
                break;
            case 7:
                // Stage 7 bounds start at x 1260, not 0, and its single 1-row trigger spans x 1550
                // to 1650.
                Camera.bounds = new int[][] {{1260, 0, 1550, 320, -1}, {1260, 0, 2000, 320, 16}, {1550, 0, 2000, 320, -1}};
                Camera.triggers = new int[][] {{0, 4}, {1, 1550, 0, 1650, 320}};
                break;
            case 8:
                Camera.bounds = new int[][] {{0, 0, 400, 320, -1}, {0, 0, 800, 320, 16}, {400, 0, 800, 320, -1}, {400, 0, 1200, 320, 16}, {800, 0, 1200, 320, -1}, {800, 0, 1800, 320, 16}, {1200, 0, 1800, 320, -1}};
                Camera.triggers = new int[][] {{0, 4}, {1, 400, 0, 450, 320}, {0, 10}, {1, 800, 0, 850, 320}, {0, 12}, {1, 1200, 0, 1250, 320}, {0, 3}, {1, 1600, 0, 1650, 320}};
                break;
        }
    }

    // Per-stage rectangle tables
    public static final int[][] getBonusTable(int stage) {
        // Only stages 2 and 3 have rows, and each holds four coordinates followed by a fifth
        // value. Every other stage returns null.
        int[][] result = null;
        switch(stage) {
            case 2:
                result = new int[][] {{2890, 400, 3000, 457, 0}};
                break;
            case 3:
                // This rectangle covers 0 to 320 on both axes and carries 3 in its fifth entry,
                // whereas stage 2's row carries 0.
                result = new int[][] {{0, 0, 320, 320, 3}};
                break;
        }
        return result;
    }


    // Returns 1 for stage 2, 0 for stage 5, otherwise -1
    public static int getModeFlag(int stage) {
        int result = -1;
        switch (stage) {
            case 2:
                result = 1;
                break;
            case 5:
                result = 0;
                break;
        }
        return result;
    }

    public static int[][] getEmptyTable(int stage) {
        int[][] result = null;
        // The switch has no cases, so this returns null for every stage.
        switch (stage) {
        }
        return result;
    }

}
