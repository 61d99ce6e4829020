/**
 * Holds named integer codes plus two groups of static fields: the digit and pound key codes, and
 * seven slot values. Constructing an instance with a color selector fills in the key codes and
 * then picks one of eight slot layouts. Each value is written into the shared static fields, so
 * the latest construction decides what every reader sees.
 */
public class KeyCodes {
    /**
     * The nineteen STATE_ constants from here to STATE_EVADE all hold 1, so an equality test
     * against any one of them also matches the others.
     */
    public static final int STATE_IDLE = 0x01;
    public static final int STATE_WALK = 0x01;
    public static final int STATE_RUN = 0x01;
    public static final int STATE_JUMP = 0x01;
    public static final int STATE_FALL = 0x01;
    public static final int STATE_HIT = 0x01;
    public static final int STATE_DIE = 0x01;
    public static final int STATE_ATTACK = 0x01;
    public static final int STATE_GUARD = 0x01;
    public static final int STATE_CAST = 0x01;
    public static final int STATE_STUN = 0x01;
    public static final int STATE_RISE = 0x01;
    public static final int STATE_SIT = 0x01;
    public static final int STATE_TURN = 0x01;
    public static final int STATE_WAIT = 0x01;
    public static final int STATE_SPAWN = 0x01;
    public static final int STATE_CHARGE = 0x01;
    public static final int STATE_BLOCK = 0x01;
    public static final int STATE_EVADE = 0x01;
    /**
     * The six PHASE_ constants from here to PHASE_REST all hold 2; PHASE_PAUSE below holds 3.
     */
    public static final int PHASE_START = 0x02;
    public static final int PHASE_MIDDLE = 0x02;
    public static final int PHASE_END = 0x02;
    public static final int PHASE_LOOP = 0x02;
    public static final int PHASE_HOLD = 0x02;
    public static final int PHASE_REST = 0x02;
    /**
     * STATE_SPECIAL through STATE_EXIT take distinct values 4 to 8.
     */
    public static final int STATE_SPECIAL = 0x04;
    public static final int STATE_ULTIMATE = 0x05;
    public static final int STATE_FINISH = 0x06;
    public static final int STATE_RESET = 0x07;
    public static final int STATE_EXIT = 0x08;
    public static final int PHASE_PAUSE = 0x03;

    /**
     * Only the constructor assigns these; before any construction they are 0.
     */
    public static int slotA, slotB, slotC, slotD
        , slotE, slotF, slotG;

    /**
     * Each construction sets these to character codes, for example KEY_0 to 48 and KEY_POUND to
     * 35.
     */
    public static int KEY_0, KEY_1, KEY_2, KEY_3
        , KEY_4, KEY_5, KEY_6, KEY_7
        , KEY_8, KEY_9, KEY_POUND;

    public KeyCodes(int color) {
        KEY_0 = '0';
        KEY_1 = '1';
        KEY_2 = '2';
        KEY_3 = '3';
        KEY_4 = '4';
        KEY_5 = '5';
        KEY_6 = '6';
        KEY_7 = '7';
        KEY_8 = '8';
        KEY_9 = '9';
        KEY_POUND = '#';
        // A color outside 1 to 8 matches no case, so the slots keep their earlier values or the
        // default 0.
        switch (color) {
        case 1:
            this.slotA = 1; 
            this.slotB = 2; 
            this.slotC = 3; 
            this.slotD = 4; 
            this.slotE = 5; 
            this.slotF = 6;
            this.slotG = 7; 
            break;
        case 2:
            this.slotA = 1; 
            this.slotB = 6; 
            this.slotC = 2; 
            this.slotD = 5; 
            this.slotE = 20; 
            this.slotF = 21;
            this.slotG = 22; 
            break;
        case 3:
            this.slotA = 1; 
            this.slotB = 2; 
            this.slotC = 3; 
            this.slotD = 4; 
            this.slotE = 5; 
            this.slotF = 21;
            this.slotG = 22; 
            break;
        // Only five slots are written here, so constructing with 2 and then 4 leaves slotF at 21
        // and slotG at 22.
        case 4:
            this.slotA = 15; 
            this.slotB = 16; 
            this.slotC = 17; 
            this.slotD = 18; 
            this.slotE = 24; 
            break;
        // Layout 5 repeats layout 1, and layout 6 repeats layout 3.
        case 5:
            this.slotA = 1; 
            this.slotB = 2; 
            this.slotC = 3; 
            this.slotD = 4; 
            this.slotE = 5; 
            this.slotF = 6;
            this.slotG = 7; 
            break;
        case 6:
            this.slotA = 1; 
            this.slotB = 2; 
            this.slotC = 3; 
            this.slotD = 4; 
            this.slotE = 5; 
            this.slotF = 21;
            this.slotG = 22; 
            break;
        case 7:
            this.slotA = -100;
            this.slotB = -100;
            this.slotC = -100;
            this.slotD = -100;
            this.slotE = -100;
            this.slotF = -100;
            this.slotG = -100;        
            break;
        case 8:
            this.slotA = 0x3B;
            this.slotB = 0x3C;
            this.slotC = 0x3D;
            this.slotD = 0x3E;
            this.slotE = 0x1A;
            this.slotF = 0x01;
            this.slotG = 0x04;
            break;
        }
    }
}
