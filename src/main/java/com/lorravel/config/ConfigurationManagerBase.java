package com.lorravel.config;

import com.lorravel.HahtException;
import com.lorravel.xml.wrapper.Element;

import java.io.Reader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * 配置管理者基类
 * 完成了ConfigurationManger的公共方法
 * 将可变化的方法设置为abstract给子类实现
 */
public abstract class ConfigurationManagerBase implements ConfigurationManager
{
	/**
	 * 管理器中为用户授权,以校验能够使用某些功能 
	 *	@param userID the ID of the user requesting access
	 *	@param password the password of the user requesting access
	 *	@exception HahtException if there is a problem authorizing the user (i.e. the id and password combo is not recognized)
	 */
	public void authorize(String userID, String password) throws HahtException
	{
		mAuthorized = checkAuthorization(userID, password);
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AutherizationFailedException", userID)); 
	}

	/**
	 * 获取配置定义清单
	 * @return a Vector of ConfigurationDefinition objects
	 * @exception HahtException on errors
	 */
	public abstract Vector getConfigurationDefinitions() throws HahtException;

	/**
	 * 获取某一配置定义下的地区清单
	 * @param definitionName the definition name to get locales for
	 * @return a Vector of Locale objects
	 * @exception HahtException on errors
	 */
	public abstract Vector getConfigurationDefinitionLocales(String definitionName) throws HahtException;

	/**
	 * 创建一个配置定义
	 * @param definitionName the name of the definition to create
	 * @param locale the Locale of this definition to create
	 * @param xml a Reader containing an XML config definition
	 * @exception HahtException on any errors
	 */
	public void createConfigurationDefinition(String definitionName, Locale locale, Reader xml) throws HahtException
	{
		createConfigurationDefinition(definitionName, locale, xml, false);
	}

	/**
	 * 创建一个配置定义
	 * @param definitionName the name of the definition to create
	 * @param locale the Locale of this definition to create
	 * @param xml a Reader containing an XML config definition
	 * @param overwrite flag indicating whether existing definitions should be overwritten
	 * @exception HahtException on any errors
	 */
	public void createConfigurationDefinition(String definitionName, Locale locale, Reader xml, boolean overwrite) throws HahtException
	{
		if (!mWriteable)
			throw new RuntimeException(getErrorMessage("ConfigurationNotWriteableException", null));
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", definitionName)); 

		if ((definitionName.length() > 31) || (definitionName.length() == 0) || (definitionName.indexOf('.') >= 0))
			throw new HahtException(getErrorMessage("InvalidConfigDefinitionNameException", definitionName)); 
	
		putConfigDefinition(xml, locale, definitionName, overwrite);
	}

	/**
	 * 删除配置定义
	 * @param definitionName the name of the definition to delete
	 * @exception HahtException on any errors
	 */
	public void deleteConfigurationDefinition(String definitionName) throws HahtException
	{
		if (!mWriteable)
			throw new RuntimeException(getErrorMessage("ConfigurationNotWriteableException", null));
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", definitionName)); 

		deleteConfigDefinition(definitionName, true, null);
	}

	/**
	 * 删除配置定义下的特定地区
	 * @param definitionName the name of the definition
	 * @param locale the Locale of the definition to delete
	 * @exception HahtException on any errors
	 */
	public void deleteConfigurationDefinition(String definitionName, Locale locale) throws HahtException
	{
		if (!mWriteable)
			throw new RuntimeException(getErrorMessage("ConfigurationNotWriteableException", null));
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", definitionName)); 

		deleteConfigDefinition(definitionName, false, locale);
	}
	
	/**
	 * 获取管理器中的配置清单
	 * @return a Vector of Configuration objects
	 * @exception HahtException on errors getting the list of configurations
	 */
	public Vector getConfigurations() throws HahtException
	{
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", "")); 

		return getConfigurations(null, null, false);
	}

