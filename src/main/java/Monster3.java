/**
 * Runs a second enemy through the same per-tick pipeline: go() updates the timers and state rules
 * and picks or continues an action from the distance to the host. FrameRun then advances and
 * chains the animations, and changePos moves the enemy and clamps x into 1210..1655. While isCut
 * is true, go only animates. A ranged attack is chosen by name (53, 54 and 55 give actions 3, 5
 * and 6) and is guarded by the static youFarAtk, so while any Monster3 holds that flag, no
 * instance chooses a ranged attack. setAction zeroes BackCount on every switch, so each back-off
 * length is assigned after the call.
 */
public class Monster3 extends Enemy {

	int count;
	int BackCount;
	/**
	 * When true, go skips all AI and movement and only runs FrameRun; the constructor sets it.
	 */
	boolean isCut;
	/**
	 * Static, so one flag serves every instance. It is set when action 3, 5 or 6 starts. It is
	 * cleared when action 8 ends, on death, or when a hit or state 35, 37 or 38 interrupts action
	 * 3, 5, 6, 7 or 8.
	 */
	static boolean youFarAtk=false;
	public int dddd;
	public Monster3(SpriteRes spriteRes, int x, int y, int state, int direct,
			int model, int roleAtkAddTime, int[] data__, int[][] curAtkDatasIn) {
		super(spriteRes, x, y, state, direct, model, roleAtkAddTime, data__, curAtkDatasIn, (short) 0);
		this.getCollRect();
		
		isCut=true;

	}
  
	public void FrameRun() {
		nextFrame();
		switch (state) {
		case 37:
			curFrame = 1;
			if (curFrame >= actionData[curAction].length) {
				curFrame = 0;
			}

			break;
		default:
			switch (curAction) {
			case 2:// 被打
				if (curFrame >= actionData[curAction].length) {
					this.setAction(0);
				}
				break;
			case 3:// 攻击2

				if (curFrame >= actionData[curAction].length) {
					this.setAction(0); 
				}
				break;
			case 4:// 攻击3
				if (curFrame >=actionData[curAction].length) {
					// After melee 4 the enemy backs off with action 1 and a BackCount of 8 to 12,
					// assigned after setAction because setAction zeroes it.
					this.setAction(1);
					this.BackCount=Tools.GetRandom(8, 12);
				}
				break;
			case 5:// 攻击  
				if (curFrame >=actionData[curAction].length) {
					this.setAction(0);
				}
				break;
			case 6:// 攻击2
				if (curFrame >=actionData[curAction].length) {
					// Action 6 leads into dash action 7, which go ends by switching to 8, and the
					// end of action 8 releases youFarAtk.
					this.setAction(7);
				}
				break;
			case 8:// 攻击2
				if (curFrame >=actionData[curAction].length) {
					this.setAction(0);
					youFarAtk=false;
				}
				break; 
			case 9:// be_attack
				if (curFrame >= actionData[curAction].length) {
					this.setAction(10);
				}
				break;
			case 10:// be_attack2
				if (curFrame >= actionData[curAction].length) {
					this.setAction(11);
				}
				break;
			case 11:// be_attack3
				if (curFrame >= actionData[curAction].length) {
					// Knock-down chain 9-10-11 ends in death action 13, or in action 12 if the
					// enemy is alive, which go leaves on its last frame.
					if (isDead()) {
						this.setAction(13);
						youFarAtk=false;
					}else{
					this.setAction(12);
					}
				}
				break;
			case 12:
				if (curFrame >= actionData[curAction].length) {
				}
				break;
			case 13:// 死亡
				if (curFrame >=actionData[curAction].length) {
					// Death loops its animation while cnt rises by one per frame and holds at 20;
					// setAction(13) reset it to 0.
					curFrame = 0; 
				}
				cnt++;
				if(cnt>20){
					cnt=20;
				}
				break;
			}

			if (curFrame >= actionData[curAction].length) {
				curFrame = 0;
			}

			break;
		}
	}

