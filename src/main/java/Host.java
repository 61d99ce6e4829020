/*
 * Drives the player character of a J2ME game on top of MySprite. Each frame, go turns queued
 * direction input (nextDir_X/nextDir_Y: -16/16 horizontal, 15 up, -15 down, -1 none) into a
 * displacement for the current action, advances the animation through FrameRun and clears the
 * input. The scene then resolves movement through changePos against gadgets, standing lines,
 * collision rectangles and scroll bounds. On map 3 the host rides a raft sprite that moves and
 * animates with it. Damage comes in through BeAttack, which chooses hit reactions from a
 * time-windowed combo counter; FrameRun then carries those reactions on to get-up, invincibility
 * or death.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Host extends MySprite {
	// 主角信息
	public int lifeNum = 3;// 生命值个数
	private short initDrtX;
	private short initDrtY;
	/**
	 * While set, walking takes its step from autoMove instead of the speed fields, the idle
	 * counter in action 0 stops, and action 1 drops straight back to action 0.
	 */
	public boolean isDut = false;// 挂机
	byte swimSpd = 5;// 水中游
	final short SQUAT_H = 44;// 蹲高度
	/**
	 * Not final because setHost overwrites it with the chosen body height; setAction restores
	 * heigth to this value for every action except squat (24) and 15.
	 */
	short STAND_H = 60;// 站立高度
	final short BE_ATK_SQUAT_H = 44;// 被打蹲高度
	final short BE_ATK_STAND_H = 60;// 被打站立高度
	/**
	 * A jump starts verSpd at -40 and adds 12 per frame, giving steps of -40, -28, -16 and -4 (an
	 * 88 pixel rise). verSpd would then reach 8, so it is reset to 0 and the host falls.
	 */
	private final short JUMPSPD_MAX = -40;// 跳跃最大速度
	public short curArmID = 0;// 当前武器编号
	public boolean isChangeArming;// 正在变武器
	public short edge;
	/**
	 * Counts down once per go call off map 3. While positive, walking uses zuiJiuSpd, setAction
	 * swaps idle/walk for actions 18/17, and attack damage is doubled.
	 */
	public short zuiJiuCnt = 0;// 醉酒时间
	public short ZUIJIU_CNT = 300;// 醉酒持续时间
	public short zuiJiuSpd = 4;

	public short skillAtkNum = 40;// 技能攻击数值
	public boolean startSkill;
	/**
	 * Set to INVINCIBLE_CNT after a hit or a get-up and decremented in go. isInvincible holds
	 * while it is positive, and draw skips odd values so the sprite blinks.
	 */
	public short invincibleCnt;// 无敌时间
	short INVINCIBLE_CNT = 15;// 无敌时间长度
	/**
	 * Idle frame counter used in action 0; setAction resets it, so only uninterrupted idling
	 * reaches 100.
	 */
	short jSQ;
	/**
	 * Horizontal step per frame while jumping (3) or falling (4); landing in changePos sets it
	 * back to 0.
	 */
	byte jumpSpdX;// 跳跃x轴速度
	final byte JUMP_SPD_X = 10;
	/**
	 * Time of the first hit in the current combo window; 0 means no window is open.
	 */
	public long preAttTime;// 上次被攻击时间
	public final int 连击总Time = 5000;// 连击总时间
	/**
	 * Attack presses during actions 6/7; one or more when the animation ends chains into action 8
	 * or 9.
	 */
	public short attackCount;// 攻击次数
	public short hitTime;
	public final short NO_HIT_TIME = 20;

	/**
	 * Action that was current before the last setAction. go uses it to choose the edge-drop shift
	 * and whether a knockdown lifts the host.
	 */
	private short preAction;
	/**
	 * Adds up downward dy while no landing is found in changePos and resets on landing.
	 */
	private short fallHeight;// 下落高度

	// 皮划艇
	public Obj raft;

	// 武器
	public static Image[][] armImg;
	private SpeEffect zuiJiuEffect;

	/**
	 * Drops the large per-sprite tables and the shared weapon images, and hands the drunk effect
	 * back through relive before forgetting it.
	 */
	public void release() {
		actionData = null;
		frameData = null;
		npcImg = null;
		armImg = null;

		if (zuiJiuEffect != null) {
			zuiJiuEffect.relive();
			zuiJiuEffect = null;
		}
	}

	/**
	 * Loads weapon images before anything reads npcImg slots. Map 5 starts with weapon 6, which is
	 * the last of the seven image sets and row 5 of the weapon skill lists.
	 */
	public Host(SpriteRes res, int action, int x, int y, int type, int camp,
			int planeID, int direct, int Model) {
		super(action, res, x, y, planeID, direct, Model, null, null);

		initArmImg();
		if (Scene.MapNo == 5) {
			setArm((short) 6);
		}

		edge = -1;
		STAND_H = 60;

		// Rows 0..3 are handed to setCurAtkDatas on frame 3 of attack actions 6, 7, 8 and 9
		// respectively.
		int[][] atkData = { { 10, 0, -61, 40, 61 }, { 20, 0, -45, 48, 45 },
				{ 30, 0, -53, 70, 53 }, { 30, 0, -53, 70, 53 }, };

		zuiJiuEffect = new SpeEffect(309, true);

		this.atk = atkData;
	}

	public void initHost() {
	}

	/**
	 * Id 3 sets up raft mode: it builds the raft through initProp and starts in action 22. Id 5
	 * enters action 15 facing left with 300 of 600 hp. Every other id gets standard dimensions and
	 * standing lines, and id 2 is also reset to weapon 0. All paths finish by storing the spawn
	 * point and facing that reLive restores.
	 */
	public void setHost(int id) {
		if (id == 3) {
			spd = 3;
			beAtkH = 70;
			beAtkH = 14;
			hWidth = 14;
			heigth = 70;
			STAND_H = heigth;
			initProp();
			setAction(22);
			setDirect((short) -1, (short) -1);
			hp = 600;
			maxHp = hp;
		} else {
			if (id == 5) {
				spd = 10;
				setDirect((short) -16, (short) -1);
				setAction(15);
				this.hp = 300;
				this.maxHp = 600;

			} else {
				if (id == 2) {
					setArm((short) 0);
				}
				spd = 10;
				hWidth = 13;
				heigth = 60;
				beAtkW = 9;
				beAtkH = 60;
				STAND_H = heigth;
				hp = 600;
				maxHp = hp;
				setStandLine(LayerManager.lineColides);
			}
		}
		this.initX = (short) this.x;
		this.initY = (short) this.y;
		getCollRect();
		initDrtX = drtX;
		initDrtY = drtY;
	}

	/**
	 * Hit reactions 10-12 permit movement only once FightedTime equals FIGHTED_TIME.
	 */
	public boolean isCanMovState() {
		switch (curAction) {
		case 0:
		case 3:
		case 4:
		case 5:
			return true;
		case 10:
		case 11:
		case 12:
			if (FightedTime != FIGHTED_TIME) {
				return false;
			} else {
				return true;
			}
		case 13:
		case 14:
		case 15:
		case 16:
			return false;
		default:
			return false;
		}
	}

	/**
	 * Picks this frame's displacement from curAction and input, runs FrameRun, clears the queued
	 * input so each frame needs fresh input, applies the step with fineMove and returns the {dx,
	 * dy} pair.
	 */
	public int[] go(Scene scene) {
		int dx = 0, dy = 0;
		CollPointX = x;
		CollPointY = y;
		if (invincibleCnt > 0) {
			invincibleCnt--;
		}

		// Raft mode while Scene.y is 0: the host rises by spd and is pulled toward the map's
		// horizontal centre without overshooting. For example, with centre 240, x 241 and spd 3,
		// dx becomes -1 instead of -3.
		if (Scene.MapNo == 3) {
			if (Scene.y == 0) {
				if (dx != scene.lManager.width) {
					int tmpX = scene.lManager.width >> 1;

					if (x > tmpX) {
						dx -= spd;
						if (x + dx < tmpX) {
							dx = tmpX - x;
						}
					} else {
						if (x < tmpX) {
							dx += spd;
							if (x + dx > tmpX) {
								dx = tmpX - x;
							}
						}
					}
				}
				dy -= spd;
			} else {
				byte h = nextDir_X;
				byte v = nextDir_Y;
				// The raft steers only when not blinking and not in the raft death action 34.
				// Vertical input switches between actions 22 and 23.
				if (invincibleCnt == 0 && curAction != 34) {
					if (h == -16) {
						dx -= spd;
					} else if (h == 16) {
						dx += spd;
					}

					if (v == 15) {
						dy -= spd;
					} else if (v == -15) {
						dy += spd;
					} else if (v == -1) {
						setDirect((short) 15, (short) -1);
					}

					switch (curAction) {
					case 22:
						if (v == -15) {
							setAction(23);
						}
						break;
					case 23:
						if (v == 15) {
							setAction(22);
						}
						break;
					default:
						break;
					}
				}
			}
		} else {
			if (zuiJiuCnt > 0) {
				zuiJiuCnt--;
			}

			// Input stays -1 during skills, so held keys are ignored until the skill ends.
			byte h = -1, v = -1;
			if (!isSkill && !isArmSkill) {
				h = nextDir_X;
				v = nextDir_Y;
			}
			switch (curAction) {
			case 0:
			case 1:
			case 18:
				// There is no standing line underneath, so the host walked off an edge. After a
				// hit reaction (10-12) the hWidth shift goes opposite to the facing, otherwise
				// along it. The 1-pixel nudge down is balanced by fall() - 1, so the frame's net
				// drop equals fall().
				if (scene.getStangdLine(this) == null) {
					if (preAction == 10 || preAction == 11 || preAction == 12) {
						if (drtX == -16) {
							dx += hWidth;
						} else if (drtX == 16) {
							dx -= hWidth;
						}
					} else {
						if (drtX == -16) {
							dx -= hWidth;
						} else if (drtX == 16) {
							dx += hWidth;
						}
					}
					setAction(4);
					setPosition(x, y + 1);
					dy += fall() - 1;
				} else {
					// Clearing KEY_UP stops a held key from retriggering the jump. Leaving jiGuan
					// detaches the host from the moving gadget. A held direction sets the jump's
					// horizontal speed.
					if (v == 15) {// 上
						GameData.KEY_UP = false;
						jiGuan = null;
						switch (h) {
						case -16:
							setDirect((short) -16, (short) -1);
							jumpSpdX = -JUMP_SPD_X;
							break;
						case 16:
							setDirect((short) 16, (short) -1);
							jumpSpdX = JUMP_SPD_X;
							break;
						}
						setAction(3);
					} else if (v == -15) {// 下
						setAction(24);
					} else {// 左右
						switch (h) {
						case -16:
							setDirect((short) -16, (short) -1);
							setAction(2);
							if (zuiJiuCnt > 0) {
								dx -= zuiJiuSpd;
							} else {
								dx -= spd;
							}
							break;
						case 16:
							setDirect((short) 16, (short) -1);
							setAction(2);
							if (zuiJiuCnt > 0) {
								dx += zuiJiuSpd;
							} else {
								dx += spd;
							}
							break;
						}
					}
				}
				break;
			case 2:
			case 17:
				// Walking off an edge keeps this frame's walking step while switching to falling.
				if (scene.getStangdLine(this) == null) {
					dy += fall() - 1;
					setPosition(x, y + 1);
					setAction(4);
					if (drtX == -16) {
						dx -= spd;
					} else if (drtX == 16) {
						dx += spd;
					}
				} else {
					if (v == 15) {
						jiGuan = null;
						setAction(3);
					} else {
						switch (h) {
						case -16:
							setDirect((short) -16, (short) -1);
							if (isDut) {
								int k[] = autoMove();
								dx += k[0];
							} else {
								if (zuiJiuCnt > 0) {
									dx -= zuiJiuSpd;
								} else {
									dx -= spd;
								}
							}
							break;
						case -1:
							setAction(0);
							break;
						case 16:
							setDirect((short) 16, (short) -1);
							if (isDut) {
								int k[] = autoMove();
								dx += k[0];
							} else {
								if (zuiJiuCnt > 0) {
									dx += zuiJiuSpd;
								} else {
									dx += spd;
								}
							}
							break;
						}

					}
				}
				break;
			case 3:
				// Steering in mid-air only changes jumpSpdX. A zero verSpd marks the first jump
				// frame, so the climb starts at JUMPSPD_MAX.
				switch (h) {
				case -16:
					setDirect((short) -16, (short) -1);
					jumpSpdX = -JUMP_SPD_X;
					break;
				case 16:
					setDirect((short) 16, (short) -1);
					jumpSpdX = JUMP_SPD_X;
					break;
				}
				if (verSpd == 0) {
					verSpd = JUMPSPD_MAX;
				}
				dy += verSpd;
				verSpd += 12;
				if (verSpd >= 0) {
					verSpd = 0;
					this.isJump = false;
					setAction(4);
				}
				dx += jumpSpdX;// 水平跳跃方向移动
				break;
			// Falling can be steered; the vertical step comes from the inherited fall().
			case 4:
				switch (h) {
				case -16:
					setDirect((short) -16, (short) -1);
					jumpSpdX = (byte) -JUMP_SPD_X;
					break;
				case 16:
					setDirect((short) 16, (short) -1);
					jumpSpdX = JUMP_SPD_X;
					break;
				}
				dx += jumpSpdX;
				dy += fall();
				break;
			case 5:
				jumpSpdX = 0;
				break;
			// Knockdown pushes the host 7 pixels per frame against its facing. It lifts by 6 only
			// if it was not already jumping or falling.
			case 14:
				if (preAction != 3 && preAction != 4) {
					dy -= 6;
				}
				switch (drtX) {
				case -16:
					dx += 7;
					break;
				case 16:
					dx -= 7;
					break;
				}
				break;
			// setAction(15) zeroed verSpd, so the drop grows 0, 12, 24 and so on until changePos
			// finds ground and switches to 16.
			case 15:
				switch (drtX) {
				case -16:
					dx += 7;
					break;
				case 16:
					jumpSpdX = JUMP_SPD_X;
					dx -= 7;
					break;
				}
				dy += verSpd;
				verSpd += 12;

				break;
			case 16:
				jumpSpdX = 0;
				break;
			// If the host stands past its ground, it falls with an hWidth shift. On frame 1 it
			// slides 2 pixels back against its facing.
			case 10:
				if (isOutOnStand()) {
					setAction(4);
					if (drtX == -16) {
						dx += hWidth;
					} else if (drtX == 16) {
						dx -= hWidth;
					}
				}
				if (curFrame == 1) {
					switch (drtX) {
					case -16:
						dx += 2;
						break;
					case 16:
						dx -= 2;
						break;
					}
				}
				break;
			case 11:
				if (isOutOnStand()) {
					setAction(4);
					if (drtX == -16) {
						dx += hWidth;
					} else if (drtX == 16) {
						dx -= hWidth;
					}
				}
				if (curFrame == 1) {
					switch (drtX) {
					case -16:
						dx += 3;
						break;
					case 16:
						dx -= 3;
						break;
					}
				}
				break;
			// Heaviest reaction: it slides 3 pixels back on every frame except the last.
			case 12:
				if (isOutOnStand()) {
					setAction(4);
					if (drtX == -16) {
						dx += hWidth;
					} else if (drtX == 16) {
						dx -= hWidth;
					}
				}
				if (curFrame < actionData[curAction].length - 1) {
					if (drtX == -16) {
						dx += 3;
					} else if (drtX == 16) {
						dx -= 3;
					}
				}
				break;
			case 26:
				break;
			// Releasing down leaves the squat for idle or walk depending on the horizontal input.
			case 24:
				if (v == -1) {// 不按上下
					switch (h) {
					case -1:
						setAction(0);
						break;
					case -16:
						setAction(2);
						break;
					case 16:
						setAction(2);
						break;
					}
				}
				break;
			case 27:
			case 28:
			case 30:
				break;
			// Weapon skill actions 31, 33 and 32 arm their hitboxes from armSkillData rows 0, 1
			// and 2 at frames 8, 8 and 6.
			case 31:
				if (curFrame == 8) {
					curArmSkill = curAction;
					setCurAtkDatas(armSkillData[0]);
					isArmSkill = true;
				}
				break;
			case 33:
				if (curFrame == 8) {
					curArmSkill = curAction;
					setCurAtkDatas(armSkillData[1]);
					isArmSkill = true;
				}
				break;
			case 32:
				if (curFrame == 6) {
					curArmSkill = curAction;
					setCurAtkDatas(armSkillData[2]);
					isArmSkill = true;
				}
				break;
			case 34:
				break;
			}
		}
		FrameRun();

		nextDir_X = -1;
		nextDir_Y = -1;

		fineMove(dx, dy);

		return new int[] { dx, dy };
	}

	// 修整位置
	public void changePos11(int dx, int dy) {
		super.changePos11(dx, dy);
		raft.x = x;
		raft.y = y;

		// Keeps the host's top from going above the screen top. The raft always follows the
		// host.
		if (y - heigth + Scene.y < 0) {
			setPosition(x, heigth - Scene.y);
		}
	}

	// 场景调用此方法，修正位置
	public void changePos(Scene scene, int dx, int dy) {
		// Adds the gadget's own offset so a host standing on it is carried along.
		if (jiGuan != null) {
			int tk[] = jiGuan.getPianYi();
			dx += tk[0];
			dy += tk[1];
		}

		int k[] = null;
		// Raft mode clamps only horizontally. dx is offset by the gap between the side of the
		// rectangle from isRectColl and the host's edge at CollPointX, the position saved at the
		// start of go.
		if (Scene.MapNo == 3) {
			k = isRectColl();
			if (k != null) {
				if (dx < 0) {
					dx += k[0] + k[2] - (CollPointX - hWidth);
				} else if (dx > 0) {
					dx += k[0] - (CollPointX + hWidth);
				}
			}
			move(dx, dy);
		} else {

			fineMove(dx, dy);

			// Landing is checked only while moving down. fall222 returns the correction onto the
			// ground. Landing ends the jump drift and turns falling (4) into landing (5), or
			// knockdown (14/15) into its floor action (16).
			if (dy > 0) {
				if ((k = fall222(scene)) != null) {
					dx += k[0];
					dy += k[1];
					stopJumpXMove();
					if (curAction == 4) {
						setAction(5);
					} else {
						if (curAction == 15 || curAction == 14) {
							setAction(16);
						}
					}
					fallHeight = 0;
				} else {
					fallHeight += dy;
				}
			}

			fineMove(dx, dy);

			// The probe box covers only the leading half of the host: moving right drops the
			// trailing left half, moving left the trailing right half. pY is the feet and pH the
			// head.
			short tt = 0;
			if (LayerManager.rectColides != null) {
				int pX = CollPointX - hWidth, pY = CollPointY, pW = CollPointX
						+ hWidth, pH = CollPointY - heigth;
				if (dx > 0) {
					pX = CollPointX;
				} else if (dx < 0) {
					pW = CollPointX;
				}
				for (int i = 0; i < LayerManager.rectColides.length; i++) {
					k = LayerManager.rectColides[i];

					if (pX <= k[0] + k[2] && pW >= k[0] && pH <= k[1] + k[3]
							&& pY >= k[1]) {
						// With vertical motion, a host wholly beside the rectangle only loses dx.
						// Moving up under it pushes the head one pixel below the rectangle and
						// ends a jump. Moving down into it blocks only the horizontal step.
						if (dy != 0) {
							boolean isDX = false;
							if (dx != 0) {
								if (x + hWidth < k[0] || x - hWidth > k[0] + k[2]) {
									isDX = true;
								}
							}
							if (isDX) {
								if (dx < 0) {
									dx = 0;
								} else if (dx > 0) {
									dx = 0;
								}
							} else {
								if (dy < 0) {
									if (k[1] + k[3] < y + heigth) {
										dy += k[1] + k[3]
												- (CollPointY - heigth) + 1;
										if (curAction == 3) {
											verSpd = 0;
											setAction(4);
										}
									}
								} else if (dy > 0) {
									if (dx < 0) {
										dx = 0;
									} else if (dx > 0) {
										dx = 0;
									}
								}
							}
						} else {// 碰x
							if (dx < 0) {
								dx = 0;
							} else if (dx > 0) {
								dx = 0;
							}
						}

						// Processing stops after the third overlapping rectangle.
						tt++;
						if (tt > 2) {
							break;
						}
					}
				}
			}

			move(dx, dy);

			// Map number 6 caps x at 1655.
			if (GameCanvas.mNo == 6) {
				if (x > 1655) {
					x = 1655;
				}
			}
			// Horizontal moves keep x inside the current display region, using columns 0 and 2 of
			// disRects[disID] as the left and right limits.
			if (dx != 0) {

				if (x < Scene.disRects[Scene.disID][0]) {
					x = Scene.disRects[Scene.disID][0];
				} else if (x > Scene.disRects[Scene.disID][2]) {
					x = Scene.disRects[Scene.disID][2];
				}
			}
		}

	}

	/**
	 * Every action change passes through here. State 15 zeroes verSpd and keeps the current
	 * height, squat 24 uses the lower boxes, and all others use standing height. preAction must be
	 * saved before super.setAction replaces curAction. Action 16 starts at frame 1, and jSQ
	 * restarts.
	 */
	public final void setAction(int state) {
		if (state == 15) {
			verSpd = 0;
		} else if (state == 24) {
			heigth = SQUAT_H;
			beAtkH = BE_ATK_SQUAT_H;
		} else {
			heigth = STAND_H;
			beAtkH = BE_ATK_STAND_H;
		}
		if (zuiJiuCnt > 0) {
			if (state == 0) {
				state = 18;
			} else if (state == 2) {
				state = 17;
			}
		}
		preAction = curAction;
		super.setAction(state);
		if (curAction == 16) {
			curFrame = 1;
		}

		jSQ = 0;
	}

	public boolean canUseProp() {
		switch (curAction) {
		case 0:
		case 1:
		case 2:
		case 17:
		case 18:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Ignored during skills. From idle or walk it picks attack 6 or 7 at random; pressing again
	 * during 6/7 queues the chained follow-up.
	 */
	public void attack() {
		if (isSkill || isArmSkilling) {
			return;
		}
		switch (curAction) {
		case 0:
		case 1:
		case 2:
		case 17:
		case 18:
			int tmp = Tools.GetRandom(0, 9);
			if (tmp >= 4) {
				setAction(6);
			} else {
				setAction(7);
			}
			break;
		case 6:
			attackCount++;
			break;
		case 7:
			attackCount++;
			break;
		}
	}

	// 每一帧都要执行
	public void FrameRun() {
		nextFrame();
		if (Scene.MapNo == 3) {
			raft.nextFrame();
			if (raft.curFrame >= raft.actionData[raft.curAction].length) {
				raft.curFrame = 0;
			}
		}

		switch (curAction) {
		case 0:
			if (!isDut) {
				jSQ++;
				if (jSQ >= 100) {
					jSQ = 0;
					if (zuiJiuCnt > 0) {
						setAction(18);
					} else {
						setAction(1);
					}

				}
			}
			break;
		case 1:
			if (isDut) {
				if (!isSkill) {
					setAction(0);
					setDirect((short) -1, (short) -1);
				}
			} else {
				if (curFrame == actionData[curAction].length) {
					if (!isSkill) {
						setAction(0);
						setDirect((short) -1, (short) -1);
					}
				}
			}
			break;
		case 5:
			if (curFrame == actionData[curAction].length) {
				setAction(0);
			}
			break;
		case 6:
			// The hitbox is set on frame 3 only, so earlier frames deal no damage.
			if (curFrame == 3) {
				isAttack = true;
				setCurAtkDatas(atk[0]);
			}
			if (curFrame >= actionData[curAction].length) {
				if (attackCount >= 1) {
					if (Tools.GetRandom(0, 9) > 4) {
						setAction(8);
					} else {
						setAction(9);
					}
				} else {
					if (!(GameData.KEY_LEFT) && !(GameData.KEY_RIGHT)) {
						setAction(0);
						setDirect((short) -1, (short) -1);

					} else {
						setAction(2);
					}
				}
				attackCount = 0;
			}
			break;
		case 7:
			if (curFrame == 3) {
				isAttack = true;
				setCurAtkDatas(atk[1]);
			}
			if (curFrame >= actionData[curAction].length) {
				if (attackCount >= 1) {
					if (Tools.GetRandom(0, 9) > 4) {
						setAction(8);
					} else {
						setAction(9);
					}

				} else {
					if (!(GameData.KEY_LEFT) && !(GameData.KEY_RIGHT)) {
						setAction(0);
						setDirect((short) -1, (short) -1);

					} else {
						setAction(2);
					}
				}
				attackCount = 0;
			}
			break;
		case 8:
			if (curFrame == 3) {
				isAttack = true;
				setCurAtkDatas(atk[2]);
			}
			if (curFrame >= actionData[curAction].length) {
				if (!(GameData.KEY_LEFT) && !(GameData.KEY_RIGHT)) {
					setAction(0);
					setDirect((short) -1, (short) -1);

				} else {
					setAction(2);
				}
			}
			break;
		case 9:
			if (curFrame == 3) {
				isAttack = true;
				setCurAtkDatas(atk[3]);
			}
			if (curFrame >= actionData[curAction].length) {
				if (!(GameData.KEY_LEFT) && !(GameData.KEY_RIGHT)) {
					setAction(0);
					setDirect((short) -1, (short) -1);

				} else {

					setAction(2);
				}
			}
			break;
		case 10:
			if (curFrame == actionData[curAction].length) {
				setAction(0);
			}
			break;
		case 11:
			if (curFrame == actionData[curAction].length) {
				setAction(0);
			}
			break;
		case 12:
			if (curFrame == actionData[curAction].length) {
				setAction(0);
			}
			break;
		case 13:
			if (curFrame == actionData[curAction].length) {
				setAction(1);
			}
			break;
		case 14:
			if (curFrame == actionData[curAction].length) {
				setAction(15);
			}
			break;
		// After the floor action, the host dies (27) or gets 15 blinking frames and the get-up
		// action 26.
		case 16:
			if (curFrame == actionData[curAction].length) {
				if (isDead()) {
					isDead = true;
					setAction(27);
				} else {
					invincibleCnt = INVINCIBLE_CNT;
					setAction(26);
				}
			}
			break;
		case 17:
			if (curFrame == actionData[curAction].length) {
				setAction(2);
			}
			break;
		case 18:
			if (curFrame == actionData[curAction].length) {
				setAction(0);
			}
			break;
		case 25:
			if (curFrame == actionData[curAction].length) {
				setAction(0);
			}
			break;
		case 26:
			if (curFrame == actionData[curAction].length) {
				setAction(0);
			}
			break;
		case 28:
			if (curFrame == actionData[curAction].length) {
				setAction(0);
			}
			break;
		case 34:
			// 停在最后一帧
			if (curFrame == actionData[curAction].length) {
				curFrame = (byte) (actionData[curAction].length - 1);
			}
			break;

		}
		// Runs after the transitions above so the weapon skill sequence can replace the action
		// they chose.
		if (isArmSkilling) {
			goArmSkill();
		}
		if (curFrame == actionData[curAction].length) {
			curFrame = 0;
		}
	}

	// 设置跳跃的水平方向速度
	private void setJumpSpdX(int dir_X) {
		switch (dir_X) {
		case -16:
			this.jumpSpdX = -JUMP_SPD_X;
			break;
		case 16:
			this.jumpSpdX = JUMP_SPD_X;
			break;
		}
	}

	// 停止跳跃的水平移动
	private void stopJumpXMove() {
		jumpSpdX = 0;
	}

	/**
	 * Raft sprite created at the host's position from sprite resource 2.
	 */
	public void initProp() {
		int rs[] = new int[] { 2, x, y, 0, 0, 1 };
		raft = new MiniSprite(SpriteRes111.getSpriteRes(2), rs);
	}

	public void drawProp(Graphics g) {
		if (raft != null) {
			raft.draw(g);
		}
	}

	public void drawRect(Graphics g) {
	}

	/**
	 * Returns null when invincible. On map 3, damage is ATK minus def with a floor of 0; ATK 30
	 * and def 10 give {-20, 0, 0}. Elsewhere the combo window runs from the first hit, because
	 * preAttTime is set only when 0. Hits 1, 2 and 3 inside 5000 ms give actions 10, 11 and 12,
	 * and hit 4 knocks down (14) and resets the count. An airborne host is always knocked down,
	 * and a forced d_D action closes the window.
	 */
	public int[] BeAttack(int id, int ATK, int d_D) {
		if (Scene.MapNo == 3) {
			if (!isInvincible()) {
				int k = 0;
				if (def > ATK) {
					k = 0;
				} else {
					k = ATK - def;
				}
				setHp(-k);

				int[] k2 = { -k, 0, 0 };
				if (isDead()) {
					jiGuan = null;
					isDead = true;
					setAction(34);
				} else {
					invincibleCnt = INVINCIBLE_CNT;
				}
				return k2;
			}
		} else {
			if (!isInvincible()) {
				if (preAttTime == 0) {
					preAttTime = System.currentTimeMillis();
				} else {
					if (System.currentTimeMillis() - preAttTime > 连击总Time) {
						beAttCount = 0;
						preAttTime = 0;

					} else {
						beAttCount++;
					}
				}
				isAttack = false;
				canJump = true;
				jumpSpdX = 0;
				initArmSkill();
				if (curAction == 3 || curAction == 4) {
					setAction(14);
				} else if (d_D != -1) {
					setAction(d_D);
					beAttCount = 0;
					preAttTime = 0;
				} else {
					if (beAttCount < 1) {
						setAction(10);
					} else if (beAttCount < 2) {
						setAction(11);
					} else if (beAttCount < 3) {
						setAction(12);
					} else {
						beAttCount = 0;
						setAction(14);
					}
				}
				int[] k = super.BeAttack(id, ATK);
				if (isDead()) {
					jiGuan = null;
					setAction(14);
				}
				return k;

			}
		}
		return null;
	}

	public void setHp(int hp) {
		super.setHp(hp);
	}

	/**
	 * While drunk, damage becomes twice the row's first value; for example, atk row 0 gives 20
	 * instead of 10.
	 */
	protected void setCurAtkDatas(int[] atkData) {
		super.setCurAtkDatas(atkData);
		if (zuiJiuCnt > 0) {
			curAtk = atkData[0] << 1;
		}
	}

	public boolean canSkill() {
		switch (curAction) {
		case 0:
		case 1:
		case 2:
		case 6:
		case 7:
		case 8:
		case 9:
		case 17:
		case 18:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Knockdown, death and the 14-16 reaction chain are always invincible; other actions are
	 * invincible during skills, after death or while blinking.
	 */
	public boolean isInvincible() {
		switch (curAction) {
		case 14:
		case 15:
		case 16:
		case 27:
			return true;
		default:
			if (isSkill || isArmSkilling || isDead || invincibleCnt > 0) {
				return true;
			}
			break;
		}
		return false;

	}

	public int[] ddd(int x, int y) {
		return new int[] { x, y };
	}

	/**
	 * Prop 200 only plays action 25 and reports false. For props 202 and 203, each add entry is
	 * passed to setHp, with -1 meaning maxHp and -2 meaning skip. Prop 203 also starts the drunk
	 * timer. Both play action 28.
	 */
	public boolean useProp(Prop prop) {
		short name = prop.name;
		if (name == 200) {
			setAction(25);
		} else if (name == 202 || name == 203) {
			if (prop.add[0] == -1) {
				setHp(maxHp);
			} else if (prop.add[0] == -2) {
			} else {
				setHp(prop.add[0]);
			}
			if (prop.add[1] == -1) {
				setHp(maxHp);
			} else if (prop.add[1] == -2) {
			} else {
				setHp(prop.add[1]);
			}
			if (name == 203) {
				zuiJiuCnt = ZUIJIU_CNT;
			}
			setAction(28);
			return true;
		}
		return false;
	}

	/**
	 * The host returns to its spawn point only if its screen y is below 360 or map number 2 is
	 * active; otherwise it revives in place with full hp and mp.
	 */
	public void reLive() {

		setDirect(initDrtX, initDrtY);

		hp = maxHp;
		mp = maxMp;
		zuiJiuCnt = 0;

		// The raft is re-synced after the possible move so the host lands back on it.
		if (y + Scene.y > 360 || GameCanvas.mNo == 2) {
			setPosition(initX, initY);
		}
		if (raft != null) {
			raft.x = x;
			raft.y = y;
		}
		if (Scene.MapNo == 3) {
			setAction(22);
		} else {
			setAction(0);
		}
	}

	public void go() {
	}

	/**
	 * curArmID must be 0..6, matching the seven image sets.
	 */
	public void setArm(short id) {
		curArmID = id;
		changeArmImg(curArmID);
	}

	/**
	 * Loads 7 weapons of 5 images each from "/arm/img<i>.c", only while the static table is empty.
	 */
	private void initArmImg() {
		if (armImg == null) {
			armImg = new Image[7][];
			GameTools tools = new GameTools();
			for (int i = 0; i < armImg.length; i++) {
				String st = "/arm/img" + i + ".c";
				armImg[i] = new Image[5];
				tools.createImage(armImg[i], st, 0, armImg[i].length);
			}
			setArm(curArmID);
		}
	}

	/**
	 * Overwrites npcImg slots 172 to 176 with the weapon's five images, so npcImg must hold at
	 * least 177 entries.
	 */
	private void changeArmImg(int index) {
		System.arraycopy(armImg[index], 0, npcImg, 172, 5);
	}

	private int[][] armSkillData = { { 60, -90, -60, 180, 60 },
			{ 0, -100, -60, 200, 60 }, { 0, -100, -60, 200, 60 }, };

	/**
	 * Row curArmID - 1 is the action chain for weapons 1 to 6, and each chain starts with action
	 * 30; weapon 4, for example, plays 30, 31, 33.
	 */
	private int[][] armSkillActionList = { { 30, 31 }, { 30, 33 }, { 30, 32 },
			{ 30, 31, 33 }, { 30, 32, 33 }, { 30, 32, 31, 33 }, };
	private short curArmSkillActionListID;
	public short curArmSkill;
	public boolean isArmSkill;
	public boolean isArmSkilling;

	/**
	 * The first call starts the chain. Each time an action reaches its last frame the next one
	 * starts, and after the last it returns to idle and clears the skill state.
	 */
	public void goArmSkill() {
		if (curArmSkillActionListID == 0) {
			setAction(armSkillActionList[curArmID - 1][curArmSkillActionListID]);
			curArmSkillActionListID++;
		}
		if (curFrame >= actionData[curAction].length) {
			if (curArmSkillActionListID < armSkillActionList[curArmID - 1].length) {
				setAction(armSkillActionList[curArmID - 1][curArmSkillActionListID]);
				curArmSkillActionListID++;
			} else {
				setAction(0);
				initArmSkill();
			}
		}
	}

	public void initArmSkill() {
		curArmSkillActionListID = 0;
		isArmSkilling = false;
	}

	public void doArmSkill() {
		isArmSkilling = true;
	}

	/**
	 * Weapon 0 has no chain because the lists are indexed by curArmID - 1.
	 */
	public boolean canArmSkill() {
		switch (curAction) {
		case 0:
		case 1:
		case 2:
		case 6:
		case 7:
		case 8:
		case 9:
		case 17:
		case 18:
			if (curArmID > 0) {
				return true;
			}
			break;
		}

		return false;
	}

	public void setState(short state) {
		this.state = state;
		switch (state) {
		case 15:
			setAction(15);
			break;
		default:
			break;
		}
	}

	/**
	 * The raft box sits 9 pixels lower. On foot, the box loses 5 pixels on the side the host
	 * faces.
	 */
	public int[] getCollRect() {
		if (curCollRect == null) {
			curCollRect = new int[4];
		}
		if (Scene.MapNo == 3) {
			curCollRect[0] = this.x - hWidth;
			curCollRect[1] = this.y - heigth + 9;
			curCollRect[2] = this.x + hWidth;
			curCollRect[3] = this.y + 9;
		} else {
			curCollRect[0] = this.x - this.hWidth
					+ ((drtX == -16) ? 5 : 0);
			curCollRect[1] = this.y - this.heigth;
			curCollRect[2] = this.x + this.hWidth
					+ ((drtX == 16) ? -5 : 0);
			curCollRect[3] = this.y;
		}
		return curCollRect;
	}

	public void cannalZuiJiu() {
		zuiJiuCnt = 0;
	}

	public void draw(Graphics g) {
		// Odd invincibility counts skip drawing, which makes the host blink. The drunk effect is
		// drawn 5 pixels above the head only in the drunk actions 17 and 18.
		if (invincibleCnt % 2 == 0) {
			super.draw(g);
			switch (curAction) {
			case 17:
			case 18:
				if (zuiJiuEffect != null) {
					zuiJiuEffect.obj.x = this.x;
					zuiJiuEffect.obj.y = this.y - this.heigth - 5;
					zuiJiuEffect.draw(g);
				}
				break;
			}
		}
	}
}
