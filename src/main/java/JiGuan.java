/*
 * A level object whose behaviour is picked by its numeric `name` type id: the constructors set up
 * collision lines, chase radius, speed and starting action for that type. Each tick go(MySprite)
 * runs the type's state machine against the player's position. It then calls FrameRun to advance
 * the animation, which may return a spawned Prop, and finally move applies the step and realigns
 * the collision lines. The fields state, cnt, Count, aimID and lineColides carry each machine from
 * tick to tick. Some branches return new Props to the caller, while others add them straight to
 * GameCanvas.prop0_V or prop1_V.
 */
import javax.microedition.lcdui.Graphics;

public class JiGuan extends ActObj {
	private byte aimID;// 当前要走向哪个点
	/** 直线的坐标数组 */
	public int[][] lineColides;
	/**
	 * Patrol targets for types 150 and 166; only the y value [i][1] is read, and aimID only ever
	 * toggles between rows 0 and 1.
	 */
	private int[][] aims;
	/**
	 * Tick counter shared by several state machines; type 155 also uses it as a random cooldown.
	 */
	private byte cnt;
	/**
	 * Radius passed to isChase; a type that never sets it keeps the default 0.
	 */
	private short chaseR;
	private boolean isChase;
	private boolean isMov;
	private short height, Hwidth;

	public boolean hasSprite;
	/**
	 * Position before the last move call, read by getPianYi.
	 */
	public int preX;
	public int preY;
	/**
	 * Second counter: a 50-tick cooldown for type 165 and a 0..19 firing cycle for type 180.
	 */
	int Count;

	public JiGuan() {
	}

	/**
	 * Type 180 starts 100 lower in state 1 and rises in go until y drops below 160; type 160 takes
	 * its starting action from data[6].
	 */
	public JiGuan(SpriteRes res, int[] data) {
		super(res, data);
		switch (name) {
		case 180:
			setAction(0);
			y += 100;
			state = 1;
			spd=4;
			break;
		case 151:
			// Both rows start with zero length, 120 apart; go pushes the inner ends toward each
			// other to close the gap.
			lineColides = new int[][] { { x - 60, x - 60, y },
					{ x + 60, x + 60, y } };
			chaseR = 120;
			setAction(0);
			break;
		case 152:
			lineColides = new int[][] { { x - 80, x - 80, y },
					{ x + 80, x + 80, y } };
			chaseR = 160;
			setAction(2);
			break;
		case 153:
			lineColides = new int[][] { { x - 44, x + 44, y - 8 } };
			spd = 5;
			break;
		case 154:
			spd = 5;
			break;
		case 155:
			chaseR = 300;
			break;

		case 165:
			chaseR = 120;
			setAction(0);
			break;
		case 160:
			// Unlike the other types, this line sits at a fixed y of 244 rather than the object's
			// y.
			lineColides = new int[][] { { x - 60, x + 60, 244 } };
			chaseR = 120;
			setAction(data[6]);
			break;
		case 161:
			chaseR = 160;
			setAction(0);
			break;
		case 181:
			setDirect((short) -16, (short) -1);
			break;
		}
	}

	/**
	 * Only types 150 and 166 store aims; any other name gets just the base setup.
	 */
	public JiGuan(SpriteRes res, int[] data, int[][] aims) {
		super(res, data);
		switch (name) {
		case 150:
			lineColides = new int[][] { { x - 44, x + 44, y } };
			chaseR = 260;
			spd = 6;
			this.aims = aims;
			setAction(4);
			break;
		case 166:
			lineColides = new int[][] { { x - 26, x + 26, y } };
			spd = 6;
			chaseR = 20;
			this.aims = aims;
			break;
		}
	}

