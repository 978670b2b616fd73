/*
 * REST endpoints under /dmp/resourceSpec that manage the characteristic specs attached to a
 * resource spec and the terminal message specs of a product. Each handler passes its JSON body, or
 * part of it, to ResourceSpecService and wraps the result in a ResponseResult. Failures reported
 * by the service come back as ResponseResult.error carrying the exception message rather than as
 * an HTTP error. List handlers also send the list size as the count. The base path is the same as
 * ResourceSpecController's, so endpoint names must stay distinct across both classes.
 */
package com.ai.bss.resource.spec.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.resource.spec.dto.CharacteristicSpecDto;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.dto.TerminalMessageSpecDto;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;
import com.ai.bss.terminal.message.spec.service.TerminalMessageSpecService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/dmp/resourceSpec")
public class ObjectModelController {
	@Autowired
	ResourceSpecService resourceSpecService;

	@Autowired
	TerminalMessageSpecService terminalMessageSpecService;

	@PostMapping(value = "/saveBusinessSpecCharacteristicUse")
	public ResponseResult saveBusinessSpecCharacteristicUse(@RequestBody CharacteristicSpecDto characteristicSpecDto) {

		// Set to null first so the variable is definitely assigned for the return after the try;
		// the catch branch returns before it is read.
		CharacteristicSpec characteristicSpec = null;
		try {
			characteristicSpec = resourceSpecService.saveBusinessSpecCharacteristicUse(characteristicSpecDto);
		} catch (Exception ex) {
			// Catches every Exception, so runtime errors from the service also become an error
			// result carrying only their message.
			return ResponseResult.error(ex.getMessage());
		}
		return ResponseResult.sucess(characteristicSpec);
	}


	@PostMapping(value = "/updateBusinessSpecCharacteristicUse")
	public ResponseResult updateBusinessSpecCharacteristicUse(@RequestBody CharacteristicSpecDto characteristicSpecDto) {
		CharacteristicSpec characteristicSpec = null;
		try {
			characteristicSpec = resourceSpecService.updateBusinessSpecCharacteristicUse(characteristicSpecDto);
		} catch (Exception ex) {
			return ResponseResult.error(ex.getMessage());
		}
		return ResponseResult.sucess(characteristicSpec);
	}

	/**
	 * Takes a RequestParams wrapper instead of the plain DTO used by the other handlers; only
	 * specId and charSpecId are read from its businessParams.
	 */
	@PostMapping(value = "/deleteBusinessSpecCharacteristicUse")
	public ResponseResult deleteBusinessSpecCharacteristicUse( @RequestBody RequestParams<ResourceSpecDto> requestParams) {

		// Only BaseException becomes an error result here; any other exception, such as one raised
		// while reading the request body's fields, leaves the method uncaught.
		try {
			resourceSpecService.deleteBusinessSpecCharacteristicUse(requestParams.getBusinessParams().getSpecId(),requestParams.getBusinessParams().getCharSpecId());
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}
		return ResponseResult.sucess();
	}





	@PostMapping(value = "/saveTerminalMessageSpec")
    public ResponseResult saveTerminalMessageSpec(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto){

		TerminalMessageSpec terminalMessageSpec=null;
		try {
			terminalMessageSpec=resourceSpecService.saveTerminalMessageSpec(terminalMessageSpecDto);
		}
		catch (Exception ex)
        {
            return ResponseResult.error(ex.getMessage());
        }

        return ResponseResult.sucess(terminalMessageSpec);
    }


    @PostMapping(value = "/updateTerminalMessageSpec")
    public ResponseResult updateTerminalMessageSpec(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto){

		TerminalMessageSpec terminalMessageSpec=null;
		try {

			terminalMessageSpec=resourceSpecService.updateTerminalMessageSpec(terminalMessageSpecDto);
		}
		catch (Exception ex)
        {
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess(terminalMessageSpec);
    }


    @PostMapping(value = "/deleteTerminalMessageSpec")
    public ResponseResult deleteTerminalMessageSpec(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto){

		try {
			// The whole DTO goes to the service, which decides which of its fields identify the
			// message spec to delete.
			resourceSpecService.deleteTerminalMessageSpec(terminalMessageSpecDto);
		}
		catch (Exception ex)
        {
            return ResponseResult.error(ex.getMessage());
        }

        return ResponseResult.sucess();
    }


	@PostMapping(value = "/findBusinessSpecCharacteristicUseList")
	public ResponseResult findBusinessSpecCharacteristicUseList(@RequestBody CharacteristicSpecDto characteristicSpecDto){

		List<CharacteristicSpecDto> characteristicSpecDtos=null;
		try {

			// Only resSpecId is read from the body; any other fields in the request are ignored.
			characteristicSpecDtos=resourceSpecService.findBusinessSpecCharacteristicUseList(characteristicSpecDto.getResSpecId());
		}
		catch (Exception ex)
		{
			return ResponseResult.error(ex.getMessage());
		}
		// The count sent is the size of the returned list, so it equals the number of entries in
		// this response, not a paged total.
		return ResponseResult.sucess(characteristicSpecDtos.size(),characteristicSpecDtos);
	}

	@PostMapping(value = "/findTerminalEventSpecList")
	public ResponseResult findTerminalEventSpecList(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto){

		List<TerminalMessageSpecDto> terminalMessageSpecDtos=null;
		try {

			// Makes the same call as findTerminalCommandSpecList; the two endpoints differ only by
			// path, so whether events or commands come back is decided by the DTO's fields.
			terminalMessageSpecDtos=resourceSpecService.findTerminalMessageSpecDtoList(terminalMessageSpecDto);
		}
		catch (Exception ex)
		{
			return ResponseResult.error(ex.getMessage());
		}
		return ResponseResult.sucess(terminalMessageSpecDtos.size(),terminalMessageSpecDtos);
	}

	@PostMapping(value = "/findTerminalCommandSpecList")
	public ResponseResult findTerminalCommandSpecList(@RequestBody TerminalMessageSpecDto terminalMessageSpecDto){

		List<TerminalMessageSpecDto> terminalMessageSpecDtos=null;
		try {

			terminalMessageSpecDtos=resourceSpecService.findTerminalMessageSpecDtoList(terminalMessageSpecDto);
		}
		catch (Exception ex)
		{
			return ResponseResult.error(ex.getMessage());
		}
		return ResponseResult.sucess(terminalMessageSpecDtos.size(),terminalMessageSpecDtos);
	}

}
