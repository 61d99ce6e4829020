/*
 * A Sprite with no behaviour of its own: updating, moving and changing state do nothing, so it
 * stays where it was placed. Painting draws the current animation frame, built from image parts,
 * at its position shifted by the camera, either as stored or mirrored.
 */
import javax.microedition.lcdui.Graphics;

public class AnimatedSprite extends Sprite {
    public AnimatedSprite(final Level level, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        super(level, n, n2, n3, n4, n5, n6);
    }
    
    @Override
    public void updateLogic() {
    }
    
    @Override
    public void moveTo(final int n, final int n2) {
    }
    
    @Override
    public void setState(final short n) {
    }
    
    @Override
    public void paintWithOffset(final Graphics graphics) {
        if (this.visible) {
            // The frame entry's first value picks a part list. Each part holds an image index, x
            // and y offsets and a transform, and the frame entry's values 2 and 3 shift the whole
            // frame.
            final int[][] array = this.frameParts[this.animations[this.animIndex][this.frameIndex][0]];
            final int n = this.posX + Camera.focusX;
            final int n2 = this.posY + Camera.focusY;
            switch (this.drawMode) {
                case 0: {
                    for (int i = 0; i < array.length; ++i) {
                        if (array[i][3] == 0) {
                            graphics.drawImage(this.images[array[i][0]], n + this.animations[this.animIndex][this.frameIndex][2] + array[i][1], n2 + this.animations[this.animIndex][this.frameIndex][3] + array[i][2], 20);
                        }
                        else {
                            graphics.drawRegion(this.images[array[i][0]], 0, 0, this.images[array[i][0]].getWidth(), this.images[array[i][0]].getHeight(), array[i][3], n + this.animations[this.animIndex][this.frameIndex][2] + array[i][1], n2 + this.animations[this.animIndex][this.frameIndex][3] + array[i][2], 20);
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
                    final int n3 = 0;
                    for (int j = 0; j < array.length; ++j) {
                        final int opposite = GameUtil.opposite(array[j][3]);
                        switch (opposite) {
                            default: {
                                width = this.images[array[j][0]].getWidth();
                                break;
                            }
                            // Among the MIDP Sprite transform constants, 4 to 7 are the quarter
                            // turns, so the drawn width is the source height.
                            case 4:
                            case 5:
                            case 6:
                            case 7: {
                                width = this.images[array[j][0]].getHeight();
                                break;
                            }
                        }
                        graphics.drawRegion(this.images[array[j][0]], 0, 0, this.images[array[j][0]].getWidth(), this.images[array[j][0]].getHeight(), opposite, n - this.animations[this.animIndex][this.frameIndex][2] - array[j][1] - width, n2 + this.animations[this.animIndex][this.frameIndex][3] + array[j][2], 20);
                    }
                    break;
                }
            }
        }
    }
}
