/*
 * Builds a profile dialog for one user: name, short ID and avatar appear at once, while profile
 * text and statistics load from Dropbox on a background thread and fill a 3-by-5 badge grid on the
 * UI thread. The Follow and Block buttons switch a relationship type (0 normal, 1 followed, 2
 * blocked), which is saved through UserHandler. The final type goes to Callback when the dialog is
 * dismissed. The caller must set user, and may set bmAvatar64 and mCallback, before the dialog is
 * created.
 */
package fragment;

import activity.ChatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellatro.corequiz.R;

import controlvariable.MyGlobal;

import database.UserHandler;

import entity.User;

import others.AvatarLoaderDropbox;
import others.MyFunc;

import ui.SmoothProgressBar;

public class UserDialogFragment extends DialogFragment {
	public User user;
	/**
	 * The current relationship choice. It is seeded from user.type in onCreateDialog, changed by
	 * the button handlers and reported by onDismiss.
	 */
	private int type=0;	
	private UserHandler mUserHandler;
	public Callback mCallback;
	/**
	 * Optional avatar, shown first scaled to 256x256, before AvatarLoaderDropbox is asked to
	 * display the user's avatar in the same view.
	 */
	public Bitmap bmAvatar64;
	private ImageView btFollow, btBlock;
	private TextView tvFollow, tvBlock;
	private LinearLayout llInfo;
	private Context context;
	private AlertDialog dialog;
	private TableLayout tlBadge;
	public interface Callback {
		void onDismissUserDialogFragment(int type);
    }


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		context = getActivity();
		
		View rootView = View.inflate(context, R.layout.dialog_user, null);
		TextView tvUserID = rootView.findViewById(R.id.tvUserID);						
		btFollow = rootView.findViewById(R.id.btFollow);
		btBlock = rootView.findViewById(R.id.btBlock);
		tvBlock = rootView.findViewById(R.id.tvBlock);
		tvFollow = rootView.findViewById(R.id.tvFollow);
		tlBadge = rootView.findViewById(R.id.tlBadge);

		TextView tvUserName = rootView.findViewById(R.id.tvUserName);
		tvUserName.setText(user.name);

		final TextView tvLivingIn = rootView.findViewById(R.id.tvLivingIn);
		final SmoothProgressBar pb = rootView.findViewById(R.id.pb);
		final TextView tvAbout = rootView.findViewById(R.id.tvAbout);
		final TextView tvScore = rootView.findViewById(R.id.tvScore);

		final ImageView imAvatar = rootView.findViewById(R.id.imAvatar);
		llInfo = rootView.findViewById(R.id.llInfo);
		//if chính mình hoặc không có fcmtoken thì ẩn buttons
		if (MyGlobal.user_id.equals(user.userID)||user.fcmtoken==null){
			rootView.findViewById(R.id.llButtons).setVisibility(View.GONE);
		}
				
		mUserHandler = new UserHandler(context);
		type = user.type;
		// The user is written to the local store before reading back, so storedUser reflects the stored
		// follow/block state merged with this user.
		mUserHandler.update(user,false);
		final User storedUser = mUserHandler.getByID(user.userID);
		
		if (storedUser != null){//đã có trong csdl, kiểm tra nếu đã follow/block thì set lại btFollow, btBlock.			
			if(storedUser.type==1){ //xuất hiện, đã được follow
				btFollow.setAlpha(1f);
				tvFollow.setAlpha(1f);
				llInfo.setBackgroundColor(getResources().getColor(R.color.mau_blue));	          				
			}else if (storedUser.type==2){ //xuất hiện, đã bị block
				btBlock.setAlpha(1f);
				tvBlock.setAlpha(1f);
				llInfo.setBackgroundColor(getResources().getColor(R.color.mau_red));						
			}
		}

		btFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check uses storedUser.type, which changeUserType updates, so repeated taps toggle
				// between follow and normal.
				if (storedUser != null && storedUser.type==1){
					type = 0;
					// set lại giao diện cho người này: bình thường, giao diện nhạt đi
					changeUserType(storedUser);
				}else{
					type = 1;
					// follow, màu blue
					changeUserType(storedUser);
				}
			}
		});
		
		btBlock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping Block while the user is followed takes the else path. For example,
				// stored type 1 becomes 2, and changeUserType dims Follow, lights Block and saves
				// type 2.
				if (storedUser != null && storedUser.type==2){
					type = 0;
					// set lại giao diện cho người này: bình thường, giao diện nhạt đi
					changeUserType(storedUser);
				}else{
					type = 2;
					// block, màu red
					changeUserType(storedUser);
				}
			}
		});
		
		
		// Only the first six characters of the ID are shown, so userID must be at least six
		// characters long or substring throws.
		tvUserID.setText("(User_"+ user.userID.substring(0, 6)+")");
		if (bmAvatar64 != null){
			imAvatar.setImageBitmap(Bitmap.createScaledBitmap(bmAvatar64, 256, 256, false));
		}
		AvatarLoaderDropbox mAvatarLoader = new AvatarLoaderDropbox(context,true, false);		
		mAvatarLoader.DisplayImage(user.userID, imAvatar);		

		// The download runs off the UI thread. Each view change is posted back through
		// runOnUiThread, which needs context to be an Activity.
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					String json_s;
					// Chat screens read profiles under the chat folder name, other screens under
					// MyGlobal.end_name. In both cases the file is /<name>/Users/<userID>.txt and
					// holds the User as JSON.
					if (context instanceof ChatActivity){
						json_s = new MyFunc(context).downloadTextfromDropbox("/" + MyFunc.getChatEndName() + "/Users/" + user.userID + ".txt");
					}else{
						json_s = new MyFunc(context).downloadTextfromDropbox("/" + MyGlobal.end_name + "/Users/" + user.userID + ".txt");
					}
					Gson gson = new Gson();
					// This local user shadows the field and holds the downloaded profile. A failed
					// download or parse goes to the catch block, which only hides the progress
					// bar.
					final User user = gson.fromJson(json_s.toString(), User.class);
					((Activity) context).runOnUiThread(new Runnable(){
						@Override
						public void run() {
							pb.setVisibility(View.INVISIBLE);
							int review_times,create_times,recall_times,share_times,chat_times;
							if (user.livingIn != null){
								tvLivingIn.setText(user.livingIn);
							}
							if (user.about != null){
								tvAbout.setText(user.about);
							}
							if (user.recall_times !=0 ){
								// Guards the division below against a zero review count.
								if (user.review_times == 0){
									tvScore.setText("" + user.recall_times);
								}else{
									// Integer percentage of recalls over reviews, truncated: 150
									// recalls over 600 reviews gives 25, shown as "150 (~25%
									// correct)".
									int rate = user.recall_times*100/user.review_times;
									tvScore.setText("" + user.recall_times + " (~"+rate+"% correct)");
								}
							}

			    			review_times = user.review_times;
					    	create_times = user.create_times;
					    	recall_times = user.recall_times;
					    	share_times = user.share_times;
					    	chat_times = user.chat_times;
					    	int countBadge = 0;
					    	TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
							        TableLayout.LayoutParams.WRAP_CONTENT);
							 TableRow.LayoutParams tableRowParams =
							  new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					                                      TableRow.LayoutParams.WRAP_CONTENT);

					    	tlBadge.setStretchAllColumns(true);
					    	// Row i is the tier and column j is the statistic (review, create,
					    	// recall, share, chat). Each later tier needs a higher count, e.g.
					    	// reviews 600, 3000, 12000. A badge below its threshold stays in the
					    	// grid but is dimmed to alpha 0.2.
					    	for (int i=1;i<=3;i++){
					    	 TableRow tableRow = new TableRow(context);
					    	 for (int j=1;j<=5;j++){
					    		 	final AppCompatImageView badge = new AppCompatImageView(context);
					    	 		final int finalI = i;
									final int finalJ = j;
									// Each badge passes its row, column and view to a
									// BadgeDialogFragment, shown through the support
									// FragmentManager, so context must be an AppCompatActivity.
									badge.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
											BadgeDialogFragment mBadgeDialogFragment = new BadgeDialogFragment();
											mBadgeDialogFragment.row = finalI;
											mBadgeDialogFragment.col = finalJ;
											mBadgeDialogFragment.imageView = (ImageView)view;
											mBadgeDialogFragment.show(fm, "");
										}
									});
									if (i==1){
					    			   	if (j==1){badge.setImageResource(R.drawable.badge_01);if (review_times < 600){badge.setAlpha(0.2f);}}
					    			   	else if (j==2){badge.setImageResource(R.drawable.badge_02);if (create_times < 10){badge.setAlpha(0.2f);}}
					    			   	else if (j==3){badge.setImageResource(R.drawable.badge_03);if (recall_times < 200){badge.setAlpha(0.2f);}}
					    			   	else if (j==4){badge.setImageResource(R.drawable.badge_04);if (share_times < 20){badge.setAlpha(0.2f);}}
					    			   	else if (j==5){badge.setImageResource(R.drawable.badge_05);if (chat_times < 300){badge.setAlpha(0.2f);}}
									} 
									if (i==2){
					    			   	if (j==1){badge.setImageResource(R.drawable.badge_06);if (review_times < 3000){badge.setAlpha(0.2f);}}
					    			   	else if (j==2){badge.setImageResource(R.drawable.badge_07);if (create_times < 50){badge.setAlpha(0.2f);}}
					    			   	else if (j==3){badge.setImageResource(R.drawable.badge_08);if (recall_times < 1000){badge.setAlpha(0.2f);}}
					    			   	else if (j==4){badge.setImageResource(R.drawable.badge_09);if (share_times < 100){badge.setAlpha(0.2f);}}
					    			   	else if (j==5){badge.setImageResource(R.drawable.badge_10);if (chat_times < 1500){badge.setAlpha(0.2f);}}
									}
									if (i==3){
					    			   	if (j==1){badge.setImageResource(R.drawable.badge_11);if (review_times < 12000){badge.setAlpha(0.2f);}}
					    			   	else if (j==2){badge.setImageResource(R.drawable.badge_12);if (create_times < 200){badge.setAlpha(0.2f);}}
					    			   	else if (j==3){badge.setImageResource(R.drawable.badge_13);if (recall_times < 4000){badge.setAlpha(0.2f);}}
					    			   	else if (j==4){badge.setImageResource(R.drawable.badge_14);if (share_times < 400){badge.setAlpha(0.2f);}}
					    			   	else if (j==5){badge.setImageResource(R.drawable.badge_15);if (chat_times < 6000){badge.setAlpha(0.2f);}}
									}
			        				// countBadge counts every cell that received an image, not
			        				// only earned badges, so dimmed badges also count toward
			        				// showing the grid.
			        				if (badge.getDrawable() != null){countBadge++;}
									tableRow.addView(badge, tableRowParams);
		        		}	        		    	 
		        		tlBadge.addView(tableRow,params);
		        	}
		        	// The table container is shown whenever loading succeeds; the badge grid and
		        	// its title appear only when countBadge is above zero.
		        	rootView.findViewById(R.id.table).setVisibility(View.VISIBLE);
		        	if (countBadge>0){
		        		tlBadge.setVisibility(View.VISIBLE);
		        		rootView.findViewById(R.id.tvBadge).setVisibility(View.VISIBLE);
		        	}

						}
					});

				} catch (Exception e) {
					((Activity) context).runOnUiThread(new Runnable(){
						@Override
						public void run() {
							pb.setVisibility(View.INVISIBLE);
						}
					});
					e.printStackTrace();
				}
			}
		});
		t.start();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(rootView);
		dialog = builder.create();
		// Create the AlertDialog object and return it
		return dialog;
	}
	/**
	 * Applies the chosen type to the button alphas, the info background colour and a toast, then
	 * saves it. An existing record is updated in place, so the click handlers see the new type. A
	 * user with no stored record is inserted with the new type.
	 */
	private void changeUserType(User storedUser){
		
		if (storedUser != null){
			// The removal toast depends on the type before the change, which is why
			// storedUser.type is assigned only after this block.
			if (type == 0){
				if (storedUser.type == 1){
					Toast.makeText(context,"Removed from friend list", Toast.LENGTH_SHORT).show();
				}else if (storedUser.type == 2){
					Toast.makeText(context, "Removed from block list", Toast.LENGTH_SHORT).show();
				}
				// Resetting to normal dims the buttons and their labels.
				btFollow.setAlpha(0.3f);
				tvFollow.setAlpha(0.3f);
				btBlock.setAlpha(0.3f);
				tvBlock.setAlpha(0.3f);
				llInfo.setBackgroundColor(getResources().getColor(R.color.mau_darkgray));
				
			}else if (type == 1){
				Toast.makeText(context,"Added to friend list", Toast.LENGTH_SHORT).show();
				btFollow.setAlpha(1f);
				tvFollow.setAlpha(1f);
				btBlock.setAlpha(0.3f);
				tvBlock.setAlpha(0.3f);
				llInfo.setBackgroundColor(getResources().getColor(R.color.mau_blue));
			}else if (type == 2){
				Toast.makeText(context,"Added to block list", Toast.LENGTH_SHORT).show();
				btFollow.setAlpha(0.3f);
				tvFollow.setAlpha(0.3f);
				btBlock.setAlpha(1f);
				tvBlock.setAlpha(1f);
				llInfo.setBackgroundColor(getResources().getColor(R.color.mau_red));
			}
			storedUser.type = type;
			mUserHandler.update(storedUser, true);	
			
		}else{
			if (type == 1){
				btFollow.setAlpha(1f);
				tvFollow.setAlpha(1f);
				Toast.makeText(context,"Added to friend list", Toast.LENGTH_SHORT).show();
				llInfo.setBackgroundColor(getResources().getColor(R.color.mau_blue));
			}else if (type == 2){
				btBlock.setAlpha(1f);
				tvBlock.setAlpha(1f);
				Toast.makeText(context,"Added to block list", Toast.LENGTH_SHORT).show();
				llInfo.setBackgroundColor(getResources().getColor(R.color.mau_red));
			}
			user.type = type;
			mUserHandler.insert(user);
		}		
	}
	@Override
    public void onDismiss(DialogInterface dialog) {
		// If no button was tapped, type still equals the user.type read at creation, so the
		// callback receives the unchanged state.
		if (mCallback != null){
			mCallback.onDismissUserDialogFragment(type);
		}
        super.onDismiss(dialog);
    }

}
