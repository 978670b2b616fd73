/*
 * Service that passes message-spec lookups, saves and deletes straight through to
 * TerminalMessageSpecRepository.
 */
package com.ai.bss.terminal.message.spec.service;

import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;
import com.ai.bss.terminal.message.spec.repository.TerminalMessageSpecRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TerminalMessageSpecService {
    @Autowired
    TerminalMessageSpecRepository terminalMessageSpecRepository;

    /**
     * 编码为 specCode 的规格下的全部规格，如 MESSAGE_TYPE 下的各消息类型
     */
    public List<TerminalMessageSpec> findTerminalMessageSpecBySpecCode(String specCode) {
        // Lists only the direct children of the coded node, not deeper levels.
        return terminalMessageSpecRepository.findByUpSpecCode(specCode);
    }

    public TerminalMessageSpec findByMessageTopicAndResoureSpecId(String messageTopic, Long resourceSpecId) {
        return terminalMessageSpecRepository.findByMessageTopicAndResourceSpecId(messageTopic, resourceSpecId);
    }

    public List<TerminalMessageSpec> findByMessageTopicOrResoureSpecId(String messageTopic, Long resourceSpecId) {
        // Matches on either condition, so a non-null topic also returns messages of other products
        // on that topic.
        return terminalMessageSpecRepository.findByMessageTopicOrResourceSpecId(messageTopic, resourceSpecId);
    }

    public List<TerminalMessageSpec> findByResourceSpecIdAndMessageSpecType(Long resourceSpecId, String messageSpecType) {
        return terminalMessageSpecRepository.findByResourceSpecIdAndMessageSpecType(resourceSpecId, messageSpecType);
    }

    public TerminalMessageSpec findBySpecIdAndResourceSpecId(Long specId, Long resourceSpecId) {
        // Returns null unless the message belongs to that product, so it also serves as an
        // ownership check.
        return terminalMessageSpecRepository.findBySpecIdAndResourceSpecId(specId, resourceSpecId);
    }

    public TerminalMessageSpec saveTerminalMessageSpec(TerminalMessageSpec terminalMessageSpec) {
        // The save cascades to the message's parameter link rows, and orphan removal deletes links
        // dropped from the list.
        return terminalMessageSpecRepository.save(terminalMessageSpec);
    }

    public void deleteBySpecId(Long specId) {
        // Deletes the message and, by cascade, its link rows, but not the characteristic specs
        // they refer to.
        terminalMessageSpecRepository.deleteById(specId);
    }
}
