/*
 * Holds shared tuning values, global option flags and hard-coded level tables, and builds the
 * actors those tables describe. A loader calls loadLevelLayout to fill LevelView's static stage
 * and trigger tables, and getLevelEntries to get one spawn row per actor; the first value of each
 * row is a type code that matches a case in createLevel. createLevel turns a type code, position,
 * move value and state pair into an Enemy, Monster or Npc with its own stat array and collision
 * boxes. scoreToTier and isMaxTier bucket a score by the same bounds.
 */
import javax.microedition.lcdui.Font;

/**
 * Static constants and data tables for levels and enemies.
 */
public class GameTables {
    public static final short ITEM_SLOT_A = 176;
    public static final short ITEM_SLOT_B = 208;
    /**
     * Public and not final, so any class can change this shared value at run time.
     */
    public static int baseSpacing = 48;
    /**
     * With MIDP's constants, 0 and 0 select the system face in plain style, and 8 selects the
     * small size.
     */
    public static Font font = Font.getFont(0, 0, 8);
    /**
     * Reading a static field through a null reference never dereferences it, so no
     * NullPointerException is thrown. Static initializers run in text order, so font is already
     * set here. The cast to byte wraps any height above 127.
     */
    public static final byte fontHeight = (byte) ((GameTables) null).font.getHeight();
    static final short NO_TARGET = -1;
    static final short STATE_TWO = 2;
    static final short STATE_THREE = 3;
    static final short STATE_FOUR = 4;
    static final short STATE_FIVE = 5;
    static final short STATE_SIX = 6;
    static final short LEVEL_FOURTEEN = 14;
    static final short LEVEL_FIFTEEN = 15;
    static final short LEVEL_SIXTEEN = 16;
    static final short LEVEL_EIGHTEEN = 18;
    static final short LEVEL_TWENTY = 20;
    static final short LEVEL_TWENTY_ONE = 21;
    static final short OFFSET_NEG_TEN = -10;
    static final short LEVEL_TWENTY_TWO = 22;
    public static final short OFFSET_NEG_SIXTEEN = -16;
    public static final short OFFSET_SIXTEEN = 16;
    public static final short OFFSET_FIFTEEN = 15;
    public static final short OFFSET_NEG_FIFTEEN = -15;
    public static final short NO_VALUE = -1;
    public static final short ZERO_VALUE = 0;
    public static final short LIMIT_THOUSAND = 1000;
    public static final short KIND_ONE = 1;
    public static final short KIND_TWO = 2;
    public static final short KIND_THREE = 3;
    public static final short KIND_FOUR = 4;
    public static final short KIND_FIVE = 5;
    public static final short KIND_SIX = 6;
    public static final short KIND_SEVEN = 7;
    public static final short KIND_EIGHT = 8;
    public static final short KIND_NINE = 9;
    public static final short KIND_TEN = 10;
    public static final short KIND_ELEVEN = 11;
    public static final short KIND_TWELVE = 12;
    public static final short KIND_THIRTEEN = 13;
    public static final short KIND_FOURTEEN = 14;
    public static final short KIND_FIFTEEN = 15;
    public static final short KIND_SIXTEEN = 16;
    public static final short KIND_SEVENTEEN = 17;
    public static final short KIND_EIGHTEEN = 18;
    public static final short KIND_NINETEEN = 19;
    public static final short KIND_TWENTY = 20;
    public static final short KIND_THIRTY_FIVE = 35;
    public static final short KIND_THIRTY_SIX = 36;
    public static final short KIND_THIRTY_EIGHT = 38;
    public static final short KIND_THIRTY_NINE = 39;
    /**
     * Mutable global flags that every class shares, all false until something sets them.
     */
    public static boolean soundEnabled = false;
    public static boolean pauseRequested = false;
    public static boolean thirdOption = false;
    public static boolean fourthOption = false;
    public static boolean fifthOption = false;
    public static boolean sixthOption = false;
    public static boolean seventhOption = false;
    public static final byte DIFFICULTY_DEFAULT = 12;
    /**
     * One shared zero-length array, so callers can return an empty result without allocating a new
     * one.
     */
    public static final short[] EMPTY_SHORTS = new short[0];
    public static final short TIER_TWENTY = 20;
    public static final short TIER_TWENTY_THREE = 23;
    public static final short TIER_THIRTY = 30;
    public static final short TIER_THIRTY_THREE = 33;
    public static final short TIER_THIRTY_FOUR = 34;
    public static final short TIER_FIFTY = 50;
    public static final byte MODE_ONE = 1;
    public static final byte MODE_TEN = 10;
    public static final byte MODE_FIVE = 5;
    public static final byte MODE_NONE = -1;
    public static final byte MODE_ZERO = 0;
    public static final byte MODE_ONE_ALT = 1;
    public static final byte MODE_TWO = 2;
    public static final byte MODE_THREE = 3;
    public static final byte MODE_FOUR = 4;
    public static final int LAYER_FOUR = 4;
    public static final int LAYER_FIVE = 5;
    public static final byte TYPE_ZERO = 0;
    public static final byte TYPE_ONE = 1;
    
