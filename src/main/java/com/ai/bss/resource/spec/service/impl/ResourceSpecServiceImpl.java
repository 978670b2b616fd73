/*
 * Manages product specifications (resource specs) and what hangs off them: characteristic specs
 * linked through BusinessSpecCharacteristicUse rows, and terminal message specs (topics) with
 * their own parameter characteristics. Creating a spec runs in this order: validate, save each
 * characteristic so it gets an ID, link the characteristics, save the spec, seed default message
 * topics, then write an audit record. Delete, update and the full and simple reads check the
 * caller through checkIndustryAuth, which compares the spec's industry with
 * customerService.findAuthIndustry(). The listing methods filter by those same industries, either
 * through a JPA Specification or through a native SQL query that has a separate count query for
 * paging.
 */
package com.ai.bss.resource.spec.service.impl;

import com.ai.abc.core.annotations.EnableReplicating;
import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.onelink.utils.HttpServiceUtil;
import com.ai.bss.business.dto.customer.QueryLayerCustomerRespDto;
import com.ai.bss.business.dto.industry.IndustryDto;
import com.ai.bss.business.interaction.model.BusinessInteractionItem;
import com.ai.bss.business.spec.model.BusinessSpecCharacteristicUse;
import com.ai.bss.business.spec.service.BusinessSpecCharacteristicUseService;
import com.ai.bss.bussiness.interaction.service.BusinessInteractionItemService;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecService;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.customer.service.CustomerService;
import com.ai.bss.industry.model.Industry;
import com.ai.bss.industry.service.IndustryService;
import com.ai.bss.infrastructure.constant.ExceptionMsgConsts;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.resource.spec.constant.ResourceConsts;
import com.ai.bss.resource.spec.dto.CharacteristicSpecDto;
import com.ai.bss.resource.spec.dto.Lwm2mInstanceDto;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.dto.TerminalMessageSpecDto;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.repository.ResourceSpecRepository;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;
import com.ai.bss.terminal.message.spec.service.TerminalMessageSpecService;
import com.alibaba.fastjson.JSONArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.transaction.Transactional;

import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring service bean. Every collaborator is field-injected, and no state is kept between calls
 * other than these injected references and the configured URL.
 */
@Service
public class ResourceSpecServiceImpl implements ResourceSpecService {
	private static final Logger log = LoggerFactory.getLogger(ResourceSpecServiceImpl.class);

	/**
	 * Used only by the native SQL in findResourceSpecBySpecIdOrName and countSubscriber; every
	 * other read and write goes through the repositories and services.
	 */
	@Autowired
	EntityManager entityManager;

	@Autowired
	ResourceSpecRepository resourceSpecRepository;
	@Autowired
	CharacteristicSpecService characteristicSpecService;
	@Autowired
	BusinessSpecCharacteristicUseService businessSpecCharacteristicUseService;
	@Autowired
	CharacteristicSpecValueService characteristicSpecValueService;
	@Autowired
	TerminalMessageSpecService terminalMessageSpecService;
	@Autowired
	BusinessInteractionItemService businessInteractionItemService;
	@Autowired
	IndustryService industryService;
	@Autowired
	CustomerService customerService;
	/**
	 * Endpoint read from the lwm2m.objectspecs.url property; initializeLwm2mObjectspecs fetches it
	 * on each call and nothing is cached.
	 */
	@Value("${lwm2m.objectspecs.url}")
	String lwm2mObjectspecsUrl;

	/**
	 * Enforces that spec name and device model are each unique. With no specId (create), any
	 * existing row with the same trimmed value is a conflict. With a specId (update), that row is
	 * excluded, so a spec can keep its own name. A blank name or model skips its check.
	 */
	@Override
	public void checkResourceSpecNameOrDeviceModel(ResourceSpecDto resourceSpecDto) {
		// Spring's StringUtils.isEmpty(Object) is true only for null or "", so for a DTO this acts
		// as a null check.
		if (StringUtils.isEmpty(resourceSpecDto)) {
			throw new BaseException("10013", ResourceConsts.WEB_RS_NULL);
		}
		List<ResourceSpec> resourceSpecs = null;
		if (!StringUtils.isEmpty(resourceSpecDto.getSpecName())) {
			// Example: editing spec 5 while keeping its name "A" calls
			// findBySpecNameAndSpecIdNot("A", 5), which finds nothing, so no error is raised.
			if (resourceSpecDto.getSpecId() == null) {
				resourceSpecs = resourceSpecRepository.findBySpecName(resourceSpecDto.getSpecName().trim());

			} else {
				resourceSpecs = resourceSpecRepository.findBySpecNameAndSpecIdNot(resourceSpecDto.getSpecName().trim(),
						resourceSpecDto.getSpecId());
			}
			// The name is checked before the device model, so when both clash only SPECNAME_EXIST
			// is reported.
			if (resourceSpecs != null && resourceSpecs.size() != 0) {
				throw new BaseException(ResourceConsts.SPECNAME_EXIST);
			}
		}
		// The device model is trimmed before the lookup in the same way as the stored value, so
		// "M1 " and "M1" count as the same model.
		if (!StringUtils.isEmpty(resourceSpecDto.getDeviceModel())) {
			if (resourceSpecDto.getSpecId() == null) {
				resourceSpecs = resourceSpecRepository.findByDeviceModel(resourceSpecDto.getDeviceModel().trim());
			} else {
				resourceSpecs = resourceSpecRepository.findByDeviceModelAndSpecIdNot(resourceSpecDto.getDeviceModel().trim(),
						resourceSpecDto.getSpecId());
			}
			if (resourceSpecs != null && resourceSpecs.size() != 0) {
				throw new BaseException(ResourceConsts.DEVICEMODEL_EXIST);
			}
		}

	}

	/**
	 * Creates a product spec in one transaction and returns the built entity. The name must be
	 * non-empty and at most 128 characters, a product key is required, and the name and model must
	 * be unique. The vendor ID must resolve to a characteristic spec value, because that value's
	 * code and display value are read without a null check.
	 */
	@Override
	@Transactional
	public ResourceSpec saveResourceSpec(ResourceSpecDto resourceSpecDto) {

		if (StringUtils.isEmpty(resourceSpecDto)) {
			throw new BaseException(ResourceConsts.WEB_RS_NULL);
		}

		if (StringUtils.isEmpty(resourceSpecDto.getSpecName())) {
			throw new BaseException(ResourceConsts.WEB_CHARNAME_NULL);
		}
		// The length is measured before trimming, so surrounding spaces count toward the
		// 128-character limit even though they are trimmed before saving.
		if (resourceSpecDto.getSpecName().length() > 128) {
			throw new BaseException("10014", ExceptionMsgConsts.overLength("产品名称", "128"));

		}
		// The product key is only required here; this method does not check it for uniqueness.
		if (StringUtils.isEmpty(resourceSpecDto.getProductKey())) {
			throw new BaseException(ExceptionMsgConsts.paramNotNull("产品KEY"));

		}
		// Uniqueness is checked only after the required fields pass. If the DTO carries a specId,
		// that record is excluded from the clash check.
		checkResourceSpecNameOrDeviceModel(resourceSpecDto);

		ResourceSpec resourceSpec = new ResourceSpec();
		resourceSpec.setSpecName(resourceSpecDto.getSpecName().trim());
		resourceSpec.setResourceSpecType(resourceSpecDto.getResourceSpecType());
		// The device model is optional: null stays null, and anything else is trimmed so it
		// matches the trimmed value used by the uniqueness lookup.
		resourceSpec.setDeviceModel(resourceSpecDto.getDeviceModel() == null ? null : resourceSpecDto.getDeviceModel().trim());
		resourceSpec.setDataExchangeProtocol(resourceSpecDto.getDataExchangeProtocol());
		resourceSpec.setProductKey(resourceSpecDto.getProductKey());
		resourceSpec.setDescription(resourceSpecDto.getDescription());
		resourceSpec.setPhysicalProtocol(resourceSpecDto.getPhysicalProtocol());
		resourceSpec.setEncryption(resourceSpecDto.getEncryption());
		resourceSpec.setIndustryId(resourceSpecDto.getIndustryId());
		// Every newly created product starts with dynamic registration set to "0"; only
		// updateResourceSpec can change it.
		resourceSpec.setDynamicRegistration("0");
		// The vendor's code and display name are copied onto the spec from the characteristic spec
		// value whose ID is the vendor party ID, so later reads need no lookup.
		CharacteristicSpecValue characteristicSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpecDto.getVendorPartyId());
		resourceSpec.setVendorPartyId(resourceSpecDto.getVendorPartyId());
		resourceSpec.setVendorCode(characteristicSpecValue.getCode());
		resourceSpec.setVendorName(characteristicSpecValue.getDisplayValue());
		BusinessSpecCharacteristicUse businessSpecCharacteristicUse;

		List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<BusinessSpecCharacteristicUse>();
		// Each characteristic is saved before its link is built, because the link needs the
		// charSpecId that the save assigns. The DTO's characteristic list must be non-null.
		for (CharacteristicSpec characteristicSpec : resourceSpecDto.getCharacteristicSpecs()) {
			characteristicSpecService.saveCharacteristicSpec(characteristicSpec);
			businessSpecCharacteristicUse = new BusinessSpecCharacteristicUse();
			businessSpecCharacteristicUse.setCharSpecId(characteristicSpec.getCharSpecId());
			businessSpecCharacteristicUses.add(businessSpecCharacteristicUse);
		}

