package com.ai.bss.resource.spec.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 消息（事件上报、指令下发）及其参数
 */
@Getter
@Setter
public class TerminalMessageSpecDto {

    /** 消息ID */
    private Long resSpecId;

    /** 产品ID */
    private Long resourceSpecId;

    /**
     * Message type ID, as in TerminalMessageSpec.
     */
    private Long upSpecId;

    private String messageTopic;

    private String messageSpecType;

    private String specName;

    private String specCode;

    private Long messageProcessMetaId;

    private String description;

    private String required;

    /**
     * Commands have input and output parameters; events have outputs only.
     */
    private List<CharacteristicSpecDto> commandInputParams;

    private List<CharacteristicSpecDto> commandOutputParams;

    private List<CharacteristicSpecDto> eventOutputParams;
}
