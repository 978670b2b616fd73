/*
 * Registers a Spring controller under the /cmp path with ProductIndustryService injected; the
 * class declares no request-handling methods of its own.
 */
package com.ai.bss.resource.spec.controller;

import com.ai.bss.resource.spec.service.ProductIndustryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "/cmp")
public class ProductIndustryController {

    @Autowired
    ProductIndustryService productIndustryService;
}
