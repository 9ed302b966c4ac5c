/*
 * Uploads device, user and share records and requests logs and platform settings, each step gated
 * by flags read from preferences. getInstance lazily builds one manager holding a ServerApi
 * (network and JSON helpers, cached server paths, user agent, base URL) and a preferences holder.
 * uploadData picks a path by record type, and every record upload ends in uploadWithServiceTime,
 * which stamps a clock offset before ServerApi.uploadDeviceInfo. Share records with images have
 * each image shrunk into a temp file, then sent through NetInitFactory callbacks. appendDuid
 * rewrites the shared user agent, so only requests built after it carry the duid.
 */
package app.upload;

import app.bridge.SdkUtils;
import app.bridge.ShareUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.I0_2;

import app.bridge2.DispatchHolder;

import com.mob.MobCommunicator;
import com.mob.MobSDK;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.SharePrefrenceHelper;

import app.push.util.TaskRunnable;

import format.ErrorFormatter;

import app.model.DeviceInfo;
import model.ImageInfo;
import model.ShareInfo;
import model.UserInfo;

import storage.PrefsHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import strings.KeyBuilder;

public final class UploadManager {
	/**
	 * Null until the first getInstance call, then reused by every later call.
	 */
	public static UploadManager instance;
	/**
	 * Supplies userAgent, baseUrl, serverPaths, jsonHelper and its own prefs to the methods below;
	 * appendDuid mutates userAgent in place.
	 */
	public ServerApi state;
	/**
	 * Obtained by its own PrefsHolder.create() call; connect_server, the upload_* flags,
	 * service_time and sns_info_buffered are read here, while the sns config cache goes through
	 * state.prefs.
	 */
	public PrefsHolder prefs;

	public static UploadManager getInstance() {
		if (instance == null) {
			UploadManager mgr = new UploadManager();
			ServerApi server = new ServerApi();
			PrefsHolder holder = server.prefs = PrefsHolder.create();
			server.networkHelper = new NetworkHelper();
			server.jsonHelper = new Hashon();
			try {
				// Any failure, such as a missing entry or a value that is not a HashMap, leaves an
				// empty map, so uploadLog then falls back to baseUrl.
				server.serverPaths = (HashMap) ((SharePrefrenceHelper) holder.helper).get("buffered_server_paths");
			} catch (Throwable e) {
				server.serverPaths = new HashMap<>();
			}

			StringBuilder sb = new StringBuilder();
			sb.append(DH.SyncMtd.getPackageName()).append("/").append(DH.SyncMtd.getAppVersionName());
			String appName = sb.toString();

			String shareSdkVersion = " ShareSDK/3.10.36 ";

			sb = new StringBuilder();
			sb.append("Android/").append(DH.SyncMtd.getOSVersionInt());
			String osVersion = sb.toString();

			// User agent joins "package/versionName", the SDK token and "Android/<OS int>" through
			// ErrorFormatter.format.
			server.userAgent = ErrorFormatter.format(appName, shareSdkVersion, osVersion);
			try {
				// If dynamicModifyUrl throws, checkRequestUrl on the same host is used and the
				// failure is only logged.
				server.baseUrl = MobSDK.dynamicModifyUrl("api-share.mob.com");
			} catch (Throwable e) {
				server.baseUrl = MobSDK.checkRequestUrl("api-share.mob.com");
				SdkUtils.getInstance().logDebugFormat(I0_2.l("001 dynamicModifyUrl catch, no problem ", e), new Object[0]);
			}

			mgr.state = server;
			mgr.prefs = PrefsHolder.create();
			// Assigned only after state and prefs are filled, so the returned manager is fully
			// built.
			instance = mgr;
		}

		return instance;
	}

