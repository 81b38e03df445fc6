package com.gallano.util;

public final class VersionUtil
{
    /**
     * Compares dotted version names part by part as numbers, so "1.10" is above "1.9". A missing part
     * counts as 0 and a null or empty version is the lowest. Returns a negative number, 0 or a
     * positive number as version1 is lower than, equal to or higher than version2.
     */
    public static int compareVersion(String version1, String version2)
    {
        if (StringUtil.isEmpty(version1) || StringUtil.isEmpty(version2))
            return (StringUtil.isEmpty(version1) ? 0 : 1) - (StringUtil.isEmpty(version2) ? 0 : 1);

        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++)
        {
            int diff = partOf(parts1, i) - partOf(parts2, i);
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    private static int partOf(String[] parts, int index)
    {
        try
        {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
