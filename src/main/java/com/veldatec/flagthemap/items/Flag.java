/*
 * Positions a flag image with margins so that a given screen point sits at its bottom edge, a
 * third of its width from the left, and reports that point back from the margins. It also carries
 * a separate position point and a movable flag, neither of which placeFlag changes.
 */
package com.veldatec.flagthemap.items;

import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Object of flag, as collection of variables, that describes flag position on the screen
 */
public class Flag {

	private ImageView flagImage;
	private PointF position;
	private RelativeLayout.LayoutParams flagLayout;
	private boolean movable;
	
	public Flag(View flagImage) {
		
		// The given view must be an ImageView, or the cast throws.
		this.flagImage = (ImageView)flagImage;
		position = new PointF();
		flagLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		movable = true;
	}
	
	public void placeFlag(float newXPos, float newYPos) {
		
		this.flagImage.setVisibility(View.VISIBLE);
		
		flagLayout.topMargin = (int)(newYPos - flagImage.getDrawable().getIntrinsicHeight());
		flagLayout.leftMargin = (int)(newXPos - flagImage.getDrawable().getIntrinsicWidth()/3.0);
		
		this.flagImage.setLayoutParams(flagLayout);
		
	}
	
	public void setFlagInvisible() {
		
		this.flagImage.setVisibility(View.INVISIBLE);
	}

	public float getFlagYCenter() {
		
		// The bottom edge, where placeFlag put the point.
		return flagLayout.topMargin + flagImage.getDrawable().getIntrinsicHeight();
		
	}

	public float getFlagXCenter() {
		
		// The margin cast and width/3 both truncate, so a flag 50 wide placed at x 100 gets left
		// margin 83 and reports 99.
		return flagLayout.leftMargin + flagImage.getDrawable().getIntrinsicWidth()/3;
	}

	public ImageView getFlagImage() {
		return flagImage;
	}

	public PointF getPosition() {
		return position;
	}

	public void setPosition(PointF position) {
		this.position = position;
	}
	
	/**
	 * Changes the held PointF in place, so a point passed earlier to setPosition(PointF) changes
	 * too.
	 */
	public void setPosition(float x, float y) {
		this.position.x = x;
		this.position.y = y;
	}

	public RelativeLayout.LayoutParams getFlagLayout() {
		return flagLayout;
	}

	public void setFlagLayout(RelativeLayout.LayoutParams flagLayout) {
		this.flagLayout = flagLayout;
	}

	public boolean isMovable() {
		return movable;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

}
