/*
 * Provides drawable objects that share a level's image, frame-part and animation tables. An
 * animation is a list of frames, and each frame names a part list, a duration in ticks and an x/y
 * offset. Each part gives an image index, a position and a transform. advanceFrame steps through
 * frames by their durations but leaves wrapping to subclasses, and setAnimation restarts at frame
 * 0. paint draws at posX/posY, either as is or mirrored about posX, and paintWithOffset does the
 * same shifted by the camera focus.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base class for animated game objects.
 * Provides basic rendering and animation support.
 */
public abstract class Sprite {

    // ========== ATTRIBUTES ==========

    /** Drawing mode: 0=Normal, 2=Mirrored */
    public byte drawMode;

    /** X position */
    public int posX;

    /** Y position */
    public int posY;

    /** Sprite sheet images */
    public Image[] images;

    /** Frame parts: each frame contains multiple sprite parts */
    public int[][][] frameParts;

    /** Animation data: [animIndex][frameIndex] = {partIndex, duration, offsetX, offsetY} */
    public int[][][] animations;

    /** Current animation index */
    protected short animIndex;

    /** Current frame within animation */
    protected byte frameIndex;

    /** Visibility flag */
    public boolean visible;

    /** Frame timing counter */
    private byte frameTimer;

    /** Object type identifier */
    public short type;

    /** Generic timer counter */
    protected byte elapsed;

    /** Animation index last passed to setAnimation */
    int animation;

    // ========== CONSTRUCTORS ==========

    public Sprite() {
    }

    /**
     * level may be null, leaving the tables unset until assigned elsewhere; paint reads them. The
     * frame argument goes to frameIndex and direction goes to drawMode, and only an
     * initialState of 1 makes the sprite visible.
     */
    public Sprite(Level level, int spriteType, int x, int y, int direction, int frame, int initialState) {
        if (level != null) {
            this.images = level.frames;
            this.frameParts = level.frameParts;
            this.animations = level.extraParts;
        }

        // The casts to short and byte cut values to those ranges.
        this.type = (short) spriteType;
        this.posX = x;
        this.posY = y;
        this.drawMode = (byte) direction;
        this.frameIndex = (byte) frame;

        if (initialState == 1) {
            visible = true;
        } else {
            visible = false;
        }
    }

    /**
     * descriptor holds type, x, y, drawMode, frameIndex and a visible flag that is on only for 1.
     * With a null descriptor the sprite is visible with drawMode 0, and type and position stay 0.
     * level is read without a null check here.
     */
    public Sprite(Level level, int[] descriptor) {
        this.images = level.frames;
        this.frameParts = level.frameParts;
        this.animations = level.extraParts;

        if (descriptor != null) {
            this.type = (short) descriptor[0];
            this.posX = descriptor[1];
            this.posY = descriptor[2];
            this.drawMode = (byte) descriptor[3];
            this.frameIndex = (byte) descriptor[4];

            if (descriptor[5] == 1) {
                visible = true;
            } else {
                visible = false;
            }
        } else {
            this.drawMode = 0;
            visible = true;
        }
    }

    // ========== ANIMATION METHODS ==========

    /**
     * Advance to next frame based on animation timing.
     */
    public final void advanceFrame() {
        // frameTimer counts calls on the current frame, and when it reaches the frame's duration,
        // entry 1, it resets and frameIndex moves on. Example: duration 3 advances on every third
        // call, while 0 or 1 advances on every call. frameIndex is not wrapped here, so callers
        // must bring it back in range before the next lookup.
        frameTimer++;

        if (frameTimer >= animations[animIndex][frameIndex][1]) {
            frameTimer = 0;
            frameIndex++;
        }
    }

    /**
     * Set current animation.
     */
    public void setAnimation(int index) {
        animation = index;
        elapsed = 0;
        frameTimer = 0;
        animIndex = (short) index;
        frameIndex = 0;
    }

    // ========== DRAWING METHODS ==========

