/*
 * Collects a supply or purchase request (title, content, phone, address and an optional photo) and
 * posts it to the server. A photo comes from the camera or the gallery and always passes through
 * the system crop activity, which writes into imageFilePath. The cropped file is decoded, shown,
 * and stored in bmpImg as comma-separated signed byte values. Pressing report requires a logged-in
 * user, copies the field texts, validates them with checkInformation and runs NetUse. NetUse
 * finishes the activity with RESULT_OK when the server answers "1". The type field is shared by
 * the toggle buttons, initData and the background task.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.MyDialog;

/**
 * 发布需求
 */
public class EditNeedsFbActivity extends TsouProtocolActivity implements View.OnClickListener {
	private LinearLayout llHeader;
	private Button btnReport;
	private Button btnQgxx, btnGyxx;
	private EditText titleE, contentE, lxrE, addressE;
	private ImageView mChooseImageView, mChoosePic;
	/**
	 * Only "1" or "2" are assigned here: by the toggle buttons, by initData when NEEDS_SEPARATE is
	 * set, or forced in doInBackground. It is sent as obj.type.
	 */
	private String type = "1";// 需求类型 1供应需求 2求购需求
	private String title, content, contact, address;
	private String mType = null;
	/**
	 * initData replaces a missing extra with "", so later equals calls and the posted obj.chid
	 * never see null.
	 */
	private String mTypeID = "";
	private String mChid;
	/**
	 * Stays null until a crop result arrives. After that it holds either the byte list or "0.gif"
	 * when decoding failed, and it is sent as obj.logo.
	 */
	private String bmpImg = null;// 图片

	public static int TASK_BBSREPORT = 0;
	public static int TASK_FEEDBACK = 1;
	private String imagePath;

