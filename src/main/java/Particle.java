/*
 * Draws a pool of sparkle particles around a base point with drawRGB. The constructor fills deathV
 * with maxlz idle Lz particles. Each draw call paints the live ones in aliveV, moves finished ones
 * back to deathV, and may start one idle particle either along the track or at a random spot.
 * setSnow supplies the pixel frames and sizes, Setxywh the base point, and nothing is drawn until
 * relive has been called.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class Particle extends Effect {

    int ox, oy, w, h; // 基点X坐标，基点Y坐标，控制区域的宽，控制区域的高。
    private int exitX, exitY; // 出口X坐标，出口Y坐标
    int speedxMax, speedyMax;
    int accX, accY; // X方向加速度，Y方向加速度
    boolean isalive;
    Vector aliveV;
    Vector deathV;
    int offset;
    public int lifetime;
    int LzLifeMax;
    /**
     * Holds snow[size][frame] pixel arrays for drawRGB; the frame is chosen as life / offset.
     */
    int[][][] snow;
    /**
     * WH[size] is {width, height}; the width also serves as the drawRGB scan length.
     */
    int[][] WH;
    /**
     * Holds points relative to the base point (ox, oy), walked by each track particle's
     * trackIndex.
     */
    int[][] track;
    int skillID;

    public void setSnow(int[][] snow, int[][] WH) {
        if (snow != null) {
            this.snow = new int[snow.length][][];
            for (int i = 0; i < this.snow.length; i++) {
                // Each size's frame table is converted with Tools.TransTo before being kept.
                this.snow[i] = Tools.TransTo(snow[i]);
            }
        }
        this.WH = WH;
    }

    public Particle(int skillID, int maxlz) {
        this.skillID = skillID;
        if (this.skillID == 0) {
            // 轨迹点，{0, -1000} 位于可见区域之外
            track = new int[][]{
                {0, 0},
                {1, -2},
                {2, -4},
                {2, -6},
                {0, -1000},
                {0, -1000},
                {0, -1000},
                {0, -1000},
                {0, -1000},
                {0, -1000},
                {-10, -13},
                {-11, -15},
                {-12, -17},
                {-12, -19},
                {-11, -22},
                {-9, -24},
                {-7, -26},
                {-5, -28},
                {-3, -30},
                {-1, -32},
                {1, -34},
                {2, -36},
                {3, -37},
                {4, -39},
                {4, -41},
                {0, -1000},
                {0, -1000},
                {0, -1000},
                {0, -1000},
                {0, -1000},
                {0, -1000},
                {-9, -52},
                {-10, -53},
                {-11, -55},
                {-11, -57},
                {-11, -58},
                {-10, -59},
                {-9, -60},
                {-8, -61},
                {-6, -63},
                {-4, -65},
                {-2, -68},
            };
        }
        // Only skillID 0 has a track; every group gets LzLifeMax and offset.
        LzLifeMax = 23;
        // Life runs from 0 to 22, so life / 4 ranges over 0 to 5 and each snow[size] needs at
        // least six frames.
        offset = 4;
        isalive = false;
        aliveV = new Vector();

        deathV = new Vector();
        // All particles are created up front and reused through the two vectors.
        for (int i = 0; i < maxlz; i++) {
            Lz lz = new Lz();
            deathV.addElement(lz);
        }
    }

    public void Release() {
        this.snow = null;
        // Both pool vectors are handed to Tools.releaseV.
        Tools.releaseV(aliveV);
        Tools.releaseV(deathV);
    }

    class Lz {

        int type;//1沿轨迹移动,2在随机位置闪烁
        /**
         * Size is never assigned in this class, so it stays 0 and only snow[0] and WH[0] are
         * drawn.
         */
        int x, y, life, speedx, speedy, size, sizeMax;
        int trackIndex;
        int dir;

        public Lz() {
        }

        /**
         * 绘制粒子，粒子消亡时返回false
         */
        public boolean paint(Graphics g) {
            if (type == 1) {
                if (dir == 0) {
                    life++;
                    // With the 42-point track, brightening turns to fading when life reaches 23 or
                    // trackIndex passes 35 (42*5/6).
                    if (life >= LzLifeMax || trackIndex > track.length * 5 / 6) {
                        dir = 1;
                        life--;
                    }
                } else if (dir == 1) {
                    life--;
                    if (life < 0) {
                        return false;
                    }
                    // 42*3/4 is 31, so a dim particle still early on the track brightens again and
                    // pulses instead of dying.
                    if (life < 6 && trackIndex < track.length * 3 / 4) {
                        dir = 0;
                    }
                }
            } else if (type == 2) {
                if (dir == 0) {
                    // Flash particles step by 4 and never re-brighten: from life 20 they go to 24,
                    // which flips to fading at 20, then 16, 12, 8, 4, 0 and -4, where they die.
                    life += 4;
                    if (life >= LzLifeMax) {
                        dir = 1;
                        life -= 4;
                    }
                } else if (dir == 1) {
                    life -= 4;
                    if (life < 0) {
                        return false;
                    }
                }
            }
            if (type == 1) {
                // Track position advances on every even life value, about every other paint.
                if (life % 2 == 0) {
                    trackIndex++;
                }
                if (trackIndex >= track.length) {
                    return false;
                }
                // The image is centred on the track point; points with y -1000 land far above the
                // base point.
                g.drawRGB(snow[size][life / offset], 0, WH[size][0],
                        ox + track[trackIndex][0] - WH[size][0] / 2,
                        oy + track[trackIndex][1] - WH[size][1] / 2,
                        WH[size][0], WH[size][1], true);
            } else if (type == 2) {
                g.drawRGB(snow[size][life / offset], 0, WH[size][0],
                        ox + x - WH[size][0] / 2,
                        oy + y - WH[size][1] / 2,
                        WH[size][0], WH[size][1], true);
            }
            return true;
        }
    }

    public void draw(Graphics g) {
        if (!isalive) {
            return;
        }

        Lz lz;
        // After a removal, i is decremented so the element shifted into slot i is not skipped.
        for (int i = 0; i < aliveV.size(); i++) {
            lz = (Lz) aliveV.elementAt(i);
            if (!lz.paint(g)) {
                deathV.addElement(lz);
                aliveV.removeElementAt(i);
                i--;
            }
        }
        // At most one particle leaves the pool per draw. A value of t below 3 starts a track
        // particle at a random early track point when the group has a track. Any other value up to
        // 5 starts a flash particle at a random spot near the base point, and it always starts
        // brightening.
        if (deathV.size() > 0) {
            int t = Tools.GetRandom(0, 6);
            if (t < 3 && track != null) {
                lz = (Lz) deathV.firstElement();
                lz.type = 1;
                lz.life = Tools.GetRandom(0, LzLifeMax);
                if (lz.life < LzLifeMax / 2) {
                    lz.dir = 0;
                } else {
                    lz.dir = 1;
                }
                lz.trackIndex = Tools.GetRandom(0, 20);
                aliveV.addElement(lz);
                deathV.removeElementAt(0);
            } else if (t < 6) {
                lz = (Lz) deathV.firstElement();
                lz.type = 2;

                lz.life = Tools.GetRandom(0, LzLifeMax);
                if (lz.life < LzLifeMax / 2) {
                    lz.dir = 0;
                } else {
                    lz.dir = 1;
                }
                lz.dir = 0;
                //随机位置
                lz.x = Tools.GetRandom(-25, 15);
                lz.y = Tools.GetRandom(-60, -10);
                aliveV.addElement(lz);
                deathV.removeElementAt(0);
            }
        }
    }

    /**
     * 激活粒子群
     */
    public void relive() {
        // Enables draw; nothing in this class turns it off again.
        isalive = true;
    }

    /**
     *  设置出口坐标
     */
    public void SetExit(int x, int y) {
        exitX = x;
        exitY = y;
    }

    /**
     * 设置基点坐标及区域宽高
     */
    public void Setxywh(int x, int y, int w, int h) {
        // Sets the base point that both particle types add their offsets to.
        ox = x;
        oy = y;
        this.w = w;
        this.h = h;
    }
}
