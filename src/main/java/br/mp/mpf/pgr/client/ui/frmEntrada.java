/*
 * Splash window: the image at imagePath is looked up on the classpath, and the window sizes itself
 * to it, centres on screen and shows itself from the constructor.
 */
package br.mp.mpf.pgr.client.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Tela de abertura, mostrada enquanto o programa inicia.
 */
public class frmEntrada extends JWindow {
	private static final long serialVersionUID = 1L;

	public frmEntrada(String imagePath) {
		// A path beginning with a slash, such as /imagens/splash.png, is resolved from the
		// classpath root.
		this.getContentPane().add(new JLabel(new ImageIcon(frmEntrada.class.getResource(imagePath))));
		this.pack();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
}