	/**
	 * The three codes keep the camera, gallery and crop results apart in onActivityResult; camera
	 * and gallery results both lead to a crop request.
	 */
	private final int MEDIA_CAMERA_REQUEST_CODE = 203949; // 相机拍摄返回
	private final int MEDIA_IMAGE_REQUEST_CODE = 203948; // 图库取图请求
	private final int MEDIA_CROP_REQUEST_CODE = 203947; // 裁剪请求
	/**
	 * File uri used as both camera output and crop output. It stays null when external storage is
	 * not mounted.
	 */
	private Uri imageFilePath;
	/**
	 * The last cropped image, kept so checkInformation can test its size.
	 */
	private Bitmap photoBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.needsfb);

		// Restoring the saved uri keeps pointing at the file that a pending camera or crop
		// activity writes to, if the activity was recreated meanwhile.
		if (savedInstanceState != null) {
			imageFilePath = savedInstanceState.getParcelable("imageFilePath");
		} else {
			// 用于存储图片的uri
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				imagePath = Environment.getExternalStorageDirectory().getPath() + "/test/img.jpg";
				File vFile = new File(imagePath);
				// Only the parent directories are created; the image file itself is written by the
				// camera or crop activity.
				if (!vFile.exists()) {
					File vDirPath = vFile.getParentFile();
					vDirPath.mkdirs();
				}
				imageFilePath = Uri.fromFile(vFile);
			}
		}

		initData();
		initView();
	}

	// 如果手机不够,重新创建之前保存文件的uri
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageFilePath", imageFilePath);
	}

	private void initData() {
		Intent intent = getIntent();
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid = intent.getStringExtra("ExtraChid");
		mType = (mType == null) ? "" : (mType);
		mTypeID = (mTypeID == null) ? "" : (mTypeID);
		mChid = (mChid == null) ? "" : (mChid);
		// With NEEDS_SEPARATE the type comes from ExtraTypeID, so extra "2" gives a purchase
		// request and a missing extra gives "1". Otherwise type stays "1" until a button is
		// pressed.
		if (TsouConfig.NEEDS_SEPARATE)
			type = mTypeID.equals("") ? "1" : mTypeID;
	}

	public void initView() {
		llHeader = (LinearLayout) findViewById(R.id.llHeader);
		// In NEEDS_SEPARATE mode the type was already fixed by initData, so the header is hidden.
		if (TsouConfig.NEEDS_SEPARATE)
			llHeader.setVisibility(View.GONE);
		else
			llHeader.setVisibility(View.VISIBLE);
		btnReport = (Button) findViewById(R.id.btn_report);
		btnReport.setOnClickListener(this);
		btnQgxx = (Button) findViewById(R.id.btn_qg);
		btnQgxx.setOnClickListener(this);
		btnGyxx = (Button) findViewById(R.id.btn_gy);
		btnGyxx.setOnClickListener(this);
		titleE = (EditText) findViewById(R.id.bbs_report_titleET);
		contentE = (EditText) findViewById(R.id.bbs_report_cotentET);
		lxrE = (EditText) findViewById(R.id.bbs_report_contactET);
		addressE = (EditText) findViewById(R.id.bbs_report_addressET);

		// 默认为供应需求
		btnGyxx.setBackgroundResource(R.drawable.bt_week_h);
		btnQgxx.setBackgroundResource(R.drawable.bt_week_b);
		btnGyxx.setTextColor(Color.BLACK);
		btnQgxx.setTextColor(0xff666666);

		mChoosePic = (ImageView) findViewById(R.id.bbs_report_check);
		mChoosePic.setOnClickListener(this);
		mChooseImageView = (ImageView) findViewById(R.id.bbs_choose_img);
		mChooseImageView.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Switching type clears title, content and phone but keeps the address and any chosen
		// photo.
		if (v.getId() == R.id.btn_gy) {
			// 供应信息
			btnGyxx.setBackgroundResource(R.drawable.bt_week_h);
			btnQgxx.setBackgroundResource(R.drawable.bt_week_b);
			btnGyxx.setTextColor(Color.BLACK);
			btnQgxx.setTextColor(0xff666666);
			type = "1";
			clearEdit();
		} else if (v.getId() == R.id.btn_qg) {
			// 求购信息
			btnQgxx.setBackgroundResource(R.drawable.bt_week_h);
			btnGyxx.setBackgroundResource(R.drawable.bt_week_b);
			btnQgxx.setTextColor(Color.BLACK);
			btnGyxx.setTextColor(0xff666666);
			clearEdit();
			type = "2";
		} else if (v.getId() == R.id.btn_report) {
			// 发布需求
			if (!isUserLogin()) {
				Intent intent = new Intent();
				intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
				intent.setClass(EditNeedsFbActivity.this, LoadOrRegister.class);
				startActivity(intent);
				return;
			}
			// 判断是否输入
			title = titleE.getText().toString();
			content = contentE.getText().toString();
			contact = lxrE.getText().toString();
			address = addressE.getText().toString();

			// checkInformation reports only the first failing rule, so NetUse starts only when
			// every rule passes.
			if (checkInformation())
				new NetUse().execute();
		} else if (v.getId() == R.id.bbs_report_check) {
			// Tapping the preview image opens the camera/gallery chooser.
			getSDcardImage();
		}
	}

	/**
	 * Rules are tested in a fixed order: title 1–20 chars, content 1–200, phone 6–13, address
	 * 1–50, then photo size. The first failure focuses its field, shows a MyDialog tagged "dialog"
	 * and returns false. Lengths count chars, so "12345" fails the phone minimum and 20 Chinese
	 * characters pass the title limit. The photo limit uses in-memory pixel bytes, not file size:
	 * 1000x300 pixels at 4 bytes is 1,200,000 bytes, 1171 KB, and fails.
	 */
	@SuppressLint("NewApi")
	private boolean checkInformation() {
		if (titleE.getText().toString().equals("")) {
			titleE.requestFocus();
			titleE.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "标题不得为空");
			myFragment.show(getFragmentManager(), tag);
			return false;
		} else if (titleE.getText().toString().length() > 20) {
			titleE.requestFocus();
			titleE.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "标题长度不得多于20字");
			myFragment.show(getFragmentManager(), tag);
			return false;
		} else if (contentE.getText().toString().equals("")) {
			contentE.requestFocus();
			contentE.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "内容不得为空");
			myFragment.show(getFragmentManager(), tag);
			return false;
		} else if (contentE.getText().toString().length() > 200) {
			contentE.requestFocus();
			contentE.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "内容长度不得多于200字");
			myFragment.show(getFragmentManager(), tag);
			return false;
		} else if (lxrE.getText().toString().equals("")) {
			lxrE.requestFocus();
			lxrE.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "电话号码不得为空");
			myFragment.show(getFragmentManager(), tag);
			return false;
		} else if (lxrE.getText().toString().length() < 6) {
			lxrE.requestFocus();
			lxrE.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "电话号码长度不得少于6位");
			myFragment.show(getFragmentManager(), tag);
			return false;
		} else if (lxrE.getText().toString().length() > 13) {
			lxrE.requestFocus();
			lxrE.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "电话号码长度不得多于13位");
			myFragment.show(getFragmentManager(), tag);
			return false;
		} else if (addressE.getText().toString().equals("")) {
			addressE.requestFocus();
			addressE.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "地址不得为空");
			myFragment.show(getFragmentManager(), tag);
			return false;
		} else if (addressE.getText().toString().length() > 50) {
			addressE.requestFocus();
			addressE.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "地址长度不得多于50字");
			myFragment.show(getFragmentManager(), tag);
			return false;
		} else if (photoBitmap != null && photoBitmap.getByteCount() / 1024 > 1000) {
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "图片太大，请重新选择");
			myFragment.show(getFragmentManager(), tag);
			return false;
		}
		return true;
	}

	/** 清空信息 */
	private void clearEdit() {
		// Leaves address, photoBitmap and bmpImg untouched.
		titleE.setText("");
		contentE.setText("");
		lxrE.setText("");
	}

	/**
	 * 获取SDcard中的图片
	 */
	private void getSDcardImage() {
		// Index 0 is the camera and 1 the gallery, matching the which values tested in the
		// listener.
		String[] items = new String[] { getString(R.string.camera), getString(R.string.gallery) };
		new AlertDialog.Builder(EditNeedsFbActivity.this).setTitle(R.string.uppic).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image into imageFilePath. Its result intent is
					// not read; the camera branch of onActivityResult uses imageFilePath instead.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
					startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
				} else if (which == 1) {
					// The picked image's uri comes back in the result intent's data.
					Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(getImageFromGalleryIntent, MEDIA_IMAGE_REQUEST_CODE);
				}
			}
		}).create().show();
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from any request are ignored, keeping the previous photo and
		// bmpImg.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// The crop activity wrote its JPEG to imageFilePath, so the result is read from that file
		// rather than from data.
		if (requestCode == MEDIA_CROP_REQUEST_CODE) {
			photoBitmap = decodeUriAsBitmap(imageFilePath);
			if (photoBitmap != null) {
				mChoosePic.setImageBitmap(photoBitmap);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The PNG bytes become decimal signed values joined by commas, so bytes 0x89 0x50
				// give "-119,80". deleteCharAt drops the trailing comma.
				photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				StringBuffer sb = new StringBuffer();
				byte[] ba = baos.toByteArray();
				for (int i = 0; i < ba.length; i++) {
					sb.append(ba[i]).append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				bmpImg = sb.toString();
			} else {
				// Decoding failure sends the placeholder name instead of image bytes.
				bmpImg = "0.gif";
			}
		} else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
			if (data != null) {
				// A gallery pick is cropped from its own uri into imageFilePath.
				cropImageUri(data.getData(), 400, 350, MEDIA_CROP_REQUEST_CODE);
			}
		} else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
			// A camera photo is cropped in place, with the same uri as input and output.
			cropImageUri(imageFilePath, 400, 350, MEDIA_CROP_REQUEST_CODE);
		}
	}

	/**
	 * 按480x800采样加载图片，以限制图片的大小
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		// Two-pass decode: the first pass with inJustDecodeBounds only fills outWidth and
		// outHeight, and the second decodes with the computed sample size. A failed decode returns
		// null.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		if (bm == null) {
			bm = null;
		} else {
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bm;
	}

	/**
	 * Each dimension's ratio to the target is rounded, and the larger ratio is used. For 1080x1920
	 * against 480x800: heightRatio round(2.4)=2 and widthRatio round(2.25)=2, giving 2. Rounding
	 * means 900 high gives round(1.125)=1, and images within the bounds always give 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	/**
	 * 获取Bimap对象
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// inSampleSize 4 decodes at a quarter of the width and height, a sixteenth of the pixels.
		// Catching Throwable means any error, including running out of memory, returns null.
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Throwable e) {
			e.printStackTrace();

		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	public Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Requests the system crop action with a 4:3 aspect and the given output size. With
	 * return-data false the JPEG is written to imageFilePath instead of being returned in the
	 * intent, which is why the crop branch decodes that file.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Posts the request off the UI thread. The progress dialog cannot be cancelled, so the form
	 * stays blocked until onPostExecute.
	 */
	public class NetUse extends AsyncTask<Void, Void, String> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(EditNeedsFbActivity.this);
			pd.setMessage("正在发布中...");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String reportCode = "";
			// 该CID的需求自动变为供应
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2203"))
				type = "1";
			Protocol protocol = Protocol.getInstance(EditNeedsFbActivity.this);
			// 生成json数据
			try {
				// obj.logo is null when no photo was cropped, and obj.uid comes from the shared
				// login data.
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("obj.cid", TsouConfig.APP_CID));
				pairs.add(new BasicNameValuePair("obj.chid", mChid));
				pairs.add(new BasicNameValuePair("obj.type", type));
				pairs.add(new BasicNameValuePair("obj.uid", AppShareData.userId));
				pairs.add(new BasicNameValuePair("obj.title", title));
				pairs.add(new BasicNameValuePair("obj.content", content));
				pairs.add(new BasicNameValuePair("obj.tel", contact));
				pairs.add(new BasicNameValuePair("obj.address", address));
				pairs.add(new BasicNameValuePair("obj.logo", bmpImg));
				// The server reply is used directly as a status code. Any exception leaves "",
				// which onPostExecute treats as failure.
				reportCode = protocol.postRequestJsonData("Needs_Add", pairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return reportCode;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pd != null && pd.isShowing())
				pd.dismiss();
			// Only "1" counts as success: it returns RESULT_OK to the starting activity and closes
			// this one. "0" and any other reply show the failure toast and keep the form open.
			if ("0".equals(result)) {
				mToastShow.show(R.string.fail);
			} else if ("1".equals(result)) {
				mToastShow.show(R.string.publish_succeed1);
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				mToastShow.show(R.string.fail);
			}
		}
	}

}
