/*
 * A horizontal selector for seven skill icons: it shows the previous, selected and next icon, with
 * a StatusBar and an InfoPanel below. selectNext and selectPrevious wrap the selection and refresh
 * the panel text from getSkillDescription. update advances the panel only while the status bar is
 * active. paint draws the bar first and then the status bar and panel over it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SkillBar {

    private Image[] edgeImages;
    /**
     * The array length (7) sets the selection wrap-around and matches description cases 0..6.
     */
    private Image[] iconImages;
    public int posX;
    public int baseY;
    public short selectedIndex;
    private StatusBar statusBar;
    private InfoPanel infoPanel;

    /**
     * The panel is positioned from the status bar's posX and the height of its first image, so the
     * status bar must be built first. The text for the initial selection is set immediately.
     */
    public SkillBar(int posX, int baseY, short selectedIndex, Image[] images) {
        this.posX = posX;
        this.baseY = baseY;
        ImageLoader loader = new ImageLoader();
        this.edgeImages = new Image[6];
        loader.load(this.edgeImages, "/arm.c", 0, this.edgeImages.length - 1);
        this.iconImages = new Image[7];
        loader.load(this.iconImages, "/sprite/img305.c", 0, this.iconImages.length);
        this.selectedIndex = selectedIndex;
        if(this.statusBar == null) {
            this.statusBar = new StatusBar((byte)0, 0, -1, images);
        }
        if(this.infoPanel == null) {
            this.infoPanel = new InfoPanel(30, this.statusBar.posX, 180, this.statusBar.images[0].getHeight(), 2, true);
        }
        this.infoPanel.setText(this.getSkillDescription(this.selectedIndex));
    }

    public void selectNext() {
        // Wraps from the last index (6) back to 0.
        if(++this.selectedIndex >= this.iconImages.length) {
            this.selectedIndex = 0;
        }
        this.infoPanel.setText(this.getSkillDescription(this.selectedIndex));
    }

    public void selectPrevious() {
        // Wraps from 0 to the last index (6).
        if(--this.selectedIndex < 0) {
            this.selectedIndex = ((short)(this.iconImages.length - 1));
        }
        this.infoPanel.setText(this.getSkillDescription(this.selectedIndex));
    }

    public void update() {
        this.statusBar.update();
        if(this.statusBar.active) {
            this.infoPanel.tick();
        }
    }

    public void paint(Graphics g) {
        // Three filled bands, 46, 42 and 40 pixels tall and centred on baseY, form a bevelled
        // strip 240 wide. A yellow frame from x 94 to 146 marks the middle slot. Edge images use
        // anchor 3 (HCENTER | VCENTER) and icons use 20 (TOP | LEFT).
        g.setColor(0x3C3D3C);
        g.fillRect(0, this.baseY - 23, 240, 46);
        g.setColor(0x787474);
        g.fillRect(0, this.baseY - 21, 240, 42);
        g.setColor(0x585858);
        g.fillRect(0, this.baseY - 20, 240, 40);
        g.setColor(0xFFFF00);
        g.drawRect(94, (this.baseY - 18), 52, 36);
        g.setColor(0x585858);
        g.drawRect(98, (this.baseY - 18), 44, 36);
        g.drawImage(this.edgeImages[2], 151, this.baseY, 3);
        g.drawImage(this.edgeImages[4], 90, this.baseY, 3);
        int one = 1;
        int index = this.selectedIndex - one;
        int count = 0;
        int slotWidth = 80;
        int offsetX = 0;
        // Drawing starts one before the selection and wraps to the last icon. For example,
        // selectedIndex 0 draws icons 6, 0 and 1 at offsets 0, 80 and 160, each at x = offset +
        // (80 - width) / 2 and y = baseY - height / 2.
        if(index < 0) {
            index = this.iconImages.length - one;
        }
        // Draws the previous, current and next icon centred in three slots
        while(count < 3) {
            g.drawImage(this.iconImages[index], offsetX + (slotWidth - this.iconImages[index].getWidth() >> one), this.baseY - (this.iconImages[index].getHeight() >> one), 20);
            ++index;
            ++count;
            if(index >= this.iconImages.length) {
                index = 0;
            }
            offsetX += slotWidth;
        }
        this.statusBar.paint(g);
        this.infoPanel.paint(g);
    }

    /**
     * Returns null for any index outside 0..6.
     */
    public String getSkillDescription(int index) {
        String text = null;
        switch(index) {
            case 0: {
                text = "\t1[\u5C0F\u513F\u79D1]\t0\u5409\u4ED6\u6280\u80FD\uFF1A\u65E0";
                break;
            }
            case 1: {
                text = "\t1[\u65E5\u843D\u65E0\u5934\u706B\u7130]\t0\u5409\u4ED6\u6280\u80FD\uFF1A\t5[\u65A9\u6740]\t0\u914D\u5408\u76F8\u5E94\u62E8\u7247\uFF0C\u53EF\u9020\u6210\u6050\u6016\u4F24\u5BB3\u3002";
                break;
            }
            case 2: {
                text = "\t1[\u6D41\u661F\u65E0\u5934\u9CA8]\t0\u5409\u4ED6\u6280\u80FD\uFF1A\t5[\u6655\u7729]\t0\u914D\u5408\u76F8\u5E94\u62E8\u7247\uFF0C\u53EF\u9020\u6210\u654C\u4EBA\u7729\u6655\uFF0C\u7729\u6655\u671F\u95F4\u654C\u4EBA\u4E0D\u80FD\u653B\u51FB\u3002";
                break;
            }
            case 3: {
                text = "\t1[\u9B54\u7EFF\u65E0\u5934\u706B\u7130]\t0\u5409\u4ED6\u6280\u80FD\uFF1A\t5[\u9707\u9000]\t0\u914D\u5408\u76F8\u5E94\u62E8\u7247\uFF0C\u53EF\u9020\u6210\u654C\u4EBA\u540E\u9000\u3002";
                break;
            }
            case 4: {
                text = "\t1[\u6076\u9B54\u4E4B\u773C-\u7EFF]\t0\u5409\u4ED6\u6280\u80FD\uFF1A\t5[\u65A9\u6740][\u6655\u7729]\t0\u914D\u5408\u76F8\u5E94\u62E8\u7247\uFF0C\u53EF\u9020\u6210\u6050\u6016\u4F24\u5BB3\u3002\u53EF\u9020\u6210\u654C\u4EBA\u7729\u6655\uFF0C\u7729\u6655\u671F\u95F4\u654C\u4EBA\u4E0D\u80FD\u653B\u51FB\u3002";
                break;
            }
            case 5: {
                text = "\t1[\u6076\u9B54\u4E4B\u773C-\u73E0]\t0\u5409\u4ED6\u6280\u80FD\uFF1A\t5[\u9707\u9000][\u6655\u7729]\t0\u914D\u5408\u76F8\u5E94\u62E8\u7247\uFF0C\u53EF\u9020\u6210\u654C\u4EBA\u540E\u9000\u3002\u53EF\u9020\u6210\u654C\u4EBA\u7729\u6655\uFF0C\u7729\u6655\u671F\u95F4\u654C\u4EBA\u4E0D\u80FD\u653B\u51FB\u3002";
                break;
            }
            case 6: {
                text = "\t1[\u6708\u4E4B\u9AA8\u7070]\t0\u5409\u4ED6\u6280\u80FD\uFF1A\t5[\u65A9\u6740][\u9707\u9000][\u6655\u7729]\t0\u914D\u5408\u76F8\u5E94\u62E8\u7247\uFF0C\u53EF\u9020\u6210\u6050\u6016\u4F24\u5BB3,\u53EF\u9020\u6210\u654C\u4EBA\u540E\u9000,\u53EF\u9020\u6210\u654C\u4EBA\u7729\u6655\uFF0C\u7729\u6655\u671F\u95F4\u654C\u4EBA\u4E0D\u80FD\u653B\u51FB\u3002";
                break;
            }
            default: {
                break;
            }
        }
        return text;
    }

    /**
     * Drops the edge images and child widgets; paint and update must not run afterwards.
     */
    public void release() {
        this.edgeImages = null;
        this.statusBar = null;
        this.infoPanel = null;
    }
}
