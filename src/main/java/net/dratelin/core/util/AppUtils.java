/*
 * Static helpers for text cleanup, query parsing, package and signing info, network state and
 * display metrics, plus intents for the store, browser, mail and sharing, and blocking HTTP GET
 * and POST calls that return the body as a string. The display fields and the debug flag are
 * static state that initValues fills from a Context. Until it runs, getDpi returns 1.0, both
 * screen sizes are 0 and both screen-size flags are false, which also affects dp2px. The shared
 * Gson instance is reused by other classes, as AdsUtils and CategoryUtils do.
 */
package net.dratelin.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import net.dratelin.core.R;
import net.dratelin.core.dialog.ConfirmDialog;
import net.dratelin.core.font.FontUtils;

public class AppUtils {
    public static final Gson GSON = new Gson();
    public static final String NETWORK_TYPE_MOBILE = "mobile";
    public static final String NETWORK_TYPE_UNKNOWN = "unknown";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final Random RANDOM = new Random();
    /**
     * The fields below are written only by initValues and read by the getters; each keeps its
     * default until then.
     */
    private static int densityDpi = 0;
    private static boolean debugMode = false;
    private static float dpi = 1.0f;
    private static double screenWidth = 0;
    private static double screenHeight = 0;
    private static boolean tinyScreen = false;
    private static boolean smallScreen = false;


    /**
     * Strips accents by decomposing the text to NFD, which splits each accented letter into a base
     * letter plus combining marks, and then deleting the marks. đ and Đ do not decompose, so they
     * are mapped to d and D by hand. Example: Đà Nẵng becomes Da Nang. If normalizing throws, the
     * input is returned unchanged.
     */
    public static String cleanText(String text) {
        try {
            String nrm = Normalizer.normalize(text, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            return pattern.matcher(nrm).replaceAll("").replace('đ', 'd').replace('Đ', 'D');
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text;
    }

    /**
     * Builds a key-to-value map from a query string without URL decoding. Example: a=1&b= gives
     * {a=1, b=""}, because the -1 limit keeps the empty value. A later duplicate key overwrites an
     * earlier one. A pair without = throws on params[1], which stops parsing and returns the pairs
     * read so far. A null path returns an empty map.
     */
    public static Map<String, String> extractUrlsFromString(String path) {
        Map<String, String> map = new HashMap<>();
        try {
            String[] arrs = path.split("&");
            for (String item : arrs) {
                String[] params = item.split("=", -1);
                map.put(params[0], params[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception ex) {
            return "1.0.0";
        }
    }

    /**
     * Returns the version code as text. On failure it returns the same 1.0.0 fallback as
     * getAppVersion, not a number.
     */
    public static String getBuildCodeVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and up, getVersionCode method has been deprecated
                // Using new long version as a direct replacement.
                return String.valueOf(pInfo.getLongVersionCode());
            } else {
                return String.valueOf(pInfo.versionCode);
            }
        } catch (Exception ex) {
            return "1.0.0";
        }
    }

    public static int getDensityDpi() {
        return densityDpi;
    }

    public static float getDpi() {
        return dpi;
    }

    /**
     * Returns the Base64 text of the SHA-1 digest of the app's signing certificate. The loop
     * overwrites keyhash, so with several signatures only the last one's hash is kept. Flag 0 is
     * Base64.DEFAULT, which ends the text with a line break. Any failure leaves the empty string.
     */
    public static String getKeyHash(Activity activity) {
        String keyhash = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyhash = new String(Base64.encode(md.digest(), 0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return keyhash;
    }

    /**
     * Reports only wifi or mobile. Any other active network type, no active network or a null
     * context gives unknown. Whether the network is connected is not checked.
     */
    public static String getNetworkType(Context context) {
        if (context == null) return NETWORK_TYPE_UNKNOWN;

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NETWORK_TYPE_WIFI;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return NETWORK_TYPE_MOBILE;
                }
            }
        }
        return NETWORK_TYPE_UNKNOWN;
    }

    /**
     * Reads a raw resource into one UTF-8 string. The \A delimiter matches only at the start of
     * input, so the first token is the whole stream. An empty resource gives null, as does any
     * error.
     */
    public static String getRawData(Context context, int resId) {
        try {
            InputStream ins = context.getResources().openRawResource(resId);
            Scanner s = new Scanner(ins, "UTF-8").useDelimiter("\\A");
            String datas = s.hasNext() ? s.next() : null;
            ins.close();
            return datas;
        } catch (Exception ex) {
            return null;
        }
    }

    public static double getScreenHeight() {
        return screenHeight;
    }

    public static double getScreenWidth() {
        return screenWidth;
    }

    /**
     * Returns Unknown when the context or the telephony service is missing or the call throws.
     */
    public static String getServiceProvider(Context context) {
        if (context == null) return "Unknown";

        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                return telephonyManager.getNetworkOperatorName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "Unknown";
    }

    public static String getUrl(String url) {
        if (url != null && !url.startsWith("http")) {
            url = "http://" + url;
            url = url.replace(":////", "://");
            url = url.replace(":///", "://");
        }
        return url;
    }

    /**
     * Must run before dp2px, the display getters or the screen-size flags are used, since they
     * only read what it stores. It also initialises DeviceUtils and FontUtils. Width and height
     * are taken in pixels for the orientation at call time.
     */
    public static void initValues(Context context) {
        debugMode = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        dpi = context.getResources().getDisplayMetrics().density;
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        DeviceUtils.initValues(context);
        FontUtils.initCustomFonts(context);

        // Width in pixels divided by dots per inch gives the width in inches. Example: 720 px at
        // 320 dpi is 2.25, so small; 480 px at 240 dpi is 2.0, so tiny; anything above 2.25 is
        // neither.
        double minWidth = screenWidth * 1.0 / densityDpi;
        tinyScreen = minWidth <= 2.0;
        smallScreen = minWidth <= 2.25 && !tinyScreen;
    }

    /**
     * Unlike isNetworkAvailable, accepts any network type but requires the active network to
     * report connected.
     */
    public static boolean isCheckNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * True when the active network is wifi or mobile, whether or not it reports connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) return false;

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if ((info.getType() == ConnectivityManager.TYPE_WIFI) || (info.getType() == ConnectivityManager.TYPE_MOBILE)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSmallScreen() {
        return smallScreen;
    }

    public static boolean isTinyScreen() {
        return tinyScreen;
    }

    public static boolean isValidEmail(CharSequence target) {
        if (target == null) return false;

        boolean result = Patterns.EMAIL_ADDRESS.matcher(target).matches();
        if (result) {
            String[] dotArrs = target.toString().trim().split("\\.");
            if (dotArrs[dotArrs.length - 1].length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the default charset.
     * Null or empty input, and any input when MD5 is unavailable, come back unchanged.
     */
    public static String md5(final String s) {
        try {
            if (s == null || s.length() == 0) return s;

            final String MD5 = "MD5";
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255, and the padding makes
                // byte 0x0A give 0a rather than a, so each byte adds exactly two characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            LogUtils.error(e.getMessage());
        }
        return s;
    }

    public static void openAppInGooglePlayStore(Context context) {
        openAppInGooglePlayStore(context, null);
    }

    /**
     * A null packageName means this app. A value that already starts with the store detail URL
     * resource is opened as it is. Otherwise the market: scheme is tried first; if starting it
     * throws, for instance when no store app handles it, the web detail URL with ?id= is opened
     * instead.
     */
    public static void openAppInGooglePlayStore(Context context, String packageName) {
        String currentPackageName = context.getPackageName();

        if (packageName == null) {
            packageName = currentPackageName;
        } else {
            if (packageName.startsWith(context.getString(R.string.play_store_detail))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                context.startActivity(intent);
                return;
            }
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception ex) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.play_store_detail) + "?id=" + packageName)));
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the call work from a context that is not an Activity.
     */
    public static void openBrowser(Context context, String url) {
        if (context == null || url == null) return;

        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Multiplies by the density stored by initValues and truncates: 10 dp at 1.5 gives 15, while
     * 3.3 dp at 1.5 gives 4.95, returned as 4.
     */
    public static int dp2px(double dp) {
        return (int) (dp * AppUtils.getDpi());
    }

    /**
     * Treats the value as dp and scales it to pixels, then divides by scaledDensity, so the result
     * is pxs times density over scaledDensity. With the font scale at 1.0 the two densities are
     * equal and the input comes back unchanged.
     */
    public static float px2sp(Context context, float pxs) {
        float usePixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxs, context.getResources().getDisplayMetrics());
        return usePixel / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static void sendMail(Context context, String email) {
        sendMail(context, email, null, null);
    }

    public static void sendMail(Context context, String email, String subject) {
        sendMail(context, email, subject, null);
    }

    /**
     * setData clears the text/plain type set just before it, so the intent is matched by its
     * mailto: URI, which ACTION_SENDTO needs. Subject and message are added only when non-null.
     */
    public static void sendMail(Context context, String email, String subject, String message) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:" + email));
        if (subject != null) emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        if (message != null) emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(emailIntent, "Gửi email"));
    }

