/*
 * Static helpers for an Android screen: progress and alert dialogs, logging tagged by class,
 * fragment and view visibility, JSON status parsing, screen size and density conversion, input
 * checks and string formatting. The dialog, fragment, view and resource helpers read the
 * FragmentActivity stored by the constructor, so an MSTool must be constructed before they are
 * called, and each new instance replaces that activity for every caller. The progress dialog lives
 * in one shared static field. The three status getters parse the response text and look up their
 * key through optStringWithCaseless.
 */
package com.cysato.sharedcodes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MSTool {

	/**
	 * When false, i, d and e log nothing.
	 */
	public static Boolean debug = true;
	protected  static FragmentActivity fragmentActivity;
	private static ProgressDialog pDlg = null;
	/**
	 * Shared by get_formated_price; it groups thousands, shows no decimals and uses the default
	 * locale's separators.
	 */
	private final static DecimalFormat formatter = new DecimalFormat("#,###,###");

	public MSTool(final FragmentActivity frgamentAct) {
		fragmentActivity = frgamentAct;
	}



	/**
	 * Only the latest dialog is tracked, so an earlier one is dismissed first, and
	 * dismissProgressDialog closes the one shown most recently.
	 */
	public static void showProgressDialog(final String title, final String processMessage) {

		if (pDlg != null) {
			pDlg.dismiss();
			pDlg = null;
		}

		pDlg = new ProgressDialog(fragmentActivity);

		pDlg.setTitle(title);
		pDlg.setMessage(processMessage);
		pDlg.setProgressDrawable(fragmentActivity.getWallpaper());

		pDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDlg.setCancelable(true);

		pDlg.show();
	}

	public static void dismissProgressDialog() {
		if (pDlg != null) {
			pDlg.dismiss();
		}

	}

	public static AlertDialog createAlertDialog(final String title, final String processMessage) {
		final AlertDialog aDlg = new AlertDialog.Builder(fragmentActivity).create();

		aDlg.setTitle(title);
		aDlg.setMessage(processMessage);

		return aDlg;
	}

	public static void dismissAlertDialog(AlertDialog aDlg) {
			aDlg.dismiss();
	}

	/**
	 * The full class name becomes the log tag; a null ref gives the tag ">>".
	 */
	public static String getClassName(final Object ref) {
		if (ref != null)
			return ref.getClass().getName();
		else
			return ">>";
	}

	/**
	 * Logs only when msg is non-null and debug is true; d and e follow the same rule at their own
	 * levels.
	 */
	public static void i(final Object ref, final String msg) {
		if (msg != null)
			if (debug)
				Log.i(getClassName(ref), msg);
	}

	public static void d(final Object ref, final String msg) {
		if (msg != null)
			if (debug)
				Log.d(getClassName(ref), msg);
	}

	public static void e(final Object ref, final String msg) {
		if (msg != null)
			if (debug)
				Log.e(getClassName(ref), msg);
	}

	/**
	 * Does nothing if no fragment has that ID; the commit is scheduled, not run at once, and
	 * showFragment works the same way.
	 */
	public static void hideFragment(final int fragmentID) {
		FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
		Fragment fragmet = fragmentManager.findFragmentById(fragmentID);

		if (fragmet != null)
			fragmentManager.beginTransaction().hide(fragmet).commit();
	}

	public static void showFragment(final int fragmentID) {
		FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
		Fragment fragmet = fragmentManager.findFragmentById(fragmentID);

		if (fragmet != null)
			fragmentManager.beginTransaction().show(fragmet).commit();
	}
	
	/**
	 * Tries the name as given, then all lower case, then all upper case, so "Status" tries Status,
	 * status and STATUS. optString yields an empty string for a missing key, so an empty value
	 * counts as missing, and the result is null if all three lookups fail.
	 */
	@SuppressLint("DefaultLocale")
	public static String optStringWithCaseless(final JSONObject jsonObj,final String name) {

		String val = jsonObj.optString(name);

		if (val.equals("")) {
			val = jsonObj.optString(name.toLowerCase());
		}

		if (val.equals("")) {
			val = jsonObj.optString(name.toUpperCase());
		}

		if (val.equals("")) {
			val = null;
		}

		return val;
	}

	/**
	 * INVISIBLE keeps the view's layout space; the ID must exist in the activity's current layout.
	 */
	public static void hideView(final int layoutID){
		fragmentActivity.findViewById(layoutID).setVisibility(View.INVISIBLE);
	}
	public static void showView(final int layoutID){
		fragmentActivity.findViewById(layoutID).setVisibility(View.VISIBLE);
	}

	/**
	 * Returns "0" when rstatus is null or not valid JSON, but null when the JSON lacks the key in
	 * all three casings; getStatusMessage and getStatusNo behave the same way for their keys.
	 */
	public static String getStatus(final String rstatus) {
		String status = "0";

		if (rstatus != null)
			try {
				JSONObject json = new JSONObject(rstatus);
				status = optStringWithCaseless(json,"Status");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		return status;
	}

	public static String getStatusMessage(final String rstatus) {
		String status = "0";

		if (rstatus != null)
			try {
				JSONObject json = new JSONObject(rstatus);
				status = optStringWithCaseless(json,"Message");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		return status;
	}

	public static String getStatusNo(final String rstatus) {
		String statusNo = "0";

		if (rstatus != null)
			try {
				JSONObject json = new JSONObject(rstatus);
				statusNo = optStringWithCaseless(json,"No");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		return statusNo;
	}

	/**
	 * Returns null, after printing the stack trace, when jsonstr does not parse as a JSON object.
	 */
	public static JSONObject getJsonObj(final String jsonstr){
		
		JSONObject json = null;
		
		try {
			json = new JSONObject(jsonstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json; 
	}

	/**
	 * One listener receives both buttons and can tell them apart by its which argument,
	 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	public static void createDialogForYesNo(final android.content.DialogInterface.OnClickListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
		builder.setTitle("Uyarı");
		builder.setMessage("Konumu silmek istediğinizden emin misiniz?");

		
		builder.setPositiveButton("Evet", listener);

		builder.setNegativeButton("Hayır", listener);
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	public static boolean isTabletDevice() {
		// Masking screenLayout isolates its size bits; large and xlarge screens both count as
		// tablets.
		final boolean device_xlarge = ((fragmentActivity.getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		final boolean device_large = ((fragmentActivity.getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		return (device_xlarge || device_large);
	}

	public static int getEditTextlength(final Editable editableText) {
		return editableText.toString().length();
	}

	@SuppressWarnings("deprecation")
	public static void setBackgroundWithDrawableID(final int id, final View view) {
		view.setBackgroundDrawable(fragmentActivity.getResources().getDrawable(id));
	}

	/**
	 * Formats in the default time zone and locale; an invalid pattern makes SimpleDateFormat throw
	 * IllegalArgumentException.
	 */
	public static String getDate(long milliSeconds, String dateFormat)
	{
		// Create a DateFormatter object for displaying date in specified format.
		DateFormat formatter = new SimpleDateFormat(dateFormat);
	
		// Create a calendar object that will convert the date and time value in milliseconds to date. 
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * A null target gives false instead of reaching the matcher.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target)
				.matches();
	}

	/**
	 * For "0532 123 45 67" the groups are 532, 123, 45 and 67. The first two groups cannot start
	 * with 0, spaces may come before and between groups but not after the last, and target must
	 * not be null.
	 */
	public final static boolean isValidPhoneNumber(CharSequence target) {

		// optional leading 0, then groups of 3, 3, 2 and 2 digits
		Pattern pattern = Pattern.compile("^\\s*0?\\s*([1-9]\\d{2})\\s*([1-9]\\d{2})\\s*(\\d{2})\\s*(\\d{2})$");

		Matcher matcher = pattern.matcher(target.toString());

		return matcher.matches();
	}

	//Dimension values on the code
	public static int displayMetricsPx(final int dp) {
		DisplayMetrics displayMetrics = fragmentActivity.getResources().getDisplayMetrics();
		// Adding 0.5 before the cast rounds to nearest: 7 dp at density 1.5 gives 10.5 + 0.5 = 11
		// px.
		int px = (int) (dp * displayMetrics.density + 0.5);
		return px;
	}

	public static int displayMetricsDp(final int px){
		DisplayMetrics displayMetrics = fragmentActivity.getResources().getDisplayMetrics();
		// Inverse of displayMetricsPx with the same rounding: 25 px at density 2 gives 12.5 + 0.5,
		// cast to 13 dp.
		int dp = (int) (px / displayMetrics.density + 0.5);
		return dp;
	}

	/**
	 * Same as the one-argument form, but reads metrics from the given context, so it needs no
	 * stored activity.
	 */
	public static int displayMetricsDp(Context context,final int px){
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int dp = (int) (px / displayMetrics.density + 0.5);
		return dp;
	}

	public static String get_url_encoded(final String urlStr) {
		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(urlStr, e);
		}
		URI uri = null;
		try {
			uri = new URI(url.getProtocol(),
					url.getUserInfo(), url.getHost(), url.getPort(),
					url.getPath(), url.getQuery(), url.getRef());
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(urlStr, e);
		}

		return uri.toString();
	}

	/**
	 * A null price is treated as "0", and non-numeric text makes Double.valueOf throw
	 * NumberFormatException. With comma grouping, "1234567.6" becomes "1,234,568".
	 */
	public static String get_formated_price(String price) {
		if(price==null)
			price="0";

		return formatter.format(Double.valueOf(price));
	}

	public static String escape_quotes(String str) {

	    // Swaps straight double quotes for a closing curly quote and apostrophes for backticks.
	    return str.replace("\"", "”").replace("'", "`");
	}

	/**
	 * Puts join_str only between items: ["a","b","c"] with "," gives "a,b,c", and an empty list
	 * gives an empty string.
	 */
	public static String join_string_array_objects(ArrayList<String> arrayList,String join_str) {

		StringBuffer str_required_comb=new StringBuffer();

	    for (int i = 0; i < arrayList.size(); i++) {
	    	String str = arrayList.get(i);

	    	str_required_comb.append(str);

	    	 if (i < arrayList.size() - 1){

	 	    	str_required_comb.append(join_str);
	 	    }
	    }
		return str_required_comb.toString();
	}
}
