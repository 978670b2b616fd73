/*
 * JPA entity for a message spec in res_terminal_message_spec: an event report or a command of a
 * product, or a message-type node. Rows form a tree through upSpecId, and messages point to their
 * product through resourceSpecId. Parameters are link rows in businessSpecCharacteristicUses,
 * which are eager, cascaded and orphan-removed.
 */
package com.ai.bss.terminal.message.spec.model;

import com.ai.bss.business.spec.model.BusinessSpecCharacteristicUse;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 终端消息规格：产品的事件上报与指令下发；消息类型也存于此表（specCode MESSAGE_TYPE 及其下级）
 */
@Getter
@Setter
@Entity
@Table(name = "res_terminal_message_spec")
public class TerminalMessageSpec {

    /** 与产品ID同一序列 */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "terminalMessageSpecId")
    @SequenceGenerator(name = "terminalMessageSpecId", sequenceName = "cb_spec_seq", allocationSize = 1)
    private Long specId;

    /** 产品ID */
    private Long resourceSpecId;

    /** 消息类型ID */
    private Long upSpecId;

    private String messageTopic;

    private String messageSpecType;

    private String specName;

    private String specCode;

    private String messageCode;

    private Long messageProcessMetaId;

    private String description;

    private String required;

    /**
     * Writes the link's specId column from this side, the same column products use; the IDs come
     * from one sequence, so the two owners do not share link rows.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "specId")
    private List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<>();
}
