/*
 * JPA entity for an industry in cb_industry; its ID has no generator, so the caller must set
 * industryId before saving.
 */
package com.ai.bss.industry.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 行业分类
 */
@Getter
@Setter
@Entity
@Table(name = "cb_industry")
public class Industry {

    @Id
    private Long industryId;

    private String industryName;
}
