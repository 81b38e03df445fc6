/*
 * Builds the app's GET and POST calls. request copies the params, adds keyUrl, URL-encodes them
 * and appends them to the address; post encodes them as a form body. Both end in send, which
 * applies 5 s connect and 10 s read timeouts and the GlobalConfig headers. send writes the form
 * when there is one and reads the body only on HTTP 200, decoding it as UTF-8.
 */
package com.gallano.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Plain HTTP calls to the app's servers. Every request carries the client's User-Agent and its
 * global cookie. Each call returns the response body, or null on any failure.
 */
public final class HttpUtil
{
    public static String request(String url, Map params)
    {
        return request(url, params, null);
    }

    /**
     * GET with the params in the query. A non-null keyUrl is the address a backup server is asked
     * for; it is sent as parameter "url".
     */
    public static String request(String url, Map params, String keyUrl)
    {
        // Copied so that adding url leaves the caller's map untouched; a null map becomes an empty
        // one.
        Map query = params == null ? new HashMap() : new HashMap(params);
        if (keyUrl != null)
            query.put("url", keyUrl);
        String queryString = encode(query);
        if (queryString.length() > 0)
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + queryString;
        // A null form makes send issue a GET.
        return send(url, null);
    }

    /**
     * POST of the params as a form.
     */
    public static String post(String url, Map params)
    {
        // encode never returns null, so even an empty or null map sends a POST with an empty body.
        return send(url, encode(params));
    }

    private static String encode(Map params)
    {
        StringBuilder builder = new StringBuilder();
        try
        {
            Iterator itr = params.entrySet().iterator();
            while (itr.hasNext())
            {
                Map.Entry entry = (Map.Entry) itr.next();
                if (builder.length() > 0)
                    builder.append('&');
                // String.valueOf turns a null key or value into the text null before encoding.
                builder.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        catch (Exception e)
        {
            // On failure, the pairs encoded so far are still returned and sent.
            Logger.trace(e);
        }
        return builder.toString();
    }

    private static String send(String url, String form)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("User-Agent", GlobalConfig.instance().getUserAgent());
            connection.setRequestProperty("Cookie", GlobalConfig.instance().getGlobalCookie().toQueryString());
            if (form != null)
            {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes, yields null without reading
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
                body.write(buffer, 0, read);
            in.close();
            // The bytes are collected first and decoded once, so a multi-byte character split
            // across two reads stays whole.
            return body.toString("UTF-8");
        }
        catch (Exception e)
        {
            Logger.trace("Error while requesting " + url, e);
            return null;
        }
        finally
        {
            // Runs on every path, including the early null return for a non-200 status.
            if (connection != null)
                connection.disconnect();
        }
    }
}
