/*
 * Shared constants for the resource spec module: Chinese message texts used when spec input,
 * lookups or deletions fail, Long catalog-spec IDs for command input, command output and event
 * output parameters, Long physical-protocol IDs, and String data-exchange protocol codes. All are
 * public static final, so callers read them straight from the class without an instance.
 */
package com.ai.bss.resource.spec.constant;

/**
 *
 * 相关常量定义
 *
 */
public class ResourceConsts {

    public static final String WEB_RS_NULL                  = "web端传入的资源规格实体为空";
    public static final String WEB_CHARNAME_NULL            = "web端传入的规格名称为空";
    public static final String WEB_SPECID_OR_NAME_NULL      = "web端传入的规格ID或者规格名称为空";
    public static final String RS_NULL                      = "数据库查找的规格实体为空";
    public static final String WEB_SPECID_NULL              = "产品ID为空";
    public static final String WEB_CHARSPECID_NULL          = "web端传入的规格属性ID为空";
    public static final String PRODUCT_HAVE_TERMINAL        = "该产品已关联设备，不能删除";
    public static final String SPECNAME_EXIST               = "产品名称已存在";
    public static final String DEVICEMODEL_EXIST            = "产品型号已存在";
    public static final String DELETE_EXIST                 = "删除失败";

    // catalogSpec ID
    public static final Long CATALOG_ID_COMMAND_INPUT_PARAM                 = 300101L;
    public static final Long CATALOG_ID_COMMAND_OUTPUT_PARAM                = 300102L;
    public static final Long CATALOG_ID_EVENT_OUTPUT_PARAM                  = 300201L;

    /**
     * The protocol IDs here are Long while the data-exchange codes below are String, so a
     * comparison must use the matching type; a Long never equals a String under equals.
     */
    public static final Long PHYSICAL_PROTOCOL_MQTT                         = 701009001L;
    public static final Long PHYSICAL_PROTOCOL_COAP                         = 701009002L;
    public static final Long PHYSICAL_PROTOCOL_LWM2M                        = 701009003L;

    public static final String DATA_EXCHANGE_PROTOCOL_STRING                 = "701002001";
    public static final String DATA_EXCHANGE_PROTOCOL_HEX                    = "701002002";



}
