/*
 * Draws and drives the in-game pause menu, a 144 by 149 box centred on a 240 by 320 screen with
 * four options. state chooses what paint shows: 0 the option list, 3 a full-screen scrolling help
 * text, and 4 an exit confirmation box. select enters states 3 and 4 by building a TextBox, onKey
 * moves the highlight or scrolls the help, and closeDialog returns to the list. A Player built
 * from cached sprite 401 is painted over both the list and the confirmation box.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏中菜单, 暂停游戏
 */
public class OptionsMenu
{
    private int x;
    private int y;
    private int width; 
    private int height;
	/**
	 * Highlighted option, one of the MENU_ constants; onKey wraps it within 0 to 3.
	 */
	public byte selected;
    /**
     * Set by select for every choice made outside the help screen.
     */
    public boolean dirty;
    public boolean closed;
   
    public static final byte MENU_CONTINUE = 0;
    public static final byte MENU_SOUND = 1;
    public static final byte MENU_HELP = 2;
    public static final byte MENU_EXIT = 3;
    private Player buttons;
	//菜单标签
    public  String[] menuItems = new String[]{
	        "继续游戏",
	        "声音",
	        "帮助",	        
	        "返回主菜单"	       
    };
    
    /**
     * Centres the box with integer division: x = (240 - 144) / 2 = 48 and y = (320 - 149) / 2 =
     * 85.
     */
    public OptionsMenu(boolean sound) {
    	// 居中显示
        this.width = 144;
        this.height = 149;

        this.x = (240 - width) / 2;
        this.y = (320 - height) / 2;

		int curSprite = 401;
		int[] weaponPara = new int[]{curSprite,x,y,0, 0, 1, 0};
		// The Player takes sprite 401 from the shared SpriteCache, with a parameter array that
		// includes the box corner x, y.
		buttons = new Player(SpriteCache.getSprite(curSprite), weaponPara); 
		
        this.setSoundLabel(sound);

    }
    
    /**
     * Only the sound entry is rewritten, so the list shows the flag passed in here until the next
     * call.
     */
    public void setSoundLabel(boolean sound){
    	menuItems[MENU_SOUND] = null;
    	if(sound){
    		menuItems[MENU_SOUND] = "声音 开";
    	}else{
    		menuItems[MENU_SOUND] = "声音 关";
    	}
    }
    

    public void onEnter()
    {
    }
    
    public void select()
    {
        // select does nothing while help is shown, so help is left only through closeDialog.
        if(this.state == 3)
        {
            return;
        } else
        {
			this.dirty = true;
            switch(this.selected)
            {
            case MENU_CONTINUE: 
				
            break;
			
            case MENU_SOUND:
				 
               
            break;

            case MENU_HELP:
		        state = 3;
				String instruction = "帮助\r\n"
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
				this.dialog = new TextBox(20, 30, 200, 260);
				dialog.setText(instruction);
            break;

            case MENU_EXIT: 
			      // The prompt width is capped at width - 20 = 124 and centred. At that width the
			      // box starts at x + 10 and y + 44 (149 / 2 - 30) and is 74 high.
			      String text = "确认返回主菜单";
		            int showWidth = Fonts.font.stringWidth(text);
		            if(showWidth >= this.width - 20){
		            	showWidth = this.width - 20;
		            }
		            this.dialog = new TextBox(this.x + (this.width - showWidth)/2, this.y + this.height/2 - 30, showWidth, this.height/2);
		            dialog.setText(text);
		            state = 4;
            break;
            }
            
        }
        
    
   }
    
	int state;
	TextBox dialog;
    /**
     * Key 15 moves the highlight up and key -15 moves it down, wrapping between MENU_CONTINUE and
     * MENU_EXIT; in help the same keys scroll the text instead.
     */
    public void onKey(short key)
    {
        if(key == 15)
        {
        	if(this.state == 3)
        	{
        		dialog.scroll(GameState.SCROLL_UP);	        		
        	}
        	else{
            	if(--this.selected < 0){
    	            this.selected = MENU_EXIT;
    	        }
          }
        }
        else if(key == -15)
        {
        	 if(this.state == 3)
         	{
         		dialog.scroll(GameState.SCROLL_DOWN);	        		
         		
         	}
        	 else
           {
	            if(++this.selected > MENU_EXIT){
	                this.selected = MENU_CONTINUE;
	            }
            }
        }
    }
   
