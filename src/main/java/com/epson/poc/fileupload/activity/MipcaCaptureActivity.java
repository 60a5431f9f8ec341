/*
 * Runs a camera preview with a viewfinder overlay and returns a printer code, either decoded by
 * CaptureHandler or typed in by hand. The scanPrint extra selects the mode, and mode 0 also
 * carries a fileInfo that is passed back unchanged. Opening the camera follows the SurfaceHolder
 * callbacks: onResume opens it directly if the surface survived, otherwise surfaceCreated does,
 * and onPause stops the handler and closes the driver. Ten seconds after creation, if nothing was
 * decoded, a manual entry field and confirm button appear; both routes put printerCode and
 * fileInfo into the result, which MainFragment reads.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.epson.poc.fileupload.util.AppUtils;
import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.resourceids.ResourceIds;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 这个activity打开相机，画出取景框，然后把获取的图片交由 CaptureHandler 解码
 */
public class MipcaCaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Tracks whether the preview surface exists, so the camera is opened once per surface and
     * onResume knows whether to wait for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Set on a successful decode; the delayed runnable checks it before revealing manual entry.
     */
    boolean isScanned = false;
    private ViewfinderView viewfinder;
    private CaptureHandler captureHandler;
    /**
     * Both are reset to null on every resume and passed to a new CaptureHandler as they are.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    Button sureButton;
    EditText nameEdit;
    private SurfaceHolder surfaceHolder;
    FileInfo fileInfo;
    private String scanResult;
    Camera camera ;
    /**
     * True means the torch is currently off and the next tap turns it on.
     */
    boolean flashOn = true;
    Camera.Parameters cameraParams;
    Button flashButton;
    /**
     * Zero, which is also the value when the extra is missing, means a fileInfo is expected in the
     * extras.
     */
    private int scanMode = 0;

    /**
     * The confirm button is enabled only while the trimmed text is non-empty, so input of spaces
     * alone keeps it disabled.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                sureButton.setEnabled(true);
            } else {
                sureButton.setEnabled(false);
            }
        }
    };

    /**
     * Fetches the camera from CameraManager on every tap, then toggles between torch and off and
     * swaps the button image.
     */
    private View.OnClickListener flashListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            camera = CameraManager.getCamera();
            cameraParams = camera.getParameters();
            if (flashOn) {
                flashButton.setBackgroundResource(ResourceIds.getKprint_drawable_light_click());
                cameraParams
                        .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                flashOn = false;
            } else {
                flashButton.setBackgroundResource(ResourceIds.getKprint_drawable_light_normal());
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                flashOn = true;
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getKprint_layout_activity_capture());
        Bundle bundle = this.getIntent().getExtras();
        scanMode = bundle.getInt("scanPrint");
        if (scanMode == 0) {
        	fileInfo = (FileInfo) bundle.getSerializable("fileInfo");
        }
        // Must run before any CameraManager.get call made later in onResume and onPause.
        CameraManager.init(getApplication());
        viewfinder = (ViewfinderView) findViewById(ResourceIds.getKprint_viewfinder_view());

        Button mButtonBack = (Button) findViewById(ResourceIds.getKprint_mipcaCapture_button_back());
        
        flashButton = (Button) findViewById(ResourceIds.getKprint_light_on());

        sureButton = (Button) findViewById(ResourceIds.getKprint_sure());

        nameEdit = (EditText)  findViewById(ResourceIds.getKprint_mipcaCapture_name());

        nameEdit.addTextChangedListener(textWatcher);

        // Starts disabled until the text watcher sees input.
        sureButton.setEnabled(false);
        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.hideKeyboard(MipcaCaptureActivity.this,nameEdit);

                String code = nameEdit.getText().toString().trim();
                if(code == null || "".equals(code)){
                    AppUtils.showMessageRes(ResourceIds.getKprint_string_code_sure(),MipcaCaptureActivity.this);
                }else{
                    // Reuses the launching intent, so its original extras are returned along with
                    // the merged fileInfo and printerCode.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fileInfo",fileInfo);
                    bundle.putString("printerCode", code);
                    intent.putExtras(bundle);

                    // 设置结果，并进行传送
                    MipcaCaptureActivity.this.setResult(RESULT_OK,intent);

                    MipcaCaptureActivity.this.finish();
                }
            }
        });

        flashButton.setOnClickListener(flashListener);

        mButtonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Handle clicks for mButtonBack
                MipcaCaptureActivity.this.finish();
            }
        });

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // The handler is created on the main thread, so the runnable can change view visibility
        // after the 10000 ms delay.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (!isScanned) {
                    sureButton.setVisibility(View.VISIBLE);
                    nameEdit.setVisibility(View.VISIBLE);
                }
            }
        };
        handler.postDelayed(runnable, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView)  findViewById(ResourceIds.getKprint_preview_view());
        surfaceHolder =  surfaceView.getHolder();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);

        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Push buffers are required on older platforms for a camera preview surface.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        // The beep is turned off in silent or vibrate ringer mode; vibration stays on regardless.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the handler makes initCamera build a fresh one on the next resume.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the scan result
     */
    public void handleDecodeResult(Result result, Bitmap barcode) {
        // Any decoded text resets the inactivity timer and triggers the beep and vibration. An
        // empty text finishes without setResult, so the caller receives RESULT_CANCELED and
        // ignores it.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();
        if (resultString.equals("")) {
            AppUtils.showMessage("Scan failed!",this);
        } else {
            AppUtils.hideKeyboard(MipcaCaptureActivity.this,nameEdit);

            isScanned = true;
            scanResult = resultString;

            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("fileInfo",fileInfo);
            bundle.putString("printerCode", scanResult);
            intent.putExtras(bundle);
            // 设置结果，并进行传送
            MipcaCaptureActivity.this.setResult(RESULT_OK,intent);
        }
        finish();
    }

    /**
     * If the driver cannot be opened, the method returns without a handler, so no decoding takes
     * place until a later resume.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats,characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera field is only assigned by the flash listener, so closeCamera runs here only
        // after the torch was toggled.
        hasSurface = false;
        if (camera != null)
            CameraManager.closeCamera();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinder;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinder.drawViewfinder();
    }

    /**
     * Prepares the beep once per activity at a tenth of full volume; an IOException leaves
     * mediaPlayer null, so later decodes play no sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    ResourceIds.getKprint_raw_beep());
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        // Rewinding to the start lets the prepared player be started again on the next decode.
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
}
