/*
 * Generic request envelope holding business parameters of type T plus nullable paging numbers; the
 * delete test wraps its parameters in businessParams.
 */
package com.ai.bss.infrastructure.protocol;

import lombok.Getter;
import lombok.Setter;

/**
 * 请求报文：业务参数 + 分页参数
 */
@Getter
@Setter
public class RequestParams<T> {

    private T businessParams;

    private Integer pageNumber;

    private Integer pageSize;
}
