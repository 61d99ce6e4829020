/*
 * Drives the camera over the map. It turns a player position into a clamped camera goal, steps the
 * static offset x, y toward that goal, and scrolls the layers through lManager. go is the
 * per-frame entry point: it retargets through SDGoal and setGoal unless speedMax is 5000, calls
 * autoMove, then applies any shake from rockScene. disID selects the current area in disRects and
 * is shared with finishNextDisTerm. getStangdLine and collRect look up ground lines and rectangles
 * from LayerManager and the mechanism vectors.
 */
import java.util.Vector;

public class Scene {
	static short MapNo;
	public final byte DDD = 0;
	/**
	 * Each row is {left, top, right, bottom} of a display area in map pixels; getDrt reads an
	 * optional fifth value.
	 */
	public static int[][] disRects = {
		{0,		0,		3500, 	522}, 		//画面0
		};
	public static int[][] 显示下一屏条件={};
	public int[][] dutCollData = null;
	//根据条件显示下一屏
	public static boolean finishNextDisTerm( int px, int py ){
		// Type 0 succeeds once cnt reaches index 1; type 1 succeeds when (px, py) lies strictly
		// inside indices 1 to 4. Success resets cnt, and an empty table fails the bounds check.
		if( 显示下一屏条件!=null&&disID<显示下一屏条件.length)
			switch( 显示下一屏条件[disID][0] ){
				case 0://TYPE
					if( 显示下一屏条件[disID][1]<=cnt){// 计数
						cnt=0;
						return true;
					}
				break;
				case 1://区域
					if( px>显示下一屏条件[disID][1]&&px<显示下一屏条件[disID][3]&&
						py>显示下一屏条件[disID][2]&&py<显示下一屏条件[disID][4]){
							cnt=0;
								return true;
					}
				break;
			}
		return false;
	}
	static public int cnt;
	public short getDrt(){
		if( disRects[disID].length>4)
			return (short)disRects[disID][4];
		else
			return -1;
	}

	static Vector jiGuan_V;
	static Vector jiGuan1_V;
	Vector actionBuidler;
	int[] spritelist;
	Amay amay;
	public LayerManager lManager;
	int topw = 0;
	int toph = 0;
	
	static int x;
	static int y;
	
	public static int verSpeed = 2;
	int speedMax = 3;
	int autoCount;
	int ToGoalDis;// 到目标的距离
	int[] Goal = { 0, 0 };
	int[] saveGoal = { 0, 0 };
	int[] disToGoal = { 0, 0 };
	public static byte disID = 0;
	int Width;
	int Height;

	public final byte FINISH_MOV = 0;
	public final byte NO_MOV = -1;
	public final byte MOVING = 1;
	public byte mov_s;

	
	public final byte TRANS_DIS = 1;

	public Vector propV;

	public final byte NO_PROP = -1;
	public final byte HAS_PROP = 0;

	public Scene() {
		
		MapNo = -1;
	}


	/**
	 * 180 is half of the 360-pixel view, so it centres the player. With bounds {0,0,3500,522}:
	 * posx 1000 gives -820; posx 100 gives 0; posx 3400 passes 3320 and gives -3140; posy 400
	 * passes 342 and gives -162.
	 */
	public void SDGoal(int posx, int posy) {
		int rev = 180;
		// 如果玩家在最上边
		if (posy <= rev + disRects[disID][1])
			posy = 0 - disRects[disID][1];
		else if (posy >= disRects[disID][3] - rev)
			posy = -(disRects[disID][3] - 360);
		else
			posy = -(posy - rev);
		if (posx <= 180 + disRects[disID][0])
			posx = 0 - disRects[disID][0];
		else if (posx >= disRects[disID][2] - 180)
			posx = -(disRects[disID][2] - 360);
		else
			posx = -(posx - 180);

		// An unchanged goal keeps the ongoing move and its remaining distance untouched.
		if (posx == Goal[0] && posy == Goal[1])
			return;
		setGoal(posx, posy);
	}

