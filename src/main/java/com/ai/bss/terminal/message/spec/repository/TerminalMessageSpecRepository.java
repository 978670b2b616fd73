/*
 * Spring Data repository for message specs, with derived lookups by topic, product, type and ID,
 * and a self-join query for the children of a coded node.
 */
package com.ai.bss.terminal.message.spec.repository;

import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface TerminalMessageSpecRepository extends JpaRepository<TerminalMessageSpec, Long> {

    /**
     * Self-join: returns the rows whose upSpecId is the ID of a row with the given specCode. Only
     * direct children are returned, and if several rows share that code, the children of all of
     * them come back.
     */
    @Query("select t from TerminalMessageSpec t, TerminalMessageSpec p where t.upSpecId = p.specId and p.specCode = ?1")
    List<TerminalMessageSpec> findByUpSpecCode(String specCode);

    /**
     * Single-result query: null when the product has no message on that topic, and an exception if
     * more than one matches.
     */
    TerminalMessageSpec findByMessageTopicAndResourceSpecId(String messageTopic, Long resourceSpecId);

    /** topic 为 null 时只按产品查询 */
    @Query("select t from TerminalMessageSpec t where t.messageTopic = ?1 or t.resourceSpecId = ?2")
    List<TerminalMessageSpec> findByMessageTopicOrResourceSpecId(String messageTopic, Long resourceSpecId);

    List<TerminalMessageSpec> findByResourceSpecIdAndMessageSpecType(Long resourceSpecId, String messageSpecType);

    TerminalMessageSpec findBySpecIdAndResourceSpecId(Long specId, Long resourceSpecId);
}
