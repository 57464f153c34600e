/*
 * Downloads a file from a URL on a background task and saves it under a "tsou" folder in external
 * storage. After a successful save it asks the media scanner to index the file and shows a toast.
 * A progress dialog is shown before the download and dismissed once it ends; the file name is
 * taken from the last path segment of the URL.
 */
package tsou.lib.tools;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tsou.lib.R;
import tsou.lib.util.ToastShow;

/**
 * 下载图片并保存到存储卡的tsou目录
 */
public class AsyncImageLoaderToFileSoftReference {

	/** 保存的目录 */
	public static File getSaveDir() {
		// Returns only the path; saveBitMap creates the directory when it is missing.
		return new File(Environment.getExternalStorageDirectory(), "tsou");
	}

	/**
	 * @param timeout 下载的超时(毫秒)
	 */
	public void saveBitMap(final String url, final int timeout, final ProgressDialog progressDialog, final ToastShow toastShow) {
		if (progressDialog != null)
			progressDialog.show();
		new AsyncTask<Void, Void, File>() {

			@Override
			protected File doInBackground(Void... params) {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// The same timeout applies to connecting and to each read.
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					try (InputStream in = conn.getInputStream()) {
						File dir = getSaveDir();
						dir.mkdirs();
						File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
						try (FileOutputStream out = new FileOutputStream(file)) {
							byte[] buffer = new byte[4096];
							for (int n; (n = in.read(buffer)) > 0;)
								out.write(buffer, 0, n);
						}
						return file;
					}
				} catch (Exception e) {
					return null;
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}

			@Override
			protected void onPostExecute(File file) {
				if (progressDialog != null)
					progressDialog.dismiss();
				if (file != null) {
					// 保存完成后只通知媒体库扫描这个文件
					MediaScannerConnection.scanFile(progressDialog.getContext(), new String[] { file.getPath() }, null, null);
					toastShow.show(R.string.text_is_save);
				} else
					toastShow.show(R.string.fail);
			}
		}.execute();
	}
}
