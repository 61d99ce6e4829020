/*
 * Drives enemy sprites. Each tick, go(Host, Scene) first advances the animation through FrameRun
 * and takes any skill push from goHostArmSkill. It then runs a per-name state machine (name 30
 * also splits on type) that fills dx and dy, and hands them to changePos, which routes ground
 * walkers through dddd for wall and ledge handling. setState is the one place that maps a state
 * number to an animation action for each name and hides effects tied to the state being left.
 * BeAttack turns hits and player skills into state changes, hit effects and the health bar. The
 * health bar images and the dead-image cache are static and shared by every instance, so release()
 * on any one enemy empties them for all, and later constructors and getDeadImgs rebuild them.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Behaviour is chosen by the inherited name field, with type (read from bodyData) splitting name
 * 30; a name with no case in a switch simply skips that part.
 */
public class Enemy extends MySprite {
    public static final byte EFFECT_KULOU_ = 0;
    public static final byte EFFECT_BLOOD_LEFT = 1;
    public static final byte EFFECT_BLOOD_RIGHT = 2;
    public static final byte EFFECT_ROCK_ = 3;
    //怪物通用
    public short bloodH, kuLouH;
    /**
     * yunCnt counts down once per tick in state 35 and ends that state at zero; YUN_CNT is the
     * per-name reload value, restored by skill 33, while a counted hit zeroes yunCnt.
     */
    public short yunCnt, YUN_CNT;
    /**
     * Refreshed every tick in go for names 20, 21 and 22; while it is true dddd keeps the current
     * facing when a step is blocked or clamped.
     */
    public boolean isChase;
    /**
     * Name 20 only: while walking without a target, actionCnt counts ticks up to actionMaxCnt
     * before a random re-roll; actionMaxCnt starts at 0, so the first such tick rolls at once.
     */
    private short actionCnt, actionMaxCnt;
    private final byte SAMPLE = 4;
    public long waitAtkTime;
    public boolean isCollSprite;
    public byte jSQ;
    /**
     * RockFarSpd is the remaining push per tick under skill 32 and drops by one each tick;
     * ROCK_FAR_SPD is the per-name start value it is reset to.
     */
    public byte RockFarSpd, ROCK_FAR_SPD;
    public byte 连续没有击中cnt;
    /**
     * Death blink countdown: -1 means not started; once set to 4 or 6 it drops by one per tick,
     * draw shows the dead images on 4, 2 and 0, and below 0 the enemy is hidden and marked dead.
     */
    byte isDeadT = -1;
    /**
     * Ticks of overlap between the attack box and the player while walking (names 20, 21, 22);
     * when it passes 20 it resets and an attack may start.
     */
    public byte canAtkTime;
    /**
     * Skill id of the last hit as passed to BeAttack, -1 for none; goHostArmSkill reacts to 31, 32
     * and 33 and sets it back to -1 when their effect ends.
     */
    public short hostArmSkill;
    public int armSkillCnt;
    public int armSkillFarSpd;
    //通用
    public Vector fontEffectV, backEffectV;
    public static Hashtable deadImg_Hs = new Hashtable();
    /**
     * Loaded in the constructor from one resource only while either is null, then shared by all
     * enemies.
     */
    public static Image hpBoxImg, hpImg;
    /**
     * Visible height in pixels of the health fill, computed by setHpClip.
     */
    private short hpClip;
    /**
     * Ticks left to show the health bar: BeAttack sets 10 and draw decrements it while it is 0 or
     * more, so a hit shows the bar for 11 draws (10 down to 0); the default 0 also shows it on the
     * first draw.
     */
    private byte disHp;
    /**
     * Set by dddd when the enemy steps off a ledge; while true, go adds fall() and fallSpdX, and
     * changePos (names 20, 21, 22) clears it once fall111 reports false.
     */
    private boolean isFall;//是否下落
    public Image[] deadImgs;
    /**
     * beAtkCnt counts hits in the current window and preAtkTime counts ticks since the window
     * opened; go restarts the window when preAtkTime passes 500 and BeAttack restarts it on the
     * fifth hit.
     */
    public short beAtkCnt;
    public short preAtkTime;
    /**
     * Name 30: attack cooldown in ticks, counted down in go and set to 40 on entering state 6 (10
     * after a hit on type 4). Name 31: length of state 7, set to 10 in FrameRun.
     */
    int atkTime;
    /**
     * Name 30 type 5: nonzero while retreating from a close player; set from Tools.GetRandom(8,
     * 12) and cleared when the gap exceeds 100.
     */
    int BackCount;

    /**
     * Clears this enemy's effect vectors and also the static health bar images and dead-image
     * cache shared with every other enemy; other living enemies keep their own deadImgs arrays,
     * and the next constructor reloads the bar images because they are null.
     */
    public void release() {
        Tools.releaseV(fontEffectV);
        Tools.releaseV(backEffectV);
        deadImgs = null;
        hpBoxImg = null;
        hp = 0;
        hpImg = null;
        deadImg_Hs.clear();
    }

    //关掉指定效果
    public void noDisEffect(int _name, int _fram) {
        for (int i = fontEffectV.size() - 1; i >= 0; i--) {
            if (((SpeEffect) fontEffectV.elementAt(i)).obj.name == _name) {
                ((SpeEffect) fontEffectV.elementAt(i)).obj.isVisible = false;
                return;
            }
        }
        for (int i = backEffectV.size() - 1; i >= 0; i--) {
            if (((SpeEffect) backEffectV.elementAt(i)).obj.name == _name) {
                ((SpeEffect) backEffectV.elementAt(i)).obj.isVisible = false;
                return;
            }
        }
    }

    /**
     * Restarts a pooled effect instead of creating one: the first effect with this name whose
     * current action equals _fram is made visible, rewound to frame 0 and placed at the enemy,
     * then the method returns. Front effects are searched before back ones, and nothing happens
     * when no effect matches, so each name and action pair must have been added in the
     * constructor.
     */
    public void disEffectV(int _name, int _fram) {
        SpeEffect effect = null;
        for (int i = 0; i < fontEffectV.size(); i++) {
            effect = (SpeEffect) fontEffectV.elementAt(i);
            if (effect.obj.name == _name && effect.obj.curAction == _fram) {
                effect.obj.isVisible = true;
                effect.obj.curFrame = 0;
                effect.obj.x = x;
                // The vertical anchor depends on the effect: 303 actions 1 and 2 sit bloodH above
                // the feet and action 0 kuLouH above, 307 and 0 sit at y, anything else at the top
                // of the body. For name 20 (bloodH 45) a 303 action 1 lands at y - 45.
                if (_name == 303 && (effect.obj.curAction == 1 || effect.obj.curAction == 2))
                    effect.obj.y = y - bloodH;
                else if (_name == 303 && effect.obj.curAction == 0)
                    effect.obj.y = y - kuLouH;
                else if (_name == 307)
                    effect.obj.y = y;
                else if (_name == 0)
                    effect.obj.y = y;
                else
                    effect.obj.y = y - heigth;
                return;
            }
        }
        for (int i = 0; i < backEffectV.size(); i++) {
            effect = (SpeEffect) backEffectV.elementAt(i);
            if (effect.obj.name == _name && effect.obj.curAction == _fram) {
                effect.obj.isVisible = true;
                effect.obj.curFrame = 0;
                effect.obj.x = x;
                // Back effects only special-case 303 action 0; 303 action 3 starts at the body top
                // and draw then shifts it sideways each frame.
                if (_name == 303 && effect.obj.curAction == 0) {
                    effect.obj.y = y - kuLouH;
                } else
                    effect.obj.y = y - heigth;
                return;
            }
        }
    }

    /**
     * Runs before the per-name logic each tick and returns the horizontal push caused by the
     * player's skill, which go uses as the starting dx.
     */
    public int goHostArmSkill() {
        // 受主角技能影响时的横向位移
        int dx = 0;
        switch (hostArmSkill) {
            // Skill 31 only clears the flag here; its reaction, state 10, was set in BeAttack.
            case 31:
                hostArmSkill = -1;
                break;
            // Skill 32 holds action 3, keeps the visible effect named 0 on the enemy and pushes it
            // against its facing with a speed that falls by one per tick. For name 20
            // (ROCK_FAR_SPD 10) facing -16 that is dx 10, 9, ... 1, 0 over 11 ticks, 55 pixels in
            // all, after which the speed is reset, the effect hidden and the state set to 0.
            case 32:
                if (curAction != 3) setAction(3);
                SpeEffect effect = null;
                for (int i = 0; i < fontEffectV.size(); i++) {
                    effect = (SpeEffect) fontEffectV.elementAt(i);
                    // The loop stops at the first visible effect named 0, which state 37 or the
                    // skill 32 path of BeAttack showed with action 29.
                    if (effect.obj.name == 0 && effect.obj.isVisible) {
                        effect.obj.x = x;
                        effect.obj.y = y;
                        break;
                    }
                }
                if (drtX == -16) {
                    dx += RockFarSpd;
                    RockFarSpd--;
                    if (RockFarSpd < 0) {
                        RockFarSpd = ROCK_FAR_SPD;
                        hostArmSkill = -1;
                        effect.obj.isVisible = false;
                        setState((short) 0);
                    }
                    break;
                }
                if (drtX == 16) {
                    dx -= RockFarSpd;
                    RockFarSpd--;
                    if (RockFarSpd < 0) {
                        RockFarSpd = ROCK_FAR_SPD;
                        hostArmSkill = -1;
                        effect.obj.isVisible = false;
                        setState((short) 0);
                    }
                }
                break;
            // Skill 33 refills yunCnt so state 35, entered in BeAttack, lasts the full per-name
            // count.
            case 33:
                hostArmSkill = -1;
                yunCnt = YUN_CNT;
                break;
        }
        return dx;
    }

