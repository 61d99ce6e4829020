/*
 * Manages the teach buttons created for enemies and remembers which learnable targets have been
 * completed. addButton creates a button unless the enemy's id is already in collectedIds. update
 * walks the buttons, removes finished ones after recording completed learn items, and updates the
 * others with the hero and frameCounter. clear empties all three vectors and drops the background.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeachButtonManager {
	public int frameCounter;
	public Vector collectedIds;
	private Image background;
	private Vector effects;
	private Vector buttons;
	public short slot; 
	Actor2 currentTarget;
	public boolean visible;
	public boolean dirty;
	public void clear(){
		GameUtil.clearVector(collectedIds);
		GameUtil.clearVector(buttons);
		GameUtil.clearVector(effects);
		background=null;
	}
	public TeachButtonManager(Image img, int slot) {
		background = img;
		this.slot = (short)slot;
		collectedIds = new Vector();
		int[][] boxes=null;
		effects = new Vector();
		buttons = new Vector();
	}
	
	public void update(Hero monster) {
		Object e = null;
		
		// Walking backwards keeps unvisited indices valid when a finished button is removed.
		for (int i = buttons.size() - 1; i >= 0; i--) {
			TeachButton btn = (TeachButton) buttons.elementAt(i);
			if (btn.finished) {
				if (btn.completed) {
					System.out.println("btn.sprite.name=="+btn.target.id);
					// Only ids that GameConfig accepts as learn items are recorded, so other
					// completed targets can get new buttons later.
					if (GameConfig.isLearnItem(btn.target.id))
					{
						System.out.println("记录此道具学习完毕===");
					    collectedIds.addElement(new Integer(btn.target.id));
						System.out.println(btn.target.id+"     任务 被删除");
					}
				}
				System.out.println("------------"+btn.type+"     任务 被删除");
				btn.reset();
				buttons.removeElement(btn);
			} else {
				btn.update(monster,frameCounter);
			}
		}
		// frameCounter is reset after every pass, so a value set between updates reaches the
		// buttons once.
		frameCounter=Short.MIN_VALUE+1;
	}
	public void paint(Graphics g) {
		for (int i = buttons.size() - 1; i >= 0; i--)
			((TeachButton) buttons.elementAt(i)).paint(g);
	}
	private boolean containsCollected(int id) {
		for (int i = 0; i < collectedIds.size(); i++) {
			if (id == ((Integer) collectedIds.elementAt(i)).intValue()) return true;
		}
		return false;
	}
	public boolean isTeachKey(int key)
	{
		// Only key codes 200, 201 and 202 count.
		if (key==200||key==201||key==202) return true;
		else {return false;}
	}
	public boolean hasButtonFor(int id) {
		Object result = null;
		for (int i = buttons.size() - 1; i >= 0; i--) {
			if (((TeachButton)buttons.elementAt(i)).target.id==id) return true;
		}
		return false;
	}

	//创建敌人给的 按扭
	public void addButton(Enemy2 e) {
		// Recorded ids stay until clear, so a target that was learned once never gets another
		// button.
		if (containsCollected(e.id))   //学习过的目标不再处理
			return;
		System.out.println("/增加一个 学习道具按钮");
		// The enemy's collision box is passed as the button's keys as the same array, and the
		// button is given type 4 and this manager's slot.
		int[] box=new int[]{TeachButton.defaultWidth,0,0,0,0,1};

		int[] collisionBox = e.collisionBox;	
		int[] keys=collisionBox;
		buttons.addElement(new TeachButton(box, keys, 4, e,slot));
	}
}
