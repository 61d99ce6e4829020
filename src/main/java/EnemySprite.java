/*
 * Implements an enemy Actor whose behaviour, tuning and animation are chosen by its numeric type
 * and driven once per tick by update(arm, camera). That method first runs update() to advance the
 * frame and apply end-of-animation state changes. It then runs updateAttackState() to consume a
 * pending hit action, then the per-type logic keyed on keyCode, and finally updateMovement() to
 * apply the accumulated ox and oy with route and blocking checks. setState() maps each keyCode to
 * an animation and shows or hides effect sprites, while takeHit() takes damage and feeds
 * pendingAction, stuckCount and the health bar. Combatant types keep EffectSprite lists (bodyList
 * painted behind the sprite, actionList in front) that triggerAction and clearActionFlag look up
 * by effect type and animation index, and the health-bar images and tinted-frame cache are static
 * and shared by every instance.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Types with their own branches in the state code are 20, 21, 22, 30, 31, 40, 41, 51 and 80. Types
 * 50 and 52 to 55 only get tuning values in the constructor, and type 301 is treated as a
 * non-combatant.
 */
public class EnemySprite extends Actor
{
	/**
	 * Because hpBoxImage, hpFillImage and imageCache are static, this resets them for every
	 * instance, not just this one. The next constructor reloads the two bar images, and the next
	 * loadImagesFor call rebuilds the tinted frames.
	 */
	public void releaseResources()
	{
		GameUtil.clearVector(this.actionList);
		GameUtil.clearVector(this.bodyList);
		this.tintFrames = null;
		hpBoxImage = null;
		this.health = 0;
		hpFillImage = null;
		imageCache.clear();
	}

	/**
	 * variant is not used. The first effect found with id effectId is stopped, with
	 * actionList searched from the back before bodyList.
	 */
	public void clearActionFlag(int effectId, int variant)
	{
		for (int i = this.actionList.size() - 1; i >= 0; i--)
		{
			if (((EffectSprite)this.actionList.elementAt(i)).animator.type == effectId)
			{
				((EffectSprite)this.actionList.elementAt(i)).animator.visible = false;
				return;
			}
		}
		for (int j = this.bodyList.size() - 1; j >= 0; j--)
			if (((EffectSprite)this.bodyList.elementAt(j)).animator.type == effectId)
			{
				((EffectSprite)this.bodyList.elementAt(j)).animator.visible = false;
				return;
			}
	}

	/**
	 * Shows the first effect whose animator type equals animId and whose animIndex equals variant,
	 * restarting it at frame 0 at this sprite's x. actionList is searched before bodyList. When
	 * nothing matches, nothing changes. For example, takeHit on a type 20 sprite facing right
	 * calls triggerAction(303, 1), which finds hit1 in actionList and places it at posY - 45, the
	 * type's hitOffsetSide.
	 */
	public void triggerAction(int animId, int variant)
	{
		EffectSprite s = null;
		for (int k = 0; k < this.actionList.size(); k++)
		{
			s = (EffectSprite)this.actionList.elementAt(k);
			if ((s.animator.type == animId) && (s.animator.animIndex == variant))
			{
				s.animator.visible = true;
				s.animator.frameIndex = 0;
				s.animator.posX = this.posX;
				// The height depends on the effect. Side sparks (303 variants 1 and 2) use
				// hitOffsetSide, the front spark (303 variant 0) uses hitOffsetFront, effects 307
				// and 0 sit at posY, and anything else, such as the 302 effect, sits at posY -
				// hitHeight.
				if ((animId == 303) && ((s.animator.animIndex == 1) || (s.animator.animIndex == 2)))
					s.animator.posY = (this.posY - this.hitOffsetSide);
				else if ((animId == 303) && (s.animator.animIndex == 0))
					s.animator.posY = (this.posY - this.hitOffsetFront);
				else if (animId == 307)
					s.animator.posY = this.posY;
				else if (animId == 0)
					s.animator.posY = this.posY;
				else
					s.animator.posY = (this.posY - this.hitHeight);
				return;
			}
		}
		// The constructor puts the 303 variants 0 and 3 in bodyList, so front and body sparks are
		// found only by this second loop.
		for (int j = 0; j < this.bodyList.size(); j++)
		{
			s = (EffectSprite)this.bodyList.elementAt(j);
			if ((s.animator.type == animId) && (s.animator.animIndex == variant))
			{
				s.animator.visible = true;
				s.animator.frameIndex = 0;
				s.animator.posX = this.posX;
				// For the 303 variant 3 effect, this x is only a start value, because
				// paintWithOffset moves it 10 px behind the facing side on every paint while it is
				// visible.
				if ((animId == 303) && (s.animator.animIndex == 0))
					s.animator.posY = (this.posY - this.hitOffsetFront);
				else
					s.animator.posY = (this.posY - this.hitHeight);
				return;
			}
		}
	}

	/**
	 * Consumes the pendingAction stored by takeHit and returns a horizontal step that update()
	 * uses as its starting ox. Code 31 is just cleared. Code 33 is cleared and restarts waitTimer,
	 * which state 35 then counts down. Code 32 runs a multi-tick slide. Any other value, including
	 * -1, returns 0 and leaves everything unchanged.
	 */
	public int updateAttackState()
	{
		int step = 0;
		switch (this.pendingAction)
		{
			case 31:
				this.pendingAction = -1;
				break;
			case 33:
				this.pendingAction = -1;
				this.waitTimer = this.waitDuration;
				break;
			// Slide after a code-32 hit. The sprite holds animation 3, and the visible type-0
			// effect is pinned to its position each tick.
			case 32:
				if (this.animIndex != 3)
					setAnimation(3);
				EffectSprite s = null;
				// s keeps the effect found here, and the end of the slide below hides that same
				// effect.
				for (int i = 0; i < this.actionList.size(); i++)
				{
					s = (EffectSprite)this.actionList.elementAt(i);
					if ((s.animator.type == 0) && (s.animator.visible))
					{
						s.animator.posX = this.posX;
						s.animator.posY = this.posY;
						break;
					}
				}
				// The slide moves against the facing direction with a shrinking step. With
				// cooldownMax 10 and dir -16 the returns are 10, 9, ... 0 over 11 ticks, 55 px in
				// all. On the next tick cooldown drops to -1, so it is refilled, the pending
				// action ends and the sprite goes to state 0. If dir is neither -16 nor 16, the
				// step stays 0 and cooldown does not change.
				if (this.dir == -16)
				{
					step += this.cooldown;
					this.cooldown = (byte)(this.cooldown - 1);
					if (this.cooldown < 0)
					{
						this.cooldown = this.cooldownMax;
						this.pendingAction = -1;
						s.animator.visible = false;
						setState((short)0);
					}
				}
				else if (this.dir == 16)
				{
					step -= this.cooldown;
					this.cooldown = (byte)(this.cooldown - 1);
					if (this.cooldown < 0)
					{
						this.cooldown = this.cooldownMax;
						this.pendingAction = -1;
						s.animator.visible = false;
						setState((short)0);
					}
				}
		}
		return step;
	}

	private Image[] loadImagesFor(Level stage)
	{
		// Type 30 builds different frames for delayCounter 4 and 5, so its cache key includes
		// delayCounter and each variant is built once.
		String key = (this.type == 30) ? (this.type + "_" + this.delayCounter) : String.valueOf(this.type);
		// On a miss the frames are built and stored. On a hit the same array object is returned,
		// so all sprites with the same key share one tintFrames array.
		if (!imageCache.containsKey(key))
		{
			Image[] imgs = buildFrames(stage);
			imageCache.put(key, imgs);
			return imgs;
		}
		return (Image[])imageCache.get(key);
	}

	/**
	 * Picks one frame from the level's sequence table: the last entry of sequence 12 or 4 for type
	 * 30 (by delayCounter 5 or 4), sequence 2 for types 40 and 41, and sequence 3 otherwise. Each
	 * part of that frame names an image in stage.frames by its element 0, and a tinted copy of
	 * each named image is made once.
	 */
	private Image[] buildFrames(Level stage)
	{
		int[][][] allFrames = stage.frameParts;
		int[][][] allSeq = stage.extraParts;
		int[][] info = null;
		// Only delayCounter 4 and 5 select a frame for type 30, so type 30 sprites are expected to
		// carry one of those two values.
		if (this.type == 30)
		{
			if (this.delayCounter == 5)
				info = allFrames[allSeq[12][(allSeq[12].length - 1)][0]];
			else if (this.delayCounter == 4)
				info = allFrames[allSeq[4][(allSeq[4].length - 1)][0]];
		}
		else if ((this.type == 40) || (this.type == 41))
		{
			info = allFrames[allSeq[2][(allSeq[2].length - 1)][0]];
		}
		else
		{
			info = allFrames[allSeq[3][(allSeq[3].length - 1)][0]];
		}
		// The result is sized to all level images and indexed by image number, so drawFrames can
		// look up tintFrames[parts[i][0]] directly. Images the chosen frame does not use stay
		// null.
		Image[] result = new Image[stage.frames.length];
		for (int i = 0; i < info.length; i++)
			if (result[info[i][0]] == null)
			{
				result[info[i][0]] = GameUtil.tintOpaque(stage.frames[info[i][0]], -1);
			}
		return result;
	}

