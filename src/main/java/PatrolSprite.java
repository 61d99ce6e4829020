/*
 * Runs one tick of several enemy behaviours, chosen by the inherited numeric type and set up by
 * the constructors. `update` reads the target's position and runs the state machine for this type.
 * That pass may change state, counters and `bounds`, and may choose a dx/dy. It then calls
 * `finishUpdate` to advance or wrap the animation frame, and then `move` to apply the step. `move`
 * records the previous position for `getDelta` and keeps `bounds` lined up with the sprite. Type
 * 165 hands a spawned `Enemy2` back to the caller from `update`, while type 160 adds its bomb to
 * `Game.objects` itself.
 */
import javax.microedition.lcdui.Graphics;

public class PatrolSprite extends Actor {
	
	private short phase;
	private short stepCount;
	/**
	 * Radius passed to `isNear`. It stays 0 for types whose constructor never sets it (153, 154,
	 * 181).
	 */
	private short range;
	private boolean active;
	private boolean facingLeft;
	private byte waypoint;
	/**
	 * Rows of {x1, x2, y} spans that other code can read. For 151/152, row 0 is {outer left, inner
	 * left} and row 1 is {inner right, outer right}, and the inner ends slide toward each other as
	 * the trap closes.
	 */
	public int[][] bounds;
	/**
	 * Only column 1 (a target y) is read, with the row picked by `waypoint`, which toggles between
	 * 0 and 1, so at least two rows are needed.
	 */
	private int[][] waypoints;
	/**
	 * Tick counter shared by the rest and wait states of types 150 and 166. It is a byte and is
	 * compared with exact values in places, so it must be reset before it is reused.
	 */
	private byte counter;
	public boolean finished;
	/**
	 * Position before the latest `move`, so that `getDelta` can report the last step.
	 */
	public int prevX;
	public int prevY;
	/**
	 * Ticks left in state 2 for type 165.
	 */
	int pauseTimer;
	
	public PatrolSprite() {
	}
	
	/**
	 * Sets up type-specific spans, range, speed and starting animation after `Actor` has applied
	 * `config`. Types not listed keep the defaults.
	 */
	public PatrolSprite(GameContext context, int[] config) {
		super(context, config);
		
		switch (type){
			case 151:
				bounds = new int[][]{
						{x - 60, x - 60, y},
						{x + 60, x + 60, y}
				};
				range = 120;
				setAnimation(0);
				break;
			case 152:
				bounds = new int[][]{
						{x - 80, x - 80, y},
						{x + 80, x + 80, y}
				};
				range = 160;
				setAnimation(2);
				break;
			case 153:
				bounds = new int[][]{
						{x - 44, x + 44, y - 8}
				};
				speed = 5;
				break;
			case 154:
				speed = 5;
				break;
			case 160:
				bounds = new int[][]{
						{x - 60, x + 60, 244}
				};
				range = 120;
				// For type 160, `config[6]` picks the starting animation.
				setAnimation(config[6]);
				break;
			case 165:
				range = 120;
				setAnimation(0);
				break;
			case 181:
				setVelocity((short)-16, (short)-1);
				break;
		}
	}
	
	/**
	 * Used by the waypoint movers (150, 166), which keep the given array as their target list.
	 */
	public PatrolSprite(GameContext context, int[] config, int[][] waypoints) {
		super(context, config);
		
		switch (type){
			case 150:
				bounds = new int[][]{
						{x - 44, x + 44, y}
				};
				range = 200;
				speed = 6;
				this.waypoints = waypoints;
				setAnimation(4);
				break;
			case 166:
				bounds = new int[][]{
					{x - 26, x + 26, y}
				};
				speed = 6;
				range = 20;
				this.waypoints = waypoints;
				break;
		}
	}
	
