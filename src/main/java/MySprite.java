/*
 * Abstract base for characters that fight, fall and land on lines. It keeps combat stats and a
 * feet-anchored body box: x is the centre, y the feet, and hWidth and heigth span the box. move
 * records the previous position, and fall(Scene) and setStandLine sweep from that position to the
 * current one, so they must run after move in a frame. Landing tests the map lines of
 * scene.lManager first, then the lines of each JiGuan in Scene.jiGuan_V, and keeps the hit line in
 * standLine for the edge checks to read. BeAttack, setHp and the box helpers feed combat, while
 * setGoal and autoMove produce per-frame steps toward a target.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 精灵父类
 */
public abstract class MySprite extends ActObj {
    public boolean isJump;                      // 是否跳起
    public boolean canJump;                     // 是否在地上，可以起跳
    int FightedTime;
    int FIGHTED_TIME = 6;
    public short heigth;                        // 角色的高度
    public short hWidth;                        // 角色宽度的一半
    public short beAtkH;                        // 角色被攻击的高度
    public short beAtkW;                        // 角色被攻击的宽度
    public int maxHp;                            // 最大生命值
    public int maxMp;                            // 蓝量
    public int hp;                                // 生命值
    public int mp;                                // 技能值
    public int def;                                // 防御值
    public int[] skil_atk;                        // 技能攻击力
    public boolean isSkill;
    protected short chaseR;
    public JiGuan jiGuan;                            //当前站立的机关
    public int fallSpdX;                        //下落水平方向的速度
    public boolean isAttack;                    //是否攻击
    public byte mFaction;                        //阵营
    int fallJsq;                                //下落计数
    /**
     * Probe point set by fineMove or SetCollPoint as an offset from x,y; fall222, the
     * getIsStandLine checks, isRectColl, rectColl and collRect read it instead of the current
     * position.
     */
    int CollPointX;                            //碰撞点
    int CollPointY;
    public byte nextDir_X;                        //下一个人物方向
    public byte nextDir_Y;                        //下一个人物方向
    public short HitCount;                        //连击数
    public short beAttCount;
    public short beAttTime;                    //连续被攻击时间
    /**
     * Position before the latest move call; fall(Scene), fall111 and setStandLine sweep from here
     * to x,y.
     */
    public int preX;
    public int preY;                            //上一次坐标
    short initX;
    short initY;                            //初始位置
    /**
     * Current ground line as {left x, right x, y}: setStandLine snaps y to element 2, and the edge
     * checks compare x against elements 0 and 1.
     */
    public int[] standLine = new int[]{0, 0, 0};
    /**
     * Returned by the getIsStandLine checks when no endpoint is crossed.
     */
    public static final byte STAND_L = -1;
    int type;
    /**
     * Grows by 12 per fall() call and is zeroed by every landing.
     */
    public short verSpd;                        //y 的速度
    private boolean isbeAtted;                    //是否被攻击过
    /**
     * Reused buffer for getBeAtkRect, allocated on first use.
     */
    private int[] beAtkRect;                    //被攻击范围

    /**
     * 初始化精灵
     *
     * @param px  物体初始位置 X轴
     * @param py  物体初始位置  Y轴
     * @param a   物体的基本参数    hp、mp、def、chaseR、beAtkW、beAtkH、hWidth、heigth、spd
     * @param atk 物体的攻击数据
     */
    public MySprite(int o, SpriteRes s, int px, int py, int r, int fW, int fH,
                    int[] a, int[][] atk) {
        super(s, o, px, py, r, fW, fH);
        // init is public as well, so a sprite can be reset to a new position and stats without
        // rebuilding it.
        init(px, py, a, atk);
    }

    /**
     * Sets both the previous position and the probe point to px,py, so the first sweep or probe
     * test has zero length. maxHp and maxMp are not filled from a, so they must be assigned before
     * setHp is relied on, because setHp clamps to maxHp.
     */
    public void init(int px, int py, int[] a, int[][] atk) {
        canJump = true;
        preX = px;
        preY = py;
        CollPointX = px;
        CollPointY = py;
        if (a != null) {
            hp = a[0];
            mp = a[1];
            def = a[2];
            chaseR = (short) a[3];
            beAtkW = (short) a[4];
            beAtkH = (short) a[5];
            hWidth = (short) a[6];
            heigth = (short) a[7];
            spd = (short) a[8];
        }
        this.initX = (short) px;
        this.initY = (short) py;
        // A null atk keeps whatever attack table the sprite already holds.
        if (atk != null)
            this.atk = atk;
    }

