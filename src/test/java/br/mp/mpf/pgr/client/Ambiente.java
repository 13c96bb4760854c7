package br.mp.mpf.pgr.client;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.io.FileUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import vamp.VampServer;

/**
 * A run of the program in a temporary folder: the vamp stand-in in-process, user.home with its
 * simba.properties, the data folder, and a closer for the option dialogs the code shows.
 */
public class Ambiente implements AutoCloseable {

	/**
	 * Relative to the working directory, so tests must run from the project root.
	 */
	public static final File DADOS_VAMP = new File("stubs/vamp/data");

	public final File pasta;
	public final File dadosVamp;
	public final File dadosValidador;
	public final HttpServer vamp;
	/**
	 * Filled by the timer on the event thread and read by test threads, hence a list that is safe
	 * to share between them.
	 */
	public final List<String> dialogos = new CopyOnWriteArrayList<String>();
	private final Timer fechaDialogos;

	/** A copy of the stand-in's data, so that a test may change it, served on a free port. */
	public Ambiente(File pasta) throws IOException {
		this.pasta = pasta;
		dadosVamp = new File(pasta, "vamp");
		FileUtils.copyDirectory(DADOS_VAMP, dadosVamp);
		dadosValidador = new File(pasta, "dadosValidador");
		// getUrl reads back the port the server actually bound from its address.
		vamp = VampServer.iniciar(0, dadosVamp);
		setUrlVamp(getUrl());
		// Every 100 ms on the event thread, each showing JDialog is expected to hold a JOptionPane
		// as its first content component, as option dialogs do.
		fechaDialogos = new Timer(100, e -> {
			for (Window janela : Window.getWindows()) {
				if (janela instanceof JDialog && janela.isShowing()) {
					JOptionPane pane = (JOptionPane) ((JDialog) janela).getContentPane().getComponent(0);
					dialogos.add(((JDialog) janela).getTitle() + ": " + pane.getMessage());
					// Disposing ends the blocking show call, so the code that opened the dialog
					// continues as if the user had closed it.
					janela.dispose();
				}
			}
		});
		fechaDialogos.start();
	}

	public String getUrl() {
		return "http://localhost:" + vamp.getAddress().getPort() + "/";
	}

	/** Writes urlVamp into user.home's simba.properties, which the next context reads. */
	public void setUrlVamp(String url) throws IOException {
		File simba = new File(pasta, ".simba");
		simba.mkdirs();
		Files.writeString(new File(simba, "simba.properties").toPath(), "urlVamp=" + url + "\n");
		// Changing a system property affects the whole JVM, so later code reading user.home sees
		// this folder until another Ambiente sets it.
		System.setProperty("user.home", pasta.getAbsolutePath());
	}

	public ClassPathXmlApplicationContext contexto() {
		ClassPathXmlApplicationContext app = new ClassPathXmlApplicationContext(ValidadorMain.ARQUIVO_SPRING);
		// Applies the same data folder override as the start path, for tests that build a context
		// directly.
		app.getBean(Configurador.class).setPastaDadosValidador(dadosValidador);
		return app;
	}

	/** The aliases of a keystore file, sorted. */
	public static List<String> aliases(File keystore, String senha) throws Exception {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try (FileInputStream in = new FileInputStream(keystore)) {
			// A wrong password makes load throw, so listing the aliases also checks the password.
			keyStore.load(in, senha.toCharArray());
		}
		List<String> aliases = Collections.list(keyStore.aliases());
		Collections.sort(aliases);
		return aliases;
	}

	@SuppressWarnings("unchecked")
	public static <T> T campo(Object objeto, String nome) throws ReflectiveOperationException {
		// Only fields declared on the object's own class are found, not inherited ones.
		Field campo = objeto.getClass().getDeclaredField(nome);
		campo.setAccessible(true);
		return (T) campo.get(objeto);
	}

	public static void esperar(BooleanSupplier condicao) throws InterruptedException {
		// Polls every 100 ms up to 300 times, about 30 seconds, then checks once more before
		// failing.
		for (int i = 0; i < 300 && !condicao.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		if (!condicao.getAsBoolean()) {
			throw new AssertionError("tempo esgotado");
		}
	}

	@Override
	public void close() throws Exception {
		fechaDialogos.stop();
		// Disposes on the event thread, so no window from this test stays displayable into the
		// next one.
		SwingUtilities.invokeAndWait(() -> {
			for (Window janela : Window.getWindows()) {
				janela.dispose();
			}
		});
		vamp.stop(0);
	}
}