	/**
	 * Returns `finishUpdate`'s result, or for type 165 in state 1 the freshly spawned enemy, which
	 * returns early and so skips both `finishUpdate` and `move`.
	 */
	public Sprite update(Actor2 target) {
		int tx = target.x;
		int ty = target.y;
		
		int dx = 0;
		int dy = 0;
		
		switch (type){
			case 150:
				
				switch (state){
					case 0: {
						frame = 0;
						
						if (isNear(tx, ty)){
							state = 2;
						}
						
						break;
					}
					case 2: {//REST
						animate();
						// The counter is left at 11 when state 4 takes over, so the first rest
						// lasts only 7 more ticks (it reaches 18). Later rests start from 0 and
						// last 18 ticks.
						counter++;
						if(counter > 10){
							state = 4;
						}
						
						break;
					}
					case 3: {
						animate();
						
						// Steps by `speed` but clamps the last step so y lands exactly on the
						// target. For example, y=100, target 103, speed 6 gives dy=3, and on the
						// next tick the equality sends it to rest and flips the waypoint.
						if (y != waypoints[waypoint][1]){
							if(y < waypoints[waypoint][1]){//if we go down
								if(y + speed > waypoints[waypoint][1]){
									dy = waypoints[waypoint][1] - y;
								} else {
									dy = speed;
								}
							} else if(y > waypoints[waypoint][1]){//if we go up
								if(y - speed < waypoints[waypoint][1]){
									dy = waypoints[waypoint][1] - y;
								} else {
									dy = -speed;
								}
							}
						} else {
							state = 4;
							if(waypoint == 0){
								waypoint = 1;
							} else if (waypoint == 1){
								waypoint = 0;
							}
						}
						break;
					}
					case 4:{//REST
						counter++;
						if(counter >= 18){
							counter = 0;
							state = 3;
						}
						break;
					}
				}
				break;
			case 151:
				
				switch (state){
					case 0: {
						frame = 0;
						
						if (isNear(tx, ty)){
							state = 1;
						}
						
						break;
					}
					case 1: {//EXPAND
						if(isNear(tx, ty)){
							
							animate();
							
							// Both inner ends move by 10 from aligned starts, and the retraction below
							// snaps them back onto the outer ends. With range 120 the expand ends
							// after 8 ticks (x+20 >= x-20+30).
							bounds[0][1] += 10;
							bounds[1][0] -= 10;
							if (bounds[0][1] >= bounds[1][0] + 30){
								state = 2;
								setAnimation(1);
								//change animation
							}
						} else {
							frame--;
							if(frame < 0){
								frame = 0;
							}
							bounds[0][1] -= 10;
							bounds[1][0] += 10;
							if (bounds[0][1] <= bounds[0][0] && bounds[1][0] >= bounds[1][1]){
								bounds[0][1] = bounds[0][0];
								bounds[1][0] = bounds[1][1];
								state = 0;
								setAnimation(0);
								//change animation
							}
						}
						
						break;
					}
					case 2: {
						switch (state){
							case 0: {
								frame = 0;
								
								if (isNear(tx, ty)){
									state = 1;
								}
								
								break;
							}
							case 1: {//EXPAND
								if(isNear(tx, ty)){
									
									animate();
									
									switch (frame) {
										case 0:
											bounds[0][1] = bounds[0][0];
											bounds[1][0] = bounds[1][1];
											break;
										case 2:
											bounds[0][1] = bounds[0][0] + 10;
											bounds[1][0] = bounds[1][1] - 10;
											break;
										case 4:
											bounds[0][1] = bounds[0][0] + 15;
											bounds[1][0] = bounds[1][1] - 15;
											break;
										case 6:
											bounds[0][1] = bounds[0][0] + 20;
											bounds[1][0] = bounds[1][1] - 20;
											break;
										case 8:
											bounds[0][1] = bounds[0][0] + 30;
											bounds[1][0] = bounds[1][1] - 30;
											break;
										case 10:
											bounds[0][1] = bounds[0][0] + 40;
											bounds[1][0] = bounds[1][1] - 40;
											break;
										case 12:
											bounds[0][1] = bounds[0][0] + 50;
											bounds[1][0] = bounds[1][1] - 50;
											break;
										case 14:
											bounds[0][1] = bounds[0][0] + 80;
											bounds[1][0] = bounds[1][1] - 80;
											break;
									}
									
									if (bounds[0][1] >= bounds[1][0] + 30){
										state = 2;
										setAnimation(3);
										//change animation
									}
								} else {
									frame--;
									if(frame < 0){
										frame = 0;
									}
									
									switch (frame) {
										case 0:
											bounds[0][1] = bounds[0][0];
											bounds[1][0] = bounds[1][1];
											break;
										case 2:
											bounds[0][1] = bounds[0][0] + 10;
											bounds[1][0] = bounds[1][1] - 10;
											break;
										case 4:
											bounds[0][1] = bounds[0][0] + 15;
											bounds[1][0] = bounds[1][1] - 15;
											break;
										case 6:
											bounds[0][1] = bounds[0][0] + 20;
											bounds[1][0] = bounds[1][1] - 20;
											break;
										case 8:
											bounds[0][1] = bounds[0][0] + 30;
											bounds[1][0] = bounds[1][1] - 30;
											break;
										case 10:
											bounds[0][1] = bounds[0][0] + 40;
											bounds[1][0] = bounds[1][1] - 40;
											break;
										case 12:
											bounds[0][1] = bounds[0][0] + 50;
											bounds[1][0] = bounds[1][1] - 50;
											break;
										case 14:
											bounds[0][1] = bounds[0][0] + 100;
											bounds[1][0] = bounds[1][1] - 100;
											break;
									}
									
									if (frame >= animations[animation].length){
										state = 0;
									}
								}
								
								break;
							}
							// Reached with state still 2, so the sprite animates while the target
							// stays in range. On leaving, it switches to animation 2 at its last
							// frame so that state 1's retract branch plays it backwards.
							case 2: {
								animate();
								
								if (!isNear(tx, ty)){
									state = 1;
									animation = 2;
									frame = (byte)(animations[animation].length - 1);
								}
								
								break;
							}
						}
						
						break;
					}
				}
				
				break;
			case 152:
				
				switch (state){
					case 0: {
						frame = 0;
						
						if (isNear(tx, ty)){
							state = 1;
						}
						
						break;
					}
					case 1: {//EXPAND
						if(isNear(tx, ty)){
							
							animate();
							
							// Only even frames set the inner offsets; odd frames keep the previous
							// ones. With range 160 the span is x-80..x+80, so only frame 14's
							// offset of 100 (x+20 against x-20+30) meets the closing test.
							switch (frame) {
								case 0:
									bounds[0][1] = bounds[0][0];
									bounds[1][0] = bounds[1][1];
									break;
								case 2:
									bounds[0][1] = bounds[0][0] + 10;
									bounds[1][0] = bounds[1][1] - 10;
									break;
								case 4:
									bounds[0][1] = bounds[0][0] + 15;
									bounds[1][0] = bounds[1][1] - 15;
									break;
								case 6:
									bounds[0][1] = bounds[0][0] + 20;
									bounds[1][0] = bounds[1][1] - 20;
									break;
								case 8:
									bounds[0][1] = bounds[0][0] + 30;
									bounds[1][0] = bounds[1][1] - 30;
									break;
								case 10:
									bounds[0][1] = bounds[0][0] + 40;
									bounds[1][0] = bounds[1][1] - 40;
									break;
								case 12:
									bounds[0][1] = bounds[0][0] + 50;
									bounds[1][0] = bounds[1][1] - 50;
									break;
								case 14:
									bounds[0][1] = bounds[0][0] + 100;
									bounds[1][0] = bounds[1][1] - 100;
									break;
							}
							if (bounds[0][1] >= bounds[1][0] + 30){
								state = 2;
								setAnimation(3);
								//change animation
							}
						} else {
							// Steps the frame back by one each tick, reapplying the frame's
							// offsets, and returns to idle once frame 0 restores the open span.
							frame--;
							if(frame < 0){
								frame = 0;
							}
							
							switch (frame) {
								case 0:
									bounds[0][1] = bounds[0][0];
									bounds[1][0] = bounds[1][1];
									break;
								case 2:
									bounds[0][1] = bounds[0][0] + 10;
									bounds[1][0] = bounds[1][1] - 10;
									break;
								case 4:
									bounds[0][1] = bounds[0][0] + 15;
									bounds[1][0] = bounds[1][1] - 15;
									break;
								case 6:
									bounds[0][1] = bounds[0][0] + 20;
									bounds[1][0] = bounds[1][1] - 20;
									break;
								case 8:
									bounds[0][1] = bounds[0][0] + 30;
									bounds[1][0] = bounds[1][1] - 30;
									break;
								case 10:
									bounds[0][1] = bounds[0][0] + 40;
									bounds[1][0] = bounds[1][1] - 40;
									break;
								case 12:
									bounds[0][1] = bounds[0][0] + 50;
									bounds[1][0] = bounds[1][1] - 50;
									break;
								case 14:
									bounds[0][1] = bounds[0][0] + 100;
									bounds[1][0] = bounds[1][1] - 100;
									break;
							}
							
							if (frame == 0){
								state = 0;
							}
						}
						
						break;
					}
					case 2: {
						animate();
						
						if (!isNear(tx, ty)){
							state = 1;
							animation = 2;
							// `animation` is set directly rather than through `setAnimation`, so
							// the frame is placed at the last index by hand.
							frame = (byte)(animations[animation].length - 1);
						}
						
						break;
					}
				}
				
				break;
			case 153:
				// Movement keys off the current animation, which `setState(1)` selects.
				switch (animation){
					case 1: {//RUN FORWARD
						dx += speed;
						break;
					}
				}
				break;
			case 154:
				switch (state){
					case 1: {
						dx += speed;
						break;
					}
				}
				break;
				
			case 160: {
				if(state == 1){
					animate();
					
					// The left end of the single span moves 10 further left on each tick of state
					// 1.
					bounds[0][0] -= 10;
					
					if(frame >= animations[animation].length ){
						state = 2;
						setAnimation(2);
					} else {
						// Spawns a bomb of type 311 at x-200, y-30, owned by `player`, on the tick
						// when the frame is three short of the animation's end.
						if(frame == animations[animation].length - 3 ){//Drop a bomb at this frame
							Enemy2 bomb = null;
							int bombType = 311;
							int[] config = new int[]{bombType, x - 200, y - 30, 0, 0, 1, 1};
							bomb = new Enemy2(SpriteCache.getSprite(bombType), config);
							bomb.setOwner(player, (short)-1);
							Game.objects.addElement(bomb);
						}
					}
				} else if (state == 2){
					
				}
				break;
			}
			
			case 165: {
				if(state == 0){
					if(isNear(tx, ty)){
						state = 1;
					}
				} else if (state == 1){
					Enemy2 bomb = null;
					// The spawn uses this sprite's own type for its graphics but config type 210,
					// is placed 20 left of the target, and takes its y from
					// `Level.colSpans[0][2]`.
					int[] config = new int[]{210, tx - 20, Level.colSpans[0][2], 0, 0, 1, 0};
					bomb = new Enemy2(SpriteCache.getSprite(type), config);
					bomb.setVelocity((short)-1, (short)-1);
					
					state = 2;
					// The pause starts at 50, so state 2 lasts 50 ticks before the spawner can
					// trigger again.
					pauseTimer = 50;
					return bomb;
				} else if (state == 2){
					if(pauseTimer > 0){
						pauseTimer--;
						if(pauseTimer == 0){
							state = 0;
						}
					}
				}
				break;
			}
			
			case 166: {
				if(state == 0){
					if(isNear(tx, ty)){
						state = 1;
					}
				} else if(state == 1){
					counter++;
					
					// Waits 6 ticks when below y=200 and 2 ticks otherwise. In the second case it
					// heads for waypoint 1 first.
					if(y > 200 && counter == 6){
						state = 2;
					} else if (y <= 200 && counter == 2){
						state = 2;
						waypoint = 1;
					}
				} else if (state == 2){
					
					if (y != waypoints[waypoint][1]){
						if(y < waypoints[waypoint][1]){//if we go down
							if(y + speed > waypoints[waypoint][1]){
								dy = waypoints[waypoint][1] - y;
							} else {
								dy = speed;
							}
						} else if(y > waypoints[waypoint][1]){//if we go up
							if(y - speed < waypoints[waypoint][1]){
								dy = waypoints[waypoint][1] - y;
							} else {
								dy = -speed;
							}
						}
					} else {
						// Arriving at a waypoint only starts the 10-tick wait and flips the target
						// while x > 1000. Otherwise it stays in state 2 with dy 0.
						if(x > 1000){
							state = 3;
							counter = 0;
							if(waypoint == 0){
								waypoint = 1;
							} else if (waypoint == 1){
								waypoint = 0;
							}
						}
					}
				} else if(state == 3){
					counter++;
					
					if(counter == 10){
						state = 2;
					}
				}
				
				break;
			}
		}
		
		// `finishUpdate` as written here returns null, so outside the early return for type 165
		// `update` returns null.
		Sprite newEnemy = finishUpdate();
		
		move(dx, dy);
		
		return newEnemy;
	}
	
