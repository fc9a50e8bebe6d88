/*
 * Stores Serializable objects in a private preferences file named sp_cache, as Base64 text of
 * their Java serialization. Each getInstance call makes a new wrapper, but they all share one
 * preferences file, so what one writes another can read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：对象序列化后以 Base64 存在 SharedPreferences 中
 */
public class SpCacheManager {

    private final SharedPreferences prefs;

    private SpCacheManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sp_cache", Context.MODE_PRIVATE);
    }

    public static SpCacheManager getInstance(Context context) {
        return new SpCacheManager(context);
    }

    public void putObject(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A serialization failure, such as a field that cannot be serialized, becomes an
            // unchecked exception, and nothing is stored.
            throw new IllegalArgumentException(e);
        }
        // apply writes in the background; NO_WRAP keeps the text on one line, and getObject
        // decodes with the same flag.
        prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    public Object getObject(String key) {
        String data = prefs.getString(key, null);
        if (data == null) {
            // A missing key and a stored null both come back as null.
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Data that cannot be read, for example because the stored class has changed, is
            // logged and treated as absent; the entry stays until remove is called.
            LogUtils.debug("SpCacheManager", String.valueOf(e));
            return null;
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
