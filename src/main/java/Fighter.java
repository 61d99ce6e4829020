/**
 * Enemy whose behaviour is driven by animIndex, chaining animation sequences from comboTable.
 */
public class Fighter extends EnemySprite {
	/** 是否昏眩状态 */
	public boolean stunned;
	/** 平常 */
	public final byte stateIdle;
	/** 行走 */
	public final byte stateWalk;
	/** 攻击 */
	public final byte stateAttack;
	/** 硬直时间 */
	public short hurtTimer;
	/** 未中计数 */
	private short missCount;
	/** 计时器 */
	private short cooldown;
	/**
	 * Rows of Collision.lookupTable that pickPlatform tries, in this order.
	 */
	public short[] searchIndices;
	/** 每个连招依次播放的动画序列 */
	public static short[][] comboTable = {
			{ 13, 4, 5, 2, 0, 1, 0, 1 },
			{ 4, 5, 0, 0 },
			{ 4, 5, 0, 0 },
			{ 1, 12 },
			{ 4, 5, 0, 0 } };

	private final byte phaseZero;
	private final byte phaseOne;
	private final byte phaseTwo;
	private final byte phaseThree;
	private final byte phaseFour;
	/**
	 * Row of comboTable being played, or -1 when none is.
	 */
	public short combo;
	/**
	 * Index of the next comboTable entry to play, not of the one now running.
	 */
	public short comboStep;
	public int spare;

	public Fighter(Level level, int type, int x, int y, int drawMode, int frame,
			int visibleFlag, int[] stats, int[][] hitboxes) {
		super(level, type, x, y, drawMode, frame, visibleFlag, stats, hitboxes, (short) 0);
		stateIdle = 0;
		stateWalk = 1;
		stateAttack = 2;
		searchIndices = new short[] { 1, 3, 4 };
		phaseZero = 0;
		phaseOne = 1;
		phaseTwo = 2;
		phaseThree = 3;
		phaseFour = 4;
		combo = -1;
		// The fighter starts with no combo and a cooldown of 450 to 500 ticks.
		resetCooldown();
		getBounds();
	}

	/**
	 * The cooldown only counts down while canReach succeeds; once it goes negative, the idle case
	 * starts combo 0.
	 */
	public void resetCooldown() {
		cooldown = (short) GameUtil.randomInRange(450, 500);
	}

	/**
	 * Starting combo 0 also rearms the cooldown, so the cooldown-triggered combo cannot fire again
	 * at once. The first table entry starts playing immediately.
	 */
	public void startCombo(int combo) {
		if (combo == 0)
			resetCooldown();
		this.combo = (short) combo;
		comboStep = 0;
		nextComboStep();
	}

	/**
	 * Plays entry comboStep and advances. After the last entry starts, combo is already -1 while
	 * that sequence runs. For combo 3 {1, 12}: startCombo plays 1; when 1 ends, this plays 12,
	 * comboStep reaches 2, and combo resets.
	 */
	private void nextComboStep() {
		if (combo < 0)
			return;
		setAnimation(comboTable[combo][comboStep]);
		comboStep++;
		if (comboStep >= comboTable[combo].length) {
			combo = -1;
			comboStep = 0;
		}
	}

	/**
	 * area[0] is the left edge and area[1] the right. For area {100, 300} and halfWidth 20,
	 * centres 120 to 280 count as inside and any other centre returns true.
	 */
	public boolean isOutsideRange(int centerX, int area[]) {
		if (centerX > area[1] - halfWidth
				|| centerX < area[0] + halfWidth)
			return true;
		return false;
	}