	/**
	 * 获取指定配置
	 * @param configurationDefinition the name of the definition to look for
	 * @return a Vector of Configuration objects with the specified definition
	 * @exception HahtException on errors getting the list of configurations
	 */
	public Vector getConfigurations(String configurationDefinition) throws HahtException
	{
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", configurationDefinition)); 

		return getConfigurations(configurationDefinition, null, false);
	}

	/**
	 * 获取配置重载清单
	 * @return a Vector of Configuration objects
	 * @exception HahtException on errors getting the list of configurations
	 */
	public Vector getConfigurationOverrides() throws HahtException
	{
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", "")); 

		return getConfigurations(null, null, true);
	}

	/**
	 * 获取配置特定的重载清单
	 * @param configurationDefinition the name to look for
	 * @return a Vector of Configuration objects
     * @exception HahtException on errors getting the list of configurations
	 */
	public Vector getConfigurationOverrides(String configurationDefinition) throws HahtException
	{
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", configurationDefinition)); 

		return getConfigurations(null, configurationDefinition, false);
	}

	/**
	 * 获取配置 
	 *	@param configurationName the name of the configuration you want
	 *	@param locale the Locale of the configuration you want
	 *	@return the Configuration object found
	 *	@exception HahtException if the desired configuration object can't be found
	 */
	public Configuration getConfiguration(String configurationName, Locale locale) throws HahtException
	{
		return getConfiguration(configurationName, null, locale);
	}

	/**
	 * 获取指定配置的特定重载配置
	 * @param configurationName the name of the configuration you want
	 * @param overrideName the name of the override set you want
	 * @param locale the Locale of the configuration you want
	 * @return the Configuration object found
	 * @exception HahtException if the desired configuration object can't be found
	 */
	public Configuration getConfiguration(String configurationName, String overrideName, Locale locale) throws HahtException
	{
		// 从缓冲中查找,三个组成部分可作为某个配置快照的hash key
		ConfigHashKey key = new ConfigHashKey(configurationName, overrideName, locale);
		ConfigurationImpl ret = (ConfigurationImpl)mConfigs.get(key);
		if (ret != null)
			return ret;

		// 从管理器加载配置数据的名-值对和重载数据
		Properties baseProperties = getProperties(configurationName, null);
		Properties overrideProperties = null;
		if (overrideName != null)
			overrideProperties = getProperties(configurationName, overrideName);

		// 使用配置数据发现正确的定义名
		String definitionName = baseProperties.getProperty(ConfigDefinitionPropertyName);
		if (definitionName == null)
			throw new HahtException(getErrorMessage("ConfigurationNotFoundException", configurationName)); 

		// 构造实际的Configuration Object
		ConfigurationImpl config = new ConfigurationImpl(this, definitionName, configurationName, overrideName, locale);

		// 找到这个Configuration Object所需要的定义
		ConfigDefinition configDefinition;
		try
		{
			configDefinition = getConfigDefinition(definitionName, locale);
		}
		catch (HahtException e)
		{
			throw new HahtException(getErrorMessage("ConfigurationNotFoundException", configurationName), e); 
		}

		// 从定义和Properties中加载数据到配置对象
		loadConfig(config, baseProperties, overrideProperties, configDefinition);
		mConfigs.put(key, config);

		return config;
	}

	/**
	 * 创建新的配置
	 * @param definitionName the name of the definition to create this configuration around
	 * @param configurationName the name of the configuration to create
	 * @exception HahtException on errors creating this configuration
	 */
	public void createConfiguration(String definitionName, String configurationName) throws HahtException
	{
		if (!mWriteable)
			throw new RuntimeException(getErrorMessage("ConfigurationNotWriteableException", null));
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", configurationName)); 

		if ((configurationName.length() > 31) || (configurationName.length() == 0) || (configurationName.indexOf('.') >= 0))
			throw new HahtException(getErrorMessage("InvalidConfigNameException", configurationName)); 
	
		// 检查特定的定义
		getConfigDefinition(definitionName, null);
	
		// 新建名-值对
		Properties properties = new Properties();
		properties.setProperty(ConfigDefinitionPropertyName, definitionName);
		putProperties(properties, configurationName, null, false);
	}