    /**
     * Fills only the box area through a clip, then restores the full 240 by 320 clip.
     */
    private void drawBackground(Graphics g){
    	g.setClip(this.x, this.y, this.width, this.height); 
    	g.setColor(0x721068);
    	g.fillRect(this.x, this.y, this.width, this.height);
    	g.setClip(0, 0, 240, 320);
    }
    
    public void paint(Graphics g){
        if(this.state == 4)
        {
            drawBackground(g);

            
	    	
	    	g.setColor(0xffffff); 
	        this.dialog.paint(g);
	    	String[] answers = {"是", "否"};
	    	g.setColor(0xffffff);
	        // The no label sits bottom-right and the yes label bottom-left, each inset 10 pixels
	        // from the box edge.
	        g.drawString(answers[1], this.x+this.width-10, this.y+this.height-3, Graphics.BOTTOM|Graphics.RIGHT);
	        g.drawString(answers[0], this.x+10, this.y+this.height-3, Graphics.BOTTOM|Graphics.LEFT);
			buttons.paint(g); 
        	
        }else if(this.state == 3){
			g.setColor(0x000000); // 黑色背景
			g.fillRect(0, 0, 240, 320); 
	        g.setColor(0xFFFFFF); // 白色文本
	        dialog.paint(g);
	        g.drawString("返回", 240, 320, Graphics.BOTTOM|Graphics.RIGHT); 
			 int btnX = dialog.x + (dialog.width/2);  
			 
			 
				if(upFlash>0){
					upFlash--;
				}
				if(downFlash>0){
					downFlash--;
				}
				// animTick cycles 1 to 5 after the first pass, and the arrows shift outward by
				// animTick / 3, one pixel for ticks 3 to 5.
				if (animTick < 6) { // 定时器
					
					// Arrow images load on the first help paint; closeDialog drops them, so every
					// later visit to help loads them again.
					if (buttonImages == null) {
						buttonImages = new Image[5];
						ImageLoader loader = new ImageLoader();
						// 按钮
						loader.loadImages(buttonImages, "/btn.c", 1, 4);
					}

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
	        drawBackground(g);
	        
	        // Splits the free height into length + 1 gaps, minus 4. With a 16-pixel font, (149 -
	        // 64) / 5 - 4 = 13, so rows start 13 pixels down and are 29 apart.
	        int space = (this.height - Fonts.fontHeight*this.menuItems.length)/(this.menuItems.length + 1) - 4;
	        int y = this.y + space;
	        for (int i = 0; i < this.menuItems.length; ++i)
	        {
	        	 if(this.selected == i){
	        		 g.setColor(0xFEFA00);
	        	 }else{
	        		 g.setColor(0xFFFFFF);
	        	 }
	        	 
	        	 // Each label is centred by halving the spare width with a shift.
	        	 g.drawString(this.menuItems[i], this.x + ((this.width - Fonts.font.stringWidth(this.menuItems[i])) >> 1), y, Graphics.LEFT | Graphics.TOP);
	    	     y += space + Fonts.fontHeight;
	      }
        	
		    	String btnText = "确定";
		    	g.setColor(0xffffff); 
		        g.drawString(btnText, this.x+10, this.y+this.height-3, Graphics.BOTTOM|Graphics.LEFT);
		        buttons.paint(g);
        	
        }
    }

    /**
     * Drops the help text and arrow images and returns states 3 and 4 to the list; state 0 is left
     * as is.
     */
    public void closeDialog(){
    	this.dialog = null;
    	buttonImages = null;
    	if (state == 3 || state == 4) {
    		state = 0;
		}
    }
    int upFlash;
    int downFlash;
    private byte animTick;
    Image[] buttonImages;
}
