/*
 * Personal card record built on HaveImageObj, keeping image names, template id, card result
 * string, default flag, mobile number and id behind getters and setters. All strings start empty
 * and both ints start at 0. setCompletedImageName is the only setter that also writes inherited
 * state, copying the name into imagePath.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class PersonalCardInfo extends HaveImageObj implements Serializable {
	private String barCodeImageName = "";

	private String templateImageID = "";

	private String headPortraitImageName = "";

	private String cardResultString = "";

	private int isDefault = 0;

	private String moblie = "";

	private String completedImageName = "";

	/**
	 * Private and separate from the inherited imageId and index fields.
	 */
	private int id = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBarCodeImageName() {
		return barCodeImageName;
	}

	public void setBarCodeImageName(String barCodeImageName) {
		this.barCodeImageName = barCodeImageName;
	}

	public String getHeadPortraitImageName() {
		return headPortraitImageName;
	}

	public void setHeadPortraitImageName(String headPortraitImageName) {
		this.headPortraitImageName = headPortraitImageName;
	}

	public String getMoblie() {
		return moblie;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}

	public String getTemplateImageID() {
		return templateImageID;
	}

	public void setTemplateImageID(String templateImageID) {
		this.templateImageID = templateImageID;
	}

	public String getCardResultString() {
		return cardResultString;
	}

	public void setCardResultString(String cardResultString) {
		this.cardResultString = cardResultString;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getCompletedImageName() {
		return completedImageName;
	}

	/**
	 * Writes both fields; assigning imagePath directly elsewhere does not update
	 * completedImageName, so the two can differ afterwards.
	 */
	public void setCompletedImageName(String completedImageName) {
		this.imagePath = completedImageName;
		this.completedImageName = completedImageName;
	}

}
