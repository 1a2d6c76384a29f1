/*
 * Reads the filter options for an initial list from one JSON object holding four arrays: a for
 * types, b for classes, c for areas and d for years. parseData passes each array to a private
 * helper that maps every item's a to an id and b to a title. Failing items are skipped inside the
 * helpers, but a missing array stops parseData at that point.
 */
package com.velrario.app.i.parse;

import com.velrario.app.i.entity.init_list.Area;
import com.velrario.app.i.entity.init_list.Classes;
import com.velrario.app.i.entity.init_list.Data;
import com.velrario.app.i.entity.init_list.Type;
import com.velrario.app.i.entity.init_list.Years;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserInitList {

    /**
     * 分类
     *
     * @param data
     * @return
     */
    private static List<Type> parseType(JSONArray data) {
        List<Type> types = new LinkedList<Type>();
        Type type;
        // An item lacking either a or b is left out entirely; a partly filled Type is never added.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                type = new Type();
                type.setId(obj.getInt("a"));
                type.setTitle(obj.getString("b"));
                types.add(type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return types;
    }

    /**
     * 类型
     *
     * @param data
     * @return
     */
    private static List<Classes> parseClasses(JSONArray data) {
        List<Classes> list = new LinkedList<Classes>();
        Classes classes;
        // Classes from array b follow the same rule: both a and b must be readable or the item is
        // skipped, and kept items stay in input order.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                classes = new Classes();
                classes.setId(obj.getInt("a"));
                classes.setTitle(obj.getString("b"));
                list.add(classes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 地域
     *
     * @param data
     * @return
     */
    private static List<Area> parseArea(JSONArray data) {
        List<Area> list = new LinkedList<Area>();
        Area area;
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                area = new Area();
                area.setId(obj.getInt("a"));
                area.setTitle(obj.getString("b"));
                list.add(area);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 年代
     *
     * @param data
     * @return
     */
    private static List<Years> parseYears(JSONArray data) {
        List<Years> list = new LinkedList<Years>();
        Years years;
        // Uses the same id and title pattern as the other helpers; an empty input array gives an
        // empty list.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                years = new Years();
                years.setId(obj.getInt("a"));
                years.setTitle(obj.getString("b"));
                list.add(years);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 解析分类集合
     *
     * @param data
     * @return
     */
    public static Data parseData(JSONObject data) {
        // Created before the try, so a Data object is returned even when reading the arrays fails.
        Data result = new Data();
        try {
            // The setters run in the order a, b, c, d; if array c is missing, types and classes
            // are set but areas and years are left unset on the returned object.
            result.setType(parseType(data.getJSONArray("a")));
            result.setClasses(parseClasses(data.getJSONArray("b")));
            result.setArea(parseArea(data.getJSONArray("c")));
            result.setYears(parseYears(data.getJSONArray("d")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
