/**
 * Plays a delayed, one-shot sprite animation. While cnt counts down, go(lx, ly) waits; when cnt
 * reaches 0 it shifts the sprite by lx, ly and makes it visible. After that it steps frames and
 * hides the sprite when actions 0 or 1 pass their last frame. With t = 0 it animates at once,
 * without the shift.
 */
public class Jazz extends Obj
{
	private short cnt;
	
	public Jazz(SpriteRes spr, int x, int y, int state, int t)
	{
		super(spr, 300, x, y, 0, 0, state);
		cnt = (short)t;
	}
	
	public void move(int lx, int ly)
	{
		
	}

	public void go()
	{
		
	}
	
	public void go(int lx, int ly)
	{
		if(cnt > 0)
		{
			cnt--;
			if(cnt == 0)
			{
				x += lx;
				y += ly;
				isVisible = true;
			}
		}
		else
		{
			nextFrame();
			switch(curAction)
			{
				case 0:
					if(curFrame >= actionData[curAction].length)
					{
						curFrame = 0;
						isVisible = false;
					}
					break;
				case 1:
					if(curFrame >= actionData[curAction].length)
					{
						curFrame = 0;
						isVisible = false;
					}

					break;
			}
			if(curFrame >= actionData[curAction].length)
				curFrame = 0;
		}

	}
	
	public void setState(short s)
	{
		
	}

}
