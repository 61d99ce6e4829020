/*
 * Runs the per-tick behaviour of many small game objects (pickups, projectiles, hazards and hit
 * effects), each chosen by its numeric name id in the class's switch statements. The constructor
 * reads the starting action from param[6] and sets speed, attack and a box list for each id. Each
 * call to go works out a velocity from the current state, then calls FrameRun to step the
 * animation and changePos to move and refresh the collision box. Hit and canUse test that box
 * against a sprite and may change state, bump counters in GameCanvas or queue new Props into
 * GameCanvas.prop1_V. Objects end by setting isDead and hiding; the 200 object instead resets
 * itself through init.
 */
import javax.microedition.lcdui.Graphics;

public class Prop extends JiGuan{

	/*
		200 小骨灰接口 
		202 医疗包接口
		203 法师包接口
		 
		
		210 飞斧磁场 
		211 飞斧小怪形象 
		212 骷髅小怪扔东西
		213 嗖嗖、
		 
		215 蝙蝠抓下、
		216 金币、 
		
		310 蝙蝠随机炸窝孢子、
	*/
	
	public short addHp;
	
	/**
	 * Slot codes for the 202 and 203 pickups; each slot holds one of the ADD_ constants below, set
	 * in the constructor.
	 */
	public short[] add;
	public static final byte ADD_HP_ID = 0;
	public static final byte ADD_MP_ID = 1;
	public static final byte ADD_MAX = -1;
	public static final byte ADD_NO = -2;
	
	/**
	 * Blink counter for the 206 and 209 hazards; starting at -1, it passes 8 after ten visibility
	 * toggles.
	 */
	public short deadTime = -1;
	
	/**
	 * Set per id in the constructor: -1 for most ids, 12 or 14 for a few.
	 */
	public short curHitAction;
	/**
	 * Sprite the 200 object follows; set by setSprite and cleared by init.
	 */
	private MySprite sprite;
	/**
	 * Per-object tick counter shared by every branch; each branch either resets it or relies on it
	 * counting up from 0 since construction.
	 */
	public short cnt;
	
	
	/**
	 * Collision boxes as {offsetX, offsetY, width, height}, measured from the object's x,y. The
	 * constructor picks an outer index for each id (not equal to the id), and setCurCollRect turns
	 * one inner box into world edges.
	 */
	public static int[][][] totalCollRect = {
		{
			{-17,-53,47,42},//Coll			200
			{-12,-58,38,28},//AtkColl 战斗攻击时扩展部分 _AtkColl1
		},
		{
			{-3,-14,6,14},//Coll			201
		},
		{
			{-11,-24,22,22},//			202,203
		},
		{
			{-14,-38,33,38},//			205
		},
		{
			{-10,-17,20,24},			//206
		},
		{
			{-15,-30,30,30},			//209
		},
		{
			{-10,-57,20,57},
		},
		{
			{-5,-45,25,45},				//210
		},
		{
			{-5,-6,10,6},			//211
		},
		{
			{-10,-6,30,6},		//211
		},
		{
			{-5,-10,10,10},			//212
		},
		{
			{10,-20,35,20},			//213
		},
		{
			{-10,-20,30,20},			//214
			{-10,-26,20,26},
		},
		{
			{-18,-40,36,40},			//310					 
		},
		{
			{-10,-20,20,20},			//216
		},	
		};
	/**
	 * Box list chosen for this id. Index 0 is the body box; index 1, where present, is the attack
	 * box for 200 or the action 2 box for 214.
	 */
	public int[][] collRect;
	
