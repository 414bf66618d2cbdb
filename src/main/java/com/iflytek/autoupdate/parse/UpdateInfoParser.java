/*
 * Turns the JSON string returned by an update check into an UpdateInfo. parseToMap flattens the
 * top-level JSON object into string keys and values. buildUpdateInfo reads the update type from
 * that map and copies the other update fields only when an update is needed, and checkCode uses
 * the same map to report whether the string parses at all. Null, empty or malformed input gives
 * null from parseUpdateInfo and 20004 from checkCode.
 */
package com.iflytek.autoupdate.parse;

import android.text.TextUtils;

import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.iflytek.autoupdate.config.UpdateKeys;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 更新信息解析类.
 */
public final class UpdateInfoParser {


    /**
     * 解析更新信息.
     *
     * @param result 待解析的JSON字符串
     * @return 返回解析出来更新的信息{@link UpdateInfo}
     */
    public static UpdateInfo parseUpdateInfo(String result) {
        if (result==null || result.length()<=0)
            return null;

        return buildUpdateInfo(result);
    }

    /**
     * 校验返回的数据是否合法
     *
     * @param result 待校验的JSON字符串
     * @return 校验结果返回0表示返回信息合法否则返回错误码
     */
    public static int checkCode(String result) {
        // A result of 0 only means the string parsed as a JSON object; any valid object passes,
        // whatever keys it holds.
        int returnCode = 0;

        HashMap<String, String> maps = parseToMap(result);

        if (maps == null) {
            returnCode = 20004;
        }

        return returnCode;
    }

    /**
     * 按照解析JSON格式字符串，返回实际更新信息UpdateInfo
     *
     * @param result JSON字符串
     * @return {@link UpdateInfo}对象
     */
    private static UpdateInfo buildUpdateInfo(String result) {
        HashMap<String, String> maps = parseToMap(result);

        if (maps == null)
            return null;

        UpdateInfo updateInfo = new UpdateInfo();

        // 更新类型：1:推荐更新 2:强制更新 3:直接更新
        updateInfo.setUpdateType(maps.get(UpdateKeys.KEY_UPDATE_TYPE) == null ? UpdateType.NoNeed : toUpdateType(maps.get(UpdateKeys.KEY_UPDATE_TYPE)));

        // With NoNeed, the returned object carries only its type; the version, URL and MD5 fields
        // stay unset.
        if (UpdateType.NoNeed != updateInfo.getUpdateType()) {
            updateInfo.setUpdateInfo(maps.get(UpdateKeys.KEY_UPDATE_INFO));
            updateInfo.setUpdateDetail(maps.get(UpdateKeys.KEY_UPDATE_DETAIL));
            updateInfo.setUpdateVersion(maps.get(UpdateKeys.KEY_UPDATE_VERSION));
            updateInfo.setUpdateVersionCode(maps.get(UpdateKeys.KEY_UPDATE_VERSION_CODE));
            updateInfo.setDownloadUrl(maps.get(UpdateKeys.KEY_DOWNLOAD_URL));
            updateInfo.setFileMd5(maps.get(UpdateKeys.KEY_FILE_MD5));
        }

        return updateInfo;
    }

    /**
     * 将JSON格式的返回结果转成HashMap
     *
     * @param jsonIn json格式字符串
     * @return 业务层返回参数
     */
    private static HashMap<String, String> parseToMap(String jsonIn) {
        if (TextUtils.isEmpty(jsonIn))
            return null;

        String key, value;
        HashMap<String, String> maps = new HashMap<>();
        try {
            // Only the top-level object is read. Text that does not start with an object, or is
            // malformed, throws JSONException, and the method returns null.
            JSONObject jsonObj = new JSONObject(new JSONTokener(jsonIn));
            Iterator iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // getString turns numbers and nested values into their text, so a type given as
                // the JSON number 2 still maps to "2".
                value = (String) jsonObj.getString(key);
                maps.put(key, value);
            }
        } catch (JSONException e) {
            return null;
        }

        return maps;
    }

    private static UpdateType toUpdateType(String val) {
        UpdateType type;

        // 更新类型：1:推荐更新 2:强制更新 3:直接更新
        if (val.equals("1")) {
            // Matching is exact, so a value such as "02" or " 1" gives NoNeed.
            type = UpdateType.Recommend;
        } else if (val.equals("2")) {
            type = UpdateType.Force;
        } else if (val.equals("3")) {
            type = UpdateType.UpdateDirect;
        } else {
            type = UpdateType.NoNeed;
        }

        return type;
    }
}
