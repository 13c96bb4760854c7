/*
 * Builds the help form from a Spring context over a temporary folder and reads its labels and
 * combo box by field name through Ambiente.campo. The form is created while user.dir points at a
 * nested working folder, and its labels must reflect that folder, the test-environment flag and
 * the proxy setting. Choosing organs in the combo on the event thread must then refill the organ
 * name and contact labels.
 */
package br.mp.mpf.pgr.client.ui;

import static org.junit.Assert.assertEquals;

import br.mp.mpf.pgr.client.Ambiente;
import br.mp.mpf.pgr.client.Configurador;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Job 3: the help screen's labels, and the organ shown for the chosen computer. */
public class frmAjudaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mostraConfiguracaoEOrgaoDoComputadorEscolhido() throws Exception {
		try (Ambiente ambiente = new Ambiente(tmp.getRoot()); ClassPathXmlApplicationContext app = ambiente.contexto()) {
			// Set before the form is fetched, so the environment label reads TESTE.
			app.getBean(Configurador.class).setAmbienteTeste(true);
			// a working folder whose name also appears earlier in its path
			File pastaTrabalho = new File(tmp.getRoot(), "run/x/run");
			// user.dir is swapped only while the bean is created and is restored in finally, so
			// the rest of the run keeps the real working folder.
			String userDir = System.getProperty("user.dir");
			System.setProperty("user.dir", pastaTrabalho.getPath());
			frmAjuda ajuda;
			try {
				ajuda = app.getBean(frmAjuda.class);
			} finally {
				System.setProperty("user.dir", userDir);
			}

			assertEquals("1.00.1", texto(ajuda, "jLblVersao"));
			assertEquals("Ambiente: TESTE", texto(ajuda, "jLblAmbiente"));
			assertEquals("Não usa.", texto(ajuda, "jLblProxy"));
			// The data folder must sit beside the last run folder, in run/x, not beside the
			// earlier run in the path.
			assertEquals(new File(pastaTrabalho.getParentFile(), "dadosValidador").getPath(), texto(ajuda, "jLblCaminho"));
			assertEquals(new File(pastaTrabalho, "logs/simba-validador.txt").getPath(), texto(ajuda, "jLblPastaLog"));

			JComboBox<String> combo = Ambiente.campo(ajuda, "jCmbOrgao");
			// invokeAndWait runs the selection on the event thread and returns only after the
			// listeners have updated the labels, so the reads below see the new values.
			SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("001-MPE"));
			assertEquals("Órgão Eleitoral de Exemplo", texto(ajuda, "jLblNomeOrgao"));
			assertEquals("(61) 3000-0001", texto(ajuda, "jLblTelefone"));
			assertEquals("suporte@mpe.example", texto(ajuda, "jLblEmail"));
			assertEquals("www.mpe.example", texto(ajuda, "jLblSiteOrgao"));

			// the server sends a missing contact as the text "null", shown blank
			SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("038-TSE"));
			assertEquals("Tribunal Eleitoral de Exemplo", texto(ajuda, "jLblNomeOrgao"));
			assertEquals("", texto(ajuda, "jLblEmail"));

			// Selecting the first entry must blank the organ labels again.
			SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(0));
			assertEquals("", texto(ajuda, "jLblNomeOrgao"));
			assertEquals("", texto(ajuda, "jLblTelefone"));
		}
	}

	/**
	 * Reads the text of the form's JLabel field with the given name.
	 */
	private static String texto(frmAjuda ajuda, String label) throws ReflectiveOperationException {
		return Ambiente.<JLabel>campo(ajuda, label).getText();
	}
}
