/*
 * Holds fixed game configuration: the screen size and font metrics set when the class loads, enemy
 * construction by type code, and per-stage tables for spawns, camera areas, events and gates, plus
 * many named numeric constants and global boolean flags. The stage number passed to getSpawnData,
 * loadLayout, getGateData and getBlocks selects a hard-coded table. createEnemy turns a type code,
 * such as the ones leading the spawn rows, into a configured enemy. loadLayout writes straight
 * into Level's static fields instead of returning data, so callers read Level.cameraBounds and
 * Level.events afterwards. Besides the font, the mutable state is the public flags and those Level
 * fields.
 */
import javax.microedition.lcdui.Font;

public class GameConfig {

    public static final short screenWidth;
    public static final short screenHeight;

    public static Font font;

    static {
        // Fixed 320 by 240 values; the blank finals must be assigned exactly once, and this static
        // block is where that happens.
        screenWidth = (short)320;
        screenHeight = (short)240;
        // In MIDP these arguments are the system face (0), plain style (0) and small size (8).
        font = Font.getFont(0, 0, 8);
    }

    public static final byte fontHeight;

    static {
        // The byte cast keeps only the low 8 bits, so a font taller than 127 pixels would wrap to
        // a negative height.
        fontHeight = (byte)GameConfig.font.getHeight();
    }

    /**
     * Package-private short codes; unlike the public constants below, only classes in the same
     * package can reach them.
     */
    static final short typeNone = -1;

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

    static final short typeNegTen = -10;

    static final short typeTwentyTwo = 22;

    public static final short negSixteen = -16;

    public static final short sixteen = 16;

    public static final short fifteen = 15;

    public static final short negFifteen = -15;

    public static final short negOne = -1;

    public static final short zero = 0;

    public static final short thousand = 1000;

    public static final short one = 1;

    public static final short two = 2;

    public static final short three = 3;

    public static final short four = 4;

    public static final short five = 5;

    public static final short six = 6;

    public static final short seven = 7;

    public static final short eight = 8;

    public static final short nine = 9;

    public static final short ten = 10;

    public static final short eleven = 11;

    public static final short twelve = 12;

    public static final short thirteen = 13;

    public static final short fourteen = 14;

    public static final short fifteenAlt = 15;

    public static final short sixteenAlt = 16;

    public static final short seventeen = 17;

    public static final short eighteen = 18;

    public static final short nineteen = 19;

    public static final short twenty = 20;

    public static final short twentyOne = 21;

    public static final short twentyTwo = 22;

    public static final short twentyThree = 23;

    public static final short twentyFour = 24;

    public static final short twentyFive = 25;

    public static final short thirtyFive = 35;

    public static final short thirtySix = 36;

    public static final short thirtySeven = 37;

    public static final short thirtyEight = 38;

    public static final short thirtyNine = 39;

    /**
     * Global mutable switches, all false at class load; any class can set them, so their values
     * depend on call history rather than on this class.
     */
    public static boolean flagR = false;

    public static boolean flagT = false;

    public static boolean flagX = false;

    public static boolean flagAo = false;

    public static boolean flagW = false;

    public static boolean flagH = false;

    public static boolean flagD = false;

    /**
     * Delegates to Util.randomRange with bounds 2 and 3; whether 3 itself can come back depends on
     * that method.
     */
    public static int randomSmall() {
        return Util.randomRange(2, 3);
    }