	/**
	 * The step dx/dy is gathered here and applied by move only after FrameRun; type 165 in state 1
	 * returns early and skips both for that tick.
	 */
	public Obj go(MySprite m) {
		int mx = m.x;
		int my = m.y;
		int dx = 0, dy = 0;
		switch (name) {
		
		// State 0 idles until the player is in range. State 2 counts cnt up to 11, then state 4
		// waits until cnt reaches 18, so the first wait is 7 ticks and later ones are 18. State 3
		// travels to the current aim.
		case 150:
			switch (state) {
			case 0:
				curFrame = 0;
				if (isChase(mx, my)) {
					state = 2;
				}
				break;
			case 2:
				nextFrame();
				cnt++;
				if (cnt > 10) {
					state = 4;
				}
				break;
			case 3:
				nextFrame();
				if (y != aims[aimID][1]) {
					if (y < aims[aimID][1]) {
						// The step is clamped so the target is hit exactly: with y=100, target 103
						// and spd 6, 106 overshoots, so dy becomes 3.
						if (y + spd > aims[aimID][1]) {
							dy = aims[aimID][1] - y;
						} else {
							dy = spd;
						}
					} else if (y > aims[aimID][1]) {
						if (y - spd < aims[aimID][1]) {
							dy = aims[aimID][1] - y;
						} else {
							dy = -spd;
						}
					}
				} else {
					state = 4;
					if (aimID == 0) {
						aimID = 1;
					} else if (aimID == 1) {
						aimID = 0;
					}
				}
				break;
			case 4:
				cnt++;
				if (cnt >= 18) {
					cnt = 0;
					state = 3;
				}
				break;
			default:
				break;
			}
			break;
		case 151:// 穿刺机关，当前帧改变碰撞线
			switch (state) {
			case 0:
				curFrame = 0;
				if (isChase(mx, my)) {
					state = 1;
				}
				break;
			case 1:// 未到达穿刺状态
				// While the player is out of range the ends retract 10 per tick; once both have
				// reached or passed their fixed ends, the machine resets to state 0.
				if (!isChase(mx, my)) {
					curFrame--;
					if (curFrame < 0) {
						curFrame = 0;
					}
					lineColides[0][1] -= 10;
					lineColides[1][0] += 10;
					// Both moving ends step by 10 back toward their fixed ends and are set onto
					// them once they reach or pass them.
					if (lineColides[0][1] <= lineColides[0][0]
							&& lineColides[1][0] >= lineColides[1][1]) {
						lineColides[0][1] = lineColides[0][0];
						lineColides[1][0] = lineColides[1][1];
						state = 0;
						setAction(0);
					}
				} else {
					nextFrame();
					lineColides[0][1] += 10;
					lineColides[1][0] -= 10;
					// The ends start 120 apart and close 20 per tick, so -120+20n >= 30 first
					// holds at n=8, when the spike state begins.
					if (lineColides[0][1] >= lineColides[1][0] + 30) {
						state = 2;
						setAction(1);
					}
				}
				break;
			case 2:// 穿刺状态
				switch (state) {
				case 0:
					curFrame = 0;
					if (isChase(mx, my)) {
						state = 1;
					}
					break;
				case 1:// 未到达穿刺状态
					if (!isChase(mx, my)) {
						curFrame--;
						if (curFrame < 0) {
							curFrame = 0;
						}
						switch (curFrame) {
						case 0:
							lineColides[0][1] = lineColides[0][0];
							lineColides[1][0] = lineColides[1][1];
							break;
						case 2:
							lineColides[0][1] = lineColides[0][0] + 10;
							lineColides[1][0] = lineColides[1][1] - 10;
							break;
						case 4:
							lineColides[0][1] = lineColides[0][0] + 15;
							lineColides[1][0] = lineColides[1][1] - 15;
							break;
						case 6:
							lineColides[0][1] = lineColides[0][0] + 20;
							lineColides[1][0] = lineColides[1][1] - 20;
							break;
						case 8:
							lineColides[0][1] = lineColides[0][0] + 30;
							lineColides[1][0] = lineColides[1][1] - 30;
							break;
						case 10:
							lineColides[0][1] = lineColides[0][0] + 40;
							lineColides[1][0] = lineColides[1][1] - 40;
							break;
						case 12:
							lineColides[0][1] = lineColides[0][0] + 50;
							lineColides[1][0] = lineColides[1][1] - 50;
							break;
						case 14:
							lineColides[0][1] = lineColides[0][0] + 100;
							lineColides[1][0] = lineColides[1][1] - 100;
							break;
						}
						if (curFrame >= actionData[curAction].length) {
							state = 0;
						}
					} else {
						nextFrame();
						switch (curFrame) {
						case 0:
							lineColides[0][1] = lineColides[0][0];
							lineColides[1][0] = lineColides[1][1];
							break;
						case 2:
							lineColides[0][1] = lineColides[0][0] + 10;
							lineColides[1][0] = lineColides[1][1] - 10;
							break;
						case 4:
							lineColides[0][1] = lineColides[0][0] + 15;
							lineColides[1][0] = lineColides[1][1] - 15;
							break;
						case 6:
							lineColides[0][1] = lineColides[0][0] + 20;
							lineColides[1][0] = lineColides[1][1] - 20;
							break;
						case 8:
							lineColides[0][1] = lineColides[0][0] + 30;
							lineColides[1][0] = lineColides[1][1] - 30;
							break;
						case 10:
							lineColides[0][1] = lineColides[0][0] + 40;
							lineColides[1][0] = lineColides[1][1] - 40;
							break;
						case 12:
							lineColides[0][1] = lineColides[0][0] + 50;
							lineColides[1][0] = lineColides[1][1] - 50;
							break;
						case 14:
							lineColides[0][1] = lineColides[0][0] + 80;
							lineColides[1][0] = lineColides[1][1] - 80;
							break;
						}
						if (lineColides[0][1] >= lineColides[1][0] + 30) {
							state = 2;
							setAction(3);
						}
					}
					break;
				// Once the player leaves, curAction is assigned directly and curFrame is put on
				// action 2's last index, so the retract in state 1 walks frames downward.
				case 2:// 穿刺状态
					nextFrame();
					if (!isChase(mx, my)) {
						state = 1;
						curAction = 2;
						curFrame = (byte) (actionData[2].length - 1);
					}
					break;
				}
				break;
			}
			break;
		case 152:
			switch (state) {
			case 0:
				curFrame = 0;
				if (isChase(mx, my)) {
					state = 1;
				}
				break;
			case 1:// 未到达穿刺状态
				if (!isChase(mx, my)) {
					curFrame--;
					if (curFrame < 0) {
						curFrame = 0;
					}
					// Even frames map to a fixed inset of each end; odd frames leave the lines as
					// they were.
					switch (curFrame) {
					case 0:
						lineColides[0][1] = lineColides[0][0];
						lineColides[1][0] = lineColides[1][1];
						break;
					case 2:
						lineColides[0][1] = lineColides[0][0] + 10;
						lineColides[1][0] = lineColides[1][1] - 10;
						break;
					case 4:
						lineColides[0][1] = lineColides[0][0] + 15;
						lineColides[1][0] = lineColides[1][1] - 15;
						break;
					case 6:
						lineColides[0][1] = lineColides[0][0] + 20;
						lineColides[1][0] = lineColides[1][1] - 20;
						break;
					case 8:
						lineColides[0][1] = lineColides[0][0] + 30;
						lineColides[1][0] = lineColides[1][1] - 30;
						break;
					case 10:
						lineColides[0][1] = lineColides[0][0] + 40;
						lineColides[1][0] = lineColides[1][1] - 40;
						break;
					case 12:
						lineColides[0][1] = lineColides[0][0] + 50;
						lineColides[1][0] = lineColides[1][1] - 50;
						break;
					case 14:
						lineColides[0][1] = lineColides[0][0] + 100;
						lineColides[1][0] = lineColides[1][1] - 100;
						break;
					}
					// Retraction ends when the animation is back at frame 0.
					if (curFrame == 0) {
						state = 0;
					}
				} else {
					nextFrame();
					switch (curFrame) {
					case 0:
						lineColides[0][1] = lineColides[0][0];
						lineColides[1][0] = lineColides[1][1];
						break;
					case 2:
						lineColides[0][1] = lineColides[0][0] + 10;
						lineColides[1][0] = lineColides[1][1] - 10;
						break;
					case 4:
						lineColides[0][1] = lineColides[0][0] + 15;
						lineColides[1][0] = lineColides[1][1] - 15;
						break;
					case 6:
						lineColides[0][1] = lineColides[0][0] + 20;
						lineColides[1][0] = lineColides[1][1] - 20;
						break;
					case 8:
						lineColides[0][1] = lineColides[0][0] + 30;
						lineColides[1][0] = lineColides[1][1] - 30;
						break;
					case 10:
						lineColides[0][1] = lineColides[0][0] + 40;
						lineColides[1][0] = lineColides[1][1] - 40;
						break;
					case 12:
						lineColides[0][1] = lineColides[0][0] + 50;
						lineColides[1][0] = lineColides[1][1] - 50;
						break;
					case 14:
						lineColides[0][1] = lineColides[0][0] + 100;
						lineColides[1][0] = lineColides[1][1] - 100;
						break;
					}
					// At frame 14 the ends sit at x+20 and x-20, and x+20 >= x-20+30 holds; at
					// frame 12 they sit at x-30 and x+30, so the spike state waits for frame 14.
					if (lineColides[0][1] >= lineColides[1][0] + 30) {
						state = 2;
						setAction(3);
					}
				}
				break;
			case 2:// 穿刺状态
				nextFrame();
				if (!isChase(mx, my)) {
					state = 1;
					curAction = 2;
					curFrame = (byte) (actionData[2].length - 1);
				}
				break;
			}
			break;
		case 153:
			// Moves right at spd only while action 1 is set; setState maps states 0 and 1 to
			// actions 0 and 1.
			switch (curAction) {
			case 1:
				dx += spd;
				break;
			}
			break;
		case 154:
			switch (state) {
			case 1:
				dx += spd;
				break;
			}
			break;
		// Ambush cycle. After the cooldown, if the player is within 300 the object shows itself
		// facing the player, jumps 15 and slides 4 a tick for 5 ticks. State 3 is run by FrameRun.
		// It then slides back 4×5 and jumps back 15, ending at its start x, hidden again.
		case 155:
			switch (state) {
			case 0:
				cnt--;
				if (cnt <= 0) {
					cnt = 0;
					if (isChase(mx, my)) {
						isChase = true;
						isVisible = true;
						// If the player has the same x, the old facing is kept.
						if (x > m.x) {
							setDirect((short) -16, (short) -1);
						} else if (x < m.x) {
							setDirect((short) 16, (short) -1);
						}
						isVisible = true;
						setAction(0);
						state = 1;
					}
				}
				break;
			case 1:
				if (drtX == -16) {
					x -= 15;
				} else if (drtX == 16) {
					x += 15;
				}
				cnt = 0;
				state = 2;
				break;
			case 2:
				if (drtX == -16) {
					x -= 4;
				} else if (drtX == 16) {
					x += 4;
				}
				cnt++;
				if (cnt >= 5) {
					cnt = 0;
					state = 3;
				}
				break;
			case 4:
				if (drtX == -16) {
					x += 4;
				} else if (drtX == 16) {
					x -= 4;
				}
				cnt++;
				if (cnt >= 5) {
					cnt = 0;
					state = 5;
				}
				break;
			case 5:
				if (drtX == -16) {
					x += 15;
				} else if (drtX == 16) {
					x -= 15;
				}
				state = 0;
				isVisible = false;
				// The cooldown is a value from Tools.GetRandom(25, 35), counted down in state 0.
				cnt = (byte) Tools.GetRandom(25, 35);
				break;
			}
			break;
		case 160:
			if (state == 1) {
				nextFrame();
				lineColides[0][0] -= 10;
				// This check runs before FrameRun's final wrap resets curFrame to 0, so the end of
				// the animation is still visible here.
				if (curFrame >= actionData[curAction].length) {
					state = 2;
					setAction(2);
				} else {
					// Spawns Prop 311 200 to the left on the third-to-last frame of the action.
					if (curFrame == actionData[curAction].length - 3) {
						Prop p = null;
						int lq = 311;
						int[] lqbf = { lq, x - 200, y - 30, 0, 0, 1, 1 };
						p = new Prop(SpriteRes111.getSpriteRes(lq), lqbf);
						p.setDirect(drtX, (short) -1);
						GameCanvas.prop0_V.addElement(p);
					}
				}
			} else if (state == 2) {
			}
			break;
		case 161:
			if (state == 0) {
				if (isChase(mx, my)) {
					state = 1;
					setAction(0);
				}
			} else if (state == 1) {
				// Rises 5 per tick; once above y 150 it switches to firing in state 3.
				if (y < 150) {
					state = 3;
					setAction(2);
				} else {
					dy = -5;
				}

			} else if (state == 2) {
				cnt++;
				if (cnt == 6) {
					cnt = 0;
					state = 4;
					setAction(0);
				}
			} else if (state == 3) {
				cnt++;
				Prop p = null;
				int lq = 212;
				// At cnt 4 one pair goes to prop0_V facing drtX; at cnt 5, 7, 9 and 11 a pair goes
				// to prop1_V facing left and right, 19 to each side.
				if (cnt == 4) {

					int[] lqbf = { lq, x - 19, y - 22, 0, 0, 1, 0 };
					p = new Prop(SpriteRes111.getSpriteRes(lq), lqbf);
					p.setDirect(drtX, (short) -1);
					GameCanvas.prop0_V.addElement(p);
					int[] lqbf1 = { lq, x + 19, y - 22, 0, 0, 1, 0 };
					p = new Prop(SpriteRes111.getSpriteRes(lq), lqbf1);
					p.setDirect(drtX, (short) -1);
					GameCanvas.prop0_V.addElement(p);
				} else if (cnt == 5 || cnt == 7 || cnt == 9 || cnt == 11) {
					int[] lqbf = { lq, x - 19, y - 22, 0, 0, 1, 1 };
					p = new Prop(SpriteRes111.getSpriteRes(lq), lqbf);
					p.setDirect((short) -16, (short) -1);
					GameCanvas.prop1_V.addElement(p);
					int[] lqbf1 = { lq, x + 19, y - 22, 0, 0, 1, 1 };
					p = new Prop(SpriteRes111.getSpriteRes(lq), lqbf1);
					p.setDirect((short) 16, (short) -1);
					GameCanvas.prop1_V.addElement(p);
				} else if (cnt == 16) {
					state = 2;
					setAction(1);
					cnt = 0;
				}
			} else if (state == 4) {
				// In state 4 the object flies up and to the right by (8, -4) per tick and is
				// marked dead once above y -40.
				if (y < -40) {
					isDead = true;
					isVisible = false;
				} else {
					dx = 8;
					dy = -4;
				}
			}
			break;
		case 165:
			if (state == 0) {
				if (isChase(mx, my)) {
					state = 1;
				}
			} else if (state == 1) {
				Prop p = null;
				int bd = 210;
				// positioned relative to the player sprite
				int[] bfdata = { bd, mx - 20, LayerManager.lineColides[0][2], 0,
						0, 1, 0 };
				p = new Prop(SpriteRes111.getSpriteRes(name), bfdata);
				p.setDirect((short) -1, (short) -1);
				state = 2;
				// 50 ticks of cooldown in state 2 before the object can fire again.
				Count = 50;
				return p;

			} else if (state == 2) {
				if (Count > 0) {
					Count--;
					if (Count == 0) {
						state = 0;
					}
				}
			}
			break;
		case 166:
			if (state == 0) {
				if (isChase(mx, my)) {
					state = 1;
				}
			} else if (state == 1) {
				cnt++;
				// At y 200 or less, cnt==2 starts the move and sets aimID to 1. With y over 200 the
				// move starts at cnt==6 and keeps aimID at 0.
				if (y > 200 && cnt == 6) {
					state = 2;
				} else if (y <= 200 && cnt == 2) {
					state = 2;
					aimID = 1;
				}
			} else if (state == 2) {
				if (y != aims[aimID][1]) {
					if (y < aims[aimID][1]) {
						if (y + spd > aims[aimID][1]) {
							dy = aims[aimID][1] - y;
						} else {
							dy = spd;
						}
					} else if (y > aims[aimID][1]) {
						if (y - spd < aims[aimID][1]) {
							dy = aims[aimID][1] - y;
						} else {
							dy = -spd;
						}
					}
				} else {
					// At the target the object turns and waits in state 3 only when x is over
					// 1000; otherwise it stays in state 2 with dy 0.
					if (x > 1000) {
						state = 3;
						cnt = 0;
						if (aimID == 0) {
							aimID = 1;
						} else if (aimID == 1) {
							aimID = 0;
						}
					}
				}
			} else if (state == 3) {
				cnt++;
				if(cnt==10){
					state=2;
				}
			}
			break;
		case 180:
			// In GameCanvas state 5, action 5 drifts right 8 per tick and action 4 holds still.
			// Otherwise x closes on bossx+35 at spd without passing it, and y is set to 171 once x
			// matches.
			if(GameCanvas.state == 5 && state>2){
				if(curAction==4){
					
				}else if(curAction==5){
					x += 8;
				}else if (x < GameCanvas.bossx+35) {
					x+=spd;
					if(x>=GameCanvas.bossx+35){
						x=GameCanvas.bossx+35;
					}
				} else if (x > GameCanvas.bossx+35) {
					x-=spd;
					if(x<=GameCanvas.bossx+35){
						x=GameCanvas.bossx+35;
					}
				} else {
					y = 171;
				}
			}
			else if (state == 1) {
				if (y < 160) {
					y = 160;
					state = 2;
					setAction(1);
				} else
					dy = -4;
			} else if (state == 2) {
				if (GameCanvas.state==2) {
					state = 3;
					setAction(0);
					setDirect((short) -16, (short) -1);
				}
				
			} else if (state == 3&&GameCanvas.state!=5) {
				// Patrols between x 1600 and 1900; past a limit the facing flips, but that tick's
				// step still goes the old way.
				if (drtX == -16) {
					if (x < 1600) {
						setDirect((short) 16, (short) -1);
					}
					dx -= spd;
				} else if (drtX == 16) {
					if (x > 1900) {
						setDirect((short) -16, (short) -1);
					}
					dx += spd;
				}
				// Count cycles 0..19, so Prop 215 fires once every 20 ticks, when Count reaches 4.
				Count++;
				if(Count==20){
					Count = 0;
				}
				if(Count==4 && GameCanvas.state!=5){
					Prop p = null;
					int bd = 215;
					int[] bfdata = { bd, x + 55, y - 15, 0,
							0, 1, 3 };
					p = new Prop(SpriteRes111.getSpriteRes(bd), bfdata);
					p.setDirect(drtX, (short) -1);
					GameCanvas.prop0_V.addElement(p);
				}
			}

			break;
		}
		// FrameRun runs after the state logic so the frame checks above see the frame before it
		// wraps.
		Obj obj=FrameRun();
		move(dx, dy);
		return obj;
	}

