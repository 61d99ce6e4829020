/**
 * Runs an enemy whose behaviour is a state machine keyed on animIndex and driven by the horizontal
 * distance to the arm actor. The two-argument update picks or continues a state and builds a
 * horizontal step. The no-argument update then advances the frame and chains each exhausted
 * sequence into the next state, and clampAndMove applies the step inside a fixed x range. takeHit
 * counts hits in vy within a knockback window and on the sixth calls setState(14), whose keyCode
 * 14 case starts the 8 to 11 chain, during which isImmune holds. setAnimation resets per-state
 * counters only on a real change.
 */
public class Walker extends EnemySprite {
  int cooldown;

  public int tick;
  int moveCount;

  public Walker(Level level, int type, int x, int y, int drawMode, int frame, int visibleFlag, int[] stats, int[][] hitboxes) {
    super(level, type, x, y, drawMode, frame, visibleFlag, stats, hitboxes, (short) 0);
    getBounds();
  }

  /**
   * Advances one animation frame, then decides the next state once the current state's frame
   * sequence has run out; the final check wraps frameIndex to 0 so it always stays within
   * animations[animIndex].
   */
  public void update() {
    advanceFrame();
    switch (keyCode) {
      case 37:
        // keyCode 37 pins the frame at index 1, or at 0 for a one-frame sequence, and returns
        // before any state chaining.
        frameIndex = 1;
        if (frameIndex >= animations[animIndex].length) {
          frameIndex = 0;
        }
        return;
    }
    switch (animIndex) {
      case 3:
        if (frameIndex >= animations[animIndex].length) {
          setAnimation(0);
        }
        break;
      case 4:
        if (frameIndex >= animations[animIndex].length) {
          // A roll of 1 or 2 returns to state 0, a roll of 3 chains into state 5, and a roll of 4
          // into state 2.
          int roll = GameUtil.randomInRange(1, 4);
          switch (roll) {
            case 1:
            case 2:
              setAnimation(0);
              break;
            case 3:
              setAnimation(5);
              break;
            case 4:
              setAnimation(2);
              break;
          }
        }
        break;
      case 5:
        if (frameIndex >= animations[animIndex].length) {
          int roll = GameUtil.randomInRange(0, 2);
          if (roll == 0) {
            setAnimation(0);
          }
          else {
            setAnimation(2);
          }
        }
        break;
      case 6:
        if (frameIndex >= animations[animIndex].length) {
          setAnimation(0);
        }
        break;
      case 7:
        if (frameIndex >= animations[animIndex].length) {
          frameIndex = 60;
        }
        break;
      case 8:
        if (frameIndex >= animations[animIndex].length) {
          setAnimation(9);
        }
        break;
      case 9:
        if (frameIndex >= animations[animIndex].length) {
          setAnimation(10);
        }
        break;
      case 10:
        if (frameIndex >= animations[animIndex].length) {
          setAnimation(11);
        }
        break;
      case 11:
        // State 11 moves to 7 only once the walker is dead; a living walker leaves 11 through the
        // two-argument update.
        if (frameIndex >= animations[animIndex].length && isDead()) {
          setAnimation(7);
        }
        break;
    }

    if (frameIndex >= animations[animIndex].length) {
      frameIndex = 0;
    }
  }

  public int[] takeHit(int targetX, int power, int actionCode) {
    int[] result = null;
    // Every hit restarts the knockback window, so hits less than 51 frames apart keep adding to
    // vy.
    knockback = 0;
    if (keyCode == 37) {
      setAnimation(3);
    } else if (++vy < 6) {
      setAnimation(3);
    } else {
      setState((short) 14);
      if (targetX > posX) {
        setDirection((short) 16, (short) -1);
      } else if (targetX < posX) {
        setDirection((short) -16, (short) -1);
      }
    }

    result = super.takeHit(targetX, power, actionCode);

    if (isDead()) {
      setState((short) 14);
    }

    return result;
  }

  /**
   * States 7 to 11 and a dead walker are immune; state 10 is also the only state in which canBeHit
   * is false.
   */
  public boolean isImmune() {
    switch (animIndex) {
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
        return true;
    }
    if (isDead()) {
      return true;
    }
    return false;
  }

