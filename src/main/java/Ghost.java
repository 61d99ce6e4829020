/**
 * Drives one enemy creature. Each update picks an action from the horizontal distance to the hero,
 * builds a per-tick step for updatePosition, and lets updateState change state when each
 * animation's frames run out. Idle (0) and approach (1) choose among a kind-specific attack (kind
 * 53 shoots two arrows, kind 54 one, kind 55 dashes through states 6, 7 and 8), a timed wait in
 * state 1, or state 4 at close range. Repeated moveTo calls lead into a knock-down sequence
 * through states 9 to 13. The static attacking flag is shared by every Ghost, and the attack
 * choices in update need it clear, so while one ghost attacks the others do not start an attack.
 * setState resets the wander and state timers, so callers set wanderTimer after calling it.
 */
public class Ghost
  extends Creature
{
  /**
   * Ticks left in the state-1 wait; when the count runs out the ghost attacks, and while it is
   * zero state 1 walks toward the hero instead.
   */
  int wanderTimer;
  static boolean attacking;
  /**
   * Set to 40 when an attack state starts and lowered by one on each update that is not ready; new
   * attacks need it at 0, and the dash in state 7 ends when it reaches 20.
   */
  int cooldown;
  /**
   * While true, update only advances the animation, with no AI or movement.
   */
  boolean ready;
  public int counter;
  
  public Ghost(Stage stage, int x, int y, int width, int height, int hotX, int hotY, int[] gliph, int[][] frames)
  {
    super(stage, x, y, width, height, hotX, hotY, gliph, frames, (short)0);
    initBox();
    ready = true;
  }
  
  public void updateState()
  {
    advanceFrame();
    switch (animId)
    {
    // Animation 37 pins the frame to 1, holding a single pose whatever the state.
    case 37: 
      frameIndex = 1;
      if (frameIndex >= stateFrames[state].length) {
        frameIndex = 0;
      }
      break;
    default: 
      switch (state)
      {
      // Attack chains: state 6 leads into the dash state 7, states 3 and 5 return to idle, and
      // state 8 returns to idle while releasing the shared attacking flag.
      case 6: 
        if (frameIndex >= stateFrames[state].length) {
          setState(7);
        }
        break;
      case 3: 
      case 5: 
        if (frameIndex >= stateFrames[state].length) {
          setState(0);
        }
        break;
      case 8: 
        if (frameIndex >= stateFrames[state].length)
        {
          setState(0);
          attacking = false;
        }
        break;
      // State 13 loops its animation and counts stateTimer up to a cap of 20.
      case 13: 
        if (frameIndex >= stateFrames[state].length) {
          frameIndex = 0;
        }
        stateTimer += 1;
        if (stateTimer > 20) {
          stateTimer = 20;
        }
        break;
      // Knock-down sequence: 9, then 10, then 11, after which a dead ghost settles in 13 and
      // releases attacking, and a live one goes to 12, where update decides when it gets up.
      case 9: 
        if (frameIndex >= stateFrames[state].length) {
          setState(10);
        }
        break;
      case 12: 
        if (frameIndex >= stateFrames[state].length) {}
        break;
      case 10: 
        if (frameIndex >= stateFrames[state].length) {
          setState(11);
        }
        break;
      case 11: 
        if (frameIndex >= stateFrames[state].length) {
          if (isDead())
          {
            setState(13);
            attacking = false;
          }
          else
          {
            setState(12);
          }
        }
        break;
      case 2: 
        if (frameIndex >= stateFrames[state].length) {
          setState(0);
        }
        break;
      // After the close-range state 4 finishes, the ghost backs off in state 1 with a wait from
      // Util.random(8, 12).
      case 4: 
        if (frameIndex >= stateFrames[state].length)
        {
          setState(1);
          wanderTimer = Util.random(8, 12);
        }
        break;
      }
      // Wraps the frame for looping states and for states that did not change above.
      if (frameIndex >= stateFrames[state].length) {
        frameIndex = 0;
      }
      break;
    }
  }
  
  public int[] moveTo(int x, int y, int stepSize)
  {
    // A call made during an attack state gives up the shared attacking flag.
    if ((state == 3) || (state == 5) || (state == 6) || (state == 7) || (state == 8)) {
      attacking = false;
    }
    // Each call resets idleCount, so moveCount only resets in update after more than 50 updates
    // without a call.
    idleCount = 0;
    if (animId == 37)
    {
      setState(2);
    }
    else
    {
      moveCount += 1;
      // The first five calls in that window put the ghost in state 2; the sixth goes through
      // onAnimEnd(11), which zeroes moveCount and starts the knock-down state 9, and the ghost
      // turns to face x.
      if (moveCount < 6)
      {
        setState(2);
      }
      else
      {
        onAnimEnd((short)11);
        if (x > posX) {
          setDirection((short)16, (short)-1);
        } else if (x < posX) {
          setDirection((short)-16, (short)-1);
        }
      }
    }
    // The inherited move runs after the state change; a ghost that is dead afterwards is also sent
    // into the knock-down sequence.
    int[] orig = super.moveTo(x, y, stepSize);
    if (isDead()) {
      onAnimEnd((short)11);
    }
    return orig;
  }
  
  public boolean isBusy()
  {
    // Busy covers the knock-down states 9 to 13 and any dead ghost.
    switch (state)
    {
    case 13: 
    case 11: 
    case 12: 
    case 9: 
    case 10: 
      return true;
    }
    if (isDead()) {
      return true;
    }
    return false;
  }
  
  public boolean canMove()
  {
    switch (state)
    {
    case 13: 
    case 11: 
      return false;
    }
    return true;
  }
  
  public void update(ArmHero target, Layout layout)
  {
    if (ready)
    {
      updateState();
    }
    else
    {
      int dx = 0;
      int dy = 0;
      // The previous position is saved before any movement this tick.
      lastPosX = posX;
      lastPosY = posY;
      if (cooldown > 0) {
        cooldown -= 1;
      }
      if (moveCount > 0)
      {
        idleCount += 1;
        if (idleCount > 50)
        {
          idleCount = 0;
          moveCount = 0;
        }
      }
      boolean updatePositionFlag = true;
      
      // stepSize starts at the ghost's speed and each state adds to or subtracts from it; the
      // final value is the x offset handed to updatePosition.
      int stepSize = getSpeed();
      // Some animations override the state logic: 35 waits out waitTimer and then returns to idle
      // through onAnimEnd(0), 37 creeps one pixel every 10 ticks while the hero keeps moving and
      // triggers the knock-down once the hero stops, and 38 only suppresses movement.
      switch (animId)
      {
      case 35: 
        waitTimer -= 1;
        if (waitTimer <= 0) {
          onAnimEnd((short)0);
        }
        updatePositionFlag = false;
        break;
      case 37: 
        if (target.moving) {
          stateTimer += 1;
          if (stateTimer >= 10)
          {
            stateTimer = 0;
            if (direction == -16) {
              moveTo(posX - 1, target.targetY, -1);
            } else if (direction == 16) {
              moveTo(posX + 1, target.targetY, -1);
            }
          }
        }
        else
        {
          onAnimEnd((short)11);
        }
        break;
      case 38: 
        updatePositionFlag = false;
      }
      if (updatePositionFlag)
      {
        int disX;
        switch (state)
        {
        // Idle: face the hero and choose by distance. A distance of 100 to 120 may start the
        // kind's attack, 81 to 99 may start a timed wait, 80 or less enters state 4, and 121 to
        // 179 enters state 1 with a zero wander timer, which means an approach. At 180 or more the
        // ghost stays idle; for example, a distance of 150 starts an approach.
        case 0: 
          if (target.posX > posX) {
            setDirection((short)16, (short)-1);
          } else if (target.posX < posX) {
            setDirection((short)-16, (short)-1);
          }
          disX = Math.abs(target.posX - posX);
          if ((disX >= 100) && (disX <= 120))
          {
            if ((cooldown == 0) && (!attacking) && (Util.random(0, 1) == 0))
            {
              if (kind == 53) {
                setState(3);
              } else if (kind == 54) {
                setState(5);
              } else if (kind == 55) {
                setState(6);
              }
            }
          }
          else if ((disX < 100) && (disX > 80))
          {
            if ((cooldown == 0) && (!attacking) && (Util.random(0, 1) == 0))
            {
              setState(1);
              wanderTimer = Util.random(8, 12);
            }
          }
          else if (disX <= 80)
          {
            setState(4);
          }
          else if (disX < 180)
          {
            setState(1);
          }
          break;
        case 1: 
          if (wanderTimer > 0)
          {
            wanderTimer -= 1;
            // If the wait ends while any ghost holds attacking, nothing starts, and the next tick
            // takes the approach branch because wanderTimer is now zero.
            if ((wanderTimer == 0) && (!attacking))
            {
              if (kind == 53) {
                setState(3);
              } else if (kind == 54) {
                setState(5);
              } else if (kind == 55) {
                setState(6);
              }
              if (target.posX > posX) {
                setDirection((short)16, (short)-1);
              } else {
                setDirection((short)-16, (short)-1);
              }
            }
            else if (target.posX < posX)
            {
              // back away from the target while waiting
              setDirection((short)16, (short)-1);
              stepSize += speed;
            }
            else
            {
              setDirection((short)-16, (short)-1);
              stepSize -= speed;
            }
          }
          else
          {
            // Approach: step toward the hero, then re-test the same distance bands as idle,
            // dropping back to idle once the hero is 200 or more away.
            if (target.posX > posX)
            {
              setDirection((short)16, (short)-1);
              stepSize += speed;
            }
            else if (target.posX < posX)
            {
              setDirection((short)-16, (short)-1);
              stepSize -= speed;
            }
            moveBy(stepSize, dy);
            disX = Math.abs(target.posX - posX);
            if ((disX >= 100) && (disX <= 120))
            {
              if ((cooldown == 0) && (!attacking) && (Util.random(0, 1) == 0))
              {
                if (kind == 53) {
                  setState(3);
                } else if (kind == 54) {
                  setState(5);
                } else if (kind == 55) {
                  setState(6);
                }
              }
            }
            else if ((disX < 100) && (disX > 80))
            {
              if ((cooldown == 0) && (!attacking) && (Util.random(0, 1) == 0))
              {
                setState(1);
                wanderTimer = Util.random(8, 12);
              }
            }
            else if (disX <= 80)
            {
              setState(4);
            }
            else if (disX >= 200) {
              setState(0);
            }
          }
          break;
        case 2: 
          // State 2 slides the ghost 2 pixels per tick opposite to its facing, unless it is dead
          // or in animation 37.
          if ((!isDead()) && (animId != 37))
          {
            if (direction == -16) {
              stepSize += 2;
            } else if (direction == 16) {
              stepSize -= 2;
            }
          }
          break;
        case 3: 
          // Shooting attack: arrows from resource 214 spawn 16 pixels ahead on frames 3 and 17,
          // the first raised 10 pixels, and are added to GameCanvas.hazards.
          if ((frameIndex == 3) || (frameIndex == 17))
          {
            int[] orig = null;
            int id = 214;
            int shotY = 0;
            if (frameIndex == 3) {
              shotY = 10;
            } else if (frameIndex == 17) {
              shotY = 0;
            }
            if (direction == -16) {
              orig = new int[] { id, posX - 16, posY - shotY, 0, 0, 1, 2 };
            } else if (direction == 16) {
              orig = new int[] { id, posX + 16, posY - shotY, 0, 0, 1, 2 };
            }
            Mover m = new Arrow(Resources.load(id), orig);
            m.setDirection(direction, (short)-1);
            GameCanvas.hazards.addElement(m);
          }
          break;
        case 4: 
          // Frames 7 through 13 switch to the second frame set and set firing.
          if ((frameIndex >= 7) && (frameIndex < 14))
          {
            initFrames(frameSets[1]);
            firing = true;
          }
          break;
        case 5: 
          // A single shot on frame 6 at body height, added to GameCanvas.ringItems instead of
          // hazards.
          if (frameIndex == 6)
          {
            int[] orig = null;
            int id = 214;
            if (direction == -16) {
              orig = new int[] { id, posX - 16, posY, 0, 0, 1, 0 };
            } else if (direction == 16) {
              orig = new int[] { id, posX + 16, posY, 0, 0, 1, 0 };
            }
            Mover m = new Arrow(Resources.load(id), orig);
            m.setDirection(direction, (short)-1);
            GameCanvas.ringItems.addElement(m);
          }
          break;
        case 7: 
          // Dash: the ghost charges 25 pixels per tick in its facing direction using frameSets[0]
          // until cooldown has fallen from 40 to 20, then enters state 8 with a 14-pixel recoil.
          if (cooldown == 20)
          {
            setState(8);
            if (direction == 16) {
              stepSize -= 14;
            } else if (direction == -16) {
              stepSize += 14;
            }
          }
          else
          {
            firing = true;
            initFrames(frameSets[0]);
            if (direction == 16) {
              stepSize += 25;
            } else if (direction == -16) {
              stepSize -= 25;
            }
            moveBy(stepSize, dy);
          }
          break;
        case 8: 
          // The recoil continues for the first two frames of state 8.
          if (frameIndex < 2)
          {
            if (direction == 16) {
              stepSize -= 14;
            } else if (direction == -16) {
              stepSize += 14;
            }
            moveBy(stepSize, dy);
          }
          break;
        case 9: 
        case 10: 
          // Knock-down states 9 and 10 push the ghost 7 pixels per tick against its facing.
          if (direction == -16) {
            stepSize += 7;
          } else if (direction == 16) {
            stepSize -= 7;
          }
          break;
        case 12: 
          // At the last frame of state 12 a live ghost gets up: within 60 pixels of the hero it
          // goes into a timed wait, otherwise it goes idle.
          if ((frameIndex >= stateFrames[state].length - 1) && 
            (!isDead()))
          {
            if (Math.abs(target.posX - posX) < 60)
            {
              setState(1);
              wanderTimer = Util.random(8, 12);
            }
            else
            {
              setState(0);
            }
          }
          break;
        }
      }
      // Animation and state transitions advance before the accumulated step is applied.
      updateState();
      updatePosition(layout, stepSize, dy);
    }
  }
  
  public void updatePosition(Layout layout, int offsetX, int offsetY)
  {
    moveBy(offsetX, offsetY);
    moveAlong(offsetX, offsetY);
    // Keeps the ghost within x 1210 to 1655 after movement.
    if (posX > 1655) {
      posX = 1655;
    } else if (posX < 1210) {
      posX = 1210;
    }
  }
  
  public void setState(int state)
  {
    // Setting the current state again is ignored, so repeated calls do not reset the timers or the
    // cooldown.
    if (state == this.state) {
      return;
    }
    if (this.state == 37) {
      attacking = false;
    }
    // Starting any attack sets a 40-tick cooldown and claims the shared attacking flag.
    if ((state == 3) || (state == 5) || (state == 6))
    {
      cooldown = 40;
      attacking = true;
    }
    // Clearing wanderTimer here means a caller that wants a timed wait must set it after this
    // call.
    stateTimer = 0;
    wanderTimer = 0;
    super.setState(state);
  }
  
  public void onAnimEnd(short anim)
  {
    super.onAnimEnd(anim);
    // Dispatches on animId as the superclass call leaves it.
    switch (animId)
    {
    case 38: 
      if ((state == 3) || (state == 5) || (state == 6) || (state == 7) || (state == 8)) {
        attacking = false;
      }
      setState(2);
      break;
    case 37: 
      setRange(0, 22);
      setState(2);
      if ((state == 3) || (state == 5) || (state == 6) || (state == 7) || (state == 8)) {
        attacking = false;
      }
      break;
    case 35: 
      setState(0);
      if ((state == 3) || (state == 5) || (state == 6) || (state == 7) || (state == 8)) {
        attacking = false;
      }
      break;
    // Animation 11 is the knock-down trigger used by moveTo and update: it clears the move count
    // and starts state 9.
    case 11: 
      moveCount = 0;
      setState(9);
      break;
    case 0: 
      setState(0);
    }
  }
}
