/*
 * Stand-in for the Bmob cloud (BaaS) client, which cannot be had here. Written for this project from
 * its callers (com.base.baas): the client reads table rows and files from the stub server
 * (stubs/server) over HTTP and calls back on the main thread.
 */
package cn.bmob.v3;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads all rows of the table named as the class, from GET /classes/{ClassName}.
 */
public class BmobQuery<T extends BmobObject> {
    private final Class<T> type;

    public BmobQuery(Class<T> type) {
        this.type = type;
    }

    /**
     * Unlike the real SDK, which queries the Bmob cloud and applies the query's conditions and
     * limit, this reads every row of the table over plain HTTP from Bmob.url and sets fields of
     * the same name by reflection.
     */
    public void findObjects(final FindListener<T> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<T> rows = null;
                BmobException error = null;
                try {
                    if (!Bmob.isInitialized()) {
                        throw new BmobException("Bmob is not initialized");
                    }
                    rows = parse(new JSONArray(get(Bmob.url("/classes/" + type.getSimpleName()))));
                } catch (BmobException e) {
                    error = e;
                } catch (Exception e) {
                    error = new BmobException(String.valueOf(e.getMessage()));
                }
                final List<T> list = rows;
                final BmobException exception = error;
                Bmob.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.done(list, exception);
                    }
                });
            }
        }).start();
    }

    static String get(String url) throws IOException, BmobException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new BmobException(connection.getResponseCode() + " " + connection.getResponseMessage() + ": " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private List<T> parse(JSONArray array) throws Exception {
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            T row = type.newInstance();
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (json.has(field.getName()) && !json.isNull(field.getName())) {
                        field.setAccessible(true);
                        field.set(row, value(field.getType(), json, field.getName()));
                    }
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private static Object value(Class<?> type, JSONObject json, String name) throws Exception {
        if (type == Integer.class || type == int.class) {
            return json.getInt(name);
        } else if (type == Long.class || type == long.class) {
            return json.getLong(name);
        } else if (type == Boolean.class || type == boolean.class) {
            return json.getBoolean(name);
        } else if (type == Double.class || type == double.class) {
            return json.getDouble(name);
        } else if (type == BmobFile.class) {
            JSONObject file = json.getJSONObject(name);
            return new BmobFile(file.getString("filename"), file.getString("url"));
        }
        return json.getString(name);
    }
}
