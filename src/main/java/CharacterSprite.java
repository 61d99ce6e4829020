/**
 * An enemy whose behaviour each tick is chosen from its current animation id. think picks or
 * continues a move, then calls update to advance and end animations, then applyMove to move the
 * sprite. Multi-step moves run from rows of moveScripts: startScript plays a row's first entry,
 * and think calls stepScript as each scripted animation ends. A scriptId of -1 means no script is
 * running. setState also chooses animations, and startHit, the path for incoming hits, cancels any
 * running script.
 */
public class CharacterSprite extends Enemy {
	public boolean wasHit;
	public final byte stateIdle = 0;
	public final byte stateRun = 1;
	public final byte stateHit = 2;
	/**
	 * Counts how often the hero stayed 80–90 px away on a different segment. When the count passes
	 * 4, script 4 starts and the count resets.
	 */
	private short bumpCount;
	/**
	 * Counts down from a random 450–500 only while the hero is in attack range, and is held at -1
	 * once it goes negative. A negative value makes the idle logic start combo script 0.
	 */
	private short cooldown3;
	/**
	 * Counts ticks spent in animation 14. It is also cleared when the sprite is launched through
	 * state 11.
	 */
	public short idleTicks;
	/**
	 * Indices into camera.map.lanes that selectShape tries, in this order.
	 */
	public short[] shapeIds = {1, 3, 4};
	// each row is a sequence of animation ids played step by step by stepScript
	public static short[][] moveScripts = {
			{13, 4, 5, 2, 0, 1, 0, 1}, {4, 5, 0, 0}, {4, 5, 0, 0}, {1, 12}, {4, 5, 0, 0}};

	private final byte phaseStart = 0;
	private final byte phaseMid = 1;
	private final byte phaseEnd = 2;
	private final byte phaseLast = 3;
	private final byte phaseDone = 4;
	/**
	 * scriptStep is the index of the next entry to play, not the one playing now.
	 */
	public short scriptId = -1;
	public short scriptStep;
	public int spawnCount;

	public CharacterSprite(Asset res, int x, int y, int w, int h,
						   int hp, int atk, int[] hitRect, int[][] targets) {
		super(res, x, y, w, h, hp, atk, hitRect, targets, (short) 0);

		// Without this, cooldown3 would start at 0, and the first in-range tick would drive it to
		// -1 and start script 0 at once.
		resetCooldown();
		getBounds();
	}

	public void resetCooldown() {
		cooldown3 = (short) GameUtil.randomRange(450, 500);
	}

	/**
	 * Starting script 0 re-arms cooldown3, so the next unprompted combo needs another 450–500
	 * ticks in range. The first entry plays immediately.
	 */
	public void startScript(int id) {
		if (id == 0) {
			resetCooldown();
		}
		scriptId = (short) id;
		scriptStep = 0;
		stepScript();
	}

	/**
	 * Once the last entry has played, the script clears, so that final animation ends under the
	 * unscripted rules. Example: startScript(3) plays 1 and sets scriptStep to 1. When animation 1
	 * ends, stepScript plays 12, scriptStep reaches 2 (the row length), and scriptId becomes -1.
	 */
	private void stepScript() {
		if (scriptId >= 0) {
			setAnimation(moveScripts[scriptId][scriptStep]);
			scriptStep++;
			if (scriptStep >= moveScripts[scriptId].length) {
				scriptId = -1;
				scriptStep = 0;
			}
		}
	}

	/**
	 * Returns true when a body of halfWidth centred at x would not fit between rect[0] and
	 * rect[1]. Example: with rect {100,300} and halfWidth 20, x from 120 to 280 fits and 281 is
	 * outside.
	 */
	public boolean isOutside(int x, int[] rect) {
		if (x > rect[1] - halfWidth || x < rect[0] + halfWidth) {
			return true;
		}
		return false;
	}