    public int getMinX() {
        return x - hWidth;
    }

    public final short getName() {
        return name;
    }

    public int getMaxX() {
        return x + hWidth;
    }

    /**
     * Acts only when the horizontal direction changes and then returns true; drtY is updated only
     * in that case. Passing -1 for an axis leaves that axis as it is. Direction 16 selects
     * transform 0 and -16 selects transform 2, except that a sprite with name 31 keeps transform 0
     * both ways.
     */
    public boolean setDirect(short drtX, short drtY) {
        if (this.drtX != drtX) {
            if (drtX == 16) {
                this.setTransform(0);
            } else if (drtX == -16) {
                if (name == 31) {
                    this.setTransform(0);
                } else {
                    this.setTransform(2);
                }
            }
            if (drtX != -1) {
                this.drtX = drtX;
            }
            if (drtY != -1) {
                this.drtY = drtY;
            }
            return true;
        }
        return false;
    }

    /**
     * Same as SetCollPoint: places the probe point at an offset from the current position without
     * moving the sprite.
     */
    public void fineMove(int transX, int transY) {
        CollPointX = x + transX;
        CollPointY = y + transY;
    }

    public void SetCollPoint(int transX, int transY) {
        CollPointX = x + transX;
        CollPointY = y + transY;
    }

    /**
     * Pushes the body out of rect, given as {x, y, width, height}, along the first non-zero axis,
     * horizontal first. Example: rect {100,0,50,80}, dirX -1, x 160, hWidth 20: the left edge at
     * 140 goes to 150, so move(10,0). dirY > 0 puts the feet on the rectangle's top.
     */
    public void back(int[] rect, int dirX, int dirY) {
        if (dirX < 0) {
            move(rect[0] + rect[2] - (x - hWidth), 0);
        } else if (dirX > 0) {
            move(rect[0] - (x + hWidth), 0);
        } else if (dirY < 0) {
            move(0, rect[1] + rect[3] - (y - heigth));
        } else if (dirY > 0) {
            move(0, rect[1] - y);
        } else if (drtX == -1) {
        }
    }

    public final short getDirect() {
        return drtX;
    }

    public final int getTransform() {
        return this.transform;
    }

    public final void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public final boolean isVisible() {
        return this.isVisible;
    }

    /**
     * Records the pre-move position first; the landing sweeps start from it, so calling move twice
     * in a frame shortens the swept segment to the last step.
     */
    public final void move(int transX, int transY) {
        preX = x;
        preY = y;
        x += transX;
        y += transY;
    }

    public void draw(Graphics g) {
        super.draw(g);
    }

    /**
     * Gravity step: each call adds 12 to verSpd and returns the new speed for the caller to apply.
     */
    public int fall() {
        verSpd += 12;
        return verSpd;

    }

