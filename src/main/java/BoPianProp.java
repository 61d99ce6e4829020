/**
 * A pick pickup of sprite 208 that hops away once the player touches it, then homes in on its slot
 * in the ArmInfo bar and marks itself dead. state goes 0 waiting, 1 hop, 2 flying, 3 done; canUse
 * starts the sequence and go advances it each tick, speeding up the flight.
 */
public class BoPianProp extends Prop {
	int ToGoalDis;
	int[] Goal={0,0};
	int[] tempGoal={0,0};
	int[] speed = {0,0};
	short direction;
	int[] disToGoal={0,0};
	byte jis;
	public void setGoal(int x,int y){
		Goal[0]=x;Goal[1]=y;
		disToGoal[0]=Goal[0]-this.x;
		disToGoal[1]=Goal[1]-this.y;
		ToGoalDis=Tools.sqrt(disToGoal[0]*disToGoal[0]+disToGoal[1]*disToGoal[1]);
		if(ToGoalDis==0)return;
	}
	public int[] autoMove(){
		if(ToGoalDis!=0){
			disToGoal[0]=Goal[0]-this.x;
			disToGoal[1]=Goal[1]-this.y;

			if(disToGoal[0]==0&&disToGoal[1]==0) {
				ToGoalDis=0;
				speed[0]=Goal[0]-this.x;
				speed[1]=Goal[1]-this.y;
			}
			// Each step is spd along the unit direction, e.g. distance 100 with offset (60, 80)
			// and spd 50 gives (30, 40).
			speed[1]=spd*disToGoal[1]/ToGoalDis;
			speed[0]=spd*disToGoal[0]/ToGoalDis;
			// When the distance budget runs out, or a step would cross the goal on either axis,
			// the last step lands exactly on the goal.
			ToGoalDis-=spd;
			if(ToGoalDis<=0){
				ToGoalDis=0;
				speed[0]=Goal[0]-this.x;
				speed[1]=Goal[1]-this.y;
			}else if((Goal[0]-this.x)*(Goal[0]-this.x-speed[0])<0||(Goal[1]-this.y)*(Goal[1]-this.y-speed[1])<0){
				ToGoalDis=0;
				speed[0]=Goal[0]-this.x;
				speed[1]=Goal[1]-this.y;
			}
		}
		return new int[] {speed[0],speed[1]};
	}
	public BoPianProp(SpriteRes asp,int[] rnd, short action) {
		super(asp,rnd);
		this.setAction(action-1);
		setDirect((short)16,(short)15);
		collRect = Prop.totalCollRect[5];
		setCurCollRect(collRect[0]);
		spd = 50;
	}

	public Obj go(Scene scene, ArmInfo host) {
		int mx=0,my=0;
		switch(this.name){
		case 208:
			switch(this.state){
			case 1:
				// short hop before flying to the pick counter
				if(this.cnt<4){
					if(this.drtX==-16)
						mx-=9;
					else mx+=9;
					my-=10;
					if(this.cnt==3){state=2;cnt=0;}
				}
				this.cnt++;
				break;
			case 2:
				// The goal is recomputed each tick since it shifts with Scene.x and Scene.y; the
				// constructor stored action-1, so curAction+1 is the slot.
				int[] temp = host.getSceneZuoBiao(curAction+1);
				this.setGoal(temp[0], temp[1]);
				int[] temp2 = this.autoMove();
				if(this.ToGoalDis==0)this.state=3;
				mx=temp2[0];my=temp2[1];
				spd+=2;
				break;
			case 3:
				isDead = true;
				isVisible = false;
				break;
			}
			if(this.state!=2&&this.name==3){
			}
			break;

			
		}
		this.FrameRun();
		changePos(scene, mx, my);
		return null;
	}

	public void changePos(Scene scene, int x, int y) {
		switch(this.name){
		case 208:
			move(x, y);
			break;

		}
	}

	/**
	 * Only stores facing, leaving the transform untouched, and always returns false.
	 */
	public boolean setDirect(short x_direction,short y_direction){
		this.drtX = x_direction;
		this.drtY = y_direction;
		return false;
	}
	

	public boolean canUse(MySprite player) {
		switch(this.name){
		case 208:
			if( state == 0 &&  Tools.collRect(curCollRect,  player.getCollRect()) ){
				if(this.x > player.x)
					this.setDirect((short)16, (short)-1);
				else this.setDirect((short)-16, (short)-1);
				cnt=0;
				state = 1;
				return true;
			}
			break;

		}
		return false;
	}
}
