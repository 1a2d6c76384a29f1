/*
 * Reads version info from one JSON object: strings from a, b and d, and a long from c.
 */
package com.velrario.app.i.parse;

import com.velrario.app.i.entity.version.Data;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserVersion {


    /**
     * 解析版本信息
     *
     * @param data
     * @return
     */
    public static Data parseData(JSONObject data) {
        // Returned even if a key fails; the setters after the failing key are skipped.
        Data appData = new Data();
        try {
            appData.setTypeVersion(data.getString("a"));
            appData.setSoftVersion(data.getString("b"));
            appData.setTime(data.getLong("c"));
            appData.setDownloadUrl(data.getString("d"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appData;
    }
}
