/*
 * Reads an array of ids to delete and an "isSuspicious" flag. Unlike DeleteIdsResponse, it keeps
 * the ids in an array that stays null when the key is absent.
 */
package com.dalsaria.euthenia.http.response;

import com.dalsaria.euthenia.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuspiciousDeleteResponse extends BaseResponse {


    private Long[] deleteIds;
    private Integer suspicious;

    @Override
    protected void parseBody(JSONObject jsonObject) throws Throwable {
        JSONArray jsonArray = JsonUtil.optJSONArray(jsonObject, "deleteids");
        // With no "deleteids" array, deleteIds keeps its previous value, which is null on a fresh
        // instance.
        if (null != jsonArray) {
            int length = jsonArray.length();
            deleteIds = new Long[length];
            for (int i = 0; i < length; i++) {
                // Elements that cannot be read as a long become -1; for example, [5, "x"] gives
                // {5, -1}.
                deleteIds[i] = jsonArray.optLong(i, -1L);
            }
        }
        // The flag is read even when the ids array is missing.
        suspicious = JsonUtil.optInteger(jsonObject, "isSuspicious");
    }

    public Integer getSuspicious() {
        return suspicious;
    }

    /**
     * Only 1 means true, so 0 or 2 give false. The caller's default applies only when the flag is
     * null.
     */
    public boolean isSuspicious(boolean defaultValue) {
        if (suspicious != null) {
            defaultValue = suspicious == 1;
        }
        return defaultValue;
    }


    public void setSuspicious(Integer suspicious) {
        this.suspicious = suspicious;
    }

    public Long[] getDeleteIds() {
        return deleteIds;
    }

    public void setDeleteIds(Long[] deleteIds) {
        this.deleteIds = deleteIds;
    }
}