	/**
	 * param goes to the parent constructor, and entry 6 is read here. Ids without a case get no
	 * setup here.
	 */
	public Prop(SpriteRes res,int[] param){
		super(res,param);
		
		// param[6] is the starting action; spawned Props pass their action in this slot, for
		// example 4 for the 216 pickup flash.
		this.curAction = (short)param[6];
		
		switch(name){
		case 200:

			// Sets the facing (16) before the box is computed, because setCurCollRect places the
			// box according to drtX.
			setDirect((short)16,(short)-1);
			
			collRect = totalCollRect[0];
			
		    setCurCollRect(collRect[0]);
		    
		    // Spawn point kept so init can put the 200 object back after it has been hidden for
		    // 400 ticks.
		    initX = this.x;
		    initY = this.y;
			
			
			break;
		case 201:
			
			
			
			collRect = totalCollRect[1];
			
			// 201 gets no box here; changePos sets it once the object starts moving.
			this.curAtk = 15;			
			this.spd = 9;
	
			this.curHitAction = -1;
			break;
			
		case 202:
			
			add = new short[]{ADD_MAX,ADD_NO,ADD_NO};
			
			setDirect((short)16,(short)-1);
			
			collRect = totalCollRect[2];
			
			setCurCollRect(collRect[0]);
			
			break;
		case 203:
			
			add = new short[]{ADD_HP_ID,ADD_NO,ADD_NO};
			
			setDirect((short)16,(short)-1);
			
			collRect = totalCollRect[2];
			
			setCurCollRect(collRect[0]);
			
			break;
			
		case 205:
			
			setDirect((short)16,(short)-1);
			
			collRect = totalCollRect[3];
			
			setCurCollRect(collRect[0]);			

			this.curAtk = 15;
			this.curHitAction = 12;
			
			break;
		
		case 206:
			
			setDirect((short)16,(short)-1);
			
			collRect = totalCollRect[4];
			
			setCurCollRect(collRect[0]);
			
			curAtk = 40;
			
			this.curHitAction = -1;
			
			break;
			
			
			
		case 209:
			
			setDirect((short)16,(short)-1);
			
			collRect = totalCollRect[5];
			
			setCurCollRect(collRect[0]);
			
			curAtk = 100;
					
			this.curHitAction = -1;
			
			setAction(1);
			
			spd = 1;
			
			break;
			
		case 210://磁场
			
			curAtk = 25;
					
			this.curHitAction = -1;
			
			collRect = totalCollRect[7];
			
			break;
			
		case 211:
			
			// 211 has two variants keyed on the starting action. Action 0 flies at 9; action 1
			// starts at 6, and go raises it to 20 on its third tick.
			if(this.curAction == 0){//飞
				
				spd = 9;
				
				curAtk = 15;
				
				this.curHitAction = -1;
				
				collRect = totalCollRect[8];
			}else if(this.curAction == 1){//砸				
				
				spd = 6;
				
				curAtk = 30;
				
				this.curHitAction = 14;
				
				collRect = totalCollRect[9];
				
			}
			
			break;
		case 212:
						
			if(this.curAction == 1){
				
				spd = 10;
				
				curAtk = 20;
				
				this.curHitAction = -1;
				
				collRect = totalCollRect[10];
			}
				
			break;
		case 213:
			
			
			spd = 12;
			curAtk = 30;
			
			this.curHitAction = -1;
			
			collRect = totalCollRect[11];
			
			break;
		case 214://扔蝙蝠
			
			
			
			spd = 8;
			curAtk = 20;
			
			
			// Actions 0 and 2 differ here only in curHitAction; changePos also picks box 0 or 1 by
			// the same action.
			if(this.curAction == 0){
				
				this.curHitAction = 14;
				
			}else if(this.curAction == 2){
				
				this.curHitAction = -1;
			}
				
			collRect = totalCollRect[12];
			
			break;
			
		case 215://蝙蝠
			
			
			spd = 0;
			
			break;			
			
		case 216://金币
			
			// Action 4 is the flash spawned when a coin is taken; it gets no box, so Hit returns
			// false for it.
			if(this.curAction != 4){
				
				collRect = totalCollRect[14];				
				setCurCollRect(collRect[0]);
			}
			
			break;
			
		case 310:
			
			// Only action 2 gets a damaging box; actions 0 and 1 just play out and expire in go.
			if(this.curAction == 2){
				
				curAtk = 50;
				this.curHitAction = 14;
				
				collRect = totalCollRect[13];
				setCurCollRect(collRect[0]);
				
			}
			
			break;
		}
		
		
	}
	
	/**
	 * Attaches the 200 object to a sprite. It copies the sprite's position and facing, and sets
	 * the speed used later when the object flies off in action 3.
	 */
	public void setSprite(MySprite sprite){
		
		switch(name){
			
		case 200:
			
			this.sprite = sprite;
			setDirect(this.sprite.drtX,(short)-1);
			
			this.x = sprite.x;
			this.y = sprite.y;
			
			this.spd = 30;
			
			break;
			
		}
		
	}
	
	
	
	/**
	 * Restores the 200 object to its idle action 0 at the spawn point; go calls this after 400
	 * hidden ticks.
	 */
	public void init(){
		
		switch(this.name){
		
		case 200:
		
			this.x = this.initX;
			this.y = this.initY;
			
			this.isVisible = true;
			
			sprite = null;
			
			setDirect((short)16,(short)-1);
			
			// The box is recomputed after the facing is reset, so it sits back at the spawn point
			// on the right-facing side.
			setCurCollRect(collRect[0]);
			
			setAction(0);
			
			break;
		}
		
	}
	
	int initX;
	int initY;
	
