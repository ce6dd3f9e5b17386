package com.lorravel.config;

import java.util.Vector;

/**
 * 
 * 主要用来对属性文件对象进行归类的对象
 * （通过属性的这个类型来归类属性文件对象）
 *
 */
public interface DisplayGrouping
{

	
	/**
	 * 获取DisplayGrouping所绑定的Configuration Grouping所属的哪一个Configuration
	 * @return the Configuration
	 */
	public Configuration getConfiguration();
	
	/**
	 * 获取whitin the Configuration configuration,DisplayGrouping的名字
	 * @return the name of this DisplayGrouping
	 */
	public String getName();
	
	/**
	 * Gets the title that should be displayed to the user for this DisplayGrouping.  If the definition has no title element, the name is returned.
	 * @return the title of this DisplayGrouping
	 */
	public String getTitle();
	
	/**
	 * Gets the help text that should be displayed to the user for this DisplayGrouping
	 * @return the help text of this DisplayGrouping
	 */
	public String getHelpText();
	
	/**
	 * Gets the help link that should be displayed to the user for this DisplayGrouping.
	 * @return the help link of this DisplayGrouping
	 */	
	public String getHelpLink();
	
	/**
	 * Gets a Vector of all of the Property objects in this DisplayGrouping.
	 * @return a Vector of Property object
	 */
	public Vector getProperties();
}