	/**
	 * 创建新的配置重载
	 * @param configurationName the name of the configuration to create this override around
	 * @param overrideName the name of the override to create
	 * @exception HahtException on errors creating this overriding set
	 */
	public void createConfigurationOverride(String configurationName, String overrideName) throws HahtException
	{
		if (!mWriteable)
			throw new RuntimeException(getErrorMessage("ConfigurationNotWriteableException", null));
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", configurationName)); 

		if ((overrideName.length() > 31) || (overrideName.length() == 0) || (overrideName.indexOf('.') >= 0))
			throw new HahtException(getErrorMessage("InvalidOverrideNameException", overrideName)); 

		// 检查特定的定义
		Properties configProps = getProperties(configurationName, null);
		String definitionName = configProps.getProperty("com.lorravel.config.ConfigDefinition");
		if (definitionName == null)
			throw new HahtException(getErrorMessage("ConfigurationNotFoundException", configurationName)); 

		// 新建名-值对
		Properties properties = new Properties();
		properties.setProperty(ConfigDefinitionPropertyName, definitionName);
		properties.setProperty(BaseConfigurationPropertyName, configurationName);
		putProperties(properties, configurationName, overrideName, false);
	}

	/**
	 * 删除配置
	 * @param configurationName the name of the configuration to delete
	 * @exception HahtException on errors deleting this configuration
	 */
	public void deleteConfiguration(String configurationName) throws HahtException
	{
		if (!mWriteable)
			throw new RuntimeException(getErrorMessage("ConfigurationNotWriteableException", null));
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", configurationName)); 

		// 删除所有名-值对
		deleteProperties(configurationName, null);

		// 从缓冲中删除所有的配置快照
		Vector remove = new Vector();
		for (Enumeration e = mConfigs.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			if (configurationName.equals(((Configuration)mConfigs.get(key)).getName()))
				remove.addElement(key);
		}
		for (Enumeration e = remove.elements(); e.hasMoreElements();)
			mConfigs.remove(e.nextElement());
	}

	/**
	 * 删除重载特定配置
	 * @param configurationName the name of the configuration
	 * @param overrideName the name of the override to delete
	 * @exception HahtException on errors deleting this overriding set
	 */
	public void deleteConfigurationOverride(String configurationName, String overrideName) throws HahtException
	{
		if (!mWriteable)
			throw new RuntimeException(getErrorMessage("ConfigurationNotWriteableException", null));
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", overrideName)); 

		// 删除所有名-值对
		deleteProperties(configurationName, overrideName);

		// 从缓冲中删除所有的配置快照
		Vector remove = new Vector();
		for (Enumeration e = mConfigs.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			Configuration config = (Configuration)mConfigs.get(key);
			if (configurationName.equals(config.getName()) && overrideName.equals(config.getOverrideName()))
				remove.addElement(key);
		}
		for (Enumeration e = remove.elements(); e.hasMoreElements();)
			mConfigs.remove(e.nextElement());
	}