		resourceSpec.setBusinessSpecCharacteristicUses(businessSpecCharacteristicUses);
		// The saved instance supplies the generated specId that the audit record below needs.
		ResourceSpec resourceSpecNew = resourceSpecRepository.save(resourceSpec);
		// For LwM2M products the object specs are fetched from the configured URL. An empty
		// response makes the helper return null and does not stop the save.
		if (ResourceConsts.PHYSICAL_PROTOCOL_LWM2M.equals(resourceSpec.getPhysicalProtocol())) {
			initializeLwm2mObjectspecs();
		}
		//设置默认上报和下发
		this.setDefaultEventForProduct(resourceSpec);
		// Audit record for the create: target type "PROD" and action type "1" (update uses "2" and
		// delete "3"). The action parameter holds the request JSON and the current data holds the
		// saved entity's JSON.
		BusinessInteractionItem logInfo = new BusinessInteractionItem();
		logInfo.setTargetObjectType("PROD");
		logInfo.setTargetObjectId(resourceSpecNew.getSpecId());
		logInfo.setTargetObjectName(resourceSpecNew.getSpecId() + "");
		logInfo.setTargetObjectActionType("1");
		logInfo.setTargetObjectActionParam(resourceSpecDto.toJSONString());
		logInfo.setCurrentData(resourceSpecNew.toJSONString());//此处填充操作后的数据
		businessInteractionItemService.saveBusinessInteractionItem(logInfo);
		return resourceSpec;
	}

	/**
	 * Returns the LwM2M object specs keyed by their id, or null when the HTTP response is empty.
	 * If two entries share an id, the later one replaces the earlier in the HashMap.
	 */
	@Override
	public Map findLwm2mObjectspecs() {
		List<Lwm2mInstanceDto> lwm2mInstanceDtoList = initializeLwm2mObjectspecs();
		Map lwm2mInstanceMap = null;
		if (lwm2mInstanceDtoList != null) {
			lwm2mInstanceMap = new HashMap<>();
			for (Lwm2mInstanceDto lwm2mInstanceDto : lwm2mInstanceDtoList) {
				lwm2mInstanceMap.put(lwm2mInstanceDto.getId(), lwm2mInstanceDto);
			}
		}
		return lwm2mInstanceMap;

	}

	/**
	 * Sends one request to the configured URL and parses the body as a JSON array of
	 * Lwm2mInstanceDto with fastjson. It returns null when the body is null or "", and any parse
	 * error propagates.
	 */
	private List<Lwm2mInstanceDto> initializeLwm2mObjectspecs() {
		String retStr = HttpServiceUtil.sendRequest(lwm2mObjectspecsUrl);
		if (StringUtils.isEmpty(retStr)) {
			return null;
		}
		List<Lwm2mInstanceDto> lwm2mInstanceDtoList = JSONArray.parseArray(retStr, Lwm2mInstanceDto.class);
		return lwm2mInstanceDtoList;
	}

	/**
	 * Seeds the default message topics for a product. Each message type with spec code
	 * MESSAGE_TYPE is mapped to topics: UP_ALARM to uploadAlarm; UP_INFO to uploadInfo and
	 * CommandStatusReturn; UP_FAULT to uploadFault; UP_STATUS to uploadOnline and uploadOffline;
	 * DOWN_COMMAND to powerOn, powerOff and restart. A topic is created only when the product does
	 * not already have it, so repeated calls add only what is missing. Message types with other
	 * codes are ignored.
	 */
	private void setDefaultEventForProduct(ResourceSpec resourceSpec) {
		TerminalMessageSpec terminalMessageSpec = null;
		// The returned list is iterated directly, so the service must return a list (possibly
		// empty) rather than null.
		List<TerminalMessageSpec> messageTypeList = terminalMessageSpecService.findTerminalMessageSpecBySpecCode("MESSAGE_TYPE");
		TerminalMessageSpec terminalMessageSpecTemp = null;
		for (TerminalMessageSpec messageType : messageTypeList) {
			// getSpecCode() is dereferenced for every message type, so each one must carry a spec
			// code.
			if (messageType.getSpecCode().equals("MESSAGE_TYPE_UP_ALARM")) {
				//设置默认上报
				terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadAlarm", resourceSpec.getSpecId());
				// This existence check per topic and product makes the method idempotent, which
				// lets updateResourceSpec call it again without creating duplicate topics.
				if (terminalMessageSpecTemp == null) {
					// Each default topic records the message type's specId as upSpecId and the
					// message type's message code as messageSpecType. The other defaults below
					// follow the same pattern.
					terminalMessageSpec = new TerminalMessageSpec();
					terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
					terminalMessageSpec.setUpSpecId(messageType.getSpecId());
					terminalMessageSpec.setMessageTopic("uploadAlarm");
					terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
					terminalMessageSpec.setSpecName(messageType.getSpecName());
					terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
				}
			}
			// Information uploads also get the command-status return topic, filed under the same
			// upload message type.
			if (messageType.getSpecCode().equals("MESSAGE_TYPE_UP_INFO")) {
				//设置默认上报
				terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadInfo", resourceSpec.getSpecId());
				if (terminalMessageSpecTemp == null) {
					terminalMessageSpec = new TerminalMessageSpec();
					terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
					terminalMessageSpec.setUpSpecId(messageType.getSpecId());
					terminalMessageSpec.setMessageTopic("uploadInfo");
					terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
					terminalMessageSpec.setSpecName(messageType.getSpecName());
					terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
				}
				//设置指令回传
				terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("CommandStatusReturn", resourceSpec.getSpecId());
				// Unlike uploadInfo, this topic gets a fixed display name instead of the message
				// type's name.
				if (terminalMessageSpecTemp == null) {
					terminalMessageSpec = new TerminalMessageSpec();
					terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
					terminalMessageSpec.setUpSpecId(messageType.getSpecId());
					terminalMessageSpec.setMessageTopic("CommandStatusReturn");
					terminalMessageSpec.setSpecName("指令回传");
					terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
					terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
				}
			}

			if (messageType.getSpecCode().equals("MESSAGE_TYPE_UP_FAULT")) {
				//设置默认上报
				terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadFault", resourceSpec.getSpecId());
				if (terminalMessageSpecTemp == null) {
					terminalMessageSpec = new TerminalMessageSpec();
					terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
					terminalMessageSpec.setUpSpecId(messageType.getSpecId());
					terminalMessageSpec.setMessageTopic("uploadFault");
					terminalMessageSpec.setSpecName(messageType.getSpecName());
					terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
					terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
				}
			}
			// The status message type yields two topics, online and offline, each with its own
			// fixed display name.
			if (messageType.getSpecCode().equals("MESSAGE_TYPE_UP_STATUS")) {
				//设置默认上报
				terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadOnline", resourceSpec.getSpecId());
				if (terminalMessageSpecTemp == null) {
					terminalMessageSpec = new TerminalMessageSpec();
					terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
					terminalMessageSpec.setUpSpecId(messageType.getSpecId());
					terminalMessageSpec.setMessageTopic("uploadOnline");
					terminalMessageSpec.setSpecName("在线");
					terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
					terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
				}//设置默认上报  离线
				terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("uploadOffline", resourceSpec.getSpecId());
				if (terminalMessageSpecTemp == null) {
					terminalMessageSpec = new TerminalMessageSpec();
					terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
					terminalMessageSpec.setUpSpecId(messageType.getSpecId());
					terminalMessageSpec.setMessageTopic("uploadOffline");
					terminalMessageSpec.setSpecName("离线");
					terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
					terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
				}
			}
			// The downlink command type yields three command topics (power on, power off,
			// restart), each checked and created on its own.
			if (messageType.getSpecCode().equals("MESSAGE_TYPE_DOWN_COMMAND")) {
				//设置默认下发    开机
				terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("powerOn", resourceSpec.getSpecId());
				if (terminalMessageSpecTemp == null) {
					terminalMessageSpec = new TerminalMessageSpec();
					terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
					terminalMessageSpec.setUpSpecId(messageType.getSpecId());
					terminalMessageSpec.setMessageTopic("powerOn");
					terminalMessageSpec.setSpecName("开机");
					terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
					terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
				}
				//设置默认下发  关机
				terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("powerOff", resourceSpec.getSpecId());
				if (terminalMessageSpecTemp == null) {
					terminalMessageSpec = new TerminalMessageSpec();
					terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
					terminalMessageSpec.setUpSpecId(messageType.getSpecId());
					terminalMessageSpec.setMessageTopic("powerOff");
					terminalMessageSpec.setSpecName("关机");
					terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
					terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
				}
				//设置默认下发    重启
				terminalMessageSpecTemp = terminalMessageSpecService.findByMessageTopicAndResoureSpecId("restart", resourceSpec.getSpecId());
				if (terminalMessageSpecTemp == null) {
					terminalMessageSpec = new TerminalMessageSpec();
					terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
					terminalMessageSpec.setUpSpecId(messageType.getSpecId());
					terminalMessageSpec.setMessageTopic("restart");
					terminalMessageSpec.setSpecName("重启");
					terminalMessageSpec.setMessageSpecType(messageType.getMessageCode());
					terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
				}
			}
		}
	}


	/**
	 * Deletes a product and its characteristics in one transaction. A null id, an unknown id or a
	 * caller without access to the product's industry each stop the call with an exception. The
	 * audit record (action "3") stores the deleted entity's JSON as both parameter and current
	 * data.
	 */
	@Override
	@Transactional
	public ResourceSpec deleteResourceSpec(Long specId) {
		if (StringUtils.isEmpty(specId)) {
			throw new BaseException(ResourceConsts.WEB_SPECID_NULL);
		}
		ResourceSpec resourceSpec = resourceSpecRepository.findBySpecId(specId);
		if (StringUtils.isEmpty(resourceSpec)) {
			throw new BaseException(ResourceConsts.RS_NULL);
		} else {
			checkIndustryAuth(resourceSpec.getIndustryId());
			// Every linked characteristic spec is deleted before the spec itself. This happens
			// outside the try block, so errors raised here propagate without being turned into
			// DELETE_EXIST.
			resourceSpec.getBusinessSpecCharacteristicUses().forEach(item -> {
				characteristicSpecService.deleteCharacteristicSpec(item.getCharSpecId());
			});
		}
		// Only BaseException from the delete or the audit write is mapped to DELETE_EXIST; other
		// exception types propagate unchanged.
		try {
			resourceSpecRepository.delete(resourceSpec);
			BusinessInteractionItem logInfo = new BusinessInteractionItem();
			logInfo.setTargetObjectActionParam(resourceSpec.toJSONString());
			logInfo.setTargetObjectType("PROD");
			logInfo.setTargetObjectId(resourceSpec.getSpecId());
			logInfo.setTargetObjectName(resourceSpec.getSpecId() + "");
			logInfo.setTargetObjectActionType("3");
			logInfo.setCurrentData(resourceSpec.toJSONString());//此处填充操作后的数据
			businessInteractionItemService.saveBusinessInteractionItem(logInfo);

		} catch (BaseException e) {
			throw new BaseException(ResourceConsts.DELETE_EXIST);
		}
		return resourceSpec;
	}

	/**
	 * Partially updates a product. Top-level fields that are null in the request keep their stored
	 * values; the name, product key and industry are not touched. The characteristic list is
	 * reconciled, default topics are re-seeded, and queued value deletions run after the spec is
	 * saved. Example: sending only a new description changes that field and leaves the model and
	 * protocols as they were.
	 */
	@Override
	@Transactional
	public ResourceSpec updateResourceSpec(ResourceSpec resourceSpec) {
		if (StringUtils.isEmpty(resourceSpec)) {
			throw new BaseException(ResourceConsts.WEB_RS_NULL);
		}
		// The check DTO carries only specId and device model, so only model uniqueness is checked
		// here; the name check is skipped because the name is null.
		ResourceSpecDto resourceSpecDto = new ResourceSpecDto();
		resourceSpecDto.setSpecId(resourceSpec.getSpecId());
		resourceSpecDto.setDeviceModel(resourceSpec.getDeviceModel() == null ? null : resourceSpec.getDeviceModel().trim());
		checkResourceSpecNameOrDeviceModel(resourceSpecDto);
		List<Long[]> deleteCharacteristicSpecValueIds = new ArrayList<>();
		ResourceSpec resourceSpecDb = resourceSpecRepository.findBySpecId(resourceSpec.getSpecId());
		// An unknown specId leaves resourceSpecDb null, and checkIndustryAuth(null) always throws,
		// so such requests end with the permission error.
		checkIndustryAuth(resourceSpecDb == null ? null : resourceSpecDb.getIndustryId());
		BusinessInteractionItem logInfo = new BusinessInteractionItem();
		// Captured before any setter runs, so the audit parameter records the state before the
		// update.
		logInfo.setTargetObjectActionParam(resourceSpecDb.toJSONString());
		// A null field means keep the stored value. Example: a null model keeps the stored one,
		// while "" is stored as "" because only null is skipped.
		resourceSpecDb.setDeviceModel(resourceSpec.getDeviceModel() == null ? resourceSpecDb.getDeviceModel() : resourceSpec.getDeviceModel().trim());
		resourceSpecDb.setDescription(resourceSpec.getDescription() == null ? resourceSpecDb.getDescription() : resourceSpec.getDescription());
		resourceSpecDb.setDynamicRegistration(resourceSpec.getDynamicRegistration() == null ? resourceSpecDb.getDynamicRegistration() : resourceSpec.getDynamicRegistration());
		resourceSpecDb.setPhysicalProtocol(resourceSpec.getPhysicalProtocol() == null ? resourceSpecDb.getPhysicalProtocol() : resourceSpec.getPhysicalProtocol());
		resourceSpecDb.setVendorPartyId(resourceSpec.getVendorPartyId() == null ? resourceSpecDb.getVendorPartyId() : resourceSpec.getVendorPartyId());
		resourceSpecDb.setEncryption(resourceSpec.getEncryption() == null ? resourceSpecDb.getEncryption() : resourceSpec.getEncryption());
		resourceSpecDb.setDataExchangeProtocol(resourceSpec.getDataExchangeProtocol() == null ? resourceSpecDb.getDataExchangeProtocol() : resourceSpec.getDataExchangeProtocol());

		List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<BusinessSpecCharacteristicUse>();

		// Any characteristic stored for the spec that is missing from this list loses its link
		// when the link list is rebuilt below, though the characteristic spec itself is not
		// deleted. The list must be non-null.
		List<CharacteristicSpec> characteristicSpecs = resourceSpec.getCharacteristicSpecs();
		CharacteristicSpec characteristicSpec = null;
		CharacteristicSpec characteristicSpecDb = null;
		BusinessSpecCharacteristicUse businessSpecCharacteristicUse = null;
		for (int i = 0; i < characteristicSpecs.size(); i++) {
			characteristicSpec = characteristicSpecs.get(i);
			//charSpecId不为null则更新
			if (!StringUtils.isEmpty(characteristicSpec.getCharSpecId())) {
				// A request entry whose charSpecId has no stored record falls through both
				// branches, so it is neither updated nor linked.
				characteristicSpecDb = characteristicSpecService.acquireCharacteristicSpec(characteristicSpecs.get(i).getCharSpecId());
				//根据charSpecId 获取数据库对象
				if (characteristicSpecDb != null) {
					//charDataStatus 为0 表示删除字段
					if ("0".equals(characteristicSpec.getCharDataStatus())) {
						//根据charSpecId 删除CharacteristicSpec
						characteristicSpecService.deleteCharacteristicSpec(characteristicSpecDb.getCharSpecId());
					} else {
						// Unlike the top-level fields, these characteristic fields are copied even
						// when null, so the request must send the full characteristic.
						characteristicSpecDb.setValueFrom(characteristicSpecs.get(i).getValueFrom());
						characteristicSpecDb.setValueTo(characteristicSpecs.get(i).getValueTo());
						characteristicSpecDb.setUnit(characteristicSpecs.get(i).getUnit());
						characteristicSpecDb.setCharSpecName(characteristicSpecs.get(i).getCharSpecName());
						characteristicSpecDb.setDescription(characteristicSpec.getDescription());
						characteristicSpecDb.setCharSpecCode(characteristicSpec.getCharSpecCode());
						characteristicSpecDb.setMaxCardinality(characteristicSpec.getMaxCardinality());
						//遍历characteristicSpecValues
						List<CharacteristicSpecValue> dbCharSpecValues = characteristicSpecDb.getCharacteristicSpecValues();
						List<CharacteristicSpecValue> reqCharSpecValues = characteristicSpecs.get(i).getCharacteristicSpecValues();

						// Values are reconciled by ID. Example: stored {11, 12} and request
						// [{11,"0"}, {12,"1",x}, {null,y}] gives {12 updated to x, new y}, and
						// [specId, charSpecId, 11] is queued for deletion after the save.
						for (int j = 0; j < reqCharSpecValues.size(); j++) {

							CharacteristicSpecValue reqCharSpecValue = reqCharSpecValues.get(j);
							//dataStatus 为0 的值删除
							if ("0".equals(reqCharSpecValue.getDataStatus())) {
								// The triple is product ID, characteristic ID and value ID, the
								// argument order deleteCharacteristicSpecValue expects.
								Long[] idArr = new Long[3];
								idArr[0] = resourceSpecDb.getSpecId();
								idArr[1] = characteristicSpecDb.getCharSpecId();
								idArr[2] = reqCharSpecValue.getCharSpecValueId();
								dbCharSpecValues.removeIf(dbCharValue -> dbCharValue.getCharSpecValueId().equals(reqCharSpecValue.getCharSpecValueId()));
								deleteCharacteristicSpecValueIds.add(idArr);

							} else {
								// A request value whose ID matches no stored value and is not null
								// is ignored.
								for (CharacteristicSpecValue dbCharValue : dbCharSpecValues) {
									if (dbCharValue.getCharSpecValueId().equals(reqCharSpecValue.getCharSpecValueId())) {
										dbCharValue.setValue(reqCharSpecValue.getValue());
										dbCharValue.setDisplayValue(reqCharSpecValue.getDisplayValue());
										dbCharValue.setCode(reqCharSpecValue.getCode());
										dbCharValue.setDataStatus(reqCharSpecValue.getDataStatus());
									}
								}
								// A value without an ID is new and is appended so that the
								// characteristic save below persists it.
								if (StringUtils.isEmpty(reqCharSpecValue.getCharSpecValueId())) {
									dbCharSpecValues.add(reqCharSpecValue);
								}
							}
						}
						characteristicSpecDb.setCharacteristicSpecValues(dbCharSpecValues);
						characteristicSpecService.saveCharacteristicSpec(characteristicSpecDb);
						// Only characteristics that are kept or updated get a new link; deleted
						// ones are left out of the rebuilt list.
						businessSpecCharacteristicUse = new BusinessSpecCharacteristicUse();
						businessSpecCharacteristicUse.setCharSpecId(characteristicSpecDb.getCharSpecId());
						businessSpecCharacteristicUses.add(businessSpecCharacteristicUse);
					}
				}
			} else {//新增
				// A new characteristic is saved first so that its generated charSpecId is
				// available for the link.
				characteristicSpecService.saveCharacteristicSpec(characteristicSpecs.get(i));
				businessSpecCharacteristicUse = new BusinessSpecCharacteristicUse();
				businessSpecCharacteristicUse.setCharSpecId(characteristicSpecs.get(i).getCharSpecId());
				businessSpecCharacteristicUses.add(businessSpecCharacteristicUse);
			}

		}
		// The link collection's contents are replaced in place, so it ends up holding exactly the
		// links gathered in the loop above.
		resourceSpecDb.getBusinessSpecCharacteristicUses().clear();
		resourceSpecDb.getBusinessSpecCharacteristicUses().addAll(businessSpecCharacteristicUses);
		ResourceSpec resourceSpecNew = resourceSpecRepository.save(resourceSpecDb);
		logInfo.setTargetObjectType("PROD");
		// The audit record takes the ID from the request, and its current data is the request
		// entity's JSON, not the saved one.
		logInfo.setTargetObjectId(resourceSpec.getSpecId());
		logInfo.setTargetObjectName(resourceSpec.getSpecId() + "");
		logInfo.setTargetObjectActionType("2");
		logInfo.setCurrentData(resourceSpec.toJSONString());//此处填充操作后的数据
		// Re-seeding adds only the default topics this product is missing, because
		// setDefaultEventForProduct checks for each topic first.
		setDefaultEventForProduct(resourceSpec);
		businessInteractionItemService.saveBusinessInteractionItem(logInfo);
		// Value deletions run only after the spec and its characteristics are saved, each going
		// through deleteCharacteristicSpecValue with the queued triple.
		if (deleteCharacteristicSpecValueIds.size() != 0) {
			for (Long[] ids : deleteCharacteristicSpecValueIds) {
				this.deleteCharacteristicSpecValue(ids[0], ids[1], ids[2]);
			}
		}
		return resourceSpecNew;
	}

	/**
	 * Returns normally only when industryId matches one of the caller's authorised industries, and
	 * throws code "20103" otherwise. IDs are compared as strings through String.valueOf. Example:
	 * industry 7 with authorised [3, 7] passes, with [3] it throws, and a null industryId or a
	 * null or empty list always throws.
	 */
	private void checkIndustryAuth(Long industryId) {
		List<Industry> industryArr = customerService.findAuthIndustry();
		if (null != industryArr && industryId != null) {
			for (Industry industry : industryArr) {
				if (industry != null && String.valueOf(industryId).equals(String.valueOf(industry.getIndustryId()))) {
					return;
				}
			}
		}
		throw new BaseException("20103", "没有该产品操作权限！");
	}

	private ResourceSpec findResourceSpecBySpecIdOpAndParam(Long specId, List<Long> listIndustryParam) {
		List<Industry> industryArr = customerService.findAuthIndustry();
		if (null == industryArr || industryArr.size() == 0) {
			throw new BaseException("没有改产品操作权限！");
		}
		List<Long> industryIds = new ArrayList<>();
		for (Long inId : industryIds) {
			industryIds.add(inId);
		}
		List<ResourceSpec> resourceSpecList = resourceSpecRepository.findBySpecIdAndIndustryIdIn(specId, industryIds);
		if (null == resourceSpecList || resourceSpecList.size() == 0) {
			throw new BaseException("没有改产品操作权限！");
		}
		return resourceSpecList.get(0);
	}

	/**
	 * Builds a detailed view of a product for a caller with access to its industry. The stored IDs
	 * for encryption, physical protocol, spec type and exchange protocol are resolved to display
	 * values, and each linked characteristic is listed with its unit name. The product's message
	 * specs are attached as well.
	 */
	@Override
	public ResourceSpecDto findResourceSpecFullBySpecId(Long specId) {
		ResourceSpecDto resourceSpecDto = new ResourceSpecDto();

		if (StringUtils.isEmpty(specId)) {
			throw new BaseException("10013", ResourceConsts.WEB_SPECID_NULL);
		}
		ResourceSpec resourceSpec = resourceSpecRepository.findBySpecId(specId);
		if (resourceSpec == null) {
			throw new BaseException("20101", ExceptionMsgConsts.paramNotExist("产品ID"));
		}
		checkIndustryAuth(resourceSpec.getIndustryId());
		resourceSpecDto.setSpecId(resourceSpec.getSpecId());
		resourceSpecDto.setSpecName(resourceSpec.getSpecName());
		resourceSpecDto.setCreateDate(resourceSpec.getCreateDate());
		// Keeps the first 19 characters of createDate.toString(), so the date's string form must
		// be at least that long.
		resourceSpecDto.setCreateDateStr(resourceSpec.getCreateDate() == null ? null : resourceSpec.getCreateDate().toString().substring(0, 19));
		resourceSpecDto.setDeviceModel(resourceSpec.getDeviceModel());
		resourceSpecDto.setProductKey(resourceSpec.getProductKey());
		resourceSpecDto.setResourceSpecType(resourceSpec.getResourceSpecType());
		resourceSpecDto.setDataExchangeProtocol(resourceSpec.getDataExchangeProtocol());
		resourceSpecDto.setDynamicRegistration(resourceSpec.getDynamicRegistration());
		resourceSpecDto.setDescription(resourceSpec.getDescription());
		resourceSpecDto.setVendorPartyId(resourceSpec.getVendorPartyId());
		resourceSpecDto.setVendorName(resourceSpec.getVendorName());
		resourceSpecDto.setPhysicalProtocol(resourceSpec.getPhysicalProtocol());
		resourceSpecDto.setEncryption(resourceSpec.getEncryption());
		resourceSpecDto.setIndustryId(resourceSpec.getIndustryId());
		resourceSpecDto.setIndustryName(resourceSpec.getIndustryName());
		// Each of these four fields holds the ID of a characteristic spec value. When a lookup
		// returns null, the matching display field stays null.
		CharacteristicSpecValue chaSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpec.getEncryption());
		if (chaSpecValue != null) {
			resourceSpecDto.setEncryptionDisplay(chaSpecValue.getDisplayValue());
		}
		chaSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpec.getPhysicalProtocol());
		if (chaSpecValue != null) {
			resourceSpecDto.setPhysicalProtocolDisplay(chaSpecValue.getDisplayValue());
		}
		chaSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpec.getResourceSpecType());
		if (chaSpecValue != null) {
			resourceSpecDto.setResourceSpecTypeDisplay(chaSpecValue.getDisplayValue());
		}
		chaSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(resourceSpec.getDataExchangeProtocol());
		if (chaSpecValue != null) {
			resourceSpecDto.setDataExchangeProtocolDisplay(chaSpecValue.getDisplayValue());
		}

		// When the industry service finds the industry, its name replaces the industryName copied
		// from the entity a few lines above.
		IndustryDto industry = industryService.findIndustryById(resourceSpec.getIndustryId());
		if (industry != null) {
			resourceSpecDto.setIndustryName(industry.getName());
		}
		// resourceSpec is known to be non-null here, since a null result already threw above, so
		// this block runs for every spec that reaches it.
		if (!StringUtils.isEmpty(resourceSpec)) {
			CharacteristicSpec characteristicSpec = null;
			String unit = "";
			for (BusinessSpecCharacteristicUse businessSpecCharacteristicUse : resourceSpec.getBusinessSpecCharacteristicUses()) {
				characteristicSpec = characteristicSpecService.acquireCharacteristicSpec(businessSpecCharacteristicUse.getCharSpecId());
				// unit holds a characteristic spec value ID as text and is parsed with
				// Long.parseLong, so non-numeric text throws NumberFormatException. A link whose
				// characteristic is not found adds a null entry to the list.
				unit = characteristicSpec == null ? "" : characteristicSpec.getUnit();
				if (!StringUtils.isEmpty(unit)) {
					CharacteristicSpecValue characteristicSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(Long.parseLong(unit));
					characteristicSpec.setUnitName(characteristicSpecValue == null ? "" : characteristicSpecValue.getDisplayValue());
				}
				resourceSpecDto.getCharacteristicSpecs().add(characteristicSpec);
			}

			// The message specs are fetched with a null topic and this product's ID.
			List<TerminalMessageSpec> terminalMessageSpecList = terminalMessageSpecService.findByMessageTopicOrResoureSpecId(null, resourceSpec.getSpecId());
			resourceSpecDto.setTerminalMessageSpecs(terminalMessageSpecList);
		}
		return resourceSpecDto;
	}


	/**
	 * Returns null when the ID is not found, without an exception, and checks industry access only
	 * for an existing spec. Callers such as saveTerminalMessageSpec rely on that null to raise
	 * their own not-found error. Each link's characteristic is resolved and appended to the spec's
	 * characteristicSpecs list.
	 */
	@Override
	public ResourceSpec findResourceSpecSimpleBySpecId(Long specId) {
		if (StringUtils.isEmpty(specId)) {
			throw new BaseException("10013", ResourceConsts.WEB_SPECID_NULL);
		}
		ResourceSpec resourceSpec = resourceSpecRepository.findBySpecId(specId);
		if (!StringUtils.isEmpty(resourceSpec)) {
			checkIndustryAuth(resourceSpec.getIndustryId());
			for (BusinessSpecCharacteristicUse businessSpecCharacteristicUse : resourceSpec.getBusinessSpecCharacteristicUses()) {
				resourceSpec.getCharacteristicSpecs().add(characteristicSpecService.acquireCharacteristicSpec(businessSpecCharacteristicUse.getCharSpecId()));
			}
		}
		return resourceSpec;
	}

	/**
	 * Plain lookup by ID with no industry check and no characteristics filled in; it returns null
	 * when nothing is found.
	 */
	@Override
	public ResourceSpec findResourceSpecBaseSimpleBySpecId(Long specId) {
		if (StringUtils.isEmpty(specId)) {
			throw new BaseException("10013", ResourceConsts.WEB_SPECID_NULL);
		}
		return resourceSpecRepository.findBySpecId(specId);
	}

	/**
	 * Same as findResourceSpecSimpleBySpecId, but without the industry access check.
	 */
	@Override
	public ResourceSpec findResourceSpecSimpleBySpecIdWithoutCheck(Long specId) {
		if (StringUtils.isEmpty(specId)) {
			throw new BaseException("10013", ResourceConsts.WEB_SPECID_NULL);
		}
		ResourceSpec resourceSpec = resourceSpecRepository.findBySpecId(specId);
		if (!StringUtils.isEmpty(resourceSpec)) {
			for (BusinessSpecCharacteristicUse businessSpecCharacteristicUse : resourceSpec.getBusinessSpecCharacteristicUses()) {
				resourceSpec.getCharacteristicSpecs().add(characteristicSpecService.acquireCharacteristicSpec(businessSpecCharacteristicUse.getCharSpecId()));
			}
		}
		return resourceSpec;
	}

	/**
	 * Lists the specs visible to the caller, filtered by name or ID. With a PageInfo the result is
	 * one page sorted by newest createDate, and the total is written back into PageInfo. Without
	 * one, all matches are returned with no sort applied.
	 */
	@Override
	@EnableReplicating
	public List<ResourceSpec> findResourceSpecAll(String specName, PageInfo page) {
		List<Industry> industryArr = customerService.findAuthIndustry();
		Specification<ResourceSpec> specification = getTerminalSpecification(industryArr, specName);
		Sort sort = new Sort(Sort.Direction.DESC, "createDate");
		Pageable pageable = null;
		if (page != null) {
			// Spring's PageRequest uses zero-based page numbers, so PageInfo page 0 is the first
			// page.
			pageable = new PageRequest(page.getPageNumber(), page.getPageSize(), sort);
			Page<ResourceSpec> resourceSpecPage = resourceSpecRepository.findAll(specification, pageable);
			page.setTotalNumber(resourceSpecPage.getTotalElements());
			return resourceSpecPage.getContent();
		} else {
			return resourceSpecRepository.findAll(specification);
		}
	}

	/**
	 * Builds an AND of optional filters. For a numeric specName the filter is specId equal OR name
	 * containing it; otherwise it is name containing the trimmed text. There is also an industryId
	 * IN the caller's industries. When the industry list is null or empty, no industry filter is
	 * added.
	 */
	private Specification<ResourceSpec> getTerminalSpecification(List<Industry> industryArr, String specName) {
		Specification<ResourceSpec> specification = new Specification<ResourceSpec>() {
			@Override
			public Predicate toPredicate(Root<ResourceSpec> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
				List<Predicate> list = new ArrayList<>();
				if (!StringUtils.isEmpty(specName)) {
					// Example: "42" matches spec 42 and any spec whose name contains "42"; "abc"
					// uses only the name LIKE.
					if (CommonUtils.isInteger(specName)) {
						list.add(criteriaBuilder.or(criteriaBuilder.equal(root.get("specId"), Long.parseLong(specName)),
								criteriaBuilder.like(root.get("specName"), "%" + specName.trim() + "%")));
					} else {
						list.add(criteriaBuilder.like(root.get("specName"), "%" + specName.trim() + "%"));
					}
				}
				if (null != industryArr && industryArr.size() != 0) {
					Path<Long> path = root.get("industryId");
					CriteriaBuilder.In in = criteriaBuilder.in(path);
					for (Industry industry : industryArr) {
						in.value(industry.getIndustryId());
					}
					list.add(in);
				}
				// With no filters this is an and() of zero predicates, which JPA treats as true,
				// so every row matches.
				Predicate[] p = new Predicate[list.size()];
				return criteriaBuilder.and(list.toArray(p));
			}
		};
		return specification;
	}

	/**
	 * Like findResourceSpecAll without paging, but always sorted by createDate, newest first.
	 */
	@Override
	@EnableReplicating
	public List<ResourceSpec> findResourceSpecNotPage(String specName) {
		List<Industry> industryArr = customerService.findAuthIndustry();
		Specification<ResourceSpec> specSpecification = getTerminalSpecification(industryArr, specName);
		Sort sort = new Sort(Sort.Direction.DESC, "createDate");
		List<ResourceSpec> resourceSpecs = resourceSpecRepository.findAll(specSpecification, sort);
		return resourceSpecs;
	}

	/**
	 * Finds the link for the product and characteristic, then removes the value with the given ID
	 * from the list that findBusinessSpecValueByCharSpecId returns. The link must exist, because
	 * its charSpecId is read without a null check.
	 */
	private void deleteCharacteristicSpecValue(Long specId, Long charSpecId, Long characteristicSpecValueId) {
		BusinessSpecCharacteristicUse businessSpecCharacteristicUse = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUse(specId,
				charSpecId);
		characteristicSpecValueService.findBusinessSpecValueByCharSpecId(businessSpecCharacteristicUse.getCharSpecId())
				.removeIf(characteristicSpecValue -> characteristicSpecValue.getCharSpecValueId().equals(characteristicSpecValueId));
	}

	/**
	 * Detaches one characteristic from a product. Both IDs are required and the product must exist
	 * and be accessible; the existence of the link is checked before anything is deleted. The link
	 * is deleted first, then the characteristic spec itself.
	 */
	@Override
	public void deleteBusinessSpecCharacteristicUse(Long specId, Long charSpecId) {
		if (StringUtils.isEmpty(specId)) {
			throw new BaseException("10013", ResourceConsts.WEB_SPECID_NULL);
		}
		if (StringUtils.isEmpty(charSpecId)) {
			throw new BaseException("10013", ResourceConsts.WEB_CHARSPECID_NULL);
		}
		ResourceSpec resourceSpec = this.findResourceSpecSimpleBySpecId(specId);
		if (resourceSpec == null) {
			throw new BaseException("20101", ExceptionMsgConsts.paramNotExist("产品ID"));
		}
		BusinessSpecCharacteristicUse businessSpecCharacteristicUse = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUse(specId,
				charSpecId);
		if (businessSpecCharacteristicUse == null) {
			throw new BaseException("20105", ExceptionMsgConsts.paramNotExist("属性"));
		}
		businessSpecCharacteristicUseService.deleteBusinessSpecCharacteristicUse(businessSpecCharacteristicUse);
		characteristicSpecService.deleteCharacteristicSpec(charSpecId);

	}


	/**
	 * Returns every spec with this product key, without any industry check.
	 */
	@Override
	public List<ResourceSpec> findResourceSpecByProductKey(String productKey) {
		return resourceSpecRepository.findByProductKey(productKey);
	}

	/**
	 * Creates or updates one characteristic on a product. A charSpecId in the DTO makes the save
	 * an update. Values marked "0" are left out of what is saved, and the product's link to this
	 * characteristic is replaced so that no duplicate exists.
	 */
	@Override
	public CharacteristicSpec saveBusinessSpecCharacteristicUse(CharacteristicSpecDto characteristicSpecDto) {
		if (characteristicSpecDto == null || StringUtils.isEmpty(characteristicSpecDto.getResSpecId())) {
			throw new BaseException("10013", ExceptionMsgConsts.paramNotNull("参数"));
		}
		ResourceSpec resourceSpec = this.findResourceSpecSimpleBySpecId(characteristicSpecDto.getResSpecId());
		if (resourceSpec == null) {
			throw new BaseException("20101", ExceptionMsgConsts.paramNotExist("产品"));
		}
		CharacteristicSpec characteristicSpec = new CharacteristicSpec();
		characteristicSpec.setCharSpecId(characteristicSpecDto.getCharSpecId());
		characteristicSpec.setCharSpecName(characteristicSpecDto.getCharSpecName());
		characteristicSpec.setCharSpecCode(characteristicSpecDto.getCharSpecCode());
		characteristicSpec.setValueType(characteristicSpecDto.getValueType());
		characteristicSpec.setDescription(characteristicSpecDto.getDescription());
		characteristicSpec.setValueFrom(characteristicSpecDto.getValueFrom());
		characteristicSpec.setValueTo(characteristicSpecDto.getValueTo());
		characteristicSpec.setUnit(characteristicSpecDto.getUnit());
		characteristicSpec.setIsCustomized(characteristicSpecDto.getIsCustomized());
		characteristicSpec.setRangeInterval(characteristicSpecDto.getRangeInterval());

		List<CharacteristicSpecValue> characteristicSpecValues = characteristicSpecDto.getCharacteristicSpecValues();
		List<CharacteristicSpecValue> characteristicSpecValuesNew = new ArrayList<>();
		if (characteristicSpecValues != null) {
			for (CharacteristicSpecValue charSpecValue : characteristicSpecValues) {
				// Example: values with dataStatus "1", "0" and null keep the first and third,
				// because null is not equal to "0".
				if (!"0".equals(charSpecValue.getDataStatus())) {
					characteristicSpecValuesNew.add(charSpecValue);
				}
			}
		}
		characteristicSpec.setCharacteristicSpecValues(characteristicSpecValuesNew);
		CharacteristicSpec characteristicSpec1 = characteristicSpecService.saveCharacteristicSpec(characteristicSpec);
		// The back-reference to the saved characteristic is set on every request value, including
		// those filtered out above.
		if (characteristicSpecValues != null) {
			for (CharacteristicSpecValue characteristicSpecValue : characteristicSpecValues) {
				characteristicSpecValue.setCharacteristicSpec(characteristicSpec1);
			}
		}
		BusinessSpecCharacteristicUse businessSpecCharacteristicUse = new BusinessSpecCharacteristicUse();
		businessSpecCharacteristicUse.setCharSpecId(characteristicSpec1.getCharSpecId());
		List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<BusinessSpecCharacteristicUse>();
		businessSpecCharacteristicUses.add(businessSpecCharacteristicUse);
		// Removing any existing link with the same charSpecId before adding makes an update
		// replace the link instead of duplicating it. Every existing link must have a non-null
		// charSpecId, because equals is called on it.
		resourceSpec.getBusinessSpecCharacteristicUses().removeIf(use -> use.getCharSpecId().equals(characteristicSpec1.getCharSpecId()));
		resourceSpec.getBusinessSpecCharacteristicUses().addAll(businessSpecCharacteristicUses);
		resourceSpecRepository.save(resourceSpec);
		return characteristicSpec1;
	}

	/**
	 * Requires a charSpecId and an existing link between resSpecId and that characteristic, then
	 * delegates to saveBusinessSpecCharacteristicUse, which does the actual overwrite. The DTO
	 * itself must be non-null.
	 */
	@Override
	public CharacteristicSpec updateBusinessSpecCharacteristicUse(CharacteristicSpecDto characteristicSpecDto) {
		if (StringUtils.isEmpty(characteristicSpecDto.getCharSpecId())) {
			throw new BaseException("10013", ExceptionMsgConsts.paramNotNull("属性ID"));
		}
		BusinessSpecCharacteristicUse businessSpecCharacteristicUse = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUse(characteristicSpecDto.getResSpecId(),
				characteristicSpecDto.getCharSpecId());
		if (businessSpecCharacteristicUse == null) {
			throw new BaseException("20105", ExceptionMsgConsts.paramNotExist("属性"));
		}
		CharacteristicSpec characteristicSpec = this.saveBusinessSpecCharacteristicUse(characteristicSpecDto);
		return characteristicSpec;
	}

	/**
	 * Lists the characteristics linked to a spec as DTOs. A null link list from the service throws
	 * "20105", an empty one returns an empty list, and links whose characteristic is not found are
	 * skipped.
	 */
	@Override
	public List<CharacteristicSpecDto> findBusinessSpecCharacteristicUseList(Long resourceSpecId) {
		// The ID is validated through its string form, so a null ID is checked as the text "null".
		if (!CommonUtils.isInteger(resourceSpecId + "")) {
			throw new BaseException("10012", "参数不合法!");
		}
		List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUses(resourceSpecId);
		if (businessSpecCharacteristicUses == null) {
			throw new BaseException("20105", "该产品暂无属性!");
		}
		CharacteristicSpec characteristicSpec = null;
		CharacteristicSpecDto characteristicSpecDto = null;

		List<CharacteristicSpecDto> characteristicSpecDtos = new ArrayList<>();
		for (BusinessSpecCharacteristicUse businessSpecCharacteristicUse : businessSpecCharacteristicUses) {

			characteristicSpecDto = new CharacteristicSpecDto();
			characteristicSpec = characteristicSpecService.findCharacteristicSpecByCharSpecId(businessSpecCharacteristicUse.getCharSpecId());
			if (characteristicSpec == null) {

			} else {
				characteristicSpecDto.setCharSpecName(characteristicSpec.getCharSpecName());
				characteristicSpecDto.setCharSpecId(characteristicSpec.getCharSpecId());
				characteristicSpecDto.setIsCustomized(characteristicSpec.getIsCustomized());
				characteristicSpecDto.setUnit(characteristicSpec.getUnit());
				characteristicSpecDto.setCharSpecCode(characteristicSpec.getCharSpecCode());
				characteristicSpecDto.setValueType(characteristicSpec.getValueType());
				characteristicSpecDto.setValueFrom(characteristicSpec.getValueFrom());
				characteristicSpecDto.setValueTo(characteristicSpec.getValueTo());
				characteristicSpecDto.setCharacteristicSpecValues(characteristicSpec.getCharacteristicSpecValues());
				characteristicSpecDtos.add(characteristicSpecDto);
			}
		}
		return characteristicSpecDtos;
	}

	/**
	 * Creates or overwrites a message spec for a product. The product ID, topic and message type
	 * are required, and the product must exist and be accessible. The parameter characteristics
	 * are saved one by one and linked before the message spec itself is saved. Those
	 * characteristics stay saved even if the final save fails, since this method has no
	 * transaction annotation.
	 */
	@Override
	public TerminalMessageSpec saveTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto) {
		if (terminalMessageSpecDto == null || StringUtils.isEmpty(terminalMessageSpecDto.getResourceSpecId())) {
			throw new BaseException("10013", ExceptionMsgConsts.paramNotNull("参数"));
		}
		if (terminalMessageSpecDto.getMessageTopic() == null || StringUtils.isEmpty(terminalMessageSpecDto.getMessageTopic())) {
			throw new BaseException("10013", ExceptionMsgConsts.paramNotNull("TOPIC"));
		}
		if (terminalMessageSpecDto.getMessageSpecType() == null || StringUtils.isEmpty(terminalMessageSpecDto.getMessageSpecType())) {
			throw new BaseException("10013", ExceptionMsgConsts.paramNotNull("消息类型"));
		}
		ResourceSpec resourceSpec = this.findResourceSpecSimpleBySpecId(terminalMessageSpecDto.getResourceSpecId());
		if (resourceSpec == null) {
			throw new BaseException(ExceptionMsgConsts.paramNotExist("产品ID"));
		}
		TerminalMessageSpec terminalMessageSpec = new TerminalMessageSpec();
		// In this DTO resSpecId is the message spec's own ID (null for a new message) and
		// resourceSpecId is the product's ID.
		terminalMessageSpec.setSpecId(terminalMessageSpecDto.getResSpecId());
		terminalMessageSpec.setResourceSpecId(resourceSpec.getSpecId());
		terminalMessageSpec.setUpSpecId(terminalMessageSpecDto.getUpSpecId());
		terminalMessageSpec.setMessageTopic(terminalMessageSpecDto.getMessageTopic());
		terminalMessageSpec.setMessageSpecType(terminalMessageSpecDto.getMessageSpecType());
		terminalMessageSpec.setSpecName(terminalMessageSpecDto.getSpecName());
		terminalMessageSpec.setMessageProcessMetaId(terminalMessageSpecDto.getMessageProcessMetaId());
		terminalMessageSpec.setDescription(terminalMessageSpecDto.getDescription());
		List<CharacteristicSpec> characteristicSpecs = new ArrayList<>();
		// Each call appends to the same list and returns it, so the list collects input, output
		// and event parameters in that order, each tagged with its catalog ID.
		if (terminalMessageSpecDto.getCommandInputParams() != null) {
			characteristicSpecs = this.setCharacteristicSpecForMessageSpec(terminalMessageSpecDto.getCommandInputParams(), characteristicSpecs, ResourceConsts.CATALOG_ID_COMMAND_INPUT_PARAM);
		}
		if (terminalMessageSpecDto.getCommandOutputParams() != null) {
			characteristicSpecs = this.setCharacteristicSpecForMessageSpec(terminalMessageSpecDto.getCommandOutputParams(), characteristicSpecs, ResourceConsts.CATALOG_ID_COMMAND_OUTPUT_PARAM);
		}
		if (terminalMessageSpecDto.getEventOutputParams() != null) {
			characteristicSpecs = this.setCharacteristicSpecForMessageSpec(terminalMessageSpecDto.getEventOutputParams(), characteristicSpecs, ResourceConsts.CATALOG_ID_EVENT_OUTPUT_PARAM);
		}
		BusinessSpecCharacteristicUse businessSpecCharacteristicUse = null;
		List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses = new ArrayList<BusinessSpecCharacteristicUse>();
		for (CharacteristicSpec charSpec : characteristicSpecs) {
			businessSpecCharacteristicUse = new BusinessSpecCharacteristicUse();
			businessSpecCharacteristicUse.setCharSpecId(charSpec.getCharSpecId());
			businessSpecCharacteristicUses.add(businessSpecCharacteristicUse);
		}

		// The entity is new, so clearing first leaves exactly the links built from this request,
		// which replaces a stored message's earlier links on update.
		terminalMessageSpec.getBusinessSpecCharacteristicUses().clear();
		terminalMessageSpec.getBusinessSpecCharacteristicUses().addAll(businessSpecCharacteristicUses);
		return terminalMessageSpecService.saveTerminalMessageSpec(terminalMessageSpec);
	}

	/**
	 * Saves one characteristic spec per DTO, tags each with the given catalog ID, and drops values
	 * whose dataStatus is "0". The saved specs are appended to the list passed in, or to a new
	 * list when that argument is null. characteristicSpecDtos must be non-null; the callers check
	 * it.
	 */
	private List<CharacteristicSpec> setCharacteristicSpecForMessageSpec(List<CharacteristicSpecDto> characteristicSpecDtos, List<CharacteristicSpec> characteristicSpecs, Long specCatalogId) {
		if (characteristicSpecs == null) {
			characteristicSpecs = new ArrayList<>();
		}
		CharacteristicSpec characteristicSpec = null;
		List<CharacteristicSpecValue> characteristicSpecValues = null;
		for (CharacteristicSpecDto characteristicSpecDto : characteristicSpecDtos) {
			characteristicSpec = new CharacteristicSpec();
			characteristicSpec.setCharSpecId(characteristicSpecDto.getCharSpecId());
			characteristicSpec.setCharSpecCatalogId(specCatalogId);
			characteristicSpec.setCharSpecName(characteristicSpecDto.getCharSpecName());
			characteristicSpec.setCharSpecCode(characteristicSpecDto.getCharSpecCode());
			characteristicSpec.setValueType(characteristicSpecDto.getValueType());
			characteristicSpec.setDescription(characteristicSpecDto.getDescription());
			characteristicSpec.setValueFrom(characteristicSpecDto.getValueFrom());
			characteristicSpec.setValueTo(characteristicSpecDto.getValueTo());
			characteristicSpec.setUnit(characteristicSpecDto.getUnit());
			characteristicSpec.setIsCustomized(characteristicSpecDto.getIsCustomized());
			characteristicSpec.setRangeInterval(characteristicSpecDto.getRangeInterval());
			characteristicSpecValues = characteristicSpecDto.getCharacteristicSpecValues();

			List<CharacteristicSpecValue> characteristicSpecValuesNew = new ArrayList<>();

			if (characteristicSpecValues != null) {
				for (CharacteristicSpecValue charSpecValue : characteristicSpecValues) {
					if (!"0".equals(charSpecValue.getDataStatus())) {
						characteristicSpecValuesNew.add(charSpecValue);
					}

				}
			}
			characteristicSpec.setCharacteristicSpecValues(characteristicSpecValuesNew);
			CharacteristicSpec characteristicSpec1 = characteristicSpecService.saveCharacteristicSpec(characteristicSpec);
			characteristicSpecs.add(characteristicSpec1);
		}
		return characteristicSpecs;
	}

	/**
	 * Requires both the message ID and the product ID, the product must exist and be accessible,
	 * and the message must belong to that product. saveTerminalMessageSpec then overwrites it with
	 * the request's fields and parameters.
	 */
	@Override
	public TerminalMessageSpec updateTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto) {
		if (terminalMessageSpecDto == null || StringUtils.isEmpty(terminalMessageSpecDto.getResSpecId()) || StringUtils.isEmpty(terminalMessageSpecDto.getResourceSpecId())) {
			throw new BaseException("10013", ExceptionMsgConsts.paramNotNull("参数"));
		}
		ResourceSpec resourceSpec = this.findResourceSpecSimpleBySpecId(terminalMessageSpecDto.getResourceSpecId());
		if (resourceSpec == null) {
			throw new BaseException("20101", ExceptionMsgConsts.paramNotExist("产品"));
		}
		TerminalMessageSpec terminalMessageSpecDb = terminalMessageSpecService.findBySpecIdAndResourceSpecId(terminalMessageSpecDto.getResSpecId(), terminalMessageSpecDto.getResourceSpecId());
		if (terminalMessageSpecDb == null) {
			throw new BaseException("20203", ExceptionMsgConsts.paramNotExist("消息"));
		}
		TerminalMessageSpec terminalMessageSpec = this.saveTerminalMessageSpec(terminalMessageSpecDto);
		return terminalMessageSpec;
	}

	/**
	 * Runs the same checks as the update: the product must exist and be accessible and the message
	 * must belong to it. It then deletes by message ID only; this method does not delete the
	 * message's parameter characteristic specs.
	 */
	@Override
	public void deleteTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto) {
		if (terminalMessageSpecDto == null || StringUtils.isEmpty(terminalMessageSpecDto.getResSpecId()) || StringUtils.isEmpty(terminalMessageSpecDto.getResourceSpecId())) {
			throw new BaseException("10013", ExceptionMsgConsts.paramNotNull("参数"));
		}
		ResourceSpec resourceSpec = this.findResourceSpecSimpleBySpecId(terminalMessageSpecDto.getResourceSpecId());
		if (resourceSpec == null) {
			throw new BaseException("20101", ExceptionMsgConsts.paramNotExist("产品"));
		}
		TerminalMessageSpec terminalMessageSpecDb = terminalMessageSpecService.findBySpecIdAndResourceSpecId(terminalMessageSpecDto.getResSpecId(), terminalMessageSpecDto.getResourceSpecId());
		if (terminalMessageSpecDb == null) {
			throw new BaseException("20203", ExceptionMsgConsts.paramNotExist("消息"));
		}
		terminalMessageSpecService.deleteBySpecId(terminalMessageSpecDto.getResSpecId());
	}

	/**
	 * Lists a product's message specs of one type and groups each message's parameters by catalog
	 * into command input, command output and event output. A group with no entries stays null, not
	 * empty. Characteristics with a null or unrecognised catalog appear in no group.
	 */
	@Override
	public List<TerminalMessageSpecDto> findTerminalMessageSpecDtoList(TerminalMessageSpecDto terminalMessageSpecDto) {
		if (terminalMessageSpecDto == null) {
			throw new BaseException(ExceptionMsgConsts.paramNotNull("参数"));
		}
		Long resourceSpecId = terminalMessageSpecDto.getResourceSpecId();
		String messageSpecType = terminalMessageSpecDto.getMessageSpecType();
		if (StringUtils.isEmpty(resourceSpecId) || StringUtils.isEmpty(messageSpecType)) {
			throw new BaseException("10013", ExceptionMsgConsts.paramNotNull("参数"));
		}
		if (!CommonUtils.isInteger(resourceSpecId + "")) {
			throw new BaseException("10012", "参数不合法!");
		}
		List<TerminalMessageSpec> terminalMessageSpecList = terminalMessageSpecService.findByResourceSpecIdAndMessageSpecType(resourceSpecId, messageSpecType);
		List<TerminalMessageSpecDto> terminalMessageSpecDtos = new ArrayList<>();
		TerminalMessageSpecDto terminalMessageSpecDto1 = null;
		List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUseList = null;
		List<CharacteristicSpecDto> listForCommandInput = null;
		List<CharacteristicSpecDto> listForCommandOutput = null;
		List<CharacteristicSpecDto> listForEventOutput = null;
		CharacteristicSpecDto characteristicSpecDto = null;
		CharacteristicSpec characteristicSpec = null;
		Long catalogId = null;
		// The list is iterated directly, so the service must return a list rather than null.
		for (TerminalMessageSpec terminalMessageSpec : terminalMessageSpecList) {
			// The group lists are reset for each message so that parameters from one message do
			// not carry over into the next.
			listForCommandInput = null;
			listForCommandOutput = null;
			listForEventOutput = null;
			terminalMessageSpecDto1 = new TerminalMessageSpecDto();
			terminalMessageSpecDto1.setResSpecId(terminalMessageSpec.getSpecId());
			terminalMessageSpecDto1.setMessageProcessMetaId(terminalMessageSpec.getMessageProcessMetaId());
			terminalMessageSpecDto1.setMessageSpecType(terminalMessageSpec.getMessageSpecType());
			terminalMessageSpecDto1.setMessageTopic(terminalMessageSpec.getMessageTopic());
			terminalMessageSpecDto1.setSpecName(terminalMessageSpec.getSpecName());
			terminalMessageSpecDto1.setSpecCode(terminalMessageSpec.getSpecCode());
			terminalMessageSpecDto1.setRequired(terminalMessageSpec.getRequired());

			businessSpecCharacteristicUseList = businessSpecCharacteristicUseService.findBusinessSpecCharacteristicUses(terminalMessageSpec.getSpecId());
			// A message whose link lookup returns null is left out of the result, while one with
			// an empty list is included with all three groups null.
			if (businessSpecCharacteristicUseList == null) {

			} else {
				for (BusinessSpecCharacteristicUse businessSpecCharacteristicUse : businessSpecCharacteristicUseList) {
					characteristicSpec = characteristicSpecService.findCharacteristicSpecByCharSpecId(businessSpecCharacteristicUse.getCharSpecId());
					// The found characteristic is used without a null check, so every linked
					// characteristic spec must exist.
					catalogId = characteristicSpec.getCharSpecCatalogId();
					characteristicSpecDto = new CharacteristicSpecDto();
					characteristicSpecDto.setCharSpecName(characteristicSpec.getCharSpecName());
					characteristicSpecDto.setCharSpecCode(characteristicSpec.getCharSpecCode());
					characteristicSpecDto.setValueType(characteristicSpec.getValueType());
					characteristicSpecDto.setDescription(characteristicSpec.getDescription());
					characteristicSpecDto.setIsCustomized(characteristicSpec.getIsCustomized());
					List<CharacteristicSpecValue> characteristicSpecValueArrayList = characteristicSpecValueService.findBusinessSpecValueByCharSpecId(characteristicSpec.getCharSpecId());
					characteristicSpecDto.setCharacteristicSpecValues(characteristicSpecValueArrayList);
					// Catalog IDs are compared with longValue() because == on Long objects
					// compares references, not numbers.
					if (catalogId == null) {

					} else if (catalogId.longValue() == ResourceConsts.CATALOG_ID_COMMAND_INPUT_PARAM.longValue()) {
						if (listForCommandInput == null) {
							listForCommandInput = new ArrayList<>();
						}
						listForCommandInput.add(characteristicSpecDto);
					} else if (catalogId.longValue() == ResourceConsts.CATALOG_ID_COMMAND_OUTPUT_PARAM.longValue()) {
						if (listForCommandOutput == null) {
							listForCommandOutput = new ArrayList<>();
						}
						listForCommandOutput.add(characteristicSpecDto);
					} else if (catalogId.longValue() == ResourceConsts.CATALOG_ID_EVENT_OUTPUT_PARAM.longValue()) {
						if (listForEventOutput == null) {
							listForEventOutput = new ArrayList<>();
						}
						listForEventOutput.add(characteristicSpecDto);
					}
				}
				terminalMessageSpecDto1.setCommandInputParams(listForCommandInput);
				terminalMessageSpecDto1.setCommandOutputParams(listForCommandOutput);
				terminalMessageSpecDto1.setEventOutputParams(listForEventOutput);

				terminalMessageSpecDtos.add(terminalMessageSpecDto1);
			}
		}
		return terminalMessageSpecDtos;

	}

	/**
	 * Lists the visible products by native SQL, each with the number of active terminals that
	 * belong to the caller's customers. The filter matches the product ID exactly or the name as a
	 * substring. Results are sorted newest first, paged when PageInfo is given, and null is
	 * returned for no rows.
	 */
	@Override
	public List<ResourceSpecDto> findResourceSpecBySpecIdOrName(String specIdOrName, PageInfo pageInfo) {
		List<Industry> industryArr = customerService.findAuthIndustry();
		List<QueryLayerCustomerRespDto> customerList = customerService.queryLayerCustomerRel(null);
		// A null customer list stops the call, while an empty one is allowed and simply adds no
		// customer filter.
		if (null == customerList) {
			throw new BaseException("20103", ExceptionMsgConsts.paramNotExist("无查询权限"));
		}
		// The industry IDs are joined into a comma list; for example industries 3 and 7 give
		// "3,7". industryArr must be non-null, because it is iterated without a check.
		String industryIds = "";
		for (Industry industry : industryArr) {
			if (industryIds.isEmpty()) {
				industryIds = industry.getIndustryId() + "";
			} else {
				industryIds = industryIds + "," + industry.getIndustryId();
			}
		}
		String custIds = "";
		for (QueryLayerCustomerRespDto customer :  customerList) {
			if (custIds.isEmpty()) {
				custIds = customer.getCustomerId() + "";
			} else {
				custIds = custIds + "," + customer.getCustomerId();
			}
		}

		StringBuilder sqlValue = new StringBuilder(
				"select rs.SPEC_ID specId,s.SPEC_NAME specName,rs.DEVICE_MODEL deviceModel,rs.PRODUCT_KEY productKey,rs.PHYSICAL_PROTOCOL physicalProtocol, " +
						" pv.DISPLAY_VALUE  physicalProtocolDisplay,s.CREATE_DATE createDate,s.CREATE_DATE createDateStr, count(t.RESOURCE_ID) terminalCount ");
		StringBuilder sqlFrom = new StringBuilder(
				"from res_resource_spec rs left join cb_spec s on rs.SPEC_ID = s.SPEC_ID left join rb_cha_spec_val pv on rs.PHYSICAL_PROTOCOL = pv.CHA_SPEC_VAL_ID " +
						"left join res_terminal t on rs.SPEC_ID = t.SPEC_ID and t.DATA_STATUS = 1  ");
		// The customer filter sits in the terminal join's ON clause, so it limits which terminals
		// are counted, not which products are listed. A product with no matching terminal still
		// appears, with terminalCount 0.
		if (!StringUtils.isEmpty(custIds)) {
			sqlFrom.append("and t.CUST_ID in  (").append(custIds).append(" ) ");
		}
		// "where 1=1" lets each optional condition start with "and" whatever conditions come
		// before it.
		StringBuilder sqlParam = new StringBuilder(" where 1=1 ");
		if (!StringUtils.isEmpty(specIdOrName)) {
			// The same bound text is compared with the numeric SPEC_ID and, wrapped in % signs,
			// used as a LIKE pattern on the name.
			sqlParam.append("and  ( rs.SPEC_ID = :specIdOrName or s.spec_name like :specNameLike) ");
		}
		// An empty industry list adds no industry condition at all, so this query then ranges over
		// all industries.
		if (!StringUtils.isEmpty(industryIds)) {
			sqlParam.append("and rs.INDUSTRY_ID in (").append(industryIds).append(" ) ");
		}
		// Grouping by SPEC_ID gives one row per product for count(t.RESOURCE_ID), and products are
		// ordered by creation date, newest first.
		sqlParam.append("group by rs.SPEC_ID order by s.CREATE_DATE desc ");
		String sqlStr = sqlValue.append(sqlFrom).append(sqlParam).toString();
		Query query = entityManager.createNativeQuery(sqlStr);
		if (!StringUtils.isEmpty(specIdOrName)) {
			query.setParameter("specIdOrName", specIdOrName);
			query.setParameter("specNameLike", "%" + specIdOrName + "%");
		}
		// The column aliases match ResourceSpecDto property names for aliasToBean. CREATE_DATE is
		// read twice: once through Hibernate's DATE type, which yields a date-only java.sql.Date,
		// and once as text, from which the full timestamp is rebuilt below.
		query.unwrap(SQLQuery.class).addScalar("specId", StandardBasicTypes.LONG)
				.addScalar("specName", StandardBasicTypes.STRING)
				.addScalar("deviceModel", StandardBasicTypes.STRING)
				.addScalar("productKey", StandardBasicTypes.STRING)
				.addScalar("physicalProtocol", StandardBasicTypes.LONG)
				.addScalar("physicalProtocolDisplay", StandardBasicTypes.STRING)
				.addScalar("createDate", StandardBasicTypes.DATE)
				.addScalar("createDateStr", StandardBasicTypes.STRING)
				.addScalar("terminalCount", StandardBasicTypes.INTEGER)
				.setResultTransformer(Transformers.aliasToBean(ResourceSpecDto.class));
		if (pageInfo != null) {
			// Offset is pageSize × pageNumber with a zero-based page number; for example page 2
			// with size 10 starts at row 20.
			query.setFirstResult(pageInfo.getPageSize() * pageInfo.getPageNumber());
			query.setMaxResults(pageInfo.getPageSize());
			// The total comes from wrapping the same SQL, so it counts every product row
			// regardless of the limits set on this query.
			pageInfo.setTotalNumber(countSubscriber(sqlStr, specIdOrName));
		}
		List<ResourceSpecDto> list = query.getResultList();
		if (list != null && list.size() != 0) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (ResourceSpecDto resourceSpecDto : list) {
				String createDateStr = resourceSpecDto.getCreateDateStr();
				// Only strings longer than 19 characters are cut to yyyy-MM-dd HH:mm:ss and
				// parsed; for example a 21-character timestamp string with a fraction loses its
				// last two characters. Shorter strings leave createDate as the date-only value.
				if (createDateStr != null && createDateStr.length() > 19) {
					createDateStr = createDateStr.substring(0, 19);
					resourceSpecDto.setCreateDateStr(createDateStr);
					try {
						// A parse failure is only logged, and that row keeps the date-only
						// createDate from the DATE scalar.
						resourceSpecDto.setCreateDate(simpleDateFormat.parse(createDateStr));
					} catch (ParseException e) {
						log.error("findResourceSpecBySpecIdOrName  parseException:" + e.getMessage());
					}
				}
			}
			return list;
		}
		// An empty result returns null rather than an empty list, so callers must handle null.
		return null;
	}

	/**
	 * Counts the grouped rows of the main query by using it as a subquery, which gives the number
	 * of products. It binds the same named parameters as the main query, so any parameter added to
	 * that query must also be bound here.
	 */
	private Long countSubscriber(String sqlStr, String specIdOrName) {
		StringBuilder sql = new StringBuilder("select count(1) num from (" + sqlStr + ") t1");
		Query query = entityManager.createNativeQuery(sql.toString());
		if (!StringUtils.isEmpty(specIdOrName)) {
			query.setParameter("specIdOrName", specIdOrName);
			query.setParameter("specNameLike", "%" + specIdOrName + "%");
		}
		query.unwrap(SQLQuery.class).addScalar("num", StandardBasicTypes.LONG);
		// The cast to Long relies on the LONG scalar declared for "num" on the line above.
		return (Long) query.getSingleResult();
	}
}
