/*
 * Request and response shape for one product attribute or message parameter: CharacteristicSpec's
 * editable fields, plus resSpecId naming the owning product.
 */
package com.ai.bss.resource.spec.dto;

import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 产品属性，或消息的参数
 */
@Getter
@Setter
public class CharacteristicSpecDto {

    /** 产品ID */
    private Long resSpecId;

    private Long charSpecId;

    private String charSpecName;

    private String charSpecCode;

    private String valueType;

    private String description;

    private String valueFrom;

    private String valueTo;

    private String unit;

    private String isCustomized;

    private String rangeInterval;

    /**
     * Starts empty, but a JSON null replaces it with null; CharacteristicUseTest saves with null
     * and expects zero values back.
     */
    private List<CharacteristicSpecValue> characteristicSpecValues = new ArrayList<>();
}
