/*
 * Draws a growing circle image centred on a screen point by moving it with margins and running a
 * scale animation. drawCircle shows it and setCircleInvisible hides it again. Both work on the one
 * ImageView and the one reused LayoutParams object.
 */
package com.veldatec.flagthemap.items;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Circle {
	
	private ImageView circleImage;
	private int size;
	private RelativeLayout.LayoutParams circleLayout;

	public Circle(ImageView circle) {
		
		circleImage = circle;
		// size is the drawable's intrinsic height and is used for both axes when centring.
		size = circleImage.getDrawable().getIntrinsicHeight();
		circleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	public void drawCircle(float newXPos, float newYPos, double radius, int timeOfDrawing) {
		
		circleImage.setVisibility(View.VISIBLE);
		circleImage.setAlpha(100);
		
		circleLayout.topMargin = (int)(newYPos - size/2);
		circleLayout.leftMargin = (int)(newXPos - size/2);
		circleImage.setLayoutParams(circleLayout);
		
		// Scales from nothing up to radius/512 around the image centre, so a radius of 256 ends at
		// half the drawable's size; setFillAfter keeps that final scale once the animation ends.
		ScaleAnimation scale = new ScaleAnimation(0, (float)(radius / 512.0),
				0, (float)(radius / 512.0),
				ScaleAnimation.ABSOLUTE, size/2,
				ScaleAnimation.ABSOLUTE, size/2);
		
		scale.setDuration(timeOfDrawing);
		scale.setFillAfter(true);
		
		circleImage.startAnimation(scale);
		
	}
	
	public void setCircleInvisible() {
		
		circleImage.setVisibility(View.INVISIBLE);
		circleImage.setAlpha(0);
	}

}
