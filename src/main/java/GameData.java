/*
 * Holds static settings for a 360 by 360 MIDP canvas: scene, direction, action and sprite-kind
 * codes, shared key flags, and per-level tables. reliveEnemy turns an enemy id into a sprite with
 * hard-coded stats and armour boxes. getStageEnemy supplies the spawn rows, and the first column
 * of each row is one of those ids. SetDisRect writes a map's rectangles and next-screen conditions
 * straight into static fields of Scene, so it works by side effect, not by return value. The
 * remaining lookups map a stage or level number to a table or an id and fall back to null or -1
 * for numbers they don't list.
 */
import javax.microedition.lcdui.Font;

/**
 * Every member is static, so the class is used without an instance and no state belongs to any
 * object.
 */
public class GameData {

	// canvas
	public static final short SCR_W = 360;
	public static final short SCR_H = 360;
	/**
	 * Face 0 and style 0 are the MIDP system face and plain style. Static fields initialise in
	 * text order, so this line must stay above FontH, which reads it.
	 */
	public static Font font = Font.getFont(0, 0, Font.SIZE_SMALL);
	/**
	 * The byte cast keeps heights up to 127 only; a taller font would wrap to a negative value.
	 */
	public static final byte FontH = (byte)font.getHeight();

	// 场景类型
	static final short CTS_LOGO = -1;
	static final short CTS_GAME = 2;
	static final short CTS_PARK = 3;
	static final short CTS_MEUN = 4;
	static final short CTS_DUT = 5;
	static final short CTS_GAMEMENU = 6;
	static final short CTS_OVER = 14;
	static final short CTS_COMPLETE = 15;
	static final short CTS_ENDING = 16;
	static final short CTS_PASSING = 18;
	static final short CTS_EXIT = 20;
	static final short CTS_LAST = 21;
	static final short CTS_LOADING = -10;
    static final short CTS_DEAD = 22;
	
	// 方向定义
	public static final short DRT_LEFT = -16;
	public static final short DRT_RIGHT = 16;
	public static final short DRT_UP = 15;
	public static final short DRT_DOWN = -15;
	public static final short DRT_NO = -1;
	
	// 人物动作
	public static final short ACT_STAND = 0;
	public static final short ACT_WAIT = 1;
	public static final short ACT_MOVE = 2;
	public static final short ACT_JUMPUP = 3;
	public static final short ACT_FALL = 4;
	public static final short ACT_LAND = 5;
	public static final short ACT_ATTACK_0 = 6;// 侍攻
	public static final short ACT_ATTACK_1 = 7;
	public static final short ACT_ATTACK_2 = 8;// 布攻
	public static final short ACT_ATTACK_3 = 9;// 盾攻
	public static final short ACT_BEATK_0 = 10;// 被攻
	public static final short ACT_BEATK_1 = 11;// 被攻
	public static final short ACT_BEATK_2 = 12;// 被攻
	public static final short ACT_SKILL = 13;//技能
	public static final short ACT_DAOREADY = 14;
	public static final short ACT_DAOFALL = 15;
	public static final short ACT_DAOLAND = 16;
	public static final short ACT_ZUIJIU_MOV = 17;
	public static final short ACT_ZUIJIU_STAND = 18;
	public static final short ACT_GUITAR_R = 19;
	public static final short ACT_GUITAR_L = 20;
	public static final short ACT_DRUMS = 21;
	public static final short ACT_STROKEUP = 22;
	public static final short ACT_STROKEDOWN = 23;
	public static final short ACT_SQUAT = 24;
	public static final short ACT_THROW = 25;
	public static final short ACT_DAOUP = 26;
	public static final short ACT_DEAD = 27;
	public static final short ACT_PICKUP = 28;
	
	public static final short ACT_LIGHT = 29;
	
	public static final short ACT_ARM_SKLLL_READY = 30;
	public static final short ACT_ARM_SKILL_ROCK = 31;
	public static final short ACT_ARM_SKILL_FAR = 32;
	public static final short ACT_ARM_SKILL_yun = 33;
	public static final short ACT_STROKEDEAD = 34;
	public static final short ACT_YUN = 35;
	public static final short ACT_SHANGZHANG = 36;
	public static final short ACT_BESKILL = 37;
	public static final short ACT_FAR = 38;
	
