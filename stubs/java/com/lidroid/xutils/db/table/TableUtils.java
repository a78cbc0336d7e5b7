/* Stand-in for xUtils 2 (com.lidroid.xutils): table and column names of an entity class. */
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.db.annotation.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class TableUtils {

    /** The class's full name with '.' turned into '_' (com_hg_video_database_DownLoadBean). */
    public static String getTableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    /** Non-static, non-transient fields of the class and its superclasses by name; the subclass wins a clash. */
    public static Map<String, Field> getColumns(Class<?> entityType) {
        Map<String, Field> columns = new LinkedHashMap<String, Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                if (columns.containsKey(f.getName())) continue;
                f.setAccessible(true);
                columns.put(f.getName(), f);
            }
        }
        return columns;
    }

    public static Field getId(Class<?> entityType) {
        for (Field f : getColumns(entityType).values()) {
            if (f.isAnnotationPresent(Id.class)) return f;
        }
        return null;
    }
}