	public void update() {
		// While in state 37 the frame is pinned at 1. The check after it only wraps the frame when
		// the animation has a single frame, and the method returns before any animation ending is
		// handled.
		nextFrame();
		switch (state) {
			case 37:
				frameIndex = 1;
				if (frameIndex >= animFrames[animId].length) {
					frameIndex = 0;
				}
				return;
		}
		switch (animId) {
			// After 150 ticks the idle loop hands over to animation 0. The switch waits for the
			// loop to finish, so a cycle is never cut short.
			case 14:
				boolean expired = false;
				idleTicks++;
				if (idleTicks >= 150) {
					expired = true;
				}
				if (frameIndex >= animFrames[animId].length) {
					frameIndex = 0;
					if (expired) {
						idleTicks = 0;
						setAnimation(0);
					}
				}
				break;
			case 2:
			case 3:
				if (frameIndex >= animFrames[animId].length) {
					if (idleTicks > 0) {
						setAnimation(14);
					} else {
						setAnimation(0);
					}
				}
				break;
			case 5:
				if (frameIndex >= animFrames[animId].length) {
					setAnimation(0);
				}
				break;
			// applyMove sets animation 8 at the end of a launch. When it ends, the sprite either
			// dies (animation 10) or recovers (animation 9).
			case 8:
				if (frameIndex >= animFrames[animId].length) {
					if (isDead()) {
						setAnimation(10);
					} else {
						setAnimation(9);
					}
				}
				break;
			case 9:
				if (frameIndex >= animFrames[animId].length) {
					// With fewer than 3 of the 10 rolls the sprite goes back to idle. Otherwise it
					// answers with combo script 0.
					if (GameUtil.randomRange(0, 10) < 3) {
						setAnimation(0);
					} else {
						startScript(0);
					}
				}
				break;
			case 6:
				if (frameIndex >= animFrames[animId].length) {
					setAnimation(7);
				}
				break;
		}
		// An animation that ended without switching to another one loops back to frame 0.
		if (frameIndex >= animFrames[animId].length) {
			frameIndex = 0;
		}
	}

	public int[] startHit(int x, int range, int dir) {
		Object xFlags = null;
		// Zeroing cooldown restarts the 50-tick window after which think forgets lifetime. Hits
		// therefore only add up while each lands within 50 ticks of the last.
		cooldown = 0;
		if (state == 37) {
			setAnimation(3);
		} else if (++lifetime < 6) {
			setAnimation(3);
		} else {
			setState((short) 11);
			if (x > worldX) {
				setVelocity((short) 16, (short) -1);
			} else if (x < worldX) {
				setVelocity((short) -16, (short) -1);
			}
		}
		// The script is cleared before the base hit logic runs, so a hit always breaks off a
		// scripted move.
		scriptId = -1;
		scriptStep = 0;
		int[] xFlags2 = super.startHit(x, range, dir);
		if (isDead()) {
			setState((short) 11);
		}
		return xFlags2;
	}

	public boolean canAct() {
		switch (animId) {
			case 6:
			case 7:
			case 4:
			case 5:
			case 8:
			case 13:
				return true;
		}
		if (isDead()) {
			return true;
		}
		return false;
	}

	public boolean canCollide() {
		switch (animId) {
			case 8:
			case 4:
			case 5:
				return false;
		}
		return true;
	}

