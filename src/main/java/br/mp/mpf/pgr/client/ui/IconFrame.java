package br.mp.mpf.pgr.client.ui;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Janela base do programa: põe o ícone e fecha a janela ao clicar no X. Com a última janela
 * fechada, o programa termina.
 */
public class IconFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public IconFrame() {
		this.setIconImage(new ImageIcon(IconFrame.class.getResource("/imagens/icone.png")).getImage());
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
