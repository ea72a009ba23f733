package it.allania.gcsconnectemea;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the activity on a clear left-to-right horizontal swipe, as its top-left back image does.
 * Other touches are not consumed.
 */
public class ActivitySwipeDetector implements View.OnTouchListener
{
    static final int MIN_DISTANCE = 100;

    private Activity activity;
    private float downX, downY;

    public ActivitySwipeDetector(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // the rest of the gesture is needed to tell a swipe
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Only a rightward move counts, and it must be more horizontal than vertical. For
                // example, 20 to 300 with 10 down finishes; 300 to 20, or 20 to 200 with 300 down,
                // does not.
                if ((deltaX > MIN_DISTANCE) && (Math.abs(deltaX) > Math.abs(deltaY)))
                {
                    activity.finish();
                    return true;
                }
                // Not consumed, so other listeners on the view still get the touch.
                return false;
            default:
                return false;
        }
    }
}
