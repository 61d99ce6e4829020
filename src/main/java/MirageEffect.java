/*
 * Draws strips of effect images, and the name passed at construction picks both the image set and
 * the layout. getImages loads the images once per skin into a static Hashtable shared by all
 * instances, and relive clears that cache so the next request loads them again.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MirageEffect extends Effect{
	short name;
	int x,y,width,height;
	Image[] img;
	int cnt;
	boolean isFar;
	public int[][] data;
	//-----------------------------------------------
	public static Hashtable _imgh=new Hashtable();
	public static final Image[] getImages(int skin){
		// Skin 3 becomes 2, so both use the key "2" and share one three-image array. The array is
		// cached even if a load throws, and later calls return it without retrying.
		switch(skin){case 3:skin=2;break;}
		String key=String.valueOf(skin);
		Image[] imgs=null;
		if(!_imgh.containsKey(key)){
			try {switch(skin){
			case 0:case 1:{
				imgs=new Image[1];
				imgs[0]=Image.createImage("/effect/img"+skin+".png");
			}break;
			case 2:case 3:imgs=new Image[3];{
				imgs[0]=Image.createImage("/effect/img2.png");
				imgs[1]=Image.createImage("/effect/img3.png");
				imgs[2]=Image.createImage("/effect/img4.png");
			}break;
			}} catch (IOException e) {
				e.printStackTrace();
			}
			_imgh.put(key,imgs);
		}
		return (Image[])_imgh.get(key);
	}
	public MirageEffect(int name,int x,int y){
		this.name=(short)name;
		this.x=x;
		this.y=y;
		img=getImages(name);
		switch(name){
		case 0:cnt=15;break;
		case 1:cnt=12;break;
		case 2:{
			// draw reads only the first entry of each row, an index into the three images. Each
			// image starts at the right edge of the one before it.
			data=new int[][]{ 
					new int[]{ 0 , -172 , -100 , 0 } ,
					new int[]{ 1 , -74 , -100 , 0 } ,
					new int[]{ 1 , -24 +50, -100 , 0 } ,
					new int[]{ 1 , -24 , -100 , 0 } ,
					new int[]{ 2 , 76 , -100 , 0 } ,
					};
		}break;
		case 3:{
			data=new int[][]{ 
					new int[]{ 0 , -148 , -100 , 0 } ,
					new int[]{ 1 , -50 , -100 , 0 } ,
					new int[]{ 1 , 0	, -100 , 0 } ,
					new int[]{ 2 , 50 , -100 , 0 }
					};
		
		}break; }
	}
	void draw(Graphics g){
		switch(name){
		case 0:{
			int nx=x+Scene.x;
			int ny=y+Scene.y;
			int i=cnt;
			Image im=img[0];
			// The pre-decrement runs the body cnt-1 times, 14 for cnt 15. Each copy steps 6 pixels
			// left and one image height down, and is drawn only if it overlaps the 360 by 360
			// area.
			for(;--i>0;nx-=6,ny+=im.getHeight()){
				if(nx<360&&nx+im.getWidth()>0&&
					ny<360&&ny+im.getHeight()>0){
					g.drawImage(im,nx,ny,0x14);
				}
			}
		}break;
		case 1:{
			int nx=x+Scene.x;
			int ny=y+Scene.y;
			int i=cnt;
			Image im=img[0];
			for(;--i>0;nx-=15,ny+=im.getHeight()){
				if(nx<360&&nx+im.getWidth()>0&&
					ny<360&&ny+im.getHeight()>0){
					g.drawImage(im,nx,ny,0x14);
				}
			}
		}break;
		case 2:case 3:{
			int dx,dy;
			// With isFar set, the raw position is used and the scene offset is ignored.
			if(isFar){
				dx=x;
				dy=y;
			}else {
				dx=x+Scene.x;
				dy=y+Scene.y;
			}
			Image im;
			for(int i=0;i<data.length;i++,dx+=im.getWidth()){
				im=img[data[i][0]];//根据自己定义的数据来控制图片范围
				if(dx<360&&dx+im.getWidth()>0&&
					dy<360&&dy+im.getHeight()>0){
					g.drawImage(im,dx,dy,0x14);
				}
			}
		}break;
		}
	}
	void relive(){
		data=null;
		// The cache is static, so this clears the images for every instance, not just this one.
		_imgh.clear();
	}
}
