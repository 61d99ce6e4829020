/**
 * Adds facing, attack and collision fields to Obj for objects that act, and turns a change of
 * horizontal facing into a mirror transform. Subclasses must supply setCurAtkDatas.
 */
public abstract class ActObj extends Obj{
	public ActObj() {}
	public ActObj(SpriteRes res,int action,int curFrame,int direction,int action_index,int x,int y) {
		super(res,action,curFrame,direction,action_index,x,y);
	}
	public ActObj(SpriteRes res,int[] rnd) {
		super(res,rnd);
	}
	
	public short state;
	public short drtX;
	public short drtY;
	boolean isAtkHit;
	boolean isDead;
	public int[] curAtkData;
	public int[][] atk;
	public int curAtk;
	public int[] curCollRect;
	public short spd;
	protected abstract void setCurAtkDatas(int[] rnd);
	/**
	 * Returns true when either facing value changed; an x value other than 16 or -16 still updates
	 * drtX but leaves the transform as it was.
	 */
	public boolean setDirect(short x_direction,short y_direction){
		boolean rtn = false;
		if(drtX != x_direction) {
			// 16 faces right, -16 faces left; sprite 180 is never mirrored
			if(x_direction == 16){
				setTransform(0);
			}else if(x_direction == -16){
				if(this.name == 180) setTransform(0);
				else setTransform(2);
			}
			drtX = x_direction;
			rtn = true;
		}
		if(drtY != y_direction) {
			drtY = y_direction;
			rtn = true;
		}
		return rtn;
	}
	public final void setTransform(int mode){
		transform = (byte)mode;
	}
	public void setPosition(int x,int y){
		this.x = x;
		this.y = y;
	}
}
