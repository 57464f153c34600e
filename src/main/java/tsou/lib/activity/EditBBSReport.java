/*
 * Lets the user compose either a forum post or a feedback message, with the mode taken from the
 * "Extra" intent int. onCreate reads the intent extras and prepares one file Uri on external
 * storage; the camera capture and the crop step both write to it. Touching the title or content
 * field records where emoticon spans from the face grid are inserted. A picture runs from camera
 * or gallery, through crop, and is then decoded into bmpImg. Submitting checks the input in
 * checkInformation, then NetUse posts or gets through Protocol and finishes with RESULT_OK when
 * the reply is "1".
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.adapter.GridViewFaceAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.MyDialog;
import tsou.lib.util.Utils;

/**
 * 栏目论坛提交界面
 */
@TargetApi(8)
public class EditBBSReport extends TsouProtocolActivity implements View.OnClickListener,View.OnTouchListener{
	
	/**
	 * Mode values compared with mTaskShow; because "Extra" defaults to 0 when absent, a caller
	 * that passes nothing gets the post mode.
	 */
	public static int TASK_BBSREPORT = 0;
	public static int TASK_FEEDBACK  = 1;
	/**
	 * Static, so it is shared by every instance of this activity and keeps its value across
	 * instances; 0 sends emoticons to the title and 1 to the content, and it stays 0 until the
	 * content field is touched.
	 */
	private static int focusedField = 0;
	private int mTaskShow;
	private GridView mExfacesGridView;//表情选择
	private Button mBtnExpress;
	private ImageView mChoosePic;//选择本地照片
	private Bitmap photoBitmap;
	private TextView bbs_report_img;
	private EditText mTitleView;//标题
	private EditText mContentView;//内容
	private TextView mReportTitleView;//发送标题
	private TextView mReportContentView;//发送内容
	private RelativeLayout mContactLayout;//联系人layout
	private EditText mPhoneView;//联系方式
	private Button btn_report;
	private StringBuilder sBuilder;
	