	public boolean setGoal(int x1, int y1) {
		if (ToGoalDis == 0) {
			autoCount = 0;
		}
		Goal[0] = x1;
		saveGoal[0] = x1;
		Goal[1] = y1;
		saveGoal[1] = y1;
		disToGoal[0] = Goal[0] - x;
		disToGoal[1] = Goal[1] - y;
		// autoMove decrements this distance by speedMax instead of recomputing it.
		ToGoalDis = Tools.sqrt(disToGoal[0] * disToGoal[0]
				+ disToGoal[1] * disToGoal[1]);
		if (ToGoalDis == 0)
			return false;
		return true;
	}

	public int autoMove() {
		if (ToGoalDis != 0) {
			int[] dirXY = { 0, 0 };// 移动增量
			disToGoal[0] = Goal[0] - x;
			disToGoal[1] = Goal[1] - y;
			// Integer division truncates the step. Example: a delta of (-100, 0), a distance of
			// 100 and a speedMax of 10 give (-10, 0).
			dirXY[1] =speedMax* disToGoal[1] / ToGoalDis;
			dirXY[0] = speedMax*disToGoal[0] / ToGoalDis;

			ToGoalDis = ToGoalDis-speedMax;
			// A step is taken only while distance remains and it crosses the goal on neither axis;
			// otherwise the offset snaps to the goal. With speedMax 1000, any goal within 1000
			// pixels is reached in one call.
			if (ToGoalDis > 0
					&& (Goal[0] - x) * (Goal[0] - x - dirXY[0]) >= 0
					&& (Goal[1] - y) * (Goal[1] - y - dirXY[1]) >= 0) {
				Move(dirXY[0], dirXY[1]);
				if (Goal[0] == x && Goal[1] == y) {
					ToGoalDis = 0;
					return 0;
				} else
					return 1;
			} else {
				ToGoalDis = 0;
				Move(Goal[0] - x, Goal[1] - y);
				return 0;
			}
		}
		// -1 means no move is pending, 0 means the goal was reached, and 1 means the camera is
		// still moving.
		return -1;
	}

	public void Move(int Dx, int Dy) {
		int X = x;
		// Clamping keeps the 360-wide view inside the map.
		if (MapNo != 3) { // 地图3时x方向不移动
			x = x + Dx;
			if (x > 0 - topw)
				x = 0 - topw;
			else if (x < -(Width - 360 - topw))
				x = -(Width - 360 - topw);
		}
		if (MapNo == 2 || MapNo == 3) { // 这两张地图随角色Y方向移动
			y = y + Dy;
			if (y > 0 - toph)
				y = 0 - toph + 40;
			else if (y < -(Height - 360 - toph))
				y = -(Height - 360 - toph) + 40;
		} else {
			y = 40;
		}
		// The old x lets the background scroll by the change.
		lManager.moveBackGround(x, X);
	}

