/*
 * Builds Chinese validation messages by appending a fixed suffix to a field name; for example,
 * paramNotExist("属性") gives "属性不存在", the text CharacteristicUseTest expects.
 */
package com.ai.bss.infrastructure.constant;

/**
 * 异常信息模板
 */
public class ExceptionMsgConsts {

    public static String overLength(String name, String max) {
        return name + "长度不能超过" + max;
    }

    public static String paramNotNull(String name) {
        return name + "不能为空";
    }

    public static String paramNotExist(String name) {
        return name + "不存在";
    }
}
