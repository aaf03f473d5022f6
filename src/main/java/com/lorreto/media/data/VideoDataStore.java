package com.lorreto.media.data;

import android.content.Context;
import android.util.Base64;

import com.lorreto.media.model.AdInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps ads on this device: an ad as one string (its serialized form in Base64, for the pending
 * video and the history), and which ad advertised which app package.
 */
public class VideoDataStore {
    private static final String PREFS = "lorreto_media_packages";

    private final Context context;

    public VideoDataStore(Context context) {
        this.context = context;
    }

    public static String serialize(AdInfo info) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** The ad that serialize wrote, or null when the string holds none. */
    public AdInfo parse(String data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return (AdInfo) in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Remembers the ad video that advertised an app package, so an install can be put down to it. */
    public void bindPackage(String pkg, String videoId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(pkg, videoId).apply();
    }
}
