/*
 * Pause overlay for a 240 by 320 screen: a panel centred on it lists four text entries over a
 * tiled background image, with a sprite animation drawn on top. state picks what paint draws: 3 is
 * a full-screen scrolling help text, 4 a confirmation prompt over the panel, and anything else the
 * list with selectedItem highlighted. handleKey moves the selection or scrolls the help text, and
 * showDialog opens the help or confirmation view for the selected entry. closeDialog returns to
 * state 0 and drops the TextPanel and button images.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 暂停菜单类
 *
 * 提供4个选项:
 * - 继续游戏 (ITEM_CONTINUE)
 * - 声音 (ITEM_SOUND): 显示音效开关状态
 * - 帮助 (ITEM_HELP): 显示操作说明对话框
 * - 返回主菜单 (ITEM_MENU): 显示确认对话框
 *
 * menuItems[1] 根据音效开关动态显示"声音 开"/"声音 关"
 */
public class PauseMenu {
    /* 菜单面板位置和尺寸 */
    private int startX;
    private int startY;
    private int width;
    private int height;
    /* 弹框背景图 */
    private Image backgroundImage;
    /**
     * Index 0..3 into menuItems, kept in range by the wrap-around in handleKey and compared with
     * the ITEM_ values in showDialog.
     */
    public byte selectedItem;
    /**
     * Set true by showDialog, even for entries that open no view; nothing in this class sets it
     * back to false.
     */
    public boolean dialogOpen;
    public boolean dirty;
    /* 选项常量 */
    public static final byte ITEM_CONTINUE = 0;
    public static final byte ITEM_SOUND = 1;
    public static final byte ITEM_HELP = 2;
    public static final byte ITEM_MENU = 3;
    private AnimationPlayer softKeyBar;
    /* 菜单项文本: 继续游戏/声音开关/帮助/返回主菜单 */
    public String[] menuItems;
    /**
     * 0 for the list; showDialog sets 3 (help) or 4 (confirmation), and closeDialog puts only
     * those two back to 0.
     */
    int state;
    TextPanel dialog;
    /**
     * Help-view bob counter: it runs 0, 1 … 5 and then restarts at 1, so animFrame / 3 shifts each
     * arrow by one pixel.
     */
    private byte animFrame;
    Image[] buttonImages;
    /**
     * attackFlash and talkFlash are countdowns lowered once per help-view paint; while one is
     * above 0, its arrow's alternate image is drawn. Nothing in this class raises them.
     */
    int attackFlash;
    int talkFlash;

