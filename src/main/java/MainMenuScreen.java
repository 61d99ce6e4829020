/*
 * Runs the title menu: a seven-item main screen, a level picker (screen 1) and two scrolling text
 * pages (screens 3 and 4). onKey moves the cursor or scrolls, activate acts on the current item,
 * and paint draws whichever screen the screen field selects. A new game or level choice is
 * reported by setting result and resultReady, which getResult reads. The level screen needs dialog
 * created by activate first, and closeInfo returns to the main screen and drops dialog.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuScreen {
	private Image background;
	private Image[] itemImages;
	private Image[] buttonImages;
	public boolean enabled;
	private short menuIndex;
	int maxLevel=0;
	int selectedLevel=0;
	boolean resultReady;
	boolean quitRequested;
	/**
	 * Created by activate when entering screen 1, 3 or 4; paint dereferences it on those screens.
	 */
	TextDialog dialog;
	/**
	 * Cycles 1 to 5 after the first pass, so animFrame/3 is 0 or 1 and the arrows bob by one
	 * pixel.
	 */
	private byte animFrame;
	/**
	 * Set to 4 by onKey and counted down once per paint, so the pressed-arrow image shows for four
	 * frames.
	 */
	int upTimer;
	int downTimer;
	int result;
	int screen;//0:main menu;1:level menu;3,4:info text
	/**
	 * Counts down once per paint; while above zero, menu item 2 ignores activation.
	 */
	int cooldown;
	public MainMenuScreen() {
		String s = "/items.c";
		// Fills all 19 item slots; normal and highlighted pairs for the seven menu entries sit at
		// indices 5 to 18.
		ImageLoader loader=new ImageLoader();
    	itemImages= new Image[19];
		loader.loadImages(itemImages, s, 0, itemImages.length);
		if (buttonImages == null) {
			buttonImages = new Image[5];
			loader.loadImages(buttonImages, "/btn.c", 0, buttonImages.length);
		}
		background=null;
		try {
			background = Image.createImage( "/bg1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		if(cooldown>0)
			cooldown--;
		if(screen==1){
			g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
			g.setColor(7475304);
			g.fillRect(0, 62, 176,96);
			String[] s={"已开启关卡", "/", "5", "第一关:迷雾森林","第二关:殖民矿场",
					"第三关:痛苦的记忆",
					"第一节","第二节","第三节"};
			g.setColor(16743532);
			int xx=5;
			int yy=78;
			g.drawString(s[0], xx, yy, Graphics.LEFT|Graphics.TOP);
			// The "/" separator is centred on x, with the chosen level drawn right-aligned 10
			// pixels left of it and s[2] drawn left-aligned 10 pixels right of it.
			int x=xx+GameTables.font.stringWidth(s[0])/2;
			g.drawString(s[1], x, 112, Graphics.HCENTER|Graphics.TOP);
			if(upTimer>0) upTimer--;
			if(downTimer>0) downTimer--;
			if(animFrame<6){
				g.drawImage(upTimer>0?buttonImages[2]:buttonImages[1], x, 108-(animFrame/3)*1,Graphics.TOP|Graphics.HCENTER);
				g.drawImage(downTimer>0?buttonImages[4]:buttonImages[3], x, 116+GameTables.fontHeight+(animFrame/3)*1,Graphics.TOP|Graphics.HCENTER);
				// Resetting at 5 and then incrementing keeps animFrame below 6, so the arrows are
				// drawn on every frame.
				if(animFrame==5){
					animFrame=0;
				}
			}
			animFrame++;
			g.setColor(15531835);
			g.drawString(s[2], x+10, 112, Graphics.LEFT|Graphics.TOP);
			g.drawString(Integer.toString(selectedLevel+1), x-10, 112, Graphics.RIGHT|Graphics.TOP);
			g.setColor(11200906);
			// Levels 1 to 3 share s[4] and add a section label s[6+selectedLevel-1], so
			// selectedLevel 2 shows s[7] below the dialog's lines.
			if(selectedLevel==0){
				dialog.setText(s[3]);
			}else if(selectedLevel==4){
				dialog.setText(s[5]);
			}else{
				dialog.setText(s[4]);
				g.drawString(s[6+selectedLevel-1], 112, yy+dialog.getLineCount()*(GameTables.fontHeight+4), 0);
			}
			dialog.paint(g);
			s=new String[]{"确认","返回"};
			g.setColor(0xff0000);
			g.drawString(s[0], 0, 208, Graphics.LEFT|Graphics.BOTTOM);
			g.setColor(0x00FF00);
			g.drawString(s[1], 176, 208, Graphics.RIGHT|Graphics.BOTTOM);
		}else if(screen==3||screen==4){
			g.setColor(0);
			g.fillRect(0,0,176,208);
			g.setColor(0xffffff);
			dialog.paint(g);
			g.setColor(0x00FF00);
			g.drawString("返回", 176, 208, Graphics.RIGHT|Graphics.BOTTOM);
			int x=dialog.x+dialog.width/2;
			if(upTimer>0) upTimer--;
			if(downTimer>0) downTimer--;
			if(animFrame<6){
				// Each arrow appears only while the text can still scroll that way.
				if(dialog.canScroll(GameUtils.dirStep)){
					g.drawImage(upTimer>0?buttonImages[2]:buttonImages[1], x, 4-(animFrame/3)*1,Graphics.TOP|Graphics.HCENTER);
				}				
				if(dialog.canScroll(GameUtils.dirStepNeg)){
					g.drawImage(downTimer>0?buttonImages[4]:buttonImages[3], x, 200+(animFrame/3)*1,Graphics.TOP|Graphics.HCENTER);
				}
				if(animFrame==5){
					animFrame=0;
				}
			}
			animFrame++;
		}else{
			g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
			g.drawImage(itemImages[0], 88, -5, 0);
			g.drawImage(itemImages[1], -22, 18, 0);
			g.drawImage(itemImages[2], 91, 101, 0);
			g.drawImage(itemImages[2], -7, 159, 0);
			int[][] b=new int[][]{{138,66},{53,90},{20,128},{49,164},{135,179},{129,219},{34,236}};
			for(int i=0;i<b.length;i++){
				if(menuIndex==i){
					// Entry i uses image 5+2i, or 5+2i+1 when selected; entry 6 uses 17 or 18.
					g.drawImage(itemImages[5+i*2+1], b[i][0]-20, b[i][1]-53, 0);
				}else{
					g.drawImage(itemImages[5+i*2], b[i][0]-20, b[i][1]-53, 0);
				}
			}
			if(GameUtils.musicEnabled){
				g.drawImage(itemImages[4], 80, 114, 0);
			}else{
				g.drawImage(itemImages[3], 80, 114, 0);
			}
		}
	}
	
	public void activate(){
		// The level screen returns the chosen level; screen 3 ignores activation entirely.
		if(screen==1){
			result=selectedLevel;
			resultReady = true;
		}else if(screen!=3){
			switch (menuIndex) {
			case 0:
				resultReady=true;
				result=0;
				break;
			case 1:
				dialog = new TextDialog(88, 78, 88,208);
				screen=1;
				break;
			case 2:
				// Setting cooldown to 10 before starting the thread drops repeat presses during
				// the next ten paints.
				if(cooldown==0){
					cooldown=10;
					new Thread(){
						public void run(){
							GameUtils.activateProto();
						}
					}.start();
				}
				break;
			case 3:
				if(!GameUtils.musicEnabled){
					GameUtils.musicEnabled=true;
					GameUtils.playMidi("other", -1);
				}else{
					GameUtils.releasePlayer();
					GameUtils.musicEnabled=false;
				}
				break;
			case 4:
				screen=3;
				String s="游戏简介\r\n游戏的主角是一名地下乐团的主唱，正苦于无人赏识自己的音乐才华而苦闷。在一次小型的舞会表演时忽然坠下舞台的升降台，醒来时已不知道自己身在何处。\r\n这时遥远的黑暗中响起一个阴郁的声音，告诉主角所在的世界原来是自己的噩梦。只有消灭心中的黑暗，光明才会重新出现，你才能从噩梦中醒来。\r\n\r\n帮助\r\n方向键左/数字键4:向左移动\r\n方向键右/数字键6:向右移动\r\n方向键上/数字键2:跳\r\n数字键1:向左跳\r\n数字键3:向右跳\r\n方向键中键/数字键5:攻击/对话\r\n＃键:释放武器技能\r\n左软键:确定/中途菜单\r\n右软键:取消/返回/切换武器";
				dialog = new TextDialog(10, 30, 156, 208-60);
				dialog.setText(s);
				break;
			case 5:
				screen=4;
				s="关于我们\r\n游戏名称：盗梦奇缘\r\n版本号：v1.0.0\r\n示例工作室版权所有\r\n客服电话：000-00000000\r\n邮箱：service@studio.example";
				dialog = new TextDialog(10, 30, 156, 208-60);
				dialog.setText(s);
				break;
			case 6:
				quitRequested = true;
				break;
			}
		}
	}

	public int getResult() {
		return result;
	}

	public void onKey(int i) {
		if(i == -15){
			if(screen==1){
				downTimer=4;
				// selectedLevel stays within 0 to maxLevel in both directions.
				selectedLevel++;
				if(selectedLevel>maxLevel)
					selectedLevel=maxLevel;
			}else if(screen==3||screen==4){
				dialog.scroll(GameUtils.dirStepNeg);
			}else{
				menuIndex++;
				// With no unlocked level, entry 1 is skipped, so moving down from 0 lands on 2 and
				// moving up from 2 lands on 0.
				if(menuIndex==1 && maxLevel <= 0) menuIndex++;
				// Wraps 7 to 0 here and -1 to 6 below, keeping menuIndex within the seven entries.
				if (menuIndex >= 7)
				   menuIndex = 0;
			}
	      } else if(i == 15){
	    	  if(screen==1){
	    		  upTimer=4;
					selectedLevel--;
					if(selectedLevel<0)selectedLevel=0;
	    	  }else if(screen==3||screen==4){
					dialog.scroll(GameUtils.dirStep);
				}else{
					menuIndex--;
					if(menuIndex==1 && maxLevel <= 0) menuIndex--;
					if (menuIndex < 0)
				      menuIndex = 6;
				}
	      }
	}

	public void releaseImages() {
		background=null;
		buttonImages=null;
	}

	/**
	 * Screen 0 is left as is; dialog is cleared in every case.
	 */
	public void closeInfo() {
		if(screen==3||screen==4||screen==1){
			screen=0;
		}
		dialog=null;
	}

}
