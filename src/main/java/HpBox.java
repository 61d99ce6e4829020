/*
 * Draws the battle HUD: a box image, a row of six energy balls and an hp bar clipped to the
 * current hp. Hits feed balls through isAddMoBall and addMpBall. clearMpBall empties them. go()
 * advances the animation frame of each filled ball once per call.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏界面下的hp Box
 */
public class HpBox {
	public Image hpBoxImg;
	private Image[] mpBallImgs;

	public Image hpImg;
	public int bgColor = 0x385e53;
	public short x, y;
	public short clipWidth;
	public final short TOTAL_LEN = 48;
	private byte mpNum; // 0~6
	private final byte MP_MAX = 6;
	/**
	 * Frame index for each of the six ball slots; empty slots stay at frame 0.
	 */
	private byte[] mpBallFrms;
	public byte HIT_CNT_MAX = 8;

	public HpBox(int _x, int _y, int _hp, int _maxHp, int _mp) {
		setClipWidth(_hp, _maxHp);
		x = (short) _x;
		y = (short) _y;
		try {
			hpBoxImg = Image.createImage("/hpBox.png");
			hpImg = Image.createImage("/hp.png");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		String url = "/mpImg.c";
		GameTools gTools = new GameTools();
		this.mpBallImgs = new Image[5];
		// Five ball images, starting at entry 0 of the pack.
		gTools.createImage(mpBallImgs, url, 0, mpBallImgs.length);
		mpBallFrms = new byte[MP_MAX];
		mpNum = (byte) _mp;
		
	}

	/**
	 * 可在游戏结束时调用
	 */
	public void release() {
		hpBoxImg = null;
		mpBallImgs = null;
		mpBallFrms = null;
	}

	public void draw(Graphics g) {
		// 先画血条Box
		g.drawImage(hpBoxImg, x, y, Graphics.TOP | Graphics.LEFT);
		// 画能量球
		int ballX = x + 28;
		// Filled balls are drawn first, then the remaining slots, each at its own frame, 12 px...
		// advancing by the first image's width.
		for(int i = 0; i < mpNum; ++i){
			g.drawImage(mpBallImgs[mpBallFrms[i]], ballX, y, Graphics.TOP | Graphics.LEFT);
			ballX += mpBallImgs[0].getWidth();
		}
		for(int i = mpNum; i < MP_MAX; ++i){
			g.drawImage(mpBallImgs[mpBallFrms[i]], ballX, y, Graphics.TOP | Graphics.LEFT);
			ballX += mpBallImgs[0].getWidth();
		}
		
		// 画血条
		int tmpX = x + 15, tmpY = y + 13;
		g.setColor(bgColor);
		g.fillRect(tmpX, tmpY, hpImg.getWidth(), hpImg.getHeight());
		// Fills the full bar in bgColor, then reveals only the left clipWidth pixels of the hp
		// image.
		g.setClip(tmpX, tmpY, clipWidth, hpImg.getHeight());
		g.drawImage(hpImg, x + 15, y + 13, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 360, 360);
	}

	public void setClipWidth(int _hp, int _maxHp){
		// Scales hp to 48 px: hp 30 of 100 gives 1440/100 = 14. hp 1 of 100 gives 0, which is
		// raised to 1. _maxHp must be nonzero.
		clipWidth = (short)(_hp * TOTAL_LEN / _maxHp);
		if(_hp != 0 && clipWidth == 0)
			clipWidth = 1;// 确保有血时hp条至少显示一个像素
	}
	
	/**
	 * 连击数是否达到增加能量球的值
	 */
	public boolean isAddMoBall(int _hitCnt){
		// True on hit 8, 16, 24 and so on; 0 hits never counts.
		if(_hitCnt != 0 && _hitCnt % HIT_CNT_MAX == 0)
			return true;
		return false;
	}
	
	/**
	 * 增加一个能量球
	 */
	public void addMpBall(){
		mpNum++;
		if(mpNum > MP_MAX)
			mpNum = MP_MAX;
	}
	
	public void clearMpBall(){
		for(int i = 0; i < mpNum; ++i){
			mpBallFrms[i] = 0;
		}
		mpNum = 0;
	}

	public void go() {
		for(int i = 0; i < mpNum; ++i){
			// Filled balls cycle through frames 1..4 and wrap back to 1, so frame 0 only shows on
			// unfilled slots.
			mpBallFrms[i]++;
			if(mpBallFrms[i] >= mpBallImgs.length){
				mpBallFrms[i] = 1;
			}
		}
	}

	/**
	 * 能量是否已满
	 */
	public boolean isMpMax(){
		if(mpNum >= MP_MAX)
			return true;
		
		return false;
	}
}
