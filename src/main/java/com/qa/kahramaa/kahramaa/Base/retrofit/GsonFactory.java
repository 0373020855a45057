package com.qa.kahramaa.kahramaa.Base.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson that reads and writes the server's JSON (WebServiceFactory's converter) and the
 * objects BasePreferenceHelper keeps as JSON text. Gson is thread-safe, so it is shared.
 */
public class GsonFactory {

    private static final Gson GSON = new GsonBuilder().create();

    public static Gson getConfiguredGson() {
        return GSON;
    }
}
