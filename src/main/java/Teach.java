/*
 * Manages the on-screen tutorial hints, each a TeachBtn tied to a prop. addTeachBtn creates a hint
 * whose zone is the prop's collision rect, unless that prop was already taught. Each update go
 * passes the latest key to every live hint, removes hints that flag themselves released, and
 * records the prop names of those that finished. draw paints every live hint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Teach {

	/**
	 * Key pressed since the last update; go resets it to -32767 after passing it on, so one press
	 * reaches the hints once.
	 */
	public int key_;

	/**
	 * Names of props whose hint was finished; addTeachBtn skips these so each prop is taught once.
	 */
	public Vector TeachedpropNameV;

	private Vector dataList_V;
	private Vector btn_V;

	MySprite sprite;

	public boolean isDrawStr;
	public boolean isRelease;

	private Image DiaImg;

	public short diaY;




	public void release() {

		Tools.releaseV(this.TeachedpropNameV);
		Tools.releaseV(this.btn_V);
		Tools.releaseV(this.dataList_V);

		DiaImg = null;
		
	}

	public Teach(Image DialogImg, int dialogY) {

		
		this.DiaImg = DialogImg;
		this.diaY = (short) dialogY;
		this.TeachedpropNameV = new Vector();

		int[][] rect = null;

		this.dataList_V = new Vector();
		this.btn_V = new Vector();		//装有所有教学按钮
	}

	public void go(Host host) {
		TeachBtn btn = null;
		// Walks backwards so removing the current button does not skip the next one.
		for (int i = this.btn_V.size() - 1; i >= 0; i--) {
			btn = (TeachBtn) this.btn_V.elementAt(i);
			if (btn.isRelease) {
				if (btn.isFinish) {
					System.out.println("btn.sprite.name=="+btn.sprite.name);
					// Only finished hints are recorded; a hint released on leaving its zone can be
					// added again later.
					if (GameData.isPropName(btn.sprite.name)) {
						this.TeachedpropNameV.addElement(new Integer(
								btn.sprite.name));
					}

				}
				btn.release();
				this.btn_V.removeElement(btn);
			} else {
				btn.go(host, this.key_);
			}
		}
		this.key_ = -32767;

	}

	public void draw(Graphics g) {
		TeachBtn btn = null;
		for (int i = this.btn_V.size() - 1; i >= 0; i--) {
			btn = (TeachBtn) this.btn_V.elementAt(i);
			btn.draw(g);
		}
	}

	private boolean isTeachedProp(int name) {
		for (int i = 0; i < this.TeachedpropNameV.size(); i++) {
			if (name == ((Integer) this.TeachedpropNameV.elementAt(i))
					.intValue()) {
				return true;
			}
		}
		return false;
	}

	public boolean isTeachProp(int name) {


		// Names 200, 201 and 202 are the props that have tutorial hints.
		if( name == 200|| name == 201 || name == 202){
			return true;
		}else{
			return false;
			}

	}

	public boolean isHas(int name) {
		TeachBtn btn = null;
		for (int i = this.btn_V.size() - 1; i >= 0; i--) {
			btn = (TeachBtn) this.btn_V.elementAt(i);
			if (btn.sprite.name == name) {
				return true;
			}
		}
		return false;
	}

	public void addTeachBtn(Prop prop) {

		if (this.isTeachedProp(prop.name))
			return;

		
        // Every hint uses the shared TeachBtn.id as its first field; the prop's current collision
        // rect becomes the zone that reveals the text.
        int[] dataList=new int[]{TeachBtn.id,0,0,0,0,1};

        int[] rect=prop.curCollRect;
        
		btn_V.addElement(new TeachBtn(dataList, rect, TeachBtn.PROP_S, prop,this.diaY));
	}
}
