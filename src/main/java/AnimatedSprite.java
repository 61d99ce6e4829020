/*
 * A Sprite with no behaviour of its own: updating, moving and changing state do nothing, so it
 * stays where it was placed. Painting draws the current animation frame, built from image parts,
 * at its position shifted by the camera, either as stored or mirrored.
 */
import javax.microedition.lcdui.Graphics;

public class AnimatedSprite extends Sprite {
    public AnimatedSprite(final Level level, final int spriteType, final int x, final int y, final int direction, final int frame, final int initialState) {
        super(level, spriteType, x, y, direction, frame, initialState);
    }
    
    @Override
    public void updateLogic() {
    }
    
    @Override
    public void moveTo(final int x, final int y) {
    }
    
    @Override
    public void setState(final short index) {
    }
    
    @Override
    public void paintWithOffset(final Graphics graphics) {
        if (this.visible) {
            // The frame entry's first value picks a part list. Each part holds an image index, x
            // and y offsets and a transform, and the frame entry's values 2 and 3 shift the whole
            // frame.
            final int[][] parts = this.frameParts[this.animations[this.animIndex][this.frameIndex][0]];
            final int drawX = this.posX + Camera.focusX;
            final int drawY = this.posY + Camera.focusY;
            switch (this.drawMode) {
                case 0: {
                    for (int i = 0; i < parts.length; ++i) {
                        if (parts[i][3] == 0) {
                            graphics.drawImage(this.images[parts[i][0]], drawX + this.animations[this.animIndex][this.frameIndex][2] + parts[i][1], drawY + this.animations[this.animIndex][this.frameIndex][3] + parts[i][2], 20);
                        }
                        else {
                            graphics.drawRegion(this.images[parts[i][0]], 0, 0, this.images[parts[i][0]].getWidth(), this.images[parts[i][0]].getHeight(), parts[i][3], drawX + this.animations[this.animIndex][this.frameIndex][2] + parts[i][1], drawY + this.animations[this.animIndex][this.frameIndex][3] + parts[i][2], 20);
                        }
                    }
                    break;
                }
                // X offsets are subtracted and each part is moved left by its drawn width, so its
                // right edge lands where its left edge would be. drawMode values other than 0 and
                // 2 paint nothing.
                case 2: {
                    // mirrored drawing: parts are placed right to left
                    int width = 0;
                    for (int j = 0; j < parts.length; ++j) {
                        final int flipMode = GameUtil.opposite(parts[j][3]);
                        switch (flipMode) {
                            default: {
                                width = this.images[parts[j][0]].getWidth();
                                break;
                            }
                            // Among the MIDP Sprite transform constants, 4 to 7 are the quarter
                            // turns, so the drawn width is the source height.
                            case 4:
                            case 5:
                            case 6:
                            case 7: {
                                width = this.images[parts[j][0]].getHeight();
                                break;
                            }
                        }
                        graphics.drawRegion(this.images[parts[j][0]], 0, 0, this.images[parts[j][0]].getWidth(), this.images[parts[j][0]].getHeight(), flipMode, drawX - this.animations[this.animIndex][this.frameIndex][2] - parts[j][1] - width, drawY + this.animations[this.animIndex][this.frameIndex][3] + parts[j][2], 20);
                    }
                    break;
                }
            }
        }
    }
}