	/**
	 * 将Configuration中的数据存储进管理器
	 *	@param config the Configuration you want to flush
	 *	@exception HahtException on any error
	 */
	public void flush(Configuration config) throws HahtException
	{
		if (!mWriteable)
			throw new RuntimeException(getErrorMessage("ConfigurationNotWriteableException", null));

		ConfigurationImpl impl = (ConfigurationImpl)config;
		if (!mAuthorized)
			throw new HahtException(getErrorMessage("AccessDeniedException", impl.mName)); 

		Properties properties = new Properties();
		properties.setProperty(ConfigDefinitionPropertyName, impl.mDefinitionName);
		if (impl.isOverride())
			properties.setProperty(BaseConfigurationPropertyName, impl.mName);
		
		// 加载配置中所有属性和对应值
		for (Enumeration e = impl.mProperties.elements(); e.hasMoreElements();)
		{
			PropertyImpl prop = (PropertyImpl)e.nextElement();
			if (((!impl.isOverride()) || (prop.mOverriden)) && ((prop.mBaseValues != null) || (prop.mOverriden)))
			{
				// 形成Vector保存对应的属性值
				Vector pvals;
				if (prop.mOverriden)
					pvals = prop.mOverrideValues;
				else
					pvals = prop.mBaseValues;
	
				// 将属性值写入名-值对
				if (pvals != null)
				{
					if (prop.mIsMulti)
					{
						properties.setProperty(prop.mName, Integer.toString(pvals.size()));
						for (int j = 0; j < pvals.size(); j++)
							properties.setProperty(prop.mName + Integer.toString(j), pvals.get(j).toString());
					}
					else
					{
						if (pvals.size() > 0)
							properties.setProperty(prop.mName, pvals.get(0).toString());
					}
				}
			}
		}

		// 将属性名-值对存入管理器
		putProperties(properties, impl.mName, impl.mOverrideName, true);

		// 更新缓冲中的ConfigurationImpl对象
		String fullName = impl.mName;
		if (impl.mOverrideName != null)
			fullName = impl.mName + "." + impl.mOverrideName;
		updateConfig(fullName);
	}

	/**
	 * 使管理器中数据刷新到Configuration
	 * @param config the Configuration you want to refresh
	 * @exception HahtException on any error
	 */
	public void refresh(Configuration config) throws HahtException
	{
		ConfigurationImpl impl = (ConfigurationImpl)config;

		// 加载来自管理器的名-值对
		Properties baseProperties = getProperties(impl.mName, null);
		Properties overrideProperties = null;
		if (impl.isOverride())
			overrideProperties = getProperties(impl.mName, impl.mOverrideName);

		// 从属性中获得定义名
		String definitionName = baseProperties.getProperty(ConfigDefinitionPropertyName);
		if (definitionName == null)
		{
			String msg = getErrorMessage("ConfigurationNotFoundException", impl.mName);
			throw new HahtException(msg);
		}

		// 获得定义
		ConfigDefinition configDefinition;
		try
		{
			configDefinition = getConfigDefinition(definitionName, impl.mLocale);
		}
		catch (HahtException e)
		{
			String msg = getErrorMessage("ConfigurationNotFoundException", impl.mName);
			throw new HahtException(msg, e);
		}

		// 从定义的配置中清除属性
		impl.mProperties = new Hashtable();
		impl.mDisplayGroupings.removeAllElements();

		// 重新读取属性置入Configuration
		loadConfig(impl, baseProperties, overrideProperties, configDefinition);
	}