	private GridViewFaceAdapter mGVFaceAdapter;
	private InputMethodManager mInputMethodManager;
	/**
	 * False while the face grid is hidden; showOrHideIMM flips it on each press of the emoticon
	 * button.
	 */
	private boolean switching = false;
	private String mChid;
	/**
	 * Stays null until a crop result arrives. It then holds the cropped image as comma-joined
	 * decimal byte values, or the literal placeholder when decoding fails, and is sent as
	 * obj.logo.
	 */
	private String bmpImg = null;
	private String title;
	private String mTypeId;
	private ImageView mChooseImageView;
	/**
	 * One target for both the camera output and the crop output. It is saved in
	 * onSaveInstanceState so the same Uri is read back if the activity is recreated while another
	 * app is in front, and it stays null when storage is not mounted.
	 */
	private Uri imageFilePath;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_report);
		mChid = getIntent().getStringExtra("ExtraChid");
		mTaskShow = getIntent().getIntExtra("Extra", 0);
		title     = getIntent().getStringExtra("ExtraTitle");
		mTypeId   = getIntent().getStringExtra("ExtraTypeID");
		// Restoring the saved Uri keeps the path handed to the camera equal to the one decoded in
		// onActivityResult.
		if (savedInstanceState != null) {
		    imageFilePath = (Uri) savedInstanceState.getParcelable("imageFilePath");
		} else {
		    boolean vSdcardHas = Environment.getExternalStorageState().equals(
		        Environment.MEDIA_MOUNTED);
		    if (vSdcardHas) {
		        // Every capture and crop overwrites this one fixed file; the parent directory is
		        // created only when the file does not exist yet.
		        imagePath = Environment.getExternalStorageDirectory()
		            .getPath() + "/test/img.jpg";
		        File vFile = new File(imagePath);
		        if (!vFile.exists()) {
		            File vDirPath = vFile.getParentFile();
		            vDirPath.mkdirs();
		        }
		        imageFilePath = Uri.fromFile(vFile);
		    }
		}
		initView();
	}
	
	 @Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putParcelable("imageFilePath", imageFilePath);
	}

	private void initView() {
		mContactLayout = (RelativeLayout) findViewById(R.id.contact);
		mPhoneView = (EditText) findViewById(R.id.phone);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// mMainRightView and mMainTitleView come from the base class, which inflates the shared
		// title bar.
		mMainRightView.setText(R.string.BBS_write);
		mMainRightView.setOnClickListener(this);
		mChoosePic = (ImageView) findViewById(R.id.bbs_report_check);
		mChoosePic.setOnClickListener(this);
		mChooseImageView=(ImageView) findViewById(R.id.bbs_choose_img);
		mChooseImageView.setOnClickListener(this);
		bbs_report_img=(TextView)findViewById(R.id.bbs_report_img);
		mMainTitleView.setText(R.string.BBS_report);
		// When the app cid is one of three listed values and a type id extra was given, the
		// channel id picks between two headings. Otherwise both branches set the same heading,
		// whether or not a title extra exists. Feedback mode replaces the heading further down.
		if(HelpClass.isEqual(TsouConfig.APP_CID, "1387","1394","1395") && mTypeId !=null ){
			if(HelpClass.isEqual(mChid, "50506","50834","50891")){
				mMainTitleView.setText("供应信息");
			}else{
				mMainTitleView.setText("求购信息");
			}
		}else if(title!=null){
			mMainTitleView.setText("发布信息");
		}else{
			mMainTitleView.setText("发布信息");
		}
		mReportTitleView = (TextView) findViewById(R.id.bbs_report_title);
		mReportTitleView.setText(R.string.BBS_title);
		mReportContentView = (TextView) findViewById(R.id.bbs_report_cotent);
		mReportContentView.setText(R.string.BBS_content);
		mTitleView = (EditText) findViewById(R.id.bbs_report_titleET);
		mTitleView.setOnTouchListener(this);
		mContentView = (EditText) findViewById(R.id.bbs_report_cotentET);
		mContentView.setOnTouchListener(this);
		mExfacesGridView = (GridView)findViewById(R.id.bbs_report_exfaces);
		mExfacesGridView.setVisibility(View.GONE);
		mBtnExpress = (Button)findViewById(R.id.bbs_report_ex);
		mBtnExpress.setOnClickListener(this);
		btn_report = (Button) findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);
		// Hidden in both modes, so submission goes through btn_report; the texts set below only
		// change the label.
		mMainRightView.setVisibility(View.GONE);//右上角的按钮隐藏
		if (mTaskShow == TASK_BBSREPORT) {//发帖
			mContactLayout.setVisibility(View.GONE);
			mChoosePic.setVisibility(View.VISIBLE);
			if (TsouConfig.DETAIL_SHOW_COUNT) {
				mMainRightView.setText("发布");
			}
		} else {//反馈
			mContactLayout.setVisibility(View.VISIBLE);
			mChoosePic.setVisibility(View.GONE);
			bbs_report_img.setVisibility(View.GONE);
			if (TsouConfig.DETAIL_SHOW_COUNT) {
				mMainRightView.setText("反馈");
			}
			if(title!=null){
				mMainTitleView.setText(title);
			}else{
				mMainTitleView.setText("意见反馈");
			}
		}
	}
	
	/**
	 * The first press hides the keyboard and opens the grid, and the next press reopens the
	 * keyboard and closes the grid. openKeyboard targets the title field even when the content
	 * field was last touched.
	 */
	private void showOrHideIMM() {
		if (!switching) {
			mInputMethodManager.hideSoftInputFromWindow(mBtnExpress.getWindowToken(), 0);   //强制隐藏键盘
			showFace();
			switching = true;
		} else {
			openKeyboard();
			hideFace();
			switching = false;
		}
	}
	
	/**
	 * 显示表情
	 */
	private void showFace() {
		initGridView();
		// The tag 1 marks the grid as open; hideFace clears it back to null.
		mBtnExpress.setTag(1);
		mExfacesGridView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 影藏表情
	 */
	private void hideFace() {
		mBtnExpress.setTag(null);
		mExfacesGridView.setVisibility(View.GONE);
	}
	
	/**
	 * 打开键盘
	 */
	private void openKeyboard() {
		// Both calls use SHOW_FORCED, so the keyboard is requested even without a user tap on the
		// field.
		mInputMethodManager.showSoftInput(mTitleView,InputMethodManager.SHOW_FORCED); 
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); 
	}
	
	/**
	 * 打开键盘
	 */
	private void openContentKeyboard() {
		mInputMethodManager.showSoftInput(mContentView,InputMethodManager.SHOW_FORCED); 
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); 
	}
	
	/**
	 * 表情
	 */
	private void initGridView() {
		// A new adapter is built each time the grid opens, so the grid starts fresh on every show.
		mGVFaceAdapter = new GridViewFaceAdapter(this);
		mExfacesGridView.setAdapter(mGVFaceAdapter);
		
		mExfacesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The span covers the item's tag text, so the field keeps that text underneath
				// while the drawable is drawn over it at 45x45 px. getItemId supplies the drawable
				// resource id, and the span is inserted at the selection start of the field chosen
				// by focusedField.
				SpannableString ss = new SpannableString(view.getTag().toString());
				Drawable d = getResources().getDrawable((int)mGVFaceAdapter.getItemId(position));
				d.setBounds(0, 0, 45, 45);
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM); 
				ss.setSpan(span, 0, view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (focusedField == 0) {
					mTitleView.getText().insert(mTitleView.getSelectionStart(), ss);
				} else if (focusedField ==1) {
					mContentView.getText().insert(mContentView.getSelectionStart(), ss);
				}		
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both the title-bar button and btn_report run the same submit path.
		if (v.getId() == R.id.main_right_btn) {
			forumPost();
		} else if (v.getId() == R.id.bbs_report_ex) {
			showOrHideIMM();
		}else if(v.getId()==R.id.bbs_choose_img){
			
		} else if (v.getId() == R.id.bbs_report_check) {
			getSDcardImage();
		}else if (v.getId() == R.id.btn_report) {
			forumPost();
		}
	}
	/**
	 * These codes chain the results: camera and gallery both lead to crop, and crop leads to
	 * decoding.
	 */
	private static final int MEDIA_CAMERA_REQUEST_CODE = 203949;
	private static final int MEDIA_IMAGE_REQUEST_CODE = 203948;
	private static final int MEDIA_CROP_REQUEST_CODE = 203947;


	private void getSDcardImage() {
	    CharSequence[] items = { getString(R.string.camera),
	        getString(R.string.gallery) };
	    new AlertDialog.Builder(this).setTitle(R.string.uppic)
	        .setItems(items, new DialogInterface.OnClickListener() {

	          public void onClick(DialogInterface dialog, int which) {
	            // Item 0 makes the camera write straight to imageFilePath; item 1 picks from the
	            // gallery, whose content Uri comes back in the result intent.
	            if (which == 0) {
	              Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	              intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
	              startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
	            } else if (which == 1) {
	              Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK,
	                  android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	              startActivityForResult(getImageFromGalleryIntent,
	                  MEDIA_IMAGE_REQUEST_CODE);
	            }
	          }
	        }).create().show();
	  }

	  @SuppressLint({ "InlinedApi", "NewApi" })
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // A cancelled or failed step at any stage ends the chain and leaves bmpImg with its
	    // previous value.
	    if (resultCode != RESULT_OK) {
	      return;
	    }
	    if (requestCode == MEDIA_CROP_REQUEST_CODE) {
	      // The crop intent wrote its output to imageFilePath through EXTRA_OUTPUT, so the result
	      // is read back from that file instead of from data.
	      photoBitmap = decodeUriAsBitmap(imageFilePath);
	      if (photoBitmap != null) {
	        mChoosePic.setImageBitmap(photoBitmap);
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // Each signed byte is written as decimal text, for example bytes {-119, 80} become
	        // "-119,80,", and deleteCharAt then drops the trailing comma.
	        photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	        StringBuffer sb = new StringBuffer();
	        byte[] ba = baos.toByteArray();
	        for (int i = 0; i < ba.length; i++) {
	          sb.append(ba[i]).append(",");
	        }
	        sb.deleteCharAt(sb.length() - 1);
	        bmpImg = sb.toString();
	      } else {
	        // When decoding fails, this literal name is sent as the logo instead of image bytes.
	        bmpImg = "0.gif";
	      }
	    } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
	      if (data != null) {
	        // A gallery result is cropped from the picked Uri, and a null intent skips the crop. A
	        // camera result is cropped from the file it was just saved to, so that file is both
	        // the crop input and its output.
	        cropImageUri(data.getData(), 500, 300, MEDIA_CROP_REQUEST_CODE);
	      }
	    } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
	      cropImageUri(imageFilePath, 500, 300, MEDIA_CROP_REQUEST_CODE);
	    }
	  }

	  /**
	   * Decodes in two passes: a bounds-only pass reads the size, then a sampled decode aims at
	   * 480x800. Returns null when the file cannot be decoded.
	   */
	  public static Bitmap getSmallBitmap(String filePath) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filePath, options);
	    options.inSampleSize = calculateInSampleSize(options, 480, 800);
	    options.inJustDecodeBounds = false;
	    Bitmap bm = BitmapFactory.decodeFile(filePath, options);
	    if (bm == null) {
	      return null;
	    }
	    ByteArrayOutputStream baos = null;
	    try {
	      baos = new ByteArrayOutputStream();
	      bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    } finally {
	      if (baos != null)
	        try {
	          baos.close();
	        } catch (IOException e) {
	          e.printStackTrace();
	        }
	    }
	    return bm;
	  }

	  /**
	   * Example: a 1200 px wide, 1000 px high image against 480x800 gives widthRatio round(2.5)=3
	   * and heightRatio round(1.25)=1, and the larger value 3 is returned. An image that fits
	   * within both limits gets 1.
	   */
	  private static int calculateInSampleSize(BitmapFactory.Options options,
	      int reqWidth, int reqHeight) {
	    // 源图片的高度和宽度
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	      // 计算出实际宽高和目标宽高的比率
	      final int heightRatio = Math.round((float) height / (float) reqHeight);
	      final int widthRatio = Math.round((float) width / (float) reqWidth);
	      // 选择宽和高中较大的比率作为inSampleSize的值
	      inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
	    }
	    return inSampleSize;
	  }

	  /**
	   * The fixed sample size of 4 decodes a 500x300 crop at about 125x75. Any Throwable,
	   * including a missing file, is caught and yields null.
	   */
	  private Bitmap decodeUriAsBitmap(Uri uri) {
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

	  /**
	   * Reverses bitmaptoString through Base64, not the comma format in bmpImg; invalid Base64 or
	   * undecodable bytes return null.
	   */
	  public Bitmap stringtoBitmap(String string) {
	    Bitmap bitmap = null;
	    try {
	      byte[] bitmapArray = null;
	      bitmapArray = Base64.decode(string, Base64.DEFAULT);
	      bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return bitmap;
	  }

	  /**
	   * Base64.DEFAULT inserts line breaks into long output, and stringtoBitmap decodes with the
	   * same flag.
	   */
	  public String bitmaptoString(Bitmap bitmap) {
	    String string = null;
	    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
	    byte[] bytes = bStream.toByteArray();
	    string = Base64.encodeToString(bytes, Base64.DEFAULT);
	    return string;
	  }

	  /**
	   * Asks the system crop action for a 5:3 aspect that matches the 500x300 output. With
	   * return-data false, the JPEG result is written to imageFilePath instead of being returned
	   * in the intent extras.
	   */
	  private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    intent.putExtra("aspectX", 5);
	    intent.putExtra("aspectY", 3);
	    intent.putExtra("outputX", outputX);
	    intent.putExtra("outputY", outputY);
	    intent.putExtra("scale", true);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
	    intent.putExtra("return-data", false);
	    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	    intent.putExtra("noFaceDetection", true); // no face detection
	    startActivityForResult(intent, requestCode);
	  }
	
	/**
	 * 输入信息的检测
	 */
	@SuppressLint("NewApi")
	private boolean checkInformation() {
		boolean r;
		if (mTaskShow == TASK_BBSREPORT) {
			if (mTitleView.getText().toString().equals("")) {
				mTitleView.requestFocus();
				mTitleView.setFocusable(true);
				String tag = "dialog";
				DialogFragment myFragment = MyDialog.newInstance("提示！",
						"标题不得为空");
				myFragment.show(getFragmentManager(), tag);
				r = false;
			} else if (mTitleView.getText().toString().length() > 20) {
				mTitleView.requestFocus();
				mTitleView.setFocusable(true);
				String tag = "dialog";
				DialogFragment myFragment = MyDialog.newInstance("提示！",
						"标题不得多于20字");
				myFragment.show(getFragmentManager(), tag);
				r = false;
			} else if (mContentView.getText().toString().equals("")) {
				mContentView.requestFocus();
				mContentView.setFocusable(true);
				String tag = "dialog";
				DialogFragment myFragment = MyDialog.newInstance("提示！",
						"内容不得为空");
				myFragment.show(getFragmentManager(), tag);
				r = false;
			} else if (mContentView.getText().toString().length() > 200) {
				mContentView.requestFocus();
				mContentView.setFocusable(true);
				String tag = "dialog";
				DialogFragment myFragment = MyDialog.newInstance("提示！",
						"内容长度不得多于200字");
				myFragment.show(getFragmentManager(), tag);
				r = false;
			} else if (mContentView.getText().toString().length() > 200) {
				mContentView.requestFocus();
				mContentView.setFocusable(true);
				String tag = "dialog";
				DialogFragment myFragment = MyDialog.newInstance("提示！",
						"内容长度不得多于200字");
				myFragment.show(getFragmentManager(), tag);
				r = false;
			} else if (photoBitmap != null &&photoBitmap.getByteCount() / 1024 > 1000) {
				String tag = "dialog";
				DialogFragment myFragment = MyDialog.newInstance("提示！",
						"图片太大，请重新选择");
				myFragment.show(getFragmentManager(), tag);
				r = false;
			} else {
				r = true;
			}
		} else if (mPhoneView.getText().toString().equals("")) {
			mPhoneView.requestFocus();
			mPhoneView.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"电话号码不得为空");
			myFragment.show(getFragmentManager(), tag);
			r = false;
		} else if (mPhoneView.getText().toString().length() < 6) {
			mPhoneView.requestFocus();
			mPhoneView.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"电话号码长度不得少于6位");
			myFragment.show(getFragmentManager(), tag);
			r = false;
		} else if (mPhoneView.getText().toString().length() > 13) {
			mPhoneView.requestFocus();
			mPhoneView.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"电话号码长度不得多于13位");
			myFragment.show(getFragmentManager(), tag);
			r = false;
		} else if (mTitleView.getText().toString().equals("")) {
			mTitleView.requestFocus();
			mTitleView.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"标题不得为空");
			myFragment.show(getFragmentManager(), tag);
			r = false;
		} else if (mTitleView.getText().toString().length() > 20) {
			mTitleView.requestFocus();
			mTitleView.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"标题长度不得多于20字");
			myFragment.show(getFragmentManager(), tag);
			r = false;
		} else if (mContentView.getText().toString().equals("")) {
			mContentView.requestFocus();
			mContentView.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					"内容不得为空");
			myFragment.show(getFragmentManager(), tag);
			r = false;
		} else {
			r = true;
		}
		return r;
	}
	
	/**
	 * 发布的接口请求
	 */
	private void forumPost() {
		// Without a connection nothing happens and no message is shown.
		if (Utils.isConnect(mContext)) {
			if (mTaskShow ==  TASK_BBSREPORT) {
				// A user who is not logged in is sent to the login or register screen and the post
				// is not sent; they must submit again afterwards.
				if (!isUserLogin()) {
					Intent intent = new Intent();
					intent.setClass(this, LoadOrRegister.class);
					startActivity(intent);
				} else if (checkInformation()) {
					new NetUse().execute();
				}
			} else {
				if (checkInformation()) {
					String reportTitle = mTitleView.getText().toString();
					String reportContent = mContentView.getText().toString();
					// The feedback query is kept in sBuilder, which NetUse appends to "Sug_Add",
					// so it must be built before execute. The phone is encoded with Uri.encode,
					// and the title and content are URL-encoded as UTF-8, which turns spaces into
					// '+'.
					sBuilder = new StringBuilder();
					sBuilder.append("?obj.cid=" + TsouConfig.APP_CID);
					sBuilder.append("&obj.relation=");
					sBuilder.append(Uri.encode(mPhoneView.getText().toString()));
					// A uid is added only for this one cid, and "0" is sent when no user id is
					// stored.
					if(HelpClass.isEqual(TsouConfig.APP_CID, "2147")){
						if(AppShareData.userId.equals("")){
							sBuilder.append("&obj.uid=0");
						}else{
							sBuilder.append("&obj.uid="+AppShareData.userId);
						}
						
					}
					// If encoding throws, the parameters from that point on are left out and the
					// request still runs.
					try {						
						sBuilder.append("&obj.title=");
						sBuilder.append(URLEncoder.encode(reportTitle, "UTF-8"));
						sBuilder.append("&obj.content=");
						sBuilder.append(URLEncoder.encode(reportContent, "UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.d("test", "string:" + sBuilder.toString());
					new NetUse().execute();
				}
			}
		}
	}

	/**
	 * 发布/反馈 进度条
	 */
	public class NetUse extends AsyncTask<Void, Void, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute; it cannot be cancelled, so the
		 * screen is blocked until the request returns.
		 */
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EditBBSReport.this);
			pd.setMessage("正在发布中...");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays empty when the request throws, and onPostExecute then takes the failure
			// branch.
			String reportCode = "";
			Protocol protocol = Protocol.getInstance(EditBBSReport.this);
			try {
				if (mTaskShow == TASK_BBSREPORT) {
					// Post mode sends a form POST. obj.logo carries bmpImg, which is null when no
					// picture was chosen, and obj.area is added only for one cid.
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("obj.chid", mChid));
					pairs.add(new BasicNameValuePair("obj.title", mTitleView
							.getText().toString()));
					pairs.add(new BasicNameValuePair("obj.relation", mPhoneView
							.getText().toString()));
					pairs.add(new BasicNameValuePair("obj.content", mContentView
							.getText().toString()));
					pairs.add(new BasicNameValuePair("obj.uid", AppShareData.userId));
					pairs.add(new BasicNameValuePair("obj.cid", TsouConfig.APP_CID));
					pairs.add(new BasicNameValuePair("obj.logo", bmpImg));
					if(HelpClass.isEqual(TsouConfig.APP_CID, "2158")){
						pairs.add(new BasicNameValuePair("obj.area", AppShareData.area));
					}
					reportCode = protocol.postRequestJsonData("Blog_Add", pairs);
				} else {
					reportCode = protocol.getJsonData("Sug_Add"
							+ sBuilder);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return reportCode;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// Only "1" counts as success; it returns RESULT_OK and closes the screen. "0", an
			// empty string or any other reply shows the failure toast and keeps the input for a
			// retry.
			if("0".equals(result)) {
				mToastShow.show(R.string.fail);
			} else if ("1".equals(result)) {
				if (mTaskShow == TASK_BBSREPORT) {
					mToastShow.show(R.string.publish_succeed);
				} else {
					mToastShow.show("发布成功");
				}
				Intent intent = new Intent();
				setResult(RESULT_OK,intent);
				finish();
			} else {
				mToastShow.show(R.string.fail);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the encoded image so it is not kept after the activity ends.
		bmpImg = null;
	}

	@Override 
	public boolean onTouch(View v, MotionEvent event) {
		// Runs on every touch event on either field, so each one records the target for emoticons
		// and requests the keyboard.
		if (v.getId() == R.id.bbs_report_titleET) {
			focusedField = 0;
			openKeyboard();
		} else if (v.getId() == R.id.bbs_report_cotentET) {
			focusedField = 1;
			openContentKeyboard();
		}
		// Returning false lets the EditText still handle the touch normally, placing the cursor
		// and taking focus.
		return false;
	}
}
