/*
 * Holds one LwM2M object definition parsed with fastjson, keeping its resource definitions as a
 * raw JSONArray.
 */
package com.ai.bss.resource.spec.dto;

import com.alibaba.fastjson.JSONArray;

import lombok.Getter;
import lombok.Setter;

/**
 * LwM2M 对象规格，字段与对象规格服务返回的 JSON 一致
 */
@Getter
@Setter
public class Lwm2mInstanceDto {

    private Integer id;

    private String name;

    private String description;

    /** single / multiple */
    private String instancetype;

    private Boolean mandatory;

    private JSONArray resourcedefs;
}