	/**
	 * Draws, with the tinted images, the same last frame of the same sequence that buildFrames
	 * chose, so every part index has its tinted image. paintWithOffset calls this only on
	 * alternate steps of the death blink. Each part holds an image index, x offset, y offset and
	 * transform, and anchor 20 is TOP|LEFT.
	 */
	public void drawFrames(Graphics g)
	{
		int[] frame = null;
		if (this.type == 30)
		{
			if (this.delayCounter == 5)
				frame = this.animations[12][(this.animations[12].length - 1)];
			else if (this.delayCounter == 4)
				frame = this.animations[4][(this.animations[4].length - 1)];
		}
		else if ((this.type == 40) || (this.type == 41))
			frame = this.animations[2][(this.animations[2].length - 1)];
		else
			frame = this.animations[3][(this.animations[3].length - 1)];
		// The frame's element 0 selects its part list, and elements 2 and 3 are the frame's own x
		// and y offsets added to every part.
		int[][] parts = this.frameParts[frame[0]];
		int rx = this.posX + Camera.focusX;
		int ry = this.posY + Camera.focusY;
		// Mode 0 draws parts as laid out and mode 2 draws them mirrored about the sprite's x.
		// Other drawMode values draw nothing.
		switch (this.drawMode)
		{
			case 0:
				for (int i = 0; i < parts.length; i++)
					if (parts[i][3] == 0)
					{
						if (this.tintFrames[parts[i][0]] != null)
							g.drawImage(this.tintFrames[parts[i][0]], rx + frame[2] + parts[i][1], ry + frame[3] + parts[i][2],
									20);
					}
					else if (this.tintFrames[parts[i][0]] != null)
					{
						g.drawRegion(this.tintFrames[parts[i][0]], 0, 0, this.tintFrames[parts[i][0]].getWidth(),
								this.tintFrames[parts[i][0]].getHeight(), parts[i][3], rx + frame[2] + parts[i][1],
								ry + frame[3] + parts[i][2], 20);
					}
				break;
			// Mirroring negates each x offset and subtracts the drawn width, so the part's right
			// edge lands where its left edge was. For example, with rx 100, frame offset 5, part
			// offset 3 and width 20, the part spans 72 to 92 instead of 108 to 128.
			case 2:
				int w = 0;
				for (int i = 0; i < parts.length; i++)
					if (this.tintFrames[parts[i][0]] != null)
					{
						int transform = GameUtil.opposite(parts[i][3]);
						// MIDP transforms 4 to 7 rotate by 90 or 270 degrees, which swaps the
						// drawn width and height. For those, the width to subtract is the image
						// height.
						switch (transform)
						{
							case 4:
							case 5:
							case 6:
							case 7:
								w = this.tintFrames[parts[i][0]].getHeight();
								break;
							case 0:
							case 1:
							case 2:
							case 3:
							default:
								w = this.tintFrames[parts[i][0]].getWidth();
							}
						g.drawRegion(this.tintFrames[parts[i][0]], 0, 0, this.tintFrames[parts[i][0]].getWidth(),
								this.tintFrames[parts[i][0]].getHeight(), transform, rx - frame[2] - parts[i][1] - w,
								ry + frame[3] + parts[i][2], 20);
					}
				break;
		}
	}

	/**
	 * Setup order matters: super fills the common actor fields, then type-specific data is set,
	 * the shared bar images are loaded, spawn position and max health are recorded, and facing and
	 * state are applied. The effect sprites come last. animLoops -1 marks that no death blink is
	 * running.
	 */
	public EnemySprite(Level stage, int typeId, int x, int y, int facing, int frame, int visibleFlag, int[] stats,
			int[][] hitboxes, short initialState)
	{
		super(typeId, stage, x, y, facing, frame, visibleFlag, stats, hitboxes);
		this.baseState = 4;
		this.animLoops = -1;
		// Only a 10-element stats carries delayCounter, at index 9. Otherwise the default from
		// the superclass stays.
		if ((stats != null) && (stats.length == 10))
			this.delayCounter = stats[9];
		// Types 52 to 55 are combatants but load no tinted frames, so tintFrames stays null and
		// drawFrames is never reached for them.
		if ((isCombatant()) && (this.type != 52) && (this.type != 53) && (this.type != 54) && (this.type != 55))
		{
			this.tintFrames = loadImagesFor(stage);
		}
		// Type 51 is not snapped onto a platform line.
		if (this.type != 51)
			snapToRoute(Collision.lookupTable);
		// Per-type tuning: cooldownMax is the length of the code-32 slide, waitDuration is the
		// length of state 35, and the two hit offsets set how high above posY the side and front
		// sparks appear.
		switch (this.type)
		{
			case 20:
				this.cooldownMax = 10;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 30;
				this.hitOffsetSide = 45;
				this.hitOffsetFront = 20;
				this.waitTimer = this.waitDuration;

				// Type 20 gets an extra 307 effect, which update() shows when state 36 ends.
				EffectSprite extra = new EffectSprite(307, false);
				if (this.actionList == null)
					this.actionList = new Vector();
				this.actionList.addElement(extra);
				break;
			case 21:
				this.cooldownMax = 5;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 30;
				this.hitOffsetSide = 45;
				this.hitOffsetFront = 35;
				this.waitTimer = this.waitDuration;
				break;
			case 22:
				this.cooldownMax = 15;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 50;
				this.hitOffsetSide = 0;
				this.hitOffsetFront = 0;
				this.waitTimer = this.waitDuration;
				break;
			case 30:
				this.cooldownMax = 8;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 20;
				this.hitOffsetSide = 35;
				this.hitOffsetFront = 25;
				this.waitTimer = this.waitDuration;
				break;
			case 31:
				this.cooldownMax = 10;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 30;
				this.hitOffsetSide = 45;
				this.hitOffsetFront = 35;
				this.waitTimer = this.waitDuration;

				// Type 31 gets an extra 311 effect, which paintWithOffset keeps 55 px below the
				// sprite on every paint.
				extra = new EffectSprite(311, true);

				if (this.actionList == null)
					this.actionList = new Vector();
				this.actionList.addElement(extra);
				break;
			case 40:
				this.cooldownMax = 13;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 20;
				this.hitOffsetSide = 35;
				this.hitOffsetFront = 25;
				this.waitTimer = this.waitDuration;
				break;
			case 41:
				this.cooldownMax = 10;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 30;
				this.hitOffsetSide = 30;
				this.hitOffsetFront = 20;
				this.waitTimer = this.waitDuration;
				break;
			case 51:
				setDirection((short)16, (short)-1);
				setState((short)0);
				break;
			case 80:
				setDirection((short)16, (short)-1);
				break;
			case 50:
				this.cooldownMax = 10;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 30;
				this.hitOffsetSide = 45;
				this.hitOffsetFront = 35;
				this.waitTimer = this.waitDuration;
				break;
			case 52:
				this.cooldownMax = 6;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 20;
				this.hitOffsetSide = 45;
				this.hitOffsetFront = 35;
				this.waitTimer = this.waitDuration;
				break;
			case 53:
			case 54:
			case 55:
				this.cooldownMax = 10;
				this.cooldown = this.cooldownMax;
				this.waitDuration = 40;
				this.hitOffsetSide = 45;
				this.hitOffsetFront = 35;
				this.waitTimer = this.waitDuration;
		}

		getBounds();
		// Loaded once for all sprites from the resource "/enemyHpBox.c". Image 0 is the bar frame
		// and image 1 the fill.
		if ((hpBoxImage == null) || (hpFillImage == null))
		{
			Image[] imgs = new Image[2];
			new ImageLoader().loadImages(imgs, "/enemyHpBox.c", 0, imgs.length);
			hpBoxImage = imgs[0];
			hpFillImage = imgs[1];
		}
		// The spawn position is kept, and type 80 patrols up to 50 px above and below startY2.
		this.startX2 = (short) x;
		this.startY2 = (short) y;
		// The health at this point becomes the divisor for the health bar, so it must be non-zero
		// for updateHpBar.
		this.maxHealth = this.health;
		// A pendingAction of -1 means no pending hit action, and updateAttackState ignores it.
		this.pendingAction = -1;
		// A facing of 2 means left (dir -16), and every other value faces right.
		if (facing == 2)
			setDirection((short)-16, (short)-1);
		else
			setDirection((short)16, (short)-1);
		// setState runs before the combatant effects below are created. Any triggerAction it makes
		// can only find effects already added to the lists, such as the type 20 and type 31
		// extras.
		setState(initialState);
		// Effects created here are matched by (type, animIndex): 303/0 and 303/3 in bodyList, and
		// 303/1, 303/2, 302 and 0 with animation 29 in actionList. Their position in each list
		// also decides paint order and which match triggerAction and clearActionFlag find first.
		if (isCombatant())
		{
			if (this.actionList == null)
				this.actionList = new Vector();
			if (this.bodyList == null)
				this.bodyList = new Vector();

			EffectSprite bodyHit0 = new EffectSprite(303, false);
			bodyHit0.animator.setAnimation(0);
			this.bodyList.addElement(bodyHit0);

			EffectSprite bodyHit3 = new EffectSprite(303, false);
			bodyHit3.animator.setAnimation(3);
			this.bodyList.addElement(bodyHit3);

			EffectSprite hit1 = new EffectSprite(303, false);
			hit1.animator.setAnimation(1);
			this.actionList.addElement(hit1);

			EffectSprite hit2 = new EffectSprite(303, false);
			hit2.animator.setAnimation(2);
			this.actionList.addElement(hit2);

			EffectSprite hurt = new EffectSprite(302, false);

			this.actionList.addElement(hurt);

			EffectSprite c = new EffectSprite(0, false);
			c.animator.setAnimation(29);
			this.actionList.addElement(c);
		}
	}

	/**
	 * True when the target point is within sightRange of this sprite's position, as
	 * GameUtil.withinDistance judges it.
	 */
	protected boolean canReach(int x, int y)
	{
		return GameUtil.withinDistance(x, y, this.posX, this.posY, this.sightRange);
	}