	/**
	 * 从管理器中重新加载缓冲中指定的配置快照,并向监听者通知改动
	 * @param fullName the name of the configuration to update, optionally followed by "." and the override name
	 */
	public void updateConfig(String fullName)
	{
		// 把配置名和重载名分开存放
		String configName;
		String overrideName;
		int pos = fullName.indexOf('.');
		if (pos > 0)
		{
			configName = fullName.substring(0, pos);
			overrideName = fullName.substring(pos + 1);
		}
		else
		{
			configName = fullName;
			overrideName = null;
		}

		// 遍历管理器中并从管理器中重新置值
		for (Enumeration ce = mConfigs.keys(); ce.hasMoreElements();)
		{
			Object key = ce.nextElement();
			ConfigurationImpl config = (ConfigurationImpl)mConfigs.get(key);
			if (configName.equals(config.getName()))
			{
				if ((overrideName == null) || (overrideName.equals(config.getOverrideName())))
				{
					// 读取管理器中的名-值对
					Properties properties;
					try
					{
						properties = getProperties(configName, overrideName);
					}
					catch (HahtException e)
					{
						// 在读置配置快照出现异常在这就不做处理(这样该方法可用)
						return;
					}

					// 获取这个Configuration的所有属性名
					Vector changedProps = new Vector();
					for (Enumeration pe = config.mProperties.keys(); pe.hasMoreElements();)
					{
						String propertyName = (String)pe.nextElement();
						PropertyImpl property = (PropertyImpl)config.mProperties.get(propertyName);
	
						// 当前值
						Vector lp = property.mBaseValues;
						if (overrideName != null)
							lp = property.mOverrideValues;
	
						// 查找当前属性值对应于从属性文件属性值是否相同
						// 如果不同,使用属性值文件中的属性值覆盖
						boolean isDiff = false;
						Vector nlp = getPropertyValues(properties, property);
						if (nlp == null)
						{
							if (lp != null)
								isDiff = true;
						}
						else
						{
							if (!nlp.equals(lp))
								isDiff = true;
						}
	
						// 基础配置的改动不影响已被重载的属性
						if (isDiff && ((config.getOverrideName() != null) || (overrideName != null)))
						{
							if ((config.getOverrideName() == null) && (overrideName != null))
								isDiff = false;
							else if ((config.getOverrideName() != null) && (overrideName == null))
							{
								if (property.mOverriden)
									isDiff = false;
							}
						}
	
						// 如果真的存在差异,则用属性文件中的值更新Configuration
						if (isDiff)
						{
							if (overrideName == null)
								property.mBaseValues = nlp;
							else
								property.mOverrideValues = nlp;
	
							// 保存改动的属性
							PropertyChangedEvent event = new PropertyChangedEvent(property.mConfiguration, property);
							changedProps.addElement(event);
	
							// 触发属性改动事件
							if (config.mListeners != null)
							{
								for (Enumeration le = config.mListeners.elements(); le.hasMoreElements();)
							   		((ConfigurationListener)le.nextElement()).propertyChanged(event);
							}
						}
					}
	
					// 如果有属性改动,构造对应的事件
					if (changedProps.size() > 0)
					{
						ConfigurationChangedEvent configEvent = new ConfigurationChangedEvent(config, changedProps);
	
						// 触发Configuration改动事件
						if (config.mListeners != null)
						{
							for (Enumeration le = config.mListeners.elements(); le.hasMoreElements();)
						   		((ConfigurationListener)le.nextElement()).configurationChanged(configEvent);
						}
					}
				}
			}
		}
	}

	/**
	 * 获得错误信息
	 * @param tag the message constant to format
	 * @param param the parameter value to be inserted in the message
	 * @return the formatted message string
	 */
	public String getErrorMessage(String tag, String param)
	{
		// 确定是否资源存在
		if (mResources == null)
			mResources = ResourceBundle.getBundle("com.lorravel.config.Messages");

		// Return the messages
		if (mResources == null)
		{
			if (param != null)
				return tag + ": " + param;
			return tag;
		}
		else
		{
			Object[] parms = { param };
			return MessageFormat.format(mResources.getString(tag), parms);
		}
	}

	/**
	 * 从定义加载配置数据
	 *	@param config the new Configuration object
	 *	@param baseProperties the base Properties set
	 *	@param overrideProperties the overriding Properties, if any to over-ride the base.
	 *	@param definition the ConfigurationDefinition to base the Configuration on
	 */
	protected void loadConfig(ConfigurationImpl config, Properties baseProperties, Properties overrideProperties, ConfigDefinition definition)
	{
		for (Enumeration e = definition.getConfiguration().getDisplayGroupingList(); e.hasMoreElements();)
			loadDisplayGrouping(config, baseProperties, overrideProperties, (ConfigDefinition.DisplayGrouping) e.nextElement());
	}

