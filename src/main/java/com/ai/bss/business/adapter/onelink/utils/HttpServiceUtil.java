/*
 * Fetches a URL with a plain stream and returns the whole body decoded as UTF-8. No exception
 * reaches the caller: any I/O failure is logged and becomes a null result.
 */
package com.ai.bss.business.adapter.onelink.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StreamUtils;

public class HttpServiceUtil {
    private static final Logger log = LoggerFactory.getLogger(HttpServiceUtil.class);

    /**
     * HTTP GET，返回应答内容；请求失败返回null
     */
    public static String sendRequest(String url) {
        // A malformed URL raises MalformedURLException, which is an IOException, so it is handled
        // here too; try-with-resources closes the stream on both paths.
        try (InputStream in = new URL(url).openStream()) {
            return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Only the exception message is logged, not the stack trace.
            log.error("sendRequest " + url + " failed: " + e.getMessage());
            return null;
        }
    }
}
