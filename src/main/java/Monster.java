/**
 * Runs a melee enemy's AI against the ninja: updateAi picks moves from distance, range and
 * platform, update chains animations as they end, and startAction and setState handle hits and
 * knockdown. Multi-step moves are rows of moveSequences, played by startSequence and
 * advanceSequence through sequenceId and sequenceStep. Outside game state 5 each AI tick resets
 * the target, acts on animIndex, then, except in animation 2, calls update and applyMove to commit
 * the step. findPlatform and isOutsideRange keep positions within the horizontal span held in
 * bounds.
 */
public class Monster extends Enemy {
   public final byte idleState = 0;
   public final byte chaseState = 1;
   public final byte attackState = 2;
   public boolean restart;
   /**
    * Ticks spent in loop animation 14; a nonzero value sends a finished animation 2 or 3 into 14
    * instead of idle.
    */
   public short idleTicks;
   /**
    * Dodges counted while the ninja's bounds differ from this one's; the fifth starts sequence 4.
    */
   private short retreatCount;
   /**
    * Indices into SceneLayers.colSpans, tried in this order by findPlatform.
    */
   public short[] attackStates = new short[]{1, 3, 4};
   private final byte walkState = 0;
   private final byte hitState = 1;
   private final byte deadState = 2;
   private final byte fleeState = 3;
   private final byte stunState = 4;
   // Action ids played one after another by startSequence
   public static short[][] moveSequences = new short[][]{
       {13, 4, 5, 2, 0, 1, 0, 1},
       {4, 5, 0, 0},
       {4, 5, 0, 0},
       {1, 12},
       {4, 5, 0, 0}
   };
   /**
    * Row of moveSequences in progress, -1 when none; sequenceStep is the index of the next entry
    * to play.
    */
   public short sequenceId = -1;
   public short sequenceStep;
   public int frameCounter2;
   /**
    * Ticks before an in-range monster starts sequence 0 from idle; it counts down only while the
    * ninja is in range.
    */
   private short nextTurnTimer;

   public Monster(GameContext game, int x, int y, int w, int h, int icon,
           int id, int[] bounds, int[][] zones) {
      super(game, x, y, w, h, icon, id, bounds, zones, (short) 0);
      this.randomizeTimer();
      this.getBodyBox();
   }

   public void randomizeTimer() {
      this.nextTurnTimer = (short) GameUtils.randomRange(450, 500);
   }

   /**
    * Plays the first entry at once; each start of row 0 here also rerolls the turn timer, so the
    * attack run is followed by a fresh 450 to 500 tick wait.
    */
   public void startSequence(int index) {
      if (index == 0) {
         this.randomizeTimer();
      }

      this.sequenceId = (short) index;
      this.sequenceStep = 0;
      this.advanceSequence();
   }

   /**
    * After the last entry plays the sequence is cleared, so later checks see -1; e.g. for row 3
    * {1, 12} the start plays 1, the next call plays 12 and ends it. Without a sequence it does
    * nothing.
    */
   private void advanceSequence() {
      if (this.sequenceId >= 0) {
         this.setAction(moveSequences[this.sequenceId][this.sequenceStep]);
         this.sequenceStep++;
         if (this.sequenceStep >= moveSequences[this.sequenceId].length) {
            this.sequenceId = -1;
            this.sequenceStep = 0;
         }
      }
   }

   /**
    * True when a body centred at x would cross either end; bounds [0, 200] with halfWidth 10 give
    * true for x 195 or 5.
    */
   public boolean isOutsideRange(int x, int[] bounds) {
      return x > bounds[1] - this.halfWidth || x < bounds[0] + this.halfWidth;
   }

