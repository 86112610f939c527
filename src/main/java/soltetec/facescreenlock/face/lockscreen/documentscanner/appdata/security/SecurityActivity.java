/*
 * Security settings screen whose reset row opens a dialog with a 1–10 picker for the scan time in
 * seconds. Saving writes the value as a string under LOCK_PIN_CODE and sets PASSWORD_ON to 1.
 * Set_New_Pin runs a two-step PIN entry with length checks. Reset_Pass accepts the stored code or
 * DEFAULT_PIN_CODE before calling Set_New_Pin. Every dialog writes to the same default
 * SharedPreferences, and results are shown through a white-text Snackbar.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;

public class SecurityActivity extends Activity 
{
	
	SharedPreferences share;
	SharedPreferences.Editor editor;

	/**
	 * LOCK_PIN_CODE holds either the picker's scan time or a PIN, both as strings, with default
	 * "3"; DEFAULT_PIN_CODE is the fallback code that Reset_Pass accepts.
	 */
	String LOCK_PIN_CODE, DEFAULT_PIN_CODE;
	String path ;
	ImageView Image_Photo;
	ImageView Image_Photo_black;
	EditText input1;

	CheckBox pass_on_off;
	int background_image_no;
	
	int PASSWORD_ON;
	RelativeLayout r_security_reset;
 
	Dialog clear_dialog;
	Button btn_yes, btn_no; 
	String message1, message2;
	TextView txt_message,txt_message2,txt_header ; 
	NumberPicker np;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as window features cannot be added once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_security);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		Image_Photo=findViewById(R.id.image_back);
		Image_Photo_black=findViewById(R.id.Image_Photo_black);
		
		path =share.getString("BACKGROUND_IMG_PATH", "");
		background_image_no=share.getInt("BACKGROUND_IMG", 1);

		PASSWORD_ON=share.getInt("PASSWORD_ON", 0);
		LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
		DEFAULT_PIN_CODE = share.getString("DEFAULT_PIN_CODE", "5599");

		r_security_reset =findViewById(R.id.r_security_reset);

		
		
		r_security_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Re-read on each click so that a value saved by an earlier dialog is used; the
				// empty check only triggers if an empty string was actually stored, since a
				// missing key yields "3".
				LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
				if(LOCK_PIN_CODE.length()==0)
					showSuperToast("Set New Pin First");
				else
					ConfirmClearDialog();
				
			}
		});
	}

	/**
	 * Builds the dialog on every call; the picker's initial value comes from the stored
	 * LOCK_PIN_CODE.
	 */
	public void ConfirmClearDialog() 
	{
		clear_dialog = new Dialog(SecurityActivity.this,R.style.TransparentBackground);
		clear_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		clear_dialog.setContentView(R.layout.dialog_conform_clear);

		np = clear_dialog.findViewById(R.id.numberPicker);
		btn_yes = clear_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_no = clear_dialog.findViewById(R.id.dialog_clear_btn_no);

		txt_header = clear_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_message = clear_dialog.findViewById(R.id.dialog_clear_txt_message);
		txt_message2 = clear_dialog.findViewById(R.id.dialog_clear_txt_message2);
		
		LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
		// The stored string has to parse as an int, or this throws NumberFormatException: for
		// example, the default "3" gives 3.
		int pos = Integer.parseInt(LOCK_PIN_CODE);
        
         // The range is set before setValue so that the stored value is placed against the 1–10
         // bounds.
         np.setMaxValue(10);
         np.setMinValue(1);
         np.setFocusable(true);
         np.setFocusableInTouchMode(true);
         np.setValue(pos);
         
        
         message1 = "Set Scan Time (In Second)";
 		message2 = "Hint : Release Your Finger When Scanning Beam Color Switch To Green.";
 		
 		txt_message.setText(message1);
 		 txt_message2.setText(message2);
	
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			   
			    editor = share.edit();
				// The picker value is stored as text, so 7 becomes "7"; commit writes
				// synchronously, before the dialog closes.
				editor.putString("LOCK_PIN_CODE",""+np.getValue());
				editor.putInt("PASSWORD_ON", 1);
				editor.commit();
				
				
				clear_dialog.dismiss();
			}
		});

		// Dismisses without writing anything, so the earlier values stay.
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				clear_dialog.dismiss();
			}
		});

		clear_dialog.show();
	}

	
	/**
	 * The first dialog validates one entry, and for exactly four characters opens a second dialog
	 * whose entry is what gets saved.
	 */
	protected void Set_New_Pin() {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
				SecurityActivity.this);
		helpBuilder.setMessage("Please write here\n\nYou should only write numbers here or the app will misbehave.\nSet Only 4 Digit.");
		helpBuilder.setTitle("Enter New Pin");

		input1 = new EditText(SecurityActivity.this);
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);
		helpBuilder.setView(input1);

		helpBuilder.setPositiveButton("Confirm",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
		
						String pass1 = input1.getEditableText().toString(); 
						
						// Checks only lowercase a–z, all 26 letters; digits, uppercase and symbols
						// pass this test.
						if (pass1.contains("a") || pass1.contains("b") || pass1.contains("c") || pass1.contains("d") || pass1.contains("e") || pass1.contains("f") || pass1.contains("g") || pass1.contains("h")|| pass1.contains("i") || pass1.contains("j") || pass1.contains("k") || pass1.contains("l") || pass1.contains("m") || pass1.contains("n") || pass1.contains("o") || pass1.contains("p")|| pass1.contains("r") || pass1.contains("s") || pass1.contains("t") || pass1.contains("u") || pass1.contains("v") || pass1.contains("w") || pass1.contains("q") || pass1.contains("x")|| pass1.contains("y")|| pass1.contains("z"))
						{
							pass_on_off.setChecked(false);
							showSuperToast("The pin only can hold numbers from 0 to 9 .. we told you this");
						}
						
						else if(pass1.trim().length() < 4)
						{
							pass_on_off.setChecked(false);
							showSuperToast("Pin Must be atleast 4 Characters, try again");
						}
						
						else if(pass1.trim().length() <= 4)
						{ 
							// The second entry is not compared with the first; only its trimmed
							// length decides whether it is saved.
							if(LOCK_PIN_CODE != null)
							{
								dialog.cancel();
								AlertDialog.Builder helpBuilder1 = new AlertDialog.Builder(SecurityActivity.this);
							    helpBuilder1.setTitle("Enter Your New Pin Again");

							    final EditText  input2 = new EditText(SecurityActivity.this);
							    input2.setInputType(InputType.TYPE_CLASS_NUMBER);
							    helpBuilder1.setView(input2);

							    helpBuilder1.setNegativeButton("No", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										pass_on_off.setChecked(false);
										dialog.cancel();

									}
								});

							    helpBuilder1.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										String pass2 = input2.getText().toString();

										// Only a trimmed length of exactly 4 is saved: "12345"
										// fails here, and "123" reaches the last branch.
										if (pass2.trim().length() > 4) {
											pass_on_off.setChecked(false);
											showSuperToast("The Pin must be less than 4 characters");
										} 
										
										else if (pass2.trim().length() >= 4) 
										{
											editor = share.edit();
											editor.putString("LOCK_PIN_CODE", pass2);
											editor.putInt("PASSWORD_ON", 1);
											editor.commit();
											r_security_reset.setEnabled(true);
											showSuperToast("Pin Updated");
										} 
										
										else if (pass2.trim().length() < 4) {
											pass_on_off.setChecked(false);
											showSuperToast("Pin Must be 4 Characters, try again");
										}

									}
								});

							    helpBuilder1.show();
							}
							
							else if(LOCK_PIN_CODE == null)
							{
								
								// Saves the first entry directly without a second prompt.
								editor = share.edit();
								editor.putString("LOCK_PIN_CODE", pass1);
								editor.putInt("PASSWORD_ON", 1);
								editor.commit();
								r_security_reset.setEnabled(true);
								showSuperToast("Pin Updated");
							}
						}
						
						else if(pass1.trim().length() < 12)
						{
							showSuperToast("The Pin must be 4 characters");
							pass_on_off.setChecked(false);
						}

					}
				});
		helpBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
						editor = share.edit();
						// Cancelling turns PASSWORD_ON off, so the lock screen treats the lock as
						// disabled.
						editor.putInt("PASSWORD_ON", 0).commit();

						pass_on_off.setChecked(false);
					}
				});

		helpBuilder.create().show();
	}

	/**
	 * Either the stored code or DEFAULT_PIN_CODE opens Set_New_Pin; any other input shows "Wrong
	 * Pin".
	 */
	protected void Reset_Pass() {

		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
				SecurityActivity.this);
		helpBuilder.setMessage("Please Enter Old Pin Code To Reset. In case you forget your pin, use default pin to reset password.");
		helpBuilder.setTitle("Enter Old Pin");
		
		input1 = new EditText(SecurityActivity.this);
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);
		helpBuilder.setView(input1);

		helpBuilder.setPositiveButton("Reset",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// Re-read at confirm time so that a code saved since onCreate is compared.
						LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");

						try
						{
							String current_pass=input1.getText().toString();

							if(LOCK_PIN_CODE.equals(current_pass))
							{
								Set_New_Pin();					 
								dialog.cancel(); 
							}

							else if(DEFAULT_PIN_CODE.equals(current_pass))
							{
								Set_New_Pin();					 
								dialog.cancel(); 
							}

							else
							{
								showSuperToast("Wrong Pin");
								dialog.cancel();
							}
						}
						catch(Exception e)
						{
							Set_New_Pin();					 
							dialog.cancel();
						}

					}
				});
		helpBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});

		helpBuilder.create().show();
	}

	private void showSuperToast( String text)
	{
		// Anchored to Image_Photo (R.id.image_back), so that view must exist in this layout; the
		// message text is recoloured white through the Snackbar's snackbar_text view.
		Snackbar snackbar = Snackbar.make(Image_Photo, text, Snackbar.LENGTH_SHORT);
		// Changing message text color
		View sbView = snackbar.getView();
		TextView textView = sbView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		snackbar.show();
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		 
	}

	/**
	 * finish() after super makes sure the screen closes when back is pressed.
	 */
	@Override 
	public void onBackPressed() {
			
		super.onBackPressed();
		finish();
	}

}
