/*
 * Turns an image URL into a sized, signed variant. The size query comes from the constant and is
 * picked by network type. convert rewrites certain host prefixes and takes the path, then hashes
 * the key, path and size fields with MD5. It encodes that hash as URL-safe Base64 and appends the
 * size, quality, dpr, crop and signature parameters. getThumbnailUrl skips URLs that already look
 * converted, and revert strips size suffixes from a URL.
 */
package net.dratelin.core.image;

import android.content.Context;
import android.util.Base64;

import java.net.URL;
import java.security.MessageDigest;

import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.LogUtils;

public enum ImageResize {
  OTHER("?w=460&h=0"),
  OTHER_SMALL("?w=230&h=0"),
  OTHER_LARGE("?w=680&h=0"),
  OTHER_TOP("?w=460&h=690"),
  RECTANGLE("?w=500&h=300"),
  RECTANGLE_SMALL("?w=180&h=108"),
  SQUARE("?w=180&h=180"),
  SQUARE_SMALL("?w=100&h=100");

  private final String belowRetina;
  private final String belowNormal;

  ImageResize(String belowRetina) {
    this.belowRetina = belowRetina;
    this.belowNormal = belowRetina.replace("r_", "m_");
  }

  public String convert(Context context, String urlImage) {
    String image = urlImage;
    // Null or empty input yields null before the network type is read.
    if (image == null || image.length() == 0) return null;
    String imageSize;

    String networkType = AppUtils.getNetworkType(context);
    // Only the exact value "mobile" selects belowNormal, and every other value uses belowRetina.
    if (networkType.equals("mobile")) {
      imageSize = belowNormal;
    } else {
      imageSize = belowRetina;
    }

    String resultImgProxy = "";
    try {
      if (urlImage != null && urlImage.length() == 0) return null;
      if (urlImage.contains("https://i-")) {
        urlImage = urlImage.replaceAll("https://i-", "https://i1-");
      } else if (urlImage.contains("https://i.")) {
        urlImage = urlImage.replaceAll("https://i.", "https://i1.");
      } else if (urlImage.contains("https://iv-")) {
        urlImage = urlImage.replaceAll("https://iv-", "https://iv1-");
      } else if (urlImage.contains("https://iv.")) {
        urlImage = urlImage.replaceAll("https://iv.", "https://iv1.");
      } else if (urlImage.contains("https://vcdn-")) {
        urlImage = urlImage.replaceAll("https://vcdn-", "https://vcdn1-");
      } else if (urlImage.contains("https://vcdn.")) {
        urlImage = urlImage.replaceAll("https://vcdn.", "https://vcdn1.");
      } else if (urlImage.contains("https://ivcdn-")) {
        urlImage = urlImage.replaceAll("https://ivcdn-", "https://iv1cdn-");
      } else if (urlImage.contains("https://ivcdn.")) {
        urlImage = urlImage.replaceAll("https://ivcdn.", "https://iv1cdn.");
      }
      // A malformed URL throws here and is caught below.
      URL obj = new URL(urlImage);
      String protocol = obj.getProtocol();
      String host = obj.getAuthority();

      String path;

      // Double slashes collapse to one, so the signed path and the emitted path are identical.
      String pathImage = obj.getPath().toString().replaceAll("//", "/");
      path = pathImage;

      String dpr = "2";
      if (this.belowRetina.equals("")) {
        dpr = "1";
      }
      String fit = "fit=crop";
      String quality = "q=100";
      String paramDPR = "&" + quality + "&dpr=" + dpr + "&" + fit;

      String imgProxyKey = ConfigUtils.getKeyPrivateImage();

      // For example, "?w=500&h=300" splits into "?w=500" and "h=300", giving sizeX "500" and sizeY
      // "300".
      String[] splitZone = imageSize.split("&");
      String[] splitSizeX = splitZone[0].split("=");
      String[] splitSizeY = splitZone[1].split("=");

      String sizeY = splitSizeY[1];
      String sizeX = splitSizeX[1];

      // Signed string: key + path + width, height, quality, dpr, crop mode and optional type
      String encodeRule = "";
      // GIF and MP4 URLs append ":video" to the signed string, matching the t=video parameter
      // added to the result.
      if (urlImage.endsWith(".gif")) {
        encodeRule = imgProxyKey + path + ":" + sizeX + ":" + sizeY + ":100:" + 2 + ":" + "crop" + ":" + "video";
      } else if (urlImage.endsWith(".mp4")) {
        encodeRule = imgProxyKey + path + ":" + sizeX + ":" + sizeY + ":100:" + 2 + ":" + "crop" + ":" + "video";
      } else {
        encodeRule = imgProxyKey + path + ":" + sizeX + ":" + sizeY + ":100:" + 2 + ":" + "crop" + "";
      }

      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(encodeRule.getBytes());
      byte[] digest = messageDigest.digest();

      // Flag 0 is Base64.DEFAULT, which can insert line breaks. The replacements below map + to -
      // and / to _, and drop padding and newlines.
      String hexDecode = Base64.encodeToString(digest, 0).toString();
      String signature = hexDecode.replaceAll("\\+", "-");
      signature = signature.replaceAll("\\/", "_");
      signature = signature.replaceAll("\\=", "");
      signature = signature.replaceAll("\\\n", "");

      String typeEnd = "";
      if (urlImage.endsWith(".gif")) {
        typeEnd = "video";
      } else if (urlImage.endsWith(".mp4")) {
        typeEnd = "video";
      }

      resultImgProxy = protocol + "://" +
        host +
        path +
        imageSize +
        paramDPR +
        "&s=" +
        signature +
        (typeEnd.equals("") ? "" : "&t=" + typeEnd);

      LogUtils.error("PATH_IMAGE", resultImgProxy);

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    return resultImgProxy;
  }

  public String getThumbnailUrl(Context context, String urlImage) {
    if (urlImage == null || urlImage != null && urlImage.length() == 0) {
      return null;
    }

    // A URL is returned unchanged if it carries this size query, a _r_ or _m_ marker, or every
    // parameter that convert emits.
    if ((urlImage.contains(belowRetina) || urlImage.contains(belowNormal))
      || (urlImage.contains("_r_") || urlImage.contains("_m_"))
      || (urlImage.contains("?w=")
      && urlImage.contains("&h=")
      && urlImage.contains("&q=100&dpr=")
      && urlImage.contains("&fit=crop"))) {
      return urlImage;
    }
    return convert(context, urlImage);
  }

  public String revert(Context context, String imageUrl) {
    if (imageUrl == null || imageUrl != null && imageUrl.length() == 0) {
      return null;
    }

    String thumbnailUrl;
    String networkType = AppUtils.getNetworkType(context);
    if (networkType.equals("mobile")) {
      thumbnailUrl = belowNormal;
    } else {
      thumbnailUrl = belowRetina;
    }
    // This removes "_" plus the size query, then "_" plus the query with "r_" removed.
    // String.replace here is literal, not a regex.
    return imageUrl
      .replace("_" + thumbnailUrl, "")
      .replace("_" + thumbnailUrl.replace("r_", ""), "");
  }
}
