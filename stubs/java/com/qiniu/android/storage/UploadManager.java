// Stand-in for the Qiniu Android SDK's com.qiniu.android.storage.UploadManager: the cloud can't be
// had here (the SDK would call Qiniu's upload hosts), so put stores the file's bytes under its key
// in a local folder, <java.io.tmpdir>/qiniu, on a background thread and answers on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
	private static final String TAG = "UploadManager";
	/** 本地存放上传文件的目录 */
	private static final File STORE = new File(System.getProperty("java.io.tmpdir"), "qiniu");

	/** token is empty: refused as the cloud would */
	private static final int BAD_TOKEN = 401;
	/** the file can't be read (the SDK's InvalidArgument) */
	private static final int BAD_FILE = -4;

	/**
	 * @param options UploadOptions in the SDK; the app always passes null
	 */
	public void put(final File file, final String key, final String token,
			final UpCompletionHandler handler, Object options) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int status;
				JSONObject answer = null;
				if (TextUtils.isEmpty(token)) {
					status = BAD_TOKEN;
				} else {
					try {
						store(file, new File(STORE, key));
						status = 200;
						answer = new JSONObject().put("key", key);
					} catch (IOException e) {
						Log.e(TAG, "can't store " + file + " as " + key, e);
						status = BAD_FILE;
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
				final ResponseInfo info = new ResponseInfo(status);
				final JSONObject response = answer;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.complete(key, info, response);
					}
				});
			}
		}, "UploadManager");
		thread.setDaemon(true);
		thread.start();
	}

	private static void store(File from, File to) throws IOException {
		to.getParentFile().mkdirs();
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