    // Builds the enemy for the given type code; unknown types give null.
    public static GameObject createEnemy(final int type, final int x, final int y, final short flags, final short initVX, final short initVY, final int data) {
        // Typed as Enemy so that setVelocity can be called whichever branch ran, then returned as
        // a GameObject.
        Enemy enemy = null;
        int[][] hitbox = null;
        // Each branch builds a stats array and a list of five-int hitbox rows; the 0, 0, 1
        // constructor arguments are the same for every type.
        switch (type) {
            case 80: {
                final int[] stats = { 30, 0, 0, 240, 20, 20, 20, 20, 5 };
                hitbox = new int[][] { { 5, -10, -26, 20, 26 } };
                enemy = new BasicEnemy(Sprites.getSprite(80), type, x, y, 0, 0, 1, stats, hitbox, flags);
                break;
            }
            case 20: {
                final int[] stats = { 100, 50, 3, 80, 15, 45, 8, 45, 2 };
                hitbox = new int[][] { { 1, -4, -27, 38, 15 } };
                enemy = new BasicEnemy(Sprites.getSprite(20), type, x, y, 0, 0, 1, stats, hitbox, flags);
                break;
            }
            case 30: {
                // For type 30, data picks a variant: 5 gives a first entry of 50 and a ninth entry
                // of 3, and any other value gives 80 and 6. data is also appended as a tenth
                // entry, so the stats array carries it.
                final int damage = data == 5 ? 50 : 80;
                final int[] stats = { damage, 50, 3, 180, 15, 45, 8, 45, (data == 5) ? 3 : 6, data };
                hitbox = new int[][] { { 4, -4, -60, 100, 60 } };
                enemy = new BasicEnemy(Sprites.getSprite(30), type, x, y, 0, 0, 1, stats, hitbox, flags);
                break;
            }
            case 31: {
                final int[] stats = { 80, 50, 3, 100, 20, -45, 20, 40, 2 };
                hitbox = new int[][] { { 2, -20, 0, 40, 50 } };
                enemy = new BasicEnemy(Sprites.getSprite(31), type, x, y, 0, 0, 1, stats, hitbox, flags);
                break;
            }
            case 40: {
                // Types 40 and 41 append data unchanged as a tenth entry without branching on it;
                // the other BasicEnemy types have nine entries and ignore data.
                final int[] stats = { 150, 50, 3, 180, 10, 40, 8, 40, 2, data };
                hitbox = new int[][] { { 4, 0, -50, 30, 50 } };
                enemy = new BasicEnemy(Sprites.getSprite(40), type, x, y, 0, 0, 1, stats, hitbox, flags);
                break;
            }
            case 41: {
                final int[] stats = { 180, 50, 3, 180, 20, 30, 20, 30, 1, data };
                hitbox = new int[][] { { 4, 0, -60, 36, 60 } };
                enemy = new BasicEnemy(Sprites.getSprite(41), type, x, y, 0, 0, 1, stats, hitbox, flags);
                break;
            }
            case 21: {
                final int[] stats = { 150, 0, 0, 90, 27, 60, 18, 60, 5 };
                hitbox = new int[][] { { 5, -13, -102, 77, 79 } };
                enemy = new BasicEnemy(Sprites.getSprite(21), type, x, y, 0, 0, 1, stats, hitbox, flags);
                break;
            }
            case 22: {
                final int[] stats = { 100, 0, 3, 120, 25, 19, 25, 19, 3 };
                hitbox = new int[][] { { 20, -25, -19, 50, 19 } };
                enemy = new BasicEnemy(Sprites.getSprite(22), type, x, y, 0, 0, 1, stats, hitbox, flags);
                break;
            }
            // Only the boss and squad constructors take no flags, so flags passed for types 50 and
            // 53–55 are dropped. Type 50 gets three hitbox rows where the basic types get one.
            case 50: {
                final int[] stats = { 700, 0, 5, 200, 15, 50, 10, 60, 4 };
                hitbox = new int[][] { { 30, 0, -50, 44, 14 }, { 20, 0, -50, 80, 14 }, { 80, 0, -71, 62, 71 } };
                enemy = new BossEnemy(Sprites.getSprite(50), type, x, y, 0, 0, 1, stats, hitbox);
                break;
            }
            // The three squad codes share stats and hitboxes and differ only in the sprite,
            // fetched by the type itself so that each code gets its own.
            case 53:
            case 54:
            case 55: {
                final int[] stats = { 600, 50, 5, 180, 20, 45, 15, 40, 8 };
                hitbox = new int[][] { { 8, -4, -40, 24, 40 }, { 10, 20, -40, 50, 40 } };
                enemy = new SquadEnemy(Sprites.getSprite(type), type, x, y, 0, 0, 1, stats, hitbox);
                break;
            }
        }
        // Unknown codes leave enemy null; skipping setVelocity then lets the method return null
        // instead of throwing.
        if (enemy != null) {
            enemy.setVelocity(initVX, initVY);
        }
        return enemy;
    }