	public static final short ACT_BACK = 39;
	// 键盘
	public static boolean KEY_LEFT = false;
	public static boolean KEY_RIGHT = false;
	public static boolean KEY_UP = false;
	public static boolean KEY_LSOFT = false;
	public static boolean KEY_RSOFT = false;
	public static boolean KEY_FIRE = false;
	public static boolean KEY_STAR = false;
	public static final byte ACC_GRA = 12;
	
	
	public static final short[] ENEMY_ID = {
	};

	/**
	 * Each enemy constant is named by its own value and matches a case label in reliveEnemy and
	 * the first column of getStageEnemy rows; ids 40, 41 and 52 to 55 appear in those places only
	 * as literals.
	 */
	public static final short ENEMY_20 = 20;
	public static final short ENEMY_21 = 21;
	public static final short ENEMY_22 = 22;
	public static final short ENEMY_23 = 23;
	
	public static final short ENEMY_30 = 30;
	public static final short ENEMY_31 = 31;
	public static final short ENEMY_33 = 33;
	public static final short ENEMY_34 = 34;
	
	public static final short ENEMY_50 = 50;
	public static final short ENEMY_51 = 51;

	public static final short ENEMY_80 = 80;//虾兵
	

	/**
	 * VISIBLE_ is the value in the sixth column of every getStageEnemy row.
	 */
	public static final byte VISIBLE_ = 1;
	// 对话框
	public static final byte diaBoxPad = 30;

	
	
	public static final byte HOST_ARM_MODULE_NUM = 5;

	/**
	 * NO_ (-1) fills the ninth column of every spawn row and is reliveEnemy's starting enemy code.
	 */
	public static final byte NO_ = -1;

	/**
	 * These are the sprite categories that getSpriteSort derives from an id band.
	 */
	public static final byte HOST = 0;
	public static final byte ENEMY = 1;
	public static final byte BUILD = 2;
	public static final byte JIGUAN = 3;
	public static final byte PROP = 4;

	public static final int GUN = 4; 
	public static final int PAO = 5; 

	// task type

	public static final byte 毙敌数条件 = 0;
	public static final byte 主角坐标 =  1;


	/**
	 * Classifies an id by range: 0 is HOST, below 100 is ENEMY, 100 to 149 is BUILD, 150 to 199 is
	 * JIGUAN, and 200 and up is PROP. Only exactly 0 is HOST, so negative ids land in ENEMY. For
	 * example, 120 fails the below-100 test and passes the below-150 test, which gives BUILD (2).
	 */
	public static final int getSpriteSort(int idName) {
		int ret = -1;

		if (idName == 0) {
			ret = HOST;
		} else if (idName < 100) {
			ret = ENEMY;
		} else if (idName < 150) {
			ret = BUILD;
		} else if (idName < 200) {
			ret = JIGUAN;
		} else if (idName >= 200) {
			ret = PROP;
		}
		return ret;
	}

	/**
	 * Uses the same 200 threshold as the PROP band in getSpriteSort; the two must change together,
	 * or an id could count as a prop here but not there.
	 */
	public static final boolean isPropName(int idName) {
		boolean isP = idName >= 200;
		return isP;
	}

	/**
	 * Passes the bounds 2 and 3 to Tools.GetRandom; whether 3 can be returned depends on that
	 * helper.
	 */
	public static int randomDropProp() {
		return Tools.GetRandom(2, 3);
	}