	public int[] BeAttack(int Big_Monster_MaxHp, int hostAtk, int hostAttSpd) {
		EffectV effectV = null; 
		// A hit during a ranged or dash action releases the shared flag before the action is
		// replaced.
		if(curAction==3||curAction==5||curAction==6||curAction==7||curAction==8){
			youFarAtk=false;
		}
		beAttTime = 0;
		if(state==37){
        	setAction(2);
        }else{
        	
        	// Hits 1 to 5 in one window play hit action 2, and the sixth enters state 14 and faces
        	// toward the first argument.
        	this.beAttCount++;
        	if (this.beAttCount < 6) {
        		 setAction(2);
        	} else {
        		setState((short) 14);
        			if (Big_Monster_MaxHp > this.x) {
    					setDirect((short) 16, (short) -1);
    				} else if (Big_Monster_MaxHp < this.x) {
    					setDirect((short) -16, (short) -1);
    				}
        		
        	}
        }
        
		int[] data = super.BeAttack(Big_Monster_MaxHp, hostAtk, hostAttSpd);
		// A killing hit forces state 14, so death passes through actions 9 to 11 first.
		if(this.isDead()){
			this.setState((short)14);
		}
		return data;
	}

	// 是否为无敌
	public boolean isInvincible() {
		switch (curAction) { 
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			return true;
		default:
			if(this.isDead()){
				return true;
			}
			return false;
		}
	}

	
	public boolean canColl() {
		switch (curAction) {
		case 11:
		case 13:
			return false;
		default:
			return true;
		}
	}