   /**
    * Advances the frame and, when an animation has run past its last frame, picks what follows: 2
    * and 3 go to idle or to 14 when idleTicks is nonzero, 5 to idle, 6 to 7, and 8 to 10 if dead,
    * else 9.
    */
   @Override
   public void update() {
      this.advance();
      switch (this.animIndex) {
         case 2:
         case 3:
            if (this.frameTick >= this.animFrames[this.animIndex].length) {
               if (this.idleTicks > 0) {
                  this.setAction(14);
               } else {
                  this.setAction(0);
               }
            }
            break;
         case 5:
            if (this.frameTick >= this.animFrames[this.animIndex].length) {
               this.setAction(0);
            }
            break;
         case 6:
            if (this.frameTick >= this.animFrames[this.animIndex].length) {
               this.setAction(7);
            }
            break;
         case 8:
            if (this.frameTick >= this.animFrames[this.animIndex].length) {
               if (this.isDead()) {
                  this.setAction(10);
               } else {
                  this.setAction(9);
               }
            }
            break;
         case 9:
            // Recovery ends in idle when randomRange(0, 10) is below 3, otherwise straight in
            // attack row 0.
            if (this.frameTick >= this.animFrames[this.animIndex].length) {
               if (GameUtils.randomRange(0, 10) < 3) {
                  this.setAction(0);
               } else {
                  this.startSequence(0);
               }
            }
            break;
         case 14:
            // The loop replays until idleTicks reaches 150, and the return to idle waits for the
            // end of the current pass.
            boolean isEnd = false;
            this.idleTicks++;
            if (this.idleTicks >= 150) {
               isEnd = true;
            }

            if (this.frameTick >= this.animFrames[this.animIndex].length) {
               this.frameTick = 0;
               if (isEnd) {
                  this.idleTicks = 0;
                  this.setAction(0);
               }
            }
      }

      // Whatever is still past its end restarts at frame 0, so animations without a follow-on
      // loop.
      if (this.frameTick >= this.animFrames[this.animIndex].length) {
         this.frameTick = 0;
      }
   }

   /**
    * Each of the first five hits counted in zoneId staggers with action 3; the sixth knocks down
    * through state 10, facing the x given as xv, e.g. zoneId 5 becomes 6. Any sequence is dropped
    * before the parent handles the hit, and a death from it also knocks down.
    */
   @Override
   public int[] startAction(int xv, int yv, int yPenetration) {
      this.delay = 0;
      if (++this.zoneId < 6) {
         this.setAction(3);
      } else {
         this.setState((short) 10);
         if (xv > this.posX) {
            this.setOffset((short) 16, (short) -1);
         } else if (xv < this.posX) {
            this.setOffset((short) -16, (short) -1);
         }
      }

      this.sequenceId = -1;
      this.sequenceStep = 0;
      int[] i = super.startAction(xv, yv, yPenetration);
      if (this.isDead()) {
         this.setState((short) 10);
      }

      return i;
   }

   /**
    * True in animations 4 to 8 and 13, or once dead.
    */
   @Override
   public boolean act() {
      switch (this.animIndex) {
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 13:
            return true;
         default:
            if (this.isDead()) {
               return true;
            } else {
               return false;
            }
      }
   }

   /**
    * Animations 4, 5 and 8 are not solid; all others are.
    */
   @Override
   public boolean isSolid() {
      switch (this.animIndex) {
         case 4:
         case 5:
         case 8:
            return false;
         default:
            return true;
      }
   }

