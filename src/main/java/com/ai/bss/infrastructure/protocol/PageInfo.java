/*
 * Paging window whose number and size are fixed at construction; only totalNumber can be set
 * afterwards.
 */
package com.ai.bss.infrastructure.protocol;

import lombok.Getter;
import lombok.Setter;

/**
 * 分页信息，页码从0开始
 */
@Getter
public class PageInfo {

    private final int pageNumber;

    private final int pageSize;

    @Setter
    private Long totalNumber;

    public PageInfo(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