	/**
	 * Advances one frame, then applies end-of-sequence transitions. In state 37 the frame is
	 * pinned to 1, or to 0 if the sequence has a single frame.
	 */
	public void update() {
		advanceFrame();
		switch (keyCode) {
			case 37:
				frameIndex = 1;
				if (frameIndex >= animations[animIndex].length)
					frameIndex = 0;
			return;

			default:
				switch (animIndex) {
					// Hit sequences 2 and 3 lead into 14 while hurtTimer is running, otherwise
					// back to idle 0.
					case 2:
					case 3:
						if (frameIndex >= animations[animIndex].length)
							if (hurtTimer > 0)
								setAnimation(14);
							else
								setAnimation(0);
					break;

					case 5:
						if (frameIndex >= animations[animIndex].length)
							setAnimation(0);
					break;

					case 6:
						if (frameIndex >= animations[animIndex].length)
							setAnimation(7);
					break;

					// Sequence 8 ends in 10 when dead, otherwise in 9.
					case 8:
						if (frameIndex >= animations[animIndex].length)
							if (isDead())
								setAnimation(10);
							else
								setAnimation(9);
					break;

					case 9:
						if (frameIndex >= animations[animIndex].length)
							if (GameUtil.randomInRange(0, 10) < 3)
								setAnimation(0);
							else
								startCombo(0);
					break;

					case 14: {
						boolean timeUp = false;
						// hurtTimer counts while animIndex is 14; recovery to sequence 0 waits until
						// both 150 ticks have passed and the sequence has ended.
						if (++hurtTimer >= 150)
							timeUp = true;
						if (frameIndex >= animations[animIndex].length) {
							frameIndex = 0;
							if (timeUp) {
								hurtTimer = 0;
								setAnimation(0);
							}
						}
					}
					break;
				}
				// Any sequence that ran past its end and was not replaced above loops from frame
				// 0.
				if (frameIndex >= animations[animIndex].length)
					frameIndex = 0;
			return;
		}
	}

	/**
	 * vy works here as a hit counter. It is cleared by update once knockback passes 50 ticks with
	 * no new hit, and each hit resets knockback. From 0, hits one to five play sequence 3, and the
	 * sixth enters state 14 facing the attacker. State 37 always plays 3.
	 */
	public int[] takeHit(int attackerX, int power, int actionCode) {
		knockback = 0;
		if (keyCode == 37)
			setAnimation(3);
		else if (++vy < 6)
			setAnimation(3);
		else {
			setState((short) 14);
			// Attacker to the right gives direction 16, the same value update uses when the player
			// is to the right.
			if (attackerX > this.posX)
				setDirection((short) 16, (short) -1);
			else if (attackerX < this.posX)
				setDirection((short) -16, (short) -1);
		}

		// The running combo is dropped before the base class applies the hit.
		combo = -1;
		comboStep = 0;
		int[] result = super.takeHit(attackerX, power, actionCode);

		// A lethal hit forces state 14 even among the first five hits.
		if (isDead()) {
			setState((short) 14);
		}

		return result;
	}