	// //////////////////////////////////////EFS1复活怪////////////////////////////////////////////<---------------------
	public static Obj reliveEnemy(int id, int x, int y, short reliveBoolean, short leftX, short rightX, int state) {
		// Builds the enemy for id. Each case fills args with health, stroke and attack figures and
		// fills data with one or more armour boxes given as dir, x, y, w, h. It then constructs
		// the sprite from SpriteRes111's resource for that id and applies the leftX and rightX
		// range through setDirect. An id with no case leaves temp null, so the caller receives
		// null.
		int enemy = NO_;
		int data[][] = null; 
		MySprite temp = null;

		switch(id){
		//武僧
		case 20:{
			// Every case keeps the same nine-slot order, so a changed value must stay at its
			// position; the labels in the comments do not place it.
			int[] args = {
				100/*血*/, 50/*震刀血*/, 3/*震刀击打次数*/, 80/*绝招攻击力, 最坏*/,  
				15/*余波X*/, 45/*余波Y*/, 
				//普通血: 50:100:50:3	 
				8/*攻击力*/, 45/*血*/, 2/*速度*/
			};
			data = new int[][] {
					/*ARMOR*/{1/*dir*/, -4/*x*/, -27/*y*/, 38/*w*/, 15/*h*/},/*12*/
			};
			// After the resource and id come x and y, then the 0, 0, 1 shared by every sprite
			// built here; Enemy also takes reliveBoolean last.
			temp = new Enemy(SpriteRes111.getSpriteRes(ENEMY_20), ENEMY_20, x, y, 0, 0, 1, args, data, reliveBoolean);
			temp.setDirect(leftX, rightX);
		}break;
		
		//神焰
		case 21:{
			int[] args = {
				150/*血*/, 0/*震刀血*/, 0/*震刀击打次数*/, 90/*绝招攻击力, 最坏*/,  
				27/*余波X*/, 60/*余波Y*/, 
				//普通血: 50:100:50:3	 
				18/*攻击力*/, 60/*血*/, 5/*速度*/
			};
			data = new int[][] {
					/*ARMOR*/{5/*dir*/, -13/*x*/, -102/*y*/, 77/*w*/, 79/*h*/},/*12*/
			};

			temp = new Enemy(SpriteRes111.getSpriteRes(ENEMY_21), ENEMY_21, x, y, 0, 0, 1, args, data, reliveBoolean);
			temp.setDirect(leftX, rightX);
		}break;
		
		//快刀
		case 22:{
			int[] args = {
				100/*血*/, 0/*震刀血*/, 3/*震刀击打次数*/, 120/*绝招攻击力, 最坏*/,  
				25/*余波X*/, 19/*余波Y*/, 
				//普通血: 50:100:50:3	 
				25/*攻击力*/, 19/*血*/, 3/*速度*/
			};
			data = new int[][] {
					/*ARMOR*/{20/*dir*/, -25/*x*/, -19/*y*/, 50/*w*/, 19/*h*/},/*12*/
			};
			
			temp = new Enemy(SpriteRes111.getSpriteRes(ENEMY_22), ENEMY_22, x, y, 0, 0, 1, args, data, reliveBoolean);
			temp.setDirect(leftX, rightX);
		}break;
		
		//弓兵
		case 30:{
			// A state of 5 gives this archer 50 health and speed 3, while any other state gives 80
			// and 6. state is also appended as a tenth slot, as in cases 40 and 41.
			int[] args = {
				state == 5 ? 50 : 80/*血*/, 50/*震刀血*/, 3/*震刀击打次数*/, 180/*绝招攻击力, 最坏*/,  
				15/*余波X*/, 45/*余波Y*/, 
				//普通血: 50:100:50:3	 
				8/*攻击力*/, 45/*血*/, state == 5 ? 3 : 6/*速度*/, 
				state/*状态*/
			};
			data = new int[][] {
					/*ARMOR*/{4/*dir*/, -4/*x*/, -60/*y*/, 100/*w*/, 60/*h*/},/*12*/
			};
			temp = new Enemy(SpriteRes111.getSpriteRes(ENEMY_30), ENEMY_30, x, y, 0, 0, 1, args, data, reliveBoolean);
			temp.setDirect(leftX, rightX);
		}break;
		
		//镭歪
		case 31:{
			int[] args = {
				80/*血*/, 50/*震刀血*/, 3/*震刀击打次数*/, 100/*绝招攻击力, 最坏*/,  
				20/*余波X*/, -45/*余波Y*/, 
				//普通血: 50:100:50:3	 
				20/*攻击力*/, 40/*血*/, 2/*速度*/
			};
			data = new int[][] {
					/*ARMOR*/{2/*dir*/, -20/*x*/, 0/*y*/, 40/*w*/, 50/*h*/},/*12*/
			};
			temp = new Enemy(SpriteRes111.getSpriteRes(ENEMY_31), ENEMY_31, x, y, 0, 0, 1, args, data, reliveBoolean);
			temp.setDirect(leftX, rightX);
		}break;
		
		//  fade
		case 40:{
			int[] args = {
				150/*血*/, 50/*震刀血*/, 3/*震刀击打次数*/, 180/*绝招攻击力, 最坏*/,  
				10/*余波X*/, 40/*余波Y*/, 
				8/*攻击力*/, 40/*血*/, 2/*速度*/, state
			};
			data = new int[][] {
					/*ARMOR*/{4/*dir*/, 0/*x*/, -50/*y*/, 30/*w*/, 50/*h*/},/*12*/
			};
			// Cases 40 and 41 have no named constant, so the literal id goes to both getSpriteRes
			// and the constructor.
			temp = new Enemy(SpriteRes111.getSpriteRes(40), 40, x, y, 0, 0, 1, args, data, reliveBoolean);
			temp.setDirect(leftX, rightX);
		}break;
		
		// sink
		case 41:{
			int[] args = {
				180/*血*/, 50/*震刀血*/, 3/*震刀击打次数*/, 180/*绝招攻击力, 最坏*/,  
				20/*余波X*/, 30/*余波Y*/, 
				20/*攻击力*/, 30/*血*/, 1/*速度*/, state
			};
			data = new int[][] {
					/*ARMOR*/{4/*dir*/, 0/*x*/, -60/*y*/, 36/*w*/, 60/*h*/},/*12*/
			};
			temp = new Enemy(SpriteRes111.getSpriteRes(41), 41, x, y, 0, 0, 1, args, data, reliveBoolean);
			temp.setDirect(leftX, rightX);
		}break;
		
		//Boss 1
		case 50:{
			int[] args = {
				700, 0/*震刀血*/, 5/*震刀击打次数*/, 200/*绝招攻击力, 最坏*/,  
				15/*余波X*/, 50/*余波Y*/, 
				//普通血: 50:100:50:3	 
				10/*攻击力*/, 60/*血*/, 4/*速度*/
			};
			// This case has three armour boxes instead of one. Monster111, like Monster2 and
			// Monster3 below, receives no reliveBoolean argument.
			data = new int[][] {
					/*ARMOR*/
					{30/*dir*/, 0/*x*/, -50/*y*/, 44/*w*/, 14/*h*/},
					{20/*dir*/, 0/*x*/, -50/*y*/, 80/*w*/, 14/*h*/},
					{80/*dir*/, 0/*x*/, -71/*y*/, 62/*w*/, 71/*h*/},
			};
			temp = new Monster111(SpriteRes111.getSpriteRes(ENEMY_50), ENEMY_50, x, y, 0, 0, 1, args, data);
			temp.setDirect(leftX, rightX);
		}break;
		
		// 陷
		case 51:{
			int[] args = {
				300, 0/*震刀血*/, 10/*震刀击打次数*/, 120/*绝招攻击力, 最坏*/,  
				0/*余波X*/, 0/*余波Y*/, 
				0/*攻击力*/, 0/*血*/, 6/*速度*/
			};
			data = new int[][] {
					/*ARMOR*/{50/*dir*/, -11/*x*/, -71/*y*/, 22/*w*/, 25/*h*/},
			};
			// Attack, second health and both follow-through offsets are 0 for this id; only the
			// first four slots and speed are nonzero.
			temp = new Enemy(SpriteRes111.getSpriteRes(ENEMY_51), ENEMY_51, x, y, 0, 0, 1, args, data, reliveBoolean);
			temp.setDirect(leftX, rightX);
		}break;
		
		// 虾兵
		case 52:{
			int[] args = {
				600/*血*/, 50/*震刀血*/, 5/*震刀击打次数*/, 180/*绝招攻击力, 最坏*/,  
				20/*余波X*/, 45/*余波Y*/, 
				//普通血: 50:100:50:3	 
				15/*攻击力*/, 60/*血*/, 4/*速度*/
			};
			data = new int[][] {
					/*ARMOR*/
					{8/*dir*/, 0/*x*/, -60/*y*/, 50/*w*/, 60/*h*/},
					{12/*dir*/, 0/*x*/, -60/*y*/, 50/*w*/, 60/*h*/},
			};
			// ENEMY_50+2 evaluates to 52, the same as this case's id.
			temp = new Monster2(SpriteRes111.getSpriteRes(ENEMY_50+2), ENEMY_50+2, x, y, 0, 0, 1, args, data);
			temp.setDirect(leftX, rightX);
		}break;
		
		//追兵
		case 53:
		case 54:
		case 55:{
			int[] args = {
				600/*血*/, 50/*震刀血*/, 5/*震刀击打次数*/, 180/*绝招攻击力, 最坏*/,  
				20/*余波X*/, 45/*余波Y*/, 
				//普通血: 50:100:50:3	 
				15/*攻击力*/, 40/*血*/, 8/*速度*/
			};
			data = new int[][] {
					/*ARMOR*/{8/*dir*/, -4/*x*/, -40/*y*/, 24/*w*/, 40/*h*/},
					{10/*dir*/, 20/*x*/, -40/*y*/, 50/*w*/, 40/*h*/},
			};
			// Ids 53, 54 and 55 share the same stats and boxes; only the sprite resource differs,
			// because getSpriteRes and the constructor receive id itself.
			temp = new Monster3(SpriteRes111.getSpriteRes(id), id, x, y, 0, 0, 1, args, data);
			temp.setDirect(leftX, rightX);
		}break;
		
		
		//虾兵
		case 80:{
			int[] args = {
				30/*血*/, 0/*震刀血*/, 0/*震刀击打次数*/, 240/*绝招攻击力, 最坏*/,  
				20/*余波X*/, 20/*余波Y*/, 
				//普通血: 50:100:50:3	 
				20/*攻击力*/, 20/*血*/, 5/*速度*/
			};
			data = new int[][] {
					/*ARMOR*/
					{5/*dir*/, -10/*x*/, -26/*y*/, 20/*w*/, 26/*h*/},
			};
			temp = new Enemy(SpriteRes111.getSpriteRes(ENEMY_80), ENEMY_80, x, y, 0, 0, 1, args, data, reliveBoolean);
			temp.setDirect(leftX, rightX);
		}break;
		
		}

		return temp;
	}
	