    /**
     * Dead images are cached per name in a static table shared by all enemies. Name 30 builds
     * different images for types 4 and 5, so its key includes the type. release() empties the
     * table.
     */
    private Image[] getDeadImgs(SpriteRes sr) {
        // For example name 30 with type 5 uses key "30_5", while name 20 uses "20" whatever its
        // type.
        String key = (name == 30) ? (name + "_" + type) : (name + "");
        if (!deadImg_Hs.containsKey(key)) {
            Image[] imgs = creatDeadImgs(sr);
            deadImg_Hs.put(key, imgs);
            return imgs;
        } else {
            return (Image[]) deadImg_Hs.get(key);
        }
    }

    /**
     * Builds the dead images from the last frame of the death action: action 12 or 4 for name 30
     * type 5 or 4, action 2 for names 40 and 41, action 3 otherwise, a choice that must match
     * drawDead. Only slots used by that frame are filled through Tools.TransColor; the rest stay
     * null and drawDead skips them.
     */
    private Image[] creatDeadImgs(SpriteRes sr) {
        int[][][] fd = sr.frameData;
        int[][][] ad = sr.actionData;
        int[][] page = (int[][]) null;
        if (name == 30) {
            if (type == 5)
                page = fd[ad[12][ad[12].length - 1][0]];
            else if (type == 4)
                page = fd[ad[4][ad[4].length - 1][0]];
        } else if (name == 40 || name == 41) {
            // ad[action] is the action's frame list, its last entry's [0] is the index of the part
            // list in fd, and each part row starts with an image index.
            page = fd[ad[2][ad[2].length - 1][0]];
        } else
            page = fd[ad[3][ad[3].length - 1][0]];
        // Sized like sr.npcImg so a part's image index can be used directly as the slot.
        Image[] imgs = new Image[sr.npcImg.length];
        for (int i = 0; i < page.length; i++) {
            // A frame may use one image in several parts; it is converted once.
            if (imgs[page[i][0]] != null) continue;
            imgs[page[i][0]] = Tools.TransColor(sr.npcImg[page[i][0]], -1);
        }
        return imgs;
    }

    /**
     * Draws the last frame of the death action with the converted images at the place the sprite
     * would draw it; draw calls it only on blink ticks.
     */
    public void drawDead(Graphics g) {
        int[] frame = (int[]) null;
        if (name == 30) {
            if (type == 5)
                frame = actionData[12][actionData[12].length - 1];
            else if (type == 4)
                frame = actionData[4][actionData[4].length - 1];
        } else if (name == 40 || name == 41) {
            frame = actionData[2][actionData[2].length - 1];
        } else
            frame = actionData[3][actionData[3].length - 1];
        // frame[0] selects the part list and frame[2], frame[3] are the frame offsets; each part
        // row holds an image index, its x and y offsets and a transform.
        int[][] page = frameData[frame[0]];
        // World to screen: Scene.x and Scene.y are added.
        int xx = x + Scene.x;
        int yy = y + Scene.y;
        // Transform 0 draws the parts as stored; transform 2 mirrors the whole frame horizontally;
        // other values draw nothing here.
        switch (transform) {
            case 0:
                for (int i = 0; i < page.length; i++) {
                    if (page[i][3] == 0) {
                        if (deadImgs[page[i][0]] == null) continue;
                        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the offsets place each
                        // part's top-left corner.
                        g.drawImage(deadImgs[page[i][0]],
                                xx + frame[2] + page[i][1], yy + frame[3]
                                        + page[i][2], 20);
                    } else {
                        if (deadImgs[page[i][0]] == null) continue;
                        // Parts that carry their own transform go through drawRegion over the
                        // whole image.
                        g.drawRegion(deadImgs[page[i][0]], 0, 0, deadImgs[page[i][0]].getWidth(), deadImgs[page[i][0]]
                                        .getHeight(), page[i][3], xx + frame[2] + page[i][1], yy
                                        + frame[3] + page[i][2],
                                20);
                    }
                }
                break;
            case 2:
                int drawW = 0;
                for (int i = 0; i < page.length; i++) {
                    if (deadImgs[page[i][0]] == null) continue;
                    // Tools.getTransMirror gives the part transform to use when the frame is
                    // mirrored.
                    final int reverseFrame = Tools.getTransMirror(page[i][3]);
                    // 旋转90度的变换，宽高互换
                    switch (reverseFrame) {
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            drawW = deadImgs[page[i][0]].getHeight();
                            break;
                        default:
                            drawW = deadImgs[page[i][0]].getWidth();
                    }
                    // Mirrored placement negates the x offsets and subtracts the drawn width, so
                    // the part's right edge lands where its left edge would be. With frame[2] 5,
                    // part offset 10 and width 20 the part spans xx - 35 to xx - 15, the mirror of
                    // xx + 15 to xx + 35.
                    g.drawRegion(deadImgs[page[i][0]], 0, 0,
                            deadImgs[page[i][0]].getWidth(), deadImgs[page[i][0]]
                                    .getHeight(),
                            reverseFrame, xx - frame[2] - page[i][1] - drawW, yy
                                    + frame[3] + page[i][2], 20);
                }
                break;
        }
    }

