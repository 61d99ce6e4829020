/*
 * Loads sprite animation data and caches it in _h, keyed by the decimal id string, building it on
 * first request. The loader reads numbered records from /<folder>/data<id>.c through GameTools:
 * record 1 is the image count, record 2 the frame count, then come the frames, then the action
 * count and the actions. Images come from /<folder>/img<id>.c.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class SpriteRes{
	public static Hashtable _h = new Hashtable();
	public Image[] npcImg;
	public int[][][] frameData;
	public int[][][] actionData;
	private GameTools gt;
	
	public static SpriteRes getSpriteRes(int name) {
		String key = String.valueOf(name);
		if(!_h.containsKey(key)) {
			SpriteRes s = new SpriteRes("sprite",name);
			_h.put(key, s);
			return s;
		}
		return (SpriteRes)_h.get(key);
	}
	
	public static void removeRes(int spriteId){
		String key = String.valueOf(spriteId);
		if(_h.containsKey(key)){
			_h.remove(key);
		}
	}
	
	public SpriteRes(){
		
	}
	
	public SpriteRes(Image[] img, int[][][] frame, int[][][] action) {
		this.npcImg  = img;
		this.frameData = frame;
		this.actionData = action;
	}

	public SpriteRes(String mainFolder, int name) {
		gt = new GameTools();
		
	    String dataStr = "/"+mainFolder+"/data" + name + ".c";
		int index = 1;
		int[] temp1 = gt.GetArray_1(index++, dataStr);// 图片数量
		int imgCount = temp1[0];
	
		temp1 = gt.GetArray_1(index++, dataStr);
		int frameNum = temp1[0];
		frameData = new int[frameNum][][];

		for(int i=0;i<frameNum;i++){
			frameData[i] = gt.GetArray_2(index++, dataStr);
		}
		// For id 0, actions are read from data1.c starting at record 0.
		if(name==0){
			dataStr= "/"+mainFolder+"/data" + 1 + ".c";
			System.out.println("dataStr====  "+dataStr);
			index = 0;
		}
		
		temp1 = gt.GetArray_1(index++, dataStr);
		int actionNum = temp1[0];
		// With zero actions, actionData stays null.
		if(actionNum > 0){
			actionData = new int[actionNum][][];

			for(int i=0;i<actionNum;i++){
				actionData[i] = gt.GetArray_2(index++, dataStr);
			}
		}

		npcImg = new Image[imgCount];
		String imgStr = "/"+mainFolder+"/img"+name+".c";
		gt.createImage(npcImg, imgStr, 0, npcImg.length);
	}
}
