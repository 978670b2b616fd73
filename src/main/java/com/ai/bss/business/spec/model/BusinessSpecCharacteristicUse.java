/*
 * JPA entity linking a spec to one characteristic spec in cb_spec_cha_use; products and messages
 * both own these rows through their lists.
 */
package com.ai.bss.business.spec.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 规格（产品或消息）使用的特征规格；由所属规格的列表维护
 */
@Getter
@Setter
@Entity
@Table(name = "cb_spec_cha_use")
public class BusinessSpecCharacteristicUse {

    /**
     * Identity key assigned by the database when the owning spec's list is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long useId;

    /** 所属规格ID，由所属规格写入 */
    @Column(insertable = false, updatable = false)
    private Long specId;

    /**
     * ID of the linked CharacteristicSpec as a plain value, not a mapped relation, so loading a
     * link does not load the spec.
     */
    private Long charSpecId;
}
