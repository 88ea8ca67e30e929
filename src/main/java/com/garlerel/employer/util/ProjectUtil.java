package com.garlerel.employer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garlerel.employer.activity.Act_Explain;
import com.garlerel.sortnetwork.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: the preset database copy, toasts, phone / ID-card checks,
 * money text, the soft keyboard, the protocol page, text filtering and photo scaling.
 */
public class ProjectUtil {
	private static final String TAG = "ProjectUtil";

	/** 11-digit mainland mobile number. */
	private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
	/** Landline with an optional area code: 010-12345678, 0571-1234567, 12345678. */
	private static final Pattern TEL = Pattern.compile("(0\\d{2,3}-)?\\d{7,8}");
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fff]");
	private static final Pattern ID_15 = Pattern.compile("\\d{15}");
	private static final Pattern ID_18 = Pattern.compile("\\d{17}[0-9Xx]");
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";
	/** Punctuation StringFilter keeps besides letters, digits and spaces. */
	private static final String KEPT_PUNCTUATION = "，。、；：？！“”‘’（）《》—…·,.;:?!()-_#/";

	/** The one toast every message reuses, and the application it was made for. */
	private static Toast toast;
	private static Context toastContext;

	/**
	 * Copies assets/dbName to context.getDatabasePath(dbName), creating its folder. A missing asset
	 * is logged and nothing is copied.
	 */
	public static void copyDataBase(Context context, String dbName) {
		InputStream in;
		try {
			in = context.getAssets().open(dbName);
		} catch (IOException e) {
			Logger.e(TAG, "no preset database in assets: " + dbName);
			return;
		}
		File dbFile = context.getDatabasePath(dbName);
		OutputStream out = null;
		try {
			dbFile.getParentFile().mkdirs();
			out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.e(TAG, "preset database copy failed: " + dbName);
			dbFile.delete();
		} finally {
			try {
				in.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Shows msg in the shared short toast, replacing whatever it showed before. */
	public static void showTextToast(Context context, String msg) {
		Context appContext = context.getApplicationContext();
		if (toast == null || toastContext != appContext) {
			toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
			toastContext = appContext;
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/** Shows the string resource resId in the shared short toast. */
	public static void showTextToast(Context context, int resId) {
		showTextToast(context, context.getString(resId));
	}

	/** True for an 11-digit mainland mobile number (1, then 3-9, then nine digits). */
	public static boolean isPhoneNum(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/** True for a mobile number or a landline such as 010-12345678, 0571-1234567 or 12345678. */
	public static boolean isPhoneOrTelNum(String phone) {
		return isPhoneNum(phone) || (phone != null && TEL.matcher(phone).matches());
	}

	/** True when str holds at least one Chinese character. */
	public static boolean isContainChinese(String str) {
		return str != null && CHINESE.matcher(str).find();
	}

	/** Hides the soft keyboard from the view that has focus in activity, if any. */
	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** Money text with two decimals, rounded half up; null gives "0.00". */
	public static String subBigDecimal(BigDecimal amount) {
		if (amount == null) {
			return "0.00";
		}
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Opens Act_Explain on the protocol of the given type, under the given title. */
	public static void showProtocol(Activity activity, String type, String title) {
		Intent intent = new Intent(activity, Act_Explain.class);
		intent.putExtra("exType", type);
		intent.putExtra("exTitle", title);
		activity.startActivity(intent);
	}

	/**
	 * True for a 15-digit ID number, or an 18-character one (17 digits and a digit or X) whose last
	 * character is the checksum of the first 17.
	 */
	public static boolean isIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (ID_15.matcher(idCard).matches()) {
			return true;
		}
		if (!ID_18.matcher(idCard).matches()) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/**
	 * Strips special characters (symbols such as $%^&*<>{}[]|~`@+=, emoji and control characters)
	 * from free text, keeping Chinese, letters, digits, spaces and common punctuation.
	 */
	public static String StringFilter(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			int cp = str.codePointAt(i);
			if (Character.isLetterOrDigit(cp) || cp == ' '
					|| (cp < 0x10000 && KEPT_PUNCTUATION.indexOf(cp) >= 0)) {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	/**
	 * Decodes the picture at path, sampled down by a power of two until it fits width x height.
	 * config, when not null, is the pixel format to decode to. Returns null if it cannot be decoded.
	 */
	public static Bitmap getimage(String path, int width, int height, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		if (config != null) {
			options.inPreferredConfig = config;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes a JPEG copy of the picture at path, fitted to width x height and compressed until it
	 * is at most maxKB kilobytes (or quality reaches 10), into getPhotoDir. Returns the copy's path,
	 * or null when the picture cannot be decoded or written.
	 */
	public static String getCompressImagePath(Context context, String path, int width, int height,
			Bitmap.Config config, int maxKB) {
		Bitmap bitmap = getimage(path, width, height, config);
		File dir = getPhotoDir(context);
		if (bitmap == null || dir == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() > maxKB * 1024 && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		FileOutputStream out = null;
		try {
			File file = File.createTempFile("compress_", ".jpg", dir);
			out = new FileOutputStream(file);
			baos.writeTo(out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The app's photo folder: Pictures under its external files folder, or photo under its internal
	 * one when there is no external storage. Created if needed; null if it cannot be.
	 */
	public static File getPhotoDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "photo");
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/** Shakes view sideways for half a second. */
	public static void Animshake(View view) {
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(500);
		view.startAnimation(shake);
	}
}
