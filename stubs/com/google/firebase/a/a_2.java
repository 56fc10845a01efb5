package com.google.firebase.a;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.c.b;
import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the remote config SDK: defaults come from an XML resource, a fetch reads the JSON
 * object in the file remote_config.json of the app's files folder, and activation applies it.
 */
public class a_2 {
    private static final String TAG = "FirebaseRemoteConfig";
    private static a_2 instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<String, String>();
    private final Map<String, String> active = new HashMap<String, String>();
    private Map<String, String> fetched;
    private f settings = new f.a_2().a();

    private a_2(Context context) {
        this.context = context;
    }

    public static synchronized a_2 a() {
        Context context = FirebaseInitProvider.getAppContext();
        if (instance == null || instance.context != context) {
            instance = new a_2(context);
        }
        return instance;
    }

    public synchronized void a(int xmlResId) {
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "defaults not read", e);
        } finally {
            parser.close();
        }
    }

    public void a(f settings) {
        this.settings = settings;
    }

    public Info c() {
        return new Info();
    }

    /** Fetch: a missing file is a successful fetch with nothing new; a bad file fails. */
    public synchronized b<Void> a(long cacheExpirationSeconds) {
        File file = new File(context.getFilesDir(), "remote_config.json");
        if (!file.exists()) {
            return new b<Void>(true);
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
            fetched = values;
            Log.i(TAG, "fetched " + values.keySet());
            return new b<Void>(true);
        } catch (Exception e) {
            Log.e(TAG, "fetch failed", e);
            return new b<Void>(false);
        }
    }

    /** Activate: the fetched values replace the active ones. */
    public synchronized boolean b() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public long a(String key) {
        try {
            return Long.parseLong(b(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized String b(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public class Info {
        public f a() {
            return settings;
        }
    }
}