	public void think(Hero hero, Camera camera) {
		// In screen state 5 the sprite still animates but makes no decisions and does not move.
		if (GameCanvas.screenState == 5) {
			update();
			return;
		}
		int dashAdvance = 0;
		int posY = 0;
		targetX = worldX;
		targetY = worldY;


		// inRange is set here, and the idle logic reads it later in this tick.
		if (inAttackRange(hero.worldX, hero.worldY)) {
			cooldown3--;
			if (cooldown3 < 0) {
				cooldown3 = -1;
			}
			inRange = true;
		}
		if (lifetime > 0) {
			cooldown++;
			if (cooldown > 50) {
				cooldown = 0;
				lifetime = 0;
			}
		}
		boolean baseThink = true;
		// dashAdvance starts from updateAction's offset. The animation cases below add to it or
		// replace it, and applyMove finally uses it.
		dashAdvance = updateAction();
		switch (state) {
			// State 35 waits cooldown2 ticks, then returns to state 0. While waiting, the
			// animation cases are skipped.
			case 35:
				cooldown2--;
				if (cooldown2 <= 0) {
					setState((short) 0);
				}
				baseThink = false;
				break;
			case 38:
				baseThink = false;
				break;
			// While the hero keeps attacking, every tenth tick the sprite takes a hit at x one
			// pixel to the side it faces. It is launched as soon as the hero stops.
			case 37:
				if (hero.attacking) {
					counter++;
					if (counter >= 10) {
						counter = 0;
						if (dirX == -16) {
							startHit(worldX - 1, hero.dashRange, -1);
						} else if (dirX == 16) {
							startHit(worldX + 1, hero.dashRange, -1);
						}
					}
				} else {
					setState((short) 11);
				}
		}

		if (baseThink) {
			switch (animId) {
				// While launched, the sprite is pushed 7 px per tick against its facing direction.
				// Its vertical step grows by 12 each tick (for example 0, 12, 24), so it falls
				// faster and faster.
				case 6:
					if (dirX == -16) {
						dashAdvance += 7;
					} else if (dirX == 16) {
						dashAdvance -= 7;
					}

					posY += accumulator;
					accumulator += 12;
					break;
				case 7:
					if (dirX == -16) {
						dashAdvance += 7;
					} else if (dirX == 16) {
						dashAdvance -= 7;
					}

					posY += accumulator;
					accumulator += 12;
					break;
				case 1:
					// Frame 1 arms attackStates[0] and frame 2 arms attackStates[1], each only
					// while hitLanded is false. On the last frame the script continues for scripts
					// 0 and 3; otherwise the sprite returns to idle.
					if (frameIndex != 1) {
						if (frameIndex == 2) {
							if (!hitLanded) {
								this.setState(this.attackStates[1]);
								attackActive = true;
							}
						} else if (frameIndex >= this.animFrames[animId].length - 1) {
							hitLanded = false;
							if (scriptId == 0) {
								stepScript();
							} else if (scriptId == 3) {
								stepScript();
							} else {
								setAnimation(0);
							}
						}
					} else if (!hitLanded) {
						setState(attackStates[0]);
						attackActive = true;
					}
					break;
				case 2:
					// This case advances its own frame and returns before update and applyMove, so
					// all movement for this animation happens here.
					nextFrame();
					if (dashAdvance != 0) {
						setTarget(dashAdvance, posY);
						int[] blockHit = findBlockHit(camera, dashAdvance, posY);
						// The move is cut so the leading edge stops at the block's edge. Example:
						// moving right with targetX 200, halfWidth 10 and the block at x 205,
						// dashAdvance drops by 5.
						if (blockHit != null) {
							if (dashAdvance > 0) {
								dashAdvance += blockHit[0] - (targetX + halfWidth);
							} else if (dashAdvance < 0) {
								dashAdvance += blockHit[0] + blockHit[2] - (targetX - halfWidth);
							}
						}
					}

					moveBy(dashAdvance, posY);
					if (frameIndex >= 2 && frameIndex <= 4) {
						if (!hitLanded) {
							this.setState(this.attackStates[2]);
							attackActive = true;
						}
					} else if (frameIndex >= this.animFrames[animId].length - 1) {
						// Inside script 0, flags counts dashes in a row that missed and resets
						// after a hit. The idle step at scriptStep 5 reads it.
						if (scriptId == 0) {
							if (!hitLanded) {
								flags++;
							} else {
								flags = 0;
							}
							stepScript();
						} else {
							setAnimation(0);
						}
						hitLanded = false;
					}

					return;
				case 3:
					break;
				case 4:
					if (frameIndex >= this.animFrames[animId].length - 1) {
						if (scriptId == 0) {
							System.out.println("  // 闪烁消失   = // 连击");

							// For script 0, when the sprite is right of the hero, its left edge is
							// placed 25 px past the hero's right edge. Example: hero at 300 with
							// halfWidth 10 and sprite at 400 with halfWidth 12 gives dashAdvance =
							// 310 - 388 + 25 = -53. If that spot leaves the hero's segment, the
							// sprite lands on the hero's other side, and selectShape picks its
							// lane.
							int gap = 25;
							if (worldX > hero.worldX) {
								dashAdvance = hero.worldX + hero.halfWidth - (worldX - halfWidth) + gap;
								setTarget(dashAdvance, posY);
								if (isOutside(targetX, hero.segment)) {
									dashAdvance = hero.worldX - hero.halfWidth - (worldX + halfWidth) - gap;
									setTarget(dashAdvance, posY);
									selectShape(camera);
									posY = segment[2] - worldY;
								} else {
									segment = hero.segment;
									posY = hero.segment[2] - worldY;
								}
							} else if (worldX < hero.worldX) {
								dashAdvance = hero.worldX - hero.halfWidth - (worldX + halfWidth) - gap;
								setTarget(dashAdvance, posY);
								if (isOutside(targetX, hero.segment)) {
									dashAdvance = hero.worldX + hero.halfWidth - (worldX - halfWidth) + gap;
									segment = hero.segment;
									setTarget(dashAdvance, hero.segment[2] - worldY);
									selectShape(camera);
									posY = segment[2] - worldY;
								} else {
									segment = hero.segment;
									posY = hero.segment[2] - worldY;
								}
							}

							stepScript();
						} else if (scriptId == 1) {
							System.out.println("  // 闪烁消失   = //闪烁前进");
							int distance = Math.abs(hero.worldX - worldX);
							// For script 1, the sprite jumps toward the hero so the centres end
							// 80–90 px apart. Example: at distance 200, step is 110–120.
							int step = GameUtil.randomRange(distance - 90, distance - 80);
							if (worldX > hero.worldX) {
								dashAdvance = -step;
							} else if (worldX < hero.worldX) {
								dashAdvance = step;
							}

							int[] previousSegment = segment;
							setTarget(dashAdvance, posY);
							selectShape(camera);
							posY = segment[2] - worldY;
							int clampedX = clampXWide();
							if (clampedX != -1) {
								// clampXWide reports a segment end here. If selectShape kept the
								// same lane (compared by reference), the distance is re-rolled
								// from the hero's edge. Otherwise the sprite stops flush with that
								// end.
								if (clampedX == segment[0]) {
									if (previousSegment == segment) {
										step = GameUtil.randomRange(85, Math.max(85, distance - 95));
										dashAdvance = hero.worldX - hero.halfWidth - (worldX + halfWidth + step);
										segment = hero.segment;
										posY = segment[2] - worldY;
									} else {
										dashAdvance = segment[0] - (worldX - halfWidth);
										segment = hero.segment;
										posY = segment[2] - worldY;
									}
								} else if (clampedX == segment[1]) {
									if (previousSegment == segment) {
										step = GameUtil.randomRange(85, Math.max(85, distance - 95));
										dashAdvance = hero.worldX + hero.halfWidth - (worldX - halfWidth - step);
										segment = hero.segment;
										posY = segment[2] - worldY;
									} else {
										dashAdvance = segment[1] - (worldX + halfWidth);
										segment = hero.segment;
										posY = segment[2] - worldY;
									}
								}
							}

							stepScript();
						} else if (scriptId == 2) {
							System.out.println("  // 闪烁消失   = //闪烁后退");
							// For script 2, the sprite backs away 40–50 px. If it is stopped at a
							// segment end of the same lane, it is instead placed on the hero's far
							// side, its attack-box width minus 10 from the hero's centre.
							int step = GameUtil.randomRange(40, 50);
							if (worldX > hero.worldX) {
								dashAdvance = step;
							} else if (worldX < hero.worldX) {
								dashAdvance = -step;
							}

							setTarget(dashAdvance, posY);
							int[] previousSegment = segment;
							selectShape(camera);
							posY += segment[2] - worldY;
							int clampedX = clampXWide();
							if (clampedX != -1) {
								if (clampedX == segment[0]) {
									if (previousSegment == segment) {
										setState(attackStates[1]);
										dashAdvance = hero.worldX - worldX + (Math.abs(attackBox[2] - attackBox[0]) - 10);
									} else {
										dashAdvance = segment[0] - (worldX - halfWidth);
									}
								} else if (clampedX == segment[1]) {
									if (previousSegment == segment) {
										setState(attackStates[1]);
										dashAdvance = hero.worldX - worldX - (Math.abs(attackBox[2] - attackBox[0]) - 10);
									} else {
										dashAdvance = segment[1] - (worldX + halfWidth);
									}
								}
							}

							stepScript();
						} else if (scriptId == 4 || scriptId == 1) {
							// This branch runs the script-4 jump. The sprite lands on the hero's
							// opposite side, leaving an 80–90 px gap between edges, and turns to
							// face the hero. If that spot falls outside the hero's segment, it
							// lands on the near side instead.
							int step = GameUtil.randomRange(80, 90);
							if (worldX > hero.worldX) {
								dashAdvance = hero.worldX - hero.halfWidth - (worldX + halfWidth + step);
								setTarget(dashAdvance, posY);
								if (isOutside(targetX, hero.segment)) {
									dashAdvance = hero.worldX + hero.halfWidth - (worldX - halfWidth - step);
									setVelocity((short) -16, (short) -1);
									segment = hero.segment;
									posY = hero.segment[2] - worldY;
								} else {
									setVelocity((short) 16, (short) -1);
									segment = hero.segment;
									posY = hero.segment[2] - worldY;
								}
							} else if (worldX < hero.worldX) {
								dashAdvance = hero.worldX + hero.halfWidth - (worldX - halfWidth - step);
								setTarget(dashAdvance, posY);
								if (isOutside(targetX, hero.segment)) {
									dashAdvance = hero.worldX - hero.halfWidth - (worldX + halfWidth + step);
									setVelocity((short) 16, (short) -1);
									segment = hero.segment;
									posY = hero.segment[2] - worldY;
								} else {
									setVelocity((short) -16, (short) -1);
									segment = hero.segment;
									posY = hero.segment[2] - worldY;
								}
							}

							stepScript();
						}
					}
					break;
				case 5:
					// The sprite turns to face the hero before the script continues. With no
					// script running, update later returns it to idle.
					if (frameIndex >= this.animFrames[animId].length - 1) {
						if (worldX > hero.worldX) {
							setVelocity((short) -16, (short) -1);
						} else if (worldX < hero.worldX) {
							setVelocity((short) 16, (short) -1);
						}

						if (scriptId == 0) {
							stepScript();
						} else if (scriptId == 1) {
							stepScript();
						} else if (scriptId == 2) {
							stepScript();
						} else if (scriptId == 4) {
							stepScript();
						}
					}
					break;
				case 10:
					// counter is cleared by setAnimation, so the sprite is removed 21 ticks after
					// the death animation starts.
					counter++;
					if (counter > 20) {
						counter = 0;
						active = false;
						removed = true;
					}
					break;
				case 9:
				case 8:
					break;
				case 11:
					// The sprite walks toward the hero. If that would leave its segment, it
					// switches to jump script 1. Otherwise it arms attackStates[1] to test reach:
					// combo 3 starts if the hero can be hit, and combo 0 starts on rare rolls
					// below 2 of 100.
					if (hero.worldX > worldX) {
						setVelocity((short) 16, (short) -1);
						dashAdvance += speed;
					} else if (hero.worldX < worldX) {
						setVelocity((short) -16, (short) -1);
						dashAdvance -= speed;
					}

					setTarget(dashAdvance, posY);
					if (isOutside(targetX, segment)) {
						dashAdvance = 0;
						startScript(1);
					} else {
						setState(attackStates[1]);
						if (hero.canMove() && GameUtil.rectsOverlap(attackBox, hero.getHitBox())) {
							startScript(3);
						} else if (GameUtil.randomRange(0, 100) < 2) {
							startScript(0);
						} else if (frameIndex >= this.animFrames[animId].length - 1) {
							setAnimation(0);
						}
					}
					break;
				case 12:
					// The sprite steps away from the hero while still facing it. At the segment
					// edge it switches to back-off script 2.
					if (hero.worldX < worldX) {
						setVelocity((short) -16, (short) -1);
						dashAdvance += speed;
					} else if (hero.worldX > worldX) {
						setVelocity((short) 16, (short) -1);
						dashAdvance -= speed;
					}

					setTarget(dashAdvance, posY);
					if (isOutside(targetX, segment)) {
						dashAdvance = 0;
						startScript(2);
					} else if (frameIndex >= this.animFrames[animId].length - 1) {
						setAnimation(0);
					}
					break;
				case 13:
					if (frameIndex >= this.animFrames[animId].length - 1) {
						stepScript();
					}
					break;
				case 0:
					if (scriptId == 0) {
						// At scriptStep 5 (the idle after the dash), one missed dash restarts the
						// whole combo, and two missed dashes abandon it. After a dash that hit,
						// the combo continues only if the hero is still within reach.
						if (scriptStep == 5) {
							if (frameIndex >= 2) {
								if (flags > 0) {
									if (flags < 2) {
										scriptStep = 0;
										stepScript();
									} else {
										flags = 0;
										scriptId = -1;
										scriptStep = 0;
									}
								} else {
									setState(attackStates[1]);
									if (GameUtil.rectsOverlap(attackBox, hero.getHitBox())) {
										stepScript();
									} else {
										scriptId = -1;
										scriptStep = 0;
									}
								}
							}
						} else if (scriptStep == 7 && frameIndex >= 2) {
							setState(attackStates[1]);
							if (GameUtil.rectsOverlap(attackBox, hero.getHitBox())) {
								stepScript();
							} else {
								scriptId = -1;
								scriptStep = 0;
							}
						}
					} else if (scriptId == 1 || scriptId == 2) {
						// Scripts 1 and 2 end in idle. If the hero is within reach after frame 2,
						// the sprite attacks straight away with animation 1.
						if (frameIndex > 2) {
							setState(attackStates[1]);
							if (hero.canMove() && GameUtil.rectsOverlap(attackBox, hero.getHitBox())) {
								stepScript();
								setAnimation(1);
							} else {
								stepScript();
							}
						}
					} else if (inRange) {
						if (cooldown3 < 0) {
							startScript(0);
						} else {
							if (hero.worldX > worldX) {
								setVelocity((short) 16, (short) -1);
							} else if (hero.worldX < worldX) {
								setVelocity((short) -16, (short) -1);
							}

							int distance = Math.abs(hero.worldX - worldX);
							boolean isFrontAttack = false;
							if (hero.worldX < worldX) {
								// Each branch tests whether the hero has moved toward the sprite
								// from its start x.
								if (hero.startX < hero.worldX) {
									isFrontAttack = true;
								}
							} else if (hero.worldX > worldX) {
								if (hero.startX > hero.worldX) {
									isFrontAttack = true;
								}
							}

							// Distance bands: under 75 backs off with script 2, 75–79 steps away,
							// and 80–90 waits until more than 10 ticks have passed or the hero
							// advances. 91–119 approaches, and 120 or more jumps in with script 1.
							if (distance < 75) {
								counter = 0;
								startScript(2);
							} else if (distance < 80) {
								counter = 0;
								setAnimation(12);
							} else if (distance >= 80 && distance <= 90) {
								counter++;
								if (counter > 10 || isFrontAttack) {
									counter = 0;
									if (hero.segment != segment) {
										bumpCount++;
										if (bumpCount > 4) {
											bumpCount = 0;
											startScript(4);
										}
									} else if (GameUtil.randomRange(0, 10) < 5) {
										setAnimation(11);
									} else {
										setAnimation(12);
									}
								}
							} else if (distance < 120) {
								counter = 0;
								setAnimation(11);
							} else if (distance >= 120) {
								counter = 0;
								startScript(1);
							}
						}
					}
			}
		}

		if (hero.paused) {
		}

		update();
		applyMove(camera, dashAdvance, posY);
	}

