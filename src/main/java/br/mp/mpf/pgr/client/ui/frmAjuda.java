/*
 * Builds and fills a fixed-size help window that shows the program version, proxy, data and log
 * folders, an environment notice and the support contacts of the body chosen in a combo. The
 * constructor lays out the Swing components with placeholder texts. After Spring injects the
 * configuration and controller beans, setup replaces those texts with real values and fills the
 * combo. The combo keeps a side list that pairs each item position with a computer code; the item
 * listener uses it to look up the chosen computer and show its contacts. The proxy button can
 * erase network settings and end the process, and the log checkbox writes its state back to the
 * configuration file.
 */
package br.mp.mpf.pgr.client.ui;

import br.mp.mpf.asspa.client.Arquivo;
import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.Controlador;
import br.mp.mpf.pgr.client.to.Computador;
import br.mp.mpf.pgr.client.to.Computadores;
import br.mp.mpf.pgr.util.ViewUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so the container creates it and injects its collaborators only
 * after the constructor has finished.
 */
@Component
public class frmAjuda extends IconFrame {
	private static final long serialVersionUID = 4930424308609164789L;

	/**
	 * Pairs a combo position with a computer code, so a selection can be turned back into the
	 * computer it came from. Example: with the blank entry at position 0, the first computer
	 * listed is stored with index 1 and its own code.
	 */
	private class deParaCompOrgao {
		public deParaCompOrgao(int indice, int codigo) {
			super();
			this.codigo = codigo;
			this.indice = indice;
		}

		private int indice;
		private int codigo;

		public int getIndice() {
			return this.indice;
		}

		public int getCodigo() {
			return this.codigo;
		}
	}

	/**
	 * Loaded in carregarCombo and read by the combo listener; it stays null until setup has run.
	 */
	private Computadores computadores = null;
	/**
	 * Holds the computer last matched by the combo listener; its fields feed the four contact
	 * labels.
	 */
	private Computador objComputadorOrgao = null;
	/**
	 * Gets one entry per computer added to the combo, in the same order, so the stored indices
	 * rise from 1 upward.
	 */
	private ArrayList<deParaCompOrgao> CompOrgaoList = new ArrayList<frmAjuda.deParaCompOrgao>();
	/**
	 * Both injected fields are still null while the constructor runs, so only setup and the event
	 * handlers may use them.
	 */
	@Inject
	private Configurador configurador;

	@Inject
	private Controlador controlador;

	/**
	 * Creates new form frmAjuda
	 */
	public frmAjuda() {
		// Only builds components. Nothing here reads configuration, because injection has not
		// happened yet.
		initComponents();
	}

