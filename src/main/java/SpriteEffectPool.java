/*
 * Draws a spark effect from a fixed pool of Spark objects. The constructor builds every spark at
 * once into the idle list. For type 0 it also sets a path of offsets and the timing values.
 * setFrames supplies the fade frame images and sizes, and setArea supplies the origin that sparks
 * are drawn around. These must be set before activate, because each spark reads them from the
 * outer object. Each paint call moves the active sparks a step, returns finished ones to the idle
 * list, and may launch one idle spark in one of two random modes.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 精灵特效对象池，循环利用元件对象，减少对象创建
 */
class SpriteEffectPool extends BaseSprite
{

	int originX, originY; // 绘制坐标
	int areaWidth, areaHeight; // 区域宽度和高度
	private int offsetX, offsetY; // 元件偏移坐标

	int frameCounter;
	int spawnInterval;
	int drawCount;
	int lastIndex;
	boolean active;

	Vector activeSprites; // 已启用精灵
	Vector idleSprites; // 未启用精灵

	/* 动画播放用 */
	int[][] frameSizes; // 各帧宽高
	int[][][] frameImages; // 各帧图像，[类型][帧][RGB图像]，由setFrames设置
	int frameStep; // 帧播放前进的步伐
	int type; // 动画序列类型，由外部定义，作用是帮助确定各种偏移数据
	int maxProgress;
	int[][] offsetTable; // 元件放置点位偏移表

	public int scale;

	public SpriteEffectPool(int type, int count)
	{
		this.type = type;

		if(this.type == 0)
		{
			offsetTable = new int[][]
			{
					{ 0, 0 }, { 1, -2 }, { 2, -4 }, { 2, -6 },
					{ 0, -1000 }, { 0, -1000 }, { 0, -1000 }, { 0, -1000 }, { 0, -1000 }, { 0, -1000 },
					{ -10, -13 }, { -11, -15 }, { -12, -17 }, { -12, -19 }, { -11, -22 }, { -9, -24 }, { -7, -26 }, { -5, -28 }, { -3, -30 }, { -1, -32 }, { 1, -34 }, { 2, -36 }, { 3, -37 }, { 4, -39 }, { 4, -41 },
					{ 0, -1000 }, { 0, -1000 }, { 0, -1000 }, { 0, -1000 }, { 0, -1000 }, { 0, -1000 }, { -9, -52 }, { -10, -53 }, { -11, -55 }, { -11, -57 }, { -11, -58 }, { -10, -59 }, { -9, -60 }, { -8, -61 }, { -6, -63 }, { -4, -65 }, { -2, -68 },
			};

			// With maxProgress 23 and frameStep 4, a drawn progress stays at 22 or below. That
			// keeps the frame index progress / frameStep between 0 and 5.
			maxProgress = 23;
			frameStep = 4;
		}

		active = false;
		activeSprites = new Vector();
		idleSprites = new Vector();

		// Sparks are never made later; paint only moves them between the two vectors, so count
		// caps how many show at once.
		for(int i = 0; i < count; i++)
		{
			idleSprites.addElement(new Spark());
		}
	}

	/**
	 * 设置图像
	 * 
	 * @param images
	 *            各类型的RGB图像
	 * @param size
	 *            各类型的宽高
	 */
	public void setFrames(int[][] images, int[][] size)
	{
		if(images != null)
		{
			frameImages = new int[images.length][][];
			for(int i = 0; i < frameImages.length; i++)
			{
				// Each type's image becomes a frame sequence, which Spark picks from by progress /
				// frameStep.
				frameImages[i] = GameUtil.buildFadeFrames(images[i]);
			}
		}

		frameSizes = size;
	}

	public void release()
	{
		frameImages = null;
		GameUtil.clearVector(activeSprites);
		GameUtil.clearVector(idleSprites);
	}

