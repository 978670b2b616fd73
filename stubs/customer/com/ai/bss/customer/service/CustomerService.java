/*
 * Stand-in for the platform's customer and authorisation service, which is outside this program
 * (this service has no sign-in). The user may work on every industry of the industry table, and
 * may count the terminals of every customer of the customer table; it grants nothing beyond that.
 */
package com.ai.bss.customer.service;

import com.ai.bss.business.dto.customer.QueryLayerCustomerRespDto;
import com.ai.bss.industry.model.Industry;
import com.ai.bss.industry.repository.IndustryRepository;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerService {
    @Autowired
    IndustryRepository industryRepository;
    @Autowired
    EntityManager entityManager;

    /**
     * 当前用户可操作的行业
     */
    public List<Industry> findAuthIndustry() {
        return industryRepository.findAll();
    }

    /**
     * 当前用户（customerId 为空时）可查看的客户
     */
    public List<QueryLayerCustomerRespDto> queryLayerCustomerRel(Long customerId) {
        List<?> custIds = entityManager.createNativeQuery("select CUST_ID from cm_customer").getResultList();
        return custIds.stream().map(custId -> {
            QueryLayerCustomerRespDto customer = new QueryLayerCustomerRespDto();
            customer.setCustomerId(((Number) custId).longValue());
            return customer;
        }).collect(Collectors.toList());
    }
}
