/*
 * Reads the "deleteids" array into a list of longs on top of the common code and msg fields.
 */
package com.dalsaria.euthenia.http.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带待删除 id 列表的返回体
 */

public class DeleteIdsResponse extends BaseResponse {
    private List<Long> deleteIds;

    @Override
    protected void parseBody(JSONObject jsonObject) throws Throwable {
        // The list is created before the lookup, so after parsing getDeleteIds is empty, not null,
        // when the key is missing.
        deleteIds = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("deleteids");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; jsonArray.length() > i; i++) {
                // getLong throws JSONException on a non-numeric element, which aborts the whole
                // parse.
                deleteIds.add(jsonArray.getLong(i));
            }
        }
    }

    public List<Long> getDeleteIds() {
        return deleteIds;
    }

    public void setDeleteIds(List<Long> deleteIds) {
        this.deleteIds = deleteIds;
    }
}
