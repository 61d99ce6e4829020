/*
 * Runs the title menu and its sub-screens from the single screenState value. State 0 is the
 * seven-entry menu, state 1 picks a level, and states 3 and 4 show scrolling text. handleKey moves
 * the selection, changes the level or scrolls the text, depending on the state. activate acts on
 * the current choice: it sets startRequested with result, sets exitRequested, or switches
 * screenState and builds a TextPanel. draw renders the current screen each frame and counts down
 * cooldown and the arrow highlights. reset returns to state 0.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu
{
  private Image backgroundImage;
  private Image[] itemIcons;
  private Image[] buttonImages;
  public boolean needsRedraw;
  /**
   * Index of the highlighted entry, kept between 0 and 6 by handleKey to match the seven icon
   * positions in draw.
   */
  private short selectedIndex;
  /**
   * Upper bound for level in handleKey. A value of zero or less also makes the selection skip
   * entry 1, the level screen.
   */
  int maxLevel;
  int level = 1;
  boolean startRequested;
  boolean exitRequested;
  TextPanel textPanel;
  /**
   * Drives the arrow bob. The arrows sit at rest while the value is below 3 and shift one pixel
   * outward for 3 to 5.
   */
  private byte blinkFrame;
  int upHighlight;
  int downHighlight;
  /**
   * Read by selectedStage. It holds 0 when the first entry starts a game, or the chosen level when
   * a start comes from the level screen.
   */
  int result;
  int screenState;
  /**
   * Counts drawn frames after the website entry is activated. It is set to 10 and lowered by one
   * in each draw.
   */
  int cooldown;

  public MainMenu()
  {
    String path = "/items.c";
    ImageLoader imageLoader = new ImageLoader();
    // Icons 0 to 2 are decorations and 3 and 4 are the music-off and music-on marks. Icons 5 to 18
    // form normal and selected pairs for the seven entries.
    this.itemIcons = new Image[19];
    imageLoader.loadImages(this.itemIcons, path, 0, this.itemIcons.length);
    if (this.buttonImages == null)
    {
      this.buttonImages = new Image[6];
      // Slots 0 to 4 come from btn.c: 1 and 2 are the up arrow plain and highlighted, and 3 and 4
      // the down arrow. Slot 5 is a separate PNG tiled as a strip in the level screen.
      imageLoader.loadImages(this.buttonImages, "/btn.c", 0, 5);
      this.buttonImages[5] = GameUtil.loadPng("alpha");
    }
    this.backgroundImage = null;
    try
    {
      this.backgroundImage = Image.createImage("/bg1.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public void draw(Graphics graphics)
  {
    if (this.cooldown > 0)
      this.cooldown -= 1;
    if (this.screenState == 1)
    {
      graphics.drawImage(this.backgroundImage, 0, 0, 20);
      for (int row = 0; row < 8; row++)
      {
        // Tiles buttonImages[5] in eight rows, 12 pixels apart, starting at y 110.
        graphics.drawImage(this.buttonImages[5], 0, 110 + row * 12, 0);
      }
      String[] labels = new String[10];
      labels[0] = "已开启关卡";
      labels[1] = "/";
      // The total shown after the slash is the literal 6, not maxLevel.
      labels[2] = Integer.toString(6);
      labels[3] = "第一关:迷雾森林";
      labels[4] = "第二关:水上乐园";
      labels[5] = "第三关:殖民矿场";
      labels[6] = "第四关:痛苦的记忆";
      labels[7] = "第一节";
      labels[8] = "第二节";
      labels[9] = "第三节";
      graphics.setColor(16743532);
      int textX = 10;
      int textY = 136;
      graphics.drawString(labels[0], textX, textY, 0);
      // The slash, both arrows and the two numbers are placed around this midpoint of the first
      // label.
      int centerX = textX + LevelTables.font.stringWidth(labels[0]) / 2;
      graphics.drawString(labels[1], centerX, 160, 17);
      if (this.upHighlight > 0)
        this.upHighlight -= 1;
      if (this.downHighlight > 0)
        this.downHighlight -= 1;
      if (this.blinkFrame < 6)
      {
        // Example: blinkFrame 0 to 2 gives blinkFrame/3 = 0, so the arrow sits at y 156. Values 3
        // to 5 give 1, which lifts it to 155.
        graphics.drawImage(this.upHighlight > 0 ? this.buttonImages[2] : this.buttonImages[1], centerX, 156 - this.blinkFrame / 3 * 1, 17);
        graphics.drawImage(this.downHighlight > 0 ? this.buttonImages[4] : this.buttonImages[3], centerX, 164 + LevelTables.fontHeight + this.blinkFrame / 3 * 1, 17);
        // The reset to 0 is followed by the increment below, so after the first pass the counter
        // cycles 1 to 5.
        if (this.blinkFrame == 5)
          this.blinkFrame = 0;
      }
      this.blinkFrame = (byte)(1 + this.blinkFrame);
      graphics.setColor(15531835);
      graphics.drawString(labels[2], centerX + 10, 160, 20);
      // Anchor 24 is TOP|RIGHT, so the current level ends 10 pixels left of centre, while the
      // total starts 10 pixels right of it.
      graphics.drawString(Integer.toString(this.level), centerX - 10, 160, 24);
      graphics.setColor(11200906);
      // levels 3 to 5 are the three sections of the third stage
      if (this.level == 1)
        this.textPanel.setText(labels[3]);
      else if (this.level == 2)
        this.textPanel.setText(labels[4]);
      else if (this.level == 6)
        this.textPanel.setText(labels[6]);
      else
      {
        this.textPanel.setText(labels[5]);
        // The section label is labels[7 + level - 3], so level 3 shows labels[7] and level 5 shows
        // labels[9]. It sits below the panel text, one line height plus 4 pixels per panel line.
        graphics.drawString(labels[(7 + this.level - 3)], 160, textY + this.textPanel.getLineCount() * (LevelTables.fontHeight + 4), 0);
      }
      this.textPanel.draw(graphics);
      String[] softKeys = new String[2];
      softKeys[0] = "确认";
      softKeys[1] = "返回";
      graphics.setColor(16711680);
      // Anchors 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) pin the two soft-key labels to the bottom
      // corners of the 240x320 screen.
      graphics.drawString(softKeys[0], 0, 320, 36);
      graphics.setColor(65280);
      graphics.drawString(softKeys[1], 240, 320, 40);
      return;
    }
    if ((this.screenState == 3) || (this.screenState == 4))
    {
      graphics.setColor(0);
      graphics.fillRect(0, 0, 240, 320);
      graphics.setColor(16777215);
      this.textPanel.draw(graphics);
      graphics.setColor(65280);
      graphics.drawString("返回", 240, 320, 40);
      int centerX = this.textPanel.x + this.textPanel.width / 2;
      if (this.upHighlight > 0)
        this.upHighlight -= 1;
      if (this.downHighlight > 0)
        this.downHighlight -= 1;
      if (this.blinkFrame < 6)
      {
        // An arrow appears only while the panel can still scroll in that direction, and it uses
        // the same bob and highlight as the level screen.
        if (this.textPanel.canScroll(GameUtil.stepPositive))
          graphics.drawImage(this.upHighlight > 0 ? this.buttonImages[2] : this.buttonImages[1], centerX, 4 - this.blinkFrame / 3 * 1, 17);
        if (this.textPanel.canScroll(GameUtil.stepNegative))
          graphics.drawImage(this.downHighlight > 0 ? this.buttonImages[4] : this.buttonImages[3], centerX, 312 + this.blinkFrame / 3 * 1, 17);
        if (this.blinkFrame == 5)
          this.blinkFrame = 0;
      }
      this.blinkFrame = (byte)(1 + this.blinkFrame);
      return;
    }
    graphics.drawImage(this.backgroundImage, 0, 0, 20);
    graphics.drawImage(this.itemIcons[0], 117, 10, 0);
    graphics.drawImage(this.itemIcons[1], 13, 81, 0);
    graphics.drawImage(this.itemIcons[2], 137, 164, 0);
    graphics.drawImage(this.itemIcons[2], 13, 263, 0);
    // Entry m draws icon 5+2m, or 5+2m+1 when it is selected. For example, entry 3 uses icon 11
    // normally and icon 12 when selected.
    int[][] positions = { { 147, 28 }, { 68, 100 }, { 35, 138 }, { 64, 174 }, { 161, 189 }, { 155, 229 }, { 34, 287 } };
    for (int m = 0; m < positions.length; m++)
    {
      if (this.selectedIndex == m)
        graphics.drawImage(this.itemIcons[(5 + m * 2 + 1)], positions[m][0], positions[m][1], 0);
      else
        graphics.drawImage(this.itemIcons[(5 + m * 2)], positions[m][0], positions[m][1], 0);
    }
    if (GameUtil.musicEnabled)
      graphics.drawImage(this.itemIcons[4], 115, 177, 0);
    else
      graphics.drawImage(this.itemIcons[3], 115, 177, 0);
  }

  public void activate()
  {
    if (this.screenState == 1)
    {
      // In the level screen, activation starts the displayed level. Otherwise state 3 ignores
      // activation, and any other state acts on selectedIndex.
      this.result = this.level;
      this.startRequested = true;
    }
    else if (this.screenState != 3)
      switch (this.selectedIndex)
      {
      default:
        break;
      case 0:
        this.startRequested = true;
        this.result = 0;
        break;
      case 1:
        // The level screen's draw calls textPanel, so the panel has to exist before state 1 is
        // drawn.
        this.textPanel = new TextPanel(120, 136, 120, 320);
        this.screenState = 1;
        break;
      case 2:
        // While cooldown is nonzero, repeated activation starts no further request thread. This
        // covers the 10 frames after each request.
        if (this.cooldown == 0)
        {
          this.cooldown = 10;
          new WebsiteThread(this).start();
        }
        break;
      case 3:
        if (!GameUtil.musicEnabled)
        {
          GameUtil.musicEnabled = true;
          GameUtil.playMidi("other", -1);
        }
        else
        {
          // Turning music off releases the player before clearing the flag. Turning it on sets the
          // flag before starting playback.
          GameUtil.releasePlayer();
          GameUtil.musicEnabled = false;
        }
        break;
      case 4:
        this.screenState = 3;
        String introText = "游戏简介\r\n游戏的主角是一名地下乐团的主唱，正苦于无人赏识自己的音乐才华而苦闷。在一次小型的舞会表演时忽然坠下舞台的升降台，醒来时已不知道自己身在何处。\r\n这时遥远的黑暗中响起一个阴郁的声音，告诉主角所在的世界原来是自己的噩梦。只有消灭心中的黑暗，光明才会重新出现，你才能从噩梦中醒来。\r\n\r\n帮助\r\n方向键左/数字键4:向左移动\r\n方向键右/数字键6:向右移动\r\n方向键上/数字键2:跳\r\n数字键1:向左跳\r\n数字键3:向右跳\r\n方向键中键/数字键5:攻击/对话\r\n0键:释放必杀\r\n＃键:释放武器技能\r\n左软键:确定/中途菜单\r\n右软键:取消/返回/切换武器";
        this.textPanel = new TextPanel(20, 30, 200, 260);
        this.textPanel.setText(introText);
        break;
      case 5:
        this.screenState = 4;
        String aboutText = "关于我们\r\n游戏名称：盗梦奇缘\r\n版本号：v1.0.0\r\n示例工作室版权所有\r\n客服电话：000-00000000\r\n邮箱：service@studio.example";
        this.textPanel = new TextPanel(20, 30, 200, 260);
        this.textPanel.setText(aboutText);
        break;
      case 6:
        this.exitRequested = true;
      }
  }

  public int selectedStage()
  {
    return this.result;
  }

  public void handleKey(int keyCode)
  {
    // Key -15 moves the selection or level forward and lights the down arrow. Key 15 moves back
    // and lights the up arrow.
    if (keyCode == -15)
    {
      if (this.screenState == 1)
      {
        this.downHighlight = 4;
        this.level += 1;
        if (this.level > this.maxLevel)
          this.level = this.maxLevel;
      }
      else if ((this.screenState != 3) && (this.screenState != 4))
      {
        this.selectedIndex += 1;
        // skip the level selection entry while no level is unlocked
        if ((this.selectedIndex == 1) && (this.maxLevel <= 0))
          this.selectedIndex += 1;
        if (this.selectedIndex >= 7)
          this.selectedIndex = 0;
      }
      else
      {
        // In the text screens this key scrolls the panel instead of moving the selection.
        this.textPanel.scroll(GameUtil.stepNegative);
      }
    }
    else if (keyCode == 15)
    {
      if (this.screenState == 1)
      {
        this.upHighlight = 4;
        this.level -= 1;
        if (this.level < 1)
          this.level = 1;
      }
      else if ((this.screenState != 3) && (this.screenState != 4))
      {
        this.selectedIndex -= 1;
        // Moving backward skips entry 1 the same way, and the step from 0 to -1 wraps to 6.
        if ((this.selectedIndex == 1) && (this.maxLevel <= 0))
          this.selectedIndex -= 1;
        if (this.selectedIndex < 0)
          this.selectedIndex = 6;
      }
      else
      {
        this.textPanel.scroll(GameUtil.stepPositive);
      }
    }
  }

  public void releaseImages()
  {
    this.backgroundImage = null;
    // itemIcons is kept, but draw relies on the two images cleared here.
    this.buttonImages = null;
  }

  public void reset()
  {
    // Only the sub-screen states fall back to the menu. The panel is dropped in every case, so
    // activate must build a new one before a text or level screen is drawn again.
    if ((this.screenState == 3) || (this.screenState == 4) || (this.screenState == 1))
      this.screenState = 0;
    this.textPanel = null;
  }
}
