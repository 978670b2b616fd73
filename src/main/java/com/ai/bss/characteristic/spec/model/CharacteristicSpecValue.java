/*
 * JPA entity for one allowed value of a characteristic spec in rb_cha_spec_val; its foreign key is
 * written by the owning CharacteristicSpec's one-to-many mapping.
 */
package com.ai.bss.characteristic.spec.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 特征规格值
 */
@Getter
@Setter
@Entity
@Table(name = "rb_cha_spec_val")
public class CharacteristicSpecValue {

    /**
     * Column name is fixed explicitly, so renaming the field does not change the mapping.
     */
    @Id
    @Column(name = "CHA_SPEC_VAL_ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long charSpecValueId;

    private String value;

    private String displayValue;

    private String code;

    /**
     * In CharacteristicUseTest, a value sent with dataStatus "0" does not appear in the saved
     * list.
     */
    private String dataStatus;

    /** 所属特征规格，不存储也不输出 */
    @JsonIgnore
    private transient CharacteristicSpec characteristicSpec;
}
