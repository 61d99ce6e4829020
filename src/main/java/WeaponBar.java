/*
 * Draws a row of seven weapon slots with their level digits, with the layout set from its own
 * images. The constructor splits one 28-image pack into a cursor, slot icons and two digit sets.
 * It places the slots right to left and turns each level into a digit sequence. paint marks the
 * armEnemy variant with the second digit set and blinks the cursor over the selected slot while
 * flashing. playArm starts a one-shot animation that update hides when it finishes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 武器栏
 * 
 */
public class WeaponBar
{
	private Image[] slotIcons; // 武器选择槽图标
	private Image[] digitsA; // 数字图标
	private Image[] digitsB; // 选中时的数字图标

	private Image cursorImage; // 光标
	private short[] levels; // 各武器等级
	private int[][] frames; // 各武器等级转成的数字序列
	public short selected; // 武器栏选择
	private final byte flashFrames = 1;
	public boolean flashing;

	private int flashTimer;
	private final int slotCount = 100;
	public short baseY;

	private AnimationPlayer arm;

	// 武器栏各图标X
	public short[] slotX;

	private byte flashCounter;

	public int[] getSlotPosition(int index)
	{
		// Returns {x, y}: half a cursor width left of the slot's right edge and one cursor height
		// below baseY, shifted by the camera focus.
		return new int[]
		{
				this.slotX[index] - Camera.focusX - (this.cursorImage.getWidth() >> 1), this.baseY - Camera.focusY + this.cursorImage.getHeight()
		};
	}

	public void playArm(int variant)
	{
		// The arm animation is placed in screen coordinates, as paint adds no camera offset;
		// getSlotPosition subtracts the camera focus to give the same spot in world coordinates.
		arm.posX = slotX[variant] - (this.cursorImage.getWidth() >> 1);
		arm.posY = baseY + this.cursorImage.getHeight();
		arm.setAnimation(0);
		arm.visible = true;
	}

	public WeaponBar(short[] savedLevels)
	{
		// The count is 1 cursor + 7 icons + 10 + 10 digits = 28, and the pack order fixes which
		// index is which.
		int count = 28;
		Image[] images = new Image[count];
		ImageLoader loader = new ImageLoader();
		loader.loadImages(images, "/armNum.c", 0, count);

		int i = 0;
		cursorImage = images[i];
		i++;

		slotIcons = new Image[7];
		for(int j = 0; j < slotIcons.length; j++)
		{
			slotIcons[j] = images[i];
			i++;
		}

		digitsA = new Image[10];
		for(int j = 0; j < digitsA.length; j++)
		{
			digitsA[j] = images[i];
			i++;
		}

		digitsB = new Image[10];
		for(int j = 0; j < digitsB.length; j++)
		{
			digitsB[j] = images[i];
			i++;
		}

		if(savedLevels == null)
		{
			levels = new short[slotIcons.length];
		}
		else
		{
			// The saved array is kept by reference, so addLevel writes into the caller's array. It
			// needs at least seven entries.
			levels = savedLevels;
		}

		if(frames == null)
		{
			frames = new int[levels.length][];
		}
		for(int j = 0; j < slotIcons.length; j++)
		{
			// Adding 0 only clamps each level and builds its digit frames.
			addLevel(j, 0);
		}

		slotX = new short[slotIcons.length];
		// slotX holds each icon's right edge, packed leftward from 239 with a 1-pixel gap. With
		// 20-pixel icons, slot 6 is 239 and slot 5 is 218.
		short sx = 239;
		for(int idx = slotIcons.length - 1; idx >= 0; idx--)
		{
			slotX[idx] = sx;
			sx -= slotIcons[idx].getWidth() + 1;
		}
		// 武器栏点位
		this.baseY = (short) (this.digitsA[0].getHeight() + 1 + 2);

		int spriteId = 304;
		int[] descriptor = new int[]
		{
				spriteId, 0, 0, 0, 0, 0, 0
		};
		arm = new AnimationPlayer(SpriteResource.getSprite(spriteId), descriptor);
	}

	public void release()
	{
		slotIcons = null;
		digitsA = null;
		digitsB = null;
		cursorImage = null;
		arm = null;
	}

	public void addLevel(int weaponId, int amount)
	{
		// Levels are capped at 6, with no lower bound. For example, 5 + 3 stores 6.
		levels[weaponId] += amount;
		if(levels[weaponId] > 6)
		{
			levels[weaponId] = 6;
		}
		frames[weaponId] = GameUtil.digitsOf(levels[weaponId]);
	}

	public void startFlash(ArmEnemy armEnemy)
	{
		if(flashing)
		{
			// Starting a flash while one is running moves the selection on, wrapping at
			// ArmEnemy.images.length.
			selected++;
			if(selected >= ArmEnemy.images.length) selected = 0;
		}
		flashing = true;
		// 1 × 100 gives a flash of 100 update calls.
		flashTimer = flashFrames * slotCount;
	}

	public void update()
	{
		if(flashing)
		{
			flashTimer--;
			if(flashTimer <= 0)
			{
				flashing = false;
			}
		}

		if(this.arm.visible)
		{
			arm.advanceFrame();
			// Past the last frame of the current animation, the arm rewinds and hides, so each
			// playArm plays once.
			if(arm.frameIndex >= arm.animations[arm.animIndex].length)
			{
				arm.frameIndex = 0;
				arm.visible = false;
			}
		}
	}

	public void setSelected(short selected)
	{
		this.selected = selected;
	}

	public int getLevel(short weaponId)
	{
		return levels[weaponId];
	}

	public void paint(Graphics g, ArmEnemy armEnemy)
	{
		// This is one digit height plus 1 above baseY, which works out to y = 2 because baseY is
		// the digit height + 3.
		int digitY = baseY - (digitsA[0].getHeight() + 1);
		// 武器栏点位
		int sloty = baseY;

		// 从最右侧的图标开始向左绘制
		for(int j = slotIcons.length - 1; j >= 0; j--)
		{
			if(j == armEnemy.variant)
			{
				GameUtil.drawSequenceCentered(g, this.digitsB, frames[j], slotX[j] - (slotIcons[j].getWidth() >> 1), digitY);
			}
			else
			{
				GameUtil.drawSequenceCentered(g, this.digitsA, frames[j], slotX[j] - (slotIcons[j].getWidth() >> 1), digitY);
			}

			// Anchor 20 is TOP|LEFT, so drawing at slotX minus the width makes slotX the right
			// edge.
			g.drawImage(slotIcons[j], slotX[j] - slotIcons[j].getWidth(), sloty, 20);
			if(j == selected && flashing)
			{
				// The counter rises once per frame drawn over the selected slot. The cursor shows
				// on counts 1 and 2 and hides on 3, and 4 resets it, giving a 4-frame blink.
				switch(++flashCounter)
				{
					case 1:
					case 2:
						g.drawImage(cursorImage, slotX[j] - cursorImage.getWidth(), sloty, 20);
						break;

					case 4:
						this.flashCounter = 0;
						break;
				}
			}
		}
		// The arm animation is drawn last, over the bar.
		if(this.arm.visible) this.arm.paint(g);
	}

}
