/*
 * Runs a 240x320 full-screen game. startGame starts one background thread, and that thread calls
 * updateGame and then repaint about every 90 ms; paint draws whatever screenState selects.
 * updateGame first runs handleInput on the key that keyPressed stored, then steps the current
 * screen: loading, play, weapon panel, menu, cutscene, pause menu and the end-of-stage screens.
 * Screen changes go through setScreen, which builds what the new screen needs before it stores the
 * state. StageLoader fills the world, the player and the static vectors on its own thread and sets
 * loadFinished last, so the order of clearing and rebuilding those shared fields matters.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
  /**
   * Loaded on first use by paint for screens 15 and 22, then tiled ten times down the band between
   * y 100 and 220.
   */
  Image                     alphaImage;
  /**
   * Holds 22 images that the loader reads from "/score.c" once per canvas. Entries 0 to 9 are
   * digits, picked by value % 10 in the bottom counters. Other indices serve as labels and as the
   * rank images 16 + rank on the results screen.
   */
  Image[]                   icons;
  /**
   * Static, so it survives a stage reload. enterStage zeroes it only on stage indices 1, 2, 3 and
   * 6. The results screen counts it four times in the total.
   */
  static int                score;
  /**
   * Static; zeroed by enterStage together with score. It is added once to the results total.
   */
  static int                bonus;
  /**
   * Grows by one on each updateWorld tick. setScreen(15) divides it by 10 to get seconds, and
   * paint compares it against per-stage limits to pick a rank.
   */
  int                       playTime;
  /**
   * Holds the NumberDisplay objects of the results screen. enterStage empties it and setScreen(15)
   * refills it.
   */
  Vector                    hudItems = new Vector();
  /**
   * Index of the next tip, kept in 0..2 by nextTip.
   */
  private byte              tipIndex;
  private Image             leftButton;
  private Image             rightButton;
  /**
   * Tip box shown under the loading frame. paint also draws it during play while it is non-null,
   * and updateGame clears it once loading has finished.
   */
  private ProgressBar       loadingBox;
  private short             unusedShort;
  private Image             logoImage;
  private PauseMenu         pauseMenu;
  /**
   * Rectangles read from the second block of the stage file. findStageRow tests the player against
   * them to detect the stage exit.
   */
  public int[][]            stageLayout;
  /**
   * Enemy deaths since the last weapon drop. updateEnemies compares it with dropThreshold through
   * trySpawn.
   */
  public int                dropCounter;
  public int                dropThreshold;
  public static boolean     reserved;
  /**
   * StageLoader's constructor sets this false and run sets it true as its last step. updateGame
   * polls it on the loading screen.
   */
  private boolean           loadFinished;
  /**
   * Loading percentage from 0 to 100. The loader thread writes it and drawLoadingScreen reads it
   * to size the fill clip.
   */
  public static int         loadProgress;
  /**
   * While true, paint fills the screen black in place of the level layers. updateWorld sets it
   * from the combo flags and updateCombo sets it during the special attack.
   */
  private boolean           hideWorld;
  private Image             loadingFrame;
  private Image             loadingFill;
  private Image             dialogImage;
  private WeaponBar         weaponBar;
  /**
   * Wraps from 2001 back to 0. Scene 3 spawns a falling object each time it is a multiple of 30.
   */
  private short             tickCounter;
  /**
   * Screen selector shared by paint, keyPressed, handleInput and updateGame. The values used here
   * are -10 loading, -1 logo, 2 play, 3 weapon panel, 4 menu, 5 cutscene over play, 6 pause menu,
   * 14, 15 results, 16 ending text, 18 full-screen scene, 20 and 21 the two exit screens, and 22
   * game over.
   */
  public static int         screenState;
  public Camera             world;
  public ArmEnemy           player;
  /**
   * A type-200 event the player activated with fire. updateEnemies tests each enemy against it;
   * the first non-immune match captures it and clears this field.
   */
  private GameEvent         activeEvent;
  public HealthBar          healthBar;
  public EffectGroup        flashEffect;
  public StageController    session;
  public EventTable         triggerTracker;
  public BannerSlide        hud;
  /**
   * Static list of EnemySprite objects. loadStage builds it, addEnemy and the stage-6 spawns
   * extend it, and updateEnemies removes dead entries.
   */
  static Vector             actors;
  /**
   * Short-lived type-301 markers from addMarker. updateEffects drops each one after its animation
   * has played once.
   */
  Vector                    effects;
  public Vector             cutsceneActors;
  public static Vector      eventList;
  /**
   * Static GameEvent lists. updateSceneObjects steps them every play tick, and findEvent searches
   * sceneObjects before foregroundObjects.
   */
  public static Vector      sceneObjects;
  public static Vector      foregroundObjects;
  SkillPanel                weaponPanel;
  TeachButtonList           itemBar;
  MainMenu                  menu;
  boolean                   weaponPanelOpen;
  /**
   * updateEnemies sets this to 1 when a hit shakes the world. paint then draws a single white
   * frame that shows only enemies and the player, and counts it back to 0.
   */
  short                     transitionTimer;
  boolean                   restartPending;
  /**
   * True while the opening story of stage index 0 is shown. That screen blocks all play updates
   * until its text finishes or the right soft key skips it.
   */
  boolean                   introActive;
  ProgressBar               introBox;
  Image                     introImage;
  private long              startTime;
  /**
   * Absolute code of the last pressed key. handleInput consumes it once per frame and sets it to
   * -32767, which matches no key. -1000 is used to swallow a press.
   */
  int                       lastKey;
  public boolean            dirty;
  private long              frameElapsed;
  private long              frameStart;
  private int               frameDelay = 90;
  /**
   * One counter shared by several sequences: the intro hold, death and revive timing, the combo
   * step in updateCombo and the ending-text hold. Each of these sets it to 0 before it starts,
   * because a leftover value would skip or cut steps.
   */
  private short             stateTimer;
  private int[][]           stageRows;
  /**
   * Definitions from the stage file for sceneObjects. reloadSpawns rebuilds that list from them
   * after a respawn; null when the stage has none.
   */
  private int[][]           dropTable;
  /**
   * Same as dropTable, but for foregroundObjects.
   */
  private int[][]           secondaryDefs;
  /**
   * Overlay sprites. drawParticles paints them and drops each one once it reports finished. The
   * stage loader and the combo-slot reward add to it.
   */
  public Vector             particles;
  /**
   * Set after a respawn. paint shows a plain screen with text while it holds, and updateWorld
   * counts it down before play resumes.
   */
  boolean                   reviving;
  /**
   * Position of the type-52 enemy, saved when stage 5 starts cutscene 6.
   */
  static int                triggerX;
  static int                triggerY;
  /**
   * A stage index into stageOrder, not a scene id: enterStage always receives stageOrder[stage].
   * Music, ranks and screen flow all test this index.
   */
  static int                stage;
  /**
   * Maps stage index to the scene id loaded from "/scene/stage<id>.c". For example, index 3 loads
   * scene 4, which is why paint tests stageOrder[stage] == 4.
   */
  int[]                     stageOrder = { 5, 2, 3, 4, 6, 7, 8 };
  /**
   * Stores one int, the highest stage index reached. It feeds menu.maxLevel.
   */
  SaveData                  saveData   = new SaveData();
  Image                     endingImage;
  Image                     gameOverImage;
  /**
   * hideNotify sets this. While it holds, run skips updates and paint shows only the pause text;
   * keyPressed clears it on 5, fire or the left soft key.
   */
  boolean                   paused;

  /** Returns the next loading-screen tip, cycling through three tips. */
  public String nextTip() {
    String tip = null;
    switch (tipIndex) {
    case 0:
      tip = "\u53f3\u8f6f\u952e\u5207\u6362\u6b66\u5668\uff0c\u4e03\u628a\u5409\u4ed6\u4efb\u4f60\u6311\u9009\u3002";
      break;
    case 1:
      tip = "#\u952e\u5f00\u542f\uff0c\u534e\u4e3d\u7279\u6280\u4e0e\u4f60\u540c\u884c\u3002";
      break;
    case 2:
      tip = "boss\u6218\u9700\u8981\u6b66\u529b\uff0c\u66f4\u9700\u8981\u8111\u529b\uff0c\u5de7\u7528\u7279\u6b8a\u9053\u5177\uff0c\u4e8b\u534a\u529f\u500d\u3002";
      break;
    default:
      break;
    }
    // The increment happens before the check, so the call that returns tip 2 leaves tipIndex at 0
    // and the next call returns tip 0 again.
    if (++tipIndex > 2) {
      tipIndex = 0;
    }
    return tip;
  }

  /**
   * Returns the first layout rectangle that overlaps the sprite's bounds. It returns null when
   * none overlaps or no layout has been loaded. updateGame treats a non-null result as reaching
   * the stage exit.
   */
  public int[] findStageRow(Actor sprite) {
    if (stageLayout != null) {
      for (int i = 0; i < stageLayout.length; i++) {
        if (GameUtil.rectsOverlap(stageLayout[i], sprite.getBounds())) {
          return stageLayout[i];
        }
      }
    }
    return null;
  }

  /**
   * Frees everything a stage built so that a later load starts from scratch: HUD parts, player,
   * enemies, effects, the shared static vectors and the sprite caches. Each caller then runs
   * System.gc and setScreen(4, 0), which builds a new menu. Fields such as icons and dialogImage
   * are kept.
   */
  public void releaseGame() {
    System.out.println("releaseGame");
    if (flashEffect != null) {
      flashEffect.clearAll();
      flashEffect = null;
    }
    // The player's sprite reference is dropped before the player releases its own resources and is
    // set to null.
    if (player != null) {
      player.sprite = null;
      player.releaseResources();
      player = null;
    }
    if (cutsceneActors != null) {
      GameUtil.clearVector(cutsceneActors);
    }
    if (hud != null) {
      hud.releaseImage();
      hud = null;
    }
    if (weaponPanel != null) {
      weaponPanel.release();
      weaponPanel = null;
    }
    if (healthBar != null) {
      healthBar.release();
      healthBar = null;
    }
    if (weaponBar != null) {
      weaponBar.release();
      weaponBar = null;
    }
    loadingBox = null;
    if (itemBar != null) {
      itemBar.clearAll();
      itemBar = null;
    }
    SpriteResource.clearAll();
    // Each enemy frees its resources before the vector is emptied. Walking backwards keeps the
    // indices valid.
    if (actors != null) {
      for (int i = actors.size() - 1; i >= 0; i--) {
        ((EnemySprite) actors.elementAt(i)).releaseResources();
      }
      GameUtil.clearVector(actors);
    }
    GameUtil.clearVector(effects);
    effects = null;
    GameUtil.clearVector(particles);
    GameUtil.clearVector(Camera.sceneLayers);
    GameUtil.clearVector(Camera.sceneStack);
    GameUtil.clearVector(sceneObjects);
    GameUtil.clearVector(foregroundObjects);
    world.sprites = null;
    if (world.level != null) {
      world.level.reset(-1);
    }
    // Scenes 0 to 2 are the only ones for which the loader builds the drop renderer, so only they
    // release it and the image cache here.
    if (Camera.lastTileId <= 2) {
      if (!ImageEffect.imageCache.isEmpty()) {
        ImageEffect.imageCache.clear();
      }
      if (world.level.renderer != null) {
        world.level.renderer.release();
      }
    }
    if (world != null) {
      world = null;
    }
    // Puts the camera focus back to the origin so a later stage does not start with an old scroll
    // offset.
    Camera.focusX = 0;
    Camera.focusY = 0;
    SpriteResource.clearAll();
    leftButton = null;
    rightButton = null;
  }

  /**
   * Takes the whole screen; every drawing routine assumes a 240x320 area.
   */
  public GameCanvas() {
    setFullScreenMode(true);
    startTime = System.currentTimeMillis();
  }

  /**
   * Builds the menu through setScreen before the thread exists, so the first frame already has a
   * menu. The thread then loops for the life of the canvas.
   */
  public void startGame() {
    setScreen(4, 0);
    new Thread(this).start();
  }

  /**
   * Draws one frame for the current screenState. paint and updateGame both change state, and the
   * ending-text screen even tears the game down from inside paint.
   */
  protected void paint(Graphics g) {
    g.setFont(LevelTables.font);
    // Resets the clip to the full screen first, because drawLoadingScreen narrows it and the
    // platform may hand over a clipped Graphics.
    g.setClip(0, 0, 240, 320);
    if (paused) {
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      g.setColor(16777215);
      String[] pauseText = { "\u6e38\u620f\u6682\u505c\u4e2d", "\u6309\u786e\u5b9a\u952e\u7ee7\u7eed" };
      // Anchor 17 is HCENTER with TOP. The first line sits one font height plus 4 px above the
      // second line, which is at y 140.
      g.drawString(pauseText[0], 120, 140 - LevelTables.fontHeight - 4, 17);
      g.drawString(pauseText[1], 120, 140, 17);
      return;
    }
    switch (screenState) {
    case -10:
      drawLoadingScreen(g);
      break;
    case -1:
      g.setColor(16777215);
      g.fillRect(0, 0, 240, 320);
      // Shift binds looser than subtraction, so 240 - w >> 1 is (240 - w) / 2. A logo 100 px wide
      // lands at x 70, centred.
      g.drawImage(logoImage, 240 - logoImage.getWidth() >> 1, 320 - logoImage.getHeight() >> 1, 20);
      break;
    case 2:
    case 3:
    case 5:
    case 6:
    case 15:
    case 22:
      // The intro draws the story image centred in the top 153 px. A short label goes
      // right-aligned on the bottom edge in the box's first palette colour, with the scrolling
      // text box drawn over them.
      if (introActive) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(introImage, 240 - introImage.getWidth() >> 1, 153 - introImage.getHeight() >> 1, 20);
        g.setColor(introBox.palette[0]);
        String msg = "\u8df3\u8fc7";
        g.drawString(msg, 240 - LevelTables.font.stringWidth(msg), 320 - LevelTables.fontHeight, 20);
        introBox.draw(g);
        return;
      }
      // During a revive, only a black screen with a centred line of text is shown. updateWorld
      // clears reviving after about ten frames.
      if (reviving) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        g.drawString("\u590d\u6d3b\u4e2d....", 120, 160, 17);
        return;
      }
      // The counter drops here in paint, so the white flash set by a shaking hit lasts exactly one
      // painted frame.
      if (transitionTimer > 0) {
        transitionTimer--;
        g.setColor(16777215);
        g.fillRect(0, 0, 240, 320);
        drawEnemies(g);
        player.paintWithOffset(g);
        return;
      }
      // Every scene other than 3 uses this order, back to front: drawScene, scene sprites with
      // drawFront, player.paint, drawMiddle, objects, enemies and player.paintWithOffset, drawBack
      // with the foreground and particles, then the HUD parts.
      if (Camera.lastTileId != 3) {
        // The shake moves everything drawn afterwards up by the session's shakeOffset.
        if (screenState == 5 && session != null) {
          g.translate(0, -session.shakeOffset);
        }
        if (hideWorld) {
          g.setColor(0);
          g.fillRect(0, 0, 240, 320);
        } else {
          world.level.drawScene(g);
        }
        if (!hideWorld) {
          // Scene 4 draws sceneLayers behind the front tiles and sceneStack in front of them.
          // Every other scene swaps the two lists.
          if (stageOrder[stage] == 4) {
            if (Camera.sceneLayers != null) {
              for (int i = 0; i < Camera.sceneLayers.size(); i++) {
                ((EnemySprite2) Camera.sceneLayers.elementAt(i)).paintWithOffset(g);
              }
            }
            world.level.drawFront(g);
            if (Camera.sceneStack != null) {
              for (int i = 0; i < Camera.sceneStack.size(); i++) {
                ((EnemySprite2) Camera.sceneStack.elementAt(i)).paintWithOffset(g);
              }
            }
          } else {
            if (Camera.sceneStack != null) {
              for (int i = 0; i < Camera.sceneStack.size(); i++) {
                ((EnemySprite2) Camera.sceneStack.elementAt(i)).paintWithOffset(g);
              }
            }
            world.level.drawFront(g);
            if (Camera.sceneLayers != null) {
              for (int i = 0; i < Camera.sceneLayers.size(); i++) {
                ((EnemySprite2) Camera.sceneLayers.elementAt(i)).paintWithOffset(g);
              }
            }
          }
        }
        player.paint(g);
        if (!hideWorld) {
          world.level.drawMiddle(g);
        }
        // During the special attack, the cutscene copies and the player go beneath the scene
        // objects and enemies. Otherwise the player is drawn on top of them.
        if (player.specialActive) {
          drawCutscene(g);
          player.paintWithOffset(g);
          if (sceneObjects != null) {
            for (int i = 0; i < sceneObjects.size(); i++) {
              ((Sprite) sceneObjects.elementAt(i)).paintWithOffset(g);
            }
          }
          drawEnemies(g);
        } else {
          if (sceneObjects != null) {
            for (int i = 0; i < sceneObjects.size(); i++) {
              ((Sprite) sceneObjects.elementAt(i)).paintWithOffset(g);
            }
          }
          drawEnemies(g);
          player.paintWithOffset(g);
        }
        if (!hideWorld) {
          world.level.drawBack(g);
          if (foregroundObjects != null) {
            for (int i = 0; i < foregroundObjects.size(); i++) {
              ((Sprite) foregroundObjects.elementAt(i)).paintWithOffset(g);
            }
          }
          drawParticles(g);
        }
        // The HUD is drawn over the world: health bar, weapon bar with the player's current
        // variant, hit markers, then any session, the weapon panel and the tip box.
        healthBar.draw(g);
        weaponBar.paint(g, player);
        drawEffects(g);
        if (session != null) {
          session.render(g);
        }
        if (weaponPanelOpen) {
          weaponPanel.paint(g);
        }
        if (loadingBox != null) {
          loadingBox.draw(g);
        }
      }
      // Stage 3 uses its own layer order and draws the streak effect. It also sets hud.frameCount
      // to 0 on every frame.
      if (Camera.lastTileId == 3) {
        if (hideWorld) {
          g.setColor(0);
          g.fillRect(0, 0, 240, 320);
        } else {
          world.level.drawScene(g);
          world.level.drawFront(g);
        }
        player.paint(g);
        if (!hideWorld) {
          world.level.drawMiddle(g);
        }
        for (int i = 0; i < sceneObjects.size(); i++) {
          ((Sprite) sceneObjects.elementAt(i)).paintWithOffset(g);
        }
        player.paintWithOffset(g);
        for (int i = 0; i < foregroundObjects.size(); i++) {
          ((Sprite) foregroundObjects.elementAt(i)).paintWithOffset(g);
        }
        player.renderOverlay(g);
        drawEnemies(g);
        if (!hideWorld) {
          world.level.drawBack(g);
        }
        healthBar.draw(g);
        drawEffects(g);
        // world.target is the StreakEffect the loader creates only for scene 3.
        world.target.paint(g);
        hud.frameCount = 0;
      }
      hud.drawBanner(g);
      if (itemBar != null) {
        itemBar.render(g);
      }
      // Each screen gets its own overlay: 3 the weapon panel, 2 the two soft-key icons in the
      // bottom corners, 6 the pause menu.
      if (screenState == 3) {
        weaponPanel.paint(g);
      } else if (screenState == 2) {
        g.drawImage(rightButton, 0, 320 - leftButton.getHeight(), 20);
        g.drawImage(leftButton, 240 - rightButton.getWidth(), 320 - rightButton.getHeight(), 20);
      } else if (screenState == 6) {
        pauseMenu.paint(g);
      }
      // The score and bonus counters are hidden while a cutscene, the pause menu or the weapon
      // panel is up.
      if (screenState != 5 && screenState != 6 && screenState != 3) {
        // score and distance counters along the bottom edge
        g.drawImage(icons[11], 60, 318, 33);
        g.drawImage(icons[12], 140, 318, 33);
        int value = score;
        int digit = 0;
        // Digits go right to left, each 8 px left of the one before, with anchor 36 (BOTTOM with
        // LEFT). The do/while draws a single 0 when the value is 0. Score 305 puts 5 at x 90, 0 at
        // x 82 and 3 at x 74.
        do {
          g.drawImage(icons[value % 10], 90 - digit * 8, 318, 36);
          digit++;
          value /= 10;
        } while (value != 0);
        int bonusValue = bonus;
        int bonusDigit = 0;
        do {
          g.drawImage(icons[bonusValue % 10], 170 - bonusDigit * 8, 318, 36);
          bonusDigit++;
          bonusValue /= 10;
        } while (bonusValue != 0);
      }
      // Results screen: a tinted band, fixed labels, a rank picked from playTime, and the numbers
      // that setScreen(15) placed in hudItems.
      if (screenState == 15) {
        if (alphaImage == null) {
          alphaImage = GameUtil.loadPng("alpha");
        }
        // The strip is tiled ten times from y 100. The top and bottom 100 px are then painted
        // black, so only the band from 100 to 220 keeps the tint.
        for (int i = 0; i < 10; i++) {
          g.drawImage(alphaImage, 0, 100 + i * alphaImage.getHeight(), 0);
        }
        g.setColor(0);
        g.fillRect(0, 0, 240, 100);
        g.fillRect(0, 220, 240, 100);
        String[] str = { "\u6309\u786e\u5b9a\u952e\u7ee7\u7eed" };
        g.setColor(16777215);
        g.drawString(str[0], 120, 318, 33);
        g.drawImage(icons[11], 16, 127, 0);
        g.drawImage(icons[12], 16, 155, 0);
        g.drawImage(icons[13], 16, 176, 0);
        g.drawImage(icons[14], 118, 127, 0);
        g.drawImage(icons[15], 118, 176, 0);
        g.drawImage(icons[21], 226, 132, 0);
        g.drawImage(icons[20], 187, 132, 0);
        g.drawImage(icons[10], 51, 186, 0);
        g.drawImage(icons[10], 150, 135, 0);
        g.drawImage(icons[10], 150, 184, 0);
        // rank depends on how long the stage took
        int rank = 0;
        // Limits are in updateWorld ticks. Stage 1 with playTime 3000 falls in 2701..3300 and gets
        // rank 1. Any stage index other than 1, 5 or 6 keeps rank 0.
        if (stage == 1) {
          if (playTime <= 2700) {
            rank = 0;
          } else if (playTime <= 3300) {
            rank = 1;
          } else if (playTime <= 3900) {
            rank = 2;
          } else {
            rank = 3;
          }
        } else if (stage == 5) {
          if (playTime <= 4500) {
            rank = 0;
          } else if (playTime <= 5100) {
            rank = 1;
          } else if (playTime <= 5700) {
            rank = 2;
          } else {
            rank = 3;
          }
        } else if (stage == 6) {
          if (playTime <= 3300) {
            rank = 0;
          } else if (playTime <= 3900) {
            rank = 1;
          } else if (playTime <= 4500) {
            rank = 2;
          } else {
            rank = 3;
          }
        }
        g.drawImage(icons[16 + rank], 179, 176, 0);
        for (int i = 0; i < hudItems.size(); i++) {
          ((NumberDisplay) hudItems.elementAt(i)).draw(g);
        }
      }
      // The game-over screen draws the same tinted band with its image centred at y 140 and one
      // line of text at y 290. Confirming in keyPressed releases the game.
      if (screenState == 22) {
        if (alphaImage == null) {
          alphaImage = GameUtil.loadPng("alpha");
        }
        for (int i = 0; i < 10; i++) {
          g.drawImage(alphaImage, 0, 100 + i * alphaImage.getHeight(), 0);
        }
        g.setColor(0);
        g.fillRect(0, 0, 240, 100);
        g.fillRect(0, 220, 240, 100);
        String[] str = { "\u6309\u786e\u5b9a\u952e\u8fd4\u56de\u4e3b\u83dc\u5355" };
        g.setColor(16777215);
        g.drawString(str[0], 120, 290, 17);
        // Loaded on first use and then kept until the canvas goes away.
        if (gameOverImage == null) {
          gameOverImage = GameUtil.loadPng("over");
        }
        g.drawImage(gameOverImage, 120, 140, 17);
      }
      break;
    case 4:
      menu.draw(g);
      break;
    case 14: {
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      g.setColor(16777215);
      String msg = "Gameover";
      g.drawString(msg, 240 - LevelTables.font.stringWidth(msg) >> 1, 320 - LevelTables.fontHeight >> 1, 20);
      break;
    }
    // Ending text. Once the box reports finished, paint itself frees the game and returns to the
    // menu. lastKey -1000 keeps a waiting key from acting on the new menu.
    case 16:
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      g.setColor(16777215);
      if (introBox.finished) {
        releaseGame();
        System.gc();
        lastKey = -1000;
        setScreen(4, 0);
        return;
      }
      // The ending text holds for 30 frames, then advances every frame.
      if (++stateTimer >= 30) {
        introBox.update();
      }
      introBox.draw(g);
      break;
    // A full-screen scene drawn on black, with the session's shake applied; there is no world
    // under it.
    case 18:
      if (session != null) {
        g.translate(0, -session.shakeOffset);
      }
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      if (session != null) {
        session.render(g);
      }
      break;
    case 20:
    case 21: {
      // Loaded on first use; setScreen(4) drops it again when the menu returns.
      if (endingImage == null) {
        endingImage = GameUtil.loadPng("last");
      }
      g.drawImage(endingImage, 0, 0, 0);
      GameUtil.fillGradient(g, 0, 16777215, 0, 120, 280, 2);
      GameUtil.fillGradient(g, 16777215, 0, 120, 240, 280, 2);
      String[] texts = null;
      // The soft-key labels sit at the bottom corners: anchor 36 is bottom-left and anchor 40 is
      // bottom-right. Screen 20 colours its left label green and its right red; screen 21 swaps
      // the colours.
      if (screenState == 20) {
        texts = new String[] { "\u5426", "\u662f", "\u786e\u8ba4\u9000\u51fa" };
        g.setColor(65280);
        g.drawString(texts[0], 0, 318, 36);
        g.setColor(16711680);
        g.drawString(texts[1], 240, 318, 40);
      } else if (screenState == 21) {
        texts = new String[] { "\u786e\u8ba4", "\u9000\u51fa", "\u66f4\u591a\u7cbe\u5f69\u6e38\u620f",
            "\u5c3d\u5728\u6e38\u620f\u9891\u9053", "wap.games.example" };
        g.setColor(16711680);
        g.drawString(texts[0], 0, 318, 36);
        g.setColor(65280);
        g.drawString(texts[1], 240, 318, 40);
      }
      // The message lines are centred on x 120. Screen 21 spaces its three lines fontHeight + 4 px
      // apart around y 130.
      int textY = 130;
      g.setColor(16777215);
      if (screenState == 20) {
        g.drawString(texts[2], 120, textY, 17);
        break;
      }
      if (screenState == 21) {
        g.drawString(texts[2], 120, textY - LevelTables.fontHeight - 4, 17);
        g.drawString(texts[3], 120, textY, 17);
        g.drawString(texts[4], 120, textY + LevelTables.fontHeight + 4, 17);
      }
      break;
    }
    default:
      break;
    }
  }

  /**
   * Works with absolute key codes so that negative platform codes compare with the Keys constants.
   * While paused, the key is used only to resume and is then dropped. Otherwise it is stored in
   * lastKey for the next handleInput; in play, direction keys also set held flags that keyReleased
   * clears.
   */
  public void keyPressed(int keyCode) {
    int keyCodeTrim = Math.abs(keyCode);
    if (paused) {
      if (keyCodeTrim == Keys.key5 || keyCodeTrim == Keys.fireCode || keyCodeTrim == Keys.leftSoftCode) {
        paused = false;
        // A failed restart of the music is ignored, so the game resumes either way.
        if (GameUtil.musicEnabled && GameUtil.currentPlayer != null) {
          try {
            GameUtil.currentPlayer.start();
          } catch (Exception e) {
          }
        }
      }
      return;
    }
    // The key is recorded before the per-screen switch, so every state sees it in handleInput; the
    // switch only adds what must happen at once.
    lastKey = keyCodeTrim;
    switch (screenState) {
    case 2:
      if (keyCodeTrim == Keys.upCode || keyCodeTrim == Keys.key2) {
        LevelTables.upHeld = true;
      } else if (keyCodeTrim == Keys.downCode || keyCodeTrim == Keys.key8) {
        // down has no held state
      } else if (keyCodeTrim == Keys.leftCode || keyCodeTrim == Keys.key4) {
        LevelTables.leftHeld = true;
      } else if (keyCodeTrim == Keys.rightCode || keyCodeTrim == Keys.key6) {
        LevelTables.rightHeld = true;
      }
      break;
    case 3:
      lastKey = keyCodeTrim;
      break;
    case 4:
      if (keyCodeTrim == Keys.rightSoftCode) {
        menu.reset();
      }
      break;
    case 5:
    case 18:
      lastKey = keyCodeTrim;
      break;
    // Confirming the results moves to a closing scene 18 with id 11, 13 or 14 for stage index 1, 5
    // or 6.
    case 15:
      if (keyCodeTrim != Keys.key5 && keyCodeTrim != Keys.fireCode && keyCodeTrim != Keys.leftSoftCode) {
        break;
      }
      if (stage == 1) {
        setScreen(18, 11);
        break;
      }
      if (stage == 5) {
        setScreen(18, 13);
        break;
      }
      if (stage == 6) {
        setScreen(18, 14);
      }
      break;
    case 22:
      if (keyCodeTrim != Keys.key5 && keyCodeTrim != Keys.fireCode && keyCodeTrim != Keys.leftSoftCode) {
        break;
      }
      releaseGame();
      System.gc();
      // -1000 keeps the same press from also starting a new game from the menu.
      lastKey = -1000;
      setScreen(4, 0);
      break;
    default:
      break;
    }
  }

  /**
   * Clears the held flags, but only in play. A direction released in any other screen leaves its
   * flag set until the loader or a cutscene clears all three.
   */
  public void keyReleased(int keyCode) {
    int keyCodeTrim = Math.abs(keyCode);
    switch (screenState) {
    case 2:
      if (keyCodeTrim == Keys.fireCode || keyCodeTrim == Keys.key5) {
        // releasing fire changes no held state
      } else if (keyCodeTrim == Keys.upCode || keyCodeTrim == Keys.key2) {
        LevelTables.upHeld = false;
      } else if (keyCodeTrim == Keys.downCode || keyCodeTrim == Keys.key8) {
        // down has no held state
      } else if (keyCodeTrim == Keys.leftCode || keyCodeTrim == Keys.key4) {
        LevelTables.leftHeld = false;
      } else if (keyCodeTrim == Keys.rightCode || keyCodeTrim == Keys.key6) {
        LevelTables.rightHeld = false;
      }
      break;
    default:
      break;
    }
  }

  /**
   * Consumes lastKey once per frame at the start of updateGame and finally sets it to -32767, so
   * one press acts only once. Continuous movement comes from the LevelTables held flags instead.
   */
  public void handleInput() {
    switch (screenState) {
    case 5:
    case 18: {
      boolean isProcessed = false;
      // Opcode 3 lets fire or 5 advance the dialogue. Opcode 14 hands the key to the session and
      // lets the play handling see it only when the session's effect accepts that key.
      if (StageController.opcode == 3) {
        if (lastKey == Keys.fireCode || lastKey == Keys.key5) {
          session.textBox.requestAdvance();
        }
      } else if (StageController.opcode == 14) {
        session.lastInput = lastKey;
        if (session.effect != null && session.effect.matchesKey(lastKey)) {
          isProcessed = true;
        }
      }
      // isProcessed stays false for opcode 3 and for keys the effect rejects, so those keys stop
      // here.
      if (!isProcessed) {
        break;
      }
    }
    // a key handled by the cutscene choice is also processed as gameplay input
    case 2:
      // During the intro, only the right soft key acts: it ends the intro at once and drops its
      // image and box.
      if (introActive) {
        if (lastKey == Keys.rightSoftCode) {
          introActive = false;
          introImage = null;
          introBox = null;
        }
      } else {
        // The right soft key opens the weapon panel, except on scene 3. The state is set directly,
        // without setScreen.
        if (lastKey == Keys.rightSoftCode) {
          if (Camera.lastTileId != 3) {
            weaponPanel = new SkillPanel(120, 160, player.variant, dialogImage);
            screenState = 3;
          }
        } else if (lastKey == Keys.leftSoftCode) {
          pauseMenu = new PauseMenu(GameUtil.musicEnabled);
          screenState = 6;
        } else if ((lastKey == Keys.fireCode || lastKey == Keys.key5) && Camera.lastTileId != 3) {
          if (weaponBar.flashing) {
            weaponBar.flashing = false;
            player.setVariant(weaponBar.selected);
          }
          GameEvent evt = findEvent(player);
          if (evt != null) {
            if (itemBar != null) {
              itemBar.elapsed = lastKey;
            }
            // A true result from handleEvent means health changed, so the bar is synced. A
            // type-200 event becomes activeEvent, which updateEnemies then tests against each
            // enemy.
            if (player.canAct()) {
              if (player.handleEvent(evt)) {
                healthBar.setRatio(player.health, player.maxHealth);
              }
              evt.onHit(player);
              if (evt.type == 200) {
                activeEvent = evt;
              }
            }
          } else {
            player.chooseAction();
          }
        }
        // # spends one level of the current variant to start a combo. It works only off scene 3,
        // with a level left, and when the player allows the variant.
        if (lastKey == Keys.keySharp) {
          if (Camera.lastTileId != 3 && weaponBar.getLevel(player.variant) > 0 && player.canUseVariant()) {
            player.startCombo();
            weaponBar.addLevel(player.variant, -1);
          }
        } else if (lastKey == Keys.key1) {
          player.layer = 15;
          player.priority = -16;
        } else if (lastKey == Keys.key3) {
          player.layer = 15;
          player.priority = 16;
        } else if (lastKey == Keys.key0) {
          // The 0 key starts the special only when the combo bar is full, no special is running,
          // and the player is on the ground. stateTimer restarts at 0 because updateCombo uses it
          // as its step counter.
          if (healthBar.isFull() && !player.invincible && player.isOnGround()) {
            healthBar.clearSlots();
            stateTimer = 0;
            player.invincible = true;
          }
        } else {
          // Held left or right sets priority -16 or 16 unless animIndex is 10, 11 or 12; the same
          // three animations also block the up handling.
          if (LevelTables.leftHeld) {
            switch (player.animIndex) {
            case 10:
            case 11:
            case 12:
              break;
            default:
              player.priority = -16;
              break;
            }
          } else if (LevelTables.rightHeld) {
            switch (player.animIndex) {
            case 10:
            case 11:
            case 12:
              break;
            default:
              player.priority = 16;
              break;
            }
          }
          if (LevelTables.upHeld) {
            switch (player.animIndex) {
            case 10:
            case 11:
            case 12:
              break;
            default:
              // On scene 3, up sets layer 15 on every frame it is held. Elsewhere up acts once,
              // because its flag is cleared, and only from animIndex 0, 1, 2, 17 or 18.
              if (Camera.lastTileId == 3) {
                player.layer = 15;
                break;
              }
              LevelTables.upHeld = false;
              if (player.animIndex != 0 && player.animIndex != 1 && player.animIndex != 2 && player.animIndex != 17
                  && player.animIndex != 18) {
                break;
              }
              player.layer = 15;
              break;
            }
          }
        }
      }
      break;
    // Confirm copies the panel's index to the weapon bar and the player. The right soft key
    // cancels. Both paths release the panel and return to play; right and left step through the
    // choices.
    case 3:
      if (lastKey == Keys.leftSoftCode || lastKey == Keys.key5 || lastKey == Keys.fireCode) {
        weaponPanelOpen = false;
        weaponBar.setSelected(weaponPanel.index);
        player.setVariant(weaponPanel.index);
        weaponPanel.release();
        weaponPanel = null;
        setScreen(2, 0);
      } else if (lastKey == Keys.rightSoftCode) {
        setScreen(2, 0);
        weaponPanelOpen = false;
        weaponPanel.release();
        weaponPanel = null;
      } else if (lastKey == Keys.rightCode || lastKey == Keys.key6) {
        weaponPanel.next();
      } else if (lastKey == Keys.leftCode || lastKey == Keys.key4) {
        weaponPanel.previous();
      }
      break;
    // Directions reach the menu as 15, -15, -16 and 16 for up, down, left and right; the pause
    // menu uses the same codes.
    case 4:
      if (lastKey == Keys.fireCode || lastKey == Keys.leftSoftCode || lastKey == Keys.key5) {
        menu.activate();
        lastKey = -1000;
      } else if (lastKey == Keys.upCode || lastKey == Keys.key2) {
        menu.handleKey(15);
      } else if (lastKey == Keys.downCode || lastKey == Keys.key8) {
        menu.handleKey(-15);
      } else if (lastKey == Keys.leftCode || lastKey == Keys.key4) {
        menu.handleKey(-16);
      } else if (lastKey == Keys.rightCode || lastKey == Keys.key6) {
        menu.handleKey(16);
      }
      break;
    // The left soft key in pause-menu state 4 quits to the menu. Otherwise fire, 5 or the left
    // soft key opens the dialog, and the right soft key resumes play unless the menu is in state 3
    // or 4, where it only closes the dialog.
    case 6:
      if (lastKey == Keys.leftSoftCode && pauseMenu.state == 4) {
        releaseGame();
        System.gc();
        setScreen(4, 0);
        break;
      }
      if (lastKey == Keys.fireCode || lastKey == Keys.key5 || lastKey == Keys.leftSoftCode) {
        pauseMenu.showDialog();
      } else if (lastKey == Keys.rightSoftCode) {
        if (pauseMenu.state != 3 && pauseMenu.state != 4) {
          pauseMenu.releaseImage();
          pauseMenu = null;
          System.gc();
          setScreen(2, 0);
        } else {
          pauseMenu.closeDialog();
        }
      } else if (lastKey == Keys.upCode || lastKey == Keys.key2) {
        pauseMenu.handleKey((short) 15);
      } else if (lastKey == Keys.downCode || lastKey == Keys.key8) {
        pauseMenu.handleKey((short) -15);
      } else if (lastKey == Keys.leftCode || lastKey == Keys.key4) {
        pauseMenu.handleKey((short) -16);
      } else if (lastKey == Keys.rightCode || lastKey == Keys.key6) {
        pauseMenu.handleKey((short) 16);
      }
      break;
    // The left soft key returns to the menu. The right soft key frees the menu images and moves on
    // to screen 21.
    case 20:
      if (lastKey == Keys.leftSoftCode) {
        setScreen(4, 0);
        break;
      }
      if (lastKey == Keys.rightSoftCode) {
        menu.releaseImages();
        setScreen(21, 0);
      }
      break;
    // A failure of the platform request is ignored, so the application quits in either case.
    case 21:
      if (lastKey == Keys.leftSoftCode) {
        try {
          GameMIDlet.instance.platformRequest("http://wap.games.example");
        } catch (Exception e) {
        }
        GameMIDlet.quit();
        break;
      }
      if (lastKey == Keys.rightSoftCode) {
        GameMIDlet.quit();
      }
      break;
    default:
      break;
    }
    // -32767 matches no key code, so nothing acts again until a new press arrives.
    lastKey = -32767;
  }

  /**
   * Zeroes the run counters on stage indices 1, 2, 3 and 6; indices 4 and 5 carry them over. It
   * switches to the loading screen and starts a StageLoader thread for scene id.
   */
  public void enterStage(int id) {
    if (stage == 1 || stage == 2 || stage == 3 || stage == 6) {
      playTime = 0;
      bonus = 0;
      score = 0;
    }
    hudItems.removeAllElements();
    screenState = -10;
    // The save keeps the highest stage index reached. With 2 saved, stage 3 writes 3 and stage 1
    // writes nothing. Stage 0 is never saved.
    if (stage > 0) {
      if (!saveData.isEmpty()) {
        int[] saved = saveData.loadData();
        if (stage > saved[0]) {
          saveData.saveData(new int[] { stage });
        }
      } else {
        saveData.saveData(new int[] { stage });
      }
    }
    // The loading images and tip box must exist before the next paint, because state -10 draws
    // them.
    showLoadingBar();
    stateTimer = 0;
    // The constructor starts its own thread, so no reference needs to be kept.
    new StageLoader(this, id);
  }

  /**
   * Stops the player and hands control to a new cutscene. The player is flagged stunned until
   * the scene ends.
   */
  public void startSession(int id) {
    // Stun is cleared and then set again, so the player stands still for the whole scene.
    // setScreen(5) also turns the banner off.
    player.clearStun();
    session = new StageController(this, id, dialogImage);
    player.stunned = true;
    setScreen(5, 0);
  }

  /**
   * One frame of logic: input first, then the update for the current screen. Several branches
   * change screen or start a new stage partway through and return at once, so that objects freed
   * or replaced by that change are not touched.
   */
  public void updateGame() {
    handleInput();
    switch (screenState) {
    case -10:
      // The music track depends on stage index: 0 to 2 play "one", 3 to 5 "two", 6 "three". The
      // same mapping is used when the pause menu turns music back on.
      if (loadFinished) {
        if (stage == 0 || stage == 1 || stage == 2) {
          GameUtil.playMidi("one", -1);
        } else if (stage == 3 || stage == 4 || stage == 5) {
          GameUtil.playMidi("two", -1);
        } else if (stage == 6) {
          GameUtil.playMidi("three", -1);
        }
        setScreen(2, 0);
        loadingBox = null;
        loadingFrame = null;
        loadingFill = null;
      }
      break;
    case 2: {
      // Intro screen: the first 100 frames hold the text still, then the box scrolls one step per
      // frame until it reports finished.
      if (introActive) {
        if (introBox.finished) {
          introActive = false;
          introBox = null;
          introImage = null;
          stateTimer = 0;
        } else {
          // The intro text holds for 100 frames, then advances every frame.
          if (++stateTimer < 100) {
            return;
          }
          introBox.update();
        }
        return;
      }
      // World updates stop while this flag is set.
      if (weaponPanelOpen) {
        return;
      }
      // When the player passes the current camera trigger, the world moves to its next region and
      // the banner shows that region's flag.
      if (Camera.checkTrigger(player.posX, player.posY)) {
        world.advance();
        hud.setDirection(world.getCurrentFlag());
        // On stage 6, reaching camera region 2 or 4 spawns 5 or 6 enemies 120 to 220 px left of
        // that area's bound, with sight range 800 so they chase at once.
        if (stage == 6) {
          if (Camera.currentIndex == 2) {
            for (int i = 0; i < 5; i++) {
              int x0 = Camera.bounds[Camera.currentIndex][0] - GameUtil.randomInRange(120, 220);
              Actor enemy = (Actor) LevelTables.createLevelObject(GameUtil.randomInRange(40, 41), x0, 260, (short) 1,
                  (short) 16, (short) -1, 0);
              enemy.sightRange = 800;
              actors.addElement(enemy);
            }
          } else if (Camera.currentIndex == 4) {
            for (int i = 0; i < 6; i++) {
              int x0 = Camera.bounds[Camera.currentIndex][0] - GameUtil.randomInRange(120, 220);
              Actor enemy = (Actor) LevelTables.createLevelObject(GameUtil.randomInRange(40, 41), x0, 260, (short) 1,
                  (short) 16, (short) -1, 0);
              enemy.sightRange = 800;
              actors.addElement(enemy);
            }
          }
        }
      }
      // updateWorld can free the game and switch to the menu when scene 3 runs out of lives.
      // Returning here keeps the code below from using the player and world it has cleared.
      updateWorld();
      if (screenState == 4) {
        return;
      }
      if (itemBar != null) {
        itemBar.update(player);
      }
      // The camera follows a point 50 px above the player.
      world.update(player.posX, player.posY - 50);
      updateSceneObjects();
      // reaching the exit area ends the stage
      if (findStageRow(player) != null) {
        // Stage indices 0, 3 and 4 load the next stage straight away. Index 2 plays closing scene
        // 12. Indices 1, 5 and 6 show the results screen first.
        if (stage != 0 && stage != 3 && stage != 4) {
          if (stage == 2) {
            setScreen(18, 12);
          } else {
            setScreen(15, 0);
          }
        } else {
          stage++;
          enterStage(stageOrder[stage]);
          return;
        }
      }
      weaponBar.update();
      // nextActiveEvent may return a trigger row. Entry 0 is its kind, entry 4 must be 0 and entry
      // 5 is the scene to start.
      short[] trigger = triggerTracker.nextActiveEvent();
      if (trigger != null) {
        switch (trigger[0]) {
        case 0:
          // A kind-0 trigger needs isHit and the player in animIndex 0, 2, 17, 18 or 23. It is
          // then disabled so it cannot fire again. The held flags are cleared so movement does not
          // carry on after the scene.
          if (triggerTracker.isHit(player, trigger) && trigger[4] == 0 && (player.animIndex == 2 || player.animIndex == 0
              || player.animIndex == 17 || player.animIndex == 18 || player.animIndex == 23 || player.animIndex == 23)) {
            startSession(trigger[5]);
            triggerTracker.disable(trigger);
            LevelTables.leftHeld = false;
            LevelTables.rightHeld = false;
            LevelTables.upHeld = false;
          }
          break;
        // A kind-2 trigger starts its scene whenever entry 4 is 0; it is not disabled here.
        case 2:
          if (trigger[4] == 0) {
            startSession(trigger[5]);
            LevelTables.leftHeld = false;
            LevelTables.rightHeld = false;
            LevelTables.upHeld = false;
          }
          break;
        default:
          break;
        }
      }
      break;
    }
    case 3:
      weaponPanel.update();
      break;
    case 4:
      // The menu's stage index is taken and the menu is freed before the load starts.
      if (menu.startRequested) {
        stage = menu.selectedStage();
        menu.releaseImages();
        menu = null;
        System.gc();
        // Only stage index 0 gets the intro. It is prepared now and shown once loading ends,
        // because screen 2 checks introActive first.
        if (stage == 0) {
          try {
            introImage = Image.createImage("/xumu.png");
          } catch (IOException e) {
            e.printStackTrace();
          }
          int x = 16;
          int y = 158;
          // The box has 16 px margins, so its width is 208. Its height runs from y 158 to just
          // above one text line at the bottom; with fontHeight 16 that is 320 - 16 - 158 = 146 px.
          introBox = new ProgressBar(x, y, 240 - (x << 1), 320 - LevelTables.fontHeight - y, true);
          introBox.setText("\u83b1\u6069\u662f\u4e00\u540d\u5730\u4e0b\u4e50\u56e2\u7684\u5409\u4ed6\u624b\uff0c\u6b63\u82e6\u4e8e\u65e0\u4eba\u8d4f\u8bc6\u81ea\u5df1\u7684\u97f3\u4e50\u624d\u534e\u800c\u82e6\u95f7\u3002\u5728\u4e00\u6b21\u5c0f\u578b\u7684\u821e\u4f1a\u8868\u6f14\u65f6\u5ffd\u7136\u5760\u4e0b\u821e\u53f0\u7684\u5347\u964d\u53f0\uff0c\u9192\u6765\u65f6\u5df2\u4e0d\u77e5\u9053\u81ea\u5df1\u8eab\u5728\u4f55\u5904\u3002");
          introActive = true;
        }
        enterStage(stageOrder[stage]);
        break;
      }
      // The exit request moves to screen 20 and stops the music player.
      if (menu.exitRequested) {
        setScreen(20, 0);
        GameUtil.releasePlayer();
      }
      break;
    case 5: {
      // When the scene ends, nextScene -1 returns to play. Any other value ends the stage by the
      // same rules as reaching the exit.
      if (session.finished) {
        byte direction = session.nextScene;
        session.dispose();
        session = null;
        player.stunned = false;
        LevelTables.leftHeld = false;
        LevelTables.rightHeld = false;
        LevelTables.upHeld = false;
        // direction holds the value read before dispose, so it stays usable after the session is
        // gone.
        if (direction != -1) {
          if (stage != 0 && stage != 3 && stage != 4) {
            if (stage == 2) {
              setScreen(18, 12);
            } else {
              setScreen(15, 0);
            }
          } else {
            stage++;
            enterStage(stageOrder[stage]);
          }
          return;
        }
        setScreen(2, 0);
        break;
      }
      // The session runs every frame. The world updates only while session.inputEnabled: flag 0
      // follows the player, and flag 1 follows the session's camera point when cameraX is
      // non-zero.
      session.update();
      if (Camera.checkTrigger(player.posX, player.posY)) {
        world.advance();
        hud.setDirection(world.getCurrentFlag());
      }
      if (session.inputEnabled) {
        updateWorld();
        switch (session.flag) {
        case 0:
          world.update(player.posX, player.posY);
          break;
        case 1:
          if (session.cameraX != 0) {
            world.update(session.cameraX, session.cameraY);
          }
          break;
        default:
          break;
        }
        updateSceneObjects();
        weaponBar.update();
      }
      // Called each frame, but its trigger is not acted on during a cutscene.
      triggerTracker.nextActiveEvent();
      break;
    }
    case 6:
      // The dialog flag is consumed once. Item 0 resumes play. Item 1 toggles the music,
      // restarting the stage track or stopping the player, and updates the menu's label.
      if (pauseMenu.dialogOpen) {
        pauseMenu.dialogOpen = false;
        switch (pauseMenu.selectedItem) {
        case 0:
          pauseMenu.releaseImage();
          pauseMenu = null;
          System.gc();
          setScreen(2, 0);
          break;
        case 1:
          GameUtil.musicEnabled = !GameUtil.musicEnabled;
          if (GameUtil.musicEnabled) {
            if (stage == 0 || stage == 1 || stage == 2) {
              GameUtil.playMidi("one", -1);
            } else if (stage == 3 || stage == 4 || stage == 5) {
              GameUtil.playMidi("two", -1);
            } else if (stage == 6) {
              GameUtil.playMidi("three", -1);
            }
          } else {
            GameUtil.releasePlayer();
          }
          pauseMenu.updateSoundItem(GameUtil.musicEnabled);
          break;
        default:
          break;
        }
      }
      break;
    case 18:
      // At the end of a full-screen scene, stage index 6 moves to the ending text; every other
      // index advances and loads the next scene.
      if (session.finished) {
        session.dispose();
        session = null;
        if (stage == 6) {
          lastKey = -1000;
          setScreen(16, 0);
          break;
        }
        stage++;
        enterStage(stageOrder[stage]);
        break;
      }
      session.update();
      break;
    default:
      break;
    }
  }

  /**
   * One tick of world simulation. Scene 3 has its own branch, in which the view scrolls up,
   * objects fall from above and death costs a life straight away. All other scenes handle death
   * and revive, the player's move with enemy blocking, scene sprites, the combo and falling out of
   * the map.
   */
  public void updateWorld() {
    playTime++;
    // The counter wraps from 2001 to 0, so the modulo-30 spawn timer keeps working after long
    // play.
    if (++tickCounter > 2000) {
      tickCounter = 0;
    }
    if (Camera.lastTileId != 3) {
      int dX = 0;
      int dY = 0;
      // Dead: at tick 10 a life is taken, and at 0 lives screen 22 opens. At tick 30 the player
      // respawns, unless no lives remain, in which case the timer is pinned at 30. With 3 lives,
      // one death leaves 2 at tick 10 and respawns at tick 30. Between those ticks the code goes
      // on with dX and dY at 0.
      if (player.dead) {
        stateTimer++;
        if (stateTimer == 10) {
          if (--player.maxLives == 0) {
            setScreen(22, 0);
          }
        } else if (stateTimer >= 30) {
          stateTimer = 0;
          if (player.maxLives == 0) {
            stateTimer = 30;
            return;
          }
          respawnPlayer();
          player.dead = false;
          reviving = true;
          if (player != null && world.moveSteps != 5000) {
            world.centerOn(player.posX, player.posY);
            world.moveSteps = 1000;
          }
          return;
        }
      } else {
        // Revive: stepMove runs until it returns -1, so the camera settles within one frame. The
        // timer then rises by 2 per frame, reaching 22 on the eleventh frame, when play resumes.
        if (reviving) {
          int step;
          do {
            step = world.stepMove();
          } while (step != -1);
          stateTimer++;
          if (++stateTimer > 20) {
            stateTimer = 0;
            reviving = false;
          }
          return;
        }
        // The player works out its own move from input and the world; the result is only
        // requested, not yet applied.
        int[] movement = player.computeMovement(world);
        dX = movement[0];
        dY = movement[1];
      }
      // invincible keeps hideWorld set for the whole special attack, even after comboPending
      // clears.
      if (player.comboPending) {
        hideWorld = true;
      } else if (!player.invincible && !player.comboPending) {
        hideWorld = false;
      }
      // moveX and moveY are the offsets actually requested. The enemy loop below may shorten moveX
      // before the move is applied.
      int[] offsets = player.offsetPosition(dX, dY);
      int moveX = offsets[0];
      int moveY = offsets[1];
      // requested keeps the original sign of the move. moveX may be clamped to 0 or flip while
      // clamping, and requested stays unchanged.
      int requested = moveX;
      // Counts type-53, 54 and 55 enemies that are in animation 13 at elapsed 20 during this pass.
      // Cutscene 8 starts when the third one is counted.
      int bossPartsDown = 0;
      for (int i = 0; i < actors.size(); i++) {
        EnemySprite enemy = (EnemySprite) actors.elementAt(i);
        // Stage 5 starts cutscene 6 on the exact frame a type-52 enemy reaches state 7, frame 10,
        // during play only, as on stage 6: the dead enemy loops state 7 until the scene removes it.
        // Its position is saved in triggerX/Y for that scene.
        if (stage == 5 && screenState == 2) {
          if (enemy.type == 52 && enemy.animIndex == 7 && enemy.frameIndex == 10) {
            triggerX = enemy.posX;
            triggerY = enemy.posY;
            startSession(6);
          }
        } else if (stage == 6 && screenState == 2 && (enemy.type == 53 && enemy.animIndex == 13 && enemy.elapsed == 20
            || enemy.type == 54 && enemy.animIndex == 13 && enemy.elapsed == 20
            || enemy.type == 55 && enemy.animIndex == 13 && enemy.elapsed == 20) && ++bossPartsDown == 3) {
          startSession(8);
        }
        // keep the player from walking through solid enemies
        if (enemy.type != 80 && enemy.type != 31 && player.overlaps(enemy)) {
          // Moving right in animIndex 2, 3, 10, 11 or 12 blocks only an enemy that is to the
          // right. An enemy that already intersects sets moveX to 0 and ends the scan, so later
          // enemies are not checked this tick.
          if (requested > 0) {
            if (player.animIndex != 2 && player.animIndex != 3 && player.animIndex != 10 && player.animIndex != 11 && player.animIndex != 12) {
              // In ordinary states the move stops 1 px short of the enemy's left edge. For
              // example, with the player's right edge at 100, the enemy's left edge at 120 and
              // moveX 30, moveX becomes 120 - 100 - 1 = 19.
              if (player.posX + player.halfWidth <= enemy.posX - enemy.halfWidth
                  && moveX > enemy.posX - enemy.halfWidth - (player.posX + player.halfWidth)) {
                moveX = enemy.posX - enemy.halfWidth - (player.posX + player.halfWidth) - 1;
              }
            } else if (player.posX < enemy.posX) {
              if (player.intersects(enemy)) {
                moveX = 0;
                break;
              }
              if (moveX > enemy.posX - enemy.halfWidth - (player.posX + player.halfWidth)) {
                moveX = enemy.posX - enemy.halfWidth - (player.posX + player.halfWidth) - 1;
              }
            }
          } else if (requested < 0) {
            if (player.animIndex != 2 && player.animIndex != 3 && player.animIndex != 10 && player.animIndex != 11 && player.animIndex != 12) {
              if (player.posX - player.halfWidth >= enemy.posX + enemy.halfWidth
                  && moveX < enemy.posX + enemy.halfWidth - (player.posX - player.halfWidth)) {
                moveX = enemy.posX + enemy.halfWidth - (player.posX - player.halfWidth) + 1;
              }
            } else if (player.posX > enemy.posX) {
              if (player.intersects(enemy)) {
                moveX = 0;
                break;
              }
              if (moveX < enemy.posX + enemy.halfWidth - (player.posX - player.halfWidth)) {
                moveX = enemy.posX + enemy.halfWidth - (player.posX - player.halfWidth) + 1;
              }
            }
          }
        }
      }
      // Scene sprites step with the player as input. Only the sprites of type 201 or 210 they
      // return are kept, added to sceneObjects.
      for (int i = 0; i < Camera.sceneLayers.size(); i++) {
        Sprite spawned = ((EnemySprite2) Camera.sceneLayers.elementAt(i)).update(player);
        if (spawned != null && (spawned.type == 201 || spawned.type == 210)) {
          sceneObjects.addElement(spawned);
        }
      }
      for (int i = 0; i < Camera.sceneStack.size(); i++) {
        Sprite spawned = ((EnemySprite2) Camera.sceneStack.elementAt(i)).update(player);
        if (spawned != null && (spawned.type == 201 || spawned.type == 210)) {
          sceneObjects.addElement(spawned);
        }
      }
      // The move is applied only after every enemy has had its chance to shorten it.
      player.moveBy(world, moveX, moveY);
      if (player.invincible) {
        updateCombo();
      }
      updateEnemies(player, world.zones);
      updateEffects();
      // When the top of the hit box drops below the map height, the player dies with animation 27.
      if (player.posY - player.hitHeight > world.level.mapHeight) {
        player.dead = true;
        player.setAnimation(27);
      }
      // solid lasts a single frame. updateEnemies has already used it by this point.
      player.solid = false;
    } else if (player.dead) {
      // On scene 3, 30 ticks after death a life is taken. At zero lives the game is freed and the
      // menu opens straight away, with no game-over screen.
      player.computeMovement(world);
      if (++stateTimer >= 30) {
        stateTimer = 0;
        if (--player.maxLives == 0) {
          releaseGame();
          System.gc();
          setScreen(4, 0);
          return;
        }
        respawnPlayer();
        player.dead = false;
        reviving = true;
        if (player != null && world.moveSteps != 5000) {
          world.centerOn(player.posX, player.posY);
          world.moveSteps = 1000;
        }
      }
    } else {
      // Scene 3 revive: on the first tick focusY jumps to 320 - mapHeight, which shows the bottom
      // of the map; a 2000 px map gives -1680. The scroll then climbs back towards 0.
      if (reviving) {
        stateTimer++;
        if (stateTimer == 1) {
          Camera.focusY = -world.level.mapHeight + 320;
        } else if (++stateTimer > 20) {
          stateTimer = 0;
          reviving = false;
        }
        return;
      }
      // the view scrolls upwards; falling objects are dropped from above
      if (Camera.focusY < 0) {
        Camera.focusY += Camera.speed;
        // Every 30 ticks while scrolling, a type-209 object is added. When randomInRange(0, 10) is
        // below 6 it goes at a random x from 50 to 270, otherwise straight above the player.
        if (tickCounter % 30 == 0) {
          int type = 209;
          int mode = 0;
          int x;
          if (GameUtil.randomInRange(0, 10) < 6) {
            x = GameUtil.randomInRange(50, 270);
          } else {
            x = player.posX;
          }
          // y = -100 - focusY puts the object 100 px above the visible top, because its screen y
          // is y + focusY = -100.
          int[] obj = { type, x, -100 - Camera.focusY, mode, 0, 1, 0 };
          foregroundObjects.addElement(new GameEvent(SpriteResource.getSprite(209), obj));
        }
      }
      // Once the scroll reaches the top, focusY is held at 0 and every falling type-209 object is
      // switched to state 1.
      if (Camera.focusY >= 0) {
        Camera.focusY = 0;
        for (int i = 0; i < foregroundObjects.size(); i++) {
          GameEvent evt = (GameEvent) foregroundObjects.elementAt(i);
          if (evt.type == 209) {
            evt.setState((short) 1);
          }
        }
      }
      int[] movement = player.computeMovement(world);
      int dx = movement[0];
      int dy = movement[1];
      updateEnemies(player, world.zones);
      player.slideAlongWalls(dx, dy);
      updateSceneObjects();
      // The streak trail shifts by the player's movement this tick.
      if (world.target != null) {
        world.target.shiftTrail(-player.prevX + player.posX, -player.prevY + player.posY);
      }
      // Scene 3 has no map floor. Death comes when the top of the hit box passes the bottom of the
      // screen in view coordinates.
      if (player.posY - player.hitHeight + Camera.focusY > 320) {
        player.dead = true;
      }
    }
    // Runs for every scene: the level animates and the combo-bar slots play their animation.
    world.level.update();
    healthBar.animateSlots();
  }

  /**
   * Runs for the life of the canvas: one update and repaint per frame, then sleeps for what is
   * left of frameDelay. A 30 ms frame sleeps 60 ms, while a 120 ms frame does not sleep. An
   * exception is printed and the loop goes on; while paused, nothing updates.
   */
  public void run() {
    for (;;) {
      frameStart = System.currentTimeMillis();
      if (!paused) {
        try {
          updateGame();
          repaint();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      // Only the time spent in update and repaint counts, so frames start at a steady 90 ms unless
      // the work itself runs longer.
      frameElapsed = System.currentTimeMillis() - frameStart;
      if (frameElapsed < frameDelay) {
        try {
          Thread.sleep((int) (frameDelay - frameElapsed));
        } catch (InterruptedException ex) {
        }
      }
    }
  }

  /**
   * Draws the loading frame centred on black, then its fill image, and the tip box below.
   */
  public void drawLoadingScreen(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, 240, 320);
    int frameY = 320 - loadingFrame.getHeight() >> 1;
    int frameX = 240 - loadingFrame.getWidth() >> 1;
    g.drawImage(loadingFrame, frameX, frameY, 20);
    // The fill is clipped from the top to (100 - loadProgress) percent of the frame height, so it
    // shrinks as loading goes on. With an 80 px frame and progress 60, the top 32 px stay visible.
    g.setClip(0, frameY, 240, loadingFrame.getHeight() * (100 - loadProgress) / 100);
    g.drawImage(loadingFill, frameX, frameY, 20);
    g.setClip(0, 0, 240, 320);
    loadingBox.draw(g);
  }

  /**
   * Loads images 0 and 1 of "/loading.c", starts progress at 0 and builds the tip box just under
   * the frame, with the next tip.
   */
  public void showLoadingBar() {
    ImageLoader loader = new ImageLoader();
    Image[] images = new Image[2];
    loader.loadImages(images, "/loading.c", 0, 2);
    loadProgress = 0;
    loadingFrame = images[0];
    loadingFill = images[1];
    // The box's top is the frame's bottom edge. 40 px margins leave it 160 px wide.
    int y = (320 - loadingFrame.getHeight() >> 1) + loadingFrame.getHeight();
    int x = 40;
    loadingBox = new ProgressBar(x, y, 240 - (x << 1), 320, true);
    loadingBox.setText(nextTip());
  }

  /**
   * Loaded once. A failed load is printed and leaves the field null, and the next call tries
   * again.
   */
  public void loadDialogImage() {
    if (dialogImage == null) {
      try {
        dialogImage = Image.createImage("/diaBox.png");
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * One pass over actors per tick. For each enemy, in order: capture by activeEvent, the player's
   * solid attack, or otherwise removal of the dead with drops and coins, the freeze during the
   * special attack, or the second attack. Every enemy that is not removed then updates and may
   * hurt the player with its own solid frames.
   */
  public void updateEnemies(ArmEnemy actor, Vector pickups) {
    // solid is read once here. updateWorld clears it right after this call, so it acts for one
    // tick only.
    boolean attack = actor.solid;
    boolean hit = false;
    int i = 0;
    while (i < actors.size()) {
      EnemySprite enemy = (EnemySprite) actors.elementAt(i);
      // The first non-immune enemy the event captures goes to state 14, and the event is linked to
      // it, killed and cleared. The loop then stops, so the remaining enemies skip this tick.
      if (activeEvent != null && !enemy.isImmune() && activeEvent.checkTrigger(enemy)) {
        enemy.setState((short) 14);
        activeEvent.linkTo(enemy);
        activeEvent.kill();
        activeEvent = null;
        break;
      }
      // Dead enemies are removed only on ticks when the player's attack is not solid, because that
      // check sits in the else branch.
      if (attack) {
        if (!enemy.isImmune()) {
          if (GameUtil.rectsOverlap(actor.frames, enemy.getHitBox())) {
            hit = true;
            enemy.setState((short) 10);
            // A hit returning result[3] > 0 starts a world shake of that size and a one-frame
            // white flash in paint.
            int[] result = enemy.takeHit(actor.posX, actor.attackPower, -1);
            if (result != null && result[3] > 0) {
              world.setShake(result[3]);
              transitionTimer = 1;
            }
          } else {
            enemy.resetStuck();
          }
        }
      } else if (enemy.dead) {
        // Combatants switch their type-311 effect entries to animation 1 and leave a hit marker
        // halfway up their body.
        if (enemy.isCombatant()) {
          for (int k = 0; k < enemy.actionList.size(); k++) {
            EffectSprite ef = (EffectSprite) enemy.actionList.elementAt(k);
            if (ef.animator.type == 311) {
              ef.animator.animIndex = 1;
            }
          }
          addMarker(enemy.posX, enemy.posY - (enemy.hitHeight >> 1));
        }
        // Every death counts toward a weapon drop; type 52 counts but never drops. A drop is a
        // type-208 PathMover carrying a slot from randomInRange(1, maxSlot), and the counter then
        // restarts.
        dropCounter++;
        if (enemy.type != 52) {
          short drop = trySpawn(dropCounter);
          if (drop != -1) {
            int type = 208;
            int[] obj = { type, enemy.posX, enemy.posY, 0, 0, 1, 0 };
            // When weapon 6 is already at level 6, slot 6 is no longer offered and the range stops
            // at 5.
            int maxSlot = 6;
            if (weaponBar.getLevel((short) 6) == 6) {
              maxSlot = 5;
            }
            sceneObjects.addElement(new PathMover(SpriteResource.getSprite(type), obj,
                (short) GameUtil.randomInRange(drop, maxSlot)));
            if (triggerTracker != null) {
              triggerTracker.activate(2, enemy.type);
            }
            dropCounter = 0;
          }
        }
        // One to five coins of type 216 spawn 10 px above the enemy, at x offsets 0, -8, +8, -16
        // and +16 in that order; three coins use 0, -8 and +8.
        if (enemy.type != 52) {
          int type = 216;
          int coinCount = GameUtil.randomInRange(1, 5);
          for (int c = 0; c < coinCount; c++) {
            int coinX;
            if (c == 1) {
              coinX = enemy.posX - 8;
            } else if (c == 2) {
              coinX = enemy.posX + 8;
            } else if (c == 3) {
              coinX = enemy.posX - 16;
            } else if (c == 4) {
              coinX = enemy.posX + 16;
            } else {
              coinX = enemy.posX;
            }
            int[] obj;
            // randomInRange(0, 3) decides whether a coin's last field is 1 or 3.
            if (GameUtil.randomInRange(0, 3) == 0) {
              obj = new int[] { type, coinX, enemy.posY - 10, 0, 0, 1, 1 };
            } else {
              obj = new int[] { type, coinX, enemy.posY - 10, 0, 0, 1, 3 };
            }
            GameEvent evt = new GameEvent(SpriteResource.getSprite(type), obj);
            foregroundObjects.addElement(evt);
          }
        }
        // The index is not advanced after removal, because the next enemy has moved into slot i.
        // Each removal adds one to Camera.triggerState.
        actors.removeElement(enemy);
        Camera.triggerState++;
        continue;
      } else if (actor.specialActive) {
        // During the special attack, any live enemy whose screen x is within 50 px of the 240 px
        // screen and whose body overlaps it vertically goes to state 37, once.
        if (enemy.posX + Camera.focusX + 50 > 0 && enemy.posX + Camera.focusX - 50 < 240 && enemy.posY + Camera.focusY > 0
            && enemy.posY + Camera.focusY - enemy.hitHeight < 320 && enemy.keyCode != 37 && !enemy.isDead()) {
          enemy.setState((short) 37);
        }
      } else if (actor.attacking2 && GameUtil.rectsOverlap(actor.frames, enemy.getHitBox()) && !enemy.isImmune()) {
        // The second attack deals a fixed 20 on stage index 0 and the player's attackPower on
        // other stages.
        if (stage == 0) {
          enemy.takeHit(actor.posX, 20, actor.attackType);
        } else {
          enemy.takeHit(actor.posX, actor.attackPower, actor.attackType);
        }
      }
      enemy.update(actor, world);
      // An enemy's solid frame that overlaps the player's hit box marks the enemy active and hurts
      // the player by attackFrames[0][0]. Health is synced only when hurt returns a result.
      if (enemy.solid) {
        if (GameUtil.rectsOverlap(enemy.frames, actor.getHitBox())) {
          enemy.active = true;
          if (actor.hurt(enemy.posX, enemy.attackFrames[0][0], -1) != null) {
            healthBar.setRatio(actor.health, actor.maxHealth);
            // A type-55 enemy in animation 7 that lands its hit switches to animation 8, spawns a
            // type-311 effect 20 px above the player facing the enemy's direction, and jumps 40 px
            // behind the player.
            if (enemy.type == 55 && enemy.animIndex == 7) {
              enemy.active = false;
              enemy.setAnimation(8);
              int type = 311;
              int[] obj = { type, actor.posX, actor.posY - 20, 0, 0, 1, 1 };
              GameEvent evt = new GameEvent(SpriteResource.getSprite(type), obj);
              evt.setDirection(enemy.dir, (short) -1);
              foregroundObjects.addElement(evt);
              if (enemy.dir == -16) {
                enemy.posX = actor.posX + 40;
              } else if (enemy.dir == 16) {
                enemy.posX = actor.posX - 40;
              }
            }
          }
        }
        // Cleared every tick, so an enemy's attack frame hurts at most once per update.
        enemy.solid = false;
      }
      i++;
    }
    // enough hits in one swing fill another slot of the combo bar
    if (actor.solid && hit) {
      actor.phase++;
      if (actor.phase >= healthBar.flashInterval) {
        healthBar.addSlot();
        actor.phase = 0;
        if (particles == null) {
          particles = new Vector();
        }
        EffectSprite effect = new EffectSprite(308, true);
        particles.addElement(effect);
        effect.animator.posX = 120;
        effect.animator.posY = 320;
        effect.animator.setAnimation(GameUtil.randomInRange(0, 3));
      }
    }
    // attacking2 lasts a single pass.
    actor.attacking2 = false;
  }

  /**
   * Draws the special attack's flash group and then its copies of the player, in that order.
   */
  private void drawCutscene(Graphics g) {
    if (flashEffect != null) {
      flashEffect.renderAll(g);
    }
    if (cutsceneActors != null) {
      for (int i = 0; i < cutsceneActors.size(); i++) {
        ((ArmEnemy) cutsceneActors.elementAt(i)).paintWithOffset(g);
      }
    }
  }

  /** Runs the special attack sequence frame by frame. */
  public void updateCombo() {
    // stateTimer is the step. Step 1 waits for the last frame of animation 13, and step 2 adds the
    // first copy. Steps 20 and 38 add two more. Step 40 builds the flash group at the first copy,
    // and step 100 ends it all. Every other step just counts, so at 90 ms a frame steps 41 to 100
    // last about 5.3 s.
    switch (stateTimer) {
    case 0:
      player.setAnimation(13);
      stateTimer++;
      break;
    case 1:
      // The step advances only on the last frame of animation 13, so the special begins when the
      // wind-up ends.
      if (player.frameIndex == player.animations[player.animIndex].length - 1) {
        hideWorld = true;
        player.specialActive = true;
        stateTimer++;
      }
      break;
    case 2: {
      cutsceneActors = new Vector();
      ArmEnemy effect = new ArmEnemy(SpriteResource.getSprite(player.type), player.type, player.posX - 20,
          player.posY - 15, 0, 0, 0, 0, 1);
      effect.setAnimation(21);
      cutsceneActors.addElement(effect);
      stateTimer++;
      break;
    }
    // The second copy goes 60 px left of the player and 7 px up, with animation 20.
    case 20: {
      ArmEnemy effect = new ArmEnemy(SpriteResource.getSprite(player.type), player.type, player.posX - 60,
          player.posY - 7, 0, 0, 0, 0, 1);
      effect.setAnimation(20);
      cutsceneActors.addElement(effect);
      stateTimer++;
      break;
    }
    case 38: {
      ArmEnemy effect = new ArmEnemy(SpriteResource.getSprite(player.type), player.type, player.posX + 30,
          player.posY - 7, 0, 0, 0, 0, 1);
      effect.setAnimation(19);
      cutsceneActors.addElement(effect);
      stateTimer++;
      break;
    }
    // The flash group is placed on the first copy, which stays at index 0 of cutsceneActors for
    // the whole sequence.
    case 40: {
      Sprite effect = (ArmEnemy) cutsceneActors.elementAt(0);
      flashEffect = new EffectGroup(effect.posX, effect.posY);
      stateTimer++;
      break;
    }
    case 41:
      stateTimer++;
      break;
    // Restores the world, frees the copies and the flash group, and clears invincible so the 0 key
    // can start a special again. Resetting the step to 0 readies the next run.
    case 100:
      hideWorld = false;
      player.specialActive = false;
      GameUtil.clearVector(cutsceneActors);
      cutsceneActors = null;
      flashEffect.clearAll();
      flashEffect = null;
      stateTimer = 0;
      player.invincible = false;
      player.setAnimation(0);
      break;
    default:
      stateTimer++;
      break;
    }
    // Copies move by the player's movement this tick, so they stay in place relative to the
    // player.
    if (cutsceneActors != null) {
      for (int i = 0; i < cutsceneActors.size(); i++) {
        ArmEnemy spr = (ArmEnemy) cutsceneActors.elementAt(i);
        spr.update();
        spr.move(player.posX - player.prevX, player.posY - player.prevY);
      }
    }
    if (flashEffect != null) {
      Sprite effect = (ArmEnemy) cutsceneActors.elementAt(0);
      flashEffect.moveAll(effect.posX, effect.posY);
    }
  }

  /**
   * Clears all enemies and drops the player, so the loader builds a new player for the new scene.
   */
  public void resetStage() {
    clearStage();
    player = null;
  }

  /**
   * Actors free their resources before the vector and the enemy image cache are cleared.
   */
  public void clearStage() {
    if (actors != null) {
      for (int i = 0; i < actors.size(); i++) {
        ((EnemySprite) actors.elementAt(i)).releaseResources();
      }
    }
    GameUtil.clearVector(actors);
    // The enemy image cache is cleared only after every actor has freed its resources.
    EnemySprite.imageCache.clear();
  }

  /**
   * Replaces actors with the spawn table for scene id. Every enemy starts in state 1.
   */
  public void loadStage(int id) {
    if (actors != null) {
      GameUtil.clearVector(actors);
    }
    actors = new Vector();
    stageRows = LevelTables.getSpawnTable(id);
    for (int row = 0; row < stageRows.length; row++) {
      int[] spawnParams = stageRows[row];
      // Row fields 0, 1 and 2 give type, x and y, and fields 7 and 8 the next two values, in the
      // argument order addEnemy uses. A tenth field is passed when present, otherwise 0; fields 3
      // to 6 are not passed.
      Sprite enemy = LevelTables.createLevelObject(spawnParams[0], spawnParams[1], spawnParams[2], (short) 1,
          (short) spawnParams[7], (short) spawnParams[8], spawnParams.length == 10 ? spawnParams[9] : 0);
      actors.addElement(enemy);
    }
  }

  public void drawEnemies(Graphics g) {
    if (actors != null) {
      for (int i = 0; i < actors.size(); i++) {
        ((EnemySprite) actors.elementAt(i)).paintWithOffset(g);
      }
    }
  }

  /**
   * A type-301 marker at (x, y). updateEffects removes it after one play of its animation.
   */
  public void addMarker(int x, int y) {
    effects.addElement(new EnemySprite(SpriteResource.getSprite(301), 301, x, y, 0, 0, 1, null, (int[][]) null, (short) 0));
  }

  /**
   * Walks backwards so a removal does not skip an entry.
   */
  public void updateEffects() {
    for (int i = effects.size() - 1; i >= 0; i--) {
      Sprite effect = (EnemySprite) effects.elementAt(i);
      if (effect.visible) {
        effect.advanceFrame();
        // When the animation runs past its end, the effect is hidden and held on its last frame.
        // It is removed on the next tick, so the last frame is drawn once.
        if (effect.frameIndex >= effect.animations[effect.animIndex].length) {
          effect.visible = false;
          effect.frameIndex = (byte) (effect.animations[effect.animIndex].length - 1);
        }
      } else {
        effects.removeElement(effect);
      }
    }
  }

  /**
   * Drawn in reverse list order, so the oldest effects end up on top.
   */
  public void drawEffects(Graphics g) {
    for (int i = effects.size() - 1; i >= 0; i--) {
      ((EnemySprite) effects.elementAt(i)).paintWithOffset(g);
    }
  }

  /**
   * Rebuilds both object lists from the definitions the loader kept. Objects picked up or
   * destroyed before a respawn come back.
   */
  public void reloadSpawns() {
    GameUtil.clearVector(sceneObjects);
    GameUtil.clearVector(foregroundObjects);
    if (dropTable != null) {
      for (int c = 0; c < dropTable.length; c++) {
        sceneObjects.addElement(new GameEvent(SpriteResource.getSprite(dropTable[c][0]), dropTable[c]));
      }
    }
    if (secondaryDefs != null) {
      for (int c = 0; c < secondaryDefs.length; c++) {
        foregroundObjects.addElement(new GameEvent(SpriteResource.getSprite(secondaryDefs[c][0]), secondaryDefs[c]));
      }
    }
  }

  /**
   * Steps every object, hurts the player on trigger contact, collects type-208 drops into the
   * weapon bar and offers type-200 items to the item bar.
   */
  public void updateSceneObjects() {
    if (sceneObjects != null) {
      for (int i = 0; i < sceneObjects.size(); i++) {
        GameEvent temp = (GameEvent) sceneObjects.elementAt(i);
        // Dead objects are removed and i is stepped back so the next one is not skipped. A dead
        // type-208 drop grants slot animIndex + 1 and one ammo for it.
        if (temp.dead) {
          if (temp.type == 208) {
            weaponBar.playArm(temp.animIndex + 1);
            weaponBar.addLevel(temp.animIndex + 1, 1);
          }
          sceneObjects.removeElement(temp);
          i--;
        } else {
          // An update may return a type-207 sprite. It is appended and updated later in this same
          // pass, since the loop reads the current size.
          Sprite effect = temp.update(world, weaponBar);
          if (effect != null && effect.type == 207) {
            sceneObjects.addElement(effect);
          }
          // Triggering objects hurt the player with their attackPower and pace. Health is synced
          // only when the hit lands, and the trigger table hears of the object's type.
          if (temp.checkTrigger(player)) {
            if (player.hurt(temp.posX, temp.attackPower, temp.pace) != null) {
              healthBar.setRatio(player.health, player.maxHealth);
            }
            if (triggerTracker != null) {
              triggerTracker.activate(2, temp.type);
            }
          }
          // A touched type-200 item gets a button in the item bar once; an item that already has a
          // button is not added again.
          if (temp.checkContact(player) && itemBar != null && temp.type == 200 && itemBar.isItemId(temp.type)
              && !itemBar.hasButtonFor(temp.type)) {
            itemBar.addButton(temp);
          }
        }
      }
    }
    // Same as the loop above, except that dead foreground objects never grant weapons. New
    // type-207 sprites still go to sceneObjects.
    if (foregroundObjects != null) {
      for (int i = 0; i < foregroundObjects.size(); i++) {
        GameEvent temp = (GameEvent) foregroundObjects.elementAt(i);
        if (temp.dead) {
          foregroundObjects.removeElement(temp);
          i--;
        } else {
          Sprite effect = temp.update(world, weaponBar);
          if (effect != null && effect.type == 207) {
            sceneObjects.addElement(effect);
          }
          if (temp.checkTrigger(player)) {
            if (player.hurt(temp.posX, temp.attackPower, temp.pace) != null) {
              healthBar.setRatio(player.health, player.maxHealth);
            }
            if (triggerTracker != null) {
              triggerTracker.activate(2, temp.type);
            }
          }
          if (temp.checkContact(player) && itemBar != null && temp.type == 200 && itemBar.isItemId(temp.type)
              && !itemBar.hasButtonFor(temp.type)) {
            itemBar.addButton(temp);
          }
        }
      }
    }
  }

  /**
   * Returns the first object in contact with the sprite. sceneObjects are searched before
   * foregroundObjects, and the result is null when nothing touches.
   */
  public GameEvent findEvent(Actor sprite) {
    if (sceneObjects != null) {
      for (int i = 0; i < sceneObjects.size(); i++) {
        GameEvent temp = (GameEvent) sceneObjects.elementAt(i);
        if (temp.checkContact(sprite)) {
          return temp;
        }
      }
    }
    if (foregroundObjects != null) {
      for (int i = 0; i < foregroundObjects.size(); i++) {
        GameEvent temp = (GameEvent) foregroundObjects.elementAt(i);
        if (temp.checkContact(sprite)) {
          return temp;
        }
      }
    }
    return null;
  }

  /**
   * The index must lie within sceneObjects.
   */
  public int getEventType(int index) {
    return ((GameEvent) sceneObjects.elementAt(index)).type;
  }

  /**
   * Returns the first object of the given type, searching sceneObjects first; null when none
   * matches.
   */
  public GameEvent findEventByType(int type) {
    if (sceneObjects != null) {
      for (int i = 0; i < sceneObjects.size(); i++) {
        GameEvent temp = (GameEvent) sceneObjects.elementAt(i);
        if (temp.type == type) {
          return temp;
        }
      }
    }
    if (foregroundObjects != null) {
      for (int i = 0; i < foregroundObjects.size(); i++) {
        GameEvent temp = (GameEvent) foregroundObjects.elementAt(i);
        if (temp.type == type) {
          return temp;
        }
      }
    }
    return null;
  }

  /**
   * Paints each overlay and then removes the finished ones, walking backwards so a removal skips
   * nothing.
   */
  public void drawParticles(Graphics g) {
    if (particles != null) {
      for (int i = particles.size() - 1; i >= 0; i--) {
        BaseSprite overlay = (BaseSprite) particles.elementAt(i);
        overlay.paint(g);
        if (overlay.finished) {
          particles.removeElementAt(i);
        }
      }
    }
  }

  /**
   * Creates the list when absent, so enemies can be added before any stage has loaded.
   */
  public void addEnemy(int typeId, int x, int y, short initialState, short dir, short turn) {
    if (actors == null) {
      actors = new Vector();
    }
    actors.addElement(LevelTables.createLevelObject(typeId, x, y, initialState, dir, turn, 0));
  }

  /** Returns 1 when enough kills have passed for a drop, otherwise -1. */
  public short trySpawn(int count) {
    // After a drop, the next threshold comes from LevelTables.randomSeed. The threshold starts at
    // 0, so the first enemy death after the canvas is created always drops.
    if (count >= dropThreshold) {
      dropThreshold = LevelTables.randomSeed();
      return 1;
    }
    return -1;
  }

  /**
   * The player goes back to the reset point, invincible for recoverDuration + 10 frames. Stage 1
   * at camera region 7 uses a fixed point instead.
   */
  public void respawnPlayer() {
    // The player returns to its reset point, with the recovery timer set to recoverDuration + 10.
    player.resetPosition();
    player.recoverTimer = (short) (player.recoverDuration + 10);
    // The health bar's fill width goes back to the full 240 px.
    healthBar.fillWidth = 240;
    if (stage == 1 && Camera.currentIndex == 7) {
      player.posX = 2759;
      player.posY = 400;
    }
    // When the reset point is below the screen, or on stage index 2, the stage restarts. The
    // camera region and trigger count go to 0, the enemies and objects are reloaded, the event
    // table is rebuilt and any running cutscene is dropped.
    if (player.posY + Camera.focusY > 320 || stage == 2) {
      Camera.currentIndex = 0;
      Camera.triggerState = 0;
      loadStage(Camera.lastTileId);
      reloadSpawns();
      healthBar.setRatio(player.health, player.maxHealth);
      if (triggerTracker != null) {
        triggerTracker.release();
        triggerTracker = new EventTable(Camera.lastTileId);
      }
      if (session != null) {
        session.dispose();
        session = null;
      }
    }
  }

  /**
   * Builds what the target screen needs and stores it in screenState.
   */
  public void setScreen(int sceneId, int param) {
    // Screen 20 is stored without any setup.
    if (sceneId != 20) {
      if (sceneId == 5 || sceneId == 18) {
        hud.active = false;
        if (sceneId == 18) {
          session = new StageController(this, param, dialogImage);
        }
      } else if (sceneId == 16) {
        introBox = null;
        int x = 40;
        int y = 106;
        introBox = new ProgressBar(x, y, 240 - (x << 1), 320 - LevelTables.fontHeight - y, true);
        introBox.setText("\u83b1\u6069\u5728\u81ea\u5df1\u7684\u6076\u68a6\u91cc\u4f53\u4f1a\u5230\u4e86\u4eba\u6027\u4e0e\u751f\u547d\u7684\u53ef\u8d35\uff0c\u56de\u5230\u73b0\u5b9e\u4e16\u754c\u4e4b\u540e\uff0c\u4ee5\u6b64\u4e3a\u7075\u611f\uff0c\u53d1\u6325\u51fa\u4ee4\u4e16\u4eba\u77a9\u76ee\u7684\u97f3\u4e50\u624d\u534e\u3002\u6e38\u620f\u7ed3\u675f\u3002");
      } else if (sceneId == 15) {
        NumberDisplay scoreDisplay = new NumberDisplay(icons, score, 52, 131);
        hudItems.addElement(scoreDisplay);
        NumberDisplay bonusDisplay = new NumberDisplay(icons, bonus, 52, 154);
        hudItems.addElement(bonusDisplay);
        // Score counts four times. Score 120 and bonus 35 give 120 * 4 + 35 = 515.
        int total = score * 4 + bonus;
        NumberDisplay totalDisplay = new NumberDisplay(icons, total, 82, 184);
        hudItems.addElement(totalDisplay);
        // playTime counts ticks, ten to a second. 3725 ticks give 372 s, shown as 6 minutes and 12
        // seconds.
        int seconds = playTime / 10;
        int minutes = seconds / 60;
        int remainder = seconds % 60;
        NumberDisplay minuteDisplay = new NumberDisplay(icons, minutes, 175, 134);
        hudItems.addElement(minuteDisplay);
        NumberDisplay secondDisplay = new NumberDisplay(icons, remainder, 212, 134);
        hudItems.addElement(secondDisplay);
      } else if (sceneId == 4) {
        endingImage = null;
        menu = new MainMenu();
        if (saveData.isEmpty()) {
          menu.maxLevel = -1;
        } else {
          int[] saved = saveData.loadData();
          menu.maxLevel = saved[0];
        }
        GameUtil.playMidi("other", -1);
      } else if (sceneId == 2 && stage == 2) {
        hud.setDirection((short) 15);
      }
    }
    screenState = sceneId;
  }

  /**
   * When the canvas is hidden the game pauses and the music stops. A key press is needed to
   * resume.
   */
  protected void hideNotify() {
    paused = true;
    repaint();
    GameUtil.stopMusic();
  }

  /**
   * Nothing happens on show; the game stays paused until keyPressed resumes it.
   */
  protected void showNotify() {
  }

  /** Loads a stage's data in the background while the loading screen is shown. */
  static class StageLoader extends Thread {
    int                      loadingID;
    private final GameCanvas canvas;

    public StageLoader(GameCanvas target, int stageId) {
      canvas = target;
      loadingID = stageId;
      // Set before the thread starts, so the poll on the loading screen cannot see the previous
      // stage's true.
      target.loadFinished = false;
      // The loader runs inside a new Thread that wraps it.
      new Thread(this).start();
    }

    /**
     * Reloads scene data only when Camera.lastTileId differs from loadingID; otherwise it only
     * resets the player and the stage objects. loadProgress is updated between steps, and most
     * steps end with a 100 ms sleep.
     */
    public void run() {
      GameUtil.releasePlayer();
      if (canvas.world == null) {
        canvas.world = new Camera();
      }
      canvas.hud = null;
      short playerVariant = 0;
      if (canvas.player != null) {
        playerVariant = canvas.player.variant;
      }
      // Changing scenes frees the enemies, the player, the item bar, effects, particles and every
      // shared sprite list before new ones are made.
      if (Camera.lastTileId != loadingID) {
        canvas.resetStage();
        if (canvas.player != null) {
          canvas.player.sprite = null;
        }
        if (canvas.itemBar != null) {
          canvas.itemBar.clearAll();
          canvas.itemBar = null;
        }
        GameUtil.clearVector(canvas.effects);
        canvas.effects = new Vector();
        GameUtil.clearVector(canvas.particles);
        canvas.particles = new Vector();
        ImageLoader loader = new ImageLoader();
        canvas.world.zones = null;
        GameUtil.clearVector(Camera.sceneLayers);
        Camera.sceneLayers = new Vector();
        GameUtil.clearVector(Camera.sceneStack);
        Camera.sceneStack = new Vector();
        GameUtil.clearVector(GameCanvas.sceneObjects);
        GameCanvas.sceneObjects = new Vector();
        GameUtil.clearVector(GameCanvas.foregroundObjects);
        GameCanvas.foregroundObjects = new Vector();
        canvas.world.sprites = null;
        if (canvas.world.level != null) {
          canvas.world.level.reset(loadingID);
        } else {
          canvas.world.level = new Collision();
        }
        // The image cache and the drop renderer exist only for scenes 0 to 2, so later scenes
        // release them.
        if (loadingID > 2) {
          if (!ImageEffect.imageCache.isEmpty()) {
            ImageEffect.imageCache.clear();
          }
          if (canvas.world.level.renderer != null) {
            canvas.world.level.renderer.release();
          }
        }
        loadProgress = 3;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        System.gc();
        System.out.println("\u8d44\u6e90\u91ca\u653e\u5b8c\u6bd5");
        // Blocks in "/scene/stage<id>.c" are read in order from id 1, and id always points at the
        // next block. Each read must match the file layout; one skipped or extra read shifts every
        // block after it.
        String levelFileName = new StringBuffer().append("/scene/stage").append(loadingID).append(".c").toString();
        int id = 1;
        // Block 1 holds the frame set, the map width and height, and the start x and y.
        int[] header = loader.getValues(id, levelFileName);
        id++;
        int frameSet = header[0];
        canvas.world.level.mapWidth = header[1];
        canvas.world.level.mapHeight = header[2];
        canvas.world.level.startX = header[3];
        canvas.world.level.startY = header[4];
        canvas.stageLayout = loader.getGrid(id, levelFileName);
        id++;
        // Scene 4 uses a fixed ground at 71. Other scenes use 32 px above the map bottom, so a 480
        // px map gives 448.
        if (loadingID == 4) {
          Collision.groundY = 71;
        } else {
          Collision.groundY = canvas.world.level.mapHeight - 32;
        }
        int[] spriteIds;
        // Scene 2 uses a fixed id list and does not read the sprite block, but id is still
        // advanced below, so the block is stepped over.
        if (loadingID == 2) {
          spriteIds = new int[] { 20, 21, 22, 50, 80, 100, 105, 107, 108, 150, 151, 152, 153, 154, 155, 200, 201, 208,
              307, 308, 400 };
        } else {
          spriteIds = loader.getValues(id, levelFileName);
        }
        // A single -1 means the stage has no sprite data.
        if (spriteIds.length == 1 && spriteIds[0] == -1) {
          System.out.println("\u6ca1\u6709\u7cbe\u7075 \u6570\u636e");
          spriteIds = null;
        }
        // Sprites not in the new list are released before the next list is installed.
        SpriteResource.releaseUnused(spriteIds);
        System.gc();
        SpriteResource.loadedIds = spriteIds;
        id++;
        loadProgress = 7;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        canvas.world.sprites = null;
        GameUtil.clearVector(canvas.world.sprites);
        canvas.world.sprites = new Vector();
        Vector layerHeaders = new Vector();
        // Object layers: a header, then a grid, for as long as header[0] is above 0. The final
        // header is stored too, which keeps layerHeaders aligned with sprites for the build loop
        // below.
        while (true) {
          int[] data = loader.getValues(id, levelFileName);
          layerHeaders.addElement(data);
          id++;
          // Stops at the first header whose entry 0 is 0 or less; no grid follows that header.
          if (data[0] <= 0) {
            break;
          }
          int[][] grid = loader.getGrid(id, levelFileName);
          canvas.world.sprites.addElement(grid);
          id++;
        }
        loadProgress = 9;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        int[] bgHeader = loader.getValues(id, levelFileName);
        id++;
        // The old background image is dropped only when the stage asks for a different one; the
        // new one is loaded further down.
        if (canvas.world.level.sourceIndexC != bgHeader[0]) {
          canvas.world.level.skyImage = null;
        }
        loadProgress = 13;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        int[] fgHeader = loader.getValues(id, levelFileName);
        id++;
        if (canvas.world.level.sourceIndexD != fgHeader[0]) {
          canvas.world.level.groundImage = null;
        }
        loadProgress = 18;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // The front tile layers come next: a count, then that many grid blocks.
        int[] countA = loader.getValues(id, levelFileName);
        canvas.world.level.frameCounter = countA[0];
        id++;
        if (countA[0] > 0) {
          canvas.world.level.frameTable = new int[canvas.world.level.frameCounter][][];
          for (int i = 0; i < canvas.world.level.frameCounter; i++) {
            canvas.world.level.frameTable[i] = loader.getGrid(i + id, levelFileName);
          }
          id += countA[0];
        }
        int[] countB = loader.getValues(id, levelFileName);
        canvas.world.level.levelIndex = countB[0];
        id++;
        if (countB[0] <= 0) {
          System.out.println("\u6ca1\u6709 \u4e2d\u95f4\u5c42");
        } else {
          System.out.println(" \u53f3  \u4e2d\u95f4\u5c42 ");
          canvas.world.level.altFrames = new int[canvas.world.level.levelIndex][][];
          for (int i = 0; i < canvas.world.level.levelIndex; i++) {
            canvas.world.level.altFrames[i] = loader.getGrid(i + id, levelFileName);
          }
          id += countB[0];
        }
        loadProgress = 20;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // Back tile layers. Their count is kept in backLayerCount, because backSprites is built
        // from it later.
        int[] countC = loader.getValues(id, levelFileName);
        int backLayerCount = countC[0];
        id++;
        if (countC[0] > 0) {
          canvas.world.level.pendingFrames = new int[countC[0]][][];
          for (int i = 0; i < countC[0]; i++) {
            canvas.world.level.pendingFrames[i] = loader.getGrid(i + id, levelFileName);
          }
          id += countC[0];
        }
        loadProgress = 24;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // The collision table is optional. A header of -1 means no grid block follows.
        int[] collisionHeader = loader.getValues(id, levelFileName);
        if (collisionHeader[0] == -1) {
          System.out.println("\u78b0\u649e\u7ebf\u56fe\u5c42    \u6ca1\u6709  ");
        }
        id++;
        if (collisionHeader[0] != -1) {
          Collision.lookupTable = loader.getGrid(id, levelFileName);
          id++;
        }
        loadProgress = 27;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        int[] extraHeader = loader.getValues(id, levelFileName);
        id++;
        if (extraHeader[0] != -1) {
          Collision.lookupTableB = loader.getGrid(id, levelFileName);
          id++;
        }
        loadProgress = 32;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // Stacked scene sprites. Types 150 and 166 carry an extra grid block that must be read at
        // once.
        int[] stackHeader = loader.getValues(id, levelFileName);
        id++;
        int stackCount = stackHeader[0];
        for (int i = 0; i < stackCount; i++) {
          int[] b = loader.getValues(id, levelFileName);
          id++;
          // Types 150 and 166 take one block more than other types, and id advances past it.
          if (b[0] != 150 && b[0] != 166) {
            Camera.sceneStack.addElement(new EnemySprite2(SpriteResource.getSprite(b[0]), b));
          } else {
            Camera.sceneStack
                .addElement(new EnemySprite2(SpriteResource.getSprite(b[0]), b, loader.getGrid(id, levelFileName)));
            id++;
          }
        }
        int[] layersHeader = loader.getValues(id, levelFileName);
        id++;
        int layerCount = layersHeader[0];
        for (int i = 0; i < layerCount; i++) {
          int[] b = loader.getValues(id, levelFileName);
          id++;
          // A failing entry is printed and skipped. id has already moved past its header, so later
          // entries still line up only when the failure comes before the extra grid is read.
          try {
            if (b[0] != 150 && b[0] != 166) {
              Camera.sceneLayers.addElement(new EnemySprite2(SpriteResource.getSprite(b[0]), b));
            } else {
              Camera.sceneLayers
                  .addElement(new EnemySprite2(SpriteResource.getSprite(b[0]), b, loader.getGrid(id, levelFileName)));
              id++;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        int[] dropHeader = loader.getValues(id, levelFileName);
        id++;
        int dropCount = dropHeader[0];
        // The definitions are kept for reloadSpawns and also used now to fill sceneObjects.
        canvas.dropTable = null;
        if (dropCount > 0) {
          canvas.dropTable = new int[dropCount][];
        }
        for (int i = 0; i < dropCount; i++) {
          int[] b = loader.getValues(id, levelFileName);
          canvas.dropTable[i] = b;
          id++;
          GameCanvas.sceneObjects.addElement(new GameEvent(SpriteResource.getSprite(b[0]), b));
        }
        int[] secondaryHeader = loader.getValues(id, levelFileName);
        id++;
        int secondaryCount = secondaryHeader[0];
        canvas.secondaryDefs = null;
        if (secondaryCount > 0) {
          canvas.secondaryDefs = new int[secondaryCount][];
        }
        for (int i = 0; i < secondaryCount; i++) {
          int[] b = loader.getValues(id, levelFileName);
          canvas.secondaryDefs[i] = b;
          id++;
          GameCanvas.foregroundObjects.addElement(new GameEvent(SpriteResource.getSprite(b[0]), b));
        }
        // Reloads the frame file "/scene/frm<n>.c" only when the frame set changes. Block 2 holds
        // the frame count and blocks from 3 on hold the frames.
        if (canvas.world.level.sourceIndexB != frameSet) {
          canvas.world.level.sourceIndexB = (short) frameSet;
          String frameFileName = new StringBuffer().append("/scene/frm").append(canvas.world.level.sourceIndexB)
              .append(".c").toString();
          canvas.world.level.shadowFrames = null;
          int[] frameCount = loader.getValues(2, frameFileName);
          canvas.world.level.shadowFrames = new int[frameCount[0]][][];
          for (int i = 0; i < canvas.world.level.shadowFrames.length; i++) {
            canvas.world.level.shadowFrames[i] = loader.getGrid(i + 3, frameFileName);
          }
          loadProgress = 49;
          // Block 1 of the frame file names the image set and its count. The tile images in
          // "/scene/img<n>.c" are reloaded only when the image set changes.
          int[] imageHeader = loader.getValues(1, frameFileName);
          if (canvas.world.level.sourceIndex != imageHeader[0]) {
            canvas.world.level.sourceIndex = (short) imageHeader[0];
            canvas.world.level.tileImages = null;
            System.gc();
            canvas.world.level.tileImages = new Image[imageHeader[1]];
            String path = new StringBuffer().append("/scene/img").append(canvas.world.level.sourceIndex).append(".c")
                .toString();
            loader.loadImages(canvas.world.level.tileImages, path, 0, canvas.world.level.tileImages.length);
          }
        }
        loadProgress = 56;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // Each front-layer row is [frame, x, y]. Every tile becomes a one-frame Level wrapped in
        // an AnimatedSprite, one layer Vector per grid.
        canvas.world.level.frontSprites = new Vector();
        for (int i = 0; i < canvas.world.level.frameTable.length; i++) {
          Vector layer = new Vector();
          for (int j = 0; j < canvas.world.level.frameTable[i].length; j++) {
            int[][][] anim = { { { canvas.world.level.frameTable[i][j][0], 1, 0, 0 } } };
            Level tileSprite = new Level(canvas.world.level.tileImages, canvas.world.level.shadowFrames, anim);
            layer.addElement(new AnimatedSprite(tileSprite, -1, canvas.world.level.frameTable[i][j][1],
                canvas.world.level.frameTable[i][j][2], 0, 0, 1));
          }
          canvas.world.level.frontSprites.addElement(layer);
        }
        try {
          canvas.world.level.middleSprites = new Vector();
          if (canvas.world.level.altFrames != null) {
            for (int i = 0; i < canvas.world.level.altFrames.length; i++) {
              Vector layer = new Vector();
              for (int j = 0; j < canvas.world.level.altFrames[i].length; j++) {
                int[][][] anim = { { { canvas.world.level.altFrames[i][j][0], 1, 0, 0 } } };
                Level tileSprite = new Level(canvas.world.level.tileImages, canvas.world.level.shadowFrames, anim);
                layer.addElement(new AnimatedSprite(tileSprite, -1, canvas.world.level.altFrames[i][j][1],
                    canvas.world.level.altFrames[i][j][2], 0, 0, 1));
              }
              canvas.world.level.middleSprites.addElement(layer);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        loadProgress = 60;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        canvas.world.level.backSprites = new Vector();
        for (int i = 0; i < backLayerCount; i++) {
          Vector layer = new Vector();
          for (int j = 0; j < canvas.world.level.pendingFrames[i].length; j++) {
            int[][][] anim = { { { canvas.world.level.pendingFrames[i][j][0], 1, 0, 0 } } };
            Level tileSprite = new Level(canvas.world.level.tileImages, canvas.world.level.shadowFrames, anim);
            layer.addElement(new AnimatedSprite(tileSprite, -1, canvas.world.level.pendingFrames[i][j][1],
                canvas.world.level.pendingFrames[i][j][2], 0, 0, 1));
          }
          canvas.world.level.backSprites.addElement(layer);
        }
        // Preloads every listed sprite, plus types 208 and 216, the weapon drop and the coin that
        // updateEnemies creates when enemies die.
        if (spriteIds != null) {
          for (int i = 0; i < spriteIds.length; i++) {
            SpriteResource.getSprite(spriteIds[i]);
          }
          SpriteResource.getSprite(208);
          SpriteResource.getSprite(216);
          loadProgress = 65;
          try {
            Thread.sleep(100L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        if (canvas.world.zones == null) {
          canvas.world.zones = new Vector();
        }
        // object layers are built and inserted among the tile layers
        if (canvas.world.sprites.size() > 0) {
          canvas.world.level.spriteGroups = new Vector[canvas.world.sprites.size()];
          for (int j = canvas.world.level.spriteGroups.length - 1; j >= 0; j--) {
            int[][] objects = (int[][]) canvas.world.sprites.elementAt(j);
            int[] layerHeader = (int[]) layerHeaders.elementAt(j);
            canvas.world.level.spriteGroups[j] = new Vector();
            for (int i = 0; i < objects.length; i++) {
              Sprite sprite;
              // The type range picks the class: 150 to 199 become EnemySprite2 and also go into
              // sceneLayers, 200 to 299 become GameEvent and also go into world.zones, and any
              // other type becomes AnimatedActor.
              if (objects[i][0] >= 150 && objects[i][0] < 200) {
                sprite = new EnemySprite2(SpriteResource.getSprite(objects[i][0]), objects[i]);
                Camera.sceneLayers.addElement(sprite);
              } else if (objects[i][0] >= 200 && objects[i][0] < 300) {
                sprite = new GameEvent(SpriteResource.getSprite(objects[i][0]), objects[i]);
                canvas.world.zones.addElement(sprite);
              } else {
                sprite = new AnimatedActor(SpriteResource.getSprite(objects[i][0]), objects[i]);
              }
              canvas.world.level.spriteGroups[j].addElement(sprite);
            }
            // Header entry 1 picks the front, middle or back list, and entry 2 is the insert
            // position. Going from the last layer down lets the earlier insert positions hold.
            if (layerHeader[1] == 0) {
              canvas.world.level.frontSprites.insertElementAt(canvas.world.level.spriteGroups[j], layerHeader[2]);
            } else if (layerHeader[1] == 1) {
              canvas.world.level.middleSprites.insertElementAt(canvas.world.level.spriteGroups[j], layerHeader[2]);
            } else if (layerHeader[1] == 2) {
              canvas.world.level.backSprites.insertElementAt(canvas.world.level.spriteGroups[j], layerHeader[2]);
            }
          }
        }
        // Loads "/bg/f_<n>.png" only when the index changed and is 0 or more. The index is stored
        // even when it is negative.
        if (canvas.world.level.sourceIndexC != bgHeader[0] && bgHeader[0] >= 0) {
          canvas.world.level.skyImage = GameUtil
              .loadImageData(new StringBuffer().append("/bg/f_").append(bgHeader[0]).append(".png").toString());
        }
        canvas.world.level.sourceIndexC = (short) bgHeader[0];
        loadProgress = 67;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (canvas.world.level.sourceIndexD != fgHeader[0] && fgHeader[0] >= 0) {
          canvas.world.level.groundImage = GameUtil
              .loadImageData(new StringBuffer().append("/bg/c_").append(fgHeader[0]).append(".png").toString());
        }
        canvas.world.level.sourceIndexD = (short) fgHeader[0];
        loadProgress = 71;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        System.gc();
        // The camera copies the map size only after the level is fully built.
        canvas.world.mapWidth = canvas.world.level.getMapWidth();
        canvas.world.mapHeight = canvas.world.level.getMapHeight();
        // lastTileId (the loaded scene) is set only after all map data is in place.
        Camera.lastTileId = (short) loadingID;
      }
      // Default player: type 0, health and energy 600, facing 16. The loader builds it at the
      // level start when it is absent. A scene change always leaves it absent because resetStage
      // clears it, so the reuse path runs only when the scene stays the same.
      int playerTypeId = 0;
      int resetX = 20;
      int resetY = 0;
      int direction = 16;
      int health = 600;
      int energy = 600;
      if (canvas.player == null) {
        canvas.player = new ArmEnemy(SpriteResource.getSprite(playerTypeId), playerTypeId,
            canvas.world.level.getStartX(), canvas.world.level.getStartY(), health, energy, direction, 0, 1);
      } else if (playerTypeId == canvas.player.type) {
        canvas.player.setPosition(resetX, resetY);
      } else {
        SpriteResource.releaseSprite(canvas.player.type);
        canvas.player = null;
        System.gc();
        canvas.player = new ArmEnemy(SpriteResource.getSprite(playerTypeId), playerTypeId,
            canvas.world.level.getStartX(), canvas.world.level.getStartY(), health, energy, direction, 0, 1);
      }
      // A fresh player takes the variant it held before the load.
      if (canvas.player.variant == 0) {
        canvas.player.setVariant(playerVariant);
      }
      if (loadingID == 5) {
        canvas.player.phase = 5;
      }
      canvas.player.setDirection((short) direction, (short) -1);
      canvas.player.setLevel(loadingID);
      LevelTables.leftHeld = false;
      LevelTables.rightHeld = false;
      LevelTables.upHeld = false;
      // Each load refills health and mana.
      canvas.player.health = canvas.player.maxHealth;
      canvas.player.mana = canvas.player.maxMana;
      loadProgress = 85;
      System.out.println(new StringBuffer().append("loadingNum = ").append(loadProgress).toString());
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      canvas.loadStage(loadingID);
      loadProgress = 94;
      System.out.println(new StringBuffer().append("loadingNum = ").append(loadProgress).toString());
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Scene 5 passes mode 5 to the health bar, but only when the bar is first created.
      int modeFlag = 0;
      if (loadingID == 5) {
        modeFlag = 5;
      }
      if (canvas.healthBar == null) {
        canvas.healthBar = new HealthBar(0, 0, canvas.player.health, canvas.player.maxHealth, modeFlag);
      } else {
        canvas.healthBar.setRatio(canvas.player.health, canvas.player.maxHealth);
      }
      // The weapon bar is created only when absent, so its levels carry from stage to stage until
      // releaseGame.
      short[] weaponLevels = { 0, 1, 2, 3, 4, 5, 6 };
      if (canvas.weaponBar == null) {
        canvas.weaponBar = new WeaponBar(weaponLevels);
      }
      canvas.weaponBar.setSelected(canvas.player.variant);
      if (canvas.hud == null) {
        canvas.hud = new BannerSlide();
      }
      loadProgress = 95;
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Scenes 0 to 2 get a drop renderer built from a 25-value pixel pattern that matches the 5x5
      // sizes. Scene 3 gets a full-screen streak effect.
      if (loadingID <= 2) {
        int[] dropPixels = { 0, 0, 866176511, 0, 0, 0, 866176511, 1721814527, 866176511, 0, 866176511, 1721814527,
            -285212673, 1721814527, 866176511, 0, 866176511, 1721814527, 866176511, 0, 0, 0, 866176511, 0, 0 };
        int[][] sizes = { { 5, 5 }, { 5, 5 }, { 5, 5 } };
        canvas.world.level.renderer = new SpriteEffectPool(0, 30);
        // The pattern goes through GameUtil.adjustAlpha before it becomes the renderer's only
        // frame.
        canvas.world.level.renderer.setFrames(new int[][] { GameUtil.adjustAlpha(dropPixels, 16777215, 20) }, sizes);
        canvas.world.level.renderer.setArea(148, 180, 0, 0);
        canvas.world.level.renderer.activate();
      } else if (loadingID == 3) {
        canvas.world.target = new StreakEffect(50, 240, 320);
        canvas.world.target.setBounds(0, 0, 240, 320);
      }
      loadProgress = 96;
      System.out.println(new StringBuffer().append("---------------------").append(loadProgress).toString());
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      if (loadingID != 3) {
        SpriteResource.getSprite(300);
      }
      loadProgress = 97;
      System.out.println(new StringBuffer().append("---------------------").append(loadProgress).toString());
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Scenes 0 to 2 add five image effects to particles. Scene 8 gives the level two effects 330
      // px apart, placed on the screen instead of in the world.
      if (loadingID <= 2) {
        canvas.particles.addElement(new ImageEffect(0, 683, 0));
        canvas.particles.addElement(new ImageEffect(1, 500, 0));
        canvas.particles.addElement(new ImageEffect(2, 1500, 422));
        canvas.particles.addElement(new ImageEffect(2, 1229, 422));
        canvas.particles.addElement(new ImageEffect(2, 948, 422));
      } else if (loadingID == 8) {
        Vector vec = new Vector();
        for (int i = 0; i < 2; i++) {
          ImageEffect effect = new ImageEffect(2, 0 + i * 330, 150);
          effect.absolutePosition = true;
          vec.addElement(effect);
        }
        canvas.world.level.particles = vec;
      }
      LevelTables.setupStage(loadingID, canvas.world);
      loadProgress = 98;
      System.out.println(new StringBuffer().append("---------------------").append(loadProgress).toString());
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Centres the camera on the player unless moveSteps is 5000, as the respawn code also does.
      if (canvas.player != null && canvas.world.moveSteps != 5000) {
        canvas.world.centerOn(canvas.player.posX, canvas.player.posY);
        canvas.world.moveSteps = 1000;
      }
      loadProgress = 99;
      System.out.println(new StringBuffer().append("---------------------").append(loadProgress).toString());
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Installs the bonus table and runs stepMove until it returns -1, so the first frame shows
      // the settled camera.
      canvas.world.tiles = LevelTables.getBonusTable(loadingID);
      int step;
      do {
        step = canvas.world.stepMove();
      } while (step != -1);
      // The 22 score icons are loaded once and kept across stages.
      if (canvas.icons == null) {
        canvas.icons = new Image[22];
        new ImageLoader().loadImages(canvas.icons, "/score.c", 0, 22);
      }
      loadProgress = 100;
      System.out.println(new StringBuffer().append("---------------------").append(loadProgress).toString());
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // The item bar exists only on stages whose mode flag is not -1. It sits just below the
      // health bar's box.
      if (LevelTables.getModeFlag(loadingID) != -1) {
        canvas.itemBar = new TeachButtonList(canvas.dialogImage,
            canvas.healthBar.y + canvas.healthBar.boxImage.getHeight());
      }
      // A new event table is built on every load, so triggers used in an earlier attempt are
      // active again.
      canvas.triggerTracker = new EventTable(loadingID);
      if (canvas.effects == null) {
        canvas.effects = new Vector();
      }
      try {
        if (canvas.leftButton == null) {
          canvas.leftButton = Image.createImage("/leftBtn.png");
        }
        if (canvas.rightButton == null) {
          canvas.rightButton = Image.createImage("/rightBtn.png");
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      canvas.loadDialogImage();
      // The trigger count is reset and loadFinished is set last, so updateGame switches to play
      // only after every field above is in place.
      Camera.triggerState = 0;
      canvas.loadFinished = true;
    }
  }
}
