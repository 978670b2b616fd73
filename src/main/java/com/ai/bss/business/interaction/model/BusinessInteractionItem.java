/*
 * JPA entity for one operation-log row in cb_business_interaction_item, written through
 * BusinessInteractionItemService and counted by DmpTestBase.logRows.
 */
package com.ai.bss.business.interaction.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 操作日志：对象类型、对象、操作类型（1新增 2修改 3删除）、操作参数、操作后的数据
 */
@Getter
@Setter
@Entity
@Table(name = "cb_business_interaction_item")
public class BusinessInteractionItem {

    /**
     * Left null on new rows; the database assigns it on insert through its identity column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long itemId;

    private String targetObjectType;

    private Long targetObjectId;

    private String targetObjectName;

    private String targetObjectActionType;

    private String targetObjectActionParam;

    /**
     * Snapshot of the object after the action, held as a plain string.
     */
    private String currentData;
}
