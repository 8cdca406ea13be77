/*
 * Declares the init, pause, paint, key-control, send-state and more-option calls an implementer
 * provides.
 */
package com.sg.dalnefen;

public interface Message {

	public void smsInit();

	public void smsSetPause();

	public void paint(int font, int back, int key);

	public void ctrl(int key);

	public boolean toSendState(int k);
	
	public boolean canSendAgian(int index);
	
	public void toMore();
}