	public void paint(Graphics g)
	{
		// While inactive, sparks neither move nor spawn.
		if(!active) return;

		// 更新已启用动画
		for(int i = 0; i < activeSprites.size(); i++)
		{
			Spark spark = (Spark) activeSprites.elementAt(i);
			if(!spark.updateAndDraw(g))
			{
				// A finished spark goes back to the idle list. The i-- makes up for the element
				// shift after removal, so the next spark is not skipped.
				idleSprites.addElement(spark);
				activeSprites.removeElementAt(i);
				i--;
			}
		}

		// 随机生成新的精灵
		if(idleSprites.size() > 0)
		{
			// A roll below 3 launches a spark that follows the path, and 3 to 5 launches one at a
			// fixed spot. Any other value launches nothing this frame.
			int action = GameUtil.randomInRange(0, 6);
			if(action < 3)
			{

				Spark spark = (Spark) idleSprites.firstElement();
				spark.state = 1;
				// The starting progress picks the phase: below maxProgress / 2 (11) it grows,
				// otherwise it shrinks. For example, 15 gives phase 1.
				spark.progress = GameUtil.randomInRange(0, maxProgress);
				if(spark.progress < maxProgress / 2) spark.phase = 0;
				else spark.phase = 1;
				// A random start point along the offset path.
				spark.tileIndex = GameUtil.randomInRange(0, 20);
				activeSprites.addElement(spark);
				idleSprites.removeElementAt(0);

			}
			else if(action < 6)
			{
				Spark spark = (Spark) idleSprites.firstElement();
				spark.state = 2;
				spark.progress = GameUtil.randomInRange(0, maxProgress);
				if(spark.progress < maxProgress / 2) spark.phase = 0;
				else spark.phase = 1;
				spark.phase = 0;
				// The fixed spot is an offset from the origin, to the side of and above it.
				spark.targetX = GameUtil.randomInRange(-25, 15);
				spark.targetY = GameUtil.randomInRange(-60, -10);
				activeSprites.addElement(spark);
				idleSprites.removeElementAt(0);
			}
		}

	}

	class Spark
	{
		int state; // 元件动画类型，1沿偏移表移动；2在固定位置进退
		int targetX, targetY; // 动画位置
		int progress; // 动画进度

		int lifeCounter;

		int hits;

		int spriteIndex; // 图像在图像集合中的序号
		int animTimer;
		int tileIndex; // 在偏移表中的序号

		int phase; // 动画阶段，0进展，1抽回

		public Spark()
		{
		}

		public boolean updateAndDraw(Graphics g)
		{
			if(state == 1)
			{
				if(phase == 0)
				{
					progress++;
					// Path sparks step progress by 1 and turn back at maxProgress or once past 5/6
					// of the path. The type-0 table has 42 entries, so that means a tileIndex
					// above 35.
					if(progress >= maxProgress || tileIndex > offsetTable.length * 5 / 6)
					{
						phase = 1;
						progress--;
					}
				}
				else if(phase == 1)
				{
					progress--;
					if(progress < 0)
					{
						return false;
					}
					else if(progress < 6 && tileIndex < offsetTable.length * 3 / 4)
					{
						phase = 0;
					}
				}

			}
			else if(state == 2)
			{
				if(phase == 0)
				{
					// Fixed-spot sparks step by 4, so with frameStep 4 each call shows the next
					// fade frame.
					progress += 4;
					if(progress >= maxProgress)
					{
						phase = 1;
						progress -= 4;
					}
				}
				else if(phase == 1)
				{
					progress -= 4;
					if(progress < 0)
					{
						return false;
					}
				}

			}

			if(state == 1)
			{

				// The path advances on even progress values only. Reaching the end of the table
				// ends the spark before any row is read.
				if(progress % 2 == 0) tileIndex++;
				if(tileIndex >= offsetTable.length) return false;
				// The RGB frame is drawn centred on origin plus path offset, with scanlength equal
				// to the frame width and alpha processing on.
				g.drawRGB(frameImages[spriteIndex][progress / frameStep], 0, frameSizes[spriteIndex][0], originX + offsetTable[tileIndex][0] - frameSizes[spriteIndex][0] / 2,
						originY + offsetTable[tileIndex][1] - frameSizes[spriteIndex][1] / 2, frameSizes[spriteIndex][0], frameSizes[spriteIndex][1], true);
			}
			else if(state == 2)
			{
				// Same centred draw, at the spark's fixed offset from the origin.
				g.drawRGB(frameImages[spriteIndex][progress / frameStep], 0, frameSizes[spriteIndex][0], originX + targetX - frameSizes[spriteIndex][0] / 2,
						originY + targetY - frameSizes[spriteIndex][1] / 2, frameSizes[spriteIndex][0], frameSizes[spriteIndex][1], true);
			}
			return true;
		}
	}

	/**
	 * 设置元件的偏移位置
	 * 
	 * @param ox
	 * @param oy
	 */
	public void setOffset(int ox, int oy)
	{
		offsetX = ox;
		offsetY = oy;
	}

	public void activate()
	{
		active = true;
	}

	/**
	 * 设置元素将要被绘制的各种参数
	 * 
	 * @param ox
	 *            新的绘制坐标
	 * @param oy
	 *            新的绘制坐标
	 * @param w
	 *            区域宽度
	 * @param h
	 *            区域高度
	 */
	public void setArea(int ox, int oy, int w, int h)
	{
		// Every spark's drawn position is taken relative to originX and originY.
		originX = ox;
		originY = oy;
		areaWidth = w;
		areaHeight = h;
	}

}