	/**
	 * Besides storing the state, it gives type 153 its idle (0) or run (1) animation. The other
	 * types keep their current animation.
	 */
	public void setState(short newState){
		state = newState;
		
		switch (type){
			case 153:
				switch(state){
					case 0:{//IDLE
						setAnimation(0);
						break;
					}
					case 1:{//RUN FORWARD
						setAnimation(1);
						break;
					}
				}
				break;
			case 154:
				switch(state){
					case 1:{//RUN FORWARD
						break;
					}
				}
				break;
		}
	}
	
	public Sprite finishUpdate() {
		Sprite newObject = null;
		
		switch (type){
			case 153:
			case 154:
				animate();
				
				switch (animation){
					case 1:{//RUN FORWARD
						break;
					}
				}
				
				break;
			case 181: {
				animate();
				
				// Animation 0 plays once and then hands over to animation 1. Animation 2 ends by
				// hiding the sprite and flagging it for recycling.
				if(animation == 0){//EXPAND
					if(frame >= animations[animation].length){
						setAnimation(1);
					}
				} else if (animation == 2){//DISSIPATE
					if(frame >= animations[animation].length){
						recycle = true;
						visible = false;
					}
				}
				
				break;
			}
		}
		
		// This wrap runs after the type checks above, so they see the frame one past the end
		// before it is set back to 0.
		if (frame >= animations[animation].length){
			frame = 0;
		}
		
		return newObject;
	}
	