	/** gzip压缩后再做Base64编码 */
	public static String gzipBase64(String text) throws IOException {
		// getBytes uses the platform default charset.
		ByteArrayInputStream bais = new ByteArrayInputStream(text.getBytes());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(baos);
		int blockSize = 1024;
		byte[] buf = new byte[blockSize];
		for (;;) {
			int i = bais.read(buf, 0, blockSize);
			if (i == -1) {
				break;
			}

			gzip.write(buf, 0, i);
		}

		gzip.flush();
		// The GZIP stream must be closed before toByteArray so its trailer is in the buffer;
		// reading earlier would yield a truncated stream.
		gzip.close();
		byte[] result = baos.toByteArray();
		baos.flush();
		baos.close();
		bais.close();

		// NO_WRAP yields one line with no newline characters.
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	/** 上传设备数据 */
	public final void uploadData(DeviceInfo device) {
		try {
			if (!((SharePrefrenceHelper) prefs.helper).getBoolean("connect_server")) {
				return;
			}

			String uploadStr = ((SharePrefrenceHelper) prefs.helper).getString("upload_device_info");
			// An empty upload_device_info, or "true" in any letter case, keeps deviceData; any
			// other text, such as "false" or "yes", clears it, because parseBoolean returns false.
			boolean upload = TextUtils.isEmpty(uploadStr) || Boolean.parseBoolean(uploadStr);
			if (!upload) {
				device.deviceData = null;
			}

			if (device instanceof UserInfo) {
				// 上传用户信息
				boolean uploadUserInfo = true;
				uploadStr = ((SharePrefrenceHelper) prefs.helper).getString("upload_user_info");
				if (!TextUtils.isEmpty(uploadStr)) {
					uploadUserInfo = Boolean.parseBoolean(uploadStr);
				}

				UserInfo userInfo = (UserInfo) device;
				String atsecId = userInfo.userId;
				if (uploadUserInfo && !TextUtils.isEmpty(atsecId)) {
					// The first 16 characters of deviceKey form the AES key; a shorter or null key
					// throws, which the outer catch reports, so nothing is uploaded.
					String encodeKey = userInfo.deviceKey.substring(0, 16);
					atsecId = Data.Base64AES(atsecId, encodeKey);
					userInfo.userId = atsecId;
				} else {
					// With user upload off or no userId, both the id and the user data are
					// stripped before sending.
					userInfo.userData = null;
					userInfo.userId = null;
				}
				uploadWithServiceTime(device);
			} else if (device instanceof ShareInfo) {
				uploadShareContent((ShareInfo) device);
			} else {
				uploadWithServiceTime(device);
			}
		} catch (Throwable t) {
			// Every failure is reported here and never rethrown to the caller.
			ShareUtils.reportError(t);
		}
	}

	/** 上传分享内容 */
	public final void uploadShareContent(ShareInfo shareInfo) throws IOException {
		// 未开启上传分享内容时，上传到服务器的shareInfo不包含分享的内容
		int uploadSC = 0;
		String uploadScStr = ((SharePrefrenceHelper) prefs.helper).getString("upload_share_content");
		// Three states: "true" gives 1, "false" gives -1, anything else (including empty) gives 0;
		// only 1 uploads content, so 0 and -1 both strip it.
		if ("true".equals(uploadScStr)) {
			uploadSC = 1;
		} else if ("false".equals(uploadScStr)) {
			uploadSC = -1;
		}

		boolean uploadUserInfo = true;
		String snConf = ((SharePrefrenceHelper) prefs.helper).getString("upload_user_info");
		if (!TextUtils.isEmpty(snConf)) {
			uploadUserInfo = Boolean.parseBoolean(snConf);
		}

		ImageInfo shareContent = shareInfo.shareContent;

		if (!uploadUserInfo) {
			shareInfo.userData = null;
		}

		if (uploadSC == 1) {
			// A copy, so adding temp paths for bitmaps leaves shareContent.imagePaths unchanged.
			ArrayList<String> images = shareContent == null || shareContent.imagePaths == null? new ArrayList<>(): new ArrayList<>(shareContent.imagePaths);
			int bmpCount = shareContent == null || shareContent.bitmaps == null? 0: shareContent.bitmaps.size();
			for (int index = 0; index < bmpCount; index++) {
				Bitmap bm = (Bitmap) shareContent.bitmaps.get(index);
				try {
					// Each in-memory bitmap is written as a lossless PNG temp file; a failure
					// skips only that bitmap.
					File temp = File.createTempFile("bm_tmp", ".png");
					FileOutputStream fos = new FileOutputStream(temp);
					bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
					images.add(temp.getAbsolutePath());
				} catch (Throwable t) {
					SdkUtils.getInstance().logDebugFormat(I0_2.l("bit", t), new Object[0]);
				}
			}

			if (images.size() > 0) {
				for (final String imagePath : images) {
					// A fresh callback per image, so each image leads to its own report.
					TaskRunnable sCheckCb = new TaskRunnable(this, shareContent, shareInfo, 6, false);
					// A missing or empty path reports the share through the callback with no
					// image.
					if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
						// 图片文件不存在，直接上报分享内容
						sCheckCb.onCallback(null);
						continue;
					}
					Bitmap.CompressFormat bmFmt = BitmapHelper.getBmpFormat(imagePath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// Bounds-only decode fills outWidth and outHeight without allocating pixels.
					BitmapFactory.decodeFile(imagePath, options);// 此时返回值为空,但可以获取到图片的基本信息,如图片资源的大小
					options.inJustDecodeBounds = false;
					int width = options.outWidth;// 获取图片的宽
					int height = options.outHeight;// 获取图片的高
					int outSample;// 的到图片缩小倍数
					// The factor is ceil(shorter side / 200): 1000x600 gives ceil(3.0)=3, 1000x601
					// gives 4; if the shorter side is at most 200, the original file is sent
					// unchanged.
					if (width >= height && height > 200) {
						// 如果宽度大的话根据高度固定大小缩放
						outSample = (int) Math.ceil((float) height / (float) 200);
					} else if (width < height && width > 200) {
						// 如果高度高的话根据宽度固定大小缩放
						outSample = (int) Math.ceil((float) width / (float) 200);
					} else {
						// 图片足够小，直接上报原图
						DH.requester(MobSDK.getContext()).getNetworkType().request(new NetInitFactory(this, sCheckCb, imagePath));
						continue;
					}

					if (outSample <= 0) {
						outSample = 1;
					}

					options = new BitmapFactory.Options();
					options.inSampleSize = outSample;
					options.inPurgeable = true;
					options.inInputShareable = true;
					// Decoding at inSampleSize; a null result means the file could not be decoded,
					// so the share is reported without the image.
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
					if (bitmap == null) {
						sCheckCb.onCallback(null);
						continue;
					}
					bitmap.getHeight();
					bitmap.getWidth();
					// The temp file keeps the source format, so a JPEG source gives a ".jpeg" file
					// re-encoded at quality 80.
					String suffix = bmFmt.name().toLowerCase();
					File temp = File.createTempFile("bm_tmp2", "." + suffix);
					FileOutputStream fos = new FileOutputStream(temp);
					bitmap.compress(bmFmt, 80, fos);
					fos.flush();
					fos.close();
					final String iPath = temp.getAbsolutePath();
					// The compressed copy, not the original, is handed to NetInitFactory after the
					// network type request.
					DH.requester(MobSDK.getContext()).getNetworkType().request(new NetInitFactory(this, sCheckCb, iPath));

				}
			} else {
				// 没有图片，直接上传
				uploadWithServiceTime(shareInfo);
			}

		} else {
			// 未开启"上传分享内容"，上传到服务器的shareInfo不包含分享的内容
			shareInfo.shareContent = null;
			uploadWithServiceTime(shareInfo);
		}
	}

	/** 计算与服务器的时间差后上传 */
	public final void uploadWithServiceTime(DeviceInfo device) {
		try {
			// Zero means no cached server time, so it is fetched from the server; local 1,000,500
			// ms against server 1,000,000 ms gives an offset of 500.
			long serviceTime = ((SharePrefrenceHelper) prefs.helper).getLong("service_time");
			if (serviceTime == 0) {
				serviceTime = state.getServiceTime();
			}
			long localTime = System.currentTimeMillis();
			device.timeOffset = localTime - serviceTime;
			ServerApi.uploadDeviceInfo(device);
		} catch (Throwable t) {
			// Failures are only logged; the record is dropped without retry.
			SdkUtils.getInstance().logDebugFormat(I0_2.l("s l", t), new Object[0]);
		}
	}

	/** 同步设备时间 */
	public final void syncDeviceTime(final Handler handler) {
		try {
			if (!((SharePrefrenceHelper) prefs.helper).getBoolean("connect_server")) {
				return;
			}

			long currentTimeMillis = System.currentTimeMillis();
			((SharePrefrenceHelper) prefs.helper).putLong("device_time", currentTimeMillis);
			ServerApi server = state;
			DispatchHolder callback = new DispatchHolder(this, handler, 3, false);
			// DeviceTimeCallback receives the server object and a DispatchHolder wrapping the
			// caller's handler with code 3.
			DH.requester(MobSDK.getContext()).getDeviceKey().getDetailNetworkTypeForStatic().getNetworkType()
					.request(new DeviceTimeCallback(server, callback));
		} catch (Throwable t) {
			ShareUtils.reportError(t);
		}
	}

	/** 追加duid */
	public final void appendDuid(String duid) {
		// Each successful call appends again, so passing the same duid twice adds it twice.
		if (state != null && !TextUtils.isEmpty(duid) && !TextUtils.isEmpty(duid)) {
			SdkUtils.getInstance().logDebugFormat(KeyBuilder.concat("duid === ", duid), new Object[0]);
			StringBuilder sb = new StringBuilder();
			sb.append(state.userAgent).append(" ").append(duid);
			state.userAgent = sb.toString();
		}
	}

	/** 缓存服务器配置 */
	public final void cacheSnsConfig(HashMap<String, Object> configs) {
		try {
			// Stored under buffered_snsconf_<appkey>, so each app key has its own cached config.
			String json = state.jsonHelper.fromHashMap(configs);
			StringBuilder sb = new StringBuilder();
			sb.append("buffered_snsconf_").append(MobSDK.getAppkey());
			((SharePrefrenceHelper) state.prefs.helper).putString(sb.toString(), json);
		} catch (Throwable t) {
			ShareUtils.reportError(t);
		}
	}

	/** 获取缓存的服务器配置 */
	public final HashMap<String, Object> getBufferedSnsConfig() {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("buffered_snsconf_").append(MobSDK.getAppkey());
			String json = ((SharePrefrenceHelper) state.prefs.helper).getString(sb.toString());

			// Any failure, such as bad JSON or a wrong type, is logged and an empty map returned
			// instead.
			return (HashMap<String, Object>) state.jsonHelper.fromJson(json);
		} catch (Throwable t) {
			SdkUtils.getInstance().logDebugThrowable(t);
		}

		return new HashMap<String, Object>();
	}

