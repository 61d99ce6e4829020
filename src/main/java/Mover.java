/**
 * Base for entities that face left or right: setDirection maps direction 16 to direction index 0
 * and -16 to index 2, leaves the index unchanged for other values, and returns true when either
 * the direction or moveFlag changed.
 */
public abstract class Mover extends Entity
{
	public short animId;
	public short direction;
	public short moveFlag;
	boolean flagV;
	boolean flagU;
	public int[] tiles;
	public int[][] frameSets;
	public int stepCount;
	public int[] offsets;
	public short speed;

	public Mover()
	{
	}

	public Mover(Stage s, int id, int hx, int hy, int w, int h, int i)
	{
		super(s, id, hx, hy, w, h, i);
	}

	public Mover(Stage s, int[] data)
	{
		super(s, data);
	}

	protected abstract void initFrames(int[] paramArray);

	public boolean setDirection(short d, short f)
	{
		boolean b = false;
		if (direction != d)
		{
			if (d == 16)
				setDirectionIndex(0);
			else if (d == -16)
				setDirectionIndex(2);
			direction = d;
			b = true;
		}
		if (moveFlag != f)
		{
			moveFlag = f;
			b = true;
		}
		return b;
	}

	public final void setDirectionIndex(int i)
	{
		directionIndex = (byte)i;
	}

	public void setPosition(int x, int y)
	{
		posX = x;
		posY = y;
	}
}
