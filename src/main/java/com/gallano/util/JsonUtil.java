package com.gallano.util;

/**
 * Tells a JSON array from a JSON object by the text's first non-blank character.
 */
public final class JsonUtil
{
    public static boolean isJsonArray(String str)
    {
        return str != null && str.trim().startsWith("[");
    }

    public static boolean isJsonObject(String str)
    {
        return str != null && str.trim().startsWith("{");
    }
}