	/**
	 * Advances one tick: fills vx and vy from the id and state, then runs FrameRun and changePos
	 * with them. Only 206 returns an object, when it turns into 207; every other path returns
	 * null, and a hidden 200 returns early without animating or moving.
	 */
	public Obj go(Scene scene,ArmInfo playerArmInfo){		
		//判断这个物品的状态
		int vx = 0;
		int vy = 0;		
		switch(this.name){			
		case 200:
			
			if(!this.isVisible){
				
				// Counts hidden ticks; at 400 the counter is zeroed and init brings the object
				// back, so a respawn takes 400 calls of go.
				cnt++;
				if(cnt >= 400)
				{
					cnt = 0;
					init();
				}
				return null;
				
			}
			
			/*2 跟在人物后面
			3 独立 飞
			4 发光
			*/
			
			switch(curAction){
			// Action 1 is the waiting state reached after action 0 loops three times; only then
			// can canUse report a pickup.
			case 1: break;
			case 2: 
				
				this.x = this.sprite.x;
				this.y = this.sprite.y;
				
				break;
			// Flies at spd (30 from setSprite) each tick in the facing direction, and hides once x
			// + Scene.x leaves -50..410. Hiding skips both the move and the box refresh.
			case 3: 
				
				//飞出屏幕范围后原地消失
				if(this.x + Scene.x > 410){
					
					isVisible = false;
					break;
				}else if(	this.x + Scene.x < -50){
					
					isVisible = false;
					break;
				}
				
				if(this.drtX == -16){
					
					this.x = this.x - this.spd;
					
				}else if(this.drtX == 16){
					
					this.x = this.x + this.spd;
					
				}

				// The attack box (index 1) is what Hit tests against other sprites while in action
				// 3.
				setCurCollRect(collRect[1]);
				
				break;
			// Action 4 is set by setHit and tracks the sprite. It goes to 5 when the sprite is in
			// action 3, stays while the sprite is in action 14, and otherwise hides and goes to 6.
			case 4: 
				this.x = this.sprite.x;
				this.y = this.sprite.y;
				
				setDirect(this.sprite.drtX,(short)-1);
				
				if(this.sprite.curAction == 3){//结束
					
					setAction(5);
					
				}else if(this.sprite.curAction == 14){//飞行中
					
				}else{
					
					isVisible = false;
					
					setAction(6);
				}
				
				break;
			// Action 5 returns to 4 when the sprite switches to 14, stays while the sprite is in
			// 3, and hides for any other sprite action.
			case 5: 
				
				this.x = this.sprite.x;
				this.y = this.sprite.y;
				
				setDirect(this.sprite.drtX,(short)-1);					
				
				//发动，不飞
				if(this.sprite.curAction == 14 || this.sprite.curAction == 3){
					
					if(this.sprite.curAction == 14){
						
						setAction(4);//飞中
					}
					
					
					
				}else{
					
					isVisible = false;
				}
				
			
				break;
			
			}
			
			break;
			
		case 201:
			
			// 201 states: 0 is falling, 1 is landed (after changePos finds a line crossing), 2 is
			// fading. States 1 and 2 each last 10 ticks.
			switch(this.state){
			case 0:

				// Speed grows by 2 each tick, and vertical speed is three times it. Starting from
				// 9, the steps are (11, 33), then (13, 39), and so on.
				this.spd = this.spd + 2;
				
				if(this.drtX == -16){
						
					vx = vx - this.spd;
					
					vy = vy + this.spd*3;//先慢后快，总时间加快
					
				}else if(this.drtX == 16){
						
						
					vx = vx + this.spd;
					
					vy = vy + this.spd*3;
					
				}
				
				break;
			case 1: 
				
				cnt++;
				
				if(cnt >= 10){
					
					cnt = 0;					
					
					this.setAction(2);
					
					this.state = 2;
				}		
				
				break;
				
			case 2: 
				
				cnt++;
				if(cnt >= 10){
					
					cnt = 0;
					isVisible = false;
					this.isDead = true;
				}
				
				break;	
			}
			
			break;
			
			
		case 206:
			
			switch(this.state){
			case 0: 
				
				break;
			// State 1 is entered from Hit. Every third tick it toggles visibility and bumps
			// deadTime, so after ten toggles (about 30 ticks) it hides for good and moves to state
			// 2.
			case 1: 
				
				cnt++;
				
				if(cnt > 2){//闪烁

					cnt = 0;
					
					this.isVisible = !this.isVisible;										
					
					this.deadTime++;//摧毁	
					if(this.deadTime > 8){
						
						this.isVisible = false;
						
						state = 2;
					}
				}
				break;
			// State 2 builds a 207 at the same spot with start action 0, marks this one dead and
			// hands the 207 to the caller as go's return value.
			case 2: {
				
				//消失后生成207
				int id = 207;
				int[] data = new int[]{
						id,
						this.x,
						this.y,
						0,
						0,
						1,
						0};
				
				Prop prop = new Prop(SpriteRes111.getSpriteRes(id), data);
				
				this.isDead = true;
				
				return prop;
			}
			
			}
			
			break;
			
		case 209:
			
			switch(this.state){
			case 0: 
				
				// Falls at spd, which is 1, until changePos finds scene contact or Hit finds the
				// sprite.
				vy = this.spd;
				
				break;
			case 1:       
				
				// When y + Scene.y + 100 exceeds 360 it dies at once; otherwise it blinks like 206
				// before dying.
				if(this.y + Scene.y + 100 > 360){
					isVisible = false;
					this.isDead = true;
				}else{

					cnt++;
					
					if(cnt > 2){//闪烁

						cnt = 0;
						this.isVisible = !this.isVisible;										
						
						//摧毁	
						this.deadTime++;
						if(this.deadTime > 8){
							
							this.isVisible = false;
							this.isDead = true;
							
							this.state = 2;
						}
					}
					
				}
				
				
				break;
				
			}
			
			break;
			
		case 210:
			
			// 210 is timed purely on cnt, which is never reset: box on at tick 14, action 1 at 25,
			// box off at 29, dead at 46. The exact == checks depend on cnt rising by one per call.
			cnt++;
			
			if(this.state == 0){
				
				if(this.cnt == 14){
					setCurCollRect(collRect[0]);
				}
				
				if(this.cnt >= 25){
					
					this.state = 1;					
					setAction(1);
				}
				
			}else if(this.state == 1){
				
				if(this.cnt == 29){
					setCurCollRect(null);
				}
				
				
				if(this.cnt >= 46){
					
					this.isDead = true;		
					this.isVisible = false;
				}
				
			}
			break;
			
		case 211:
			
			if(this.curAction == 0){
			
				if(this.state == 0){
					
					if(this.drtX == -16){						
						vx = vx - this.spd;						
					}else if(this.drtX == 16){
						
						vx = vx + this.spd;	
					}
					
					// Leaving the -50..410 screen band moves it to state 1, and the next call
					// marks it dead.
					if(this.x + Scene.x < -50 || this.x + Scene.x > 410){//超出屏幕
						
						state = 1;
					}
					
					
				}else if(this.state == 1){
					
					this.isDead = true;					
					this.isVisible = false;
				}
			}else if(this.curAction == 1){
				
				if(this.state == 0){
					
					cnt++;
					if(this.cnt == 3){
						
						this.spd = 20;						
					}					

					if(this.drtX == -16){						
						vx = vx - this.spd;						
					}else if(this.drtX == 16){
						
						vx = vx + this.spd;	
					}
					
					if(this.x + Scene.x < -50 || this.x + Scene.x > 410){//超出屏幕
						
						state = 1;
					}
					
					
				}else if(this.state == 1){
					
					this.isDead = true;					
					this.isVisible = false;
				}
				
			}
			
			break;
			
		case 212:
			
			if(this.curAction == 0){
				
				// Action 0 is a short effect that lives 12 ticks and never moves, since changePos
				// moves only action 1.
				cnt++;
				if(cnt >= 12){
					
					this.isDead = true;
					this.isVisible = false;
				}
				
				
			}else if(this.curAction == 1){
				
				
				if(this.state == 0){
					
					if(this.drtX == -16){
						
						vx = vx - 1;
						
					}else if(this.drtX == 16){
						
						vx = vx + 1;
						
					}
					
					// Action 1 drifts 1 pixel sideways and falls spd (10) per tick until y passes
					// 370, then dies on the next call.
					vy += this.spd;
					
					if(this.y > 370){//落地
						this.state = 1;
					}
					
				}else if(this.state == 1){
					
					this.isDead = true;
					this.isVisible = false;
					
				}
				
			}
			
			break;
			
		case 213:
			
			// State 0 flies until it is off-screen. Hit moves it to state 1, which holds for 3
			// ticks before state 2 ends it.
			if(this.state == 0){
				
				if(this.drtX == -16){
						
						
					vx = vx - this.spd;					
					
				}else if(this.drtX == 16){					
						
					vx = vx + this.spd;
				}
				
				if(this.x + Scene.x < -50 || this.x + Scene.x > 410){
					
					state = 2;						
					
				}
				
			}else if(this.state == 1){
				
				cnt++;
				if(cnt >= 3){
					
					this.state = 2;
				}		
				
			}else if(this.state == 2){
				
				this.isDead = true;
				this.isVisible = false;
				
			}
			
			break;
		
		case 214://蝙蝠
			
			if(this.state == 0){
				
				if(this.drtX == -16){
					
					vx = vx - this.spd;							
					
				}else if(this.drtX == 16){
					
					vx = vx + this.spd;
				}
				
				if(this.x + Scene.x < -50 || this.x + Scene.x > 410){	
					
					this.state = 2;						
				}
				
				
			}else if(this.state == 1){
				
				// After a Hit, action 1 waits 4 ticks and action 3 waits 5 ticks before state 2.
				cnt++;
				
				if(this.curAction == 1){
					
					if(this.cnt >= 4){
					
						this.state = 2;
					}
				}else if(this.curAction == 3){
					
					if(this.cnt >= 5){
						
						this.state = 2;
					}
				}
				
				
				
			}else if(this.state == 2){
				
				this.isDead = true;
				this.isVisible = false;
				
				// State 2 clears Monster3.youFarAtk. For actions 2 and 3 it uses the static time
				// counter shared by all Props, so the flag clears on every second such pass: the
				// first pass leaves time at 1, the second resets it to 0 and clears the flag.
				if(this.curAction == 3 || this.curAction == 2){
					time++;
					if(time == 2){
						time = 0;
						Monster3.youFarAtk = false;
					}
				}else{
					
					if(this.curAction == 1 || this.curAction == 0){
						
						Monster3.youFarAtk = false;
						
					}
					
				}
									
				
			}
			
			break;
			
		case 215:
			
			if(this.curAction == 3){
				
				if(this.state == 0){
					
					// Accelerating fall: vy takes the current spd, then spd grows by 3. From the
					// constructor's spd of 0 this gives steps 0, 3, 6, 9 and so on.
					vy = vy + this.spd;		
					
					this.spd = this.spd + 3;
					
					if(this.y + vy > 245){
						
						// Subtracting vy in advance makes the move in changePos land y exactly on
						// 245, the same height given to the spawned 310.
						this.y = 245 - vy;
						
						this.state = 1;
						
						// Spawns a 310 in action 2, the damaging variant, facing the same way, and
						// queues it in GameCanvas.prop1_V.
						Prop prop = new Prop(SpriteRes111.getSpriteRes(310),new int[]{
								310,
								this.x,
								245,
								0,    
								0,
								1,    
								2});
						
						prop.setDirect(this.drtX,(short)-1);
						
						GameCanvas.prop1_V.addElement(prop);
						
					}					
					
				}else if(this.state == 1){
					
					this.isDead = true;					
					this.isVisible = false;
				}	
				
			}
			
			break;
			
		case 216://金币
			
			if(this.state == 0){
			
				// In state 0 only the action 4 flash does anything, and it lasts 8 ticks. Taken
				// coins arrive in state 1 from Hit.
				if(this.curAction == 4){
					
					cnt++;
					
					if(cnt >= 8){
						
						this.isDead = true;
						
						this.isVisible = false;
					}
					
				}
				
			}else if(this.state == 1){
				
				
				
				// Slides x by spd (±4 from Hit) directly for 4 ticks; 216 has no changePos branch,
				// so vx would not move it.
				x += this.spd;
				
				cnt++;
				if(cnt >= 4)
				{
					state = 2;
				}
				
			}else if(this.state == 2){
				
				this.isDead = true;
				
				this.isVisible = false;
			}
			
			break;
			
	
			
		case 310://会炸
			
			cnt++;			
			
			// Action 2 refreshes its box each tick. Lifetimes are 6 ticks for action 0 and 7 for
			// actions 1 and 2, while Hit only damages while cnt is at most 5.
			if(this.curAction == 2){
				
				setCurCollRect(collRect[0]);
			}
			
			if((this.curAction == 0 && cnt >= 6) || 
				(this.curAction == 1 && cnt >= 7) ||
				(this.curAction == 2 && cnt >= 7)){
				
				this.isDead = true;
				
				this.isVisible = false;
			}
			
			break;
			
		case 311://自杀飞
			
			cnt++;			
		
			// 311 is spawned by 214 in action 1 and removed after 7 ticks.
			if((this.curAction == 1 && cnt >= 7)){
				
				this.isDead = true;
				
				this.isVisible = false;
			}
			
			break;
			
		}
		// Animation steps before the move, so frame-end transitions in FrameRun are in place
		// before changePos and the next Hit.
		this.FrameRun();			
		this.changePos(scene,vx,vy);		
		return null;
	}

