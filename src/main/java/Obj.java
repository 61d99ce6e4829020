/*
 * Holds a sprite's position, facing and visibility, and draws it from frame and action tables
 * taken from a SpriteRes. A row actionData[action][step] gives a frame index, a duration in ticks
 * and an x/y offset. frameData[frame] lists the image pieces of that frame, each with an image
 * index, an offset and a MIDP transform. setAction picks an action and rewinds it, nextFrame steps
 * through it as ticks pass, and draw or drawScreen render the current step as stored or mirrored
 * horizontally. Subclasses supply go, setState and move.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 描述场景中移动的物体的类
 * 物体的构成依赖于两个数据源：帧数据和动作数据
 */
public abstract class Obj {

    /**
     * Drawing mode read by draw and drawScreen: 0 draws the pieces as stored, 2 mirrors the whole
     * sprite horizontally, and any other value draws nothing.
     */
    public byte transform;       // 转向信息
    protected short curAction;      // 当前所使用的动作数组的下标	
    /**
     * Index of the step inside actionData[curAction], not an index into frameData;
     * actionData[curAction][curFrame][0] gives the frame.
     */
    protected byte curFrame;       // 当前所使用的帧数组的下标 
    public boolean isVisible;       // 目标是否可见
    protected byte cnt;
    public Image[] npcImg;      // 图像表格
    // 帧数组（frames）
    // 动作数组（actions）
    public int[][][] frameData;// 指定动作所由组成的帧数组
    /**
     * Each step row holds {frame index, ticks to show, x offset, y offset}; the offsets are added
     * to x/y before each piece's own offset.
     */
    public int[][][] actionData;// 指定一个动作的帧描述数组
    /**
     * 当前X坐标
     */
    public int x;
    /**
     *  当前Y坐标
     */
    public int y;
    /**
     * 名称ID
     */
    public short name;
    /**
     * Ticks the current step has been shown so far, compared with the step's duration in
     * nextFrame.
     */
    private byte count;

    public Obj() {
    }

