/*
 * A lazily created singleton whose getFileText parses the asset into emojiMap. Parsing fills a
 * local map first and then swaps it into emojiMap under a lock on emojiMap. Code that reads the
 * map while holding the same lock therefore sees either the old or the new contents, never a
 * half-read file.
 */
package cn.talvetra.myweixin.biaoqin;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the emoji list that ships as the asset "emoji": one entry per line, the face text, a
 * comma, then the emoji it stands for ("[微笑],😊"). Lines without a comma are skipped.
 */
public class FaceConversionUtil {

    /** The main screen, set by MainWeixin.onCreate. */
    public static Activity mActivity;

    private static FaceConversionUtil instance;

    /** Face text to emoji, in file order; filled by getFileText. */
    public final Map<String, String> emojiMap = new LinkedHashMap<String, String>();

    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /** Reads the asset "emoji" into emojiMap, replacing what an earlier call read. Blocks; run it off the UI thread. */
    public void getFileText(Context context) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int comma = line.indexOf(',');
                // Splits at the first comma only, so the emoji part may itself contain commas; a
                // comma at index 0 (empty face text) is also skipped. A repeated face text keeps
                // its first position but takes the later emoji.
                if (comma > 0) {
                    map.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (emojiMap) {
            emojiMap.clear();
            emojiMap.putAll(map);
        }
    }
}