    /**
     * Finishes setup after MySprite's: it reads type, attaches dead images, sets per-name tuning
     * and effects, loads the shared health bar images, faces the start direction and enters
     * initState. type is read first because getDeadImgs and setState both branch on it.
     */
    public Enemy(SpriteRes sr, int id, int pX, int pY, int direction,
            int actionId, int ctrl, int[] bodyData, int[][] atkDate,
            short initState) {
        super(id, sr, pX, pY, direction, actionId, ctrl, bodyData, atkDate);
        // Only a 10-element bodyData carries a type, at index 9; otherwise type is left as it was
        // after the super call.
        if (bodyData != null && bodyData.length == 10)
            type = bodyData[9];
        // Names 52 to 55 get hit effects but no dead images, and names without effects get
        // neither; deadImgs then stays null and draw skips the death blink.
        if (hasEffect() && name != 52 && name != 53 && name != 54 && name != 55) {
            deadImgs = getDeadImgs(sr);
        }
        // Name 51 never goes through dddd, so it gets no stand line from LayerManager.lineColides.
        if (name != 51) setStandLine(LayerManager.lineColides);
        // Per-name tuning: ROCK_FAR_SPD sets the skill 32 push (n + (n - 1) + ... + 0 pixels in
        // all), YUN_CNT the length of state 35, and bloodH and kuLouH the heights of hit effects
        // above the feet. Names 51 and 80 set none of these.
        switch (name) {
            case 20:
                ROCK_FAR_SPD = 10;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 30;
                bloodH = 45;
                kuLouH = 20;
                yunCnt = YUN_CNT;
                // Name 20 gets a 307 effect, shown by FrameRun when state 36 ends.
                SpeEffect sp2 = new SpeEffect(307, false);
                if (fontEffectV == null) fontEffectV = new Vector();
                fontEffectV.addElement(sp2);
                break;
            case 21:
                ROCK_FAR_SPD = 5;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 30;
                bloodH = 45;
                kuLouH = 35;
                yunCnt = YUN_CNT;
                break;
            case 22:
                ROCK_FAR_SPD = 15;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 50;
                bloodH = 0;
                kuLouH = 0;
                yunCnt = YUN_CNT;
                break;
            case 30:
                ROCK_FAR_SPD = 8;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 20;
                bloodH = 35;
                kuLouH = 25;
                yunCnt = YUN_CNT;
                break;
            case 31:
                ROCK_FAR_SPD = 10;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 30;
                bloodH = 45;
                kuLouH = 35;
                yunCnt = YUN_CNT;
                // Name 31 gets a 311 effect that draw pins 55 pixels below the feet.
                SpeEffect sp = new SpeEffect(311, true);
                if (fontEffectV == null) fontEffectV = new Vector();
                fontEffectV.addElement(sp);
                break;
            case 40:
                ROCK_FAR_SPD = 13;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 20;
                bloodH = 35;
                kuLouH = 25;
                yunCnt = YUN_CNT;
                break;
            case 41:
                ROCK_FAR_SPD = 10;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 30;
                bloodH = 30;
                kuLouH = 20;
                yunCnt = YUN_CNT;
                break;
            case 50:
                ROCK_FAR_SPD = 10;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 30;
                bloodH = 45;
                kuLouH = 35;
                yunCnt = YUN_CNT;
                break;
            case 51:
                // Name 51 starts facing 16 in state 0, though the direction and initState below
                // replace both.
                setDirect((short) 16, (short) -1);
                setState((short) 0);
                break;
            case 52:
                ROCK_FAR_SPD = 6;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 20;
                bloodH = 45;
                kuLouH = 35;
                yunCnt = YUN_CNT;
                break;
            case 53:
            case 54:
            case 55:
                ROCK_FAR_SPD = 10;
                RockFarSpd = ROCK_FAR_SPD;
                YUN_CNT = 40;
                bloodH = 45;
                kuLouH = 35;
                yunCnt = YUN_CNT;
                break;
            case 80:
                setDirect((short) 16, (short) -1);
                break;
        }
        getCollRect();
        // 加载血条图片
        if (hpBoxImg == null || hpImg == null) {
            // The resource yields two images, read into slots 0 and 1: the bar frame and the fill
            // that draw clips.
            Image[] imgs = new Image[2];
            GameTools gt = new GameTools();
            gt.createImage(imgs, "/enemyHpBox.c", 0, imgs.length);
            hpBoxImg = imgs[0];
            hpImg = imgs[1];
        }
        // 初始位置
        initX = (short) pX;
        initY = (short) pY;
        // hp is already set by the super call, so the starting hp becomes the maximum the bar
        // scales against.
        maxHp = hp;
        hostArmSkill = -1;
        // Direction 2 faces -16 and any other value faces 16, replacing the facing set for names
        // 51 and 80 above.
        if (direction == 2) {
            setDirect((short) -16, (short) -1);
        } else {
            setDirect((short) 16, (short) -1);
        }
        setState(initState);
        if (hasEffect()) {
            if (fontEffectV == null) fontEffectV = new Vector();
            if (backEffectV == null) backEffectV = new Vector();
            // The pooled hit effects: back 303 actions 0 and 3, front 303 actions 1 and 2, 302,
            // and 0 with action 29. disEffectV and noDisEffect only find effects added in this
            // constructor, so a new effect kind must be added here before it can be shown.
            SpeEffect se0 = new SpeEffect(303, false);
            se0.obj.setAction(0);
            backEffectV.addElement(se0);
            se0 = new SpeEffect(303, false);
            se0.obj.setAction(3);
            backEffectV.addElement(se0);
            se0 = new SpeEffect(303, false);
            se0.obj.setAction(1);
            fontEffectV.addElement(se0);
            se0 = new SpeEffect(303, false);
            se0.obj.setAction(2);
            fontEffectV.addElement(se0);
            se0 = new SpeEffect(302, false);
            fontEffectV.addElement(se0);
            se0 = new SpeEffect(0, false);
            se0.obj.setAction(29);
            fontEffectV.addElement(se0);
        }
    }

    /**
     * True when the player is within chaseR of the enemy's position, by Tools.CollCircle.
     */
    protected boolean isChase(int hostX, int hostY) {
        return Tools.CollCircle(hostX, hostY, x, y, chaseR);
    }

    /**
     * Applies this tick's movement: the offset from jiGuan.getPianYi() is added, fineMove runs,
     * then per-name movement follows. Names 20, 21 and 22 stand still in state 1 (20 and 22 also
     * in 36) and otherwise move through dddd and finish any fall; 30, 31, 40 and 41 go through
     * dddd without the fall check; 51 and 80 move by the raw amounts; names with no case are not
     * moved here.
     */
    public void changePos(Scene scene, MySprite m, int x, int y) {
        if (jiGuan != null) {
            int[] newPoint = jiGuan.getPianYi();
            x += newPoint[0];
            y += newPoint[1];
        }
        fineMove(x, y);
        switch (name) {
            case 20:
                switch (state) {
                    case 1:
                    case 36:
                        break;
                    default:
                        move(dddd(scene, x, y), y);
                        // Falling ends when fall111 reports false, which returns the state to 0
                        // and resets the fall counter; otherwise fallJsq counts fall ticks, and
                        // dddd reads its first one.
                        if (isFall) {
                            if (!fall111(scene)) {
                                setState((short) 0);
                                isFall = false;
                                fallJsq = 0;
                            } else {
                                fallJsq++;
                            }
                        }
                        break;
                }
                break;
            case 21:
                switch (state) {
                    case 1:
                        break;
                    default:
                        move(dddd(scene, x, y), y);
                        if (isFall) {
                            if (!fall111(scene)) {
                                setState((short) 0);
                                isFall = false;
                                fallJsq = 0;
                            } else {
                                fallJsq++;
                            }
                        }
                        break;
                }
                break;
            case 22:
                switch (state) {
                    case 1:
                    case 36:
                        break;
                    default:
                        move(dddd(scene, x, y), y);
                        if (isFall) {
                            if (!fall111(scene)) {
                                setState((short) 0);
                                isFall = false;
                                fallJsq = 0;
                            } else {
                                fallJsq++;
                            }
                        }
                        break;
                }
                break;
            case 30:
            case 40:
            case 41:
                if (state == 1) break;
                // Names 30, 40 and 41 also hold still while GameCanvas.state is 5, unless
                // Dut.curDutID is 11.
                if (GameCanvas.state == 5 && Dut.curDutID != 11) break;
                move(dddd(scene, x, y), y);
                break;
            case 31:
                if (state == 1) break;
                move(dddd(scene, x, y), y);
                break;
            case 51:
                move(x, y);
                break;
            case 80:
                move(x, y);
                break;
        }
    }

    /**
     * Filters a horizontal step against walls and ledges and returns the step to use; CollPointX,
     * set in go before any movement, is the reference for ledge clamping.
     */
    public int dddd(Scene scene, int fallX, int y) {
        int standLine = getIsStandLine111();
        // On the first fall tick the step is pushed hWidth further off the ledge: -hWidth from
        // standLine[0], +hWidth from standLine[1].
        if (isFall) {
            if (fallJsq == 1) {
                if (standLine == this.standLine[0]) {
                    fallX -= hWidth;
                } else if (standLine == this.standLine[1]) {
                    fallX += hWidth;
                }
            }
            fineMove(fallX, y);
        }
        // rectColl returns non-null when the step hits scene geometry.
        int[] rectSurface = rectColl(scene, fallX, y);
        // 横向碰撞
        if (fallX != 0) {
            // A blocked step becomes 0 and, unless chasing, the enemy turns away from the wall it
            // walked into.
            if (rectSurface != null) {
                if (fallX > 0) {
                    fallX = 0;
                    if (!isChase) setDirect((short) -16, (short) -1);
                } else if (fallX < 0) {
                    fallX = 0;
                    if (!isChase) setDirect((short) 16, (short) -1);
                }
            } else {
                // Names 30, 31, 40 and 41 skip ledge handling. For the rest, at a ledge in action
                // 1 or 4 the step is adjusted by the gap between the stand line and CollPointX and
                // the enemy turns back; in any other action it starts falling, keeping the step as
                // fallSpdX only on the first such tick.
                if (name != 30 && name != 31 && name != 40 && name != 41) {
                    if (standLine == this.standLine[0]) {
                        if (curAction == 1 || curAction == 4) {
                            fallX += this.standLine[0] - CollPointX;
                            if (!isChase)
                                setDirect((short) 16, (short) -1);
                        } else {
                            if (!isFall) fallSpdX = fallX;
                            isFall = true;
                        }
                    } else if (standLine == this.standLine[1]) {
                        if (curAction == 1 || curAction == 4) {
                            fallX += this.standLine[1] - CollPointX;
                            if (!isChase)
                                setDirect((short) -16, (short) -1);
                        } else {
                            if (!isFall) fallSpdX = fallX;
                            isFall = true;
                        }
                    }
                }
            }
        }
        return fallX;
    }

