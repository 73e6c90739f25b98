/*
 * Records a video of the signer reading a consent line for one document field, the field named by
 * the "position" intent extra. onCreate reads the field's minimum and maximum seconds, finds the
 * views, builds the read line and the countdown. The camera is opened in initCam only once the
 * preview surface exists. Tapping the record button starts the recorder and countdown; a second
 * tap or the countdown's end runs onFinish, which opens VideoDisplay with the saved file path and
 * stops the recorder. The static camera, the recorder, the timers and the isRec and
 * finishMessageCalled flags are shared by the callbacks and released in onPause, onDestroy and
 * before leaving the screen.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.config.DocumentConfig;
import com.welrozo.signmodule.app.config.readline.ReadLineData;
import com.welrozo.signmodule.app.constantVars.ConstantVariables;
import com.welrozo.signmodule.app.customViews.SoundLevelView;
import com.welrozo.signmodule.app.dialogs.CameraGuideDialog;
import com.welrozo.signmodule.app.dialogs.MaterialDialogCallback;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.ButtonData;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.inperson.network.DoLog;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.CustomTypefaceSpan;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.HardwareCheck;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.services.LocalStoragManageService;
import com.welrozo.signmodule.app.upload.UploadListner;
import com.welrozo.signmodule.app.upload.Uploader;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraVideo extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Static, so the value is shared by every instance; onCreate clears it, and
	 * showHelpLayerFirstTime only acts while it is still true.
	 */
	public static boolean isFirstTime = true;
	private SurfaceView cmpre;
	private SurfaceHolder holder;
	public Button btn;
	ImageButton btnVideoHelp;
	ImageButton btnHelp;
	private ProgressBar progress;
	ImageButton iconChange;
	/**
	 * Set to true only after recorder.start() succeeds. It decides which branch a record-button
	 * tap takes, and it blocks the back button and the help video while recording.
	 */
	private boolean isRec = false;
	/**
	 * Field position string from the intent. It selects the field's video lengths, names the
	 * output file and is passed on to every activity started from here.
	 */
	private String position = null;
	LinearLayout helpLayer;
	/**
	 * Set on any tap of the record button, even one that fails to start recording. From then on
	 * the help button no longer opens the guide dialog.
	 */
	private boolean recordingEnable = false;
	/**
	 * Set at the very start of initCam, before the camera is opened, so it is true even when
	 * opening fails. onResume uses it to tell a first resume from a later one.
	 */
	private boolean isCamInitCalled = false;
	private Activity activity;
	public TextView welrozoLine;
	public TextView readTheLine;
	public TextView timeDisplay;
	private TextView bottomHelpText;
	private TextView topHelpText;
	public TextView readText;
	ScrollView webViewScroll;
	WebView webView;
	ImageView upArrow;
	WebChromeClient webChromeClient;
	public Button btnGotIt;
	CameraGuideDialog guideDialog;
	LinearLayout readTheLineLayer;
	LinearLayout readLineContainer;
	LinearLayout videoFrame;
	/**
	 * Seconds read from the matching VIDEO field in setVideoLength; both stay 0 when no field
	 * matches.
	 */
	public int maxVideoLength;
	public int minVideoLength;
    /**
     * Size that the recorder frames take. It is set by the size loop in initCam and may be
     * replaced by findFrameSizes.
     */
    private Camera.Size mPreviewSize;
	/**
	 * Seconds left on the countdown at its last tick, not seconds recorded; onClick compares it
	 * against max minus min.
	 */
	private int nowTime = 0;
	/**
	 * Guards navigation so that goToVideoDisplay and the finish dialog act at most once per
	 * instance.
	 */
	private boolean finishMessageCalled = false;
	/**
	 * Static, so a relaunched instance can replace it. openedCam keeps this instance's own camera
	 * so onDestroy releases only the one it opened.
	 */
	static Camera cam;
	private Camera openedCam;
    Context context;
	private MediaRecorder recorder;
	public Timer timer;
	public TimerTask timerTask;
	/**
	 * Built once in countDown during onCreate; onPause and onDestroy cancel it.
	 */
	private CountDownTimer coundDownTimer;
	private Document docData;
	/**
	 * Absolute path given to the recorder in initCam and later handed to VideoDisplay.
	 */
	private String savedPath = null;
	private final String TAG = "CameraVideo";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_video_new);
        // Keep screen ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        guideDialog = new CameraGuideDialog();
		this.activity = this;
        context = this;
		isFirstTime = false;
        // getExtras() must not be null here; a missing "position" key leaves position null.
        position = getIntent().getExtras().getString("position");
        // Must run before countDown at the end of onCreate, because the countdown length is read
        // from maxVideoLength.
        setVideoLength(position);
		iconChange = (ImageButton) findViewById(R.id.iconChange);
		helpLayer = (LinearLayout) findViewById(R.id.helpLayer);
		progress = (ProgressBar) findViewById(R.id.circle_progress_bar);
		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnVideoHelp = (ImageButton) findViewById(R.id.btnVideoHelp);
		videoFrame = (LinearLayout) findViewById(R.id.videoFrame);
		readTheLineLayer = (LinearLayout) findViewById(R.id.readTheLineLayer);
		readLineContainer = (LinearLayout) findViewById(R.id.readLinelayer);
		welrozoLine = (TextView) findViewById(R.id.welrozoLine);
		soundLevelView = (SoundLevelView) findViewById(R.id.indicater);
		upArrow = (ImageView) findViewById(R.id.imageView4);
		timeDisplay = (TextView) findViewById(R.id.timeDisplay);
		readTheLine = (TextView) findViewById(R.id.readTheLine);
		// Fills previewWidth, which initCam later passes to getOptimalPreviewSize.
		dislayDetails();
        cmpre = (SurfaceView) findViewById(R.id.cmpre);
        holder = cmpre.getHolder();
        // Registering the callback is what later triggers surfaceCreated and therefore initCam.
        holder.addCallback(this);
		iconChange = (ImageButton) findViewById(R.id.iconChange);
		iconChange.setOnClickListener(this);
		bottomHelpText = (TextView) findViewById(R.id.textView18);
		topHelpText = (TextView) findViewById(R.id.textView15);
		// Replaces whatever text the layout put in welrozoLine with the read line from the
		// configured preparer.
		setReadLine();
		helpBtnListener();
		helpVideolistener();
		countDown();
		setMarginsForHelpLayer();

	}

	/**
	 * Clicks the help button 400 ms after the call, so the guide opens as if tapped, but only
	 * while isFirstTime is true and no record tap has happened.
	 */
	public void showHelpLayerFirstTime() {
		if (isFirstTime) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					btnHelp.performClick();
					isFirstTime = false;
				}
			}, 400);
		}

	}

	public void setMarginsForHelpLayer() {

		// Posting to the view defers the work until after the layout pass, when getHeight()
		// returns the measured height instead of 0.
		welrozoLine.post(new Runnable() {

			@Override
			public void run() {
				int welrozoLineHeight = welrozoLine.getHeight();
				int otherContainers = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, welrozoLineHeight,
						getResources().getDisplayMetrics());
				int upArrow = getResources().getDimensionPixelSize(
						R.dimen.uparrowHeight);

			}
		});

	}

	/**
	 * With no position there is no field to record for, so the user is sent back to SignDocument
	 * and this screen closes.
	 */
	public void checkPosition() {
		if (position == null) {
			ErrorHandel.errorMessageSpecial("CameraVideo","INTENT Position NULL****** ");
			Intent intent = new Intent(this, SignDocument.class);
			startActivity(intent);
			finish();

		}
	}

	@Override
	protected void onStart() {
		// Runs on every start, so the guide dialog also shows again for each instance relaunched
		// from onResume.
		super.onStart();
		showGuideDialog();
	}

	/**
	 * The positive action only dismisses the dialog; the negative action does nothing.
	 */
	private void showGuideDialog() {
		guideDialog.getDialog(this, new MaterialDialogCallback() {
			@Override
			public void onPositiveCallback(MaterialDialog dialog, String action) {
				dialog.dismiss();
			}

			@Override
			public void onNegativeCallback(MaterialDialog dialog, String action) {
			}
		}).show();
	}

	@Override
	public void onResume() {
		super.onResume();
        // On the first resume the surface is normally not created yet, so isCamInitCalled is false
        // and only a log line is written.
        if (isCamInitCalled && position != null) {
			// Any exception from the reconnect is logged and swallowed. The activity then
			// relaunches itself with the same intent and position and finishes, so the new
			// instance opens the camera through a new surface.
			try {
				cam.reconnect();

			} catch (Exception e) {
				L.e("CameraVideo", " ONRESOME Reconnect");
				e.printStackTrace();
			}
			L.e("CameraVideo", " ONRESOME AFETR SLEEP");
			Intent intent = getIntent();
			intent.putExtra("position", position);
			startActivity(intent);
			finish();
		} else {
			L.e("CameraVideo", "Cam isCamInitCalled : " + isCamInitCalled);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_camera_video, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases everything only when this screen still holds the camera. Clearing the static
		// reference lets onDestroy and the other exits skip a second release.
		if (cam != null) {
			stopUpdateAudioLevel();
			coundDownTimer.cancel();
			if (recorder != null) {
				recorder.release();
			}
			cam.release();
			cam = null;
			ErrorHandel.errorMessage("CameraVideo"," cam not null in onPause");
		} else {
			ErrorHandel.errorMessage("CameraVideo"," cam null in onPause");
		}
	}

	/**
	 * Opens the camera, chooses preview and frame sizes, starts the preview and prepares a
	 * MediaRecorder that writes to the videos folder. Any failure to open or prepare sends the
	 * user back to SignDocument. The sequence setParameters, setPreviewDisplay, startPreview,
	 * unlock, then setCamera follows the order the android.hardware.Camera API needs to share a
	 * camera with MediaRecorder.
	 */
	public void initCam() throws IOException {
		isCamInitCalled = true;

		// Camera id chosen by HardwareCheck; the same id is used later to look up the camcorder
		// profiles.
		int cameraId = new HardwareCheck().cameraVailable();
		ErrorHandel.errorMessage("CameraVideo","selected cam : " + cameraId);

		try {
			cam = Camera.open(cameraId);
			openedCam = cam;
		} catch (Exception e) {
			ErrorHandel.errorMessage("CameraVideo"," this is video camera error");
			e.printStackTrace();
			Intent toSignDocument = new Intent(this,
					SignDocument.class);
			startActivity(toSignDocument);
			finish();
			return;
		}
		// Rotates the preview 90 degrees so it shows upright in portrait.
		cam.setDisplayOrientation(90);
		Camera.Parameters params = cam.getParameters();
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		mPreviewSize = null;
		int previousMaxWidth = 0;
		// Keeps the widest size with height under 720 and width at most 640. For example, with
		// 1280x720, 640x480 and 352x288, 1280x720 is skipped and 640x480 wins over 352x288.
		for (int i = 0; i < sizes.size(); i++) {

			ErrorHandel.errorMessage("CameraVideo","Camera Item : " + i);
			if (!(sizes.get(i).height < 720 && sizes.get(i).width <= 640)) {
				continue;
			}

			int maxWidth = sizes.get(i).width;
			if (previousMaxWidth < sizes.get(i).width) {
				previousMaxWidth = sizes.get(i).width;
				mPreviewSize = sizes.get(i);
			}
			ErrorHandel.errorMessage("CameraVideo", "Preview Size :"
							+ mPreviewSize.width + " -- "
							+ mPreviewSize.height);
		}

		LinearLayout frame = (LinearLayout) findViewById(R.id.videoFrame);

		// Preview size is chosen against the screen width and the frame's current height,
		// independently of mPreviewSize.
		Camera.Size info = getOptimalPreviewSize(sizes, previewWidth,
				frame.getHeight());
		params.setPreviewSize(info.width, info.height);
		// May replace mPreviewSize with a size 480 pixels high whose aspect matches the chosen
		// preview size.
		findFrameSizes(info, sizes);

		ErrorHandel.errorMessage("CameraVideo"," selsected mPreviewSize.width = "
				+ mPreviewSize.width + " mPreviewSize.height = " + mPreviewSize.height);

		cam.setParameters(params);
		cam.setPreviewDisplay(holder);
		cam.startPreview();
		// The camera must be unlocked before MediaRecorder.setCamera, otherwise the recorder
		// cannot take it over.
		cam.unlock();
		CamcorderProfile profile;

		// Starts from QUALITY_LOW and switches to QUALITY_480P only when the device has that
		// profile for this camera.
		profile = CamcorderProfile.get(cameraId,
				CamcorderProfile.QUALITY_LOW);

		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
			ErrorHandel.errorMessage("CameraVideo","********************QUALITY_480P");
			profile = CamcorderProfile.get(cameraId,
					CamcorderProfile.QUALITY_480P);
		}

		// The profile's frame size is overridden with the chosen size, so the recording matches
		// mPreviewSize rather than the profile default.
		profile.videoFrameWidth = mPreviewSize.width;
		profile.videoFrameHeight = mPreviewSize.height;

		recorder = new MediaRecorder();
		recorder.setCamera(cam);
		recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
	 	recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		// setProfile comes after both sources are set; MediaRecorder rejects it in the other
		// order.
		recorder.setProfile(profile);
		// 270 degrees is stored as a rotation hint in the file, so players show the portrait
		// recording upright.
		recorder.setOrientationHint(270);

		File file = new File(ConstantVariables.VIDEO_SAVE_DIRECTORY);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Dots are stripped from the position for the name; position "1.2" gives "12.mp4".
		final String fileName = position.replace(".", "") + ".mp4";

		File savingPath = new File(LocalStoragManageService.VIDEOS_PATH+File.separator+fileName);
		savedPath = savingPath.getAbsolutePath();
		recorder.setOutputFile(savedPath);

		// On a prepare failure the user goes back to SignDocument. initCam itself still returns
		// normally.
		try {
			recorder.prepare();

		} catch (IllegalStateException e2) {
			e2.printStackTrace();
			startActivity(new Intent(this, SignDocument.class));
			finish();
		} catch (IOException e2) {
			e2.printStackTrace();
			startActivity(new Intent(this, SignDocument.class));
			finish();
		}

	}

	/**
	 * Looks for a size exactly 480 high whose width/height ratio is within 0.1 of the preferred
	 * size's ratio. The first match is kept, and a later match replaces it only if it is narrower
	 * and at least 480 wide. With a preferred 1280x720 (1.778), 864x480 (1.8) is taken first,
	 * 854x480 (1.779) replaces it, and 640x480 (1.333) is skipped. When nothing matches,
	 * mPreviewSize is left as it was.
	 */
	private void findFrameSizes(Camera.Size preferedSize,
			List<Camera.Size> sizes) {

		if (sizes == null || preferedSize == null) {
			return;
		}

		Camera.Size selectedSize = null;

		double referenceRatio = (double) preferedSize.width
				/ preferedSize.height;
		double tolerance = 0.1;

		for (Camera.Size size : sizes) {

			double ratio = (double) size.width / size.height;

			int w = size.width;
			int h = size.height;
			ErrorHandel.errorMessage("CameraVideo"," width : " + w
					+ " height = " + h + " ratio = " + ratio + " tol = "
					+ Math.abs(ratio - referenceRatio));
			if (Math.abs(ratio - referenceRatio) > tolerance) {

				continue;
			}

			if (size.height != 480) {
				continue;
			}

			if (selectedSize == null) {
				selectedSize = size;
				continue;
			}

			if (selectedSize.width > size.width && size.width >= 480) {
				selectedSize = size;
				continue;

			}

		}

		if (selectedSize != null) {
			double ratio = (double) selectedSize.width / selectedSize.height;
			ErrorHandel.errorMessage("CameraVideo","SELECTED width : " + selectedSize.width
					+ " height = " + selectedSize.height + " ratio = " + ratio);
			mPreviewSize = selectedSize;
		} else {
			ErrorHandel.errorMessage("CameraVideo"," NOT SELECTE FRAMES FOR PREVIEW");
		}

	}

	public SoundLevelView soundLevelView;
	/**
	 * Holds the first amplitude reading taken once recording starts.
	 */
	double AMPLITUDE_FACTOR = 0;
	final int MAX_SOUND_LEVEL = 100;

	/**
	 * Largest value MediaRecorder.getMaxAmplitude reports (16-bit), used as the 0 dB reference.
	 */
	double REF_AMPLITUDE = 32767;
	/**
	 * Running sums for averageLoudness; averageDB is their mean.
	 */
	public double totalCount = 0;
	public double totalValues = 0;
	public double averageDB = 0;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// Opening the camera waits for this callback because setPreviewDisplay needs a live
		// surface. Its IOException is only logged.
		try {
			initCam();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		ErrorHandel.errorMessage("CameraVideo", "surfaceChanged caled height = "
				+ height + " view height : " + cmpre.getHeight());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ErrorHandel.errorMessage("CameraVideo","Called surfaceDestroyed");
		if (cam != null) {
			ErrorHandel.errorMessage("CameraVideo","Called surfaceDestroyed and cam released");
		} else {
			ErrorHandel.errorMessage("CameraVideo","Called surfaceDestroyed and cam null");
		}
	}

	@Override
	public void onClick(View v) {
		// Any tap, including a stop tap or a failed start, disables the help button's guide dialog
		// from now on.
		recordingEnable = true;
		// nowTime counts down, so "at least min seconds recorded" means remaining seconds below
		// max minus min. With max 30 and min 5 the threshold is 25: at 24 seconds left the stop is
		// accepted, and at 27 left the minimum-length toast is shown.
		int minimumRecordingTime = maxVideoLength - minVideoLength;
		if (isRec) {
			if (nowTime < minimumRecordingTime) {
				try {
					// Calling onFinish directly runs the same stop-and-navigate path as the
					// countdown reaching zero. The "stopped" toast is posted a second later.
					coundDownTimer.onFinish();
					ErrorHandel.errorMessage("CameraVideo","calling display video");
				} catch (Exception e) {
					e.printStackTrace();
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getBaseContext(), R.string.stopped,
								Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			} else {
				String message = getResources().getString(
						R.string.minimum_recording).replace("[length]",
						String.valueOf(minVideoLength));

				Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT)
						.show();
			}
		} else {

			try {
				iconChange.setImageResource(R.drawable.newstop);
				// The countdown is started before the recorder. If either start throws, the
				// countdown is cancelled and the user returns to SignDocument without isRec being
				// set.
				coundDownTimer.start();
				recorder.start();
				// Hides the frame that holds the read-line container while recording.
				videoFrame.setVisibility(View.GONE);
				startUpdateAudioLevel();
			} catch (Exception e) {
				ErrorHandel.errorMessage("CameraVideo","this is start error : " + e);
				e.printStackTrace();
				coundDownTimer.cancel();
				startActivity(new Intent(this, SignDocument.class));
				finish();
				return;
			}
			Toast.makeText(getBaseContext(), R.string.recording,
					Toast.LENGTH_SHORT).show();
			// The recording flag is set once starting succeeded. From then on, taps go to the stop
			// branch and back presses are ignored.
			isRec = true;
		}
	}

	/**
	 * Uses the file "vide.mp4" in the app's files directory, not savedPath. For the first button
	 * in CreatePdf.buttonListcopy whose position matches, it takes the frame at 1000 microseconds
	 * as a bitmap and stores it on the button. It uploads that bitmap as snapshot.png to the
	 * signer's input URL with the shared auth token, then returns to SignDocument. If the file is
	 * missing, it shows an error dialog instead.
	 */
	public void saveVideoData() {

		String path = getFilesDir().getAbsolutePath() + "/vide.mp4";
		File videoSavedFile = new File(path);
		if (videoSavedFile.exists()) {
			ErrorHandel.errorMessage("CameraVideo"," recorded file have");

		} else {
			ErrorHandel.errorMessage("CameraVideo","recorded file lost");

		}
		if (position != null) {
			for (final ButtonData buttonData : CreatePdf.buttonListcopy) {

				if (position.equals(buttonData.getFieldPosition())) {
					if (videoSavedFile.exists()) {

						Bitmap bp = null;
						MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
						mediaMetadataRetriever.setDataSource(path);
						// getFrameAtTime takes microseconds, so 1000 is 1 ms into the clip.
						bp = mediaMetadataRetriever.getFrameAtTime(1000);
						buttonData.setPhotoIdimage(bp);
						ErrorHandel.errorMessage("CameraVideo","MAPA  : BITMAP SIZE "
										+ bp.getByteCount());

						String token = HttpRequestHander.authToken;

						// The upload runs asynchronously; its outcome is only logged, and the
						// screen moves on without waiting for it.
						new Uploader(Document.document.getMe()
                                .getSignerInput_url(), token,
								"snapshot.png", bp, "snapshot", "image/png", new UploadListner() {

							@Override
							public void onErrorInUploading(String errorMessage,
									Uploader uploader) {
								ErrorHandel.errorMessage("CameraVideo",
										"thumbnail Upload error : "
												+ errorMessage);
							}

							@Override
							public void onSuccessInUploading() {
								ErrorHandel.errorMessage("CameraVideo",
										"thumbnail upload is goda -------");
							}

							@Override
							public void onProgressChangeInUploading(
									float totalLenth, float uploadedLength) {
								ErrorHandel.errorMessage(
										"CameraVideo",
										"uploading thumbnail : "
												+ uploadedLength / totalLenth * 100);
							}
						}).execute("", "", "");

						Toast.makeText(this, R.string.saved_video,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(this, SignDocument.class);
						startActivity(intent);
						finish();
						return;
					} else {
						final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(R.string.error)
								.setMessage(R.string.fine_cannot_found);
						builder.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										builder.setCancelable(true);
									}
								});
						builder.show();
					}
				}
			}
		} else {
			ErrorHandel.errorMessage("CameraVideo","some data missing");
		}

	}

	/**
	 * Builds a timer one second longer than maxVideoLength that ticks each second. With max 30 the
	 * total is 31000 ms and the display counts down from 30. With max 0 (no matching field) it
	 * lasts one second.
	 */
	public void countDown() {
		int TotalRecordLength = maxVideoLength;
		timeDisplay.setText("" + TotalRecordLength);
		coundDownTimer = new CountDownTimer((TotalRecordLength + 1) * 1000,
				1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				long time = millisUntilFinished / 1000;
				int displayRecordedTime = (int) time;
				timeDisplay.setText("" + displayRecordedTime);
				// The remaining seconds are scaled by 100 before being set as the progress value.
				progress.setProgress(displayRecordedTime * 100);
				System.out.println("time : " + time);
				nowTime = (int) time;
			}

			@Override
			public void onFinish() {
				System.out.println("time : done");
				iconChange.setImageResource(R.drawable.newplay);
				progress.setVisibility(View.INVISIBLE);
				timeDisplay.setText("0");
				// Navigation happens before recorder.stop(), guarded so a second onFinish call
				// does not open VideoDisplay again.
				if (!finishMessageCalled) {
					goToVideoDisplay();
				}

				try {
					stopUpdateAudioLevel();
					// MediaRecorder.stop throws a RuntimeException when no valid data was
					// recorded; the exception is caught here along with any other, so the screen's
					// exit is not blocked.
					recorder.stop();
					ErrorHandel.errorMessage("averageDB", "averageDB : "
							+ averageDB + "  *******");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// All releases share one try block, so an exception in an earlier step skips the later
		// ones.
		try {
			stopUpdateAudioLevel();
			coundDownTimer.cancel();
			if (recorder != null) {
				recorder.release();
			}

			// Only releases the static camera if it is still the one this instance opened; a
			// relaunched instance may already hold a newer camera.
			if (cam != null && cam == openedCam) {
				cam.stopPreview();
				cam.setPreviewCallback(null);
				cam.release();
				cam = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Every 100 ms, on the timer's background thread, reads the recorder's peak amplitude since
	 * the last read and converts it to decibels relative to 32767. It maps -40..0 dB onto 0..100.
	 * For example 3277 gives about -20 dB, which becomes 50, while 32767 gives 100. A reading of 0
	 * is shown as 0.
	 */
	public void startUpdateAudioLevel() {
		if (null != recorder) {
			timer = new Timer();

			timerTask = new TimerTask() {

				@Override
				public void run() {

					if (null != recorder) {

						int data = recorder.getMaxAmplitude();
						if (AMPLITUDE_FACTOR == 0) {
							AMPLITUDE_FACTOR = data;
						}

						double db = 20 * Math.log10(data / REF_AMPLITUDE);
						int soundLevelProgress = 0;
						if (data > 0) {
							soundLevelProgress = (int) ((db + 40) / 40 * 100);
						}

						final int soundLevel = soundLevelProgress;
						// The level view is a UI widget, so the update is posted to the main
						// thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								soundLevelView.setprogress(soundLevel,
										MAX_SOUND_LEVEL);
								soundLevelView.invalidate();

							}
						});
					}

				}
			};
		}
		// First run is immediate, then every 100 ms until stopUpdateAudioLevel cancels it.
		timer.schedule(timerTask, 0, 100);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, which is why startUpdateAudioLevel creates a
	 * new one each time.
	 */
	public void stopUpdateAudioLevel() {
		if (null != timerTask) {
			timerTask.cancel();
		}
		if (null != timer) {
			timer.cancel();
		}
	}

	/**
	 * Running mean of the values passed in: -20 then -10 gives a count of 2, a total of -30 and an
	 * average of -15.
	 */
	public void averageLoudness(double db) {
		totalCount++;
		totalValues += db;
		averageDB = totalValues / totalCount;
		ErrorHandel.errorMessage("averageDB", "averageDB : " + averageDB
				+ " count : " + totalCount + " val: " + totalValues + " db : "
				+ db);
	}

	public void helpVideolistener() {
		btnVideoHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Instructions are refused during a recording so the recorder and camera are not
				// released mid-capture.
				if (isRec) {
					Toast.makeText(
							getBaseContext(),
							R.string.you_cannot_watch_instructions,
							Toast.LENGTH_SHORT).show();
				} else {

					if (position != null) {
						// The camera is released before HelpVideo starts so the camera is free
						// when this screen is reopened.
						if (cam != null && isCamInitCalled) {

							recorder.release();
							cam.stopPreview();
							cam.setPreviewCallback(null);
							cam.release();
							cam = null;

						}
						
						finish();
						Intent intent = new Intent(CameraVideo.this,
								HelpVideo.class);
						intent.putExtra("position", position);
						startActivity(intent);

					}else{
						
						Intent intent = new Intent(CameraVideo.this,
								SignDocument.class);
						intent.putExtra("position", position);
						startActivity(intent);
						finish();
					}
				}

			}
		});

	}

	@Override
	public void onBackPressed() {

			ErrorHandel.errorMessage("CameraVideo", "this is on back press:" + isRec);

			// While recording the back press is ignored; otherwise the recorder and camera are
			// released before returning to SignDocument.
			if (!isRec) {
				if (cam != null) {
					recorder.release();
					cam.stopPreview();
					cam.setPreviewCallback(null);
					cam.release();
					cam = null;
				}
				finish();
                Intent toSignDocument = new Intent(CameraVideo.this,
                        SignDocument.class);
                startActivity(toSignDocument);
		} else {
			ErrorHandel.errorMessage("CameraVideo", "is rec : false");
		}

	}

	/**
	 * Asks whether to keep the recording. "Use this" releases the camera and opens VideoDisplay
	 * with the "vide.mp4" path from the files directory. "Record" relaunches this screen with the
	 * same position. The dialog shows only while finishMessageCalled is false, and the flag is set
	 * either way.
	 */
	public void VideoFinishMessage() {
		ErrorHandel.errorMessage("CameraVideo","calling VideoFinishMessage________________ ");
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.do_you_want_to_use_this);
		builder.setPositiveButton(R.string.use_this,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						try {
							ErrorHandel
									.errorMessage("CameraVideo",
											"calling display video in VideoFinishMessage");
							cam.release();

							String path = getFilesDir().getAbsolutePath()
									+ "/vide.mp4";
							Intent videoPlayer = new Intent(CameraVideo.this,
									VideoDisplay.class);
							videoPlayer.putExtra("position", position);
							videoPlayer.putExtra("path", path);
							startActivity(videoPlayer);
							finish();

						} catch (Exception e) {
							e.printStackTrace();
						}

						builder.setCancelable(true);
					}
				});
		builder.setNegativeButton(R.string.record,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = getIntent();
						intent.putExtra("position", position);
						finish();
						startActivity(intent);

						builder.setCancelable(true);
					}
				});

		if (!finishMessageCalled) {
			ErrorHandel.errorMessage("CameraVideo",
					"brfore show dialog finishMessageCalled : "
							+ finishMessageCalled + "**************");
			builder.show();
		}
		finishMessageCalled = true;
	}

	/**
	 * Scans every field on every page for one at this position whose kind type is "VIDEO" and
	 * whose isVideo() is true. If several match, the last one's lengths win. A null position
	 * matches nothing, because equals(null) is false.
	 */
	public void setVideoLength(String position) {
		Pages[] pages = Document.document.getPages();
		for (Pages tempPage : pages) {
			for (Fields field : tempPage.getFields()) {
				ErrorHandel.errorMessage("CameraVideo","TYPE : "
						+ field.getKind().getType());
				ErrorHandel.errorMessage("CameraVideo","NAME : "
						+ field.getKind().getName());
				if (field.getFieldPosition().equals(position)
						&& field.getKind().getType().equals("VIDEO")) {
					if (field.isVideo()) {
						maxVideoLength = field.getMaxVideoSeconds();
						minVideoLength = field.getMinVideoSeconds();
						ErrorHandel.errorMessage("CameraVideo","MaxVideoSeconds : "
										+ field.getMaxVideoSeconds());
						ErrorHandel.errorMessage("CameraVideo","MinVideoSeconds : "
										+ field.getMinVideoSeconds());
					}
				}
			}

		}
	}

	/**
	 * Passes savedPath, the recorder's actual output file, to VideoDisplay. finishMessageCalled is
	 * set even if starting the activity throws.
	 */
	public void goToVideoDisplay() {
		try {
			ErrorHandel
					.errorMessage("CameraVideo",
							"calling display video in VideoFinishMessage");
            String positionText = position.replace(".", "");
			
			String path =savedPath;
			
			Intent goTovideoDisplay = new Intent(CameraVideo.this,
					VideoDisplay.class);
			goTovideoDisplay.putExtra("position", position);
			goTovideoDisplay.putExtra("path", path);
			startActivity(goTovideoDisplay);
			finish();
		} catch (Exception e) {
			Log.i("video message", "exception in goToVideoDisplay");
			e.printStackTrace();
		}
		finishMessageCalled = true;

	}

	public void helpBtnListener() {

		// The guide opens only until the record button has been tapped once.
		btnHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!recordingEnable) {
					showGuideDialog();
				}

			}
		});

	}

	/**
	 * Stores the display size in pixels; initCam uses previewWidth as the width for choosing a
	 * preview size.
	 */
	public void dislayDetails() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ErrorHandel.errorMessageSpecial("CameraVideo","Display Width :"
				+ metrics.widthPixels);
		ErrorHandel.errorMessageSpecial("CameraVideo","Display Height :"
				+ metrics.heightPixels);
		previewWidth = metrics.widthPixels;
		previewHeight = metrics.heightPixels;
	}

	int previewWidth;
	int previewHeight;

	/**
	 * Compares each camera size's width/height against h/w, because the preview is rotated 90
	 * degrees into a portrait frame. Among sizes within 0.1 of that ratio it keeps the one whose
	 * height is nearest h; if none qualify, it takes the nearest height of all. For example, with
	 * w=1080 and h=1920 the target is 1.778, and 1920x1080 (height 1080, diff 840) beats 1280x720
	 * (diff 1200).
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w,
			int h) {
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) h / w;

		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			ErrorHandel.errorMessage("CameraVideo",
					"getOptimalPreviewSize width = " + size.width
							+ " height = " + size.height + " ratio = " + ratio);

			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}

			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the
		// requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		ErrorHandel.errorMessageSpecial("CameraVideo","Cam Display Height :"
				+ optimalSize.height + " Width : " + optimalSize.width);
		return optimalSize;
	}

	/**
	 * Logs the signer and document details and builds the HTML consent sentence.
	 */
	public void welrozoSentence() {
		ErrorHandel.errorMessage("CameraVideo","I am "
				+ Document.document.getMe().getFullName());
		ErrorHandel.errorMessage("CameraVideo"," agree to document number "
				+ Document.document.getShortId());

		Spanned sentence = Html
				.fromHtml("<html> <head><link href='https://fonts.googleapis.com/css?family=Inconsolata' rel='stylesheet' type='text/css'></head>\n<body bgcolor=\"#1976D2\" align=\"center\">\n<span  style=\"color:#fff;font-size:20px\">\n\n''I, "
						+ CreatePdf.fullName
						+ " agree to document <span style=\"font-family: 'Inconsolata'\">"
						+ Document.document.getShortId()
						+ "</span>  in reference to "
						+ Document.document.getName()
						+ "''\n</span>\n</body>\n</html>");

	}

	/**
	 * Chooses the read line in priority order: the field's custom prompt, then the document's
	 * template, then a built-in sentence. The short id is always appended in Inconsolata and the
	 * text after it in the view's own typeface.
	 */
	public void welrozoReadLine() {

		if (setCustomReadLine(position)) {
			return;
		} else if (Document.document.getReadOutMsgTemplate() != null) {
			readLineTemplate();
		} else {
			String initialStr = CreatePdf.fullName + " " + CreatePdf.initilas;

			welrozoLine.setText("\" I, " + initialStr
					+ " agree to document number ");

			Typeface tf = welrozoLine.getTypeface();

			Typeface idTypeface = Typeface.createFromAsset(
					CameraVideo.this.getAssets(), "inconsolata.ttf");

			String shortId = Document.document.getShortId();
			SpannableStringBuilder shortIdSpan = new SpannableStringBuilder(shortId);
			shortIdSpan.setSpan(
					new CustomTypefaceSpan("", idTypeface),
					0,
					shortId.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			welrozoLine.append(shortIdSpan);
			String docName = " in reference to "
					+ Document.document.getName() + " \"";
			SpannableStringBuilder normal = new SpannableStringBuilder(docName);
			normal.setSpan(
					new CustomTypefaceSpan("", tf),
					0,
					docName.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			welrozoLine.append(normal);
		}

	}

	/**
	 * Splitting on "[" or "]" puts the fixed text at even indices and the placeholder names at odd
	 * ones. "I, [n] agree to [id] re [doc]" gives "I, ", "n", " agree to ", "id", " re ", "doc".
	 * Only indices 0, 2 and 4 are used, and the signer, short id and document name are inserted in
	 * that fixed order. Index 4 exists only when text follows the second placeholder, because
	 * split drops trailing empty strings.
	 */
	private void readLineTemplate() {
		String[] template = Document.document.getReadOutMsgTemplate().split(
				"[\\[\\]]");
		String initialStr = CreatePdf.fullName + " " + CreatePdf.initilas;
		welrozoLine.setText("\"" + template[0] + initialStr + template[2]);

		Typeface tf = welrozoLine.getTypeface();
		Typeface idTypeface = Typeface.createFromAsset(CameraVideo.this.getAssets(),
				"inconsolata.ttf");
		String shortId = Document.document.getShortId();
		SpannableStringBuilder shortIdSpan = new SpannableStringBuilder(shortId);
		shortIdSpan.setSpan(
				new CustomTypefaceSpan("", idTypeface),
				0,
				shortId.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		welrozoLine.append(shortIdSpan);

		String docName = template[4] + Document.document.getName() + " \"";
		SpannableStringBuilder normal = new SpannableStringBuilder(docName);
		normal.setSpan(
				new CustomTypefaceSpan("", tf),
				0,
				docName.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		welrozoLine.append(normal);
	}

	/**
	 * Returns false if the custom read line not available. Otherwise true.
	 */
	private boolean customReadLine() {

		// Looks up the signer's input for this position and shows its prompt verbatim, with no
		// placeholders filled.
		Helpers helpers = new Helpers();
		FieldInput fieldInput = helpers.getMeFieldInput(position);

		if (fieldInput == null) {
			ErrorHandel.e("CameraVideo"," Do not have Custom Read line");
			return false;
		} else {

			if (fieldInput.getPrompt() == null) {
				ErrorHandel.e("CameraVideo"," Do not have Custom Read line");
				return false;
			} else {
				welrozoLine.setText(fieldInput.getPrompt());
				ErrorHandel.e("CameraVideo"," Have Custom Read line");
				return true;
			}

		}

	}

	private boolean setCustomReadLine(String position) {
		Helpers helpers = new Helpers();
		Fields field = helpers.getField(position);

		if (field == null) {
			return false;
		}

		if (field.getPrompt() == null) {
			return false;
		}

		if (field.getKind() == null) {
			return false;
		}

		// Only fields whose kind is named "welrozo" (case-insensitive) get the custom prompt. The
		// placeholders are filled in this order: doc name, then signer name, then the short id.
		// Each split keeps only the text before the first occurrence and after the last.
		if (field.getKind().getName().equalsIgnoreCase("welrozo")) {

			// The tags are regular expressions, so the opening bracket is escaped; for example, a
			// prompt "I [Signer Name] sign [Doc Name] id [Doc Short Id]." becomes "I <name
			// initials> sign <doc> id " followed by the short id and "." in turn.
			String regexToSplit = "\\[Doc Name]";
			String[] array = splitString(field.getPrompt(), regexToSplit);
			if (array == null || array.length <= 0) {
				return false;
			}

			String docName = Document.document.getName();
			String readline = "\"" + array[0] + docName
					+ array[array.length - 1];
			DoLog.loge("Camera", readline);

			regexToSplit = "\\[Signer Name]";
			String[] array2 = splitString(readline, regexToSplit);
			if (array2 == null || array2.length < 0 || readline == null) {
				return false;
			}

			String initialStr = CreatePdf.fullName + " " + CreatePdf.initilas;

			readline = array2[0] + initialStr + array2[array2.length - 1];

			// Captures the view's default typeface so the text after the short id returns to it.
			Typeface tf = welrozoLine.getTypeface();

			regexToSplit = "\\[Doc Short Id]";
			array = splitString(readline, regexToSplit);
			Log.e("Camera", "withSignerName = " + readline);
			if (array == null || array.length < 0 || readline == null) {
				return false;
			}

			welrozoLine.setText("\"" + array[0]);
			Log.e("Camera", "array 3 = " + array[0]);
			Log.e("Camera", "Readline = " + welrozoLine.getText());
			String shortId = Document.document.getShortId();
			Typeface idTypeface = Typeface.createFromAsset(CameraVideo.this.getAssets(),
					"inconsolata.ttf");
			SpannableStringBuilder shortIdSpan = new SpannableStringBuilder(shortId);
			shortIdSpan.setSpan(
					new CustomTypefaceSpan("", idTypeface),
					0,
					shortId.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			welrozoLine.append(shortIdSpan);

			Log.e("Camera", "Readline2 = " + welrozoLine.getText());
			String readlineOfLastPart = "";
			readlineOfLastPart = array[array.length - 1] + "\"";

			Log.e("Camera", "lastPart = " + readlineOfLastPart);
			SpannableStringBuilder normal = new SpannableStringBuilder(
					readlineOfLastPart);
			normal.setSpan(
					new CustomTypefaceSpan("", tf),
					0,
					readlineOfLastPart.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			welrozoLine.append(normal);
			Log.e("Camera", "final txt = " + welrozoLine.getText());

		} else {
			return false;
		}
		return true;

	}

	/**
	 * findBy is used as a regular expression, not as literal text, which is why callers escape the
	 * brackets. A null argument gives null.
	 */
	public String[] splitString(String text, String findBy) {
		if (text == null || findBy == null) {
			return null;
		}
		String[] array = text.split(findBy);
		if (array == null || array.length <= 0) {
			return null;
		}
		return array;
	}

	/**
	 * Leaves the wording to the ReadLinePreparer from DocumentConfig, filled with the document's
	 * short id, signer name, document name and both typefaces.
	 */
	public void setReadLine() {
		ReadLineData readLineData = new ReadLineData();

		readLineData.setDefaultTypeFace(welrozoLine.getTypeface());
		readLineData.setDocId(Document.document.getShortId());
		readLineData.setFirstName(Document.document.getMe().getFullName());
		readLineData.setDocName(Document.document.getName());
		readLineData.setIdTypeface(Typeface.createFromAsset(getAssets(),
				"inconsolata.ttf"));
		SpannableStringBuilder readLine = DocumentConfig.Companion
				.getInstance().getReadLinePreparer().getReadLine(readLineData);
		welrozoLine.setText(readLine.toString());

	}

	/**
	 * Fills a tagged prompt. <SignerName>…</SignerName> becomes the signer's full name and
	 * <DocName>…</DocName> the document name. The text is then split at <DocShortId>, and the part
	 * after it loses everything up to </DocShortId>, which becomes a space. The short id is
	 * inserted there in Inconsolata. The prompt must contain <DocShortId>, since array[1] is read.
	 */
	public void setNewWelrozoLine() {
		Document document = new Document();
		String field = document.getFieldDataObject(position).getPrompt();
		if (field == null) {
			return;
		}

		String readLine = "\"" + field + "\"";
		String fname = CreatePdf.fullName;
		String initials = CreatePdf.initilas;
		String signerName = Document.document.getMe().getFullName();
		String docName = Document.document.getName();
		readLine = readLine.replaceAll("<SignerName>(.*?)+<\\/SignerName>",
				signerName);

		L.e("CameraVideo", readLine);
		readLine = readLine.replaceAll("<DocName>(.*?)+<\\/DocName>", docName);

		L.e("CameraVideo", readLine);

		String[] array = splitString(readLine, "<DocShortId>");
		if (array == null) {
			return;
		}

		Typeface tf = welrozoLine.getTypeface();
		L.e("CameraVideo", array[1]);
		// For a remainder "id</DocShortId> now\"" this leaves "  now\"", the tag's content
		// replaced by one space ahead of the original space.
		array[1] = array[1].replaceAll("(.*?)<\\/DocShortId>", " ");
		welrozoLine.setText(array[0]);
		String shortId = Document.document.getShortId();
		Typeface idTypeface = Typeface.createFromAsset(CameraVideo.this.getAssets(),
				"inconsolata.ttf");
		SpannableStringBuilder shortIdSpan = new SpannableStringBuilder(shortId);
		shortIdSpan.setSpan(
				new CustomTypefaceSpan("", idTypeface),
				0,
				shortId.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		welrozoLine.append(shortIdSpan);

		String readlineOfLastPart = array[1];

		SpannableStringBuilder normal = new SpannableStringBuilder(
				readlineOfLastPart);
		normal.setSpan(
				new CustomTypefaceSpan("", tf),
				0,
				readlineOfLastPart.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		welrozoLine.append(normal);

	}
}
