/*
 * Shows a wrapping picker over seven skill entries and a text box with the current entry's
 * description. The constructor loads arrow images, a layout grid, skill icons, a dialog background
 * and a text box, then shows the starting entry's text. next and previous move the index and
 * refresh the text. update runs the dialog animation first and the text only after it ends. paint
 * draws the grid parts, three icons around the current one, and then the dialog and text on top.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SkillPanel
{

	private Image[] arrowImages;
	private Image[] skillImages;
	private int[][] drawTable;
	public int x, y;

	public short index;
	private DialogBox background;
	private ProgressBar cursor;

	public SkillPanel(int x, int y, short index, Image dialogImage)
	{
		this.x = x;
		this.y = y;
		ImageLoader loader = new ImageLoader();

		arrowImages = new Image[7];
		// The last arrow slot comes from a separate PNG below, so the packed load stops one short
		// of the array length.
		loader.loadImages(arrowImages, "/arm.c", 0, arrowImages.length - 1);
		try
		{
			arrowImages[arrowImages.length - 1] = Image.createImage("/arm6.png");
		}
		catch(IOException e)
		{
			// A failed load is only logged, and the last arrow slot stays null.
			e.printStackTrace();
		}

		this.drawTable = loader.getGrid(1, "/armUI.c");
		skillImages = new Image[7];
		loader.loadImages(skillImages, "/sprite/img305.c", 0, skillImages.length);

		this.index = index;

		if(background == null)
		{
			background = new DialogBox((byte) 0, 0, -1, dialogImage);
		}
		if(cursor == null)
		{
			// The text box takes its vertical position and height from the background, so the
			// background must be built first.
			cursor = new ProgressBar(30, background.posY, 180, background.image.getHeight(), 2, true);
		}
		cursor.setText(this.getDescription(this.index));

	}

	public void next()
	{
		// The index wraps forward from 6 to 0, since there are seven icons.
		if(++index >= skillImages.length)
			index = 0;
		cursor.setText(this.getDescription(index));
	}

	public void previous()
	{
		// The index wraps backward from 0 to 6.
		if(--index < 0)
			index = (short) (skillImages.length - 1);
		cursor.setText(this.getDescription(index));
	}

	public void update()
	{
		background.step();
		if(background.finished) cursor.update();
	}

	public void paint(Graphics g)
	{
		for(int i = 0; i < drawTable.length; i++)
		{
			int[] part = drawTable[i];
			// Each grid row holds an arrow index, an x and y offset from the panel origin, and a
			// transform. A transform of 0 draws the image as it is; anchor 20 is TOP|LEFT.
			if(part[3] == 0)
			{
				g.drawImage(arrowImages[part[0]], x + part[1], y + part[2], 20);
			}
			else
			{
				g.drawRegion(arrowImages[part[0]], 0, 0, arrowImages[part[0]].getWidth(), arrowImages[part[0]].getHeight(), part[3], x + part[1], y + part[2], 20);
			}

		}

		// Drawing starts one entry before the current one, so it shows previous, current and next
		// in 80-pixel columns. Each icon is centred in its column and on y. For index 0, i goes 6,
		// 0, 1.
		int i = index - 1;
		int px = 0;
		if(i < 0)
		{
			i = skillImages.length - 1;
		}
		int offset = 80;
		int f = 0;
		while(f < 3)
		{
			g.drawImage(skillImages[i], px + (offset - skillImages[i].getWidth() >> 1), y - (skillImages[i].getHeight() >> 1), 20);
			i++;
			f++;
			if(i >= skillImages.length)
			{
				i = 0;
			}
			px += offset;
		}

		// The dialog and text are drawn last so they cover the icons.
		background.draw(g);
		cursor.draw(g);
	}

	/**
	 * Any index outside 0 to 6 returns null.
	 */
	public String getDescription(int index)
	{
		String description = null;

		switch(index)
		{
			case 0:
				description = "\t1[小儿科]\t0吉他技能：无";
				break;

			case 1:
				description = "\t1[日落无头火焰]\t0吉他技能：\t5[斩杀]\t0配合相应拨片，可造成恐怖伤害。";
				break;
			case 2:
				description = "\t1[流星无头鲨]\t0吉他技能：\t5[晕眩]\t0配合相应拨片，可造成敌人眩晕，眩晕期间敌人不能攻击。";
				break;
			case 3:
				description = "\t1[魔绿无头火焰]\t0吉他技能：\t5[震退]\t0配合相应拨片，可造成敌人后退。";
				break;
			case 4:
				description = "\t1[恶魔之眼-绿]\t0吉他技能：\t5[斩杀][晕眩]\t0配合相应拨片，可造成恐怖伤害。可造成敌人眩晕，眩晕期间敌人不能攻击。";
				break;
			case 5:
				description = "\t1[恶魔之眼-珠]\t0吉他技能：\t5[震退][晕眩]\t0配合相应拨片，可造成敌人后退。可造成敌人眩晕，眩晕期间敌人不能攻击。";
				break;
			case 6:
				description = "\t1[月之骨灰]\t0吉他技能：\t5[斩杀][震退][晕眩]\t0配合相应拨片，可造成恐怖伤害,可造成敌人后退,可造成敌人眩晕，眩晕期间敌人不能攻击。";
				break;

		}
		return description;
	}

	public void release()
	{
		arrowImages = null;
		background = null;
		cursor = null;
	}
}
