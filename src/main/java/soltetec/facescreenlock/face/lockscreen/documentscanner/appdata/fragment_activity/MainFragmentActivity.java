/*
 * Shows a full-screen lock page made of a ViewPager with one fragment, over a
 * placeholder-configured image loader. onCreate reads the lock settings from default
 * SharedPreferences once. It also initialises the shared ImageLoader. Whenever a page is selected
 * and the stored PASSWORD_ON flag was 0 at creation, unlock() starts LockerService and closes the
 * activity. Each change in scroll state calls the static FirstFragment_New.stopanimation().
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.fragment_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.serviecs.LockerService;

public class MainFragmentActivity extends FragmentActivity 
{

	/**
	 * Cleared in onDestroy so the view stops holding its drawable once the activity goes away.
	 */
	ImageView Image_Photo;
	/**
	 * Taken from the ImageLoader singleton, so every screen using getInstance() shares it;
	 * onCreate must call init before it is used for display.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	/**
	 * Static, so it is shared by every instance of this activity and keeps a reference to the last
	 * created pager after that activity is destroyed.
	 */
	static ViewPager pager;

	SharedPreferences share;
	TelephonyManager manager;
	String carrierName; 

	/**
	 * Both strings are copied from preferences in onCreate and are not re-read later.
	 */
	String COLOR_BG, BACKGROUND_IMG_PATH;
	/**
	 * PASSWORD_ON defaults to 0 when never stored, and only 0 lets a page selection unlock
	 * directly; the security screen writes 1 when a PIN or scan time is saved.
	 */
	int BACKGROUND_IMG,PASSWORD_ON, SOUND_ON;

	/**
	 * Both onCreateView overloads only delegate to the FragmentActivity implementation.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android refuses
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_fragment);

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		manager=(TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);  
		//Will get the easy to understand name
		carrierName=manager.getNetworkOperatorName();

		// Uses the library's default configuration; the options built next show ibg1 while
		// loading, for an empty URI and on failure, and cache in memory and on disk.
		image_loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		image_loader_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ibg1) 
		.showImageForEmptyUri(R.drawable.ibg1) 
		.showImageOnFail(R.drawable.ibg1) 
		.cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// Defaults apply when a key was never written: for example, a fresh install gives
		// PASSWORD_ON 0, so selecting a page unlocks at once.
		PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
		COLOR_BG = share.getString("COLOR_BG", "-1");
		BACKGROUND_IMG = share.getInt("BACKGROUND_IMG", 1);
		BACKGROUND_IMG_PATH = share.getString("BACKGROUND_IMG_PATH", "");
		SOUND_ON = share.getInt("SOUND_ON", 1);

		Image_Photo=findViewById(R.id.Image_Photo);

		pager=findViewById(R.id.viewPager);
		// The adapter reports a single page, so the requested item is held within that one page.
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		pager.setCurrentItem(1);


		pager.setOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Uses the value read in onCreate, so a change saved to preferences while
						// this activity lives is not seen until it is recreated.
						if(PASSWORD_ON == 0){
							unlock();
						}

					}

					@Override
					public void onPageScrollStateChanged(int state) 
					{
						// Runs on every scroll-state change (drag, settle, idle), not only at the
						// end of a scroll.
						FirstFragment_New.stopanimation();
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}
				}
				);

	}

	/**
	 * Returns a new FirstFragment_New for any position, and getCount limits the pager to one page.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter 
	{
		public MyPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) 
		{
			switch (pos) 
			{

			default:
				return  FirstFragment_New.newInstance("FirstFragment, Instance 1");

			}
		}

		@Override
		public int getCount() {
			return 1;
		}

	}

	/**
	 * Starts the service before finish() so that the lock handling continues after this activity
	 * closes.
	 */
	public void unlock(){
		startService(new Intent(MainFragmentActivity.this, LockerService.class));
		finish();
	}


	/**
	 * finish() after super ensures the activity closes even if the default back handling did not
	 * end it.
	 */
	@Override 
	public void onBackPressed() {


		super.onBackPressed();
		finish();
	}

	@Override 
	protected void onDestroy() {

		Image_Photo.setImageDrawable(null);
		super.onDestroy();
	}


}