    /**
     * A new value comes from GameUtils.randomRange with bounds 2 and 3 on each call, rather than
     * from a fixed constant.
     */
    public static int defaultSeed() {
        return GameUtils.randomRange(2, 3);
    }

    /**
     * Bands are checked in ascending order, so the first bound that matches wins. For example, 0
     * gives 0, 99 gives 1, 120 gives 2, 199 gives 3 and 200 or more gives 4. A negative score is
     * not 0 and is below 100, so it gives 1.
     */
    public static final int scoreToTier(int score) {
        if (score == 0) {
            return 0;
        } else {
            if (score < 100) {
                return 1;
            } else {
                if (score < 150) {
                    return 2;
                } else {
                    if (score < 200) {
                        return 3;
                    } else {
                        if (score >= 200) {
                            return 4;
                        }
                        else {
                            return -1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true exactly when the argument is 200 or more, the same bound at which scoreToTier
     * moves into its top band.
     */
    public static final boolean isMaxTier(int tier) {
        if (tier >= 200) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Each case builds a stat array and one or more collision boxes of five ints, constructs the
     * actor, and then applies setState with mainState and subState. An unknown type code matches
     * no case, so actx stays null and the method returns null. The return type is Sprite while
     * actx is an Actor2, so Actor2 has to be assignable to Sprite for this to compile.
     */
    public static Sprite createLevel(int type, int anchorX, int anchorY, short move, short mainState, short subState, int level) {
        Object act = null;
        int[][] collBoxCli = (int[][]) null;
        Actor2 actx = (Actor2) null;
        switch (type) {
            case 20:
                int[] aDefaultLevel = new int[]{100, 50, 3, 80, 15, 45, 8, 45, 2};
                collBoxCli = new int[][]{{1, -4, -27, 38, 15}};
                actx = new Enemy(SpriteCache.getSprite(20), 20, anchorX, anchorY, 0, 0, 1, aDefaultLevel, collBoxCli, move);
                actx.setState(mainState, subState);
                break;
            case 30:
                // Only types 30, 40 and 41 take level as a tenth stat value. For type 30, level 5
                // also changes the first and ninth values, giving 50 and 3 instead of 80 and 6.
                int[] aLevelSnow = new int[]{level == 5 ? 50 : 80, 50, 3, 180, 15, 45, 8, 45, level == 5 ? 3 : 6, level};
                collBoxCli = new int[][]{{4, -4, -60, 100, 60}};
                actx = new Enemy(SpriteCache.getSprite(30), 30, anchorX, anchorY, 0, 0, 1, aLevelSnow, collBoxCli, move);
                actx.setState(mainState, subState);
                break;
            case 40:
                int[] aLevelBangSpite = new int[]{150, 50, 3, 180, 10, 40, 8, 40, 2, level};
                collBoxCli = new int[][]{{4, 0, -50, 30, 50}};
                actx = new Enemy(SpriteCache.getSprite(40), 40, anchorX, anchorY, 0, 0, 1, aLevelBangSpite, collBoxCli, move);
                actx.setState(mainState, subState);
                break;
            case 41:
                int[] aLevelBossSprite = new int[]{180, 50, 3, 180, 20, 30, 20, 30, 1, level};
                collBoxCli = new int[][]{{4, 0, -60, 36, 60}};
                actx = new Enemy(SpriteCache.getSprite(41), 41, anchorX, anchorY, 0, 0, 1, aLevelBossSprite, collBoxCli, move);
                actx.setState(mainState, subState);
                break;
            case 50:
                int[] aLlevelMonsterSprite = new int[]{700, 0, 5, 200, 15, 50, 10, 60, 4};
                // Monster gets three boxes, and unlike Enemy it is not passed the move argument.
                int[][] bLevelMonsterSprite = new int[][]{{30, 0, -50, 44, 14}, {20, 0, -50, 80, 14}, {80, 0, -71, 62, 71}};
                actx = new Monster(SpriteCache.getSprite(50), 50, anchorX, anchorY, 0, 0, 1, aLlevelMonsterSprite, bLevelMonsterSprite);
                actx.setState(mainState, subState);
                break;
            // Codes 53, 54 and 55 share one stat array and box set. The code itself is passed as
            // both the sprite key and the type, so each of these actors still loads its own
            // sprite.
            case 53:
            case 54:
            case 55:
                int[] aLevelSprite = new int[]{600, 50, 5, 180, 20, 45, 15, 40, 8};
                int[][] bLevelMainSprite = new int[][]{{8, -4, -40, 24, 40}, {10, 20, -40, 50, 40}};
                actx = new Npc(SpriteCache.getSprite(type), type, anchorX, anchorY, 0, 0, 1, aLevelSprite, bLevelMainSprite);
                actx.setState(mainState, subState);
        }

        return actx;
    }

    /**
     * Builds a new table on each call for levels 2, 4, 5, 6, 7 and 8, and returns null for any
     * other level, including 3, which does have a layout. Rows for levels 4, 6 and 7 have ten
     * values, with a trailing 4 or 5. Rows for levels 2, 5 and 8 have nine. Within a level the
     * rows are not sorted by their second value; in level 6, for example, 700 comes before 650.
     */
    public static final int[][] getLevelEntries(int level) {
        int[][] arr = (int[][]) null;
        switch (level) {
            case 2:
                arr = new int[][]{{20, 638, 451, 0, 0, 1, 1, -16, -1}, {20, 700, 451, 0, 0, 1, 1, -16, -1}, {20, 800, 451, 0, 0, 1, 1, -16, -1}, {20, 1261, 451, 0, 0, 1, 1, -16, -1}, {20, 1380, 451, 0, 0, 1, 1, -16, -1}, {20, 1443, 451, 0, 0, 1, 1, -16, -1}, {20, 1489, 451, 0, 0, 1, 1, -16, -1}, {20, 1517, 451, 0, 0, 1, 1, -16, -1}, {20, 1950, 163, 0, 0, 1, 1, -16, -1}, {20, 2044, 163, 0, 0, 1, 1, -16, -1}, {50, 2560, 240, 0, 0, 1, 1, -16, -1}};
                break;
            case 4:
                arr = new int[][]{{30, 300, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 350, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 400, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 600, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 620, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 700, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 720, 225, 0, 0, 1, 1, -16, -1, 5}, {30, 1000, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1080, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1090, 225, 0, 0, 1, 1, -16, -1, 5}, {30, 1140, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1180, 225, 0, 0, 1, 1, -16, -1, 5}, {30, 1300, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1320, 225, 0, 0, 1, 1, -16, -1, 5}};
                break;
            case 5:
                
                // Level 5 has a single type-20 row.
                int[][] arr2 = new int[][]{{20, 500, 225, 0, 0, 1, 1, -16, -1}};
                arr = arr2;
                break;
            case 6:
                arr = new int[][]{{30, 300, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 350, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 700, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 650, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 600, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1050, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1000, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1100, 225, 0, 0, 1, 1, -16, -1, 5}, {30, 1060, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1420, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1450, 225, 0, 0, 1, 1, -16, -1, 5}, {30, 1500, 225, 0, 0, 1, 1, -16, -1, 4}, {30, 1530, 225, 0, 0, 1, 1, -16, -1, 5}, {30, 1400, 225, 0, 0, 1, 1, -16, -1, 4}};
                break;
            case 7:
                arr = new int[][]{{30, 1550, 231, 0, 0, 1, 1, -16, -1, 5}, {30, 1500, 231, 0, 0, 1, 1, -16, -1, 4}, {30, 1450, 231, 0, 0, 1, 1, -16, -1, 4}, {30, 1520, 231, 0, 0, 1, 1, -16, -1, 5}, {30, 1850, 231, 0, 0, 1, 1, -16, -1, 4}, {30, 1860, 231, 0, 0, 1, 1, -16, -1, 4}, {30, 1910, 231, 0, 0, 1, 1, -16, -1, 5}, {30, 1920, 231, 0, 0, 1, 1, -16, -1, 5}, {30, 1970, 231, 0, 0, 1, 1, -16, -1, 4}, {30, 1980, 231, 0, 0, 1, 1, -16, -1, 4}};
                break;
            case 8:
                // Level 8 alternates codes 40 and 41, then ends with codes 53, 54 and 55, which
                // createLevel builds as Npc actors.
                arr = new int[][]{{40, 250, 260, 0, 0, 1, 1, -16, -1}, {41, 290, 260, 0, 0, 1, 1, -16, -1}, {40, 350, 260, 0, 0, 1, 1, -16, -1}, {41, 390, 260, 0, 0, 1, 1, -16, -1}, {40, 650, 260, 0, 0, 1, 1, -16, -1}, {41, 670, 260, 0, 0, 1, 1, -16, -1}, {40, 700, 260, 0, 0, 1, 1, -16, -1}, {41, 730, 260, 0, 0, 1, 1, -16, -1}, {40, 750, 260, 0, 0, 1, 1, -16, -1}, {40, 1050, 260, 0, 0, 1, 1, -16, -1}, {41, 1040, 260, 0, 0, 1, 1, -16, -1}, {40, 1150, 260, 0, 0, 1, 1, -16, -1}, {41, 1160, 260, 0, 0, 1, 1, -16, -1}, {40, 1100, 260, 0, 0, 1, 1, -16, -1}, {41, 1120, 260, 0, 0, 1, 1, -16, -1}, {53, 1450, 260, 0, 0, 1, 1, -16, -1}, {54, 1430, 263, 0, 0, 1, 1, -16, -1}, {55, 1460, 266, 0, 0, 1, 1, -16, -1}};
                break;
        }

        return arr;
    }

    /**
     * Works only through static fields: stageIndex is reset to 0 first, and then levelData and
     * triggers are replaced for the listed levels. For any other level, such as 5, the default
     * case keeps the previous level's levelData and triggers, even though stageIndex has already
     * been reset.
     */
    public static void loadLevelLayout(int level, LevelView active) {
        LevelView.stageIndex = 0;

        switch (level) {
            case 2:
                // Level 2 layout rows hold five values. Its trigger rows take two shapes: two
                // values starting with 0, or five values starting with 1.
                LevelView.levelData = new int[][]{{0, 0, 1800, 522, 16}, {0, 0, 2800, 522, 15}, {0, 0, 2800, 522, 16}, {1758, 4, 2100, 324, 16}, {1758, 4, 2745, 324, 16}, {1758, 4, 2780, 324, 16}, {1758, 4, 3500, 324, -15}, {2709, 4, 5000, 522, -1}};
                LevelView.triggers = new int[][]{{1, 1600, 0, 1800, 522}, {1, 1600, 0, 1800, 200}, {1, 1850, 0, 1900, 320}, {0, 2}, {0, 1}, {1, 2745, 0, 3000, 320}, {1, 2760, 245, 3000, 320}};
                break;
            case 3:
                // Level 3 has a single four-value layout row and a null trigger table, unlike the
                // five-value rows of the other levels.
                LevelView.levelData = new int[][]{{0, -200, 320, 1200}};
                LevelView.triggers = (int[][]) null;
                break;
            case 4:
                LevelView.levelData = new int[][]{{0, 82, 400, 290, -1}, {0, 82, 800, 290, 16}, {400, 82, 800, 290, -1}, {400, 82, 1200, 290, 16}, {800, 82, 1200, 290, -1}, {800, 82, 1380, 290, 16}, {1000, 82, 1380, 290, -1}, {1000, 82, 1380, 290, 16}};
                LevelView.triggers = new int[][]{{0, 3}, {1, 400, 0, 450, 320}, {0, 4}, {1, 800, 0, 850, 320}, {0, 5}, {1, 1000, 0, 1250, 320}, {0, 3}, {1, 1600, 0, 1650, 320}};
                break;
            case 6:
                LevelView.levelData = new int[][]{{0, 82, 400, 290, -1}, {0, 82, 800, 290, 16}, {400, 82, 800, 290, -1}, {400, 82, 1200, 290, 16}, {800, 82, 1200, 290, -1}, {800, 82, 1600, 290, 16}, {1200, 82, 1600, 290, -1}, {1200, 82, 1800, 290, 16}, {1600, 82, 1800, 290, -1}};
                LevelView.triggers = new int[][]{{0, 2}, {1, 400, 0, 450, 320}, {0, 3}, {1, 800, 0, 850, 320}, {0, 4}, {1, 1200, 0, 1250, 320}, {0, 5}, {1, 1600, 0, 1650, 320}};
                break;
            case 7:
                LevelView.levelData = new int[][]{{1260, 82, 1550, 290, -1}, {1260, 82, 2000, 290, 16}, {1550, 82, 2000, 290, -1}};
                // Level 7's layout starts at 1260 rather than 0, and its two trigger rows are the
                // shortest list among the levels.
                LevelView.triggers = new int[][]{{0, 4}, {1, 1550, 0, 1650, 320}};
                break;
            case 8:
                LevelView.levelData = new int[][]{{0, 82, 400, 290, -1}, {0, 82, 800, 290, 16}, {400, 82, 800, 290, -1}, {400, 82, 1200, 290, 16}, {800, 82, 1200, 290, -1}, {800, 82, 1800, 290, 16}, {1200, 82, 1800, 290, -1}};
                LevelView.triggers = new int[][]{{0, 4}, {1, 400, 0, 450, 320}, {0, 10}, {1, 800, 0, 850, 320}, {0, 12}, {1, 1200, 0, 1250, 320}, {0, 3}, {1, 1600, 0, 1650, 320}};
                break;
            default:
                break;
        }

    }

    /**
     * The switch has only a default case, so the result is null for every state.
     */
    public static int[][] getEmptyTable(int state) {
        int[][] sound = (int[][]) null;
        switch (state) {
            default:
                return sound;
        }
    }

}
