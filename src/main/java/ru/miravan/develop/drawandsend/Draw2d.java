/*
 * Draws freehand strokes from touch input over an optional background picture, and can save the
 * result as a PNG. Each touch event becomes a point in a shared list. onDraw repaints the whole
 * list on every pass, both to the screen and to an off-screen bitmap created in onSizeChanged.
 * saveList writes that bitmap, cropped to the background area when asked. Colour, width, send size
 * and background come from Global's static fields.
 */
package ru.miravan.develop.drawandsend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Draw2d extends View {
	
	Paint draw_paint;
	float x, y;
	/**
	 * Static, so every Draw2d instance reads and edits the same strokes; points stay in touch
	 * order, and consecutive points form the segments.
	 */
	static ArrayList<myPoint> myDraw = new ArrayList<myPoint>();
	int mycolor;
	/**
	 * Off-screen copy of each frame, painted through myCanvas and read by saveList.
	 */
	Bitmap myBitmap;
	private int WIDTH;
	private int HEIGHT;
	Canvas myCanvas;
	/**
	 * Set by scaleToActualAspectRatio: fitted size over canvas size on the axis that falls short,
	 * and 1 on the other axis.
	 */
	float scale_x = 1;
	float scale_y = 1;
	/**
	 * Background size from the last onDraw; it stays 0 until a background is drawn, which saveList
	 * checks before cropping.
	 */
	int foto_height_fin, foto_width_fin;

	public Draw2d(Context context) {
		super(context);
		this.draw_paint = new Paint();
		this.mycolor = Global.globalColor;
	}
	
	
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		//create new canvas as new bitmap
	     myBitmap = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
	     // onDraw paints into myCanvas on every pass; a new size replaces the bitmap, and onDraw
	     // repaints it from myDraw.
	     myCanvas = new Canvas(myBitmap);
	     WIDTH = w;
	     HEIGHT = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}


	public double getRatio(Bitmap myPic){
		//RATIO
		double foto_height;
		double foto_width;
		foto_height = myPic.getHeight();
    	foto_width = myPic.getWidth();
    	return foto_width / foto_height;
	}
	
	/**
	 * Fits myPic inside can_width x can_height, keeping its shape. E.g. 2000x1000 into 1000x1000
	 * gives 1000x500. A null myPic is returned as is.
	 */
	public Bitmap scaleToActualAspectRatio(Bitmap myPic, int can_height, int can_width) {
		float proporc_foto;
		float proporc_canvas;
		int height_fin;
		int width_fin;
    	if (myPic != null) {
    		int pic_height = myPic.getHeight();
        	int pic_width = myPic.getWidth();
        	proporc_foto = (float) pic_width / pic_height;
        	proporc_canvas = (float) can_width / can_height;

            if (proporc_canvas > proporc_foto) {
                // Set to HEIGHT of screen
                
                height_fin = can_height;
                scale_y = 1;
                width_fin = (pic_width * can_height) / pic_height;
                // Here the width falls short, e.g. a 1000x1000 picture in a 2000x1000 canvas gives
                // width 1000 and scale_x 0.5.
                scale_x = 1f * can_height * pic_width / (can_width * pic_height);
                
            } else if (proporc_canvas < proporc_foto) {
                // Set to WIDTH of screen
            	width_fin = can_width;
            	scale_x = 1;
            	height_fin = (pic_height * can_width) / pic_width;
            	scale_y = 1f * can_width * pic_height / (can_height * pic_width);
            	
            }else{
            	scale_x = 1;
            	scale_y = 1;
            	width_fin = can_width;
            	height_fin = can_height;
            }
            
            myPic = Bitmap.createScaledBitmap(myPic, width_fin, height_fin, true);
        }
        return myPic;
    }
	 
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		draw_paint.setStyle(Paint.Style.FILL); 
		draw_paint.setColor(Color.WHITE);//fill background in white
		// The white fill wipes both targets, since every stroke is redrawn from myDraw below.
		canvas.drawPaint(draw_paint);
		myCanvas.drawPaint(draw_paint);
		 
		 int can_height = canvas.getHeight();
		 int can_width = canvas.getWidth();
		 int width_int;
		 int height_int;
		 if(Global.globalBackground!=null){
			 //background image, fitted to the view keeping its aspect ratio
			 double proporc_canvas = (double)can_width/can_height;
			 // Fits the background at the top left, keeping its shape: a 1000x500 view with a
			 // square background (ratio 2 > 1) gives 500x500. WIDTH and HEIGHT come from
			 // onSizeChanged.
			 if (proporc_canvas > getRatio(Global.globalBackground)) {//canvas wider than bitmap 
	             // Set to HEIGHT of screen
	            double width_dbl = HEIGHT*getRatio(Global.globalBackground);
	             width_int = (int)width_dbl;
	             height_int = HEIGHT;
	             
	         } else if (proporc_canvas < getRatio(Global.globalBackground)) {
	             // Set to WIDTH of screen
	         	double height_dbl = WIDTH/getRatio(Global.globalBackground);
	         	width_int = WIDTH;
	         	 height_int = (int)height_dbl;
	         	
	         }else{
	         	width_int = WIDTH;
	         	height_int = HEIGHT;
	         	
	         }
			 // saveList crops to this rectangle when globalSendSize is 2.
			 foto_width_fin = width_int;
			 foto_height_fin = height_int;
			 Rect dst = new Rect(0,0,width_int,height_int);
			 
			 canvas.drawBitmap(Global.globalBackground, null, dst, null);
			 myCanvas.drawBitmap(Global.globalBackground, null, dst, null);

		 }
		 
		 
		 
	        
	     draw_paint.setAntiAlias(true);
	        
	     int cnt = myDraw.size();
	     for (int m=0; m<cnt; m++) {
	          myPoint point = myDraw.get(m);
	          myPoint nextpoint;
	          // The last point pairs with itself, so its distance is 0 and it is drawn as a single
	          // dot.
	          if (m < cnt-1){
	        	  nextpoint = myDraw.get(m + 1);
	          }else{
	        	  nextpoint = myDraw.get(m);
	          }
	                
	          if (point != null) {
	        	  
	        	  // A stroke width of twice the radius makes a line as thick as the circles at its
	        	  // ends.
	        	  draw_paint.setStrokeWidth(point.getWidth()*2);
	        	  draw_paint.setColor(point.getColor());
	        	  double dist = Math.sqrt((nextpoint.getX()-point.getX())*(nextpoint.getX()-point.getX()) + (nextpoint.getY()-point.getY())*(nextpoint.getY()-point.getY()));
		          // Only move points (action 2) farther than the radius from the next point get a
		          // line: radius 5 and a gap of 10 px give circle, line, circle, while a 3 px gap
		          // gives one circle. An up point never links, so strokes do not join.
		          if (dist > point.getWidth() & point.getAction() == 2) {
		        	  
		        	  canvas.drawCircle(point.getX(), point.getY(), point.getWidth(), draw_paint);
		        	  myCanvas.drawCircle(point.getX(), point.getY(), point.getWidth(), draw_paint);
		        	  
		        	  canvas.drawLine(point.getX(), point.getY(), nextpoint.getX(), nextpoint.getY(), draw_paint);//draw line, not circle
		        	  myCanvas.drawLine(point.getX(), point.getY(), nextpoint.getX(), nextpoint.getY(), draw_paint);//draw line, not circle
		        	  
		        	  canvas.drawCircle(nextpoint.getX(), nextpoint.getY(), point.getWidth(), draw_paint);
		        	  myCanvas.drawCircle(nextpoint.getX(), nextpoint.getY(), point.getWidth(), draw_paint);
		          }else {
		        	  canvas.drawCircle(point.getX(), point.getY(), point.getWidth(), draw_paint);
		        	  myCanvas.drawCircle(point.getX(), point.getY(), point.getWidth(), draw_paint);
		          }                        
	          }                       
	     }

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		myPoint newpoint;
		x = event.getX();
        y = event.getY();
        // Stored action codes: 1 for down, 3 for up, and 2 for everything else, moves included.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
        newpoint = new myPoint(x,y,Global.globalColor, Global.globalWidth, 1);
        }else if(event.getAction() == MotionEvent.ACTION_UP){
        newpoint = new myPoint(x,y,Global.globalColor, Global.globalWidth, 3);
        }else {
        	 newpoint = new myPoint(x,y,Global.globalColor, Global.globalWidth, 2);
        }
        myDraw.add(newpoint);
        postInvalidate();
        // Returning true keeps the later move and up events of the gesture coming to this view.
        return true;
    
	}
	public void undoList() {
		int cnt;
		// Removes the newest point, then rewrites the one before it with action 3, so the
		// shortened stroke ends there. Each call removes one point, not a whole stroke.
		if (!myDraw.isEmpty()){
			 cnt = myDraw.size();
			 myDraw.remove(cnt-1);
		if (cnt > 1) {
		myPoint point2 = myDraw.get(cnt-2);
		myDraw.remove(cnt-2);
		myPoint newpoint2 = new myPoint(point2.getX(), point2.getY(), point2.getColor(), point2.getWidth(), 3);//change last element (move-->up)
		myDraw.add(newpoint2);
		}
		postInvalidate();
		}
	}
	/**
	 * Also drops the background and resets the send size, so the next save takes the full view.
	 */
	public void clearEvent() {
		Log.d("4", "Button click in Fragment_btn");
		Global.globalSendSize = 0;
		Global.globalBackground = null;
		myDraw.clear();
		postInvalidate();
	}
	
	public void invalidateList() {
		postInvalidate();
	}
	
	/**
	 * Returns false when the file could not be written.
	 */
	public boolean saveList() {
		Log.d("4", "Button SAVE click in Fragment_btn");

	        Bitmap tmpBitmap ;
	        // Size 2 crops to the background area last drawn. Otherwise, or before any background
	        // was drawn, the whole view is saved.
	        if(Global.globalSendSize==2 && foto_width_fin > 0 && foto_height_fin > 0){
	        	// Crops from the top left, where onDraw places the background.
	        	tmpBitmap = Bitmap.createBitmap(myBitmap,0,0,foto_width_fin,foto_height_fin);	
	        }else{
	        	tmpBitmap = Bitmap.createBitmap(myBitmap);
	        }
	        
	        try {
	        String filename =  Environment.getExternalStorageDirectory().toString();
             File f = new File(filename, "myImage.png");
             f.createNewFile();
        //write the bytes in file
             System.out.println( "file created " + f.toString()  );
             FileOutputStream fo = new FileOutputStream(f);
        // PNG is lossless, so the quality of 80 is ignored; the caller gets the result of
        // compress.
        boolean written = tmpBitmap.compress(Bitmap.CompressFormat.PNG, 80, fo); 
        fo.close();
        return written;
	        } catch (Exception e) {
	            e.printStackTrace();
	            return false;
	        }
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	
}
