/*
 * Exercises static helpers for document check digits, dates, text conversion, version comparison
 * and a properties-file Config. Each test works on its own literal inputs. Only the last test
 * touches shared state: it points user.home at the temporary folder so that Config writes there,
 * and it does not restore that property.
 */
package br.mp.mpf.pgr.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.asspa.client.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 11 and 12: Util, StringUtil, VerificarVersaoCorretoraUtil and Config. */
public class UtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void cpfECnpj() {
		// 52998224725 passes the CPF check digits, and changing the last digit fails it; all-ones
		// is refused even though its digits check out.
		assertTrue(Util.valida_CpfCnpj("52998224725"));
		assertFalse(Util.valida_CpfCnpj("52998224724"));
		assertFalse(Util.valida_CpfCnpj("11111111111"));
		// Surrounding spaces are trimmed before the 14-digit CNPJ check; all zeros and a 10-digit
		// string fail.
		assertTrue(Util.valida_CpfCnpj(" 11222333000181 "));
		assertFalse(Util.valida_CpfCnpj("11222333000180"));
		assertFalse(Util.valida_CpfCnpj("00000000000000"));
		assertFalse(Util.valida_CpfCnpj("5299822472"));
	}

	@Test
	public void digitosDoAtendimento() {
		// Two check digits follow the number.
		String dv = Util.get_DV_Atendimento("001-0012345");
		assertEquals(2, dv.length());
		assertTrue(Util.valida_DV_Atendimento("001-0012345" + dv));
		// Bumping the second digit by one, with 9 wrapping to 0, must fail validation.
		String errado = String.valueOf((Integer.parseInt(dv.substring(1)) + 1) % 10);
		assertFalse(Util.valida_DV_Atendimento("001-0012345" + dv.charAt(0) + errado));
		// A letter among the digits, or null, gives null rather than an exception.
		assertEquals(null, Util.get_DV_Atendimento("001-00A2345"));
		assertEquals(null, Util.get_DV_Atendimento(null));
	}

	@Test
	public void datas() {
		// Dates are ddMMyyyy: 29 February 2000 exists as a leap day, 2001 has none, 1899 is
		// refused and a seven-digit string fails.
		assertTrue(Util.verificaData("29022000"));
		assertFalse(Util.verificaData("29022001"));
		assertFalse(Util.verificaData("01011899"));
		assertFalse(Util.verificaData("0101200"));
		// The database form is yyyy-MM-dd and an impossible day gives null; DMY converts back.
		assertEquals("1999-12-25", Util.dataParaDentroDoBanco("25121999"));
		assertEquals(null, Util.dataParaDentroDoBanco("32121999"));
		assertEquals("25121999", Util.dataParaForaDoBanco("1999-12-25", "DMY"));
		// Slashes are accepted and an empty string means valid; problems come back as messages
		// starting with <br>.
		assertEquals("", Util.validaDataInicioEFim("01/01/2020", "31/12/2020"));
		assertEquals("<br>A Data de Início do afastamento deve ser menor que a Data de Fim.",
				Util.validaDataInicioEFim("31122020", "01012020"));
		assertTrue(Util.validaDataInicioEFim("31022020", "01012021").contains("Data de Início do afastamento está inválida"));
		assertTrue(Util.validaDataInicioEFim("01012020", "").startsWith("<br>Verifique"));
		// The cutoff is strict: 01/01/1980 fails and the next day passes.
		assertTrue(Util.validaDataMaior1980("02/01/1980"));
		assertFalse(Util.validaDataMaior1980("01/01/1980"));
	}

	@Test
	public void textos() throws Exception {
		// Bytes are written as signed decimals joined by colons, and parsing restores the same
		// array, including the limits 127 and -128.
		byte[] bytes = { 1, -1, 127, -128 };
		assertEquals("1:-1:127:-128", Util.arrayDeBytes2String(bytes));
		assertArrayEquals(bytes, Util.string2ArrayDeBytes("1:-1:127:-128"));
		assertEquals("12345678000190", Util.tiraFormato("12.345.678/0001-90"));
		// The last two items are joined with e and the rest with commas.
		assertEquals("a, b e c", StringUtil.virgulaE(Arrays.asList("a", "b", "c")));
		assertEquals("a e b", StringUtil.virgulaE(new String[] { "a", "b" }));
		assertEquals("000123", StringUtil.completarZerosEsquerda("123", 6));
		assertEquals("123", StringUtil.removerZerosEsquerda("000123"));
		assertEquals("a, b", Util.arrayParaCSV(new String[] { "a", "b" }));
		File arquivo = tmp.newFile();
		Files.writeString(arquivo.toPath(), "1\n2\n3\n");
		assertEquals(3, Util.countLines(arquivo));
		// In a folder holding no image for 001-MPE, the path of padrao.gif comes back.
		assertEquals(new File(tmp.getRoot(), "padrao.gif"), Util.getBrasao(tmp.getRoot(), "001-MPE"));
	}

	@Test
	public void versoes() {
		// The minimum comes first and the candidate second: equal versions pass, an extra part
		// passes, 00 equals 0, and parts compare as numbers, so 10 beats 5; an empty or shorter
		// candidate fails.
		assertTrue(StringUtil.isVersaoMaiorOuIgual("2.5.1", "2.5.1"));
		assertTrue(StringUtil.isVersaoMaiorOuIgual("2.5.1", "2.5.1.3"));
		assertTrue(StringUtil.isVersaoMaiorOuIgual("1.0.1", "1.00.1"));
		assertTrue(StringUtil.isVersaoMaiorOuIgual("2.5.1", "2.10.0"));
		assertFalse(StringUtil.isVersaoMaiorOuIgual("2.5.1", "2.4.9"));
		assertFalse(StringUtil.isVersaoMaiorOuIgual("2.5.1", ""));
		assertFalse(StringUtil.isVersaoMaiorOuIgual("2.5.1", "2.5"));
		// Versions from 2.8 up count, compared numerically, as 2.10 and 10.0 show; 2.7.9 and a
		// bare 2 do not.
		assertTrue(VerificarVersaoCorretoraUtil.isVersaoRasbCorretora("2.8"));
		assertTrue(VerificarVersaoCorretoraUtil.isVersaoRasbCorretora("3.0"));
		assertTrue(VerificarVersaoCorretoraUtil.isVersaoRasbCorretora("2.10"));
		assertTrue(VerificarVersaoCorretoraUtil.isVersaoRasbCorretora("10.0"));
		assertFalse(VerificarVersaoCorretoraUtil.isVersaoRasbCorretora("2.7.9"));
		assertFalse(VerificarVersaoCorretoraUtil.isVersaoRasbCorretora("2"));
	}

	@Test
	public void configNoArquivoDePropriedades() {
		// Sends the default Config to <tmp>/.simba/simba.properties.
		System.setProperty("user.home", tmp.getRoot().getPath());
		// The value comes back without its trailing space when a second Config reads the same
		// file.
		new Config().set("urlVamp", "http://localhost:8089/ ");
		File arquivo = new File(tmp.getRoot(), ".simba/simba.properties");
		assertEquals("http://localhost:8089/", new Config(arquivo).get("urlVamp"));
		assertFalse(new Config(arquivo).contains("outra"));
	}
}