	public void go(Host host,  Scene scene) {
		// While isCut is set, nothing below runs: no timers, hit window, state rules or movement.
		if(isCut){
			FrameRun() ;
			return;
		}
		int goArmSkill = 0;
		int goHostArmSkill = 0;
		CollPointX=x;
		CollPointY=y;
		if (count > 0) {
			count--;
		} 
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

		// State 35 waits out yunCnt, state 37 takes a hit every tenth tick while host.startSkill
		// holds, and state 38 blocks movement.
		case 35:
			 
				yunCnt--;
				if(yunCnt<=0){
					 setState((short) 0);
				}
				canGo = false;
			 
			break;
		case 37:
			
			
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
			// Bands: 100 to 120 may start the ranged action for this name and 81 to 99 may start a
			// back-off, each needing count 0, youFarAtk false and GetRandom(0, 1) returning 0. Up
			// to 80 always starts melee 4, 121 to 179 runs, and 180 or more stays idle. For
			// example, distance 90 with youFarAtk set leaves the enemy idle.
			int distance=Math.abs(host.x-x); 
			if(distance>=100&&distance<=120){
				if(count==0&&youFarAtk==false){
					int n=Tools.GetRandom(0, 1);
					if(n==0){
						 if (name == 53) {
							 setAction(3);
						 } else if (name == 54) {
							 setAction(5);
						 } else if (name == 55) {
							 setAction(6);
						 }
					}
				}  
			}else if(distance<100&&distance>80){ 
				if(count==0&&youFarAtk==false){
					int n=Tools.GetRandom(0, 1);
					if(n==0){
						setAction(1);
						BackCount=Tools.GetRandom(8, 12);
					}
				} 
			}else if(distance<=80){
				setAction(4);
			}else if(distance<180){
				setAction(1);
			}
			break;
		case 1:// 跑
			
			// A positive BackCount means back-off: the enemy faces away and moves spd away from
			// the host each tick. When the count reaches 0 and youFarAtk is free, it turns to the
			// host and fires.
			if(this.BackCount>0){ 
				BackCount--;
				if(this.BackCount==0&&youFarAtk==false){
						if (name == 53) {
							 setAction(3);
						 } else if (name == 54) {
						 
							 setAction(5);
						 } else if (name == 55) {
							 setAction(6);
						 }
					 
					if(host.x>x){
	    				 setDirect((short) 16, (short) -1);
	        		}else{
	        			 setDirect((short) -16, (short) -1);
	        		} 
				}else{
					if(host.x<x){
						 setDirect((short) 16, (short) -1);
	    				 goHostArmSkill+=spd;
	        		}else{
	        			 setDirect((short) -16, (short) -1);
	        			 goHostArmSkill-=spd;
	        		} 
				}
			}else{
			
				// With no back-off pending the enemy chases, and fineMove runs before distance is
				// recomputed. At 200 or more it returns to idle, while 121 to 199 keeps running.
				if(host.x>x){
    				 setDirect((short) 16, (short) -1);
    				 goHostArmSkill+=spd;
        		}else if(host.x<x){
        			 setDirect((short) -16, (short) -1);
        			 goHostArmSkill-=spd;
        		} 
				this.fineMove(goHostArmSkill, 0);
				distance=Math.abs(host.x-x); 
				if(distance>=100&&distance<=120){
					if(count==0&&youFarAtk==false){
						int n=Tools.GetRandom(0, 1);
						if(n==0){
							 if (name == 53) {
								 setAction(3);
							 } else if (name == 54) {
							 
								 setAction(5);
							 } else if (name == 55) {
								 setAction(6);
							 }
						}
					}  
				}else if(distance<100&&distance>80){ 
					if(count==0&&youFarAtk==false){
						int n=Tools.GetRandom(0, 1);
						if(n==0){
							setAction(1);
							BackCount=Tools.GetRandom(8, 12);
						}
					} 
				}else if(distance<=80){
					setAction(4);
				}else if(distance>=200){
					setAction(0);
				}
				
			}
			
			break;
		case 2:// 后退
			// Hit action 2 slides the enemy 2 units against its facing unless it is dead or in
			// state 37.
			if(!this.isDead()&&state!=37){
				if (this.drtX == -16) {
					goHostArmSkill+=2;
				} else if (this.drtX == 16) {
					goHostArmSkill-=2;
				}
				 
			}
			
			break;
		case 3: // 攻击远程普
			// Action 3 fires two projectiles 16 units ahead on the facing side, at y - 10 on frame
			// 3 and at y on frame 17, into prop1_V.
			if (curFrame == 3 || curFrame == 17) {
				int[] data = null;
				int keyId = 214;
				int yy=0;
				if(curFrame==3){
					yy=10;
				}else if(curFrame==17){
					yy=0;
				}
				if (drtX == -16) {
					data = new int[] { keyId, x-16, y-yy, 0, 0, 1, 2 };
				} else if (drtX == 16) {
					data = new int[] { keyId, x+16, y-yy, 0, 0, 1, 2 };
				}
				Prop obj=new Prop(SpriteRes111.getSpriteRes(keyId), data);
				obj.setDirect(drtX, (short) -1);
				GameCanvas.prop1_V.addElement(obj);
			}
			break;
		
		case 4:
		// Frames 7 to 13 of action 4 deal atk[1].
		if(curFrame>=7&&curFrame<14){
			this.setCurAtkDatas(atk[1]);
			this.isAttack=true;
		}
			break;
		case 5: // 攻击远程普
			// Action 5 fires one projectile at frame 6 into prop0_V, with last data value 0 rather
			// than 2.
			if (curFrame == 6) {
				int[] data = null;
				int keyId = 214;

				if (drtX == -16) {
					data = new int[] { keyId, x-16, y, 0, 0, 1, 0 };
				} else if (drtX == 16) {

					data = new int[] { keyId, x+16, y, 0, 0, 1, 0 };
				}
				Prop obj=new Prop(SpriteRes111.getSpriteRes(keyId), data);
				obj.setDirect(this.drtX, (short) -1);
				 
				GameCanvas.prop0_V.addElement(obj);
			}
			break;
		case 7:// attack2
			// count was set to 40 when action 6 began and drops once per go call. While it is not
			// 20 the dash deals atk[0] and moves 25 units along the facing; at 20 it switches to
			// recovery action 8 with a 14-unit pull-back.
			if(count==20){
				setAction(8); 
				if (this.drtX == 16) {
					goHostArmSkill-=14;
					  
				} else if (this.drtX == -16) {
					goHostArmSkill+=14;
					  
				} 
				
			}else{
				 this.isAttack=true;
				 this.setCurAtkDatas(atk[0]);
				 if (this.drtX == 16) {
						goHostArmSkill+=25;
				} else if (this.drtX == -16) {
					goHostArmSkill-=25;
				}
				 this.fineMove(goHostArmSkill, 0);
			}
			break;
		case 8:// attack2
			
			
			// Recovery keeps pulling back 14 units during its first two frames.
			if(curFrame<2){
				if (this.drtX == 16) {
					goHostArmSkill-=14;
				} else if (this.drtX == -16) {
					goHostArmSkill+=14;
				}
				this.fineMove(goHostArmSkill, 0);
			}
			 
			 break;
		case 9:
			// Knock-down actions 9 and 10 push the enemy 7 units per tick against its facing.
			if (this.drtX == -16) {
				goHostArmSkill+=7;
			} else if (this.drtX == 16) {
				goHostArmSkill-=7;
			}
			 break;
		case 10:
			if (this.drtX == -16) {
				 goHostArmSkill+=7;
			} else if (this.drtX == 16) {
				 goHostArmSkill-=7;
			}
			 break; 
		case  12:
			// On the last frame of action 12, a live enemy backs off within 60 units, with
			// BackCount set after setAction, or returns to idle.
			if(curFrame>=actionData[curAction].length-1&&!this.isDead()){
				distance=Math.abs(host.x-x);
				if(distance<60){
					
					setAction(1);
					this.BackCount=Tools.GetRandom(8, 12);
				}else{
					
					setAction(0);
				}
				
			}
		 
		default:
		}
		}
		FrameRun();

		changePos(scene, goHostArmSkill,0);

	}

	public void changePos(Scene scene, int x1, int y1) {
		this.fineMove(x1, y1);

		this.move(x1, y1);
		// For example, an x of 1700 becomes 1655 and an x of 1100 becomes 1210.
		if (this.x > 1655) {
			this.x = 1655;
		} else if (this.x < 1210) {
			this.x = 1210;
		}

	}

	public void setAction(int action) {
		if(action==this.curAction){
			return;
		} 
		
		if (this.curAction == 37) {
			
			youFarAtk = false;
		}
		// Starting a ranged action claims youFarAtk and a 40-tick count, which blocks this enemy's
		// next ranged choice and times the action-7 dash.
		if (action==3||action==5||action==6){
			count = 40;
			youFarAtk=true;
		}
		this.cnt = 0;
		// Every switch clears BackCount, so any back-off length must be set after this call.
		this.BackCount=0;
		super.setAction(action);
	}

	public void setState(short newState) {
		// curAction still holds the old action below, which lets states 35, 37 and 38 release
		// youFarAtk if a ranged or dash action was running.
		super.setState(newState); 
		switch (state) {

		case 0:
			this.setAction(0);
			 
			break;

		case 14:
			beAttCount = 0;
			// State 14 zeroes the hit count and starts knock-down action 9.
			this.setAction(9);
			 
			break;
		case 35:
			if (this.curAction == 3 ||	this.curAction == 5 ||	this.curAction == 6 ||	this.curAction == 7||this.curAction == 8) {
				youFarAtk = false;
			} 
			this.setAction(0);
			break;
		 
		case 38:
			if (this.curAction == 3 ||this.curAction == 5 ||this.curAction == 6 ||this.curAction == 7||this.curAction == 8) {
				youFarAtk = false;
			} 
			this.setAction(2); 
			break;
		case 37:
			disEffectV(0, 29);
			if (this.curAction == 3 ||this.curAction == 5 ||this.curAction == 6 ||this.curAction == 7||this.curAction == 8) {
				youFarAtk = false;
				 
			} 
			this.setAction(2); 
			break;

		}
 
	}

}