    /**
     * Single entry for state changes: it applies guards, hides effects tied to the state being
     * left, stores the state and picks the animation for this name. Names with no case here (50
     * and 52 to 55) only store the state.
     */
    public void setState(short _state) {
        // State 35 is refused once hp is 0 or less, so a dead enemy keeps its current state.
        if (_state == 35 && hp <= 0) return;
        // Leaving state 35 hides its 302 effect; leaving 37 or 38 hides effect 0, which state 37
        // and skill 32 show with action 29. Moving between 37 and 38 keeps it.
        if (state == 35 && _state != 35) noDisEffect(302, 0);
        if ((state == 37 || state == 38) && _state != 37 && _state != 38) noDisEffect(
                0, 29);
        state = _state;
        if (name == 51) {

        }
        switch (name) {
            case 20:
                switch (state) {
                    case 0:
                        setAction(4);
                        break;
                    case 2:
                        setAction(1);
                        break;
                    case 6:
                        setAction(2);
                        break;
                    case 10:
                        setAction(3);
                        break;
                    case 35:
                        setAction(6);
                        break;
                    case 36:
                        setAction(5);
                        break;
                    case 37:
                        // State 37 shows effect 0 with action 29 before switching animation, the
                        // same in every name's case.
                        disEffectV(0, 29);
                        setAction(3);
                        break;
                    case 38:
                        setAction(3);
                        break;
                }
                break;
            case 21:
                switch (state) {
                    case 1:
                        setAction(0);
                        break;
                    case 2:
                        setAction(1);
                        break;
                    case 6:
                        setAction(2);
                        break;
                    case 10:
                        setAction(3);
                        break;
                    case 35:
                        setAction(4);
                        break;
                    case 37:
                        disEffectV(0, 29);
                        setAction(3);
                        break;
                    case 38:
                        setAction(3);
                        break;
                }
                break;
            case 22:
                switch (state) {
                    case 0:
                        setAction(4);
                        break;
                    case 2:
                        setAction(1);
                        break;
                    case 6:
                        setAction(2);
                        break;
                    case 10:
                        setAction(3);
                        break;
                    case 27:
                        setAction(7);
                        break;
                    case 35:
                        setAction(6);
                        break;
                    case 36:
                        setAction(5);
                        break;
                    case 37:
                        disEffectV(0, 29);
                        setAction(3);
                        break;
                    case 38:
                        setAction(3);
                        break;
                }
                break;
            // Name 30 uses actions 0 to 4 for type 4 and 9 to 12 for type 5; any other type sets
            // no action.
            case 30:
                switch (state) {
                    case 0:
                    case 1:
                    case 35:
                        if (type == 4)
                            setAction(0);
                        else if (type == 5)
                            setAction(10);
                        break;
                    case 2:
                        if (type == 4)
                            setAction(2);
                        else if (type == 5)
                            setAction(9);
                        break;
                    case 6:
                        // Entering state 6 arms a 40-tick cooldown that go counts down; go only
                        // starts another attack from states 0, 1 or 2 once it reaches 0.
                        atkTime = 40;
                        if (type == 4)
                            setAction(3);
                        else if (type == 5)
                            setAction(11);
                        break;
                    case 10:
                        if (type == 4)
                            setAction(4);
                        else if (type == 5)
                            setAction(12);
                        break;
                    case 37:
                        disEffectV(0, 29);
                        if (type == 4)
                            setAction(4);
                        else if (type == 5)
                            setAction(12);
                        break;
                    case 38:
                        if (type == 4)
                            setAction(0);
                        else if (type == 5)
                            setAction(10);
                        break;
                }
                break;
            case 31:
                switch (state) {
                    case 0:
                    case 1:
                    case 2:
                    case 35:
                        setAction(0);
                        break;
                    case 6:
                        setAction(1);
                        break;
                    case 7:
                        setAction(2);
                        break;
                    case 10:
                        setAction(3);
                        break;
                    case 37:
                        disEffectV(0, 29);
                        setAction(3);
                        break;
                    case 38:
                        setAction(0);
                        break;
                }
                break;
            case 40:
            case 41:
                switch (state) {
                    case 0:
                    case 1:
                    case 35:
                        setAction(0);
                        break;
                    case 2:
                        setAction(1);
                        break;
                    case 6:
                        setAction(3);
                        break;
                    case 10:
                        setAction(2);
                        break;
                    // States 14, 15, 16 and 26 form a chain that FrameRun steps through as each
                    // action ends; BeAttack enters it on the second plain hit.
                    case 14:
                        setAction(4);
                        break;
                    case 15:
                        setAction(5);
                        break;
                    case 16:
                        setAction(6);
                        break;
                    case 26:
                        setAction(7);
                        break;
                    case 37:
                        disEffectV(0, 29);
                        setAction(2);
                        break;
                    case 38:
                        setAction(0);
                        break;
                }
                break;
            // Name 51 shows action 0 in states 1, 2 and 39 and action 1 in state 6.
            case 51:
                switch (state) {
                    case 1:
                        setAction(0);
                        break;
                    case 2:
                        setAction(0);
                        break;
                    case 6:
                        setAction(1);
                        break;
                    case 39:
                        setAction(0);
                        break;
                }
                break;
            // Name 80 maps only state 10; its other animation is driven by setAction calls in go
            // and FrameRun.
            case 80:
                switch (state) {
                    case 10:
                        setAction(3);
                        break;
                }
                break;
        }
    }

