/*
 * Checks the configuration, version, computer-list and case-context behaviour of beans taken from
 * a Spring context that Ambiente builds over a temporary folder. Each test gets a fresh Ambiente
 * and context in setUp, and tearDown closes both, so no state carries between tests. The version
 * test rewrites versao.txt under ambiente.dadosVamp between calls, so isVersaoAtual must read the
 * server's answer on each call rather than keep the first one.
 */
package br.mp.mpf.pgr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.pgr.client.domain.TipoInstituicao;
import br.mp.mpf.pgr.client.to.Computador;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Jobs 4, 5, 7 and 8: the network reset, the version decision, the computer list and the case
 * context, through the Spring context against the stand-in.
 */
public class ConfiguradorTest {

	/**
	 * A new temporary folder for each test gives Ambiente its root, so files written by one test
	 * never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Ambiente ambiente;
	private ClassPathXmlApplicationContext app;
	private Configurador configurador;
	private Controlador controlador;

	@Before
	public void setUp() throws Exception {
		ambiente = new Ambiente(tmp.getRoot());
		app = ambiente.contexto();
		configurador = app.getBean(Configurador.class);
		// Fetched by bean name and cast, where Configurador above is looked up by type.
		controlador = (Controlador) app.getBean("controlador");
	}

	@After
	public void tearDown() throws Exception {
		// The context closes before the Ambiente it was built from, the reverse of the order in
		// setUp.
		app.close();
		ambiente.close();
	}

	@Test
	public void aterarProxyVoltaRedeAoPadraoEMantemOutrasChaves() {
		configurador.setConfig("USAPROXY", "S");
		configurador.setConfig("PROXY", "proxy.example");
		configurador.setConfig("PROXYPORT", "3128");
		configurador.setConfig("TPINSTITUICAO", "TIPO_CORRETORA");

		configurador.apagarConfigRede();

		assertEquals("N", configurador.getConfig("USAPROXY"));
		assertEquals("", configurador.getConfig("PROXY"));
		assertEquals("", configurador.getConfig("PROXYPORT"));
		assertEquals("TIPO_CORRETORA", configurador.getConfig("TPINSTITUICAO"));
	}

	@Test
	public void versaoDoProgramaComparadaComADoServidor() throws Exception {
		// The server answers the version request for code VALIDADOR with this file, so rewriting
		// it changes what the next isVersaoAtual call sees.
		File versao = new File(ambiente.dadosVamp, "VALIDADOR/versao.txt");
		assertTrue(controlador.isVersaoAtual());
		Files.writeString(versao.toPath(), "versao\t1.00.2\r\n");
		assertFalse(controlador.isVersaoAtual());
		// An older server version such as 0.99.9 still counts as current, so the check is
		// newer-than and not merely not-equal.
		Files.writeString(versao.toPath(), "versao\t0.99.9\r\n");
		assertTrue(controlador.isVersaoAtual());
		// no version on the server: the program goes on
		Files.writeString(versao.toPath(), "");
		assertTrue(controlador.isVersaoAtual());
	}

	@Test
	public void listaDeComputadoresDoServidor() {
		// The starting orgaos.tsv holds four computers, and index 3, the last, is 999-OUTROS.
		assertEquals(4, controlador.getComputadores().getNumeroDeComputadores());
		assertEquals("999-OUTROS", controlador.getComputadores().getComputadorPorIndice(3).getNome_computador());
		// Reference equality: a second call returns the same list object, so the list is fetched
		// once and kept.
		assertTrue(controlador.getComputadores() == controlador.getComputadores());
		// Lookup by number: 38 finds 038-TSE, whose receiver version comes from the
		// versao_receptor column.
		Computador tse = controlador.getComputador(38);
		assertEquals("038-TSE", tse.getNome_computador());
		assertEquals("2.8.0", tse.getVersaoReceptor());
		// The lowercase name 002-pgr still finds an entry, the one whose organ code is 20.
		assertEquals(20, controlador.getComputador("002-pgr").getCodigo_orgao());
	}

	@Test
	public void respostaRuimDoServidorDaListaNula() throws Exception {
		// one tag short: every entry must carry all 14
		File orgaos = new File(ambiente.dadosVamp, "orgaos.tsv");
		// The server takes its tag names from the header line, so renaming this header drops the
		// versao_receptor tag from every entry.
		Files.writeString(orgaos.toPath(), Files.readString(orgaos.toPath()).replace("versao_receptor", "outra"));
		// Entries missing a tag make the whole list null instead of a partial list.
		assertEquals(null, controlador.getComputadores());
	}

	@Test
	public void contextoDoCaso() {
		Context context = app.getBean(Context.class);
		// The case number sets every path and flag below: the folder is dadosValidador/<number>,
		// holding envio, arqtxt and a case file of the same name, and the computer is the first
		// two dash-separated parts, 001-MPE.
		context.setNumeroCaso("001-MPE-000123");
		File pastaCaso = new File(ambiente.dadosValidador, "001-MPE-000123");
		assertEquals(pastaCaso, context.getPastaCaso());
		assertEquals(new File(pastaCaso, "envio"), context.getPastaEnvio());
		assertEquals(new File(pastaCaso, "arqtxt"), context.getPastaArqTxt());
		assertEquals(new File(pastaCaso, "001-MPE-000123"), context.getArquivoCaso());
		assertEquals("001-MPE", context.getNumeroComputador());
		assertTrue(context.isEleitoral());
		// receiver 2.5.1 is the first with CCS by CNPJ
		assertTrue(context.isCCSCnpj());

		// Both flags are computed again from the new number rather than kept from the first case.
		context.setNumeroCaso("002-PGR-7");
		assertFalse(context.isEleitoral());
		assertFalse(context.isCCSCnpj());

		// Setting the institution type also stores it in the configuration under TPINSTITUICAO.
		context.setTipoInstituicao(TipoInstituicao.TIPO_CORRETORA.toString());
		assertTrue(context.getIsCorretora());
		assertEquals("TIPO_CORRETORA", configurador.getConfig("TPINSTITUICAO"));

		// Making envio/sub creates the 002-PGR-7 case folder as a side effect, and 001-MPE-000123
		// was never created, so exactly two cases are listed and the nested sub folder is not one
		// of them.
		new File(context.getPastaEnvio(), "sub").mkdirs();
		new File(ambiente.dadosValidador, "001-MPE-1").mkdirs();
		List<String> casos = configurador.getListaCasos();
		// Sorted because the listing order is not fixed.
		Collections.sort(casos);
		assertEquals(Arrays.asList("001-MPE-1", "002-PGR-7"), casos);

		// apagarCaso deletes the current case folder with its contents and reports true.
		assertTrue(controlador.apagarCaso());
		assertFalse(context.getPastaCaso().exists());
	}
}