	/**
	 * Applies this tick's ox and oy. A route delta (currentRoute) is added first so the sprite
	 * rides along with it, and the hitbox is offset before any collision test. Whether the sprite
	 * actually moves depends on type and state. Types 51 and 80 move without blocking checks, and
	 * types with no branch here do not move at all.
	 */
	public void updateMovement(Camera camera, Actor arm, int offsetX, int offsetY)
	{
		if (this.currentRoute != null)
		{
			int[] offset = this.currentRoute.getMoveDelta();
			offsetX += offset[0];
			offsetY += offset[1];
		}
		setHitBoxOffset(offsetX, offsetY);
	    int stepX;
		switch (this.type)
		{
			case 20:
				switch (this.keyCode)
				{
					case 1:
					case 36:
						break;
					default:
						stepX = computeMovement(camera, offsetX, offsetY);
						move(stepX, offsetY);
						// While pursuing, the sprite keeps going until tryMove fails. Then it
						// returns to state 0, and stepCounter resets so the next pursuit starts
						// its first-step correction again.
						if (this.pursuing)
						{
							if (!tryMove(camera))
							{
								setState((short)0);
								this.pursuing = false;
								this.stepCounter = 0;
							}
							else
							{
								this.stepCounter++;
							}
						}
						break;
				}
				break;
			case 21:
				switch (this.keyCode)
				{
					case 1:
						break;
					default:
						stepX = computeMovement(camera, offsetX, offsetY);
						move(stepX, offsetY);
						if (this.pursuing)
						{
							if (!tryMove(camera))
							{
								setState((short)0);
								this.pursuing = false;
								this.stepCounter = 0;
							}
							else
							{
								this.stepCounter++;
							}
						}
						break;
				}
				break;
			case 22:
				switch (this.keyCode)
				{
					case 1:
					case 36:
						break;
					default:
						stepX = computeMovement(camera, offsetX, offsetY);
						move(stepX, offsetY);
						if (this.pursuing)
						{
							if (!tryMove(camera))
							{
								setState((short)0);
								this.pursuing = false;
								this.stepCounter = 0;
							}
							else
							{
								this.stepCounter++;
							}
						}
						break;
				}
				break;
			case 30:
			case 40:
			case 41:
				// Types 30, 40 and 41 also stay put while GameCanvas.screenState is 5, unless
				// StageController.opcode is 11.
				if ((this.keyCode != 1) && ((GameCanvas.screenState != 5) || (StageController.opcode == 11)))
				{
					stepX = computeMovement(camera, offsetX, offsetY);
					move(stepX, offsetY);
				}
				break;
			case 31:
				if (this.keyCode != 1)
				{
					stepX = computeMovement(camera, offsetX, offsetY);
					move(stepX, offsetY);
				}
				break;
			// Types 51 and 80 take the requested offset as is, with no blocking rect or edge
			// handling.
			case 51:
				move(offsetX, offsetY);
				break;
			case 80:
				move(offsetX, offsetY);
		}
	}

	/**
	 * Returns the horizontal offset to actually use. A blocking rect cancels motion and turns the
	 * sprite around unless the target is inRange. At the ends of currentRect, walking types either
	 * stop on the end or enter pursuing mode. Types 30, 31, 40 and 41 skip the end handling.
	 */
	public int computeMovement(Camera camera, int offsetX, int offsetY)
	{
		int edge = clampHorizontal();
		if (this.pursuing)
		{
			// On the first pursuing step the offset is shifted by halfWidth, toward lower x at
			// currentRect[0] and toward higher x at currentRect[1].
			if (this.stepCounter == 1)
			{
				if (edge == this.currentRect[0])
					offsetX -= this.halfWidth;
				else if (edge == this.currentRect[1])
				{
					offsetX += this.halfWidth;
				}
			}
			setHitBoxOffset(offsetX, offsetY);
		}
		int[] blockRect = findBlockingRect(camera, offsetX, offsetY);
		if (offsetX != 0)
		{
			// A blocking rect zeroes horizontal motion, and a sprite that cannot see its target
			// turns back the way it came.
			if (blockRect != null)
			{
				if (offsetX > 0)
				{
					offsetX = 0;
					if (!this.inRange)
						setDirection((short)-16, (short)-1);
				}
				else if (offsetX < 0)
				{
					offsetX = 0;
					if (!this.inRange)
						setDirection((short)16, (short)-1);
				}
			}
			else if ((this.type != 30) && (this.type != 31) && (this.type != 40) && (this.type != 41))
				if (edge == this.currentRect[0])
				{
					// In animations 1 and 4 the sprite is placed exactly on the end (offset = end
					// - hitCenterX) and turned inward. In any other animation it starts pursuing,
					// and the first offset is stored in pathIndex, which update() adds to ox every
					// tick while pursuing.
					if ((this.animIndex == 1) || (this.animIndex == 4))
					{
						offsetX += this.currentRect[0] - this.hitCenterX;
						if (!this.inRange)
							setDirection((short)16, (short)-1);
					}
					else
					{
						// pathIndex is set only when pursuit starts, so later ticks keep the first
						// offset.
						if (!this.pursuing)
							this.pathIndex = offsetX;
						this.pursuing = true;
					}
				}
				else if (edge == this.currentRect[1])
				{
					if ((this.animIndex == 1) || (this.animIndex == 4))
					{
						offsetX += this.currentRect[1] - this.hitCenterX;
						if (!this.inRange)
							setDirection((short)-16, (short)-1);
					}
					else
					{
						if (!this.pursuing)
							this.pathIndex = offsetX;
						this.pursuing = true;
					}
				}
		}
		return offsetX;
	}

	/**
	 * Changes keyCode and picks the animation for the new state by type. A keyCode with no case
	 * for the type keeps the current animation.
	 */
	public void setState(short newState)
	{
		// The state-35 wait is refused once health is 0 or below, so a dead sprite is not frozen
		// in it.
		if ((newState == 35) && (this.health <= 0))
			return;
		// These checks use the previous keyCode, so leaving state 35 hides the 302 effect, and
		// leaving 37 or 38 hides the first type-0 effect (clearActionFlag ignores its variant).
		if ((this.keyCode == 35) && (newState != 35))
		{
			clearActionFlag(302, 0);
		}
		if (((this.keyCode == 37) || (this.keyCode == 38)) && (newState != 37) && (newState != 38))
		{
			clearActionFlag(0, 29);
		}
		// keyCode must change before the switch because the switch reads the new value.
		this.keyCode = newState;
		switch (this.type)
		{
			case 20:
				switch (this.keyCode)
				{
					case 0:
						setAnimation(4);
						break;
					case 2:
						setAnimation(1);
						break;
					case 6:
						setAnimation(2);
						break;
					case 10:
						setAnimation(3);
						break;
					case 36:
						setAnimation(5);
						break;
					case 35:
						setAnimation(6);
						break;
					case 37:
						triggerAction(0, 29);
						setAnimation(3);
						break;
					case 38:
						setAnimation(3);
				}

				break;
			case 21:
				switch (this.keyCode)
				{
					case 1:
						setAnimation(0);
						break;
					case 2:
						setAnimation(1);
						break;
					case 6:
						setAnimation(2);
						break;
					case 10:
						setAnimation(3);
						break;
					case 35:
						setAnimation(4);
						break;
					case 37:
						triggerAction(0, 29);
						setAnimation(3);
						break;
					case 38:
						setAnimation(3);
				}

				break;
			case 22:
				switch (this.keyCode)
				{
					case 0:
						setAnimation(4);
						break;
					case 2:
						setAnimation(1);
						break;
					case 6:
						setAnimation(2);
						break;
					case 10:
						setAnimation(3);
						break;
					case 27:
						setAnimation(7);
						break;
					case 36:
						setAnimation(5);
						break;
					case 35:
						setAnimation(6);
						break;
					case 37:
						triggerAction(0, 29);
						setAnimation(3);
						break;
					case 38:
						setAnimation(3);
				}

				break;
			case 30:
				// Type 30 has two animation sets: animations 0 to 4 when delayCounter is 4, and 9
				// to 12 when it is 5.
				switch (this.keyCode)
				{
					case 0:
					case 1:
					case 35:
						if (this.delayCounter == 4)
							setAnimation(0);
						else if (this.delayCounter == 5)
						{
							setAnimation(10);
						}
						break;
					case 2:
						if (this.delayCounter == 4)
							setAnimation(2);
						else if (this.delayCounter == 5)
						{
							setAnimation(9);
						}
						break;
					case 6:
						// Starting an attack sets attackTimer to 40. update() counts it down and
						// only starts the next attack at 0, so attacks are at least 40 ticks
						// apart.
						this.attackTimer = 40;
						if (this.delayCounter == 4)
							setAnimation(3);
						else if (this.delayCounter == 5)
						{
							setAnimation(11);
						}
						break;
					case 10:
						if (this.delayCounter == 4)
							setAnimation(4);
						else if (this.delayCounter == 5)
						{
							setAnimation(12);
						}
						break;
					case 38:
						if (this.delayCounter == 4)
							setAnimation(0);
						else if (this.delayCounter == 5)
						{
							setAnimation(10);
						}
						break;
					case 37:
						triggerAction(0, 29);
						if (this.delayCounter == 4)
							setAnimation(4);
						else if (this.delayCounter == 5)
							setAnimation(12);
						break;
				}

				break;
			case 31:
				switch (this.keyCode)
				{
					case 0:
					case 1:
					case 2:
					case 35:
						setAnimation(0);
						break;
					case 6:
						setAnimation(1);
						break;
					case 7:
						setAnimation(2);
						break;
					case 10:
						setAnimation(3);
						break;
					case 37:
						triggerAction(0, 29);
						setAnimation(3);
						break;
					case 38:
						setAnimation(0);
				}

				break;
			case 40:
			case 41:
				switch (this.keyCode)
				{
					case 0:
					case 1:
					case 35:
						setAnimation(0);
						break;
					case 2:
						setAnimation(1);
						break;
					case 6:
						setAnimation(3);
						break;
					case 10:
						setAnimation(2);
						break;
					case 14:
						setAnimation(4);
						break;
					case 15:
						setAnimation(5);
						break;
					case 16:
						setAnimation(6);
						break;
					case 26:
						setAnimation(7);
						break;
					case 37:
						triggerAction(0, 29);
						setAnimation(2);
						break;
					case 38:
						setAnimation(0);
				}

				break;
			case 51:
				switch (this.keyCode)
				{
					case 1:
						setAnimation(0);
						break;
					case 2:
						setAnimation(0);
						break;
					case 6:
						setAnimation(1);
						break;
					case 39:
						setAnimation(0);
						break;
				}

				break;
			case 80:
				switch (this.keyCode)
				{
					case 10:
						setAnimation(3);
				}

		}
	}

