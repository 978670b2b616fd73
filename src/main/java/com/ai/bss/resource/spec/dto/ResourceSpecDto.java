/*
 * Flat product view. Coded IDs such as protocol, encryption and type sit beside their *Display
 * names, together with industry, vendor, terminal count, attribute specs and message specs.
 */
package com.ai.bss.resource.spec.dto;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品：保存请求、详情与列表行（列表行由 Hibernate aliasToBean 按别名填充）
 */
@Getter
@Setter
public class ResourceSpecDto {

    private Long specId;

    private String specName;

    private Date createDate;

    /**
     * Formatted text copy of createDate, carried beside the Date.
     */
    private String createDateStr;

    private Long resourceSpecType;

    private String resourceSpecTypeDisplay;

    private String deviceModel;

    private Long dataExchangeProtocol;

    private String dataExchangeProtocolDisplay;

    private String productKey;

    private String description;

    private Long physicalProtocol;

    private String physicalProtocolDisplay;

    private Long encryption;

    private String encryptionDisplay;

    private Long industryId;

    private String industryName;

    private String dynamicRegistration;

    private Long vendorPartyId;

    private String vendorName;

    private Long charSpecId;

    private Integer terminalCount;

    /**
     * Starts empty, while terminalMessageSpecs starts null, so callers must check for null on the
     * messages side.
     */
    private List<CharacteristicSpec> characteristicSpecs = new ArrayList<>();

    private List<TerminalMessageSpec> terminalMessageSpecs;

    public String toJSONString() {
        // Serialises with fastjson through the getters, including the nested attribute and message
        // lists; fastjson leaves out null properties by default.
        return JSON.toJSONString(this);
    }
}
