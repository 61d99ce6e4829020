/*
 * Draws one tutorial hint, an animated sprite plus an optional text box, and tracks whether the
 * player has acted on it. The zone constructor ties the hint to a sprite and a rect; its go shows
 * text while the host overlaps the rect, follows the sprite, and sets isFinish on the right key
 * and isRelease when it should be dropped. The keyless constructor shows its text at once and only
 * waits for the key. go must run each update so the dialog and animation advance; draw then paints
 * sprite and text.
 */
import javax.microedition.lcdui.Graphics;

public class TeachBtn extends Obj {

	/**
	 * Sprite data id used as the first field of the data rows passed in by Teach.
	 */
	public static int id = 400;

	public static final byte UPRIGHT_S = 0;
	public static final byte LR_S = 1;
	public static final byte FIRE_S = 2;
	public static final byte PROP_S = 4;
	public static final byte JING_S = 5;
	public static final byte ZERO_S = 6;

	/**
	 * Text box, created only when there is text to show.
	 */
	private DrawString dia;

	private boolean isDrawStr;

	/**
	 * Zone that reveals the hint when it overlaps the host; null for hints that only wait for a
	 * key.
	 */
	private int[] rect;

	public ActObj sprite;

	public short btnID;

	public boolean isFinish;
	public boolean isRelease;

	private short diaY;

	/**
	 * Returns null for FIRE_S, JING_S, ZERO_S and for props other than 200 and 202, in which case
	 * no text box is shown.
	 */
	public String getStr(int dataNum, int spriteName) {
		String str = null;

		switch (dataNum) {
		case UPRIGHT_S:
			str = "\t0" + "这个火炉子是不是很讨厌？"
					+ "按\t3“B”\t0跳过去是最好的选择。";
			break;
		case LR_S:

			str = "\t0" + "按" + "\t3“右键”\t0" + "或\t3“左键”\t0"+"左右移动";
			break;
		case PROP_S:
			if (spriteName == 200) {
				str = "\t0" + "按" + "\t3中键" + "\t0"
						+ "可以使用网，捕捉敌人，在一定时间内，被捕捉的敌人不能移动和攻击";
			} else if (spriteName == 202) {
				str = "\t0" + "按" + "\t2中键" + "\t0"
						+ "胶囊可以补充一定量的" + "\t2[生命值]" + "\t0" + "，注意合理运用。";
			}
			break;
		}
		return str;
	}

	public TeachBtn(int[] dataList, int[] rect, int dataNum, ActObj sprite,
			int dialogY) {

		super(SpriteRes111.getSpriteRes(400), dataList);

		System.out.println(this.x + "     " + this.y);

		this.diaY = (short) dialogY;

		this.rect = rect;

		this.btnID = (short) dataNum;

		setAction(getAction(dataNum));

		this.rect = rect;

		this.sprite = sprite;

	}

	/**
	 * Keyless hint: the text box is built here, and go finishes it on the matching key.
	 */
	public TeachBtn(int[] dataList, int dataNum,
			int spriteName, int dialogY) {
		super(SpriteRes111.getSpriteRes(400), dataList);
		this.diaY = (short) dialogY;
		this.btnID = (short) dataNum;

		setAction(getAction(dataNum));

		setDisTime(dataNum);

		String str = getStr(dataNum, spriteName);
		if (str != null) {
			if (this.dia == null) {
				this.dia = new DrawString(0,
						dialogY, 360, true);
			}
			this.dia.setStr(str);
			this.isDrawStr = true;
		}
		this.isVisible = true;
	}

	public void release() {
		this.dia = null;
		sprite = null;
	}

	/**
	 * Picks the sprite action per kind; FIRE_S and PROP_S share action 3, and unknown kinds give
	 * -1.
	 */
	private int getAction(int dataNum) {
		int action = -1;
		switch (dataNum) {
		case UPRIGHT_S:
			action = 1;
			break;
		case LR_S:
			action = 2;
			break;
		case FIRE_S:
			action = 3;
			break;
		case PROP_S:
			action = 3;
			break;

		case JING_S:
			action = 6;
			break;
		case ZERO_S:
			action = 5;
			break;
		}
		return action;
	}

	public void setState(short _state) {

	}

