package others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Loads a user's avatar from the folder UploadFileTask (type 1) puts it in: the full one or its 64
 * version, drawn as is or as a circle. A user without one keeps the view's placeholder.
 */
public class AvatarLoaderDropbox {
	private Context context;
	private boolean fullSize, circular;

	public AvatarLoaderDropbox(Context context, boolean fullSize, boolean circular) {
		this.context = context;
		this.fullSize = fullSize;
		this.circular = circular;
	}

	public void DisplayImage(final String userID, final ImageView imageView) {
		// With fullSize off, user "abc" in an English edition gives "/english/Avatars/abc64.jpg".
		final String path = "/" + MyFunc.getChatEndName() + "/Avatars/" + userID + (fullSize ? "" : "64") + ".jpg";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The download runs off the main thread, because Android refuses network work on
				// it.
				try (InputStream in = MyFunc.getDropboxClient().files().download(path).getInputStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					// Bytes that don't decode give null, and the view keeps what it shows.
					if (bitmap == null) return;
					// Views may only be changed on the UI thread, so the bitmap is posted to it.
					imageView.post(new Runnable() {
						@Override
						public void run() {
							if (!circular) {
								imageView.setImageBitmap(bitmap);
								return;
							}
							RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
							drawable.setCircular(true);
							imageView.setImageDrawable(drawable);
						}
					});
				} catch (Exception e) {
					// no avatar: the placeholder stays
				}
			}
		}).start();
	}
}
