/*
 * Mutable holder for a single customer ID returned in a response.
 */
package com.ai.bss.business.dto.customer;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QueryLayerCustomerRespDto {

    private Long customerId;
}
