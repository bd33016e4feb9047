package com.ellatix.app.api;

import com.ellatix.app.image.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a class of utility for parsing the url list of a server result.
 */
public final class ImageUrlParser {
    /**
     * Parse image url from json string.
     * @param json The json string.
     * @return The last url of the "urls" list, or null.
     */
    public static String parseImageUrl(String json) {
        Logger.log(json);
        String url = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            // Read only to require the key: a reply without "msg" throws, and the method returns
            // null.
            jsonObject.getString("msg");
            if (code == 0) {
                JSONArray urls = jsonObject.getJSONArray("urls");
                for (int i = 0; i < urls.length(); i++) {
                    JSONObject urlObject = urls.getJSONObject(i);
                    // Each entry overwrites the one before, so the last url wins. An empty list, a
                    // nonzero code or malformed JSON gives null. A failure partway keeps the url
                    // of the last entry read.
                    url = urlObject.getString("url");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }
}
