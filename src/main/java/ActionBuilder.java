/**
 * Advances a scenery builder's animation each tick and loops it; sprite 103 instead plays its
 * action once, hides for a count of ticks drawn from GetRandom(80, 100), then shows again from
 * frame 0.
 */
public class ActionBuilder extends Builder{
	private short jSQ;
	private short cnt;
	
	public ActionBuilder(SpriteRes res,int[] rnd){
		// rnd[0] to rnd[5] go to the Builder constructor and rnd[6] picks the action.
		super(res,rnd[0],rnd[1],rnd[2],rnd[3],rnd[4],rnd[5]);
		curAction = (short)rnd[6];
		isVisible = true;
	}
	
	public	void go(){
		switch(name){
			case 100:
				nextFrame();
				break;
			case 101:
				nextFrame();
				break;
			case 102:
				nextFrame();
				break;
			case 103:
				if(isVisible){
					nextFrame();
					if(curFrame >= actionData[curAction].length){
						isVisible = false;
						jSQ = (short)Tools.GetRandom(80, 100);
						cnt = 0;
						curFrame = 0;
					}
				}else{
					cnt++;
					if(cnt >= jSQ){
						cnt = 0;
						isVisible = true;
					}
				}
				break;
			case 104:
				nextFrame();
				break;
			case 105:
				nextFrame();
				break;
			case 107:
				nextFrame();
				break;
			case 110:
				nextFrame();
				break;
			default:
				break;
		}
		if(curFrame >= actionData[curAction].length){
			curFrame = 0;
		}
	}
}
