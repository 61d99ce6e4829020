/*
 * Runs scripted cutscenes. loadChapter picks a table of short rows and a list of dialogue strings
 * for one chapter. update is called once per tick and alternates between two things: starting the
 * next row (executeScriptStep), then running it until its opcode's end condition sets phase back
 * to PHASE_IDLE. Rows move sprites and the camera, show dialogue with a sliding head image, wait,
 * spawn enemies, switch player input and wait on a TeachButton prompt. render draws black bands
 * sized by shakeOffset plus whatever the running row shows. update and render share phase, opcode,
 * current and target, and both act on state owned by GameCanvas, its world and its static lists.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance runs one chapter, chosen by the constructor's mode argument; finished and nextScene
 * are set here for code outside this class to read.
 */
public class StageController {
    /**
     * Cleared by opcode 15, and set again by opcode 16 or when the teach prompt of opcode 14 is
     * learned.
     */
    public boolean inputEnabled = true;
    /**
     * Key value for the current tick, handed to the teach prompt in opcode 14; update overwrites
     * it with -32767 at the end of every tick, so a value set before one update is not seen by the
     * next.
     */
    public int lastInput;
    public final short KIND_IDLE = 0;
    public final short KIND_WALK = 1;
    public final short KIND_RUN = 2;
    public final short KIND_TALK = 3;
    public final short KIND_FLASH = 4;
    public final short KIND_SHAKE = 5;
    public final short KIND_FALL = 6;
    public final short KIND_JUMP = 7;
    public final short KIND_BLOCK = 8;
    public final short KIND_HIT = 9;
    public final short KIND_WAIT = 10;
    static final short KIND_PAUSE = 11;
    public final short KIND_SPAWN = 12;
    public final short KIND_ATTACK = 13;
    public final short KIND_SPECIAL = 14;
    /**
     * Opcode 1 writes this value into the target's layer.
     */
    public static final short KIND_END = 15;
    public static final short KIND_REST = 16;
    /**
     * Copied into shakeLimit, the ceiling opcode 9 grows shakeOffset to.
     */
    public final short SHAKE_MAX = 17;
    public final short KIND_SKIP = 18;
    public final short KIND_EXIT = 19;
    /**
     * Entry i names the file /head/head<frameIds[i]>.png that the constructor loads into
     * headImages[i]; dialogue rows index by i, not by the file number.
     */
    private short[] frameIds;
    private byte shakeLimit = SHAKE_MAX;
    /**
     * Grown by opcode 9 and shrunk to 0 by opcode 10; render paints a black bar twice this tall at
     * the top and one this tall from y 320.
     */
    public byte shakeOffset = 0;
    /**
     * Last column of the row started most recently.
     */
    public byte flag;
    public static final byte PHASE_IDLE = 0;
    public static final byte PHASE_RUN = 1;
    public static final byte PHASE_DONE = 2;
    /**
     * Output of opcodes 4 and 5, stored as 120 minus the world focus x (and cameraY as 160 minus
     * focus y), e.g. focusX -1600 gives 1720.
     */
    public int cameraX;
    public int cameraY;
    /**
     * Rows of the active chapter; the meaning of the columns between the opcode and the flag
     * depends on the opcode.
     */
    short[][] script;
    /**
     * Consumed in order by dialogue rows (opcode 3) through dialogueIndex, so a chapter needs at
     * least as many strings as it has such rows; chapter 1 has 18 of each.
     */
    String[] dialogues;
    private short dialogueIndex;
    public Image[] headImages;
    /**
     * Head image of the running dialogue, or null when the row's column 1 is -1.
     */
    public Image currentFrame;
    /**
     * Left edge x at which render draws the head image; it starts off to one side and slides in.
     */
    short textX;
    final short spawnRow = KIND_REST;
    final short ACTOR_ROW = 20;
    /**
     * Speed of the head slide: added to or subtracted from textX each tick and then grown by 16,
     * so the slide speeds up. It is 0 for the first dialogue and is set to 20 after each one ends.
     */
    short shakeStep;
    private DialogBox dialogBox;
    /**
     * Scrolls the dialogue text; its finished flag ends a dialogue row.
     */
    public ProgressBar textBox;
    /**
     * Teach prompt created by opcode 13 and polled by opcode 14 until learned; null between
     * prompts.
     */
    public TeachButton effect;
    /**
     * Chapter number given to loadChapter; several opcodes add chapter-specific actions keyed on
     * it.
     */
    int chapter;
    /**
     * PHASE_IDLE means the next update starts a new row; PHASE_RUN means it keeps running the
     * current one.
     */
    public byte phase;
    public final byte MODE_NORMAL = 0;
    public final byte MODE_SPECIAL = 1;
    /**
     * Picked as target whenever a row names id 0.
     */
    public ArmEnemy hero;
    /**
     * Same Vector object as GameCanvas.actors, searched first when resolving a target id.
     */
    public Vector actors;
    public Camera stage;
    /**
     * Sprite the current row acts on; it keeps its previous value when resolveTarget finds no
     * match.
     */
    public Sprite target;
    /**
     * Set when the script runs past its last row or when an opcode 8 row starts.
     */
    public boolean finished;
    /**
     * Index of the next row to start.
     */
    private short scriptPos;
    /**
     * Static, so every instance shares it; holds column 0 of the row started last and selects what
     * update and render do.
     */
    static short opcode;
    /**
     * The row being run. Opcodes 0 (with -1000) and 11 write into it, so they change the chapter's
     * table itself.
     */
    private short[] current;
    private GameCanvas game;
    private Vector extraActors;
    /**
     * Tick counter shared by opcode 4's chapter 5 trigger and opcode 5's shake; opcode 5 resets it
     * at its end, opcode 4 never does.
     */
    private int counter;
    /**
     * The constructor's mode argument cut to a byte, e.g. 300 becomes 44; chapter keeps the full
     * value.
     */
    public short mode;
    /**
     * Created only when mode is 1.
     */
    IntroSequence intro;
    /**
     * In chapters 6 and 8, opcode 4 stores the previous tick's stage.focusX here to notice when
     * the focus stops moving; it starts at 10.
     */
    int savedSpeed = 10;
    /**
     * Column 2 of an opcode 8 row; -1 until one runs.
     */
    public byte nextScene = -1;