    // imgData：图片数据
    public Obj(SpriteRes imgData, int id, int nx, int ny, int action,
            int trans, int visible) {
        // With a null imgData the image and table fields stay null, so they must be set before
        // drawing or calling nextFrame.
        if (imgData != null) {
            this.npcImg = imgData.npcImg;
            this.frameData = imgData.frameData;
            this.actionData = imgData.actionData;
        }

        this.name = (short) id;
        x = nx;
        y = ny;
        // The action argument is stored as the drawing mode and trans as the starting step index.
        transform = (byte) action;
        curFrame = (byte) trans;
        // Only 1 makes the object visible; every other value hides it.
        if (visible == 1) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    /**
     * 按数据数组构造（名称、X、Y、转向、帧、可见）
     */
    public Obj(SpriteRes npcRes, int npcData[]) {
        this.npcImg = npcRes.npcImg;
        this.frameData = npcRes.frameData;
        this.actionData = npcRes.actionData;
        // npcData is read as {name, x, y, mode, step, visible flag} and needs at least six
        // entries; when it is null, name, x, y and curFrame keep their default 0.
        if (npcData != null) {
            this.name = (short) npcData[0];
            x = npcData[1];
            y = npcData[2];
            transform = (byte) npcData[3];
            curFrame = (byte) npcData[4];
            if (npcData[5] == 1) {
                isVisible = true;
            } else {
                isVisible = false;
            }
        } else {
            transform = 0;
            isVisible = true;
        }

    }

    /**
     * 更新帧
     */
    public final void nextFrame() {
        // With a duration of 3, the first two calls only count, and the third resets count and
        // moves to the next step. curFrame is not wrapped here; setAction is the only method in
        // this class that sets it back to 0.
        if (++count >= actionData[curAction][curFrame][1]) // 如果这一帧已经画够了
        {
            count = 0;
            curFrame++; // 切换到下一帧
        }
    }
    int ddd;

    /**
     * 切换动作
     */
    public void setAction(int newAction) {
        ddd = newAction;
        // All counters are cleared so the new action starts at step 0 with a fresh tick count.
        cnt = 0;
        count = 0;
        curAction = (short) newAction;
        curFrame = 0;
    }

    /**
     *    以屏幕坐标绘制
     */
    public void drawScreen(Graphics g) {
        if (isVisible) {
            // Pieces of the frame the current step points to; each piece is {image index, x, y,
            // transform}.
            int[][] frames = frameData[actionData[curAction][curFrame][0]];
            int dx, dy;
            dx = x;
            dy = y;
            // 绘制当前帧
            switch (transform) {
                case 0:
                    for (int i = 0; i < frames.length; i++) {
                        // Pieces with transform 0 use plain drawImage; the others use drawRegion
                        // over the whole image so the transform can be applied.
                        if (frames[i][3] == 0) {
                            g.drawImage(npcImg[frames[i][0]],
                                    dx + actionData[curAction][curFrame][2] + frames[i][1],
                                    dy + actionData[curAction][curFrame][3] + frames[i][2], Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawRegion(npcImg[frames[i][0]], 0, 0,//动作调用中的npc图子片
                                    npcImg[frames[i][0]].getWidth(), npcImg[frames[i][0]].getHeight(),//动作调用中的npc图子图宽高
                                    frames[i][3], //图片变换
                                    dx + actionData[curAction][curFrame][2] + frames[i][1],//动作帧数X+动作坐标数X+npc帧坐标X
                                    //动作帧数Y+动作坐标数Y+npc帧坐标Y
                                    dy + actionData[curAction][curFrame][3] + frames[i][2], Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    break;

                case 2: // 水平镜像

                    int x1 = 0;

                    int dw = 0;
                    for (int i = 0; i < frames.length; i++) {
                        // Each piece's own transform is swapped for its mirrored counterpart by
                        // Tools.getTransMirror.
                        int mm = Tools.getTransMirror(frames[i][3]);
                        switch (mm) {
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                // MIDP transforms 4 to 7 turn the image a quarter turn, which
                                // swaps width and height, so the drawn width is the image height.
                                dw = npcImg[frames[i][0]].getHeight();
                                break;
                            default:
                                dw = npcImg[frames[i][0]].getWidth();
                        }

                        // The left edge is reflected about dx. With dx 100, step offset 10, piece
                        // x 5 and width 20, the unmirrored piece spans 115 to 135, and the
                        // mirrored one starts at 100-10-5-20 = 65 and spans 65 to 85.
                        g.drawRegion(npcImg[frames[i][0]], 0, 0,
                                npcImg[frames[i][0]].getWidth(), npcImg[frames[i][0]].getHeight(), mm,
                                dx - actionData[curAction][curFrame][2] - frames[i][1] - dw,
                                dy + actionData[curAction][curFrame][3] + frames[i][2], Graphics.TOP | Graphics.LEFT);
                    }
                    break;
            }
        }
    }

    public void draw(Graphics g) {
        if (isVisible) {
            int[][] frames = frameData[actionData[curAction][curFrame][0]];
            int dx, dy;
            // Unlike drawScreen, the scene offset Scene.x/Scene.y is added, so x and y are treated
            // as scene coordinates.
            dx = x + Scene.x;
            dy = y + Scene.y;
            // 绘制当前帧
            switch (transform) {
                case 0: {
                    for (int i = 0; i < frames.length; i++) {
                        if (frames[i][3] == 0) {
                            g.drawImage(npcImg[frames[i][0]],
                                    dx + actionData[curAction][curFrame][2] + frames[i][1],
                                    dy + actionData[curAction][curFrame][3] + frames[i][2], Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawRegion(npcImg[frames[i][0]], 0, 0,//动作调用中的npc图子片
                                    npcImg[frames[i][0]].getWidth(), npcImg[frames[i][0]].getHeight(),//动作调用中的npc图子图宽高
                                    frames[i][3], //图片变换
                                    dx + actionData[curAction][curFrame][2] + frames[i][1],//动作帧数X+动作坐标数X+npc帧坐标X
                                    //动作帧数Y+动作坐标数Y+npc帧坐标Y
                                    dy + actionData[curAction][curFrame][3] + frames[i][2], Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    break;
                }
                case 2: { // 水平镜像
                    int x1 = 0;
                    int dw = 0;
                    for (int i = 0; i < frames.length; i++) {
                        // Same mirroring and width choice as in drawScreen, only shifted by the
                        // scene offset.
                        int mm = Tools.getTransMirror(frames[i][3]);
                        switch (mm) {
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                dw = npcImg[frames[i][0]].getHeight();
                                break;
                            default:
                                dw = npcImg[frames[i][0]].getWidth();
                        }
                        g.drawRegion(npcImg[frames[i][0]], 0, 0,
                                npcImg[frames[i][0]].getWidth(), npcImg[frames[i][0]].getHeight(), mm,
                                dx - actionData[curAction][curFrame][2] - frames[i][1] - dw,
                                dy + actionData[curAction][curFrame][3] + frames[i][2], Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                }

            }
        }
    }

    /**
     * 更新角色，使动画播放(画面刷新, 动作切换 )
     */
    public abstract void go();

    public abstract void setState(short state);

    /**
     * 控制该角色移动
     */
    public abstract void move(int dx, int dy);
}