  public boolean canBeHit() {
    switch (animIndex) {
      case 10:
        return false;
    }
    return true;
  }

  /**
   * Per-frame driver. The horizontal step is built up in moveX, passed to clampAndMove and
   * applied after update() has advanced the frame.
   */
  public void update(ArmEnemy arm, Camera camera) {
    int moveY = 0;
    // The hit centre records the position before this frame's movement.
    hitCenterX = posX;
    hitCenterY = posY;

    // cooldown is set to 20 on entering state 6 and counts down here; while it is nonzero, states
    // 0 and 1 never pick 6 or 2.
    if (cooldown > 0) cooldown--;

    // Once vy is set, knockback counts frames; after 51 frames both are cleared, so takeHit
    // starts again from state 3.
    if (vy > 0 && ++knockback > 50) {
      vy = knockback = 0;
    }

    boolean runLogic = true;
    int moveX = updateAttackState();

    // keyCode 35 and 38 clear runLogic so the state logic below is skipped; 37 skips nothing and
    // instead nudges one pixel every 10 frames once the arm is dead.
    switch (keyCode) {
      case 35:
        if (--waitTimer <= 0) {
          setState((short) 0);
        }
        runLogic = false;
        break;
      case 37:
        if (!arm.specialActive) {
          setState((short) 14);
        } else {
          // elapsed counts frames; every tenth one calls takeHit with a point one pixel out on the
          // side the walker faces, and the arm's attackRange as power.
          elapsed++;
          if (elapsed >= 10) {
            elapsed = 0;
            if (dir == -16) {
              takeHit(posX - 1, arm.attackRange, -1);
            } else if (dir == 16) {
              takeHit(posX + 1, arm.attackRange, -1);
            }
          }
        }
        break;
      case 38:
        runLogic = false;
        break;
    }

    if (runLogic) {
      switch (animIndex) {
        case 4:
          // Frames 1 and 2 of state 4, and frames 3 and 4 of state 5, load attack box rows 0 and
          // 1, so setFrames also sets attackPower.
          if (frameIndex == 1 || frameIndex == 2) {
            solid = true;
            setFrames(attackFrames[0]);
          }
          break;
        case 5:
          if (frameIndex == 3 || frameIndex == 4) {
            solid = true;
            setFrames(attackFrames[1]);
          }
          break;
        case 6:
          // spawn the thrown projectile on the third frame
          if (frameIndex == 2) {
            int[] effectData = null;
            int fxId = 213;
            if (dir == -16) {
              effectData = new int[]{fxId, posX, posY, 0, 0, 1, 0};
            } else if (dir == 16) {
              effectData = new int[]{fxId, posX, posY, 0, 0, 1, 0};
            }
            Animation proj = new GameEvent(SpriteResource.getSprite(fxId), effectData);
            proj.setDirection(dir, (short) -1);
            GameCanvas.foregroundObjects.addElement(proj);
          }
          break;
        case 8:
          // States 8 and 9 slide 7 pixels per frame against the facing direction; for example,
          // facing -16 adds 7 to moveX.
          if (dir == -16) {
            moveX += 7;
          } else if (dir == 16) {
            moveX -= 7;
          }
          break;
        case 9:
          if (dir == -16) {
            moveX += 7;
          } else if (dir == 16) {
            moveX -= 7;
          }
          break;
        case 11:
          // At the last frame, a living walker faces the arm and attacks with state 4 if it is
          // within 60 pixels; otherwise it returns to state 0.
          if (frameIndex >= animations[animIndex].length - 1 && !isDead()) {
            if (arm.posX > posX) {
              setDirection((short) 16, (short) -1);
            } else if (arm.posX < posX) {
              setDirection((short) -16, (short) -1);
            }
            if (Math.abs(arm.posX - posX) < 60) {
              setAnimation(4);
            } else {
              setAnimation(0);
            }
          }
          break;
        case 3:
          if (!isDead() && keyCode != 37) {
            if (dir == -16) {
              moveX++;
            } else if (dir == 16) {
              moveX--;
            }
          }
          break;
        case 0: {
          if (arm.posX > posX) {
            setDirection((short) 16, (short) -1);
          } else if (arm.posX < posX) {
            setDirection((short) -16, (short) -1);
          }
          // Distance bands, for example at 110: state 6 when cooldown is 0 and the roll is 0, else
          // state 1. At 80, state 2 or 1 by the same test. At 60 or less, state 4 or 5. From 121
          // to 200, state 1. Beyond 200 the walker stays in state 0.
          int distance = Math.abs(arm.posX - posX);
          if (distance >= 100 && distance <= 120) {
            if (cooldown != 0 || GameUtil.randomInRange(0, 1) != 0) {
              setAnimation(1);
            } else {
              setAnimation(6);
            }
          } else if (distance < 100 && distance > 60) {
            if (cooldown != 0 || GameUtil.randomInRange(0, 1) != 0) {
              setAnimation(1);
            } else {
              setAnimation(2);
            }
          } else if (distance <= 60) {
            if (GameUtil.randomInRange(0, 1) == 0) {
              setAnimation(4);
            } else {
              setAnimation(5);
            }
          } else if (distance <= 200) {
            setAnimation(1);
          }
          break;
        }
        case 1: {
          if (arm.posX > posX) {
            setDirection((short) 16, (short) -1);
            moveX += stepSize;
          } else if (arm.posX < posX) {
            setDirection((short) -16, (short) -1);
            moveX -= stepSize;
          }
          setHitBoxOffset(moveX, moveY);
          int distance = Math.abs(arm.posX - posX);
          // While walking, the same bands can switch to 6, 2, 4 or 5; beyond 120 it keeps walking.
          if (distance >= 100 && distance <= 120) {
            if (cooldown == 0 && GameUtil.randomInRange(0, 1) == 0) {
              setAnimation(6);
            }
          } else if (distance < 100 && distance > 60) {
            if (cooldown == 0 && GameUtil.randomInRange(0, 1) == 0) {
              setAnimation(2);
            }
          } else if (distance <= 60) {
            if (GameUtil.randomInRange(0, 1) == 0) {
              setAnimation(4);
            } else {
              setAnimation(5);
            }
          }
          break;
        }
        case 2:
          // moveCount is drawn from randomInRange(8, 10) on entering state 2, and the state ends
          // in state 6 when the count reaches 0.
          if (moveCount > 0) {
            moveCount--;
            if (moveCount == 0) {
              setAnimation(6);
            }
          }
          // State 2 faces the arm but steps stepSize in the opposite direction.
          if (arm.posX < posX) {
            setDirection((short) -16, (short) -1);
            moveX += stepSize;
          } else if (arm.posX > posX) {
            setDirection((short) 16, (short) -1);
            moveX -= stepSize;
          }
          setHitBoxOffset(moveX, moveY);
          break;
      }
    }

    if (arm.invincible) {
    }

    update();
    clampAndMove(camera, moveX, moveY);
  }

  public void clampAndMove(Camera camera, int dx, int dy) {
    setHitBoxOffset(dx, dy);

    move(dx, dy);

    // keep the horizontal position within fixed bounds
    if (posX > 1980) {
      posX = 1980;
    } else if (posX < 1570) {
      posX = 1570;
    }
  }

  /**
   * Re-entering the current state is ignored, so cooldown, moveCount and elapsed are reset
   * only on a real change.
   */
  public void setAnimation(int newState) {
    if (newState == animIndex) {
      return;
    }
    // For example, entering state 6 sets cooldown to 20, and entering state 2 draws moveCount from
    // randomInRange(8, 10).
    if (newState == 6) {
      cooldown = 20;
    } else if (newState == 2) {
      moveCount = GameUtil.randomInRange(8, 10);
    }
    elapsed = 0;
    super.setAnimation(newState);
  }

  /**
   * After the base handler, keyCode decides the state; keyCode 14 also clears vy so takeHit
   * starts counting again.
   */
  public void setState(short signal) {
    super.setState(signal);
    switch (keyCode) {
      case 0:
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
      case 14:
        vy = 0;
        setAnimation(8);
        break;
    }
  }
}
