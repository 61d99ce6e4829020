/*
 * Runs a fixed-rate game on a full-screen MIDP canvas. A worker thread loops through run, which
 * calls updateGame and then repaint. It sleeps so that each frame lasts at least 80 ms. The static
 * integer state selects what handleInput and updateGame do and what paint draws; setState builds
 * each state's resources before switching. Key callbacks only record lastKey or set held-direction
 * flags in GameTables, and handleInput consumes lastKey once per frame. Stage loading runs on
 * LoadThread while state is -10. It fills the shared vectors actors, itemList, frontList and the
 * LevelView zone lists, then sets started so updateGame can enter play (state 2).
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so that start() can drive run() on a separate thread. Every drawing call
 * assumes a fixed 176x208 screen.
 */
public class Game extends Canvas implements Runnable {

    /**
     * Holds 22 images loaded once by LoadThread from "/score.c". Indices 0 to 9 serve as decimal
     * digits (the counters index them with value % 10), and the remaining indices are drawn at
     * fixed spots on the in-play bar and the results screen.
     */
    Image[] digitImages;
    /**
     * countLeft and countRight are shown on the in-play bottom bar and on the results screen,
     * where the score is countLeft * 4 + countRight. enterStage zeroes both only for stageIndex 0,
     * 1 and 4, so the stages at stageIndex 2 and 3 add to totals that carried over from stageIndex
     * 1.
     */
    static int countLeft;
    static int countRight;
    /**
     * Incremented once per updateLevel call. setState(15) treats ten ticks as one displayed
     * second, and the results screen compares it against per-stage tier thresholds.
     */
    int playTime;
    /**
     * NumberSprites built by setState(15) for the results screen. enterStage empties it so that
     * scores from an earlier stage are not drawn again.
     */
    Vector popups = new Vector();
    /**
     * Cycles through 0, 1 and 2 in nextHint, so consecutive loading screens rotate through the
     * three hints.
     */
    private byte helpIndex;
    private Image leftButton;
    private Image rightButton;
    /**
     * Hint text box shown on the loading screen. It is created by showLoadingTip and dropped once
     * loading finishes. paint draws it during play only while it is non-null.
     */
    private ScrollingText tipBox;
    private short pendingCode;
    private Image logo;
    private PauseMenu pauseMenu;
    /**
     * Rectangles read from the stage file by LoadThread (second record). If the player's body box
     * touches any of them, the stage is over.
     */
    public int[][] specialTable;
    /**
     * Counts enemy deaths since the last bonus drop. updateActors passes it to checkSpawn and
     * resets it to 0 when a drop is made.
     */
    public int spawnCounter;
    /**
     * Deaths counted only in stageIndex 3, sub-stage 2. It also caps random spawning there: spawns
     * stop once live actors plus this count reach 20. LoadThread resets it.
     */
    int chaserCount;
    /**
     * Kill count that triggers the next bonus drop. checkSpawn redraws it from
     * GameTables.defaultSeed after every drop.
     */
    public int spawnThreshold;
    public static boolean soundFlag;
    /**
     * Cleared by the LoadThread constructor and set only as the last step of LoadThread.run.
     * updateGame polls it in state -10 and must not start play before every loaded structure
     * exists.
     */
    private boolean started;
    /**
     * Loading percentage from 0 to 100, written by LoadThread and read by paintLoading for the bar
     * width.
     */
    public static int loadProgress;
    /**
     * Mirrors player.hidden each updateLevel call. While true, paint replaces the zone layers and
     * foreground sprites with a black fill, but items, actors, the player and the HUD still draw.
     */
    private boolean armHidden;
    private SlotWheel slotWheel;
    private short hintTimer;
    /**
     * Current screen or mode. Codes seen here: -10 loading, -1 logo, 2 play, 3 skill panel, 4 main
     * menu, 5 in-stage story, 6 pause menu, 14 "Gameover" text, 15 results, 16 closing text, 18
     * full-screen story, 20 and 21 exit prompts, 22 out-of-lives screen.
     */
    public static int state;
    public LevelView level;
    public ArmCharacter player;
    /**
     * Set when the fire key interacts with an item of kind 200. updateActors then tries it against
     * each idle enemy and clears it after the first successful hit.
     */
    private Enemy2 targetEnemy;
    public HealthBar healthBar;
    public StoryScene story;
    public ScriptRunner scriptRunner;
    public HudOverlay hud;
    /**
     * Static list of Enemy objects for the current sub-stage. loadStage creates it, updateActors
     * removes dead enemies, and several stage scripts in updateGame append spawns.
     */
    static Vector actors;
    /**
     * One-shot animations. updateEffects plays each to its last frame and then removes it.
     */
    Vector effects;
    public static Vector spareList;
    /**
     * itemList is drawn after the zone layers but before the actors. frontList is drawn after the
     * player, so its sprites overlap the characters. updateItems, findItemAt and findItemByKind
     * scan itemList first.
     */
    public static Vector itemList;
    public static Vector frontList;
    SkillPanel skillPanel;
    MainMenuScreen mainMenu;
    /**
     * Frames of full-screen white flash. A heavy hit sets it to 1, and paint then draws one frame
     * of only actors and player on white, decrementing it as it draws.
     */
    short hitFlash;
    boolean waiting;
    /**
     * True while the stage-0 intro picture and text cover the screen. During it, state-2 updates
     * only advance the text, and only the right soft key skips it.
     */
    boolean introActive;
    ScrollingText introText;
    Image introImage;
    private long startTime;
    /**
     * Absolute code of the last key pressed. handleInput acts on it once and then sets -32767, so
     * a press affects exactly one frame. -1000 is written to discard a key across a state change.
     */
    int lastKey;
    public boolean ready;
    /**
     * frameStart and frameTime measure one loop pass in run. frameDelay is the 80 ms minimum frame
     * length set in the constructor.
     */
    private long frameTime;
    private long frameStart;
    private int frameDelay;
    /**
     * Set when chaserCount reaches 20. updateLevel then starts story 6 at the first frame in which
     * player.stateCode is 0 and clears the flag.
     */
    boolean spawnPending;
    /**
     * General per-state frame counter, reused by the intro text, the menu music start, the death
     * sequence and the revive pause. Each user resets it when it takes over.
     */
    private short stateTimer;
    /**
     * stageRows are the actor entries from GameTables for the current stage. staticRows and
     * dynamicRows keep the item rows read by LoadThread so that rebuildTables can recreate the
     * items after the player restarts a sub-stage.
     */
    private int[][] stageRows;
    private int[][] staticRows;
    private int[][] dynamicRows;
    /**
     * Set after a death when lives remain. paint shows a text screen, and updateLevel moves the
     * camera to its target and waits before play resumes.
     */
    boolean reviving;
    /**
     * Position in stageOrder and the value stored as save progress. Branches for results
     * thresholds, stage chaining and stage scripts key on it, not on the stage number.
     */
    static int stageIndex;
    /**
     * Maps stageIndex to the stage number given to enterStage and LoadThread. For example,
     * stageIndex 1 loads stage 4, whose zone sprites paint draws in a different layer order.
     */
    int[] stageOrder = {
        2, 4, 6, 7, 8
    };
    /**
     * Persists the highest stageIndex reached. setState(4) reads it into mainMenu.maxLevel.
     */
    SaveData saveData;
    /**
     * Backdrop for the exit prompts, loaded lazily on entering state 20 and dropped when
     * setState(4) rebuilds the main menu.
     */
    Image lastImage;
    /**
     * Set by hideNotify. run then skips updates, and paint shows only a resume prompt. keyPressed
     * clears it only on fire, fire-alt or left soft.
     */
    boolean paused;

    /**
     * Returns the hint for the current helpIndex and then advances it. Successive calls give hint
     * 0, 1, 2, 0, ... so every loading screen shows the next of the three fixed strings.
     */
    public String nextHint() {
        String hint = null;
        switch (helpIndex) {
            case 0:
                hint = "\u53F3\u8F6F\u952E\u5207\u6362\u6B66\u5668\uFF0C\u4E03\u628a\u5409\u4ED6\u4EFB\u4F60\u6311\u9009\u3002";
                break;
            case 1:
                hint = "#\u952E\u5F00\u542F\uFF0C\u534E\u4E3D\u7279\u6280\u4E0E\u4F60\u540C\u884C\u3002";
                break;
            case 2:
                hint = "boss\u6218\u9700\u8981\u6B66\u529B\uFF0C\u66F4\u9700\u8981\u8111\u529B\uFF0C\u5DE7\u7528\u7279\u6B8A\u9053\u5177\uFF0C\u4E8B\u534A\u529F\u500D\u3002";
                break;
        }
        // Wraps after the third hint. Because the byte is incremented before the comparison, it
        // goes 2 to 3 and is then reset to 0.
        if (++helpIndex > 2) {
            helpIndex = 0;
        }
        return hint;
    }

    /**
     * Returns the first specialTable rectangle that intersects the actor's body box, or null when
     * the table is absent or nothing intersects. updateGame calls it with the player each play
     * frame to detect the end of a stage.
     */
    public int[] findHitRow(Actor2 actor) {
        if (specialTable != null) {
            for (int idx = 0; idx < specialTable.length; idx++) {
                if (GameUtils.rectsIntersect(specialTable[idx], actor.getBodyBox())) {
                    return specialTable[idx];
                }
            }
        }
        return null;
    }

    /**
     * Tears down one play session before returning to the main menu. Each subsystem is released
     * and nulled, so the next LoadThread run sees null references and rebuilds the player, HUD,
     * health bar, slot wheel and level from scratch.
     */
    public void releaseAll() {
        if (player != null) {
            player.releaseResources();
            player = null;
        }
        if (hud != null) {
            hud.release();
            hud = null;
        }
        if (skillPanel != null) {
            skillPanel.release();
            skillPanel = null;
        }
        if (healthBar != null) {
            healthBar.releaseImages();
            healthBar = null;
        }
        if (slotWheel != null) {
            slotWheel.release();
            slotWheel = null;
        }
        tipBox = null;
        // The sprite cache is cleared once here, before the enemies and zones are released, and
        // again at the end after the level is dropped.
        SpriteCache.clearCaches();
        if (actors != null) {
            // Every enemy frees its own resources before the vector is emptied. Once the
            // references are gone, those resources could no longer be reached for release.
            for (int idx = actors.size() - 1; idx >= 0; idx--) {
                ((Enemy) actors.elementAt(idx)).releaseResources();
            }
            GameUtils.clearVector(actors);
        }
        GameUtils.clearVector(effects);
        effects = null;
        GameUtils.clearVector(LevelView.dynamicZones);
        GameUtils.clearVector(LevelView.staticZones);
        GameUtils.clearVector(itemList);
        GameUtils.clearVector(frontList);
        level.events = null;
        if (level.zone != null) {
            // unload(-1) frees the current zone data. LoadThread instead passes the next stage
            // number when it reuses a zone.
            level.zone.unload(-1);
        }
        if (level != null) {
            level = null;
        }
        // Resets the static camera target so that the next stage does not start from the old
        // scroll position.
        LevelView.targetX = 0;
        LevelView.targetY = 0;
        SpriteCache.clearCaches();
        leftButton = null;
        rightButton = null;
    }

    /**
     * Sets an 80 ms minimum frame (at most 12.5 frames per second) and full-screen mode. No stage
     * data is loaded until the menu returns a choice.
     */
    public Game() {
        saveData = new SaveData();
        frameDelay = 80;
        setFullScreenMode(true);
        startTime = System.currentTimeMillis();
    }

    /**
     * setState(4, 0) creates the main menu before the loop thread starts, so the first update and
     * paint already have a mainMenu to use.
     */
    public void start() {
        setState(4, 0);
        (new Thread(this)).start();
    }