    /**
     * Draw sprite at current position.
     */
    public void paint(Graphics g) {
        if (!visible) {
            return;
        }

        // Entry 0 of the current frame selects a part list; each part is an image index, x, y and
        // a transform.
        int[][] parts = frameParts[animations[animIndex][frameIndex][0]];
        int drawX = posX;
        int drawY = posY;

        // drawMode values other than 0 and 2 draw nothing.
        switch (drawMode) {
            case 0: // Normal
                for (int i = 0; i < parts.length; i++) {
                    // A part with transform 0 is drawn directly, and any other part goes through
                    // drawRegion over the whole image with that transform.
                    if (parts[i][3] == 0) {
                        g.drawImage(
                            images[parts[i][0]],
                            drawX + animations[animIndex][frameIndex][2] + parts[i][1],
                            drawY + animations[animIndex][frameIndex][3] + parts[i][2],
                            Graphics.TOP | Graphics.LEFT
                        );
                    } else {
                        g.drawRegion(
                            images[parts[i][0]],
                            0, 0,
                            images[parts[i][0]].getWidth(),
                            images[parts[i][0]].getHeight(),
                            parts[i][3],
                            drawX + animations[animIndex][frameIndex][2] + parts[i][1],
                            drawY + animations[animIndex][frameIndex][3] + parts[i][2],
                            Graphics.TOP | Graphics.LEFT
                        );
                    }
                }
                break;

            case 2: // Mirrored
                for (int i = 0; i < parts.length; i++) {
                    // Each part's transform is passed through GameUtil.opposite before drawing.
                    int flipMode = GameUtil.opposite(parts[i][3]);
                    int offset;

                    // Transforms 4 to 7 turn the image by a quarter turn, so the drawn width is
                    // the image's height.
                    switch (flipMode) {
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            offset = images[parts[i][0]].getHeight();
                            break;
                        default:
                            offset = images[parts[i][0]].getWidth();
                    }

                    // X is reflected about posX, so the right edge lands where the left edge would
                    // mirror to, and Y is unchanged. Example: posX 100, frame offset 5, part x 10
                    // and width 20 draw at 115 to 135 normally and at 65 to 85 here.
                    g.drawRegion(
                        images[parts[i][0]],
                        0, 0,
                        images[parts[i][0]].getWidth(),
                        images[parts[i][0]].getHeight(),
                        flipMode,
                        drawX - animations[animIndex][frameIndex][2] - parts[i][1] - offset,
                        drawY + animations[animIndex][frameIndex][3] + parts[i][2],
                        20
                    );
                }
                break;
        }
    }

    /**
     * Draw sprite with camera offset.
     */
    public void paintWithOffset(Graphics g) {
        if (!visible) {
            return;
        }

        int[][] parts = frameParts[animations[animIndex][frameIndex][0]];
        // Same drawing as paint, but shifted by the static Camera.focusX and Camera.focusY.
        int drawX = posX + Camera.focusX;
        int drawY = posY + Camera.focusY;

        switch (drawMode) {
            case 0: // Normal
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i][3] == 0) {
                        g.drawImage(
                            images[parts[i][0]],
                            drawX + animations[animIndex][frameIndex][2] + parts[i][1],
                            drawY + animations[animIndex][frameIndex][3] + parts[i][2],
                            20
                        );
                    } else {
                        g.drawRegion(
                            images[parts[i][0]],
                            0, 0,
                            images[parts[i][0]].getWidth(),
                            images[parts[i][0]].getHeight(),
                            parts[i][3],
                            drawX + animations[animIndex][frameIndex][2] + parts[i][1],
                            drawY + animations[animIndex][frameIndex][3] + parts[i][2],
                            20
                        );
                    }
                }
                break;

            case 2: // Mirrored
                for (int i = 0; i < parts.length; i++) {
                    int flipMode = GameUtil.opposite(parts[i][3]);
                    int offset;

                    switch (flipMode) {
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            offset = images[parts[i][0]].getHeight();
                            break;
                        default:
                            offset = images[parts[i][0]].getWidth();
                    }

                    g.drawRegion(
                        images[parts[i][0]],
                        0, 0,
                        images[parts[i][0]].getWidth(),
                        images[parts[i][0]].getHeight(),
                        flipMode,
                        drawX - animations[animIndex][frameIndex][2] - parts[i][1] - offset,
                        drawY + animations[animIndex][frameIndex][3] + parts[i][2],
                        20
                    );
                }
                break;
        }
    }

    // ========== ABSTRACT METHODS ==========

    public abstract void updateLogic();

    public abstract void moveTo(int x, int y);

    public abstract void setState(short index);
}