    // Each row starts with an enemy type and its x, y position; some rows carry a trailing variant value.
    public static final int[][] getSpawnData(final int m) {
        // Stages other than 2, 4, 5, 6, 7 and 8 return null, so callers get no table for them. The
        // rows are allocated afresh on each call, so changing them does not affect later calls.
        int[][] data = null;
        switch (m) {
            case 2: {
                data = new int[][] { { 20, 638, 451, 0, 0, 1, 1, -16, -1 }, { 20, 700, 451, 0, 0, 1, 1, -16, -1 }, { 20, 800, 451, 0, 0, 1, 1, -16, -1 }, { 22, 1157, 451, 0, 0, 1, 1, -16, -1 }, { 20, 1261, 451, 0, 0, 1, 1, -16, -1 }, { 22, 1317, 451, 0, 0, 1, 1, -16, -1 }, { 20, 1380, 451, 0, 0, 1, 1, -16, -1 }, { 20, 1443, 451, 0, 0, 1, 1, -16, -1 }, { 20, 1489, 451, 0, 0, 1, 1, -16, -1 }, { 20, 1517, 451, 0, 0, 1, 1, -16, -1 }, { 80, 200, 380, 0, 0, 1, 1, 16, -1 }, { 20, 1950, 163, 0, 0, 1, 1, -16, -1 }, { 20, 2044, 163, 0, 0, 1, 1, -16, -1 }, { 50, 2560, 240, 0, 0, 1, 1, -16, -1 } };
                break;
            }
            case 4: {
                // Type-30 rows end in 4 or 5, and 5 is the one value that createEnemy's type-30
                // branch tests for.
                data = new int[][] { { 30, 300, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 350, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 400, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 600, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 620, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 700, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 720, 225, 0, 0, 1, 1, -16, -1, 5 }, { 31, 1040, 180, 0, 0, 1, 1, -16, -1 }, { 30, 1000, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1080, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1090, 225, 0, 0, 1, 1, -16, -1, 5 }, { 30, 1140, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1180, 225, 0, 0, 1, 1, -16, -1, 5 }, { 31, 1275, 180, 0, 0, 1, 1, -16, -1 }, { 30, 1300, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1320, 225, 0, 0, 1, 1, -16, -1, 5 } };
                break;
            }
            case 5: {
                data = new int[][] { { 20, 500, 225, 0, 0, 1, 1, -16, -1 } };
                break;
            }
            case 6: {
                data = new int[][] { { 30, 300, 225, 0, 0, 1, 1, -16, -1, 4 }, { 31, 350, 180, 0, 0, 1, 1, -16, -1 }, { 30, 700, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 650, 225, 0, 0, 1, 1, -16, -1, 4 }, { 31, 600, 180, 0, 0, 1, 1, -16, -1 }, { 31, 1050, 180, 0, 0, 1, 1, -16, -1 }, { 30, 1000, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1100, 225, 0, 0, 1, 1, -16, -1, 5 }, { 31, 1100, 180, 0, 0, 1, 1, -16, -1 }, { 31, 1450, 180, 0, 0, 1, 1, -16, -1 }, { 30, 1450, 225, 0, 0, 1, 1, -16, -1, 5 }, { 30, 1500, 225, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1530, 225, 0, 0, 1, 1, -16, -1, 5 }, { 31, 1400, 180, 0, 0, 1, 1, -16, -1 } };
                break;
            }
            case 7: {
                data = new int[][] { { 30, 1550, 231, 0, 0, 1, 1, -16, -1, 5 }, { 30, 1500, 231, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1450, 231, 0, 0, 1, 1, -16, -1, 4 }, { 31, 1400, 180, 0, 0, 1, 1, -16, -1 }, { 30, 1850, 231, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1860, 231, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1910, 231, 0, 0, 1, 1, -16, -1, 5 }, { 30, 1920, 231, 0, 0, 1, 1, -16, -1, 5 }, { 30, 1970, 231, 0, 0, 1, 1, -16, -1, 4 }, { 30, 1980, 231, 0, 0, 1, 1, -16, -1, 4 } };
                break;
            }
            case 8: {
                // The last three rows place squad codes 53, 54 and 55 together at x 1430–1460,
                // with y stepped by 3.
                data = new int[][] { { 40, 250, 260, 0, 0, 1, 1, -16, -1 }, { 41, 290, 260, 0, 0, 1, 1, -16, -1 }, { 40, 350, 260, 0, 0, 1, 1, -16, -1 }, { 41, 390, 260, 0, 0, 1, 1, -16, -1 }, { 40, 650, 260, 0, 0, 1, 1, -16, -1 }, { 41, 670, 260, 0, 0, 1, 1, -16, -1 }, { 40, 700, 260, 0, 0, 1, 1, -16, -1 }, { 41, 730, 260, 0, 0, 1, 1, -16, -1 }, { 40, 750, 260, 0, 0, 1, 1, -16, -1 }, { 40, 1050, 260, 0, 0, 1, 1, -16, -1 }, { 41, 1040, 260, 0, 0, 1, 1, -16, -1 }, { 40, 1150, 260, 0, 0, 1, 1, -16, -1 }, { 41, 1160, 260, 0, 0, 1, 1, -16, -1 }, { 40, 1100, 260, 0, 0, 1, 1, -16, -1 }, { 41, 1120, 260, 0, 0, 1, 1, -16, -1 }, { 53, 1450, 260, 0, 0, 1, 1, -16, -1 }, { 54, 1430, 263, 0, 0, 1, 1, -16, -1 }, { 55, 1460, 266, 0, 0, 1, 1, -16, -1 } };
                break;
            }
        }
        return data;
    }

