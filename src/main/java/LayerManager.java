/*
 * Holds a map's scenery as far, middle and near layers, each a Vector of Vectors of Obj, plus two
 * background images and a Vector of MirageEffect. The draw methods walk a layer's nested Vectors
 * and draw each object whose position, shifted by the static Scene.x and Scene.y, falls inside a
 * fixed window. Several of them add fills keyed on Scene.MapNo. moveBackGround scrolls the shared
 * farX used by the middle background image, run ticks the animated sprites, and release frees
 * layer data, keeping some per-map data while dataID is unchanged.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LayerManager {
	/**当前的动态Layer层的数据ID*/
	  private short dataID;
	  
	  /**前景贴图*/  public Image f_Bg_Img;
	  /**中景贴图*/	  public Image m_Bg_Img;
	  /**
	   * Static, so shared by all instances; moveBackGround keeps it at or below 0.
	   */
	  static int farX;
	  /**
	   * drawBackGround places the middle image so its bottom edge sits at farY plus Scene.y.
	   */
	  static int farY=62;
	  /**动画对象*/
	  public Vector[] actionSprites;
	  
	  /**远层对象长度*/  public  int     farLayerLen;
	  /**中层对象长度*/  public  int     midLayerLen;
	  /**远层Vector*/    public  Vector  farLayr;	   
	  /**中层Vector*/    public  Vector  midLayer;
	  /**近层Vector*/    public  Vector  nearLayr;
	  /**远、中、近 阻挡点集*/public  int[][][] baf_Arr , bam_Arr , ban_Arr ;
	  public  int[][][]           bf_Arr ;
	  public  Image[]             b_ImgArr;
	  public short bImgC_ID = -1;
	  public short bFrmC_ID = -1;
	  /**前景ID*/	  public short f_Bg_ID  = -1;
	  /**中景ID*/	  public short m_Bg_ID  = -1;
	  /**地图宽高*/	  public int width , height;
	  public int getWidth(){return width;} 
	  public int getHeight(){return height;}
	  
	  public int hostS_X;
	  public int hostS_Y;
	  
	  public int getHostX(){return hostS_X;}
	  public int getHostY(){return hostS_Y;}
	  /**碰撞点c测 - 外部接口*/
	  public static int[][] rectColides = new int[0][] , lineColides= new int[0][];  
	  Particle partWaterLight;
	  /**海市蜃楼特效*/
	  Vector effectV;
	  //------------------------------------------------------------
	  public  LayerManager(){}   
	  
	/**
	 * The map arrays, collision sets and far layer are cleared only when MapID differs from
	 * dataID, which then records MapID. The middle, near and effect Vectors and the three blocker
	 * arrays are released on every call. Each layer's inner Vectors go through Tools.releaseV
	 * before the outer one.
	 */
	public     void release( int MapID ){
	 			 if( MapID != dataID ){
		              /**资源释放*/   
		               bf_Arr                = null;
		               b_ImgArr              = null;
		               /**碰撞数组初始化*/
		               rectColides           = null;
		               lineColides           = null;		               	    	                 
				       //****************************************************************	              			 	 	      
				        /**远层销毁*/if ( farLayr != null ){
	 			        	      for(int i=0;i<farLayr.size();i++){
	 			        	    	  Vector m_obj = (Vector)farLayr.elementAt(i);
	 			        	    	  Tools.releaseV(m_obj); 	 			        	    	  
	 			        	      }
	                          Tools.releaseV(farLayr);           
	                          farLayr = null ;
				        }
	                          dataID = (short) MapID ;
	 			 }
	 			//*********************************************************************    	      
	             
	 			/**中层销毁*/if ( midLayer != null  ){
	 			        	      for(int i=0;i<midLayer.size();i++){
	 			        	    	  Vector m_obj = (Vector)midLayer.elementAt(i);
	 			        	    	  Tools.releaseV(m_obj); 	 			        	    	  
	 			        	    }
	                        Tools.releaseV(midLayer);  
	 			}				        		  	 
	             //********************************************************************* 	   	    
	 	         /**近层销毁*/if ( nearLayr != null){
	 			        	      for(int i=0;i<nearLayr.size();i++){
	 			        	    	  Vector m_obj = (Vector)nearLayr.elementAt(i);
	 	 			        	      Tools.releaseV(m_obj);	 	 			        	    	  
	 			        	      }
	                         Tools.releaseV(nearLayr);          	   
	 	         }					        		  
	             //********************************************************************         	 
	 	         /** effectVector的内部元素的销毁*/
	 	         if( effectV != null)Tools.releaseV(effectV);
	 	         
	 	         bam_Arr                = null;
	             ban_Arr                = null;
	             baf_Arr                = null;
	             
	              
	    }
	//***********************Information  **********************************
	  /**绘制远层*/
	    public     void drawBuildFar_V(Graphics g){
	    	// Map 6 paints this band before the far objects, so they draw over it.
	    	if(Scene.MapNo==6){
		    	
	    		g.setColor(0x271627);
	    		g.fillRect(0, 295, 360, 65);
	    	}
	    	if ( farLayr!= null){
	    		 for(int j=0;j<farLayr.size();j++){
	    			 Vector m_obj_V = (Vector)farLayr.elementAt(j); 
	    			 for(int i=0;i<m_obj_V.size();i++){
	    				 Obj m_obj = (Obj)m_obj_V.elementAt(i); 
	    				 // Culling window: screen y must be strictly between 0 and 560 and screen
	    				 // x between -200 and 560. For example obj.x 700 with Scene.x -300 gives
	    				 // 400 and is drawn, while obj.y 10 with Scene.y -10 gives 0 and is
	    				 // skipped. Only the object's x and y are tested, not its size.
	    				 if (m_obj.y + Scene.y>0&&
    			        		 m_obj.y + Scene.y<560&&m_obj.x + Scene.x> -200
    			        		 &&m_obj.x + Scene.x<560){
	    					 m_obj.draw(g);
	    				 }
	    		 }//   for(int i=0;i<m_obj_V.size();i++)
			   }//    for(int j=0;j<farLayr.size();j++)
	    	}// if ( farLayr!= null){
	    	// Map 5 fills after the objects, so this rectangle covers any far object under it; its
	    	// left edge scrolls with Scene.x.
	    	if(Scene.MapNo==5){

	    		g.setColor(0x000000);
	    		g.fillRect(Scene.x+500, 0, 1000, 215);
	    	}
		}//public  void drawBuildFar_V(Graphics g)
	//***********************Information  **********************************
		  /**绘制中层*/    
		public void drawBuildMid_V(Graphics g){
			if ( midLayer != null){
		    		 for(int j=0;j<midLayer.size();j++){
		    			 Vector m_obj_V = (Vector)midLayer.elementAt(j); 
		    			 for(int i=0;i<m_obj_V.size();i++){
		    				 Obj m_obj = (Obj)m_obj_V.elementAt(i); 
		    				 
				        	 if (m_obj.y + Scene.y>0&&
				        		 m_obj.y + Scene.y<560&&m_obj.x + Scene.x> -200
				        		 &&m_obj.x + Scene.x<560){
		    					 m_obj.draw(g);		    
				        	 }
		    		 }
				   }
			    	}// if ( midLayer != null) 
	   }//	public void drawBuildMid_V(Graphics g)
		//***********************Information  **********************************
	  /**绘制近层*/
		public void drawBuildNear_V(Graphics g){
			if(Scene.MapNo==6){
			    g.setColor(0x271627);
			    g.fillRect(0, 0, 360, 100);
			   }
			if ( nearLayr != null) 
		    	{
		    		 for(int j=0;j<nearLayr.size();j++){
		    			 Vector m_obj_V = (Vector)nearLayr.elementAt(j); 
		    			 for(int i=0;i<m_obj_V.size();i++){
		    				 Obj m_obj = (Obj)m_obj_V.elementAt(i); 
		    				 if (m_obj.y + Scene.y>0
					        		 &&m_obj.y + Scene.y<560
			        				 &&m_obj.x + Scene.x> -200
			        				 &&m_obj.x + Scene.x<560)
									 { 
		    					 
			    					m_obj.draw(g);
		    			 }		 }//   for(int i=0;i<m_obj_V.size();i++)
				   }//    for(int j=0;j<nearLayr.size();j++)
			    	}// if ( nearLayr != null) 
			// Maps 4 and 7 draw three bands after the near objects, at Scene.x plus 0, 1165 and
			// 1861, so they scroll with the scene and cover objects beneath them.
			if(Scene.MapNo==4||Scene.MapNo==7){
				
				g.setColor(0x54310E);
				g.fillRect(Scene.x+0, 310, 980, 50);
				g.fillRect(Scene.x+1165, 310, 470, 50);
				g.fillRect(Scene.x+1861, 310, 2000, 50);
		}
			if(Scene.MapNo==3){
				
				// Map 3 calls Tools.DrawBackH twice with the two colours swapped, passing 0 and 20
				// the first time and 340 and 360 the second.
				Tools.DrawBackH(g, 0x0054C0, 0x0E3E42, 0, 20, 0, 360);
				Tools.DrawBackH(g,0x0E3E42,0x0054C0, 340, 360, 0, 360);
			}	       
	 }//public void drawBuildNear_V(Graphics g)
	      //----------------------DrawBack---------------------------------
		
		public void drawBackGround(Graphics g) {            
			// A colour is set only for maps 3, 4, 6, 7 and 8; any other map fills with whatever
			// colour the Graphics already holds.
			if (Scene.MapNo == 4 || Scene.MapNo == 7) {
				g.setColor(0x67454D);
			} else if (Scene.MapNo == 6) {
				g.setColor(0x0A1E25);
			}else if (Scene.MapNo == 3) {
				g.setColor(0x0054C0);
			}else if (Scene.MapNo == 8) {
				g.setColor(0x11112A);
			}
			g.fillRect(0, 0, 360, 360);	        	

			if ( f_Bg_Img != null){ 
				// Map 8 shifts the front image down 40 pixels; every other map draws it at the
				// origin.
				if (Scene.MapNo == 8) {
					g.drawImage( f_Bg_Img ,0, 40, Graphics.LEFT|Graphics.TOP);
				}else {
					g.drawImage( f_Bg_Img ,0, 0, Graphics.LEFT|Graphics.TOP);
				}
			}
			if(  m_Bg_Img != null){   
				// Maps 4 and 7 draw the middle image twice, 600 pixels apart, with no vertical
				// offset; other maps pass farX to Tools.drawRollerH with the image bottom at farY
				// plus Scene.y.
				if (Scene.MapNo == 4 || Scene.MapNo == 7) {
					g.drawImage(m_Bg_Img, farX+200, 0, 0);
					g.drawImage(m_Bg_Img, farX+800, 0, 0);
				} else{
					Tools.drawRollerH( g ,  m_Bg_Img , farX,//滚动贴图X
							farY-m_Bg_Img.getHeight()+Scene.y);	  				
				}
			}
			if(effectV != null)//绘制海市蜃楼
			{
				// Effects move only on map 8 and only while drawn: each call shifts every effect
				// one pixel left, and once x drops below -330 it adds 660, so -331 becomes 329 and
				// the strip loops.
				if (Scene.MapNo == 8) {
					for(int i = 0;i<effectV.size();i++)
					{
						MirageEffect em = (MirageEffect)effectV.elementAt(i);
						em.x--;
						if(em.x < -330)
						{
							em.x += 660;
						}
						em.draw(g);
					}
				}
			}
			
		}//public void drawBackGround(Graphics g)
       //-----------------------Move BackGround--------------------------
		/**宿命层移动与滚动*/
		public void moveBackGround(int off_x , int OLDoff_x){
			// Adds half the change in scene offset with an arithmetic shift: off_x -40 after -20
			// moves farX by -10, and a change of -5 gives -3 because the shift rounds down.
			farX += (off_x - OLDoff_x )>>1;
		
			// Moving right past the start leaves farX at 0.
			if( farX > 0 ) farX = 0;
		}//public void moveBackGround(int off_x , int OLDoff_x){
	    //----------------------动画sprites的Run------------------------------
		  /**动画广播控制 - Runs the animation broadcast*/
			public    void runActionSprites(){    
				if ( actionSprites != null)
				{      
					// go is called on every Obj, in array order and then in Vector order.
					for(int j=0;j<actionSprites.length;j++){
						Vector m_obj_V = actionSprites[j];
						for(int i=0;i<m_obj_V.size();i++){ ((Obj)m_obj_V.elementAt(i)).go();}
		             }//for(...)
				}//if ( actionSprites != null)
			}//public    void runActionSprites()
	    
		/**动画及精灵图运行*/
	    public  void run(){ runActionSprites(); /*动画run动画*/	}
	    
	  //*********************************************************************
}
