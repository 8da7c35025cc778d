/*
 * A ProgressBar that its layout constructor makes indeterminate, so it animates without any
 * progress value.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** An indeterminate progress bar. */
public class SmoothProgressBar extends ProgressBar {
	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