	/**
	 * Proximity test of the target point against this sprite's position, using `range` as the
	 * radius.
	 */
	private boolean isNear(int tx, int ty) {
		
		return Collision.withinRadius(tx, ty, x, y, range);
	}
	
	/**
	 * Type 165 is never drawn and acts only as an invisible spawner.
	 */
	public void paint(Graphics g) {
		if(type == 165){
			return;
		}
		
		super.paint(g);
	}
	
	/**
	 * Saves the old position first so that `getDelta` returns this step. For example, dy=6 yields
	 * {0, 6}.
	 */
	public void move(int dx, int dy){
		prevX = x;
		prevY = y;
		
		x += dx;
		y += dy;
		
		switch (type){
			case 150:
				for (int i = 0;i < bounds.length;i++){
					bounds[i][2] = y;
				}	
				break;
			case 153:
				// Keeps each span centred at ±44 around x. The span's y stays as the constructor
				// set it.
				for (int i = 0;i < bounds.length;i++){
					bounds[i][0] = x - 44;
					bounds[i][1] = x + 44;
				}	
				break;
			case 166:
				for (int i = 0;i < bounds.length;i++){
					bounds[i][2] = y;
				}	
				break;
		}
	}
	
	public void reset() {
	}
	
	public int[] getDelta(){
		
		return new int[]{x - prevX, y - prevY};
	}
	
	protected void configure(int[] config) {
	}
}