	/**
	 * Type 153 also switches its action to match the new state; for type 154 only the stored state
	 * changes, and go reads it to start moving.
	 */
	public void setState(short state) {
		this.state = state;
		switch (name) {
		case 153:
			switch (this.state) {
			case 0:
				setAction(0);
				break;
			case 1:
				setAction(1);
				break;
			}
			break;
		case 154:
			switch (this.state) {
			}
			break;
		}

	}


	public Obj FrameRun() {
		Obj  obj=null;
		switch (name) {
		case 180:
			nextFrame();
			// When action 2 ends, the position shifts by (-98, -8) and action 4 plays, then action
			// 5, which go uses to drift right.
			if (curAction == 2) {
				if (curFrame >= actionData[curAction].length) {
					x-=98;
					y-=8;
					setAction(4);
				}
			} else if (curAction == 4) {
				if (curFrame >= actionData[curAction].length) {
					setAction(5);
				}
			} 
			break;
		case 153:
			nextFrame();
			switch (curAction) {
			case 0:
				break;
			case 1:
				break;
			}
			break;
		case 154:
			nextFrame();
			break;
		case 155:
			switch (state) {
			case 3:
				nextFrame();
				// Frame 7 of the attack spawns Prop 201 17 ahead in the facing direction and
				// returns it through go.
				if (curFrame == 7) {
					Prop p = null;
					int jht = 201;
					int data[] = null;
					if (drtX == -16) {
						data = new int[] { jht, x - 17, y - 15, 0, 0, 1, 0 };
					} else if (drtX == 16) {
						data = new int[] { jht, x + 17, y - 15, 0, 0, 1, 0 };
					}
					p = new Prop(SpriteRes111.getSpriteRes(jht), data);
					p.setDirect((short) drtX, (short) -1);
					obj=p;
				}
				// Reaching the end of the attack animation hands control to state 4 in go.
				if (curFrame >= actionData[curAction].length) {
					state = 4;
				}
				break;
			}
			break;
		case 161:
			nextFrame();
			break;
		case 181:
			nextFrame();
			// Action 0 plays once and then gives way to looping action 1; the end of action 2
			// removes the object.
			if(curAction==0){
				if (curFrame >= actionData[curAction].length) {
					setAction(1);
				}
			}
			else if(curAction==2){
				if (curFrame >= actionData[curAction].length) {
					isDead=true;
					isVisible=false;
				}
			}
			break;
		}
		// Wraps every type's animation; per-type end checks must come before this line.
		if (curFrame >= actionData[curAction].length) {
			curFrame = 0;
		}
		return obj;
	}

