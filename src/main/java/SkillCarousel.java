/*
 * Shows a horizontal carousel of seven skill sprites over a decorative arm frame, with a sliding
 * panel and a scrolling description of the selected skill. The constructor loads images and the
 * layout table, then builds the panel and text box. nextSkill and previousSkill change the
 * selection with wraparound and reset the text. Each frame, update advances the panel and paint
 * draws the bar, frame, sprites, panel and text in that order.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SkillCarousel {
    private Image[] armImages;
    private Image[] spriteFrames;        // one sprite per skill
    private int[][] layout;              // [n][0]: image index, [n][1]/[n][2]: offset, [n][3]: transform
    public int x, y;
    public short selected;               // index of the selected skill
    /**
     * Sizes spriteFrames, so every wraparound below cycles through indices 0 to 6.
     */
    private final int skillNumber = 7;
    private final int spritesOnWidth = 2;
    private SlideTransition panel;
    private ScrollText textBox;

    public SkillCarousel(int x, int y, short selected, Image[] cachedImages) {
        this.x = x;
        this.y = y;

        ImageLoader loader = new ImageLoader();
        armImages = new Image[6];
        loader.loadImages(armImages, "/arm.c", 0, armImages.length);
        layout = loader.loadTable(1, "/armUI.c");
        spriteFrames = new Image[skillNumber];
        loader.loadImages(spriteFrames, "/sprite/img305.c", 0, spriteFrames.length);

        this.selected = selected;

        if (panel == null) {
            panel = new SlideTransition((byte) 0, 0, -1, cachedImages);
        }
        if (textBox == null) {
            // The text box takes its vertical position and height from the panel, so the panel has
            // to exist before this line runs.
            textBox = new ScrollText(30, panel.posY, 180, panel.panelImages[0].getHeight(), 2, true);
        }
        textBox.setText(skillDescription(this.selected));
    }

    public void nextSkill() {
        // Stepping past the last sprite, index 6, goes back to 0.
        if (++selected >= spriteFrames.length) {                                 // wrap to the first skill
            selected = 0;
        }
        textBox.setText(skillDescription(selected));
    }

    public void previousSkill() {
        // Stepping back from 0 jumps to the last index, 6.
        if (--selected < 0) {
            selected = (short) (spriteFrames.length - 1);
        }
        textBox.setText(skillDescription(selected));
    }

    /**
     * The description only starts scrolling once the panel's slide transition reports finished.
     */
    public void update() {
        panel.step();
        if (panel.finished) {
            textBox.scroll();
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x858585);
        g.fillRect(0, y - 15, 240, 30);
        Image lastImage = null;
        for (int i = 0; i < layout.length; i++) {
            int[] data = layout[i];
            // Entries with image index 6 are skipped, since armImages holds only indices 0 to 5.
            if (data[0] != 6) {
                if (data[3] == 0) {      // no transform
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so each offset places the image's
                    // top-left corner.
                    g.drawImage(armImages[data[0]], x + data[1], y + data[2], 20);
                } else {
                    // A nonzero transform code draws the whole image through drawRegion, so it can
                    // be mirrored or rotated.
                    g.drawRegion(armImages[data[0]], 0, 0, armImages[data[0]].getWidth(), armImages[data[0]].getHeight(), data[3], x + data[1], y + data[2], 20);
                }
            }
        }

        // draw the previous, selected and next skill sprites side by side
        int drawIndex = selected - 1, renderOffset = 0, itemX = 80;
        // For example, with selected = 0 the loop draws sprites 6, 0 and 1.
        if (drawIndex < 0) {
            drawIndex = spriteFrames.length - 1;
        }
        // Three slots, each 80 pixels wide at offsets 0, 80 and 160, fill a 240-pixel row. Each
        // sprite is centred in its slot and vertically on y.
        for (int i = 0; i < spritesOnWidth + 1; i++) {
            g.drawImage(spriteFrames[drawIndex],
                    ((itemX - spriteFrames[drawIndex].getWidth()) >> 1) + renderOffset,
                    y - (spriteFrames[drawIndex].getHeight() >> 1),
                    Graphics.TOP | Graphics.LEFT);
            if ((++drawIndex) >= spriteFrames.length) {                                 // wrap to the first skill
                drawIndex = 0;
            }
            renderOffset += itemX;
        }
        panel.paint(g);
        textBox.paint(g);
    }

    /**
     * Returns null for any index outside 0 to 6.
     */
    public String skillDescription(int index) {
        String dis = null;
        switch (index) {
            case 0:
                dis = "\t1[小儿科]\t0吉他技能：无";
                break;
            case 1:
                dis = "\t1[日落无头火焰]\t0吉他技能：\t5[斩杀]\t0配合相应拨片，可造成恐怖伤害。";
                break;
            case 2:
                dis = "\t1[流星无头鲨]\t0吉他技能：\t5[晕眩]\t0配合相应拨片，可造成敌人眩晕，眩晕期间敌人不能攻击。";
                break;
            case 3:
                dis = "\t1[魔绿无头火焰]\t0吉他技能：\t5[震退]\t0配合相应拨片，可造成敌人后退。";
                break;
            case 4:
                dis = "\t1[恶魔之眼-绿]\t0吉他技能：\t5[斩杀][晕眩]\t0配合相应拨片，可造成恐怖伤害。可造成敌人眩晕，眩晕期间敌人不能攻击。";
                break;
            case 5:
                dis = "\t1[恶魔之眼-珠]\t0吉他技能：\t5[震退][晕眩]\t0配合相应拨片，可造成敌人后退。可造成敌人眩晕，眩晕期间敌人不能攻击。";
                break;
            case 6:
                dis = "\t1[月之骨灰]\t0吉他技能：\t5[斩杀][震退][晕眩]\t0配合相应拨片，可造成恐怖伤害,可造成敌人后退,可造成敌人眩晕，眩晕期间敌人不能攻击。";
                break;
        }
        return dis;
    }

    /**
     * Drops references to the arm images, panel and text box. After this, update and paint would
     * fail on the null panel.
     */
    public void release() {
        armImages = null;
        panel = null;
        textBox = null;
    }
}