	public int[] getStangdLine(MySprite spt) {
		int line[][] = null;
		// A line {x1, x2, y} holds the sprite when the y values match and x lies within x1 to x2.
		// Map lines are checked before mechanism lines except on map 6, where they are checked
		// last.
		if( MapNo!=6&&LayerManager.lineColides!=null ){
			line=LayerManager.lineColides;
			for(int i=0;i<LayerManager.lineColides.length;i++)//获取当前所在的地面线
				if(line[i][2]==spt.y&&line[i][0]<=spt.x&&line[i][1]>=spt.x) {
					spt.jiGuan = null;
					return line[i];
				}
		}
		
		if( jiGuan_V!=null ){
			line=null;
			for(int i=0;i<jiGuan_V.size();i++){
				JiGuan jiGuan = ((JiGuan)jiGuan_V.elementAt(i));
				line=jiGuan.lineColides;
				if(line!=null)
					for(int j=0;j<line.length;j++)//获取当前所在的机关地面线
						if(line[j][2]==spt.y&&line[j][0]<=spt.x&&line[j][1]>=spt.x){
							spt.jiGuan = jiGuan;
							return line[j];
						}
			}
		}
		
		if( jiGuan1_V!=null ){
			line=null;
			for(int i=0;i<jiGuan1_V.size();i++){
				JiGuan jiGuan = ((JiGuan)jiGuan1_V.elementAt(i));
				line=jiGuan.lineColides;
				if(line!=null)
					for(int j=0;j<line.length;j++)//获取当前所在的机关地面线
						if(line[j][2]==spt.y&&line[j][0]<=spt.x&&line[j][1]>=spt.x){
							spt.jiGuan = jiGuan;
							return line[j];
						}
			}
		}
		
		//地图6在机关之后才检查地图地面线
		if( MapNo==6&&LayerManager.lineColides!=null ){
			line=LayerManager.lineColides;
			for(int i=0;i<LayerManager.lineColides.length;i++)//获取当前所在的地面线
				if(line[i][2]==spt.y&&line[i][0]<=spt.x&&line[i][1]>=spt.x) {
					spt.jiGuan = null;
					return line[i];
				}
		}
		spt.jiGuan = null;
		return null;
	}

	public void go(int disX, int disY) {
		int MOV_X = disX;
		int MOV_Y = disY;
		// SDGoal's middle case turns -y + 180 back into y, so map 3 keeps its vertical offset.
		// speedMax 5000 marks a move that must not be retargeted.
		if(MapNo==3){
			// 速度为5000时不重新设定目标
			if(speedMax!=5000) {
				SDGoal(MOV_X, -y+ 180);
				speedMax = 1000;
			}
		}else{
			if(speedMax!=5000) {
				SDGoal(MOV_X, MOV_Y);
				// FINISH_MOV jumps to the goal in one step, while MOVING pans 10 pixels per call.
				switch (mov_s) {
				case FINISH_MOV:
					speedMax = 1000;
					break;
				case MOVING:
					speedMax = 10;
					break;
				}
			}
        }
       // Once a 5000-speed move arrives, speedMax drops to 0, so the next call retargets.
       if (autoMove() == 0){
			if(speedMax==5000) {
				if (mov_s == MOVING)
					mov_s = FINISH_MOV;
                speedMax = 0;
            }
       }
       rockScene();
	}

	// rect为{左, 上, 右, 下}
	public int[] collRect(int[] rect) {
		// The stored rectangles are {x, y, width, height}, unlike the argument. The first one that
		// overlaps is returned; touching edges do not count.
		int[][] rectColides = LayerManager.rectColides;
		if (rectColides == null)
			return null;
		int dx1 = rect[0];
		int dx2 = rect[2];
		int dy1 = rect[1];
		int dy2 = rect[3];
		int[] rectT = null;
		for (int i = 0; i < rectColides.length; i++) {
			rectT = lManager.rectColides[i];
			if (dx1 < (rectT[0] + rectT[2]) // 判断两个矩形是否碰撞
					&& dx2 > rectT[0] && dy1 < (rectT[1] + rectT[3])
					&& dy2 > rectT[1])
				return rectT;
		}
		return null;
	}

	public void disNext() {
		// The index stays on the last area and only starts a move when it actually advanced.
		if (++disID >= disRects.length)
			disID = (byte)(disRects.length - 1);
		else
			mov_s = MOVING;
	}

	public int[] getCurDisRect() {
		return disRects[disID];
	}

	public void back() {
		disID = 0;
		mov_s = MOVING;
	}

	int rockCnt;

	public void setRock(int timeCnt) {
		rockCnt = timeCnt;
	}

	/**
	 * Example: setRock(4) gives +6, -6, +6 and -6, ending where it started.
	 */
	public void rockScene() {
		if (rockCnt > 0) {
			rockCnt--;
			if (rockCnt % 2 == 0)
				y -= 6;
			else
				y += 6;
		}
	}
}
