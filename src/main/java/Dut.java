/*
 * Plays scripted in-game cutscenes, one row of commands at a time, over the live host, NPCs, scene
 * and props owned by the game canvas. setDutData picks a script by ID and fills the command rows,
 * the dialogue strings and the portrait indices. The constructor loads the portraits and builds
 * the dialogue box. go() is called once per frame and alternates two states: NEXT_ lets nextDut
 * fetch a row, choose its target sprite and prepare it, and RUN_ advances that row until it sets
 * state back to NEXT_. isFinish is raised when the rows run out or a level-change row is reached,
 * and draw() renders the letterbox bars, the dialogue, the tutorial button and the weapon effect
 * for the current step.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Dut{
	/**
	 * Cleared by DUT_STOPGAME and set again by DUT_STARTGAME or when a tutorial button closes; it
	 * is only written here.
	 */
	public boolean isGoGame = true;
	/**
	 * Key code for this frame, consumed by the tutorial button and reset to -32767 at the end of
	 * every go() call.
	 */
	public int key_;
	/**
	 * Command codes stored as the first element of each script row; nextDut and go() switch on
	 * them.
	 */
	public final short DUT_MOV_ = 0;               //移动
	public final short DUT_JUMP_ = 1;              //跳跃
	public final short DUT_SET_DRT_ = 2;             //设置方向
	public final short DUT_DIA_ = 3;              //对话
	public final short DUT_MOV_SCENE_ = 4;        //移动场景
	public final short DUT_ROCK_ = 5;             //震动
	public final short DUT_MOV_NPC_ = 6;           //npc移动
	public final short DUT_SETACTION_ = 7;        //设置动作
	public final short DUT_CHANGE_GUANKA = 8;     //下一关
	public final short DUT_DIS_SIDE = 9;
	public final short DUT_NODIS_SIDE = 10;
	static final short DUT_WAIT = 11;			  //演出之间等待
	public final short DUT_CARTOON = 12;		  //动画
	public final short DUT_ADD_TEACHBTN = 13;	  //教程按钮
	public final short DUT_WAIT_SELECT = 14;	  //等待教程选择结果
	public static final short DUT_STOPGAME = 15;			//停止游戏
	public static final short DUT_STARTGAME = 16;		//开始游戏
	public final short DUT_NEW_OBJ = 17;		 	//加入一种物品
	public final short DUT_SET_SPRITE_STATE = 18;   //设置角色的动作
	public final short DUT_SET_EFFECT_V = 19;       //添加载入动画
	
	
	/**
	 * Portrait file numbers; DUT_DIA_ rows index the loaded headImgs array by position, not by
	 * these numbers.
	 */
	private short[] headIDs;
	
	
	/**
	 * Maximum letterbox bar height; sideBox_H grows toward it by one per frame under DUT_DIS_SIDE
	 * and shrinks to 0 under DUT_NODIS_SIDE.
	 */
	private byte SIDEBOX_H = 17;
	public byte sideBox_H = 0;
	/**
	 * Copied from the last element of every row, so each row must end with BY_HOST, BY_AIM or
	 * BY_NO.
	 */
	public byte movSceneBy;
	public static final byte BY_HOST = 0;
	public static final byte BY_AIM = 1;
	public static final byte BY_NO = 2;
	/**
	 * Camera point requested by scene-pan and shake steps, stored as -offset + 180; scene.x and
	 * scene.y are only read here.
	 */
	public int sX;
	public int sY;
	
	/**
	 * Script rows: element 0 is a command code, the last is a BY_ flag, and the ones between are
	 * that command's arguments. Wait counters and resolved move targets are written back into
	 * these rows, so a script runs once per setDutData call.
	 */
	short[][] durArr;
	
	
	String[] diaStrArr; 
	/**
	 * Next dialogue string; advanced once per DUT_DIA_ row, so a script needs at least as many
	 * strings as it has dialogue rows.
	 */
	private short diaStrArrID;
	
	public Image[] headImgs;
	public Image curHeadImg;
	/**
	 * Portrait x, which slides from off-screen toward its resting edge during a dialogue step.
	 */
	short curHeadImgX;
	
	/**
	 * Slide acceleration: with headImgSpd at 20 the portrait moves 20, then 36, then 52 pixels
	 * over three frames.
	 */
	final short ACC = 16; 
	final short HEADIMG_INIT_SPD = 20; 
	/**
	 * Reset to HEADIMG_INIT_SPD only when a dialogue step ends, so the first dialogue starts from
	 * the field default.
	 */
	short headImgSpd;
	
	private DiaBox diaBox;
	public DrawString dia;
	public TeachBtn teachBtn;
	int ID;
	
	/**
	 * NEXT_ means fetch a row on this frame, and RUN_ means advance the current row.
	 */
	public byte state;
	public final byte NEXT_ = 0;
	public final byte RUN_ = 1;
	
	
	public Host host;
	public Vector npcV;
	public Scene scene;
	
	
	public Obj curSprite;
	
	public boolean isFinish;
	private short index;
	/**
	 * Static, so the current command code is shared by every instance.
	 */
	static short curDutID;
	private short[] curDutData;
	private GameCanvas gameCanvas;
	
	private Vector spriteV;
	
	/**
	 * Replaces the script data for the given ID. IDs without a case leave durArr unchanged, and
	 * case 3 sets only durArr, so headIDs and diaStrArr keep whatever they held before.
	 */
	public void setDutData(int dutID){
		ID = dutID;
		switch(dutID){
		case 0:
			headIDs = null;
			// Script 0 has no portraits or dialogue. The NPC move row carries a target x and y, an
			// x step of 5 and a y step of 0.
			durArr = new short[][]{
				{DUT_WAIT , 5 , BY_NO},
				{DUT_MOV_ , 0 , 3020 , 452 , BY_HOST},			//移动到x为3020，y为452
				{DUT_MOV_NPC_ , 153 , 3098 , 503 ,5 , 0 , BY_HOST}, 
				{DUT_JUMP_ , 0 , 16 , BY_HOST},						
				{DUT_SETACTION_ , 153 , 3650 , 1 , BY_HOST},
				{DUT_MOV_SCENE_ , 3100 , 452 , BY_AIM},		//移动场景
				{DUT_SETACTION_ , 154 , 3550 , 1 , BY_NO},
				{DUT_CHANGE_GUANKA , 0, 3 , BY_NO},
				
			};
			diaStrArr = null;
			break;
		case 1:
			headIDs = new short[]{0 , 1};
			durArr = new short[][]{															
				{DUT_MOV_ , 0 , 120 , 225,  BY_HOST},
				{DUT_SET_DRT_ , 0 , 16, BY_NO},								
				{DUT_DIA_ , headIDs[0] , -16 , BY_NO},
				{DUT_DIA_ , headIDs[1] , 16 , BY_NO},
				{DUT_SET_DRT_ , 0 , -16, BY_NO},
				{DUT_WAIT , 1, BY_NO},
				{DUT_SET_DRT_ , 0 , 16, BY_NO},
				{DUT_WAIT , 1, BY_NO},
				{DUT_SET_DRT_ , 0 , -16, BY_NO},
				{DUT_WAIT , 1, BY_NO},
				{DUT_SET_DRT_ , 0 , 16, BY_NO},
				{DUT_WAIT , 1, BY_NO},
				{DUT_DIA_ , headIDs[0] , -16 , BY_NO},
				{DUT_DIA_ , headIDs[1] , 16 , BY_NO},
				{DUT_DIA_ , headIDs[0] , -16 , BY_NO},
				{DUT_DIA_ , headIDs[1] , 16 , BY_NO},
				{DUT_DIA_ , headIDs[1] , 16 , BY_NO},
				{DUT_DIA_ , headIDs[0] , -16 , BY_NO},
				{DUT_DIA_ , headIDs[1] , 16 , BY_NO},
				{DUT_SET_EFFECT_V, BY_NO},
				{DUT_DIA_ , headIDs[0] , -16 , BY_NO},
				{DUT_SET_EFFECT_V, BY_NO},
				{DUT_DIA_ , headIDs[1] , 16 , BY_NO},
				{DUT_DIA_ , headIDs[0] , -16 , BY_NO},
				{DUT_DIA_ , headIDs[1] , 16 , BY_NO},
				{DUT_ADD_TEACHBTN , 0 , 1 , -1 ,BY_NO},
				{DUT_WAIT_SELECT , BY_NO},							//等待
				{DUT_MOV_ , 0 , 222 , 225, BY_HOST},
				{DUT_DIA_ , headIDs[1] , 16 , BY_NO},
				{DUT_ADD_TEACHBTN , 0 , 0, -1 ,BY_NO},
				{DUT_WAIT_SELECT , BY_NO},							//等待
				{DUT_WAIT , 10 , BY_HOST},
				{DUT_DIA_ , -1 , -1 , BY_NO},				
				{DUT_DIA_ , -1 , -1 , BY_NO},
				{DUT_MOV_ , 0 , 414 , 225, BY_HOST},
				{DUT_MOV_ , 0 , 394 , 225, BY_HOST},
				{DUT_DIA_ , headIDs[0] , -16 , BY_NO},
				{DUT_MOV_ , 0 , 460 , 225, BY_HOST},
				{DUT_WAIT , 2 , BY_HOST},
				{DUT_STOPGAME, BY_NO},									//停止游戏
				{DUT_DIA_ , -1 , -1 , BY_NO},
				{DUT_ADD_TEACHBTN , 0 , 2, -1 ,BY_NO},
				{DUT_WAIT_SELECT , BY_NO},							//等待
			};
			diaStrArr = new String[]{ 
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
				"\t2神秘人：\t0你好，小家伙！看到左上角横放的吉他了吗？这是你的\t2[生命条]\t0，里面的那一点点脆弱的东西代表你的\t2[生命值]\t0。\n要是你变得愚蠢起来的话，它就会像瀑布一样哗哗哗的流失，直到你躺下为止！\n\t2[生命条]\t0上面是你的\t2[能量点]\t0，一共是6个。攻击产生的能量不断汇聚到这里，当6个点全满的时候，按一下\t2“C”\t0，这个世界就清静了。",
				"\t2系统提示：\t0按\t2[右软键]\t0开启武器切换状态。左右键选择武器。按\t2“右软键”\t0返回上一步。",
				"\t2系统提示：\t0右上角跳动的\t1[彩色拨片]\t0，这是吉他的\t1[特殊技]\t0，根据不同吉他，技能会不一样。\n在冒险的过程中你会得到这些神奇的\t1[彩色拨片]\t0，拥有它你就能开启吉他的强大力量。\n\t1[彩色拨片]\t0上的数字代表你当前拥有的\t1[特殊技]\t0数量，用完则显示0。",
				"\t2莱恩：\t0天哪！这是什么怪物？",
				"\t2系统提示：\t0按\t1[中键]\t0键发动攻击，连续按\t1[中键]\t0可以使用更漂亮的花招。",
			};
			break;
			
		case 2:
			headIDs = new short[]{0 , 1};
			// A DUT_MOV_ row with -1000 as its x tells nextDut to take the x of prop 208 instead.
			durArr = new short[][]{
				
				{DUT_WAIT , 10 , BY_HOST},
				{	DUT_MOV_ , 0 , -1000 , 225, 208 , BY_HOST},
				{DUT_WAIT , 9 , BY_HOST},
				{DUT_STOPGAME , BY_NO},
				{DUT_DIA_ , -1 , -1 , BY_NO},
				{DUT_STARTGAME , BY_NO},		//开始游戏												
				{	DUT_MOV_ , 0 , 650 , 225, 208 , BY_HOST},
				{DUT_ADD_TEACHBTN , 0 , 4 , 203 , BY_NO},
				{DUT_WAIT_SELECT , BY_NO},
				{ DUT_DIA_ , headIDs[1] , 16 , BY_NO},
				{DUT_NEW_OBJ , 20 , 800 , 225, 2, -16 , -1 , BY_NO},
				{DUT_NEW_OBJ , 20 , 500 , 225, 2, 16 , -1 , BY_NO},
				{DUT_WAIT , 10 , BY_HOST},
				{DUT_NEW_OBJ , 20 , 800 , 225, 2, -16 , -1 , BY_NO},
				{DUT_NEW_OBJ , 20 , 500 , 225, 2, 16 , -1 , BY_NO},
				{DUT_WAIT , 60 , BY_HOST},
				{DUT_STOPGAME , BY_NO},
				{DUT_ADD_TEACHBTN , 0 , 5 , -1 , BY_NO},						
				{DUT_WAIT_SELECT , BY_NO},
				{DUT_WAIT , 40 , BY_HOST},
				{DUT_STOPGAME , BY_NO},
				{DUT_ADD_TEACHBTN , 0 , 6 , -1 , BY_NO},						
				{DUT_WAIT_SELECT , BY_NO},
				{DUT_WAIT , 150 , BY_HOST},
				{	DUT_MOV_ , 0 , 770 , 225, BY_HOST},
				{DUT_ADD_TEACHBTN , 0 , 2 , -1 , BY_NO},						
				{DUT_WAIT_SELECT , BY_NO},
				{ DUT_DIA_ , headIDs[0]  , -16 , BY_NO},			
				{ DUT_DIA_ , headIDs[1]  , 16 , BY_NO},
				{ DUT_DIA_ , headIDs[0]  , -16 , BY_NO},				
				{DUT_WAIT , 10 , BY_HOST},
				{	DUT_CHANGE_GUANKA , 0 , 2 , BY_NO},				
			};

			
			diaStrArr = new String[]{
				"\t2系统提示：\t0得到不同颜色的拨片，你相应的吉他\t1[特殊技]\t0次数会随之提升。",
				"\t2神秘人：\t0啊！让我看看我们的蠢蛋捡到了什么。上等威士忌！不错的东西。你的样子告诉我你不胜酒力，哈哈哈！作为生活中的调试剂，酒精是必不可少的。喝了它你会攻击翻倍，试试看！",
				"\t2莱恩：\t0天哪。。。。。。我喜欢这东西！",
				"\t2神秘人：\t0好了，咱们的好日子到头了，正式的旅程就要开始了。小家伙，我看好你哦！",				
				"\t2莱恩：\t0#@%&*&......",
				
			};
			break;
			
		case 3:
			durArr = new short[][]{
				{DUT_WAIT , 10 , BY_HOST},
				{DUT_MOV_ , 160 , -100, 225 , BY_HOST},
				};
			break;
			
		case 4:
			headIDs = new short[]{0 , 1,2};
			durArr = new short[][]{
				{DUT_DIA_ , headIDs[2] , 16 ,BY_NO},		
				{DUT_DIA_ , headIDs[0] , -16 ,BY_NO},
				{DUT_DIA_ , headIDs[2] , 16 ,BY_NO},		
				{DUT_DIA_ , headIDs[0] , -16 ,BY_NO},
				{DUT_DIA_ , headIDs[2] , 16 ,BY_NO},		
				{DUT_DIA_ , headIDs[1] , 16 ,BY_NO},		
				{DUT_WAIT , 4 , BY_HOST} 	
			};
			diaStrArr = new String[]{ 
				"\t2布瓜：\t0咕咕......咕咕咕!!!",
				"\t2莱恩：\t0(╯﹏╰)b 说什么呢？",
				"\t2布瓜：\t0咕咕咕!!!",
				"\t2莱恩：\t0请问，你是谁？",
				"\t2布瓜：\t0...",				
				"\t2神秘人：\t0幼稚的孩子，心存幻想是你最大的敌人。真正考验你的时候到了，打倒它！这是给你的第一个测试！",				
			};
			break;	
			
		case 5:
			headIDs = new short[]{0 , 3};
			durArr = new short[][]{
				{DUT_WAIT , 4 , BY_HOST},
				{DUT_MOV_SCENE_ , 1620 , 40, BY_AIM},
				{DUT_DIA_ , 1 , 16 , BY_NO},
				{DUT_NEW_OBJ , 180, 1830, 400 ,0 , 0 , -1, 2},		
				{DUT_WAIT , 50 , BY_NO},
				{DUT_MOV_SCENE_ , 1550 , 40, BY_AIM},  
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_WAIT , 4 , BY_HOST}
				
			};
			diaStrArr = new String[]{ 
				"\t2皮埃姆:\t0发现入侵者！执行第三号指令！消灭入侵者！",
				"\t2莱恩：\t0这又是我幻想出来的吗？我开始讨厌我自己了。", 
			};
			break;	
		case 6:
			headIDs = new short[]{3};
			durArr = new short[][]{
				{DUT_MOV_SCENE_ , (short)(GameCanvas.bossx-180) , 0, BY_AIM},	
 				{DUT_DIA_ , 0 , 16 , BY_NO},
 				{DUT_DIA_ , -1 , -16 , BY_NO},
				{DUT_NEW_OBJ , 215, 1830, 400, 0 , 0 , -1, 2},
				{DUT_WAIT , 100 , BY_NO},
				{DUT_MOV_ , 0 , 2000, 225 , BY_HOST},
				{DUT_CHANGE_GUANKA , 0, 8 , BY_NO},
			};
			diaStrArr = new String[]{
				"\t2皮埃姆:\t0呃......我这是在哪里？头痛得厉害......",	
				"\t2飞船：\t0改造人皮埃姆号出现故障，执行回收程序。",
				
			};
			break;
			
		case 7:
			headIDs = new short[]{0, 4};
			durArr = new short[][]{
				{DUT_MOV_SCENE_ , 1180 , 0, BY_AIM},
				{DUT_DIA_ , 1 , 16 , BY_NO},
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_WAIT , 4 , BY_NO}
			};
			diaStrArr = new String[]{ 
				"\t2孪生三兄弟：\t0哈哈！快看呐！可爱的小蛋挞来了！", 
				"\t2莱恩：\t0没有比这更糟的了......",
				"\t2孪生三兄弟：\t0又见面了莱恩，还记得我们怎么对付你那位可爱的小女朋友的吗？哈哈，她一定更喜欢水底的世界胜过你！",
				"\t2莱恩：\t0住口，你们三个疯子！我会用拳头惩罚你们，为以前的行为忏悔吧！",
			};
			break;
			
		case 8:
			headIDs = new short[]{0 ,4,5};
			durArr = new short[][]{
				{DUT_DIA_ , 1 , 16 , BY_NO},
				{DUT_MOV_SCENE_ , 1475 , 0, BY_AIM},				
				{DUT_NEW_OBJ , 181, 1830, 400, 0 , 0 , -1, 2},		
				{DUT_MOV_ , 0 , 1655 , 278, BY_NO}, 
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_DIA_ , 2 , 16 , BY_NO},
				{DUT_WAIT , 50 , BY_NO},
				{DUT_CHANGE_GUANKA , 0, 3 , BY_NO},
			};
			diaStrArr = new String[]{ 
				"\t2孪生三兄弟：\t0莱恩，看来你已经不是那个小蛋挞了。我们为以前的行为感到无地自容......请原谅我们的愚蠢，尽管这对我们来说有些奢望......",
				"\t2莱恩：\t0雪莉!!!",
				"\t2雪莉：\t0莱恩，对，是我。这一切都结束了，这里是你恶梦的终点，快醒来吧，莱恩！你的生命将会有一个新的起点。",
			};
			break;
		case 10:
			headIDs = new short[]{0};
			durArr = new short[][]{
				{DUT_WAIT , 15 , BY_NO},
				{DUT_DIA_ , 0 , -16 , BY_NO},	
				{DUT_WAIT , 4 , BY_NO}
			};
			diaStrArr = new String[]{ 
				"\t2莱恩：\t0天呐！这是被我儿时丢弃的玩具，怎么都会动了，玩具总动员？真是不可思议......",
				
			};
			break;
		case 11:
			headIDs = new short[]{0,1};
			durArr = new short[][]{
				{DUT_WAIT , 4 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},	
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},	
				{DUT_DIA_ , 0 , -16 , BY_NO},	
				{DUT_WAIT , 4 , BY_NO}
			};
			diaStrArr = new String[]{ 				
				"\t2神秘人：\t0莱恩先生，说实话你的表现只能算过得去！有时候我真想用棍子戳你屁股！",	
				"\t2莱恩：\t0呃......你是站着说话不腰疼。我们换个立场怎么样？我来指挥你，你来干活！我想这对你来说，会感觉更好玩！",	
				"\t2神秘人：\t0咳咳！你这个聪明的傻瓜！不了，我还有更重要的事要做。你看，给你安排的每一个节目都需要我亲自来监督，我可是真的很忙！准备一下，就要开始了！",	
				"\t2莱恩：\t0好吧，乐意奉陪！",
			};
			break;
		case 12:
			headIDs = new short[]{0,1};
			durArr = new short[][]{
				{DUT_WAIT , 4 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},	
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},	
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_WAIT , 4 , BY_NO}
			};
			diaStrArr = new String[]{
				"\t2神秘人：\t0莱恩！喜欢那只恐龙吗？哈哈哈，我想你至今对它念念不忘？",	
				"\t2莱恩：\t0我知道，它就是你戳我屁股的棍子对不对？这一点都不好笑。结果让你失望了？",	
				"\t2神秘人：\t0噢，不，当然不！猫会在老鼠死之前给它应有的尊重。你当然不是老鼠，不过我希望你可以扮演它，这对你来说一点都不难不是吗？",
				"\t2莱恩：\t0呃，可爱的猫和老鼠的游戏！你就不能有些新意吗？",
			};
			break;
		case 13:
			headIDs = new short[]{0,1};
			durArr = new short[][]{
				{DUT_WAIT , 4 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},				
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},
				{DUT_WAIT , 4 , BY_NO}
			};
			diaStrArr = new String[]{
				"\t2神秘人：\t0等等，我看到一个可怜的被控制的家伙，那是上一次没逃出梦境的倒霉蛋，我相信你们已经成为好朋友了。",	
				"\t2莱恩：\t0你的话让我想吐......",	
				"\t2神秘人：\t0好吧，你有足够的时间去吐个够！",
			};
			break;
			
		case 14:
			headIDs = new short[]{0,1};
			durArr = new short[][]{
				{DUT_WAIT , 4 , BY_NO},
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},
				{DUT_DIA_ , 0 , -16 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},
				{DUT_DIA_ , 1 , 16 , BY_NO},	
				{DUT_DIA_ , 1 , 16 , BY_NO},	
				{DUT_WAIT , 30 , BY_NO}
			};
			diaStrArr = new String[]{ 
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
		}
	}
	/**
	 * Drops every reference so the images and sprites can be collected; the object cannot run
	 * again after this.
	 */
	public void release(){
		diaBox = null;
		dia = null;
		curHeadImg = null;
		headImgs = null;
		diaStrArr = null;
		durArr = null;			
		gameCanvas = null;
		host = null;
		npcV = null;
		scene = null;
		Tools.releaseV(spriteV);
		spriteV = null;
		if(effect != null){
			effect.release();	
		}
		effect = null;
	}
	/**
	 * Created only for script 1, the only script with DUT_SET_EFFECT_V rows.
	 */
	DutEffect effect;
	/**
	 * The script data must be set before the portraits load, because the loop reads headIDs.
	 */
	public Dut(GameCanvas gameCanvas , int dutID , Image diaImg){
		this.gameCanvas = gameCanvas;
		host = gameCanvas.host;
		npcV = gameCanvas.npc_V;
		scene = gameCanvas.scene;
		setDutData(dutID);
		if(headIDs != null){
			headImgs = new Image[headIDs.length];
			try{
				// One IOException ends the loop, so any later portraits stay null.
				for(int i = 0 ; i < headIDs.length ; i++){
					headImgs[i] = Image.createImage("/head/head" + headIDs[i] + ".png");
				}
			}catch(IOException oe){
				oe.printStackTrace();
			}
		}
		diaBox = new DiaBox(BY_HOST ,0 , -16, diaImg);
		// The text area sits at x 30 with width 300 and takes its top and height from the dialogue
		// box, so diaBox must be built first.
		dia = new DrawString(30 , diaBox.y , 300 , diaBox.diaImg.getHeight() , 2 , false);
		state = 0;
		DUT_ID = (byte)dutID;
		if(dutID == 1){
			effect = new DutEffect();
		}
	}
	public short DUT_ID;
	/**
	 * For the commands listed, data[1] names the target: 0 picks the host, and any other value is
	 * matched against obj.name in the NPCs, then the scene mechanisms, then spriteV, with the
	 * first match winning. If nothing matches, curSprite keeps the previous step's sprite.
	 * Dialogue and tutorial rows pass through this lookup as well.
	 */
	private void setCurSprite(short[] data){
		if(data[0] == DUT_MOV_ || data[0] == DUT_SET_DRT_ 
				|| data[0] == DUT_DIA_ || data[0] == DUT_JUMP_
				|| data[0] == DUT_MOV_NPC_ || data[0] == DUT_SETACTION_
				|| data[0] == DUT_ADD_TEACHBTN || data[0] == DUT_SET_SPRITE_STATE){
			short objID = data[1];
			Obj obj;
			if(objID == 0) curSprite = host;
			else{
				obj = null;
				if(npcV != null){
					for(int i = 0 ; i < npcV.size() ; i++){
						obj = (MySprite)npcV.elementAt(i);
						if(obj.name == objID){
							curSprite = obj;
							return;
						}
					}				
				}
				if(scene.jiGuan_V != null)
				for(int i = 0 ; i < scene.jiGuan_V.size() ; i++){
					obj = (Obj)scene.jiGuan_V.elementAt(i);
					if(obj.name == objID){
						curSprite = obj;
						return;
					}
				}
				if(spriteV != null){					
					for(int i = 0 ; i < spriteV.size() ; i++){
						obj = (Obj)spriteV.elementAt(i);
						if(obj.name == objID){
							curSprite = obj;
							return;
						}
					}
				}
			}
		}
	}
	/**
	 * Fetches and prepares the next row. Commands not handled in its switch do their setup on
	 * their first RUN_ frame in go().
	 */
	private void nextDut(){
		// An exhausted script finishes here; go() still switches to RUN_ afterwards with the last
		// command code in curDutID.
		if(index >= durArr.length){
			isFinish = true;
			return;
		}
		curDutData = durArr[index];
		index++;	
		curDutID = curDutData[0];
		setCurSprite(curDutData);
		int gfsort;
		switch(curDutID){
		case DUT_MOV_:
			// For the -1000 placeholder, row element 4 is a sprite ID. When GameData sorts it as 4
			// and the prop exists, the prop's x overwrites the placeholder in the row, so go()
			// walks toward it; otherwise the placeholder stays and the step ends on its first run.
			if(curDutData[2] == -1000){
				// 目标x取自对应道具的位置
				gfsort = GameData.getSpriteSort(curDutData[4]);
				if(gfsort == 4){
					Prop prop = gameCanvas.getProp(curDutData[4]);
					if(prop != null){
						curDutData[2] = (short)prop.x;
						if(curDutData.length > 3)((MySprite)curSprite).setGoal(curDutData[2] , curDutData[3]);
						else ((MySprite)curSprite).setGoal(curDutData[2] , ((MySprite)curSprite).y);
					}
				}
			}else {
				if(curDutData.length > 3)((MySprite)curSprite).setGoal(curDutData[2] , curDutData[3]);
				else ((MySprite)curSprite).setGoal(curDutData[2] , ((MySprite)curSprite).y);
			}
			break;
		case DUT_DIA_:
			// Rows with -1 in element 1 show text with no portrait.
			dia.setStr(diaStrArr[diaStrArrID]);
			if(curDutData[1] != -1) curHeadImg = headImgs[curDutData[1]];
			else curHeadImg = null;
			diaStrArrID++;
			diaBox.init((byte)0 , 0 , curDutData[2]);
			if(curHeadImg != null){
				// A box drawn with direction -16 gets its portrait starting just past the right
				// edge (360 + width), while direction 16 starts the portrait fully off the left
				// edge.
				if(diaBox.drtX == -16){
					curHeadImgX = (short)(360 + curHeadImg.getWidth());
				}else if(diaBox.drtX == 16){
					curHeadImgX = (short)(-curHeadImg.getWidth());
				}
			}
			break;
		case DUT_SETACTION_:
			curSprite.setState(curDutData[3]);
			break;
		case DUT_CHANGE_GUANKA:
			// A level change ends the cutscene at once; any rows after it never run.
			changeGuanKa = (byte)curDutData[2];
			isFinish = true;
			break;
		}
		movSceneBy = (byte)curDutData[curDutData.length - 1];
	}
	public byte changeGuanKa = -1;
	
	private int cnt;
	/**
	 * Scene x seen on the previous frame by pans in scripts 6 and 8; starts at 10.
	 */
	int saveScenex = 10;
	/**
	 * Per-frame driver. Effect frames advance before the script step and wrap after it, so
	 * DutEffect.go() can see an action's frame index past its end in between.
	 */
	public void go(){
		if(effect != null) effect.runFrame();
		switch(state){
		case NEXT_:
			// The fetched row first runs on the next frame, so every step costs at least one extra
			// frame.
			nextDut();
			state = RUN_;
			break;
		case RUN_:
			switch(curDutID){
			case DUT_MOV_:

				// The placeholder is still there only when no prop position was found, so the move
				// is skipped.
				if(curDutData[2] == -1000){
					
					state = NEXT_;
					break;	
				}
				// Only steers the sprite; the step ends when its x equals the target exactly.
				if(curSprite.x > curDutData[2]){
					((MySprite)curSprite).nextDir_X = -16;
				}else if(curSprite.x < curDutData[2]){
					((MySprite)curSprite).nextDir_X = 16;
				}else{
					state = NEXT_;
				}
				break;
			case DUT_JUMP_:
				((MySprite)curSprite).nextDir_Y = 15;
				((MySprite)curSprite).nextDir_X = (byte)curDutData[2];
				// The jump step ends once the sprite's current action is 5.
				if(curSprite.curAction == 5){
					state = NEXT_;
				}
				break;
			case DUT_SET_DRT_:
				((MySprite)curSprite).setDirect(curDutData[2] , (short)-1);
				state = NEXT_;
				break;
			case DUT_WAIT:
				// The counter lives in the row. A wait of 10 advances on the tenth frame.
				if(--curDutData[1] <= 0){
					state = NEXT_;
					if(ID == 7){
						for(int i = 0 ; i < 3 ; i++){
							((Monster3)GameCanvas.npc_V.elementAt(i)).isCut = false;
						}
					}
				}
				// Script-specific triggers fire on the remaining count after the decrement. In
				// script 6's 100-frame wait, a count of 68 is reached on frame 32 and hides the
				// first NPC, and a count of 50 is reached on frame 50 and starts the first
				// mechanism in jiGuan1_V. In script 8's 50-frame wait, a count of 45 arrives on
				// frame 5.
				if(ID == 6){
					if(curDutData[1] == 68){
						Enemy e = (Enemy)GameCanvas.npc_V.elementAt(0);
						e.isVisible = false;
						e.isDead = true;
					}else if(curDutData[1] == 50){
						((JiGuan)Scene.jiGuan1_V.elementAt(0)).setAction(2);
					}
				}else if(ID == 8){
					if(curDutData[1] == 45){
						((JiGuan)Scene.jiGuan_V.elementAt(0)).setAction(2);
					}
				}
				break;
			case DUT_DIA_:
				diaBox.go();
				// Text starts typing only after the box reports finished and the portrait has
				// reached its edge; a box direction of -1 needs no slide.
				boolean isOk1 = false;
				if(diaBox.drtX == -16){
					if(curHeadImgX > 0){
						curHeadImgX -= headImgSpd;
						headImgSpd += ACC;
					}
					// Clamped to 0 so the last accelerated step cannot overshoot past the left
					// edge.
					if(curHeadImgX <= 0){
						isOk1 = true;
						curHeadImgX = 0;
					}
				}else if(diaBox.drtX == 16){
					if(curHeadImgX + curHeadImg.getWidth() < 360){
						curHeadImgX += headImgSpd;
						headImgSpd += ACC;
					}
					if(curHeadImgX + curHeadImg.getWidth() >= 360){
						isOk1 = true;
						curHeadImgX = (short)(360 - curHeadImg.getWidth());
					}
				}else if(diaBox.drtX == -1){
					isOk1 = true;
				}
				// When the text finishes, the box is reinitialised to direction -16 before the
				// next row.
				if(diaBox.isFinish && isOk1){
					dia.go();
					if(dia.isFinish){
						diaBox.init((byte)0 , 0 , -16);
						headImgSpd = HEADIMG_INIT_SPD;
						state = NEXT_;
					}
				}
				break;
			case DUT_MOV_SCENE_:
				// Script 5's second pan, to 1550, counts frames, and on the fourth frame the first
				// scene mechanism gets state 1 and action 1. cnt is shared with the shake step and
				// is not reset here.
				if(ID == 5 && curDutData[1] < 1620){
					cnt++;
					if(cnt == 4){
						JiGuan jiguan = (JiGuan)Scene.jiGuan_V.elementAt(0);
						jiguan.state = 1;
						jiguan.setAction(1);
					}
				}else if(ID == 6 || ID == 8){
					// 场景不再移动时结束
					if(saveScenex == scene.x){
						state = NEXT_;
						break;
					}
					saveScenex = scene.x;
				}
				sX = scene.x;
				sY = scene.y;
				// Scene offsets are negative, so a target of 1620 means reaching -1620 in steps of
				// 10. From -1600, that takes two frames: -1610, then -1620, which ends the step.
				// Reaching the target on either axis ends the step.
				if(sX < -curDutData[1]){
					sX += 10;
					if(sX > -curDutData[1]) {sX = -curDutData[1];  state = NEXT_;}
					else if(sX == -curDutData[1]) state = NEXT_;
				}else if(sX > -curDutData[1]){
					sX -= 10;
					if(sX < -curDutData[1]) {sX = -curDutData[1];  state = NEXT_;}
					else if(sX == -curDutData[1]) state = NEXT_;
				}
				if(sY < -curDutData[2]){
					sY += 10;
					if(sY > -curDutData[2]) {sY = -curDutData[2]; state = NEXT_;}
					else if(sY == -curDutData[2]) state = NEXT_;
			
				}else if(sY > -curDutData[2]){
					sY -= 10;
					if(sY < -curDutData[2]) {sY = -curDutData[2]; state = NEXT_;}
					else if(sY == -curDutData[2]) state = NEXT_;
				}
				// Converts the offset into a point on the 360-wide screen: scene.x of -1620 gives
				// sX 1800.
				sX = -sX + 180;
				sY = -sY + 180;
				break;
				
				
				
			case DUT_ROCK_:
				sX = scene.x;
				sY = scene.y;
				// Element 1 picks the shake axis (BY_HOST is vertical, BY_AIM horizontal), and
				// element 2 the shake count. A count of 3 gives 6 as the limit, so cnt 1 to 5
				// shakes by ±3 and cnt 6 ends the step and resets cnt.
				if(curDutData[1] == BY_HOST){
					if(++cnt < curDutData[2]<<1){
						if(cnt % 2 == 0) sY -= 3;
						else sY += 3;
					}else {
						cnt = 0;
						state = NEXT_;
					}
				}else if(curDutData[1] == BY_AIM){
					if(++cnt < curDutData[2]<<1){
						if(cnt % 2 == 0) sX -= 3;
						else sX += 3;
					}else {
						cnt = 0;
						state = NEXT_;
					}
				}
				sX = -sX + 180;
				sY = -sY + 180;				
				break;
			case DUT_MOV_NPC_:
				// Element 2 and 3 are the target x and y, and element 4 and 5 the x and y steps
				// per frame. Each axis snaps to its target once it passes it.
				boolean isOk = false;
				if(curSprite.x < curDutData[2]){
					curSprite.move(curDutData[4] , 0);
					if(curSprite.x >= curDutData[2]){
						curSprite.x = curDutData[2];
						curSprite.move(curSprite.x - curDutData[2] , 0);
					}
				}else if(curSprite.x > curDutData[2]){
					curSprite.move(-curDutData[4] , 0);
					if(curSprite.x <= curDutData[2]){
						curSprite.move(curDutData[2] - curSprite.x , 0);
					}
				}else{
					// Completion is only noticed on a frame where the sprite starts at the target,
					// which is one frame after it arrives.
					isOk = true;
				}
				boolean isOk3 = false;
				if(curSprite.y < curDutData[3]){
					curSprite.y += curDutData[5];
					if(curSprite.y >= curDutData[3]){
						curSprite.y = curDutData[3];
					}
				}else if(curSprite.y > curDutData[3]){
					curSprite.y -= curDutData[5];
					if(curSprite.y <= curDutData[3]){
						curSprite.y = curDutData[3];
					}
				}else{
					isOk3 = true;
				}
				if(isOk && isOk3) state = NEXT_;
				break;	
			case DUT_SETACTION_:
				// The state was set in nextDut; this step waits until the sprite walks past x
				// element 2.
				if(curSprite.x > curDutData[2]){
					state = NEXT_;
				}
				break;
			case DUT_DIS_SIDE:
				// Grows one pixel a frame, and ends the frame it would pass SIDEBOX_H, after 18
				// frames from 0.
				sideBox_H++;
				if(sideBox_H > SIDEBOX_H) {sideBox_H = SIDEBOX_H; state = NEXT_;}
				break;
			case DUT_NODIS_SIDE:
				sideBox_H--;
				if(sideBox_H < 0) {sideBox_H = 0; state = NEXT_;}
				break;
			case DUT_CARTOON:
				// Plays the sprite's current action once, hides it, and ends on the following
				// frame.
				if(curSprite.isVisible){
					curSprite.nextFrame();
					if(curSprite.curFrame >= curSprite.actionData[curSprite.curAction].length){
						curSprite.curFrame = 0;
						curSprite.isVisible = false;
					}
				}else{
					state = NEXT_;
				}
				
				break;
			case DUT_ADD_TEACHBTN:
				// The button is placed 80 pixels above the target sprite; element 2 and 3 of the
				// row and the bottom edge of the HP box are passed on to TeachBtn.
				int info[] = {TeachBtn.id , curSprite.x , curSprite.y - 80 , 0 , 0 , 1};
				teachBtn = new TeachBtn(info , curDutData[2] , curDutData[3] ,gameCanvas.hpBox.y + gameCanvas.hpBox.hpBoxImg.getHeight());
				state = NEXT_;
				break;
			case DUT_WAIT_SELECT:
				// Key input goes to the button until it reports finished; closing it also resumes
				// the game.
				if(teachBtn != null){
					if(teachBtn.isFinish){
						teachBtn.release();
						teachBtn = null;
						isGoGame = true;
						state = NEXT_;
					}else{
						teachBtn.go(host, key_);
					}
				}
				break;	
			case DUT_STOPGAME:
				isGoGame = false;
				state = NEXT_;
				break;
			case DUT_STARTGAME:
				isGoGame = true;
				state = NEXT_;
				break;
			case DUT_NEW_OBJ:
				// GameData sorts the sprite ID (element 1) into a kind: 1 revives an enemy with
				// row elements 1 to 6, and 3 adds a fixed mechanism for scripts 5 and 8 only.
				int gfsort = GameData.getSpriteSort(curDutData[1]);
				switch(gfsort){
				
				case 1:
					gameCanvas.reliveEnemy(curDutData[1], curDutData[2], curDutData[3], curDutData[4], curDutData[5], curDutData[6]);
					break;
				case 3:
					if(ID == 8) {
						int jiquan[] = {181 , 1720 , 260 , 0 , 0 , 1 , 0};
						scene.jiGuan_V.addElement(new JiGuan(SpriteRes111.getSpriteRes(jiquan[0]),jiquan));
					}else if(ID == 5){
						int jiquan[] = {180 , 1830 , 400 , 0 , 0 , 1 , 0};
						scene.jiGuan1_V.addElement(new JiGuan(SpriteRes111.getSpriteRes(jiquan[0]),jiquan));
					}
					break;
				case 4:
					// 等机关到位后再放出道具
					if(((JiGuan)scene.jiGuan1_V.elementAt(0)).y == 171){
						int propId = 215;
						int[] data = {propId , GameCanvas.bossx - 3 , GameCanvas.bossy , 0 , 0 , 1 , 0};
						Prop prop = new Prop(SpriteRes111.getSpriteRes(propId),data);
						gameCanvas.prop1_V.addElement(prop);
						state = NEXT_;
					}
					break;
				}
				// Every other kind ends after a single frame.
				if(gfsort != 4)state = NEXT_;
				break;	
			case DUT_SET_SPRITE_STATE:
				curSprite.setState(curDutData[2]);
				state = NEXT_;
				break;
			case DUT_SET_EFFECT_V:
				// Script 1 runs this step twice: the first ends when the effect returns true at
				// its fourth stage, and the second runs the remaining stages.
				if(effect.go()){
					state = NEXT_;
				}
				break;	
			}
			break;
		}
		if(effect != null) effect.setFrame();
		// Clears the key so one press is handed to the tutorial button only once.
		key_ = -32767;
	}
	/**
	 * Weapon reveal effect made of an icon and a light sprite, driven as a stage machine by go()
	 * while visible sprites keep animating through runFrame.
	 */
	public class DutEffect{
		short state;
		MiniSprite armIcon;
		MiniSprite armLight;
		/**
		 * Frame counter for the five-call pause in stage 5.
		 */
		byte cnt = 0;
		public DutEffect(){
			// Both sprites start hidden at (120, 120); their sprite IDs come from element 0 of
			// each info array.
			int info[] = {305 , 120 , 120 , 0 , 0 , 0 , 0};
			MySprite dunt = SpriteRes111.getSpriteRes(info[0]);
			armIcon = new MiniSprite(dunt , info);
			int info1[] = {306 , 120 , 120 , 0 , 0 , 0 , 0};
			MySprite armLight1 = SpriteRes111.getSpriteRes(info1[0]);
			armLight = new MiniSprite(armLight1 , info1);
		}
		/**
		 * Returns true once at the end of stage 3 and then again in every call from stage 7 on.
		 * Between the two script rows, the stage stays at 4, because go() is only called during
		 * effect steps.
		 */
		public boolean go(){
			boolean isFinish = false;
			switch(state){
			case 0:
				armIcon.isVisible = true;
				state++;
				break;
			case 1:
				// Checks the frame index before setFrame wraps it, which is how the end of an
				// action is detected.
				if(armIcon.curFrame >= armIcon.actionData[armIcon.curAction].length){
					armIcon.curFrame = 0;
					armIcon.isVisible = false;
					armLight.isVisible = true;
					state++;
				}
				break;
			case 2:
				if(armLight.curFrame >= armLight.actionData[armLight.curAction].length){
					armLight.curFrame = 0;
					armLight.isVisible = false;
					armIcon.isVisible = true;
					armIcon.setAction(1);
					state++;
				}
				break;
			case 3:
				if(armIcon.curFrame >= armIcon.actionData[armIcon.curAction].length){
					armIcon.setAction(2);
					armLight.curFrame = 0;
					state++;
					isFinish = true;
				}
				break;
			case 4:
				state++;
				break;
			case 5:
				// Holds for five calls before switching the icon to action 3 and showing the light
				// with action 1.
				cnt++;
				if(cnt >= 5){
					cnt = 0;
					armIcon.setAction(3);
					armLight.setAction(1);
					armLight.isVisible = true;
					state++;
				}
				break;
			case 6:
				boolean isOk = false;
				if(armIcon.isVisible){
					if(armIcon.curFrame >= armIcon.actionData[armIcon.curAction].length){
						armIcon.curFrame = 0;
						armIcon.isVisible = false;
						isOk = true;
					}
				}
				boolean isOk1 = false;
				if(armLight.isVisible){
					if(armLight.curFrame >= armLight.actionData[armLight.curAction].length){
						armLight.curFrame = 0;
						armLight.isVisible = false;
						isOk1 = true;
					}
				}
				// Moves on only when both sprites end on the same frame, because the flags are
				// recomputed on each call.
				if(isOk && isOk1){
					state++;
				}
				break;
			case 7:
				isFinish = true;
				break;
			}
			return isFinish;
		}
		
		/**
		 * Advances only visible sprites, every frame, whether or not an effect step is running.
		 */
		public void runFrame(){
			if(armIcon.isVisible){
				armIcon.nextFrame();
			}if(armLight.isVisible){
				armLight.nextFrame();
			}

		}
		/**
		 * Wraps any action that ran past its last frame back to frame 0, after go() has had a
		 * chance to see it.
		 */
		public void setFrame(){
			if(armIcon.curFrame >= armIcon.actionData[armIcon.curAction].length){
				armIcon.curFrame = 0;
			}if(armLight.curFrame >= armLight.actionData[armLight.curAction].length){
				armLight.curFrame = 0;
			}
		}
		public void draw(Graphics g){
			armIcon.draw(g);
			armLight.draw(g);
		}
		public void release(){
			armIcon = null;
			armLight = null;
		}
	}
	
	/**
	 * The clip is widened to 360 + sideBox_H so the bottom bar can be drawn below the 360-high
	 * play area, then restored to 360×360. The top bar is drawn twice the height of the bottom
	 * one.
	 */
	public void draw(Graphics g){
		g.setClip(0 , 0 , 360 , 360 + sideBox_H);
		g.setColor(0);
		g.fillRect(0 , 0 , 360 , sideBox_H << 1);
		
		g.fillRect(0 , 360 , 360 , sideBox_H);
	// Dialogue, the cartoon sprite and the tutorial button draw only while their step is running;
	// the portrait's bottom edge sits on the top of the dialogue box.
	if(state == RUN_ && curDutID == DUT_DIA_){
		diaBox.draw(g);
		if(curHeadImg != null) g.drawImage(curHeadImg, curHeadImgX, diaBox.y - curHeadImg.getHeight() , Graphics.LEFT | Graphics.TOP);
		dia.draw(g);
		}else if(state == RUN_ && curDutID == DUT_CARTOON){
			curSprite.draw(g);
		}else if(state == RUN_ && curDutID == DUT_WAIT_SELECT){
			if(teachBtn != null) teachBtn.draw(g);
		}
	if(effect != null) effect.draw(g);
	g.setClip(0 , 0 , 360 , 360);
	}
}
