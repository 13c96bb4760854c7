package br.mp.mpf.asspa.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.asspa.client.exception.NegocioException;
import br.mp.mpf.pgr.client.Ambiente;
import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.ValidadorMain;
import br.mp.mpf.pgr.client.ui.frmAjuda;
import br.mp.mpf.pgr.client.ui.frmConexao;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 1, 2 and 6: the start-up through BaseMain.start, as ValidadorMain joins it, and its error handler. */
public class ValidadorMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Ambiente ambiente;

	@Before
	public void setUp() throws Exception {
		// Must run before BaseMain.init, because the context reads simba.properties from user.home
		// when it is created.
		ambiente = new Ambiente(tmp.getRoot());
	}

	@After
	public void tearDown() throws Exception {
		ambiente.close();
		// Closing the context lets the next test's init build a new one against its own Ambiente.
		BaseMain.app.close();
	}

	private void iniciar() {
		BaseMain.init(new String[0], ValidadorMain.ARQUIVO_SPRING);
		// Points the data folder into the temporary folder before start, so the run never writes
		// to dadosValidador beside the working directory.
		BaseMain.app.getBean(Configurador.class).setPastaDadosValidador(ambiente.dadosValidador);
		// start runs on the test thread, and the first test expects the help screen to be visible
		// once it returns.
		new ValidadorMain().start();
	}

	private static frmAjuda ajudaVisivel() {
		// Window.getWindows also lists disposed windows, so visibility is what picks the live help
		// screen.
		for (Window janela : Window.getWindows()) {
			if (janela instanceof frmAjuda && janela.isVisible()) {
				return (frmAjuda) janela;
			}
		}
		return null;
	}

	@Test
	public void inicioInstalaCertificadosEImagensEMostraAjuda() throws Exception {
		// Relative to the working directory, and the log may already hold earlier runs, so only
		// bytes past this length are checked.
		File arquivoLog = new File("logs/simba-validador.txt");
		long tamanhoLog = arquivoLog.length();
		iniciar();

		frmAjuda ajuda = ajudaVisivel();
		JComboBox<String> combo = Ambiente.campo(ajuda, "jCmbOrgao");
		assertEquals(5, combo.getItemCount());
		assertEquals("999-OUTROS", combo.getItemAt(4));
		// The server's message shown at start is the first dialog the timer recorded.
		assertTrue(ambiente.dialogos.get(0).contains("Bem-vindo ao ambiente de exemplo"));

		Arquivo configuracoes = new Arquivo(new File(ambiente.dadosValidador, "conf/configuracoes"));
		// The certificate version, image version and logging flag are all saved in
		// conf/configuracoes under the data folder.
		assertEquals("3", configuracoes.getConfig("CERTVER"));
		assertEquals("2", configuracoes.getConfig("versao_imagens"));
		assertEquals("S", configuracoes.getConfig("ESCREVELOG"));

		assertEquals(Arrays.asList("001-mpe", "002-pgr", "038-tse", "asspadev", "asspaweb", "icpbrasilv2", "icpbrasilv5"), Ambiente.aliases(
				new File(ambiente.dadosValidador, "conf/certs/certSimba"), BaseMain.app.getBean(Configurador.class).getKeyStorePassword()));
		assertTrue(new File(ambiente.dadosValidador, "conf/imagens/001-MPE.png").exists());
		byte[] log = Files.readAllBytes(arquivoLog.toPath());
		// Decodes only the bytes appended since the length was taken.
		String logDesteInicio = new String(log, (int) tamanhoLog, log.length - (int) tamanhoLog, StandardCharsets.UTF_8);
		assertTrue(logDesteInicio.contains("Arquivo de certificados versão 3 instalado."));
	}

	@Test
	public void falhaDeConexaoPedeProxyEContinuaPorEle() throws Exception {
		// Names under .invalid never resolve, so the first request fails and the connection screen
		// appears.
		ambiente.setUrlVamp("http://vamp.invalid/");
		iniciar();

		frmConexao conexao = BaseMain.app.getBean(frmConexao.class);
		assertTrue(conexao.isVisible());
		// A non-numeric port fails again, so the screen must reappear before the second attempt.
		tentar(conexao, "abc");
		Ambiente.esperar(conexao::isVisible);
		tentar(conexao, String.valueOf(ambiente.vamp.getAddress().getPort()));
		Ambiente.esperar(() -> ajudaVisivel() != null);

		JComboBox<String> combo = Ambiente.campo(ajudaVisivel(), "jCmbOrgao");
		assertEquals(5, combo.getItemCount());
		Configurador configurador = BaseMain.app.getBean(Configurador.class);
		assertEquals("S", configurador.getConfig("USAPROXY"));
		assertEquals("127.0.0.1", configurador.getConfig("PROXY"));
		assertEquals("3", configurador.getConfig("CERTVER"));
		// a window left displayable would keep the program running after the help screen closes
		assertEquals(Arrays.asList(ajudaVisivel()), Arrays.stream(Window.getWindows()).filter(Window::isDisplayable).collect(Collectors.toList()));
	}

	@Test
	public void negocioExceptionNaoTratadaViraInformacao() throws Exception {
		BaseMain.init(new String[0], ValidadorMain.ARQUIVO_SPRING);
		// no splash for the dialog to block: a blocked window left behind upsets the next test's X11 windows
		SwingUtilities.invokeAndWait(BaseMain.frmEntrada::dispose);
		// The exception escapes the thread uncaught, so the handler set up by BaseMain.init runs
		// and shows it as an information dialog.
		Thread thread = new Thread(() -> {
			throw new NegocioException("Caso 12 não encontrado.");
		});
		thread.start();
		// The uncaught-exception handler runs on the dying thread, so join also waits for it.
		thread.join();
		assertEquals(1, ambiente.dialogos.size());
		assertTrue(ambiente.dialogos.get(0).startsWith("Informação: "));
		assertTrue(ambiente.dialogos.get(0).contains("Caso 12 não encontrado."));
	}

	private static void tentar(frmConexao conexao, String porta) throws Exception {
		JCheckBox usaProxy = Ambiente.campo(conexao, "jChkUsaProxy");
		JTextField proxy = Ambiente.campo(conexao, "jTxtProxy");
		JTextField txtPorta = Ambiente.campo(conexao, "jTxtPorta");
		JButton conectar = Ambiente.campo(conexao, "jBtnConectar");
		// Fills the fields and clicks on the event dispatch thread, as Swing requires. doClick
		// runs the listener before returning, which saves the settings and starts the retry
		// thread.
		SwingUtilities.invokeAndWait(() -> {
			usaProxy.setSelected(true);
			proxy.setText("127.0.0.1");
			txtPorta.setText(porta);
			conectar.doClick();
		});
	}
}
