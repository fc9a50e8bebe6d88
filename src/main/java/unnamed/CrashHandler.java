/*
 * Reports uncaught exceptions to a server. After init installs the handler, each crash becomes a
 * JSON report of the exception, stack, device, app, activity trace and logcat. The report is saved
 * to a log file as Base64 of a zip and posted on a background executor, then the previous handler
 * runs. Before each post, requestToken passes the appId and a JSON array of reports to the native
 * command, and parseResponse splits its reply. The body sent is {"params": token} when the status
 * is "0" and {"params": status} otherwise, and a success reply deletes the sent files. init must
 * run before reportCrash or uploadCachedLogs, since it sets the server URL, app id, start time and
 * the shared executor.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;

import com.cydevio.security.sdk.exception.ErrorCode;
import com.xindun.sdk.ApiNative;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * All state lives in the single instance below; the static helpers near the end either take that
 * instance as an argument or need no state.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Receives each crash after reportCrash returns, so the crash behaviour installed before init
	 * still happens.
	 */
	public Thread.UncaughtExceptionHandler defaultExceptionHandler;
	public static final CrashHandler instance = new CrashHandler();
	public Context context;
	public String appId;
	public String serverUrl;
	/**
	 * Static, so it is built by the first init that has a server URL and shared by every later
	 * one; reportCrash and uploadCachedLogs both submit to it.
	 */
	public static ThreadPoolExecutor executor;
	/**
	 * Set by init, so runTime in each report measures from init rather than from process start.
	 */
	public long startTime;
	/**
	 * Shared by crash times, log file names and activity trace entries, giving them one-second
	 * resolution.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Filled by ActivityLifecycleTracker and sent whole in each report as runTrace; the shown code
	 * only ever adds to it.
	 */
	public final List<String> activityLog = new ArrayList<String>();

	public ActivityLifecycleTracker lifecycleTracker;

	public static CrashHandler getInstance() {
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// The report is built, the token fetched and the file written on this thread before the
		// earlier handler gets the crash; only the upload is left to the executor.
		reportCrash(context, e);
		defaultExceptionHandler.uncaughtException(thread, e);
	}

	public boolean init(Context context, String appId, String serverUrl) {
		this.context = context;
		this.appId = appId;
		this.serverUrl = serverUrl;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) // a second init keeps the one found first
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Installed even when serverUrl is empty; reportCrash then returns false and the crash
		// still reaches the earlier handler.
		Thread.setDefaultUncaughtExceptionHandler(this);
		if (TextUtils.isEmpty(serverUrl)) {
			return false;
		}

		this.startTime = System.currentTimeMillis();
		try {
			// The tracker is registered only once per instance, so repeated inits add no duplicate
			// activity entries; if the application context is not an Application the failure is
			// swallowed and runTrace stays empty.
			if (lifecycleTracker == null) {
				lifecycleTracker = new ActivityLifecycleTracker();
				((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleTracker);
			}
		} catch (Exception e) {
		}
		try {
			// Clears the logcat buffer so the dump taken by getLogcat holds only lines written
			// since init; any failure is ignored.
			Runtime.getRuntime().exec(new String[] { "logcat", "-c" });
		} catch (Exception ex) {
		}
		if (executor == null) {
			// With a SynchronousQueue nothing waits in a queue: each task goes to an idle thread
			// or to a new one with no upper limit, and threads above the single core thread end
			// after 30 seconds idle.
			executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}
		// Sends the files left by earlier crashes whose upload never got a success reply.
		uploadCachedLogs(context);
		return true;
	}

	public final boolean reportCrash(Context context, Throwable e) {
		// init creates the executor only when a server URL is given, so returning here also avoids
		// submitting before the executor exists.
		if (TextUtils.isEmpty(serverUrl)) {
			return false;
		}
		if (e == null) {
			return false;
		}

		final String crashLog = createCrashLog(context, e);
		// The live report is sent as a one-element array, the same shape uploadCachedLogs builds
		// from several files.
		final String logArray = "[" + crashLog + "]";
		final Map<String, String> tokenResult = requestToken(context.getApplicationContext(), appId, logArray);
		// If requestToken yields {status:"0", token:"T"}, params is "T"; if it yields
		// {status:"-5200"}, params is "-5200".
		final String params = "0".equals(tokenResult.get("status")) ? tokenResult.get("token") : tokenResult.get("status");
		// Saved before the upload so a failed post leaves the file for uploadCachedLogs, which
		// decodes exactly this Base64-of-zip text; a null file only means nothing is deleted
		// later.
		final File logFile = writeCrashLog(context, Base64.encodeToString(zip(crashLog), Base64.NO_WRAP));
		executor.execute(new Runnable() {
			public void run() {
				// Lowers the pool thread's priority for the network call.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				JSONObject jsonRequest = new JSONObject();
				try {
					jsonRequest.put("params", params);
				} catch (JSONException ignored) {
				}
				// post returns null on a non-200 reply or any exception, which skips the status
				// check below.
				String response = HttpUtil.post(getServerUrl(CrashHandler.this), jsonRequest.toString());
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonResp = new JSONObject(response);
						if (jsonResp.optInt("status") == ErrorCode.SUCCESS) {
							// Only a reply with status 1000 deletes this crash's log file; older
							// logs stay for uploadCachedLogs. Any other reply, a non-200 response
							// or unparsable JSON leaves the file for the next upload.
							if (logFile != null) logFile.delete();
						}
					} catch (JSONException ignored) {
					}
				}
			}
		});
		// true means the upload was queued, not that it succeeded.
		return true;
	}

	/**
	 * Stores data as one entry named "zip" using the platform default charset. Empty or null data
	 * gives null, and an IOException gives the bytes of an error text instead of zip data.
	 */
	public final byte[] zip(String data) {
		byte[] compressed = null;
		if (!TextUtils.isEmpty(data)) {
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			ZipOutputStream zipOutputStream = new ZipOutputStream(byteOutputStream);
			try {
				zipOutputStream.putNextEntry(new ZipEntry("zip"));
				zipOutputStream.write(data.getBytes());
				zipOutputStream.closeEntry();
				compressed = byteOutputStream.toByteArray();
			} catch (IOException ex) {
				compressed = new StringBuilder().append("zip error:").append(ex.toString()).toString().getBytes();
			}

		}
		return compressed;
	}

	/**
	 * Reads the first entry in 1024-byte chunks and decodes it with the default charset, so
	 * zipping "abc" and feeding the result back gives "abc". Any exception, including a null
	 * array, gives null.
	 */
	public final String unzip(byte[] compressed) {
		String decompressed = null;
		ByteArrayOutputStream byteOutputStream = null;
		ZipInputStream zipInputStream = null;
		try {
			byteOutputStream = new ByteArrayOutputStream();
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed);
			zipInputStream = new ZipInputStream(byteArrayInputStream);
			// Positions the stream at the first entry; any further entries are never read.
			zipInputStream.getNextEntry();
			byte[] buffer = new byte[1024];
			int offset = -1;
			while ((offset = zipInputStream.read(buffer)) != -1) {
				byteOutputStream.write(buffer, 0, offset);
			}
			decompressed = byteOutputStream.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zipInputStream != null) {
				try {
					zipInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return decompressed;
	}

	/**
	 * Every object() call must be paired with an endObject() in the nesting shown. Any exception
	 * anywhere replaces the whole report with an error text, which is then not JSON.
	 */
	public final String createCrashLog(Context context, Throwable e) {
		String crashLog = "";
		// The Wi-Fi service comes from the context argument, while the network type and size
		// formatting below use the field set by init.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			JSONStringer crashInfo = new JSONStringer();
			crashInfo.object();
			crashInfo.key("type").value("0");
			crashInfo.key("appId").value(appId);

			crashInfo.key("crashInfo");
			{
				crashInfo.object();
				crashInfo.key("crashType").value(e.toString());
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw, true);
				e.printStackTrace(pw);
				crashInfo.key("crashStack").value(sw.getBuffer().toString());
				crashInfo.key("crashTime").value(dateFormat.format(new Date()));

				crashInfo.key("deviceInfo");
				{
					crashInfo.object();
					// udid is always sent as an empty string.
					crashInfo.key("udid").value("");
					crashInfo.key("model").value(Build.MODEL);
					crashInfo.key("brand").value(Build.BRAND);
					crashInfo.key("os").value(Build.VERSION.RELEASE);
					crashInfo.key("osType").value("android");
					crashInfo.key("rom").value(Build.DISPLAY);
					crashInfo.key("cpu").value(getCpuAbi());
					crashInfo.key("networkType").value(getNetworkType(this.context));

					// This is the free space of the data partition, formatted as a human-readable
					// size string.
					long dataFreeSpace = Environment.getDataDirectory().getFreeSpace();
					String dataFreeSpaceStr = Formatter.formatFileSize(this.context, dataFreeSpace);
					crashInfo.key("freeMemory").value(dataFreeSpaceStr);

					long sdFreeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
					String sdFreeSpaceStr = Formatter.formatFileSize(this.context, sdFreeSpace);
					crashInfo.key("freeSDCard").value(sdFreeSpaceStr);

					crashInfo.key("isRoot").value(isRooted());

					// location is fetched reflectively from an optional helper class
					Location location = null;
					// Any failure, such as the class being absent, leaves location null.
					try {
						Class<?> utilClass = Class.forName("qi");
						Method method = utilClass.getMethod("getLocation", new Class[0]);
						if (method != null) {
							location = (Location) method.invoke(null, new Object[0]);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					// Without a location these keys hold the string "0.0"; with one they hold JSON
					// numbers.
					crashInfo.key("longitude").value(location == null ? "0.0" : location.getLongitude());
					crashInfo.key("latitude").value(location == null ? "0.0" : location.getLatitude());
					crashInfo.key("ip").value(getIpAddress(wifiManager));
					crashInfo.endObject();
				}

				crashInfo.key("appInfo");
				{
					crashInfo.object();
					String versionName = "";
					String versionCode = "";
					try {
						// On failure both version fields stay empty strings.
						PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						versionCode = String.valueOf(packageInfo.versionCode);
						versionName = packageInfo.versionName;
					} catch (Exception ex) {
					}
					crashInfo.key("versionName").value(versionName);
					crashInfo.key("versionCode").value(versionCode);
					// For example, 3723000 ms since init gives "1:2:3".
					crashInfo.key("runTime").value(formatRunTime(System.currentTimeMillis() - startTime));
					// runTrace is the activity list serialised to a JSON array string, so it is
					// nested as a string value rather than as an array.
					crashInfo.key("runTrace").value(toJsonArray(activityLog));
					crashInfo.endObject();
				}
				// The whole logcat dump since init is embedded as one string.
				crashInfo.key("log").value(getLogcat());
				crashInfo.endObject();
			}

			crashInfo.endObject();

			crashLog = crashInfo.toString();
		} catch (Exception ex) {
			crashLog = "createCrashLog error:" + ex.toString();
		}

		return crashLog;
	}

	/**
	 * Before API 21 the single CPU_ABI is used; from 21 on, the first entry of SUPPORTED_ABIS,
	 * which is the device's preferred ABI.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public final String getCpuAbi() {
		String abi = "";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			abi = Build.CPU_ABI;
		} else {
			abi = Build.SUPPORTED_ABIS[0];
		}
		return abi;
	}

	/**
	 * logcat runs with -d so it prints the buffer and exits, letting readLine reach end of stream.
	 * Each line gets the system line separator, and a failure appends an error text after any
	 * lines already read.
	 */
	public final String getLogcat() {
		StringBuilder sb = new StringBuilder();
		try {
			Process logcatProc = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "time" });
			BufferedReader readers = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 4096);
			String line = null;
			String lineSep = System.getProperty("line.separator");
			while ((line = readers.readLine()) != null) {
				sb.append(line).append(lineSep);
			}
		} catch (Exception ex) {
			sb.append("getLogcatInfo error:").append(ex.toString());
		}

		return sb.toString();
	}

	/**
	 * Returns "wifi" for Wi-Fi and otherwise maps the subtype to 2G, 3G or 4G, with "mobile" for
	 * any other subtype. A missing ConnectivityManager or any exception gives "unknow".
	 */
	public final String getNetworkType(Context context) {
		String strNetworkType = "unknow";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				return strNetworkType;
			}
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				strNetworkType = "wifi";
			} else {
				// cases are TelephonyManager network subtypes
				switch (networkInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						strNetworkType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						strNetworkType = "4G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						strNetworkType = "3G";
						break;
					default:
						strNetworkType = "mobile";
						break;
				}
			}
		} catch (Exception ex) {
		}
		return strNetworkType;
	}

	/**
	 * The timeouts are static fields, so changing them affects every later post.
	 */
	public static final class HttpUtil {
		public static int connectTimeout = 8000;
		public static int readTimeout = 10000;

		/**
		 * Returns null for a null or blank URL, null or empty data, a non-200 reply or any
		 * exception, and the body text otherwise; the stream and connection are closed in every
		 * case.
		 */
		public static String post(String p_url, String p_postData) {
			if ((p_url == null) || (p_url.trim().isEmpty()) || (p_postData == null) || (p_postData.isEmpty())) {
				return null;
			}
			HttpURLConnection conn = null;
			OutputStream os = null;
			String result = null;
			try {
				URL url = new URL(p_url);
				conn = (HttpURLConnection) url.openConnection();
				if (conn == null) {
					return null;
				}
				byte[] data = p_postData.getBytes();
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				// A chunk length of 0 selects the default chunk size, so the body is streamed
				// without a Content-Length.
				conn.setChunkedStreamingMode(0);
				conn.setRequestMethod("POST");
				os = conn.getOutputStream();
				os.write(data);
				int responseCode = conn.getResponseCode();
				// Only a 200 reply is read, and its lines are joined with no separator.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					StringBuilder builder = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					result = builder.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return result;
		}

	}

	public final String getLogDir(Context context) {
		File dir = null;
		// Both external storage that is mounted and storage that is not removable use the app's
		// external "Log" subdirectory. Otherwise the "Log" subdirectory of the internal files
		// directory is used, so no other app file is taken for a log.
		if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) || (!Environment.isExternalStorageRemovable())) {
			dir = context.getExternalFilesDir("Log");
		} else {
			dir = new File(context.getFilesDir(), "Log");
			dir.mkdirs();
		}
		// getExternalFilesDir can yield null, and then this returns null; that call creates its
		// directory itself, so mkdirs is needed only for the internal path.
		return dir != null ? dir.getPath() : null;
	}

	/**
	 * Names the file xdCrash-<time>.log with one-second resolution, so two writes in the same
	 * second use the same name and the later one replaces the earlier. Any exception returns null,
	 * and the stream is closed either way.
	 */
	public final File writeCrashLog(Context context, String content) {
		FileOutputStream fos = null;
		File logFile = null;
		try {
			StringBuilder name = new StringBuilder();
			name.append("xdCrash-").append(dateFormat.format(new Date())).append(".log");
			logFile = new File(getLogDir(context), name.toString());
			fos = new FileOutputStream(logFile);
			fos.write(content.getBytes());
		} catch (Exception e) {
			return null;
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return logFile;
	}

	/**
	 * Deletes only regular files directly inside dirPath and leaves subdirectories and their
	 * contents. Delete results are ignored, and true is returned even when dirPath is not a
	 * directory.
	 */
	public static boolean deleteFilesInDir(String dirPath) {
		File dir = new File(dirPath);
		if (dir.isDirectory()) {
			for (String fileName : dir.list()) {
				File file = new File(dir, fileName);
				if (file.isFile()) {
					file.delete();
				}
			}
		}
		return true;
	}

	/**
	 * Runs entirely on the executor: every cached file is joined into one JSON array and sent with
	 * one token request, and the listed files are deleted on success. Any exception drops the
	 * whole batch and leaves all files for the next init.
	 */
	public final void uploadCachedLogs(Context context) {
		executor.execute(new Runnable() {
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				try {
					String logDirStr = getLogDirFor(CrashHandler.this, context);
					File logDir = new File(logDirStr);
					if (logDir.exists()) {
						String[] list = logDir.list();
						// An empty or unlistable directory sends nothing.
						if ((list != null) && (list.length >= 1)) {
							StringBuilder buffer = new StringBuilder();
							buffer.append("[");
							for (int i = 0; i < list.length; i++) {
								File logFile = new File(getLogDirFor(CrashHandler.this, context), list[i]);
								if (logFile.exists()) {
									// Each file holds Base64 of a zip as written by reportCrash;
									// decoding and unzipping it gives back one report, so two
									// files build "[{...},{...}]".
									String encodedZipContent = readLogFileFor(CrashHandler.this, logFile);

									buffer.append(unzipLogFor(CrashHandler.this, Base64.decode(encodedZipContent, Base64.NO_WRAP)));
									if (i != list.length - 1) {
										buffer.append(",");
									}
								}
							}
							buffer.append("]");
							// Same token step as in reportCrash, run here on the pool thread.
							Map<String, String> tokenResult = requestToken(context.getApplicationContext(), getAppId(CrashHandler.this), buffer.toString());
							String params = "0".equals(tokenResult.get("status")) ? tokenResult.get("token") : tokenResult.get("status");
							JSONObject postRequest = new JSONObject();
							postRequest.put("params", params);
							String response = HttpUtil.post(getServerUrl(CrashHandler.this), postRequest.toString());
							if (!TextUtils.isEmpty(response)) {
								JSONObject resJson = new JSONObject(response);
								int status = resJson.optInt("status");
								if (status == ErrorCode.SUCCESS) {
									// Only the regular files listed and sent are deleted; a log
									// written since and subdirectories are left.
									for (String name : list) {
										File sent = new File(logDirStr, name);
										if (sent.isFile()) sent.delete();
									}
								}
							}
						}
					}
				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * Turns each 1024-byte chunk into a String on its own, which keeps the text intact for the
	 * ASCII Base64 content writeCrashLog stores. On error it returns an error text instead of the
	 * file content.
	 */
	public final String readCrashLog(File logFile) {
		try {
			FileInputStream fileInputStream = new FileInputStream(logFile);
			BufferedInputStream inputStream = new BufferedInputStream(fileInputStream);
			byte[] buffer = new byte[1024];
			StringBuilder content = new StringBuilder();
			while (true) {
				int len = inputStream.read(buffer);
				if (len == -1) {
					break;
				}
				content.append(new String(buffer, 0, len));
			}
			return content.toString();
		} catch (Exception ex) {
			return "readCrashLog() error:" + ex.toString();
		}
	}

	/**
	 * Integer division drops remainders at each step and fields are not zero-padded: 3723000 gives
	 * hour 1, minute (3723000 - 3600000) / 60000 = 2 and second 3000 / 1000 = 3, so "1:2:3".
	 */
	public final String formatRunTime(long runTime) {
		long hour = runTime / 3600000L;
		long minute = (runTime - 3600000L * hour) / 60000L;
		long seconde = (runTime - 3600000L * hour - 60000L * minute) / 1000L;
		return hour + ":" + minute + ":" + seconde;
	}

	/**
	 * Each string becomes one element, and an empty list gives "[]".
	 */
	public final String toJsonArray(List<String> list) {
		JSONArray jsonArray = new JSONArray();
		for (String string : list) {
			jsonArray.put(string);
		}
		return jsonArray.toString();
	}

	public static boolean deleteFiles(String dirPath) {
		return deleteFilesInDir(dirPath);
	}

	/**
	 * Static accessors for the instance's helpers and fields, used from the anonymous runnables
	 * above.
	 */
	public static String getLogDirFor(CrashHandler instance, Context context) {
		return instance.getLogDir(context);
	}

	public static String readLogFileFor(CrashHandler instance, File logFile) {
		return instance.readCrashLog(logFile);
	}

	public static String unzipLogFor(CrashHandler instance, byte[] encodedZipContent) {
		return instance.unzip(encodedZipContent);
	}

	public static String getAppId(CrashHandler instance) {
		return instance.appId;
	}

	public static String getServerUrl(CrashHandler instance) {
		return instance.serverUrl;
	}

	public static SimpleDateFormat getDateFormat(CrashHandler instance) {
		return instance.dateFormat;
	}

	public static List getActivityLog(CrashHandler instance) {
		return instance.activityLog;
	}

	/**
	 * Checks only the first and last non-blank characters, not full syntax: " {a}" gives true,
	 * while "[1}", "{" and "" give false.
	 */
	public static boolean isJsonLike(String content) {
		boolean ret = false;
		if (content != null) {
			content = content.trim();
			if ((content != null) && (!content.isEmpty())) {
				char first = content.charAt(0);
				int length = content.length();
				if ((first == '{') || (first == '[')) {
					if (first == '{') {
						ret = content.charAt(length - 1) == '}';
					} else {
						ret = content.charAt(length - 1) == ']';
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Looks for an executable file named su, first in a fixed list of system directories and then
	 * in each PATH entry, and the first hit ends the search. An exception in the first loop
	 * returns false, while one in the PATH loop keeps the result so far.
	 */
	public static boolean isRooted() {
		boolean rooted = false;
		try {
			String[] chs = new String[] { "/sbin", "/system/xbin", "/system/bin", "/system/sbin", "/vendor/bin", "/su/bin", "/su/xbin" };
			int j = chs.length;
			for (int i = 0; i < j; i++) {
				File su = new File(chs[i] + File.separator + "su");
				if ((su.isFile()) && (su.canExecute())) {
					rooted = true;
					break;
				}
			}
		} catch (Exception e) {
			return false;
		}
		try {
			String path = System.getenv("PATH");
			if ((!rooted) && (path != null) && (!path.isEmpty())) {
				String[] topaths = path.split(File.pathSeparator);
				int i = topaths.length;
				for (int b = 0; b < i; b++) {
					String topath = topaths[b];
					File su = new File(topath + File.separator + "su");
					if ((su.isFile()) && (su.canExecute())) {
						rooted = true;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return rooted;
	}

	public static String getIpAddress(WifiManager wifiManager) {
		String ip = "";
		if (wifiManager != null) {
			try {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				if (ipAddress != 0) {
					ip = (ipAddress & 0xFF) + "." + (ipAddress >> 8 & 0xFF) + "." + (ipAddress >> 16 & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
				}
			} catch (Exception e) {
			}
		}
		return String.valueOf(ip);
	}

	// the native result is either a JSON object or "status@token" / "status@...@token"
	public static HashMap<String, String> parseResponse(Object res, String key) {
		// A HashMap is returned as is and JSON-like text is copied key by key as strings; other
		// text is split on '@'. Null, empty or unparsable input, including text starting with '[',
		// gets status "-5200".
		HashMap<String, String> map = new HashMap<String, String>();
		if (res != null) {
			if ((res instanceof HashMap)) {
				return (HashMap<String, String>) res;
			}
			if (isJsonLike(res.toString())) {
				String tmpJson = res.toString();
				if ((tmpJson != null) && (!tmpJson.isEmpty())) {
					try {
						JSONObject jsonObj = new JSONObject(tmpJson);
						Iterator<String> iterator = jsonObj.keys();
						while (iterator.hasNext()) {
							String k = iterator.next();
							String s = jsonObj.optString(k);
							map.put(k, s);
						}
					} catch (Exception e) {
						map.put("status", String.valueOf(-5200));
					}

				} else {
					map.put("status", String.valueOf(-5200));
				}
			} else {
				if ((key == null) || (key.trim().isEmpty())) {
					key = "token";
				}
				String token = res.toString();
				if ((token != null) && (!token.isEmpty())) {
					try {
						int len = token.length();
						// Only the first 16 characters are searched for '@', so a separator
						// further along is kept as part of the token.
						len = len > 16 ? 16 : len;
						String h = token.substring(0, len);
						int l = h.indexOf(64);
						// No '@', or one at index 0, makes the whole text the token with status
						// "0": "abc" gives {status:"0", token:"abc"}.
						if (l <= 0) {
							map.put("status", "0");
							map.put(key, token);
						} else {
							int r = h.indexOf(64, l + 1);
							String status = null;
							String remain = null;
							// With one '@', "5@abc" gives status "5" and token "abc"; with two,
							// "3@x@tok" gives status "3" and token "tok", and the middle part is
							// dropped.
							if ((l <= 0) || (r <= 0)) {
								status = token.substring(0, l);
								remain = token.substring(l + 1);
							} else {
								status = token.substring(0, l);
								remain = token.substring(r + 1);
							}
							map.put("status", status);
							map.put(key, remain);
						}
					} catch (Exception e) {
						map.put("status", String.valueOf(-5200));
					}
				} else {
					map.put("status", String.valueOf(-5200));
				}
			}
		} else {
			map.put("status", String.valueOf(-5200));
		}
		return map;
	}

	/**
	 * Returns "" when processCmd throws, which parseResponse turns into status "-5200".
	 */
	public static final Object invokeNative(int type, Context context, Object[] params) {
		Object result = "";
		try {
			result = ApiNative.processCmd(type, context, params);
		} catch (Exception ex) {
			Log.w("xdkj_CrashHandlerTest", ex);
		}
		return result;
	}

	public static Map<String, String> requestToken(Context context, String appId, String content) {
		// Passes the application context when one is given and null otherwise, with appId and the
		// report text as the two parameters.
		return parseResponse(invokeNative(32791, context != null ? context.getApplicationContext() : context, new Object[] { appId, content }), "token");
	}

	/**
	 * Adds one timestamped line per create, resume, pause and destroy, such as "<time>
	 * MainActivity onResume", and ignores start, stop and save-state. The single StringBuilder is
	 * cleared before each line, relying on lifecycle callbacks arriving on the main thread.
	 */
	public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
		public final StringBuilder sb = new StringBuilder();

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			sb.delete(0, sb.length());
			sb.append(dateFormat.format(new Date())).append(" ").append(activity.getLocalClassName()).append(" ").append("onCreate");
			activityLog.add(sb.toString());
		}

		public void onActivityDestroyed(Activity activity) {
			sb.delete(0, sb.length());
			sb.append(dateFormat.format(new Date())).append(" ").append(activity.getLocalClassName()).append(" ").append("onDestroy");
			activityLog.add(sb.toString());
		}

		public void onActivityPaused(Activity activity) {
			sb.delete(0, sb.length());
			sb.append(dateFormat.format(new Date())).append(" ").append(activity.getLocalClassName()).append(" ").append("onPause");
			activityLog.add(sb.toString());
		}

		public void onActivityResumed(Activity activity) {
			sb.delete(0, sb.length());
			sb.append(dateFormat.format(new Date())).append(" ").append(activity.getLocalClassName()).append(" ").append("onResume");
			activityLog.add(sb.toString());
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}
	}

}
