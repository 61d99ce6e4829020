/*
 * Shows a guitar selection panel made of a frame laid out from armUI rows, the previous, focused
 * and next guitar images in a row, and a dialog box describing the focused guitar. left and right
 * cycle fcsID over seven entries with wrap-around and refresh the text; go lets the box finish its
 * own animation before the text advances.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArmBox {
	private Image[] imgs;
	private Image[] armImgs;
	private int[][] data;
	
	private DiaBox diaBox;
	private DrawString dia;
	public short fcsID;
	
	public int x;
	public int y;
	
	public ArmBox(int x,int y,short fcsID,Image img) {
		this.x = x;
		this.y = y;
		GameTools gt = new GameTools();
		imgs = new Image[7];
		gt.createImage(imgs, "/arm.c", 0, imgs.length-1);
		try{
			imgs[6] = Image.createImage("/arm6.png");
		}catch (IOException e) {
		    e.printStackTrace();
		}
		// Each row holds an image index, an x offset, a y offset and a transform; zero draws the
		// image plainly, and any other value goes through drawRegion.
		data = gt.GetArray_2(1, "/armUI.c");
		
		armImgs = new Image[7];
		gt.createImage(armImgs, "/sprite/img305.c", 0, armImgs.length);
		
		this.fcsID = fcsID;
		
		if(diaBox == null){
			diaBox = new DiaBox((byte)0, 0, -1, img);
		}
		
		if(dia == null){
			dia = new DrawString(30, diaBox.y, 300, diaBox.diaImg.getHeight(), 2, true);
		}
		dia.setStr(getArmInfo(this.fcsID));
	}
	
	public void right(){
		// Wraps past the last guitar to 0; left wraps below 0 to the last.
		if(++fcsID >= armImgs.length) fcsID = 0;
		dia.setStr(getArmInfo(this.fcsID));
	}
	
	public void left(){
		if(--fcsID < 0) fcsID = (short)(armImgs.length - 1);
		dia.setStr(getArmInfo(this.fcsID));
	}
	
	public void go(){
		diaBox.go();
		if(diaBox.isFinish){
			dia.go();
		}
	}
	
	public void draw(Graphics g){
		Image img = null;
		for(int i = 0;i < data.length;i++){
			if(data[i][3] == 0) g.drawImage(imgs[data[i][0]], x + data[i][1], y + data[i][2], 20);
			else{
				g.drawRegion(imgs[data[i][0]], 0, 0, imgs[data[i][0]].getWidth(), imgs[data[i][0]].getHeight(), data[i][3], x + data[i][1], y + data[i][2], 20);
			}
		}
		
		// draws the previous, current and next arm side by side
		int index = fcsID - 1;
		// Slots are 120 wide and each image is centred in its slot and vertically on y; with fcsID
		// 0 the row shows 6, 0, 1.
		if(index < 0) index = armImgs.length - 1;
		for(int i = 0,x = 0,xadd = 120;i<3;i++,index++,x+=xadd){
			if(index >= armImgs.length) index = 0;
			g.drawImage(armImgs[index], x + (xadd - armImgs[index].getWidth() >> 1), y - (armImgs[index].getHeight() >> 1), 20);
		}
		
		diaBox.draw(g);
		
		dia.draw(g);
	}
	
	/**
	 * Returns null for any id outside 0 to 6.
	 */
	public String getArmInfo(int fcsID){
		String str = null;
		switch(fcsID){
		case 0:str="\t1[小儿科]\t0吉他技能：无";break;
		case 1:str="\t1[日落无头火焰]\t0吉他技能："+"\t5[斩杀]\t0配合相应拨片，可造成恐怖伤害。";break;
		case 2:str="\t1[流星无头鲨]\t0吉他技能："+"\t5[晕眩]\t0配合相应拨片，可造成敌人眩晕，眩晕期间敌人不能攻击。";break;
		case 3:str="\t1[魔绿无头火焰]\t0吉他技能："+"\t5[震退]\t0配合相应拨片，可造成敌人后退。";break;
		case 4:str="\t1[恶魔之眼-绿]\t0吉他技能："+"\t5[斩杀][晕眩]\t0配合相应拨片，可造成恐怖伤害。可造成敌人眩晕，眩晕期间敌人不能攻击。";break;
		case 5:str="\t1[恶魔之眼-珠]\t0吉他技能："+"\t5[震退][晕眩]\t0配合相应拨片，可造成敌人后退。可造成敌人眩晕，眩晕期间敌人不能攻击。";break;
		case 6:str="\t1[月之骨灰]\t0吉他技能："+"\t5[斩杀][震退][晕眩]\t0配合相应拨片，可造成恐怖伤害,可造成敌人后退,可造成敌人眩晕，眩晕期间敌人不能攻击。";break;
		default:break;
		}
		return str;
	}
	
	public void release(){
		imgs = null;
		diaBox = null;
		dia = null;
	}
}
