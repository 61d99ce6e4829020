/*
 * Runs the in-game pause menu: a list of four items in a 144x149 box centred on a 360x360 screen.
 * The Page field picks what draw() paints and how move() acts: 0 is the item list, 3 is a
 * scrolling help text, 4 is an exit confirmation. fire() switches to page 3 or 4 for the help and
 * exit items and builds the text box mWord for them. back() drops that text box and returns to
 * page 0.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {
	/**
	 * Box geometry is fixed in the constructor: x = (360-144)/2 = 108, y = (360-149)/2 = 105 by
	 * integer division.
	 */
	private int x, y, w, h;
	
	private Image bgImg;
	
	/**
	 * Selected item, kept in 0..3 by move() so it matches the constants below.
	 */
	public byte index;
	public boolean isFire, isRelease;
	
	public static final byte BACKGAME_ = 0;
	public static final byte SOUND_ = 1;
	public static final byte HELP_ = 2;
	public static final byte EXIT_ = 3;
	
	private MiniSprite kuangS;
	
	public String[] items = {"继续游戏", "声音", "帮助", "返回主菜单"};
	
	/**
	 * Page starts at 0; fire() sets 3 or 4, and back() resets only those two values to 0.
	 */
	int Page;//0:正常  3：帮助   4:确认退出
	word mWord;
	
	public GameMenu(boolean isSoundOpen){
		this.w = 144;
		this.h = 149;
		this.x = (360 - w) / 2;
		this.y = (360 - h) / 2;
		try {
			bgImg = Image.createImage("/arm6.png");
		} catch (IOException e) {
				e.printStackTrace();
		}
		int[] sprits = {401, this.x, this.y, 0, 0, 1, 0};
		kuangS = new MiniSprite(SpriteRes111.getSpriteRes(401), sprits);
		
		// Writes the sound label into items[SOUND_], so the list shows the starting state; call
		// setSound again whenever sound is toggled.
		setSound(isSoundOpen);
	}
	
	public void setSound(boolean isSoundOpen){
		items[SOUND_] = null;
		if(isSoundOpen){
			items[SOUND_] = "声音 开";
		}else{
			items[SOUND_] = "声音 关";
		}
	}
	
	public void release(){
		bgImg = null;
	}
	
	public void fire(){
		// While help is open, fire() returns before isFire is set.
		if(Page == 3) return; //帮助时不触发
		
		isFire = true;
		if(index == HELP_){//帮助
			String desc="帮助\r\n本游戏只支持竖屏使用，且不支持键盘操作\r\n方向键左:向左移动\r\n方向键右:向右移动\r\n方向键上:跳\r\nA键:向左跳\r\nB键:向右跳\r\n方向键中键:攻击/对话\r\nC键:释放必杀\r\nD键:释放武器技能\r\n左软键:确定/中途菜单\r\n右软键:取消/返回/切换武器";
			
			mWord = new word(20, 30, 320, 300);
			mWord.setString(desc);
			Page = 3;
		}else if (index == EXIT_){
			String desc1="确认返回主菜单";
			int len1=GameData.font.stringWidth(desc1);
			// Caps the text width at w-20 = 124, so the centred text keeps at least 10 px of
			// margin on each side of the box.
			if(len1 >= w - 20){
				len1 = w - 20;
			}
			
			mWord = new word(x + (w - len1) / 2, y + h / 2 - 30,len1, h / 2);
			mWord.setString(desc1);
			Page = 4;
		}
	}
	
	/**
	 * Key 15 means up and -15 means down; other values are ignored. On the list the index wraps,
	 * so up from 0 goes to 3. On the help page the same keys scroll mWord instead.
	 */
	public void move(short key){
		if(key == 15){
			if(Page == 3){//帮助
				mWord.move(Tools.DRT_UP);
			}else{
				index--;
				if(index < 0)
					index = 3;
			}
		}else if(key == -15){
			if(Page == 3){//帮助
				mWord.move(Tools.DRT_DOWN);
			}else{
				index++;
				if(index > 3)
					index = 0;
			}
		}
	}
	
	/**
	 * Tiles bgImg from the box's top-left corner, row by row, until a row starts below y+h; the
	 * clip keeps the tiles inside the box. It relies on bgImg, which release() sets to null.
	 */
	private void drawBg(Graphics g) {
		int tmpx = x, tmpy = y;
		g.setClip(x, y, w, h);
		while (true) {
			g.drawImage(bgImg, tmpx, tmpy, 20);
			tmpx += bgImg.getWidth();
			if(tmpx > x + w){
				tmpx = x;
				tmpy += bgImg.getHeight();
				if(tmpy > y + h){
					break;
				}
			}
		}
		// Restores the full-screen clip so later drawing isn't cut to the box.
		g.setClip(0, 0, 360, 360);
	}
	public void draw(Graphics g){
		
		if(Page == 4){//确定
			drawBg(g);
			
			g.setColor(0xffffff);
			mWord.Paint(g);
			String[] desc={"是","否"};
			g.setColor(0xffffff);
			g.drawString(desc[1], x + w-10, y + h - 3, Graphics.RIGHT | Graphics.BOTTOM);
			g.drawString(desc[0], x +10, y + h - 3, Graphics.LEFT | Graphics.BOTTOM);
			
			kuangS.drawScreen(g);
		}
		else if(Page == 3){//帮助
			//背景
			g.setColor(0x000000);
			g.fillRect(0, 0, 360, 360);
			g.setColor(0xffffff);
			mWord.Paint(g);
			g.drawString("返回", 360, 360, Graphics.BOTTOM | Graphics.RIGHT);
			
			//箭头
			int arrowX = (mWord.StartX + mWord.W / 2);
			// CountUp and CountDown drop by one each help frame; while either is positive, the
			// alternate arrow image for that direction is drawn.
			if(CountUp > 0){
				CountUp--;
			}
			if(CountDown > 0){
				CountDown--;
			}
			
			// Arrows bob by one pixel: cnt/3 is 0 for cnt 0–2 and 1 for 3–5, and cnt goes back to
			// 0 after 5.
			if(cnt < 6){
				if(btnImg == null){
					// Arrow images are loaded once per help visit; back() clears btnImg, so they
					// reload next time.
					btnImg = new Image[5];
					new GameTools().createImage(btnImg, "/btn.c", 1, 4);
				}
				
				//上箭头
				if(mWord.YouHang(Tools.DRT_UP)){//绘制上箭头
					g.drawImage(((CountUp > 0)? btnImg[2]: btnImg[1]), arrowX, 4 - cnt / 3 * 1, 17);
				}
				
				//下
				if(mWord.YouHang(Tools.DRT_DOWN)){//绘制下箭头
					g.drawImage(((CountDown > 0)? btnImg[4]: btnImg[3]), arrowX, 352 + cnt / 3 * 1, 17);
				}
				
				if(cnt == 5) 
					cnt = 0;
			}
			cnt++;
		}
		else{//正常
			drawBg(g);
			
			// Even vertical gap between items: with, say, FontH 20, (149-80)/5 - 4 = 13 - 4 = 9
			// px.
			int h0 = (h - GameData.FontH * items.length) / (items.length + 1) - 4;
			int tmpy = y + h0;
			for (int i = 0; i < items.length; i++) {
				if (index == i) {
					g.setColor(0xfefa00);
				} else {
					g.setColor(0xffffff);
				}
				g.drawString(items[i], x + (w - GameData.font.stringWidth(items[i]) >> 1), tmpy,
					Graphics.TOP | Graphics.LEFT);
				tmpy += h0 + GameData.FontH;
			}
			String desc1="确定";
			g.setColor(0xffffff);
			g.drawString(desc1, x +10, y + h - 3, Graphics.LEFT | Graphics.BOTTOM);
			
			kuangS.drawScreen(g);
		}
	}
	
	Image[] btnImg;
	int CountUp;
	int CountDown;
	private byte cnt;
	
	/**
	 * Only pages 3 and 4 fall back to 0; calling this on the list page just clears the text and
	 * arrow images.
	 */
	public void back(){//返回
		mWord = null;
		btnImg = null;
		if(Page == 3 || Page == 4){
			Page = 0;
		}
	}
	
}