	public void applyMove(Camera camera, int addX, int addY) {
		// During launch animations 6 and 7, the horizontal push is dropped if it would carry the
		// body off its segment. The vertical move is kept.
		setTarget(addX, addY);
		switch (animId) {
			case 6:
				if (addX != 0) {
					if (isOutside(targetX, segment)) {
						if (addX > 0) {
							addX = 0;
							break;
						}

						if (addX < 0) {
							addX = 0;
						}
					}
				}
				break;
			case 7:
				if (addX != 0) {
					if (isOutside(targetX, segment)) {
						if (addX > 0) {
							addX = 0;
							break;
						}

						if (addX < 0) {
							addX = 0;
						}
					}
				}
				break;
		}

		moveBy(addX, addY);

		if (animId == 6 || animId == 7) {
			// When moveAlongPattern reports true during a launch, the sprite switches to animation
			// 8.
			boolean move = moveAlongPattern(camera);
			if (move) {
				setAnimation(8);
			}
		}
	}

	/**
	 * If no lane fully holds the body at targetX, segment is left unchanged. think relies on this
	 * when it compares the old and new segment by reference.
	 */
	public void selectShape(Camera camera) {
		Object shape = null;
		for (int i = 0; i < shapeIds.length; i++) {
			int index = shapeIds[i];
			int[] lane = camera.map.lanes[index];

			if (targetX + halfWidth <= lane[1] && targetX - halfWidth >= lane[0]) {
				segment = lane;
				break;
			}
		}
	}

	public void setAnimation(int id) {
		// Zeroing counter here restarts the per-animation timers, such as the death delay and the
		// 80–90 px wait.
		counter = 0;
		super.setAnimation(id);
	}

	public void setState(short newState) {
		super.setState(newState);
		switch (state) {
			case 0:
				setAnimation(0);
				break;
			// State 11 falls through to break after choosing launch animation 6. State 37 runs
			// activateEffect, then falls into state 38's flinch animation 3.
			case 11:
				lifetime = 0;
				wasHit = true;
				idleTicks = 0;
				setAnimation(6);
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			default:
				break;
			case 35:
				setAnimation(0);
				break;
			case 37:
				activateEffect(0, 22);
			case 38:
				setAnimation(3);
		}

	}
}
