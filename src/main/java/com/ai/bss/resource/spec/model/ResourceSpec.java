/*
 * JPA entity for a product split over two tables. Most columns are in res_resource_spec, while
 * specName and createDate are in cb_spec, joined by primary key. Attributes are held as link rows
 * in businessSpecCharacteristicUses, which are eager, cascaded and orphan-removed.
 * characteristicSpecs is transient and carries full attribute objects in and out.
 */
package com.ai.bss.resource.spec.model;

import com.ai.bss.business.spec.model.BusinessSpecCharacteristicUse;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SecondaryTable;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;
import org.hibernate.annotations.CreationTimestamp;

/**
 * 产品（资源规格）：res_resource_spec，名称与创建时间在规格公共表 cb_spec
 */
@Getter
@Setter
@Entity
@Table(name = "res_resource_spec")
@SecondaryTable(name = "cb_spec")
public class ResourceSpec {

    /**
     * IDs come from cb_spec_seq, the same sequence TerminalMessageSpec uses, so a product and a
     * message do not get the same ID from it. allocationSize 1 fetches a fresh sequence value for
     * every insert instead of reserving a block.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "resourceSpecId")
    @SequenceGenerator(name = "resourceSpecId", sequenceName = "cb_spec_seq", allocationSize = 1)
    private Long specId;

    @Column(table = "cb_spec")
    private String specName;

    /**
     * Hibernate sets it on insert, and updatable=false keeps later saves from changing it.
     */
    @CreationTimestamp
    @Column(table = "cb_spec", updatable = false)
    private Date createDate;

    private Long resourceSpecType;

    private String deviceModel;

    private Long dataExchangeProtocol;

    private String productKey;

    private String description;

    private Long physicalProtocol;

    private Long encryption;

    private Long industryId;

    private String industryName;

    private String dynamicRegistration;

    private Long vendorPartyId;

    private String vendorCode;

    private String vendorName;

    /**
     * The link's specId column is written from here. Message specs map the same column the same
     * way, which works because their IDs come from the shared sequence. Change the list's contents
     * rather than replacing the list on a loaded entity.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "specId")
    private List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<>();

    @Transient
    private List<CharacteristicSpec> characteristicSpecs = new ArrayList<>();

    public String toJSONString() {
        return JSON.toJSONString(this);
    }
}
