package com.ai.bss.resource.spec.service;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.resource.spec.dto.CharacteristicSpecDto;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.dto.TerminalMessageSpecDto;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;

import java.util.List;
import java.util.Map;

/**
 * Resource spec operations, plus the characteristic-use links and terminal message specs attached
 * to a spec. The specId lookups differ in depth. The Full variant returns a DTO that includes
 * child-table detail. Simple returns main-table fields only. WithoutCheck skips the existence
 * check that the other specId lookups make, so callers that need a missing spec reported should
 * not use it. findResourceSpecAll and findResourceSpecBySpecIdOrName page through PageInfo, while
 * findResourceSpecNotPage returns every match in one list. findLwm2mObjectspecs takes no filter
 * and groups its result by terminal type.
 */
public interface ResourceSpecService {

    /** 
	 * 校验 资源规格名称 和 设备型号 不能重复 
	 * 输入参数：resourceSpecDto.resourceSpecName 资源规格名称
	 * *         resourceSpecDto.deviceModelCode 设备型号
	 * 返回值：无
	 */
    public void checkResourceSpecNameOrDeviceModel(ResourceSpecDto resourceSpecDto);

    /** 
	 * 保存 资源规格 
	 * 输入参数：resourceSpecDto.modelCode 型号
	 * *         resourceSpecDto.deviceModelCode 设备型号
	 * *         resourceSpecDto.resourceSpecName 资源规格名称
	 * *         resourceSpecDto.resourceTypeId 资源类型ID
	 * *         resourceSpecDto.desc 描述
	 * *         resourceSpecDto.internalId 内部标识
	 * *         resourceSpecDto.state 状态  1：激活；5：拟定
	 * *         resourceSpecDto.shapeId 物品ID
	 * *         resourceSpecDto.shapeName 物品名称
	 * 返回值：resourceSpec：保存结果
	 */
    public ResourceSpec saveResourceSpec(ResourceSpecDto resourceSpecDto);

    /** 
	 * 删除 资源规格 
	 * 输入参数：specId 资源规格ID
	 * 返回值：resourceSpec：删除结果
	 */
    public ResourceSpec deleteResourceSpec(Long specId);

    /** 
	 * 修改 资源规格 
	 * 输入参数：resourceSpec：需要修改的资源规格
	 * 返回值：resourceSpec：修改结果
	 */
    public ResourceSpec updateResourceSpec(ResourceSpec resourceSpec);

    /** 
	 * 查询 资源规格 
	 * 此查询包含全部信息；以下情况请使用相应的简版方法 
	 * 1）查询 资源规格 相关基本信息时 请使用：findResourceSpecSimpleBySpecId。
	 * 2）不需要校验资源规格是否存在时 请使用：findResourceSpecSimpleBySpecIdWithoutCheck。
	 * 输入参数：specId 规格Id
	 * 返回值：resourceSpec：查询结果，带详细信息
	 */
    public ResourceSpecDto findResourceSpecFullBySpecId(Long specId);

    /** 
	 * 查询 资源规格 
	 * 此查询包含主表所有信息；不包括子表信息。
	 * 输入参数：specId 规格Id
	 * 返回值：resourceSpec：查询结果
	 */
    public ResourceSpec findResourceSpecSimpleBySpecId(Long specId);

    /** 
	 * 查询 资源规格基本信息 
	 * 此查询不会查询 modelCode，deviceModelCode，resourceSpecName，resourceSpecName，emsCode 信息
	 * 以外信息
	 * 输入参数：specId 规格Id
	 * 返回值：resourceSpec：查询结果
	 */
    public ResourceSpec findResourceSpecBaseSimpleBySpecId(Long specId);

    /** 
	 * 查询 资源规格 
	 * 此查询不会校验资源规格是否存在
	 * 输入参数：specId 规格Id
	 * 返回值：resourceSpec：查询结果
	 */
    public ResourceSpec findResourceSpecSimpleBySpecIdWithoutCheck(Long specId);

    /** 
	 * 查询 全部资源规格 
	 * 若 keyword 为空，则查询全部
	 * 若 keyword 不为空，则查询 资源规格名称 or 设备型号 like keyword 信息
	 * 输入参数：keyword 关键字 可空
	 *         pageInfo 分页信息
	 * 返回值：所有资源规格列表
	 */
    public List<ResourceSpec> findResourceSpecAll(String keyword, PageInfo pageInfo);

    /** 
	 * 删除 资源规格检测设备特征 关联 
	 * 输入参数：specId 规格Id
	 *         characteristicSpecId 特征规格Id
	 * 返回值：空
	 */
    public void deleteBusinessSpecCharacteristicUse(Long specId, Long characteristicSpecId);

    /**
     * 查询不分页的资源
     * @param keyword 关键字 可空
     * @return
     */
    public List<ResourceSpec> findResourceSpecNotPage(String keyword);
    /**
     * 根据物品ID查询资源规则
     * @param productKey
     * @return
     */
    public List<ResourceSpec> findResourceSpecByProductKey(String productKey);
    /**
     * 创建 规格资源检测特征指标
     * @param characteristicSpecDto
     * @return
     */
    public CharacteristicSpec saveBusinessSpecCharacteristicUse(CharacteristicSpecDto characteristicSpecDto);
    /**
     * 更新 规格资源检测特征指标
     * @param characteristicSpecDto
     * @return
     */
    public CharacteristicSpec updateBusinessSpecCharacteristicUse(CharacteristicSpecDto characteristicSpecDto);
    /**
     * 查询 规格资源检测特征指标
     * @param specId
     * @return
     */
    public List<CharacteristicSpecDto> findBusinessSpecCharacteristicUseList(Long specId);
    
    /**
     * 创建 终端消息下发
     * @param terminalMessageSpecDto
     * @return
     */
    public TerminalMessageSpec saveTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto);

    /**
     * 修改 终端消息下发
     * @param terminalMessageSpecDto
     * @return
     */
    public TerminalMessageSpec updateTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto);

    /**
     * 删除 终端消息下发
     * @param terminalMessageSpecDto
     */
    public void deleteTerminalMessageSpec(TerminalMessageSpecDto terminalMessageSpecDto);

    /**
     * 查询 终端消息下发列表
     * @param terminalMessageSpecDto
     * @return
     */
    public List<TerminalMessageSpecDto> findTerminalMessageSpecDtoList(TerminalMessageSpecDto terminalMessageSpecDto);
    
    /**
     * 根据物品specId或资源名称模糊查询资源
     * @param keyword 关键字 可空
     * @param pageInfo 分页
     * @return
     */
    public List<ResourceSpecDto> findResourceSpecBySpecIdOrName(String keyword, PageInfo pageInfo);
    
    /**
     * 根据TERMINAL_TYPE分组获取PUBLIC_SPECS
     * @return Map key=TERMINAL_TYPE, value=PUBLIC_SPECS集合
     */
    public Map findLwm2mObjectspecs();
}
