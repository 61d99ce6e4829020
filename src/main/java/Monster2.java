/**
 * Drives one enemy each tick. go() advances the hit and cooldown timers, applies the rules for the
 * current state, and chooses or continues an action from the horizontal distance to the host while
 * summing a displacement. It then calls FrameRun to advance the animation and chain finished
 * actions, and calls changePos last to apply the displacement. setState maps a state to its entry
 * action, and setAction ignores repeats, resets cnt and arms the cooldowns. BeAttack counts hits
 * within a window that go() clears after more than 50 ticks without a hit.
 */
public class Monster2 extends Enemy {
	/**
	 * Cooldown for the action-6 projectile: it is set to 20 when action 6 starts and drops once
	 * per go call, and the distance rules pick action 6 or 2 only while it is 0.
	 */
	int count;
	/**
	 * Ticks left in back-off action 2, drawn from GetRandom(8, 10) on entry; when go counts it
	 * down to 0 the enemy switches to action 6.
	 */
	int BackCount;
	public int dddd;
	public Monster2(SpriteRes spriteRes, int x, int y, int state, int direct,
			int model, int roleAtkAddTime, int[] data__, int[][] curAtkDatasIn) {
		super(spriteRes, x, y, state, direct, model, roleAtkAddTime, data__,
				curAtkDatasIn, (short) 0);
		this.getCollRect();
	}

	public void FrameRun() {
		nextFrame();
		switch (state) {
		case 37:
			// In state 37 the frame is pinned at 1 instead of advancing, and it falls back to 0
			// only if the current action has a single frame.
			curFrame = 1;
			if (curFrame >= actionData[curAction].length) {
				curFrame = 0;
			}

			break;
		default:
			switch (curAction) {
			case 3:// 被打
				if (curFrame >= actionData[curAction].length) {
					this.setAction(0);
				}
				break;
			case 4:// 攻击2
				if (curFrame >= actionData[curAction].length) {
					// The branches cover 1 to 4: 1 or 2 returns to idle, 3 chains into attack 5,
					// and 4 chains into back-off 2.
					int n = Tools.GetRandom(1, 4);
					if (n == 1 || n==2) {
						this.setAction(0);
					} else if (n == 3) {
						this.setAction(5);
					} else if (n == 4) {
						this.setAction(2);
					}
				}
				break;
			case 5:// 攻击3
				if (curFrame >= actionData[curAction].length) {
					int n = Tools.GetRandom(0, 2);
					if (n == 0) {
						this.setAction(0);
					} else {
						this.setAction(2);
					}
				}
				break;
			case 6:// 攻击4
				if (curFrame >= actionData[curAction].length) {
					this.setAction(0);
				}
				break;
			case 7:// 死亡
				if (curFrame >= actionData[curAction].length) {
					// The jump to frame 60 is followed by the shared end check below, which resets
					// the frame to 0 whenever the action has no more than 60 frames.
					curFrame = 60;
				}
				break;
			case 8:// be_attack
				if (curFrame >= actionData[curAction].length) {
					// Actions 8, 9 and 10 chain in order; action 11 then leads only to death
					// action 7, and go moves a live enemy on once its last frame is reached.
					this.setAction(9);
				}
				break;
			case 9:// be_attack2
				if (curFrame >= actionData[curAction].length) {
					this.setAction(10);
					
				}
				break;
			case 10:// be_attack3
				if (curFrame >= actionData[curAction].length) {
					this.setAction(11);
				}
				break;
			case 11:
				if (curFrame >= actionData[curAction].length) {
					if (this.isDead())
						this.setAction(7);
				}
				break;
			}   

			if (curFrame >= actionData[curAction].length) {
				curFrame = 0;
			}

			break;
		}
	}

	public int[] BeAttack(int Small_Monster_MaxHp, int hostAtk,
			int hostAttSpd) {
		EffectV effectV = null;

		// Any hit restarts the 50-tick window after which go clears beAttCount.
		beAttTime = 0;
		
        if(state==37){
        	setAction(3);
        }else{
        	
		// Hits 1 to 5 in one window play hit action 3, and the sixth enters state 14, which zeroes
		// the count and starts knock-down action 8.
		this.beAttCount++;
		if (this.beAttCount < 6) {
			 setAction(3);
		} else {
			setState((short) 14);
			// The first argument is compared with x to set the facing: 16 when it is at larger x,
			// -16 when it is smaller, unchanged when equal.
			if (Small_Monster_MaxHp > this.x) {
				setDirect((short) 16, (short) -1);
			} else if (Small_Monster_MaxHp < this.x) {
				setDirect((short) -16, (short) -1);
			}
			
		}
        }
		int[] data = super
				.BeAttack(Small_Monster_MaxHp, hostAtk, hostAttSpd);

		// A killing hit also forces state 14, so death plays through the 8-9-10-11 chain before
		// action 7.
		if(this.isDead()){
			this.setState((short)14);
		}
		return data;
	}

