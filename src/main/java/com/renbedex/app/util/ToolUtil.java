/*
 * Static helpers for Android screens: density conversions and screen metrics, keyboard and popup
 * setup, gradient or bordered view backgrounds, string masking, percent-encoding and number
 * formatting, saving bitmaps to private or public storage, reading media duration, and producing
 * date text. Each method works on its own arguments. The only state kept across calls is the
 * device ID that getDeviceUUID saves in SharedPreferences. The background helpers convert their dp
 * radius with the density of MyApplication.app rather than a passed context.
 */
package com.renbedex.app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.renbedex.app.MyApplication;
import com.youth.banner.loader.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class ToolUtil {
	private static Toast toast = null;
	/**
	 * Preferences file and key under which getDeviceUUID keeps its generated ID.
	 */
	private static final String SP_NAME = "device_id_sp";
	private static final String KEY_DEVICE_ID = "device_uuid";

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds by adding 0.5 before truncating, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, so
		// 28 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// Same rounding in the other direction, e.g. 28 px at density 2.75 gives 10.18 + 0.5, so
		// 10 dp.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static ProgressDialog getDialog(String message, Context context) {
		// The dialog is returned without being shown. Back cancels it, but a touch outside does
		// not.
		ProgressDialog mpdialog = new ProgressDialog(context);
		// 得到ProgressDialog（效果设置）
		mpdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 样式
		mpdialog.setCancelable(true);// 设置是否可以通过点击Back键取消
		// 设置此dialog的提示语
		mpdialog.setMessage(message);
		mpdialog.setCanceledOnTouchOutside(false);
		return mpdialog;

	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the platform's own dimension resource by name; 0 is returned when no such id
		// exists.
		int resourceId = context.getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 获取屏幕高度(像素)
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 获取屏幕宽度(像素)
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 隐藏虚拟键盘
	 * 
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		// 拿到InputMethodManager
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 如果window上view获取焦点 && view不为空
		if (imm.isActive() && activity.getCurrentFocus() != null) {
			// 拿到view的token 不为空
			if (activity.getCurrentFocus().getWindowToken() != null) {
				// 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 显示虚拟键盘
	 * 
	 * @param v
	 */
	public static void showKeyboard(View v) {
		// A null view is ignored. The view is first made focusable, also in touch mode, and
		// focused, because the input method is shown for the focused view.
		if (v != null) {
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, 0);
		}
	}

	/**
	 * 让popupWindow可以覆盖到状态栏上
	 */
	public static void fitPopupWindowOverStatusBar(PopupWindow popupWindow,
			boolean needFullScreen) {
		Class<?> clazz = PopupWindow.class;
		try {
			// Sets a private PopupWindow field by reflection. If the field is missing or
			// inaccessible, the stack trace is printed and the two settings below are still
			// applied.
			Field field = clazz.getDeclaredField("mLayoutInScreen");
			field.setAccessible(true);
			field.set(popupWindow, needFullScreen);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		popupWindow.setOutsideTouchable(true);// 设置触摸外面时消失
		popupWindow.setClippingEnabled(false);// 这个属性主要意思就是视窗是否允许超出屏幕边界
	}

	/**
	 * 获取本地软件版本号
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			// If the package is not found, the result is the empty string; getVersion instead
			// returns a fixed message on any exception.
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
	public static String getVersion(Context context){
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "无法获取到版本号";
	}

	public static void showCenter(Context context, String text) {
		try {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Fallback for a thread without a Looper: the toast is shown from the main thread, and
			// this thread returns at once.
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());

		}

	}

	/**
	 * 将字符串进行URL编码（%XX形式）
	 * 
	 * @param string
	 * @return
	 */
	public static String encode(String string) {
		// Unlike URLEncoder, a space becomes %20 rather than '+', and only ASCII letters, digits
		// and the four marks . - * _ pass through unchanged. For example, "a b" gives "a%20b"
		// under a UTF-8 default charset.
		final String HEX_DIGITS = "0123456789ABCDEF";
		StringBuilder sb = new StringBuilder(string.length() + 16);
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			// 判断是否是a-z A-Z 0-9 .-*_
			if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0'
					&& c <= '9' || ".-*_".indexOf(c) > -1) {
				sb.append(c);
			} else {
				// Uses the platform default charset, so a multi-byte char becomes several %XX
				// groups, e.g. a two-byte char yields six characters. A surrogate pair is encoded
				// as the one character it makes.
				int next = string.offsetByCodePoints(i, 1);
				byte[] bs = string.substring(i, next).getBytes();
				i = next - 1;
				for (int j = 0; j < bs.length; j++) {
					sb.append('%');
					sb.append(HEX_DIGITS.charAt((bs[j] & 0xF0) >> 4));
					sb.append(HEX_DIGITS.charAt(bs[j] & 0x0F));
				}
			}
		}
		return sb.toString();
	}

	public static void getShapeDrawable(View view, String color1, String color2, int radius) {

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
		// radius is given in dp.
		int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};//分别为开始颜色，结束颜色

		//创建drawable
		GradientDrawable gradientDrawable = new GradientDrawable();

		gradientDrawable.setCornerRadius(dip2px(MyApplication.app, radius));

		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		// No orientation is set, so GradientDrawable's default, top to bottom, applies.
		gradientDrawable.setColors(colors);

		//给该控件设置背景
		view.setBackground(gradientDrawable);
	}

	public static void getHorizontalShapeDrawable(View view, String color1, String color2, int radius) {

		int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};//分别为开始颜色，结束颜色

		//创建drawable
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(dip2px(MyApplication.app, radius));

		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setColors(colors);

		gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

		//给该控件设置背景
		view.setBackground(gradientDrawable);
	}
	public static void getShapeDrawable(View view, String color1,  int radius) {

		//创建drawable
		GradientDrawable gradientDrawable = new GradientDrawable();

		gradientDrawable.setCornerRadius(dip2px(MyApplication.app, radius));

		//设置边框
		gradientDrawable.setStroke(1, Color.parseColor(color1));

		view.setBackground(gradientDrawable);
	}


	/**
	 * 将字符串中指定位置替换为星号
	 * @param str 原始字符串
	 * @param start 开始位置（从0开始）
	 * @param end 结束位置（不包含该位置）
	 * @return 替换后的字符串
	 */
	public static String replaceWithAsterisk(String str, int start, int end) {
		// Returns str unchanged when the range is invalid; end may be the length, to mask up to the
		// last character. A null str throws.
		if (start < 0 || end > str.length() || start > end) {
			// 处理边界情况
			return str;
		}

		// For example, ("abcdefgh", 2, 5) keeps "ab", writes one asterisk for each of indices 2 to
		// 4, then appends "fgh", giving "ab***fgh".
		String replacement = "";
		for (int i = 0; i < end - start; i++) {
			replacement += "*";
		}

		StringBuilder sb = new StringBuilder(str.substring(0, start));
		sb.append(replacement);
		sb.append(str.substring(end));
		return sb.toString();
	}

	public static String saveFacePicToLocal(Context context, Bitmap bitmap) {
		// Saved in the app's private files directory, named by the current time in milliseconds.
		String filename = context.getFilesDir() + "/img" + System.currentTimeMillis() + ".jpg";
		File file = new File(filename);
		// Scales down to at most 300 px wide and keeps the aspect ratio, e.g. 1200x900 gives
		// factor 0.25 and 300x225. Narrower bitmaps keep factor 1.
		int targetSize = 300;// 指定目标尺寸
		Matrix matrix = new Matrix();
		float scaleFactor = 1.0f;
		if (bitmap.getWidth() > targetSize) {
			scaleFactor = targetSize / (float) bitmap.getWidth();
		}
		matrix.setScale(scaleFactor, scaleFactor);
		final Bitmap original = bitmap;
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// 创建文件
		try {
			// Errors here are only logged; the write below is still tried, and the final length
			// check decides the result.
			file.getParentFile().mkdirs();
			file.createNewFile();

		} catch (IOException e) {
			Log.e("FaceRecognition", "保存失败" + e.toString() + "," + filename);
			e.printStackTrace();
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (null != fileOutputStream) {
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			try {
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("FaceRecognition", e.toString());
			}

		}
		// Recycles the scaled copy only; if no scaling was needed createBitmap may return the
		// caller's bitmap itself, which the caller still owns.
		if (bitmap != original) {
			bitmap.recycle();
		}
		bitmap = null;
		// null when creating or writing the file failed and it is missing or empty.
		return file.length() > 0 ? filename : null;
	}


	//判断支付宝是否安装
	public static boolean checkaliPayInstalled(Context context) {
		// True when some installed activity resolves a view intent for this URI scheme.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}

	public static int str2Int(String a) {
		// Throws NumberFormatException for a null or non-numeric string.
		return Integer.parseInt(a);
	}

	public static float str2Float(String number) {
		String strNum = "";
		// Thousands separators are removed first, e.g. "1,234.5" becomes "1234.5". Anything Float
		// cannot parse gives 0.0, and a null argument throws at contains.
		if (number.contains(",")) {
			String tempStrNum[] = number.split(",");
			for (int i = 0; i < tempStrNum.length; i++) {
				strNum += tempStrNum[i];
			}
		} else {
			strNum = number;
	  }

        float result = 0.0f;
        try {
            result = Float.valueOf(strNum);
        } catch (Exception e) {
        }

        return result;
    }

    public static Uri getCacheBitmapFromView(Context context, View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap bitmap = view.getDrawingCache();
        // getDrawingCache gives null when no cache could be built, and then null is returned.
        if (bitmap != null) {
            // The bitmap is passed to createBitmap while the cache is still enabled, because
            // turning the cache off destroys the cached bitmap.
            Bitmap mbitmap = Bitmap.createBitmap(bitmap);
            view.setDrawingCacheEnabled(false);
            return saveBitmapToSdCard(context, mbitmap);
        }
        return null;
    }

    /**
     * 保存BitMap并返回Uri
     */
    public static Uri saveBitmapToSdCard(Context context, Bitmap bmp) {
        FileOutputStream fos = null;
        Uri uri = null;
        try {
            String fileName = System.currentTimeMillis() + ".png";
            File file = null;
            // Writes a PNG named by the current time into the shared public Pictures directory,
            // then asks the media scanner to index it so other apps can list it. Returns a file
            // Uri, or null on IOException; the stream is closed in finally on both paths.
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            file = new File(picturesDir, fileName);
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            uri = Uri.fromFile(file);
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

	public static boolean isExitsSdcard() {
		// True only for MEDIA_MOUNTED, so storage mounted read-only counts as absent.
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	public static long getDuration(String uri) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// prepare() is synchronous and blocks the calling thread until the source is ready.
			mediaPlayer.setDataSource(uri);
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// Not prepared, so there is no duration to read: 0, and the player is released.
			mediaPlayer.release();
			return 0;
		}
		// In milliseconds, the unit formatDuration expects.
		int duration = mediaPlayer.getDuration();// 获得
		mediaPlayer.release();
		return duration;
	}

	public static String formatDuration(long duration) {
		long minutes,seconds;
		// Whole minutes and the remaining seconds, e.g. 125000 ms gives "02:05".
		minutes = duration /1000 /60;
		// Minutes are not wrapped into hours, e.g. 3900000 ms gives "65:00".
		String minutesStr = minutes <10?"0"+minutes:String.valueOf(minutes);
		seconds = (duration /1000 )%60;
		String secondsStr = seconds <10?"0"+seconds:String.valueOf(seconds);
		return minutesStr+":"+secondsStr;
	}

	public static class MyImageLoader extends ImageLoader {

		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {

		}

		@Override
		public ImageView createImageView(Context context) {
			// Each banner image view crops its image to fill the view.
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return view;
		}
	}


	//缩放并旋转的点击动画
	public static void beginTransAnimation(View view, Animator.AnimatorListener listener) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator scaleObjXAnimator = ObjectAnimator.ofFloat(view,
				"scaleX", 1.0f, 2.0f, 1.0f);
		ObjectAnimator scaleObjYAnimator = ObjectAnimator.ofFloat(view,
				"scaleY", 1.0f, 2.0f, 1.0f);
		ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view,
				"rotation", 0f, 360f);

		// All three animators run together for 500 ms: the view scales to double size and back
		// while turning one full circle. The listener is added before start, so it also receives
		// the start event.
		animatorSet.setDuration(500);
		animatorSet.play(scaleObjXAnimator).with(scaleObjYAnimator)
				.with(rotateAnimator);
		if (listener != null) {
			animatorSet.addListener(listener);
		}
		animatorSet.start();
	}


	//把超过1000的数字转换为千以千、万、亿
	public static String formatBigNum(int longNum){
		try{
			StringBuffer strBuf = new StringBuffer();
			BigDecimal thousand = new BigDecimal("1000");
			BigDecimal tenThousand = new BigDecimal("10000");
			BigDecimal hundredMillion = new BigDecimal("100000000");
			BigDecimal number = new BigDecimal(longNum);
			String value = "";
			String size = "";
			// Numbers below 1000, negatives included, are written as they are. Numbers from 1000
			// to 9999 are divided by 1000 with suffix k, 10000 up to below 100000000 by 10000 with
			// w, and larger ones by 100000000 with 亿. Division by a power of ten always
			// terminates, so divide without a scale does not throw.
			if(number.compareTo(thousand) ==-1){
				strBuf.append(number.toString());
			}else if(number.compareTo(thousand) ==0 || number.compareTo(thousand) ==1 && number.compareTo(tenThousand)==-1){
				value = number.divide(thousand).toString();
				size = "k";
			}else if(number.compareTo(tenThousand)==0 && number.compareTo(tenThousand)==1 || number.compareTo(hundredMillion) == -1){
				value = number.divide(tenThousand).toString();
				size = "w";
			}else if(number.compareTo(hundredMillion) ==0 || number.compareTo(hundredMillion) ==1){
				value = number.divide(hundredMillion).toString();
				size = "亿";
			}

			// Keeps one decimal digit, truncated, and drops it when it is 0: 1500 gives "1.5k",
			// 1234 gives "1.234" and then "1.2k", and 1050 gives "1.05" and then "1k".
			if(!"".equals(value)){
				int j = value.indexOf(".");
				if(j ==-1){
					strBuf.append(value).append(size);
				}else{
					boolean isZero = value.substring(j+1,j+2).equals("0");
					if(!isZero){
						strBuf.append(value.substring(0,j+2)).append(size);
					}else{
						strBuf.append(value.substring(0,j)).append(size);
					}
				}
			}


			if(strBuf.length() == 0){
				return "0";
			}else{
				return strBuf.toString();
			}
		}catch (Exception e){
			e.printStackTrace();
			//出现异常就直接比返回原来的数字
			return "" + longNum;
		}
	}

	public static boolean isGifImage(String path){
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			//根据需求可以只读取文件头信息
			byte[] header = new byte[6];
			// Reads at most 6 bytes. The result is true only when all 6 were read and they begin
			// with the ASCII letters GIF; open or read errors give false.
			int len = fis.read(header);
			fis.close();
			//获取文件头字节信息
			String headerText = new String(header);
			if(len == 6 && headerText.startsWith("GIF")){
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 *
	 * @param videoUrl
	 * @return 获取mp3id
	 */
	public static String getMp3Path(String videoUrl){

		// Returns the text between the last '-' and the last '.', e.g. "song-42.mp3" gives "42".
		// Without a '-', it starts at index 0. It throws when there is no '.' or the last '.'
		// comes before the last '-'.
		int startIndex = videoUrl.lastIndexOf("-");
		int endIndex = videoUrl.lastIndexOf(".");
		return videoUrl.substring(startIndex+1, endIndex);

	}


	/**
	 * 获取设备唯一标识
	 */
	public static String getDeviceUUID(Context context) {
		// A random UUID is made on the first call, or when the stored value is empty, and saved in
		// private preferences. Later calls return the same value until the app's data is cleared;
		// apply writes it in the background.
		SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String deviceId = prefs.getString(KEY_DEVICE_ID, null);
		if (deviceId == null || deviceId.isEmpty()) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
		}
		return deviceId;
	}


	public static String getCurrentDateWithWeek() {
		// Chinese-locale date followed by the full weekday name.
		SimpleDateFormat dateFormat = new SimpleDateFormat
				("yyyy年M月d日 EEEE", Locale.CHINA);
		return dateFormat.format(new Date());
	}

	public static String getCurrentDateWithTime() {
		// Hours in 24-hour form and minutes of the device's local time, after a fixed label.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
		return "更新时间：" + LocalTime.now().format(formatter);
	}

}