    /**
     * Probe form of landing: sweeps from x,y to the probe point. On the first line hit it returns
     * the offset from the probe point to the contact point instead of moving; null means nothing
     * was hit. Map lines are tested before JiGuan lines, and a hit resets the fall state and
     * records standLine.
     */
    public int[] fall222(Scene scene) {
        int rsX = 0, rsY = 0;
        LayerManager layerManager = scene.lManager;
        int[][] lines = layerManager.lineColides;
        int[] line = new int[]{x, y, CollPointX, CollPointY};

        for (int i = 0; i < lines.length; i++) {
            int[] rs = Tools.CollLineSeg
                    (line, lines[i][0], lines[i][1], lines[i][2]);
            if (rs != null) {
                rsX = rs[0] - CollPointX;
                rsY = rs[1] - CollPointY;
                // Landing on a map line detaches the sprite from any platform.
                jiGuan = null;
                verSpd = 0;
                canJump = true;
                fallSpdX = 0;
                fallJsq = 0;
                standLine = lines[i];
                return new int[]{rsX, rsY};
            }
        }
        if (Scene.jiGuan_V != null) {
            for (int i = 0; i < Scene.jiGuan_V.size(); i++) {
                JiGuan jG = (JiGuan) Scene.jiGuan_V.elementAt(i);
                lines = jG.lineColides;
                if (lines == null)
                    continue;
                for (int j = 0; j < lines.length; j++) {
                    int[] rs = Tools.CollLineSeg
                            (line, lines[j][0], lines[j][1], lines[j][2]);
                    if (rs != null) {
                        rsX = rs[0] - CollPointX;
                        rsY = rs[1] - CollPointY;
                        verSpd = 0;
                        canJump = true;
                        jiGuan = jG;
                        fallSpdX = 0;
                        fallJsq = 0;
                        standLine = lines[j];
                        return new int[]{rsX, rsY};
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sweeps from the pre-move position to the current one and snaps to the first contact point.
     * Returns false on landing and true while still airborne. Map lines are checked first, so a
     * map line wins when both kinds are crossed.
     */
    public boolean fall(Scene scene) {
        LayerManager layerManager = scene.lManager;
        int[][] lines = layerManager.lineColides;
        int[] line = new int[]{preX, preY, x, y};

        for (int i = 0; i < lines.length; i++) {
            int[] rs = Tools.CollLineSeg
                    (line, lines[i][0], lines[i][1], lines[i][2]);
            if (rs != null) {
                setPosition(rs[0], rs[1]);
                jiGuan = null;
                verSpd = 0;
                canJump = true;
                fallSpdX = 0;
                fallJsq = 0;
                standLine = lines[i];
                return false;
            }
        }
        if (Scene.jiGuan_V != null) {
            for (int i = 0; i < Scene.jiGuan_V.size(); i++) {
                JiGuan jG = (JiGuan) Scene.jiGuan_V.elementAt(i);
                lines = jG.lineColides;
                if (lines == null) continue;
                for (int j = 0; j < lines.length; j++) {
                    // 机关的站立线两端各放宽半个身宽
                    int[] rs = Tools.CollLineSeg(line, lines[j][0] - hWidth, lines[j][1] + hWidth, lines[j][2]);
                    if (rs != null) {
                        setPosition(rs[0], rs[1]);
                        verSpd = 0;
                        canJump = true;
                        jiGuan = jG;
                        fallSpdX = 0;
                        fallJsq = 0;
                        standLine = lines[j];
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same sweep as fall(Scene), but platform lines are tested at their exact length, and fallJsq
     * is left as it is on a platform landing.
     */
    public boolean fall111(Scene scene) {
        LayerManager layerManager = scene.lManager;
        int[][] lines = layerManager.lineColides;
        int[] line = new int[]{preX, preY, x, y};
        for (int i = 0; i < lines.length; i++) {
            int[] rs = Tools.CollLineSeg(line, lines[i][0], lines[i][1], lines[i][2]);
            if (rs != null) {
                setPosition(rs[0], rs[1]);
                jiGuan = null;
                verSpd = 0;
                canJump = true;
                fallSpdX = 0;
                fallJsq = 0;
                standLine = lines[i];
                return false;
            }

        }
        if (Scene.jiGuan_V != null) {
            for (int i = 0; i < Scene.jiGuan_V.size(); i++) {
                JiGuan jG = (JiGuan) Scene.jiGuan_V.elementAt(i);
                lines = jG.lineColides;
                if (lines == null) continue;
                for (int j = 0; j < lines.length; j++) {
                    int[] rs = Tools.CollLineSeg
                            (line, lines[j][0], lines[j][1], lines[j][2]);
                    if (rs != null) {
                        setPosition(rs[0], rs[1]);
                        verSpd = 0;
                        canJump = true;
                        jiGuan = jG;
                        fallSpdX = 0;
                        standLine = lines[j];
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 超出站立线时返回越过的端点 X，否则返回 STAND_L
     */
    public final int getIsStandLine() {
        // Uses the whole body width, and the right end is checked first. Example: standLine
        // {50,150,300}, hWidth 10 and CollPointX 145 put the right edge at 155, past 150, so 150
        // is returned.
        if (CollPointX + hWidth > standLine[1]) {
            return standLine[1];
        } else if (CollPointX - hWidth < standLine[0]) {
            return standLine[0];
        }
        return STAND_L;
    }

    /**
     * Tests only the probe centre against the line ends, so the body can hang half off before an
     * endpoint is returned.
     */
    public final int getIsStandLine111() {
        if (CollPointX > standLine[1]) {
            return standLine[1];
        } else if (CollPointX < standLine[0]) {
            return standLine[0];
        }
        return STAND_L;
    }

    /**
     * Returns an endpoint only when the whole body is past it: with hWidth 10 and a right end of
     * 150, CollPointX must exceed 160.
     */
    public final int getIsAllOutStandLine() {
        if (CollPointX - hWidth > standLine[1]) {
            return standLine[1];
        } else if (CollPointX + hWidth < standLine[0]) {
            return standLine[0];
        }
        return STAND_L;
    }

    /**
     * Drops the sprite 12 pixels, then takes the first line whose x range holds the new x and
     * which the drop segment crosses, snapping y to that line's element 2. If no line matches, the
     * sprite stays 12 pixels lower and standLine is unchanged.
     */
    public final void setStandLine(int[][] lineColides) {
        move(0, 12);
        int[] line = new int[]{preX, preY, x, y};
        for (int i = 0; i < lineColides.length; i++) {
            if (x <= lineColides[i][1]&& x >= lineColides[i][0]) {
                int[] rs = Tools.CollLineSeg(line, lineColides[i][0], lineColides[i][1], lineColides[i][2]);
                if (rs != null) {
                    standLine = lineColides[i];
                    setPosition(x, (standLine[2]));
                    break;
                }
            }
        }
    }

    public boolean jump() {
        return false;
    }

    /**
     * Tests the body box around the probe point against each map rectangle {x, y, width, height}
     * with strict bounds, so edges that only touch are no hit. Returns the first overlapping
     * rectangle, or null when none overlaps or no rectangles are loaded.
     */
    public int[] isRectColl() {
        if (LayerManager.rectColides != null) {
            int left = CollPointX - hWidth;
            int right = CollPointX + hWidth;
            int up = CollPointY - heigth;
            int down = CollPointY;
            for (int i = 0; i < LayerManager.rectColides.length; i++) {
                if (left < LayerManager.rectColides[i][0] + LayerManager.rectColides[i][2]
                        && right > LayerManager.rectColides[i][0]
                        && up < LayerManager.rectColides[i][1] + LayerManager.rectColides[i][3]
                        && down > LayerManager.rectColides[i][1]) {
                    return LayerManager.rectColides[i];
                }
            }
        }
        return null;
    }

    /**
     * Uses the current position, not the probe point; true only when no part of the body overlaps
     * the line's x range.
     */
    public boolean isOutOnStand() {
        if (x - hWidth <= standLine[1] && x + hWidth >= standLine[0]) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both facings apply the same overlap test; any other drtX, such as -1, reports false.
     */
    public boolean isAllOutStandLine() {
        switch (drtX) {
            case -16: {
                if (x + hWidth >= standLine[0] && x - hWidth <= standLine[1]) {
                    return false;
                }
                return true;
            }
            case 16: {
                if (x - hWidth <= standLine[1] && x + hWidth >= standLine[0]) {
                    return false;
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Turns to face the target; an equal x leaves the facing unchanged, and -1 keeps drtY.
     */
    public void fieght(MySprite object) {
        if (object.x > x) {
            this.setDirect((short) 16, (short) -1);
        } else if (object.x < x) {
            this.setDirect((short) -16, (short) -1);
        }
    }

    public void fieght(int x0) {
        if (x0 > x) {
            this.setDirect((short) 16, (short) -1);
        } else if (x0 < x) {
            this.setDirect((short) -16, (short) -1);
        }
    }

    public void setName(int n) {
        this.name = (short) n;
    }

    /**
     * Like isRectColl, but bounds are inclusive, so touching counts. The box is also narrowed to
     * its leading half: dir > 0 keeps the part from the centre rightward, and dir < 0 keeps the
     * part leftward.
     */
    public int[] rectColl(Scene scene, int dir, int spd) {
        if (LayerManager.rectColides != null) {
            int left = CollPointX - hWidth;
            int right = CollPointX + hWidth;
            int up = CollPointY - heigth;
            int down = CollPointY;
            if (dir > 0) {
                left = CollPointX;
            } else if (dir < 0) {
                right = CollPointX;
            }
            for (int i = 0; i < LayerManager.rectColides.length; i++) {
                int[] rec = LayerManager.rectColides[i];
                if (left <= rec[0] + rec[2]
                        && right >= rec[0]
                        && up <= rec[1] + rec[3]
                        && down >= rec[1]) {
                    return rec;
                }
            }
        }
        return null;
    }

    /**
     * Moves by the step, then collects the map rectangles the body overlaps and pushes it out of
     * each on both axes. A push happens only if the overlap is no deeper than the step on that
     * axis, so a wall entered by more than one step is left alone. Example: transY 12 into a floor
     * at y 300 with the feet at 305 gives a push of -5.
     */
    public void changePos11(int transX, int transY) {
        move(transX, transY);
        int[][] colides = new int[2][];
        int count = 0;
        if (LayerManager.rectColides != null) {
            int left = x - hWidth;
            int right = x + hWidth;
            int up = this.y - heigth;
            int down = this.y;
            for (int i = 0; i < LayerManager.rectColides.length; i++) {
                if (left < LayerManager.rectColides[i][0] + LayerManager.rectColides[i][2]
                        && right > LayerManager.rectColides[i][0]
                        && up < LayerManager.rectColides[i][1] + LayerManager.rectColides[i][3]
                        && down > LayerManager.rectColides[i][1]) {
                    // Rectangles beyond the first two are ignored.
                    if (count < 2) {
                        colides[count++] = LayerManager.rectColides[i];
                    }

                }
            }
        }
        if (colides[0] != null) {
            // Each push goes through move, so afterwards preX and preY hold the position before
            // the push, not the position before the step.
            if (transY < 0) {
                if (colides[0][1] + colides[0][3] - (this.y - heigth) <= -transY) {
                    move(0, colides[0][1] + colides[0][3] - (this.y - heigth));
                }
            } else if (transY > 0) {
                if (-(colides[0][1] - this.y) <= transY) {
                    move(0, colides[0][1] - this.y);
                }
            }
            if (transX > 0) {
                if (-(colides[0][0] - (x + hWidth)) <= transX) {
                    move(colides[0][0] - (x + hWidth), 0);
                }
            } else if (transX < 0) {
                if (colides[0][0] + colides[0][2] - (x - hWidth) <= -transX) {
                    move(colides[0][0] + colides[0][2] - (x - hWidth), 0);
                }
            }

            if (colides[1] != null) {
                if (transY < 0) {
                    if (colides[1][1] + colides[1][3] - (this.y - heigth) <= -transY) {
                        move(0, colides[1][1] + colides[1][3] - (this.y - heigth));
                    }
                } else if (transY > 0) {
                    if (-(colides[1][1] - this.y) <= transY) {
                        move(0, colides[1][1] - this.y);
                    }
                }
                if (transX > 0) {
                    if (-(colides[1][0] - (x + hWidth)) <= transX) {
                        move(colides[1][0] - (x + hWidth), 0);
                    }
                } else if (transX < 0) {
                    if (colides[1][0] + colides[1][2] - (x - hWidth) <= -transX) {
                        move(colides[1][0] + colides[1][2] - (x - hWidth), 0);
                    }
                }
            }
        }
        colides = null;
    }

    /**
     * 判断当前是否可以参与碰撞
     *
     * @return
     */
    public boolean canColl() {
        return true;
    }

    /**
     * 判断当前物体与传入物体的碰撞
     *
     * @param sprite
     * @return
     */
    public boolean collRect(MySprite sprite) {
        // Compares this sprite's box at its probe point with the other sprite's box at its current
        // position, inclusive on every edge; returns false at once when the other sprite opts out
        // through canColl.
        if (sprite.canColl()) {
            int left = CollPointX - hWidth;
            int right = CollPointX + hWidth;
            int up = CollPointY - heigth;
            int down = CollPointY;
            if (left <= sprite.x + sprite.hWidth
                    && right >= sprite.x - sprite.hWidth
                    && up <= sprite.y
                    && down >= sprite.y - sprite.heigth
                    ||
                    (left > sprite.x - sprite.hWidth
                            && right < sprite.x + sprite.hWidth
                            && up > sprite.y - sprite.heigth
                            && down < sprite.y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test, made from this sprite's current position rather than its probe point, and without
     * asking canColl.
     */
    public boolean collRectPre(MySprite sprite) {
        int left = x - hWidth;
        int right = x + hWidth;
        int up = this.y - heigth;
        int down = this.y;
        if (left <= sprite.x + sprite.hWidth
                && right >= sprite.x - sprite.hWidth
                && up <= sprite.y
                && down >= sprite.y - sprite.heigth
                ||
                (left > sprite.x - sprite.hWidth
                        && right < sprite.x + sprite.hWidth
                        && up > sprite.y - sprite.heigth
                        && down < sprite.y)) {
            return true;
        }
        return false;
    }

    /**
     * 调整生命值，并限制在 0 到最大生命值之间
     *
     * @param n
     */
    public void setHp(int n) {
        // Example: maxHp 100, hp 90 and n 20 give 110, clamped to 100; n -95 gives -5, clamped to
        // 0.
        hp += n;
        if (hp > maxHp) {
            hp = maxHp;
        } else if (hp < 0) {
            hp = 0;
        }
    }

    /**
     * 设置精灵所受到的攻击后返回的数据
     *
     * @param attX
     * @param att
     * @return
     */
    public int[] BeAttack(int attX, int att) {
        // Damage is att minus def, never below zero, and is applied through setHp. Knockback is 3
        // below attack 10, 4 below 20, and 5 otherwise; it points away from attX while the sprite
        // turns to face it. Example: att 15, def 5, attacker at or right of x: the sprite faces 16
        // and the result is {-10, -4, 0, -1}.
        this.isbeAtted = true;
        int speX = 0;
        int speY = 0;
        int hp = 0;
        int speSum = 5;
        if (att < 10) {
            speSum = 3;
        } else if (att < 20) {
            speSum = 4;
        } else {
            speSum = 5;
        }
        if (attX >= x) {
            setDirect((short) 16, (short) -1);
            speX = -speSum;
        } else if (attX < x) {
            setDirect((short) -16, (short) -1);
            speX = speSum;
        }

        int chuA = 0;
        if (def > att) {
            chuA = 0;
        } else chuA = att - def;
        setHp(-chuA);
        return new int[]{-chuA, speX, speY, -1};
    }

    public boolean isDead() {
        if (hp <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 每一帧执行一次
     */
    public abstract void FrameRun();


    /**
     * 获得被攻击范围
     *
     * @return
     */
    public int[] getBeAtkRect() {
        // Returns the same array on every call, refreshed each time, so a caller that keeps it
        // must copy it. The layout is {left, top, right, bottom}, and a negative beAtkH makes the
        // box extend below y.
        if (beAtkRect == null) {
            beAtkRect = new int[4];
        }
        beAtkRect[0] = x - beAtkW;
        beAtkRect[2] = x + beAtkW;
        if (beAtkH >= 0) {
            beAtkRect[1] = y - beAtkH;
            beAtkRect[3] = y;
        } else {
            beAtkRect[3] = y - beAtkH;
            beAtkRect[1] = y;
        }
        return beAtkRect;
    }

    /**
     * 获得碰撞范围
     *
     * @return
     */
    public int[] getCollRect() {
        // Box as {left, top, right, bottom}, unlike the {x, y, width, height} map rectangles; the
        // same array is reused across calls.
        if (curCollRect == null) {
            curCollRect = new int[4];
        }
        curCollRect[0] = x - hWidth;
        curCollRect[1] = y - heigth;
        curCollRect[2] = x + hWidth;
        curCollRect[3] = y;
        return curCollRect;
    }

    /**
     * 设置当前攻击范围
     *
     * @param atkDatas
     */
    protected void setCurAtkDatas(int[] atkDatas) {
        // atkDatas holds the attack value, x offset, y offset, width and height. The box is stored
        // as {left, top, right, bottom} and mirrored when facing -16, while -1 counts as facing
        // right. Example: x 100, y 200 and data {5,10,-40,30,20} give {110,160,140,180} facing 16
        // and {60,160,90,180} facing -16. Any other drtX leaves the previous box.
        if (curAtkData == null) {
            curAtkData = new int[4];
        }
        curAtk = atkDatas[0];
        if (drtX == -16) {
            curAtkData[0] = -atkDatas[1] + x - atkDatas[3];
            curAtkData[1] = atkDatas[2]
                    + y;
            curAtkData[2] = -atkDatas[1]
                    + x;
            curAtkData[3] = atkDatas[2] + y + atkDatas[4];
        } else if (drtX == 16 || drtX == -1) {
            curAtkData[0] = atkDatas[1] + x;
            curAtkData[1] = atkDatas[2]
                    + y;
            curAtkData[2] = atkDatas[1]
                    + x + atkDatas[3];
            curAtkData[3] = atkDatas[2] + y + atkDatas[4];
        }
    }

    protected int getAtkDistanceX(int[] atkDatas) {
        return atkDatas[3];
    }

    /**
     * 被调用者必须调用该方法，把攻击范围设置为0，否则会一直是攻击范围
     */
    public void clearCurAtkDatas() {
        // Dropping the array makes the next setCurAtkDatas allocate a fresh one, so an array a
        // caller kept is not overwritten.
        curAtkData = null;
        curAtk = 0;
    }

    /**
     * 判断当前是否无敌
     *
     * @return
     */
    public abstract boolean isInvincible();

    /**
     * 判断当前精灵是否能被打中
     *
     * @return
     */
    public boolean canBeAtk() {
        // Actions 14, 15 and 16, and a dead sprite, cannot be hit.
        if (this.curAction != 15 && this.curAction != 16
                && this.curAction != 14 && !isDead()) {
            return true;
        }
        return false;
    }

    /**
     * Remaining distance budget to Goal; zero means no goal is in progress, and autoMove then
     * returns the last speed.
     */
    int ToGoalDis;
    int Goal[] = {0, 0};
    int tempGoal[] = {0, 0};
    int speed[] = {0, 0};
    short direction;
    int disToGoal[] = {0, 0};

    /**
     * Takes a new goal only while curAction is 0, 2, 17 or 18; otherwise the call is ignored and
     * any current goal continues.
     */
    public void setGoal(int x, int y) {
        if (this.curAction == 0
                || this.curAction == 2
                || this.curAction == 17
                || this.curAction == 18) {
            Goal[0] = x;
            Goal[1] = y;
            disToGoal[0] = Goal[0] - this.x;
            disToGoal[1] = Goal[1] - this.y;
            ToGoalDis = (Tools.sqrt(disToGoal[0] * disToGoal[0] + disToGoal[1] * disToGoal[1]));

            if (ToGoalDis == 0) return;
        }
    }

    /**
     * Returns the step to apply this frame but does not move the sprite. Each step is spd scaled
     * along the goal direction with integer division. The final step is the exact remaining
     * offset, chosen when the budget runs out or when the step would pass the goal on either axis.
     * Example: spd 4 and a goal 30 right and 40 down (distance 50) give step {2, 3} and budget 46.
     */
    public int[] autoMove() {
        if (ToGoalDis != 0) {
            disToGoal[0] = Goal[0] - x;
            disToGoal[1] = Goal[1] - y;
            if (disToGoal[0] == 0 && disToGoal[1] == 0) {
                ToGoalDis = 0;
                speed[0] = Goal[0] - x;
                speed[1] = Goal[1] - y;
                return new int[]{speed[0], speed[1]};
            }


            speed[1] = spd * (disToGoal[1]) / ToGoalDis;
            speed[0] = spd * (disToGoal[0]) / ToGoalDis;
            ToGoalDis -= spd;
            // The budget shrinks by spd rather than by the rounded step, so it can run out before
            // the sprite arrives; the exact last step covers the gap.
            if (ToGoalDis <= 0) {
                ToGoalDis = 0;
                speed[0] = Goal[0] - x;
                speed[1] = Goal[1] - y;
            } else if ((Goal[0] - x) * (Goal[0] - x - speed[0]) < 0
                    || (Goal[1] - y) * (Goal[1] - y - speed[1]) < 0) {
                ToGoalDis = 0;
                speed[0] = Goal[0] - x;
                speed[1] = Goal[1] - y;
            }
        }
        return new int[]{speed[0], speed[1]};
    }
}