	// 是否为无敌
	public boolean isInvincible() {
		switch (curAction) {
		case 7:// dying
		case 8:
		case 9:
		case 10:
		case 11:
			return true;
		default:

			if (this.isDead()) {
				return true;
			}
			return false;
		}
	}

	
	public boolean canColl() {
		switch (curAction) {

		case 10:
			return false;
		default:
			return true;
		}
	}

	public void go(Host host, Scene scene) {

		int goArmSkill = 0;
		int goHostArmSkill = 0;
		CollPointX=x;
		CollPointY=y;
		if (count > 0) {
			count--;
		}
		
		// For example, after five hits and 51 go calls without another, the count is back to 0 and
		// the next hit plays action 3 again.
		if (this.beAttCount > 0) {
			this.beAttTime++;
			if (this.beAttTime > 50) {
				beAttTime = 0;
				this.beAttCount = 0;

			}
		}
		boolean canGo = true;
		goHostArmSkill=this.goHostArmSkill();
		switch (state) {

		case 35:
			 
				// State 35 blocks every move and action choice until yunCnt runs out, then state 0
				// restores idle.
				yunCnt--;
				if(yunCnt<=0){
					 setState((short) 0);
				}
				canGo = false;
			 
			break;
		    
		case 37:
			
			
				// While host.startSkill holds, every tenth tick applies a hit of host.skillAtkNum
				// from one unit to the side drtX points to; once it clears, the enemy enters state
				// 14.
				if (host.startSkill) {
					cnt++;
					if (cnt >= 10) {
						cnt = 0;
						if (this.drtX == -16) {
							BeAttack(x - 1, host.skillAtkNum, -1);

						} else if (this.drtX == 16) {
							BeAttack(x + 1, host.skillAtkNum, -1);
						}
					}
				} else {
					setState((short) 14); 
				}
			 
			break;
		case 38:
			
				canGo = false;
	 
		 break;
		default:

		}
		if (canGo) {
			switch (curAction) {
			case 0:// 等待
				
				if(host.x>x){
    				 setDirect((short) 16, (short) -1);
        		}else if(host.x<x){
        			 setDirect((short) -16, (short) -1);
        		} 
				
				// Distance bands: 100 to 120 tries projectile action 6 and 61 to 99 tries back-off
				// 2, each only when count is 0 and GetRandom(0, 1) returns 0, otherwise the enemy
				// runs. Up to 60 picks melee 4 or 5, 121 to 200 runs, and beyond 200 stays idle.
				// For example, distance 110 with count 5 gives action 1.
				int distance=Math.abs(host.x-x);
				if(distance>=100&&distance<=120){
					if(count==0&&Tools.GetRandom(0, 1)==0){
						setAction(6);
					}else{
						setAction(1);
					}
				}else if(distance<100&&distance>60){ 
					if(count==0&&Tools.GetRandom(0, 1)==0){
						setAction(2);
					}else{
						setAction(1);
					}
				}else if(distance<=60){
					int n=Tools.GetRandom(0, 1);
					if(n==0){
						setAction(4);
					}else{
						setAction(5);
					}
				}else if(distance<=200){
					setAction(1);
				}
				break;
			case 1:// 跑
				if(host.x>x){
    				 setDirect((short) 16, (short) -1);
    				 goHostArmSkill+=spd;
        		}else if(host.x<x){
        			 setDirect((short) -16, (short) -1);
        			 goHostArmSkill-=spd;
        		} 
				// fineMove is called before distance is recomputed, and a run in the far band
				// keeps running.
				this.fineMove(goHostArmSkill, 0);
				distance=Math.abs(host.x-x); 
				if(distance>=100&&distance<=120){
					if(count==0&&Tools.GetRandom(0, 1)==0){
						setAction(6);
					}
				}else if(distance<100&&distance>60){ 
					if(count==0&&Tools.GetRandom(0, 1)==0){
						setAction(2);
					}
				}else if(distance<=60){
					int n=Tools.GetRandom(0, 1);
					if(n==0){
						setAction(4);
					}else{
						setAction(5);
					}
				}
				break;
			case 2:// 后退
				 if(this.BackCount>0){
					 BackCount--;
					 if(this.BackCount==0){
						 this.setAction(6);
					 }
				 }
				// Back-off faces the host but steps spd away from it; for example, a host at
				// smaller x gives drtX -16 and a +spd step.
				if(host.x<x){
    				 setDirect((short) -16, (short) -1);
    				 goHostArmSkill+=spd;
        		}else if(host.x>x){
        			 setDirect((short) 16, (short) -1);
        			 goHostArmSkill-=spd;
        		} 
				this.fineMove(goHostArmSkill, 0);
				break;
			case 3:
				
				// While hit and alive outside state 37, the enemy slides one unit against its
				// facing.
				if(!this.isDead()&&state!=37){
					if (this.drtX == -16) {
						goHostArmSkill++;
					} else if (this.drtX == 16) {
						goHostArmSkill--;
					}

				}
				 
				break;
			case 4:
				// Frames 1 and 2 of action 4 use atk[0]; frames 3 and 4 of action 5 use atk[1].
				if (curFrame == 1||curFrame == 2) {
					this.isAttack=true;
					this.setCurAtkDatas(this.atk[0]);
				}
				break;
			case 5:
				if (curFrame == 3||curFrame == 4) {
					this.isAttack=true;
					this.setCurAtkDatas(this.atk[1]);
				 
				}
				break;
			case 6:
				if (curFrame == 2) {
					int[] data = null;
					int keyId = 213;

					// Both facings build the same data, so the projectile's direction comes from
					// setDirect with drtX.
					if (drtX == -16) {
						data = new int[] { keyId, x, y, 0, 0, 1, 0 };

					} else if (drtX == 16) {

						data = new int[] { keyId, x, y, 0, 0, 1, 0 };
					}
					Prop obj=new Prop(SpriteRes111.getSpriteRes(keyId), data);
					obj.setDirect(this.drtX, (short) -1);
					GameCanvas.prop1_V.addElement(obj);
				}
				break;
			case 8:
				// Knock-down actions 8 and 9 push the enemy 7 units per tick against its facing.
				if (this.drtX == -16) {
					goHostArmSkill+=7;
				} else if (this.drtX == 16) {
					goHostArmSkill-=7;
				}
				 break;
			case 9:
				if (this.drtX == -16) {
					goHostArmSkill+=7;
				} else if (this.drtX == 16) {
					goHostArmSkill-=7;
				}
				 break;
		
			case  11:
				// On the last frame of action 11, a live enemy faces the host and resumes melee 4
				// within 60 units, or idles otherwise.
				if(curFrame>=actionData[curAction].length-1&&!this.isDead()){
					
					if(host.x>x){
	    				 setDirect((short) 16, (short) -1);
	        		}else if(host.x<x){
	        			 setDirect((short) -16, (short) -1);
	        		} 
					
					distance=Math.abs(host.x-x);
					if(distance<60){
						setAction(4);
					}else{
						setAction(0);
					}
					
				}
			default:
			}

		}
		if(host.isSkill){
	 
			
		}
		
		FrameRun();

		// The displacement is gathered before FrameRun runs, so an action switch there does not
		// change this tick's movement.
		changePos(scene, goHostArmSkill,0);

	}

