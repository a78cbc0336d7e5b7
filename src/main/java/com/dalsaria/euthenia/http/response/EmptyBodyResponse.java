/*
 * A response with no fields beyond the common code and msg.
 */
package com.dalsaria.euthenia.http.response;

import org.json.JSONObject;

public class EmptyBodyResponse extends BaseResponse {

    @Override
    protected void parseBody(JSONObject jsonObject) throws Throwable {
    }
}
