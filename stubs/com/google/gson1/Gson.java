// Stand-in for the relocated Gson that the plugin manager imports: hands on to the real Gson.
package com.google.gson1;

import java.io.Reader;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(Reader reader, Class<T> classOfT) {
        return gson.fromJson(reader, classOfT);
    }

    public void toJson(Object src, Appendable writer) {
        gson.toJson(src, writer);
    }
}
