/*
 * Holds a level's background layers and paints them back to front, while ticking a separate set of
 * sprite groups. drawScene paints the fill colour, sky, ground strip and drifting particles;
 * drawBack, drawMiddle and drawFront then paint three layered sprite lists, culled to a window
 * around the screen, adding bands chosen by Camera.lastTileId. The ground's horizontal scroll is
 * the static scrollX, moved by scrollBy and shared by every instance. reset empties the layers and
 * frame tables between stages.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Collision {
    /**
     * Static, so shared by every instance; both start as empty arrays and are dropped by reset
     * when the stage changes.
     */
    public static int[][] lookupTable;
    public static int[][] lookupTableB;
    /**
     * Ticked by updateSprites; kept apart from the three draw layers below.
     */
    public Vector[] spriteGroups;
    public Image[] tileImages;
    public Image skyImage;
    public Image groundImage;
    public int frameCounter;
    public int levelIndex;
    public int mapWidth;
    public int mapHeight;
    public int startX;
    public int startY;
    /**
     * Each layer is a Vector whose elements are Vectors of Sprite, and the draw methods walk both
     * levels.
     */
    public Vector frontSprites;
    public Vector middleSprites;
    public Vector backSprites;
    public int[][][] frameTable;
    public int[][][] altFrames;
    public int[][][] pendingFrames;
    public int[][][] shadowFrames;
    public short sourceIndex;
    public short sourceIndexB;
    public short sourceIndexC;
    public short sourceIndexD;
    SpriteEffectPool renderer;
    Vector particles;
    static int scrollX;
    static int groundY;
    private short lastStage;

    public Collision() {
        this.sourceIndex = -1;
        this.sourceIndexB = -1;
        this.sourceIndexC = -1;
        this.sourceIndexD = -1;
    }

    /**
     * Clears every layer, inner Vectors first, and the particles, then drops the frame tables.
     * Stage-wide assets are dropped only when stage differs from lastStage: shadow frames, tile images
     * and both static tables.
     */
    public void reset(final int stage) {
        if (stage != this.lastStage) {
            this.shadowFrames = null;
            this.tileImages = null;
            Collision.lookupTable = null;
            Collision.lookupTableB = null;
            for (int i = 0; this.frontSprites != null && i < this.frontSprites.size(); ++i) {
                GameUtil.clearVector((Vector) this.frontSprites.elementAt(i));
            }
            GameUtil.clearVector(this.frontSprites);
            this.frontSprites = null;
            this.lastStage = (short) stage;
        }
        if (this.middleSprites != null) {
            for (int j = 0; j < this.middleSprites.size(); ++j) {
                GameUtil.clearVector((Vector) this.middleSprites.elementAt(j));
            }
            GameUtil.clearVector(this.middleSprites);
        }
        if (this.backSprites != null) {
            for (int k = 0; k < this.backSprites.size(); ++k) {
                GameUtil.clearVector((Vector) this.backSprites.elementAt(k));
            }
            GameUtil.clearVector(this.backSprites);
        }
        if (this.particles != null) {
            GameUtil.clearVector(this.particles);
        }
        this.frameTable = null;
        this.altFrames = null;
        this.pendingFrames = null;
    }

    public int getMapWidth() {
        return this.mapWidth;
    }

    public int getMapHeight() {
        return this.mapHeight;
    }

    public int getStartX() {
        return this.startX;
    }

    public int getStartY() {
        return this.startY;
    }

    /**
     * Paints the nearest layer, after the others. For tile id 6 it adds a solid band along the
     * bottom, then the front sprites, and for id 5 it adds a black box that starts 500 px right of
     * the camera offset.
     */
    public void drawFront(final Graphics graphics) {
        if (Camera.lastTileId == 6) {
            graphics.setColor(2561575);
            graphics.fillRect(0, 255, 240, 65);
        }
        if (this.frontSprites != null) {
            for (int i = 0; i < this.frontSprites.size(); ++i) {
                final Vector vector = (Vector) this.frontSprites.elementAt(i);
                for (int j = 0; j < vector.size(); ++j) {
                    final Sprite sprite = (Sprite) vector.elementAt(j);
                    // only paint sprites near the visible area
                    if (sprite.posY + Camera.focusY > 0 && sprite.posY + Camera.focusY < 520 && sprite.posX + Camera.focusX > 0 - 200 && sprite.posX + Camera.focusX < 440) {
                        sprite.paintWithOffset(graphics);
                    }
                }
            }
        }
        if (Camera.lastTileId == 5) {
            graphics.setColor(0);
            graphics.fillRect(Camera.focusX + 500, 0, 1000, 175);
        }
    }

    public void drawMiddle(final Graphics graphics) {
        if (this.middleSprites != null) {
            for (int i = 0; i < this.middleSprites.size(); ++i) {
                final Vector vector = (Vector) this.middleSprites.elementAt(i);
                for (int j = 0; j < vector.size(); ++j) {
                    final Sprite sprite = (Sprite) vector.elementAt(j);
                    // Same window as the other layers: after the camera offset, a sprite is
                    // painted only when its y lies strictly between 0 and 520 and its x strictly
                    // between -200 and 440.
                    if (sprite.posY + Camera.focusY > 0 && sprite.posY + Camera.focusY < 520 && sprite.posX + Camera.focusX > 0 - 200 && sprite.posX + Camera.focusX < 440) {
                        sprite.paintWithOffset(graphics);
                    }
                }
            }
        }
    }

    public void drawBack(final Graphics graphics) {
        if (Camera.lastTileId == 6) {
            graphics.setColor(2561575);
            graphics.fillRect(0, 0, 240, 60);
        }
        if (this.backSprites != null) {
            for (int i = 0; i < this.backSprites.size(); ++i) {
                final Vector vector = (Vector) this.backSprites.elementAt(i);
                for (int j = 0; j < vector.size(); ++j) {
                    final Sprite sprite = (Sprite) vector.elementAt(j);
                    if (sprite.posY + Camera.focusY > 0 && sprite.posY + Camera.focusY < 520 && sprite.posX + Camera.focusX > 0 - 200 && sprite.posX + Camera.focusX < 440) {
                        sprite.paintWithOffset(graphics);
                    }
                }
            }
        }
        // For ids 4 and 7, three strips 50 px high are drawn at y 270, placed through
        // Camera.focusX so they scroll with the level.
        if (Camera.lastTileId == 4 || Camera.lastTileId == 7) {
            graphics.setColor(5517582);
            graphics.fillRect(Camera.focusX + 0, 270, 980, 50);
            graphics.fillRect(Camera.focusX + 1195, 270, 440, 50);
            graphics.fillRect(Camera.focusX + 1861, 270, 2000, 50);
        }
    }

    /**
     * Paints the furthest layer. The fill colour is set only for ids 3, 4, 6 and 7; for any other
     * id, the 240x320 fill uses whatever colour the Graphics last held.
     */
    public void drawScene(final Graphics graphics) {
        if (Camera.lastTileId == 4 || Camera.lastTileId == 7) {
            graphics.setColor(6767949);
        }
        else if (Camera.lastTileId == 6) {
            graphics.setColor(663077);
        }
        else if (Camera.lastTileId == 3) {
            graphics.setColor(21696);
        }
        graphics.fillRect(0, 0, 240, 320);
        if (this.skyImage != null) {
            graphics.drawImage(this.skyImage, 0, 0, 20);
        }
        if (this.groundImage != null) {
            if (Camera.lastTileId == 4 || Camera.lastTileId == 7) {
                graphics.drawImage(this.groundImage, Collision.scrollX + 200, 0, 0);
                graphics.drawImage(this.groundImage, Collision.scrollX + 800, 0, 0);
            }
            else {
                // The image's bottom edge sits at groundY plus the camera's y offset: with groundY
                // 62, a 40 px image and focusY 0, it is drawn at y 22.
                GameUtil.tileHorizontally(graphics, this.groundImage, Collision.scrollX, Collision.groundY - this.groundImage.getHeight() + Camera.focusY);
            }
        }
        // Particles are moved here as well as drawn, one pixel left per call, so their speed
        // follows the draw rate. One that passes x -330 wraps forward by 660, so -331 becomes 329.
        if (this.particles != null && Camera.lastTileId == 8) {
            for (int i = 0; i < this.particles.size(); ++i) {
                final ImageEffect imageEffect = (ImageEffect) this.particles.elementAt(i);
                --imageEffect.x;
                if (imageEffect.x < -330) {
                    imageEffect.x += 660;
                }
                imageEffect.paint(graphics);
            }
        }
    }

    /**
     * Adds half the difference using an arithmetic shift that rounds down, so (10, 3) adds 3 and
     * (3, 10) adds -4. The clamp keeps scrollX at 0 or below.
     */
    public void scrollBy(final int newFocusX, final int oldFocusX) {
        Collision.scrollX += newFocusX - oldFocusX >> 1;
        if (Collision.scrollX > 0) {
            Collision.scrollX = 0;
        }
    }

    /**
     * Every entry of spriteGroups must be a non-null Vector of Sprite.
     */
    public void updateSprites() {
        if (this.spriteGroups != null) {
            for (int i = 0; i < this.spriteGroups.length; ++i) {
                final Vector vector = this.spriteGroups[i];
                for (int j = 0; j < vector.size(); ++j) {
                    ((Sprite) vector.elementAt(j)).updateLogic();
                }
            }
        }
    }

    public void update() {
        this.updateSprites();
    }

    static {
        // Defaults set before any instance exists: empty tables and a ground line at 62.
        Collision.lookupTable = new int[0][];
        Collision.lookupTableB = new int[0][];
        Collision.groundY = 62;
    }
}
