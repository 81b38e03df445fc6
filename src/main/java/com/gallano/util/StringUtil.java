/*
 * isEmpty counts null and the zero-length string alike, so whitespace such as " " is not empty;
 * isNotEmpty negates it, and isEqual treats two nulls as equal.
 */
package com.gallano.util;

/**
 * Null-safe string checks.
 */
public final class StringUtil
{
    public static boolean isEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str)
    {
        return !isEmpty(str);
    }

    public static boolean isEqual(String str1, String str2)
    {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