	/**
	 * Counter shared by all Props; used only by the 214 state 2 branch in go.
	 */
	static int time;
		
	/**
	 * Saves the old position first; 201 uses preX/preY with the new x,y as the segment it tests
	 * against lines.
	 */
	public void move(int xx,int yy){//在改变box前改变x，y
    	
    	this.preX = this.x;
    	this.preY = this.y;
    	
    	this.x += xx;
    	this.y += yy;
    }
    
    //移动并做碰撞检测
    public void changePos(Scene scene,int xx,int yy){
    	
    	// Applies the velocity from go for the ids that move this way and refreshes their box
    	// after the move. Ids without a branch here ignore vx and vy.
    	switch(name){
			
		case 201:
			
			switch(this.state){
			
			
			
			case 0:
				
				this.move(xx,yy);
				
				LayerManager layer = scene.lManager;
				
				int[][] lineColides = layer.lineColides;
				
				int[] lineCur = {this.preX,this.preY,this.x,this.y};
				
				for(int i  = 0 ; i < lineColides.length ; i++) {
					
					// Skips line entries whose x range [entry 0, entry 1] does not contain the new
					// x, before running the segment test.
					if(this.x > lineColides[i][1] || this.x < lineColides[i][0]){//这个范围不用扫下来
						continue;
					}					
					
					int[] point = Tools.CollLineSeg(lineCur, lineColides[i][0],lineColides[i][1], lineColides[i][2]);
					
					if(point != null){
						
						// Snaps to the crossing point, switches to the landed action and state 1,
						// and stops at the first line hit.
						this.setPosition(point[0], point[1]);
						
						setAction(1);
						
						this.setState((short)1);
						
						break;
					}					
					
				}				
				
				this.setCurCollRect(collRect[0]);
				
				break;
				
			case 1: break;
				
			case 2: break;
				
			}
			
			break;
			
		case 209:
			
			switch(this.state){
			
			case 0:
								
				this.move(xx,yy);
				
				this.setCurCollRect(collRect[0]);
				
				// A non-null result from scene.collRect for the fresh box moves it to state 1,
				// ending the fall.
				Obj obj = scene.collRect(this.curCollRect);
				if(obj != null){
					
					state = 1;
				}
				
				break;
			case 1: break;	
			}
			
			
			break;
			
		case 211://飞狂奔
			
			
			this.move(xx,yy);
			
			setCurCollRect(collRect[0]);
			
			break;
			
			
		case 212:
			
			if(this.curAction == 1){
				
				this.move(xx,yy);
				
				setCurCollRect(collRect[0]);
			}
			
			break;
			
		case 213:

			
			this.move(xx,yy);
			
			setCurCollRect(collRect[0]);
			
			break;
			
		case 214://扔蝙蝠
			
			this.move(xx,yy);
			
			if(this.curAction == 0){
				
				setCurCollRect(collRect[0]);
				
			}else if(this.curAction == 2){
				
				setCurCollRect(collRect[1]);
			}
			
			break;
			
		case 215://蝙蝠
			
			if(this.curAction == 3){
				
				this.move(xx,yy);
				
				
			}
			break;		
		}
    	
    }
	
		
	/**
	 * Steps the animation with nextFrame, then applies per-id transitions that fire when curFrame
	 * runs past the action's frame list, and finally wraps curFrame to 0. The per-id checks must
	 * come before the wrap, or they would never see the end of an animation.
	 */
	public Obj FrameRun(){
		
		nextFrame();//父类中帧的处理
		
		switch(name){
		case 200:
			switch(curAction){
			case 0:
				
				// Each full loop of action 0 bumps cnt; after 3 loops the object moves to action
				// 1, where it can be picked up.
				if(curFrame >= actionData[curAction].length){
										
					curFrame = 0;
					
					cnt++;					
					
					if(cnt >= 3){//飞动间隔					
						
						this.setAction(1);
					}
				}
				
				break;
				
			case 2:

				// When the attach animation ends, it switches to the attack box and to action 3,
				// the fly-off handled in go.
				if(curFrame >= actionData[curAction].length){
					setCurCollRect(collRect[1]);
					
					this.setAction(3);
				}
	
				break;
				
			}
			
			break;
			
		case 201:
			
			switch(this.state){
			case 0: break;			
			case 1: break;
				
			case 2:
				
				break;
				
			}
			
			break;
			
			
		case 209:
			
			switch(this.state){
			case 0: 
				
				break;
				
			case 1: break;
			}
			break;
			
			
		case 215:
			
			// 215 plays action 0 once, waits 30 ticks in action 1, then dies when action 2's
			// frames run out.
			if(this.curAction == 0){
				
				
				if(curFrame >= actionData[curAction].length){
					
					setAction(1);
				}
				
			}else if(this.curAction == 1){
				
				cnt++;
				
				if(cnt >= 30){
					
					setAction(2);
				}
				
			}else if(this.curAction == 2){
				
				if(curFrame >= actionData[curAction].length){
					
					this.isDead = true;					
					this.isVisible = false;
				}
				
			}
			
			break;
		}
		
		if(curFrame >= actionData[curAction].length){
			
			curFrame = 0;
		}
		
		return null;
	}
	
