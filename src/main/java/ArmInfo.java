/*
 * Draws the pick counter bar, with seven pick icons right-aligned from x 359 and each count
 * centred above its icon, the host's current arm shown in focus digits. set caps counts at 6 and
 * caches them as digit arrays. changeIndex opens a 100-tick switching window in which the chosen
 * slot blinks; go counts it down and plays the one-shot Effect that disEffect places under a slot.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArmInfo {
	private final byte PAD = 1;
	private Image[] boPianImgs;
	private Image[] numImgs;
	private Image[] FcsNumImgs;
	private Image fcuImg;
	private short[] nums;
	private int[][] transNum;
	public short index;//表示用什么装备
	public boolean isChangeArming;
	private final int DAOJISHI = 100;
	private int daoJiShi;
	public short y;
	private MiniSprite Effect;
	public int[] getSceneZuoBiao(int fcuID){
		// Same point disEffect uses, below the slot's centre, shifted by minus Scene.x and
		// Scene.y.
		return new int[]{xArr[fcuID] - Scene.x - (fcuImg.getWidth()>>1), y - Scene.y + fcuImg.getHeight()};
	}
	public void disEffect(int fcuID){
		Effect.x = xArr[fcuID] - (fcuImg.getWidth()>>1);
		Effect.y = y + fcuImg.getHeight();
		Effect.setAction(0);
		Effect.isVisible = true;
	}
	public short[] xArr;
	public ArmInfo(short[] nums) {
		// The 28 images are taken in order: one focus frame, seven pick icons, ten normal digits,
		// ten focus digits.
		Image[] temp = new Image[28];
		new GameTools().createImage(temp, "/armNum.c", 0, temp.length);
		int cnt = 0;
		fcuImg = temp[cnt++];
		boPianImgs = new Image[7];
		for(int i=0;i<boPianImgs.length;i++) {
			boPianImgs[i] = temp[cnt++];
		}
		numImgs = new Image[10];
		for(int i=0;i<numImgs.length;i++)
		numImgs[i] = temp[cnt++];
		
		FcsNumImgs = new Image[10];
		for(int i=0;i<FcsNumImgs.length;i++)
			FcsNumImgs[i] = temp[cnt++];
		
		// A given array is kept, and the set(i, 0) calls below cap its counts and build every
		// digit cache.
		if(nums==null)this.nums = new short[boPianImgs.length];
		else this.nums = nums;
		if(transNum==null)transNum = new int[this.nums.length][];
		
		for(int i=0;i<boPianImgs.length;i++)set(i,0);
		
		// right edges of the pick icons, laid out from right to left
		xArr = new short[boPianImgs.length];
		short x = 359;
		for(int i=boPianImgs.length-1;i>=0;i--){
			xArr[i] = x;
			// Each icon's left edge, less a one-pixel gap, becomes the next icon's right edge.
			x-=(boPianImgs[i].getWidth()+1);
		}
		y = (short)(numImgs[0].getHeight()+1+2);
		
		int name= 304;
		int[] rnd = {name,0,0,0,0,0,0};
		Effect = new MiniSprite(SpriteRes111.getSpriteRes(name), rnd);
		
	}	
	public void release(){
		boPianImgs = null;
		numImgs = null;
		FcsNumImgs = null;
		fcuImg = null;
		Effect = null;
	}
	public void set(int index,int num){
		nums[index]+=num;
		if(nums[index]>6)nums[index] = 6;
		transNum[index] = Tools.transNum(nums[index]);
	}
	
	public void changeIndex(Host host){
		// Only a call made while the window is open steps to the next arm, wrapping at
		// Host.armImg.length; every call restarts the countdown.
		if(isChangeArming)
			if(++index>=Host.armImg.length) index = 0;
		isChangeArming = true;
		daoJiShi = DAOJISHI;
	}
	public void go(){
		if(isChangeArming){
			daoJiShi--;
			if(daoJiShi<=0)
				isChangeArming = false;
		}
		if(Effect.isVisible){
			Effect.nextFrame();
			if(Effect.curFrame>=Effect.actionData[Effect.curAction].length){
				Effect.curFrame = 0;
				Effect.isVisible = false;
			}
		}
	}
	public void setIndex(short index) {
		this.index = index;
	}
	
	public int getNum(short index){
		return nums[index];
	}

	private byte cnt;
	
	public void draw(Graphics g,Host host){
		int numy = y - (numImgs[0].getHeight()+1);
		int y2 = y;
		for(int i=boPianImgs.length-1;i>=0;i--){
			if(i==host.curArmID)Tools.drawNumMiddle(g, FcsNumImgs, transNum[i], xArr[i]-(boPianImgs[i].getWidth()>>1), numy);
			else Tools.drawNumMiddle(g, numImgs, transNum[i], xArr[i]-(boPianImgs[i].getWidth()>>1), numy);
			g.drawImage(boPianImgs[i], xArr[i]-boPianImgs[i].getWidth(), y2, 20);
			// blinking focus frame while switching
			if(i==index && isChangeArming)
			switch(++cnt){
				case 1:
				case 2:
					g.drawImage(fcuImg, xArr[i]-fcuImg.getWidth(), y2, 20);
					break;
				case 4:
					cnt=0;
					break;
				default:
					break;
			}
		}
		if(Effect.isVisible)
			Effect.draw(g);
	}
}