	/**
	 * Runs once after injection and replaces the placeholder texts from initComponents with values
	 * from the configurator and the controller.
	 */
	@PostConstruct
	private void setup() {
		this.setName("ajuda");

		jLblVersao.setText(configurador.getVersao());

		// When the flag is S, in any case, the label shows host and port as host:port. Any other
		// value shows the not-used text.
		if (configurador.getConfig("USAPROXY").equalsIgnoreCase("S")) {
			jLblProxy.setText(configurador.getConfig("PROXY") + ":" + configurador.getConfig("PROXYPORT"));
		} else {
			jLblProxy.setText("Não usa.");
		}

		// Example: for a working folder of C:\app\validador the last segment is validador, so the
		// label reads C:\app\dadosValidador.
		String pastaTrabalho = System.getProperty("user.dir");
		// Splits on backslash and slash, so the last segment is the final folder on any system.
		String[] sPath = pastaTrabalho.split("[\\\\/]");
		// Only the last segment is replaced: the data folder lies beside the working folder.
		jLblCaminho.setText(pastaTrabalho.substring(0, pastaTrabalho.lastIndexOf(sPath[sPath.length - 1])) + "dadosValidador");

		Arquivo arqConfig = new Arquivo(configurador.getArquivoConfiguracoes());
		// The box is ticked unless the key is absent or N; S or any other text ticks it. The value
		// is read from the configured file each time setup runs, not cached.
		if (arqConfig.getConfig("ESCREVELOG") != null && !arqConfig.getConfig("ESCREVELOG").equalsIgnoreCase("N")) {
			chkGeraLog.setSelected(true);
		} else {
			chkGeraLog.setSelected(false);
		}

		// The log path is built straight from the working folder, not from the data folder
		// computed above.
		File userDir = new File(System.getProperty("user.dir"));
		File arquivoLog = new File(userDir, "logs/simba-validador.txt");

		jLblPastaLog.setText(arquivoLog.getAbsolutePath());

		// The contact labels start blank until a computer is chosen in the combo.
		jLblNomeOrgao.setText("");
		jLblTelefone.setText("");
		jLblEmail.setText("");
		jLblSiteOrgao.setText("");

		String textoAmbiente = this.configurador.getTextoAmbiente();

		// A null text hides the label entirely, so the window shows no environment warning.
		if (textoAmbiente == null) {
			jLblAmbiente.setVisible(false);
		} else {
			jLblAmbiente.setText(textoAmbiente);
		}

		// Must come last. It needs the injected controller, and adding the blank first item
		// selects it, which fires the combo listener and clears the contact labels again.
		carregarCombo();

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// Every component is created before any property or layout call uses it, since the groups
		// below take these instances.
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		jLabel9 = new JLabel();
		jLbl10 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		jLblVersao = new JLabel();
		jLabel11 = new JLabel();
		jLblCaminho = new JLabel();
		jLabel14 = new JLabel();
		jLabel5 = new JLabel();
		jLabel10 = new JLabel();
		jBtnAlteraProxy = new JButton();
		jLblProxy = new JLabel();
		jLabel21 = new JLabel();
		jCmbOrgao = new JComboBox<String>();
		jLabel22 = new JLabel();
		jLblNomeOrgao = new JLabel();
		jLabelTelefone = new JLabel();
		jLblTelefone = new JLabel();
		jLabelemail = new JLabel();
		jLblEmail = new JLabel();
		jLabelSite = new JLabel();
		jLblSiteOrgao = new JLabel();
		jLblAmbiente = new JLabel();
		chkGeraLog = new JCheckBox();
		// Starts ticked and disabled. Setup overwrites the ticked state from the configuration,
		// but the disabled state stays, matching the label that says the option cannot be changed.
		chkGeraLog.setSelected(true);
		chkGeraLog.setEnabled(false);
		jLblPastaLog = new JLabel();
		jSeparator1 = new JSeparator();
		jLabel1 = new JLabel();

		this.setTitle("Validador Bancário - Ajuda");
		this.setBackground(Color.WHITE);
		this.setResizable(false);

		jPanel1.setBackground(Color.WHITE);
		jPanel1.setFocusable(false);

		jLabel2.setFont(new Font("Tahoma", Font.BOLD, 13)); // NOI18N
		jLabel2.setForeground(new Color(102, 102, 0));
		jLabel2.setText("Programa de Validação de Dados Bancários");

		jLabel9.setFont(new Font("Tahoma", Font.BOLD, 13)); // NOI18N
		jLabel9.setForeground(new Color(154, 104, 153));
		jLabel9.setText("Versão: ");

		// This version text is fixed here and is never replaced in setup, unlike jLblVersao.
		jLbl10.setFont(new Font("Tahoma", Font.BOLD, 13)); // NOI18N
		jLbl10.setForeground(new Color(154, 104, 153));
		jLbl10.setText("0.01.3");

		jLabel7.setForeground(new Color(102, 102, 0));
		jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel7.setText(
				"<html>Programa desenvolvido pela Equipe Exemplo. Contribuições dos órgãos conveniados. Todos os direitos reservados</html");
		jLabel7.setVerticalAlignment(SwingConstants.TOP);
		jLabel7.setVerticalTextPosition(SwingConstants.TOP);

		jLabel8.setForeground(new Color(102, 102, 0));
		jLabel8.setText("Versão:");

		jLblVersao.setForeground(new Color(102, 102, 0));
		jLblVersao.setHorizontalAlignment(SwingConstants.LEFT);
		// Placeholder only; setup replaces it with the configured version.
		jLblVersao.setText("1.00.1a");
		jLblVersao.setVerticalAlignment(SwingConstants.TOP);
		jLblVersao.setVerticalTextPosition(SwingConstants.TOP);

		jLabel11.setForeground(new Color(102, 102, 0));
		jLabel11.setText("Pasta Dados:");

		jLblCaminho.setForeground(new Color(102, 102, 0));
		jLblCaminho.setHorizontalAlignment(SwingConstants.LEFT);
		jLblCaminho.setText("Diretório Instalação/dadosValidador");
		jLblCaminho.setVerticalAlignment(SwingConstants.TOP);
		jLblCaminho.setVerticalTextPosition(SwingConstants.TOP);

		jLabel14.setForeground(new Color(102, 102, 0));
		jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel14.setText("<html>Arquivos de Ajuda<br>- Leiaute dos arquivos. Norma BACEN 3.454/2010<br>- "
				+ "Manual do Usuário: https://ajuda.example - Menu Sigilo Bancário</html>");
		jLabel14.setVerticalAlignment(SwingConstants.TOP);
		jLabel14.setVerticalTextPosition(SwingConstants.TOP);

		jLabel5.setForeground(Color.RED);
		jLabel5.setText("Para dúvidas do Caso tratar diretamente com o órgão solicitante.");

		jLabel10.setForeground(new Color(102, 102, 0));
		jLabel10.setText("Proxy:");

		jBtnAlteraProxy.setText("Aterar Proxy");
		// The listener only delegates, which keeps the dialog logic in a named method.
		jBtnAlteraProxy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jBtnAlteraProxyActionPerformed();
			}
		});

		jLblProxy.setForeground(new Color(102, 102, 0));
		jLblProxy.setHorizontalAlignment(SwingConstants.LEFT);
		jLblProxy.setText("Vem do Conf (Ex: 203.0.113.10)");
		jLblProxy.setVerticalAlignment(SwingConstants.TOP);
		jLblProxy.setVerticalTextPosition(SwingConstants.TOP);

		jLabel21.setForeground(new Color(102, 102, 0));
		jLabel21.setText("Computador destino: ");

		// JComboBox sends one event for the item deselected and one for the item selected, so the
		// handler may run twice per change. It reads the current selection each time, so both runs
		// give the same labels.
		jCmbOrgao.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				jCmbOrgaoItemStateChanged();
			}
		});

		jLabel22.setForeground(new Color(102, 102, 0));
		jLabel22.setText("Órgão Solicitante:");

		jLblNomeOrgao.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		jLblNomeOrgao.setForeground(new Color(51, 51, 255));
		jLblNomeOrgao.setText("Nome do Órgão");

		jLabelTelefone.setForeground(new Color(102, 102, 0));
		jLabelTelefone.setText("Telefone de suporte: ");

		jLblTelefone.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		jLblTelefone.setForeground(new Color(51, 51, 255));
		jLblTelefone.setText("99-9999-9999");

		jLabelemail.setForeground(new Color(102, 102, 0));
		jLabelemail.setText("E-mail de suporte:");

		jLblEmail.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		jLblEmail.setForeground(new Color(51, 51, 255));
		jLblEmail.setText("suporte@exemplo.example");

		jLabelSite.setForeground(new Color(102, 102, 0));
		jLabelSite.setText("Site do órgão: ");

		jLblSiteOrgao.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		jLblSiteOrgao.setForeground(new Color(51, 51, 255));
		jLblSiteOrgao.setText("www.exemplo.example");

		jLblAmbiente.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
		jLblAmbiente.setForeground(new Color(255, 51, 0));
		jLblAmbiente.setText("Acessando ambiente de testes: orgaos vamp");

		chkGeraLog.setBackground(Color.WHITE);
		chkGeraLog.setForeground(new Color(102, 102, 0));
		chkGeraLog.setText("Gerar dados em arquivo de log? (Essa opção não pode ser modificada)");
		chkGeraLog.setFocusable(false);
		// Writes to the configuration when the mouse is released over the box, not through an
		// action listener.
		chkGeraLog.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				chkGeraLogMouseReleased();
			}
		});

		jLblPastaLog.setForeground(new Color(102, 102, 0));
		jLblPastaLog.setText("PastaLog");

		// No text or icon is set on this label; its preferred size only reserves space beside the
		// title block.
		jLabel1.setPreferredSize(new Dimension(61, 45));

		// GroupLayout requires every component to sit in both the horizontal and the vertical
		// group. A component added to only one of them makes layout fail with an exception.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// On the horizontal axis the version, proxy, folder, log, help and contact rows stack in
		// one left-aligned column with fixed label widths. The title block and the bottom version
		// row sit in separate branches of the outer parallel group.
		jPanel1Layout
				.setHorizontalGroup(
						jPanel1Layout
								.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
												.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
														.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
																.addGroup(jPanel1Layout.createSequentialGroup()
																		.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 94,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(10, 10, 10)
																		.addComponent(jLblVersao, GroupLayout.PREFERRED_SIZE, 52,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(6, 6, 6).addComponent(jLblAmbiente))
																.addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout
																		.createParallelGroup(Alignment.LEADING)
																		.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE,
																				94, GroupLayout.PREFERRED_SIZE)
																		.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE,
																				94, GroupLayout.PREFERRED_SIZE))
																		.addGap(10, 10, 10).addGroup(jPanel1Layout
																				.createParallelGroup(Alignment.LEADING)
																				.addGroup(jPanel1Layout.createSequentialGroup()
																						.addComponent(jLblProxy,
																								GroupLayout.PREFERRED_SIZE,
																								169, GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(
																								ComponentPlacement.RELATED)
																						.addComponent(jBtnAlteraProxy))
																				.addComponent(jLblCaminho)))
																.addComponent(chkGeraLog)
																.addGroup(jPanel1Layout.createSequentialGroup()
																		.addGap(21, 21, 21)
																		.addComponent(jLblPastaLog, GroupLayout.PREFERRED_SIZE,
																				436, GroupLayout.PREFERRED_SIZE))
																.addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 447,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 447,
																		GroupLayout.PREFERRED_SIZE)
																.addGroup(jPanel1Layout.createSequentialGroup()
																		.addComponent(jLabel21).addGap(27, 27, 27).addComponent(
																				jCmbOrgao, GroupLayout.PREFERRED_SIZE,
																				291, GroupLayout.PREFERRED_SIZE))
																.addGroup(jPanel1Layout.createSequentialGroup()
																		.addComponent(jLabel22).addGap(6, 6, 6).addComponent(
																				jLblNomeOrgao, GroupLayout.PREFERRED_SIZE,
																				355, GroupLayout.PREFERRED_SIZE))
																.addGroup(jPanel1Layout.createSequentialGroup()
																		.addComponent(jLabelTelefone).addGap(6, 6, 6).addComponent(
																				jLblTelefone, GroupLayout.PREFERRED_SIZE,
																				337, GroupLayout.PREFERRED_SIZE))
																.addGroup(jPanel1Layout.createSequentialGroup()
																		.addComponent(jLabelemail).addGap(6, 6, 6).addComponent(
																				jLblEmail, GroupLayout.PREFERRED_SIZE, 354,
																				GroupLayout.PREFERRED_SIZE))
																.addGroup(jPanel1Layout.createSequentialGroup()
																		.addComponent(jLabelSite).addGap(6, 6, 6).addComponent(
																				jLblSiteOrgao, GroupLayout.PREFERRED_SIZE, 370,
																				GroupLayout.PREFERRED_SIZE)))
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 430,
																GroupLayout.PREFERRED_SIZE))
												.addGroup(jPanel1Layout.createSequentialGroup().addGap(317, 317, 317)
														.addComponent(jLabel9).addGap(6, 6, 6).addComponent(jLbl10, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
												.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
														.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
																.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 305,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 332,
																		GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(ComponentPlacement.UNRELATED)
														.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// On the vertical axis the rows follow top to bottom with fixed gaps. The 162-pixel gap
		// places the zero-height separator inside the column, and the 223-pixel gap pushes the
		// jLabel9 and jLbl10 row to the bottom.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
								.addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel2).addGap(18, 18, 18)
										.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE))
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup().addGap(162, 162, 162).addComponent(
										jSeparator1, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel1Layout.createSequentialGroup().addGap(18, 18, 18)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLblAmbiente)
												.addGroup(jPanel1Layout.createSequentialGroup().addGap(1, 1, 1).addGroup(
														jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel8)
																.addComponent(jLblVersao)))
										)
										.addGap(6, 6, 6)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING).addComponent(jBtnAlteraProxy)
												.addComponent(jLblProxy).addComponent(jLabel10))
										.addGap(6, 6, 6)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel11)
												.addComponent(jLblCaminho))
										.addGap(2, 2, 2).addComponent(chkGeraLog).addGap(2, 2, 2).addComponent(jLblPastaLog)
										.addGap(24, 24, 24).addComponent(jLabel14, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(8, 8, 8).addComponent(jLabel5)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
												.addGroup(jPanel1Layout.createSequentialGroup().addGap(9, 9, 9).addComponent(jLabel21))
												.addGroup(jPanel1Layout.createSequentialGroup().addGap(6, 6, 6)
														.addComponent(jCmbOrgao, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel22)
												.addComponent(jLblNomeOrgao))
										.addGap(11, 11, 11)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabelTelefone)
												.addComponent(jLblTelefone))
										.addGap(11, 11, 11)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabelemail)
												.addComponent(jLblEmail))
										.addGap(11, 11, 11)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabelSite)
												.addComponent(jLblSiteOrgao))))
						.addGap(223, 223, 223)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel9).addComponent(jLbl10))));

		
		// The panel fills the content pane and stretches from its default size of 486 by 484.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 486, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE));


		// Centres the fixed 502 by 522 window. On a 1920 by 1080 screen the corner lands at (709,
		// 279).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 502) / 2, (screenSize.height - 522) / 2, 502, 522);
	}

	/**
	 * On confirmation it erases the network settings through the configurator and ends the process
	 * with status 0, so the proxy is set again at the next start, as the message tells the user.
	 * On refusal nothing changes.
	 */
	private void jBtnAlteraProxyActionPerformed() {

		String message = "O programa apagará a configuração de proxy atual "
				+ "e será finalizado, para que você altere durante a inicialização. Confirma?";

		if (ViewUtil.showSimNaoDialog(message, "Alteração de proxy")) {
			configurador.apagarConfigRede();
			this.jLblProxy.setText("Não configurado.");
			System.exit(0);

		}

	}

	/**
	 * Index 0, the blank entry, clears all four contact labels. Any higher index is matched
	 * against CompOrgaoList to find the computer code to look up.
	 */
	private void jCmbOrgaoItemStateChanged() {

		deParaCompOrgao objDeParaOrgao = null;

		if (jCmbOrgao.getSelectedIndex() > 0) {

			// A linear search that stops at the first entry whose stored index equals the
			// selection. Example: selecting position 2 matches the second computer added and loads
			// it by its code.
			for (int i = 0; i < this.CompOrgaoList.size(); i++) {
				objDeParaOrgao = this.CompOrgaoList.get(i);
				if (jCmbOrgao.getSelectedIndex() == objDeParaOrgao.getIndice()) {
					objComputadorOrgao = computadores.getComputador(objDeParaOrgao.getCodigo());
					break;
				}
			}

			jLblNomeOrgao.setText(objComputadorOrgao.getNome_orgao());

			// Email Suporte
			String emailSuporte = objComputadorOrgao.getEmail_suporte();
			// Only the literal text null, in any case, blanks the label; every other value is
			// shown as it is. The phone and site fields below follow the same rule.
			if ("null".equalsIgnoreCase(emailSuporte)) {
				jLblEmail.setText("");
			} else {
				jLblEmail.setText(emailSuporte);
			}

			// Telefone Suporte
			String telefoneSuporte = objComputadorOrgao.getTelefone_suporte();
			if ("null".equalsIgnoreCase(telefoneSuporte)) {
				jLblTelefone.setText("");
			} else {
				jLblTelefone.setText(telefoneSuporte);
			}

			// Site Orgao
			String siteOrgao = objComputadorOrgao.getSite_orgao();
			if ("null".equalsIgnoreCase(siteOrgao)) {
				jLblSiteOrgao.setText("");
			} else {
				jLblSiteOrgao.setText(siteOrgao);
			}

		} else {

			// Reached both for the blank item at 0 and for -1 when nothing is selected.
			jLblNomeOrgao.setText("");
			jLblTelefone.setText("");
			jLblEmail.setText("");
			jLblSiteOrgao.setText("");
		}

	}

	/**
	 * A blank item is added first, so the combo opens with no computer chosen. After it comes one
	 * item per computer from the controller, in list order.
	 */
	private void carregarCombo() {

		this.jCmbOrgao.addItem("");
		computadores = controlador.getComputadores();
		ArrayList<Computador> computadorList = computadores.getComputadores();

		for (Computador computador : computadorList) {

			jCmbOrgao.addItem(computador.getNome_computador());

			// The stored index is the position the item has just received: the item count minus
			// one. Example: after the blank and one computer the count is 2, so that computer is
			// stored with index 1. Because matching goes by position, two computers with the same
			// name still map to different codes.
			CompOrgaoList.add(new deParaCompOrgao(jCmbOrgao.getItemCount() - 1, computador.getCodigo_computador()));
		}
	}

	/**
	 * Opens the configuration file again and stores S when the box is ticked and N otherwise,
	 * which setup reads back the next time it runs.
	 */
	private void chkGeraLogMouseReleased() {

		Arquivo arqConfig = new Arquivo(configurador.getArquivoConfiguracoes());

		arqConfig.setConfig("ESCREVELOG", (chkGeraLog.isSelected() ? "S" : "N"));

	}

	// Variables declaration
	private JCheckBox chkGeraLog;
	/**
	 * These fields are declared after the methods but assigned in initComponents, which the
	 * constructor calls, so all of them are set before setup runs.
	 */
	private JButton jBtnAlteraProxy;
	private JComboBox<String> jCmbOrgao;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel14;
	private JLabel jLabel2;
	private JLabel jLabel21;
	private JLabel jLabel22;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel jLabelSite;
	private JLabel jLabelTelefone;
	private JLabel jLabelemail;
	private JLabel jLbl10;
	private JLabel jLblAmbiente;
	private JLabel jLblCaminho;
	private JLabel jLblEmail;
	private JLabel jLblNomeOrgao;
	private JLabel jLblPastaLog;
	private JLabel jLblProxy;
	private JLabel jLblSiteOrgao;
	private JLabel jLblTelefone;
	/**
	 * Shows the version taken from the configurator in setup, while jLbl10 keeps its fixed text.
	 */
	private JLabel jLblVersao;
	private JPanel jPanel1;
	/**
	 * Given a zero preferred height in the vertical group, so it takes a place in the layout
	 * without showing as a visible line.
	 */
	private JSeparator jSeparator1;
	// End of variables declaration
}
