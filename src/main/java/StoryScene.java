/*
 * Plays a scripted scene for one level. The constructor picks script rows, dialog lines and
 * portrait images by scene id. The caller then runs update once per frame and render to draw the
 * overlays. update alternates two phases: in phase 0, runNext fetches the next row, resolves its
 * target actor and does one-time setup; in phase 1, the handler for that row's opcode runs every
 * frame until it sets phase back to 0. The handlers share pc, cmd, the static opcode, target,
 * tickCount, posX and posY. The inner Cutscene holds two animation tracks that opcode 19 steps
 * through, ticked before the phase switch and rewound after it.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance per scene; all script state is per instance except opcode, which is static and so
 * shared by every StoryScene.
 */
public class StoryScene {
    /**
     * Starts true, so input stays allowed until an opcode 15 row clears it; an opcode 16 row sets
     * it again.
     */
    public boolean inputEnabled = true;

    // internal state
    public int pendingStep;
    public ArmCharacter baseNode;
    public Vector actors;
    public LevelView stageRef;
    /**
     * Keeps its previous value when resolveTarget finds no match or the row's opcode does not
     * resolve a target.
     */
    public Sprite target; // current actor being controlled
    /**
     * Set when pc runs past the last row or by an opcode 8 row; nothing in this class clears it.
     */
    public boolean finished; // when current dialog/action sequence is finished

    public final short stateIdle = 0;
    public final short stateWalk = 1;
    public final short stateHold = 2;
    public final short stateRun = 3;
    public final short stateJump = 4;
    public final short stateFall = 5;
    public final short stateHit = 6;
    public final short stateDuck = 7;
    public final short stateFlee = 8;
    public final short stateBack = 9;
    public final short stateTalk = 10;
    /**
     * Value 11 is the countdown opcode handled in update, and scripts use this constant for those
     * rows.
     */
    static final short dialogCommand = 11;
    public final short stateSpecialA = 12;
    /** 关卡标记 */
    public short levelFlag;
    public final short stateSpecialB = 17;
    public final short stateSpecialC = 18;
    public final short stateSpecialD = 19;
    /**
     * These values match the update cases that lock (15) and unlock (16) input.
     */
    public static final short commandPause = 15;
    public static final short commandResume = 16;
    private Game game;
    private Vector extraActors;
    private int tickCount;

