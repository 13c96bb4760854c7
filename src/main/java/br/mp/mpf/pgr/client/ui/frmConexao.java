/*
 * Swing window shown when the server can't be reached, where the user edits the proxy settings
 * kept in Configurador and then retries or quits. The constructor builds the widgets, and after
 * Spring injects the Configurador, setup copies the saved values into them. Retrying saves the
 * fields, disposes the window and calls the Starter on a new thread, so setStarter must be called
 * before the button is used.
 */
package br.mp.mpf.pgr.client.ui;

import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.Starter;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.springframework.stereotype.Component;

/**
 * Mostrada quando o servidor não responde: o usuário liga ou desliga o proxy, informa endereço e
 * porta, e tenta de novo ou sai do programa.
 */
@Component
public class frmConexao extends IconFrame {
	private static final long serialVersionUID = 1L;

	@Inject
	private Configurador configurador;

	/**
	 * Not injected: it is set through setStarter and stays null until then.
	 */
	private Starter starter;

	public frmConexao() {
		initComponents();
	}

	/**
	 * Runs after injection, because the constructor runs before configurador is set and cannot
	 * read it.
	 */
	@PostConstruct
	private void setup() {
		// Compared ignoring case, so a stored "s" also ticks the box; saving always writes
		// uppercase S or N.
		jChkUsaProxy.setSelected("S".equalsIgnoreCase(configurador.getConfig("USAPROXY")));
		jTxtProxy.setText(configurador.getConfig("PROXY"));
		jTxtPorta.setText(configurador.getConfig("PROXYPORT"));
	}

	private void initComponents() {
		jChkUsaProxy = new JCheckBox("Usar proxy");
		jTxtProxy = new JTextField(20);
		jTxtPorta = new JTextField(6);
		jBtnConectar = new JButton("Tentar novamente");
		jBtnSair = new JButton("Sair");

		this.setTitle("Validador Bancário - Conexão");
		this.setResizable(false);

		// Two columns with rows added as needed: the eight components make four rows, with Sair
		// and Tentar novamente side by side on the last row.
		JPanel jPanel1 = new JPanel(new GridLayout(0, 2, 6, 6));
		jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel1.add(new JLabel("<html>Não foi possível conectar ao servidor.<br>Verifique o proxy da sua rede.</html>"));
		jPanel1.add(jChkUsaProxy);
		jPanel1.add(new JLabel("Endereço do proxy:"));
		jPanel1.add(jTxtProxy);
		jPanel1.add(new JLabel("Porta do proxy:"));
		jPanel1.add(jTxtPorta);
		jPanel1.add(jBtnSair);
		jPanel1.add(jBtnConectar);
		this.getContentPane().add(jPanel1);

		jBtnConectar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jBtnConectarActionPerformed();
			}
		});
		jBtnSair.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ends the whole JVM at once, without going through the window close path.
				System.exit(0);
			}
		});

		this.pack();
		this.setLocationRelativeTo(null);
	}

	/**
	 * Grava o proxy e reinicia fora da thread de eventos; se a conexão falhar de novo, esta tela
	 * volta.
	 */
	private void jBtnConectarActionPerformed() {
		// Empty fields are saved as empty strings, and the port isn't checked here, so a
		// non-numeric port only fails on the next request.
		configurador.setConfig("USAPROXY", jChkUsaProxy.isSelected() ? "S" : "N");
		configurador.setConfig("PROXY", jTxtProxy.getText().trim());
		configurador.setConfig("PROXYPORT", jTxtPorta.getText().trim());
		// Disposed before restarting so that a successful start leaves this window
		// non-displayable; if the connection fails, the start path shows it again.
		this.dispose();
		// The start does network work, so it runs off the event dispatch thread and the click
		// handler returns at once.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				starter.start();
			}
		});
		thread.setName("start");
		thread.start();
	}

	public void setStarter(Starter starter) {
		this.starter = starter;
	}

	// Variables declaration
	private JCheckBox jChkUsaProxy;
	private JTextField jTxtProxy;
	private JTextField jTxtPorta;
	private JButton jBtnConectar;
	private JButton jBtnSair;
	// End of variables declaration
}
