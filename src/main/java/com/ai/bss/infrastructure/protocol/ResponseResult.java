/*
 * Immutable response envelope. The success factories set success and data, and optionally total,
 * leaving message null; error sets only the message and leaves total and data null.
 */
package com.ai.bss.infrastructure.protocol;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 应答报文
 */
@Getter
@AllArgsConstructor
public class ResponseResult {

    private final boolean success;

    private final String message;

    private final Number total;

    private final Object data;

    public static ResponseResult sucess() {
        // Success with no data: message, total and data are all null.
        return sucess(null);
    }

    public static ResponseResult sucess(Object data) {
        return new ResponseResult(true, null, null, data);
    }

    public static ResponseResult sucess(Number total, Object data) {
        // Carries the total separately from data, for example a page of rows plus the full row
        // count.
        return new ResponseResult(true, null, total, data);
    }

    public static ResponseResult error(String message) {
        return new ResponseResult(false, message, null, null);
    }
}
