package com.talbenia.backstage.statistics.bean;

import java.io.Serializable;

/**
 * 注册手机时上传的手机信息（Hessian 传输对象），字段顺序与构造参数一致。
 */
public class PhoneInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imei;
	private String resolution;
	private String osVersion;
	private String softwareVersion;
	private String model;
	private String channel;

	public PhoneInfo() {
	}

	public PhoneInfo(String imei, String resolution, String osVersion,
			String softwareVersion, String model, String channel) {
		this.imei = imei;
		this.resolution = resolution;
		this.osVersion = osVersion;
		this.softwareVersion = softwareVersion;
		this.model = model;
		this.channel = channel;
	}

	public String getImei() {
		return imei;
	}

	public String getResolution() {
		return resolution;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public String getModel() {
		return model;
	}

	public String getChannel() {
		return channel;
	}
}
