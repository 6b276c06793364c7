/*
 * Stores, reads, removes and clears values in the private preferences file named share_data, which
 * all four methods open by the same name. Writes choose the typed put by the runtime class of the
 * value and are saved through EditorCompat, which uses apply when reflection finds it and commit
 * otherwise. Reads choose the typed getter by the class of the default value.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于保存键值对到 SharedPreferences 中
 */
public class SharedPrefs {
    /**
     * 保存键值
     * @param context 上下文对象
     * @param key 键
     * @param value 值
     */
    public static void putSharedValue(Context context, String key, Object value) {
        SharedPreferences p = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        if(value instanceof String) {
            editor.putString(key, (String) value);
        }else if(value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }else if(value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }else if(value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }else if(value instanceof Long) {
            editor.putLong(key, (Long) value);
        }else {
            // Any other type is stored as its toString text, so reading it back needs a String
            // default; a null value reaches toString on null and throws.
            editor.putString(key, value.toString());
        }
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 获取键对应的值
     * @param context 上下文对象
     * @param key 键
     * @param defaultValue 键对应的默认值，其类型决定读取的类型
     * @return 键对应的值
     */
    public static Object getSharedValue(Context context, String key, Object defaultValue) {
        SharedPreferences p = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // The default's type must match the stored type: reading a key stored as an Integer with a
        // String default makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof String) {
            return p.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return p.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return p.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return p.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return p.getLong(key, (Long) defaultValue);
        } else {
            // A null default, or a type outside the five supported ones, returns null without
            // reading the file.
            return null;
        }
    }

    /**
     * 移除指定 key
     * @param context 上下文对象
     * @param key 键
     */
    public static void removeSharedValue(Context context, String key) {
        SharedPreferences p = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 清除保存的键值
     * @param context 上下文对象
     */
    public static void clearSharedValues(Context context) {
        SharedPreferences p = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.clear();
        EditorCompat.applyOrCommit(editor);
    }

    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used; it stays null if Editor has no apply
         * method, and then every save goes through commit.
         */
        private static final Method applyMethod = lookupApplyMethod();
        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
        // 优先反射调用 apply()，不可用或失败时退回 commit()
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is missing or its reflective call throws; commit writes
            // synchronously, whereas apply returns before the write reaches disk.
            editor.commit();
        }
    }
}
