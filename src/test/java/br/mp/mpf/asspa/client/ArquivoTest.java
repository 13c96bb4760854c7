package br.mp.mpf.asspa.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.pgr.client.Ambiente;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 10: the settings file, copy, zip, hash, listing, deletion and the certificate keystore. */
public class ArquivoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void configuracaoChaveValor() throws Exception {
		Arquivo arquivo = new Arquivo(new File(tmp.getRoot(), "configuracoes"));
		// Reading a key before the file exists gives null.
		assertEquals(null, arquivo.getConfig("USAPROXY"));
		arquivo.setConfig("USAPROXY", "N");
		arquivo.setConfig("PROXY", "");
		// Setting a key again replaces its value instead of adding a line, and lookup ignores
		// case, so usaproxy finds USAPROXY.
		arquivo.setConfig("USAPROXY", "S");
		assertEquals("S", arquivo.getConfig("usaproxy"));
		assertEquals("", arquivo.getConfig("PROXY"));
		// The file holds one KEY<TAB>value line per key, with PROXY listed before USAPROXY
		// although USAPROXY was written first; an empty value still keeps its tab.
		assertEquals(Arrays.asList("PROXY\t", "USAPROXY\tS"), Files.readAllLines(arquivo.getFile().toPath()));
	}

	@Test
	public void copiaZipHashListaEApaga() throws Exception {
		File pasta = tmp.newFolder("caso");
		Files.writeString(new File(pasta, "001-MPE.txt").toPath(), "abc");
		// the class's own files are ISO-8859-1, and the copy keeps them so
		Files.writeString(new File(pasta, "002-PGR.txt").toPath(), "Órgão Público\r\nlinha 2\r\n", StandardCharsets.ISO_8859_1);
		new File(pasta, "envio").mkdir();

		// The destination folder is passed with a trailing separator, followed by the new file
		// name.
		assertTrue(new Arquivo(new File(pasta, "002-PGR.txt")).copiarPara(pasta.getPath() + File.separator, "copia.txt"));
		assertArrayEquals(Files.readAllBytes(new File(pasta, "002-PGR.txt").toPath()), Files.readAllBytes(new File(pasta, "copia.txt").toPath()));
		// The MD5 of "abc" as lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new Arquivo(new File(pasta, "001-MPE.txt")).obterHashArquivo());
		// Takes a subfolder of this Arquivo's folder and a file name, and writes name.hash beside
		// that file with the hash stored under the key hash.
		assertTrue(new Arquivo(tmp.getRoot()).criarArquivoHash("caso", "001-MPE.txt"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new Arquivo(new File(pasta, "001-MPE.txt.hash")).getConfig("hash"));

		// With true, listar gives only subfolders, so envio is the single entry.
		assertEquals(Collections.singletonList("envio"), Arquivo.listar(pasta.getPath(), true));
		// listarArquivos gives only files, which now include the .hash file and the copy written
		// above.
		List<String> arquivos = Arquivo.listarArquivos(pasta.getPath());
		Collections.sort(arquivos);
		assertEquals(Arrays.asList("001-MPE.txt", "001-MPE.txt.hash", "002-PGR.txt", "copia.txt"), arquivos);
		// Matching on "MPE" finds both 001-MPE.txt and its .hash file, each in pasta.
		List<Arquivo> encontrados = Arquivo.encontrar("MPE", pasta.getPath());
		assertEquals(2, encontrados.size());
		for (Arquivo encontrado : encontrados) {
			assertTrue(encontrado.getNome().contains("MPE") && encontrado.existe());
			assertEquals(pasta, encontrado.getFile().getParentFile());
		}

		File zips = new File(tmp.getRoot(), "zips");
		// The zips folder doesn't exist yet, and zipArquivos still reports success.
		assertTrue(new Arquivo(pasta).zipArquivos(zips.getPath(), "caso.zip"));
		File destino = new File(tmp.getRoot(), "destino");
		assertTrue(new Arquivo(new File(zips, "caso.zip")).unZipArquivos(destino));
		// The unzipped folder holds as many files as the source; the empty envio folder is not
		// counted in either listing.
		assertEquals(Arquivo.listarArquivos(pasta.getPath()).size(), Arquivo.listarArquivos(destino.getPath()).size());
		assertEquals("abc", Files.readString(new File(destino, "001-MPE.txt").toPath()));

		// apaga removes a non-empty folder together with its contents.
		assertTrue(Arquivo.apaga(pasta));
		assertFalse(pasta.exists());
	}

	@Test
	public void certificadosRaizEDosOrgaosNoKeystore() throws Exception {
		File certs = tmp.newFolder("certs");
		File keystore = new File(certs, "certSimba");
		// Starts the keystore certSimba in certs under the password senha, before any package is
		// installed.
		new Arquivo(tmp.getRoot()).colocaCertificados(certs, keystore, "senha");

		File downloads = tmp.newFolder("downloads");
		new Arquivo(new File(Ambiente.DADOS_VAMP, "CERTIFICADOS")).zipArquivos(downloads.getPath(), "certificados.zip");
		// a certificate left by an earlier package is removed before the new one is unzipped
		FileUtils.copyFile(new File(Ambiente.DADOS_VAMP, "CERTIFICADOS/001-MPE.cer"), new File(downloads, "antigo.cer"));
		Arquivo zip = new Arquivo(new File(downloads, "certificados.zip"));
		// The call returns the installed package's version as text.
		assertEquals("3", zip.instalarNovosCertificados(tmp.getRoot().getPath(), keystore.getPath(), "senha"));

		// All aliases are lower case although the files are named like 001-MPE.cer, and antigo.cer
		// leaves no alias of its own.
		assertEquals(Arrays.asList("001-mpe", "002-pgr", "038-tse", "asspadev", "asspaweb", "icpbrasilv2", "icpbrasilv5"),
				Ambiente.aliases(keystore, "senha"));

		// a certificate that fails to enter the keystore gives no version; one name at a time, so that
		// in at least one run it is listed before versao.txt
		File quebrados = tmp.newFolder("quebrados");
		// Each round zips versao.txt together with exactly one unreadable certificate, so a null
		// result can only come from that file.
		Files.writeString(new File(quebrados, "versao.txt").toPath(), "versao\t4\r\n");
		// The names start with a digit, an upper-case letter and lower-case letters, with both
		// .cer and .crt, so the broken file sorts on either side of versao.txt.
		for (String nome : Arrays.asList("0-quebrado.cer", "5-quebrado.crt", "A-quebrado.cer", "m-quebrado.crt", "w-quebrado.cer", "z-quebrado.cer")) {
			File quebrado = new File(quebrados, nome);
			Files.writeString(quebrado.toPath(), "não é um certificado");
			new Arquivo(quebrados).zipArquivos(downloads.getPath(), "certificados.zip");
			// The file name is the assertion message, so a failure shows which broken certificate
			// produced a version.
			assertEquals(nome, null, zip.instalarNovosCertificados(tmp.getRoot().getPath(), keystore.getPath(), "senha"));
			// Deleted so that the next zipArquivos call, which writes certificados.zip again,
			// packs only that round's broken file.
			quebrado.delete();
		}
	}
}