	/**
	 * 加载配置定义
	 *	@param config the new Configuration object
	 *	@param baseProperties the base Properties set
	 *	@param overrideProperties the overriding Properties, if any to over-ride the base.
	 *	@param definition the DisplayGrouping element to load.
	 */
	protected void loadDisplayGrouping(ConfigurationImpl config, Properties baseProperties, Properties overrideProperties, ConfigDefinition.DisplayGrouping definition)
	{
		// 获取名称和描述性名称
		String name = definition.getAttribute("Name"); 
		String title = name;
		String helpText = null;
		String helpLink = null;
		ConfigDefinition.Description description = definition.getDescription();
		if (description != null)
		{
			ConfigDefinition.Title t = description.getTitle();
			if (t != null)
				title = t.getText();
			ConfigDefinition.HelpText h = description.getHelpText();
			if (h != null)
				helpText = h.getText();
			ConfigDefinition.HelpLink hl = description.getHelpLink();
			if (hl != null)
				helpLink = hl.getText();
		}
		
		// 创建DisplayGrouping对象,并加入配置列表和定义 
		DisplayGroupingImpl grouping = new DisplayGroupingImpl(config, name, title, helpText, helpLink);
		config.mDisplayGroupings.addElement(grouping);
		
		// 搜索并添加所有属性(元素ID 7为单值属性,8为多值属性)
		for (Enumeration ne = definition.getDisplayGroupingGroup0List(); ne.hasMoreElements();)
		{
			Element e = (Element)((ConfigDefinition.DisplayGroupingGroup0)ne.nextElement()).getObject();
			if (e.getID() == 7)
			{
				ConfigDefinition.Property property = (ConfigDefinition.Property)e;
				loadProperty(config, baseProperties, overrideProperties, grouping, property);
			}
			else if (e.getID() == 8)
			{
				ConfigDefinition.MultiProperty multiProperty = (ConfigDefinition.MultiProperty)e;
				loadMultiProperty(config, baseProperties, overrideProperties, grouping, multiProperty);
			}
		}
	}

	// 加载配置属性
	protected void loadProperty(ConfigurationImpl config, Properties baseProperties, Properties overrideProperties, DisplayGroupingImpl grouping, ConfigDefinition.Property property)
	{
		// 获取名称
		String name = property.getAttribute("Name");
		String type = property.getAttribute("Type");
		PropertyImpl impl = new PropertyImpl(config, grouping, name, type, false, mWriteable);

		// 获取描述,属性及值
		ConfigDefinition.Description description = property.getDescription();
		if (description != null)
			loadDescription(impl, description);
		for (Enumeration ae = property.getAttribList(); ae.hasMoreElements();)
			loadAttrib(impl, (ConfigDefinition.Attrib)ae.nextElement());
		loadLegalValues(impl, property.getLegalValueList());
		ConfigDefinition.DefaultValue defValue = property.getDefaultValue();
		if (defValue != null)
			loadDefaultValue(impl, defValue);

		// 设置属性属性值
		impl.mBaseValues = getPropertyValues(baseProperties, impl);
		if (overrideProperties != null)
		{
			impl.mOverrideValues = getPropertyValues(overrideProperties, impl);
			impl.mOverriden = (impl.mOverrideValues != null);
		}
		config.mProperties.put(name, impl);
		grouping.mProperties.addElement(impl);
	}

