// Stand-in for the SmileRating control: a rating bar of five whole stars, whose getRating() gives
// what the user picked, 0 when nothing is picked.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SmileRating extends RatingBar {
    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
        setRating(0f);
    }
}
