/*
 * Sets one system property by putting the key and value into the live system properties and
 * installing them again.
 */
package com.lorravel.system;

import java.util.Properties;

class HSSystemSet
{

    HSSystemSet()
    {
    }

    public static void AddProperty(String s, String s1)
    {
        String s2 = "1";
        Properties properties = System.getProperties();
        properties.put(s, s1);
        System.setProperties(properties);
    }
}
