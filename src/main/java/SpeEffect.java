/*
 * Plays one sprite animation as an effect, choosing by sprite id whether it loops, plays once and
 * hides, blinks, or releases itself. The constructor builds a MiniSprite from the cached
 * SpriteRes111 data, with the sex flag at info[5]. draw is called each frame and advances the
 * frame.
 */
import javax.microedition.lcdui.Graphics;

public class SpeEffect extends Effect {

	Obj obj;
	private int cnt=0;
	
	public SpeEffect(int spId,boolean sex){
		int sexTemp = 0;
		if(sex)sexTemp = 1;
		int[] info = {spId,0,0,0,0,sexTemp,0};
		obj = new MiniSprite(SpriteRes111.getSpriteRes(spId),info);
	}
	
	void draw(Graphics g) {
		switch(obj.name){
			case 303:
			case 307:{
					obj.draw(g);
					if(obj.isVisible){
						obj.nextFrame();
						if(obj.curFrame>=obj.actionData[obj.curAction].length){
							obj.curFrame=0;
							obj.isVisible = false;
						}
					}
				}
			break;
			case 308:{
					obj.drawScreen(g);
					if(obj.isVisible){
						obj.nextFrame();
						// The first time the animation passes its end, it is held on the last
						// frame; the second time, isRelease is set and the sprite is hidden.
						if(obj.curFrame>=obj.actionData[obj.curAction].length)
							if(++cnt>=2){
								isRelease = true;
								obj.isVisible = false;
							}
							else
							obj.curFrame=(byte)(obj.actionData[obj.curAction].length-1);
					}
				}
			break;
			case 309:{
					if(obj.isVisible){
						obj.draw(g);
						obj.nextFrame();
						if(obj.curFrame>=obj.actionData[obj.curAction].length){
							obj.curFrame=0;
						}
					}
					// The count runs while hidden too, so visibility toggles every 25 calls.
					if(++cnt>=25){
						cnt=0;
						obj.isVisible = !obj.isVisible;
					}
				}
			break;
			case 311:{
					obj.draw(g);
					if(obj.isVisible){
						obj.nextFrame();
						if( 0 == obj.curAction ){
							if(obj.curFrame>=obj.actionData[obj.curAction].length)
								obj.curFrame=0;
						}else 
						if( 1 == obj.curAction ){
							if(obj.curFrame>=obj.actionData[obj.curAction].length){
								obj.curFrame=0;
								obj.isVisible = false;
							}
						}
					}
				}
			break;
			default:{
					obj.draw(g);
					
					obj.nextFrame();
					if(obj.curFrame>=obj.actionData[obj.curAction].length)
						obj.curFrame=0;
				}
			break;
		}
	}

	@Override
	void relive() {
		obj = null;
	}
}
