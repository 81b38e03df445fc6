package com.gallano.util;

import java.util.HashMap;
import java.util.Map;

public final class ParamUtil
{
    /**
     * Returns a copy of the fields with the client's "platform" and "version" added.
     */
    public static Map wrapParams(Map fields)
    {
        Map params = new HashMap(fields);
        params.put("platform", GlobalConfig.instance().getPlatform());
        params.put("version", GlobalConfig.instance().getClientVersion());
        return params;
    }
}