	// 同加载配置属性基本一致
	protected void loadMultiProperty(ConfigurationImpl config, Properties baseProperties, Properties overrideProperties, DisplayGroupingImpl grouping, ConfigDefinition.MultiProperty property)
	{
		// Get name
		String name = property.getAttribute("Name"); 
		String type = property.getAttribute("Type");
		PropertyImpl impl = new PropertyImpl(config, grouping, name, type, true, mWriteable);

		// Get description, attribute, values
		ConfigDefinition.Description description = property.getDescription();
		if (description != null)
			loadDescription(impl, description);
		for (Enumeration ae = property.getAttribList(); ae.hasMoreElements();)
			loadAttrib(impl, (ConfigDefinition.Attrib)ae.nextElement());
		loadLegalValues(impl, property.getLegalValueList());
		ConfigDefinition.MultiDefaultValue defaultValues = property.getMultiDefaultValue();
		if (defaultValues != null)
			loadMultiDefaultValue(impl, defaultValues);

		// 设置属性属性值
		impl.mBaseValues = getPropertyValues(baseProperties, impl);
		if (overrideProperties != null)
		{
			impl.mOverrideValues = getPropertyValues(overrideProperties, impl);
			impl.mOverriden = (impl.mOverrideValues != null);
		}
		config.mProperties.put(name, impl);
		grouping.mProperties.addElement(impl);
	}

	// 加载属性描述
	protected void loadDescription(PropertyImpl impl, ConfigDefinition.Description description)
	{
		// 获取标题,帮助信息和帮助连接
		ConfigDefinition.Title t = description.getTitle();
		if (t != null)
			impl.mTitle = t.getText();
		ConfigDefinition.HelpText h = description.getHelpText();
		if (h != null)
			impl.mHelpText = h.getText();
		ConfigDefinition.HelpLink hl = description.getHelpLink();
		if (hl != null)
			impl.mHelpLink = hl.getText();
	}

	// 加载属性属性值
	protected void loadAttrib(PropertyImpl impl, ConfigDefinition.Attrib attrib)
	{
		// 加载属性名值对并添加进属性文件
		String name = attrib.getAttribute("Name");
		String value = attrib.getText();
		if (impl.mAttributes == null)
			impl.mAttributes = new Hashtable();
		impl.mAttributes.put(name, value);
	}

	// 加载法理值
	protected void loadLegalValues(PropertyImpl impl, Enumeration elegalValues)
	{
		// 迭代所有法理值
		while (elegalValues.hasMoreElements())
		{
			// 向属性添加值
			ConfigDefinition.LegalValue legalValue = (ConfigDefinition.LegalValue)elegalValues.nextElement();
			String name = legalValue.getAttribute("Name");
			String value = legalValue.getText();
			LegalValueImpl impl2 = new LegalValueImpl(name, value);
			if (impl.mLegalValues == null)
				impl.mLegalValues = new Vector();
			impl.mLegalValues.addElement(impl2);
		}
	}

	// 加载默认属性值
	protected void loadDefaultValue(PropertyImpl impl, ConfigDefinition.DefaultValue defValue)
	{
		// 默认值集合我们保存在List中,现在仅有唯一添加进去
		String value = defValue.getText();
		impl.mDefaults = new Vector(1);
		impl.mDefaults.addElement(value);
	}

	// 加载多值属性值
	protected void loadMultiDefaultValue(PropertyImpl impl, ConfigDefinition.MultiDefaultValue multiDefValue)
	{
		// 将默认值集合加入vector中
		impl.mDefaults = new Vector();
		for (Enumeration e = multiDefValue.getValueList(); e.hasMoreElements();)
		{
			ConfigDefinition.Value value = (ConfigDefinition.Value) e.nextElement();
			String text = value.getText();
			impl.mDefaults.addElement(text);
		}
	}

	// 返回属性对应的属性值,如果没找到返回Null
	protected Vector getPropertyValues(Properties properties, PropertyImpl property)
	{
		String name = property.getName();
		Vector vector = null;
		
		if (!property.isMultiValue())
		{
			// 单数据值
			String value = properties.getProperty(name);
			if (value != null)
			{
				vector = new Vector(1);
				vector.addElement(value);
			}
		} 
		else
		{
			// 处理多值属性
			String countValue = properties.getProperty(name);
			if (countValue != null)
			{
				try
				{
					int count = Integer.parseInt(countValue);
					vector = new Vector(count);
					for (int j = 0; j < count; j++)
					{
						String value = properties.getProperty(name + Integer.toString(j));
						if (value == null)
							value = "";
						vector.addElement(value);
					}
				} catch (NumberFormatException e)
				{
					// 不做任何处理,返回null
				}
			}
		}
		return vector;
	}