	private boolean isChase(int x, int y) {
		// Passes the given point, this object's position and chaseR to Tools.CollCircle.
		return Tools.CollCircle(x, y, this.x, this.y, chaseR);
	}

	public void draw(Graphics g) {
		switch (name) {
		case 165:// 透视红光炮具有发射红外线检测人物机制，所以引擎不管要画不需要画喷红外线的动作
			return;
		}
		super.draw(g);
	}

	/**
	 * Direct edits of x or y in go (types 155 and 180) happen before preX and preY are recorded,
	 * so getPianYi does not include them.
	 */
	public void move(int dx, int dy) {
		preX = x;
		preY = y;
		x += dx;
		y += dy;
		switch (name) {
		case 150:
			// Types 150 and 166 move only vertically, so only the y of their lines follows.
			for (int z = 0; z < lineColides.length; z++) {
				lineColides[z][2] = y;
			}
			break;
		case 153:
			for (int z = 0; z < lineColides.length; z++) {
				// The line keeps the same 44 half-width around x that the constructor gave it.
				lineColides[z][0] = x - 44;
				lineColides[z][1] = x + 44;
			}
			break;
		case 166:
			for (int z = 0; z < lineColides.length; z++) {
				lineColides[z][2] = y;
			}
			break;
		}
	}

	protected void setCurAtkDatas(int[] actionID) {

	}

	public void go() {

	}
	
	public int[] getPianYi(){
		// Displacement from the last move call, as {dx, dy}.
		return new int[]{x-preX,y-preY};
	}
}