    /**
     * 构造暂停菜单
     *
     * @param soundOn 当前音效开关状态
     */
    public PauseMenu(boolean soundOn) {
        /* 初始化菜单项文本数组 */
        this.menuItems = new String[]{"\u7ee7\u7eed\u6e38\u620f", "\u58f0\u97f3", "\u5e2e\u52a9", "\u8fd4\u56de\u4e3b\u83dc\u5355"};
        // The panel is centred: width 144 gives startX (240 - 144) / 2 = 48, and height 149 gives
        // startY 171 / 2 = 85 after integer division.
        this.width = 144;
        this.height = 149;
        this.startX = (240 - this.width) / 2;
        this.startY = (320 - this.height) / 2;
        // A failed load only prints the stack trace and leaves backgroundImage null.
        try {
            this.backgroundImage = Image.createImage("/arm6.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        int resId = 401;
        // The sprite player gets resource 401 and the panel's top-left corner; paint draws it last
        // in both the list and confirmation views.
        int[] initParams = new int[]{resId, this.startX, this.startY, 0, 0, 1, 0};
        this.softKeyBar = new AnimationPlayer(SpriteResource.getSprite(resId), initParams);
        // Fills entry 1, replacing the plain text set just above.
        updateSoundItem(soundOn);
    }

    /**
     * 更新声音菜单项文本
     *
     * @param soundOn 音效是否开启
     */
    public void updateSoundItem(boolean soundOn) {
        // Only entry 1 is rewritten in place, so the other entries and the array itself stay the
        // same; call it whenever the sound setting changes.
        this.menuItems[1] = null;
        if (soundOn) {
            this.menuItems[1] = "\u58f0\u97f3 \u5f00";
        } else {
            this.menuItems[1] = "\u58f0\u97f3 \u5173";
        }
    }

    /** 释放背景图片内存 */
    public void releaseImage() {
        this.backgroundImage = null;
    }

    /** 显示子对话框 — 帮助或确认退出 */
    public void showDialog() {
        // While the help view is open a repeat call is ignored, so its scroll position is kept.
        if (this.state == 3) {
            return;
        }
        this.dialogOpen = true;
        // Only entries 2 and 3 open a view; for 0 and 1, dialogOpen still becomes true but state
        // does not change.
        if (this.selectedItem == 2) {
            /*
             * 帮助信息: 展示键位说明
             * 左/数字4: 向左移动
             * 右/数字6: 向右移动
             * 上/数字2: 跳
             * 数字1: 向左跳
             * 数字3: 向右跳
             * 中/数字5: 攻击/对话
             * 0: 释放必杀
             * #: 释放武器技能
             * 左软键: 确定/中途菜单
             * 右软键: 取消/返回/切换武器
             */
            String helpText = "\u5e2e\u52a9\r\n\u65b9\u5411\u952e\u5de6/\u6570\u5b57\u952e4:\u5411\u5de6\u79fb\u52a8\r\n\u65b9\u5411\u952e\u53f3/\u6570\u5b57\u952e6:\u5411\u53f3\u79fb\u52a8\r\n\u65b9\u5411\u952e\u4e0a/\u6570\u5b57\u952e2:\u8df3\r\n\u6570\u5b57\u952e1:\u5411\u5de6\u8df3\r\n\u6570\u5b57\u952e3:\u5411\u53f3\u8df3\r\n\u65b9\u5411\u952e\u4e2d\u952e/\u6570\u5b57\u952e5:\u653b\u51fb/\u5bf9\u8bdd\r\n0\u952e:\u91ca\u653e\u5fc5\u6740\r\n\uff03\u952e:\u91ca\u653e\u6b66\u5668\u6280\u80fd\r\n\u5de6\u8f6f\u952e:\u786e\u5b9a/\u4e2d\u9014\u83dc\u5355\r\n\u53f3\u8f6f\u952e:\u53d6\u6d88/\u8fd4\u56de/\u5207\u6362\u6b66\u5668";
            // The help panel is fixed at (20, 30), 200 by 260, whatever the menu panel's position.
            this.dialog = new TextPanel(20, 30, 200, 260);
            this.dialog.setText(helpText);
            this.state = 3;
        } else if (this.selectedItem == 3) {
            /* 返回主菜单确认: 是/否 */
            String confirmMsg = "\u786e\u8ba4\u8fd4\u56de\u4e3b\u83dc\u5355";
            int msgWidth = LevelTables.font.stringWidth(confirmMsg);
            // The prompt width is capped at the panel width less 20, here 124. With that width the
            // prompt sits at x 48 + (144 - 124) / 2 = 58 and y 85 + 74 - 30 = 129, and is 74 high.
            if (msgWidth >= this.width - 20) {
                msgWidth = this.width - 20;
            }
            this.dialog = new TextPanel(this.startX + ((this.width - msgWidth) / 2), (this.startY + (this.height / 2)) - 30, msgWidth, this.height / 2);
            this.dialog.setText(confirmMsg);
            this.state = 4;
        }
    }

    /** 方向键导航菜单项, 帮助界面中滚动文本 */
    public void handleKey(short keyCode) {
        // Key 15 moves the selection up and -15 moves it down, wrapping between 0 and 3; in the
        // help view the same keys scroll the text instead. Any other code is ignored, and the
        // confirmation view still moves the selection.
        if (keyCode == 15) {
            if (this.state == 3) {
                this.dialog.scroll(GameUtil.stepPositive);
            } else {
                this.selectedItem--;
                if (this.selectedItem < 0) {
                    this.selectedItem = (byte) 3;
                }
            }
        } else if (keyCode == -15) {
            if (this.state == 3) {
                this.dialog.scroll(GameUtil.stepNegative);
            } else {
                this.selectedItem++;
                if (this.selectedItem > 3) {
                    this.selectedItem = (byte) 0;
                }
            }
        }
    }

    /** 平铺绘制弹框背景 */
    private void drawBackground(Graphics g) {
        // Tiles row by row from the panel's top-left corner under a clip, so the last tile in each
        // row and column is cut at the panel edge. A row ends once tileX passes the right edge,
        // and drawing stops once tileY passes the bottom. The clip is then set to the full 240 by
        // 320 screen, not to the clip in force before.
        int tileX = this.startX;
        int tileY = this.startY;
        g.setClip(this.startX, this.startY, this.width, this.height);
        while (true) {
            g.drawImage(this.backgroundImage, tileX, tileY, 20);
            tileX += this.backgroundImage.getWidth();
            if (tileX > this.startX + this.width) {
                tileX = this.startX;
                tileY += this.backgroundImage.getHeight();
                if (tileY > this.startY + this.height) {
                    g.setClip(0, 0, 240, 320);
                    return;
                }
            }
        }
    }

    public void paint(Graphics g) {
        // Confirmation view: the dialog is drawn over the tiled panel, with "no" at the
        // bottom-right and "yes" at the bottom-left.
        if (this.state == 4) {
            drawBackground(g);
            g.setColor(16777215);
            this.dialog.draw(g);
            String[] softKeys = new String[]{"\u662f", "\u5426"};
            g.setColor(16777215);
            g.drawString(softKeys[1], (this.startX + this.width) - 10, (this.startY + this.height) - 3, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawString(softKeys[0], this.startX + 10, (this.startY + this.height) - 3, Graphics.BOTTOM | Graphics.LEFT);
            this.softKeyBar.paint(g);
            return;
        }
        // The help view covers the whole screen; the return label is drawn with anchor 40, which
        // MIDP defines as BOTTOM | RIGHT, so it sits in the screen's bottom-right corner.
        if (this.state == 3) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(16777215);
            this.dialog.draw(g);
            g.drawString("\u8fd4\u56de", 240, 320, 40);
            int indicatorX = this.dialog.x + (this.dialog.width / 2);
            if (this.attackFlash > 0) {
                this.attackFlash--;
            }
            if (this.talkFlash > 0) {
                this.talkFlash--;
            }
            if (this.animFrame < 6) {
                // Button images are loaded on the first help paint and kept until closeDialog;
                // slots 1 and 2 serve the top indicator in its normal and flashing forms, slots 3
                // and 4 the bottom one.
                if (this.buttonImages == null) {
                    this.buttonImages = new Image[5];
                    new ImageLoader().loadImages(this.buttonImages, "/btn.c", 0, 5);
                }
                // An arrow is drawn only when the text can still scroll that way.
                if (this.dialog.canScroll(GameUtil.stepPositive)) {
                    g.drawImage(this.attackFlash > 0 ? this.buttonImages[2] : this.buttonImages[1], indicatorX, 4 - (1 * (this.animFrame / 3)), Graphics.TOP | Graphics.HCENTER);
                }
                if (this.dialog.canScroll(GameUtil.stepNegative)) {
                    g.drawImage(this.talkFlash > 0 ? this.buttonImages[4] : this.buttonImages[3], indicatorX, 312 + (1 * (this.animFrame / 3)), Graphics.TOP | Graphics.HCENTER);
                }
                if (this.animFrame == 5) {
                    this.animFrame = (byte) 0;
                }
            }
            this.animFrame++;
            return;
        }
        drawBackground(g);
        // Spacing splits the free height into menuItems.length + 1 gaps, less 4: with fontHeight
        // 16, (149 - 64) / 5 - 4 = 13, so the first entry starts 13 below startY and each next one
        // 29 lower.
        int gap = ((this.height - (LevelTables.fontHeight * this.menuItems.length)) / (this.menuItems.length + 1)) - 4;
        int currentY = this.startY + gap;
        for (int i = 0; i < this.menuItems.length; i++) {
            if (this.selectedItem == i) {
                g.setColor(16710144);
            } else {
                g.setColor(16777215);
            }
            // Anchor 20 is TOP | LEFT; the x value centres the text in the panel by halving the
            // width left over.
            g.drawString(this.menuItems[i], this.startX + ((this.width - LevelTables.font.stringWidth(this.menuItems[i])) >> 1), currentY, 20);
            currentY += LevelTables.fontHeight + gap;
        }
        String okLabel = "\u786e\u5b9a";
        g.setColor(16777215);
        // Anchor 36 is BOTTOM | LEFT, so the label sits 3 above the panel's bottom edge and 10 in
        // from its left.
        g.drawString(okLabel, this.startX + 10, (this.startY + this.height) - 3, 36);
        this.softKeyBar.paint(g);
    }

    /**
     * Dropping buttonImages makes the next help view reload them. state is reset only from 3 or 4,
     * and dialogOpen is left as it is.
     */
    public void closeDialog() {
        this.dialog = null;
        this.buttonImages = null;
        if (this.state == 3 || this.state == 4) {
            this.state = 0;
        }
    }
}
