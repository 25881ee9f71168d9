/*
 * Singleton helpers that find a view inside a given view by its tag and then return, cast or
 * update it; each setter does nothing when no view carries the tag.
 */
package com.galbedex.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewUtil {
    private static ViewUtil instance = new ViewUtil();
    
    public static ViewUtil getInstance(){
    	return instance;
    }
	
	public View getViewByTag(View fromView,String tagName){
		return fromView.findViewWithTag(tagName);
	}
	
	public ImageView getImageView(View fromView,String tagName){
		View obj = getViewByTag(fromView, tagName);
		// Returns null both when no view has the tag and when the match is not an ImageView.
		if(obj != null && (obj instanceof ImageView)){
			return (ImageView)obj;
		}
		return null;
	}
	/**
	 * @param fromView 哪个view里查找
	 */
	public  void setTextViewByTag_Safe(View fromView,String tagname,String text){
		View object=fromView.findViewWithTag(tagname);
		if(object!=null){
			// Only a null result is filtered out; a tagged view that is not a TextView makes this
			// cast throw ClassCastException, and the same holds for ProgressBar below.
			TextView textView=(TextView) object;
			textView.setText(text);
		}
	}
	 
	
	public  void setProgressBarByTag_Safe(View fromView,String tagname,int progress){
		View object=fromView.findViewWithTag(tagname);
		if(object!=null){
			ProgressBar progressBar=(ProgressBar) object;
			progressBar.setProgress(progress);
		}
	}
	
	/**
     * 安全的设置控件是否可见
     */
	public  void setVisibilityByTag_Safe(View fromView,String tagname,int VISIBLE_GONE) {
		View object = getViewByTag(fromView, tagname);
		if (object != null) {
			object.setVisibility(VISIBLE_GONE);
		}
	}

}
