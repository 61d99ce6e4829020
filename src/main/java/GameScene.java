/*
 * Runs a story cutscene for one chapter as a small script interpreter: loadChapter fills script
 * with short rows (opcode first) and dialogues with the lines those rows show. The caller must
 * call update once per frame, which alternates between fetching the next row through executeOp
 * (state 0) and driving that row frame by frame (state 1) until its case puts state back to 0.
 * selectTarget resolves the object a row acts on, and the fields target, currentOp, opCode,
 * counter and count carry work between frames. paint draws letterbox bars, the dialog box with its
 * portrait, any button effect and the inner Cutscene sequence, which only chapter 1 creates.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScene
{
    /**
     * Set to false by opLock and back to true by opUnlock or when an opEnd step finishes.
     */
    public boolean waiting = true;
    /**
     * Key value handed to the active button effect during opEnd; update resets it to -32767 at the
     * end of every call, so a key set between frames is seen by one update only.
     */
    public int keyState;
    /**
     * Opcode values stored in element 0 of each script row and used as case labels in executeOp
     * and update; they are compile-time constants, so static or not makes no difference to the
     * switches.
     */
    public final short opWait = 0;
    public final short opSpeak = 1;
    public final short opMove = 2;
    public final short opFace = 3;
    public final short opFade = 4;
    public final short opShake = 5;
    public final short opSprite = 6;
    public final short opEffect = 7;
    public final short opScene = 8;
    public final short opCount = 9;
    public final short opLoop = 10;
    static final short opDelay = 11;
    public final short opDialog = 12;
    public final short opBattle = 13;
    public final short opEnd = 14;
    public static final short opLock = 15;
    public static final short opUnlock = 16;
    public final short opAction = 17;
    public final short opSelect = 18;
    public final short opReward = 19;
    private short[] headIds;
    /**
     * Upper bound for count; opCount stops once count would pass it.
     */
    private byte maxCount = 17;
    /**
     * Letterbox size driven by opCount (grows) and opLoop (shrinks); paint makes the top bar twice
     * this height and the bottom bar this height.
     */
    public byte count = 0;
    /**
     * Last element of the most recently fetched row, cast to byte.
     */
    public byte lastArg;
    public static final byte MODE_STAND = 0;
    public static final byte MODE_WALK = 1;
    public static final byte MODE_RUN = 2;
    /**
     * Camera values written only by opFade and opShake, already converted to the form 160 minus
     * the world x and 120 minus the world y.
     */
    public int offsetX;
    public int offsetY;
    /**
     * One row per step; row[0] is the opcode and, for the ops selectTarget handles, row[1] is an
     * object id where 0 means the player.
     */
    short[][] script;
    /**
     * Consumed strictly in order, one string per opFace row.
     */
    String[] dialogues;
    /**
     * Index of the next dialogues entry; only opFace advances it.
     */
    private short dialogueIndex;
    public Image[] headImages;
    public Image currentHead;
    /**
     * Portrait x while it slides in; it starts off-screen on the side given by the slide
     * direction.
     */
    short headX;
    final short maxDelay = 16;
    /**
     * Value speedStep is reset to after each dialogue; before the first reset speedStep starts at
     * 0.
     */
    final short stepSize = 20;
    /**
     * Pixels the portrait moves this frame; it grows by 16 per frame, so the slide speeds up.
     */
    short speedStep;
    private DialogBox background;
    public Dialog hero;
    public TeachButton effect;
    int chapter;
    /**
     * 0 means fetch the next row on the next update, 1 means the current row is still running.
     */
    public byte state;
    public final byte kindA = 0;
    public final byte kindB = 1;
    public Hero stage;
    public Vector actors;
    public Camera world;
    /**
     * Object the current row acts on; when selectTarget finds no match it keeps the previous row's
     * target.
     */
    public Action target;
    /**
     * Set when the script runs past its last row or an opScene row runs.
     */
    public boolean finished;
    /** 当前执行脚本的位置  */
    private short scriptPos;
    /** 当前执行的函数  */
    static short opCode;
    /** 当前函数的参数  */
    private short[] currentOp;
    private GameCanvas game;
    /** 额外的动画对象列表  */
    private Vector extraActors;
    /**
     * Frame counter shared by opShake and the chapter 5 pan; only the end of a shake resets it to
     * 0.
     */
    private int counter;
    public short level;
    Cutscene cutscene;
    /**
     * Last camera x seen by the chapter 8 pan; the pan ends once the camera x stops changing
     * between frames.
     */
    int sceneId = 10;
    /**
     * Stays -1 until an opScene row stores its element 2 here.
     */
    public byte exitCode = -1;
    
    /**
     * Replaces script, headIds and dialogues with the data for the given chapter; chapter numbers
     * without a case, such as 9, leave all three unchanged.
     */
    public void loadChapter(int chapter)
    {
        this.chapter = chapter;
        switch(chapter)
        {
        case 0:
            headIds = null;
            // In opFace rows element 1 is an index into headImages (or -1 for no portrait) and
            // element 2 is the slide direction; the number of opFace rows must not exceed
            // dialogues.length, since each one reads the next string.
            script = new short[][]
            {{opDelay, 5, 2},//延时
             {opWait, 0, 3020, 452, 0},//主角移动到指定位置
             {opSprite, 153, 3098, 503, 5, 0, 0},
             {opSpeak, 0, 16, 0},
             {opEffect, 153, 3650, 1, 0},
             {opFade, 3100, 452, 1},
             {opEffect, 154, 3550, 1, 2},
             {opScene, 0, 3, 2}};
            dialogues = null;
            break;
            
        case 1:
            // Ids of the portrait images to load; the script indexes them by position, so
            // headIds[1] as a row value works only because it equals 1 here.
            headIds = new short[]{0, 1};
            script = new short[][]
            {{opWait, 0, 120, 225, 0},//主角移动到指定位置
             {opMove, 0, 16, 2},
             {opFace, headIds[0], -16, 2},
             {opFace, headIds[1], 16, 2},
             {opMove, 0, -16, 2},
             {opDelay, 1, 2},//延时
             {opMove, 0, 16, 2},
             {opDelay, 1, 2},
             {opMove, 0, -16, 2},
             {opDelay, 1, 2},
             {opMove, 0, 16, 2},
             {opDelay, 1, 2},
             {opFace, headIds[0], -16, 2},
             {opFace, headIds[1], 16, 2},
             {opFace, headIds[0], -16, 2},
             {opFace, headIds[1], 16, 2},
             {opFace, headIds[1], 16, 2},
             {opFace, headIds[0], -16, 2},
             {opFace, headIds[1], 16, 2},
             {opReward, 2},
             {opFace, headIds[0], -16, 2},
             {opReward, 2},
             {opFace, headIds[1], 16, 2},
             {opFace, headIds[0], -16, 2},
             {opFace, headIds[1], 16, 2},
             {opBattle, 0, 1, -1, 2},
             {opEnd, 2},
             {opWait, 0, 222, 225, 0},//主角移动到指定位置
             {opFace, headIds[1], 16, 2},
             {opBattle, 0, 0, -1, 2},
             {opEnd, 2},
             {opDelay, 10, 0},
             {opFace, -1, -1, 2},
             {opFace, -1, -1, 2},
             {opWait, 0, 414, 225, 0},//主角移动到指定位置
             {opWait, 0, 394, 225, 0},//主角移动到指定位置
             {opFace, headIds[0], -16, 2},
             {opWait, 0, 460, 225, 0},//主角移动到指定位置
             {opDelay, 2, 0},//延时
             {opLock, 2},
             {opFace, -1, -1, 2},
             {opBattle, 0, 2, -1, 2},
             {opEnd, 2}};
            // Chapter 1 has 18 opFace rows and exactly 18 strings, one per row in order.
            dialogues = new String[]    
            {
                    "\t2莱恩：\t0这是哪儿啊，头好晕…………",
                    "\t2神秘人：\t0哼哼哼。。。。。。", 
                    "\t2莱恩：\t0谁在那里？", 
                    "\t2神秘人：\t0哈哈哈，你好啊，莱恩先生。", 
                    "\t2莱恩：\t0谁在说话？你是谁？怎么知道我的名字？这是哪里？",
                    "\t2神秘人：\t0哼哼哼，慢慢来小伙子，不要急。你有很多时间来了解这一切，不过首先，让我来做个自我介绍。。。。。。",
                    "\t2神秘人：\t0这个世界从诞生的那一刻起，我就存在了。我可以来去任何人的梦魇。你的梦魇召唤了我，哈哈哈，说实话年轻人，我对你的梦境很感兴趣，你创造的这个世界真是有趣！",
                    "\t2莱恩：\t0。。。。。。", 
                    "\t2神秘人：\t0当然，仅仅是有趣还不够。让我这个园丁给你这棵“树”做些修剪，这样看起来可优美多了。哼哼哼！来吧，你是个有潜质的小伙子，我准备了你喜欢的东西， 当做我们的见面礼！", 
                    "\t2莱恩：\t0天哪！多么漂亮的吉他！这可是我梦寐以求的！（莱恩失神的望着空中的吉他）",
                    "\t2神秘人：\t0没错，莱恩先生，她们很漂亮，有迷人的外表，还有不可预知的力量！一切 看起来都是这么和谐！哼哼哼，年轻人，只有靠她们，你才能战胜一切的阻碍，回到 现实世界。哈哈哈，祝你好运，年轻人！", 
                    "\t2莱恩：\t0啊……等等！", 
                    "\t2神秘人：\t0冒险开始了，年轻人，打起精神来！我可以先给你一点点时间来适应这个世 界。不过，只是一点点的时间，好好把握。", 
                    "\t2神秘人：\t0你好，小家伙！看到左上角横放的吉他了吗？这是你的\t2[生命条]\t0，里面的那一点点脆弱的东西代表你的\t2[生命值]\t0。\n要是你变得愚蠢起来的话，它就会像瀑布一样哗哗哗的流失，直到你躺下为止！\n\t2[生命条]\t0上面是你的\t2[能量点]\t0，一共是6个。攻击产生的能量不断汇聚到这里，当6个点全满的时候，按一下\t2“0”\t0，这个世界就清静了。",
                    "\t2系统提示：\t0按\t2[右软键]\t0开启武器切换状态。左右键选择武器。按\t2“右软键”\t0返回上一步。",
                    "\t2系统提示：\t0右上角跳动的\t1[彩色拨片]\t0，这是吉他的\t1[特殊技]\t0，根据不同吉他，技能会不一样。\n在冒险的过程中你会得到这些神奇的\t1[彩色拨片]\t0，拥有它你就能开启吉他的强大力量。\n\t1[彩色拨片]\t0上的数字代表你当前拥有的\t1[特殊技]\t0数量，用完则显示0。",
                    "\t2莱恩：\t0天哪！这是什么怪物？",
                    "\t2系统提示：\t0按\t1[5]\t0键发动攻击，连续按\t1[5]\t0可以使用更漂亮的花招。"
            };
            break;
            
        case 2:
            headIds = new short[]{0, 1};
            script = new short[][]
            {{opDelay, 10, 0},
                    {opWait, 0, -1000, 225, 208, 0},
                    {opDelay, 9, 0},
                    {opLock, 2},
                    {opFace, -1, -1, 2},
                    {opUnlock, 2},
                    {opWait, 0, 650, 225, 208, 0},//主角移动到指定位置
                    {opBattle, 0, 4, 203, 2},
                    {opEnd, 2},
                    {opFace, headIds[1], 16, 2},
                    {opAction, 20, 800, 225, 1, -16, -1, 2},
                    {opAction, 20, 500, 225, 1, 16, -1, 2},
                    {opDelay, 10, 0},
                    {opAction, 20, 800, 225, 1, -16, -1, 2},
                    {opAction, 20, 500, 225, 1, 16, -1, 2},
                    {opDelay, 60, 0},
                    {opLock, 2},
                    {opBattle, 0, 5, -1, 2},
                    {opEnd, 2},
                    {opDelay, 40, 0},
                    {opLock, 2},
                    {opBattle, 0, 6, -1, 2},
                    {opEnd, 2},
                    {opDelay, 150, 0},
                    {opWait, 0, 770, 225, 0},//主角移动到指定位置
                    {opBattle, 0, 2, -1, 2},
                    {opEnd, 2},
                    {opFace, headIds[0], -16, 2},
                    {opFace, headIds[1], 16, 2},
                    {opFace, headIds[0], -16, 2},
                    {opDelay, 10, 0},
                    {opScene, 0, 2, 2}};//回合结束
            dialogues = new String[]
            {
                    "\t2系统提示：\t0得到不同颜色的拨片，你相应的吉他\t1[特殊技]\t0次数会随之提升。", 
                    "\t2神秘人：\t0啊！让我看看我们的蠢蛋捡到了什么。上等威士忌！不错的东西。你的样子告诉我你不胜酒力，哈哈哈！作为生活中的调试剂，酒精是必不可少的。喝了它你会攻击翻倍，试试看！", 
                    "\t2莱恩：\t0天哪。。。。。。我喜欢这东西！", 
                    "\t2神秘人：\t0好了，咱们的好日子到头了，正式的旅程就要开始了。小家伙，我看好你哦！", 
                    "\t2莱恩：\t0#@%&*&......"
            };
            break;
            
        case 3: 
            // headIds and dialogues are not set here; since the constructor runs this once on a
            // new object they stay null, so this script can hold no opFace rows.
            script = new short[][]
            {{opDelay, 10, 0},//延时
                    {opWait, 160, -100, 225, 0}
            };
            break;
            
        case 4:
            headIds = new short[]{0, 1, 2};
            script = new short[][]
            {{opFace, headIds[2], 16, 2},
             {opFace, headIds[0], -16, 2},
             {opFace, headIds[2], 16, 2},
             {opFace, headIds[0], -16, 2},
             {opFace, headIds[2], 16, 2},
             {opFace, headIds[1], 16, 2},
             {opDelay, 4, 0}};
            dialogues = new String[]
            {
                    "\t2布瓜：\t0咕咕......咕咕咕!!!",
                    "\t2莱恩：\t0(╯﹏╰)b 说什么呢？",
                    "\t2布瓜：\t0咕咕咕!!!",
                    "\t2莱恩：\t0请问，你是谁？",
                    "\t2布瓜：\t0...",
                    "\t2神秘人：\t0幼稚的孩子，心存幻想是你最大的敌人。真正考验你的时候到了，打倒它！这是给你的第一个测试！"
            };
            break;
            
        case 5: 
            headIds = new short[]{0};
            script = new short[][]
            {{opDelay, 4, 0},
             {opFade, 1680, 0, 1},
             {opFace, 0, -16, 2},
             {opDelay, 6, 2},
             {opFade, 1550, 0, 1},
             {opFace, 0, -16, 2},
             {opDelay, 4, 0}};
            dialogues = new String[]
            {
                    "\t2莱恩：\t0哇哇哇！整个部队都出动了？",
                    "\t2莱恩：\t0来吧！！！"
            };
            break;
            
        case 6: 
            headIds = new short[]{0};
            script = new short[][]
            {{opFace, 0, -16, 2},
             {opWait, 0, 2000, 225, 0},
             {opScene, 0, 8, 2}};
            dialogues = new String[]
            {
                    "\t2莱恩：\t0人多果然力量大，清除完毕。"
            };
            break;
            
        case 7: 
            headIds = new short[]{0, 4};
            script = new short[][]
            {{opFade, 1200, 80, 1},
             {opFace, 1, 16, 2},
             {opFace, 0, -16, 2},
             {opFace, 1, 16, 2},
             {opFace, 0, -16, 2},
             {opDelay, 4, 2},
             };
            dialogues = new String[]
            {
                    "\t2孪生三兄弟：\t0哈哈！快看呐！可爱的小蛋挞来了！",
                    "\t2莱恩：\t0没有比这更糟的了......",
                    "\t2孪生三兄弟：\t0又见面了莱恩，还记得我们怎么对付你那位可爱的小女朋友的吗？哈哈，她一定更喜欢水底的世界胜过你！",
                    "\t2莱恩：\t0住口，你们三个疯子！我会用拳头惩罚你们，为以前的行为忏悔吧！"
            };
            break;
            
        case 8:
            headIds = new short[]{0, 4, 5};
            script = new short[][]
            {{opFace, 1, 16, 2},
             {opFade, 1495, 80, 1},
             {opAction, 181, 1830, 400, 0, 0, -1, 2},
             {opWait, 0, 1655, 278, 2},
             {opFace, 0, -16, 2},
             {opFace, 2, 16, 2},
             {opDelay, 50, 2},
             {opScene, 0, 3, 2}};
            dialogues = new String[]
            {
                    "\t2孪生三兄弟：\t0莱恩，看来你已经不是那个小蛋挞了。我们为以前的行为感到无地自容......请原谅我们的愚蠢，尽管这对我们来说有些奢望......",
                    "\t2莱恩：\t0雪莉!!!",
                    "\t2雪莉：\t0莱恩，对，是我。这一切都结束了，这里是你恶梦的终点，快醒来吧，莱恩！你的生命将会有一个新的起点。"
            };
            break;
            
        case 10:
            headIds = new short[]{0};
            script = new short[][]
            {{opDelay, 15, 2},
             {opFace, 0, -16, 2},
             {opDelay, 4, 2},
             };
            dialogues = new String[]
            {   "\t2莱恩：\t0天呐！这是被我儿时丢弃的玩具，怎么都会动了，玩具总动员？真是不可思议......",
            };
            break;
            
        case 11:
            headIds = new short[]{0, 1};
            script = new short[][]
            {{opDelay, 4, 2},
                    {opFace, 1, 16, 2},
                    {opFace, 0, -16, 2},
                    {opFace, 1, 16, 2},
                    {opFace, 0, -16, 2},
                    {opDelay, 4, 2},
                    };
            dialogues = new String[]
                    {
                            "\t2神秘人：\t0莱恩先生，说实话你的表现只能算过得去！有时候我真想用棍子戳你屁股！",
                            "\t2莱恩：\t0呃......你是站着说话不腰疼。我们换个立场怎么样？我来指挥你，你来干活！我想这对你来说，会感觉更好玩！",
                            "\t2神秘人：\t0咳咳！你这个聪明的傻瓜！不了，我还有更重要的事要做。你看，给你安排的每一个节目都需要我亲自来监督，我可是真的很忙！准备一下，就要开始了！",
                            "\t2莱恩：\t0好吧，乐意奉陪！"
                    };
            break;
            
        case 12:
            headIds = new short[]{0, 1};
            script = new short[][]
            {{opDelay, 4, 2},
                    {opFace, 1, 16, 2},
                    {opFace, 0, -16, 2},
                    {opFace, 1, 16, 2},
                    {opFace, 0, -16, 2},
                    {opDelay, 4, 2},
                    };
            dialogues = new String[]
                    {
                            "\t2神秘人：\t0莱恩！喜欢那只恐龙吗？哈哈哈，我想你至今对它念念不忘？",
                            "\t2莱恩：\t0我知道，它就是你戳我屁股的棍子对不对？这一点都不好笑。结果让你失望了？",
                            "\t2神秘人：\t0噢，不，当然不！猫会在老鼠死之前给它应有的尊重。你当然不是老鼠，不过我希望你可以扮演它，这对你来说一点都不难不是吗？",
                            "\t2莱恩：\t0呃，可爱的猫和老鼠的游戏！你就不能有些新意吗？"
                    };
            break;
            
        case 13:
            headIds = new short[]{0, 1};
            script = new short[][]
            {{opDelay, 4, 2},
                    {opFace, 1, 16, 2},
                    {opFace, 0, -16, 2},
                    {opFace, 1, 16, 2},
                    {opDelay, 4, 2}};
            dialogues = new String[]
                    {
                            "\t2神秘人：\t0等等，我看到一个可怜的被控制的家伙，那是上一次没逃出梦境的倒霉蛋，我相信你们已经成为好朋友了。",
                            "\t2莱恩：\t0你的话让我想吐......",
                            "\t2神秘人：\t0好吧，你有足够的时间去吐个够！"
                    };
            break;
            
        case 14:
            headIds = new short[]{0, 1};
            script = new short[][]
            {{opDelay, 4, 2},
                    {opFace, 0, -16, 2},
                    {opFace, 1, 16, 2},
                    {opFace, 0, -16, 2},
                    {opFace, 1, 16, 2},
                    {opFace, 0, -16, 2},
                    {opFace, 1, 16, 2},
                    {opFace, 1, 16, 2},
                    {opFace, 1, 16, 2},
                    {opDelay, 30, 2},};
            dialogues = new String[]
                    {
                            "\t2莱恩：\t0还在沉默......",
                            "\t2神秘人：\t0我来了！莱恩小蛋挞！哦，不不不！我们的莱恩已不是那个小蛋挞了。对不起，请原谅我的疏忽，哈哈哈！",
                            "\t2莱恩：\t0有什么恶心的招数尽管使出来吧，别像个娘们儿一样！",
                            "\t2神秘人：\t0哈哈，也许我就是个娘们儿也说不定呢？好了，你值得我尊重你。就像当初我答应你的一样，你通过了我对你的所有考试，我会把你送回你那个无聊的世界的。",
                            "\t2莱恩：\t0希望你说话算数。",
                            "\t2神秘人：\t0来吧，莱恩！离我近一点，闭上你的眼睛。我可是个言而有信的人。我数3声，就睁开眼。",
                            "\t2神秘人：\t01......2......",
                            "\t2神秘人：\t03......",
                    };
            break;
        default:
            break;
        }
    }
    
    /**
     * Drops every reference the scene holds so the images, dialog and script can be collected; the
     * cutscene is disposed before its reference is cleared.
     */
    public void release()
    {
        background = null;
        hero = null;
        currentHead = null;
        headImages = null;
        dialogues = null;
        script = null;
        game = null;
        stage = null;
        actors = null;
        world = null;
        // Clears the vector's contents before the field is nulled.
        Tools.clearVector(extraActors);
        extraActors = null;
        if(cutscene != null) cutscene.dispose();
        cutscene = null;
    }
    
    /**
     * Binds the scene to the canvas's player, enemy list and world state, loads the chapter
     * script, loads portraits and builds the dialog box; the caller then drives it with update and
     * paint.
     */
    public GameScene(GameCanvas game, int chapter, Image image)
    {
        count = 0;
        this.game = game;
        stage = game.player;
        actors = GameCanvas.enemies;
        world = game.worldState;
        loadChapter(chapter);
        // Each portrait is read from /head/head<id>.png; chapters without headIds get no images.
        if(headIds != null){
            headImages = new Image[headIds.length];
            // An IOException ends the loop, so entries after the failing image stay null.
            try{
                for (int i = 0; i < headIds.length; i++) 
                {
                    headImages[i] =Image.createImage("/head/head" + headIds[i] + ".png");
                }
            }catch(IOException ex){
                ex.printStackTrace();
            }
        }
        // The dialog box text area sits at x 30, 260 wide, lined up with the box's baseY and image
        // height.
        background = new DialogBox((byte)kindA, 0, -16, image);
        hero = new Dialog(30, background.baseY, 260, background.image.getHeight(), 2,  false);
        state = 0;
        // The cast through byte keeps only the low eight bits; the chapter numbers used here, 0 to
        // 14, pass unchanged.
        level = (short)(byte)chapter;
        // Only chapter 1's script uses opReward, the one op that calls into the cutscene.
        if(chapter == 1)
            cutscene = new Cutscene();
    }
    
    /**
     * Resolves row element 1 to an object for ops that act on one: 0 is the player, otherwise the
     * first match by id in the enemy list, then the camera's foreground layers, then extraActors;
     * with no match target is left as it was.
     */
    private void selectTarget(short[] op) 
    {
        if (op[0] == opWait || op[0] == opMove || op[0] == opFace || op[0] == opSpeak
                || op[0] == opSprite || op[0] == opEffect
                || op[0] == opBattle || op[0] == opSelect) {
            short objId = op[1];
            if (objId == 0) {//主角
                target = stage;
            } else {
                Actor2 obj = null;
                if (actors != null) {
                    for (int i = 0; i < actors.size(); i++) {
                        Action e = (Actor2) actors.elementAt(i);
                        if (e.id == objId) {//全局对象向量列表
                            target = e;
                            return;
                        }
                    }
                }
                if (Camera.foregroundLayers != null) {//场景的可触碰对象向量列表
                    for (int i = 0; i < Camera.foregroundLayers.size(); i++) {
                        Action any = (Action) Camera.foregroundLayers
                                .elementAt(i);
                        if (any.id == objId) {
                            target = any;
                            return;
                        }
                    }
                }
                if (extraActors != null) {
                    for (int i = 0; i < extraActors.size(); i++) {
                        Action any = (Action) extraActors.elementAt(i);
                        if (any.id == objId) {
                            target = any;
                            return;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Fetches the row at scriptPos, advances scriptPos, resolves its target and does the one-time
     * setup for ops that need it; update then repeats the per-frame part until the step ends.
     */
    private void executeOp() 
    {
        // Past the end only finished is set; opCode keeps its previous value.
        if (scriptPos >= script.length) {
            finished = true;
            return;
        }
        currentOp = script[scriptPos];
        // Advanced before the switch, so the next call always moves to the following row even if
        // this one ends early.
        scriptPos++;
        opCode = currentOp[0];
        // Runs for every row, so target is current before any case below uses it.
        selectTarget(currentOp);
        switch (opCode) {
        case opWait:
            // -1000 means the x comes from an object at run time: when element 4 names an object
            // of type 4 that the canvas finds, its x is written back into the row, which turns
            // this into a normal move; otherwise the value stays -1000 and update ends the step at
            // once.
            if (currentOp[2] == -1000) {
              if(GameConfig.typeOf(currentOp[4]) == 4){
                  Action trigger = game.findObjectById(currentOp[4]);
                if(trigger != null){
                      // This rewrites the shared script row, so the row keeps the resolved x from
                      // now on.
                      currentOp[2] = (short)trigger.posX;
                    if(currentOp.length > 3){
                        ((Actor2) target).setMoveTarget(currentOp[2], currentOp[3]);
                    }else ((Actor2) target).setMoveTarget(currentOp[2], ((Actor2) target).posY);
                }
            }
          } else {
            // Rows with a Y give an explicit destination; shorter rows keep the target's current
            // Y.
            if(currentOp.length > 3){
                ((Actor2) target).setMoveTarget(currentOp[2], currentOp[3]);
            }else{//若不设定Y值，则保持当前Y值
                ((Actor2) target).setMoveTarget(currentOp[2], ((Actor2) target).posY);
            }
          }
            break;
        case opFace://说话，对话窗
            // Text is set before the slide begins, so it is ready when the portrait arrives.
            hero.setText(dialogues[dialogueIndex]);
            // Element 1 indexes headImages by position; -1 shows the line with no portrait.
            if(currentOp[1] != -1) currentHead = headImages[currentOp[1]];
            else currentHead = null;
            dialogueIndex++;
            // Element 2 becomes the slide direction the update loop checks: -16 brings the
            // portrait in from the right, 16 from the left.
            background.slideTo(kindA, 0, currentOp[2]);
            if(currentHead != null)
            {
                // Start positions just outside the 320-wide area: at 320 + width from the right,
                // or at -width from the left.
                if(background.slideDir == -16) headX = (short)(320 + currentHead.getWidth());
                else if(background.slideDir == 16) headX = (short)(-currentHead.getWidth());
            }
            break;
        case opEffect:
            target.setAnimation(currentOp[3]);
            break;
        case opScene:
            exitCode = (byte)currentOp[2];
            finished = true;
            break;
        default: 
            break;
        }
        // Taken after the switch, so rows that end the script with opScene still update it.
        lastArg = (byte)currentOp[currentOp.length - 1];
    }
    
    /*
     * 剧情更新过程最重要的回合更新函数，是脚本解析的最重要的一环 。
     */
    public void update()
    {
        // Advances the cutscene actors before updateSequence runs, so it can see a frame index
        // that has just passed the last frame; advanceFrame wraps it only at the end of this call.
        if(cutscene != null) cutscene.resetState();
        switch(state){
        case 0:
            executeOp();
            // The row fetched above runs its per-frame part from the next call on.
            state = 1;
            break;
        case 1://执行当前指令
            switch (opCode){
            case opWait:
                // -1000 here means no object was found at fetch time, so the move ends at once;
                // otherwise the target faces toward the destination x each frame and the step ends
                // when its x equals it exactly.
                if (currentOp[2] == -1000){
                    state = 0;
                }
                else if(target.posX > currentOp[2]){
                    ((Actor2)target).direction = -16;
                }
                else if(target.posX < currentOp[2]){
                    ((Actor2)target).direction = 16;
                }
                else state = 0;
                break;//主角位移
            // Sets animation state 15 and the facing from element 2 every frame, and ends once the
            // target's state becomes 4.
            case opSpeak:
                ((Actor2) target).animState = 15;
                ((Actor2) target).direction = (byte) currentOp[2];
                if (target.state == 4)
                    state = 0;
                break;
            // Sets facing from element 2 and ends in the same frame.
            case opMove:
                ((Actor2) target).setFacing(currentOp[2], (short) -1);
                state = 0;
                break;
            case opFace:
                // The box moves one step every frame; the portrait slides separately, and text
                // only advances once both are in place.
                background.step();
                boolean heroReady = false;
                if(background.slideDir == -16)
                {
                    // Example with a 40-pixel portrait, sliding from the right once speedStep is
                    // 20: headX goes 360, 340, 304, 252, 184, 100, 0, the last step landing
                    // exactly on 0.
                    if(headX > 0)
                    {
                        headX -= speedStep;
                        speedStep += 16;
                    }
                    if(headX <= 0)
                    {
                        headX = 0;
                        heroReady = true;
                    }
                }
                else if(background.slideDir == 16)
                {
                    // Mirror of the case above: slides right until the portrait's right edge
                    // reaches 320, then snaps it there.
                    if(headX + currentHead.getWidth() < 320)
                    {
                        headX += speedStep;
                        speedStep += 16;
                    }
                    if(headX + currentHead.getWidth() >= 320)
                    {
                        headX = (short)(320 - currentHead.getWidth());
                        heroReady = true;
                    }
                }
                else if (background.slideDir == -1) heroReady = true;
                // When the text is done the box slides out, speedStep returns to 20 for the next
                // portrait, and the step ends.
                if(background.moving && heroReady)
                {
                    hero.advance();
                    if(hero.done)
                    {
                        background.slideTo(kindA, 0, -16);
                        speedStep = stepSize;
                        state = 0;
                    }
                }
                break; //头像滑入到位后推进对话文字
            case opFade://镜头移动到指定位置
                // Chapter 5's second pan (x 1550) also starts the first foreground layer's mode 1
                // and state 1; counter is not reset here, so this happens on the first frame only.
                if(chapter == 5 && currentOp[1] < 1680)
                {
                    counter += 1;
                    if(counter == 1)
                    {
                        Enemy3 any = (Enemy3)Camera.foregroundLayers.elementAt(0);
                        any.mode = 1;
                        any.setState(1);
                    }
                }
                else if (chapter == 8)
                {
                    // In chapter 8 the pan ends as soon as the camera x matches the value from the
                    // previous frame.
                    if (sceneId == world.targetX)
                    {
                        state = 0;
                        break;
                    }
                    sceneId = world.targetX;
                }
                // Starts from the world's camera position each frame and moves it 10 pixels toward
                // the negated target on each axis.
                offsetX = world.targetX;
                offsetY = world.targetY;
                // Arrival on either axis ends the step, clamping first when a 10-pixel move
                // overshoots; e.g. from -1600 toward target 1680 x goes -1610, -1620 and so on up
                // to -1680.
                if (offsetX < -currentOp[1]) {
                    offsetX += 10;
                    if (offsetX > -currentOp[1])// 防止移动过头
                    {
                        offsetX = -currentOp[1];
                        state = 0;
                    }
                    else if(offsetX == -currentOp[1])
                    {
                        state = 0;
                    }
                } else if (offsetX > -currentOp[1]) {
                    offsetX -= 10;
                    if (offsetX < -currentOp[1]) {
                        offsetX = -currentOp[1];
                        state = 0;
                    }
                    else if(offsetX == -currentOp[1])
                    {
                        state = 0;
                    }
                }
                if (offsetY < -currentOp[2]) {
                    offsetY += 10;
                    if (offsetY > -currentOp[2]) {
                        offsetY = -currentOp[2];
                        state = 0;
                    }
                    else if(offsetY == -currentOp[2])
                    {
                        state = 0;
                    }
                } else if (offsetY > -currentOp[2]) {
                    offsetY -= 10;
                    if (offsetY < -currentOp[2]) {
                        offsetY = -currentOp[2];
                        state = 0;
                    }
                    else if(offsetY == -currentOp[2])
                    {
                        state = 0;
                    }
                }
                // Negated and offset by half of the 320 by 240 area paint uses; -1610 becomes
                // 1770.
                offsetX = -offsetX + 160;
                offsetY = -offsetY + 120;
                break;
            case opShake://震动
                offsetX = world.targetX;
                offsetY = world.targetY;
                // Element 1 picks the axis (0 vertical, 1 horizontal) and element 2 the number of
                // shakes; each frame adds or subtracts 3 from the world value, so the jitter never
                // drifts.
                if(currentOp[1] == 0){
                    counter++;
                    // The shift by 1 doubles element 2: with 5, counter values 1 to 9 shake and at
                    // 10 counter resets and the step ends.
                    if(counter < currentOp[2] << 1){
                        if(counter%2 == 0)offsetY -= 3;
                        else offsetY += 3;
                    }
                    else{ counter = 0; state = 0;}
                }
                else if(currentOp[1] == 1){
                    counter++;
                    if(counter < currentOp[2] << 1){
                        if(counter%2 == 0)offsetX -= 3;
                        else offsetX += 3;
                    }
                    else{ counter = 0; state = 0;}
                }
                // Same conversion as the pan.
                offsetX = -offsetX + 160;
                offsetY = -offsetY + 120;
                break;
            case opSprite://移动对象到指定位置
                // Each axis steps toward (element 2, element 3) with clamping; moveX and moveY
                // only become true on a frame that starts exactly on the target, so the step ends
                // one frame after arrival.
                boolean moveX = false;
                // moveBy with currentOp[4] moves right; a leftward move takes away its size. Y
                // uses currentOp[5] as a size that is added or taken away according to the side.
                if(target.posX < currentOp[2])
                {
                    target.moveBy(currentOp[4], 0);
                    // Overshoot snaps posX to the target; the following moveBy then moves by zero.
                    if(target.posX >= currentOp[2])
                    {
                        target.posX = currentOp[2];
                        target.moveBy(target.posX - currentOp[2], 0);
                    }
                }
                else if(target.posX > currentOp[2])
                {
                    target.moveBy(-Math.abs(currentOp[4]), 0);
                    // Overshoot is undone by moving back the exact difference.
                    if(target.posX <= currentOp[2])
                    {
                        target.moveBy(currentOp[2] - target.posX, 0);
                    }
                }
                else moveX = true;
                boolean moveY = false;
                if(target.posY < currentOp[3])
                {
                    target.posY += currentOp[5];
                    if(target.posY >= currentOp[3]) target.posY = currentOp[3];
                }
                else if(target.posY > currentOp[3])
                {
                    target.posY -= currentOp[5];
                    if(target.posY <= currentOp[3]) target.posY = currentOp[3];
                }
                else moveY =  true;
                if(moveX && moveY) state = 0;
                break;
            case opEffect:
                // Ends once the target's x passes element 2; the animation was set at fetch time.
                if(target.posX > currentOp[2]) state = 0;
                break;
            case opCount:
                // From 0 the bars grow one pixel per frame; count reaches 18, is clamped back to
                // 17 and the step ends.
                count++;
                if(count > maxCount){
                    count = maxCount;
                    state = 0;
                }
                break;
            case opLoop:
                // Mirror of opCount: shrinks to below 0, clamps to 0 and ends.
                count--;
                if(count < 0){
                    count = 0;
                    state = 0;
                }
                break;
            case opDelay: //延时帧数
                // Counts down element 1 in the script row itself, so a row that has run keeps its
                // delay at 0 or below.
                currentOp[1]--;
                if(currentOp[1] <= 0){
                    state = 0;
                    // At the end of a chapter 7 delay, the first three enemies have their cleared
                    // flag reset.
                    if(chapter == 7)
                    {
                        for(int i = 0; i < 3; i++)
                        {
                            ((GameState)GameCanvas.enemies.elementAt(i)).cleared = false;
                        }
                    }
                }
                // Chapter 8's 50-frame delay hits 45 on its fifth frame, which sets the first
                // foreground layer to state 2.
                if(chapter == 8 && currentOp[1] == 45)
                {
                    ((Enemy3)Camera.foregroundLayers.elementAt(0)).setState(2);
                }
                break;
            case opDialog://特效动画处理
                // Plays the target's current animation to its last frame, then rewinds and stops;
                // paint draws the target while this runs.
                if(!target.playing){
                    state = 0;
                }else{
                    target.advance();//动作控制帧数增加,动作
                    if(target.frame >= target.frames[target.state].length)
                    {
                        target.frame = 0;
                        target.playing = false;
                    }
                }
                break;
            case opBattle:
                // Creates a button effect at the target's position with elements 2 and 3, placed
                // just below the HUD image, and ends at once; the opEnd row that follows in each
                // script waits for it.
                int[] b = {TeachButton.defaultWidth, target.posX, target.posY, 0, 0, 1};
                effect = new TeachButton(b, currentOp[2], currentOp[3], game.hud.y + game.hud.image.getHeight());
                state = 0;
                break;
            case opEnd:
                // Forwards keyState to the effect each frame until it reports finished, then
                // disposes it and sets waiting back to true.
                if(effect != null)
                {
                    if(effect.finished)
                    {
                        effect.dispose();
                        effect = null;
                        waiting = true;
                        state = 0;
                    }
                    else effect.handleInput(stage, keyState);
                }
                break;
            case opSelect:
                target.setAnimation(currentOp[2]);
                state = 0;
                break;
            case opLock: 
                waiting = false;
                state = 0;
                break;
            case opUnlock:
                waiting = true;
                state = 0;
                break;
            case opAction:
                // Element 1's type picks the action: type 1 adds an enemy from elements 1 to 6,
                // type 3 adds a fixed chapter 8 foreground object.
                int type = GameConfig.typeOf(currentOp[1]);
                switch(type){
                case 1:
                    game.addEnemy(currentOp[1], currentOp[2], currentOp[3], currentOp[4], currentOp[5], currentOp[6]);
                    break;
                case 3:
                    if(chapter == 8)
                    {
                        int[] args = {181, 1720, 260, 0, 0, 1, 0}; 
                        Enemy3 obj = new Enemy3(SpriteData.getSprite(args[0]), args);
                        Camera.foregroundLayers.addElement(obj);
                    }
                    break;
                default:
                    break;
                }
                // Type 4 keeps the step active; any other type ends it after one frame.
                if(type != 4) 
                    state = 0;
                break;
            case opReward:
                // Each opReward row ends when the cutscene reports a finished phase; chapter 1's
                // two rows use phases 0 to 3 and then 4 to 7.
                if(cutscene.updateSequence()) state = 0;
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        // Wraps any cutscene frame that ran past its last frame, after updateSequence has had the
        // chance to see it.
        if(cutscene != null) cutscene.advanceFrame();
        keyState = -32767;
    }
    
    /**
     * Draws the scene overlay for the current step; only opFace, opDialog and opEnd draw anything
     * while a step is running.
     */
    public void paint(Graphics g)
    {
        // The clip grows by count so the bottom bar, drawn from y 240 with height count, is
        // visible; with count 17 the top bar is 34 pixels and the bottom bar 17.
        g.setClip(0, 0, 320, 240 + count);
        g.setColor(0x000000);
        g.fillRect(0, 0, 320, count << 1);
        g.fillRect(0, 240, 320, count);
        // Nothing step-specific is drawn while a row is being fetched.
        if(state == 1)
        {
            if(opCode == opFace)
            {
                background.paint(g);
                if(currentHead != null)
                {
                    g.drawImage(currentHead, headX, background.baseY - currentHead.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
                hero.paint(g);
            }
            else if(opCode == opDialog)
            {
                target.paint(g);
            }
            else if(opCode == opEnd && effect != null)
            {
                effect.paint(g);
            }
        }
        // The cutscene draws every frame once created, whatever the step.
        if(cutscene != null) cutscene.draw(g);
        g.setClip(0, 0, 320, 240);
    }
    /**
     * Two-actor animation sequence for chapter 1, driven by opReward: each updateSequence call
     * moves through phases and returns true at the points where the script may go on.
     */
    public class Cutscene
    {
        /**
         * Current phase, 0 to 7; 7 keeps returning true.
         */
        short phase;
        ActorImpl first;
        ActorImpl second;
        byte tick = 0;
        public Cutscene()
        {
            int artId = 305;
            int[] data = new int[]{artId, 120, 140, 0, 0, 0, 0};
            first = new ActorImpl(SpriteData.getSprite(artId), data);
            artId = 306;
            data = new int[]{artId, 120, 140, 0, 0, 0, 0};
            second = new ActorImpl(SpriteData.getSprite(artId), data);
        }
        /**
         * Phases 0 to 3 play the first actor, then the second, then the first's animation 1, and
         * return true when that ends; phase 4 spends one call, phase 5 waits 5 calls, and phases 6
         * and 7 play both actors together.
         */
        public boolean updateSequence()
        {
            boolean completed = false;
            switch(phase)
            {
            // Starts the first actor; its frames advance through resetState.
            case 0: 
                first.playing = true;
                phase++;
                break;
            case 1:
                // An end is seen as frame at or past the animation length, before advanceFrame
                // wraps it.
                if(first.frame >= first.frames[first.state].length)
                {
                    first.frame = 0;
                    first.playing = false;
                    second.playing = true;
                    phase++;
                }
                break;
            case 2:
                // The second actor's end restarts the first with animation 1.
                if(second.frame >= second.frames[second.state].length)
                {
                    second.frame = 0;
                    second.playing = false;
                    first.playing = true;
                    first.setAnimation(1);
                    phase++;
                }
                break;
            case 3:
                // Returning true here ends the first opReward row; the first actor is left on
                // animation 2 and the next call starts phase 4.
                if(first.frame >= first.frames[first.state].length)
                {
                    first.setAnimation(2);
                    second.frame = 0;
                    phase++;
                    completed = true;
                }
                break;
            case 4:
                phase++;
                break;
            case 5:
                // Waits five calls, then starts the first actor's animation 3 and the second's
                // animation 1 together.
                tick++;
                if(tick >= 5)
                {
                    tick = 0;
                    first.setAnimation(3);
                    second.setAnimation(1);
                    second.playing = true;
                    phase++;
                }
                break;
            case 6:
                // Each actor that reached its last frame is rewound and stopped; the phase
                // advances only when both did so in the same call.
                boolean flag0 = false;
                if(first.playing && first.frame >= first.frames[first.state].length)
                {
                    first.frame = 0;
                    first.playing = false;
                    flag0 = true;
                }
                boolean flag1 = false;
                if(second.playing && second.frame >= second.frames[second.state].length)
                {
                    second.frame = 0;
                    second.playing = false;
                    flag1 = true;
                }
                if(flag0 && flag1) phase++;
                break;
            case 7:
                // Stays in this phase, so any further call keeps returning true.
                completed = true;
                break;
            default:
                break;
            }
            return completed;
        }
        /**
         * Moves each playing actor on by one frame; update calls this first each frame.
         */
        public void resetState()
        {
            if(first.playing) first.advance();
            if(second.playing) second.advance();
        }
        /**
         * Rewinds any actor whose frame ran past its animation; update calls this last each frame.
         */
        public void advanceFrame()
        {
            if(first.frame >= first.frames[first.state].length)first.frame = 0;
            if(second.frame >= second.frames[second.state].length)second.frame = 0;
        }
        /**
         * Draws the first actor, then the second on top.
         */
        public void draw(Graphics g)
        {
            first.paint(g);
            second.paint(g);
        }
        /**
         * After this the actors are null, so no other Cutscene method may be called.
         */
        public void dispose()
        {
            first = null;
            second = null;
        }
    }
}