    // Fills the level's area and event tables for the given stage; other stages leave them unchanged.
    public static void loadLayout(final int i, final Level level) {
        // The reset comes before the switch, so even an unknown stage restarts event progress
        // while keeping the previous stage's tables.
        Level.eventIndex = 0;
        switch (i) {
            case 2: {
                // cameraBounds rows hold four coordinates, and most carry a fifth value; the rows
                // for stages 3 and 5 have only four entries, so the fifth is absent there.
                Level.cameraBounds = new int[][] { { 0, 0, 1800, 522, 16 }, { 0, 0, 2800, 522, 15 }, { 0, 0, 2800, 522, 16 }, { 1758, 4, 2100, 324, 16 }, { 1758, 4, 2745, 324, 16 }, { 1758, 4, 2900, 324, 16 }, { 1758, 4, 3500, 324, -15 }, { 2709, 4, 5000, 522, -1 } };
                // Event rows come in two shapes: a leading 0 followed by one number, or a leading
                // 1 followed by four coordinates. The first entry tells them apart.
                Level.events = new int[][] { { 1, 1600, 0, 1800, 522 }, { 1, 1600, 0, 1800, 200 }, { 1, 1850, 0, 1900, 320 }, { 0, 2 }, { 0, 1 }, { 1, 2745, 0, 3000, 320 }, { 1, 2760, 245, 3000, 320 } };
                return;
            }
            case 3: {
                Level.cameraBounds = new int[][] { { 0, -200, 320, 1200 } };
                // Stage 3 sets events to null rather than to an empty array.
                Level.events = null;
                return;
            }
            case 4: {
                Level.cameraBounds = new int[][] { { 0, 80, 400, 320, -1 }, { 0, 80, 800, 320, 16 }, { 400, 80, 800, 320, -1 }, { 400, 80, 1200, 320, 16 }, { 800, 80, 1200, 320, -1 }, { 800, 80, 1380, 320, 16 }, { 1000, 80, 1380, 320, -1 }, { 1000, 80, 1380, 320, 16 } };
                Level.events = new int[][] { { 0, 3 }, { 1, 400, 80, 450, 320 }, { 0, 4 }, { 1, 800, 80, 850, 320 }, { 0, 6 }, { 1, 1000, 80, 1250, 320 }, { 0, 3 }, { 1, 1600, 80, 1650, 320 } };
                return;
            }
            case 5: {
                Level.cameraBounds = new int[][] { { 0, 80, 2700, 320 }, { 264, 80, 624, 320 }, { 0, 80, 2700, 320 } };
                Level.events = new int[][] { { 1, 450, 80, 470, 320 }, { 0, 1 } };
                return;
            }
            case 6: {
                Level.cameraBounds = new int[][] { { 0, 80, 400, 320, -1 }, { 0, 80, 800, 320, 16 }, { 400, 80, 800, 320, -1 }, { 400, 80, 1200, 320, 16 }, { 800, 80, 1200, 320, -1 }, { 800, 80, 1600, 320, 16 }, { 1200, 80, 1600, 320, -1 }, { 1200, 80, 1800, 320, 16 }, { 1600, 80, 1800, 320, -1 } };
                Level.events = new int[][] { { 0, 2 }, { 1, 400, 80, 450, 320 }, { 0, 3 }, { 1, 800, 80, 850, 320 }, { 0, 4 }, { 1, 1200, 80, 1250, 320 }, { 0, 5 }, { 1, 1600, 80, 1650, 320 } };
                return;
            }
            case 7: {
                Level.cameraBounds = new int[][] { { 1230, 80, 1550, 320, -1 }, { 1230, 80, 2000, 320, 16 }, { 1550, 80, 2000, 320, -1 } };
                Level.events = new int[][] { { 0, 4 }, { 1, 1550, 80, 1650, 320 } };
                return;
            }
            case 8: {
                Level.cameraBounds = new int[][] { { 0, 80, 400, 320, -1 }, { 0, 80, 800, 320, 16 }, { 400, 80, 800, 320, -1 }, { 400, 80, 1200, 320, 16 }, { 800, 80, 1200, 320, -1 }, { 800, 80, 1800, 320, 16 }, { 1200, 80, 1800, 320, -1 } };
                // This last case has no return, which changes nothing because it already sits at
                // the end of the switch.
                Level.events = new int[][] { { 0, 4 }, { 1, 400, 80, 450, 320 }, { 0, 10 }, { 1, 800, 80, 850, 320 }, { 0, 12 }, { 1, 1200, 80, 1250, 320 }, { 0, 3 }, { 1, 1600, 80, 1650, 320 } };
            }
        }
    }

