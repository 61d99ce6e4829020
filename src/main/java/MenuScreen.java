/*
 * Runs the title menu as a small state machine held in screenState: 0 is the seven-option main
 * menu, 1 the stage picker, 3 the game introduction and 4 the about text. onKey moves the
 * highlight, the stage index or the text scroll, depending on the state. selectOption acts on the
 * choice: it switches state with a new TextBox, or it sets pendingAction with result, or
 * pendingClose. closeDialog drops back to state 0. paint draws the active state and also advances
 * the shared counters cooldown, animTick, upFlash and downFlash, so their speed follows the paint
 * rate.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {
	private Image background;
	private Image[] itemImages;
	private Image[] buttonImages;
	public boolean active;
	// 选项索引
	private short selectedIndex;
	/**
	 * Number of stages beyond the first; onKey keeps stageIndex within 0 to stageCount, and a
	 * value of 0 or less makes the main menu skip option 1.
	 */
	int stageCount;
	int stageIndex = 0;
	
	/**
	 * Set when a choice must be handled outside this class; result then holds the picked stage
	 * index, or 0 for a new game from option 0.
	 */
	boolean pendingAction;
	/**
	 * Set only by main-menu option 6.
	 */
	boolean pendingClose;
	int result;
	/**
	 * Text box of the current sub-screen. paint dereferences it in states 1, 3 and 4, and
	 * selectOption creates it on each move into those states.
	 */
	TextBox dialog;
	
	/**
	 * Arrow bob counter: paint increments it every frame and resets it at 5, so it cycles 1 to 5.
	 * The arrows move apart by animTick / 3 pixels: 0 for ticks 1 and 2, 1 for ticks 3 to 5.
	 */
	private byte animTick;
	/**
	 * Paints left to show the pressed arrow image. onKey sets these to 4 and paint decrements
	 * before drawing, so the pressed image shows for three paints.
	 */
	int upFlash;
	int downFlash;
	public MenuScreen(){
		
		String resPath = "/items.c";		
		ImageLoader loader = new ImageLoader();
		
		// item初始化
		itemImages = new Image[1 + 3 + 7 + 8];
		// Slot layout read by paint: 0 logo, 1 volume button, 2 soft key label, 3 and 4 sound off
		// and on, then from slot 5 a normal and a selected image for each of the seven options.
		loader.loadImages(itemImages, resPath, 0, itemImages.length);
		
		// 按钮
		if (buttonImages == null) {
			buttonImages = new Image[5];
			loader.loadImages(buttonImages, "/btn.c", 0, buttonImages.length);
		}
		
		// 背景图片
		background = null;
		try {
			// If loading fails the trace is printed and background stays null.
			background = Image.createImage("/bg1.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
	}
	
	public void paint(Graphics g){
		// 每次渲染时间减一
		if(this.cooldown > 0){
			this.cooldown--;
		}
		
		if(screenState == 1){
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			int boxX = 0;
		    int boxY = 120;
		    int boxWidth = 240;
		    int boxHeight = 96;
		    g.setColor(0x721068);
		    g.fillRect(boxX, boxY, boxWidth, boxHeight);
			
			String[] menuStr = {"已开启关卡","/", "5", "第一关:迷雾森林", "第二关:殖民矿场", "第三关:痛苦的记忆", "第一节","第二节", "第三节"};
		    int x = 10;
		    int y = 136;
		    
		    g.setColor(0xff7c6c);
		    g.drawString(menuStr[0], x, y, Graphics.LEFT|Graphics.TOP);
		    
		    
			int textWidth = Fonts.font.stringWidth(menuStr[0]); // 文本的实际宽度
			// releX is the centre of the heading; the slash, both arrows and the current/total
			// counter (current right of releX - 10, total left of releX + 10) line up on it.
			int releX = x + textWidth/2; // 箭头放在文本宽度的中间
		    int releY = y + 24; // 这是矩形内部的某一位置
			
		    g.drawString(menuStr[1], releX, releY, Graphics.HCENTER|Graphics.TOP);
		    if(upFlash>0){
		    	upFlash--;
		    }
		    if(downFlash>0){
		    	downFlash--;
		    }
		    if (animTick < 6) {// 定时器
				g.drawImage(upFlash>0?buttonImages[2]:buttonImages[1], releX, releY - 4 - (animTick / 3) * 1, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(downFlash>0?buttonImages[4]:buttonImages[3], releX, releY + Fonts.fontHeight + 4 + (animTick / 3) * 1, Graphics.TOP | Graphics.HCENTER);
				if (animTick == 5) {
					animTick = 0;
				}
			}
		    animTick++;
		    
		    
		    g.setColor(0xecff3b);
		    g.drawString(menuStr[2], releX + 10, releY, Graphics.LEFT|Graphics.TOP);//关卡总数n
		    g.drawString(Integer.toString(stageIndex+1), releX - 10, releY, Graphics.RIGHT|Graphics.TOP);//当前关卡的index 记得+1
		    
		    g.setColor(0xaae98a);
		    // Stage 0 shows the first title and stage 4 the third. Stages 1 to 3 show the second
		    // title plus a section label menuStr[5 + stageIndex], so stageIndex 2 gives
		    // menuStr[7], drawn at x 160 below as many lines as the box holds.
		    if (stageIndex==0) {
		    	dialog.setText(menuStr[3]);
			}else if(stageIndex==4){
				dialog.setText(menuStr[5]);
			}else{
				dialog.setText(menuStr[4]);
				g.drawString(menuStr[5+stageIndex], 160, y + dialog.getLineCount()*(Fonts.fontHeight + 4), Graphics.LEFT|Graphics.TOP);
			}
		    
		    dialog.paint(g);
		    
		    
		    String[] buttons = {"确认", "返回"};
			g.setColor(0xff0000);
			g.drawString(buttons[0], 0, 320, Graphics.BOTTOM|Graphics.LEFT);
			g.setColor(0x00ff00);
			g.drawString(buttons[1], 240, 320, Graphics.BOTTOM|Graphics.RIGHT);
		    
		}else if(screenState == 3 || screenState == 4){
			g.setColor(0x000000); // 黑色背景
			g.fillRect(0, 0, 240, 320); 
	        g.setColor(0xFFFFFF); // 白色文本
	        dialog.paint(g);
			g.setColor(0x00ff00);
	        g.drawString("返回", 240, 320, Graphics.BOTTOM|Graphics.RIGHT); 
			// Arrows are centred on the text box and drawn only while the box can still scroll in
			// that direction.
			int btnX = dialog.x + (dialog.width/2);

			if(upFlash>0){
				upFlash--;
			}
			if(downFlash>0){
				downFlash--;
			}
			if (animTick < 6) { // 定时器
				if (dialog.canScroll(GameState.SCROLL_UP)) {
					g.drawImage(upFlash>0?buttonImages[2]:buttonImages[1], btnX, 4 - (animTick / 3) * 1, Graphics.TOP | Graphics.HCENTER);
				}
				if (dialog.canScroll(GameState.SCROLL_DOWN)) {
					g.drawImage(downFlash>0?buttonImages[4]:buttonImages[3], btnX, 320 - 8 + (animTick / 3) * 1, Graphics.TOP | Graphics.HCENTER);
				}
				
				if (animTick == 5) {
					animTick = 0;
				}
			}
			animTick++;
		}else{
			// 绘制背景图片
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			// 游戏标志
			g.drawImage(itemImages[0], 117, 10, 0);
			// btn音量
			g.drawImage(itemImages[1], 13, 81, 0);
			// 软键位置标签
			g.drawImage(itemImages[2], 137, 164, 0);
			//软键位置
			g.drawImage(itemImages[2], 13, 263, 0);
			
			// Top-left positions of the seven option images in selectedIndex order. Option i draws
			// itemImages[5 + 2i], or [6 + 2i] when highlighted, so option 3 uses slot 11 or 12.
			int[][] drawSeq = new int[][]{{147,28},{68,100},{35,138},{64,174},{161,189},{155,229},{34,287}};
			for(int i = 0 ;i < drawSeq.length; i++){
				if(selectedIndex == i){
					// 被选择
					g.drawImage(itemImages[5 + i * 2 + 1], drawSeq[i][0], drawSeq[i][1], 0);
				}else{
					g.drawImage(itemImages[5 + i * 2], drawSeq[i][0], drawSeq[i][1], 0);
				}
			}
			
			// 音量开关
			if(GameState.soundOn){
				g.drawImage(itemImages[4], 115, 177, 0);
			}else{
				g.drawImage(itemImages[3], 115, 177, 0);
			}
		}
		
//		0 第一关 开始游戏
//		1 第二关 读取关卡 可选
//		4 游戏简介
//		5 关于我们
//		6 退出游戏
	}
	// 菜单选中
	public void selectOption(){
		// In the stage picker, confirming reports the shown stage; state 3 ignores the key.
		if(this.screenState == 1){
			this.result = stageIndex;
			pendingAction = true;
		}else if(this.screenState == 3){
			
		}else{
			switch(selectedIndex){
			case 0:
				// 开始游戏
				pendingAction = true;
				this.result = 0;
				break;
			case 1:
				// 读取关卡 可选
				this.dialog = new TextBox(120, 136, 110, 320);
				screenState = 1;
				break;
			case 2:
				// cooldown lets this option fire at most once per ten paints.
				if(this.cooldown == 0){
					this.cooldown = 10;
					new Thread(){
						public void run(){
						}
					}.start();
				}
				break;
			// Sound on sets the flag and then plays "other"; sound off stops the music and then
			// clears the flag.
			case 3:
				// 声音开关
				if(!GameState.soundOn)
				{
					GameState.soundOn = true;
					GameState.playMusic("other",-1);
				}
				else
				{
					GameState.stopMusic(); //关闭音乐
					GameState.soundOn = false;
				}
				
				break;
			case 4:
				// 游戏简介
				this.screenState = 3;
				String instruction = "游戏简介\r\n"
						+ "游戏的主角是一名地下乐团的主唱，正苦于无人赏识自己的音乐才华而苦闷。在一次小型的舞会表演时忽然坠下舞台的升降台，醒来时已不知道自己身在何处。\r\n"
						+ "这时遥远的黑暗中响起一个阴郁的声音，告诉主角所在的世界原来是自己的噩梦。只有消灭心中的黑暗，光明才会重新出现，你才能从噩梦中醒来。\r\n"
						+ "\r\n"
						+ "帮助\r\n"
						+ "方向键左/数字键4:向左移动\r\n"
						+ "方向键右/数字键6:向右移动\r\n"
						+ "方向键上/数字键2:跳\r\n"
						+ "数字键1:向左跳\r\n"
						+ "数字键3:向右跳\r\n"
						+ "方向键中键/数字键5:攻击/对话\r\n"
						+ "0键:释放必杀\r\n"
						+ "＃键:释放武器技能\r\n"
						+ "左软键:确定/中途菜单\r\n"
						+ "右软键:取消/返回/切换武器";
				// Both info screens use a 200 by 260 box at (20, 30), leaving the bands at y 4 and
				// y 312 free for the scroll arrows.
				this.dialog = new TextBox(20, 30, 200, 260);
				dialog.setText(instruction);
				break;
			case 5:
				// 关于我们
				this.screenState = 4;
				String about = "关于我们\r\n"
						+ "游戏名称：盗梦奇缘\r\n"
						+ "版本号：v1.0.0\r\n"
						+ "示例工作室版权所有\r\n"
						+ "客服电话：010-12345678\r\n"
						+ "邮箱：service@studio.example";
				this.dialog = new TextBox(20, 30, 200, 260);
				dialog.setText(about);
				break;
			case 6:
				// 退出游戏
				pendingClose = true;
				break;
			}
		}
	}
	public int getResult(){
		return this.result;
	}
	int cooldown;
	int screenState;
	public void onKey(int key){
		// Key -15 steps forward (next stage, scroll down, next option); key 15 below steps back.
		if(key == -15){
			if(screenState == 1){
				//选择关卡
				downFlash = 4;
				stageIndex +=1;
				// stageIndex stays within 0 to stageCount inclusive.
				if(stageIndex > stageCount)stageIndex = stageCount;
			}else if(screenState == 3 || screenState == 4){
				// 滚动文本
				dialog.scroll(GameState.SCROLL_DOWN);
			}else{
				selectedIndex += 1;
				// Option 1 is skipped when no stage exists, and a step past 6 wraps to 0; with
				// stageCount 0, moving down from 0 lands on 2.
				if(selectedIndex == 1 && stageCount <= 0){
					selectedIndex +=1;
				}
				if(selectedIndex >= 7){
					selectedIndex = 0;
				}
			}
			
		}else if(key == 15){
			if(screenState == 1){
				//选择关卡
				upFlash = 4;
				stageIndex -=1;
				if(stageIndex < 0)stageIndex = 0;
			}else if(screenState == 3 || screenState == 4){
				// 滚动文本
				dialog.scroll(GameState.SCROLL_UP);
			}else{
				selectedIndex -= 1;
				
				// With no stages, moving up from 2 skips to 0, and moving up from 0 wraps to 6.
				if(selectedIndex == 1 && stageCount <= 0){
					selectedIndex -=1;
				}
				if(selectedIndex < 0){
					selectedIndex = 6;
				}
			}
			
		}
	}
	
	/**
	 * paint draws from both images, so this belongs after the menu stops being painted.
	 */
	public void releaseImages(){
		background = null;
		buttonImages = null;
	}
	public void closeDialog() {
		// Leaving any sub-screen returns to the main menu; selectedIndex and stageIndex keep their
		// values.
		if (screenState == 3 || screenState == 4 || screenState == 1) {
			screenState = 0;
		}
		dialog = null;
	}
}