   /**
    * In game state 5 only the animation plays; no decision or movement is made.
    */
   public void updateAi(ArmCharacter ninja, LevelView level) {
      if (Game.state == 5) {
         this.update();
      } else {
         int yv = 0;
         this.targetX = this.posX;
         this.targetY = this.posY;
         if (this.isInRange(ninja.posX, ninja.posY)) {
            // Held at -1 once spent, so it stops running further down.
            this.nextTurnTimer--;
            if (this.nextTurnTimer < 0) {
               this.nextTurnTimer = -1;
            }

            this.inRange = true;
         }

         // The hit count clears after more than 50 ticks without a hit, as each hit resets delay
         // to 0.
         if (this.zoneId > 0) {
            this.delay++;
            if (this.delay > 50) {
               this.delay = 0;
               this.zoneId = 0;
            }
         }

         boolean val = true;
         int xv = this.getMoveStep();
         int[] xyv;
         // States 35 and 38 suspend decisions; 35 counts its cooldown down, then returns to state
         // 0.
         switch (this.action) {
            case 35:
               this.cooldown--;
               if (this.cooldown <= 0) {
                  this.setState((short) 0);
               }

               val = false;
               break;
            case 38:
               val = false;
         }

         if (val) {
            switch (this.animIndex) {
               case 0:
                  // Sequence 0 checkpoints: step 5 is the idle at index 4 and step 7 the idle at
                  // index 6, each waiting until frame 2.
                  if (this.sequenceId == 0) {
                     if (this.sequenceStep == 5) {
                        if (this.frameTick >= 2) {
                           // kind, raised when animation 2 ends with pending clear, decides: 1
                           // restarts the row from its first entry, 2 or more drops it and resets
                           // kind, otherwise the attack is tried.
                           if (this.kind > 0) {
                              if (this.kind < 2) {
                                 this.sequenceStep = 0;
                                 this.advanceSequence();
                              } else {
                                 this.kind = 0;
                                 this.sequenceId = -1;
                                 this.sequenceStep = 0;
                              }
                           } else {
                              // The attack entry plays only if attackBox, after the switch to
                              // actionIds[1], meets the ninja's hit box; otherwise the sequence
                              // ends here.
                              this.setAction(this.actionIds[1]);
                              if (GameUtils.rectsIntersect(this.attackBox, ninja.getHitBox())) {
                                 this.advanceSequence();
                              } else {
                                 this.sequenceId = -1;
                                 this.sequenceStep = 0;
                              }
                           }
                        }
                     } else if (this.sequenceStep == 7 && this.frameTick >= 2) {
                        this.setAction(this.actionIds[1]);
                        if (GameUtils.rectsIntersect(this.attackBox, ninja.getHitBox())) {
                           this.advanceSequence();
                        } else {
                           this.sequenceId = -1;
                           this.sequenceStep = 0;
                        }
                     }
                  } else if (this.sequenceId == 1 || this.sequenceId == 2) {
                     // In rows 1 and 2 the idle at index 2 holds until frame 3; advancing then
                     // plays the last idle and ends the row, followed by attack action 1 when the
                     // ninja can move and is within attackBox.
                     if (this.frameTick > 2) {
                        this.setAction(this.actionIds[1]);
                        if (ninja.canMove() && GameUtils.rectsIntersect(this.attackBox, ninja.getHitBox())) {
                           this.advanceSequence();
                           this.setAction(1);
                        } else {
                           this.advanceSequence();
                        }
                     }
                  } else if (this.inRange) {
                     // A spent timer starts attack row 0; otherwise the monster faces the ninja
                     // and chooses by horizontal distance.
                     if (this.nextTurnTimer < 0) {
                        this.startSequence(0);
                     } else {
                        if (ninja.posX > this.posX) {
                           this.setOffset((short) 16, (short) -1);
                        } else if (ninja.posX < this.posX) {
                           this.setOffset((short) -16, (short) -1);
                        }

                        int distance = Math.abs(ninja.posX - this.posX);
                        boolean check = false;
                        // check holds when the ninja is off to either side with its posX past its
                        // startX.
                        if (ninja.posX < this.posX) {
                           if (ninja.startX < ninja.posX) {
                              check = true;
                           }
                        } else if (ninja.posX > this.posX && ninja.startX < ninja.posX) {
                           check = true;
                        }

                        // Distance bands: under 75 starts sequence 2, which steps 40 to 50 px
                        // away; 75 to 79 backs off with 12; 80 to 90 holds; 91 to 119 walks in
                        // with 11; 120 or more starts sequence 1. E.g. distance 100 picks 11.
                        if (distance < 75) {
                           this.waitCounter = 0;
                           this.startSequence(2);
                        } else if (distance < 80) {
                           this.waitCounter = 0;
                           this.setAction(12);
                        } else if (distance >= 80 && distance <= 90) {
                           // After more than 10 held ticks, or once check holds, the monster
                           // moves; ninja.bounds and bounds are compared as array references.
                           boolean dodge = ++this.waitCounter > 10 || check;
                           if (dodge) {
                              this.waitCounter = 0;
                              if (ninja.bounds != this.bounds) {
                                 this.retreatCount++;
                                 if (this.retreatCount > 4) {
                                    this.retreatCount = 0;
                                    this.startSequence(4);
                                 }
                              } else if (GameUtils.randomRange(0, 10) < 5) {
                                 this.setAction(11);
                              } else {
                                 this.setAction(12);
                              }
                           }
                        } else if (distance < 120) {
                           this.waitCounter = 0;
                           this.setAction(11);
                        } else if (distance >= 120) {
                           this.waitCounter = 0;
                           this.startSequence(1);
                        }
                     }
                  }
                  break;
               // Frames 1 and 2 play actionIds entries and set flipped unless pending; the last
               // frame clears pending and continues rows 0 and 3, otherwise returns to idle.
               case 1:
                  if (this.frameTick == 1) {
                     if (!this.pending) {
                        this.setAction(this.actionIds[0]);
                        this.flipped = true;
                     }
                  } else if (this.frameTick == 2) {
                     if (!this.pending) {
                        this.setAction(this.actionIds[1]);
                        this.flipped = true;
                     }
                  } else if (this.frameTick >= this.animFrames[this.animIndex].length - 1) {
                     this.pending = false;
                     if (this.sequenceId == 0) {
                        this.advanceSequence();
                     } else if (this.sequenceId == 3) {
                        this.advanceSequence();
                     } else {
                        this.setAction(0);
                     }
                  }
                  break;
               // This branch steps the frame and moves the body itself, then returns, skipping
               // update and applyMove for this tick.
               case 2:
                  this.advance();
                  if (xv != 0) {
                     this.setTargetOffset(xv, yv);
                     // A ground box trims the step so the leading edge stops at it: right edge at
                     // xyv[0] going right, left edge at xyv[0] + xyv[2] going left. E.g. targetX
                     // 100, halfWidth 10 and xyv[0] 105 cut a rightward xv by 5.
                     xyv = this.getGroundBounds(level, xv, yv);
                     if (xyv != null) {
                        if (xv > 0) {
                           xv += xyv[0] - (this.targetX + this.halfWidth);
                        } else if (xv < 0) {
                           xv += xyv[0] + xyv[2] - (this.targetX - this.halfWidth);
                        }
                     }
                  }

                  this.moveBy(xv, yv);
                  if (this.frameTick >= 2 && this.frameTick <= 4) {
                     if (!this.pending) {
                        this.setAction(this.actionIds[2]);
                        this.flipped = true;
                     }
                  } else if (this.frameTick >= this.animFrames[this.animIndex].length - 1) {
                     // kind counts passes that end with pending clear and is reset by one that
                     // ends with it set.
                     if (this.sequenceId == 0) {
                        if (!this.pending) {
                           this.kind++;
                        } else {
                           this.kind = 0;
                        }

                        this.advanceSequence();
                     } else {
                        this.setAction(0);
                     }

                     this.pending = false;
                  }

                  return;
               case 3:
               case 9:
               default:
                  break;
               case 4:
                  if (this.frameTick >= this.animFrames[this.animIndex].length - 1) {
                     if (this.sequenceId == 0) {
                        // Row 0 lands gap px beside the ninja on the monster's side, or on the far
                        // side if that spot leaves the ninja's bounds. E.g. ninja 200 with
                        // halfWidth 10, monster 300 with halfWidth 12: xv = 210 - 288 + 25 = -53,
                        // left edge at 235.
                        int gap = 25;
                        if (this.posX > ninja.posX) {
                           xv = ninja.posX + ninja.halfWidth - (this.posX - this.halfWidth) + gap;
                           this.setTargetOffset(xv, yv);
                           val = this.isOutsideRange(this.targetX, ninja.bounds);
                           if (val) {
                              xv = ninja.posX - ninja.halfWidth - (this.posX + this.halfWidth) - gap;
                              this.setTargetOffset(xv, yv);
                              this.findPlatform(level);
                              yv = this.bounds[2] - this.posY;
                           } else {
                              this.bounds = ninja.bounds;
                              yv = ninja.bounds[2] - this.posY;
                           }
                        } else if (this.posX < ninja.posX) {
                           xv = ninja.posX - ninja.halfWidth - (this.posX + this.halfWidth) - gap;
                           this.setTargetOffset(xv, yv);
                           val = this.isOutsideRange(this.targetX, ninja.bounds);
                           if (val) {
                              xv = ninja.posX + ninja.halfWidth - (this.posX - this.halfWidth) + gap;
                              this.bounds = ninja.bounds;
                              this.setTargetOffset(xv, ninja.bounds[2] - this.posY);
                              this.findPlatform(level);
                              yv = this.bounds[2] - this.posY;
                           } else {
                              this.bounds = ninja.bounds;
                              yv = ninja.bounds[2] - this.posY;
                           }
                        }

                        this.advanceSequence();
                     } else if (this.sequenceId == 1) {
                        // Row 1 closes to a random 80 to 90 px, the holding band of the idle
                        // logic; e.g. distance 200 gives a shift of 110 to 120.
                        int distance = Math.abs(ninja.posX - this.posX);
                        int shift = GameUtils.randomRange(distance - 90, distance - 80);
                        if (this.posX > ninja.posX) {
                           xv = -shift;
                        } else if (this.posX < ninja.posX) {
                           xv = shift;
                        }

                        int[] boundsCopy = this.bounds;
                        this.setTargetOffset(xv, yv);
                        this.findPlatform(level);
                        yv = this.bounds[2] - this.posY;
                        // Hitting an end of an unchanged span sets the monster 85 to distance - 95
                        // px beside the ninja, left of it for the left end and right of it for the
                        // right end; on a new span it stops at that end.
                        int wallProbe = this.getBoundsHitLeft();
                        if (wallProbe != -1) {
                           if (wallProbe == this.bounds[0]) {
                              if (boundsCopy == this.bounds) {
                                 int offset = GameUtils.randomRange(85, distance - 95);
                                 xv = ninja.posX - ninja.halfWidth - (this.posX + this.halfWidth + offset);
                                 this.bounds = ninja.bounds;
                                 yv = this.bounds[2] - this.posY;
                              } else {
                                 xv = this.bounds[0] - (this.posX - this.halfWidth);
                                 this.bounds = ninja.bounds;
                                 yv = this.bounds[2] - this.posY;
                              }
                           } else if (wallProbe == this.bounds[1]) {
                              if (boundsCopy == this.bounds) {
                                 int offset = GameUtils.randomRange(85, distance - 95);
                                 xv = ninja.posX + ninja.halfWidth - (this.posX - this.halfWidth - offset);
                                 this.bounds = ninja.bounds;
                                 yv = this.bounds[2] - this.posY;
                              } else {
                                 xv = this.bounds[1] - (this.posX + this.halfWidth);
                                 this.bounds = ninja.bounds;
                                 yv = this.bounds[2] - this.posY;
                              }
                           }
                        }

                        this.advanceSequence();
                     } else if (this.sequenceId == 2) {
                        // Row 2 backs 40 to 50 px away; against an end of an unchanged span it
                        // switches to actionIds[1] and moves to attackBox width minus 10 from the
                        // ninja's posX, otherwise it stops at the end.
                        int shift = GameUtils.randomRange(40, 50);
                        if (this.posX > ninja.posX) {
                           xv = shift;
                        } else if (this.posX < ninja.posX) {
                           xv = -shift;
                        }

                        this.setTargetOffset(xv, yv);
                        int[] boundsCopy = this.bounds;
                        this.findPlatform(level);
                        yv += this.bounds[2] - this.posY;
                        int wallProbe = this.getBoundsHitLeft();
                        if (wallProbe != -1) {
                           if (wallProbe == this.bounds[0]) {
                              if (boundsCopy == this.bounds) {
                                 this.setAction(this.actionIds[1]);
                                 xv = ninja.posX - this.posX
                                    + (Math.abs(this.attackBox[2] - this.attackBox[0]) - 10);
                              } else {
                                 xv = this.bounds[0] - (this.posX - this.halfWidth);
                              }
                           } else if (wallProbe == this.bounds[1]) {
                              if (boundsCopy == this.bounds) {
                                 this.setAction(this.actionIds[1]);
                                 xv = ninja.posX - this.posX - (Math.abs(this.attackBox[2] - this.attackBox[0]) - 10);
                              } else {
                                 xv = this.bounds[1] - (this.posX + this.halfWidth);
                              }
                           }
                        }

                        this.advanceSequence();
                     } else if (this.sequenceId == 4 || this.sequenceId == 1) {
                        // Row 4 crosses 80 to 90 px past the ninja's far edge, or stays on its own
                        // side if that spot leaves the ninja's bounds, turning toward the ninja
                        // and taking its span.
                        int shift = GameUtils.randomRange(80, 90);
                        if (this.posX > ninja.posX) {
                           xv = ninja.posX - ninja.halfWidth - (this.posX + this.halfWidth + shift);
                           this.setTargetOffset(xv, yv);
                           val = this.isOutsideRange(this.targetX, ninja.bounds);
                           if (val) {
                              xv = ninja.posX + ninja.halfWidth - (this.posX - this.halfWidth - shift);
                              this.setOffset((short) -16, (short) -1);
                              this.bounds = ninja.bounds;
                              yv = ninja.bounds[2] - this.posY;
                           } else {
                              this.setOffset((short) 16, (short) -1);
                              this.bounds = ninja.bounds;
                              yv = ninja.bounds[2] - this.posY;
                           }
                        } else if (this.posX < ninja.posX) {
                           xv = ninja.posX + ninja.halfWidth - (this.posX - this.halfWidth - shift);
                           this.setTargetOffset(xv, yv);
                           val = this.isOutsideRange(this.targetX, ninja.bounds);
                           if (val) {
                              xv = ninja.posX - ninja.halfWidth - (this.posX + this.halfWidth + shift);
                              this.setOffset((short) 16, (short) -1);
                              this.bounds = ninja.bounds;
                              yv = ninja.bounds[2] - this.posY;
                           } else {
                              this.setOffset((short) -16, (short) -1);
                              this.bounds = ninja.bounds;
                              yv = ninja.bounds[2] - this.posY;
                           }
                        }

                        this.advanceSequence();
                     }
                  }
                  break;
               // At its end animation 5 turns toward the ninja and continues rows 0, 1, 2 and 4.
               case 5:
                  if (this.frameTick >= this.animFrames[this.animIndex].length - 1) {
                     if (this.posX > ninja.posX) {
                        this.setOffset((short) -16, (short) -1);
                     } else if (this.posX < ninja.posX) {
                        this.setOffset((short) 16, (short) -1);
                     }

                     if (this.sequenceId == 0) {
                        this.advanceSequence();
                     } else if (this.sequenceId == 1) {
                        this.advanceSequence();
                     } else if (this.sequenceId == 2) {
                        this.advanceSequence();
                     } else if (this.sequenceId == 4) {
                        this.advanceSequence();
                     }
                  }
                  break;
               // Knockback: 7 px per tick away from the facing, and yv grows by 12 per tick
               // through animTime, e.g. 0, 12, 24 from animTime 0; animation 7 carries on until
               // applyMove sees the landing.
               case 6:
                  if (this.offsetX == -16) {
                     xv += 7;
                  } else if (this.offsetX == 16) {
                     xv -= 7;
                  }

                  yv += this.animTime;
                  this.animTime += 12;
                  break;
               case 7:
                  if (this.offsetX == -16) {
                     xv += 7;
                  } else if (this.offsetX == 16) {
                     xv -= 7;
                  }

                  yv += this.animTime;
                  this.animTime += 12;
                  break;
               // After more than 20 ticks the dead monster is deactivated and flagged for removal.
               case 10:
                  this.waitCounter++;
                  if (this.waitCounter > 20) {
                     this.waitCounter = 0;
                     this.active = false;
                     this.remove = true;
                  }
                  break;
               // Walks in by speed; a step past its span starts sequence 1 instead. In reach of a
               // ninja that can move it starts row 3, attack then back off, and randomRange(0,
               // 100) below 2 starts row 0.
               case 11:
                  if (ninja.posX > this.posX) {
                     this.setOffset((short) 16, (short) -1);
                     xv += this.speed;
                  } else if (ninja.posX < this.posX) {
                     this.setOffset((short) -16, (short) -1);
                     xv -= this.speed;
                  }

                  this.setTargetOffset(xv, yv);
                  val = this.isOutsideRange(this.targetX, this.bounds);
                  if (val) {
                     xv = 0;
                     this.startSequence(1);
                  } else {
                     this.setAction(this.actionIds[1]);
                     if (ninja.canMove() && GameUtils.rectsIntersect(this.attackBox, ninja.getHitBox())) {
                        this.startSequence(3);
                     } else if (GameUtils.randomRange(0, 100) < 2) {
                        this.startSequence(0);
                     } else if (this.frameTick >= this.animFrames[this.animIndex].length - 1) {
                        this.setAction(0);
                     }
                  }
                  break;
               // Backs off while facing the ninja; a step past its span starts sequence 2 instead.
               case 12:
                  if (ninja.posX < this.posX) {
                     this.setOffset((short) -16, (short) -1);
                     xv += this.speed;
                  } else if (ninja.posX > this.posX) {
                     this.setOffset((short) 16, (short) -1);
                     xv -= this.speed;
                  }

                  this.setTargetOffset(xv, yv);
                  val = this.isOutsideRange(this.targetX, this.bounds);
                  if (val) {
                     xv = 0;
                     this.startSequence(2);
                  } else if (this.frameTick >= this.animFrames[this.animIndex].length - 1) {
                     this.setAction(0);
                  }
                  break;
               case 13:
                  if (this.frameTick >= this.animFrames[this.animIndex].length - 1) {
                     this.advanceSequence();
                  }
            }
         }

         this.update();
         this.applyMove(level, xv, yv);
      }
   }

