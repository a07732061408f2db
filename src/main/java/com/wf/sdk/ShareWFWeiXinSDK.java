/*
 * Shares images to WeChat through the Tencent open SDK. Construction reads the WX_APPID parameter
 * and registers an IWXAPI handle. Each share call then picks a chat or timeline scene from the
 * share type. For content type 1 it decodes the image, builds a 150-pixel thumbnail, sends the
 * request and reports success or failure to the WFShare singleton. The scene field persists
 * between calls, and bitmapToBiteArry and zoomImageToByteArray together shrink images to a
 * kilobyte budget.
 */
package com.wf.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wf.sdk.adaimpl.WFShareAdapter;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShareWFWeiXinSDK extends WFShareAdapter {
	private static final String TAG = ShareWFWeiXinSDK.class.getSimpleName();
	private IWXAPI msgApi = null;
	private WFShareParams params; // 分享传入的参数
	/**
	 * Keeps its value across share calls, so a share type that matches neither known name reuses
	 * the previous scene, which is 0 before any match.
	 */
	private int mTargetScene = 0;// 0 代表聊天 1 代表时间轴、圈子
	private Activity mContext;
	/**
	 * Edge length in pixels of the square thumbnail attached to every image message.
	 */
	private static final int THUMB_SIZE = 150;

	public ShareWFWeiXinSDK(Activity context) {
		super();
		mContext = context;
		initSDK(context, WFSDK.getInstance().getSDKParams());
	}

	/**
	 * Field initializers run before the constructor body even though this one is declared after
	 * it, so initSDK replaces this value with WX_APPID.
	 */
	private String appId = "YOUR_WX_APP_ID";

	public void initSDK(Activity context, WFSDKParams sdkParams) {
		mContext = context;
		parseWFSDKParams(sdkParams);
		// Parsing must come first because initWXShareSDK uses appId to create and register the API
		// handle.
		initWXShareSDK(context);
	}

	private void parseWFSDKParams(WFSDKParams sdkParams) {
		appId = sdkParams.getString("WX_APPID");
	}

	/** 初始化微信分享 */
	private void initWXShareSDK(Activity context) {
		WFLogUtil.iT(TAG, "initWXShareSDK appId:" + appId);
		// The false argument turns off the SDK's signature checking.
		msgApi = WXAPIFactory.createWXAPI(context, appId, false);
		msgApi.registerApp(appId);
	}

	@Override
	public void share(Activity activity, WFShareParams params,
			WFShare.ShareCallback callback) {
		this.params = params;
		WFLogUtil.iT(TAG, "share");
		shareByParams(params);
	}

	/**
	 * 分享过程
	 * @param params
	 */
	private void shareByParams(WFShareParams params) {
		String shareType = params.getShareType();
		WFLogUtil.iT(TAG, "shareType-->" + shareType);
		WFLogUtil.iT(TAG, "contentType-->" + params.getContentType());
		// Names are matched ignoring case; any other share type only logs and leaves mTargetScene
		// unchanged.
		if ("TYPE_WX_AppMessage".equalsIgnoreCase(shareType)) {
			mTargetScene = SendMessageToWX.Req.WXSceneSession;
		} else if ("TYPE_WX_Timeline".equalsIgnoreCase(shareType)) {
			mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			WFLogUtil.iT(TAG, "shareType-->" + shareType);
		}
		// Content types other than 1 and 2 fall through without sending or reporting anything.
		if (params.getContentType() == 1) { // 分享图片
			shareImg(params);
		} else if (params.getContentType() == 2) {// 分享链接
			shareWeb(params);
		}
	}

	private void shareImg(WFShareParams params) {
		WFLogUtil.iT(TAG, "start shareImg getImageByte:"+params.getImageByte());
		Bitmap bmp = null;
		// Supplied bytes take priority and are sent as they are, without the 200 KB reduction
		// applied to file images.
		if (params.getImageByte() != null) {
			bmp = BitmapFactory.decodeByteArray(params.getImageByte(), 0,
					params.getImageByte().length);
		} else if (params.getImgLocalFullPath() != null) {

			bmp = BitmapFactory.decodeFile(params.getImgLocalFullPath());
			if(bmp == null){
				WFLogUtil.iT(TAG, "wx 分享的图片地址有误" );
				WFShare.getInstance().onShareFail();
				return;
			}
			// File images are re-encoded as PNG and shrunk to about 200 KB, and the result
			// replaces the params' image bytes so the WXImageObject below carries it; bmp still
			// holds the full decoded file for the thumbnail.
			byte[] imgByte = bitmapToBiteArry(bmp, 200d);
			if( imgByte  == null){
				WFLogUtil.iT(TAG, "wx 分享的图片压缩失败" );
				WFShare.getInstance().onShareFail();
				return;
			}
			params.setImageByte(imgByte);
		} else {
			WFLogUtil.iT(TAG, "图片字节 和 图片路径都为空，请检查代码");

		}
		// With no bytes and no path, bmp stays null, nothing is sent and the share fails.
		if (bmp == null) {
			WFLogUtil.iT(TAG, "bmp 对象为空");
			WFShare.getInstance().onShareFail();
			return;
		}
		params.setImageByte(params.getImageByte());
		WXImageObject imageObject = new WXImageObject(params.getImageByte());
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = imageObject;

		// The full bitmap is squeezed to a 150x150 square whatever its aspect ratio, then reduced
		// to roughly 20 KB for thumbData.
		Bitmap bitmap = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE,
				true);

		WFLogUtil.iT(TAG, "bigin bitmapToBiteArry");
		byte[] bitmapToBiteArry = bitmapToBiteArry(bitmap, 20d);
		if (bitmapToBiteArry != null && bitmapToBiteArry.length > 0) {
			message.thumbData = bitmapToBiteArry;
			WFLogUtil.iT(TAG,
					"end bitmapToBiteArry length:" + bitmapToBiteArry.length);

			SendMessageToWX.Req req = new SendMessageToWX.Req();

			req.transaction = buildTransaction("img");
			req.message = message;
			req.scene = mTargetScene;
			// Success is reported as soon as sendReq returns true, before any reply from WeChat.
			if (msgApi.sendReq(req)) {
				WFShare.getInstance().onShareSuccess();
			} else {
				WFShare.getInstance().onShareFail();
			}

		} else {
			WFLogUtil.iT(TAG, "缩略图压缩失败");
			WFShare.getInstance().onShareFail();
		}
	}

	private void shareWeb(WFShareParams params) {

	}

	/**
	 * 把Bitmap转成PNG字节数组，超过maxSize时按比例缩小
	 * @param maxSize  kb
	 */
	private byte[] bitmapToBiteArry(Bitmap bmp, double maxSize) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		byte[] byteArray = out.toByteArray();
		// length / 1024 is integer division, so sizes are whole kilobytes rounded down: 205,000
		// bytes gives 200, which is not above a 200 limit and so is left unscaled.
		double sizeKb = byteArray.length / 1024;
		// 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
		if (sizeKb > maxSize) {
			// 获取bitmap大小 是允许最大大小的多少倍
			double zoom = sizeKb / maxSize;
			// Dividing each side by sqrt(zoom) divides the pixel count by zoom: 800 KB against a
			// 200 KB limit gives zoom 4, so a 1000x800 bitmap becomes 500x400. PNG size does not
			// follow pixel count exactly and no second check is made, so the result can still
			// exceed maxSize.
			byteArray = zoomImageToByteArray(bmp, bmp.getWidth() / Math.sqrt(zoom),
					bmp.getHeight() / Math.sqrt(zoom));
		}

		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			WFCloseUtils.close(out);
		}
		WFLogUtil.iT(TAG, "bitmapToBiteArry.length=" + byteArray.length);
		return byteArray;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * 生成带时间戳的 transaction 标识
	 */
	private String buildTransaction(final String type) {
		// A null type yields only the current time in milliseconds; otherwise the type comes
		// first, e.g. "img" followed by the millisecond count.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * 把Bitmap缩放到指定宽高后转换成字节数组
	 */
	public static byte[] zoomImageToByteArray(Bitmap imageBitmap, 
			double newWidth, double newHeight) {
		float width = imageBitmap.getWidth();
		float height = imageBitmap.getHeight();
		
		Matrix matrix = new Matrix();
		// Scale factors are target size over current size; callers in this class only zoom when
		// the image is too large, so the factors they produce are below 1.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		// Only the scaled copy is recycled after encoding; the caller's bitmap is not recycled
		// here, since shareImg still uses it for the thumbnail.
		Bitmap newimage = Bitmap.createBitmap(imageBitmap, 0, 0, (int) width, (int) height,
				matrix, true);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		newimage.compress(Bitmap.CompressFormat.PNG, 100, bos);
		newimage.recycle();
		byte[] bytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			WFCloseUtils.close(bos);
		}
		return bytes;
	}
}
