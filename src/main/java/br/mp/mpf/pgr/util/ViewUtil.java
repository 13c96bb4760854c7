/*
 * Shows blocking Swing dialogs with no parent component for information, warnings, errors, yes/no
 * questions and password entry. The message dialogs wrap the text in an HTML paragraph 400 pixels
 * wide so long text wraps instead of widening the window. The message is inserted as is, so any
 * HTML markup in it is rendered.
 */
package br.mp.mpf.pgr.util;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class ViewUtil {
	
	public static void showInfoDialog(String message) {
		StringBuilder msg = new StringBuilder();
		// The fixed paragraph width is what makes JOptionPane wrap long messages.
		msg.append("<html><body><p style='width: 400px;'>");
		msg.append(message);
		msg.append("</p></body></html>");
		JOptionPane.showMessageDialog(null, msg.toString(), "Informação",JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarnDialog(String message) {
		StringBuilder msg = new StringBuilder();
		msg.append("<html><body><p style='width: 400px;'>");
		msg.append(message);
		msg.append("</p></body></html>");
		JOptionPane.showMessageDialog(null, msg.toString(), "Aviso",JOptionPane.WARNING_MESSAGE);
	}

	public static void showErrorDialog(String message) {
		StringBuilder msg = new StringBuilder();
		msg.append("<html><body><p style='width: 400px;'>");
		msg.append(message);
		msg.append("</p></body></html>");
		JOptionPane.showMessageDialog(null, msg.toString(), "Erro",JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * @return true se SIM
	 */
	public static boolean showSimNaoDialog(String message, String title) {
		// Same HTML wrapping as the message dialogs, with the caller's title.
		StringBuilder msg = new StringBuilder();
		msg.append("<html><body><p style='width: 400px;'>");
		msg.append(message);
		msg.append("</p></body></html>");
		// Closing the window also gives false.
		return JOptionPane.showConfirmDialog(null, msg.toString(), title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}
	
	/**
	 * Retorna a senha digitada pelo usuário ou null se ele clicar em «cancel»
	 */
	public static String showPasswordDialog(String title, String message) {
		// JPasswordField masks the typed characters.
		JPasswordField pwd = new JPasswordField();
		
		// The password dialog does not wrap in HTML; the array places the message text above the
		// input field.
		Object[] msgs = {message,pwd};
		
		// Blocks until the user presses OK or Cancel or closes the window.
		int resposta = JOptionPane.showConfirmDialog(null, msgs, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Cancelling or closing returns null, while OK with an empty field returns "".
		if(resposta == JOptionPane.OK_OPTION) 
			return new String(pwd.getPassword());
		else
			return null;
	}
	
}