	public void update(ArmEnemy arm, Camera camera)
	{
		// lifeTimer resets through resetStuck after 501 ticks, so it never overflows its short.
		// Hits counted in stuckCount are forgotten at that point.
		this.lifeTimer = (short)(this.lifeTimer + 1);
		if (this.lifeTimer > 500)
		{
			resetStuck();
		}
		// update() runs first so end-of-animation transitions happen before this tick's logic
		// reads keyCode and frameIndex.
		update();
		int oy = 0;
		this.hitCenterX = this.posX;
		this.hitCenterY = this.posY;
		// The slide step from a code-32 hit seeds ox, and the states below add to it or overwrite
		// it.
		int ox = updateAttackState();
		switch (this.type)
		{
			case 20:
				// inRange is refreshed each tick for types 20 to 22, and computeMovement reads it
				// to decide whether to turn around.
				if (canReach(arm.posX, arm.posY))
				{
					this.inRange = true;
				}
				else
					this.inRange = false;
				switch (this.keyCode)
				{
					// Type 20 standing still checks every third tick and switches to state 36 when
					// the target is in sight.
					case 1:
						this.counter = (byte)(this.counter + 1);
						if (this.counter >= 3)
						{
							this.counter = 0;
							if (this.inRange) {
								setState((short)36);
							}
						}
						break;
					case 2:
						if (this.inRange)
						{
							this.counter = (byte)(this.counter + 1);
							if (this.counter > 3)
							{
								this.counter = 0;
								if (this.posX > arm.posX)
								{
									setDirection((short)-16, (short)-1);
								}
								else if (this.posX < arm.posX)
								{
									setDirection((short)16, (short)-1);
								}
							}
						}
						else
						{
							// Out of sight, type 20 wanders. When moveTimer reaches moveInterval
							// it may stop (when randomInRange(0, 10) returns below 3) or keep
							// walking, and either way picks a new interval.
							this.moveTimer = (short)(this.moveTimer + 1);
							if (this.moveTimer >= this.moveInterval)
							{
								this.moveTimer = 0;
								if (GameUtil.randomInRange(0, 10) < 3)
								{
									setState((short)0);
									// The new interval is a random multiple of the current
									// animation's length, which after setState(0) is the idle
									// animation. A multiple of 0 makes the next tick pick again.
									this.moveInterval = (short)(GameUtil.randomInRange(0, 1) * this.animations[this.animIndex].length);
								}
								else
								{
									this.moveInterval = (short)(GameUtil.randomInRange(0, 2) * this.animations[this.animIndex].length);
								}
							}
						}
						// The walking step follows the facing direction, even when the target is
						// out of sight.
						if (this.dir == -16)
							ox -= this.stepSize;
						else if (this.dir == 16)
						{
							setDirection((short)16, (short)-1);
							ox += this.stepSize;
						}
						// The attack box is set from attackFrames[0] every tick while walking, after
						// the direction is chosen.
						setFrames(this.attackFrames[0]);
						// While the attack box overlaps the target's hitbox the sprite stops.
						// After 21 overlapping ticks it attacks unless the target is immune.
						// idleCounter is not cleared when the overlap ends, so separate overlaps
						// add up.
						if (GameUtil.rectsOverlap(this.frames, arm.getHitBox()))
						{
							ox = 0;
							this.idleCounter = (byte)(this.idleCounter + 1);
							if (this.idleCounter > 20)
							{
								this.idleCounter = 0;
								if (!arm.isImmune())
								{
									setState((short)6);
								}
							}
						}
						break;
					// State 4 moves by the stored pursuit offset horizontally and by advanceTimer
					// vertically, replacing the slide step.
					case 4:
						oy += advanceTimer();
						ox = this.pathIndex;
						break;
					case 6:
						// solid marks the frames where the attack hurts. takeHit clears it
						// again on the next hit.
						if ((this.frameIndex == 3) || (this.frameIndex == 4))
						{
							this.solid = true;
						}
						break;
					// In the hurt state the sprite recoils against its facing: 4 px on frames 0
					// and 2, otherwise 2 px, and not at all once dead.
					case 10:
						if (!isDead())
						{
							if ((this.frameIndex == 0) || (this.frameIndex == 2))
							{
								if (this.dir == -16)
									ox += 4;
								else if (this.dir == 16)
									ox -= 4;
							}
							else if (this.dir == -16)
								ox += 2;
							else if (this.dir == 16)
								ox -= 2;
						}
						break;
					// waitTimer was refilled to waitDuration by updateAttackState, so a type 20
					// sprite waits 30 ticks here.
					case 35:
						this.waitTimer = (short)(this.waitTimer - 1);
						if (this.waitTimer <= 0)
						{
							setState((short)0);
						}
						break;
					case 37:
						// While the target's special attack runs the sprite takes a hit of
						// arm.attackRange every 10 ticks, from one pixel in front of it. Once dead
						// it freezes on the last frame and blinks through animLoops 4..0.
						if (arm.specialActive)
						{
							this.counter = (byte)(this.counter + 1);
							if (this.counter >= 10)
							{
								this.counter = 0;
								if (this.dir == -16)
									takeHit(this.posX - 1, arm.attackRange, -1);
								else if (this.dir == 16)
								{
									takeHit(this.posX + 1, arm.attackRange, -1);
								}
							}
							if (isDead())
							{
								if (this.animLoops == -1)
								{
									this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
									this.animLoops = 4;
								}
								else
								{
									this.animLoops = (byte)(this.animLoops - 1);
									if (this.animLoops < 0)
									{
										this.visible = false;
										this.dead = true;
									}
								}
							}
						}
						else
						{
							setState((short)0);
						}
				}

				// Pursuit motion is added after the state logic, so it combines with whatever step
				// the state chose.
				if (this.pursuing)
				{
					oy += advanceTimer();
					ox += this.pathIndex;
				}
				break;
			case 21:
				if (canReach(arm.posX, arm.posY))
				{
					this.inRange = true;
				}
				else
					this.inRange = false;
				switch (this.keyCode)
				{
					// Type 21 turns to face the target every third tick while it is in sight and
					// walks toward it. It does not wander out of sight.
					case 0:
					case 1:
						if (this.inRange)
						{
							this.counter = (byte)(this.counter + 1);
							if (this.counter >= 3)
							{
								this.counter = 0;
								if (this.posX > arm.posX)
								{
									setDirection((short)-16, (short)-1);
								}
								else if (this.posX < arm.posX)
								{
									setDirection((short)16, (short)-1);
								}
								setState((short)2);
							}
						}
						break;
					case 2:
						if (this.inRange)
						{
							this.counter = (byte)(this.counter + 1);
							if (this.counter > 3)
							{
								this.counter = 0;
								if (this.posX > arm.posX)
								{
									setDirection((short)-16, (short)-1);
								}
								else if (this.posX < arm.posX)
								{
									setDirection((short)16, (short)-1);
								}
							}
						}
						if (this.dir == -16)
							ox -= this.stepSize;
						else if (this.dir == 16)
						{
							setDirection((short)16, (short)-1);
							ox += this.stepSize;
						}
						setFrames(this.attackFrames[0]);
						if (GameUtil.rectsOverlap(this.frames, arm.getHitBox()))
						{
							ox = 0;
							this.idleCounter = (byte)(this.idleCounter + 1);
							if (this.idleCounter > 20)
							{
								this.idleCounter = 0;
								if (!arm.isImmune())
								{
									setState((short)6);
								}
							}
						}
						break;
					case 4:
						oy += advanceTimer();
						ox = this.pathIndex;
						break;
					case 6:
						if ((this.frameIndex == 1) || (this.frameIndex == 2))
						{
							this.solid = true;
						}
						break;
					case 10:
						if (!isDead())
						{
							if ((this.frameIndex == 0) || (this.frameIndex == 2))
							{
								if (this.dir == -16)
									ox += 2;
								else if (this.dir == 16)
									ox -= 2;
							}
							else if (this.dir == -16)
								ox += 2;
							else if (this.dir == 16)
								ox -= 2;
						}
						break;
					case 35:
						this.waitTimer = (short)(this.waitTimer - 1);
						if (this.waitTimer <= 0)
						{
							setState((short)1);
						}
						break;
					case 37:
						if (arm.specialActive)
						{
							this.counter = (byte)(this.counter + 1);
							if (this.counter >= 10)
							{
								this.counter = 0;
								if (this.dir == -16)
									takeHit(this.posX - 1, arm.attackRange, -1);
								else if (this.dir == 16)
								{
									takeHit(this.posX + 1, arm.attackRange, -1);
								}
							}
							if (isDead())
							{
								if (this.animLoops == -1)
								{
									this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
									this.animLoops = 4;
								}
								else
								{
									this.animLoops = (byte)(this.animLoops - 1);
									if (this.animLoops < 0)
									{
										this.visible = false;
										this.dead = true;
									}
								}
							}
						}
						else
						{
							setState((short)0);
						}
				}

				if (this.pursuing)
				{
					oy += advanceTimer();
					ox += this.pathIndex;
				}
				break;
			case 22:
				if (canReach(arm.posX, arm.posY))
				{
					this.inRange = true;
				}
				else
					this.inRange = false;
				switch (this.keyCode)
				{
					case 1:
						this.counter = (byte)(this.counter + 1);
						if (this.counter >= 5)
						{
							this.counter = 0;
							if (this.inRange) {
								setState((short)36);
							}
						}
						break;
					case 2:
						// Type 22 takes an extra stepSize toward the target on every fourth
						// in-sight tick, on top of the normal step below, so it covers twice the
						// distance that tick.
						if (this.inRange)
						{
							this.counter = (byte)(this.counter + 1);
							if (this.counter > 3)
							{
								this.counter = 0;
								if (this.posX > arm.posX)
								{
									setDirection((short)-16, (short)-1);
									ox -= this.stepSize;
								}
								else if (this.posX < arm.posX)
								{
									setDirection((short)16, (short)-1);
									ox += this.stepSize;
								}
							}
						}
						if (this.dir == -16)
							ox -= this.stepSize;
						else if (this.dir == 16)
						{
							setDirection((short)16, (short)-1);
							ox += this.stepSize;
						}
						setFrames(this.attackFrames[0]);
						if (GameUtil.rectsOverlap(this.frames, arm.getHitBox()))
						{
							ox = 0;
							this.idleCounter = (byte)(this.idleCounter + 1);
							if (this.idleCounter > 20)
							{
								this.idleCounter = 0;
								if (!arm.isImmune())
								{
									setState((short)6);
								}
							}
						}
						break;
					case 4:
						oy += advanceTimer();
						ox = this.pathIndex;
						break;
					case 6:
						if ((this.frameIndex == 2) || (this.frameIndex == 3))
						{
							this.solid = true;
						}
						break;
					// Type 22 recoils 4 px on every frame of its hurt state.
					case 10:
						if (!isDead())
						{
							if (this.dir == -16)
								ox += 4;
							else if (this.dir == 16)
								ox -= 4;
						}
						break;
					case 35:
						this.waitTimer = (short)(this.waitTimer - 1);
						if (this.waitTimer <= 0)
						{
							setState((short)0);
						}
						break;
					case 37:
						if (arm.specialActive)
						{
							this.counter = (byte)(this.counter + 1);
							if (this.counter >= 10)
							{
								this.counter = 0;
								if (this.dir == -16)
									takeHit(this.posX - 1, arm.attackRange, -1);
								else if (this.dir == 16)
								{
									takeHit(this.posX + 1, arm.attackRange, -1);
								}
							}
							// Type 22 has no blink. Death under the special attack goes straight
							// to state 27, whose animation end removes the sprite.
							if (isDead())
							{
								setState((short)27);
							}
						}
						else
						{
							setState((short)0);
						}
				}

				if (this.pursuing)
				{
					oy += advanceTimer();
					ox += this.pathIndex;
				}
				break;
			case 30:
				// attackTimer is the delay between type 30 attacks, set to 40 when an attack
				// starts and to 10 by some hits.
				if (this.attackTimer > 0) {
					this.attackTimer -= 1;
				}
				if ((this.keyCode == 1) || (this.keyCode == 0))
				{
					int dist = Math.abs(arm.posX - this.posX);
					// Distance is measured on x only. For example, with delayCounter 5 and the
					// target 60 px away, the sprite picks a charge time of 8 to 12 and switches to
					// state 2. At 100 px it attacks once attackTimer is 0, and at 150 px it walks
					// toward the target.
					if ((dist < 80) && (this.delayCounter == 5))
					{
						this.chargeTimer = GameUtil.randomInRange(8, 12);
						setState((short)2);
					}
					else if (dist <= 120)
					{
						if (this.attackTimer == 0) {
							setState((short)6);
						}
					}
					else if (dist <= 180) {
						setState((short)2);
					}
					if (arm.posX > this.posX)
					{
						setDirection((short)16, (short)-1);
					}
					else if (arm.posX < this.posX)
					{
						setDirection((short)-16, (short)-1);
					}

				}
				else if (this.keyCode == 2)
				{
					// In state 2, a positive chargeTimer makes the sprite back away from the
					// target. Once the target is more than 100 px off, the charge ends and the
					// sprite stands.
					int dist = Math.abs(arm.posX - this.posX);
					if (this.chargeTimer > 0)
					{
						if (dist > 100)
						{
							this.chargeTimer = 0;
							setState((short)1);
						}
						else
						{
							if (arm.posX < this.posX)
							{
								setDirection((short)16, (short)-1);
								ox += this.stepSize;
							}
							else
							{
								setDirection((short)-16, (short)-1);
								ox -= this.stepSize;
							}
						}
					}
					else
					{
						// Without a charge, the sprite attacks within 120 px when ready, or stops
						// within 80 px while waiting. It still steps toward the target on this
						// tick.
						if (dist <= 120)
						{
							if (this.attackTimer == 0) {
								setState((short)6);
							}
							else if (dist <= 80) {
								setState((short)1);
							}
						}
						if (arm.posX > this.posX)
						{
							setDirection((short)16, (short)-1);
							ox += this.stepSize;
						}
						else if (arm.posX < this.posX)
						{
							setDirection((short)-16, (short)-1);
							ox -= this.stepSize;
						}
					}
				}
				else if (this.keyCode == 6)
				{
					// The attack spawns effect 211 as a GameEvent in front of the sprite and adds
					// it to GameCanvas.sceneObjects. This happens on frame 2 with delayCounter 5,
					// or on frames 1 and 3 with delayCounter 4, and the spawn offsets differ
					// between the two.
					if (this.delayCounter == 5)
					{
						if (this.frameIndex == 2)
						{
							int[] descriptor = null;
							int id = 211;
							if (this.dir == -16)
								descriptor = new int[] { id, this.posX - 30, this.posY - 25, 0, 0, 1, 1 };
							else if (this.dir == 16)
							{
								descriptor = new int[] { id, this.posX + 30, this.posY - 25, 0, 0, 1, 1 };
							}
							Animation effect = new GameEvent(SpriteResource.getSprite(id), descriptor);
							effect.setDirection(this.dir, (short)-1);
							GameCanvas.sceneObjects.addElement(effect);
						}
					}
					else if (this.delayCounter == 4)
					{
						if ((this.frameIndex == 1) || (this.frameIndex == 3))
						{
							int[] descriptor = null;
							int id = 211;
							if (this.dir == -16)
								descriptor = new int[] { id, this.posX - 16, this.posY - 23, 0, 0, 1, 0 };
							else if (this.dir == 16)
							{
								descriptor = new int[] { id, this.posX + 16, this.posY - 23, 0, 0, 1, 0 };
							}
							Animation effect = new GameEvent(SpriteResource.getSprite(id), descriptor);
							effect.setDirection(this.dir, (short)-1);
							GameCanvas.sceneObjects.addElement(effect);
						}
					}
				}
				else if (this.keyCode == 10)
				{
					if (!isDead())
					{
						if (this.dir == -16)
							ox += 4;
						else if (this.dir == 16)
							ox -= 4;
					}
				}
				else if (this.keyCode == 35)
				{
					this.waitTimer = (short)(this.waitTimer - 1);
					if (this.waitTimer <= 0)
					{
						setState((short)0);
					}
				}
				else if (this.keyCode == 37)
				{
					if (arm.specialActive)
					{
						this.counter = (byte)(this.counter + 1);
						if (this.counter >= 10)
						{
							this.counter = 0;
							if (this.dir == -16)
								takeHit(this.posX - 1, arm.attackRange, -1);
							else if (this.dir == 16)
							{
								takeHit(this.posX + 1, arm.attackRange, -1);
							}
						}
						if (isDead())
						{
							if (this.animLoops == -1)
							{
								this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
								this.animLoops = 4;
							}
							else
							{
								this.animLoops = (byte)(this.animLoops - 1);
								if (this.animLoops < 0)
								{
									this.visible = false;
									this.dead = true;
								}
							}
						}
					}
					else
					{
						setState((short)0);
					}
				}
				break;
			case 31:
				// Types 31, 40 and 41 start chasing as soon as the target is in sight. On contact
				// they attack at once instead of waiting out idleCounter.
				if ((this.keyCode == 1) || (this.keyCode == 0))
				{
					if (canReach(arm.posX, arm.posY)) {
						setState((short)2);
					}
				}
				else if (this.keyCode == 2)
				{
					if (this.posX > arm.posX)
					{
						setDirection((short)-16, (short)-1);
					}
					else if (this.posX < arm.posX)
					{
						setDirection((short)16, (short)-1);
					}
					if (this.dir == -16)
						ox -= this.stepSize;
					else if (this.dir == 16)
					{
						ox += this.stepSize;
					}
					setFrames(this.attackFrames[0]);
					if (GameUtil.rectsOverlap(this.frames, arm.getHitBox()))
					{
						ox = 0;
						if (!arm.isImmune())
						{
							setState((short)6);
						}
					}
				}
				else if (this.keyCode == 7)
				{
					// State 7 is harmful on every tick it lasts. update() sets its length to 10
					// ticks, and paintWithOffset draws the line fan while it runs.
					this.solid = true;
				}
				else if (this.keyCode == 10)
				{
					if (!isDead())
					{
						if (this.dir == -16)
							ox += 4;
						else if (this.dir == 16)
							ox -= 4;
					}
				}
				else if (this.keyCode == 35)
				{
					this.waitTimer = (short)(this.waitTimer - 1);
					if (this.waitTimer <= 0)
					{
						setState((short)0);
					}
				}
				else if (this.keyCode == 37)
				{
					if (arm.specialActive)
					{
						this.counter = (byte)(this.counter + 1);
						if (this.counter >= 10)
						{
							this.counter = 0;
							if (this.dir == -16)
								takeHit(this.posX - 1, arm.attackRange, -1);
							else if (this.dir == 16)
							{
								takeHit(this.posX + 1, arm.attackRange, -1);
							}
						}
						if (isDead())
						{
							if (this.animLoops == -1)
							{
								this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
								this.animLoops = 4;
							}
							else
							{
								this.animLoops = (byte)(this.animLoops - 1);
								if (this.animLoops < 0)
								{
									this.visible = false;
									this.dead = true;
								}
							}
						}
					}
					else
					{
						setState((short)0);
					}
				}
				break;
			case 40:
			case 41:
				if ((this.keyCode == 1) || (this.keyCode == 0))
				{
					if (canReach(arm.posX, arm.posY)) {
						setState((short)2);
					}
				}
				else if (this.keyCode == 2)
				{
					if (this.posX > arm.posX)
					{
						setDirection((short)-16, (short)-1);
					}
					else if (this.posX < arm.posX)
					{
						setDirection((short)16, (short)-1);
					}
					if (this.dir == -16)
						ox -= this.stepSize;
					else if (this.dir == 16)
					{
						ox += this.stepSize;
					}
					setFrames(this.attackFrames[0]);
					if (GameUtil.rectsOverlap(this.frames, arm.getHitBox()))
					{
						ox = 0;
						if (!arm.isImmune())
						{
							setState((short)6);
						}
					}
				}
				else if (this.keyCode == 6)
				{
					// Harmful frames differ by type: 7 to 9 for type 40 and 3 to 7 for type 41.
					if (this.type == 40)
					{
						if ((this.frameIndex == 7) || (this.frameIndex == 8) || (this.frameIndex == 9))
						{
							this.solid = true;
						}
					}
					else if ((this.type == 41) && (this.frameIndex >= 3) && (this.frameIndex <= 7))
					{
						this.solid = true;
					}
				}
				else if (this.keyCode == 10)
				{
					if (!isDead())
					{
						if (this.dir == -16)
						{
							if (this.type == 40)
								ox += 4;
							else
								ox += 2;
						}
						else if (this.dir == 16)
						{
							if (this.type == 40)
								ox -= 4;
							else
								ox -= 2;
						}
					}
				}
				else if (this.keyCode == 35)
				{
					this.waitTimer = (short)(this.waitTimer - 1);
					if (this.waitTimer <= 0)
					{
						setState((short)0);
					}
				}
				else if (this.keyCode == 37)
				{
					if (arm.specialActive)
					{
						this.counter = (byte)(this.counter + 1);
						if (this.counter >= 10)
						{
							this.counter = 0;
							if (this.dir == -16)
								takeHit(this.posX - 1, arm.attackRange, -1);
							else if (this.dir == 16)
							{
								takeHit(this.posX + 1, arm.attackRange, -1);
							}
						}
						if (isDead())
						{
							if (this.animLoops == -1)
							{
								this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
								this.animLoops = 4;
							}
							else
							{
								this.animLoops = (byte)(this.animLoops - 1);
								if (this.animLoops < 0)
								{
									this.visible = false;
									this.dead = true;
								}
							}
						}
					}
					else
					{
						setState((short)0);
					}
				}
				else if ((this.keyCode == 14) || (this.keyCode == 15))
				{
					// States 14 and 15, which takeHit starts after two hits, slide the sprite 7 px
					// per tick against its facing.
					if (this.dir == -16)
						ox += 7;
					else if (this.dir == 16)
					{
						ox -= 7;
					}
				}
				break;
			case 51:
				switch (this.keyCode)
				{
					// Type 51 waits below the screen: counter is a countdown, and the sprite rises
					// (state 2) only when it is 0, the target is not immune and the target's
					// screen y is above 220.
					case 1:
						if (this.counter > 0)
						{
							this.counter = (byte)(this.counter - 1);
						}
						if ((this.counter == 0) && (!arm.isImmune()) && (arm.posY + Camera.focusY > 220))
						{
							setState((short)2);
						}
						// While waiting the sprite follows the target's x and is held at screen y
						// 400. For example, if posY + focusY is 465, oy becomes -65.
						ox = arm.posX - this.posX;
						oy = 320 - (this.posY + Camera.focusY) + 80;
						break;
					case 2:
						// Rising continues at stepSize per tick until screen y is 320 or less,
						// then it drops back (state 39). Contact on the way up starts the attack.
						if (this.posY + Camera.focusY <= 320)
						{
							setState((short)39);
						}
						else
						{
							setFrames(this.attackFrames[0]);
							if (GameUtil.rectsOverlap(this.frames, arm.getHitBox()))
							{
								setState((short)6);
								oy -= this.stepSize;
							}
							else
							{
								oy -= this.stepSize;
							}
						}
						break;
					case 6:
						if ((this.frameIndex >= 3) && (this.frameIndex <= 4) && (!arm.isImmune())) {
							this.solid = true;
						}
						break;
					case 39:
						// Dropping continues at 3 px per tick until screen y reaches 465. The
						// sprite then waits 40 ticks in state 1 before it can rise again.
						if (this.posY + Camera.focusY - 145 >= 320)
						{
							setState((short)1);
							this.counter = 40;
						}
						else
						{
							oy += 3;
						}
						break;
				}

				break;
			case 80:
				// Type 80 uses animIndex rather than keyCode: 0 starts the patrol, 1 patrols, 2
				// attacks and 3 is the hurt loop handled in update().
				if (this.animIndex == 0)
				{
					this.turn = -15;
					setAnimation(1);
				}
				else if (this.animIndex == 1)
				{
					// patrols vertically within range of the spawn height
					int range = 50;
					boolean patrol = true;
					// The counter saturates at 5 and is then reset, so contact is tested every
					// fifth tick.
					this.counter = (byte)(this.counter + 1);
					if (this.counter >= 5) {
						this.counter = 5;
					}
					if (this.counter == 5)
					{
						this.counter = 0;
						setFrames(this.attackFrames[0]);
						if (GameUtil.rectsOverlap(this.frames, arm.getHitBox()))
						{
							this.lifeTimer = 30;
							patrol = false;
							setAnimation(2);
						}
					}
					if (patrol)
					{
						if (this.turn == -15)
						{
							// Type 80 moves stepSize pixels per tick between startY2 ± 50. A step
							// that would pass an end lands exactly on it and reverses. For
							// example, with startY2 100 and posY 148, stepSize 4 moves only 2.
							if (this.posY + this.stepSize > this.startY2 + range)
							{
								oy += this.startY2 + range - this.posY;
								this.turn = 15;
							}
							else if (this.posY + this.stepSize <= this.startY2 + range)
							{
								oy += this.stepSize;
							}
						}
						else if (this.posY - this.stepSize < this.startY2 - range)
						{
							oy += this.startY2 - range - this.posY;
							this.turn = -15;
						}
						else if (this.posY - this.stepSize >= this.startY2 - range)
						{
							oy -= this.stepSize;
						}
					}
				}
				else if (this.animIndex == 2)
				{
					// The attack lasts twice the animation's length in ticks and then returns to
					// patrol. solid is set while active is false.
					this.counter = (byte)(this.counter + 1);
					if (this.counter >= this.animations[this.animIndex].length << 1)
					{
						this.counter = 0;
						this.active = false;
						setAnimation(1);
					}
					else if (!this.active)
					{
						this.solid = true;
					}
				}
				else if (this.animIndex == 3);
		}

		updateMovement(camera, arm, ox, oy);
	}

