/*
 * Sprite resources with their own caches: _h maps the id string to loaded data, and _imgh maps the
 * first image id to an image array, so sprites sharing that id share their images. Id 0 merges
 * frames from data0_0.c and data0_1.c and reads actions from data0_2.c; other ids read a single
 * file. The remove methods evict entries, so later requests reload them.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class SpriteRes111 extends SpriteRes {

	public static Hashtable _h = new Hashtable();
	public static Hashtable _imgh = new Hashtable();
	public static int[] spriteList;
	private GameTools gt ;
	
	public SpriteRes111(String mainFolder, int name) {
		gt = new GameTools();
		System.out.println("加载"+name+"数据资源");
		
		if(name==0){
			System.out.println("加载   主角  数据 ");
		    String dataStr = "/"+mainFolder+"/data" + 0+"_0" + ".c";
		    System.out.println(dataStr);
			int index = 1;
			// Record 1 holds the first image id and the image count; getImages keys on the first
			// and loads that many images.
			int[] tempArray = gt.GetArray_1(index, dataStr);// 图片ID、图片数量
			int npcIDMIN = tempArray[0];
			int npcIDMAX = tempArray[1];
			System.out.println(npcIDMIN+"        "+npcIDMAX);
			index++;
			
			
			int[] temp = gt.GetArray_1(index++, dataStr);
			int frameNum = temp[0];
			System.out.println("第一个文件  帧数据  长度  "+frameNum);
			Vector v = new Vector();
			for(int i=0;i<frameNum;i++){
				int[][] tempv = gt.GetArray_2(index++, dataStr);
				v.addElement( tempv );
			}
			
			String dataStr1 = "/"+mainFolder+"/data" + 0+"_1" + ".c";
			index = 1;
			
			int[] temp1 = gt.GetArray_1(index++, dataStr1);
			int frameNum1 = temp1[0];
			System.out.println("第2个文件  帧数据  长度  "+frameNum1);
			for(int i=0;i<frameNum1;i++){
				int[][] tempv = gt.GetArray_2(index++, dataStr1);
				v.addElement( tempv );
				System.out.println("int ==" + i );
			}
			
			// Frames from the second file follow those of the first, so their indexes start at
			// frameNum.
			frameData = new int[v.size()][][];
			for(int i=0;i<v.size();i++){
				frameData[i] = (int[][])v.elementAt(i);
			}
			
			String dataStr2 = "/"+mainFolder+"/data" + 0+"_2" + ".c";
			index = 1;

			temp1 = gt.GetArray_1(index++, dataStr2);
			int actionNum = temp1[0];
			if(actionNum > 0){
				actionData = new int[actionNum][][];

				for(int i=0;i<actionNum;i++){
					actionData[i] = gt.GetArray_2(index++, dataStr2);
				}
			}
			
			npcImg = getImages(mainFolder, npcIDMIN, npcIDMAX);
			
			
		
		}else{
			String dataStr = "/"+mainFolder+"/data" + name + ".c";
			int index = 1;
			int[] tempArray = gt.GetArray_1(index, dataStr);// 图片ID、图片数量
			int npcIDMIN = tempArray[0];
			int npcIDMAX = tempArray[1];
			index++;
			int[] temp = gt.GetArray_1(index++, dataStr);
			int frameNum = temp[0];
			frameData = new int[frameNum][][];

			for (int i = 0; i < frameNum; i++) {
				frameData[i] = gt.GetArray_2(index++, dataStr);
			}
			
			temp = gt.GetArray_1(index++, dataStr);
			int actionNum = temp[0];
			if (actionNum > 0) {
				actionData = new int[actionNum][][];

				for (int i = 0; i < actionNum; i++) {
					actionData[i] = gt.GetArray_2(index++, dataStr);
				}
			}
			npcImg = getImages(mainFolder, npcIDMIN, npcIDMAX);
			
		}
	}
	public static void removeAll() {
		spriteList = null;
		_imgh.clear();
		_h.clear();
	}
	
	/**
	 * Evicts each listed id absent from newSprite, leaving spriteList unchanged. Example: {1,2,3}
	 * with newSprite {2} removes 1 and 3.
	 */
	public static void removeOldSprite(int[] newSprite) {
		if(spriteList != null) {
			boolean same = false;
			for(int i = 0; i < spriteList.length; i++) {
				same = false;
				for(int j = 0; j < newSprite.length; j++) {
					if(spriteList[i] == newSprite[j]) {
						same = true;
						break;
					}
				}
				if(!same) {
					removeRes(spriteList[i]);
				}
			}
		}
	}
	
	/**
	 * This method hides SpriteRes.getSpriteRes and uses this class's separate _h.
	 */
	public static SpriteRes getSpriteRes(int name) {
		String key = String.valueOf(name);
		if(!_h.containsKey(key)) {
			System.out.println("加载"+name+"资源");
			SpriteRes111 s = new SpriteRes111("sprite",name);
			System.out.println("加载"+name+"资源完毕");
			_h.put(key, s);
			return s;
		}
		return (SpriteRes111)_h.get(key);
	}
	
	public final static Image[] getImages(String mainFolder, int minId,int maxId) {
		System.out.println("加载"+minId+"图片资源");
		int name = minId;
		String key = String.valueOf(name);
		Image[] imgs = null;
		if(!_imgh.containsKey(key)) {
			String imgStr = "/"+mainFolder+"/img"+name+".c";
			GameTools tools = new GameTools();
			// Id 0 gets five extra empty slots beyond the maxId loaded images.
			if(name==0){	
				imgs = new Image[maxId+5];
				tools.createImage(imgs, imgStr, 0, maxId);
			}else{
				imgs = new Image[maxId];
				tools.createImage(imgs, imgStr, 0, maxId);
			}
			_imgh.put(key, imgs);
		}else{
			System.out.println(name+"  已经 存在了");
			imgs =  (Image[])_imgh.get(key);
		}
		return imgs;
	}
	
	public final static void removeImg(int name) {
		// For example, removeImg(207) evicts the images stored under 103.
		if(name==207)name=103;
		else if(name==205||name==204)name=105;
		String key = String.valueOf(name);
		if(_imgh.containsKey(key)) {
			_imgh.remove(key);
		}
	}
	/**
	 * Only images cached under this same number are removed.
	 */
	public static final void removeRes(int name) {
		String key = String.valueOf(name);
		System.out.println("删除 sprite "+key);
		if( _h.containsKey(key) )
			_h.remove(key);
		if( _imgh.containsKey(key) )
			_imgh.remove(key);
	}
}