    /**
     * loadLevel must run before the portrait loop because it fills headIds; a scene whose case
     * sets no headIds gets no heads array.
     */
    public StoryScene(Game game, int sceneId) {
        this.fadeOffset = 0;
        this.game = game;
        baseNode = game.baseNode;
        actors = Game.actors;
        stageRef = game.stage;
        loadLevel(sceneId);
        if (headIds != null) {
            heads = new Image[headIds.length];
            int i = 0;
            // The try wraps the whole loop, so the first IOException stops loading and every later
            // heads entry stays null.
            try {
                while (i < headIds.length) {
                    heads[i] = Image.createImage("/head/head" + headIds[i] + ".png");
                    i++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The curtain starts with direction -16 and the dialog box is placed at its targetY, so
        // the text and the sliding panel share one vertical position.
        actor = new SlideCurtain((byte) 0, 0, -16);
        dialogBox = new ScrollingText(10, actor.targetY, 156, GameTables.baseSpacing, 2, false);
        phase = 0;
        // Narrowing through byte wraps large ids, for example sceneId 200 becomes -56.
        levelFlag = (short) (byte) sceneId;
        // Only scene 1 builds a Cutscene. tick, finish, release and render check it for null, but
        // the opcode 19 handler calls it directly.
        if (sceneId == 1) {
            cutscene = new Cutscene();
        }
    }

    private short[] headIds; // 头
    /**
     * Bars grow by one per frame up to this value; the top bar is twice as tall, so at 17 it is 34
     * px and the bottom bar 17 px.
     */
    private byte maxFade = 17;
    public byte fadeOffset;
    public byte delay;
    public static final byte roleNpc = 0;
    public static final byte roleHero = 1;
    public static final byte roleBoss = 2;
    public int posX;
    public int posY;
    // script commands: element 0 is the opcode, element 1 selects the target actor
    // for some opcodes, and the last element is stored in delay
    short[][] script;
    /**
     * Opcode 3 rows consume these in order through lineIndex, so a script must have no more opcode
     * 3 rows than lines.
     */
    String[] lines; // text lines for dialog
    /**
     * Never reset, so each line is shown once, in script order.
     */
    private short lineIndex;
    /**
     * Entry i is the image for headIds[i], and opcode 3 indexes by position, not by id; in level 7
     * (headIds {0, 4}), cmd[1] = 1 shows head4.png.
     */
    public Image[] heads; // dialog portraits
    public Image currentHead;
    /**
     * Left x of the portrait; it starts off screen and moves each frame while an opcode 3 row
     * runs.
     */
    short headX;
    final short walkStep = (short) 16;
    /**
     * Used as the value accel is reset to after each dialog, so every portrait after the first
     * moves 20 px on its first frame.
     */
    final short jumpSpeed = (short) 20;
    /**
     * Starts at 0, so the first portrait does not move on its first frame and then speeds up by 16
     * each frame.
     */
    short accel;
    /**
     * Slide object painted behind the dialog text; its direction also decides where the portrait
     * enters from.
     */
    private SlideCurtain actor;
    public ScrollingText dialogBox;
    int levelId;
    /**
     * 0 means fetch the next row on this frame; 1 means keep running the current row's handler.
     */
    public byte phase;
    public final byte entryKind = (byte) 0;
    public final byte exitKind = (byte) 1;
    /**
     * Index of the next row runNext will fetch.
     */
    private short pc;
    /**
     * Static, so it is shared across instances; render also reads it to decide what to draw.
     */
    static short opcode;
    /**
     * Refers to the row inside script itself, so handlers that write into it (opcode 0's -1000
     * sentinel, opcode 11's countdown) change the script permanently.
     */
    private short[] cmd;
    Cutscene cutscene;
    /**
     * Only the level 8 camera pan uses this, to remember the previous LevelView.targetX; it starts
     * at 10.
     */
    int savedTimer = 10;
    /**
     * Stays -1 unless an opcode 8 row copies its cmd[2] here.
     */
    public byte exitCode = -1;

    /**
     * Fills script, lines and headIds for the level; an id without a case leaves them as they
     * were. Row layouts seen here: [3, head index or -1, slide direction, delay] for dialog, [4,
     * x, y, delay] for a camera pan, [11, frames, delay] for a countdown and [0, actor id, x, y,
     * delay] for a walk; the last element is always the delay.
     */
    public void loadLevel(int level) {
        this.levelId = level;
        switch (level) {
            case 3:
                // A 10-frame countdown, then actor 160 walks toward x = -100 with cmd[3] = 225 as
                // the y passed to setTarget.
                script = new short[][]{new short[]{(short) 11, (short) 10, (short) 0}, new short[]{(short) 0, (short) 160, (short) -100, (short) 225, (short) 0}};
                break;
            case 4:
                // Rows pass headIds[k] as the head index; that works because the values 0 to 2
                // equal their own positions.
                headIds = new short[]{(short) 0, (short) 1, (short) 2};
                script = new short[][]{new short[]{(short) 3, headIds[2], (short) 16, (short) 2}, new short[]{(short) 3, headIds[0], (short) -16, (short) 2}, new short[]{(short) 3, headIds[2], (short) 16, (short) 2}, new short[]{(short) 3, headIds[0], (short) -16, (short) 2}, new short[]{(short) 3, headIds[2], (short) 16, (short) 2}, new short[]{(short) 3, headIds[1], (short) 16, (short) 2}, new short[]{dialogCommand, (short) 4, (short) 0}};
                lines = new String[]{"	2布瓜：	0咕咕......咕咕咕!!!", "	2莱恩：	0说什么呢？", "	2布瓜：	0咕咕咕!!!", "	2莱恩：	0请问，你是谁？", "	2布瓜：	0...", "	2神秘人：	0幼稚的孩子，心存幻想是你最大的敌人。真正考验你的时候到了，打倒它！这是给你的第一个测试！"};
                break;
            case 5:
                headIds = new short[]{(short) 0};
                // Pans the camera to 1750 and later to 1550; only the second pan (cmd[1] < 1750)
                // triggers the patrol sprite in update.
                script = new short[][]{new short[]{dialogCommand, (short) 4, (short) 0}, new short[]{(short) 4, (short) 1750, (short) 0, (short) 1}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{dialogCommand, (short) 6, (short) 2}, new short[]{(short) 4, (short) 1550, (short) 0, (short) 1}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{dialogCommand, (short) 4, (short) 0}};
                lines = new String[]{"	2莱恩：	0哇哇哇！整个部队都出动了？", "	2莱恩：	0来吧！！！"};
                break;
            case 6:
                headIds = new short[]{(short) 0};
                // Ends with an opcode 8 row, so exitCode becomes 8.
                script = new short[][]{new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{(short) 0, (short) 0, (short) 2000, (short) 225, (short) 0}, new short[]{(short) 8, (short) 0, (short) 8, (short) 2}};
                lines = new String[]{"	2莱恩：	0人多果然力量大，清除完毕。"};
                break;
            case 7:
                headIds = new short[]{(short) 0, (short) 4};
                script = new short[][]{new short[]{(short) 4, (short) 1272, (short) 0, (short) 1}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{dialogCommand, (short) 4, (short) 2}};
                lines = new String[]{"	2孪生三兄弟：	0哈哈！快看呐！可爱的小蛋挞来了！", "	2莱恩：	0没有比这更糟的了......", "	2孪生三兄弟：	0又见面了莱恩，还记得我们怎么对付你那位可爱的小女朋友的吗？哈哈，她一定更喜欢水底的世界胜过你！", "	2莱恩：	0住口，你们三个疯子！我会用拳头惩罚你们，为以前的行为忏悔吧！"};
                break;
            case 8:
                headIds = new short[]{(short) 0, (short) 4, (short) 5};
                // The opcode 17 row places object 181; the 50-frame countdown reaches 45 on its
                // fifth frame, which drives the patrol sprite, and the final opcode 8 row sets
                // exitCode to 3.
                script = new short[][]{new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 4, (short) 1567, (short) 0, (short) 1}, new short[]{(short) 17, (short) 181, (short) 1830, (short) 400, (short) 0, (short) 0, (short) -1, (short) 2}, new short[]{(short) 0, (short) 0, (short) 1655, (short) 278, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{(short) 3, (short) 2, (short) 16, (short) 2}, new short[]{dialogCommand, (short) 50, (short) 2}, new short[]{(short) 8, (short) 0, (short) 3, (short) 2}};
                lines = new String[]{"	2孪生三兄弟：	0莱恩，看来你已经不是那个小蛋挞了。我们为以前的行为感到无地自容......请原谅我们的愚蠢，尽管这对我们来说有些奢望......", "	2莱恩：	0雪莉!!!", "	2雪莉：	0莱恩，对，是我。这一切都结束了，这里是你恶梦的终点，快醒来吧，莱恩！你的生命将会有一个新的起点。"};
                break;
            case 10:
                headIds = new short[]{(short) 0};
                script = new short[][]{new short[]{dialogCommand, (short) 15, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{dialogCommand, (short) 4, (short) 2}};
                lines = new String[]{"	2莱恩：	0天呐！这是被我儿时丢弃的玩具，怎么都会动了，玩具总动员？真是不可思议......"};
                break;
            case 11:
                headIds = new short[]{(short) 0, (short) 1};
                script = new short[][]{new short[]{dialogCommand, (short) 4, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{dialogCommand, (short) 4, (short) 2}};
                lines = new String[]{"	2神秘人：	0莱恩先生，说实话你的表现只能算过得去！有时候我真想用棍子戳你屁股！", "	2莱恩：	0呃......你是站着说话不腰疼。我们换个立场怎么样？我来指挥你，你来干活！我想这对你来说，会感觉更好玩！", "	2神秘人：	0咳咳！你这个聪明的傻瓜！不了，我还有更重要的事要做。你看，给你安排的每一个节目都需要我亲自来监督，我可是真的很忙！准备一下，就要开始了！", "	2莱恩：	0好吧，乐意奉陪！"};
                break;
            case 12:
                headIds = new short[]{(short) 0, (short) 1};
                script = new short[][]{new short[]{dialogCommand, (short) 4, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{dialogCommand, (short) 4, (short) 2}};
                lines = new String[]{"	2神秘人：	0莱恩！喜欢那只恐龙吗？哈哈哈，我想你至今对它念念不忘？", "	2莱恩：	0我知道，它就是你戳我屁股的棍子对不对？这一点都不好笑。结果让你失望了？", "	2神秘人：	0噢，不，当然不！猫会在老鼠死之前给它应有的尊重。你当然不是老鼠，不过我希望你可以扮演它，这对你来说一点都不难不是吗？", "	2莱恩：	0呃，可爱的猫和老鼠的游戏！你就不能有些新意吗？"};
                break;
            case 13:
                headIds = new short[]{(short) 0, (short) 1};
                script = new short[][]{new short[]{dialogCommand, (short) 4, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{dialogCommand, (short) 4, (short) 2}};
                lines = new String[]{"	2神秘人：	0等等，我看到一个可怜的被控制的家伙，那是上一次没逃出梦境的倒霉蛋，我相信你们已经成为好朋友了。", "	2莱恩：	0你的话让我想吐......", "	2神秘人：	0好吧，你有足够的时间去吐个够！"};
                break;
            case 14:
                headIds = new short[]{(short) 0, (short) 1};
                // Eight opcode 3 rows match the eight lines, which keeps lineIndex inside the
                // lines array.
                script = new short[][]{new short[]{dialogCommand, (short) 4, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 0, (short) -16, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{(short) 3, (short) 1, (short) 16, (short) 2}, new short[]{dialogCommand, (short) 30, (short) 2}};
                lines = new String[]{"	2莱恩：	0还在沉默......", "	2神秘人：	0我来了！莱恩小蛋挞！哦，不不不！我们的莱恩已不是那个小蛋挞了。对不起，请原谅我的疏忽，哈哈哈！", "	2莱恩：	0有什么恶心的招数尽管使出来吧，别像个娘们儿一样！", "	2神秘人：	0哈哈，也许我就是个娘们儿也说不定呢？好了，你值得我尊重你。就像当初我答应你的一样，你通过了我对你的所有考试，我会把你送回你那个无聊的世界的。", "	2莱恩：	0希望你说话算数。", "	2神秘人：	0来吧，莱恩！离我近一点，闭上你的眼睛。我可是个言而有信的人。我数3声，就睁开眼。", "	2神秘人：	01......2......", "	2神秘人：	03......"};
                break;
        }
    }

    /**
     * Drops this scene's references, clears extraActors and disposes the cutscene. update and
     * render dereference these fields, so neither may run afterwards.
     */
    public void release() {
        actor = null;
        this.dialogBox = null;
        this.currentHead = null;
        this.heads = null;
        this.lines = null;
        this.script = (short[][]) null;
        this.game = null;
        this.baseNode = null;
        this.actors = null;
        this.stageRef = null;
        Utils.clearVector(this.extraActors);
        this.extraActors = null;
        if (this.cutscene != null) {
            this.cutscene.dispose();
        }
        this.cutscene = null;
    }

    // picks the actor named by command[1]: 0 is the base node, otherwise searched by id
    private void resolveTarget(short[] command) {
        // Only opcodes 0, 1, 2, 3, 6, 7 and 18 resolve a target; every other opcode, including 12,
        // which uses target, keeps whatever an earlier row chose.
        if (command[0] == 0 || command[0] == 2 || command[0] == 3 || command[0] == 1 || command[0] == 6 || command[0] == 7 || command[0] == 18) {
            short actorId = command[1];
            if (actorId == 0) {
                target = baseNode;
            } else {
                // The search order is actors, then LevelView.dynamicZones, then extraActors, and
                // the first id match wins. Elements of actors are cast to Actor2.
                if (actors != null) {
                    for (int i = 0; i < actors.size(); i++) {
                        Sprite sprite = (Actor2) actors.elementAt(i);
                        if (sprite.id == actorId) {
                            target = sprite;
                            return;
                        }
                    }
                }
                if (LevelView.dynamicZones != null) {
                    for (int i = 0; i < LevelView.dynamicZones.size(); i++) {
                        Sprite sprite = (Sprite) LevelView.dynamicZones.elementAt(i);
                        if (sprite.id == actorId) {
                            target = sprite;
                            return;
                        }
                    }
                }
                if (extraActors != null) {
                    for (int i = 0; i < extraActors.size(); i++) {
                        Sprite sprite = (Sprite) extraActors.elementAt(i);
                        if (sprite.id == actorId) {
                            target = sprite;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does the one-time part of a row; update's phase 1 does the per-frame part. Once pc passes
     * the end, this only sets finished and returns before delay is assigned, so cmd and opcode
     * keep the last row.
     */
    private void runNext() {
        if (pc >= script.length) {
            finished = true;
            return;
        }
        cmd = script[pc];
        pc++;
        opcode = cmd[0];
        resolveTarget(cmd);
        switch (opcode) {
            case 0:
                // -1000 takes the x position of the actor found by cmd[4]
                if (cmd[2] == -1000) {
                    // Resolves only when cmd[4] maps to tier 4 and findActor returns an actor.
                    // Otherwise cmd[2] stays -1000 and update's case 0 ends the step at once.
                    // Writing cmd[2] stores the found x in the script row.
                    if (GameTables.scoreToTier(cmd[4]) == 4) {
                        Sprite cmd4 = game.findActor(cmd[4]);
                        if (cmd4 != null) {
                            cmd[2] = (short) cmd4.posX;
                            if (cmd.length > 3) {
                                ((Actor2) target).setTarget(cmd[2], cmd[3]);
                            } else {
                                ((Actor2) target).setTarget(cmd[2], ((Actor2) target).homeY);
                            }
                        }
                    }
                } else if (cmd.length > 3) {
                    ((Actor2) target).setTarget(cmd[2], cmd[3]);
                } else {
                    ((Actor2) target).setTarget(cmd[2], ((Actor2) target).homeY);
                }
                break;
            case 3:
                // Also treats cmd[1] as an actor id in resolveTarget, so target is reassigned for
                // dialog rows too.
                dialogBox.setText(lines[lineIndex]);
                // A head index of -1 shows the line without a portrait.
                if (cmd[1] != -1) {
                    currentHead = heads[cmd[1]];
                } else {
                    currentHead = null;
                }
                lineIndex++;
                // cmd[2] sets the slide direction. -16 places the portrait at 176 + width, just
                // past the right edge; 16 places it at -width, just past the left edge; any other
                // value leaves headX unchanged.
                actor.setup((byte) 0, 0, cmd[2]);
                if (currentHead != null) {
                    if (actor.direction == -16) {
                        // head starts beyond the right edge
                        headX = (short) (176 + currentHead.getWidth());
                    } else if (actor.direction == 16) {
                        // head starts beyond the left edge
                        headX = (short) (-currentHead.getWidth());
                    }
                }
                break;
            case 7:
                // The animation is set once here; update then waits until the target's x passes
                // cmd[2].
                target.setAnimation(cmd[3]);
                break;
            case 8:
                // Ends the script; delay is still taken from this row below.
                exitCode = (byte) cmd[2];
                finished = true;
                break;
        }
        // Every row that is executed, including opcode 8, copies its last element here.
        delay = (byte) cmd[cmd.length - 1];
    }

    /**
     * The cutscene is ticked before the switch and rewound after it, so Cutscene.advance sees a
     * frame index that has run past the end before finish resets it.
     */
    public void update() {
        if (cutscene != null) {
            cutscene.tick();
        }
        switch (phase) {
            case 0:
                // phase becomes 1 even after the script has finished, so phase 1 runs the last
                // row's handler again; an opcode with no case below, such as 8, keeps phase at 1
                // from then on.
                runNext();
                phase = 1;
                break;
            case 1:
                switch (opcode) {
                    case 0:
                        // walk the target toward x = cmd[2]
                        if (cmd[2] == -1000) {
                            phase = 0;
                        } else {
                            // The step ends only when posX equals cmd[2] exactly; until then,
                            // paletteId is set to -16 or 16 each frame by side.
                            if (target.posX > cmd[2]) {
                                ((Actor2) target).paletteId = -16;  // moving left
                            } else if (target.posX < cmd[2]) {
                                ((Actor2) target).paletteId = 16;   // moving right
                            } else {
                                phase = 0;
                            }
                        }
                        break;
                    case 1:
                        // set direction and wait until the target reaches animation 4
                        ((Actor2) target).layer = 15;
                        ((Actor2) target).paletteId = (byte) cmd[2];
                        // Applies layer and paletteId again every frame until the target's
                        // animIndex is 4.
                        if (target.animIndex == 4) {
                            phase = 0;
                        }
                        break;
                    case 2:
                        // set state only, don't wait for animation completion
                        ((Actor2) target).setState(cmd[2], (short) -1);
                        phase = 0;
                        break;
                    case 3:
                        // slide the dialog box and portrait in, then scroll the text until done
                        actor.update();
                        // Example with a 40 px head, direction -16 and accel 0: headX goes 216,
                        // 216, 200, 168, 120, 56, then reaches -24 and is clamped to 0.
                        boolean headInPlace = false;
                        if (actor.direction == -16) {
                            if (headX > 0) {
                                headX -= accel;
                                accel += 16;
                            }
                            if (headX <= 0) {
                                headInPlace = true;
                                headX = (short) 0;
                            }
                        } else if (actor.direction == 16) {
                            // Mirrors the left case: the right edge (headX + width) moves toward
                            // 176 and is clamped there.
                            if (headX + currentHead.getWidth() < 176) {
                                headX += accel;
                                accel += 16;
                            }
                            if (headX + currentHead.getWidth() >= 176) {
                                headInPlace = true;
                                headX = (short) (176 - currentHead.getWidth());
                            }
                        } else if (actor.direction == -1) {
                            headInPlace = true;
                        }
                        // The text scrolls only once both the curtain and the portrait are in
                        // place; when it is done, the curtain goes back to -16 and accel to
                        // jumpSpeed, ready for the next line.
                        if (actor.finished && headInPlace) {
                            dialogBox.advance();
                            if (dialogBox.finished) {
                                actor.setup((byte) 0, 0, (short) -16);
                                accel = jumpSpeed;
                                phase = 0;
                            }
                        }
                        break;
                    case 4:
                        // pan the camera toward (-cmd[1], -cmd[2]) by 10 px per frame
                        if (this.levelId == 5 && cmd[1] < 1750) {
                            tickCount++;
                            if (tickCount == 9) {
                                PatrolSprite sprite = (PatrolSprite) LevelView.dynamicZones.elementAt(0);
                                sprite.triggered = 1;
                                sprite.setState(1);
                            }
                        } else if (this.levelId == 8) {
                            if (this.savedTimer == LevelView.targetX) {
                                phase = 0;
                                break;
                            }
                            this.savedTimer = LevelView.targetX;
                        }
                        // Reads the current offset each frame and steps each axis 10 toward the
                        // negated target. Example: targetX -1700 with cmd[1] 1750 goes -1710 ...
                        // -1750 on the fifth frame, which ends the step. Either axis arriving ends
                        // the step.
                        this.posX = LevelView.targetX;
                        this.posY = LevelView.targetY;
                        if (this.posX < -cmd[1]) {
                            this.posX = this.posX + 10;
                            if (this.posX > -cmd[1]) {
                                this.posX = -cmd[1];
                                phase = 0;
                            } else if (this.posX == -cmd[1]) {
                                phase = 0;
                            }
                        } else if (this.posX > -cmd[1]) {
                            this.posX = this.posX - 10;
                            if (this.posX < -cmd[1]) {
                                this.posX = -cmd[1];
                                phase = 0;
                            } else if (this.posX == -cmd[1]) {
                                phase = 0;
                            }
                        }
                        if (this.posY < -cmd[2]) {
                            this.posY = this.posY + 10;
                            if (this.posY > -cmd[2]) {
                                this.posY = -cmd[2];
                                phase = 0;
                            } else if (this.posY == -cmd[2]) {
                                phase = 0;
                            }
                        } else if (this.posY > -cmd[2]) {
                            this.posY = this.posY - 10;
                            if (this.posY < -cmd[2]) {
                                this.posY = -cmd[2];
                                phase = 0;
                            } else if (this.posY == -cmd[2]) {
                                phase = 0;
                            }
                        }
                        // Stores the negated offsets plus 88 and 104, half the 176 by 208 area
                        // that render clips to.
                        this.posX = -this.posX + 88;
                        this.posY = -this.posY + 104;
                        break;
                    case 5:
                        // screen shake: translate screen back-and-forth
                        this.posX = LevelView.targetX;
                        this.posY = LevelView.targetY;
                        // Example with cmd[2] = 3: ticks 1 to 5 add +3, -3, +3, -3, +3 to a base
                        // that is read fresh each frame, so the offsets never pile up; tick 6
                        // resets tickCount and ends the step. An axis other than 0 or 1 leaves
                        // phase at 1.
                        if (cmd[1] == 0) {
                            // vertical shake
                            this.tickCount++;
                            if (this.tickCount < cmd[2] << 1) {
                                if (this.tickCount % 2 == 0) {
                                    this.posY += -3;
                                } else {
                                    this.posY += 3;
                                }
                            } else {
                                this.tickCount = 0;
                                phase = 0;
                            }
                        } else if (cmd[1] == 1) {
                            // horizontal shake
                            this.tickCount++;
                            if (this.tickCount < cmd[2] << 1) {
                                if (this.tickCount % 2 == 0) {
                                    this.posX += -3;
                                } else {
                                    this.posX += 3;
                                }
                            } else {
                                this.tickCount = 0;
                                phase = 0;
                            }
                        }
                        this.posX = -this.posX + 88;
                        this.posY = -this.posY + 104;
                        break;
                    case 6:
                        // move the target to (cmd[2], cmd[3])
                        boolean arrivedX = false;
                        if (target.posX < cmd[2]) {
                            target.setVelocity(cmd[4], 0);
                            if (target.posX >= cmd[2]) {
                                target.posX = cmd[2];
                                target.setVelocity(target.posX - cmd[2], 0);
                            }
                        } else if (target.posX > cmd[2]) {
                            target.setVelocity(-cmd[4], 0);
                            if (target.posX <= cmd[2]) {
                                target.setVelocity(cmd[2] - target.posX, 0);
                            }
                        } else {
                            arrivedX = true;
                        }
                        boolean arrivedY = false;
                        if (target.posY < cmd[3]) {
                            target.posY += cmd[5];
                            if (target.posY >= cmd[3]) {
                                target.posY = cmd[3];
                            }
                        } else if (target.posY > cmd[3]) {
                            target.posY -= cmd[5];
                            if (target.posY <= cmd[3]) {
                                target.posY = cmd[3];
                            }
                        } else {
                            arrivedY = true;
                        }
                        if (arrivedX && arrivedY) {
                            phase = 0;
                        }
                        break;
                    case 7:
                        // waitForX: wait until target.posX > cmd[2], then continue
                        if (target.posX > (short) cmd[2]) {
                            phase = 0;
                        }
                        break;
                    case 9:
                        // black bars slide in from top and bottom up to maxFade
                        this.fadeOffset++;
                        if (this.fadeOffset > this.maxFade) {
                            this.fadeOffset = (this.maxFade);
                            phase = 0;
                        }
                        break;
                    case 10:
                        // black bars slide out
                        this.fadeOffset--;
                        if (this.fadeOffset < 0) {
                            this.fadeOffset = (byte) 0;
                            phase = 0;
                        }
                        break;
                    case 11:
                        // count cmd[1] down to zero
                        cmd[1]--;
                        if (cmd[1] <= 0) {
                            phase = 0;
                            // In level 7 the end of the countdown unfreezes the first three
                            // elements of Game.actors, which are cast to Npc.
                            if (this.levelId == 7) {
                                for (int i = 0; i < 3; i++) {
                                    ((Npc) Game.actors.elementAt(i)).frozen = false;
                                }
                            }
                        }
                        if (this.levelId == 8 && cmd[1] == 45) {
                            ((PatrolSprite) LevelView.dynamicZones.elementAt(0)).setState(2);
                        }
                        break;
                    case 12:
                        // playAnim: wait for animation to finish
                        if (!target.playing) {
                            phase = 0;
                        } else {
                            target.advance();
                            if (target.frameIndex >= target.frames[target.animIndex].length) {
                                target.frameIndex = (short) 0;
                                target.playing = false;
                            }
                        }
                        break;
                    case 15:
                        // pauseInput: lock input
                        inputEnabled = false;
                        phase = 0;
                        break;
                    case 16:
                        // resumeInput
                        inputEnabled = true;
                        phase = 0;
                        break;
                    case 17:
                        // place an object chosen by its tier
                        int type = GameTables.scoreToTier(cmd[1]);
                        switch (type) {
                            case 1:
                                game.placeObject(cmd[1], cmd[2], cmd[3], cmd[4], cmd[5], cmd[6]);
                                break;
                            case 3:
                                if (this.levelId == 8) {
                                    int[] spec = new int[]{181, 1720, 260, 0, 0, 1, 0};
                                    LevelView.dynamicZones.addElement(new PatrolSprite(SpriteCache.getSprite(spec[0]), spec));
                                }
                                break;
                        }
                        if (type != 4) {
                            phase = 0;
                        }
                        break;
                    case 18:
                        // setNpcAnim
                        target.setAnimation(cmd[2]);
                        phase = 0;
                        break;
                    case 19:
                        // advance first returns true when its phase 3 completes, so one opcode 19
                        // row ends there and a later one continues from phase 4.
                        if (cutscene.advance()) {
                            phase = 0;
                        }
                        break;
                }
                break;
        }
        // Runs after the switch so that overrun frame indices are rewound only after advance has
        // checked them.
        if (cutscene != null) {
            cutscene.finish();
        }
        this.pendingStep = -32767;
    }

    /**
     * The clip is stretched by fadeOffset so the bottom bar, drawn from y = 208, is visible; the
     * top bar is 2 * fadeOffset tall. The clip is put back to 176 by 208 at the end.
     */
    public void render(Graphics g) {
        g.setClip(0, 0, 176, 208 + (int) this.fadeOffset);
        // black cinematic bars that slide in/out
        g.setColor(0);
        g.fillRect(0, 0, 176, (int) this.fadeOffset << 1);
        g.fillRect(0, 208, 176, (int) this.fadeOffset);
        // Dialog pieces are drawn only while an opcode 3 row is in phase 1; an opcode 12 row
        // paints its target here instead.
        if (this.phase == 1) {
            if (opcode == 3) {
                this.actor.paint(g);
                if (this.currentHead != null) {
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the portrait's bottom edge
                    // rests on the curtain's targetY.
                    g.drawImage(this.currentHead, this.headX, this.actor.targetY - this.currentHead.getHeight(), 20);
                }
                this.dialogBox.paint(g);
            } else if (opcode == 12) {
                this.target.paint(g);
            }
        }
        // The cutscene is painted last, over the bars and the dialog.
        if (cutscene != null) {
            cutscene.render(g);
        }
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Drives two Animation tracks built from sprites 305 and 306 with the same spec shape. advance
     * is a phase machine: main track, sub track, main animation 1, then main animation 2
     * (returning true once), a one-call pause, a 5-call wait, then main animation 3 with sub
     * animation 1 together, and finally true on every call.
     */
    public class Cutscene {
        short phase;
        Animation mainTrack;
        Animation subTrack;
        /**
         * Counts advance calls during phase 5.
         */
        byte waitTicks = 0;

        public Cutscene() {
            int mainId = 305;
            int[] mainFrames = new int[]{mainId, 120, 120, 0, 0, 0, 0};
            this.mainTrack = new Animation(SpriteCache.getSprite(mainId), mainFrames);
            int subId = 306;
            int[] subFrames = new int[]{subId, 120, 120, 0, 0, 0, 0};
            this.subTrack = new Animation(SpriteCache.getSprite(subId), subFrames);
        }

        public boolean advance() {
            boolean finished = false;
            switch (this.phase) {
                case 0:
                    this.mainTrack.playing = true;
                    this.phase++;
                    break;
                case 1:
                    // Each waiting phase checks for frameIndex at or past the frame count; tick
                    // produces that overrun earlier in the same update, before finish rewinds it.
                    if (this.mainTrack.frameIndex >= this.mainTrack.frames[this.mainTrack.animIndex].length) {
                        this.mainTrack.frameIndex = 0;
                        this.mainTrack.playing = false;
                        this.subTrack.playing = true;
                        this.phase++;
                    }
                    break;
                case 2:
                    if (this.subTrack.frameIndex >= this.subTrack.frames[this.subTrack.animIndex].length) {
                        this.subTrack.frameIndex = 0;
                        this.subTrack.playing = false;
                        this.mainTrack.playing = true;
                        this.mainTrack.setAnimation(1);
                        this.phase++;
                    }
                    break;
                case 3:
                    if (this.mainTrack.frameIndex >= this.mainTrack.frames[this.mainTrack.animIndex].length) {
                        // Returns true as this phase completes; the main track is not stopped
                        // here.
                        this.mainTrack.setAnimation(2);
                        this.subTrack.frameIndex = 0;
                        this.phase++;
                        finished = true;
                    }
                    break;
                case 4:
                    // A one-call pause before the timed wait.
                    this.phase++;
                    break;
                case 5:
                    this.waitTicks++;
                    // waitTicks goes 1 to 5, so the switch happens on the fifth call in this
                    // phase.
                    if (this.waitTicks >= 5) {
                        this.waitTicks = 0;
                        this.mainTrack.setAnimation(3);
                        this.subTrack.setAnimation(1);
                        this.subTrack.playing = true;
                        this.phase++;
                    }
                    break;
                case 6:
                    // mainDone and subDone are local and reset on every call, so this phase moves
                    // on only when both tracks pass their last frame during the same call.
                    boolean mainDone = false;
                    if (this.mainTrack.playing) {
                        if (this.mainTrack.frameIndex >= this.mainTrack.frames[this.mainTrack.animIndex].length) {
                            this.mainTrack.frameIndex = 0;
                            this.mainTrack.playing = false;
                            mainDone = true;
                        }
                    }
                    boolean subDone = false;
                    if (this.subTrack.playing) {
                        if (this.subTrack.frameIndex >= this.subTrack.frames[this.subTrack.animIndex].length) {
                            this.subTrack.frameIndex = 0;
                            this.subTrack.playing = false;
                            subDone = true;
                        }
                    }
                    if (mainDone && subDone) {
                        this.phase++;
                    }
                    break;
                case 7:
                    // Phase 7 never changes, so advance returns true on every later call.
                    finished = true;
                    break;
            }
            return finished;
        }

        /**
         * Only playing tracks advance, so a stopped track keeps its frameIndex.
         */
        public void tick() {
            if (this.mainTrack.playing) {
                this.mainTrack.advance();
            }
            if (this.subTrack.playing) {
                this.subTrack.advance();
            }
        }

        /**
         * Rewinds any track past its last frame to 0 without changing whether it is playing.
         */
        public void finish() {
            if (this.mainTrack.frameIndex >= this.mainTrack.frames[this.mainTrack.animIndex].length) {
                this.mainTrack.frameIndex = 0;
            }
            if (this.subTrack.frameIndex >= this.subTrack.frames[this.subTrack.animIndex].length) {
                this.subTrack.frameIndex = 0;
            }
        }

        /**
         * Both tracks are painted whether or not they are playing.
         */
        public void render(Graphics g) {
            this.mainTrack.paint(g);
            this.subTrack.paint(g);
        }

        /**
         * After this, tick, advance, finish and render would dereference null tracks; release sets
         * cutscene to null right after calling this.
         */
        public void dispose() {
            this.mainTrack = null;
            this.subTrack = null;
        }
    }
}