    public static void share(Activity activity, String content) {
        share(activity, null, content);
    }

    public static void share(Activity activity, String title, String content) {
        if (title == null) title = "Share with...";

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void showDialog(Context context, String content) {
        if (content == null) return;

        new ConfirmDialog(context)
                .content(content)
                .show();
    }

    public static void showToast(Context context, String content) {
        if (content == null) return;

        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * A blocking GET, so it must run off the main thread. Lines are joined without line breaks and
     * decoded with the default charset. Any error returns null, including an error status that
     * makes getInputStream throw. The connection is closed in finally either way.
     */
    public static String stringFromHttpGet(String uri) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(uri);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(4000);
            urlConnection.setRequestMethod("GET");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return null;
    }

    public static String stringFromHttpPost(String uri) {
        return stringFromHttpPost(uri, false);
    }

    public static String stringFromHttpPost(String uri, boolean headerParams) {
        HttpURLConnection urlConnection = null;
        try {
            String[] arrs = uri.split("\\?");
            String param = "";
            // A URI without ? makes arrs[1] throw here, so the method returns null.
            if (!headerParams) param = arrs[1];

            URL url = new URL(uri);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(4000);
            urlConnection.setReadTimeout(2000);

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("POST");

            OutputStream os = urlConnection.getOutputStream();
            DataOutputStream writer = new DataOutputStream(os);
            writer.write(param.getBytes("UTF-8"));
            writer.flush();
            writer.close();

            urlConnection.connect();
            StringBuilder stringBuilder = new StringBuilder();

            BufferedReader bufferedReader;
            // The body is unzipped only when Content-Encoding says gzip.
            String contentEncode = urlConnection.getHeaderField("Content-Encoding");
            if ("gzip".equals(contentEncode)) {
                bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(urlConnection.getInputStream()), "UTF-8"));
            } else {
                bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            }

            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return null;
    }
}
