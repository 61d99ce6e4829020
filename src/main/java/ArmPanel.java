/*
 * Shows a scrolling strip of seven arm frames with a text box describing the selected one. The
 * constructor loads the background images, a layout table and the frame images, builds the status
 * bar and its dialog, and fills the dialog for the starting index. showNext and showPrevious step
 * frameIndex with wrap-around and refresh the text, update ticks the bar and the dialog, and paint
 * draws the background, the three visible frames, the bar and then the dialog. release should be
 * the last call, because it nulls the bar and dialog that every other method uses.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArmPanel {
	private Image[] backgroundImages;//--背景
	private Image[] frameImages;//--内容
	private int[][] layout;
	public int x = 0, y = 0;
	public short frameIndex = 0;
	private DialogBox bar;     //需要一个背景
	private Dialog skillPanel;      //需要一个内容
	public ArmPanel(int x, int y, short idx, Image statusImg) {
		this.x = x;
		this.y = y;
		int len;
		int at;
		ImageLoader imgLoader = new ImageLoader();
		//背景---------------------
		backgroundImages = new Image[7];
		// len is one less than the array, so the loader fills the leading entries and the last
		// entry is left for arm6.png below.
		len = backgroundImages.length - 1;
		at = 0;
		imgLoader.loadImages(backgroundImages, "/arm.c", at, len);
		try {
			backgroundImages[6] = Image.createImage("/arm6.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		//布局信息说明-------------------
		layout=imgLoader.loadLayout(1,"/armUI.c");
		//内容---------------------------
		frameImages = new Image[7];
		len = frameImages.length;
		at = 0;
		imgLoader.loadImages(frameImages, "/sprite/img305.c", at, len);


		frameIndex = idx;

		//出现的状态栏
       //背景
		if (bar==null){
			bar=new DialogBox((byte)0, 0, -1, statusImg);
		}
		if (skillPanel==null){
			// The dialog starts at x 30, is 260 wide, and takes its top and height from the bar,
			// so it sits inside the bar's image.
			skillPanel=new Dialog(30, bar.top, 260,bar.img.getHeight(),2,true);
		}
		skillPanel.setText(getSkillDescription(frameIndex));
	}

	public void showNext() {
		frameIndex++;
		// Wraps forward, for example index 6 becomes 7, which is not below 7, so it goes back to
		// 0.
		if (frameIndex >= frameImages.length) frameIndex = 0;
		skillPanel.setText(getSkillDescription(frameIndex));
	}
	public void showPrevious() {
		frameIndex--;
		// Wraps backward, so 0 becomes -1 and then 6, the last frame.
		if (frameIndex < 0) frameIndex = (short) (frameImages.length - 1);
		skillPanel.setText(getSkillDescription(frameIndex));
	}

	public void update() {
		bar.update();
		if (bar.visible)
		{
			skillPanel.update();
		}
	}
	public void paint(Graphics g) {

      
      Object e=null;
		int xspacing = 106;
		int max=3;//同一屏幕以最大显示
    	//------------------背景----------------------------------       
      for (int i=0;i<layout.length;i++){
    	  int[] info=layout[i];//取出一行布局信息
    	  // Each layout row holds an image index, an x and y offset from the panel, and a
    	  // transform. A transform of 0 draws the image as is, and any other value redraws the
    	  // whole image through drawRegion with that transform.
    	  if (info[3]==0){
    		  g.drawImage(backgroundImages[info[0]], x + info[1], y + info[2], Graphics.TOP | Graphics.LEFT);
    	  }else{
    		  g.drawRegion(backgroundImages[info[0]], 0, 0, backgroundImages[info[0]].getWidth(),backgroundImages[info[0]].getHeight(), info[3], x + info[1], y + info[2], Graphics.TOP | Graphics.LEFT);
    	  }
      }
       
       
      
      int startIndex=0;
		// Starting one before the selection puts the selected frame in the middle of the three
		// slots, so frameIndex 0 draws frames 6, 0 and 1.
		startIndex=frameIndex-1;//--偏移一个图片
		if (startIndex<0) startIndex=frameImages.length-1;
		int pos=0;
		while (pos<max){
			// Subtraction binds before the shift, so each frame is centred in its own 106-pixel
			// column, and it is centred vertically on y.
			g.drawImage(frameImages[startIndex],pos*xspacing+(xspacing-frameImages[startIndex].getWidth()>>1), y-(frameImages[startIndex].getHeight()>>1), Graphics.TOP | Graphics.LEFT);
			startIndex++;//偏移到下一个图片
			pos++;
			if(startIndex>=frameImages.length) startIndex=0;//指向最开始的图片
		}

		// The bar and then the dialog are drawn last so they cover the frames.
		bar.draw(g);
		//		 说明       ----基本说明X
		skillPanel.draw(g);
   }
   public String getSkillDescription(int selected)
   {
		String text=null;
		switch (selected) {
		case 0:
			text="\t1[小儿科]\t0吉他技能：无";
			break;
		case 1:
			text="\t1[日落无头火焰]\t0吉他技能：\t5[斩杀]\t0配合相应拨片，可造成恐怖伤害。";
			break;
		case 2:
			text="\t1[流星无头鲨]\t0吉他技能：\t5[晕眩]\t0配合相应拨片，可造成敌人眩晕，眩晕期间敌人不能攻击。";
			break;
		case 3:
			text="\t1[魔绿无头火焰]\t0吉他技能：\t5[震退]\t0配合相应拨片，可造成敌人后退。";
			break;
		case 4:
			text="\t1[恶魔之眼-绿]\t0吉他技能：\t5[斩杀][晕眩]\t0配合相应拨片，可造成恐怖伤害。可造成敌人眩晕，眩晕期间敌人不能攻击。";
			break;
		case 5:
			text="\t1[恶魔之眼-珠]\t0吉他技能：\t5[震退][晕眩]\t0配合相应拨片，可造成敌人后退。可造成敌人眩晕，眩晕期间敌人不能攻击。";
			break;
		case 6:
			text="\t1[月之骨灰]\t0吉他技能：\t5[斩杀][震退][晕眩]\t0配合相应拨片，可造成恐怖伤害,可造成敌人后退,可造成敌人眩晕，眩晕期间敌人不能攻击。";
			break;
		// Any index outside 0 to 6 returns null.
		default:
			break;
		}
		return text;
   }
	public void release() {
		backgroundImages = null;
		bar=null; 
		skillPanel=null;
	}
}
