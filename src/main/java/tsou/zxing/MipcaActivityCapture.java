/*
 * Opens the camera while the activity is resumed and decodes each preview frame's luminance with
 * one reusable reader. On the first successful decode it releases the camera, then either opens an
 * http or https link in a web page activity and finishes, or shows the text. onResume and the
 * surface callbacks share hasSurface and mCamera: whichever of the camera or the surface is ready
 * second attaches the preview display.
 */
package tsou.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import tsou.lib.R;
import tsou.lib.activity.WebViewShow;

/**
 * 二维码扫描：解码相机预览的每一帧，链接用WebViewShow打开，其他内容直接显示
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera mCamera;
	private SurfaceHolder mHolder;
	private boolean hasSurface;
	private TextView mResultView;
	private final MultiFormatReader mReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);
		mResultView = (TextView) findViewById(R.id.result);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once a result is shown, returning to the screen keeps the camera closed so the result
		// stays on display.
		if (mResultView.getVisibility() == View.VISIBLE)
			return;
		try {
			mCamera = Camera.open();
			mCamera.setPreviewCallback(this);
			if (hasSurface)
				mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			// Releases a camera that opened but then failed while its preview was being set up.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void closeCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Only the luminance plane is read, covering the whole frame from its origin, without a
		// horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			// 这一帧没有二维码
			return;
		} finally {
			// reset runs whether or not decoding succeeded, clearing the reader's state before the
			// next frame.
			mReader.reset();
		}
		handleDecode(result.getText());
	}

	/** 扫描结果：链接打开网页，其他显示出来 */
	private void handleDecode(String text) {
		// Closing first removes the preview callback, which stops further frames from reaching
		// handleDecode after this result.
		closeCamera();
		if (text.startsWith("http://") || text.startsWith("https://")) {
			startActivity(new Intent(this, WebViewShow.class).putExtra("ExtraWebUrl", text).putExtra("ExtraTitle", getString(R.string.scan_text)));
			finish();
		} else {
			mResultView.setText(text);
			mResultView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// If onResume opened the camera before the surface existed, the preview display is
		// attached and started here.
		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
