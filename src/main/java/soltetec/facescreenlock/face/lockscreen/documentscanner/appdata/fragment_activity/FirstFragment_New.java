/*
 * Builds the scan lock page: it shows the background that the stored index picks, runs the camera
 * preview on a surface view, and turns a press on the scan area into a timed scan. A press starts
 * the beam and posts scanDone after the stored delay, and scanDone sets scanned. On release the
 * page reads scanned before resetScan clears it. The static current lets stopanimation reset
 * whichever page has a view.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.fragment_activity;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Camera_manager.CameraManager;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.activity.SecondActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.facedection_data.CameraErrorCallback;

/**
 * The scan lock page: the picked background, the camera preview and a scan area. Holding the area
 * for the scan time (LOCK_PIN_CODE, in seconds) turns the beam green, and releasing then unlocks;
 * releasing earlier fails and resets the beam.
 */
public class FirstFragment_New extends Fragment {

	/**
	 * The stored position indexes this array directly, so it must lie from 0 to 9.
	 */
	private static final int[] BACKGROUNDS = {R.drawable.ibg1, R.drawable.ibg2, R.drawable.ibg3, R.drawable.ibg4, R.drawable.ibg5,
			R.drawable.ibg6, R.drawable.ibg7, R.drawable.ibg8, R.drawable.ibg9, R.drawable.ibg10};

	/**
	 * Set in onCreateView and cleared in onDestroyView only while it still points at this page, so
	 * destroying an older page never clears a newer one.
	 */
	private static FirstFragment_New current;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View beam;
	private boolean scanned;

	/**
	 * Runs on the main looper once the scan time has passed. resetScan removes it, so a press
	 * released early never turns the beam green.
	 */
	private final Runnable scanDone = new Runnable() {
		@Override
		public void run() {
			scanned = true;
			beam.setBackgroundResource(R.color.beam_done);
		}
	};

	public static FirstFragment_New newInstance(String text) {
		FirstFragment_New fragment = new FirstFragment_New();
		Bundle args = new Bundle();
		args.putString("text", text);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stops the scan of the page on screen.
	 */
	public static void stopanimation() {
		if (current != null)
			current.resetScan();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_first_new, container, false);
		current = this;
		MainFragmentActivity activity = (MainFragmentActivity) requireActivity();

		int position = activity.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("position", 0);
		activity.image_loader.displayImage("drawable://" + BACKGROUNDS[position], activity.Image_Photo, activity.image_loader_options);

		CameraManager.getInstance().initCamera(activity);
		final Camera camera = CameraManager.getInstance().getCamera();
		// When the manager holds no camera, no preview is set up, but the scan area below still
		// works.
		if (camera != null) {
			camera.setErrorCallback(new CameraErrorCallback());
			((SurfaceView) view.findViewById(R.id.camera_preview)).getHolder().addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					try {
						// The preview can start only here, once the surface exists to draw on.
						camera.setPreviewDisplay(holder);
						camera.startPreview();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}
			});
		}

		beam = view.findViewById(R.id.scan_beam);
		view.findViewById(R.id.scan_area).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						startScan();
						return true;
					case MotionEvent.ACTION_UP:
						// Read before resetScan, which sets scanned back to false. With
						// LOCK_PIN_CODE "3", a release after 2 s finds it false and plays the
						// failure sound; after 3.5 s it is true and the page unlocks.
						boolean unlocked = scanned;
						resetScan();
						SecondActivity.playSound(unlocked);
						if (unlocked)
							((MainFragmentActivity) requireActivity()).unlock();
						return true;
					// A cancelled gesture resets the beam with no sound and no unlock.
					case MotionEvent.ACTION_CANCEL:
						resetScan();
						return true;
				}
				return false;
			}
		});
		return view;
	}

	private void startScan() {
		// Clears any scanDone still posted from an earlier press, so only this press's timer can
		// complete the scan.
		resetScan();
		// Moves the beam from the top of its parent down to 97% of its height in one second, then
		// back, repeating without end.
		TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.97f);
		move.setDuration(1000);
		move.setRepeatCount(Animation.INFINITE);
		move.setRepeatMode(Animation.REVERSE);
		beam.startAnimation(move);
		// The stored value is a string of whole seconds. When none is stored, the default "3"
		// gives a 3000 ms wait.
		int seconds = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("LOCK_PIN_CODE", "3"));
		handler.postDelayed(scanDone, seconds * 1000L);
	}

	private void resetScan() {
		handler.removeCallbacks(scanDone);
		scanned = false;
		beam.clearAnimation();
		beam.setBackgroundResource(R.color.beam_scanning);
	}

	@Override
	public void onDestroyView() {
		// Stops the timer before the view goes, so scanDone never touches a beam that is no longer
		// shown.
		resetScan();
		CameraManager.getInstance().releaseCamera();
		if (current == this)
			current = null;
		super.onDestroyView();
	}
}
