/*
 * Draws a status strip: a framed health bar whose visible width is proportional to current over
 * total health, and a row of six animated pips. updateWidth sets the bar width, while increment,
 * reset and advanceFrames change how many pips are active and which image each shows. paint draws
 * both from that state, and isTick tests a frame counter against interval.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusBar2 {
	/** 状态条宽度 */
	public short barWidth;
	/**
	 * Full bar width in pixels.
	 */
	public final short maxWidth = 48;
	/** 蓝条X坐标 */
	public short x;
	/** 蓝条Y坐标 */
	public short y;
	/** 蓝条外框 */
	public Image boxImage;
	/** 蓝条主体 */
	public Image hpImage;
	/** 颜色 */
	public int fillColor = 0x385e53;
	/** 蓝条个数最大值 */
	private final byte maxCount = 6;
	private byte count;
	/** 蓝条数组 */
	private Image[] mpFrames;
	/**
	 * Per-slot index into mpFrames: 0 for idle slots, 1 to 4 once a slot has animated.
	 */
	private byte[] frameIndices;
	/** 动画播放每几帧跳一次 */
	public byte interval = 8;

	/** 根据当前值和最大值计算血条的长度，位置由外部传入
	 * @param current 当前的血量
	 * @param total   最大的血量
	 * @param count   当前蓝条的数量
	 */
	public StatusBar2(int tx, int ty, int current, int total, int count) {
		updateWidth(current, total);
		this.x = (short) tx;
		this.y = (short) ty;

		try {
			boxImage = Image.createImage("/hpBox.png");
			hpImage = Image.createImage("/hp.png");
		} catch (IOException e) {
			// fail to load image
			e.printStackTrace();
		}

		String resPath = "/mpImg.c";
		ImageLoader loader = new ImageLoader();

		// 加载蓝条图像
		mpFrames = new Image[5];
		loader.loadImages(mpFrames, resPath, 0, mpFrames.length);
		// 创建蓝条，并初始化为6个蓝条
		frameIndices = new byte[maxCount];
		// 开始状态
		this.count = (byte) count;
	}

	public void release() {
		boxImage = null;
		mpFrames = null;
		frameIndices = null;
	}

	/**
	 * 绘制状态条
	 * 
	 * @param g
	 *            画笔
	 */
	public void paint(Graphics g) {
		int x1;
		
		int hpX = this.x + 15;    // 血条主体的x坐标
		int hpY = this.y + 13;    // 血条主体的y坐标
		
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		g.drawImage(this.boxImage, this.x, this.y, 20);
		
		x1 = this.x + 28;
		
		//画满的星
		
		int i = 0;
		// Both loops draw each slot's stored frame, so active and idle pips differ only through
		// frameIndices. Pips start 28 pixels right of x and step by the width of frame 0.
		for (; i < this.count; i++) {
			g.drawImage(mpFrames[frameIndices[i]], x1, this.y, 20);
			x1 += mpFrames[0].getWidth();
		}
		// 画空的星
		for (i = this.count; i < maxCount; i++) {
			g.drawImage(mpFrames[frameIndices[i]], x1, this.y, 20);
			x1 += mpFrames[0].getWidth();
		}
		
		// 血条底色
		g.setColor(this.fillColor);
		// The whole bar area is filled with fillColor first, then the clip limits the image to
		// barWidth, so the colour shows in the missing part.
		g.fillRect(hpX, hpY, this.hpImage.getWidth(), this.hpImage.getHeight());

		// 按当前宽度裁剪后绘制血条
		g.setClip(hpX, hpY, barWidth, this.hpImage.getHeight());
		g.drawImage(this.hpImage, this.x + 15, this.y + 13, 20);

		// 恢复区域大小
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * 不同逻辑更新血条宽度
	 */
	public void updateWidth(int current, int total) {
		// Integer scaling to 48 pixels: 30 of 100 gives 1440 / 100 = 14. 1 of 100 gives 0, which
		// is raised to 1 so any nonzero health stays visible.
		barWidth = (short) ((current * maxWidth) / total); // 当前血量/最大血量 * 宽度
		if (current != 0 && barWidth == 0) {
			// 显示最窄宽度的血条
			barWidth = 1;
		}
	}

	// 判断哪一帧更新前置条件
	public boolean isTick(int i) {
		// True only for nonzero multiples of interval: with 8, 16 passes but 0 and 12 do not.
		if (i == 0 || (i % interval) != 0)
			return false;
		else
			return true;
	}

	/** 蓝条增加 */
	public void increment() {
		// count is capped at maxCount, 6.
		if (++count > maxCount) {
			count = maxCount;
		}
	}

	/** 蓝条清零 */
	public void reset() {
		// frameIndice 归零
		for (int i = 0; i < count; i++) {
			// Only slots below count are ever advanced, so clearing those is enough to return
			// every slot to frame 0.
			frameIndices[i] = 0;
		}
		count = 0;
	}

	/** 蓝条动画帧更新 */
	public void advanceFrames() {
		for (int i = 0; i < count; i++) {
			// Active slots cycle through frames 1 to 4. Frame 4 steps to 5, past the five images,
			// and wraps to 1, so frame 0 returns only through reset.
			if (++frameIndices[i] >= mpFrames.length) {
				frameIndices[i] = 1;
			}
		}
	}

	/** 蓝条满了则播放动画 */
	public boolean isFull() {
		if (count >= maxCount) {
			return true;
		}
		return false;
	}
}
