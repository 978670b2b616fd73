/*
 * Runtime exception carrying an optional error code beside its message; the one-argument
 * constructor leaves the code null.
 */
package com.ai.abc.exception;

import lombok.Getter;

/**
 * 业务异常：错误编码 + 错误信息
 */
@Getter
public class BaseException extends RuntimeException {

    private final String code;

    public BaseException(String message) {
        this(null, message);
    }

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }
}