	/** 上传日志 */
	public final boolean uploadLog(String platform, boolean uploadAll) {
		try {
			// Without isMob no request is made and the method reports success.
			if (MobSDK.isMob()) {
				HashMap<String, Object> params = new HashMap<>();
				params.put("m", platform);
				// "t" is "1" for all logs and "0" otherwise.
				params.put("t", uploadAll ? "1" : "0");

				MobCommunicator communicator;
				// The communicator is built once under the ServerApi class lock and shared by all
				// later calls.
				synchronized (ServerApi.class) {
					if (ServerApi.communicator == null) {
						ServerApi.communicator = new MobCommunicator(1024,
								"009cbd92ccef123be840deec0c6ed0547194c1e471d11b6f375e56038458fb18833e5bab2e1206b261495d7e2d1d9e5aa859e6d4b671a8ca5d78efede48e291a3f",
								"1dfd1d615cb891ce9a76f42d036af7fce5f8b8efaa11b2f42590ecc4ea4cff28f5f6b0726aeb76254ab5b02a58c1d5b486c39d9da1a58fa6ba2f22196493b3a4cbc283dcf749bf63679ee24d185de70c8dfe05605886c9b53e9f569082eabdf98c4fb0dcf07eb9bb3e647903489ff0b5d933bd004af5be4a1022fdda41f347f1");
					}
					communicator = ServerApi.communicator;
				}
				StringBuilder url = new StringBuilder();
				// A cached prefix for "/log5" wins over baseUrl; a cached value "X" gives
				// "X/log5".
				if (state.serverPaths != null && state.serverPaths.containsKey("/log5")) {
					url.append((String) state.serverPaths.get("/log5")).append("/log5");
				} else {
					url.append(state.baseUrl).append("/log5");
				}
				String jsStr = (String) communicator.requestSynchronized(params, url.toString(), false);
				SdkUtils.getInstance().logInfoFormat("> Upload All Log  resp: %s", new Object[] {jsStr});

				// An empty reply counts as success; a status other than 200 gives false, and a
				// missing status throws on unboxing and also ends in false.
				if (!TextUtils.isEmpty(jsStr)) {
					HashMap<String, Object> js = state.jsonHelper.fromJson(jsStr);
					int status = (Integer) js.get("status");
					if (status != 200) {
						return false;
					}
				}
			}

			return true;
		} catch (Throwable t) {
			ShareUtils.reportError(t);
			return false;
		}
	}

	/** 加载平台配置信息 */
	public final HashMap<String, Object> loadSnsInfo(String infoUrl) {
		boolean connServer = ((SharePrefrenceHelper) prefs.helper).getBoolean("connect_server");
		boolean infoBuf = ((SharePrefrenceHelper) prefs.helper).getBoolean("sns_info_buffered");
		// The network is skipped only when offline and a fetch has already succeeded; otherwise
		// the request runs.
		if (!connServer && infoBuf) {
			return new HashMap<String, Object>();
		}

		try {
			HashMap<String, Object> snsMap = state.getSnsInfo(infoUrl);
			// 请求成功，则设置为true
			((SharePrefrenceHelper) prefs.helper).putBoolean("sns_info_buffered", Boolean.TRUE);
			return snsMap;
		} catch (Throwable t) {
			// 请求失败，则设置为false
			((SharePrefrenceHelper) prefs.helper).putBoolean("sns_info_buffered", Boolean.FALSE);
			SdkUtils.getInstance().logDebugThrowable(t);
			return new HashMap<String, Object>();
		}

	}
}
