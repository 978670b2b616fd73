/*
 * JPA entity for a characteristic spec in rb_cha_spec, owning its allowed values. The values list
 * is eager, fully cascaded and orphan-removed, so saving the spec inserts or updates its values
 * and a value dropped from the list loses its row. Foreign keys in rb_cha_spec_val are written
 * from this side through the charSpecId join column. charDataStatus and unitName are transient and
 * are never stored.
 */
package com.ai.bss.characteristic.spec.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

/**
 * 特征规格：产品属性、消息参数，以及厂商、协议、单位等参考值的种类
 */
@Getter
@Setter
@Entity
@Table(name = "rb_cha_spec")
public class CharacteristicSpec {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long charSpecId;

    private Long charSpecCatalogId;

    private String charSpecName;

    private String charSpecCode;

    private String valueType;

    private String description;

    private String valueFrom;

    private String valueTo;

    /** 单位：单位参考值的ID */
    private String unit;

    private String isCustomized;

    private String rangeInterval;

    private Long maxCardinality;

    /** 更新时为"0"表示删除该属性 */
    @Transient
    private String charDataStatus;

    @Transient
    private String unitName;

    /**
     * Change the contents of this list rather than assigning a new list to a loaded entity: with
     * orphanRemoval, Hibernate expects to keep the collection instance it loaded.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "charSpecId")
    private List<CharacteristicSpecValue> characteristicSpecValues = new ArrayList<>();
}