	/**
	 * Advances one frame, then moves the state on when an animation has played through (frameIndex
	 * past its last entry). It ends by wrapping frameIndex to 0, so callers can rely on a valid
	 * frame index after this.
	 */
	public void update()
	{
		advanceFrame();
		switch (this.type)
		{
			case 20:
				switch (this.keyCode)
				{
					case 6:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)2);
						}
						break;
					// Type 20's idle animation plays once and then it walks again.
					case 0:
						if (this.frameIndex >= this.animations[this.animIndex].length)
						{
							this.counter = (byte)(this.counter + 1);
							if (this.counter >= 1)
							{
								this.counter = 0;
								setState((short)2);
							}
						}
						break;
					// When the state-36 animation ends, the type 20 extra 307 effect is shown at
					// the sprite's position.
					case 36:
						if (this.frameIndex >= this.animations[this.animIndex].length)
						{
							setState((short)2);
							triggerAction(307, 0);
						}
						break;
					case 10:
						// The hurt state ends only when no pending action remains. While a slide
						// or wait is pending, the hurt animation loops instead. At its end a live
						// sprite goes to state 0, and a dead one freezes on the last frame and
						// starts the blink.
						if (this.pendingAction == -1)
						{
							if (this.frameIndex >= this.animations[this.animIndex].length)
								if (!isDead())
								{
									setState((short)0);
								}
								else if (this.animLoops == -1)
								{
									this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
									this.animLoops = 4;
								}
								else
								{
									this.animLoops = (byte)(this.animLoops - 1);
									if (this.animLoops < 0)
									{
										this.visible = false;
										this.dead = true;
									}
								}
						}
						else if (this.frameIndex >= this.animations[this.animIndex].length)
						{
							this.frameIndex = 0;
						}
				}

				break;
			case 21:
				switch (this.keyCode)
				{
					case 6:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)2);
						}
						break;
					case 10:
						if (this.pendingAction == -1)
						{
							if (this.frameIndex >= this.animations[this.animIndex].length)
								if (!isDead())
								{
									setState((short)1);
								}
								else
								{
									// Types 21, 30, 31, 40 and 41 refreeze on the last frame each
									// time and count animLoops from 6. paintWithOffset draws
									// tinted frames at 4, 2 and 0, and the sprite is removed below
									// 0.
									this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
									if (this.animLoops == -1)
										this.animLoops = 6;
									else
									{
										this.animLoops = (byte)(this.animLoops - 1);
										if (this.animLoops < 0)
										{
											this.visible = false;
											this.dead = true;
										}
									}
								}
						}
						else if (this.frameIndex >= this.animations[this.animIndex].length)
						{
							this.frameIndex = 0;
						}
						break;
					case 36:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)2);
						}
				}

				break;
			case 22:
				switch (this.keyCode)
				{
					case 6:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)2);
						}
						break;
					case 0:
						if (this.frameIndex >= this.animations[this.animIndex].length)
						{
							this.counter = (byte)(this.counter + 1);
							if (this.counter >= 1)
							{
								this.counter = 0;
								setState((short)2);
							}
						}
						break;
					// Type 22's death animation ends by hiding the sprite and marking it dead.
					case 27:
						if (this.frameIndex >= this.animations[this.animIndex].length)
						{
							this.counter = 0;
							this.visible = false;
							this.dead = true;
						}
						break;
					case 10:
						if (this.pendingAction == -1)
						{
							if (this.frameIndex >= this.animations[this.animIndex].length)
								if (!isDead())
								{
									setState((short)0);
								}
								else
								{
									setState((short)27);
								}
						}
						else if (this.frameIndex >= this.animations[this.animIndex].length)
						{
							this.frameIndex = 0;
						}
						break;
					case 36:
						if (this.frameIndex >= this.animations[this.animIndex].length)
							setState((short)2);
				}

				break;
			case 30:
				switch (this.keyCode)
				{
					case 6:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)1);
						}
						break;
					case 10:
						if (this.pendingAction == -1)
						{
							if (this.frameIndex >= this.animations[this.animIndex].length)
								if (!isDead())
								{
									setState((short)1);
								}
								else
								{
									this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
									if (this.animLoops == -1)
										this.animLoops = 6;
									else
									{
										this.animLoops = (byte)(this.animLoops - 1);
										if (this.animLoops < 0)
										{
											this.visible = false;
											this.dead = true;
										}
									}
								}
						}
						else if (this.frameIndex >= this.animations[this.animIndex].length)
							this.frameIndex = 0;
				}

				break;
			case 31:
				switch (this.keyCode)
				{
					// Type 31's attack animation is followed by 10 ticks of state 7 and then state
					// 1.
					case 6:
						if (this.frameIndex >= this.animations[this.animIndex].length)
						{
							this.attackTimer = 10;
							setState((short)7);
						}
						break;
					case 7:
						if (this.attackTimer > 0)
						{
							this.attackTimer -= 1;
							if (this.attackTimer == 0)
								setState((short)1);
						}
						break;
					case 10:
						if (this.pendingAction == -1)
						{
							if (this.frameIndex >= this.animations[this.animIndex].length)
								if (!isDead())
								{
									setState((short)1);
								}
								else
								{
									this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
									if (this.animLoops == -1)
										this.animLoops = 6;
									else
									{
										this.animLoops = (byte)(this.animLoops - 1);
										if (this.animLoops < 0)
										{
											this.visible = false;
											this.dead = true;
										}
									}
								}
						}
						else if (this.frameIndex >= this.animations[this.animIndex].length)
							this.frameIndex = 0;
				}

				break;
			case 40:
			case 41:
				switch (this.keyCode)
				{
					case 6:
						if (this.frameIndex >= this.animations[this.animIndex].length)
						{
							setState((short)2);
						}
						break;
					case 10:
						if (this.pendingAction == -1)
						{
							if (this.frameIndex >= this.animations[this.animIndex].length)
								if (!isDead())
								{
									setState((short)1);
								}
								else
								{
									this.frameIndex = (byte)(this.animations[this.animIndex].length - 1);
									if (this.animLoops == -1)
										this.animLoops = 6;
									else
									{
										this.animLoops = (byte)(this.animLoops - 1);
										if (this.animLoops < 0)
										{
											this.visible = false;
											this.dead = true;
										}
									}
								}
						}
						else if (this.frameIndex >= this.animations[this.animIndex].length)
							this.frameIndex = 0;
						break;
					// The knockdown sequence runs states 14, 15, 16 and 26, one full animation
					// each, then returns to state 1.
					case 14:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)15);
						}
						break;
					case 15:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)16);
						}
						break;
					case 16:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)26);
						}
						break;
					case 26:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)1);
						}
				}

				break;
			case 51:
				switch (this.keyCode)
				{
					case 6:
						if (this.frameIndex >= this.animations[this.animIndex].length) {
							setState((short)39);
						}
						break;
				}

				break;
			case 80:
				// Type 80's hurt animation loops three times, then the sprite either restarts its
				// patrol or is removed if dead.
				if (this.animIndex == 3)
				{
					if (this.frameIndex >= this.animations[this.animIndex].length)
					{
						this.frameIndex = 0;
						this.counter = (byte)(this.counter + 1);
						if (this.counter > 2)
						{
							this.counter = 0;
							if (!isDead())
							{
								setAnimation(0);
							}
							else
							{
								this.visible = false;
								this.dead = true;
							}
						}
					}
				}
				break;
		}

		if (this.frameIndex >= this.animations[this.animIndex].length)
			this.frameIndex = 0;
	}

	/**
	 * The fill height is cur * fillHeight / max, with a minimum of 2 while any health is left. For
	 * example, with a 30 px fill and max 100, cur 50 gives 15 and cur 3 gives 0, which is raised
	 * to 2. max must not be 0.
	 */
	public void updateHpBar(int cur, int max)
	{
		// scale the fill to the remaining health, keeping a sliver visible while any is left
		this.hpBarHeight = (short)(cur * hpFillImage.getHeight() / max);
		if ((cur != 0) && (this.hpBarHeight == 0)) {
			this.hpBarHeight = 2;
		}
	}

	/**
	 * Takes a hit and returns the knockback result from the superclass. actionCode 31 sends the
	 * sprite to the hurt state, 32 starts a slide (state 38), 33 starts a wait (state 35), and -1
	 * is a plain hit. Only hits other than 32 and 33 show sparks, count toward stuckCount and
	 * update the health bar.
	 */
	public int[] takeHit(int attackerX, int power, int actionCode)
	{
		int[] result = super.knockBack(attackerX, power);
		// updateAttackState acts on this value on the next tick.
		this.pendingAction = (short)actionCode;
		// For live types 40 and 41, vy is used as a hit counter for plain and other non-special
		// hits. Every second such hit starts the knockdown chain (state 14), and in state 37 only
		// the hurt animation is shown.
		if ((actionCode != 32) && (actionCode != 31) && (actionCode != 33) && ((this.type == 40) || (this.type == 41)) && (!isDead()))
		{
			if (this.keyCode == 37)
			{
				setAnimation(2);
			}
			else
			{
				this.vy += 1;
				if (this.vy >= 2)
				{
					setState((short)14);
					this.vy = 0;
				}
				else
				{
					setAnimation(2);
				}
			}
		}
		boolean act = true;
		// Type 80 skips the state changes, so its hits always count as ordinary.
		if (this.type != 80)
		{
			switch (actionCode)
			{
				// Code 33 shows the 302 effect and starts the wait without sparks or a health-bar
				// update.
				case 33:
					triggerAction(302, 0);
					setState((short)35);
					act = false;
					break;
				// Code 32 enters state 38 and shows the type-0 effect that updateAttackState then
				// pins to the sprite during the slide.
				case 32:
					setState((short)38);
					triggerAction(0, 29);
					act = false;
					break;
				case 31:
					setState((short)10);
			}
		}

		if (act)
		{
			if (this.type != 80)
			{
				// The side spark is chosen by facing: variant 2 when facing left, variant 1 when
				// facing right.
				if (this.dir == -16)
					triggerAction(303, 2);
				else if (this.dir == 16)
				{
					triggerAction(303, 1);
				}
				// The fifth counted hit within one lifeTimer window gives a stronger result.
				// Element 3 of the knockback result becomes 8, the front and body sparks show, and
				// the count restarts.
				this.stuckCount = (short) (this.stuckCount + 1);
				if (this.stuckCount > 4)
				{
					result[3] = 8;
					triggerAction(303, 0);
					triggerAction(303, 3);
					resetStuck();
				}
			}
			// A hit cancels any remaining wait and shows the health bar for 10 ticks of
			// paintWithOffset.
			this.waitTimer = 0;
			this.hpBarTimer = 10;
			updateHpBar(this.health, this.maxHealth);
		}
		// Any hit ends the harmful window that the attack states opened.
		this.solid = false;
		// A type 30 sprite with delayCounter 4 cannot attack for 10 ticks after being hit.
		if ((this.type == 30) && (this.delayCounter == 4)) {
			this.attackTimer = 10;
		}
		return result;
	}

	/**
	 * Restarts both the 500-tick window and the hit count used by takeHit.
	 */
	public void resetStuck()
	{
		this.lifeTimer = 0;
		this.stuckCount = 0;
	}

	/**
	 * Types 301, 51 and 80 have no effect lists and no health bar. Painting and the constructor
	 * rely on this test to decide whether actionList and bodyList exist.
	 */
	public boolean isCombatant()
	{
		return (this.type != 301) && (this.type != 51) && (this.type != 80);
	}

	/**
	 * Paint order is: type 80's line, body effects (behind the sprite), the sprite, the health
	 * bar, the blink frames, action effects (in front), and type 31's line fan.
	 */
	public void paintWithOffset(Graphics g)
	{
		// Type 80 gets a vertical line from the top of the screen down to above its position.
		if ((this.type == 80) && (this.visible))
		{
			g.setColor(5235199);
			g.drawLine(this.posX + Camera.focusX, 0, this.posX + Camera.focusX, this.posY - (this.offsetY >> 1) + Camera.focusY);
		}
		BaseSprite p = null;
		if (isCombatant())
		{
			for (int i = 0; i < this.bodyList.size(); i++)
			{
				p = (BaseSprite)this.bodyList.elementAt(i);
				if ((((EffectSprite)p).animator.type == 303) && (((EffectSprite)p).animator.animIndex == 3) &&
						(((EffectSprite)p).animator.visible))
				{
					// The body effect (303 variant 3) is kept 10 px behind the sprite's facing
					// side on every paint.
					if (this.dir == -16)
					{
						((EffectSprite)p).animator.posX = (this.posX + 10);
					}
					else if (this.dir == 16)
					{
						((EffectSprite)p).animator.posX = (this.posX - 10);
					}
				}
				p.paint(g);
			}
		}
		super.paintWithOffset(g);
		// The bar is drawn while hpBarTimer is 0 or more and is decremented on each draw, so a
		// hit's value of 10 shows it for 11 paints. The field starts at 0, so the bar also shows
		// on the first paint.
		if ((isCombatant()) &&
				(this.hpBarTimer >= 0))
		{
			this.hpBarTimer = (byte)(this.hpBarTimer - 1);
			int hw = hpBoxImage.getWidth();
			int hh = hpBoxImage.getHeight();
			// The bar frame is centred on the sprite's x, with its bottom at the sprite's y, in
			// screen coordinates.
			int hx = this.posX + Camera.focusX - (hw >> 1);
			int hy = this.posY + Camera.focusY - hh;
			// The bar is drawn only when its bottom is above screen y 320.
			if (hy + hh < 320)
			{
				g.drawImage(hpBoxImage, hx, hy, 20);
				int sx = hx < 0 ? 0 : hx;
				// The fill fills from the bottom. The clip starts hpBarHeight rows above the
				// bottom of the fill, so with a 30 px fill and height 15 the clip begins 16 px
				// below the top of the frame.
				int sy = hy + 1 + (hpFillImage.getHeight() - this.hpBarHeight);
				// The clip is trimmed at the screen's left and right edges (0 and 240).
				int sw = hx + hw > 240 ? 240 - hx : hw;
				int sh = this.hpBarHeight;
				g.setClip(sx, sy, sw, sh);
				g.drawImage(hpFillImage, hx + 1, hy + 1, 20);
				// The full 240 x 320 clip is restored so later drawing is not cut off.
				g.setClip(0, 0, 240, 320);
			}
		}
		// The death blink draws tinted frames only when animLoops is 0, 2 or 4. A negative value
		// (-1, nothing running) draws nothing.
		if ((this.tintFrames != null) && (this.animLoops >= 0) && ((this.animLoops == 0) || (this.animLoops == 2) || (this.animLoops == 4)))
		{
			drawFrames(g);
		}
		if (isCombatant())
		{
			EffectSprite s = null;
			for (int i = 0; i < this.actionList.size(); i++)
			{
				s = (EffectSprite)this.actionList.elementAt(i);
				if ((s.animator.type == 302) && (s.animator.visible))
				{
					s.animator.posX = this.posX;
					s.animator.posY = (this.posY - this.hitHeight);
				}
				else if (s.animator.type == 311)
				{
					// The 311 effect follows the sprite 55 px below it on every paint, visible or
					// not.
					s.animator.posX = this.posX;
					s.animator.posY = (this.posY + 55);
				}
				((BaseSprite)this.actionList.elementAt(i)).paint(g);
			}
		}
		// Type 31's state 7 draws three lines fanning from 7 px above the sprite to 50 px below,
		// spread 20 px to each side, in three colours. Each set is shifted 1 and 2 px to each side
		// for thickness.
		if ((this.type == 31) && (this.keyCode == 7))
		{
			g.setColor(16777215);
			g.drawLine(this.posX + Camera.focusX, this.posY + Camera.focusY - 7, this.posX + Camera.focusX, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX, this.posY + Camera.focusY - 7, this.posX + Camera.focusX - 20, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX, this.posY + Camera.focusY - 7, this.posX + Camera.focusX + 20, this.posY + 50 + Camera.focusY);
			g.setColor(10860799);
			g.drawLine(this.posX + Camera.focusX - 1, this.posY + Camera.focusY - 7, this.posX + Camera.focusX - 1, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX - 1, this.posY + Camera.focusY - 7, this.posX + Camera.focusX - 20 - 1, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX - 1, this.posY + Camera.focusY - 7, this.posX + Camera.focusX + 20 - 1, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX + 1, this.posY + Camera.focusY - 7, this.posX + Camera.focusX + 1, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX + 1, this.posY + Camera.focusY - 7, this.posX + Camera.focusX - 20 + 1, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX + 1, this.posY + Camera.focusY - 7, this.posX + Camera.focusX + 20 + 1, this.posY + 50 + Camera.focusY);
			g.setColor(3695359);
			g.drawLine(this.posX + Camera.focusX - 2, this.posY + Camera.focusY - 7, this.posX + Camera.focusX - 2, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX - 2, this.posY + Camera.focusY - 7, this.posX + Camera.focusX - 20 - 2, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX - 2, this.posY + Camera.focusY - 7, this.posX + Camera.focusX + 20 - 2, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX + 2, this.posY + Camera.focusY - 7, this.posX + Camera.focusX + 2, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX + 2, this.posY + Camera.focusY - 7, this.posX + Camera.focusX - 20 + 2, this.posY + 50 + Camera.focusY);
			g.drawLine(this.posX + Camera.focusX + 2, this.posY + Camera.focusY - 7, this.posX + Camera.focusX + 20 + 2, this.posY + 50 + Camera.focusY);
		}
	}

	public void onIdle()
	{
	}

	/**
	 * True while the sprite ignores hits: only in the listed animations per type, or when dead for
	 * types 21 and 80. All other types never ignore hits.
	 */
	public boolean isImmune()
	{
		switch (this.type)
		{
			case 20:
				// For type 20 these are the animations used for idle (4 is not among them), state
				// 36 (5) and states 10, 37 and 38 (3).
				if ((this.animIndex == 0) || (this.animIndex == 5) || (this.animIndex == 3)) {
					return true;
				}
				break;
			case 21:
				if (isDead()) {
					return true;
				}
				break;
			case 22:
				// Animation 7 is type 22's death animation from state 27.
				if ((this.animIndex == 0) || (this.animIndex == 5) || (this.animIndex == 3) || (this.animIndex == 7)) {
					return true;
				}
				break;
			case 40:
			case 41:
				// Animations 4 to 7 are the knockdown chain, states 14, 15, 16 and 26.
				if ((this.animIndex == 5) || (this.animIndex == 6) || (this.animIndex == 4) || (this.animIndex == 7)) {
					return true;
				}
				break;
			case 80:
				if (isDead()) {
					return true;
				}
				break;
		}

		return false;
	}

	/**
	 * True for types 20, 21, 30, 31, 40 and 41, and false for every other type.
	 */
	public boolean isWalking()
	{
		switch (this.type)
		{
			case 20:
			case 21:
			case 30:
			case 31:
			case 40:
			case 41:
				return true;
		}

		return false;
	}
	/**
	 * Rows of the fill image shown by the health bar, set by updateHpBar.
	 */
	private short hpBarHeight;
	/**
	 * Paints left in which the health bar is shown, with -1 or less meaning hidden.
	 */
	private byte hpBarTimer;
	/**
	 * Set by computeMovement at a ledge end and cleared in updateMovement when tryMove fails.
	 * While set, pathIndex and advanceTimer drive the motion.
	 */
	private boolean pursuing;
	public boolean inRange;
	/**
	 * Tinted images indexed by level image number, shared through imageCache, and null for types
	 * that load none.
	 */
	public Image[] tintFrames;
	/**
	 * Counts down the code-32 slide, and doubles as its step size.
	 */
	public byte cooldown;
	/**
	 * Ticks left in state 35.
	 */
	public short waitTimer;
	public short waitDuration;
	/**
	 * Counted hits since the last resetStuck, where the fifth gives the stronger knockback.
	 */
	public short stuckCount;
	/**
	 * Ticks since the last resetStuck. Type 80 also sets it to 30 when it attacks.
	 */
	public short lifeTimer;
	/**
	 * Height above posY for the side sparks (303 variants 1 and 2).
	 */
	public short hitOffsetSide;
	/**
	 * Height above posY for the front spark (303 variant 0).
	 */
	public short hitOffsetFront;
	public byte cooldownMax;
	/**
	 * Type 20 wander timing: ticks walked since the last decision, and the tick count that
	 * triggers the next one.
	 */
	private short moveTimer;
	private short moveInterval;
	private final byte baseState;
	public long spawnTime;
	public byte maxCount;
	public byte stepCount;
	/**
	 * -1 when no death blink runs. Otherwise the blink steps left, counted down to below 0, at
	 * which point the sprite is removed.
	 */
	byte animLoops;
	/**
	 * Overlapping ticks before types 20 to 22 attack, with the attack starting above 20.
	 */
	public byte idleCounter;
	/**
	 * The hit action from takeHit still to be applied (31, 32 or 33), or -1 for none.
	 */
	public short pendingAction;
	public int extraInt;
	public int extraFlags;
	/**
	 * Effects painted in front of the sprite, searched first by triggerAction and last-first by
	 * clearActionFlag.
	 */
	public Vector actionList;
	/**
	 * Effects painted behind the sprite: the front spark and the body effect.
	 */
	public Vector bodyList;
	public static Image hpBoxImage;
	public static Image hpFillImage;
	/**
	 * Tinted frame arrays keyed by type, or by type and delayCounter for type 30, shared by all
	 * sprites until releaseResources clears it.
	 */
	public static Hashtable imageCache = new Hashtable();

	/**
	 * Ticks until type 30 may attack again. Type 31 uses it as the length of state 7.
	 */
	int attackTimer;

	/**
	 * Ticks of backing away set when type 30 sees the target within 80 px.
	 */
	int chargeTimer;
	public static final byte STATE_IDLE = 0;
	public static final byte STATE_WALK = 1;
	public static final byte STATE_ATTACK = 2;
	public static final byte STATE_HURT = 3;
}