	public void move(int incX, int incY) {
		this.x += incX;
		this.y += incY;

	}

	public void go() {

	}

	/**
	 * With a zone, text is built once on first overlap; leaving the zone hides the hint, and an
	 * invisible hint comes back on reentry or is released if already finished.
	 */
	public void go(Host h, int key) {
		if (this.rect == null) {
			if (isKey(key)) {
				isFinish = true;
				isVisible = false;
			}
		} else {
			int[] rectH = h.getCollRect();

			if (this.isVisible) {
				if (Tools.collRect(this.rect, rectH)) {

					if (!this.isDrawStr) {
						String str = getStr(this.btnID, this.sprite.name);
						if (str != null) {
							if (this.dia == null) {
								this.dia = new DrawString(0,
										this.diaY, 360, true);
							}
							this.dia.setStr(str);
							this.isDrawStr = true;
						}
					}

					// FIRE_S follows its MySprite 25 pixels below its origin and releases itself
					// once that sprite is dead.
					if (this.btnID == FIRE_S) {
						MySprite fire = (MySprite) this.sprite;
						if (fire.isDead()) {
							this.isDrawStr = false;
							this.isVisible = false;
							this.isRelease = true;
						} else {
							this.x = fire.x;
							this.y = fire.y + 25;
						}
					} 
					
				else if (this.btnID == PROP_S) {
						if (isKey(key)) {
							this.isFinish = true;
						}
						if (this.isFinish) {
							this.isDrawStr = false;
							this.isVisible = false;
							this.isRelease = true;
						} else {
							this.x = this.sprite.x;
							this.y = this.sprite.y - 80;
						}
					} 
					else {
						if (isKey(key)) {
							this.isFinish = true;
						}
					}
				} else {
					this.isDrawStr = false;
					// Leaving the zone releases prop hints at once, unfinished, so Teach drops
					// them without recording the prop.
					if (GameData.isPropName(this.sprite.name)) {
						this.isRelease = true;
					}

					this.isVisible = false;
				}
			} else {
				if (Tools.collRect(this.rect, rectH)) {
					this.isVisible = true;
				} else {
					if (this.isFinish) {
						this.isRelease = true;
					}
				}
			}
		}

		// Safe to dereference because every path that sets isDrawStr creates dia first.
		if (this.isDrawStr) {
			this.dia.go();
		}

		nextFrame();
		// Wraps the animation to frame 0 after the last frame of the current action.
		if (this.curFrame >= this.actionData[this.curAction].length) {
			this.curFrame = 0;
		}
	}

	/**
	 * FIRE_S and PROP_S share the star and 5 keys; kinds without a case never match.
	 */
	public boolean isKey(int key) {
		boolean rst = false;
		switch (this.btnID) {
		case UPRIGHT_S:
			
			if (key == GetKeyValue.KEY_3) {
				rst = true;

			}

			break;
		case LR_S:
			if (key == GetKeyValue.KEY_RIGTH || key == GetKeyValue.KEY_6) {
				rst = true;
			}
			break;

		case FIRE_S:
		case PROP_S:

			if (key == GetKeyValue.KEY_STAR || key==GetKeyValue.KEY_5 ) {
				rst = true;
			}
		break;

			
		case JING_S:
			if (key == GetKeyValue.KEY_j) {
				rst = true;
			}
			break;
		case ZERO_S:
			if (key == GetKeyValue.KEY_0) {
				rst = true;
			}
			break;
		}
		return rst;
	}

	/**
	 * Sets cnt per kind, 10, 15, 5 or 3; other kinds leave it unchanged.
	 */
	private void setDisTime(int dataNum) {
		switch (dataNum) {
		case UPRIGHT_S:
			this.cnt = 10;
			break;

		case LR_S:
			this.cnt = 15;
			break;

		case FIRE_S:
			this.cnt = 5;
			break;
			
		case PROP_S:
			this.cnt = 5;
		break;

		case ZERO_S:
		case JING_S:
			this.cnt = 3;
			break;

		}
	}

	/**
	 * The text box is drawn after the sprite so it lies on top.
	 */
	public void draw(Graphics g) {
		super.draw(g);
		if (this.isDrawStr) {
			this.dia.draw(g);
		}
	}

}