   /**
    * During knockback a horizontal step that would leave bounds is dropped, and a level collision
    * after the move turns the fall into landing action 8.
    */
   public void applyMove(LevelView level, int xv, int yv) {
      this.setTargetOffset(xv, yv);
      switch (this.animIndex) {
         case 6:
            if (xv != 0 && this.isOutsideRange(this.targetX, this.bounds)) {
               if (xv > 0) {
                  xv = 0;
               } else if (xv < 0) {
                  xv = 0;
               }
            }
            break;
         case 7:
            if (xv != 0 && this.isOutsideRange(this.targetX, this.bounds)) {
               if (xv > 0) {
                  xv = 0;
               } else if (xv < 0) {
                  xv = 0;
               }
            }
      }

      this.moveBy(xv, yv);
      if (this.animIndex == 6 || this.animIndex == 7) {
         boolean val = this.checkLevelCollision(level);
         if (val) {
            this.setAction(8);
         }
      }
   }

   /**
    * Takes the first span in attackStates order that holds the whole body at targetX, e.g.
    * halfWidth 10 at targetX 50 fits [30, 100]; with none, bounds is kept, and callers spot a
    * change by array reference.
    */
   public void findPlatform(LevelView level) {
      for (int i = 0; i < this.attackStates.length; i++) {
         int[] colSpan = SceneLayers.colSpans[this.attackStates[i]];
         if (this.targetX + this.halfWidth <= colSpan[1] && this.targetX - this.halfWidth >= colSpan[0]) {
            this.bounds = colSpan;
            break;
         }
      }
   }

   /**
    * Every action change zeroes waitCounter, restarting the holding count and the death countdown.
    */
   @Override
   public void setAction(int action) {
      this.waitCounter = 0;
      super.setAction(action);
   }

   /**
    * After the parent applies it, action picks the animation: 0 and 35 go idle, 38 staggers with
    * 3, and 10 starts the knockdown, clearing the hit count and idle ticks.
    */
   @Override
   public void setState(short id) {
      super.setState(id);
      switch (this.action) {
         case 0:
            this.setAction(0);
            break;
         case 10:
            this.zoneId = 0;
            this.restart = true;
            this.idleTicks = 0;
            this.setAction(6);
            break;
         case 35:
            this.setAction(0);
            break;
         case 38:
            this.setAction(3);
      }
   }
}
