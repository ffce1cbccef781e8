package com.app.contacts;

public enum SkinSettingActivity$SkinPackageEnum {

	/**
	 * 蓝色
	 */
	BLUE("blue"),

	/**
	 * 粉红色
	 */
	PINK("pink"),
	
	SMALL("small"),
	
	/**
	 * 绿色
	 */
	GREEN("green");


	/**
	 * Each constant keeps its lowercase name in value.
	 */
	SkinSettingActivity$SkinPackageEnum(String value) {
		this.value = value;
	}

	String value;
}
