/*
 * Paints a text view's glyphs with a two-color linear gradient whose colors come from XML
 * attributes or from setGradient. createShader reads the colors and calls setGradient, which
 * measures the view unconstrained to find its width and builds a shader running at 45 degrees
 * across that width. The single-argument constructor sets no gradient, so code must call
 * setGradient itself.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.RewardListAdapter;

public class GradientTextView extends AppCompatTextView {

    Shader shader;
    int c1,c2;
    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createShader(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createShader(context, attrs, defStyleAttr);
    }

    public void createShader(Context context, AttributeSet attrs, int defStyleAttr){
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView, defStyleAttr , 0);
            try {
                c1 = array.getInt(1, 0);
                // Index 1 gives the starting color and index 0 the ending color. A missing
                // attribute gives 0, which is fully transparent.
                c2 = array.getInt(0, 0);
                setGradient(c1,c2);
            }finally {
                array.recycle();
            }
        }
    }

    public void setGradient(int c1, int c2) {
        // measure(0, 0) passes UNSPECIFIED specs, so the width used is the text's natural width,
        // not its laid-out width.
        this.measure(0, 0);
        int length = getMeasuredWidth();
        Log.d(RewardListAdapter.class.getSimpleName(), "RewardsBinder: setGradient: length = "+length);
        double angle = 45*Math.PI/180;
        // The end point is (w·sin45°, w·cos45°), so a 200 px width gives about (141, 141). CLAMP
        // holds the end colors beyond that point.
        shader = new LinearGradient(0,0 ,(int) (length*Math.sin(angle)),(int) (length*Math.cos(angle)), new int[] {c1,c2},
                null, Shader.TileMode.CLAMP);
        this.getPaint().setShader(shader);

    }
}