    // Each script row starts with an opcode and ends with a flag byte.
    public void loadChapter(int i) {
        // Only the matching case assigns fields. Chapter 3 sets only script, and chapter 9 or any
        // unlisted number changes nothing but chapter, so those keep whatever frameIds, script and
        // dialogues held before (null on a new instance).
        chapter = i;
        switch(i) {
            case 0:
                // Chapter 0 has no dialogue rows, so it needs neither head images nor strings.
                frameIds = null;
                // Trace: {7, 153, 3650, 1, 0} gives sprite type 153 state 1 and lasts until its x
                // passes 3650; the closing {8, 0, 3, 2} sets nextScene to 3 and finishes.
                script = new short[][] {{11, 5, 2}, {0, 0, 3020, 452, 0}, {6, 153, 3098, 503, 5, 0, 0}, {1, 0, 16, 0},
                        {7, 153, 3650, 1, 0}, {4, 3100, 452, 1}, {7, 154, 3550, 1, 2}, {8, 0, 3, 2}};
                dialogues = null;
                break;
            case 1:
                frameIds = new short[]{0, 1};
                // The two opcode 19 rows play the two halves of IntroSequence. Each 13 and 14 pair
                // shows a teach prompt and holds the script until it is learned. Each {11, 1, 2}
                // waits a single tick, because the count drops to 0 on its first run.
                script = new short[][]{{0, 0, 120, 225, 0}, {2, 0, 16, 2}, {3, frameIds[0], -16, 2}, {3, frameIds[1], 16, 2},
                        {2, 0, -16, 2}, {11, 1, 2}, {2, 0, 16, 2}, {11, 1, 2}, {2, 0, -16, 2}, {11, 1, 2},
                        {2, 0, 16, 2}, {11, 1, 2}, {3, frameIds[0], -16, 2}, {3, frameIds[1], 16, 2}, {3, frameIds[0], -16, 2},
                        {3, frameIds[1], 16, 2}, {3, frameIds[1], 16, 2}, {3, frameIds[0], -16, 2}, {3, frameIds[1], 16, 2}, {19, 2},
                        {3, frameIds[0], -16, 2}, {19, 2}, {3, frameIds[1], 16, 2}, {3, frameIds[0], -16, 2}, {3, frameIds[1], 16, 2},
                        {13, 0, 1, -1, 2}, {14, 2}, {0, 0, 222, 225, 0}, {3, frameIds[1], 16, 2}, {13, 0, 0, -1, 2},
                        {14, 2}, {11, 10, 0}, {3, -1, -1, 2}, {3, -1, -1, 2}, {0, 0, 414, 225, 0}, {0, 0, 394, 225, 0},
                        {3, frameIds[0], -16, 2}, {0, 0, 460, 225, 0}, {11, 2, 0}, {15, 2}, {3, -1, -1, 2},
                        {13, 0, 2, -1, 2}, {14, 2}};
                // Strings are listed in the order the dialogue rows above consume them.
                dialogues = new String[] {"\t2\u83b1\u6069\uff1a\t0\u8fd9\u662f\u54ea\u513f\u554a\uff0c\u5934\u597d\u6655\u2026\u2026\u2026\u2026",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u54fc\u54fc\u54fc\u3002\u3002\u3002\u3002\u3002\u3002",
                        "\t2\u83b1\u6069\uff1a\t0\u8c01\u5728\u90a3\u91cc\uff1f",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u54c8\u54c8\u54c8\uff0c\u4f60\u597d\u554a\uff0c\u83b1\u6069\u5148\u751f\u3002",
                        "\t2\u83b1\u6069\uff1a\t0\u8c01\u5728\u8bf4\u8bdd\uff1f\u4f60\u662f\u8c01\uff1f\u600e\u4e48\u77e5\u9053\u6211\u7684\u540d\u5b57\uff1f\u8fd9\u662f\u54ea\u91cc\uff1f",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u54fc\u54fc\u54fc\uff0c\u6162\u6162\u6765\u5c0f\u4f19\u5b50\uff0c\u4e0d\u8981\u6025\u3002\u4f60\u6709\u5f88\u591a\u65f6\u95f4\u6765\u4e86\u89e3\u8fd9\u4e00\u5207\uff0c\u4e0d\u8fc7\u9996\u5148\uff0c\u8ba9\u6211\u6765\u505a\u4e2a\u81ea\u6211\u4ecb\u7ecd\u3002\u3002\u3002\u3002\u3002\u3002",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u8fd9\u4e2a\u4e16\u754c\u4ece\u8bde\u751f\u7684\u90a3\u4e00\u523b\u8d77\uff0c\u6211\u5c31\u5b58\u5728\u4e86\u3002\u6211\u53ef\u4ee5\u6765\u53bb\u4efb\u4f55\u4eba\u7684\u68a6\u9b47\u3002\u4f60\u7684\u68a6\u9b47\u53ec\u5524\u4e86\u6211\uff0c\u54c8\u54c8\u54c8\uff0c\u8bf4\u5b9e\u8bdd\u5e74\u8f7b\u4eba\uff0c\u6211\u5bf9\u4f60\u7684\u68a6\u5883\u5f88\u611f\u5174\u8da3\uff0c\u4f60\u521b\u9020\u7684\u8fd9\u4e2a\u4e16\u754c\u771f\u662f\u6709\u8da3\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u3002\u3002\u3002\u3002\u3002\u3002",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u5f53\u7136\uff0c\u4ec5\u4ec5\u662f\u6709\u8da3\u8fd8\u4e0d\u591f\u3002\u8ba9\u6211\u8fd9\u4e2a\u56ed\u4e01\u7ed9\u4f60\u8fd9\u68f5\u201c\u6811\u201d\u505a\u4e9b\u4fee\u526a\uff0c\u8fd9\u6837\u770b\u8d77\u6765\u53ef\u4f18\u7f8e\u591a\u4e86\u3002\u54fc\u54fc\u54fc\uff01\u6765\u5427\uff0c\u4f60\u662f\u4e2a\u6709\u6f5c\u8d28\u7684\u5c0f\u4f19\u5b50\uff0c\u6211\u51c6\u5907\u4e86\u4f60\u559c\u6b22\u7684\u4e1c\u897f\uff0c \u5f53\u505a\u6211\u4eec\u7684\u89c1\u9762\u793c\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u5929\u54ea\uff01\u591a\u4e48\u6f02\u4eae\u7684\u5409\u4ed6\uff01\u8fd9\u53ef\u662f\u6211\u68a6\u5bd0\u4ee5\u6c42\u7684\uff01\uff08\u83b1\u6069\u5931\u795e\u7684\u671b\u7740\u7a7a\u4e2d\u7684\u5409\u4ed6\uff09",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u6ca1\u9519\uff0c\u83b1\u6069\u5148\u751f\uff0c\u5979\u4eec\u5f88\u6f02\u4eae\uff0c\u6709\u8ff7\u4eba\u7684\u5916\u8868\uff0c\u8fd8\u6709\u4e0d\u53ef\u9884\u77e5\u7684\u529b\u91cf\uff01\u4e00\u5207 \u770b\u8d77\u6765\u90fd\u662f\u8fd9\u4e48\u548c\u8c10\uff01\u54fc\u54fc\u54fc\uff0c\u5e74\u8f7b\u4eba\uff0c\u53ea\u6709\u9760\u5979\u4eec\uff0c\u4f60\u624d\u80fd\u6218\u80dc\u4e00\u5207\u7684\u963b\u788d\uff0c\u56de\u5230 \u73b0\u5b9e\u4e16\u754c\u3002\u54c8\u54c8\u54c8\uff0c\u795d\u4f60\u597d\u8fd0\uff0c\u5e74\u8f7b\u4eba\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u554a\u2026\u2026\u7b49\u7b49\uff01",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u5192\u9669\u5f00\u59cb\u4e86\uff0c\u5e74\u8f7b\u4eba\uff0c\u6253\u8d77\u7cbe\u795e\u6765\uff01\u6211\u53ef\u4ee5\u5148\u7ed9\u4f60\u4e00\u70b9\u70b9\u65f6\u95f4\u6765\u9002\u5e94\u8fd9\u4e2a\u4e16 \u754c\u3002\u4e0d\u8fc7\uff0c\u53ea\u662f\u4e00\u70b9\u70b9\u7684\u65f6\u95f4\uff0c\u597d\u597d\u628a\u63e1\u3002",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u4f60\u597d\uff0c\u5c0f\u5bb6\u4f19\uff01\u770b\u5230\u5de6\u4e0a\u89d2\u6a2a\u653e\u7684\u5409\u4ed6\u4e86\u5417\uff1f\u8fd9\u662f\u4f60\u7684\t2[\u751f\u547d\u6761]\t0\uff0c\u91cc\u9762\u7684\u90a3\u4e00\u70b9\u70b9\u8106\u5f31\u7684\u4e1c\u897f\u4ee3\u8868\u4f60\u7684\t2[\u751f\u547d\u503c]\t0\u3002\n\u8981\u662f\u4f60\u53d8\u5f97\u611a\u8822\u8d77\u6765\u7684\u8bdd\uff0c\u5b83\u5c31\u4f1a\u50cf\u7011\u5e03\u4e00\u6837\u54d7\u54d7\u54d7\u7684\u6d41\u5931\uff0c\u76f4\u5230\u4f60\u8eba\u4e0b\u4e3a\u6b62\uff01\n\t2[\u751f\u547d\u6761]\t0\u4e0a\u9762\u662f\u4f60\u7684\t2[\u80fd\u91cf\u70b9]\t0\uff0c\u4e00\u5171\u662f6\u4e2a\u3002\u653b\u51fb\u4ea7\u751f\u7684\u80fd\u91cf\u4e0d\u65ad\u6c47\u805a\u5230\u8fd9\u91cc\uff0c\u5f536\u4e2a\u70b9\u5168\u6ee1\u7684\u65f6\u5019\uff0c\u6309\u4e00\u4e0b\t2\u201c0\u201d\t0\uff0c\u8fd9\u4e2a\u4e16\u754c\u5c31\u6e05\u9759\u4e86\u3002",
                        "\t2\u7cfb\u7edf\u63d0\u793a\uff1a\t0\u6309\t2[\u53f3\u8f6f\u952e]\t0\u5f00\u542f\u6b66\u5668\u5207\u6362\u72b6\u6001\u3002\u5de6\u53f3\u952e\u9009\u62e9\u6b66\u5668\u3002\u6309\t2\u201c\u53f3\u8f6f\u952e\u201d\t0\u8fd4\u56de\u4e0a\u4e00\u6b65\u3002",
                        "\t2\u7cfb\u7edf\u63d0\u793a\uff1a\t0\u53f3\u4e0a\u89d2\u8df3\u52a8\u7684\t1[\u5f69\u8272\u62e8\u7247]\t0\uff0c\u8fd9\u662f\u5409\u4ed6\u7684\t1[\u7279\u6b8a\u6280]\t0\uff0c\u6839\u636e\u4e0d\u540c\u5409\u4ed6\uff0c\u6280\u80fd\u4f1a\u4e0d\u4e00\u6837\u3002\n\u5728\u5192\u9669\u7684\u8fc7\u7a0b\u4e2d\u4f60\u4f1a\u5f97\u5230\u8fd9\u4e9b\u795e\u5947\u7684\t1[\u5f69\u8272\u62e8\u7247]\t0\uff0c\u62e5\u6709\u5b83\u4f60\u5c31\u80fd\u5f00\u542f\u5409\u4ed6\u7684\u5f3a\u5927\u529b\u91cf\u3002\n\t1[\u5f69\u8272\u62e8\u7247]\t0\u4e0a\u7684\u6570\u5b57\u4ee3\u8868\u4f60\u5f53\u524d\u62e5\u6709\u7684\t1[\u7279\u6b8a\u6280]\t0\u6570\u91cf\uff0c\u7528\u5b8c\u5219\u663e\u793a0\u3002",
                        "\t2\u83b1\u6069\uff1a\t0\u5929\u54ea\uff01\u8fd9\u662f\u4ec0\u4e48\u602a\u7269\uff1f",
                        "\t2\u7cfb\u7edf\u63d0\u793a\uff1a\t0\u6309\t1[5]\t0\u952e\u53d1\u52a8\u653b\u51fb\uff0c\u8fde\u7eed\u6309\t1[5]\t0\u53ef\u4ee5\u4f7f\u7528\u66f4\u6f02\u4eae\u7684\u82b1\u62db\u3002"};
                break;
            case 2:
                frameIds = new short[]{0, 1};
                // {0, 0, -1000, 225, 208, 0} sends the hero to the x of an event of type 208,
                // looked up when the row starts. The {17, 20, ...} rows spawn kind 20 in whatever
                // way opcode 17 chooses for that kind's tier.
                script = new short[][]{{11, 10, 0}, {0, 0, -1000, 225, 208, 0}, {11, 9, 0}, {15, 2}, {3, -1, -1, 2}, {16, 2},
                        {0, 0, 650, 225, 208, 0}, {13, 0, 4, 203, 2}, {14, 2}, {3, frameIds[1], 16, 2},
                        {17, 20, 800, 225, 2, -16, -1, 2}, {17, 20, 500, 225, 2, 16, -1, 2}, {11, 10, 0},
                        {17, 20, 800, 225, 2, -16, -1, 2}, {17, 20, 500, 225, 2, 16, -1, 2}, {11, 60, 0}, {15, 2},
                        {13, 0, 5, -1, 2}, {14, 2}, {11, 40, 0}, {15, 2}, {13, 0, 6, -1, 2}, {14, 2}, {11, 150, 0},
                        {0, 0, 770, 225, 0}, {13, 0, 2, -1, 2}, {14, 2}, {3, frameIds[0], -16, 2}, {3, frameIds[1], 16, 2},
                        {3, frameIds[0], -16, 2}, {11, 10, 0}, {8, 0, 2, 2}};
                dialogues = new String[]{"\t2\u7cfb\u7edf\u63d0\u793a\uff1a\t0\u5f97\u5230\u4e0d\u540c\u989c\u8272\u7684\u62e8\u7247\uff0c\u4f60\u76f8\u5e94\u7684\u5409\u4ed6\t1[\u7279\u6b8a\u6280]\t0\u6b21\u6570\u4f1a\u968f\u4e4b\u63d0\u5347\u3002",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u554a\uff01\u8ba9\u6211\u770b\u770b\u6211\u4eec\u7684\u8822\u86cb\u6361\u5230\u4e86\u4ec0\u4e48\u3002\u4e0a\u7b49\u5a01\u58eb\u5fcc\uff01\u4e0d\u9519\u7684\u4e1c\u897f\u3002\u4f60\u7684\u6837\u5b50\u544a\u8bc9\u6211\u4f60\u4e0d\u80dc\u9152\u529b\uff0c\u54c8\u54c8\u54c8\uff01\u4f5c\u4e3a\u751f\u6d3b\u4e2d\u7684\u8c03\u8bd5\u5242\uff0c\u9152\u7cbe\u662f\u5fc5\u4e0d\u53ef\u5c11\u7684\u3002\u559d\u4e86\u5b83\u4f60\u4f1a\u653b\u51fb\u7ffb\u500d\uff0c\u8bd5\u8bd5\u770b\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u5929\u54ea\u3002\u3002\u3002\u3002\u3002\u3002\u6211\u559c\u6b22\u8fd9\u4e1c\u897f\uff01",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u597d\u4e86\uff0c\u54b1\u4eec\u7684\u597d\u65e5\u5b50\u5230\u5934\u4e86\uff0c\u6b63\u5f0f\u7684\u65c5\u7a0b\u5c31\u8981\u5f00\u59cb\u4e86\u3002\u5c0f\u5bb6\u4f19\uff0c\u6211\u770b\u597d\u4f60\u54e6\uff01",
                        "\t2\u83b1\u6069\uff1a\t0#@%&*&......"};
                break;
            case 3:
                // Waits 10 ticks, then sends sprite type 160 toward x -100.
                script = new short[][]{{11, 10, 0}, {0, 160, -100, 225, 0}};
                break;
            case 4:
                // Entries 0, 1 and 2 load head0, head1 and head2, so row indices and file numbers
                // match here.
                frameIds = new short[]{0, 1, 2};
                script = new short[][]{{3, frameIds[2], 16, 2}, {3, frameIds[0], -16, 2}, {3, frameIds[2], 16, 2}, {3, frameIds[0], -16, 2},
                        {3, frameIds[2], 16, 2}, {3, frameIds[1], 16, 2}, {11, 4, 0}};
                dialogues = new String[]{"\t2\u5e03\u74dc\uff1a\t0\u5495\u5495......\u5495\u5495\u5495!!!",
                        "\t2\u83b1\u6069\uff1a\t0(\u256f\ufe4f\u2570)b \u8bf4\u4ec0\u4e48\u5462\uff1f",
                        "\t2\u5e03\u74dc\uff1a\t0\u5495\u5495\u5495!!!",
                        "\t2\u83b1\u6069\uff1a\t0\u8bf7\u95ee\uff0c\u4f60\u662f\u8c01\uff1f",
                        "\t2\u5e03\u74dc\uff1a\t0...",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u5e7c\u7a1a\u7684\u5b69\u5b50\uff0c\u5fc3\u5b58\u5e7b\u60f3\u662f\u4f60\u6700\u5927\u7684\u654c\u4eba\u3002\u771f\u6b63\u8003\u9a8c\u4f60\u7684\u65f6\u5019\u5230\u4e86\uff0c\u6253\u5012\u5b83\uff01\u8fd9\u662f\u7ed9\u4f60\u7684\u7b2c\u4e00\u4e2a\u6d4b\u8bd5\uff01"};
                break;
            case 5:
                // headImages[1] is /head/head3.png here, so {3, 1, 16, 2} shows head3.
                frameIds = new short[]{0, 3};
                // Both opcode 4 rows pan the camera. Only the second one, whose goal 1550 is below
                // 1700, fires the boss change on its fourth tick.
                script = new short[][]{{11, 4, 0}, {4, 1700, 0, 1}, {3, 1, 16, 2}, {17, 180, 1830, 400, 0, 0, -1, 2},
                        {11, 50, 2}, {4, 1550, 0, 1}, {3, 0, -16, 2}, {11, 4, 0}};
                dialogues = new String[]{"\t2\u76ae\u57c3\u59c6:\t0\u53d1\u73b0\u5165\u4fb5\u8005\uff01\u6267\u884c\u7b2c\u4e09\u53f7\u6307\u4ee4\uff01\u6d88\u706d\u5165\u4fb5\u8005\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u8fd9\u53c8\u662f\u6211\u5e7b\u60f3\u51fa\u6765\u7684\u5417\uff1f\u6211\u5f00\u59cb\u8ba8\u538c\u6211\u81ea\u5df1\u4e86\u3002"};
                break;
            case 6:
                frameIds = new short[]{3};
                // The camera goal comes from GameCanvas.triggerX when this chapter loads, not when
                // the row runs. The second dialogue row shows no head.
                script = new short[][]{{4, (short) (GameCanvas.triggerX - 120), 0, 1}, {3, 0, 16, 2}, {3, -1, -16, 2},
                        {17, 215, 1830, 400, 0, 0, -1, 2}, {11, 100, 2}, {0, 0, 2000, 225, 0}, {8, 0, 8, 2}};
                dialogues = new String[]{"\t2\u76ae\u57c3\u59c6:\t0\u5443......\u6211\u8fd9\u662f\u5728\u54ea\u91cc\uff1f\u5934\u75db\u5f97\u5389\u5bb3......",
                        "\t2\u98de\u8239\uff1a\t0\u6539\u9020\u4eba\u76ae\u57c3\u59c6\u53f7\u51fa\u73b0\u6545\u969c\uff0c\u6267\u884c\u56de\u6536\u7a0b\u5e8f\u3002"};
                break;
            case 7:
                frameIds = new short[]{0, 4};
                // The camera pans to x 1240 before four dialogue rows that alternate between the
                // two heads.
                script = new short[][]{{4, 1240, 0, 1}, {3, 1, 16, 2}, {3, 0, -16, 2}, {3, 1, 16, 2}, {3, 0, -16, 2},
                        {11, 4, 2}};
                dialogues = new String[]{"\t2\u5b6a\u751f\u4e09\u5144\u5f1f\uff1a\t0\u54c8\u54c8\uff01\u5feb\u770b\u5450\uff01\u53ef\u7231\u7684\u5c0f\u86cb\u631e\u6765\u4e86\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u6ca1\u6709\u6bd4\u8fd9\u66f4\u7cdf\u7684\u4e86......",
                        "\t2\u5b6a\u751f\u4e09\u5144\u5f1f\uff1a\t0\u53c8\u89c1\u9762\u4e86\u83b1\u6069\uff0c\u8fd8\u8bb0\u5f97\u6211\u4eec\u600e\u4e48\u5bf9\u4ed8\u4f60\u90a3\u4f4d\u53ef\u7231\u7684\u5c0f\u5973\u670b\u53cb\u7684\u5417\uff1f\u54c8\u54c8\uff0c\u5979\u4e00\u5b9a\u66f4\u559c\u6b22\u6c34\u5e95\u7684\u4e16\u754c\u80dc\u8fc7\u4f60\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u4f4f\u53e3\uff0c\u4f60\u4eec\u4e09\u4e2a\u75af\u5b50\uff01\u6211\u4f1a\u7528\u62f3\u5934\u60e9\u7f5a\u4f60\u4eec\uff0c\u4e3a\u4ee5\u524d\u7684\u884c\u4e3a\u5fcf\u6094\u5427\uff01"};
                break;
            case 8:
                frameIds = new short[]{0, 4, 5};
                // {0, 0, 1655, 278, 2} sends the hero to x 1655. The 50-tick wait passes the
                // tick-45 trigger before {8, 0, 3, 2} sets nextScene to 3.
                script = new short[][]{{3, 1, 16, 2}, {4, 1535, 0, 1}, {17, 181, 1830, 400, 0, 0, -1, 2},
                        {0, 0, 1655, 278, 2}, {3, 0, -16, 2}, {3, 2, 16, 2}, {11, 50, 2}, {8, 0, 3, 2}};
                dialogues = new String[]{"\t2\u5b6a\u751f\u4e09\u5144\u5f1f\uff1a\t0\u83b1\u6069\uff0c\u770b\u6765\u4f60\u5df2\u7ecf\u4e0d\u662f\u90a3\u4e2a\u5c0f\u86cb\u631e\u4e86\u3002\u6211\u4eec\u4e3a\u4ee5\u524d\u7684\u884c\u4e3a\u611f\u5230\u65e0\u5730\u81ea\u5bb9......\u8bf7\u539f\u8c05\u6211\u4eec\u7684\u611a\u8822\uff0c\u5c3d\u7ba1\u8fd9\u5bf9\u6211\u4eec\u6765\u8bf4\u6709\u4e9b\u5962\u671b......",
                        "\t2\u83b1\u6069\uff1a\t0\u96ea\u8389!!!",
                        "\t2\u96ea\u8389\uff1a\t0\u83b1\u6069\uff0c\u5bf9\uff0c\u662f\u6211\u3002\u8fd9\u4e00\u5207\u90fd\u7ed3\u675f\u4e86\uff0c\u8fd9\u91cc\u662f\u4f60\u6076\u68a6\u7684\u7ec8\u70b9\uff0c\u5feb\u9192\u6765\u5427\uff0c\u83b1\u6069\uff01\u4f60\u7684\u751f\u547d\u5c06\u4f1a\u6709\u4e00\u4e2a\u65b0\u7684\u8d77\u70b9\u3002"};
                break;
            case 10:
                frameIds = new short[]{0};
                // A 15-tick wait, one dialogue from the left side, then a 4-tick wait.
                script = new short[][]{{11, 15, 2}, {3, 0, -16, 2}, {11, 4, 2}};
                dialogues = new String[]{"\t2\u83b1\u6069\uff1a\t0\u5929\u5450\uff01\u8fd9\u662f\u88ab\u6211\u513f\u65f6\u4e22\u5f03\u7684\u73a9\u5177\uff0c\u600e\u4e48\u90fd\u4f1a\u52a8\u4e86\uff0c\u73a9\u5177\u603b\u52a8\u5458\uff1f\u771f\u662f\u4e0d\u53ef\u601d\u8bae......"};
                break;
            case 11:
                frameIds = new short[]{0, 1};
                script = new short[][]{{11, 4, 2}, {3, 1, 16, 2}, {3, 0, -16, 2}, {3, 1, 16, 2}, {3, 0, -16, 2}, {11, 4, 2}};
                dialogues = new String[]{"\t2\u795e\u79d8\u4eba\uff1a\t0\u83b1\u6069\u5148\u751f\uff0c\u8bf4\u5b9e\u8bdd\u4f60\u7684\u8868\u73b0\u53ea\u80fd\u7b97\u8fc7\u5f97\u53bb\uff01\u6709\u65f6\u5019\u6211\u771f\u60f3\u7528\u68cd\u5b50\u6233\u4f60\u5c41\u80a1\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u5443......\u4f60\u662f\u7ad9\u7740\u8bf4\u8bdd\u4e0d\u8170\u75bc\u3002\u6211\u4eec\u6362\u4e2a\u7acb\u573a\u600e\u4e48\u6837\uff1f\u6211\u6765\u6307\u6325\u4f60\uff0c\u4f60\u6765\u5e72\u6d3b\uff01\u6211\u60f3\u8fd9\u5bf9\u4f60\u6765\u8bf4\uff0c\u4f1a\u611f\u89c9\u66f4\u597d\u73a9\uff01",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u54b3\u54b3\uff01\u4f60\u8fd9\u4e2a\u806a\u660e\u7684\u50bb\u74dc\uff01\u4e0d\u4e86\uff0c\u6211\u8fd8\u6709\u66f4\u91cd\u8981\u7684\u4e8b\u8981\u505a\u3002\u4f60\u770b\uff0c\u7ed9\u4f60\u5b89\u6392\u7684\u6bcf\u4e00\u4e2a\u8282\u76ee\u90fd\u9700\u8981\u6211\u4eb2\u81ea\u6765\u76d1\u7763\uff0c\u6211\u53ef\u662f\u771f\u7684\u5f88\u5fd9\uff01\u51c6\u5907\u4e00\u4e0b\uff0c\u5c31\u8981\u5f00\u59cb\u4e86\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u597d\u5427\uff0c\u4e50\u610f\u5949\u966a\uff01"};
                break;
            case 12:
                frameIds = new short[]{0, 1};
                script = new short[][]{{11, 4, 2}, {3, 1, 16, 2}, {3, 0, -16, 2}, {3, 1, 16, 2}, {3, 0, -16, 2}, {11, 4, 2}};
                dialogues = new String[]{"\t2\u795e\u79d8\u4eba\uff1a\t0\u83b1\u6069\uff01\u559c\u6b22\u90a3\u53ea\u6050\u9f99\u5417\uff1f\u54c8\u54c8\u54c8\uff0c\u6211\u60f3\u4f60\u81f3\u4eca\u5bf9\u5b83\u5ff5\u5ff5\u4e0d\u5fd8\uff1f",
                        "\t2\u83b1\u6069\uff1a\t0\u6211\u77e5\u9053\uff0c\u5b83\u5c31\u662f\u4f60\u6233\u6211\u5c41\u80a1\u7684\u68cd\u5b50\u5bf9\u4e0d\u5bf9\uff1f\u8fd9\u4e00\u70b9\u90fd\u4e0d\u597d\u7b11\u3002\u7ed3\u679c\u8ba9\u4f60\u5931\u671b\u4e86\uff1f",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u5662\uff0c\u4e0d\uff0c\u5f53\u7136\u4e0d\uff01\u732b\u4f1a\u5728\u8001\u9f20\u6b7b\u4e4b\u524d\u7ed9\u5b83\u5e94\u6709\u7684\u5c0a\u91cd\u3002\u4f60\u5f53\u7136\u4e0d\u662f\u8001\u9f20\uff0c\u4e0d\u8fc7\u6211\u5e0c\u671b\u4f60\u53ef\u4ee5\u626e\u6f14\u5b83\uff0c\u8fd9\u5bf9\u4f60\u6765\u8bf4\u4e00\u70b9\u90fd\u4e0d\u96be\u4e0d\u662f\u5417\uff1f",
                        "\t2\u83b1\u6069\uff1a\t0\u5443\uff0c\u53ef\u7231\u7684\u732b\u548c\u8001\u9f20\u7684\u6e38\u620f\uff01\u4f60\u5c31\u4e0d\u80fd\u6709\u4e9b\u65b0\u610f\u5417\uff1f"};
                break;
            case 13:
                frameIds = new short[]{0, 1};
                script = new short[][]{{11, 4, 2}, {3, 1, 16, 2}, {3, 0, -16, 2}, {3, 1, 16, 2}, {11, 4, 2}};
                dialogues = new String[]{"\t2\u795e\u79d8\u4eba\uff1a\t0\u7b49\u7b49\uff0c\u6211\u770b\u5230\u4e00\u4e2a\u53ef\u601c\u7684\u88ab\u63a7\u5236\u7684\u5bb6\u4f19\uff0c\u90a3\u662f\u4e0a\u4e00\u6b21\u6ca1\u9003\u51fa\u68a6\u5883\u7684\u5012\u9709\u86cb\uff0c\u6211\u76f8\u4fe1\u4f60\u4eec\u5df2\u7ecf\u6210\u4e3a\u597d\u670b\u53cb\u4e86\u3002",
                        "\t2\u83b1\u6069\uff1a\t0\u4f60\u7684\u8bdd\u8ba9\u6211\u60f3\u5410......",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u597d\u5427\uff0c\u4f60\u6709\u8db3\u591f\u7684\u65f6\u95f4\u53bb\u5410\u4e2a\u591f\uff01"};
                break;
            case 14:
                frameIds = new short[]{0, 1};
                // Eight dialogue rows, one for each of the eight strings below.
                script = new short[][]{{11, 4, 2}, {3, 0, -16, 2}, {3, 1, 16, 2}, {3, 0, -16, 2}, {3, 1, 16, 2},
                        {3, 0, -16, 2}, {3, 1, 16, 2}, {3, 1, 16, 2}, {3, 1, 16, 2}, {11, 30, 2}};
                dialogues = new String[]{"\t2\u83b1\u6069\uff1a\t0\u8fd8\u5728\u6c89\u9ed8......",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u6211\u6765\u4e86\uff01\u83b1\u6069\u5c0f\u86cb\u631e\uff01\u54e6\uff0c\u4e0d\u4e0d\u4e0d\uff01\u6211\u4eec\u7684\u83b1\u6069\u5df2\u4e0d\u662f\u90a3\u4e2a\u5c0f\u86cb\u631e\u4e86\u3002\u5bf9\u4e0d\u8d77\uff0c\u8bf7\u539f\u8c05\u6211\u7684\u758f\u5ffd\uff0c\u54c8\u54c8\u54c8\uff01",
                        "\t2\u83b1\u6069\uff1a\t0\u6709\u4ec0\u4e48\u6076\u5fc3\u7684\u62db\u6570\u5c3d\u7ba1\u4f7f\u51fa\u6765\u5427\uff0c\u522b\u50cf\u4e2a\u5a18\u4eec\u513f\u4e00\u6837\uff01",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u54c8\u54c8\uff0c\u4e5f\u8bb8\u6211\u5c31\u662f\u4e2a\u5a18\u4eec\u513f\u4e5f\u8bf4\u4e0d\u5b9a\u5462\uff1f\u597d\u4e86\uff0c\u4f60\u503c\u5f97\u6211\u5c0a\u91cd\u4f60\u3002\u5c31\u50cf\u5f53\u521d\u6211\u7b54\u5e94\u4f60\u7684\u4e00\u6837\uff0c\u4f60\u901a\u8fc7\u4e86\u6211\u5bf9\u4f60\u7684\u6240\u6709\u8003\u8bd5\uff0c\u6211\u4f1a\u628a\u4f60\u9001\u56de\u4f60\u90a3\u4e2a\u65e0\u804a\u7684\u4e16\u754c\u7684\u3002",
                        "\t2\u83b1\u6069\uff1a\t0\u5e0c\u671b\u4f60\u8bf4\u8bdd\u7b97\u6570\u3002",
                        "\t2\u795e\u79d8\u4eba\uff1a\t0\u6765\u5427\uff0c\u83b1\u6069\uff01\u79bb\u6211\u8fd1\u4e00\u70b9\uff0c\u95ed\u4e0a\u4f60\u7684\u773c\u775b\u3002\u6211\u53ef\u662f\u4e2a\u8a00\u800c\u6709\u4fe1\u7684\u4eba\u3002\u6211\u65703\u58f0\uff0c\u5c31\u7741\u5f00\u773c\u3002",
                        "\t2\u795e\u79d8\u4eba\uff1a\t01......2......", "\t2\u795e\u79d8\u4eba\uff1a\t03......"};
                break;
            default:
                break;
        }
    }

    /**
     * Drops references so the chapter's images and tables can be collected. An update afterwards
     * would reach the null script, so the controller is done once this runs.
     */
    public void dispose() {
        dialogBox = null;
        textBox = null;
        currentFrame = null;
        headImages = null;
        dialogues = null;
        script = null;
        game = null;
        hero = null;
        actors = null;
        stage = null;
        GameUtil.clearVector(extraActors);
        extraActors = null;
        // The intro drops its own players before its reference is cleared.
        if(intro != null)
            intro.release();
        intro = null;
    }

    /**
     * Keeps references to the canvas's player, world and static actor list rather than copies, so
     * script rows change the live game objects.
     */
    public StageController(GameCanvas gameCanvas, int mode, Image dialogImage) {
        shakeOffset = 0;
        game = gameCanvas;
        hero = gameCanvas.player;
        actors = GameCanvas.actors;
        stage = gameCanvas.world;
        // Must run before the head images are loaded, because it sets frameIds.
        loadChapter(mode);
        if(frameIds != null) {
            headImages = new Image[frameIds.length];
            // One try covers the whole loop, so a failed file leaves that entry and every later
            // one null.
            try { for(int i = 0; i < frameIds.length; i++) headImages[i] = Image.createImage((new StringBuffer()).append("/head/head").append(frameIds[i]).append(".png").toString()); } catch(IOException e) { e.printStackTrace(); }
        }
        dialogBox = new DialogBox((byte)0, 0, -16, dialogImage);
        // The text box starts at the dialog box's y and takes the dialog image's height.
        textBox = new ProgressBar(30, dialogBox.posY, 180, dialogBox.image.getHeight(), 2, false);
        // Starting idle makes the first update start row 0.
        phase = PHASE_IDLE;
        this.mode = (short)(byte)mode;
        // chapter equals mode here, so only chapter 1, the only script with opcode 19 rows, gets
        // an IntroSequence.
        if(mode == 1) intro = new IntroSequence();
    }

    /**
     * Searches the player, then actors, then the scene layers, then extraActors, and the first
     * sprite whose type equals column 1 wins. If nothing matches, target keeps its previous value.
     */
    private void resolveTarget(short[] entry) { // resolves the script's target sprite by id
        // Only these opcodes take a target. Dialogue rows (3) are in the list too, so their head
        // index in column 1 also picks a target: index 0 picks the hero, index 1 the first sprite
        // of type 1.
        if(entry[0] == 0 || entry[0] == 2 || entry[0] == 3 || entry[0] == 1 || entry[0] == 6 || entry[0] == 7 || entry[0] == 13 || entry[0] == 18) {
            short id = entry[1];
            if(id == 0) { target = hero; return; } // id 0 is the player
                Sprite spr = null;
                // Elements of actors are cast to Actor, so every element checked before a match
                // must be an Actor.
                if(actors != null) for(int i = 0; i < actors.size(); i++) { Sprite act = (Actor)actors.elementAt(i); if(act.type == id) { target = act; return; } }
                if(stage.sceneLayers != null) for(int i = 0; i < stage.sceneLayers.size(); i++) { spr = (Sprite)stage.sceneLayers.elementAt(i); if(spr.type == id) { target = spr; return; } }
                if(extraActors != null) for(int i = 0; i < extraActors.size(); i++) { spr = (Sprite)extraActors.elementAt(i); if(spr.type == id) { target = spr; return; } }
        }
    }

    private void executeScriptStep() { // starts the next script row
        // Past the last row only finished is set; opcode, current and flag keep their values from
        // the last row.
        if(scriptPos >= script.length) {
            finished = true;
            return;
        }
        current = script[scriptPos];
        scriptPos++;
        opcode = current[0];
        // The lookup runs before the switch, so case 7 here and the branches in update see this
        // row's target.
        resolveTarget(current);
        switch(opcode) {
        default: break;
        // With -1000, the found event's posX is written back into column 2 as the goal. If the
        // type's tier is not 4 or no event is found, column 2 stays -1000, no goal is set, and
        // update ends the step on its first run.
        case 0: if(current[2] == -1000) { // -1000: move to the x of the event found by type
                if(LevelTables.levelTier(current[4]) == 4) {
                    Sprite found = game.findEventByType(current[4]);
                    if(found != null) {
                        current[2] = (short)found.posX;
                        if(current.length > 3) ((Actor)target).setTarget(current[2], current[3]);
                        else ((Actor)target).setTarget(current[2], ((Actor)target).posY);
                    }
                } else break;
            } else if(current.length > 3) ((Actor)target).setTarget(current[2], current[3]); else ((Actor)target).setTarget(current[2], ((Actor)target).posY);
            break;
        case 3: // dialogue box: slide the head image in, then scroll the text
            // The text is taken before dialogueIndex moves, so the row gets the string at the old
            // index.
            textBox.setText(dialogues[dialogueIndex]);
            // Column 1 is an index into headImages, with -1 meaning no head.
            if(current[1] != -1) currentFrame = headImages[current[1]]; else currentFrame = null;
            dialogueIndex++;
            // Column 2 is passed to the box. The slide in update checks dialogBox.direction: the
            // 16 branch reads currentFrame's width, and the shown rows without a head use only -1
            // or -16.
            dialogBox.setup((byte)0, 0, current[2]);
            if(currentFrame != null) {
                // Start x for the slide: with a 60-pixel head, -16 starts at 300, right of x 240,
                // and 16 starts at -60, left of x 0.
                if(dialogBox.direction == -16) textX = (short)((240 + currentFrame.getWidth()));
                else if(dialogBox.direction == 16) textX = (short)(-currentFrame.getWidth());
            }
            break;
        // The state is set once here; update only waits for the x goal.
        case 7: target.setState((short)current[3]); break;
        // update has no branch for opcode 8, so setting nextScene and finished is all this row
        // does.
        case 8: nextScene = (byte)current[2]; finished = true; break;
        }
        // The trailing column is exposed through flag.
        flag = (byte)current[current.length - 1];
    }

    public void update() {
        // Order matters. Sprites advance here, playIntro (opcode 19) looks for a finished
        // animation in the middle, and clampFrames wraps frameIndex to 0 at the end. A finished
        // frame count is therefore only visible within one update.
        if(intro != null) intro.updateSprites();
        switch(phase) {
        default: break;
        // A row is started on one tick and first run on the next, so even a row that ends at once
        // takes two updates.
        case PHASE_IDLE: executeScriptStep(); phase = PHASE_RUN; break;
        case PHASE_RUN: switch(opcode) { // runs the current script row until it is done
            default: break;
            // Checks x only. The step ends when posX equals the goal exactly; priority is -16
            // while the target is right of the goal and 16 while it is left of it.
            case 0: if(current[2] == -1000) phase = PHASE_IDLE; else if((target).posX > current[2]) { ((Actor)target).priority = -16; } else if((target).posX < current[2]) ((Actor)target).priority = 16; else phase = PHASE_IDLE; break;
            // Layer and priority are rewritten every tick until the target's animation is 5.
            case 1: ((Actor)target).layer = KIND_END; ((Actor)target).priority = (byte)current[2]; if((target).animation == 5) phase = PHASE_IDLE; break;
            // One move call, then the step ends.
            case 2: ((Actor)target).move(current[2], (short)-1); phase = PHASE_IDLE; break;
            case 3:
                dialogBox.step();
                boolean camDone = false;
                // The head speeds up. With shakeStep 20 and textX 300, textX goes 280, 244, 192,
                // 124, 40, then drops below 0 and is clamped to 0.
                if(dialogBox.direction == -16) { if(textX > 0) { textX -= shakeStep; shakeStep += 16; } if(textX <= 0) { camDone = true; textX = 0; } }
                else if(dialogBox.direction == 16) { if(textX + currentFrame.getWidth() < 240) { textX += shakeStep; shakeStep += 16; } if(textX + currentFrame.getWidth() >= 240) { camDone = true; textX = (short)(240 - currentFrame.getWidth()); } }
                else if(dialogBox.direction == -1) camDone = true;
                // The text scrolls only once the box has finished and the head is in place. When
                // the text is done the box is set up again with -16 and shakeStep returns to 20
                // for the next dialogue.
                if(dialogBox.finished && camDone) { textBox.update(); if(textBox.finished) { dialogBox.setup((byte)0, 0, -16); shakeStep = 20; phase = PHASE_IDLE; } }
                break;
            case 4:
                // In chapter 5, a row with a goal below 1700 counts ticks. On the fourth tick the
                // first scene-layer sprite, which must be an EnemySprite2, gets keyCode 1 and
                // animation 1.
                if(chapter == 5 && current[1] < 1700) { counter++; if(counter == 4) { EnemySprite2 boss = (EnemySprite2)stage.sceneLayers.elementAt(0); boss.keyCode = 1; boss.setAnimation(1); } }
                else if(chapter == 6 || chapter == 8) { if(savedSpeed == stage.focusX) { phase = PHASE_IDLE; break; } savedSpeed = stage.focusX; }
                cameraX = stage.focusX; cameraY = stage.focusY;
                // Each axis moves 10 toward minus the row's value and is clamped on overshoot;
                // reaching the goal on either axis ends the step. E.g. goal 1550 from focusX -1530
                // gives -1540, then -1550, which ends it. If both axes already match, neither
                // branch runs, so outside chapters 6 and 8 nothing here ends the step.
                if(cameraX < -current[1]) { cameraX += 10; if(cameraX > -current[1]) { cameraX = -current[1]; phase = PHASE_IDLE; } else if(cameraX == -current[1]) phase = PHASE_IDLE; }
                else if(cameraX > -current[1]) { cameraX -= 10; if(cameraX < -current[1]) { cameraX = -current[1]; phase = PHASE_IDLE; } else if(cameraX == -current[1]) phase = PHASE_IDLE; }
                if(cameraY < -current[2]) { cameraY += 10; if(cameraY > -current[2]) { cameraY = -current[2]; phase = PHASE_IDLE; } else if(cameraY == -current[2]) phase = PHASE_IDLE; }
                else if(cameraY > -current[2]) { cameraY -= 10; if(cameraY < -current[2]) { cameraY = -current[2]; phase = PHASE_IDLE; } else if(cameraY == -current[2]) phase = PHASE_IDLE; }
                // The result is stored as 120 minus the x focus and 160 minus the y focus, not as
                // the focus itself.
                cameraX = -cameraX + 120; cameraY = -cameraY + 160;
                break;
            case 5:
                cameraX = stage.focusX; cameraY = stage.focusY;
                // Column 1 picks the axis (0 for y, 1 for x) and column 2, n, the length. The
                // offset alternates between +3 and -3 from the focus for 2n-1 ticks, and the step
                // ends on tick 2n: n = 3 shakes on ticks 1 to 5 and ends on 6. The focus is reread
                // each tick, so the offsets never add up.
                if(current[1] == 0) { counter++; if(counter < current[2] << 1) { if(counter % 2 == 0) cameraY -= 3; else cameraY += 3; } else { counter = 0; phase = PHASE_IDLE; } }
                else if(current[1] == 1) { counter++; if(counter < current[2] << 1) { if(counter % 2 == 0) cameraX -= 3; else cameraX += 3; } else { counter = 0; phase = PHASE_IDLE; } }
                cameraX = -cameraX + 120; cameraY = -cameraY + 160;
                break;
            case 6:
            {
                boolean xOk = false, yOk = false;
                // x moves through moveTo by column 4 and y by column 5 each tick; the step ends
                // only on a tick when both axes already stood at the goal.
                if((target).posX < current[2]) { target.moveTo(current[4], 0); if((target).posX >= current[2]) { (target).posX = current[2]; target.moveTo((target).posX - current[2], 0); } }
                else if((target).posX > current[2]) { target.moveTo(-current[4], 0); if((target).posX <= current[2]) { target.moveTo(current[2] - (target).posX, 0); } }
                else xOk = true;
                if((target).posY < current[3]) { (target).posY += current[5]; if((target).posY >= current[3]) (target).posY = current[3]; }
                else if((target).posY > current[3]) { (target).posY -= current[5]; if((target).posY <= current[3]) (target).posY = current[3]; }
                else yOk = true;
                if(xOk && yOk) phase = PHASE_IDLE;
                break;
            }
            // Nothing is moved here; the step only waits for x to pass column 2.
            case 7: if((target).posX > current[2]) phase = PHASE_IDLE; break;
            // Grows by 1 per tick. From 0 it takes 18 ticks, the last one reaching 18 and being
            // clamped to 17.
            case 9: shakeOffset++; if(shakeOffset > shakeLimit) { shakeOffset = shakeLimit; phase = PHASE_IDLE; } break;
            // From 17 it takes 18 ticks to settle at 0.
            case 10: shakeOffset--; if(shakeOffset < 0) { shakeOffset = 0; phase = PHASE_IDLE; } break;
            // The wait counts down column 1 inside the script row itself, so the row keeps its
            // ticked-down value afterwards. In chapter 7, the end of a wait clears inIntro on
            // the first three actors, so that list must hold at least three Settings at that
            // point.
            case 11: current[1]--; if(current[1] <= 0) { phase = PHASE_IDLE; if(chapter == 7) for(int i = 0; i < 3; i++) ((Settings)GameCanvas.actors.elementAt(i)).inIntro = false; }
                // Chapter timings are tied to the remaining tick count: in chapter 6, tick 68
                // removes the first actor and tick 50 switches the boss to animation 2. In chapter
                // 8, tick 45 switches the first scene-layer enemy to animation 2. Changing a wait
                // length in those scripts moves these events.
                if(chapter == 6) { if(current[1] == 68) { EnemySprite enemy = (EnemySprite)GameCanvas.actors.elementAt(0); enemy.visible = false; enemy.dead = true; } else if(current[1] == 50) ((EnemySprite2)stage.sceneStack.elementAt(0)).setAnimation(2); }
                else if(chapter == 8 && current[1] == 45) ((EnemySprite2)stage.sceneLayers.elementAt(0)).setAnimation(2); break;
            // This plays the target's current animation once, then rewinds it to frame 0 and stops
            // it. A target that is not visible ends the step right away.
            case 12: if(!(target).visible) { phase = PHASE_IDLE; break; } target.advanceFrame(); if(target.frameIndex >= target.animations[target.animation].length) { target.frameIndex = 0; (target).visible = false; } break;
            // The prompt is placed at the target's position with a y bound just below the health
            // bar. The step ends at once, and in the shown scripts the next row, 14, waits on it.
            case 13: { int[] descriptor = {TeachButton.spriteId, (target).posX, (target).posY, 0, 0, 1}; effect = new TeachButton(descriptor, current[2], current[3], game.healthBar.y + game.healthBar.boxImage.getHeight()); phase = PHASE_IDLE; break; }
            // Feeds the hero and this tick's key to the prompt until it is learned; while effect
            // is null the step does not end.
            case 14: if(effect != null) { if(effect.learned) { effect.reset(); effect = null; inputEnabled = true; phase = PHASE_IDLE; } else effect.update(hero, lastInput); } break;
            case 15: inputEnabled = false; phase = PHASE_IDLE; break;
            case 16: inputEnabled = true; phase = PHASE_IDLE; break;
            case 17:
            {
                // The enemy kind's tier decides how it appears. Only tier 4 holds the step, until
                // the first stacked enemy reaches y 171 (on the ground). Every other tier ends the
                // step on the same tick.
                int tier = LevelTables.levelTier(current[1]);
                switch(tier) {
                default: break;
                case 1: game.addEnemy(current[1], current[2], current[3], current[4], current[5], current[6]); break;
                // Tier 3 ignores the row's other columns and adds a fixed EnemySprite2: type 181
                // to sceneLayers in chapter 8, or type 180 to sceneStack in chapter 5. In other
                // chapters it adds nothing.
                case 3: if(chapter == 8) { int[] d = {181, 1720, 260, 0, 0, 1, 0}; stage.sceneLayers.addElement(new EnemySprite2(SpriteResource.getSprite(d[0]), d)); }
                    else if(chapter == 5) { int[] d = {180, 1830, 400, 0, 0, 1, 0}; stage.sceneStack.addElement(new EnemySprite2(SpriteResource.getSprite(d[0]), d)); } break;
                // The event is placed 3 left of GameCanvas.triggerX at triggerY and joins the
                // foreground objects.
                case 4: if(((EnemySprite2)stage.sceneStack.elementAt(0)).posY == 171) { int id = 215; int[] d = {id, GameCanvas.triggerX - 3, GameCanvas.triggerY, 0, 0, 1, 0}; GameEvent ev = new GameEvent(SpriteResource.getSprite(id), d); GameCanvas.foregroundObjects.addElement(ev); phase = PHASE_IDLE; } break;
                }
                if(tier != 4) phase = PHASE_IDLE; break;
            }
            case 18: target.setAnimation(current[2]); phase = PHASE_IDLE; break;
            // Each opcode 19 row runs one part of IntroSequence.playIntro; intro exists only in
            // chapter 1.
            case 19: if(intro.playIntro()) phase = PHASE_IDLE; break;
            } break;
        }
        if(intro != null) intro.clampFrames();
        // Reset after every tick, so one key press reaches opcode 14 at most once.
        lastInput = -32767;
    }

    public void render(Graphics g) {
        // The clip is made shakeOffset rows taller so that the lower bar, which starts at y 320,
        // can be painted.
        g.setClip(0, 0, 240, 320 + shakeOffset);
        g.setColor(0);
        // The top bar is twice the offset: offset 17 gives 34 rows at the top and 17 rows from y
        // 320.
        g.fillRect(0, 0, 240, shakeOffset << 1);
        g.fillRect(0, 320, 240, shakeOffset);
        if(phase == PHASE_RUN) {
            if(opcode == 3) {
                dialogBox.draw(g);
                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the head's bottom edge rests on
                // dialogBox.posY.
                if(currentFrame != null) g.drawImage(currentFrame, textX, dialogBox.posY - currentFrame.getHeight(), 20);
                textBox.draw(g);
            } else if(opcode == 12) target.paint(g); else if(opcode == 14 && effect != null) effect.paintWithOffset(g);
        }
        // Intro sprites are painted every frame while an intro exists, not only during opcode 19.
        if(intro != null) intro.renderSprites(g);
        // The clip goes back to 240 by 320 for whatever is drawn next.
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Two AnimationPlayers at (120, 120) driven as a state machine. The first opcode 19 row runs
     * states 0 to 3 and gets true when state 3 finishes. The second resumes at state 4, waits five
     * ticks in state 5, plays both sprites in state 6 and gets true in state 7.
     */
    public class IntroSequence {
        short state;
        AnimationPlayer sprite1;
        AnimationPlayer sprite2;
        /**
         * Ticks spent in state 5; reset to 0 when it leaves.
         */
        byte waitTicks = 0;

        public IntroSequence() {
            int id = 305;
            int[] d1 = {id, 120, 120, 0, 0, 0, 0};
            sprite1 = new AnimationPlayer(SpriteResource.getSprite(id), d1);
            int id2 = 306;
            int[] d2 = {id2, 120, 120, 0, 0, 0, 0};
            sprite2 = new AnimationPlayer(SpriteResource.getSprite(id2), d2);
        }

        public boolean playIntro() {
            boolean done = false;
            switch(state) {
                // Making sprite1 visible lets updateSprites advance it from the next update.
                case 0: sprite1.visible = true; state = 1; break;
                // An animation has ended when frameIndex is at or past its frame count, which
                // holds only until clampFrames runs later in the same update.
                case 1: if(sprite1.frameIndex >= sprite1.animations[sprite1.animIndex].length) { sprite1.frameIndex = 0; sprite1.visible = false; sprite2.visible = true; state = 2; } break;
                case 2: if(sprite2.frameIndex >= sprite2.animations[sprite2.animIndex].length) { sprite2.frameIndex = 0; sprite2.visible = false; sprite1.visible = true; sprite1.setAnimation(1); state = 3; } break;
                // Returning true here ends the first opcode 19 row and leaves state 4 for the
                // second; sprite1 stays visible on animation 2 in between.
                case 3: if(sprite1.frameIndex >= sprite1.animations[sprite1.animIndex].length) { sprite1.setAnimation(2); sprite2.frameIndex = 0; state = 4; done = true; } break;
                // One tick passes before the wait.
                case 4: state = 5; break;
                // After five ticks, sprite1 switches to animation 3 and sprite2 reappears on
                // animation 1.
                case 5: waitTicks++; if(waitTicks >= 5) { waitTicks = 0; sprite1.setAnimation(3); sprite2.setAnimation(1); sprite2.visible = true; state = 6; } break;
                // Both sprites must finish on the same tick to move on. Once a sprite stops it is
                // no longer visible and cannot report done again.
                case 6: boolean s1Done = false; if(sprite1.visible && sprite1.frameIndex >= sprite1.animations[sprite1.animIndex].length) { sprite1.frameIndex = 0; sprite1.visible = false; s1Done = true; } boolean s2Done = false; if(sprite2.visible && sprite2.frameIndex >= sprite2.animations[sprite2.animIndex].length) { sprite2.frameIndex = 0; sprite2.visible = false; s2Done = true; } if(s1Done && s2Done) state = 7; break;
                // Stays true on every later call.
                case 7: done = true; break;
                default: break;
            }
            return done;
        }

        public void updateSprites() {
            // Only visible sprites advance; hidden ones keep their frameIndex.
            if(sprite1.visible) sprite1.advanceFrame();
            if(sprite2.visible) sprite2.advanceFrame();
        }

        public void clampFrames() {
            // Wraps finished animations back to frame 0, so they loop unless playIntro acted on
            // them earlier in the same update.
            if(sprite1.frameIndex >= sprite1.animations[sprite1.animIndex].length) sprite1.frameIndex = 0;
            if(sprite2.frameIndex >= sprite2.animations[sprite2.animIndex].length) sprite2.frameIndex = 0;
        }

        /**
         * Called from render on every frame, whatever state the sequence is in.
         */
        public void renderSprites(Graphics g) { sprite1.paint(g); sprite2.paint(g); }

        /**
         * Called from dispose; the sequence cannot be played afterwards.
         */
        public void release() { sprite1 = null; sprite2 = null; }
    }
}