	// //////////////////////////////////////EFS3关卡怪////////////////////////////////////////////<---------------------
	public static final int[][] getStageEnemy(int index){


		// Returns the spawn table for a stage index, or null for any index not listed, such as 0,
		// 1 or 9. A row holds the id, x, y, two zeros, VISIBLE_, 1, a direction and NO_; archer
		// rows add a tenth value of 4 or 5. Each call evaluates a fresh array initializer, so a
		// caller may edit the rows without changing later results.
		int[][] stageEnemy = null;

		switch(index){
		case 2:{
			// Several x values are written as sums, such as 450 + 188 = 638 for the first row.
			// Rows are not sorted by x, so the ENEMY_21 at 423 comes after it. Only the ENEMY_80
			// row faces DRT_RIGHT.
			int[][] temp = {
					//武僧1
					{ENEMY_20, 450 + 188,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					//神焰
					{ENEMY_21, 423 ,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					{ENEMY_21, 521 ,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					
					//武僧2
					{ENEMY_20, 500 + 200,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					{ENEMY_20, 500 + 300,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					// 跳跃
					{ENEMY_22, 657 + 500,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					{ENEMY_20, 761 + 500,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					{ENEMY_22, 817 + 500,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					{ENEMY_20, 880 + 500,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					{ENEMY_20, 943 + 500,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					{ENEMY_20, 989 + 500,  451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					{ENEMY_20, 1017 + 500, 451, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					
					// 爬墙
					{ENEMY_80, 200, 380, 0, 0, VISIBLE_ , 1, DRT_RIGHT, NO_},
					
					{ENEMY_21, 1950,  163, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					{ENEMY_21, 2044,  163, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
					
					//压人的石头
					{ENEMY_50, 2560,  240, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},

			};
			stageEnemy = temp;
		}break;
		case 3:{
			// Stage 3 has one ENEMY_51 at x 1280 with y 0.
			int[][] temp = {
					{ENEMY_51, 1280/*障碍*/, 0, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
			};
			stageEnemy = temp;
		}break;
		case 4:{
			// The tenth value, 4 or 5, matches what reliveEnemy's case 30 compares its state
			// parameter against.
			int[][] temp = {
				// 弓兵
				{ENEMY_30, 300, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 350, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 400, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 600, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 620, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 700, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 720 , 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 5},
				
				// 镭歪
				{ENEMY_31, 640 + 400, 180, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				
				{ENEMY_30, 1000, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 1080, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 1090, 225 , 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 5},
				{ENEMY_30, 1140, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 1180 , 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 5},
				
				// 镭歪
				{ENEMY_31, 695 + 580, 180, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				
				{ENEMY_30, 1300, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 1320, 225 , 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 5},
			};
			stageEnemy = temp;
		}break;
		case 5:{
			int[][] temp = {
					{ENEMY_20, 500,  225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
			};
			stageEnemy = temp;
		}break;
		case 6:{
			// The ENEMY_31 at 1450 shares its x with an archer; the two differ only in y, 180
			// against 225.
			int[][] temp = {
				{ENEMY_30, 300, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				
				// 镭歪
				{ENEMY_31, 350, 180, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},

				{ENEMY_30, 700, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 650, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				
				// 镭歪
				{ENEMY_31, 480 + 120, 180, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				
				// 镭歪
				{ENEMY_31, 930 + 120, 180, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				
				{ENEMY_30, 1000, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 1100, 225 , 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 5},
				
				// 镭歪
				{ENEMY_31, 930 + 170, 180, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				
				// 镭歪
				{ENEMY_31, 1450, 180, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{ENEMY_30, 1450, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 5},
				{ENEMY_30, 1500, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 1530, 225, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 5},
				
				// 镭歪
				{ENEMY_31, 1400, 180, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},

			};
			stageEnemy = temp;
		}break;
		case 7:{
			int[][] temp = {
				// 两个弓兵
				{ENEMY_30, 1550, 231, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 5},
				
				{ENEMY_30, 1500, 231, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				{ENEMY_30, 1450, 231, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_, 4},
				
				// 镭歪
				{ENEMY_31, 1400, 180, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				
				{52, 1900 , 231, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
			};
			stageEnemy = temp;
		}break;
		case 8:{
			// The last three rows use ids 53, 54 and 55 with y at 260, 263 and 266, and
			// reliveEnemy handles all three in one shared case.
			int[][] temp = {
				
				// fade 镭歪*2
				{40, 250, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{41, 290, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{40, 350, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{41, 390, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				
				{40, 650, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{41, 670, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{40, 700, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{41, 730, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{40, 750, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				
				{40, 1050, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{41, 1040, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{40, 1150, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{41, 1160, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{40, 1100, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{41, 1120, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				
				
				//近
				{53, 1450, 260, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				//远
				{54, 1430, 260 + 3, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
				{55, 1460, 260 + 6, 0, 0, VISIBLE_ , 1, DRT_LEFT, NO_},
			};
			stageEnemy = temp;
		}break;

		}
		return stageEnemy;
	}

	// //////////////////////////////////////关卡常量////////////////////////////////////////////
	// ////////////////////常量////////////////////////
	// 地图区域
	public static void SetDisRect(int idMap, Scene scene) {
		// disID is reset to 0 before the new lists are assigned. For an idMap with no case,
		// disRects and the next-screen table keep whatever an earlier call set, yet disID is still
		// reset.
		Scene.disID = 0;

		switch (idMap) {
			case 2: {
				// Each row holds four coordinates and a direction code cast to short. For example,
				// the first row spans x 0 to 1800 and y 0 to 522 with DRT_RIGHT (16).
				Scene.disRects = new int[][] { { 0, 0, 1800, 522, (short)(DRT_RIGHT) }/*卡地表*/,
						{ 0, 0, 2800, 522, (short)(DRT_UP) }/*幕后模块*/,
						{ 0, 0, 2800, 522, (short)(DRT_RIGHT) }/*幕后模块*/,
						{ 1758, 4, 2118, 364, (short)(DRT_RIGHT) }/*升降台模块*/,
						{ 1758, 4, 2745, 364, (short)(DRT_RIGHT) }/*升降台模块, 切换场景*/,
						{ 1758, 4, 2900, 364, (short)(DRT_RIGHT) }/*升降台模块*/,
						{ 1758, 4, 3500, 364, (short)(DRT_DOWN) }/*升降台模块*/,
						{ 2709, 4, 5000, 522, (short)(DRT_NO) }/*下一hard*/, };
				
				// Condition rows come in two lengths: five values led by 1, or two values led by
				// 0. Any access past index 1 must check that leading flag, or it runs out of
				// bounds on the short rows.
				Scene.显示下一屏条件 = new int[][] {
						// left right scene_read scene_new
						{ 1, 1600, 0, 1800, 522 },
						{ 1, 1600, 0, 1800, 200 } ,
						{ 1, 1850, 0, 1900, 320 } ,
						// up
						{ 0, 2 } ,
						// up
						{ 0, 1 },
						// up
						{ 1, 2745, 0, 3000, 320 } , 
						{ 1, 2760, 245, 3000, 320 } , 
				};
			}
				break;
			case 3: {
				// Map 3's single row has only four values with no direction, and its next-screen
				// table is null, so code reading either must allow for both cases.
				Scene.disRects = new int[][] { { 0, -200, 320, 1200 } };
				Scene.显示下一屏条件 = null;
			}
				break;
			case 4: {
				// Rows alternate between a -1 entry and a DRT_RIGHT entry over widening x ranges,
				// for example 0 to 400 and then 0 to 800.
				Scene.disRects = new int[][]
				{
					{0, 0, 400, 320, -1} /*天*/,
					{0, 0, 800, 320, (short)(DRT_RIGHT)}/*地表*/,
					{400, 0, 800, 320, -1}/*天*/,
					{400, 0, 1200, 320, (short)(DRT_RIGHT)}/*地表*/,
					{800, 0, 1200, 320, -1}/*天*/,
					{800, 0, 1380, 320, (short)(DRT_RIGHT)}/*地表*/,
					{1000, 0, 1380, 320, -1}/*天*/,
					{1000, 0, 1380, 320, (short)(DRT_RIGHT)}/*地表*/,};
				
				Scene.显示下一屏条件 = new int[][] {
						{ 0, 3} ,
						// left right
						{ 1, 400, 0, 450, 320 } , 
						{ 0, 4} ,
						{ 1, 800, 0, 850, 320 } , 
						{ 0, 6} , 
						{ 1, 1000, 0, 1250, 320 } , 
						{ 0, 3} ,
						{ 1, 1600, 0, 1650, 320 } ,
				};
			}
				break;
			case 5: {
				Scene.disRects = new int[][] { { 0, 0, 2700, 320 }/*地表*/, 
						{ 264, 0, 624, 320 }/*扇形*/, 
						{ 0, 0, 2700, 320 }/*天*/};
				// Map 5's rectangles also lack the fifth value, while its conditions use both row
				// lengths.
				Scene.显示下一屏条件 = new int[][] { { 1, 450, 0, 470, 320 }, { 0, 1 } };
			}
				break;
			case 6: {
				Scene.disRects = new int[][] 
				{
					{ 0, 0, 400, 320, -1 } /*天*/,
					{ 0, 0, 800, 320, (short)(DRT_RIGHT)}/*地表*/,
					{ 400, 0, 800, 320, -1 }/*天*/,
					{ 400, 0, 1200, 320, (short)(DRT_RIGHT)}/*地表*/,
					{ 800, 0, 1200, 320, -1 }/*天*/,
					{ 800, 0, 1600, 320, (short)(DRT_RIGHT)}/*地表*/,
					{ 1200, 0, 1600, 320, -1 }/*天*/,
					{ 1200, 0, 1800, 320, (short)(DRT_RIGHT)}/*地表*/,
					{ 1600, 0, 1800, 320, -1 }/*天*/, 
				};
				Scene.显示下一屏条件 = new int[][] {
						{ 0, 2} ,
						// left right
						{ 1, 400, 0, 450, 320 } , 
						{ 0, 3} ,
						{ 1, 800, 0, 850, 320 } , 
						{ 0, 4} , 
						{ 1, 1200, 0, 1250, 320 } , 
						{ 0, 5} ,
						{ 1, 1600, 0, 1650, 320 } ,
				};
			}
				break;
			case 7: {
				// Map 7's rectangles begin at x 1190, not at 0 as on the other maps.
				Scene.disRects = new int[][] 
				{
					{ 1190, 0, 1550, 320, -1 } /*天*/,
					{ 1190, 0, 2000, 320, (short)(DRT_RIGHT)}/*地表*/,
					{ 1550, 0, 2000, 320, -1 }/*天*/,
				};
				Scene.显示下一屏条件 = new int[][] {
						{ 0, 4} ,
						// left right
						{ 1, 1550, 0, 1650, 320 } , 
				};
			}
			break;
			case 8: {
				Scene.disRects = new int[][] { 
					{ 0, 0, 400, 320, -1 } /*天*/,
					{ 0, 0, 800, 320, (short)(DRT_RIGHT)}/*地表*/,
					{ 400, 0, 800, 320, -1 }/*天*/,
					{ 400, 0, 1200, 320, (short)(DRT_RIGHT)}/*地表*/,
					{ 800, 0, 1200, 320, -1 }/*天*/,
					{ 800, 0, 1800, 320, (short)(DRT_RIGHT)}/*地表*/,
					{ 1200, 0, 1800, 320, -1 }/*天*/, };
				
				Scene.显示下一屏条件 = new int[][] {
						{ 0, 4} ,
						// left right
						{ 1, 400, 0, 450, 320 },
						{ 0, 10} ,
						{ 1, 800, 0, 850, 320 } , 
						{ 0, 12} , 
						{ 1, 1200, 0, 1250, 320 } , 
						{ 0, 3} ,
						{ 1, 1600, 0, 1650, 320 } ,
				};
			}
			break;
		}
	}

	// //////////////////////////////////////过场碰撞///////////////////////////////////////
	// 定义碰撞区域
	public static int[][] setDutCollData(int idStage) {
		// Returns new collision rectangles for stages 2 and 3, each with four coordinates and a
		// trailing value, and null for any other stage.
		int[][] disRects = null;
		switch (idStage) {
			case 2: {
				disRects = new int[][] { { 2890, 400, 3000, 457, 0 } /*暂时人物检测碰撞*/ };
			}
				break;
			case 3: {
				disRects = new int[][] { { 0, 0, 320, 320, 3 } /*暂时人物检测碰撞*/ };
			}
				break;
		}
		return disRects;
	}

	// //////////////////////////////////////教学///////////////////////////////////////
	// TEACH ID
	public static int getTeachID(int idLevel) {
		// Maps level 2 to teach id 1 and level 5 to 0; every other level yields -1, so 0 is a
		// valid id and only -1 means none.
		int teachId = -1;
		switch (idLevel) {
			case 2: {
				teachId = 1;
			}
				break;
			case 5: {
				teachId = 0;
			}
				break;
		}
		return teachId;
	}
	
	// //////////////////////////////////////主线任务///////////////////////////////////////
	public static int[][] getTask(int idLevel) {
		int[][] mainTask = null;

		switch (idLevel) {
		default:
			break;
		}
		return mainTask;
	}
}
