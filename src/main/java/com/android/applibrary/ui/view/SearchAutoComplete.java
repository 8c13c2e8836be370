/*
 * An AutoCompleteTextView that filters on any text length, including empty text. setThreshold and
 * getThreshold use a local field clamped to at least 1 and do not pass the value to the base
 * class.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class SearchAutoComplete extends AutoCompleteTextView
{  
    private int myThreshold;  
  
    public SearchAutoComplete(Context context, AttributeSet attrs,  
            int defStyle) {  
        super(context, attrs, defStyle);   
    }  
  
    public SearchAutoComplete(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public SearchAutoComplete(Context context) {  
        super(context);  
    }  
  
    @Override  
    public boolean enoughToFilter() 
    { 
        // Always true, so the stored threshold does not limit filtering here.
        return true;  
    }  
  
    @Override  
    public void setThreshold(int threshold)
    {  
        myThreshold = threshold;  
        // Zero or negative values become 1; for example, setThreshold(-3) stores 1.
        if (myThreshold <= 0)
        {  
            myThreshold = 1;  
        }  
    }  
  
    @Override  
    public int getThreshold() 
    {  
        return myThreshold;  
    }  
}
