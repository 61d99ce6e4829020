/*
 * A sprite that never changes: move, go and setState do nothing, so ticking it has no effect. draw
 * calls drawScreen when the inherited name is 304 and the inherited draw for any other name.
 */
import javax.microedition.lcdui.Graphics;

public class MiniSprite extends Obj{   
	//--------------------------------------
	/** 
	* Constructors-构造函数
	*/
	public MiniSprite(SpriteRes sr , int[] m_Data ) {
		 super( sr , m_Data);
	}
    //----------------------------------
	 /**
	  * 功能:移动
	  * @param x_off
	  * @param y_off 
	  */
	public void move( int x_off , int y_off ) { }
	//============================================================
	public void go(){ }
	//============================================================  
	  /**
	   * 功能:请求换状态
	   * @param state-ID状态
	   */
	public void setState( short state ){}
	 
	//============================================================
	public void draw(Graphics g){
		if(name==304){drawScreen(g);}
		else{super.draw(g);}
	}      
}