	/**
	 * Immune during sequences 4 to 8 and 13, or once dead.
	 */
	public boolean isImmune() {
		switch (animIndex) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 13:
				return true;
		}
		if (isDead())
			return true;
		return false;
	}

	/**
	 * Only sequences 4, 5 and 8 refuse hits.
	 */
	public boolean canBeHit() {
		switch (animIndex) {
			case 4:
			case 5:
			case 8:
				return false;
		}
		return true;
	}

	/**
	 * Runs one tick of enemy logic. keyCode handles special states first. The animIndex switch
	 * then picks sequences and builds moveX and moveY. update() applies end-of-sequence
	 * transitions, and applyMove moves the fighter. While GameCanvas.screenState is 5, only the
	 * animation advances.
	 */
	public void update(ArmEnemy player, Camera camera) {
		if (GameCanvas.screenState == 5) {
			update();
			return;
		}
		int moveY = 0;
		hitCenterX = posX;
		hitCenterY = posY;
		if (canReach(player.posX, player.posY)) {
			// Cooldown counts down only while the player is visible, and holds at -1 once
			// expired, which makes the next idle tick start combo 0.
			cooldown--;
			if (cooldown < 0)
				cooldown = -1;
			inRange = true;
		}

		// Counts ticks since the last hit while the hit counter vy is non-zero.
		if (vy > 0) {
			knockback++;
			if (knockback > 50) {
				knockback = 0;
				vy = 0;
			}
		}

		boolean runAnimLogic = true;
		// moveX starts from updateAttackState's result; the cases below add to it or replace it.
		int moveX = updateAttackState();

		switch (keyCode) {
			// Falls through to 38 on purpose, so state 35 also skips the animIndex logic.
			case 35:
				if (--waitTimer <= 0)
					setState((short) 0);
			case 38:
				runAnimLogic = false;
			break;

			// While player.specialActive holds, a hit lands every 10 ticks from one pixel behind
			// the fighter's facing, with player.attackRange as power. Once it ends, the fighter
			// drops into state 14.
			case 37:
				if (player.specialActive) {
					elapsed++;
					if (elapsed >= 10) {
						elapsed = 0;
						if (dir == -16)
							takeHit(posX - 1, player.attackRange, -1);
						else if (dir == 16)
							takeHit(posX + 1, player.attackRange, -1);
					}
				} else
					setState((short) 14);
			break;

		}

		if (runAnimLogic)
			switch (animIndex) {
				// Sequence 0 is idle. It also serves as the pause entries inside combos 0, 1 and
				// 2, which this case resumes at frame 2.
				case 0:
					if (combo == 0) {
						// Step 5 means entries 13, 4, 5, 2, 0 have played. stepCount counts
						// sequence-2 passes that ended without active set: one restarts the combo,
						// two or more drop it, and zero continues only if attackFrames[1] overlaps
						// the player.
						if (comboStep == 5) {
							if (frameIndex >= 2)
								if (stepCount > 0) {
									if (stepCount < 2) {
										comboStep = 0;
										nextComboStep();
									} else {
										stepCount = 0;
										combo = -1;
										comboStep = 0;
									}
								} else {
									setFrames(attackFrames[1]);
									if (GameUtil.rectsOverlap(frames, player
											.getHitBox()))
										nextComboStep();
									else {
										combo = -1;
										comboStep = 0;
									}
								}
						} else if (comboStep == 7 && frameIndex >= 2) {
							setFrames(attackFrames[1]);
							if (GameUtil
									.rectsOverlap(frames, player.getHitBox()))
								nextComboStep();
							else {
								combo = -1;
								comboStep = 0;
							}
						}
					} else if (combo == 1 || combo == 2) {
						if (frameIndex > 2) {
							setFrames(attackFrames[1]);
							if (!player.canMove()
									|| !GameUtil.rectsOverlap(frames, player
											.getHitBox())) {
								nextComboStep();
							} else {
								nextComboStep();
								setAnimation(1);
							}
						}
					} else if (inRange)
						if (cooldown < 0)
							startCombo(0);
						else {
							if (player.posX > posX)
								setDirection((short) 16, (short) -1);
							else if (player.posX < posX)
								setDirection((short) -16, (short) -1);
							// Horizontal distance to the player: under 75 retreat via combo 2,
							// 75 to 79 sequence 12, 80 to 90 hold and choose, under 120 sequence
							// 11, otherwise combo 1.
							int distance = Math.abs(player.posX - posX);
							// True when the player's last move brought them closer on either side.
							boolean approaching = false;
							if (player.posX < posX) {
								if (player.prevX < player.posX)
									approaching = true;
							} else if (player.posX > posX
									&& player.prevX > player.posX)
								approaching = true;
							if (distance < 75) {
								elapsed = 0;
								startCombo(2);
							} else if (distance < 80) {
								elapsed = 0;
								setAnimation(12);
							} else {
								// In the 80 to 90 band the fighter waits up to 10 ticks, or until
								// the player approaches, before choosing.
								if (distance >= 80 && distance <= 90) {
									elapsed++;
									if (elapsed > 10 || approaching) {
										elapsed = 0;
										// On a different platform no attack is chosen; after five
										// such checks combo 4 is used to reach them.
										if (player.currentRect != currentRect) {
											missCount++;
											if (missCount > 4) {
												missCount = 0;
												startCombo(4);
											}
											// These breaks leave the animIndex switch, skipping the
											// rest of case 0.
											break;
										}
										if (GameUtil.randomInRange(0, 10) < 5)
											setAnimation(11);
										else
											setAnimation(12);
									}
									break;
								}
								// Reached only for distances above 90, since the 80 to 90 band
								// breaks out above.
								if (distance < 120) {
									elapsed = 0;
									setAnimation(11);
								} else if (distance >= 120) {
									elapsed = 0;
									startCombo(1);
								}
							}
						}
					break;

				// Frames 1 and 2 load attackFrames[0] and [1] as the strike box unless active is
				// already set. On the last frame the strike ends, and combos 0 and 3 continue
				// while anything else returns to idle.
				case 1:
					if (frameIndex == 1) {
						if (!active) {
							setFrames(attackFrames[0]);
							solid = true;
						}
					} else if (frameIndex == 2) {
						if (!active) {
							setFrames(attackFrames[1]);
							solid = true;
						}
					} else if (frameIndex >= animations[animIndex].length - 1) {
						active = false;
						if (combo == 0)
							nextComboStep();
						else if (combo == 3)
							nextComboStep();
						else
							setAnimation(0);
					}
					break;

				case 2:
					// update() also advances frames, so this sequence plays at double speed. The
					// case returns at its end, so the move here replaces applyMove for this tick.
					advanceFrame();
					// 遇墙时把位移收到墙边
					if (moveX != 0) {
						setHitBoxOffset(moveX, moveY);
						int wall[] = findBlockingRect(camera, moveX, moveY);
						if (wall != null) {
							// moveX shrinks by how far the probed box's leading edge passes the
							// wall. For example, a right edge at 118 against wall[0] 112 cuts
							// moveX by 6. Moving left, the wall's right edge wall[0] + wall[2] is
							// used instead.
							if (moveX > 0)
								moveX += wall[0] - (hitCenterX + halfWidth);
							else if (moveX < 0)
								moveX += (wall[0] + wall[2])
										- (hitCenterX - halfWidth);
						}
					}
					move(moveX, moveY);
					if (frameIndex >= 2 && frameIndex <= 4) {
						if (!active) {
							setFrames(attackFrames[2]);
							solid = true;
						}
					} else if (frameIndex >= animations[animIndex].length - 1) {
						// A pass that ended without a strike raises stepCount; an active pass
						// clears it. Combo 0 reads it at step 5.
						if (combo == 0) {
							if (!active)
								stepCount++;
							else
								stepCount = 0;
							nextComboStep();
						} else
							setAnimation(0);
						active = false;
					}

				return;

				case 4:
					// Sequence 4 ends by relocating. The chosen moveX and moveY land through
					// applyMove, and moveY always snaps to the target platform's currentRect[2].
					if (frameIndex >= animations[animIndex].length - 1) {
						if (combo == 0) {
							// Teleports to the far side of the player with a 25 px gap, falling
							// back to their near side and a found platform if that lands off their
							// platform.
							int gap = 25;
							if (posX > player.posX) {
								moveX = player.posX + player.halfWidth
										- (posX - halfWidth) + gap;
								setHitBoxOffset(moveX, moveY);
								if (isOutsideRange(hitCenterX,
										player.currentRect)) {
									moveX = player.posX - player.halfWidth
											- (posX + halfWidth) - gap;
									setHitBoxOffset(moveX, moveY);
									pickPlatform(camera);
									moveY = currentRect[2] - posY;
								} else {
									currentRect = player.currentRect;
									moveY = player.currentRect[2] - posY;
								}
							} else if (posX < player.posX) {
								moveX = player.posX - player.halfWidth
										- (posX + halfWidth) - gap;
								setHitBoxOffset(moveX, moveY);
								if (isOutsideRange(hitCenterX,
										player.currentRect)) {
									moveX = player.posX + player.halfWidth
											- (posX - halfWidth) + gap;
									currentRect = player.currentRect;
									setHitBoxOffset(
											moveX,
											player.currentRect[2]
													- posY);
									pickPlatform(camera);
									moveY = currentRect[2] - posY;
								} else {
									currentRect = player.currentRect;
									moveY = player.currentRect[2] - posY;
								}
							}
							nextComboStep();
						} else if (combo == 1) {
							int distance = Math.abs(player.posX - posX);
							// Lands 80 to 90 px short of the player; with a distance of 200,
							// moveX is 110 to 120 toward them.
							int offset = GameUtil.randomInRange(distance - 90,
									distance - 80);
							if (posX > player.posX)
								moveX = -offset;
							else if (posX < player.posX)
								moveX = offset;
							int prevRect[] = currentRect;
							setHitBoxOffset(moveX, moveY);
							pickPlatform(camera);
							moveY = currentRect[2] - posY;
							// clampLeft returns -1 or one of currentRect's edges. On an edge of
							// the same platform, the fighter retries 85 to max(85, distance - 95)
							// px short of the player's side. On a new platform, it stops at that
							// edge.
							int edge = clampLeft();
							if (edge != -1)
								if (edge == currentRect[0]) {
									if (prevRect == currentRect) {
										offset = GameUtil.randomInRange(85, Math.max(85, distance
												- 95));
										moveX = player.posX
												- player.halfWidth
												- (posX + halfWidth + offset);
										currentRect = player.currentRect;
										moveY = currentRect[2] - posY;
									} else {
										moveX = currentRect[0]
												- (posX - halfWidth);
										currentRect = player.currentRect;
										moveY = currentRect[2] - posY;
									}
								} else if (edge == currentRect[1])
									if (prevRect == currentRect) {
										offset = GameUtil.randomInRange(85, Math.max(85, distance
												- 95));
										moveX = player.posX
												+ player.halfWidth
												- (posX - halfWidth - offset);
										currentRect = player.currentRect;
										moveY = currentRect[2] - posY;
									} else {
										moveX = currentRect[1]
												- (posX + halfWidth);
										currentRect = player.currentRect;
										moveY = currentRect[2] - posY;
									}
							nextComboStep();
						} else if (combo == 2) {
							// Combo 2 backs off 40 to 50 px away from the player. If that hits an
							// edge of the same platform, it instead lands next to the player,
							// spaced by the attack box width minus 10.
							int offset = GameUtil.randomInRange(40, 50);
							if (posX > player.posX)
								moveX = offset;
							else if (posX < player.posX)
								moveX = -offset;
							setHitBoxOffset(moveX, moveY);
							int prevRect[] = currentRect;
							pickPlatform(camera);
							moveY += currentRect[2] - posY;
							int edge = clampLeft();
							if (edge != -1)
								if (edge == currentRect[0])
									if (prevRect == currentRect) {
										setFrames(attackFrames[1]);
										moveX = player.posX
												- posX
												+ (Math.abs(frames[2]
														- frames[0]) - 10);
									} else {
										moveX = currentRect[0]
												- (posX - halfWidth);
									}
								else if (edge == currentRect[1])
									if (prevRect == currentRect) {
										setFrames(attackFrames[1]);
										moveX = player.posX
												- posX
												- (Math.abs(frames[2]
														- frames[0]) - 10);
									} else {
										moveX = currentRect[1]
												- (posX + halfWidth);
									}
							nextComboStep();
						} else if (combo == 4 || combo == 1) {
							// Combo 4 lands 80 to 90 px past the far side of the player, facing
							// them. If that centre leaves the player's platform, it uses the near
							// side instead, also on the player's platform.
							int offset = GameUtil.randomInRange(80, 90);
							if (posX > player.posX) {
								moveX = player.posX
										- player.halfWidth
										- (posX + halfWidth + offset);
								setHitBoxOffset(moveX, moveY);
								if (isOutsideRange(hitCenterX,
										player.currentRect)) {
									moveX = player.posX
											+ player.halfWidth
											- (posX - halfWidth - offset);
									setDirection((short) -16, (short) -1);
									currentRect = player.currentRect;
									moveY = player.currentRect[2] - posY;
								} else {
									setDirection((short) 16, (short) -1);
									currentRect = player.currentRect;
									moveY = player.currentRect[2] - posY;
								}
							} else if (posX < player.posX) {
								moveX = player.posX
										+ player.halfWidth
										- (posX - halfWidth - offset);
								setHitBoxOffset(moveX, moveY);
								if (isOutsideRange(hitCenterX,
										player.currentRect)) {
									moveX = player.posX
											- player.halfWidth
											- (posX + halfWidth + offset);
									setDirection((short) 16, (short) -1);
									currentRect = player.currentRect;
									moveY = player.currentRect[2] - posY;
								} else {
									setDirection((short) -16, (short) -1);
									currentRect = player.currentRect;
									moveY = player.currentRect[2] - posY;
								}
							}
							nextComboStep();
						}
					}
				break;

				case 5:
					// Sequence 5 ends facing the player and continues combos 0, 1, 2 and 4.
					if (frameIndex >= animations[animIndex].length - 1) {
						if (player.posX > posX)
							setDirection((short) 16, (short) -1);
						else if (player.posX < posX)
							setDirection((short) -16, (short) -1);
						if (combo == 0)
							nextComboStep();
						else if (combo == 1)
							nextComboStep();
						else if (combo == 2)
							nextComboStep();
						else if (combo == 4)
							nextComboStep();
					}
				break;

				// Knocked back 7 px per tick against the facing. Each tick the fighter falls by
				// idleTimer, which then grows by 12, so the drop accelerates.
				case 6:
					if (dir == -16)
						moveX += 7;
					else if (dir == 16)
						moveX -= 7;
					moveY += idleTimer;
					idleTimer += 12;
				break;

				case 7:
					if (dir == -16)
						moveX += 7;
					else if (dir == 16)
						moveX -= 7;
					moveY += idleTimer;
					idleTimer += 12;
				break;

				// elapsed restarts with each sequence, so removal comes 21 ticks after sequence 10
				// begins.
				case 10:
					elapsed++;
					if (elapsed > 20) {
						elapsed = 0;
						visible = false;
						dead = true;
					}
				break;

				// Walks stepSize toward the player. A step that would leave currentRect cancels
				// the move and teleports via combo 1. A reachable player inside the attack box
				// triggers combo 3, which strikes and then backs off.
				case 11:
					if (player.posX > posX) {
						setDirection((short) 16, (short) -1);
						moveX += stepSize;
					} else if (player.posX < posX) {
						setDirection((short) -16, (short) -1);
						moveX -= stepSize;
					}
					setHitBoxOffset(moveX, moveY);
					if (isOutsideRange(hitCenterX, currentRect)) {
						moveX = 0;
						startCombo(1);
					} else {
						setFrames(attackFrames[1]);
						if (player.canMove()
								&& GameUtil.rectsOverlap(frames, player
										.getHitBox())) {
							startCombo(3);
						} else if (GameUtil.randomInRange(0, 100) < 2) {
							startCombo(0);
						} else if (frameIndex >= animations[animIndex].length - 1)
							setAnimation(0);
					}
				break;

				// Walks away from the player; if the step would leave the platform, it starts the
				// combo 2 retreat instead.
				case 12:
					if (player.posX < posX) {
						setDirection((short) -16, (short) -1);
						moveX += stepSize;
					} else if (player.posX > posX) {
						setDirection((short) 16, (short) -1);
						moveX -= stepSize;
					}
					setHitBoxOffset(moveX, moveY);
					if (isOutsideRange(hitCenterX, currentRect)) {
						moveX = 0;
						startCombo(2);
					} else if (frameIndex >= animations[animIndex].length - 1)
						setAnimation(0);
				break;

				case 13:
					if (frameIndex >= animations[animIndex].length - 1)
						nextComboStep();
				break;
			}
		if (player.invincible)
			;
		// Runs after the AI, so end-of-sequence transitions see the sequence chosen this tick.
		update();
		applyMove(camera, moveX, moveY);
	}

	/**
	 * During the fall sequences 6 and 7, horizontal movement that would leave currentRect is
	 * cancelled while the vertical drop still applies. A true result from tryStep then moves on to
	 * sequence 8.
	 */
	public void applyMove(Camera camera, int moveX, int moveY) {
		setHitBoxOffset(moveX, moveY);
		switch (animIndex) {
			case 6:
				if (moveX != 0
						&& isOutsideRange(hitCenterX, currentRect))
					if ((moveX > 0))
						moveX = 0;
					else if (moveX < 0)
						moveX = 0;
			break;
			case 7:
				if (moveX != 0
						&& isOutsideRange(hitCenterX, currentRect))
					if (moveX > 0)
						moveX = 0;
					else if (moveX < 0)
						moveX = 0;
			break;
		}

		move(moveX, moveY);

		if ((animIndex == 6 || animIndex == 7) && tryStep(camera))
			setAnimation(8);
	}

	/**
	 * Takes the first candidate that fully holds the probed box horizontally, and leaves
	 * currentRect unchanged if none does. With halfWidth 15 and a centre of 100, a rect needs
	 * rect[0] at most 85 and rect[1] at least 115.
	 */
	public void pickPlatform(Camera camera) {
		int rect[] = null;
		for (int i = 0; i < searchIndices.length; i++) {
			rect = Collision.lookupTable[searchIndices[i]];
			if (hitCenterX + halfWidth <= rect[1]
					&& hitCenterX - halfWidth >= rect[0]) {
				currentRect = rect;
				break;
			}

		}

	}

	/**
	 * Every frame change restarts elapsed, so timers measure ticks within one sequence.
	 */
	public void setAnimation(int i) {
		elapsed = 0;
		super.setAnimation(i);
	}

	/**
	 * Switches on keyCode after the base class has applied newState. State 14 clears the vy hit
	 * counter and hurtTimer, marks the fighter stunned and starts the fall.
	 */
	public void setState(short newState) {
		super.setState(newState);
		switch (keyCode) {
			case 0:
				setAnimation(0);
			break;

			case 14:
				vy = 0;
				stunned = true;
				hurtTimer = 0;
				setAnimation(6);
			break;

			case 35:
				setAnimation(0);
			break;

			case 37:
				triggerAction(0, 29);
				setAnimation(3);
			break;

			case 38:
				setAnimation(3);
			break;
		}
	}
}