    /**
     * Only stages 2 and 3 have gate rows, each a rectangle plus a fifth value; every other stage
     * gives null.
     */
    public static int[][] getGateData(final int m) {
        int[][] data = null;
        switch (m) {
            case 2: {
                data = new int[][] { { 2890, 400, 3000, 457, 0 } };
                break;
            }
            case 3: {
                data = new int[][] { { 0, 0, 320, 320, 3 } };
                break;
            }
        }
        return data;
    }

    /**
     * Maps stage 2 to 1 and stage 5 to 0; every other value returns -1.
     */
    public static int getMode(final int t) {
        int mode = -1;
        switch (t) {
            case 2: {
                mode = 1;
                break;
            }
            case 5: {
                mode = 0;
                break;
            }
        }
        return mode;
    }

    /**
     * Returns null whatever stage is given.
     */
    public static int[][] getBlocks(final int m) {
        return null;
    }

    /**
     * Tier boundaries: exactly 0 gives 0, 1 to 99 and any negative value give 1, 100–149 give 2,
     * 150–199 give 3, and 200 and up give 4. For example, 150 fails the < 150 test and returns 3.
     */
    public static final int levelTier(int accuracy) {
        if (accuracy == 0) {
            return 0;
        }
        if (accuracy < 100) {
            return 1;
        }
        if (accuracy < 150) {
            return 2;
        }
        if (accuracy < 200) {
            return 3;
        }
        if (accuracy >= 200) {
            return 4;
        }
        return -1;
    }

    /**
     * Uses the same 200 threshold as levelTier's top tier, so isMaxLevel(a) is true exactly when
     * levelTier(a) returns 4.
     */
    public static final boolean isMaxLevel(final int accuracy) {
        return accuracy >= 200;
    }

    public static final byte twelveByte = 12;

    /**
     * A single shared zero-length array; it has no elements, so no caller can change its contents,
     * and one instance can serve every caller.
     */
    public static final short[] emptyShorts = new short[0];

    public static final short twentyS = 20;

    public static final short twentyOneS = 21;

    public static final short twentyTwoS = 22;

    public static final short twentyThreeS = 23;

    public static final short thirty = 30;

    public static final short thirtyOne = 31;

    public static final short thirtyThree = 33;

    public static final short thirtyFour = 34;

    public static final short fifty = 50;

    public static final short eighty = 80;

    /**
     * Byte and int counterparts of the small values above, for places that expect those types
     * without a cast.
     */
    public static final byte oneB = 1;

    public static final byte thirtyB = 30;

    public static final byte fiveB = 5;

    public static final byte negOneB = -1;

    public static final byte zeroB = 0;

    public static final byte oneC = 1;

    public static final byte twoB = 2;

    public static final byte threeB = 3;

    public static final byte fourB = 4;

    public static final int fourI = 4;

    public static final int fiveI = 5;

    public static final byte zeroC = 0;

    public static final byte oneD = 1;
}
