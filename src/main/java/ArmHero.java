/*
 * A player fighter built on Monster and run as a per-tick state machine keyed by integer state
 * codes. computeMove reads the pending input in pendingX and pendingY and turns the current state
 * into a displacement. It then calls updateState to advance frames and end finished states, and
 * clears the input. moveWithCollision applies that displacement against the ground, the wall boxes
 * in MapData.walls and the section bounds. handleAction, onArrow, chooseAction and requestSequence
 * switch states from outside. A queued sequence plays a per-arm-level list of states through
 * advanceSequence, and the arm images are loaded once into a static table and copied into the
 * sprite image table.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArmHero extends Monster {

	public int lives = 3;
	private short savedFacing, savedTurn;
	public boolean onSlope;

	byte gravity = 5;

	final short standWidth = 44;
	short standHeight = 60;
	final short duckWidth = 44;
	final short duckHeight = 60;
	/**
	 * First upward step of a jump: jumpTimer grows by 12 per tick, so the hero rises 40, 28, 16
	 * and 4 pixels (88 in all) before the rise ends.
	 */
	private final short jumpVelocity = -40;

	public short armLevel = 0;

	public boolean hasDash;
	public short lastTarget;
	public short dashTimer = 0;
	/**
	 * Counted in ticks; computeMove lowers dashTimer once per tick outside mode 3, and while it is
	 * above zero walking moves by dashSpeed instead of walkSpeed.
	 */
	public short dashDuration = 300;
	public short dashSpeed = 4;
	public short chargeDist = 40;
	public boolean invincible;
	private short lastState;
	public short cooldown;
	short cooldownMax = 15;
	short idleTimer;
	byte speedX;
	final byte runSpeed = 10;
	public long lastClockTime;
	/**
	 * handleAction resets attackCount once more than this many milliseconds have passed since the
	 * stamped time.
	 */
	public final int comboWindowMs = 5000;
	public short comboCount;
	public short hitStunTimer;
	public final short attackRange = 20;
	private short fallDistance;
	/**
	 * Static, so all instances share one set: seven arm levels of five images each. release nulls
	 * it, so the next construction loads it again.
	 */
	public static Image[][] armFrames;
	private SpriteEffect effect;
	/**
	 * Rows passed to applyMove at a fixed frame of states 23, 25 and 24, in that order.
	 */
	private int[][] jumpRanges = new int[][] {
			{ 60, -90, -60, 180, 60 },
			{ 0, -100, -60, 200, 60 },
			{ 0, -100, -60, 200, 60 }
	};
	public short bounceState;
	public boolean bounced;
	// state sequences played per arm level, starting at level 1
	private int[][] attackSequences = new int[][] {
		{ 23 },
		{ 25 }, 
		{ 24 }, 
		{ 23, 25 }, 
		{ 24, 25 },
		{ 24, 23, 25 }
	};

	/**
	 * Position in attackSequences[armLevel - 1] of the next state to play; 0 means the sequence
	 * has not started.
	 */
	private short sequenceIndex;
	public boolean sequencePending;

	/**
	 * Drops the image references, including the shared static arm frames, and frees the sprite
	 * effect.
	 */
	public void release() {
		frameData = null;
		frameTimes = null;
		spriteImages = null;
		armFrames = null;
		if ( effect != null ) {
			effect.release();
			effect = null;
		}
	}

	/**
	 * loadArmFrames must run before any setArmLevel call, because setArmImages reads armFrames. In
	 * mode 5 the hero starts at the top arm level 6. Rows of hitBoxes are applied by updateState
	 * at frame 3 of attack states 5 to 8.
	 */
	public ArmHero( Stage stage, int type, int x, int y, int width, int height, int hp, int ammo, int speed ) {
		super( type, stage, x, y, hp, ammo, speed, null, null );
		loadArmFrames();
		if ( Layout.mode == 5 ) {
			setArmLevel( (short) 6 );
		}
		lastTarget = -1;
		int[][] attackCollision = {
				{ 10, 0, -61, 40, 61 },
				{ 20, 0, -45, 48, 45 },
				{ 30, 0, -53, 70, 53 },
				{ 30, 0, -53, 70, 53 }
		};
		effect = new SpriteEffect( 309, true );
		hitBoxes = attackCollision;
	}

	public void onLoad() {
	}

	/**
	 * Stage 5 starts in state 12 facing left with half health. Other stages reset the body size
	 * and start in MapData.startState. Both cases store the spawn point, facing and turn that
	 * respawn restores.
	 */
	public void initState( int stageId ) {
		if ( stageId == 5 ) {
			walkSpeed = 10;
			setMove( (short) -16, (short) -1 );
			setState( 12 );
			health = 300;
			maxHealth = 600;
		} else {
			if ( stageId == 2 ) {
				setArmLevel( (short) 0 );
			}
			walkSpeed = 10;
			halfWidth = 13;
			height = 60;
			footWidth = 9;
			baseHeight = 60;
			standHeight = height;
			health = 600;
			maxHealth = 600;
			setState( MapData.startState );
		}
		spawnX = (short) posX;
		spawnY = (short) posY;
		getHitBox();
		savedFacing = facing;
		savedTurn = turn;
	}

	/* states in which the facing may change */
	public boolean canTurn() {
		switch ( state ) {
		case 0:
		case 2:
		case 3:
		case 4:
			return true;
		case 9:
			if ( pendingItem != wantedItem ){
				return false;
			} else {
				return true;
			}
		case 10:
		case 11:
		case 12:
		case 13:
			return false;
		default: 	return false;
		}
	}

	/**
	 * Returns this tick's displacement. cooldown counts down in every mode, but mode 3 skips all
	 * input handling, so it yields zero movement while updateState still runs. Input is ignored
	 * while dead or bounced; -1 means no key, -16 and 16 are left and right, and 15 on the
	 * vertical axis starts a jump.
	 */
	public int[] computeMove( Layout stage ) {
		int targetY = 0;
		int targetX = 0;
		prevX = posX;
		prevY = posY;
		if ( cooldown > 0 ) {
			cooldown--;
		}
		if ( Layout.mode != 3 ) {
			if ( dashTimer > 0 ) {
				dashTimer--;
			}
			byte eKeyX = -1;
			byte eKeyY = -1;
			if ( !dead && !bounced ) {
				eKeyX = pendingX;
				eKeyY = pendingY;
			}
			// States 0 and 14 are handled by the branch further down: fall, jump or start walking.
			if ( state != 0 && state != 14 ) {
				if ( state == 1 ) {
					if ( stage.groundUnder( this ) == null ) {
						// no ground below: start falling
						targetY += fallSpeed() - 1;
						// Moving down one pixel here while subtracting one from targetY keeps this
						// tick's total drop equal to fallSpeed().
						placeAt( posX, posY + 1 );
						setState( 3 );
						if ( facing == -16 ) {
							targetX -= walkSpeed;
						} else if ( facing == 16 ) {
							targetX += walkSpeed;
						}
					} else if ( eKeyY == 15 ) {
						grabbed = null;
						setState( 2 );
					} else
						switch ( eKeyX ) {
						case -16:
							setMove( (short) -16, (short) -1 );
							// slopeData()[0] is added for both directions, so the slope supplies
							// its own signed step.
							if ( onSlope ) {
								targetX += slopeData()[0];
							} else if ( dashTimer > 0 ) {
								targetX -= dashSpeed;
							} else {
								targetX -= walkSpeed;
							}
							break;
						case -1:
							setState( 0 );
							break;
						case 16:
							setMove( (short) 16, (short) -1 );
							if ( onSlope ) {
								targetX += slopeData()[0];
							} else if ( dashTimer > 0 ) {
								targetX += dashSpeed;
							} else {
								targetX += walkSpeed;
							}
							break;
						}
				} else if ( state == 2 ) {
					switch ( eKeyX ) {
					case -16:
						setMove( (short) -16, (short) -1 );
						speedX = -10;
						break;
					case 16:
						setMove( (short) 16, (short) -1 );
						speedX = 10;
						break;
					}
					// Trace: -40 moves up 40 and leaves -28, then -16, then -4, then 8; at 8 the
					// rise ends and the hero switches to falling state 3.
					if ( jumpTimer == 0 ) {
						jumpTimer = jumpVelocity;
					}
					targetY += jumpTimer;
					jumpTimer += 12;
					// top of the jump reached
					if ( jumpTimer >= 0 ) {
						jumpTimer = 0;
						jumping = false;
						setState( 3 );
					}
					targetX += speedX;
				} else if ( state == 3 ) {
					switch ( eKeyX ) {
					case -16:
						setMove( (short) -16, (short) -1 );
						speedX = -10;
						break;
					case 16:
						setMove( (short) 16, (short) -1 );
						speedX = 10;
						break;
					}
					targetX += speedX;
					targetY += fallSpeed();
				} else if ( state == 4 ) {
					speedX = 0;
				} else if ( state == 11 ) {
					// The small lift is skipped when the hit came during a jump or a fall.
					if ( lastState != 2 && lastState != 3 ) {
						targetY -= 6;
					}
					// knocked back against the facing
					switch ( facing ) {
					case -16:
						targetX += 7;
						break;
					case 16:
						targetX -= 7;
						break;
					}
				} else if ( state == 12 ) {
					switch ( facing ) {
					case -16:
						targetX += 7;
						break;
					case 16:
						speedX = 10;
						targetX -= 7;
						break;
					}
					// setState(12) resets jumpTimer to 0, so the drop grows 0, 12, 24 and so on
					// per tick.
					targetY += jumpTimer;
					jumpTimer += 12;
				} else if ( state == 13 ) {
					speedX = 0;
				} else if ( state == 9 ) {
					// When isFacingTarget holds, the hero drops into falling and is pushed back by
					// halfWidth.
					if ( isFacingTarget() ) {
						setState( 3 );
						switch ( facing ) {
						case -16:
							targetX += halfWidth;
							break;
						case 16:
							targetX -= halfWidth;
							break;
						}
					}
					if ( frame == 1 ) {
						switch ( facing ) {
						case -16:
							targetX += 2;
							break;
						case 16:
							targetX -= 2;
							break;
						}
					}
				} else if ( state != 19 && state != 20 && state != 21 ) {
					if ( state == 23 ) {
						if ( frame == 8 ) {
							bounceState = state;
							applyMove( jumpRanges[0] );
							bounced = true;
						}
					} else if ( state == 25 ) {
						if ( frame == 8 ) {
							bounceState = state;
							applyMove( jumpRanges[1] );
							bounced = true;
						}
					} else if ( state == 24 && frame == 6 ) {
						bounceState = state;
						applyMove( jumpRanges[2] );
						bounced = true;
					}
				}
			} else if ( stage.groundUnder( this ) == null ) {
				// Leaving an edge shifts the hero by halfWidth toward the facing. After state 9
				// the shift is reversed, opposite to the offset applied when state 9 dropped into
				// falling.
				if ( lastState == 9 ) {
					if ( facing == -16 ) {
						targetX += halfWidth;
					} else if ( facing == 16 ) {
						targetX -= halfWidth;
					}
				} else if ( facing == -16 ) {
					targetX -= halfWidth;
				} else if ( facing == 16 ) {
					targetX += halfWidth;
				}
				setState( 3 );
				placeAt( posX, posY + 1 );
				targetY += fallSpeed() - 1;
			} else if ( eKeyY == 15 ) {
				// Consumes the jump key and detaches from any carrier.
				Progress.jumpKeyDown = false;
				grabbed = null;
				switch ( eKeyX ) {
				case -16:
					setMove( (short) -16, (short) -1 );
					speedX = -10;
					break;
				case 16:
					setMove( (short) 16, (short) -1 );
					speedX = 10;
					break;
				}
				setState( 2 );
			} else {
				switch ( eKeyX ) {
				case -16:
					setMove( (short) -16, (short) -1 );
					setState( 1 );
					if ( dashTimer > 0 ) {
						targetX -= dashSpeed;
					} else {
						targetX -= walkSpeed;
					}
					break;
				case 16:
					setMove( (short) 16, (short) -1 );
					setState( 1 );
					if ( dashTimer > 0 ) {
						targetX += dashSpeed;
					} else {
						targetX += walkSpeed;
					}
					break;
				}
			}
		}
		// updateState runs after the input switch, so the transitions it makes act on the next
		// tick. The pending input is cleared every tick, so one key event is read once.
		updateState();
		pendingX = -1;
		pendingY = -1;
		previewMove( targetX, targetY );
		return new int[] { targetX, targetY };
	}
	
	/**
	 * Example: height 60, scrollY -100, posY 150 puts the head at screen y -10. posY then becomes
	 * 160, and the head sits at screen y 0.
	 */
	public void setPosition( int x, int y ) {
		super.setPosition( x, y );
		// If the head is above the top of the screen, the hero is placed so the feet sit at
		// screen y = height.
		if ( posY - height + Layout.scrollY < 0 ) {
			placeAt( posX, height - Layout.scrollY );
		}
	}

	/**
	 * A carrier's delta from grabbed is added first. In mode 3 the move is snapped by the gap
	 * between the hero's previous near edge and the block box edge, with no ground or wall checks.
	 */
	public void moveWithCollision( Layout stage, int dx, int dy ) {
		if ( grabbed != null ) {
			int[] gp = grabbed.getDelta();
			dx += gp[0];
			dy += gp[1];
		}
		if ( Layout.mode == 3 ) {
			int[] centre = blockBox();
			if ( centre != null ) {
				if ( dx < 0 ) {
					dx += centre[0] + centre[2] - ( prevX - halfWidth );
				} else if ( dx > 0 ) {
					dx += centre[0] - ( prevX + halfWidth );
				}
			}
			moveBy( dx, dy );
			return;
		}
		previewMove( dx, dy );
		// When findGround reports ground, its correction is added and the state changes: falling 3
		// becomes landing 4, and hit states 11 or 12 become 13. Otherwise the drop adds to
		// fallDistance.
		if ( dy > 0 ) { //Falling
			int[] a = findGround( stage );
			if ( a != null ) {
				dx += a[0];
				dy += a[1];
				clearSpeed();
				if ( state == 3 ) {
					setState( 4 );
				} else if ( state == 12 || state == 11 ) {
					setState( 13 );
				}
				fallDistance = 0;
			} else {
				fallDistance += dy;
			}
		}
		previewMove( dx, dy );
		int i = 0;
		if ( MapData.walls != null ) {
			// clampedX and clampedY hold the left and right x of the previous body, and
			// obstacleRight and obstacleBottom its top and bottom y. A horizontal move narrows the
			// x span to the leading half.
			int clampedX = prevX - halfWidth;
			int clampedY = prevX + halfWidth;
			int obstacleRight = this.prevY - height;
			int obstacleBottom = this.prevY;
			if ( dx > 0 ) {
				clampedX = prevX;
			} else if ( dx < 0 ) {
				clampedY = prevX;
			}
			for ( int xy = 0; xy < MapData.walls.length; xy++ ) {
				int[] box = MapData.walls[xy]; // x, y, width, height
				if ( clampedX <= box[0] + box[2] && clampedY >= box[0]
				  && obstacleRight <= box[1] + box[3] && obstacleBottom >= box[1] ) {
					// wbl is true when the current x span no longer overlaps the box, meaning side
					// contact during vertical motion; then only dx is cancelled.
					if ( dy != 0 ) {
						boolean wbl = false;
						if ( dx != 0 ) {
							if ( posX + halfWidth >= box[0] && posX - halfWidth <= box[0] + box[2] ) {
								wbl = false;
							} else {
								wbl = true;
							}
						}
						if ( wbl ) { // side hit while jumping
							if ( dx < 0 ) {
								dx = 0;
							} else if ( dx > 0 ) {
								dx = 0;
							}
						} else {
							if ( dy < 0 ) { // head hits the block from below
								if ( box[1] + box[3] < posY + height ) {
									// Example: box bottom at 200, prevY 250 and height 60 put the
									// head at 190, so dy grows by 11 and the head ends one pixel
									// below the box.
									dy += box[1] + box[3] - ( this.prevY - height ) + 1;
									if ( state == 2 ) {
										jumpTimer = 0;
										setState( 3 );
									}
								}
							} else if ( dy > 0 ) {
								if ( dx < 0 ) {
									dx = 0;
								} else if ( dx > 0 ) {
									dx = 0;
								}
							}
						}
					} else if ( dx < 0 ) { // side hit on the ground
						dx = 0;
					} else if ( dx > 0 ) {
						dx = 0;
					}
					i++;
					// Only the first three overlapping boxes are resolved.
					if ( i > 2 ) {
						break;
					}
				}
			}
		}
		moveBy( dx, dy );
		if ( GameCanvas.stageId == 5 ) {
			if ( posX > 1655 ) {
				posX = 1655;
			}
		}
		// The section clamp uses sectionBounds[section][0] as the left limit and [2] as the right,
		// and runs only when the hero moved sideways.
		if ( dx != 0 ) {
			if ( posX < Layout.sectionBounds[Layout.section][0] ) {
				posX = Layout.sectionBounds[Layout.section][0];
			} else if ( posX > Layout.sectionBounds[Layout.section][2] ) {
				posX = Layout.sectionBounds[Layout.section][2];
			}
		}
	}

	/**
	 * Every state but 12 restores the standing height; state 12 instead restarts jumpTimer at 0.
	 * Idle while a dash runs becomes state 14. lastState is captured before the switch because
	 * computeMove's hit and edge logic reads it.
	 */
	public final void setState( int state ) {
		if ( state == 12 ) {
			jumpTimer = 0;
		} else {
			height = standHeight;
		}
		baseHeight = 60;
		if ( dashTimer > 0 && state == 0 ) {
			state = 14;
		}
		lastState = this.state;
		super.setState( state );
		if ( this.state == 13 ) {
			frame = 1;
		}
		idleTimer = 0;
	}

	public boolean isIdleState() {
		switch ( state ) {
		case 0:
		case 1:
		case 14:
			return true;
		default:
			return false;
		}
	}

	/**
	 * From idle or walking it picks state 5 or 6 at random. A press during 5 or 6 raises
	 * comboCount, which makes updateState chain a follow-up when the attack ends.
	 */
	public void chooseAction() { // choose attack action
		if ( !dead && !sequencePending ) {
			switch ( state ) {
			case 0:
			case 1:
			case 14:
				if ( Util.random( 0, 9 ) >= 4 ) {
					setState( 5 );
					break;
				}
				setState( 6 );
				break;
			case 5:
				comboCount++;
				break;
			case 6:
				comboCount++;
				break;
			}
			return;
		}
	}

	/**
	 * advanceFrame runs first, and each finishing state is detected by frame reaching its length.
	 * Attacks 5 to 8 become active and apply a hitBoxes row at frame 3. When state 13 ends, a
	 * blocked hero goes to dying state 20; otherwise cooldown is set and state 19 plays. Looping
	 * states wrap to frame 0 at the end.
	 */
	public void updateState() {
		advanceFrame();
		switch ( state ) {
		case 0:
			if ( !onSlope && ++idleTimer >= 100 ) {
				idleTimer = 0;
				if ( dashTimer > 0 ) {
					setState( 14 );
				}
			}
			break;
		case 4:
			if ( frame == frameData[state].length ) {
				setState( 0 );
			}
			break;
		case 5:
			if ( frame == 3 ) {
				attacking = true;
				applyMove( hitBoxes[0] );
			}
			if ( frame >= frameData[state].length ) {
				if ( comboCount >= 1 ) { // follow-up attack
					if ( Util.random( 0, 9 ) > 4 ) {
						setState( 7 );
					} else {
						setState( 8 );
					}
				} else if ( !Progress.leftKeyDown
						&& !Progress.rightKeyDown ) {
					setState( 0 );
					setMove( (short) -1, (short) -1 );
				} else {
					setState( 1 );
				}
				comboCount = 0;
			}
			break;
		case 6:
			if ( frame == 3 ) {
				attacking = true;
				applyMove( hitBoxes[1] );
			}
			if ( frame >= frameData[state].length ) {
				if ( comboCount >= 1 ) { // follow-up attack
					if ( Util.random( 0, 9 ) > 4 ) {
						setState( 7 );
					} else {
						setState( 8 );
					}
				} else if ( !Progress.leftKeyDown
						&& !Progress.rightKeyDown ) {
					setState( 0 );
					setMove( (short) -1, (short) -1 );
				} else {
					setState( 1 );
				}
				comboCount = 0;
			}
			break;
		case 7:
			if ( frame == 3 ) {
				attacking = true;
				applyMove( hitBoxes[2] );
			}
			if ( frame >= frameData[state].length ) {
				if ( !Progress.leftKeyDown && !Progress.rightKeyDown ) {
					setState( 0 );
					setMove( (short) -1, (short) -1 );
					break;
				}
				setState( 1 );
			}
			break;
		case 8:
			if ( frame == 3 ) {
				attacking = true;
				applyMove( hitBoxes[3] );
			}
			if ( frame >= frameData[state].length ) {
				if ( !Progress.leftKeyDown && !Progress.rightKeyDown ) {
					setState( 0 );
					setMove( (short) -1, (short) -1 );
					break;
				}
				setState( 1 );
			}
			break;
		case 9:
			if ( frame == frameData[state].length ) {
				setState( 0 );
			}
			break;
		case 10:
			if ( frame == frameData[state].length ) {
				setState( 16 );
			}
			break;
		case 11:
			if ( frame == frameData[state].length ) {
				setState( 12 );
			}
			break;
		case 13:
			if ( frame == frameData[state].length ) {
				if ( isBlocked() ) {
					dying = true;
					setState( 20 );
					break;
				}
				cooldown = cooldownMax;
				setState( 19 );
			}
			break;
		case 14:
			if ( frame == frameData[state].length ) {
				setState( 0 );
			}
			break;
		case 18:
			if ( frame == frameData[state].length ) {
				setState( 0 );
			}
			break;
		case 19:
			if ( frame == frameData[state].length ) {
				setState( 0 );
			}
			break;
		case 21:
			if ( frame == frameData[state].length ) {
				setState( 0 );
			}
			break;
		}
		// The sequence step runs after the switch, so it can override the state just chosen.
		if ( sequencePending ) {
			advanceSequence();
		}
		if ( frame == frameData[state].length ) {
			frame = 0;
		}
	}

	private void setVelocityX( int facing ) {
		switch ( facing ) {
		case -16:
			speedX = -10;
			break;
		case 16:
			speedX = 10;
			break;
		}
	}

	private void clearSpeed() {
		speedX = 0;
	}

	public void paintExtra( Graphics g ) {
	}

	/**
	 * Returns null in mode 3 or while busy. The first call stamps the clock and later calls within
	 * comboWindowMs raise attackCount. On the ground, with no explicit action, counts below 3 give
	 * state 9 and a count of 3 resets it and gives 11. In the air the result is always 11. An
	 * explicit action also clears the window.
	 */
	public int[] handleAction( int targetX, int targetY, int action ) {
		if ( Layout.mode == 3 || isBusy() ) {
			return null;
		}
		// hits counted within the combo window
		if ( lastClockTime == 0 ) {
			lastClockTime = System.currentTimeMillis();
		} else if ( System.currentTimeMillis() - lastClockTime > comboWindowMs ) {
			attackCount = 0;
			lastClockTime = 0;
		} else {
			attackCount++;
		}
		attacking = false;
		inputLocked = true;
		clearSpeed();
		resetSequence();
		if ( state != 2 && state != 3 ) {
			if ( action != -1 ) {
				setState( action );
				attackCount = 0;
				lastClockTime = 0;
			} else if ( attackCount < 3 ) {
				setState( 9 );
			} else {
				attackCount = 0;
				setState( 11 );
			}
		} else {
			setState( 11 );
		}
		int[] data = super.resolveMove( targetX, targetY );
		if ( isBlocked() ) {
			grabbed = null;
			setState( 11 );
		}
		return data;
	}

	public void setTarget( int target ) {
		super.setTarget( target );
	}

	protected void applyMove( int[] boxData ) {
		super.applyMove( boxData );
		if ( dashTimer > 0 ) {
			// While dashing, dashOffset is twice the first value of the row.
			dashOffset = boxData[0] << 1;
		}
	}

	public boolean isWalkState() {
		switch ( state ) {
		case 0:
		case 1:
		case 5:
		case 6:
		case 7:
		case 8:
		case 14:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * States 11, 12, 13 and 20 are always busy. Other states are busy while dead, dying, during a
	 * pending sequence or while cooldown runs.
	 */
	public boolean isBusy() {
		switch ( state ) {
		case 11:
		case 12:
		case 13:
		case 20:
			return true;
		default:
			return dead || sequencePending || dying || cooldown > 0;
		}
	}

	public int[] adjustMove( int targetX, int targetY ) {
		return new int[] { targetX, targetY };
	}

	/**
	 * Kind 200 plays state 18 and returns false. Kinds 202 and 203 feed both damage entries to
	 * setTarget, with -1 meaning maxHealth and -2 meaning skip; 203 also starts a dash. Only these
	 * two kinds return true.
	 */
	public boolean onArrow( Arrow arrow ) {
		short projectileType = arrow.kind;
		if ( projectileType == 200 ) {
			setState( 18 );
		} else if ( projectileType == 202
				|| projectileType == 203 ) {
			// -1 takes the full value, -2 takes nothing
			if ( arrow.damage[0] == -1 ) {
				setTarget( this.maxHealth );
			} else if ( arrow.damage[0] != -2 ) {
				setTarget( arrow.damage[0] );
			}
			if ( arrow.damage[1] == -1 ) {
				setTarget( this.maxHealth );
			} else if ( arrow.damage[1] != -2 ) {
				setTarget( arrow.damage[1] );
			}
			if ( projectileType == 203 ) {
				dashTimer = dashDuration;
			}
			setState( 21 );
			return true;
		}
		return false;
	}

	/**
	 * Restores the facing saved by initState and refills health and ammo. The hero is moved to the
	 * spawn point only when its screen y is below 320.
	 */
	public void respawn() {
		setMove( savedFacing, savedTurn );
		health = maxHealth;
		ammo = maxAmmo;
		dashTimer = 0;
		if ( posY + Layout.scrollY > 320 ) {
			placeAt( spawnX, spawnY );
		}
		setState( 0 );
	}

	public void refresh() {
	}

	public void setArmLevel( short armLevel ) {
		this.armLevel = armLevel;
		setArmImages( this.armLevel );
	}

	/**
	 * Runs its loading only while the static table is empty, reading the packs /arm/img0.c to
	 * /arm/img6.c with five images each, then installs the current level.
	 */
	private void loadArmFrames() {
		if ( armFrames == null ) {
			armFrames = new Image[7][];
			ImageLoader imgLdr2 = new ImageLoader();
			for ( int i = 0; i < armFrames.length; i++ ) {
				String pack = "/arm/img" + i + ".c";
				armFrames[i] = new Image[5];
				imgLdr2.load( armFrames[i], pack, 0, armFrames[i].length );
			}
			setArmLevel( armLevel );
		}
	}

	private void setArmImages( int armStage ) {
		// Overwrites sprite slots 151 to 155 with the five images of the chosen level.
		System.arraycopy( armFrames[armStage], 0, spriteImages, 151, 5 );
	}

	/**
	 * The first call starts the first state of the level's list. Each finished animation moves to
	 * the next state, and after the last one the hero returns to idle and the sequence is cleared.
	 * Example for level 6: 24, then 23, then 25, then 0.
	 */
	public void advanceSequence() {
		if ( sequenceIndex == 0 ) {
			setState( attackSequences[armLevel - 1][sequenceIndex] );
			sequenceIndex++;
		}
		if ( frame >= frameData[state].length ) {
			if ( sequenceIndex < attackSequences[armLevel - 1].length ) {
				setState( attackSequences[armLevel - 1][sequenceIndex] );
			} else {
				setState( 0 );
				resetSequence();
				return;
			}
			sequenceIndex++;
		}
	}
	
	public void resetSequence() {
		sequenceIndex = 0;
		sequencePending = false;
	}
	
	public void requestSequence() {
		sequencePending = true;
	}
	
	/**
	 * Only idle, walking and attack states qualify, and only with an arm level above 0, which
	 * advanceSequence needs for its armLevel - 1 index.
	 */
	public boolean canAttack() {
		switch ( state ) {
		case 0:
		case 1:
		case 5:
		case 6:
		case 7:
		case 8:
		case 14:
			if ( armLevel > 0 ) {
				return true;
			}
		}
		return false;
	}
	
	public void setAction( short action ) {
		this.action = action;
		switch ( action ) {
		case 12:
			setState( 12 );
			break;
		}
	}
	
	/**
	 * Reuses one array. In mode 3 the box is shifted down 9 pixels; otherwise 5 pixels are trimmed
	 * from the side the hero faces.
	 */
	public int[] getHitBox() {
		if ( hitBox == null ) {
			hitBox = new int[4];
		}
		if ( Layout.mode == 3 ) {
			hitBox[0] = posX - halfWidth;
			hitBox[1] = posY - height + 9;

			hitBox[2] = posX + halfWidth;
			hitBox[3] = posY + 9;
		} else {
			hitBox[0] = posX - halfWidth
					+ ( facing == -16 ? 5 : 0 );
			hitBox[1] = posY - height;

			hitBox[2] = posX + halfWidth
					+ ( facing == 16 ? -5 : 0 );
			hitBox[3] = posY;
		}
		return hitBox;
	}
	
	public void clearDash() {
		dashTimer = 0;
	}
	
	public void paint( Graphics g ) {
		// blink while the cooldown runs
		if ( ( cooldown % 2 ) == 0 ) {
			super.paint( g );
			switch ( state ) {
			case 14:
				if ( effect != null ) {
					effect.sprite.posX = posX;
					effect.sprite.posY = posY - height - 5;
					effect.paint( g );
				}
				break;
			}
		}
	}
	
}
