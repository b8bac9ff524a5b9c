/*
 * Static helpers the screens share: dp-to-pixel conversion, loading a picture from the APK assets
 * or from a file, rounding a bitmap's corners, rendering chat text with emoji as HTML, formatting
 * a time, and preparing strings for server requests. GetImageBitmap is the one picture loader, and
 * setImageView builds on it. SetTextView reads FaceConversionUtil's emoji map and holds that map's
 * lock while iterating it.
 */
package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import cn.talvetra.myweixin.biaoqin.FaceConversionUtil;

/**
 * Text, image and unit helpers shared by the screens.
 */
public class UniCode {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 11 dp at density 2.75 is
        // 30.25, plus 0.5 is 30.75, giving 30.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Loads a picture: a path holding "avator" or not starting with "/" is an asset path
     * ("avator/…", "talk/…", "search/…", "pyqtu/…"), any other a file. Null when there is none.
     */
    public static Bitmap GetImageBitmap(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            // The "avator" test comes first, so any path containing it is opened from the assets
            // even when it starts with "/".
            if (path.contains("avator") || !path.startsWith("/")) {
                InputStream in = context.getAssets().open(path);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows the picture at path (see GetImageBitmap); the view keeps its image when there is none. */
    public static void setImageView(Context context, ImageView imageView, String path) {
        Bitmap bitmap = GetImageBitmap(context, path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * The bitmap scaled to outWidth x outHeight with corners of the given radius, and a white
     * border of the given width when it is above 0.
     */
    public static Bitmap getRoundBitmapByShader(Bitmap bitmap, int outWidth, int outHeight, int radius, int boarder) {
        if (bitmap == null || outWidth <= 0 || outHeight <= 0) {
            return bitmap;
        }
        // The picture is scaled to the output size first, so the shader's pixels map one to one
        // onto the output.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rect is inset by the border width on every side, e.g. 100 x 100 with a border of 4
        // spans 4..96. The stroke is centred on the rect edge, so half of it falls into that inset
        // and half covers the picture's edge.
        RectF rect = new RectF(boarder, boarder, outWidth - boarder, outHeight - boarder);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (boarder > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(boarder);
            canvas.drawRoundRect(rect, radius, radius, border);
        }
        return out;
    }

    /**
     * Shows text as HTML: face text such as "[微笑]" becomes its emoji (FaceConversionUtil's
     * list), line breaks are kept, and an img src names a drawable resource id.
     */
    public static void SetTextView(final Context context, TextView textView, String text) {
        if (text == null) {
            text = "";
        }
        Map<String, String> faces = FaceConversionUtil.getInstace().emojiMap;
        // Iteration holds the map's lock, so no other code that locks the same map can change it
        // mid-loop.
        synchronized (faces) {
            for (Map.Entry<String, String> face : faces.entrySet()) {
                if (text.contains(face.getKey())) {
                    text = text.replace(face.getKey(), face.getValue());
                }
            }
        }
        // Html.fromHtml treats raw newlines as spaces, so they become <br> tags.
        text = text.replace("\n", "<br>");
        textView.setText(Html.fromHtml(text, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Each img src must be a decimal drawable resource id; any other text makes
                // parseInt throw out of setText. getDrawable(int, Theme) needs API 21.
                Drawable drawable = context.getResources().getDrawable(Integer.parseInt(source), null);
                // Every emoji is drawn 40 x 40 px whatever the screen density.
                drawable.setBounds(0, 0, 40, 40);
                return drawable;
            }
        }, null));
    }

    /** The time as "yyyy年M月d日 HH:mm" in GMT+8, the form the chat list reads. */
    public static String getNowTime(long millis) {
        // A fixed GMT+8 zone rather than the device's, so the same millis give the same text on
        // every device.
        Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        ca.setTimeInMillis(millis);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int minute = ca.get(Calendar.MINUTE);
        // Calendar months start at 0, hence the +1. Hours and minutes are zero-padded but month
        // and day are not: 5 March 2021 at 09:07 gives "2021年3月5日 09:07".
        return ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 "
                + (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
    }

    /** A server reply as text to parse: without a leading byte-order mark or surrounding blanks. */
    public static String ReturnOkString(String str) {
        if (str == null) {
            return null;
        }
        // A leading U+FEFF mark would make the reply fail to parse as JSON, so it is dropped
        // before trimming.
        if (str.startsWith("\uFEFF")) {
            str = str.substring(1);
        }
        return str.trim();
    }

    /** The text URL-encoded as UTF-8, ready to append to a query string. */
    public static String stringToUnicode(String str) {
        try {
            // Form encoding: "a b" becomes "a+b" and each Chinese character becomes its UTF-8
            // bytes as %XX escapes. A null str throws inside encode, and the catch hands the null
            // back.
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}