	/**
	 * Reports whether the sprite may pick this up: 200 only in action 1, and 202 and 203 whenever
	 * the boxes overlap. beUse carries out the pickup.
	 */
	public boolean canUse(MySprite sprite){//人碰
		
		switch(this.name){
		case 200:
			
			if(this.curAction == 1){//是否可被吸
				
				if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
					
					return true;
					
				}
			}
			
			break;
			
		case 202:
				
				if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
					
					return true;
				}
				
			break;

			
		case 203:
			
			if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
				
				return true;
				
			}
			
			break;
		}	
		
		
		return false;
	}
	
	/**
	 * Tests this object against a sprite and returns true on a hit, often changing state or
	 * spawning follow-up Props as a side effect. Most ids return false while the sprite is
	 * invincible or while no box is set.
	 */
	public boolean Hit(MySprite sprite){
		
		//敌方
		
		switch(this.name){
		
		case 200:
						
			if(isVisible){
				
				if(this.curAction == 3){
					
					if(sprite.name == 0)
						return false;
					
					if(Tools.collRect(this.curCollRect, sprite.getCollRect())){

						return true;
						
					}
				}
				
			}
			
			break;
			
			
		case 201:
			
			// isAtkHit makes 201 hit at most once.
			if(this.isAtkHit){
				
				return false;
			}
			
			// Active while falling, or in state 1 while cnt is still 0, and only against the
			// sprite whose name is 0.
			if(this.state == 0 || (this.state == 1 && this.cnt < 1)){//飞行
				
				if(sprite.name == 0){
					
					// Tests the last step's segment against three edges of the sprite's hit area.
					// First a vertical line at sprite.x spanning beAtkH, then horizontal lines at
					// its top and at its feet, each spanning sprite.x ± beAtkW.
					int[] line = {this.preX,this.preY,this.x,this.y};
										
					int[] point = Tools.CollLineSegEx(line,sprite.y,sprite.y-sprite.beAtkH,sprite.x);
					if(point != null){
						
						isAtkHit = true;						
						
						return true;
					}

					point = Tools.CollLineSeg(line,sprite.x-sprite.beAtkW,sprite.x+sprite.beAtkW,sprite.y-sprite.beAtkH);
					if(point != null){
						
						isAtkHit = true;						
						
						return true;
					}
					
					point = Tools.CollLineSeg(line,sprite.x-sprite.beAtkW,sprite.x+sprite.beAtkW,sprite.y);
					if(point != null){
						
						isAtkHit = true;
						
						return true;
					}
				}
				
			}
			
			
			break;
			
		case 205:
			
			if(sprite.isInvincible())//角色
				return false;			
			
			if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
				
				return true;
				
			}
			
			break;
			
		case 206://毒区
			
			if(sprite.isInvincible())//角色
				return false;
			
			// Only the first touch counts; state 1 starts the blink countdown in go.
			if(this.state == 0){
				if(Tools.collRect(this.curCollRect, sprite.getCollRect())){

					state = 1;
					return true;						
				}
			}
			
			
			
			break;			
			
		case 209:
			
			if(this.state == 0){
				
				if(sprite.isInvincible())//角色
					return false;
				
				if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
					
					state = 1;
					
					setAction(2);
					
					return true;					
				}
			}
			
			break;
		case 210:
			
			if(this.curCollRect == null)
				return false;
			
			if(Tools.collRect(this.curCollRect, sprite.getCollRect())){

				return true;
			}
			
			break;
		
		case 211:
			
			if(this.state == 0){
				
				if(sprite.isInvincible())//角色
					return false;
				
				if(this.curCollRect == null)
					return false;
				
				if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
					
					if(this.curAction == 0){
						this.state = 1;//被攻击到了
					}else if(this.curAction == 1){
						this.state = 1;
						
						// Action 1 also spawns a 310 at the sprite's x and 5 below this y, with
						// its action from Tools.GetRandom(0, 1). The new object faces opposite to
						// this one; both data arrays are identical, and the facing is set
						// afterwards.
						int[] data = null;
						
						int id = 310;
						
						Prop prop = null;
						if(this.drtX == -16){
				  			
				  			data = new int[]{
				  					id,
				  					sprite.x,
				  					this.y+5,
				  					0,
				  					0,
				  					1,  
				  					Tools.GetRandom(0, 1)};				  			
				  		}else if(this.drtX == 16){
				  			
				  			data = new int[]{
				  					id,
				  					sprite.x,
				  					this.y+5,
				  					0,
				  					0,
				  					1,  
				  					Tools.GetRandom(0, 1)};	
				  		}
						
						prop = new Prop(SpriteRes111.getSpriteRes(id),data);
						
						prop.setDirect((this.drtX == -16)? (short)16 : (short)-16,(short)-1);
						
						GameCanvas.prop1_V.addElement(prop);
						
					}
					
					return true;					
				}
				
			}
			
			
			
			break;
			
		case 212:
			
			if(this.curAction == 1){
				
				if(this.state == 0){
					
					if(sprite.isInvincible())//角色
						return false;
					
					if(this.curCollRect == null)
						return false;
					
					if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
						
						state = 1;										
						
						return true;					
					}
				}				
				
			}
			
			break;
			
		case 213:
			
			if(this.state == 0){
				
				if(sprite.isInvincible())//角色
					return false;
				
				if(this.curCollRect == null)
					return false;
				
				if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
					
					this.state = 1;
					setAction(1);
					x = sprite.x;
					
					return true;					
				}
			}
			
			break;
			
		case 214:
			
			if(this.state == 0){
				
				if(sprite.isInvincible())//角色
					return false;
				
				if(this.curCollRect == null)
					return false;
				
				if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
					
					this.state = 1;
					
					// Action 0 switches to 1 and spawns a 311 at the sprite, in action 1, facing
					// the attack direction; action 2 switches to 3.
					if(this.curAction == 0){
						
						setAction(1);
						
						int id = 311;
						int[] data = new int[]{
			  					id,
			  					sprite.x,
			  					sprite.y-20,
			  					0,
			  					0,
			  					1,  
			  					1};	
						
						Prop prop = new Prop(SpriteRes111.getSpriteRes(id), data);
						//攻击朝向
						prop.setDirect(this.drtX,(short)-1);
						
						GameCanvas.prop1_V.addElement(prop);
						
					}else if(this.curAction == 2){
						
						setAction(3);
					}		
					
					return true;				
				}
			}
			
			
			
			break;
			
		case 216:
			
			if(this.state == 0){			
				
				if(this.curCollRect == null)
					return false;
				
				if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
					
					state = 1;

					// Action 1 coins go to action 0 and count into gold1; action 3 coins go to
					// action 2 and count into gold2.
					if(this.curAction == 1){
					 
					  setAction(0);
					  
					  GameCanvas.gold1++;
					  
				  }else if(this.curAction == 3){
					  
					  setAction(2);
					  
					  GameCanvas.gold2++;
				  }						
					
					// Slides away from the sprite: if the sprite is to the right, the coin moves
					// left at 4 per tick.
					if(sprite.x > this.x){
						this.spd = -4;
					}else{
						this.spd = 4;
					}	
					
					// Spawns the 216 action 4 flash at the coin's position.
					int id = 216;
					int[] data = new int[]{
		  					id,
		  					x,
		  					y,
		  					0,
		  					0,
		  					1,  
		  					4};	
					
					Prop prop = new Prop(SpriteRes111.getSpriteRes(id), data);
					
					prop.setDirect(this.drtX,(short)-1);
					
					GameCanvas.prop1_V.addElement(prop);
				}
			}
			
			break;
			
		case 310:
			
			
			// 310 damages only in action 2, and only during its first ticks (cnt up to 5).
			if(this.curAction == 2 && cnt <= 5){
				
				if(sprite.isInvincible())//角色
					return false;
				
				if(this.curCollRect == null)
					return false;
				
				if(Tools.collRect(this.curCollRect, sprite.getCollRect())){
					
					return true;				
				}				
			}			
			
			break;
		}
		
		
		return false;
	}	


	/**
	 * Switches 200 into action 4, where go keeps it with its sprite.
	 */
	public void setHit() {
		
		switch(name){
		case 200:			
			
			setAction(4);			
			
			break;
		}		
	}	
	
	/**
	 * Turns a {offsetX, offsetY, width, height} box into world edges {left, top, right, bottom} in
	 * curCollRect. The first group mirrors the box by facing and reuses the array. The second
	 * group ignores facing, allocates a new array and clears the box when arg is null.
	 */
	protected void setCurCollRect(int[] arg){
		
		switch(name){
		
		case 200:
		case 201:
		case 202:
		case 203:
		case 205:
		case 206:
		case 208:
		case 209:
		case 211:
		case 213:
		case 214:
		case 310:
		
			
			if(curCollRect == null)
				curCollRect = new int[4];
			
			// Facing left, the offset is mirrored around x. For 200's box {-17,-53,47,42} at
			// (100,200) this gives {70,147,117,189}, while facing right gives {83,147,130,189}.
			if(this.drtX == -16){
			
			     curCollRect[0] = - arg[0] + this.x - arg[2];
			     curCollRect[1] = arg[1] + this.y;
			     curCollRect[2] = - arg[0] + this.x;
			     curCollRect[3] = arg[1] + this.y + arg[3];
			     
				
			}else if(this.drtX == 16){
				
				curCollRect[0] = arg[0] + this.x;
			    curCollRect[1] = arg[1] + this.y;
			    curCollRect[2] = arg[0] + this.x + arg[2];
			    curCollRect[3] = arg[1] + this.y + arg[3];	
			}
			
			break;

		
			
		case 210:		
		case 212:
		case 216://金币
			
			if(arg == null){
				
				curCollRect = null;
				break;
			}
			
			curCollRect = new int[4];
			
			curCollRect[0] = arg[0] + this.x;
		    curCollRect[1] = arg[1] + this.y;
		    curCollRect[2] = arg[0] + this.x + arg[2];
		    curCollRect[3] = arg[1] + this.y + arg[3];	
			
			break;
		
		}
		
	}
	
	
	public void draw(Graphics g) {
		
		super.draw(g);
	}

	/**
	 * For 201 only: arg[0] is the attack value, and arg[1..4] is a box mirrored by facing as in
	 * setCurCollRect, written to curAtkData as edges.
	 */
	protected void setCurAtkDatas(int[] arg){
		
		switch(name){
		case 201:			
		
			if(curAtkData == null)
				curAtkData = new int[4];
			
			this.curAtk = arg[0];//ATK攻击力
			
			if(this.drtX == -16){
				
				curAtkData[0] = -arg[1] + this.x - arg[3];
				curAtkData[1] = arg[2] + this.y;
				curAtkData[2] = -arg[1] 	+ this.x;
				curAtkData[3] = arg[2] + this.y + arg[4];
			}else  if(this.drtX == 16){
				
				curAtkData[0] = arg[1] 		+ 	this.x;
				curAtkData[1] = arg[2] + this.y;
				curAtkData[2] = arg[1] + this.x + arg[3];
				curAtkData[3] = arg[2] + this.y + arg[4];
			}
			
			
			break;
		}
	}

	
	/**
	 * Carries out a pickup: 200 attaches to the sprite and starts action 2, while 202 and 203 are
	 * simply marked dead.
	 */
	public void beUse(MySprite sprite){
		
		switch(this.name){
		case 200:
			
			setSprite(sprite);//上后默认为2
			
			setAction(2);//被吸
			
			break;
		case 202:
			
			this.isDead = true;			
			
			break;			
		case 203:
			
			this.isDead = true;			
			
			break;
		}
		
		
	}
	
}
