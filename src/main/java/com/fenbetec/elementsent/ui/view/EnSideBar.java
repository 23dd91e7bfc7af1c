/*
 * Draws a vertical index of A to Z plus '#' and scrolls a linked ListView to the section under the
 * finger. onSizeChanged splits the height between the margins into equal rows, and onDraw centers
 * one character in each row. onTouchEvent maps the touch y to a row and asks the list's adapter,
 * used as a SectionIndexer, for the matching position. Touches return false until setListView has
 * supplied a list that has items.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.fenbetec.elementsent.utils.FontUtil;

/**
 * 
 * implement the side bar function 
 */
public class EnSideBar extends View {
    /**    show character arrays    */
    private char[] elements;
    /**    ListView object    */
    private ListView list;
    private SectionIndexer sectionIndexter = null;
    /**
     * Row height in pixels; it is 29 until the first size change replaces it.
     */
    private int itemHeight = 29;
    /**
     * Blank space in pixels above the first row and below the last.
     */
    private int margin = 10;

    /** 
     * EnSideBar contructor 
     * @param context 
     */
     public EnSideBar(Context context) {
           super(context);
           init();
     }

     /** 
     * EnSideBar contructor 
     *  
     * @param context 
     * @param attrs 
     */ 
     public EnSideBar(Context context, AttributeSet attrs) {
           super(context, attrs);
           init();
     }

     /**
     *  EnSideBar contructor
     *   
     */
     public EnSideBar(Context context, AttributeSet attrs, int defStyle) {
           super(context, attrs, defStyle);
           init();
     }

     /**
      * init dictionary list
      */ 
      private void init(){ 
          elements = new char[27];
          elements[0] = 'A';
          elements[1] = 'B';
          elements[2] = 'C';
          elements[3] = 'D';
          elements[4] = 'E';
          elements[5] = 'F';
          elements[6] = 'G';
          elements[7] = 'H';
          elements[8] = 'I';
          elements[9] = 'J';
          elements[10] = 'K';
          elements[11] = 'L';
          elements[12] = 'M';
          elements[13] = 'N';
          elements[14] = 'O';
          elements[15] = 'P';
          elements[16] = 'Q';
          elements[17] = 'R';
          elements[18] = 'S';
          elements[19] = 'T';
          elements[20] = 'U';
          elements[21] = 'V';
          elements[22] = 'W';
          elements[23] = 'X';
          elements[24] = 'Y';
          elements[25] = 'Z';
          elements[26] = '#';
    } 

     @Override
     protected void onSizeChanged(int w, int h, int oldw, int oldh) {
         super.onSizeChanged(w, h, oldw, oldh);
         // A height of 560 leaves 540 once the margins are removed, giving 540 / 27 = 20 px per
         // row.
         itemHeight = (getHeight() - margin*2)/elements.length;
     }

     /**
      * set ListView object
      */ 
      public void setListView(ListView list) {
             this.list = list;
             // The cast throws if the adapter does not implement SectionIndexer. A null adapter
             // leaves the field null, and the first touch reads the adapter again.
             sectionIndexter = (SectionIndexer)list.getAdapter();
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) { 
           super.onTouchEvent(event);

           if (list == null || list.getCount() == 0) {
               return false;
           }

            int y = (int)event.getY();
            // With 20 px rows and a margin of 10, a touch at y = 75 gives (75 - 10) / 20 = 3, the
            // letter 'D'. Touches above or below the rows are clamped to the first or last entry.
            int idx = (y-margin)/itemHeight;
            if (idx >= elements.length) {
                idx = elements.length-1;
            } else if (idx < 0) {
                idx = 0;
            } 
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                if (list == null || list.getCount() == 0) {
                    return false;
                }
                if (sectionIndexter == null) {  
                    sectionIndexter = (SectionIndexer)list.getAdapter();  
                }  
                // The section argument is the character itself widened to its char code, such as
                // 65 for 'A', not the row index, so the indexer must expect char codes.
                int position = sectionIndexter.getPositionForSection(elements[idx]);
                if (position == -1) { 
                    // A result of -1 means no matching section; the event is still consumed but
                    // the list does not move.
                    return true;
                } 
                list.setSelection(position);  

            }
           // Returning true for every action keeps MOVE events arriving after a DOWN.
           return true;
      } 

     @Override
     protected void onDraw(Canvas canvas) { 

           //set our custom Paint 
           Paint paint = new Paint(); 
           paint.setColor(0xFFA6A9AA); 
       paint.setTextSize(25);

         //get text height
         Paint.FontMetricsInt fm = paint.getFontMetricsInt();

         //set x y axis font in the center
           paint.setTextAlign(Paint.Align.CENTER); 
           paint.setTypeface(FontUtil.getInstance().getTypeface(this.getContext()));
           float widthCenter = getMeasuredWidth()/2;

           for (int i = 0; i < elements.length; i++) {
                 // For row i, the baseline is the row's center minus half the font height, minus
                 // fm.top (which is negative) to step from the text's top down to its baseline.
                 int drawY = margin + i*itemHeight + (itemHeight/2) - ((fm.bottom - fm.top)/2) - fm.top; 
                 canvas.drawText(String.valueOf(elements[i]), widthCenter, drawY, paint); 
           } 
           super.onDraw(canvas);
      } 

}