    /**
     * Draws the screen for the current state. The clip is reset to the full 176x208 area every
     * frame because sub-painters may change it. Anchor sums follow the standard Graphics
     * constants: 17 is HCENTER|TOP, 4|0x10 is LEFT|TOP, 0x21 is HCENTER|BOTTOM, 0x24 is
     * LEFT|BOTTOM and 8|0x20 is RIGHT|BOTTOM.
     */
    protected void paint(Graphics graphics) {
        graphics.setFont(GameTables.font);
        graphics.setClip(0, 0, 176, 208);
        // While paused, only the black screen and a prompt are drawn, so nothing that might be
        // half-released is touched.
        if (paused) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(0xffffff);
            graphics.drawString("\u6309\u786E\u5B9A\u952E\u7EE7\u7EED\u6E38\u620F", 88, 88 - 4, 17);
            return;
        }
        switch (state) {
            case -10:
                paintLoading(graphics);
                break;
            default:
                break;
            case -1:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, 176, 208);
                // Centres the logo: - binds tighter than >>, so each offset is (176 - width) / 2.
                graphics.drawImage(logo, 176 - logo.getWidth() >> 1, 208 - logo.getHeight() >> 1, 4 | 0x10);
                break;
            case 3:
                skillPanel.paint(graphics);
                break;
            case 2: // '\002'
            // States 2 and 5 share the world drawing. Only state 2 adds the soft-key buttons and
            // counters at the bottom.
            case 5: // '\005'
                if (introActive) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, 208);
                    graphics.drawImage(introImage, 88, 2, 1 | 0x10);
                    graphics.setColor(introText.colors[0]);
                    graphics.drawString("\u8DF3\u8FC7", 176, 208, 8 | 0x20);
                    introText.paint(graphics);
                    break;
                }
                // During revive only a text screen is drawn, which hides the camera jump done in
                // updateLevel.
                if (reviving) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, 208);
                    graphics.setColor(0xffffff);
                    graphics.drawString("\u590D\u6D3B\u4E2D....", 88, 104, 17);
                    break;
                }
                // Flash frame: the background and layers are skipped, and only actors and player
                // are drawn over white. The counter is decremented here in paint, not in the
                // update.
                if (hitFlash > 0) {
                    hitFlash--;
                    graphics.setColor(0xffffff);
                    graphics.fillRect(0, 0, 176, 208);
                    paintActors(graphics);
                    player.paint(graphics);
                    break;
                }
                // Zone type 3 skips all world drawing. Only the HUD is drawn for it.
                if (LevelView.zoneType != 3) {
                    // In an in-stage story, the whole scene is shifted up by the story's
                    // fadeOffset before anything else is drawn.
                    if (state == 5 && story != null) {
                        graphics.translate(0, -story.fadeOffset);
                    }
                    if (armHidden) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    } else {
                        level.zone.paintBackground(graphics);
                    }
                    if (!armHidden) {
                        // Stage number 4 draws the dynamic zone sprites under the bottom tile
                        // layer and the static ones over it. Every other stage uses the reverse
                        // order.
                        if (stageOrder[stageIndex] == 4) {
                            if (LevelView.dynamicZones != null) {
                                for (int idx = 0; idx < LevelView.dynamicZones.size(); idx++) {
                                    ((PatrolSprite) LevelView.dynamicZones.elementAt(idx)).paint(graphics);
                                }

                            }
                            level.zone.paintBottomLayer(graphics);
                            if (LevelView.staticZones != null) {
                                for (int idx = 0; idx < LevelView.staticZones.size(); idx++) {
                                    ((PatrolSprite) LevelView.staticZones.elementAt(idx)).paint(graphics);
                                }

                            }
                        } else {
                            if (LevelView.staticZones != null) {
                                for (int idx = 0; idx < LevelView.staticZones.size(); idx++) {
                                    ((PatrolSprite) LevelView.staticZones.elementAt(idx)).paint(graphics);
                                }

                            }
                            level.zone.paintBottomLayer(graphics);
                            if (LevelView.dynamicZones != null) {
                                for (int idx = 0; idx < LevelView.dynamicZones.size(); idx++) {
                                    ((PatrolSprite) LevelView.dynamicZones.elementAt(idx)).paint(graphics);
                                }

                            }
                        }
                    }
                    if (!armHidden) {
                        level.zone.paintTopLayer(graphics);
                    }
                    // Items are drawn before actors and player. frontList sprites and the middle
                    // tile layer come after them, so they cover the characters.
                    if (itemList != null) {
                        for (int idx = 0; idx < itemList.size(); idx++) {
                            ((Sprite) itemList.elementAt(idx)).paint(graphics);
                        }
                    }
                    paintActors(graphics);
                    player.paint(graphics);
                    if (!armHidden) {
                        if (frontList != null) {
                            for (int idx = 0; idx < frontList.size(); idx++) {
                                ((Sprite) frontList.elementAt(idx)).paint(graphics);
                            }
                        }
                        level.zone.paintMiddleLayer(graphics);
                    }
                    // The HUD widgets are drawn after the world, so they stay on top of sprites
                    // and the story overlay.
                    healthBar.paint(graphics);
                    slotWheel.paint(graphics, player);
                    paintEffects(graphics);
                    if (story != null) {
                        story.render(graphics);
                    }
                    if (tipBox != null) {
                        tipBox.paint(graphics);
                    }
                }
                hud.paint(graphics);
                // The soft-key images and counters exist only in state 2. In state 5 the frame
                // ends after the HUD.
                if (state != 2) {
                    break;
                }
                graphics.drawImage(rightButton, 0, 208 - leftButton.getHeight(), 4 | 0x10);
                graphics.drawImage(leftButton, 176 - rightButton.getWidth(), 208 - rightButton.getHeight(), 4 | 0x10);
                graphics.drawImage(digitImages[11], 38, 208 - 2, 0x21);
                graphics.drawImage(digitImages[12], 96, 208 - 2, 0x21);
                // Counters are drawn right-aligned, one digit image per decimal place
                int left = countLeft;
                int pos = 0;
                do {
                    graphics.drawImage(digitImages[left % 10], 68 - pos * 8, 208 - 2, 0x24);
                    pos++;
                    left /= 10;
                } while (left != 0);
                // The second counter uses the same scheme, starting at x 126.
                int right = countRight;
                int rpos = 0;
                do {
                    graphics.drawImage(digitImages[right % 10], 126 - rpos * 8, 208 - 2, 0x24);
                    rpos++;
                    right /= 10;
                } while (right != 0);
                break;
            case 4:
                mainMenu.paint(graphics);
                break;
            case 6:
                pauseMenu.paint(graphics);
                break;
            case 14:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, 208);
                graphics.setColor(0xffffff);
                String label = "Gameover";
                graphics.drawString(label, 176 - GameTables.font.stringWidth(label) >> 1,
                        208 - GameTables.fontHeight >> 1, 4 | 0x10);
                break;
            // Results screen: a band 120 px tall starting at y 44 on black, with fixed label
            // images and the NumberSprites built by setState(15).
            case 15: {
                int top = 44;
                graphics.setColor(0x721068);
                graphics.fillRect(0, top, 176, 120);
                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, top);
                graphics.fillRect(0, top + 120, 176, top + 2);
                String[] clabels = {
                    "\u6309\u786E\u5B9A\u952E\u7EE7\u7EED"
                };
                graphics.setColor(0xffffff);
                graphics.drawString(clabels[0], 88, 208 - 2, 1 | 0x20);
                graphics.drawImage(digitImages[11], 10, top + 27, 0);
                graphics.drawImage(digitImages[12], 10, top + 55, 0);
                graphics.drawImage(digitImages[13], 0, top + 76, 0);
                graphics.drawImage(digitImages[14], 73, top + 27, 0);
                graphics.drawImage(digitImages[15], 73, top + 76, 0);
                graphics.drawImage(digitImages[21], 164, top + 32, 0);
                graphics.drawImage(digitImages[20], 131, top + 32, 0);
                graphics.drawImage(digitImages[10], 37, top + 84, 0);
                graphics.drawImage(digitImages[10], 108, top + 35, 0);
                graphics.drawImage(digitImages[10], 108, top + 84, 0);
                // Picks a time tier from playTime per stageIndex and shows it as digitImages[16 +
                // tier]. For example, at stageIndex 0, playTime 3000 falls in (2700, 3300], giving
                // tier 1 and image 17. Other stageIndex values keep tier 0.
                int tier = 0;
                if (stageIndex == 0) {
                    if (playTime <= 2700) {
                        tier = 0;
                    } else if (playTime <= 3300) {
                        tier = 1;
                    } else if (playTime <= 3900) {
                        tier = 2;
                    } else {
                        tier = 3;
                    }
                } else if (stageIndex == 3) {
                    if (playTime <= 4500) {
                        tier = 0;
                    } else if (playTime <= 5100) {
                        tier = 1;
                    } else if (playTime <= 5700) {
                        tier = 2;
                    } else {
                        tier = 3;
                    }
                } else if (stageIndex == 4) {
                    if (playTime <= 3300) {
                        tier = 0;
                    } else if (playTime <= 3900) {
                        tier = 1;
                    } else if (playTime <= 4500) {
                        tier = 2;
                    } else {
                        tier = 3;
                    }
                }
                graphics.drawImage(digitImages[16 + tier], 135, top + 76, 0);
                for (int idx = 0; idx < popups.size(); idx++) {
                    ((NumberSprite) popups.elementAt(idx)).paint(graphics);
                }

                break;
            }
            case 16:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, 208);
                graphics.setColor(0xffffff);
                // The closing text ends in paint itself: once the text is finished, the session is
                // torn down and the main menu is rebuilt here, not in updateGame.
                if (introText.finished) {
                    releaseAll();
                    System.gc();
                    lastKey = -1000;
                    setState(4, 0);
                    return;
                }
                // The text holds still for the first 30 painted frames and then advances once per
                // paint. stateTimer is not reset here; setState(16) does not reset it either, so
                // it keeps any earlier value.
                if (++stateTimer >= 30) {
                    introText.advance();
                }
                introText.paint(graphics);
                break;
            case 18:
                // Full-screen story: the shift and render are guarded because story can be null
                // between its release in updateGame and the next state change.
                StoryScene scene = story;
                if (scene != null) {
                    graphics.translate(0, -scene.fadeOffset);
                }
                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, 208);
                if (scene != null) {
                    scene.render(graphics);
                }
                break;
            // Both exit prompts draw lastImage with two vertical gradient bands, then soft-key
            // labels in the bottom corners and centred lines of text.
            case 20:
            case 21:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(lastImage, 0, 0, 0);
                GameUtils.fillGradientV(graphics, 0, 0xffffff, 0, 88, 168, 2);
                GameUtils.fillGradientV(graphics, 0xffffff, 0, 88, 176, 168, 2);
                Object placeholder = null;
                String[] labels;
                if (state == 20) {
                    labels = new String[]{
                        "\u5426", "\u662F", "\u786E\u8BA4\u9000\u51FA"
                    };
                    graphics.setColor(65280);
                    graphics.drawString(labels[0], 0, 208 - 2, 4 | 0x20);
                    graphics.setColor(0xff0000);
                    graphics.drawString(labels[1], 176, 208 - 2, 8 | 0x20);
                } else {
                    labels = new String[]{
                        "\u786E\u8BA4", "\u9000\u51FA", "\u66F4\u591A\u7CBE\u5F69\u6E38\u620F","\u5C3D\u5728\u6E38\u620F\u9891\u9053","wap.portal.example"
                    };
                    graphics.setColor(16711680);
                    graphics.drawString(labels[0], 0, 208 - 2, 4 | 0x20);
                    graphics.setColor(65280);
                    graphics.drawString(labels[1], 176, 208 - 2, 8 | 0x20);
                }

                int baseY = 74;
                graphics.setColor(0xffffff);
                if (state == 20) {
                    graphics.drawString(labels[2], 88, baseY, 17);
                } else {
                    // State 21 centres three lines around y 74, one font height plus 4 px apart.
                    graphics.drawString(labels[2], 88, baseY - GameTables.fontHeight - 4, 17);
                    graphics.drawString(labels[3], 88, baseY, 17);
                    graphics.drawString(labels[4], 88, baseY + GameTables.fontHeight + 4, 17);
                }

                break;
            case 22:
                if (state == 22) {
                    int top = 44;
                    graphics.setColor(0x721068);
                    graphics.fillRect(0, top, 176, 120);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, top);
                    graphics.fillRect(0, top + 120, 176, top + 2);
                    String[] vlabel = {
                        "\u6309\u786E\u5B9A\u952E\u8FD4\u56DE\u4E3B\u83DC\u5355", "\u6E38\u620F\u7ED3\u675F"
                    };
                    graphics.setColor(0xffffff);
                    graphics.drawString(vlabel[0], 88, 208 - 30, 17);
                    graphics.drawString(vlabel[1], 88, 88 - 4, 17);
                }
                break;
        }
    }

    /**
     * Key codes are taken as absolute values before every comparison. While paused, only fire,
     * fire-alt or left soft resume and restart the music, and no key is recorded as lastKey.
     */
    public void keyPressed(int keyCode) {
        int abs = Math.abs(keyCode);
        if (paused) {
            if (abs == DeviceModel.keyFireAlt
                    || abs == DeviceModel.keyFire
                    || abs == DeviceModel.keyLeftSoft) {
                paused = false;
                if (GameUtils.musicEnabled && GameUtils.musicPlayer != null) {
                    try {
                        GameUtils.musicPlayer.start();
                    } catch (Exception ex) {
                    }
                }
            }
            return;
        }
        // The key is recorded in every state. Most reactions happen in handleInput on the next
        // frame; the cases below react immediately.
        lastKey = abs;
        switch (state) {
            // In play, direction keys set held flags in GameTables that stay true until
            // keyReleased. Up sets actionPressed, left sets soundEnabled and right sets
            // pauseRequested. handleInput reads these flags every frame as held movement.
            case 2:
                if (abs == DeviceModel.keyUp
                        || abs == DeviceModel.keyUpAlt) {
                    GameTables.actionPressed = true;
                } else if (abs == DeviceModel.keyDown
                        || abs == DeviceModel.keyDownAlt) {
                } else if (abs == DeviceModel.keyLeft
                        || abs == DeviceModel.keyLeftAlt) {
                    GameTables.soundEnabled = true;
                } else if (abs == DeviceModel.keyRight
                        || abs == DeviceModel.keyRightAlt) {
                    GameTables.pauseRequested = true;
                }
                break;
            case 3:
                lastKey = abs;
                break;
            case 4:
                // The right soft key closes the menu's info view at once, and handleInput still
                // sees it as lastKey on the next frame.
                if (abs == DeviceModel.keyRightSoft) {
                    mainMenu.closeInfo();
                }
                break;
            case 5:
            case 18:
                lastKey = abs;
                break;
            // Confirming the results screen starts the full-screen story for the finished stage:
            // stageIndex 0 uses story 11, 3 uses 13 and 4 uses 14. updateGame state 18 then chains
            // to the next stage or the ending.
            case 15:
                if (abs == DeviceModel.keyFireAlt
                        || abs == DeviceModel.keyFire
                        || abs == DeviceModel.keyLeftSoft) {
                    if (stageIndex == 0) {
                        setState(18, 11);
                    } else if (stageIndex == 3) {
                        setState(18, 13);
                    } else if (stageIndex == 4) {
                        setState(18, 14);
                    }
                }
                break;
            // Out-of-lives screen: confirming releases the session and returns to the main menu.
            case 22:
                if (abs == DeviceModel.keyFireAlt
                        || abs == DeviceModel.keyFire
                        || abs == DeviceModel.keyLeftSoft) {
                    releaseAll();
                    System.gc();
                    setState(4, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the held-direction flags set by keyPressed. A released fire key changes nothing, and
     * nothing happens outside play.
     */
    public void keyReleased(int keyCode) {
        int abs = Math.abs(keyCode);
        switch (state) {
            case 2:
                if (abs == DeviceModel.keyFire
                        || abs == DeviceModel.keyFireAlt) {
                    break;
                }
                if (abs == DeviceModel.keyUp
                        || abs == DeviceModel.keyUpAlt) {
                    GameTables.actionPressed = false;
                } else if (abs == DeviceModel.keyDown
                        || abs == DeviceModel.keyDownAlt) {
                } else if (abs == DeviceModel.keyLeft
                        || abs == DeviceModel.keyLeftAlt) {
                    GameTables.soundEnabled = false;
                } else if (abs == DeviceModel.keyRight
                        || abs == DeviceModel.keyRightAlt) {
                    GameTables.pauseRequested = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs first in each updateGame call and acts on lastKey for the current state. It ends by
     * writing -32767, so a single press is handled once even across many frames.
     */
    public void handleInput() {
        switch (state) {
            case 5:
            case 18:
                int idx = 0;
                // In stories, fire advances the dialog box only while the story's opcode is 3.
                if (story.opcode == 3 && (lastKey == DeviceModel.keyFire || lastKey == DeviceModel.keyFireAlt)) {
                    story.dialogBox.requestAdvance();
                }
                if (idx == 0) {
                    break;
                }
            case 2:
                // During the intro, only the right soft key is honoured. It drops the intro image
                // and text, and play begins.
                if (introActive) {
                    if (lastKey == DeviceModel.keyRightSoft) {
                        introActive = false;
                        introImage = null;
                        introText = null;
                    }
                } else {
                    if (lastKey == DeviceModel.keyRightSoft) {
                        // The right soft key opens the skill panel at the screen centre, preset to
                        // the current arm level. The state is assigned directly, without going
                        // through setState.
                        skillPanel = new SkillPanel(88, 208 / 2, player.armLevel);
                        state = 3;
                    } else if (lastKey == DeviceModel.keyLeftSoft) {
                        pauseMenu = new PauseMenu(GameUtils.musicEnabled);
                        state = 6;
                    } else if (lastKey == DeviceModel.keyFire || lastKey == DeviceModel.keyFireAlt) {
                        // Fire first commits any pending slot-wheel choice to the player. It then
                        // uses the first item under the player, taking itemList before frontList;
                        // with no item the player falls back to updateIdle.
                        if (slotWheel.selectionChanged) {
                            slotWheel.selectionChanged = false;
                            player.setArmLevel(slotWheel.selected);
                        }
                        Enemy2 hit = findItemAt(player);
                        if (hit != null) {
                            if (player.canUseArm()) {
                                // handleEvent decides what the item does to the player. The health
                                // bar is refreshed only when it returns true, and the item is told
                                // about the touch either way.
                                if (player.handleEvent(hit)) {
                                    healthBar.updateFill(player.hp, player.maxHp);
                                }
                                hit.onHitBy(player);
                                if (hit.kind == 200) {
                                    targetEnemy = hit;
                                }
                            }
                        } else {
                            player.updateIdle();
                        }
                    } else if (lastKey == DeviceModel.keySpecial) {
                        // The special key spends one charge of the current arm level's slot. It
                        // only does so if a charge remains and player.isReady() is true.
                        if (slotWheel.getLevel(player.armLevel) > 0 && player.isReady()) {
                            player.reset();
                            slotWheel.addLevel(player.armLevel, -1);
                        }
                        break;
                    } else if (lastKey == DeviceModel.keyJumpLeft) {
                        player.layer = 15;
                        player.paletteId = -16;
                        break;
                    } else if (lastKey == DeviceModel.keyJumpRight) {
                        player.layer = 15;
                        player.paletteId = 16;
                        break;
                    }
                    // Held left takes priority over held right when both flags are set. Neither
                    // changes paletteId while player.stateCode is 9.
                    if (GameTables.soundEnabled) {
                        switch (player.stateCode) {
                            case 9:
                                break;
                            default:
                                player.paletteId = -16;
                                break;
                        }
                    } else if (GameTables.pauseRequested) {
                        switch (player.stateCode) {
                            case 9:
                                break;
                            default:
                                player.paletteId = 16;
                                break;
                        }
                    }
                    // Held up is consumed once: the flag is cleared and layer 15 is set only when
                    // stateCode is 0, 1 or 1000. In stateCode 9 the flag is kept for a later
                    // frame.
                    if (GameTables.actionPressed) {
                        switch (player.stateCode) {
                            case 9:
                                break;
                            default:
                                GameTables.actionPressed = false;
                                if (player.stateCode != 0 && player.stateCode != 1000 && player.stateCode != 1) {
                                    break;
                                }
                                player.layer = 15;
                                break;
                        }
                    }
                }
                break;
            case 3:
                // Confirming the skill panel copies its index into both the wheel and the player
                // before release. The right soft key leaves both unchanged.
                if (lastKey == DeviceModel.keyLeftSoft
                        || lastKey == DeviceModel.keyFireAlt
                        || lastKey == DeviceModel.keyFire) {
                    slotWheel.setSelected(skillPanel.index);
                    player.setArmLevel(skillPanel.index);
                    skillPanel.release();
                    skillPanel = null;
                    setState(2, 0);
                } else if (lastKey == DeviceModel.keyRightSoft) {
                    setState(2, 0);
                    skillPanel.release();
                    skillPanel = null;
                } else if (lastKey == DeviceModel.keyRight
                        || lastKey == DeviceModel.keyRightAlt) {
                    skillPanel.nextSkill();
                } else if (lastKey == DeviceModel.keyLeft
                        || lastKey == DeviceModel.keyLeftAlt) {
                    skillPanel.previousSkill();
                }
                break;
            case 4:
                if (lastKey == DeviceModel.keyFire
                        || lastKey == DeviceModel.keyLeftSoft
                        || lastKey == DeviceModel.keyFireAlt) {
                    mainMenu.activate();
                    lastKey = -1000;
                } else if (lastKey == DeviceModel.keyUp
                        || lastKey == DeviceModel.keyUpAlt) {
                    // Menus receive 15 or -15 for up or down and -16 or 16 for left or right.
                    // PauseMenu uses the same codes.
                    mainMenu.onKey((short) 15);
                } else if (lastKey == DeviceModel.keyDown
                        || lastKey == DeviceModel.keyDownAlt) {
                    mainMenu.onKey((short) -15);
                } else if (lastKey == DeviceModel.keyLeft
                        || lastKey == DeviceModel.keyLeftAlt) {
                    mainMenu.onKey((short) -16);
                } else if (lastKey == DeviceModel.keyRight
                        || lastKey == DeviceModel.keyRightAlt) {
                    mainMenu.onKey((short) 16);
                }
                break;
            case 6:
                // On pause page 4, left soft quits to the menu. This test comes before the fire
                // and left-soft activate branch, which would otherwise catch the same key.
                if (lastKey == DeviceModel.keyLeftSoft && pauseMenu.page == 4) {
                    releaseAll();
                    System.gc();
                    setState(4, 0);
                } else if (lastKey == DeviceModel.keyFire
                        || lastKey == DeviceModel.keyFireAlt
                        || lastKey == DeviceModel.keyLeftSoft) {
                    pauseMenu.activate();
                } else if (lastKey == DeviceModel.keyRightSoft) {
                    // Right soft closes the dialog on pages 3 and 4. On other pages it releases
                    // the pause menu and resumes play.
                    if (pauseMenu.page == 3 || pauseMenu.page == 4) {
                        pauseMenu.closeDialog();
                    } else {
                        pauseMenu.release();
                        pauseMenu = null;
                        System.gc();
                        setState(2, 0);
                    }
                } else if (lastKey == DeviceModel.keyUp
                        || lastKey == DeviceModel.keyUpAlt) {
                    pauseMenu.onKey((short) 15);
                } else if (lastKey == DeviceModel.keyDown
                        || lastKey == DeviceModel.keyDownAlt) {
                    pauseMenu.onKey((short) -15);
                } else if (lastKey == DeviceModel.keyLeft
                        || lastKey == DeviceModel.keyLeftAlt) {
                    pauseMenu.onKey((short) -16);
                } else if (lastKey == DeviceModel.keyRight
                        || lastKey == DeviceModel.keyRightAlt) {
                    pauseMenu.onKey((short) 16);
                }
                break;
            case 20:
                // First exit prompt: left soft returns to a fresh main menu, right soft moves to
                // the second prompt after freeing the menu images.
                if (lastKey == DeviceModel.keyLeftSoft) {
                    setState(4, 0);
                } else if (lastKey == DeviceModel.keyRightSoft) {
                    mainMenu.releaseImages();
                    setState(21, 0);
                }
                break;
            case 21:
                // On left soft, the second prompt asks the platform to open a page and then exits.
                // A failed request is ignored so that the exit still happens.
                if (lastKey == DeviceModel.keyLeftSoft) {
                    try {
                        GameMIDlet.instance.platformRequest("http://wap.portal.example");
                    } catch (Exception ex) {
                    }
                    GameMIDlet.exit();
                } else if (lastKey == DeviceModel.keyRightSoft) {
                    GameMIDlet.exit();
                }
                break;
        }
        lastKey = -32767;
    }

    /**
     * Starts loading a stage by stage number (from stageOrder). It puts the game in state -10 so
     * that paint shows the bar, and the work runs on a new LoadThread.
     */
    public void enterStage(int stage) {
        if (stageIndex == 0 || stageIndex == 1 || stageIndex == 4) {
            playTime = 0;
            countRight = 0;
            countLeft = 0;
        }
        popups.removeAllElements();
        state = -10;
        System.out.println("kkkkkkkkkkkkk");
        // Save progress only ever grows. For example, with 2 stored, entering stageIndex 1 writes
        // nothing, while stageIndex 3 stores 3. An empty save is written unconditionally.
        if (!saveData.isEmpty()) {
            int[] scores = saveData.load();
            if (stageIndex > scores[0]) {
                saveData.save(new int[]{
                    stageIndex
                });
            }
        } else {
            saveData.save(new int[]{stageIndex});
        }
        // The hint box must exist before paintLoading runs, because paintLoading draws it without
        // a null check.
        showLoadingTip();
        stateTimer = 0;
        // The LoadThread constructor clears started and starts the thread itself, so nothing more
        // is needed here.
        new LoadThread(this, stage);
    }

    /**
     * Starts an in-stage story. The player is marked grounded until updateGame state 5 clears it
     * when the story finishes. setState(5) also hides the HUD.
     */
    public void startStory(int stage) {
        story = new StoryScene(this, stage);
        player.isGrounded = true;
        setState(5, 0);
    }

    /**
     * Advances one frame of logic for the current state, after handleInput has consumed the key.
     */
    public void updateGame() {
        handleInput();
        switch (state) {
            case -10:
                // When LoadThread reports completion, play starts with its music and the loading
                // hint is dropped.
                if (started == true) {
                    GameUtils.playMidi("two", -1);
                    setState(2, 0);
                    tipBox = null;
                }
                break;

            case 2: // '\002'
                // The intro text waits 100 frames and then advances each frame. When it finishes,
                // the intro resources are dropped and stateTimer is reset for later users.
                if (introActive) {
                    if (introText.finished) {
                        introActive = false;
                        introText = null;
                        introImage = null;
                        stateTimer = 0;
                    } else if (++stateTimer >= 100) {
                        introText.advance();
                    }
                } else {
                    // stageIndex 3, sub-stage 2 keeps spawning enemies at random x 2010 to 2100, y
                    // 244, while fewer than 8 are alive and live plus killed stays below 20.
                    if (stageIndex == 3) {
                        if (LevelView.stageIndex == 2) {
                            if (actors.size() < 8 && actors.size() + chaserCount < 20) {
                                Actor2 spawned = (Actor2) GameTables.createLevel(30, GameUtils.randomRange(2010, 2100), 244, (short) 1000, (short) -16, (short) -1, GameUtils.randomRange(4, 5));
                                spawned.attackRange = 800;
                                actors.addElement(spawned);
                            }
                        }
                    }
                    // Crossing a sub-stage trigger loads the next sub-stage and updates the HUD
                    // code. On stageIndex 4, sub-stages 2 and 4 then get 5 or 6 enemies placed 88
                    // to 188 px left of that sub-stage's first levelData value.
                    if (level.checkTrigger(player.posX, player.posY)) {
                        level.nextStage();
                        hud.setLevelCode(level.getLevelCode());
                        if (stageIndex == 4) {
                            if (LevelView.stageIndex == 2) {
                                for (int idx = 0; idx < 5; idx++) {
                                    int spawnX = LevelView.levelData[LevelView.stageIndex][0] - GameUtils.randomRange(88, 188);
                                    Actor2 spawned = (Actor2) GameTables.createLevel(GameUtils.randomRange(40, 41), spawnX, 260, (short) 1000, (short) 16, (short) -1, 0);
                                    spawned.attackRange = 800;
                                    actors.addElement(spawned);
                                }
                            } else if (LevelView.stageIndex == 4) {
                                for (int idx = 0; idx < 6; idx++) {
                                    int spawnX = LevelView.levelData[LevelView.stageIndex][0] - GameUtils.randomRange(88, 188);
                                    Actor2 spawned = (Actor2) GameTables.createLevel(GameUtils.randomRange(40, 41), spawnX, 260, (short) 1000, (short) 16, (short) -1, 0);
                                    spawned.attackRange = 800;
                                    actors.addElement(spawned);
                                }
                            }
                        }
                    }
                    updateLevel();
                    // Ends the frame if updateLevel left the game in the main menu state, because
                    // the level objects used below may then be unusable.
                    if (state == 4) {
                        return;
                    }
                    // The camera follows a point 50 px above the player's position.
                    level.update(player.posX, player.posY - 50);
                    updateItems();
                    // Reaching a special area at stageIndex 1 or 2 chains straight to the next
                    // stage. At 0, 3 or 4 it opens the results screen, and the rest of this frame
                    // still runs.
                    if (findHitRow(player) != null) {
                        if (stageIndex == 1 || stageIndex == 2) {
                            stageIndex++;
                            enterStage(stageOrder[stageIndex]);
                            return;
                        } else {
                            setState(15, 0);
                        }
                    }
                    slotWheel.tick();
                    // A script command of type 0 starts its story only when it matches the player,
                    // command[4] is 0 and the player is in stateCode 0 or 1; it is then consumed.
                    // Type 2 needs only command[4] to be 0. Both clear held directions so that
                    // none carries into the story.
                    short[] command = scriptRunner.nextCommand();
                    if (command != null) {
                        switch (command[0]) {
                            case 0: // '\0'
                                if (scriptRunner.matches(player, command)
                                        && command[4] == 0) {
                                    if (player.stateCode == 1 || player.stateCode == 0) {
                                        startStory(command[5]);
                                        scriptRunner.consume(command);
                                        GameTables.soundEnabled = false;
                                        GameTables.pauseRequested = false;
                                        GameTables.actionPressed = false;
                                    }
                                }
                                // fall through

                            default:
                                break;

                            case 2: // '\002'
                                if (command[4] == 0) {
                                    startStory(command[5]);
                                    GameTables.soundEnabled = false;
                                    GameTables.pauseRequested = false;
                                    GameTables.actionPressed = false;
                                }
                                break;
                        }
                    }
                }
                break;

            case 3: // '\003'
                skillPanel.update();
                break;

            case 4: // '\004'
                // The menu music starts when stateTimer reaches 5. After 100 the counter drops
                // back to 50, so it never passes 5 again and the music starts once per menu visit.
                stateTimer++;
                if (stateTimer == 5) {
                    GameUtils.playMidi("other", -1);
                } else if (stateTimer >= 100) {
                    stateTimer = 50;
                }
                // A menu choice sets stageIndex. Choosing stageIndex 0 also prepares the intro
                // picture and scrolling text before loading stageOrder[0].
                if (mainMenu.resultReady) {
                    stageIndex = mainMenu.getResult();
                    mainMenu.releaseImages();
                    mainMenu = null;
                    System.gc();
                    if (stageIndex == 0) {
                        try {
                            introImage = Image.createImage("/xumu.png");
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        int ix = 16;
                        int iy = 110;
                        // Places the intro text at x 16, y 110, width 144 (176 minus twice 16),
                        // ending 10 px above a bottom line the height of the font.
                        introText = new ScrollingText(ix, iy, 176 - (ix << 1), 208 - GameTables.fontHeight - iy - 10, true);
                        introText.setText("\u83B1\u6069\u662F\u4E00\u540D\u5730\u4E0B\u4E50\u56E2\u7684\u5409\u4ED6\u624B\uFF0C\u6B63\u82E6\u4E8E\u65E0\u4EBA\u8D4F\u8BC6\u81EA\u5DF1\u7684\u97F3\u4E50\u624D\u534E\u800C\u82E6\u95F7\u3002\u5728\u4E00\u6B21\u5C0F\u578B\u7684\u821E\u4F1A\u8868\u6F14\u65F6\u5FFD\u7136\u5760\u4E0B\u821E\u53F0\u7684\u5347\u964D\u53F0\uFF0C\u9192\u6765\u65F6\u5DF2\u4E0D\u77E5\u9053\u81EA\u5DF1\u8EAB\u5728\u4F55\u5904\u3002");
                        introActive = true;
                    }
                    enterStage(stageOrder[stageIndex]);
                } else if (mainMenu.quitRequested) {
                    setState(20, 0);
                    GameUtils.releasePlayer();
                }
                break;

            case 5: // '\005'
                // When an in-stage story finishes with exitCode -1, play resumes. Any other exit
                // code ends the stage the same way reaching a special area does.
                if (story.finished) {
                    byte exitCode = story.exitCode;
                    story.release();
                    story = null;
                    player.isGrounded = false;
                    GameTables.soundEnabled = false;
                    GameTables.pauseRequested = false;
                    GameTables.actionPressed = false;
                    if (exitCode != -1) {
                        if (stageIndex == 1 || stageIndex == 2) {
                            stageIndex++;
                            enterStage(stageOrder[stageIndex]);
                        } else {
                            setState(15, 0);
                        }
                    } else {
                        setState(2, 0);
                    }
                } else {
                    story.update();
                    if (level.checkTrigger(player.posX, player.posY)) {
                        level.nextStage();
                        hud.setLevelCode(level.getLevelCode());
                    }
                    // While the story allows it, the world keeps running. Story delay 0 makes the
                    // camera follow the player; delay 1 makes it follow the story's point unless
                    // that point's x is 0.
                    if (story.inputEnabled) {
                        updateLevel();
                        switch (story.delay) {
                            case 0: // '\0'
                                level.update(player.posX, player.posY);
                                break;

                            case 1: // '\001'
                                if (story.posX != 0) {
                                    level.update(story.posX, story.posY);
                                }
                                break;
                        }
                        updateItems();
                        slotWheel.tick();
                    }
                    // The script runner still advances during a story, but its command is not
                    // acted on.
                    scriptRunner.nextCommand();
                }
                break;

            case 18: // '\022'
                // After a full-screen story, stageIndex 4 leads to the closing text. Otherwise the
                // next stage loads; for example, finishing stageIndex 0 loads stageOrder[1], stage
                // 4.
                if (story.finished) {
                    story.release();
                    story = null;
                    if (stageIndex == 4) {
                        lastKey = -1000;
                        setState(16, 0);
                    } else {
                        stageIndex++;
                        enterStage(stageOrder[stageIndex]);
                    }
                } else {
                    story.update();
                }
                break;

            case 6: // '\006'
                // The pause menu sets active when an entry is chosen. Entry 0 resumes play; entry
                // 1 toggles music and updates the menu's sound display.
                if (pauseMenu.active) {
                    pauseMenu.active = false;
                    switch (pauseMenu.selectedIndex) {
                        case 0: // '\0'
                            pauseMenu.release();
                            pauseMenu = null;
                            System.gc();
                            setState(2, 0);
                            break;

                        case 1: // '\001'
                            GameUtils.musicEnabled = !GameUtils.musicEnabled;
                            if (GameUtils.musicEnabled) {
                                GameUtils.playMidi("two", -1);
                            } else {
                                GameUtils.releasePlayer();
                            }
                            pauseMenu.setSoundOn(GameUtils.musicEnabled);
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs one frame of world simulation: the death and revive sequence, player movement with
     * enemy blocking, zone sprites, actors, effects and falling off the map.
     */
    public void updateLevel() {
        playTime++;
        if (++hintTimer > 2000) {
            hintTimer = 0;
        }
        int dx = 0;
        int dy = 0;
        int extra = 0;
        Object placeholder = null;
        // Death sequence: at frame 10 a life is taken, and reaching zero opens the out-of-lives
        // screen. At frame 30 the player respawns and the revive starts. With 2 lives, for
        // example, one is left after frame 10, and play resumes after frame 30.
        if (player.dead) {
            stateTimer++;
            if (stateTimer == 10) {
                if (--player.maxLives == 0) {
                    setState(22, 0);
                }
            } else if (stateTimer >= 30) {
                stateTimer = 0;
                if (player.maxLives == 0) {
                    stateTimer = 30;
                } else {
                    checkStageEnd();
                    player.dead = false;
                    reviving = true;
                    if (player != null && level.phase != 5000) {
                        level.centerCamera(player.posX, player.posY);
                        level.phase = 1000;
                    }
                }
                return;
            }
        } else {
            // Reviving moves the camera to its target within a single frame. stateTimer then rises
            // by 2 per frame, so the pause lasts 11 frames before play resumes.
            if (reviving) {
                int stepResult;
                do {
                    stepResult = level.stepTowardTarget();
                } while (stepResult != -1);
                stateTimer++;
                if (++stateTimer > 20) {
                    stateTimer = 0;
                    reviving = false;
                }
                return;
            }
            int[] moveInfo = player.computeMove(level);
            dx = moveInfo[0];
            dy = moveInfo[1];
        }
        if (player.hidden) {
            armHidden = true;
        } else if (!player.hidden) {
            armHidden = false;
        }
        // newX and newY are the displacement for this frame. The enemy loop below may shrink newX
        // before it is applied.
        int[] pos = player.packPosition(dx, dy);
        int newX = pos[0];
        int newY = pos[1];
        // The story queued by the stageIndex 3 kill limit starts only when the player is in
        // stateCode 0.
        if (stageIndex == 3) {
            if (spawnPending && player.stateCode == 0) {
                startStory(6);
                spawnPending = false;
            }
        }
        // Clamp horizontal movement so the player does not walk through enemies
        int startX = newX;
        int combo = 0;
        for (int idx = 0; idx < actors.size(); idx++) {
            Enemy enemy = (Enemy) actors.elementAt(idx);
            // On stageIndex 4 in play, story 8 starts when three enemies of kinds 53 to 55 are
            // found in stateCode 13 with subState 20 in the same scan.
            if (stageIndex == 4 && state == 2) {
                if ((enemy.kind == 53 && enemy.stateCode == 13 && enemy.subState == 20)
                        || (enemy.kind == 54 && enemy.stateCode == 13 && enemy.subState == 20)
                        || (enemy.kind == 55 && enemy.stateCode == 13 && enemy.subState == 20)) {
                    if (++combo == 3) {
                        startStory(8);
                    }
                }
            }
            if (player.overlaps(enemy)) {
                // Moving right toward an enemy: newX is limited to one less than the gap between
                // the player's right edge and the enemy's left edge. For example, player x 100,
                // enemy x 140, both halfWidth 10: the gap is 20, so a move of 25 becomes 19.
                if (startX > 0) {
                    // In stateCodes 1, 2 and 9, a blocking enemy stops horizontal movement
                    // completely and ends the scan. Otherwise the gap limit applies only when the
                    // player is entirely to the enemy's left.
                    if (player.stateCode == 1
                            || player.stateCode == 2
                            || player.stateCode == 9) {
                        if (player.posX < enemy.posX) {
                            if (player.isBlockedBy(enemy)) {
                                newX = 0;
                                break;
                            }
                            if (newX > enemy.posX - enemy.halfWidth - (player.posX + player.halfWidth)) {
                                newX = enemy.posX - enemy.halfWidth - (player.posX + player.halfWidth) - 1;
                            }
                        }
                    } else if (player.posX + player.halfWidth <= enemy.posX - enemy.halfWidth
                            && newX > enemy.posX - enemy.halfWidth - (player.posX + player.halfWidth)) {
                        newX = enemy.posX - enemy.halfWidth - (player.posX + player.halfWidth) - 1;
                    }
                } else if (startX < 0) {
                    if (player.stateCode == 1
                            || player.stateCode == 2
                            || player.stateCode == 9) {
                        if (player.posX > enemy.posX) {
                            if (player.isBlockedBy(enemy)) {
                                newX = 0;
                                break;
                            }
                            if (newX < enemy.posX + enemy.halfWidth - (player.posX - player.halfWidth)) {
                                newX = enemy.posX + enemy.halfWidth - (player.posX - player.halfWidth) + 1;
                            }
                        }
                    } else if (player.posX - player.halfWidth >= enemy.posX + enemy.halfWidth
                            && newX < enemy.posX + enemy.halfWidth - (player.posX - player.halfWidth)) {
                        newX = enemy.posX + enemy.halfWidth - (player.posX - player.halfWidth) + 1;
                    }
                }
            }
        }

        Object placeholder2 = null;
        Object placeholder3 = null;
        // Zone sprites update against the player. A returned sprite of kind 210 becomes an item in
        // itemList.
        for (int idx = 0; idx < LevelView.dynamicZones.size(); idx++) {
            Sprite sprite = ((PatrolSprite) LevelView.dynamicZones.elementAt(idx)).update(player);
            if (sprite != null && sprite.kind == 210) {
                itemList.addElement(sprite);
            }
        }
        for (int idx = 0; idx < LevelView.staticZones.size(); idx++) {
            Sprite sprite = ((PatrolSprite) LevelView.staticZones.elementAt(idx)).update(player);
            if (sprite != null && sprite.kind == 210) {
                itemList.addElement(sprite);
            }
        }
        // Movement is applied only after all clamping, and actors update afterwards with the
        // player's new position.
        player.moveWithCollision(level, newX, newY);
        updateActors(player, level.objects);
        updateEffects();
        // Falling more than the player's height below the zone's rowHeight counts as a death and
        // sets player state 15.
        if (player.posY - player.height > level.zone.rowHeight) {
            player.dead = true;
            player.changeState(15);
        }
        // The player's pushed flag lasts one frame. It is cleared only after updateActors has read
        // it.
        player.pushed = false;
        level.zone.update();
    }

    /**
     * Main loop with no exit. An exception in one frame is printed and the loop goes on. Each pass
     * sleeps the rest of frameDelay: a frame taking 30 ms sleeps 50 ms. While paused, only the
     * sleep runs.
     */
    public void run() {
        while (true) {
            frameStart = System.currentTimeMillis();
            if (!paused) {
                try {
                    updateGame();
                    repaint();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            frameTime = System.currentTimeMillis() - frameStart;
            if (frameTime < frameDelay) {
                try {
                    Thread.sleep((int) (frameDelay - frameTime));
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Loading bar is 136 px wide and 1 px tall at y 188. The filled width is 136 * loadProgress /
     * 100, so 50 percent fills 68 px.
     */
    public void paintLoading(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        int x = 20;
        int y = 188;
        int barWidth = 176 - x * 2;
        int filled = (barWidth * loadProgress / 100);
        g.setColor(0x666666);
        g.fillRect(x, y, barWidth, 1);
        g.setColor(0xffffff);
        g.fillRect(x, y, filled, 1);
        tipBox.paint(g);
    }

    /**
     * Resets the bar and builds the hint box at x 20, y 69, 136 px wide, with the next rotating
     * hint.
     */
    public void showLoadingTip() {
        loadProgress = 0;
        int y = 69;
        int x = 20;
        tipBox = new ScrollingText(x, y, 176 - (x << 1), 208, true);
        tipBox.setText(nextHint());
    }

    /**
     * Resolves combat for every enemy against the player in one pass. Dead enemies are removed
     * here along with their drops and bonus, and each enemy's AI and attacks run.
     */
    public void updateActors(ArmCharacter lan, Vector layers) {
        // The player's pushed flag is read once before the loop, so every enemy sees the same
        // value this frame.
        boolean wasPushed = lan.pushed;
        Object placeholder = null;
        int idx = 0;
        while (idx < actors.size()) {
            Enemy enemy = (Enemy) actors.elementAt(idx);
            // A stored kind-200 item tries each enemy that is not acting. On the first success,
            // that enemy goes to state 14, the item attaches and goes idle, and the loop ends, so
            // the remaining enemies skip their update this frame.
            if (targetEnemy != null && !enemy.act()) {
                if (targetEnemy.tryAttack(enemy)) {
                    enemy.changeState(14);
                    targetEnemy.attachTo(enemy);
                    targetEnemy.becomeIdle();
                    targetEnemy = null;
                    break;
                }
            }
            // When the player's pushed flag is set, each idle enemy inside the player's team box
            // is forced into state 9 and hit. hitInfo[3] above 0 shakes the screen for that many
            // frames and requests one white flash frame. Idle enemies outside the box reset their
            // counters.
            if (wasPushed) {
                if (!enemy.act()) {
                    if (GameUtils.rectsIntersect(lan.team, enemy.getHitBox())) {
                        enemy.setState((short) 9);
                        int[] hitInfo = enemy.startAction(lan.posX, lan.attackY, -1);
                        if (hitInfo != null && hitInfo[3] > 0) {
                            level.setShakeFrames(hitInfo[3]);
                            hitFlash = 1;
                        }
                    } else {
                        enemy.resetCounters();
                    }
                }
            } else if (enemy.dead) {
                if (enemy.hasBehavior()) {
                    // A dead enemy with behaviour switches its kind-311 front sprites to stateCode
                    // 1.
                    for (int row = 0; row < enemy.frontAttacks.size(); row++) {
                        SpriteView view = (SpriteView) enemy.frontAttacks.elementAt(row);
                        if (view.sprite.kind == 311) {
                            view.sprite.stateCode = 1;
                        }
                    }
                }
                spawnCounter++;
                // Kills in stageIndex 3, sub-stage 2 are counted. At 20, the story in updateLevel
                // is queued.
                if (stageIndex == 3 && LevelView.stageIndex == 2) {
                    chaserCount++;
                    if (chaserCount >= 20) {
                        spawnPending = true;
                    }
                }
                short spawnKind = checkSpawn(spawnCounter);
                if (spawnKind != -1) {
                    int spriteId = 208;
                    int[] chaserInfo = {spriteId, enemy.posX, enemy.posY, 0, 0, 1, 0};
                    int chaserKind = 6;
                    // The bonus drop is a Chaser using sprite 208, at the enemy's position. Its
                    // kind is random from the value returned by checkSpawn up to 6, or up to 5
                    // when slot 6 is at level 6.
                    if (slotWheel.getLevel((short) 6) == 6) {
                        chaserKind = 5;
                    }
                    itemList.addElement(new Chaser(SpriteCache.getSprite(spriteId), chaserInfo, (short) GameUtils.randomRange(spawnKind, chaserKind)));
                    spawnCounter = 0;
                }
                Object placeholder4 = null;
                int dropRow = 216;
                // Each dead enemy scatters loot using sprite 216. The drop index selects an x
                // offset of 0, -8, +8, -16 or +16, so drops spread out. Each drop takes final
                // value 1 when randomRange(0, 3) returns 0, and 3 otherwise.
                int dropCount = GameUtils.randomRange(1, 5);
                for (int drop = 0; drop < dropCount; drop++) {
                    int dropX;
                    if (drop == 1) {
                        dropX = enemy.posX - 8;
                    } else if (drop == 2) {
                        dropX = enemy.posX + 8;
                    } else if (drop == 3) {
                        dropX = enemy.posX - 16;
                    } else if (drop == 4) {
                        dropX = enemy.posX + 16;
                    } else {
                        dropX = enemy.posX;
                    }
                    int[] dropInfo;
                    if (GameUtils.randomRange(0, 3) == 0) {
                        dropInfo = new int[]{dropRow, dropX, enemy.posY - 10, 0, 0, 1, 1};
                    } else {
                        dropInfo = new int[]{dropRow, dropX, enemy.posY - 10, 0, 0, 1, 3};
                    }
                    Enemy2 drops = new Enemy2(SpriteCache.getSprite(dropRow), dropInfo);
                    frontList.addElement(drops);
                }
                // Removing the dead enemy shifts the next one into this index, so the loop
                // continues without incrementing idx.
                actors.removeElement(enemy);
                LevelView.triggerState++;
                continue;
            } else if (lan.attackStarted) {
                if (GameUtils.rectsIntersect(lan.team, enemy.getHitBox())
                        && !enemy.act()) {
                    enemy.startAction(lan.posX, lan.attackY, lan.lastAttackState);
                }
            }
            enemy.updateAi(lan, level);
            // An enemy's pushed flag means its attack reached the player's hit box. The health bar
            // updates when takeHit returns a result.
            if (enemy.pushed) {
                if (GameUtils.rectsIntersect(enemy.team, lan.getHitBox())) {
                    enemy.pendingAttack = true;
                    if (lan.takeHit(enemy.posX, enemy.boxes[0][0], -1) != null) {
                        healthBar.updateFill(lan.hp, lan.maxHp);
                        // Kind 55 in stateCode 7 follows a successful hit by changing to state 8
                        // and spawning effect 311 at the player. It then jumps to 40 px on the
                        // opposite side: direction -16 puts it at player x + 40, and 16 at player
                        // x - 40.
                        if (enemy.kind == 55 && enemy.stateCode == 7) {
                            enemy.pendingAttack = false;
                            enemy.changeState(8);
                            Object placeholder5 = null;
                            int spriteId = 311;
                            int[] fxInfo = {spriteId, lan.posX, lan.posY - 20, 0, 0, 1, 1};
                            Actor fx = new Enemy2(SpriteCache.getSprite(spriteId), fxInfo);
                            fx.setFacing(enemy.dir, (short) -1);
                            frontList.addElement(fx);
                            if (enemy.dir == -16) {
                                enemy.posX = lan.posX + 40;
                            } else if (enemy.dir == 16) {
                                enemy.posX = lan.posX - 40;
                            }
                        }
                    }
                }
                enemy.pushed = false;
            }
            idx++;
        }

        // Cleared after the loop, including after the early break, so a player attack hits at most
        // once.
        lan.attackStarted = false;
    }

    /**
     * Releases all enemies and drops the player. LoadThread then builds a new player when the
     * stage changes.
     */
    public void resetPlayer() {
        releaseActors();
        player = null;
    }

    public void releaseActors() {
        if (actors != null) {
            for (int idx = 0; idx < actors.size(); idx++) {
                ((Enemy) actors.elementAt(idx)).releaseResources();
            }

        }
        GameUtils.clearVector(actors);
    }

    /**
     * Rebuilds actors from GameTables rows for a stage. Columns 0 to 2 give kind and position, 7
     * and 8 are passed as shorts, and an optional tenth column is the last argument (default 0).
     */
    public void loadStage(int stage) {
        if (actors != null) {
            GameUtils.clearVector(actors);
        }
        actors = new Vector();
        stageRows = GameTables.getLevelEntries(stage);
        for (int idx = 0; idx < stageRows.length; idx++) {
            int[] row = stageRows[idx];
            Sprite sprite = GameTables.createLevel(row[0], row[1], row[2], (short) 1000, (short) row[7], (short) row[8], row.length == 10 ? row[9] : 0);
            actors.addElement(sprite);
        }

    }

    public void paintActors(Graphics g) {
        if (actors != null) {
            for (int idx = 0; idx < actors.size(); idx++) {
                ((Enemy) actors.elementAt(idx)).paint(g);
            }

        }
    }

    /**
     * Iterates backwards so that removals do not shift unvisited entries. An effect that runs past
     * its last frame is marked dead and held on that frame, and it is removed on the next call.
     */
    public void updateEffects() {
        Object placeholder = null;
        for (int idx = effects.size() - 1; idx >= 0; idx--) {
            Sprite sprite = (Enemy) effects.elementAt(idx);
            if (sprite.alive) {
                sprite.advanceFrame();
                if (sprite.frameIndex >= sprite.frameSets[sprite.stateCode].length) {
                    sprite.alive = false;
                    sprite.frameIndex = (byte) (sprite.frameSets[sprite.stateCode].length - 1);
                }
            } else {
                effects.removeElement(sprite);
            }
        }

    }

    /**
     * Effects are drawn newest first, so older effects end up on top.
     */
    public void paintEffects(Graphics g) {
        Object placeholder = null;
        for (int idx = effects.size() - 1; idx >= 0; idx--) {
            ((Enemy) effects.elementAt(idx)).paint(g);
        }

    }

    /**
     * Rebuilds both item lists from the rows LoadThread kept, after a sub-stage restart. Null rows
     * are skipped; LoadThread leaves kind-203 entries null.
     */
    public void rebuildTables() {
        GameUtils.clearVector(itemList);
        GameUtils.clearVector(frontList);
        if (staticRows != null) {
            for (int idx = 0; idx < staticRows.length; idx++) {
                if (staticRows[idx] != null) {
                    itemList.addElement(new Enemy2(SpriteCache.getSprite(staticRows[idx][0]), staticRows[idx]));
                }
            }
        }
        if (dynamicRows != null) {
            for (int idx = 0; idx < dynamicRows.length; idx++) {
                if (dynamicRows[idx] != null) {
                    frontList.addElement(new Enemy2(SpriteCache.getSprite(dynamicRows[idx][0]), dynamicRows[idx]));
                }
            }
        }

    }

    /**
     * Updates itemList, then frontList. Dead entries are removed with idx stepped back so that the
     * next one is not skipped. A dead kind-208 item enables slot stateCode + 1 and adds one level
     * to it. Live items update and may damage the player, which refreshes the health bar.
     */
    public void updateItems() {
        Object placeholder = null;
        if (itemList != null) {
            for (int idx = 0; idx < itemList.size(); idx++) {
                Enemy2 item = (Enemy2) itemList.elementAt(idx);
                if (item.dead) {
                    if (item.kind == 208) {
                        slotWheel.enableSlot(item.stateCode + 1);
                        slotWheel.addLevel(item.stateCode + 1, 1);
                    }
                    itemList.removeElement(item);
                    idx--;
                } else {
                    item.update(level, slotWheel);
                    if (item.tryAttack(player) && player.takeHit(item.posX, item.attackY, item.bounceOffset) != null) {
                        healthBar.updateFill(player.hp, player.maxHp);
                    }
                    if (item.isHitBy(player)) {
                    }
                }
            }

        }
        if (frontList != null) {
            for (int idx = 0; idx < frontList.size(); idx++) {
                Enemy2 item = (Enemy2) frontList.elementAt(idx);
                if (item.dead) {
                    frontList.removeElement(item);
                    idx--;
                } else {
                    item.update(level, slotWheel);
                    if (item.tryAttack(player) && player.takeHit(item.posX, item.attackY, item.bounceOffset) != null) {
                        healthBar.updateFill(player.hp, player.maxHp);
                    }
                    if (item.isHitBy(player)) {
                    }
                }
            }

        }
    }

    /**
     * Returns the first item the actor touches, searching itemList before frontList, or null when
     * neither list has one.
     */
    public Enemy2 findItemAt(Actor2 actor) {
        Object placeholder = null;
        if (itemList != null) {
            for (int idx = 0; idx < itemList.size(); idx++) {
                Enemy2 item = (Enemy2) itemList.elementAt(idx);
                if (item.isHitBy(actor)) {
                    return item;
                }
            }

        }
        if (frontList != null) {
            for (int idx = 0; idx < frontList.size(); idx++) {
                Enemy2 item = (Enemy2) frontList.elementAt(idx);
                if (item.isHitBy(actor)) {
                    return item;
                }
            }

        }
        return null;
    }

    public int getItemKind(int idx) {
        return ((Enemy2) itemList.elementAt(idx)).kind;
    }

    /**
     * Same search order as findItemAt, matching on kind. It returns the first match, or null.
     */
    public Enemy2 findItemByKind(int kind) {
        Object placeholder = null;
        if (itemList != null) {
            for (int idx = 0; idx < itemList.size(); idx++) {
                Enemy2 item = (Enemy2) itemList.elementAt(idx);
                if (item.kind == kind) {
                    return item;
                }
            }

        }
        if (frontList != null) {
            for (int idx = 0; idx < frontList.size(); idx++) {
                Enemy2 item = (Enemy2) frontList.elementAt(idx);
                if (item.kind == kind) {
                    return item;
                }
            }

        }
        return null;
    }

    /**
     * Creates the actor list if needed, so spawns work before any stage has loaded actors.
     */
    public void spawnActor(int kind, int x, int y, short a, short b, short c) {
        if (actors == null) {
            actors = new Vector();
        }
        actors.addElement(GameTables.createLevel(kind, x, y, a, b, c, 0));
    }

    /**
     * Grants a bonus once the kill count reaches the threshold. It returns 1 and draws a new
     * threshold, and the caller resets the count. It returns -1 otherwise.
     */
    public short checkSpawn(int count) {
        if (count >= spawnThreshold) {
            spawnThreshold = GameTables.defaultSeed();
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Respawns the player after a death with full bar width and a cooldown 10 over its maximum.
     * Stage 0, sub-stage 7 respawns at a fixed point. If the player would sit below the visible
     * screen, the stage restarts from sub-stage 0 with fresh actors, items, script and no story.
     */
    public void checkStageEnd() {
        player.respawn();
        player.cooldown = (short) (player.cooldownMax + 10);
        healthBar.filledWidth = 176;
        if (stageIndex == 0 && LevelView.stageIndex == 7) {
            player.posX = 2759;
            player.posY = 400;
        }
        if (player.posY + LevelView.targetY > 208) {
            LevelView.stageIndex = 0;
            level.triggerState = 0;
            loadStage(level.zoneType);
            rebuildTables();
            healthBar.updateFill(player.hp, player.maxHp);
            if (scriptRunner != null) {
                scriptRunner.release();
                scriptRunner = new ScriptRunner(level.zoneType);
            }
            if (story != null) {
                story.release();
                story = null;
            }
        }
    }

    /**
     * Prepares resources needed by the target state before switching. States not listed here only
     * change the state value.
     */
    public void setState(int newState, int param) {
        if (newState == 20) {
            if (lastImage == null) {
                lastImage = GameUtils.loadPng("last");
            }
        } else if (newState == 5 || newState == 18) {
            // Story states hide the HUD. Full-screen stories (18) build their StoryScene here from
            // param, while state 5 relies on startStory.
            hud.active = false;
            if (newState == 18) {
                story = new StoryScene(this, param);
            }
        } else if (newState == 16) {
            introText = null;
            int ix = 20;
            int iy = 69;
            // Closing text box at x 20, y 69, 136 px wide, ending a font height above the bottom.
            introText = new ScrollingText(ix, iy, 176 - (ix << 1), 208 - GameTables.fontHeight - iy, true);
            introText.setText("\u83B1\u6069\u5728\u81EA\u5DF1\u7684\u6076\u68A6\u91CC\u4F53\u4F1A\u5230\u4E86\u4EBA\u6027\u4E0E\u751F\u547D\u7684\u53EF\u8D35\uFF0C\u56DE\u5230\u73B0\u5B9E\u4E16\u754C\u4E4B\u540E\uFF0C\u4EE5\u6B64\u4E3A\u7075\u611F\uFF0C\u53D1\u6325\u51FA\u4EE4\u4E16\u4EBA\u77A9\u76EE\u7684\u97F3\u4E50\u624D\u534E\u3002\u6E38\u620F\u7ED3\u675F\u3002");
        } else if (newState == 15) {
            int top = 44;
            NumberSprite lq = new NumberSprite(digitImages, countLeft, 44, top + 29);
            popups.addElement(lq);
            NumberSprite lq1 = new NumberSprite(digitImages, countRight, 44, top + 54);
            popups.addElement(lq1);
            // Score is countLeft * 4 + countRight; 10 and 7 give 47. The time treats 10 ticks as a
            // second, so playTime 3125 shows 5 minutes 12 seconds.
            int combined = countLeft * 4 + countRight;
            NumberSprite lq2 = new NumberSprite(digitImages, combined, 62, top + 82);
            popups.addElement(lq2);
            int minutesTotal = playTime / 10;
            int minutes = minutesTotal / 60;
            int seconds = minutesTotal % 60;
            NumberSprite lq3 = new NumberSprite(digitImages, minutes, 122, top + 33);
            popups.addElement(lq3);
            NumberSprite lq4 = new NumberSprite(digitImages, seconds, 155, top + 33);
            popups.addElement(lq4);
        } else if (newState == 4) {
            lastImage = null;
            mainMenu = new MainMenuScreen();
            // With no save, maxLevel is -1. Otherwise it is the highest stageIndex stored.
            if (saveData.isEmpty()) {
                mainMenu.maxLevel = -1;
            } else {
                int[] scores = saveData.load();
                mainMenu.maxLevel = scores[0];
            }
            stateTimer = 0;
        }
        state = newState;
    }

    /**
     * The app was hidden: it pauses, clears held directions so that none stays stuck on return,
     * repaints the prompt and stops the music. showNotify does nothing, so only a key press
     * resumes.
     */
    protected void hideNotify() {
        paused = true;
        GameTables.soundEnabled = false;
        GameTables.pauseRequested = false;
        GameTables.actionPressed = false;
        repaint();
        GameUtils.stopMusic();
    }

    protected void showNotify() {
    }

    /**
     * Loads a stage in the background. The constructor clears the owner's started flag and runs
     * this object on a new thread. run sets started again only at its very end.
     */
    static class LoadThread extends Thread {

        int stageNo;
        private final Game game;

        public LoadThread(Game owner, int stage) {
            game = owner;
            stageNo = stage;
            owner.started = false;
            (new Thread(this)).start();
        }

        public void run() {
            GameUtils.releasePlayer();
            if (game.level == null) {
                game.level = new LevelView();
            }
            game.hud = null;
            // Keeps the player's arm level across a stage change, since resetPlayer below discards
            // the player object.
            short armLevelSave = 0;
            if (game.player != null) {
                armLevelSave = game.player.armLevel;
            }
            // A full reload happens only when the requested stage differs from LevelView.zoneType.
            // Otherwise only the player, actors and HUD parts below are reset.
            if (LevelView.zoneType != stageNo) {
                game.resetPlayer();
                GameUtils.clearVector(game.effects);
                game.effects = new Vector();
                ImageLoader reader = new ImageLoader();
                game.level.objects = null;
                GameUtils.clearVector(LevelView.dynamicZones);
                LevelView.dynamicZones = new Vector();
                GameUtils.clearVector(LevelView.staticZones);
                LevelView.staticZones = new Vector();
                GameUtils.clearVector(Game.itemList);
                Game.itemList = new Vector();
                GameUtils.clearVector(Game.frontList);
                Game.frontList = new Vector();
                game.level.events = null;
                if (game.level.zone != null) {
                    game.level.zone.unload(stageNo);
                } else {
                    game.level.zone = new SceneLayers();
                }
                Game.loadProgress = 3;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.gc();
                // Stage records are numbered from 1 and read in a fixed order. fileIndex must
                // advance exactly once per record consumed, including optional ones, or every
                // later read is shifted.
                String basePath = "/scene/stage" + stageNo + ".c";
                int fileIndex = 1;
                int[] header = reader.readInts(fileIndex, basePath);
                fileIndex++;
                int frameNo = header[0];
                game.level.zone.colCount = header[1];
                game.level.zone.rowHeight = header[2];
                game.level.zone.state = header[3];
                game.level.zone.totalHeight = header[4];
                game.specialTable = reader.readTable(fileIndex, basePath);
                fileIndex++;
                Object placeholder = null;
                Object placeholder1 = null;
                // A single -1 entry means the stage lists no sprites. Unused cached sprites are
                // unloaded before the new list is recorded.
                int[] spriteIds = reader.readInts(fileIndex, basePath);
                if (spriteIds.length == 1 && spriteIds[0] == -1) {
                    spriteIds = null;
                }
                SpriteCache.unloadUnused(spriteIds);
                System.gc();
                SpriteCache.loadedIds = spriteIds;
                fileIndex++;
                Game.loadProgress = 7;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                game.level.events = null;
                GameUtils.clearVector(game.level.events);
                game.level.events = new Vector();
                Vector bgInfos = new Vector();
                // Each background record is followed by its event table unless its first value is
                // 0 or less, which ends the list. The ending record is still added to bgInfos, so
                // bgInfos holds one more entry than events.
                while (true) {
                    int[] bgInfo = reader.readInts(fileIndex, basePath);
                    bgInfos.addElement(bgInfo);
                    fileIndex++;
                    if (bgInfo[0] <= 0) {
                        break;
                    }
                    int[][] rowData = reader.readTable(fileIndex, basePath);
                    game.level.events.addElement(rowData);
                    fileIndex++;
                }
                Game.loadProgress = 9;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // tileInfo[0] later selects the background image.
                int[] tileInfo = reader.readInts(fileIndex, basePath);
                fileIndex++;
                game.level.zone.background = null;
                Game.loadProgress = 13;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reader.readInts(fileIndex, basePath);
                fileIndex++;
                Game.loadProgress = 18;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Bottom, top and middle tile layers each start with a count record followed by
                // that many table records.
                int[] bottomInfo = reader.readInts(fileIndex, basePath);
                game.level.zone.marginTop = bottomInfo[0];
                fileIndex++;
                if (bottomInfo[0] > 0) {
                    game.level.zone.bottomTiles = new int[game.level.zone.marginTop][][];
                    for (int idx = 0; idx < game.level.zone.marginTop; idx++) {
                        game.level.zone.bottomTiles[idx] = reader.readTable(idx + fileIndex, basePath);
                    }
                    fileIndex += bottomInfo[0];
                    Object placeholder2 = null;
                }
                int[] topInfo = reader.readInts(fileIndex, basePath);
                game.level.zone.frameCount = topInfo[0];
                fileIndex++;
                if (topInfo[0] > 0) {
                    game.level.zone.topTiles = new int[game.level.zone.frameCount][][];
                    for (int idx = 0; idx < game.level.zone.frameCount; idx++) {
                        game.level.zone.topTiles[idx] = reader.readTable(idx + fileIndex, basePath);
                    }
                    fileIndex += topInfo[0];
                    Object placeholder3 = null;
                }
                Game.loadProgress = 20;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int[] middleInfo = reader.readInts(fileIndex, basePath);
                int middleCount = middleInfo[0];
                fileIndex++;
                if (middleInfo[0] > 0) {
                    game.level.zone.middleTiles = new int[middleInfo[0]][][];
                    for (int idx = 0; idx < middleInfo[0]; idx++) {
                        game.level.zone.middleTiles[idx] = reader.readTable(idx + fileIndex, basePath);
                    }
                    fileIndex += middleInfo[0];
                    Object placeholder4 = null;
                }
                Game.loadProgress = 24;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Column and row span tables are optional: a -1 marker means no table follows.
                int[] tileGridInfo = reader.readInts(fileIndex, basePath);
                fileIndex++;
                if (tileGridInfo[0] != -1) {
                    SceneLayers.colSpans = reader.readTable(fileIndex, basePath);
                    fileIndex++;
                }
                Object placeholder5 = null;
                Game.loadProgress = 27;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int[] rowInfo = reader.readInts(fileIndex, basePath);
                fileIndex++;
                if (rowInfo[0] != -1) {
                    SceneLayers.rowSpans = reader.readTable(fileIndex, basePath);
                    fileIndex++;
                }
                Object placeholder6 = null;
                Game.loadProgress = 32;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Static zone objects: kind 155 entries are skipped, and kinds 150 and 166 are
                // followed by an extra table record that must also be consumed.
                int[] objCountInfo = reader.readInts(fileIndex, basePath);
                fileIndex++;
                int objCount = objCountInfo[0];
                for (int idx = 0; idx < objCount; idx++) {
                    int[] objInfo = reader.readInts(fileIndex, basePath);
                    fileIndex++;
                    if (objInfo[0] != 155) {
                        if (objInfo[0] != 150 && objInfo[0] != 166) {
                            LevelView.staticZones.addElement(new PatrolSprite(SpriteCache.getSprite(objInfo[0]), objInfo));
                        } else {
                            LevelView.staticZones.addElement(new PatrolSprite(SpriteCache.getSprite(objInfo[0]), objInfo, reader.readTable(fileIndex, basePath)));
                            fileIndex++;
                        }
                    }
                }

                int[] entryInfo = reader.readInts(fileIndex, basePath);
                fileIndex++;
                int entryCount = entryInfo[0];
                for (int idx = 0; idx < entryCount; idx++) {
                    int[] entry = reader.readInts(fileIndex, basePath);
                    fileIndex++;
                    try {
                        if (entry[0] != 155) {
                            if (entry[0] != 150 && entry[0] != 166) {
                                LevelView.dynamicZones.addElement(new PatrolSprite(SpriteCache.getSprite(entry[0]), entry));
                            } else {
                                LevelView.dynamicZones.addElement(new PatrolSprite(SpriteCache.getSprite(entry[0]), entry, reader.readTable(fileIndex, basePath)));
                                fileIndex++;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Item rows of kind 203 are skipped but still take a slot, left null. The kept
                // rows let rebuildTables recreate the same items later.
                int[] staticInfo = reader.readInts(fileIndex, basePath);
                fileIndex++;
                int staticCount = staticInfo[0];
                game.staticRows = (int[][]) null;
                if (staticCount > 0) {
                    game.staticRows = new int[staticCount][];
                }
                for (int idx = 0; idx < staticCount; idx++) {
                    int[] staticRow = reader.readInts(fileIndex, basePath);
                    if (staticRow[0] != 203) {
                        game.staticRows[idx] = staticRow;
                        Game.itemList.addElement(new Enemy2(SpriteCache.getSprite(staticRow[0]), staticRow));
                    }
                    fileIndex++;
                }

                int[] dynInfo = reader.readInts(fileIndex, basePath);
                fileIndex++;
                int dynCount = dynInfo[0];
                game.dynamicRows = (int[][]) null;
                if (dynCount > 0) {
                    game.dynamicRows = new int[dynCount][];
                }
                for (int idx = 0; idx < dynCount; idx++) {
                    int[] dynRow = reader.readInts(fileIndex, basePath);
                    if (dynRow[0] != 203) {
                        game.dynamicRows[idx] = dynRow;
                        Game.frontList.addElement(new Enemy2(SpriteCache.getSprite(dynRow[0]), dynRow));
                    }
                    fileIndex++;
                }
                // Tile sets are reloaded only when the frame number changes, and images only when
                // the image set changes. Record 1 is the image header, record 2 the set count, and
                // records from 3 on the sets.
                if (game.level.zone.selectedRow != frameNo) {
                    game.level.zone.selectedRow = (short) frameNo;
                    String framePath = "/scene/frm" + game.level.zone.selectedRow + ".c";
                    game.level.zone.middleTileSets = (int[][][]) null;
                    int[] frameHeader = reader.readInts(2, framePath);
                    game.level.zone.middleTileSets = new int[frameHeader[0]][][];
                    for (int idx = 0; idx < game.level.zone.middleTileSets.length; idx++) {
                        game.level.zone.middleTileSets[idx] = reader.readTable(idx + 3, framePath);
                    }
                    Game.loadProgress = 49;
                    int[] imageHeader = reader.readInts(1, framePath);
                    if (game.level.zone.selectedIndex != imageHeader[0]) {
                        game.level.zone.selectedIndex = (short) imageHeader[0];
                        game.level.zone.images = null;
                        System.gc();
                        game.level.zone.images = new Image[imageHeader[1]];
                        String imgPath = "/scene/img" + game.level.zone.selectedIndex + ".c";
                        reader.loadImages(game.level.zone.images, imgPath, 0, game.level.zone.images.length);
                    }
                }
                Game.loadProgress = 56;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Each tile entry becomes a single-frame AnimSprite: image index from column 0,
                // position from columns 1 and 2.
                game.level.zone.bottomLayers = new Vector();
                for (int idx = 0; idx < game.level.zone.bottomTiles.length; idx++) {
                    Vector row = new Vector();
                    for (int col = 0; col < game.level.zone.bottomTiles[idx].length; col++) {
                        int[][][] frames = {
                            {
                                {
                                    game.level.zone.bottomTiles[idx][col][0], 1, 0, 0
                                }
                            }
                        };
                        GameContext ctx = new GameContext(game.level.zone.images, game.level.zone.middleTileSets, frames);
                        row.addElement(new AnimSprite(ctx, -1, game.level.zone.bottomTiles[idx][col][1], game.level.zone.bottomTiles[idx][col][2], 0, 0, 1));
                    }
                    game.level.zone.bottomLayers.addElement(row);
                }
                try {
                    game.level.zone.topLayers = new Vector();
                    if (game.level.zone.topTiles != null) {
                        for (int idx = 0; idx < game.level.zone.topTiles.length; idx++) {
                            Vector row = new Vector();
                            for (int col = 0; col < game.level.zone.topTiles[idx].length; col++) {
                                int[][][] frames = {
                                    {
                                        {
                                            game.level.zone.topTiles[idx][col][0], 1, 0, 0
                                        }
                                    }
                                };
                                GameContext ctx = new GameContext(game.level.zone.images, game.level.zone.middleTileSets, frames);
                                row.addElement(new AnimSprite(ctx, -1, game.level.zone.topTiles[idx][col][1], game.level.zone.topTiles[idx][col][2], 0, 0, 1));
                            }
                            game.level.zone.topLayers.addElement(row);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Game.loadProgress = 60;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                game.level.zone.middleLayers = new Vector();
                for (int idx = 0; idx < middleCount; idx++) {
                    Vector row = new Vector();
                    for (int col = 0; col < game.level.zone.middleTiles[idx].length; col++) {
                        int[][][] frames = {
                            {
                                {
                                    game.level.zone.middleTiles[idx][col][0], 1, 0, 0
                                }
                            }
                        };
                        GameContext ctx = new GameContext(game.level.zone.images, game.level.zone.middleTileSets, frames);
                        row.addElement(new AnimSprite(ctx, -1, game.level.zone.middleTiles[idx][col][1], game.level.zone.middleTiles[idx][col][2], 0, 0, 1));
                    }
                    game.level.zone.middleLayers.addElement(row);
                }
                // Preloads the stage sprites plus 208 and 216, which updateActors uses for kill
                // drops.
                if (spriteIds != null) {
                    for (int idx = 0; idx < spriteIds.length; idx++) {
                        SpriteCache.getSprite(spriteIds[idx]);
                    }
                    SpriteCache.getSprite(208);
                    SpriteCache.getSprite(216);
                    Object placeholder7 = null;
                    Game.loadProgress = 65;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (game.level.objects == null) {
                    game.level.objects = new Vector();
                }
                // Each event table becomes a layer of sprites. Kinds 150 to 199 are PatrolSprites
                // also added to dynamicZones, 200 to 299 are Enemy2 added to level.objects, 109 is
                // skipped, and the rest are Decorations. layerInfo[1] picks the bottom, top or
                // middle list and layerInfo[2] the insert position.
                if (game.level.events.size() > 0) {
                    game.level.zone.updatables = new Vector[game.level.events.size()];
                    Object placeholder8 = null;
                    for (int idx = game.level.zone.updatables.length - 1; idx >= 0; idx--) {
                        int[][] eventRows = (int[][]) game.level.events.elementAt(idx);
                        int[] layerInfo = (int[]) bgInfos.elementAt(idx);
                        game.level.zone.updatables[idx] = new Vector();
                        for (int row = 0; row < eventRows.length; row++) {
                            Sprite sprite;
                            if (eventRows[row][0] >= 150 && eventRows[row][0] < 200) {
                                sprite = new PatrolSprite(SpriteCache.getSprite(eventRows[row][0]), eventRows[row]);
                                LevelView.dynamicZones.addElement(sprite);
                            } else if (eventRows[row][0] >= 200 && eventRows[row][0] < 300) {
                                sprite = new Enemy2(SpriteCache.getSprite(eventRows[row][0]), eventRows[row]);
                                game.level.objects.addElement(sprite);
                            } else {
                                if (eventRows[row][0] == 109) {
                                    continue;
                                }
                                sprite = new Decoration(SpriteCache.getSprite(eventRows[row][0]), eventRows[row]);
                            }
                            game.level.zone.updatables[idx].addElement(sprite);
                        }

                        if (layerInfo[1] == 0) {
                            game.level.zone.bottomLayers.insertElementAt(game.level.zone.updatables[idx], layerInfo[2]);
                        } else if (layerInfo[1] == 1) {
                            game.level.zone.topLayers.insertElementAt(game.level.zone.updatables[idx], layerInfo[2]);
                        } else if (layerInfo[1] == 2) {
                            game.level.zone.middleLayers.insertElementAt(game.level.zone.updatables[idx], layerInfo[2]);
                        }
                    }

                }
                // Background choice: 8 means none, 4 reuses f_0, other non-negative values load
                // f_N, and negative values leave it null.
                if (tileInfo[0] >= 0) {
                    if (tileInfo[0] == 8) {
                        game.level.zone.background = null;
                    } else if (tileInfo[0] == 4) {
                        game.level.zone.background = GameUtils.loadImage("/bg/f_0.png");
                    } else {
                        game.level.zone.background = GameUtils.loadImage("/bg/f_" + tileInfo[0] + ".png");
                    }
                }

                Game.loadProgress = 67;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Game.loadProgress = 71;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.gc();
                game.level.mapWidth = game.level.zone.getScrollOffset();
                game.level.mapHeight = game.level.zone.getRowHeight();
                // The zone type is recorded only after everything above has loaded. A later
                // request for the same stage then skips the full reload.
                LevelView.zoneType = (short) stageNo;
            }
            int playerId = 0;
            int offX = 20;
            int offY = 0;
            int startState = 16;
            int boxWidth = 600;
            int boxHeight = 600;
            // The player is built once with sprite 0 and reused on later stages with a fixed
            // offset. A player of a different kind is unloaded and rebuilt.
            if (game.player == null) {
                game.player = new ArmCharacter(SpriteCache.getSprite(playerId), playerId, game.level.zone.getState(), game.level.zone.getTotalHeight(), boxWidth, boxHeight, startState, 0, 1);
            } else if (playerId == game.player.kind) {
                game.player.setOffset(offX, offY);
            } else {
                SpriteCache.unloadSprite(game.player.kind);
                game.player = null;
                System.gc();
                game.player = new ArmCharacter(SpriteCache.getSprite(playerId), playerId, game.level.zone.getState(), game.level.zone.getTotalHeight(), boxWidth, boxHeight, startState, 0, 1);
            }
            if (game.player.armLevel == 0) {
                game.player.setArmLevel(armLevelSave);
            }
            game.player.setFacing((short) startState, (short) -1);
            game.player.initForStage(stageNo);
            GameTables.soundEnabled = false;
            GameTables.pauseRequested = false;
            GameTables.actionPressed = false;
            // Every stage starts with full health and lifeSpan set to the player's energy.
            game.player.hp = game.player.maxHp;
            game.player.lifeSpan = game.player.energy;
            Game.loadProgress = 85;
            System.out.println("loadingNum = " + Game.loadProgress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            game.loadStage(stageNo);
            Game.loadProgress = 94;
            System.out.println("loadingNum = " + Game.loadProgress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int barOffset = 0;
            // Health bar, slot wheel and HUD are created only when missing. releaseAll nulls them,
            // so a new session rebuilds them.
            if (game.healthBar == null) {
                game.healthBar = new HealthBar(0, 0, game.player.hp, game.player.maxHp, barOffset);
            } else {
                game.healthBar.updateFill(game.player.hp, game.player.maxHp);
            }
            short[] slotIds = {
                0, 1, 2, 3, 4, 5, 6
            };
            if (game.slotWheel == null) {
                game.slotWheel = new SlotWheel(slotIds);
            }
            game.slotWheel.setSelected(game.player.armLevel);
            if (game.hud == null) {
                game.hud = new HudOverlay();
            }
            Game.loadProgress = 95;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Game.loadProgress = 96;
            System.out.println("---------------------" + Game.loadProgress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Game.loadProgress = 97;
            System.out.println("---------------------" + Game.loadProgress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            GameTables.loadLevelLayout(stageNo, game.level);
            Game.loadProgress = 98;
            System.out.println("---------------------" + Game.loadProgress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The camera centres on the player unless the level phase is 5000. The loop below then
            // steps it until stepTowardTarget reports -1.
            if (game.player != null && game.level.phase != 5000) {
                game.level.centerCamera(game.player.posX, game.player.posY);
                game.level.phase = 1000;
            }
            Game.loadProgress = 99;
            System.out.println("---------------------" + Game.loadProgress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int stepResult;
            do {
                stepResult = game.level.stepTowardTarget();
            } while (stepResult != -1);
            if (game.digitImages == null) {
                game.digitImages = new Image[22];
                new ImageLoader().loadImages(game.digitImages, "/score.c", 0, 22);
            }
            Game.loadProgress = 100;
            System.out.println("---------------------" + Game.loadProgress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            game.scriptRunner = new ScriptRunner(stageNo);
            if (game.effects == null) {
                game.effects = new Vector();
            }
            try {
                if (game.leftButton == null) {
                    game.leftButton = Image.createImage("/leftBtn.png");
                }
                if (game.rightButton == null) {
                    game.rightButton = Image.createImage("/rightBtn.png");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            game.level.triggerState = 0;
            game.chaserCount = 0;
            // Stage 8 gets six random points (x 10 to 166, y 10 to 104) once per zone.
            if (stageNo == 8 && game.level.zone.tileGrid == null) {
                game.level.zone.tileGrid = new int[6][2];
                for (int idx = 0; idx < game.level.zone.tileGrid.length; idx++) {
                    game.level.zone.tileGrid[idx][0] = GameUtils.randomRange(10, 166);
                    game.level.zone.tileGrid[idx][1] = GameUtils.randomRange(10, 104);
                }
            }
            // Set last, so updateGame in state -10 enters play only after every structure above
            // exists.
            game.started = true;
            return;

        }
    }
}