    /**
     * One AI tick. The animation advances first, so a state that FrameRun ends is already replaced
     * when the logic below runs; CollPointX and CollPointY record the position before the step for
     * dddd; dx starts from any skill push; changePos applies dx and dy at the end.
     */
    public void go(Host mainhost, Scene scene) {
        // Restarts the hit-count window once preAtkTime passes 500.
        if (++preAtkTime > 500) {
            initBeAtkData();
        }
        FrameRun();
        int dy = 0;
        CollPointX = x;
        CollPointY = y;
        int dx = goHostArmSkill();
        switch (name) {
            case 21:
                // Name 21 refreshes isChase every tick from the chase circle.
                if (isChase(mainhost.x, mainhost.y))
                    isChase = true;
                else {
                    isChase = false;
                }
                switch (state) {
                    case 0:
                    case 1:
                        // From idle it needs three ticks with the player in range, then turns
                        // toward the player and walks.
                        if (isChase && ++cnt >= 3) {
                            cnt = 0;
                            if (x > mainhost.x) {
                                setDirect((short) -16, (short) -1);
                            } else if (x < mainhost.x) {
                                setDirect((short) 16, (short) -1);
                            }
                            setState((short) 2);
                        }
                        break;
                    case 2:
                        // While walking it re-faces the player every fourth tick (cnt passes 3)
                        // but keeps stepping whichever way it faces.
                        if (isChase && ++cnt > 3) {
                            cnt = 0;
                            if (x > mainhost.x) {
                                setDirect((short) -16, (short) -1);
                            } else if (x < mainhost.x) {
                                setDirect((short) 16, (short) -1);
                            }
                        }
                        if (drtX == -16) {
                            dx -= spd;
                        } else if (drtX == 16) {
                            setDirect((short) 16, (short) -1);
                            dx += spd;
                        }
                        // The attack box from atk[0] is tested against the player's hit box; while
                        // they overlap the enemy stops, and on the 21st overlapping tick counted
                        // since the last attack it attacks unless the player is invincible.
                        setCurAtkDatas(atk[0]);
                        if (Tools.collRect(curAtkData, mainhost.getBeAtkRect())) {
                            dx = 0;
                            if (++canAtkTime > 20) {
                                canAtkTime = 0;
                                if (!mainhost.isInvincible()) {
                                    setState((short) 6);
                                }
                            }
                        }
                        break;
                    case 4:
                        // State 4 replaces dx with the saved fall step and takes dy from fall().
                        dy += fall();
                        dx = fallSpdX;
                        break;
                    case 6:
                        // Only frames 1 and 2 of the attack set the hit flag.
                        if (curFrame == 1 || curFrame == 2) {
                            isAttack = true;
                        }
                        break;
                    case 10:
                        // Knockback: 2 pixels per tick against the facing while alive.
                        if (!isDead()) {
                            if (drtX == -16) {
                                dx += 2;
                            } else if (drtX == 16) {
                                dx -= 2;
                            }
                        }
                        break;
                    case 35:
                        // State 35 holds until yunCnt runs out; name 21 then returns to state 1,
                        // the other names to state 0.
                        if (--yunCnt <= 0) {
                            setState((short) 1);
                        }
                        break;
                    case 37:
                        // State 37 lasts while the player's skill runs: every 10th tick it takes
                        // skillAtkNum through BeAttack with skill -1 and a hit position one pixel
                        // in the drtX direction, and once dead it holds the last frame for a
                        // 4-tick blink before hiding. When the skill stops it returns to state 0.
                        if (mainhost.startSkill) {
                            if (++cnt >= 10) {
                                cnt = 0;
                                if (drtX == -16) {
                                    BeAttack(x - 1, mainhost.skillAtkNum, -1);
                                } else if (drtX == 16) {
                                    BeAttack(x + 1, mainhost.skillAtkNum, -1);
                                }
                            }
                            if (isDead()) {
                                if (isDeadT == -1) {
                                    curFrame = (byte) (actionData[curAction].length - 1);
                                    isDeadT = 4;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            }
                        } else {
                            setState((short) 0);
                        }
                        break;
                }
                // A fall in progress adds fall() and fallSpdX on top of what the state produced.
                if (isFall) {
                    dy += fall();
                    dx += fallSpdX;
                }
                break;
            case 20:
                if (isChase(mainhost.x, mainhost.y))
                    isChase = true;
                else {
                    isChase = false;
                }

                switch (state) {
                    // Name 20 waits in state 1 and, on each third tick with the player in range,
                    // enters state 36; FrameRun moves it on to state 2 when that action ends.
                    case 1:
                        if (++cnt >= 3) {
                            cnt = 0;
                            if (isChase) {
                                setState((short) 36);
                            }
                        }
                        break;
                    case 2:
                        if (isChase) {
                            if (++cnt > 3) {
                                cnt = 0;
                                if (x > mainhost.x) {
                                    setDirect((short) -16, (short) -1);
                                } else if (x < mainhost.x) {
                                    setDirect((short) 16, (short) -1);
                                }
                            }
                        } else {
                            // Without a target it walks until actionCnt reaches actionMaxCnt, then
                            // goes to state 0 when Tools.GetRandom(0, 10) is below 3; either way
                            // the next limit is the current action's frame count times
                            // Tools.GetRandom(0, 1) or Tools.GetRandom(0, 2).
                            if (++actionCnt >= actionMaxCnt) {
                                actionCnt = 0;
                                if (Tools.GetRandom(0, 10) < 3) {
                                    setState((short) 0);
                                    actionMaxCnt = (short) (Tools.GetRandom(0,
                                            1) * actionData[curAction].length);
                                } else {
                                    actionMaxCnt = (short) (Tools.GetRandom(0,
                                            2) * actionData[curAction].length);
                                }
                            }
                        }
                        if (drtX == -16) {
                            dx -= spd;
                        } else if (drtX == 16) {
                            setDirect((short) 16, (short) -1);
                            dx += spd;
                        }
                        setCurAtkDatas(atk[0]);
                        if (Tools.collRect(curAtkData, mainhost.getBeAtkRect())) {
                            dx = 0;
                            if (++canAtkTime > 20) {
                                canAtkTime = 0;
                                if (!mainhost.isInvincible()) {
                                    setState((short) 6);
                                }
                            }
                        }
                        break;
                    case 4:
                        dy += fall();
                        dx = fallSpdX;
                        break;
                    case 6:
                        if (curFrame == 3 || curFrame == 4) {
                            isAttack = true;
                        }
                        break;
                    case 10:
                        if (!isDead()) {
                            // Knockback is 4 pixels on frames 0 and 2 and 2 pixels on the others.
                            if (curFrame != 0 && curFrame != 2) {
                                if (drtX == -16) {
                                    dx += 2;
                                } else if (drtX == 16) {
                                    dx -= 2;
                                }
                            } else {
                                if (drtX == -16) {
                                    dx += 4;
                                } else if (drtX == 16) {
                                    dx -= 4;
                                }
                            }
                        }
                        break;
                    case 35:
                        if (--yunCnt <= 0) {
                            setState((short) 0);
                        }
                        break;
                    case 37:
                        if (mainhost.startSkill) {
                            if (++cnt >= 10) {
                                cnt = 0;
                                if (drtX == -16) {
                                    BeAttack(x - 1, mainhost.skillAtkNum, -1);
                                } else if (drtX == 16) {
                                    BeAttack(x + 1, mainhost.skillAtkNum, -1);
                                }
                            }

                            if (isDead()) {
                                if (isDeadT == -1) {
                                    curFrame = (byte) (actionData[curAction].length - 1);
                                    isDeadT = 4;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            }
                        } else {
                            setState((short) 0);
                        }
                        break;
                }
                if (isFall) {
                    dy += fall();
                    dx += fallSpdX;
                }
                break;
            case 22:
                if (isChase(mainhost.x, mainhost.y))
                    isChase = true;
                else {
                    isChase = false;
                }
                switch (state) {
                    case 1:
                        // Name 22 checks every fifth tick instead of every third.
                        if (++cnt >= 5) {
                            cnt = 0;
                            if (isChase) {
                                setState((short) 36);
                            }
                        }
                        break;
                    case 2:
                        // When it re-faces it also steps once in the new direction, so together
                        // with the step below that tick moves 2 * spd.
                        if (isChase && ++cnt > 3) {
                            cnt = 0;
                            if (x > mainhost.x) {
                                setDirect((short) -16, (short) -1);
                                dx -= spd;
                            } else if (x < mainhost.x) {
                                setDirect((short) 16, (short) -1);
                                dx += spd;
                            }
                        }
                        if (drtX == -16) {
                            dx -= spd;
                        } else if (drtX == 16) {
                            setDirect((short) 16, (short) -1);
                            dx += spd;
                        }
                        setCurAtkDatas(atk[0]);
                        if (Tools.collRect(curAtkData, mainhost.getBeAtkRect())) {
                            dx = 0;
                            if (++canAtkTime > 20) {
                                canAtkTime = 0;
                                if (!mainhost.isInvincible()) {
                                    setState((short) 6);
                                }
                            }
                        }
                        break;
                    case 4:
                        dy += fall();
                        dx = fallSpdX;
                        break;
                    case 6:
                        if (curFrame == 2 || curFrame == 3) {
                            isAttack = true;
                        }
                        break;
                    case 10:
                        if (!isDead()) {
                            if (drtX == -16) {
                                dx += 4;
                            } else if (drtX == 16) {
                                dx -= 4;
                            }
                        }
                        break;
                    case 35:
                        if (--yunCnt <= 0) {
                            setState((short) 0);
                        }
                        break;
                    case 37:
                        if (mainhost.startSkill) {
                            if (++cnt >= 10) {
                                cnt = 0;
                                if (drtX == -16) {
                                    BeAttack(x - 1, mainhost.skillAtkNum, -1);
                                } else if (drtX == 16) {
                                    BeAttack(x + 1, mainhost.skillAtkNum, -1);
                                }
                            }
                            // Name 22 dies through state 27, whose action end hides it in
                            // FrameRun, instead of the blink.
                            if (isDead()) {
                                setState((short) 27);
                            }
                        } else {
                            setState((short) 0);
                        }
                        break;
                }
                if (isFall) {
                    dy += fall();
                    dx += fallSpdX;
                }
                break;
            case 30:
            {
                // Name 30 keeps no chase flag; it works from the horizontal gap to the player, and
                // its attack cooldown falls every tick whatever the state.
                if (atkTime > 0) atkTime--;
                switch (state) {
                    case 0:
                    case 1: {
                        // Checks run nearest first: type 5 retreats below 80, then either type
                        // attacks within 120 once cooled down, then approaches within 180; beyond
                        // 180 it stays put. Type 4 at a gap of 100 with atkTime 0 enters state 6,
                        // while type 5 at 70 retreats instead. Either way it then faces the
                        // player.
                        int dlt = Math.abs(mainhost.x - x);
                        if (dlt < 80 && type == 5) {
                            BackCount = Tools.GetRandom(8, 12);
                            setState((short) 2);
                        } else if (dlt <= 120) {
                            if (atkTime == 0) {
                                setState((short) 6);
                            }
                        } else if (dlt <= 180) {
                            setState((short) 2);
                        }
                        if (mainhost.x > x) {
                            setDirect((short) 16, (short) -1);
                        } else if (mainhost.x < x) {
                            setDirect((short) -16, (short) -1);
                        }
                        break;
                    }
                    case 2: {
                        int dlt = Math.abs(mainhost.x - x);
                        // While retreating it moves directly away from the player and only stops,
                        // back in state 1, once the gap exceeds 100.
                        if (BackCount > 0) {
                            if (dlt > 100) {
                                BackCount = 0;
                                setState((short) 1);
                                break;
                            }
                            if (mainhost.x < x) {
                                setDirect((short) 16, (short) -1);
                                dx += spd;
                            } else {
                                setDirect((short) -16, (short) -1);
                                dx -= spd;
                            }
                            break;
                        }
                        // Approaching: attack within 120 when cooled down, else stop in state 1
                        // within 80; the step toward the player below still happens on this tick.
                        if (dlt <= 120) {
                            if (atkTime == 0) {
                                setState((short) 6);
                            } else if (dlt <= 80) {
                                setState((short) 1);
                            }
                        }
                        if (mainhost.x > x) {
                            setDirect((short) 16, (short) -1);
                            dx += spd;
                        } else if (mainhost.x < x) {
                            setDirect((short) -16, (short) -1);
                            dx -= spd;
                        }
                        break;
                    }
                    case 6:
                        // 扔石头
                        if (type == 5) {
                            if (curFrame == 2) {
                                int[] pps = null;
                                int epBodyName = 211;
                                if (drtX == -16) {
                                    pps = new int[] {epBodyName, x - 30, y - 25, 0, 0, 1, 1};
                                } else if (drtX == 16) {
                                    pps = new int[] {epBodyName, x + 30, y - 25, 0, 0, 1, 1};
                                }
                                Prop pp = new Prop(SpriteRes111
                                        .getSpriteRes(epBodyName), pps);
                                pp.setDirect(drtX, (short) -1);
                                GameCanvas.prop0_V.addElement(pp);
                            }
                        } else if (type == 4) {
                            if (curFrame == 1 || curFrame == 3) {
                                int[] pps = null;
                                int iDname = 211;
                                if (drtX == -16) {
                                    pps = new int[] {iDname, x - 16, y - 23, 0, 0, 1, 0};
                                } else if (drtX == 16) {
                                    pps = new int[] {iDname, x + 16, y - 23, 0, 0, 1, 0};
                                }
                                Prop pp = new Prop(
                                        SpriteRes111.getSpriteRes(iDname), pps);
                                pp.setDirect(drtX, (short) -1);
                                GameCanvas.prop0_V.addElement(pp);
                            }
                        }
                        break;
                    case 10:
                        if (!isDead()) {
                            if (drtX == -16) {
                                dx += 4;
                            } else if (drtX == 16) {
                                dx -= 4;
                            }
                        }
                        break;
                    case 35:
                        if (--yunCnt <= 0) {
                            setState((short) 0);
                        }
                        break;
                    case 37:
                        if (mainhost.startSkill) {
                            if (++cnt >= 10) {
                                cnt = 0;
                                if (drtX == -16) {
                                    BeAttack(x - 1, mainhost.skillAtkNum, -1);
                                } else if (drtX == 16) {
                                    BeAttack(x + 1, mainhost.skillAtkNum, -1);
                                }
                            }

                            if (isDead()) {
                                if (isDeadT == -1) {
                                    curFrame = (byte) (actionData[curAction].length - 1);
                                    isDeadT = 4;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            }
                        } else {
                            setState((short) 0);
                        }
                        break;
                }
            }
            break;
            case 31:
                switch (state) {
                    case 0:
                    case 1:
                        // Name 31 starts walking as soon as the player enters the chase circle and
                        // re-faces the player every tick while walking.
                        if (isChase(mainhost.x, mainhost.y)) {
                            setState((short) 2);
                        }
                        break;
                    case 2:
                        if (x > mainhost.x) {
                            setDirect((short) -16, (short) -1);
                        } else if (x < mainhost.x) {
                            setDirect((short) 16, (short) -1);
                        }
                        if (drtX == -16) {
                            dx -= spd;
                        } else if (drtX == 16) {
                            dx += spd;
                        }
                        setCurAtkDatas(atk[0]);
                        // Unlike names 20 to 22 it attacks on first contact, without the 20-tick
                        // overlap count.
                        if (Tools.collRect(curAtkData, mainhost.getBeAtkRect())) {
                            dx = 0;
                            if (!mainhost.isInvincible()) {
                                setState((short) 6);
                            }
                        }
                        break;
                    case 7:
                        // State 7 sets the hit flag every tick; FrameRun ends it after atkTime
                        // ticks and draw shows its lines meanwhile.
                        isAttack = true;
                        break;
                    case 10:
                        if (!isDead()) {
                            if (drtX == -16) {
                                dx += 4;
                            } else if (drtX == 16) {
                                dx -= 4;
                            }
                        }
                        break;
                    case 35:
                        if (--yunCnt <= 0) {
                            setState((short) 0);
                        }
                        break;
                    case 37:
                        if (mainhost.startSkill) {
                            if (++cnt >= 10) {
                                cnt = 0;
                                if (drtX == -16) {
                                    BeAttack(x - 1, mainhost.skillAtkNum, -1);
                                } else if (drtX == 16) {
                                    BeAttack(x + 1, mainhost.skillAtkNum, -1);
                                }
                            }
                            if (isDead()) {
                                if (isDeadT == -1) {
                                    curFrame = (byte) (actionData[curAction].length - 1);
                                    isDeadT = 4;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            }
                        } else {
                            setState((short) 0);
                        }
                        break;
                }
                break;
            case 40:
            case 41:
                switch (state) {
                    case 0:
                    case 1:
                        if (isChase(mainhost.x, mainhost.y)) {
                            setState((short) 2);
                        }
                        break;
                    case 2:
                        if (x > mainhost.x) {
                            setDirect((short) -16, (short) -1);
                        } else if (x < mainhost.x) {
                            setDirect((short) 16, (short) -1);
                        }
                        if (drtX == -16) {
                            dx -= spd;
                        } else if (drtX == 16) {
                            dx += spd;
                        }
                        setCurAtkDatas(atk[0]);
                        if (Tools.collRect(curAtkData, mainhost.getBeAtkRect())) {
                            dx = 0;
                            if (!mainhost.isInvincible()) {
                                setState((short) 6);
                            }
                        }
                        break;
                    case 6:
                        // Hit frames: 7 to 9 for name 40, 3 to 7 for name 41.
                        if (name == 40) {
                            if (curFrame == 7 || curFrame == 8 || curFrame == 9) {
                                isAttack = true;
                            }
                        } else if (name == 41 && curFrame >= 3 && curFrame <= 7) {
                            isAttack = true;
                        }
                        break;
                    case 10:
                        if (!isDead()) {
                            if (drtX == -16) {
                                // Knockback is 4 pixels for name 40 and 2 for name 41.
                                dx += name == 40 ? 4 : 2;
                            } else if (drtX == 16) {
                                dx -= name == 40 ? 4 : 2;
                            }
                        }
                        break;
                    case 35:
                        if (--yunCnt <= 0) {
                            setState((short) 0);
                        }
                        break;
                    case 37:
                        if (mainhost.startSkill) {
                            if (++cnt >= 10) {
                                cnt = 0;
                                if (drtX == -16) {
                                    BeAttack(x - 1, mainhost.skillAtkNum, -1);
                                } else if (drtX == 16) {
                                    BeAttack(x + 1, mainhost.skillAtkNum, -1);
                                }
                            }
                            if (isDead()) {
                                if (isDeadT == -1) {
                                    curFrame = (byte) (actionData[curAction].length - 1);
                                    isDeadT = 4;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            }
                        } else {
                            setState((short) 0);
                        }
                        break;
                    case 14:
                    case 15:
                        // States 14 and 15 slide 7 pixels per tick against the facing.
                        if (drtX == -16) {
                            dx += 7;
                        } else if (drtX == 16) {
                            dx -= 7;
                        }
                        break;
                }
                break;

            case 51:
                switch (state) {
                    case 1:
                        // Name 51 state 1: cnt is a cooldown counting down to 0, after which it
                        // rises once the player is not invincible and the player's screen y
                        // exceeds 260. Meanwhile it tracks the player's x and is held at screen y
                        // 440: from screen y 400, dy is 440 - 400 = 40.
                        if (cnt > 0) cnt--;
                        if (cnt == 0 && !mainhost.isInvincible()
                                && mainhost.y + Scene.y > 260) {
                            setState((short) 2);
                        }
                        // 跟随主角横向移动
                        dx = mainhost.x - x;
                        dy = 360 - (y + Scene.y) + 80;
                        break;
                    case 2:
                        // Rising at spd per tick ends in state 39 at screen y 360 or less; contact
                        // with the player switches to state 6 while still rising this tick.
                        if (y + Scene.y <= 360) {
                            setState((short) 39);
                        } else {
                            setCurAtkDatas(atk[0]);
                            if (Tools.collRect(curAtkData, mainhost
                                    .getBeAtkRect())) {
                                setState((short) 6);
                                dy -= spd;
                            } else {
                                dy -= spd;
                            }
                        }
                        break;
                    case 6:
                        if (curFrame >= 3 && curFrame <= 4
                                && !mainhost.isInvincible()) {
                            isAttack = true;
                        }
                        break;
                    case 39:
                        // State 39 sinks 3 pixels per tick until screen y reaches 505 (145 past
                        // 360), then waits in state 1 with a 40-tick cooldown.
                        if (y + Scene.y - 145 >= 360) {
                            setState((short) 1);
                            cnt = 40;
                        } else {
                            dy += 3;
                        }
                        break;
                }
                break;

            case 80:
                // Name 80 is driven by its current action rather than its state: action 0 starts
                // the patrol, action 1 patrols and checks for contact, action 2 attacks.
                if (curAction == 0) {
                    drtY = -15;
                    setAction(1);
                } else if (curAction == 1) {
                    // 在初始位置上下range范围内往返
                    int range = 50;
                    boolean canMove = true;
                    // cnt is capped at 5 and reset at once, so contact is checked every fifth
                    // tick.
                    if (++cnt >= 5) {
                        cnt = 5;
                    }
                    if (cnt == 5) {
                        cnt = 0;
                        setCurAtkDatas(atk[0]);
                        if (Tools.collRect(curAtkData, mainhost.getBeAtkRect())) {
                            // On contact it stops moving this tick, sets preAtkTime to 30 and
                            // switches to action 2.
                            preAtkTime = 30;
                            canMove = false;
                            setAction(2);
                        }
                    }
                    if (canMove) {
                        // drtY -15 moves toward larger y and 15 toward smaller, stopping exactly
                        // at initY plus or minus range and reversing. With initY 100, y 145 and
                        // spd 8, 153 would pass 150, so dy is 5 and the direction flips.
                        if (drtY == -15) {
                            if (y + spd > range + initY) {
                                dy += range + initY - y;
                                drtY = 15;
                            } else {
                                dy += spd;
                            }
                        } else {
                            if (y - spd < initY - range) {
                                dy += initY - range - y;
                                drtY = -15;
                            } else {
                                dy -= spd;
                            }
                        }
                    }
                } else if (curAction == 2) {
                    // Action 2 lasts twice its frame count in ticks, setting the hit flag until
                    // isAtkHit is set, then returns to patrol with isAtkHit cleared.
                    if (++cnt >= actionData[curAction].length << 1) {
                        cnt = 0;
                        isAtkHit = false;
                        setAction(1);
                    } else if (!isAtkHit) {
                        isAttack = true;
                    }
                }
                break;
        }
        changePos(scene, mainhost, dx, dy);
    }

    /**
     * Advances one frame and handles the end of an action: curFrame at or past the action length
     * means the action has finished, and each name decides the next state. Anything still past the
     * end afterwards wraps to frame 0 at the bottom.
     */
    public void FrameRun() {
        nextFrame();
        switch (name) {
            case 21:
                switch (state) {
                    case 6:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 2);
                        }
                        break;
                    case 10:
                        // While a skill is active a hit action loops and the method returns before
                        // the end-of-action checks, so the enemy stays in state 10 until
                        // goHostArmSkill clears hostArmSkill.
                        if (hostArmSkill != -1) {
                            if (curFrame >= actionData[curAction].length) {
                                curFrame = 0;
                            }
                            return;
                        }
                        if (curFrame >= actionData[curAction].length) {
                            // Dead: hold the last frame and count a 6-tick blink, during which
                            // draw shows the dead images on counts 4, 2 and 0 and at -1 the enemy
                            // is hidden and marked dead. Alive: back to state 1.
                            if (isDead()) {
                                curFrame = (byte) (actionData[curAction].length - 1);
                                if (isDeadT == -1) {
                                    isDeadT = 6;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            } else {
                                setState((short) 1);
                            }
                        }
                        break;
                    case 36:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 2);
                        }
                        break;
                }
                break;
            case 20:
                switch (state) {
                    case 0:
                        if (curFrame >= actionData[curAction].length) {
                            // After one finished cycle the enemy starts walking and cnt is
                            // cleared.
                            if (++cnt >= 1) {
                                cnt = 0;
                                setState((short) 2);
                            }
                        }
                        break;
                    case 6:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 2);
                        }
                        break;
                    case 10:
                        if (hostArmSkill != -1) {
                            if (curFrame >= actionData[curAction].length) {
                                curFrame = 0;
                            }
                            return;
                        }
                        if (curFrame >= actionData[curAction].length) {
                            if (isDead()) {
                                // Name 20 moves to the last frame only when its 4-tick count
                                // starts.
                                if (isDeadT == -1) {
                                    curFrame = (byte) (actionData[curAction].length - 1);
                                    isDeadT = 4;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            } else {
                                setState((short) 0);
                            }
                        }
                        break;
                    case 36:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 2);
                            // The 307 effect is shown as state 36 ends and walking starts.
                            disEffectV(307, 0);
                        }
                        break;
                }
                break;
            case 22:
                switch (state) {
                    case 0:
                        if (curFrame >= actionData[curAction].length) {
                            if (++cnt >= 1) {
                                cnt = 0;
                                setState((short) 2);
                            }
                        }
                        break;
                    case 6:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 2);
                        }
                        break;
                    case 10:
                        if (hostArmSkill != -1) {
                            if (curFrame >= actionData[curAction].length) {
                                curFrame = 0;
                            }
                            return;
                        }
                        if (curFrame >= actionData[curAction].length) {
                            if (isDead()) {
                                // A dead name 22 plays state 27 to its end instead of blinking.
                                setState((short) 27);
                            } else {
                                setState((short) 0);
                            }
                        }
                        break;
                    case 27:
                        if (curFrame >= actionData[curAction].length) {
                            cnt = 0;
                            isVisible = false;
                            isDead = true;
                        }
                        break;
                    case 36:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 2);
                        }
                        break;
                }
                break;
            case 30:
                switch (state) {
                    case 6:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 1);
                        }
                        break;
                    case 10:
                        if (hostArmSkill != -1) {
                            if (curFrame >= actionData[curAction].length) {
                                curFrame = 0;
                            }
                            return;
                        }
                        if (curFrame >= actionData[curAction].length) {
                            if (isDead()) {
                                curFrame = (byte) (actionData[curAction].length - 1);
                                if (isDeadT == -1) {
                                    isDeadT = 6;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            } else {
                                setState((short) 1);
                            }
                        }
                        break;
                }
                break;
            case 31:
                switch (state) {
                    case 6:
                        if (curFrame >= actionData[curAction].length) {
                            // After its attack action, name 31 holds state 7 for 10 ticks before
                            // returning to state 1.
                            atkTime = 10;
                            setState((short) 7);
                        }
                        break;
                    case 7:
                        if (atkTime > 0) {
                            atkTime--;
                            if (atkTime == 0) {
                                setState((short) 1);
                            }
                        }
                        break;
                    case 10:
                        if (hostArmSkill != -1) {
                            if (curFrame >= actionData[curAction].length) {
                                curFrame = 0;
                            }
                            return;
                        }
                        if (curFrame >= actionData[curAction].length) {
                            if (isDead()) {
                                curFrame = (byte) (actionData[curAction].length - 1);
                                if (isDeadT == -1) {
                                    isDeadT = 6;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            } else {
                                setState((short) 1);
                            }
                        }
                        break;
                }
                break;
            case 40:
            case 41:
                switch (state) {
                    case 6:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 2);
                        }
                        break;
                    case 10:
                        if (hostArmSkill != -1) {
                            if (curFrame >= actionData[curAction].length) {
                                curFrame = 0;
                            }
                            return;
                        }
                        if (curFrame >= actionData[curAction].length) {
                            if (isDead()) {
                                curFrame = (byte) (actionData[curAction].length - 1);
                                if (isDeadT == -1) {
                                    isDeadT = 6;
                                } else if (--isDeadT < 0) {
                                    isVisible = false;
                                    isDead = true;
                                }
                            } else {
                                setState((short) 1);
                            }
                        }
                        break;
                    case 14:
                        if (curFrame >= actionData[curAction].length) {
                            // The chain 14, 15, 16, 26 plays each action once and lands in state
                            // 1.
                            setState((short) 15);
                        }
                        break;
                    case 15:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 16);
                        }
                        break;
                    case 16:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 26);
                        }
                        break;
                    case 26:
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 1);
                        }
                        break;
                }
                break;
            case 51:
                switch (state) {
                    case 6: {
                        if (curFrame >= actionData[curAction].length) {
                            setState((short) 39);
                        }
                    }
                        break;
                }
                break;
            case 80: {
                // Name 80's action 3 plays three times (cnt passes 2); then a dead enemy is hidden
                // and a live one restarts the patrol with action 0.
                if (curAction == 3) {
                    if (curFrame >= actionData[curAction].length) {
                        curFrame = 0;
                        if (++cnt > 2) {
                            cnt = 0;
                            if (isDead()) {
                                isVisible = false;
                                isDead = true;
                                break;
                            }
                            setAction(0);
                        }
                    }
                }
                break;
            }
        }
        // Wraps any finished action that no case replaced, so actions loop by default.
        if (curFrame >= actionData[curAction].length) {
            curFrame = 0;
        }
    }

    /**
     * Scales nValue out of totalValue to the fill image height with integer division; totalValue
     * must be non-zero. With a 20-pixel fill, 30 of 100 gives 6, and 1 of 100 gives 0, which is
     * raised to 2 so a living enemy keeps a visible sliver.
     */
    public void setHpClip(int nValue, int totalValue) {
        hpClip = (short) (nValue * hpImg.getHeight() / totalValue);
        if (nValue != 0 && hpClip == 0) hpClip = 2;
    }

    /**
     * Applies a hit through MySprite.BeAttack and returns its result array; skill is -1 for plain
     * hits and 31 to 33 for player skills. It stores the skill for goHostArmSkill, handles the
     * name 40 and 41 stagger, switches state for skills, plays hit effects, counts hits and
     * refreshes the health bar.
     */
    public int[] BeAttack(int BEAtkCollX, int atkNum, int skill) {
        int[] re = super.BeAttack(BEAtkCollX, atkNum);
        hostArmSkill = (short) skill;
        // Names 40 and 41, alive and hit without one of these skills, stagger: in state 37 or on
        // the first hit only action 2 plays; the second hit enters state 14 and resets the count.
        if (skill != 32 && skill != 31 && skill != 33 && (name == 40 || name == 41)
                && !isDead()) {
            if (state == 37) {
                setAction(2);
            } else
            if (++beAttCount < 2) {
                setAction(2);
            } else {
                setState((short) 14);
                beAttCount = 0;
            }
        }
        boolean isBeAtk = true;
        // Skill reactions: 31 enters state 10 (looped in FrameRun while the skill lasts), 32
        // enters state 38 with effect 0 shown, and 33 shows 302 and enters state 35. Skills 32 and
        // 33 skip the hit effects and bar below.
        if (name != 80) {
            switch (hostArmSkill) {
            case 31:
                setState((short) 10);
                break;
            case 32:
                setState((short) 38);
                disEffectV(0, 29);
                isBeAtk = false;
                break;
            case 33:
                disEffectV(302, 0);
                setState((short) 35);
                isBeAtk = false;
                break;
            }
        }
        if (isBeAtk) {
            if (name != 80) {
                // The side blood effect follows facing: 303 action 2 for -16, action 1 for 16.
                if (drtX == -16) {
                    disEffectV(303, 2);
                } else if (drtX == 16) {
                    disEffectV(303, 1);
                }
                beAtkCnt++;
                // The fifth hit in a window sets re[3] to 8, plays 303 actions 0 and 3 and opens a
                // new window.
                if (beAtkCnt > 4) {
                    re[3] = 8;
                    disEffectV(303, 0);
                    disEffectV(303, 3);
                    initBeAtkData();
                }
            }
            // A counted hit ends any state 35 count on the next tick and shows the bar for 11
            // draws.
            yunCnt = 0;
            disHp = 10;// 显示血条
            setHpClip(hp, maxHp);
        }
        // A hit clears the enemy's own hit flag; name 30 type 4 also gets a 10-tick cooldown
        // before attacking again.
        isAttack = false;
        if (name == 30 && type == 4) atkTime = 10;
        return re;
    }

    public void initBeAtkData() {
        preAtkTime = 0;
        beAtkCnt = 0;
    }

    /**
     * Names 301, 51 and 80 get no effect vectors, no dead images and no health bar; any other name
     * gets both vectors and the bar, and draw checks this before touching the vectors.
     */
    public boolean hasEffect() {
        if (name != 301 && name != 51 && name != 80) return true;
        return false;
    }

    /**
     * Draws in layers: back effects behind the sprite, then the sprite, the health bar, the death
     * blink, and front effects on top.
     */
    public void draw(Graphics g) {
        // Name 80 draws a line from the top of the screen down to half its hit height above its
        // feet.
        if (name == 80 && isVisible) {
            g.setColor(0x4FE1FF);
            g.drawLine(x + Scene.x, 0, x + Scene.x, y - (beAtkH >> 1) + Scene.y);
        }
        SpeEffect effect = null;
        if (hasEffect()) {
            for (int i = 0; i < backEffectV.size(); i++) {
                effect = (SpeEffect) backEffectV.elementAt(i);
                // The visible 303 action 3 effect is kept 10 pixels to one side of the enemy each
                // frame: x + 10 when facing -16, x - 10 when facing 16.
                if (effect.obj.name == 303 && effect.obj.curAction == 3
                        && effect.obj.isVisible) {
                    if (drtX == -16) {
                        effect.obj.x = x + 10;
                    } else if (drtX == 16) {
                        effect.obj.x = x - 10;
                    }
                }
                effect.draw(g);
            }
        }
        super.draw(g);
        if (hasEffect() && disHp >= 0) {
            // 显示血条
            --disHp;
            // The bar is centred on x with its bottom at the feet, and drawn only when that bottom
            // is above screen y 360.
            int bloodBoxW = hpBoxImg.getWidth();
            int bloodBoxH = hpBoxImg.getHeight();
            int bloodX = x + Scene.x - (bloodBoxW >> 1);
            int bloodY = y + Scene.y - bloodBoxH;
            if (bloodY + bloodBoxH < 360) {
                g.drawImage(hpBoxImg, bloodX, bloodY, 20);
                // The clip exposes only the bottom hpClip rows of the fill, so it empties from the
                // top; with a 20-pixel fill and hpClip 6 the clip starts 1 + 14 rows below the bar
                // top. The clip is then reset to the full 360 by 360 area.
                g.setClip(bloodX < 0 ? 0 : bloodX, bloodY
                        + 1 + (hpImg.getHeight() - hpClip), bloodX + bloodBoxW > 360 ? 360
                        - bloodX
                        : bloodBoxW, hpClip);
                g.drawImage(hpImg, bloodX + 1, bloodY + 1, 20);
                g.setClip(0, 0, 360, 360);
            }
        }
        // Dead images blink on isDeadT counts 4, 2 and 0.
        if (deadImgs != null && isDeadT >= 0
                && (isDeadT == 0 || isDeadT == 2 || isDeadT == 4)) {
            drawDead(g);
        }
        if (hasEffect()) {
            for (int i = 0; i < fontEffectV.size(); i++) {
                effect = (SpeEffect) fontEffectV.elementAt(i);
                // 302 follows the top of the body and 311 sits 55 pixels below the feet; other
                // front effects keep the place disEffectV gave them.
                if (effect.obj.name == 302 && effect.obj.isVisible) {
                    effect.obj.x = x;
                    effect.obj.y = y - heigth;
                } else if (effect.obj.name == 311) {
                    effect.obj.x = x;
                    effect.obj.y = y + 55;
                }
                ((Effect) fontEffectV.elementAt(i)).draw(g);
            }
        }
        // Name 31 in state 7 draws three lines fanning out 20 pixels each way, from 7 above the
        // feet to 50 below, each made five pixels wide by offsets -2 to 2 in three colours.
        if (name == 31 && state == 7) {
            g.setColor(0XFFFFFF);
            g.drawLine(x + Scene.x, y + Scene.y - 7, x + Scene.x,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x, y + Scene.y - 7, x + Scene.x - 20,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x, y + Scene.y - 7, x + Scene.x + 20,
                    y + 50 + Scene.y);
            g.setColor(0XA5B8FF);
            g.drawLine(x + Scene.x - 1, y + Scene.y - 7, x + Scene.x - 1,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x - 1, y + Scene.y - 7, x + Scene.x - 20 - 1,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x - 1, y + Scene.y - 7, x + Scene.x + 20 - 1,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x + 1, y + Scene.y - 7, x + Scene.x + 1,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x + 1, y + Scene.y - 7, x + Scene.x - 20 + 1,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x + 1, y + Scene.y - 7, x + Scene.x + 20 + 1,
                    y + 50 + Scene.y);
            g.setColor(0X3862FF);
            g.drawLine(x + Scene.x - 2, y + Scene.y - 7, x + Scene.x - 2,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x - 2, y + Scene.y - 7, x + Scene.x - 20 - 2,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x - 2, y + Scene.y - 7, x + Scene.x + 20 - 2,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x + 2, y + Scene.y - 7, x + Scene.x + 2,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x + 2, y + Scene.y - 7, x + Scene.x - 20 + 2,
                    y + 50 + Scene.y);
            g.drawLine(x + Scene.x + 2, y + Scene.y - 7, x + Scene.x + 20 + 2,
                    y + 50 + Scene.y);
        }
    }

    /**
     * The no-argument go does nothing; enemies update through go(Host, Scene).
     */
    public void go() {}

    /**
     * Per-name invulnerability: names 20, 22, 40 and 41 by current action, names 21 and 80 once
     * dead; every other case returns false.
     */
    public boolean isInvincible() {
        switch (name) {
            case 20:
                if (curAction == 0 || curAction == 5 || curAction == 3)
                    return true;
                break;
            case 21:
                if (isDead()) return true;
                break;
            case 22:
                if (curAction == 0 || curAction == 5 || curAction == 3
                        || curAction == 7)
                    return true;
                break;
            case 40:
            case 41:
                if (curAction == 5 || curAction == 6 || curAction == 4
                        || curAction == 7) return true;
                break;
            case 80:
                if (isDead()) return true;
                break;
        }
        return false;
    }

    /**
     * True for names 20, 21, 30, 31, 40 and 41; false for every other name.
     */
    public boolean isDeadCartoon() {
        switch (name) {
            case 20:
            case 21:
            case 30:
            case 31:
            case 40:
            case 41:
                return true;
        }
        return false;
    }
}
