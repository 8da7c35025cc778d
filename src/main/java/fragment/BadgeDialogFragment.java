package fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

/** A tapped badge of UserDialogFragment's grid and what earns it. */
public class BadgeDialogFragment extends DialogFragment {
	/** 1 to 3, the badge's tier, and 1 to 5, what it counts; imageView is the tapped badge. */
	public int row, col;
	public ImageView imageView;

	// The same thresholds UserDialogFragment dims the badges by.
	private static final int[][] THRESHOLDS = {{600, 10, 200, 20, 300}, {3000, 50, 1000, 100, 1500}, {12000, 200, 4000, 400, 6000}};
	private static final String[] COUNTS = {"Review", "Create", "Recall", "Share", "Chat"};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		// imageView must be set before the dialog is shown, or this throws a NullPointerException.
		image.setImageDrawable(imageView.getDrawable());
		return new AlertDialog.Builder(getActivity())
				.setView(image)
				.setMessage(COUNTS[col - 1] + " " + THRESHOLDS[row - 1][col - 1] + " times to earn this badge.")
				.setPositiveButton("OK", null)
				.create();
	}
}
