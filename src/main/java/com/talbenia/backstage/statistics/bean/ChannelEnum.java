/*
 * Gives each channel constant a fixed four-digit string code, which getValue returns unchanged.
 */
package com.talbenia.backstage.statistics.bean;

public enum ChannelEnum
{
    Channel0101("0101"), 
    Channel0102("0102"), 
    Channel0103("0103"), 
    Channel0104("0104"), 
    Channel0105("0105");

    private String value;

    private ChannelEnum(String value) {
        this.value = value;
    }

    public final String getValue(){return value;}
}
