/*
 * Splits text read from a Reader into named sections and keeps them in a map. A header line ends
 * with a colon, and the lines after it, up to the next header, are joined with no separators. The
 * sections keyed "data:" and "view:" are also copied into the json and xml fields. getDatas
 * exposes the same map, so a second decode adds to earlier entries and overwrites any with the
 * same header.
 */
package com.hg.video.activity.main;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/******
 * @use 解析这种数据转换：
 *
 *     data:
    ---------------------------------------------
     }
    }, {
    "id": "right",
    "resId": 1,
    "gravity": "fit_xy",
    }]
    }
    -------------------------------------------------
     view :
     <sdfsdf>
     </sdf>

     -----------------------------------------------------

 */
public class XmlAndJsonDecoder {
    private String json = null;
    private String xml = null;
    private static final String TAG = "XmlAndJsonDecoder";

    private Map<String, String> datas = new HashMap<String, String>();

    public void decode(Reader reader) {
        BufferedReader reader1 = new BufferedReader(reader);
        StringBuffer buffer = null;
        String name = null;
        try {
            // Empty lines are skipped. Lines before the first header are dropped because buffer is
            // still null.
            for (String line = null; (line = reader1.readLine()) != null; ) {
                byte[] datas = line.getBytes();
                if (datas.length == 0) continue;
                // a line ending with ':' starts a new section
                if (datas[datas.length - 1] == 0x3a) {
                    // On a new header, the previous section is stored under its full header line.
                    // A repeated header replaces the earlier text.
                    if (name != null) {
                        Log.e(TAG, "decode: " + name);
                        this.datas.put(name, buffer.toString());
                    }
                    name = line;
                    buffer = new StringBuffer();
                    continue;
                }
                if (buffer != null) {
                    buffer.append(line);
                }
            }
            // Flushes the last section, which no following header would otherwise store.
            if (name != null) {
                this.datas.put(name, buffer.toString());
            }
            // Keys are whole header lines, so a header written as "data :" or with trailing spaces
            // does not match.
            json = this.datas.get("data:");
            xml = this.datas.get("view:");
            reader1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public Map<String, String> getDatas() {
        return this.datas;
    }

}
