/*
 * Extends a base actor with world-space collision and movement. It builds body, hit and attack
 * boxes around the foot position posX/posY. It lands the actor on the static floor segments in
 * SceneLayers.floors or on the platforms carried by each PatrolSprite in LevelView.sprites, pushes
 * it out of the rectangles in SceneLayers.rowSpans, and steps it along straight scripted moves.
 * Every position change made here goes through moveBy, which records the previous position in
 * startX/startY, and the falling checks trace from that start to the current position. Facing
 * lives in mode: 16 toward increasing x, -16 toward decreasing x.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Actor2 extends Actor {
	public boolean visible;
	public boolean dirty;

	int baseY;
	int hitRadius = 6;

	public short height;
	public short halfWidth;

	public short boxOffsetY;
	public short boxHalfWidth;

	/**
	 * The segment the actor stands on, as {left x, right x, y}; landing code replaces it with the
	 * floor or platform row that was hit.
	 */
	public int[] bounds = { 0, 0, 0 };

	public int maxHp;
	public int energy;
	public int hp;
	public int lifeSpan;
	public int threshold;
	public int[] frameData;
	protected short attackRange;
	public int startX;
	public int startY;
	short initX;
	short initY;

	public PatrolSprite currentZone;
	public int airTime;
	public boolean busy;
	public byte facing;
	int fallSpeed;

	public byte group;
	public byte layer;
	public short drawOffsetX;
	public short drawOffsetY;
	public static final byte NO_DIR = -1;
	int counter;
	int targetX;
	int targetY;
	public short animTime;

	/**
	 * Reused by getHitBox, so each call overwrites the array a caller received before.
	 */
	private int[] boxCache;

	int moveDistance;
	/**
	 * Straight-move state: moveTarget is the goal, moveDelta the offset still left, moveDistance
	 * the remaining length and moveStep the last step handed out.
	 */
	int[] moveTarget = { 0, 0 };
	int[] moveOrigin = { 0, 0 };
	int[] moveStep = { 0, 0 };
	short stepCount;
	int[] moveDelta = { 0, 0 };

	public Actor2(int kind, GameContext context, int x, int y, int offsetX, int groundLevel, int scale, int[] params, int[][] regions) {
		super(context, kind, x, y, offsetX, groundLevel, scale);
		init(x, y, params, regions);
	}

	/**
	 * When params is given it must hold at least nine entries in this order: hp, lifeSpan,
	 * threshold, attackRange, hit-box half width, hit-box offset, body half width, body height,
	 * speed. A shorter array throws ArrayIndexOutOfBoundsException. A null regions keeps the
	 * current value.
	 */
	public void init(int x, int y, int[] params, int[][] regions) {
		this.dirty = true;
		this.startX = x;
		this.startY = y;
		this.targetX = x;
		this.targetY = y;
		if (params != null) {
			this.hp = params[0];
			this.lifeSpan = params[1];
			this.threshold = params[2];
			this.attackRange = (short) params[3];
			this.boxHalfWidth = (short) params[4];
			this.boxOffsetY = (short) params[5];
			this.halfWidth = (short) params[6];
			this.height = (short) params[7];
			this.speed = (short) params[8];
		}

		this.initX = (short) x;
		this.initY = (short) y;
		if (regions != null) {
			this.regions = regions;
		}

	}

	public int getLeftEdge() {
		return posX - halfWidth;
	}

	public int getRightEdge() {
		return posX + halfWidth;
	}

	public final short getPhase() {
		return phase;
	}

	/**
	 * Returns true only when newMode differs from the current mode, and -1 for either argument
	 * leaves that field untouched. Turning to 16 selects action 0, and turning to -16 selects
	 * action 0 in phase 31 and action 2 otherwise. Other modes choose no action.
	 */
	public boolean setState(short newMode, short newTimer) {
		if (mode != newMode) {
			if (newMode == 16) {
				setAction(0);
			} else if (newMode == -16) {
				if (phase == 31) {
					setAction(0);
				} else {
					setAction(2);
				}
			}

			if (newMode != -1)
				this.mode = newMode;
			if (newTimer != -1)
				this.timer = newTimer;
			return true;
		}
		return false;
	}

	/**
	 * The target point set here is what findLanding, the getCrossedEdge checks,
	 * findOverlappingSpan, findBoundsAt and overlaps test, in place of the actual position.
	 */
	public void setTargetOffset(int dx, int dy) {
		targetX = posX + dx;
		targetY = posY + dy;
	}

	public void setHitOffset(int dx, int dy) {
		targetX = posX + dx;
		targetY = posY + dy;
	}

	/**
	 * Zone is {x, y, width, height}, and only the first nonzero of dx, dy is used, with dx first.
	 * Moving left puts the left edge on the zone's right side: zone x 100, width 50, posX 140,
	 * halfWidth 6 gives 150 - 134 = 16, so posX becomes 156. Moving down puts the feet on the
	 * zone's top.
	 */
	public void snapInside(int[] zone, int dx, int dy) {
		if (dx < 0) {
			moveBy(zone[0] + zone[2] - (posX - halfWidth), 0);
		} else if (dx > 0) {
			moveBy(zone[0] - (posX + halfWidth), 0);
		} else if (dy < 0) {
			moveBy(0, zone[1] + zone[3] - (posY - height));
		} else if (dy > 0) {
			moveBy(0, zone[1] - posY);
		} else if (mode == -1) {
		}
	}

	public final short getMode() {
		return mode;
	}

	public final int getKind() {
		return kind;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Running moveBy twice in one tick loses the first start point, because each call overwrites
	 * startX/startY.
	 */
	public final void moveBy(int dx, int dy) {
		startX = posX;
		startY = posY;
		posX += dx;
		posY += dy;
	}

	public void draw(Graphics graphics) {
		super.draw(graphics);
	}

	/**
	 * Grows by 12 per call in a short, so counting from zero the 2731st call wraps it negative.
	 */
	public int advanceAnimTime() {
		animTime += 12;
		return animTime;
	}

	// Returns the offset from the target position to the first floor or platform crossed on the way there.
	public int[] findLanding(LevelView lv) {
		SceneLayers layers = lv.layers;
		int[][] floors = SceneLayers.floors;
		// Traces from the current position to the target. Floors are checked before platforms, and
		// the first crossing in array order wins. For a target of (50, 120) and a hit at (50,
		// 100), the method returns {0, -20}.
		int[] path = { posX, posY, targetX, targetY };
		for (int i = 0; i < floors.length; i++) {
			int[] hit = Geometry.intersect(path, floors[i][0], floors[i][1], floors[i][2]);
			if (hit != null) {
				int dx = hit[0] - targetX;
				int dy = hit[1] - targetY;
				currentZone = null;
				animTime = 0;
				dirty = true;
				airTime = 0;
				fallSpeed = 0;
				bounds = floors[i];
				return new int[] { dx, dy };
			}
		}
		if (LevelView.sprites != null) {
			for (int i = 0; i < LevelView.sprites.size(); i++) {
				PatrolSprite sprite = (PatrolSprite) LevelView.sprites.elementAt(i);
				int[][] platforms = sprite.platforms;
				if (platforms != null) {
					for (int k = 0; k < platforms.length; k++) {
						int[] hit = Geometry.intersect(path, platforms[k][0], platforms[k][1], platforms[k][2]);
						if (hit != null) {
							int dx = hit[0] - targetX;
							int dy = hit[1] - targetY;
							animTime = 0;
							dirty = true;
							currentZone = sprite;
							airTime = 0;
							fallSpeed = 0;
							bounds = platforms[k];
							return new int[] { dx, dy };
						}
					}
				}
			}
		}
		return null;
	}

	// Lands on a floor or platform crossed by the last move; returns true while still falling.
	public boolean stillFalling(LevelView lv) {
		SceneLayers layers = lv.layers;
		int[][] floors = SceneLayers.floors;
		// Traces the last move, from startX/startY to the current position. Landing on a floor
		// clears currentZone, landing on a platform sets it to the carrying sprite, and either way
		// fall state and animTime are reset.
		int[] path = { startX, startY, posX, posY };
		for (int i = 0; i < floors.length; i++) {
			int[] hit = Geometry.intersect(path, floors[i][0], floors[i][1], floors[i][2]);
			if (hit != null) {
				setPosition(hit[0], hit[1]);
				currentZone = null;
				animTime = 0;
				dirty = true;
				airTime = 0;
				fallSpeed = 0;
				bounds = floors[i];
				return false;
			}
		}
		if (LevelView.sprites != null) {
			for (int i = 0; i < LevelView.sprites.size(); i++) {
				PatrolSprite sprite = (PatrolSprite) LevelView.sprites.elementAt(i);
				int[][] platforms = sprite.platforms;
				if (platforms != null) {
					for (int k = 0; k < platforms.length; k++) {
						// Platform ends are widened by halfWidth, so the actor lands while its
						// feet overhang. Platform x 100..160 with halfWidth 6 accepts 94..166.
						int[] hit = Geometry.intersect(path, platforms[k][0] - halfWidth, platforms[k][1] + halfWidth, platforms[k][2]);
						if (hit != null) {
							setPosition(hit[0], hit[1]);
							animTime = 0;
							dirty = true;
							currentZone = sprite;
							airTime = 0;
							fallSpeed = 0;
							bounds = platforms[k];
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	// Like stillFalling, but platforms are not widened by the half width and the fall speed is kept on them.
	public boolean stillFallingExact(LevelView lv) {
		SceneLayers layers = lv.layers;
		int[][] floors = SceneLayers.floors;
		int[] path = { startX, startY, posX, posY };
		for (int i = 0; i < floors.length; i++) {
			int[] hit = Geometry.intersect(path, floors[i][0], floors[i][1], floors[i][2]);
			if (hit != null) {
				setPosition(hit[0], hit[1]);
				currentZone = null;
				animTime = 0;
				dirty = true;
				airTime = 0;
				fallSpeed = 0;
				bounds = floors[i];
				return false;
			}
		}
		if (LevelView.sprites != null) {
			for (int i = 0; i < LevelView.sprites.size(); i++) {
				PatrolSprite sprite = (PatrolSprite) LevelView.sprites.elementAt(i);
				int[][] platforms = sprite.platforms;
				if (platforms != null) {
					for (int k = 0; k < platforms.length; k++) {
						int[] hit = Geometry.intersect(path, platforms[k][0], platforms[k][1], platforms[k][2]);
						if (hit != null) {
							setPosition(hit[0], hit[1]);
							animTime = 0;
							dirty = true;
							currentZone = sprite;
							airTime = 0;
							bounds = platforms[k];
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the bounds edge that any part of the body at the target passes, checking the right
	 * edge first, and -1 when none is passed. With bounds 0..100, halfWidth 6 and targetX 97, it
	 * returns 100.
	 */
	public final int getCrossedEdge() {
		if (targetX + halfWidth > bounds[1]) {
			return bounds[1];
		}
		if (targetX - halfWidth < bounds[0]) {
			return bounds[0];
		}
		return -1;
	}

	/**
	 * Tests only the centre, so targetX 97 on bounds 0..100 gives -1.
	 */
	public final int getCrossedEdgeCenter() {
		if (targetX > bounds[1]) {
			return bounds[1];
		}
		if (targetX < bounds[0]) {
			return bounds[0];
		}
		return -1;
	}

	/**
	 * Needs the whole body past the edge: targetX 97 gives -1, and targetX 107 gives 100.
	 */
	public final int getCrossedEdgeFully() {
		if (targetX - halfWidth > bounds[1]) {
			return bounds[1];
		}
		if (targetX + halfWidth < bounds[0]) {
			return bounds[0];
		}
		return -1;
	}

	/**
	 * Drops 12 units, then snaps the feet to the y of the first segment whose x span holds posX
	 * and which that drop crosses. If no segment qualifies, the actor stays 12 lower.
	 */
	public final void dropOnto(int[][] segments) {
		moveBy(0, 12);
		int[] path = { startX, startY, posX, posY };
		for (int i = 0; i < segments.length; i++) {
			if (posX <= segments[i][1] && posX >= segments[i][0] && Geometry.intersect(path, segments[i][0], segments[i][1], segments[i][2]) != null) {
				bounds = segments[i];
				setPosition(posX, bounds[2]);
				break;
			}
		}
	}

	public int[] findOverlappingSpan() {
		if (SceneLayers.rowSpans != null) {
			// Here r is the left edge and l the right edge of the body at the target. Span rows
			// are {x, y, width, height}, and strict comparisons mean touching edges do not count.
			int r = targetX - halfWidth;
			int l = targetX + halfWidth;
			int t = targetY - height;
			int b = targetY;
			for (int i = 0; i < SceneLayers.rowSpans.length; i++) {
				if (r < SceneLayers.rowSpans[i][0] + SceneLayers.rowSpans[i][2] && l > SceneLayers.rowSpans[i][0] && t < SceneLayers.rowSpans[i][1] + SceneLayers.rowSpans[i][3]
						&& b > SceneLayers.rowSpans[i][1]) {
					return SceneLayers.rowSpans[i];
				}
			}
		}
		return null;
	}

	public boolean isOffBounds() {
		// Returns true once the body no longer overlaps the standing segment at all; touching an
		// end still counts as on it.
		if (posX - halfWidth <= bounds[1] && posX + halfWidth >= bounds[0]) {
			return false;
		}
		return true;
	}

	public boolean isWalkingOffBounds() {
		// Applies the same test for either facing and returns false in any other mode.
		switch (mode) {
			case -16:
				if (posX + halfWidth >= bounds[0] && posX - halfWidth <= bounds[1]) {
					return false;
				}
				return true;
			case 16:
				if (posX - halfWidth <= bounds[1] && posX + halfWidth >= bounds[0]) {
					return false;
				}
				return true;
			default:
				return false;
		}
	}

	public void faceTowards(Actor2 target) {
		// Equal x leaves the facing unchanged.
		if (target.posX > this.posX) {
			this.setState((short) 16, (short) -1);
		} else if (target.posX < this.posX) {
			this.setState((short) -16, (short) -1);
		}
	}

	public void faceX(int x) {
		if (x > this.posX) {
			this.setState((short) 16, (short) -1);
		} else if (x < this.posX) {
			this.setState((short) -16, (short) -1);
		}
	}

	public int[] findBoundsAt(LevelView lv, int facingDir, int ctx) {
		if (SceneLayers.rowSpans != null) {
			// Comparisons are inclusive, so touching counts. A positive facingDir keeps only the
			// half of the box at or right of targetX, a negative one only the half at or left of
			// it.
			int r = targetX - halfWidth;
			int l = targetX + halfWidth;
			int t = targetY - height;
			int b = targetY;
			if (facingDir > 0) {
				r = targetX;
			} else if (facingDir < 0) {
				l = targetX;
			}
			for (int i = 0; i < SceneLayers.rowSpans.length; i++) {
				int[] aabb = SceneLayers.rowSpans[i];
				if (r <= aabb[0] + aabb[2] && l >= aabb[0] && t <= aabb[1] + aabb[3] && b >= aabb[1]) {
					return aabb;
				}
			}
		}
		return null;
	}

	public void moveAndResolve(int dx, int dy) {
		// Moves first, then collects at most two overlapping spans in array order; any further
		// spans are ignored.
		this.moveBy(dx, dy);
		int[][] a = new int[2][];
		int s = 0;
		if (SceneLayers.rowSpans != null) {
			int r = posX - halfWidth;
			int l = posX + halfWidth;
			int t = posY - height;
			int b = posY;
			for (int i = 0; i < SceneLayers.rowSpans.length; i++) {
				if (r < SceneLayers.rowSpans[i][0] + SceneLayers.rowSpans[i][2] && l > SceneLayers.rowSpans[i][0] && t < SceneLayers.rowSpans[i][1] + SceneLayers.rowSpans[i][3]
						&& b > SceneLayers.rowSpans[i][1]) {
					if (s >= 2) {
						break;
					}
					a[(s++)] = SceneLayers.rowSpans[i];
				}
			}
		}
		// For each span, the move is undone along each axis only when the penetration is no larger
		// than the move on that axis. Vertical is corrected before horizontal: with dy 5, a span
		// top at 100 and posY 103, the penetration is 3, so the actor moves up 3. Each correction
		// resets startX/startY.
		if (a[0] != null) {
			if (dy < 0) {
				if (a[0][1] + a[0][3] - (posY - height) <= -dy)
					this.moveBy(0, a[0][1] + a[0][3] - (posY - height));
			} else if (dy > 0) {
				if (-(a[0][1] - posY) <= dy)
					this.moveBy(0, a[0][1] - posY);
			}
			if (dx > 0) {
				if (-(a[0][0] - (posX + halfWidth)) <= dx)
					this.moveBy(a[0][0] - (posX + halfWidth), 0);
			} else if (dx < 0) {
				if (a[0][0] + a[0][2] - (posX - halfWidth) <= -dx) {
					this.moveBy(a[0][0] + a[0][2] - (posX - halfWidth), 0);
				}
			}
			if (a[1] != null) {
				if (dy < 0) {
					if (a[1][1] + a[1][3] - (posY - height) <= -dy)
						this.moveBy(0, a[1][1] + a[1][3] - (posY - height));
				} else if (dy > 0) {
					if (-(a[1][1] - posY) <= dy)
						this.moveBy(0, a[1][1] - posY);
				}
				if (dx > 0) {
					if (-(a[1][0] - (posX + halfWidth)) <= dx)
						this.moveBy(a[1][0] - (posX + halfWidth), 0);
				} else if (dx < 0) {
					if (a[1][0] + a[1][2] - (posX - halfWidth) <= -dx) {
						this.moveBy(a[1][0] + a[1][2] - (posX - halfWidth), 0);
					}
				}
			}
		}
		a = (int[][]) null;
	}

	/**
	 * overlaps ignores any actor whose isSolid returns false.
	 */
	public boolean isSolid() {
		return true;
	}

	/**
	 * Tests this actor's box at its target against the other's current body, with inclusive edges,
	 * so sharing an edge counts as overlapping.
	 */
	public boolean overlaps(Actor2 other) {
		if (other.isSolid()) {
			int r = targetX - halfWidth;
			int l = targetX + halfWidth;
			int t = targetY - height;
			int b = targetY;
			if (r <= other.posX + other.halfWidth && l >= other.posX - other.halfWidth && t <= other.posY && b >= other.posY - other.height
					|| r > other.posX - other.halfWidth && l < other.posX + other.halfWidth && t > other.posY - other.height && b < other.posY) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Like overlaps, but it uses the current position and ignores isSolid.
	 */
	public boolean overlapsActor(Actor2 other) {
		int r = posX - halfWidth;
		int l = posX + halfWidth;
		int t = posY - height;
		int b = posY;
		if (r <= other.posX + other.halfWidth && l >= other.posX - other.halfWidth && t <= other.posY && b >= other.posY - other.height
				|| r > other.posX - other.halfWidth && l < other.posX + other.halfWidth && t > other.posY - other.height && b < other.posY) {
			return true;
		}
		return false;
	}

	/**
	 * Clamps the result to 0..maxHp.
	 */
	public void addHp(int hp) {
		this.hp += hp;
		if (this.hp > this.maxHp) {
			this.hp = this.maxHp;
		} else if (this.hp < 0) {
			this.hp = 0;
		}
	}

	/**
	 * Here hp is the incoming damage. The push is 3 below 10, 4 below 20 and 5 otherwise, and the
	 * actor turns to face x and is pushed the other way. Damage is cut by threshold, with a floor
	 * of zero. With damage 25, threshold 8 and x to the right, the result is {-17, -5, 0, -1}.
	 */
	public int[] computeKnockback(int x, int hp) {
		int vy = 0;
		int vx = 0;
		int vZ = 0;

		if (hp < 10) {
			vy = 3;
		} else if (hp < 20) {
			vy = 4;
		} else {
			vy = 5;
		}

		if (x >= this.posX) {
			this.setState((short) 16, (short) -1);
			vx = -vy;
		} else if (x < this.posX) {
			this.setState((short) -16, (short) -1);
			vx = vy;
		}

		int d = this.threshold > hp ? 0 : hp - this.threshold;
		this.addHp(-d);

		return new int[] { -d, vx, vZ, -1 };
	}

	public boolean isDead() {
		if (hp <= 0) {
			return true;
		}
		return false;
	}

	public abstract void update();

	/**
	 * Returns {left, top, right, bottom}. A negative boxOffsetY hangs the box below the feet: posY
	 * 100 with an offset of 20 gives 80..100, while -20 gives 100..120.
	 */
	public int[] getHitBox() {
		if (boxCache == null) {
			boxCache = new int[4];
		}
		boxCache[0] = (posX - boxHalfWidth);
		boxCache[2] = (posX + boxHalfWidth);
		if (boxOffsetY >= 0) {
			boxCache[1] = (posY - boxOffsetY);
			boxCache[3] = posY;
		} else {
			boxCache[3] = (posY - boxOffsetY);
			boxCache[1] = posY;
		}
		return boxCache;
	}

	/**
	 * Same layout, reusing the bodyBox array.
	 */
	public int[] getBodyBox() {
		if (bodyBox == null) {
			bodyBox = new int[4];
		}
		bodyBox[0] = (posX - halfWidth);
		bodyBox[1] = (posY - height);
		bodyBox[2] = (posX + halfWidth);
		bodyBox[3] = posY;
		return bodyBox;
	}

	/**
	 * Def is {offset, forward distance, vertical offset, width, height}, and facing left mirrors
	 * it about posX. With def {0, 10, -30, 20, 15} at (100, 200), facing right gives {110, 170,
	 * 130, 185} and facing left gives {70, 170, 90, 185}. In any mode other than 16, -16 or -1,
	 * the box keeps its old corners.
	 */
	protected void updateAttackBox(int[] def) {
		if (attackBox == null) {
			attackBox = new int[4];
		}

		attackOffset = def[0];
		if (this.mode == -16) {
			attackBox[0] = -def[1] + posX - def[3];
			attackBox[1] = def[2] + posY;
			attackBox[2] = -def[1] + posX;
			attackBox[3] = def[2] + posY + def[4];
		} else if ((this.mode == 16) || (this.mode == -1)) {
			attackBox[0] = def[1] + posX;
			attackBox[1] = def[2] + posY;
			attackBox[2] = def[1] + posX + def[3];
			attackBox[3] = def[2] + posY + def[4];
		}
	}

	protected int getAttackBoxOffset(int[] anim) {
		return anim[3];
	}

	public void clearAttackBox() {
		attackBox = null;
		attackOffset = 0;
	}

	public abstract boolean act();

	/**
	 * Returns false in actions 10, 11 and 12, or once hp is zero or less.
	 */
	public boolean canMove() {
		if ((action == 11) || (action == 12) || (action == 10) || isDead()) {
			return false;
		}
		return true;
	}

	// Starts a straight move towards (x, y); only allowed in actions 0 and 1.
	public void moveTo(int x, int y) {
		// An ignored request keeps any move already under way.
		if (action != 0 && action != 1) {
			return;
		}
		moveTarget[0] = x;
		moveTarget[1] = y;
		moveDelta[0] = moveTarget[0] - posX;
		moveDelta[1] = moveTarget[1] - posY;
		moveDistance = Geometry.sqrt(moveDelta[0] * moveDelta[0] + moveDelta[1] * moveDelta[1]);
		if (moveDistance == 0) {
			return;
		}
	}

	// Returns the next step towards the move target, snapping onto it when reached or overshot.
	public int[] stepTowardTarget() {
		// Direction is re-aimed from the current position on each call, while moveDistance keeps
		// counting down. With delta (30, 40), distance 50 and speed 5, the step is (3, 4) and 45
		// remains. Integer division truncates the step.
		if (moveDistance != 0) {
			moveDelta[0] = moveTarget[0] - posX;
			moveDelta[1] = moveTarget[1] - posY;
			if (moveDelta[0] == 0 && moveDelta[1] == 0) {
				moveDistance = 0;
				moveStep[0] = moveTarget[0] - posX;
				moveStep[1] = moveTarget[1] - posY;
			} else {
				moveStep[1] = speed * moveDelta[1] / moveDistance;
				moveStep[0] = speed * moveDelta[0] / moveDistance;
				moveDistance -= speed;
				// Snaps onto the target when the length runs out or when the step would pass it on
				// either axis. The caller must apply the returned step, since the actor is not
				// moved here.
				if (moveDistance <= 0) {
					moveDistance = 0;
					moveStep[0] = moveTarget[0] - posX;
					moveStep[1] = moveTarget[1] - posY;
				} else if ((moveTarget[0] - posX) * (moveTarget[0] - posX - moveStep[0]) < 0 || (moveTarget[1] - posY) * (moveTarget[1] - posY - moveStep[1]) < 0) {
					moveDistance = 0;
					moveStep[0] = moveTarget[0] - posX;
					moveStep[1] = moveTarget[1] - posY;
				}
			}
		} else {
			moveStep[0] = 0;
			moveStep[1] = 0;
		}
		return new int[] { moveStep[0], moveStep[1] };
	}

}
