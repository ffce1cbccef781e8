package com.galvovel.contacts.ui;

/**
 * Receives a selected object and the confirmation or cancellation of an action.
 */
public interface ActionCallback {
	/**
	 * @param object Object the action applies to.
	 */
	public void onSelect(Object object);
	
    public void onConfirm();
	
    public void onCancel();
}
