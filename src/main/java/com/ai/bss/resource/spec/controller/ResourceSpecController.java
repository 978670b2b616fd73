/*
 * REST endpoints under /dmp/resourceSpec for resource (product) specs: a name or model check,
 * create, update, delete, a paged list, a fresh product key and the list of LwM2M object specs.
 * Most handlers delegate to ResourceSpecService and turn a BaseException into ResponseResult.error
 * with its message; other exceptions are not caught here. The list endpoint turns the client's
 * 1-based page number into a PageInfo, and the service fills in the total that goes back with the
 * results.
 */
package com.ai.bss.resource.spec.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.resource.spec.dto.ProductKey;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.message.spec.service.TerminalMessageSpecService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/dmp/resourceSpec")
public class ResourceSpecController {


    @Autowired
    ResourceSpecService resourceSpecService;

    @Autowired
    TerminalMessageSpecService terminalMessageSpecService;

    @PostMapping(value="/checkResourceSpecNameOrDeviceModel")
    public ResponseResult checkResourceSpecNameOrDeviceModel(@RequestBody ResourceSpecDto resourceSpecDto){
        // No try/catch, so any exception from the check propagates to the framework; a success
        // result means only that the check returned without throwing.
        resourceSpecService.checkResourceSpecNameOrDeviceModel(resourceSpecDto);
        return ResponseResult.sucess();
    }


    @PostMapping(value = "/saveResourceSpec")
    public ResponseResult saveResourceSpec( @RequestBody @Validated ResourceSpecDto resourceSpecDto) {
        ResourceSpec resourceSpec=null;
        try {
            resourceSpec = resourceSpecService.saveResourceSpec(resourceSpecDto);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
        return ResponseResult.sucess(resourceSpec);
    }



    @PostMapping(value = "/deleteResourceSpec")
    public ResponseResult deleteResourceSpec( @RequestBody ResourceSpec resourceSpec){
        try {
            // Only specId is taken from the posted ResourceSpec; its other fields play no part in
            // the delete.
            resourceSpecService.deleteResourceSpec(resourceSpec.getSpecId());
        }catch (BaseException e){
            return ResponseResult.error(e.getMessage());
        }
        return ResponseResult.sucess();
    }



    @PostMapping(value = "/updateResourceSpec")
    public ResponseResult updateResourceSpec(@RequestBody ResourceSpec resourceSpec){

        ResourceSpec resourceSpec1=null;
        try {
            resourceSpec1= resourceSpecService.updateResourceSpec(resourceSpec);
        }catch (BaseException e){
            return ResponseResult.error(e.getMessage());
        }
        return ResponseResult.sucess(resourceSpec1);
    }

    @PostMapping(value="/findProductKey")
    public ResponseResult findProductKey(){
        ProductKey productKey = new ProductKey();
        // A random UUID's 36-character text has its four hyphens removed, leaving 32 hex
        // characters; the key is only generated here, not stored or checked for uniqueness.
        String productKeyGuid = UUID.randomUUID().toString().replace("-","");
        productKey.setProductKey(productKeyGuid);
        return ResponseResult.sucess(productKey);
    }

    @ResponseBody
    @RequestMapping(value = "/findProductList",method = RequestMethod.POST)
    public ResponseResult findProductList(@RequestBody RequestParams<ResourceSpecDto> requestParams){

        // Client pages start at 1 and PageInfo at 0: pageNumber 3 becomes 2, and a missing
        // pageNumber becomes 0, the first page. A missing pageSize defaults to 10.
        int pageNumber = requestParams.getPageNumber()==null?0:requestParams.getPageNumber()-1;
        int pageSize = requestParams.getPageSize()==null?10:requestParams.getPageSize();
        PageInfo page = new PageInfo(pageNumber,pageSize);
        List<ResourceSpecDto> resourceSpec = new ArrayList<ResourceSpecDto>();
        try {
            // Only specName is passed from the business params, and the service is expected to set
            // the total count on the same PageInfo it receives.
            resourceSpec = resourceSpecService.findResourceSpecBySpecIdOrName(requestParams.getBusinessParams().getSpecName(), page);
        }catch (BaseException e){
            return ResponseResult.error(e.getMessage());
        }
        // getTotalNumber is read after the service call so that it reflects the count the query
        // filled in.
        return ResponseResult.sucess(page.getTotalNumber(),resourceSpec);
    }

    @ResponseBody
    @RequestMapping(value = "/findLwm2mObjectspecs",method = RequestMethod.GET)
    public ResponseResult findLwm2mObjectspecs(){

        return ResponseResult.sucess( resourceSpecService.findLwm2mObjectspecs());
    }

}
