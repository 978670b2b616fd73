/*
 * Single-field holder for a product key string.
 */
package com.ai.bss.resource.spec.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductKey {

    private String productKey;
}