	//---------------------------------------------------------------------------------
	// 操作配置管理器的抽象方法
	//---------------------------------------------------------------------------------
	
	// 获取配置清单
	protected abstract Vector getConfigurations(String configurationName, String overrideName, boolean retrieveAll) throws HahtException;
	// 获取属性
	protected abstract Properties getProperties(String configurationName, String overrideName) throws HahtException;
	// 写入属性值
	protected abstract void putProperties(Properties properties, String configurationName, String overrideName, boolean update) throws HahtException;
	// 删除属性
	protected abstract void deleteProperties(String configurationName, String overrideName) throws HahtException;

	// 获取配置定义
	protected abstract ConfigDefinition getConfigDefinition(String definitionName, Locale locale) throws HahtException;
	protected abstract void putConfigDefinition(Reader xml, Locale locale, String definitionName, boolean overwrite) throws HahtException;	
	protected abstract void deleteConfigDefinition(String definitionName, boolean allLocales, Locale locale) throws HahtException;

	// 校验授权
	protected abstract boolean checkAuthorization(String userID, String password);
	
	//---------------------------------------------------------------------------------
	// 成员变量
	//---------------------------------------------------------------------------------
	private Hashtable mConfigs = new Hashtable();
	protected boolean mAuthorized = false;
	protected boolean mWriteable;
	private ResourceBundle mResources;
	
	//---------------------------------------------------------------------------------
	// 常量
	//---------------------------------------------------------------------------------
	protected static final String ConfigDefinitionPropertyName = "com.lorravel.config.ConfigDefinition";
	protected static final String BaseConfigurationPropertyName = "com.lorravel.config.BaseConfiguration";
	protected static final String PropertiesHeader = "This properties file is machine generated as part of a HAHTsite configuration object, do not edit manually";
	
	/**
	 * 定义了配置的hashkey,通过一组hashkey来唯一确定一个配置 
	 * 
	 * 定义了配置名称,重载名和语言作为确定一个配置的重要属性,组织起来构成组合键存入缓冲
	 */
	private static class ConfigHashKey
	{
		// 构造
		public ConfigHashKey(String configurationName, String overrideName, Locale locale)
		{
			mConfigName = configurationName;
			mOverrideName = overrideName;
			mLocale = locale;
		}
		
		// Accessor获取配置名
		public String getConfigName()
		{
			return mConfigName;
		}
		
		// Accessor获取重载名
		public String getOverrideName()
		{
			return mOverrideName;
		}
		
		// Accessor 获取语言
		public Locale getLocale()
		{
			return mLocale;
		}
		
		// hashtable的键值比较比较的是三个属性值是否都相同
		public boolean equals(Object o)
		{
			if (!(o instanceof ConfigHashKey))
				return false;
			ConfigHashKey key = (ConfigHashKey)o;
			if ((mConfigName == null) ? (key.mConfigName != null) : !mConfigName.equals(key.mConfigName))
				return false;
			if ((mOverrideName == null) ? (key.mOverrideName != null) : !mOverrideName.equals(key.mOverrideName))
				return false;
			if (mLocale == null)
				return (key.mLocale == null);
			return mLocale.equals(key.mLocale);
		}
		
		// hashtable的hashcode作为键值的表,使用XOR计算
		public int hashCode()
		{
			int ret = 0;
			if (mConfigName != null)
				ret ^= mConfigName.hashCode();
			if (mOverrideName != null)
				ret ^= mOverrideName.hashCode();
			if (mLocale != null)
				ret ^= mLocale.hashCode();
			return ret;
		}
		
		// Internal data
		private String mConfigName;
		private String mOverrideName;
		private Locale mLocale;
	}	
}
