/*
 * Tests Certificado, the key file. It writes the file from a given DSA pair or from a string,
 * reopens it with the 16-character key, rejects another key, signs data, and tracks signature
 * requests and the server's signatures per computer number. Each test writes chaves.mpf in a fresh
 * temporary folder and reopens it through new Certificado objects, so each check reads the file
 * rather than in-memory state.
 */
package br.mp.mpf.asspa.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mp.mpf.pgr.client.domain.TipoInstituicao;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 9: the key file, its signatures and the key encryption under the 16-character key. */
public class CertificadoTest {

	/**
	 * Sixteen ASCII characters, which make 16 bytes, the length an AES-128 key needs.
	 */
	private static final String CHAVE = "chave16caracter!";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static KeyPair parDsa() throws Exception {
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("DSA");
		// 1024-bit DSA keys, generated anew on each call.
		gerador.initialize(1024);
		return gerador.generateKeyPair();
	}

	@Test
	public void arquivoDeChavesGeradoReabertoEAssinado() throws Exception {
		String path = new File(tmp.getRoot(), "chaves.mpf").getPath();
		KeyPair par = parDsa();
		assertTrue(new Certificado(path, CHAVE).gerarCertificado(par, TipoInstituicao.TIPO_CORRETORA));

		Certificado certificado = new Certificado(path, CHAVE);
		assertTrue(certificado.verificarSenha());
		// The reopened keys equal the originals, so both key encodings survive the file.
		assertEquals(par.getPublic(), certificado.getPublica());
		assertEquals(par.getPrivate(), certificado.getPrivada());
		assertEquals(TipoInstituicao.TIPO_CORRETORA, certificado.getTipoInstituicao());

		byte[] texto = "dados do caso".getBytes();
		Signature verificacao = Signature.getInstance("DSA");
		verificacao.initVerify(par.getPublic());
		verificacao.update(texto);
		// Assinar produces a DSA signature that the original public key verifies over the same
		// bytes.
		assertTrue(verificacao.verify(certificado.Assinar(texto)));
	}

	@Test
	public void chaveErradaRecusada() throws Exception {
		String path = new File(tmp.getRoot(), "chaves.mpf").getPath();
		// gerarCertificado also accepts a string in place of a KeyPair.
		assertTrue(new Certificado(path, CHAVE).gerarCertificado("aleatorio", TipoInstituicao.TIPO_BANCO));
		// A different 16-character key fails verificarSenha without throwing, and the next line
		// shows the file still opens with the right key.
		assertFalse(new Certificado(path, "outra16caracter!").verificarSenha());
		assertTrue(new Certificado(path, CHAVE).verificarSenha());
	}

	@Test
	public void pedidoEAssinaturaDoServidor() throws Exception {
		String path = new File(tmp.getRoot(), "chaves.mpf").getPath();
		KeyPair par = parDsa();
		new Certificado(path, CHAVE).gerarCertificado(par, TipoInstituicao.TIPO_BANCO);
		Certificado certificado = new Certificado(path, CHAVE);
		// Requests for computers 2 and 3 are kept in the file, since a new object reads both back.
		certificado.marcarPedidoDeChaves(2);
		certificado.marcarPedidoDeChaves(3);

		// the server signs the encoded public key with its own DSA key
		KeyPair servidor = parDsa();
		// The signature uses the server key's own algorithm, DSA.
		Signature assinatura = Signature.getInstance(servidor.getPrivate().getAlgorithm());
		assinatura.initSign(servidor.getPrivate());
		assinatura.update(par.getPublic().getEncoded());
		Certificado comPedidos = new Certificado(path, CHAVE);
		assertTrue(comPedidos.verificarSenha());
		assertEquals(Arrays.asList(2, 3), comPedidos.getListaComputadoresComPedidoDeAssinatura());
		// The signature is passed as text through Util.arrayDeBytes2String, and gravarAssinatura
		// then writes it for computer 2.
		comPedidos.setAssinatura(Util.arrayDeBytes2String(assinatura.sign()), 2);
		comPedidos.gravarAssinatura(2);

		Certificado reaberto = new Certificado(path, CHAVE);
		assertTrue(reaberto.possuiAssinatura(2));
		assertTrue(reaberto.verificarAssinatura(servidor.getPublic(), 2));
		// A key that did not sign fails, so the check really depends on the key given.
		assertFalse(reaberto.verificarAssinatura(parDsa().getPublic(), 2));
		// Computer 2 moves from the requested list to the signed list, while 3 stays requested.
		assertEquals(Collections.singletonList(2), reaberto.getListaComputadoresComAssinaturaDisponivel());
		assertEquals(Collections.singletonList(3), reaberto.getListaComputadoresComPedidoDeAssinatura());

		String publicaEncriptada = Util.arrayDeBytes2String(reaberto.getPublicaEncriptada(CHAVE));
		// The path outro was never written, yet this Certificado can still receive an encrypted
		// public key through setPublica.
		Certificado soPublica = new Certificado(new File(tmp.getRoot(), "outro").getPath(), CHAVE);
		soPublica.setPublica(publicaEncriptada);
		// The decrypted public key matches the original encoding byte for byte.
		assertArrayEquals(par.getPublic().getEncoded(), soPublica.getPublica().getEncoded());
	}
}
