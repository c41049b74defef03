package com.j_phone.ui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Stand-in for the phone's text input (com.j_phone.ui.FEPControl): asks for the text in a
 * dialog; without a display, or when cancelled, the answer is null.
 */
public class FEPControl {
	private static final FEPControl instance = new FEPControl();

	public static FEPControl getDefaultFEPControl() {
		return instance;
	}

	public String getInputText(String hint, int mode, int maxLength, boolean password) {
		return GraphicsEnvironment.isHeadless() ? null : JOptionPane.showInputDialog(null, hint);
	}
}