	public void changePos(Scene scene, int x1, int y1) {
		// The same displacement goes to fineMove and then to move, after which x is clamped into
		// 1570..1980.
		this.fineMove(x1, y1);

		this.move(x1, y1);

		if (this.x > 1980) {
			this.x = 1980;
		} else if (this.x < 1570) {
			this.x = 1570;
		}
	}

	public void setAction(int action) {
		// Re-requesting the current action does nothing, so cnt, count and BackCount keep running
		// mid-action.
		if(action==this.curAction){
			return;
		}
		
		if (action == 6) {
			count = 20;
		}else if(action == 2) {
			BackCount=Tools.GetRandom(8, 10);
		}
		// cnt restarts with every new action, which also restarts the tenth-tick counter used in
		// state 37.
		this.cnt = 0;
		super.setAction(action);
		 
	}

	public void setState(short newState) {
		super.setState(newState);
		
		switch (state) {

		case 0:
		case 35:
			this.setAction(0);
			break;

		case 14:
			
			beAttCount = 0;
			 
			this.setAction(8); 
			break;
		 
		case 38:
		 
			this.setAction(3); 
			break;
		case 37:
			// Entering 37 calls disEffectV(0, 29) before hit action 3.
			disEffectV(0, 29);
			this.setAction(3);
			break;
		}
	}

	 
}
